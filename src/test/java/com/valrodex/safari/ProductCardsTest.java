/*
 * Drives the cart, wishlist and EMI controls of the home, category, search, deal, brand and
 * notified-category product cards the way a user reaches them, and checks each outcome twice: on
 * screen (the card's quantity, the cart badge, the last toast) and on the server (serverQuantity,
 * serverLines and direct ApiInterface calls). Every test starts in openHome with a running server
 * and the demo user's home screen, and the server handle lets a test change stock, stop the server
 * or restart it mid-flow. Helpers find lists by adapter type and cards by name, scrolling where
 * needed. checkOutElsewhere removes the stored cart so tests can watch a card build a new one.
 * Each asynchronous answer is awaited with AppRunner.waitUntil before anything is asserted.
 */
package com.valrodex.safari;

import static com.valrodex.safari.AppRunner.serverLines;
import static com.valrodex.safari.AppRunner.serverQuantity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.valrodex.safari.Adapter.ProductListAdapter.DealsProductAdapter;
import com.valrodex.safari.Adapter.ProductListAdapter.HomeProductAdapter;
import com.valrodex.safari.Adapter.ProductListAdapter.MultiBrandProductAdapter;
import com.valrodex.safari.Adapter.ProductListAdapter.MyProductAdapter;
import com.valrodex.safari.Adapter.ProductListAdapter.SearchProductAdapter;
import com.valrodex.safari.Adapter.ProductListAdapter.TopBrandProductAdapter;
import com.valrodex.safari.Adapter.TopBrandAdapter;
import com.valrodex.safari.ModelClass.Line;
import com.valrodex.safari.ModelClass.ProductsData;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.Ui.Activity.Home_Screen.HomeScreen;
import com.valrodex.safari.Ui.Activity.Location_Screen.QrLocationScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.ShopServer;

