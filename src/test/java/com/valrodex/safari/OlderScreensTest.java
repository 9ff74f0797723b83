package com.valrodex.safari;

import static com.valrodex.safari.AppRunner.serverQuantity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.OrderDetail;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.Ui.Activity.All_Category_List.AllCategoryList;
import com.valrodex.safari.Ui.Activity.Check_Out.CheckOut;
import com.valrodex.safari.Ui.Activity.Confirm_Order.ConfirmOrder;
import com.valrodex.safari.Ui.Activity.Home_Screen.HomeScreen;
import com.valrodex.safari.Ui.Activity.Load_Fragment.LoadMyFragment;
import com.valrodex.safari.Ui.Activity.Order_FinishActivity.OrderFinishActivity;
import com.valrodex.safari.Ui.Activity.Product.ProductListingActivity;
import com.valrodex.safari.Ui.Activity.Product_details.ProductDetailsPage;
import com.valrodex.safari.Ui.Activity.Search_product.SearchProduct;
import com.valrodex.safari.Ui.Activity.Shpping_Method.Shipping_Method;
import com.valrodex.safari.Ui.Activity.SummeryDetails.SummeryDetails;
import com.valrodex.safari.Ui.Fragment.ui.Childfragment.ChildFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Arrays;

/**
 * The older version's activities, which nothing in the current app starts: each is started
 * directly, as the host may (they are in the manifest), against the stand-in, and shows its data.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    private Application app;

    /** The demo user has started the app, in Qatar with home delivery to Al Sadd. */
    @Before
    public void signedInWithAZone() throws Exception {
        AppRunner.startHost();
        AppRunner.homeAsDemoUser();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void catalogScreensShowTheirLists() {
        Constants.AllCategory_ID = "0";
        Activity categories = start(AllCategoryList.class);
        waitForTexts(categories, "Electronics", "Phones", "Home Appliances");
        // Left by the older home's Juices carousel item: 211 names no main category, so the first is chosen.
        Constants.AllCategory_ID = "211";
        waitForTexts(start(AllCategoryList.class), "Electronics", "Phones", "Home Appliances");

        Activity listing = startPhonesListing();
        waitForTexts(listing, "Smartphones", "Accessories", "Nova X1 Phone");
        // Applying the filter lists the products again in the older ChildFragment, whose cards
        // open the older details page, whose "all" opens the specifications.
        applyFilter(listing);
        waitForTexts(listing, "Nova X1 Phone", "Nova Lite Phone");
        tapRowWith(listing.findViewById(R.id.sub_category_product_recycler_view_list), "Nova X1 Phone");
        Activity details = AppRunner.followNextActivity(5000);
        assertTrue(details instanceof ProductDetailsPage);
        waitForTexts(details, "Nova X1 Phone");
        details.findViewById(R.id.product_detail_all).performClick();
        Activity summary = AppRunner.followNextActivity(5000);
        assertTrue(summary instanceof SummeryDetails);
        waitForTexts(summary, "Display");

        // A home banner of the older version opens its categories' products.
        Constants.Id_array.clear();
        Constants.Id_array.add(211);
        Activity banner = AppRunner.launch(new Intent(app, LoadMyFragment.class).putExtra("FRAGMENT_TYPE", "MULTI_CATEGORY"));
        waitForTexts(banner, "Sunfresh Orange Juice 1L", "Sunfresh Apple Juice 1L");

        Activity search = start(SearchProduct.class);
        ((EditText) search.findViewById(R.id.searchproduct_area)).setText("nova");
        waitForTexts(search, "Nova X1 Phone", "Nova Charger 20W");
    }

    @Test
    public void detailsAndCheckoutScreensPlaceTheOrderWithTheChosenSlot() throws IOException {
        Activity details = AppRunner.launch(new Intent(app, ProductDetailsPage.class).putExtra("PRODUCT_ID", "103"));
        waitForTexts(details, "Nova Charger 20W");
        details.findViewById(R.id.detail_add_to_cart).performClick();
        AppRunner.waitUntil(() -> details.findViewById(R.id.detail_plus_minus_ly).isShown(), 5000);
        // Its cart button opens the home screen's cart tab.
        details.findViewById(R.id.detail_cart_count_ly).performClick();
        Activity home = AppRunner.followNextActivity(5000);
        assertTrue(home instanceof HomeScreen);
        waitForTexts(home, "Nova Charger 20W", "Continue to Shipment");

        // Express Delivery (15.00 QR) is chosen first; its afternoon slot is picked.
        Activity shipping = start(Shipping_Method.class);
        waitForTexts(shipping, "Shipment 1 of 1", "Nova Charger 20W", "Express Delivery");
        tapRowWith(shipping.findViewById(R.id.dm_time_slot_recycler), "04:00 PM - 08:00 PM");
        AppRunner.settle(300); // the slot list rebinds, recording the slot
        shipping.findViewById(R.id.shipment_checkout).performClick();
        Activity checkout = AppRunner.followNextActivity(5000);
        assertTrue(checkout instanceof CheckOut);

        // An address added through the checkout's form is listed, chosen and confirmed.
        checkout.findViewById(R.id.address_add_btn).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        ((RadioButton) form.findViewById(R.id.type_home)).setChecked(true);
        ((EditText) form.findViewById(R.id.name)).setText("Demo Home");
        ((EditText) form.findViewById(R.id.building_no)).setText("12");
        ((EditText) form.findViewById(R.id.street)).setText("340");
        ((EditText) form.findViewById(R.id.phone)).setText("55501234");
        form.findViewById(R.id.adding_address).performClick();
        waitForTexts(checkout, "Demo Home");

        RecyclerView addresses = checkout.findViewById(R.id.list_address_recycler);
        addresses.getChildAt(0).findViewById(R.id.addr_layout).performClick();
        ((RadioButton) checkout.findViewById(R.id.rb_cash_on_delivery)).setChecked(true);
        checkout.findViewById(R.id.checkout_btn).performClick();
        Activity confirm = AppRunner.followNextActivity(5000);
        assertTrue(confirm instanceof ConfirmOrder);
        waitForTexts(confirm, "Demo Home", "Cash on delivery", "04:00 PM - 08:00 PM", "15.00", "Place Order");
        confirm.findViewById(R.id.place_order).performClick();
        assertTrue(AppRunner.followNextActivity(5000) instanceof OrderFinishActivity);
        assertFalse(confirm.findViewById(R.id.place_order).isEnabled());
        OrderDetail order = RetrofitClient.getClient(app).create(ApiInterface.class).getOrderHistory("101").execute()
                .body().getData().getOrderDetails().get(0);
        assertEquals("04:00 PM - 08:00 PM", order.getDeliveryTime());
        assertEquals(59.00 + 15.00, order.getTotal(), 0.001);
    }

    @Test
    public void listTapsOpenTheirScreensOverTheOlderScreens() {
        // A child category opens its products over the categories, and Back returns to them.
        Constants.AllCategory_ID = "0";
        Activity categories = start(AllCategoryList.class);
        waitForTexts(categories, "Show all Phones");
        tapRowWith(categories.findViewById(R.id.child_category_recycler_view_list), "Smartphones");
        waitForTexts(categories, "Nova Lite Phone");
        categories.onBackPressed();
        AppRunner.waitUntil(() -> !AppRunner.visibleTexts(categories).contains("Nova Lite Phone"), 5000);
        tapRowWith(categories.findViewById(R.id.topbrand_category_recycler_view_list), "Kitchenette");
        waitForTexts(categories, "Kitchenette Kettle");

        // A product card or a search suggestion opens the product's details over the list.
        Constants.MainCategory_ID = "11";
        Constants.ChildAvilable = true;
        Constants.MyitemClickPosition = 111;
        Activity listing = start(ProductListingActivity.class);
        waitForTexts(listing, "Nova X1 Phone");
        tapRowWith(listing.findViewById(R.id.sub_category_product_recycler_view_list), "Nova X1 Phone");
        waitForTexts(listing, "Product details", "Add to cart");
        Constants.Id_array.clear();
        Constants.Id_array.add(211);
        Activity banner = AppRunner.launch(new Intent(app, LoadMyFragment.class).putExtra("FRAGMENT_TYPE", "MULTI_CATEGORY"));
        waitForTexts(banner, "Sunfresh Apple Juice 1L");
        tapRowWith(banner.findViewById(R.id.multi_brand_product_recycler_view_list), "Sunfresh Apple Juice 1L");
        waitForTexts(banner, "Product details", "Add to cart");
        Activity search = start(SearchProduct.class);
        ((EditText) search.findViewById(R.id.searchproduct_area)).setText("nova");
        waitForTexts(search, "Nova Charger 20W");
        tapRowWith(search.findViewById(R.id.recycler_search_product_name), "Nova Charger 20W");
        waitForTexts(search, "Product details", "Add to cart");
    }

    @Test
    public void searchResultsCartButtonOpensTheCart() {
        Activity search = start(SearchProduct.class);
        EditText field = search.findViewById(R.id.searchproduct_area);
        field.setText("nova");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForTexts(search, "Nova X1 Phone", "Sort & filter");
        View cart = search.findViewById(R.id.search_cart_count_ly);
        assertTrue(cart.isShown());
        cart.performClick();
        Activity home = AppRunner.followNextActivity(5000);
        assertTrue(home instanceof HomeScreen);
        waitForTexts(home, home.getString(R.string.cart_empty));
    }

    /** The results search answered with an HTTP error (404, no body): the spinner goes. */
    @Test
    public void searchResultsServerErrorEndsTheSpinner() {
        Activity search = start(SearchProduct.class);
        AppRunner.serverFails();
        EditText field = search.findViewById(R.id.searchproduct_area);
        field.setText("nova");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRunner.settle(500);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The filter opened before any results hides types and brands; opened on results, it shows them. */
    @Test
    public void searchFilterShowsTypesAndBrandsOnceTheResultsHaveThem() {
        Constants.filterproductTypes = null;
        Constants.filterbrands = null;
        Activity search = start(SearchProduct.class);
        search.findViewById(R.id.sort_ly).performClick();
        assertFalse(search.findViewById(R.id.producttype_lay_btn).isShown());
        EditText field = search.findViewById(R.id.searchproduct_area);
        field.setText("nova");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRunner.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000);
        search.findViewById(R.id.sort_ly).performClick();
        assertTrue(search.findViewById(R.id.producttype_lay_btn).isShown());
        assertTrue(search.findViewById(R.id.brand_lay_btn).isShown());
    }

    @Test
    public void olderListAddPlusAndMinusCountOnFromTheLastAnswer() {
        Activity listing = startPhonesListing();
        waitForTexts(listing, "Nova Lite Phone");
        applyFilter(listing);
        waitForTexts(listing, "Nova Lite Phone");

        // Each tap sends one more (or one less) than the quantity the last answer left.
        tapOnRow(listing, "Nova Lite Phone", R.id.add_to_cart);
        tapOnRow(listing, "Nova Lite Phone", R.id.plus_product);
        tapOnRow(listing, "Nova Lite Phone", R.id.plus_product);
        assertEquals(3, serverQuantity(1021));
        tapOnRow(listing, "Nova Lite Phone", R.id.minus_product);
        tapOnRow(listing, "Nova Lite Phone", R.id.minus_product);
        tapOnRow(listing, "Nova Lite Phone", R.id.minus_product);
        assertEquals(0, serverQuantity(1021));
        View row = rowWith(listing.findViewById(R.id.sub_category_product_recycler_view_list), "Nova Lite Phone");
        assertTrue(row.findViewById(R.id.add_to_cart).isShown());
    }

    /** Starts the listing as a tap on the Phones category leaves it: its children in the strip, Smartphones chosen. */
    private Activity startPhonesListing() {
        Constants.MainCategory_ID = "11";
        Constants.ChildAvilable = true;
        Constants.MyitemClickPosition = 111;
        Constants.ApiMainCategory_ID = "11";
        Constants.ApiSubCategory_ID = "111";
        return start(ProductListingActivity.class);
    }

    /** Applies the listing's filter, which lists the products again in the older ChildFragment. */
    private static void applyFilter(Activity listing) {
        listing.findViewById(R.id.filter_apply).performClick();
        AppRunner.waitUntil(() -> ((AppCompatActivity) listing).getSupportFragmentManager()
                .findFragmentById(R.id.frame_Sub_cat_product) instanceof ChildFragment, 5000);
    }

    /** Taps a control of the row that shows the text and waits for the row's spinner to go. */
    private static void tapOnRow(Activity screen, String text, int control) {
        View row = rowWith(screen.findViewById(R.id.sub_category_product_recycler_view_list), text);
        row.findViewById(control).performClick();
        AppRunner.waitUntil(() -> !row.findViewById(R.id.cart_Progress).isShown(), 5000);
    }

    private static View rowWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Taps the list's row that shows the text, as a user picks a card. */
    private static void tapRowWith(RecyclerView list, String text) {
        rowWith(list, text).performClick();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private Activity start(Class<? extends Activity> screen) {
        return AppRunner.launch(new Intent(app, screen));
    }

    /** Waits until each text shows on the screen, maybe within a longer one (a name with its code). */
    private static void waitForTexts(Activity screen, String... texts) {
        try {
            AppRunner.waitUntil(() -> Arrays.stream(texts).allMatch(text -> AppRunner.visibleTexts(screen).stream().anyMatch(shown -> shown.contains(text))), 5000);
        } catch (AssertionError e) {
            throw new AssertionError(screen.getClass().getSimpleName() + " shows " + AppRunner.visibleTexts(screen), e);
        }
    }
}
