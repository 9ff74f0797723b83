/*
 * Robolectric tests that drive the shop app from its home screen against a local shop server and
 * check product details, cart changes, wishlist, EMI plans, the variant sheet, the video player
 * and order rating. Each test first calls start(), openDetailsFromHomeCard or homeAsUaeDemoUser to
 * get a server and a HomeScreen. It then clicks views and waits with AppRunner.waitUntil or
 * settle, because responses arrive asynchronously. Finally it asserts on the screen and on server
 * state, read through serverQuantity, serverLines, the shop object or the app's own ApiInterface.
 * The helpers at the end walk the view tree to find texts and the list cards that hold them.
 */
package com.valrodex.safari;

import static com.valrodex.safari.AppRunner.serverLines;
import static com.valrodex.safari.AppRunner.serverQuantity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valrodex.safari.Adapter.OrderHistoryAdapter;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.Line;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.Ui.Activity.Emi_Terms.EmiTerms;
import com.valrodex.safari.Ui.Activity.Home_Screen.HomeScreen;
import com.valrodex.safari.Ui.Activity.MyYouTubePlayer.MyYouTubePlayer;
import com.valrodex.safari.Ui.Fragment.ui.Bottom_Fragment.Rating.RatingBottomDialogFragment;
import com.valrodex.safari.Ui.Fragment.ui.Bottom_Fragment.Variant.VariantBottomDialogFragment;
import com.valrodex.safari.Ui.Fragment.ui.ProductSummery.ProductSummeryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.ShopServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The product details jobs, from HomeScreen as the stand-in's demo user (Qatar, Al Sadd). */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailsTest {

    /**
     * Set by start() or directly in a test; tests use its "qatar/" shop to change stock and order
     * status and to read reviews behind the app's back.
     */
    private ShopServer server;
    /**
     * The activity that all screen helpers read from; it must be reassigned whenever
     * followNextActivity or restore yields a new instance, or lookups would hit the old, replaced
     * activity.
     */
    private HomeScreen home;

    @Test
    public void homeCardOpensDetailsWithNamePricesAndStock() throws Exception {
        openDetailsFromHomeCard("Nova X1 Phone");
        assertEquals("QR 1299.00", text(R.id.details_price));
        TextView old = home.findViewById(R.id.old_details_price);
        assertEquals("QR 1499.00", old.getText().toString());
        // The old price is drawn struck through; the flag is tested as a bit in the paint flags,
        // since other flags may be set too.
        assertTrue((old.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertTrue(shown(R.id.detail_add_to_cart));
        assertTrue(!shown(R.id.sold_out_cart));
        assertTrue(shown(R.id.emi_info_layout));
        // The VAT note and the not-delivered note are expected only on the UAE page, see the UAE
        // test below.
        assertTrue(!shown(R.id.uae_vat));
        assertTrue(!shown(R.id.detail_not_deliver));
        assertEquals("1", text(R.id.days_count));
    }

    @Test
    public void aProductWithoutADiscountShowsNoOldPrice() throws Exception {
        start();
        // findText returns the first visible TextView whose text starts with the name, and card
        // climbs from it to the RecyclerView item that holds it.
        View card = card(findText(home.getWindow().getDecorView(), "Sunfresh Orange Juice 1L"));
        // The card itself already hides its old price before the details page is opened.
        assertTrue(!card.findViewById(R.id.old_product_price1).isShown());
        card.performClick();
        waitForDetails("Sunfresh Orange Juice 1L");
        assertTrue(!shown(R.id.old_details_price));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeCardAndDetailsSlideShowTheStandInsPicture() throws Exception {
        start();
        View card = card(findText(home.getWindow().getDecorView(), "Nova X1 Phone"));
        // Polls for up to 5000 ms because the picture loads asynchronously; until then the view
        // holds a placeholder and the check returns false.
        AppRunner.waitUntil(() -> showsProductPicture(card.findViewById(R.id.product_image1), 101), 5000);
        card.performClick();
        waitForDetails("Nova X1 Phone");
        // The details slider must show the same picture for product 101 once the page has loaded
        // it.
        AppRunner.waitUntil(() -> showsProductPicture(home.findViewById(R.id.detail_slider_image), 101), 5000);
    }

    @Test
    public void notificationOpensDetailsOfASoldOutProduct() throws Exception {
        start();
        // A tapped notification starts the launcher activity with the message's data as extras.
        Intent tap = AppRunner.launcherIntent().putExtra("body_loc_key", "[{\"category_id\":\"0\",\"product_id\":\"104\"}]");
        AppRunner.launch(tap);
        // The app starts a new HomeScreen for the notification; home must point at it so text and
        // shown read the new page.
        home = AppRunner.followNextActivity(5000);
        waitForDetails("Phone Case");
        assertEquals("QR 35.00", text(R.id.details_price));
        assertTrue(shown(R.id.sold_out_cart));
        assertTrue(!shown(R.id.detail_add_to_cart));
    }

    @Test
    public void packageTabChangesNameAndPrice() throws Exception {
        openDetailsFromHomeCard("Sunfresh Orange Juice 1L");
        assertEquals("QR 7.50", text(R.id.details_price));
        // Searching only inside the tab strip keeps any other "Box of 6" text on the page from
        // matching first.
        TextView box = findText(home.findViewById(R.id.linear_detail_tab), "Box of 6");
        box.performClick();
        // Choosing the package appends its label to the name, and the price switches to the
        // package's own price of 42.00.
        assertEquals("Sunfresh Orange Juice 1L( 6 BOX )", text(R.id.detail_name));
        assertEquals("QR 42.00", text(R.id.details_price));
    }

    @Test
    public void variantOptionChangesPrice() throws Exception {
        openDetailsFromHomeCard("Nova X1 Phone");
        findText(home.findViewById(R.id.linearLayoutVariant), "Silver").performClick();
        // settle lets the click's posted UI work run before the price is read.
        AppRunner.settle(100);
        assertEquals("QR 1349.00", text(R.id.details_price));
        // the EMI plans are the chosen variant's price split over 3 months
        home.findViewById(R.id.emi_info_layout).performClick();
        AppRunner.settle(100);
        // The EMI info opens a dialog; getLatestDialog returns it, and its list holds one row per
        // plan.
        RecyclerView plans = ShadowDialog.getLatestDialog().findViewById(R.id.emi_popup_option);
        // The first plan divides 1349.00 by 3 = 449.666…, shown rounded to two decimals as 449.67.
        assertEquals("QR 449.67", ((TextView) plans.getChildAt(0).findViewById(R.id.emi_item_amt)).getText().toString());
    }

    @Test
    public void addPlusAndMinusChangeTheServerCart() throws Exception {
        openDetailsFromHomeCard("Sunfresh Orange Juice 1L");
        // For this product the add goes straight to the server with no payment popup, so the test
        // only waits for the plus/minus row to appear.
        home.findViewById(R.id.detail_add_to_cart).performClick();
        AppRunner.waitUntil(() -> shown(R.id.detail_plus_minus_ly), 5000);
        // 2011 is the product type id of the juice line in the server cart; serverQuantity reads
        // it directly from the server.
        assertEquals(1, serverQuantity(2011));
        home.findViewById(R.id.detail_plus_product).performClick();
        AppRunner.waitUntil(() -> text(R.id.detail_quantity_products).equals("2"), 5000);
        assertEquals(2, serverQuantity(2011));
        home.findViewById(R.id.detail_minus_product).performClick();
        AppRunner.waitUntil(() -> text(R.id.detail_quantity_products).equals("1"), 5000);
        assertEquals(1, serverQuantity(2011));
        // Minus at quantity 1 removes the line on the server and brings the add button back in
        // place of the plus/minus row.
        home.findViewById(R.id.detail_minus_product).performClick();
        AppRunner.waitUntil(() -> shown(R.id.detail_add_to_cart), 5000);
        assertEquals(0, serverQuantity(2011));
    }

    /** A refused change keeps the line, then HTTP errors (no body): the page stays usable. */
    @Test
    public void plusAfterARefusedChangeAndAWishlistServerError() throws Exception {
        openDetailsFromHomeCard("Nova X1 Phone");
        home.findViewById(R.id.detail_add_to_cart).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        // The phone opens a payment popup first; choosing pay on delivery adds the line without an
        // EMI plan.
        popup.findViewById(R.id.rb_when_delivered).performClick();
        popup.findViewById(R.id.popup_add_to_cart).performClick();
        AppRunner.waitUntil(() -> shown(R.id.detail_plus_minus_ly), 5000);
        // With stock 0 the server rejects increases, so each plus click below must leave the
        // quantity unchanged.
        server.shop("qatar/").setStock(101, 0); // sold out meanwhile: the server refuses any change
        home.findViewById(R.id.detail_plus_product).performClick();
        // A fixed wait is used because a refused change produces no visible state to wait for.
        AppRunner.settle(300);
        home.findViewById(R.id.detail_plus_product).performClick();
        AppRunner.settle(300);
        assertTrue(shown(R.id.detail_plus_minus_ly));
        assertEquals("1", text(R.id.detail_quantity_products));
        assertEquals(1, serverQuantity(1011));
        // Decreasing is still accepted at zero stock, and it removes the last unit.
        home.findViewById(R.id.detail_minus_product).performClick();
        AppRunner.waitUntil(() -> shown(R.id.detail_add_to_cart), 5000);
        assertEquals(0, serverQuantity(1011));

        // From here on, server calls get an HTTP error with no body, so the wishlist and add
        // requests below both fail.
        AppRunner.serverFails();
        home.findViewById(R.id.det_favorite_add_lay).performClick();
        AppRunner.settle(300);
        // The failure surfaces as the app's custom toast, and the add-to-wishlist control stays,
        // so no state flipped.
        assertEquals(home.getString(R.string.something_went_wrong_please_try_again), lastToast());
        assertTrue(shown(R.id.det_favorite_add_lay));
        home.findViewById(R.id.detail_add_to_cart).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.rb_when_delivered).performClick();
        again.findViewById(R.id.popup_add_to_cart).performClick();
        AppRunner.settle(300);
        // After a failed add the progress overlay must be hidden and the add button back, leaving
        // the page usable.
        assertTrue(!shown(R.id.progress_ly) && shown(R.id.detail_add_to_cart));
    }

    @Test
    public void addWithAnEmiPlan() throws Exception {
        openDetailsFromHomeCard("Nova X1 Phone");
        home.findViewById(R.id.detail_add_to_cart).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        // Choosing pay when ordering shows the EMI plan list inside the same popup.
        popup.findViewById(R.id.rb_when_order).performClick();
        AppRunner.settle(100);
        RecyclerView plans = popup.findViewById(R.id.emi_popup_option);
        assertEquals(3, plans.getChildCount());
        List<String> sixMonths = new ArrayList<>();
        collect(plans.getChildAt(1), sixMonths);
        // The second row is the 6-month plan: 1299.00 / 6 = 216.50 per month.
        assertTrue(sixMonths.toString(), sixMonths.containsAll(List.of("6", "QR 216.50")));
        // Selecting the row picks that plan before the popup's add button is pressed.
        plans.getChildAt(1).performClick();
        AppRunner.settle(100);
        popup.findViewById(R.id.popup_add_to_cart).performClick();
        AppRunner.waitUntil(() -> !popup.isShowing(), 5000);
        // serverLine returns null when no line exists, so a missing line fails here with a
        // NullPointerException.
        Line line = serverLine(1011);
        // The server line records the chosen plan as 6 months.
        assertEquals(6, line.getEmiMonth().intValue());
        assertTrue(shown(R.id.detail_plus_minus_ly));
    }

    @Test
    public void addRecreatesACartThatWasOrderedElsewhere() throws Exception {
        start();
        // Adding from the card puts the juice line (type 2011) into the user's server cart.
        card(findText(home.getWindow().getDecorView(), "Sunfresh Orange Juice")).findViewById(R.id.add_to_cart1).performClick();
        // Constants.Cart_count_Text is the app's shared cart badge; its text becomes "1" once the
        // add is answered.
        AppRunner.waitUntil(() -> "1".equals(Constants.Cart_count_Text.getText().toString()), 5000);
        card(findText(home.getWindow().getDecorView(), "Nova X1 Phone")).performClick();
        waitForDetails("Nova X1 Phone");
        // Meanwhile the same user checks that cart out on another device: the server forgets it.
        placeOrder();
        home.findViewById(R.id.detail_add_to_cart).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.rb_when_delivered).performClick();
        popup.findViewById(R.id.popup_add_to_cart).performClick();
        AppRunner.waitUntil(() -> !popup.isShowing(), 5000);
        // After the add, the server cart holds only the phone line (1011); the juice line (2011)
        // did not come back.
        assertEquals(1, serverQuantity(1011));
        assertEquals(0, serverQuantity(2011));
        assertTrue(shown(R.id.detail_plus_minus_ly));
        // The badge counts the new cart's single line, not the old one's.
        assertEquals("1", Constants.Cart_count_Text.getText().toString());
    }

    @Test
    public void uaeDetailsShowTheVatNoteAndAPickupOnlyProductIsNotDelivered() throws Exception {
        server = AppRunner.startHost();
        home = homeAsUaeDemoUser();
        // The card's parent is the horizontal product strip, a RecyclerView.
        RecyclerView strip = (RecyclerView) card(findText(home.getWindow().getDecorView(), "Nova X1 Phone")).getParent();
        // A RecyclerView binds only the items it lays out, so the strip is scrolled to its end to
        // bind the Spring Water card.
        strip.scrollToPosition(strip.getAdapter().getItemCount() - 1);
        AppRunner.settle(100);
        card(findText(strip, "Spring Water")).performClick();
        waitForDetails("Spring Water");
        // The currency prefix comes from the saved UAE currency.
        assertTrue(text(R.id.details_price).startsWith("AED "));
        assertTrue(shown(R.id.uae_vat));
        assertTrue(shown(R.id.detail_not_deliver));
    }

    @Test
    public void wishlistAddAndRemove() throws Exception {
        openDetailsFromHomeCard("Nova X1 Phone");
        home.findViewById(R.id.det_favorite_add_lay).performClick();
        AppRunner.waitUntil(() -> shown(R.id.det_favorite_remove_lay), 5000);
        // Product 101 is the phone; the check reads the wishlist flag from the server, not from
        // the screen.
        assertTrue(onServerWishlist("101"));
        home.findViewById(R.id.det_favorite_remove_lay).performClick();
        AppRunner.waitUntil(() -> shown(R.id.det_favorite_add_lay), 5000);
        // Removing clears the server flag and shows the add control again.
        assertTrue(!onServerWishlist("101"));
    }

    @Test
    public void viewAllOpensEverySpecificationSection() throws Exception {
        openDetailsFromHomeCard("Nova X1 Phone");
        List<String> page = new ArrayList<>();
        collect(home.findViewById(R.id.summery_info_recycler), page);
        // Before View All, the page lists only the first specification section (Display).
        assertTrue(page.toString(), page.contains("Display") && !page.contains("Battery"));
        home.findViewById(R.id.product_detail_all).performClick();
        AppRunner.settle(200);
        // View All adds the summary fragment under the tag "SubFragment"; a null here means it was
        // never shown.
        ProductSummeryFragment summary = (ProductSummeryFragment) home.getSupportFragmentManager().findFragmentByTag("SubFragment");
        assertNotNull(summary);
        List<String> texts = new ArrayList<>();
        collect(summary.getView(), texts);
        // All sections, their names and their values appear together in the summary.
        assertTrue(texts.toString(), texts.containsAll(List.of("Display", "Size", "6.1 in", "Type", "OLED", "Battery", "Capacity", "4000 mAh")));
        // each row: the specification's name, then its value
        assertEquals(R.id.summery_sub_hed, findText(summary.getView(), "Capacity").getId());
        assertEquals(R.id.summery_sub_desc, findText(summary.getView(), "4000 mAh").getId());
    }

    @Test
    public void variantSheetFromAHomeCardAddsTheChosenVariant() throws Exception {
        start();
        View card = card(findText(home.getWindow().getDecorView(), "Nova X1 Phone"));
        // The card's add button for a product with variants opens the variant sheet instead of
        // adding directly.
        card.findViewById(R.id.add_to_cart1).performClick();
        AppRunner.settle(200);
        // The system recreates the screen (a rotation): the sheet comes back with its product.
        home = AppRunner.restore(home);
        AppRunner.settle(300);
        // The sheet is found by its tag "ActionBottomDialog"; the same tag is used by the rating
        // sheet below.
        VariantBottomDialogFragment sheet = (VariantBottomDialogFragment) home.getSupportFragmentManager().findFragmentByTag("ActionBottomDialog");
        assertNotNull(sheet);
        assertEquals("Nova X1 Phone", ((TextView) sheet.getView().findViewById(R.id.variant_name)).getText().toString());
        findText(sheet.getView(), "Silver").performClick();
        // Picking Silver updates the sheet's own price, matching the details page price for that
        // variant.
        assertEquals("QR 1349.00", ((TextView) sheet.getView().findViewById(R.id.variant_price)).getText().toString());
        sheet.getView().findViewById(R.id.add_cart).performClick();
        // The phone has EMI: the sheet asks how to pay; pay in full.
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.rb_when_delivered).performClick();
        popup.findViewById(R.id.popup_add_to_cart).performClick();
        // Waits for both the payment popup to close and the sheet to be removed, which happens
        // only after a successful add.
        AppRunner.waitUntil(() -> !popup.isShowing() && !sheet.isAdded(), 5000);
        // 1012 is the line type id expected for the Silver variant, distinct from the default 1011
        // used elsewhere.
        Line line = serverLine(1012);
        assertEquals(1, line.getQuantity().intValue());
        // Pay on delivery stores an EMI month of 0.
        assertEquals(0, line.getEmiMonth().intValue());
        assertEquals("1", Constants.Cart_count_Text.getText().toString());
    }

    /** The server answers the add with an HTTP error (404, no body): the popup reports it and stays open. */
    @Test
    public void variantSheetReportsAServerError() throws Exception {
        start();
        card(findText(home.getWindow().getDecorView(), "Nova X1 Phone")).findViewById(R.id.add_to_cart1).performClick();
        AppRunner.settle(200);
        VariantBottomDialogFragment sheet = (VariantBottomDialogFragment) home.getSupportFragmentManager().findFragmentByTag("ActionBottomDialog");
        // Set after the sheet is open, so only the add request fails.
        AppRunner.serverFails();
        sheet.getView().findViewById(R.id.add_cart).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        // The popup's add is pressed without choosing a payment option first.
        popup.findViewById(R.id.popup_add_to_cart).performClick();
        String error = home.getString(R.string.something_went_wrong_please_try_again);
        // Polls until a toast with the generic error text appears; getLatestToast is null until
        // any toast is shown.
        AppRunner.waitUntil(() -> ShadowToast.getLatestToast() != null && error.equals(lastToast()), 5000);
        // The popup's progress indicator must be hidden again after the error, and both popup and
        // sheet stay open for a retry.
        assertEquals(View.GONE, popup.findViewById(R.id.emi_Progress1).getVisibility());
        assertTrue(popup.isShowing() && sheet.isAdded());
    }

    @Test
    public void variantSheetFromAHomeCardPlaysTheVideo() throws Exception {
        start();
        card(findText(home.getWindow().getDecorView(), "Nova X1 Phone")).findViewById(R.id.add_to_cart1).performClick();
        AppRunner.settle(200);
        VariantBottomDialogFragment sheet = (VariantBottomDialogFragment) home.getSupportFragmentManager().findFragmentByTag("ActionBottomDialog");
        sheet.getView().findViewById(R.id.var_play_btn).performClick();
        // followNextActivity returns the player activity started by the play button.
        MyYouTubePlayer player = AppRunner.followNextActivity(2000);
        // The video id travels to the player as the "VIDEO_ID" extra.
        assertEquals("nx1video", player.getIntent().getStringExtra("VIDEO_ID"));
    }

    @Test
    public void variantVideoOpensThePlayerWithItsId() throws Exception {
        openDetailsFromHomeCard("Nova X1 Phone");
        home.findViewById(R.id.details_variant_play).performClick();
        MyYouTubePlayer player = AppRunner.followNextActivity(2000);
        assertEquals("nx1video", player.getIntent().getStringExtra("VIDEO_ID"));
        AppRunner.settle(100);
        // YouTubePlayerFragment is a platform fragment, so it is looked up through
        // getFragmentManager, not the support manager.
        YouTubePlayerFragment fragment = (YouTubePlayerFragment) player.getFragmentManager().findFragmentById(R.id.youtubeplayerfragment);
        assertEquals("nx1video", fragment.getVideoId());
    }

    @Test
    public void rateADeliveredOrderFromOrderHistory() throws Exception {
        start();
        String order = placeOrder();
        // Only a delivered order offers the rating button in order history.
        server.shop("qatar/").setOrderStatus(order, "delivered");
        // Selecting the profile tab shows the page that holds the order history entry.
        home.<BottomNavigationView>findViewById(R.id.navigation).setSelectedItemId(R.id.navigation_profile);
        AppRunner.settle(300);
        home.findViewById(R.id.order_history).performClick();
        AppRunner.waitUntil(() -> shown(R.id.rating_order), 5000);
        home.findViewById(R.id.rating_order).performClick();
        AppRunner.settle(200);
        // The system recreates the screen (a rotation): the sheet comes back for the same order.
        home = AppRunner.restore(home);
        AppRunner.settle(300);
        RatingBottomDialogFragment sheet = (RatingBottomDialogFragment) home.getSupportFragmentManager().findFragmentByTag("ActionBottomDialog");
        View submit = sheet.getView().findViewById(R.id.rating_submit);
        submit.performClick();
        // Submitting with no stars shows a prompt, and the server review stays empty.
        assertEquals(home.getString(R.string.please_choose_rating), lastToast());
        // review returns the stored rating and feedback in that order; index 0 is the rating.
        assertEquals("", server.shop("qatar/").review(order)[0]);
        ((RatingBar) sheet.getView().findViewById(R.id.ratingBar)).setRating(2);
        submit.performClick();
        // A rating without feedback is also refused before any request.
        assertEquals(home.getString(R.string.please_enter_feedback), lastToast());
        assertEquals("", server.shop("qatar/").review(order)[0]);
        ((EditText) sheet.getView().findViewById(R.id.feedbackTxt)).setText("Arrived late");
        // An HTTP error (404, no body) is reported, and the next tap sends again.
        String working = System.getProperty("safari.server");
        AppRunner.serverFails();
        submit.performClick();
        AppRunner.settle(300);
        assertEquals(home.getString(R.string.something_went_wrong_please_try_again), lastToast());
        // On error the sheet's progress dialog is closed, not left spinning.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        System.setProperty("safari.server", working);
        // Clearing Constants.retrofit after restoring the property lets the next tap reach the
        // working server again.
        Constants.retrofit = null;
        submit.performClick();
        // The order history adapter's static list is updated with the new rating once the server
        // accepts it.
        AppRunner.waitUntil(() -> "2".equals(OrderHistoryAdapter.orderDetails.get(0).getRating()), 5000);
        // The server keeps exactly the rating and feedback that were entered.
        assertEquals(List.of("2", "Arrived late"), List.of(server.shop("qatar/").review(order)));
    }

    // ---- steps -------------------------------------------------------------------------------

    private void start() throws Exception {
        // Every test needs a fresh server before the app starts, since the app reads its address
        // when it is launched.
        server = AppRunner.startHost();
        // homeAsDemoUser starts the app as the Qatar demo user and returns the home screen.
        home = AppRunner.homeAsDemoUser();
    }

    /**
     * Stores what CountrySelection (UAE), LoginUser (the stand-in's demo user) and
     * UaeLocationScreen (home delivery to Muwaileh, Sharjah) store, then starts the app.
     */
    private static HomeScreen homeAsUaeDemoUser() {
        PreferenceManager preferences = new PreferenceManager(RuntimeEnvironment.getApplication());
        // The database name and dialling code are static settings the app reads for the chosen
        // country.
        Constants.SAFARI_DB = "Safari_UAE";
        Constants.MyCodeNumber = "+971";
        // Cleared so the app builds a new client for this country instead of reusing one from an
        // earlier test.
        Constants.retrofit = null;
        preferences.saveCurrency("currency", "AED");
        preferences.saveCountry_code("country_id", 2);
        // An empty address id, with home delivery chosen by location rather than by a saved
        // address.
        preferences.saveAddressId("addressid", "");
        preferences.saveLoginDetail("loginstatus", "LogIn");
        preferences.saveIsUserOrGuest("user_status", "USER");
        preferences.saveUserId("userid", "101");
        preferences.saveUserName("name", "Demo User");
        preferences.saveUserPhone("phone", "971501234567");
        preferences.saveUserEmail("profileemail", "demo@example.com");
        preferences.saveDetils("my_details", "Saved");
        preferences.saveDelivery_Pick_Id("delivery_pick_id", "201");
        preferences.saveDelivery_Pick_Name("delivery_pick_name", "Muwaileh");
        preferences.saveDelivery_City_Name("delivery_city_name", "Sharjah");
        preferences.saveBranch_Id("branch_id", 22);
        preferences.saveLocation_Id("location_id", 201);
        preferences.saveZone("zone", "");
        preferences.saveDeliveryStatus("deliverystatus", "HOME DELIVERY");
        // Launching only after all preferences are saved makes the app skip country, login and
        // location screens.
        AppRunner.launch(AppRunner.launcherIntent());
        HomeScreen home = AppRunner.followNextActivity(5000);
        // Gives the home screen time to load its product strips before tests search them.
        AppRunner.settle(500);
        return home;
    }

    @Test
    public void emiInfoShowsThePlansAndItsLinkOpensTheTermsPage() throws Exception {
        openDetailsFromHomeCard("Nova X1 Phone");
        home.findViewById(R.id.emi_info_layout).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        AppRunner.settle(100);
        RecyclerView plans = info.findViewById(R.id.emi_popup_option);
        // The info dialog lists the same three plans as the add popup.
        assertEquals(3, plans.getChildCount());
        List<String> twelveMonths = new ArrayList<>();
        collect(plans.getChildAt(2), twelveMonths);
        // The third row is the 12-month plan.
        assertTrue(twelveMonths.toString(), twelveMonths.contains("12"));

        info.findViewById(R.id.emi_terms).performClick();
        EmiTerms terms = AppRunner.followNextActivity(5000);
        // Robolectric's WebView shadow records the URL the terms page asked to load.
        String url = shadowOf((WebView) terms.findViewById(R.id.emi_web_terms_privacy)).getLastLoadedUrl();
        // The terms URL is built from the server address plus the Qatar shop's path.
        assertEquals(System.getProperty("safari.server") + "qatar/emi-terms-and-conditions-mobile/", url);
        // The test fetches the page itself with OkHttp because Robolectric's WebView does not
        // render pages.
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertTrue(page.body().string().contains("EMI terms and conditions"));
        }
    }

    private void openDetailsFromHomeCard(String product) throws Exception {
        start();
        card(findText(home.getWindow().getDecorView(), product)).performClick();
        waitForDetails(product);
    }

    private void waitForDetails(String product) {
        // The details layout may not exist yet, hence the null check; startsWith allows suffixes
        // such as the package label.
        AppRunner.waitUntil(() -> home.findViewById(R.id.detail_name) != null && text(R.id.detail_name).startsWith(product), 5000);
        // Lets the rest of the page's views be bound after the name appears.
        AppRunner.settle(100);
    }

    /** Places a click & collect order for the demo user through the app's API, as checkout does. */
    private String placeOrder() throws Exception {
        JsonObject item = new JsonObject();
        // One unit of product type 1031 with no package, sent as the app sends cart items.
        item.addProperty("product_type_id", "1031");
        item.addProperty("package_id", "");
        item.addProperty("quantity", 1);
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject cart = new JsonObject();
        cart.addProperty("uid", "101");
        // Branch 1 and location 11 are the Qatar values also used by onServerWishlist.
        cart.addProperty("branch_id", 1);
        cart.addProperty("location_id", 11);
        cart.addProperty("source", "Android");
        cart.add("products_info", items);
        // addCart answers with the new cart's id, which checkout needs as a string.
        Integer cartId = api().addCart(cart).execute().body().getResult().getCartId();
        // The checkout returns the sale order number, used by callers to change or read the order
        // on the server.
        return api().Checkout("101", "", "", null, String.valueOf(cartId), "", 1, "2", "android", "cash", null, null, 59.0, 0.0, "")
                .execute().body().getData().getSaleOrderNo();
    }

    // ---- reading the screen and the server ---------------------------------------------------

    private static ApiInterface api() {
        // Uses the app's own Retrofit client, so requests go to the same server address as the
        // app.
        return RetrofitClient.getClient(RuntimeEnvironment.getApplication()).create(ApiInterface.class);
    }

    /**
     * Linear search of the server cart by product type id; returns the first match, or null if
     * none.
     */
    private static Line serverLine(int typeId) {
        for (Line line : serverLines()) {
            if (line.getProductTypeId().intValue() == typeId) {
                return line;
            }
        }
        return null;
    }

    /** Whether the view shows the stand-in's picture of the product (one plain colour), not the placeholder or error image. */
    private static boolean showsProductPicture(ImageView view, int productId) {
        // The placeholder or error image may not be a BitmapDrawable; any other drawable means the
        // picture has not arrived yet.
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // The served picture for the product is fetched fresh from the server for comparison.
        Request picture = new Request.Builder().url(System.getProperty("safari.server") + "img/product-" + productId + ".png").build();
        try (Response served = new OkHttpClient().newCall(picture).execute()) {
            // Compares the centre pixel of the shown bitmap with the served image's first pixel,
            // which works whatever scaling the view applied.
            return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) == BitmapFactory.decodeStream(served.body().byteStream()).getPixel(0, 0);
        } catch (java.io.IOException e) {
            // Wrapped as an unchecked error so it can escape the waitUntil predicate and fail the
            // test.
            throw new AssertionError(e);
        }
    }

    private static boolean onServerWishlist(String productId) throws Exception {
        // Reads the wishlist flag from the first entry of the product details the server returns
        // for user 101 at location 11.
        return api().getProductDetails(productId, "101", "1", 11).execute().body().getData().get(0).getIsWishlist();
    }

    private String text(int id) {
        // Throws if the view is missing or not a TextView, which fails the test at the lookup.
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        View v = home.findViewById(id);
        // isShown is true only when the view and all its ancestors are visible; a missing view
        // counts as not shown.
        return v != null && v.isShown();
    }

    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // The app uses a custom toast layout, so the message is read from its TextView, not from
        // the toast's text.
        return ((TextView) toast.getView().findViewById(R.id.custom_toast_message)).getText().toString();
    }

    /** The shown TextView under root whose text starts with the given text. */
    private static TextView findText(View root, String start) {
        // Matches are collected depth-first in tree order, and the first one is returned.
        List<View> found = new ArrayList<>();
        find(root, start, found);
        assertTrue("no view shows " + start, !found.isEmpty());
        return (TextView) found.get(0);
    }

    private static void find(View v, String start, List<View> found) {
        // Skips invisible or gone views and their whole subtree, so hidden texts never match.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(start)) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), start, found);
            }
        }
    }

    private static void collect(View v, List<String> texts) {
        // Unlike find, collect keeps texts of hidden views too.
        if (v instanceof TextView) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }

    /** The list card (a RecyclerView's item view) that holds the view. */
    private static View card(View inside) {
        View v = inside;
        // Precondition: inside must lie within a RecyclerView item, since the loop stops only at a
        // RecyclerView parent.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }
}