/** The cart, wishlist and EMI jobs on the current product cards, reached as a user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class ProductCardsTest {

    /**
     * Kept from startHost so tests can call setStock on a shop, or stop and restart the server on
     * the same port while the app is open.
     */
    private ShopServer server;
    /**
     * Reassigned by the notification tests to the HomeScreen that followNextActivity returns;
     * badge() reads this field, so after reassignment it reads the newly opened screen.
     */
    private HomeScreen home;

    @Before
    public void openHome() throws Exception {
        // The server is started before the demo user's home screen is opened, so the home screen's
        // first requests find it running.
        server = AppRunner.startHost();
        home = AppRunner.homeAsDemoUser();
    }

    /**
     * The first add creates the cart; a later add of an EMI product has to go through its payment
     * popup and then reuse the same cart id rather than make a new cart.
     */
    @Test
    public void homeCardsCreateTheCartThenUpdateIt() {
        RecyclerView strip = list(home, HomeProductAdapter.class);
        card(strip, "Sunfresh Orange Juice").findViewById(R.id.add_to_cart1).performClick();
        // All three conditions must hold in the same poll: one server line, badge "1" and the add
        // toast. Reading the cart id before then could return a value from before the add was
        // answered.
        AppRunner.waitUntil(() -> serverLines().size() == 1 && "1".equals(badge()) && lastMessageIs(home.getString(R.string.product_ADD_msz)), 5000);
        // Captured after the first add and compared at the end of the test, so a second cart
        // created by the EMI add would make that comparison fail.
        Integer cartId = preferences().getCartId();

        // an EMI product: the payment popup comes first (it opens on paying in full), then its add
        card(strip, "Kitchenette Blender").findViewById(R.id.add_to_cart1).performClick();
        // The popup is taken as the latest alert dialog right after the tap; quantity 0 for 1051
        // then shows that the tap alone sent nothing to the server.
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(popup.isShowing());
        assertEquals(0, serverQuantity(1051));
        popup.findViewById(R.id.popup_add_to_cart).performClick();
        // Waiting for badge "2" as well as the server quantity confirms that both products (orange
        // juice and blender) count as separate lines.
        AppRunner.waitUntil(() -> serverQuantity(1051) == 1 && "2".equals(badge()), 5000);
        assertEquals(1, serverQuantity(2011));
        assertEquals(cartId, preferences().getCartId());
    }

    /**
     * With a cart already open, switching to click and collect in another area must show the
     * clear-cart prompt, and the stored branch must remain unchanged until the user answers.
     */
    @Test
    public void aCartFromAHomeCardMakesABranchChangeAskFirst() {
        card(list(home, HomeProductAdapter.class), "Sunfresh Orange Juice").findViewById(R.id.add_to_cart1).performClick();
        AppRunner.waitUntil(() -> "1".equals(badge()), 5000);
        home.findViewById(R.id.location_change).performClick();
        QrLocationScreen place = AppRunner.followNextActivity(5000);
        place.findViewById(R.id.show_location_layout_qr).performClick();
        place.findViewById(R.id.click_collect_qr).performClick();
        place.findViewById(R.id.search_area_lay_qr).performClick();
        RecyclerView areas = place.findViewById(R.id.recycler_area_qr);
        // The area list fills asynchronously, and findViewHolderForAdapterPosition returns null
        // until row 1 has been laid out, so the test waits for that row before tapping it.
        AppRunner.waitUntil(() -> areas.isShown() && areas.findViewHolderForAdapterPosition(1) != null, 5000);
        areas.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.location_select_ly).performClick();
        place.findViewById(R.id.save_details_qr).performClick();
        // Both checks together prove the save stopped at the prompt: the clear-cart layout is
        // visible, and getBranch_Id still reads 1.
        assertEquals(View.VISIBLE, place.findViewById(R.id.clear_cart_layout_qr).getVisibility());
        assertEquals(1, preferences().getBranch_Id());
    }

    /**
     * Plus from 1 to 2, then minus twice; the second minus removes the line, so the card goes back
     * to Add and the badge hides.
     */
    @Test
    public void homeCardPlusAndMinusDownToRemoval() {
        RecyclerView strip = list(home, HomeProductAdapter.class);
        card(strip, "Sunfresh Orange Juice").findViewById(R.id.add_to_cart1).performClick();
        AppRunner.waitUntil(() -> "1".equals(shownQuantity(strip, "Sunfresh Orange Juice")), 5000);

        card(strip, "Sunfresh Orange Juice").findViewById(R.id.plus_product_item1).performClick();
        AppRunner.waitUntil(() -> "2".equals(shownQuantity(strip, "Sunfresh Orange Juice")), 5000);
        assertEquals(2, serverQuantity(2011));

        card(strip, "Sunfresh Orange Juice").findViewById(R.id.minus_product_item1).performClick();
        AppRunner.waitUntil(() -> "1".equals(shownQuantity(strip, "Sunfresh Orange Juice")), 5000);
        card(strip, "Sunfresh Orange Juice").findViewById(R.id.minus_product_item1).performClick();
        // A null from shownQuantity means the card's plus/minus row is hidden and Add is showing
        // again.
        AppRunner.waitUntil(() -> shownQuantity(strip, "Sunfresh Orange Juice") == null, 5000);
        assertTrue(serverLines().isEmpty());
        // badge() returns "" when the count view is not visible, so this checks that the badge is
        // hidden, not that it shows an empty number.
        assertEquals("", badge());
    }

    /**
     * The blender allows at most 2 in this data; the third plus is refused by the app with the
     * maximum message, and neither the server nor the card changes.
     */
    @Test
    public void homeCardRefusesMoreThanTheMaximum() {
        RecyclerView strip = list(home, HomeProductAdapter.class);
        card(strip, "Kitchenette Blender").findViewById(R.id.add_to_cart1).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.popup_add_to_cart).performClick();
        AppRunner.waitUntil(() -> "1".equals(shownQuantity(strip, "Kitchenette Blender")), 5000);
        card(strip, "Kitchenette Blender").findViewById(R.id.plus_product_item1).performClick();
        AppRunner.waitUntil(() -> "2".equals(shownQuantity(strip, "Kitchenette Blender")), 5000);

        card(strip, "Kitchenette Blender").findViewById(R.id.plus_product_item1).performClick();
        // settle is used instead of waitUntil because the expected outcome is that nothing
        // changes, so there is no condition to wait for.
        AppRunner.settle(300);
        assertEquals(home.getString(R.string.you_have_reached_maximum_quantity), lastMessage());
        assertEquals(2, serverQuantity(1051));
        assertEquals("2", shownQuantity(strip, "Kitchenette Blender"));
    }

    @Test
    public void homeCardShowsTheServersRefusalWhenTheStockRanOut() {
        RecyclerView strip = list(home, HomeProductAdapter.class);
        card(strip, "Kitchenette Blender").findViewById(R.id.add_to_cart1).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.popup_add_to_cart).performClick();
        AppRunner.waitUntil(() -> "1".equals(shownQuantity(strip, "Kitchenette Blender")), 5000);
        // Product 105 in the qatar shop drops to 1 in stock while the card holds 1, so the next
        // plus asks for 2 and the server refuses.
        server.shop("qatar/").setStock(105, 1); // other customers bought the rest meanwhile

        card(strip, "Kitchenette Blender").findViewById(R.id.plus_product_item1).performClick();
        AppRunner.settle(300);
        // This text comes from the server's refusal, not from a string resource; the quantity
        // stays 1 on both sides.
        assertEquals("Only 1 left in stock", lastMessage());
        assertEquals(1, serverQuantity(1051));
        assertEquals("1", shownQuantity(strip, "Kitchenette Blender"));
    }

    /**
     * Adding swaps the heart to its remove form and puts product 201 on the server's wishlist;
     * removing swaps it back and empties the list.
     */
    @Test
    public void homeCardAddsToAndRemovesFromTheWishlist() {
        RecyclerView strip = list(home, HomeProductAdapter.class);
        card(strip, "Sunfresh Orange Juice").findViewById(R.id.favorite_add_lay1).performClick();
        // card() is called inside the poll so each check finds the holder again after the adapter
        // rebinds the card.
        AppRunner.waitUntil(() -> card(strip, "Sunfresh Orange Juice").findViewById(R.id.favorite_remove_lay1).getVisibility() == View.VISIBLE, 5000);
        assertEquals(List.of(201), wishlist());

        card(strip, "Sunfresh Orange Juice").findViewById(R.id.favorite_remove_lay1).performClick();
        AppRunner.waitUntil(() -> card(strip, "Sunfresh Orange Juice").findViewById(R.id.favorite_add_lay1).getVisibility() == View.VISIBLE, 5000);
        assertTrue(wishlist().isEmpty());
    }

    /**
     * The EMI badge on a card opens an information popup whose plan list holds 3 plans; cancel
     * closes it.
     */
    @Test
    public void homeCardShowsTheEmiPlans() {
        RecyclerView strip = list(home, HomeProductAdapter.class);
        card(strip, "Nova X1 Phone").findViewById(R.id.emi_avilable_layout).performClick();
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        // Gives the dialog's posted work time to run before isShowing and the plan count are read.
        AppRunner.settle(200);
        assertTrue(info.isShowing());
        RecyclerView plans = info.findViewById(R.id.emi_popup_option);
        assertEquals(3, plans.getAdapter().getItemCount());
        info.findViewById(R.id.cancel_popup).performClick();
        assertFalse(info.isShowing());
    }

    /**
     * Category listing cards use the ids without the "1" suffix (add_to_cart, plus_product_item);
     * the flow is the same as the home card's, down to removal.
     */
    @Test
    public void categoryListingCardAddsPlusAndMinusDownToRemoval() {
        tapText(home, "Home Appliances");
        RecyclerView listing = waitForList(home, MyProductAdapter.class);
        card(listing, "Kitchenette Kettle").findViewById(R.id.add_to_cart).performClick();
        AppRunner.waitUntil(() -> "1".equals(shownQuantity(listing, "Kitchenette Kettle")), 5000);
        assertEquals(1, serverQuantity(1061));
        assertEquals("1", badge());
        // The first add also stores this cart status string in the preferences.
        assertEquals("Avilable", preferences().getCartStatus());

        card(listing, "Kitchenette Kettle").findViewById(R.id.plus_product_item).performClick();
        AppRunner.waitUntil(() -> "2".equals(shownQuantity(listing, "Kitchenette Kettle")), 5000);
        assertEquals(2, serverQuantity(1061));
        card(listing, "Kitchenette Kettle").findViewById(R.id.minus_product_item).performClick();
        AppRunner.waitUntil(() -> "1".equals(shownQuantity(listing, "Kitchenette Kettle")), 5000);
        card(listing, "Kitchenette Kettle").findViewById(R.id.minus_product_item).performClick();
        AppRunner.waitUntil(() -> shownQuantity(listing, "Kitchenette Kettle") == null, 5000);
        assertTrue(serverLines().isEmpty());
        assertEquals("", badge());
    }

    /**
     * After a request fails on a dropped connection, the card must accept taps again; a card stuck
     * in its progress state would not get to 2.
     */
    @Test
    public void categoryListingCardTakesTapsAgainAfterALostConnection() throws Exception {
        tapText(home, "Home Appliances");
        RecyclerView listing = waitForList(home, MyProductAdapter.class);
        card(listing, "Kitchenette Kettle").findViewById(R.id.add_to_cart).performClick();
        AppRunner.waitUntil(() -> "1".equals(shownQuantity(listing, "Kitchenette Kettle")), 5000);
        // The port is saved so the server restarts at the same address the app's client already
        // uses.
        int port = server.port();
        server.stop();
        card(listing, "Kitchenette Kettle").findViewById(R.id.plus_product_item).performClick();
        // The plus sent while the server is stopped ends in the server-error toast, not a quantity
        // change.
        AppRunner.waitUntil(() -> lastMessageIs(home.getString(R.string.server_error_please_try_again)), 5000);
        server.start(port);

        card(listing, "Kitchenette Kettle").findViewById(R.id.plus_product_item).performClick();
        AppRunner.waitUntil(() -> "2".equals(shownQuantity(listing, "Kitchenette Kettle")), 5000);
        assertEquals(2, serverQuantity(1061));
    }

    @Test
    public void searchResultCardAsksForAnEmiPlanBeforeAdding() {
        home.findViewById(R.id.home_product_search).performClick();
        AppRunner.settle(200);
        ((EditText) home.findViewById(R.id.searchproduct_area)).setText("blender");
        // The suggestion row shows the category as R.string.in plus the category name, so the text
        // the test taps is built the same way.
        String hit = home.getString(R.string.in) + " Electronics";
        AppRunner.waitUntil(() -> hasText(home.findViewById(R.id.recycler_search_category), hit), 5000);
        tapText(home.findViewById(R.id.recycler_search_category), hit);
        RecyclerView results = waitForList(home, SearchProductAdapter.class);

        card(results, "Kitchenette Blender").findViewById(R.id.add_to_cart).performClick();
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        // EMI chosen and Add tapped before the plan list has been laid out: no plan is chosen yet
        popup.findViewById(R.id.rb_when_order).performClick();
        popup.findViewById(R.id.popup_add_to_cart).performClick();
        // With EMI chosen and no plan selected, Add is refused with this message, the popup stays
        // open and nothing reaches the server.
        assertEquals(home.getString(R.string.please_select_any_emi_terms), lastMessage());
        assertTrue(popup.isShowing());
        assertEquals(0, serverQuantity(1051));

        // the plans shown; the second one (6 months) is chosen
        AppRunner.settle(200);
        RecyclerView plans = popup.findViewById(R.id.emi_popup_option);
        // Position 1 is the second plan; the server line checked below records 6 EMI months, which
        // ties that row to the 6-month plan.
        plans.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppRunner.settle(200);
        popup.findViewById(R.id.popup_add_to_cart).performClick();
        AppRunner.waitUntil(() -> "1".equals(shownQuantity(results, "Kitchenette Blender")), 5000);
        assertEquals(Integer.valueOf(6), serverLines().get(0).getEmiMonth());
        AppRunner.waitUntil(() -> "1".equals(badge()), 5000);
    }

    /**
     * The same EMI add is done from two listings, the category listing and a listing opened from a
     * notification, and both lines must carry 6 months.
     */
    @Test
    public void categoryAndNotifiedCategoryListingCardsAddWithTheChosenEmiPlan() {
        tapText(home, "Home Appliances");
        RecyclerView listing = waitForList(home, MyProductAdapter.class);
        addWithSixMonthEmi(card(listing, "Kitchenette Blender"));
        AppRunner.waitUntil(() -> "1".equals(shownQuantity(listing, "Kitchenette Blender")), 5000);
        // a notification about the smartphones category, tapped while the app is in the background
        AppRunner.launch(AppRunner.launcherIntent().putExtra("body_loc_key", "[{\"category_id\":\"111\",\"product_id\":\"0\"}]"));
        // The notification launch opens a new HomeScreen; home is reassigned so that later badge()
        // reads use that screen.
        home = AppRunner.followNextActivity(5000);
        RecyclerView notified = waitForList(home, MultiBrandProductAdapter.class);
        addWithSixMonthEmi(card(notified, "Nova Lite Phone"));
        AppRunner.waitUntil(() -> serverQuantity(1021) == 1, 5000);
        // Each server line is checked, so a missing EMI month on either product fails the test.
        for (Line line : serverLines()) assertEquals(Integer.valueOf(6), line.getEmiMonth());
    }

    /**
     * A deal card's add puts one charger (type 1031) in the cart and updates the home badge.
     */
    @Test
    public void dealCardAddsToTheCart() {
        RecyclerView deals = openDeals();
        card(deals, "Nova Charger").findViewById(R.id.add_to_cart).performClick();
        AppRunner.waitUntil(() -> "1".equals(shownQuantity(deals, "Nova Charger")), 5000);
        assertEquals(1, serverQuantity(1031));
        assertEquals("1", badge());
    }

    /**
     * Stock of product 103 is changed between taps: 0 refuses an add, 1 allows it, a plus to 2 is
     * refused at 1, 5 allows it, 0 refuses even a minus, and 100 allows the minus. After each
     * refusal the card must still accept taps.
     */
    @Test
    public void dealCardShowsTheServersRefusalsAndStaysUsable() {
        RecyclerView deals = openDeals();
        card(deals, "Sunfresh Apple Juice").findViewById(R.id.add_to_cart).performClick();
        AppRunner.waitUntil(() -> "1".equals(shownQuantity(deals, "Sunfresh Apple Juice")), 5000);
        server.shop("qatar/").setStock(103, 0); // other customers bought the rest meanwhile

        card(deals, "Nova Charger").findViewById(R.id.add_to_cart).performClick();
        AppRunner.waitUntil(() -> lastMessageIs("Only 0 left in stock"), 5000);
        server.shop("qatar/").setStock(103, 1);
        card(deals, "Nova Charger").findViewById(R.id.add_to_cart).performClick();
        AppRunner.waitUntil(() -> "1".equals(shownQuantity(deals, "Nova Charger")), 5000);

        card(deals, "Nova Charger").findViewById(R.id.plus_product_item).performClick();
        AppRunner.waitUntil(() -> lastMessageIs("Only 1 left in stock"), 5000);
        server.shop("qatar/").setStock(103, 5);
        card(deals, "Nova Charger").findViewById(R.id.plus_product_item).performClick();
        AppRunner.waitUntil(() -> "2".equals(shownQuantity(deals, "Nova Charger")), 5000);
        assertEquals(2, serverQuantity(1031));
        // The apple juice line (2021) added first stays at 1 through every charger change.
        assertEquals(1, serverQuantity(2021));
        server.shop("qatar/").setStock(103, 0); // sold out meanwhile: the server refuses any change
        card(deals, "Nova Charger").findViewById(R.id.minus_product_item).performClick();
        AppRunner.settle(300);
        // The minus sent at stock 0 was refused, so the server keeps 2.
        assertEquals(2, serverQuantity(1031));
        server.shop("qatar/").setStock(103, 100);
        card(deals, "Nova Charger").findViewById(R.id.minus_product_item).performClick();
        AppRunner.waitUntil(() -> "1".equals(shownQuantity(deals, "Nova Charger")), 5000);
        assertEquals(1, serverQuantity(1031));
    }

    /**
     * Once the stored cart has been checked out on another device, a deal card's add must create a
     * new cart holding only the charger; the orange juice line is gone with the old cart.
     */
    @Test
    public void dealCardRecreatesACartThatWasOrderedElsewhere() throws Exception {
        card(list(home, HomeProductAdapter.class), "Sunfresh Orange Juice").findViewById(R.id.add_to_cart1).performClick();
        AppRunner.waitUntil(() -> "1".equals(badge()), 5000);
        RecyclerView deals = openDeals();
        checkOutElsewhere();

        card(deals, "Nova Charger").findViewById(R.id.add_to_cart).performClick();
        AppRunner.waitUntil(() -> "1".equals(shownQuantity(deals, "Nova Charger")), 5000);
        assertEquals(1, serverQuantity(1031));
        assertEquals(0, serverQuantity(2011));
    }

    /**
     * On deal cards: a stock refusal and an HTTP error inside the EMI popup each show their toast
     * and hide the popup's progress; while the server is failing, wishlist add and remove leave
     * each heart as it was.
     */
    @Test
    public void dealCardsReportRefusalsAndServerErrors() {
        card(list(home, HomeProductAdapter.class), "Sunfresh Orange Juice").findViewById(R.id.add_to_cart1).performClick();
        AppRunner.waitUntil(() -> "1".equals(badge()), 5000);
        RecyclerView deals = openDeals();
        card(deals, "Kitchenette Blender").findViewById(R.id.favorite_add_lay).performClick();
        AppRunner.waitUntil(() -> card(deals, "Kitchenette Blender").findViewById(R.id.favorite_remove_lay).getVisibility() == View.VISIBLE, 5000);

        server.shop("qatar/").setStock(105, 0);
        card(deals, "Kitchenette Blender").findViewById(R.id.add_to_cart).performClick();
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        popup.findViewById(R.id.popup_add_to_cart).performClick();
        AppRunner.waitUntil(() -> lastMessageIs("Only 0 left in stock"), 5000);

        // From here on, requests fail: the popup's Add and both wishlist taps below get errors, as
        // their unchanged hearts and the final message show.
        AppRunner.serverFails();
        popup.findViewById(R.id.popup_add_to_cart).performClick();
        AppRunner.waitUntil(() -> lastMessageIs(home.getString(R.string.something_went_wrong_please_try_again)), 5000);
        // The popup's progress view must be gone after the error, or the popup would stay blocked.
        assertEquals(View.GONE, popup.findViewById(R.id.emi_Progress1).getVisibility());
        popup.findViewById(R.id.cancel_popup).performClick();

        card(deals, "Nova Charger").findViewById(R.id.favorite_add_lay).performClick();
        AppRunner.settle(300);
        assertEquals(View.VISIBLE, card(deals, "Nova Charger").findViewById(R.id.favorite_add_lay).getVisibility());
        card(deals, "Kitchenette Blender").findViewById(R.id.favorite_remove_lay).performClick();
        AppRunner.settle(300);
        assertEquals(View.VISIBLE, card(deals, "Kitchenette Blender").findViewById(R.id.favorite_remove_lay).getVisibility());
        assertEquals(home.getString(R.string.something_went_wrong_please_try_again), lastMessage());
    }

    /**
     * The blender goes into a cart that is then checked out elsewhere; adding orange juice makes a
     * new cart with only the juice, and the blender card goes back to Add.
     */
    @Test
    public void homeCardRecreatesACartThatWasOrderedElsewhere() throws Exception {
        RecyclerView strip = list(home, HomeProductAdapter.class);
        card(strip, "Kitchenette Blender").findViewById(R.id.add_to_cart1).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.popup_add_to_cart).performClick();
        AppRunner.waitUntil(() -> lastMessageIs(home.getString(R.string.product_ADD_msz)), 5000);
        checkOutElsewhere();

        card(strip, "Sunfresh Orange Juice").findViewById(R.id.add_to_cart1).performClick();
        AppRunner.waitUntil(() -> "1".equals(shownQuantity(strip, "Sunfresh Orange Juice")), 5000);
        assertEquals(1, serverQuantity(2011));
        assertEquals(0, serverQuantity(1051));
        assertEquals("1", badge());
        // The blender card no longer shows a quantity, so the strip reflects the new cart, not the
        // one that was ordered elsewhere.
        assertEquals(null, shownQuantity(strip, "Kitchenette Blender"));
    }

    /**
     * As in the home and deal cases, a category listing add after the remote checkout makes a new
     * cart holding only the kettle.
     */
    @Test
    public void categoryListingCardRecreatesACartThatWasOrderedElsewhere() throws Exception {
        card(list(home, HomeProductAdapter.class), "Sunfresh Orange Juice").findViewById(R.id.add_to_cart1).performClick();
        AppRunner.waitUntil(() -> "1".equals(badge()), 5000);
        tapText(home, "Home Appliances");
        RecyclerView listing = waitForList(home, MyProductAdapter.class);
        checkOutElsewhere();

        card(listing, "Kitchenette Kettle").findViewById(R.id.add_to_cart).performClick();
        AppRunner.waitUntil(() -> "1".equals(shownQuantity(listing, "Kitchenette Kettle")), 5000);
        assertEquals(1, serverQuantity(1061));
        assertEquals(0, serverQuantity(2011));
        assertEquals("1", badge());
    }

    /**
     * A search result add after the remote checkout makes a new cart holding only the kettle
     * (1061).
     */
    @Test
    public void searchResultCardRecreatesACartThatWasOrderedElsewhere() throws Exception {
        RecyclerView results = searchKettlesOnceTheCartIsOrderedElsewhere();

        card(results, "Kitchenette Kettle").findViewById(R.id.add_to_cart).performClick();
        AppRunner.waitUntil(() -> "1".equals(shownQuantity(results, "Kitchenette Kettle")), 5000);
        assertEquals(1, serverQuantity(1061));
        assertEquals(0, serverQuantity(2011));
    }

    /** A search result taken down to zero leaves the rest of the cart and the cart's status. */
    @Test
    public void searchResultCardRemovedToZeroKeepsTheRestOfTheCart() {
        // Orange juice (2011) is already in the cart, so removing the kettle leaves one line and
        // the status string stays as it was.
        RecyclerView results = searchKettlesWithJuiceInTheCart();
        card(results, "Kitchenette Kettle").findViewById(R.id.add_to_cart).performClick();
        AppRunner.waitUntil(() -> "1".equals(shownQuantity(results, "Kitchenette Kettle")), 5000);
        card(results, "Kitchenette Kettle").findViewById(R.id.minus_product_item).performClick();
        AppRunner.waitUntil(() -> shownQuantity(results, "Kitchenette Kettle") == null, 5000);
        assertEquals(1, serverQuantity(2011));
        // The status must still read "Available" after the kettle line is removed.
        assertEquals("Available", preferences().getCartStatus());
    }

    /** Adds to the cart, finds "kettle" in Electronics, then the cart is ordered elsewhere: the search results. */
    private RecyclerView searchKettlesOnceTheCartIsOrderedElsewhere() throws Exception {
        // The search is done before the remote checkout, so the results still show the state from
        // before the cart was gone.
        RecyclerView results = searchKettlesWithJuiceInTheCart();
        checkOutElsewhere();
        return results;
    }

    /** Adds orange juice from home, then finds "kettle" in Electronics: the search results. */
    private RecyclerView searchKettlesWithJuiceInTheCart() {
        // Orange juice is added first so that a cart and a stored cart id exist before the search.
        card(list(home, HomeProductAdapter.class), "Sunfresh Orange Juice").findViewById(R.id.add_to_cart1).performClick();
        AppRunner.waitUntil(() -> "1".equals(badge()), 5000);
        home.findViewById(R.id.home_product_search).performClick();
        AppRunner.settle(200);
        ((EditText) home.findViewById(R.id.searchproduct_area)).setText("kettle");
        // As in the EMI search test, the tapped suggestion text is R.string.in followed by the
        // category name.
        String hit = home.getString(R.string.in) + " Electronics";
        AppRunner.waitUntil(() -> hasText(home.findViewById(R.id.recycler_search_category), hit), 5000);
        tapText(home.findViewById(R.id.recycler_search_category), hit);
        // Returns once the results list shows its first cards.
        return waitForList(home, SearchProductAdapter.class);
    }

    @Test
    public void searchResultCardReportsAnHttpErrorWhileRecreatingTheCart() throws Exception {
        RecyclerView results = searchKettlesOnceTheCartIsOrderedElsewhere();

        card(results, "Kitchenette Kettle").findViewById(R.id.add_to_cart).performClick();
        // the update is already sent and refused (cart gone); the new cart it asks for meets an HTTP error
        AppRunner.serverFails();
        AppRunner.waitUntil(() -> lastMessageIs(home.getString(R.string.something_went_wrong_please_try_again)), 5000);
        // After the error the kettle card's progress is gone and it offers Add again, so the user
        // can retry.
        assertEquals(View.GONE, card(results, "Kitchenette Kettle").findViewById(R.id.cart_Progress).getVisibility());
        assertEquals(null, shownQuantity(results, "Kitchenette Kettle"));
    }

    /**
     * The brand listing opened from the brand strip also creates a new cart after the remote
     * checkout.
     */
    @Test
    public void brandListingCardRecreatesACartThatWasOrderedElsewhere() throws Exception {
        card(list(home, HomeProductAdapter.class), "Sunfresh Orange Juice").findViewById(R.id.add_to_cart1).performClick();
        AppRunner.waitUntil(() -> "1".equals(badge()), 5000);
        // The brand strip is found by its adapter type; position 2 is tapped as Sunfresh.
        RecyclerView brands = waitForList(home, TopBrandAdapter.class);
        brands.findViewHolderForAdapterPosition(2).itemView.performClick(); // Sunfresh
        RecyclerView listing = waitForList(home, TopBrandProductAdapter.class);
        checkOutElsewhere();

        card(listing, "Sunfresh Apple Juice").findViewById(R.id.add_to_cart).performClick();
        AppRunner.waitUntil(() -> "1".equals(shownQuantity(listing, "Sunfresh Apple Juice")), 5000);
        assertEquals(1, serverQuantity(2021));
        assertEquals(0, serverQuantity(2011));
        assertEquals("1", badge());
    }

    /**
     * A listing opened from a notification for category 211 creates a new cart after the remote
     * checkout, holding only the apple juice.
     */
    @Test
    public void notifiedCategoryListingCardRecreatesACartThatWasOrderedElsewhere() throws Exception {
        card(list(home, HomeProductAdapter.class), "Sunfresh Orange Juice").findViewById(R.id.add_to_cart1).performClick();
        AppRunner.waitUntil(() -> "1".equals(badge()), 5000);
        // a notification about the juices category, tapped while the app is in the background
        AppRunner.launch(AppRunner.launcherIntent().putExtra("body_loc_key", "[{\"category_id\":\"211\",\"product_id\":\"0\"}]"));
        // The notification opens a new home screen; later badge() calls read this one.
        home = AppRunner.followNextActivity(5000);
        RecyclerView listing = waitForList(home, MultiBrandProductAdapter.class);
        checkOutElsewhere();

        card(listing, "Sunfresh Apple Juice").findViewById(R.id.add_to_cart).performClick();
        AppRunner.waitUntil(() -> "1".equals(shownQuantity(listing, "Sunfresh Apple Juice")), 5000);
        assertEquals(1, serverQuantity(2021));
        assertEquals(0, serverQuantity(2011));
        assertEquals("1", badge());
    }

    /**
     * On both the brand listing and the notified listing, a line taken to zero can be added again
     * and increased, while the orange juice line stays.
     */
    @Test
    public void brandAndNotifiedCategoryCardsAddAgainAfterRemovingToZero() {
        card(list(home, HomeProductAdapter.class), "Sunfresh Orange Juice").findViewById(R.id.add_to_cart1).performClick();
        AppRunner.waitUntil(() -> "1".equals(badge()), 5000);
        waitForList(home, TopBrandAdapter.class).findViewHolderForAdapterPosition(2).itemView.performClick(); // Sunfresh
        RecyclerView brand = waitForList(home, TopBrandProductAdapter.class);
        card(brand, "Sunfresh Apple Juice").findViewById(R.id.add_to_cart).performClick();
        // Badge "2" counts the orange juice and the apple juice as two lines.
        AppRunner.waitUntil(() -> "1".equals(shownQuantity(brand, "Sunfresh Apple Juice")) && "2".equals(badge()), 5000);
        removeAddAgainAndPlus(brand, "Sunfresh Apple Juice", 2021);

        AppRunner.launch(AppRunner.launcherIntent().putExtra("body_loc_key", "[{\"category_id\":\"211\",\"product_id\":\"0\"}]"));
        home = AppRunner.followNextActivity(5000);
        RecyclerView notified = waitForList(home, MultiBrandProductAdapter.class);
        // The earlier step left the apple juice at 2, so one minus first brings it to the single
        // item that removeAddAgainAndPlus expects.
        card(notified, "Sunfresh Apple Juice").findViewById(R.id.minus_product_item).performClick();
        AppRunner.waitUntil(() -> "1".equals(shownQuantity(notified, "Sunfresh Apple Juice")), 5000);
        removeAddAgainAndPlus(notified, "Sunfresh Apple Juice", 2021);
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** The shown RecyclerView whose adapter is of this type. */
    private static RecyclerView list(Activity activity, Class<?> adapterType) {
        // Collects every match in depth-first order from the decor view and returns the first one;
        // fails when none is found.
        List<RecyclerView> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), adapterType, found);
        assertTrue("no list of " + adapterType.getSimpleName(), !found.isEmpty());
        return found.get(0);
    }

    private static void collect(View view, Class<?> adapterType, List<RecyclerView> found) {
        // isInstance is false for a null adapter, so a RecyclerView with no adapter is never
        // collected.
        if (view instanceof RecyclerView && adapterType.isInstance(((RecyclerView) view).getAdapter())) {
            found.add((RecyclerView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), adapterType, found);
        }
    }

    /** Waits until a list of this adapter type shows its first cards, and returns it. */
    /** Opens the Deals tab's "Weekend Deals" and returns its product list. */
    private RecyclerView openDeals() {
        // Opens the Deals tab, waits for "Weekend Deals" inside the nav host fragment, taps it,
        // and returns the deal product list.
        home.findViewById(R.id.navigation_deal).performClick();
        AppRunner.waitUntil(() -> hasText(home.findViewById(R.id.nav_host_fragment), "Weekend Deals"), 5000);
        tapText(home, "Weekend Deals");
        return waitForList(home, DealsProductAdapter.class);
    }

    /**
     * The search is repeated on each poll, clearing the earlier results, so a list that has been
     * replaced is found again. A list only counts once it has at least one child, meaning its
     * cards are laid out.
     */
    private static RecyclerView waitForList(Activity activity, Class<?> adapterType) {
        List<RecyclerView> found = new ArrayList<>();
        AppRunner.waitUntil(() -> {
            found.clear();
            collect(activity.getWindow().getDecorView(), adapterType, found);
            return !found.isEmpty() && found.get(0).getChildCount() > 0;
        }, 5000);
        return found.get(0);
    }

    /** Taps the shown item that carries this text, as a finger on it would (its clickable holder). */
    private static void tapText(Activity activity, String text) {
        tapText(activity.getWindow().getDecorView(), text);
    }

    /**
     * A matched TextView often has no click listener itself, so the loop climbs parents until it
     * reaches one that does, such as a row's holder view.
     */
    private static void tapText(View root, String text) {
        View view = find(root, text);
        assertNotNull("no " + text, view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    private static View find(View view, String text) {
        // Hidden subtrees are skipped, so a hidden copy of the text is never tapped; unlike
        // hasText, the text must match exactly.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The list's card whose texts include one starting with the product's name, scrolled to. */
    private static View card(RecyclerView list, String name) {
        // Running the main looper first applies pending adapter updates before holders are looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder == null) {
                // Positions outside the visible window have no holder, so the list is scrolled
                // there and the looper run before the lookup is tried again.
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                holder = list.findViewHolderForAdapterPosition(i);
            }
            // Matching is by prefix, so "Nova Charger" finds a card titled "Nova Charger 20W".
            if (holder != null && hasText(holder.itemView, name)) return holder.itemView;
        }
        throw new AssertionError("no card for " + name);
    }

    /** Minus on a card holding one of the product (another line stays), add again, then plus. */
    private void removeAddAgainAndPlus(RecyclerView listing, String name, int productTypeId) {
        // Expects the card to hold 1 and the cart to hold one other line: minus brings the badge
        // to "1", then add and plus bring both the server quantity and the badge to 2.
        card(listing, name).findViewById(R.id.minus_product_item).performClick();
        AppRunner.waitUntil(() -> shownQuantity(listing, name) == null, 5000);
        assertEquals("1", badge());
        card(listing, name).findViewById(R.id.add_to_cart).performClick();
        AppRunner.waitUntil(() -> "1".equals(shownQuantity(listing, name)), 5000);
        card(listing, name).findViewById(R.id.plus_product_item).performClick();
        AppRunner.waitUntil(() -> "2".equals(shownQuantity(listing, name)), 5000);
        assertEquals(2, serverQuantity(productTypeId));
        assertEquals("2", badge());
    }

    /** Taps the card's Add, then in its payment popup EMI when ordering, the 6-month plan, and Add. */
    private static void addWithSixMonthEmi(View card) {
        // After choosing EMI when ordering, settle lets the plan list lay out so the holder at
        // position 1 (the 6-month plan) exists before it is tapped.
        card.findViewById(R.id.add_to_cart).performClick();
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        popup.findViewById(R.id.rb_when_order).performClick();
        AppRunner.settle(200);
        ((RecyclerView) popup.findViewById(R.id.emi_popup_option)).findViewHolderForAdapterPosition(1).itemView.performClick();
        AppRunner.settle(200);
        popup.findViewById(R.id.popup_add_to_cart).performClick();
    }

    /** The quantity a card shows beside its plus and minus, or null while it offers Add. */
    private static String shownQuantity(RecyclerView list, String name) {
        // Home cards use the ids with the "1" suffix. When plus_minus_ly1 is missing, the card
        // comes from another adapter and the ids without the suffix are used.
        View card = card(list, name);
        View row = card.findViewById(R.id.plus_minus_ly1);
        TextView quantity = card.findViewById(R.id.quantity_products1);
        if (row == null) {
            row = card.findViewById(R.id.plus_minus_ly);
            quantity = card.findViewById(R.id.quantity_products);
        }
        // The row's visibility decides the result: a visible row returns the number shown, and a
        // hidden row means the card offers Add.
        return row.getVisibility() == View.VISIBLE ? quantity.getText().toString() : null;
    }

    private static boolean hasText(View view, String start) {
        // Prefix match on any TextView in the subtree.
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(start)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (hasText(group.getChildAt(i), start)) return true;
        }
        return false;
    }

    /** The product ids in the stand-in's wishlist for the demo user, as the app's wishlist call reads it. */
    private static List<Integer> wishlist() {
        // Reads the wishlist back through the app's own Retrofit interface. IOException is
        // rethrown as AssertionError so callers need not declare it.
        try {
            List<Integer> ids = new ArrayList<>();
            for (ProductsData product : RetrofitClient.getClient(RuntimeEnvironment.getApplication()).create(ApiInterface.class)
                    .getWishlist("101", "1", 11).execute().body().getData().getProducts()) {
                ids.add(product.getQesProductId());
            }
            return ids;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The same user checks the stored cart out on another device: the server forgets it. */
    private static void checkOutElsewhere() throws java.io.IOException {
        // Checks out the cart whose id is stored in the preferences through the Checkout call and
        // asserts the server accepted it; afterwards the app's stored cart id names an order, no
        // longer an open cart.
        ApiInterface api = RetrofitClient.getClient(RuntimeEnvironment.getApplication()).create(ApiInterface.class);
        assertTrue(api.Checkout("101", "", "", null, String.valueOf(preferences().getCartId()), "", 1, "2", "android", "cash", null, null, 7.5, 0.0, "")
                .execute().body().getStatus());
    }

    private static PreferenceManager preferences() {
        // A new PreferenceManager is built on each call, so every read sees what the app stored
        // last.
        return new PreferenceManager(RuntimeEnvironment.getApplication());
    }

    private String badge() {
        TextView badge = home.findViewById(R.id.cart_count);
        // The badge is read from the field home, so after a notification launch it reflects the
        // newest home screen.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    private static boolean lastMessageIs(String text) {
        // The null check lets polls run before any toast has been shown; otherwise assertNotNull
        // in lastMessage would fail the wait at once.
        return ShadowToast.getLatestToast() != null && text.equals(lastMessage());
    }

    /** The text of the app's last message (its own toast layout). */
    private static String lastMessage() {
        // The app's toasts use their own layout, so the text is read from custom_toast_message in
        // the toast's view, and fails when no toast has been shown.
        Toast toast = ShadowToast.getLatestToast();
        assertNotNull(toast);
        return ((TextView) toast.getView().findViewById(R.id.custom_toast_message)).getText().toString();
    }
}
