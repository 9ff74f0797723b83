/*
 * Robolectric tests drive the shopping app's screens end to end against a local ShopServer,
 * checking both what the screens show and what the server records. Each test signs in through
 * signIn, seeds the server cart or past orders over HTTP with post, and then taps through screens
 * with tap and view. Both helpers wait in quiet until the app's network calls and the main looper
 * have settled before the next step. Assertions read visible texts, toasts, dialogs and the
 * server's own cart summary and order history. Payment tests replay the web view's gateway round
 * trip with gatewayReturns, and error tests switch the server to failing answers through
 * AppRunner.serverFails.
 */
package com.valrodex.safari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.Ui.Activity.Emi_Terms.EmiTerms;
import com.valrodex.safari.Ui.Activity.Home_Screen.HomeScreen;
import com.valrodex.safari.Ui.Activity.Order_FinishActivity.OrderFinishActivity;
import com.valrodex.safari.Ui.Activity.PaymentPage.PaymentPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.ShopServer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The cart, checkout, payment, order history and info-page jobs, each from the app's start
 * against the backend stand-in: a new session picks its country, logs in as the stand-in's demo
 * user and picks a delivery mode, as a user does. The server cart a job starts from is put there
 * with the stand-in's cart/create, the call the product screens make.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    /**
     * Holds the server started in setUp; tests change stock and order status per country through
     * shop("qatar/") and, in one test, stop it mid-run.
     */
    private ShopServer server;

    @Before
    public void setUp() throws IOException {
        // A server is started before every test; all HTTP in this class goes to the address held
        // in the safari.server property.
        server = AppRunner.startHost();
    }

    @Test
    public void cartTabShowsLinesTotalsWarningsAndTheMinimum() throws IOException {
        Activity home = signIn(false, true);
        // Seeds three of 1031 and one of 2011; the asserted totals work out as 3 × 59.00 + 7.50 =
        // 184.50, so 1031 costs 59.00 and 2011 costs 7.50.
        fillCart("qatar/", home, "1031", 3, "2011", 1);
        // Lowering stock below the seeded quantity makes the cart show a shortage warning and
        // blocks checkout until the line is updated.
        server.shop("qatar/").setStock(103, 2);
        tap(view(home, R.id.navigation_cart));
        assertTrue(texts(home).contains("184.50 QR"));
        assertTrue(texts(home).contains("Only 2 left"));
        tap(view(home, R.id.cart_checkout));
        // While a line exceeds stock, checkout is refused with a toast and no shipment screen
        // opens.
        assertEquals(home.getString(R.string.some_products_currently_not_available), toast());
        assertFalse(texts(home).contains("Delivery method"));

        // Updating the short line brings it down to the 2 in stock: 2 × 59.00 + 7.50 = 125.50.
        tap(view(home, R.id.cart_item_update));
        assertTrue(texts(home).contains("125.50 QR"));
        tap(view(home, R.id.cart_checkout));
        assertTrue(texts(home).contains("Shipment 1 of 1"));
        // Back from the shipment screen returns to the cart, where the line buttons are tapped
        // next.
        home.onBackPressed();
        quiet();
        assertFalse(texts(home).contains("Shipment 1 of 1"));
        // Index 1 is the 2011 line: one more adds 7.50, giving 133.00.
        tap(view(home, R.id.plus_product, 1));
        assertTrue(texts(home).contains("133.00 QR"));
        tap(view(home, R.id.minus_product, 1));
        tap(view(home, R.id.remove_product, 0));
        assertTrue(texts(home).contains("7.50 QR"));
        assertTrue(texts(home).contains("You need a minimum of 50 QR to proceed"));
        assertFalse(home.findViewById(R.id.cart_checkout).isShown());
        // Leaving and reopening the tab reloads the cart, and the minimum notice must survive the
        // reload.
        tap(view(home, R.id.navigation_home));
        tap(view(home, R.id.navigation_cart));
        assertTrue(texts(home).contains("You need a minimum of 50 QR to proceed"));
        // The server must agree with the screen: one line is left in the user's cart.
        assertEquals(1, post("qatar/cart/summary", "{\"uid\":" + user(home) + ",\"branch_id\":1}")
                .getAsJsonObject("result").getAsJsonArray("lines").size());
    }

    /** The server refuses a cart change (stock sold meanwhile, a line removed elsewhere): the cart stays usable. */
    @Test
    public void cartRecoversWhenTheServerRefusesAChange() throws IOException {
        Activity home = signIn(false, false);
        String uid = user(home);
        fillCart("qatar/", home, "1031", 1, "2011", 1);
        tap(view(home, R.id.navigation_cart));
        // Stock equal to the quantity already in the cart makes the server refuse the next plus.
        server.shop("qatar/").setStock(103, 1);
        tap(view(home, R.id.plus_product, 0));
        // After the refusal, no progress dialog may be left open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Looks up the server line id of the 2011 line so it can be removed without the app
        // knowing.
        int juice = 0;
        for (JsonElement line : post("qatar/cart/summary", "{\"uid\":" + uid + ",\"branch_id\":1}")
                .getAsJsonObject("result").getAsJsonArray("lines")) {
            if (line.getAsJsonObject().get("product_type_id").getAsInt() == 2011) {
                juice = line.getAsJsonObject().get("id").getAsInt();
            }
        }
        // Quantity 0 removes the line on the server while the app still lists it.
        post("qatar/cart/update", "{\"uid\":" + uid + ",\"line_id\":" + juice + ",\"quantity\":0}");
        // Plus on the line the server no longer has brings up a dialog with cancel_care, and the
        // cart list is then expected to be empty.
        tap(view(home, R.id.plus_product, 1));
        assertNotNull(dialog().findViewById(R.id.cancel_care));
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.cart_recycler)).getAdapter().getItemCount());
    }

    @Test
    public void homeDeliveryPlacesTheOrderWithShipmentAddressAndCoupon() throws IOException {
        Activity home = signIn(false, true);
        fillCart("qatar/", home, "1031", 2, "2011", 2);
        tap(view(home, R.id.navigation_cart));
        tap(view(home, R.id.cart_checkout));
        assertTrue(texts(home).contains("Shipment 1 of 1"));
        // Checkout without a chosen slot is refused with the time-slot toast.
        tap(view(home, R.id.shipment_checkout));
        assertEquals(home.getString(R.string.choose_your_time_slot), toast());
        // Picks the second slot of the day, whose text 04:00 PM - 08:00 PM is later checked on the
        // summary and on the stored order.
        tap(view(home, R.id.name_time_day, 1));
        tap(view(home, R.id.shipment_checkout));

        // Continuing with a slot opens the add-address dialog; selecting the first radio child
        // sets the address type.
        View add = dialog();
        RadioGroup type = add.findViewById(R.id.radio_address_type);
        type.check(type.getChildAt(0).getId());
        ((EditText) add.findViewById(R.id.name)).setText("Demo User");
        ((EditText) add.findViewById(R.id.building_no)).setText("12");
        ((EditText) add.findViewById(R.id.street)).setText("34");
        ((EditText) add.findViewById(R.id.phone)).setText("55501234");
        // Saving adds the address to the list, where it is then selected before moving on.
        tap(add.findViewById(R.id.adding_address));
        tap(view(home, R.id.addr_layout));
        tap(view(home, R.id.next));
        tap(view(home, R.id.rb_card_payment));
        // The grand total of 148.00 is the 133.00 of goods (2 × 59.00 + 2 × 7.50) plus 15.00 more
        // that this delivery mode adds.
        assertEquals("148.00", text(home, R.id.grant_amt));
        ((EditText) view(home, R.id.promo_code)).setText("NOSUCH");
        // An unknown code is answered with the toast text Invalid coupon code.
        tap(view(home, R.id.coupon_apply));
        assertEquals("Invalid coupon code", toast());
        ((EditText) view(home, R.id.promo_code)).setText("SAVE10");
        tap(view(home, R.id.coupon_apply));
        // SAVE10 takes 10% of the 133.00 goods, 13.30, off 148.00, giving 134.70; the delivery
        // part is not discounted.
        assertEquals("134.70", text(home, R.id.grant_amt));
        tap(view(home, R.id.checkout_btn));
        assertTrue(texts(home).contains("04:00 PM - 08:00 PM"));
        tap(view(home, R.id.place_order));

        // Placing the order opens OrderFinishActivity, where the first child of linearLayout1
        // shows the order number.
        Activity finish = AppRunner.followNextActivity(5000);
        assertTrue(finish instanceof OrderFinishActivity);
        assertFalse(view(home, R.id.place_order).isEnabled()); // no second order from a second tap
        String number = ((TextView) ((ViewGroup) finish.findViewById(R.id.linearLayout1)).getChildAt(0)).getText().toString();
        // The order as the server stored it must match the shown number, the discounted total and
        // the chosen slot.
        JsonObject order = lastOrder("qatar/", home);
        assertEquals(number, order.get("order_number").getAsString());
        assertEquals(134.70, order.get("total").getAsDouble(), 0.001);
        assertEquals("04:00 PM - 08:00 PM", order.get("delivery_time").getAsString());
        // Idling three seconds lets the finish screen move on to HomeScreen by itself.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(AppRunner.followNextActivity(5000) instanceof HomeScreen);
        // After the order, the local cart flag reads Empty and the server cart summary reports
        // status false.
        assertEquals("Empty", new PreferenceManager(home).getCartStatus());
        assertFalse(post("qatar/cart/summary", "{\"uid\":" + user(home) + ",\"branch_id\":1}")
                .getAsJsonObject("result").get("status").getAsBoolean());
    }

    @Test
    public void clickAndCollectPlacesTheOrderForTheChosenSlot() throws IOException {
        Activity home = signIn(false, false);
        fillCart("qatar/", home, "1031", 1);
        tap(view(home, R.id.navigation_cart));
        tap(view(home, R.id.cart_checkout));
        // Without a date and a slot, the shipping step refuses to move on.
        tap(view(home, R.id.next));
        assertEquals(home.getString(R.string.choose_your_time_slot), toast());
        // Second date, first slot of that date; the stored order must carry 10:00 AM - 01:00 PM.
        tap(view(home, R.id.slot_date, 1));
        tap(view(home, R.id.name_time_day, 0));
        tap(view(home, R.id.next));
        // Click and collect charges no delivery.
        assertEquals("0.00", text(home, R.id.delivery_amt));
        tap(view(home, R.id.checkout_btn));
        // The chosen date is kept in preferences; the summary and the stored order must show that
        // same value.
        String day = new PreferenceManager(home).getMyDate();
        assertTrue(texts(home).contains(day));
        tap(view(home, R.id.place_order));

        Activity finish = AppRunner.followNextActivity(5000);
        JsonObject order = lastOrder("qatar/", home);
        assertEquals(order.get("order_number").getAsString(), text(finish, R.id.order_id));
        assertEquals(day, order.get("delivery_date").getAsString());
        assertEquals("10:00 AM - 01:00 PM", order.get("delivery_time").getAsString());
    }

    @Test
    public void onlinePaymentUnpaidFailsAndCancelsAndPaidPlacesTheOrder() throws IOException {
        // UAE sign-in, which always takes click and collect.
        Activity home = signIn(true, false);
        PaymentPage pay = toPaymentPage(home);
        // Before gatewayPays is set to true below, the gateway return is unpaid and the page shows
        // its failure view.
        gatewayReturns(pay);
        assertTrue(pay.findViewById(R.id.paymentfail).isShown());
        // Back from the failure view closes the payment page, leaving the summary where
        // place_order can be tapped again.
        tap(pay.findViewById(R.id.payment_back));
        assertTrue(pay.isFinishing());

        tap(view(home, R.id.place_order));
        pay = AppRunner.followNextActivity(5000);
        // From here on, the gateway reports a payment.
        ShopServer.gatewayPays = true;
        String back = gatewayReturns(pay);
        // 14 is the length of "TransactionID=", so this keeps everything after it in the return
        // address.
        String transaction = back.substring(back.indexOf("TransactionID=") + 14);
        assertTrue(pay.findViewById(R.id.paymentsuccess).isShown());
        Activity finish = AppRunner.followNextActivity(5000);
        assertEquals(lastOrder("uae/", home).get("order_number").getAsString(), text(finish, R.id.order_id));
        // The transaction id from the return address is saved as the token id.
        assertEquals(transaction, new PreferenceManager(home).getTokenID());
    }

    /** A UAE cart of one product, taken through shipping and checkout with online payment, to the gateway page. */
    private static PaymentPage toPaymentPage(Activity home) throws IOException {
        fillCart("uae/", home, "1031", 1);
        tap(view(home, R.id.navigation_cart));
        tap(view(home, R.id.cart_checkout));
        tap(view(home, R.id.name_time_day, 0));
        tap(view(home, R.id.next));
        tap(view(home, R.id.rb_online_payment));
        tap(view(home, R.id.checkout_btn));
        tap(view(home, R.id.place_order));
        return AppRunner.followNextActivity(5000);
    }

    /** Paid, but the order call gets an HTTP error, then Back meets no server: the page stays usable. */
    @Test
    public void paidOrderRefusedAndBackWithoutServerLeaveThePageUsable() throws IOException {
        Activity home = signIn(true, false);
        PaymentPage pay = toPaymentPage(home);
        ShopServer.gatewayPays = true;
        // The gateway takes the payment, but the app's order call then gets an HTTP error.
        AppRunner.serverFails();
        gatewayReturns(pay);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(pay.getString(R.string.something_went_wrong_please_try_again), toast());

        // With the server stopped, Back is tapped twice; each attempt must end with the error
        // toast while the page is still in use.
        server.stop();
        tap(pay.findViewById(R.id.payment_back));
        tap(pay.findViewById(R.id.payment_back));
        assertEquals(pay.getString(R.string.something_went_wrong_please_try_again), toast());
    }

    @Test
    public void orderHistoryCancelsAndReordersIntoTheCart() throws IOException {
        Activity home = signIn(false, false);
        String uid = user(home);
        // Two click and collect orders give two history rows; the assertions rely on fresh being
        // at index 0 and earlier at index 1.
        String earlier = placeOrder(uid, "1031", 2);
        String fresh = placeOrder(uid, "2011", 3);
        // An approved order can no longer be cancelled in the app: its cancel opens a
        // customer-care dialog instead of a confirmation.
        server.shop("qatar/").setOrderStatus(earlier, "approved");
        tap(view(home, R.id.navigation_profile));
        tap(view(home, R.id.order_history));
        assertTrue(texts(home).contains(home.getString(R.string.order_id) + " : " + fresh));
        assertTrue(texts(home).contains(home.getString(R.string.order_status) + " : approved"));

        tap(view(home, R.id.cancel_order, 1));
        assertNotNull(dialog().findViewById(R.id.care_email));
        tap(dialog().findViewById(R.id.cancel_care));
        tap(view(home, R.id.cancel_order, 1));
        // Send email starts an intent that wraps the mail intent in EXTRA_INTENT; its body carries
        // the earlier order's sale_order_id, not its number.
        tap(dialog().findViewById(R.id.send_email));
        Intent mail = shadowOf(home.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("My Order ID - " + saleOrderId(uid, earlier), mail.getStringExtra(Intent.EXTRA_TEXT));
        // The fresh order is still cancellable: it goes through the confirm dialog and is stored
        // with status cancel.
        tap(view(home, R.id.cancel_order, 0));
        tap(dialog().findViewById(R.id.confirm_cancel));
        assertEquals("cancel", lastOrder("qatar/", home).get("status").getAsString());
        assertTrue(texts(home).contains(home.getString(R.string.order_status) + " : " + home.getString(R.string.order_cancelled)));

        // Opens the details of the earlier order; reorder with nothing selected is refused with a
        // toast.
        tap(view(home, R.id.details_view, 1));
        assertTrue(texts(home).contains(home.getString(R.string.order_id) + " : " + earlier));
        tap(view(home, R.id.detail_re_order));
        tap(view(home, R.id.reorder_items));
        assertEquals(home.getString(R.string.please_select_products), toast());
        // The earlier order held two of 1031, so the first reorder into the empty cart gives
        // quantity 2; add_cart then gives 2 + 2 = 4, and replace_cart sets it back to 2.
        tap(view(home, R.id.select_all));
        tap(view(home, R.id.reorder_items));
        assertEquals(2.0, cartQuantity(uid), 0.001);
        // Once the cart is not empty, reorder asks whether to add to the cart or replace it.
        tap(view(home, R.id.select_all));
        tap(view(home, R.id.reorder_items));
        tap(dialog().findViewById(R.id.add_cart));
        assertEquals(4.0, cartQuantity(uid), 0.001);
        tap(view(home, R.id.select_all));
        tap(view(home, R.id.reorder_items));
        tap(dialog().findViewById(R.id.replace_cart));
        assertEquals(2.0, cartQuantity(uid), 0.001);
    }

    /** The server answers with HTTP errors (no body): order details, reorder, the Cart tab and Place order report it. */
    @Test
    public void orderAndCheckoutScreensReportServerErrors() throws IOException {
        Activity home = signIn(false, false);
        // Saved before serverFails so the working address can be restored halfway through.
        String working = System.getProperty("safari.server");
        placeOrder(user(home), "2011", 1);
        tap(view(home, R.id.navigation_profile));
        tap(view(home, R.id.order_history));
        tap(view(home, R.id.details_view, 0));
        tap(view(home, R.id.detail_re_order));
        // From here on, every app call gets an HTTP error without a body.
        AppRunner.serverFails();
        tap(view(home, R.id.select_all));
        tap(view(home, R.id.reorder_items));
        assertEquals(home.getString(R.string.something_went_wrong_please_try_again), toast());
        // Back out of the reorder screen to the details; the toasts are reset so the next
        // assertion sees only the new one.
        home.onBackPressed();
        quiet();
        ShadowToast.reset();
        tap(view(home, R.id.detail_re_order));
        assertEquals(home.getString(R.string.something_went_wrong_please_try_again), toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        home.onBackPressed();
        quiet();
        // Cancelling from the details screen, once confirmed, fails the same way and leaves no
        // dialog showing.
        tap(view(home, R.id.cancel_detail));
        tap(dialog().findViewById(R.id.confirm_cancel));
        assertEquals(home.getString(R.string.something_went_wrong_please_try_again), toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The Cart tab's load fails without leaving a progress dialog open.
        tap(view(home, R.id.navigation_cart));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Restores the saved address and clears Constants.retrofit; the checkout that follows
        // needs the app's calls to succeed again.
        System.setProperty("safari.server", working);
        Constants.retrofit = null;
        fillCart("qatar/", home, "1031", 1);
        // Switching tabs reloads the cart, so it shows the line seeded just above.
        tap(view(home, R.id.navigation_home));
        tap(view(home, R.id.navigation_cart));
        tap(view(home, R.id.cart_checkout));
        tap(view(home, R.id.slot_date, 1));
        tap(view(home, R.id.name_time_day, 0));
        tap(view(home, R.id.next));
        tap(view(home, R.id.checkout_btn));
        // Only the final Place order call is made to fail.
        AppRunner.serverFails();
        ShadowToast.reset();
        tap(view(home, R.id.place_order));
        assertEquals(home.getString(R.string.something_went_wrong_please_try_again), toast());
        // Unlike a successful order, a failed one leaves Place order enabled so it can be tried
        // again.
        assertTrue(view(home, R.id.place_order).isEnabled());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void infoPagesLoadFromTheServer() throws IOException {
        Activity home = signIn(false, true);
        tap(view(home, R.id.navigation_profile));
        // Each info page must load base plus its path, and that address must answer 200.
        String base = System.getProperty("safari.server") + "qatar/";
        // Each row pairs a profile entry with the web view it opens; paths lines up with the rows
        // by index.
        int[][] pages = {{R.id.about_us, R.id.web_about}, {R.id.privacy_policy, R.id.web_privacy},
                {R.id.terms_condition, R.id.web_terms_privacy}};
        String[] paths = {"about_mobile/", "privacy_mobile/", "terms_mobile/"};
        for (int i = 0; i < pages.length; i++) {
            tap(view(home, pages[i][0]));
            assertEquals(base + paths[i], loaded(home.findViewById(pages[i][1])));
            home.onBackPressed();
            quiet();
        }
        // The EMI terms page is not opened from the profile here, so its activity is launched
        // directly.
        Activity emi = AppRunner.launch(new Intent(home, EmiTerms.class));
        assertEquals(base + "emi-terms-and-conditions-mobile/", loaded(emi.findViewById(R.id.emi_web_terms_privacy)));
    }

    // ---- the app's start: country, login as the stand-in's demo user, delivery mode ----

    private Activity signIn(boolean uae, boolean homeDelivery) {
        // The launcher screen opens first; the next activity it starts is the country choice.
        Activity screen = AppRunner.launch(AppRunner.launcherIntent());
        screen = AppRunner.followNextActivity(3000);
        tap(screen.findViewById(uae ? R.id.uaeCheck_ly : R.id.qatarCheck_ly));
        // After the country choice comes the login screen.
        screen = AppRunner.followNextActivity(3000);
        ((EditText) screen.findViewById(R.id.login_email)).setText("demo@example.com");
        ((EditText) screen.findViewById(R.id.login_password)).setText("demo123");
        tap(screen.findViewById(R.id.main_login));
        screen = AppRunner.followNextActivity(3000);
        // The UAE path always uses click and collect; homeDelivery is read only for Qatar.
        if (uae) {
            tap(screen.findViewById(R.id.click_collect_uae));
            tap(screen.findViewById(R.id.search_area_lay_uae));
        } else if (homeDelivery) {
            tap(screen.findViewById(R.id.Home_delivery_qr));
            ((EditText) screen.findViewById(R.id.search_area_qr)).setText("Sadd");
            quiet();
        } else {
            tap(screen.findViewById(R.id.click_collect_qr));
            tap(screen.findViewById(R.id.search_area_lay_qr));
        }
        // view() is used instead of findViewById so that the first shown location row is the one
        // tapped.
        tap(view(screen, R.id.location_select_ly));
        tap(screen.findViewById(uae ? R.id.save_details_uae : R.id.save_details_qr));
        // Saving the details leads to the home screen, which every test drives from here.
        Activity home = AppRunner.followNextActivity(3000);
        quiet();
        return home;
    }

    // ---- server state, through the stand-in's own paths ----

    private static String user(Activity screen) {
        // The user id saved at login; request bodies below send it both quoted and unquoted.
        return new PreferenceManager(screen).getUserId();
    }

    /** Puts type/quantity pairs into the user's server cart, as the product screens' add does. */
    private static void fillCart(String country, Activity screen, Object... typesAndQuantities) throws IOException {
        PreferenceManager prefs = new PreferenceManager(screen);
        StringBuilder items = new StringBuilder();
        // Arguments are read in pairs, type then quantity, and package_id repeats the type id; an
        // odd count throws at i + 1.
        for (int i = 0; i < typesAndQuantities.length; i += 2) {
            items.append(i == 0 ? "" : ",").append("{\"product_type_id\":\"").append(typesAndQuantities[i])
                    .append("\",\"package_id\":\"").append(typesAndQuantities[i]).append("\",\"quantity\":\"")
                    .append(typesAndQuantities[i + 1]).append("\"}");
        }
        // Branch and location come from the preferences set at sign-in, so the cart is created
        // where the app will look for it.
        post(country + "cart/create", "{\"uid\":\"" + prefs.getUserId() + "\",\"branch_id\":" + prefs.getBranch_Id()
                + ",\"location_id\":" + prefs.getLocation_Id() + ",\"source\":\"Android\",\"products_info\":[" + items + "]}");
    }

    /** An earlier click & collect order of the user's, placed the way checkout places it. */
    private static String placeOrder(String uid, String type, int quantity) throws IOException {
        // Always Qatar branch 1 and location 0, whatever was chosen at sign-in.
        JsonObject cart = post("qatar/cart/create", "{\"uid\":\"" + uid + "\",\"branch_id\":1,\"location_id\":0,\"products_info\":"
                + "[{\"product_type_id\":\"" + type + "\",\"package_id\":\"" + type + "\",\"quantity\":\"" + quantity + "\"}]}");
        // The form reuses the new cart's id; purchase_type, payment_type and slot_id are fixed for
        // every order placed here.
        String form = "user_id=" + uid + "&cart_id=" + cart.getAsJsonObject("result").get("cart_id").getAsInt()
                + "&branch_id=1&purchase_type=2&payment_type=COD&date=&slot_id=11&order_platform=Android";
        return post("qatar/checkOut", form).getAsJsonObject("data").get("sale_order_no").getAsString();
    }

    private static JsonObject lastOrder(String country, Activity screen) throws IOException {
        // Takes element 0 of order_details, which the tests compare with the order just placed or
        // changed.
        return post(country + "web/orderHistory", "user_id=" + user(screen)).getAsJsonObject("data")
                .getAsJsonArray("order_details").get(0).getAsJsonObject();
    }

    private static String saleOrderId(String uid, String number) throws IOException {
        for (JsonElement order : post("qatar/web/orderHistory", "user_id=" + uid).getAsJsonObject("data").getAsJsonArray("order_details")) {
            if (order.getAsJsonObject().get("order_number").getAsString().equals(number)) {
                return order.getAsJsonObject().get("sale_order_id").getAsString();
            }
        }
        // Returns null when no order has that number.
        return null;
    }

    private static double cartQuantity(String uid) throws IOException {
        // Sums quantity over all lines, so lines of 1 and 2 give 3.0; an empty cart gives 0.
        double total = 0;
        for (JsonElement line : post("qatar/cart/summary", "{\"uid\":" + uid + ",\"branch_id\":1}")
                .getAsJsonObject("result").getAsJsonArray("lines")) {
            total += line.getAsJsonObject().get("quantity").getAsDouble();
        }
        return total;
    }

    private static JsonObject post(String path, String body) throws IOException {
        // A body that starts with { is sent as JSON, and any other body as a form.
        MediaType type = MediaType.parse(body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
        Request request = new Request.Builder().url(System.getProperty("safari.server") + path)
                .post(RequestBody.create(type, body)).build();
        // Each call builds a fresh OkHttpClient; the response body must be a JSON object, or
        // parsing throws.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /**
     * Does the web view's part: posts PaymentPage's form to its gateway address, and hands the
     * address that the gateway sends the page on to the page's client. Returns that address.
     */
    private static String gatewayReturns(PaymentPage pay) throws IOException {
        Request request = new Request.Builder().url(pay.url_link)
                .post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), pay.postData)).build();
        String next;
        // Redirects are not followed, so the gateway's Location header (the address it would send
        // the web view to) can be read.
        try (Response response = new OkHttpClient.Builder().followRedirects(false).build().newCall(request).execute()) {
            next = response.header("Location");
        }
        WebView web = pay.findViewById(R.id.payment_webView);
        // Calling the page's client, as the web view would, starts PaymentPage's handling of that
        // return address; quiet then lets it finish.
        shadowOf(web).getWebViewClient().onPageStarted(web, next, null);
        quiet();
        return next;
    }

    private static String loaded(WebView web) throws IOException {
        // The shadow records the URL last passed to the web view; fetching it checks that the
        // address really serves a page.
        String url = shadowOf(web).getLastLoadedUrl();
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, page.code());
        }
        return url;
    }

    // ---- the screen ----

    /** Runs the main looper until the app's calls have answered and nothing is left to run now. */
    private static void quiet() {
        // Constants.retrofit stays null until the app builds its client, and then there are no
        // calls to wait on; otherwise the dispatcher must have no running calls and the looper
        // must be idle, within 5000 ms.
        AppRunner.waitUntil(() -> (Constants.retrofit == null
                || ((OkHttpClient) Constants.retrofit.callFactory()).dispatcher().runningCallsCount() == 0)
                && shadowOf(Looper.getMainLooper()).isIdle(), 5000);
    }

    /** Taps a view, or the row or button around it that takes the tap. */
    private static void tap(View view) {
        View target = view;
        // Walks up to the nearest ancestor with a click listener; if none is found, the original
        // view is clicked.
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        (target.hasOnClickListeners() ? target : view).performClick();
        // Every tap waits for its effects, so assertions right after a tap see the settled screen.
        quiet();
    }

    private static View view(Activity screen, int id) {
        return view(screen, id, 0);
    }

    /** The n-th shown view with this id, counted through every screen stacked in the window. */
    private static View view(Activity screen, int id, int n) {
        List<View> found = new ArrayList<>();
        // Searching from the decor view includes fragments stacked in the activity's content.
        collect(screen.getWindow().getDecorView(), id, found);
        // The failure message names the id and index, for example place_order #0 not shown.
        assertTrue(screen.getResources().getResourceEntryName(id) + " #" + n + " not shown", found.size() > n);
        return found.get(n);
    }

    private static void collect(View view, int id, List<View> found) {
        // Depth-first, parent before children, so n follows layout order; isShown leaves out views
        // under a hidden ancestor.
        if (view.getId() == id && view.isShown()) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) view(screen, id)).getText().toString();
    }

    private static List<String> texts(Activity screen) {
        return AppRunner.visibleTexts(screen);
    }

    private static View dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Only a showing AlertDialog counts; a dismissed one fails here.
        assertTrue(dialog != null && dialog.isShowing());
        // The decor view lets findViewById reach the dialog's own layout.
        return dialog.getWindow().getDecorView();
    }

    private static String toast() {
        // The app's toasts use a custom view, so the text compared is the one in
        // custom_toast_message.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_message)).getText().toString();
    }
}
