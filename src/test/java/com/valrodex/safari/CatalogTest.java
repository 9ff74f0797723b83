/*
 * Drives the shopping app's browsing screens end to end under Robolectric. Before each test a
 * local shop server is started; the test then opens the home screen as the signed-in demo user,
 * taps through rows, tabs, listings and search, and asserts on the texts and product cards that
 * the views then show. Helper methods walk the view tree to collect visible texts, click the
 * nearest clickable ancestor of a label, and map each card's texts onto the known product names,
 * so assertions read as product lists in screen order. Failures are provoked through
 * AppRunner.serverFails or by changing the "safari.server" system property and setting
 * Constants.retrofit to null. AppRunner's waitUntil and settle give the asynchronous replies and
 * layout time to land before each check.
 */
package com.valrodex.safari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.firebase.messaging.RemoteMessage;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.Ui.Activity.Home_Screen.HomeScreen;
import com.valrodex.safari.Ui.Fragment.ui.LoadFragment.MultiCategory.MultiCategoryFragment;
import com.valrodex.safari.Ui.Fragment.ui.LoadFragment.TopBrand.TopBrandedFragment;
import com.valrodex.safari.Ui.Fragment.ui.ProductDetailPage.ProductDetailPageFragment;
import com.valrodex.safari.Ui.Fragment.ui.SearchProduct.SearchListFragment;
import com.valrodex.safari.Ui.Fragment.ui.SearchProduct.SearchProductFragment;
import com.valrodex.safari.service.MyFirebaseMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.ShopServer;

/**
 * Home, categories, category listing, brand/deal/multi-category listings and
 * search, each reached from HomeScreen as a logged-in Qatar user with a delivery zone chosen,
 * against the backend stand-in (six products per page). The window is tall, so that a listing
 * lays out all its cards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CatalogTest {

    /** The stand-in's products (stubs/src/main/resources/backend/store.json). */
    private static final List<String> PRODUCTS = Arrays.asList("Nova X1 Phone", "Nova Lite Phone", "Nova Charger 20W",
            "Phone Case", "Kitchenette Blender", "Kitchenette Kettle", "Sunfresh Orange Juice 1L", "Sunfresh Apple Juice 1L",
            "Spring Water 500ml", "Crispy Salted Chips");

    /**
     * Kept so that a test can add products to the shop's catalog before the app first asks for
     * them, as the paging test does.
     */
    private ShopServer server;
    /**
     * Reassigned whenever a test relaunches or restores the screen, so the helpers always search
     * the activity that is currently shown.
     */
    private HomeScreen home;

    /**
     * Runs before each test, so the server is up before any screen is opened.
     */
    @Before
    public void startHost() throws Exception {
        server = AppRunner.startHost();
    }

    /** The app started by the stand-in's demo user, logged in with a home-delivery zone chosen. */
    private void openHome() {
        home = AppRunner.homeAsDemoUser();
        // Waiting for this home row title means home's data has arrived and is bound before the
        // test reads any row.
        waitForText("Best Sellers");
    }

    @Test
    public void homePageShowsItsRowsAndOpensProductsAndListings() {
        openHome();
        // containsAll ignores order and extra texts, so only the presence of each label is checked
        // here.
        List<String> texts = AppRunner.visibleTexts(home);
        assertTrue(texts.containsAll(Arrays.asList("Home Delivery", "38 , Al Sadd", "Best Sellers", "Nova X1 Phone",
                "Top Categories", "Offers", "Shop by Category", "Electronics", "Phones", "Home Appliances", "Top brands")));
        // The checks below rely on fixed row positions: 0 is the slider, 3 the box slider, 4 the
        // offers and 5 the category cards. The tall window lays out every row, so getChildAt finds
        // them all.
        RecyclerView rows = home.findViewById(R.id.home_recycler_layout);
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.sliderView).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(3).findViewById(R.id.boxSlider).getVisibility());
        // The home brand strip holds exactly four brands.
        assertEquals(4, ((RecyclerView) home.findViewById(R.id.branded_recyclerview)).getAdapter().getItemCount());

        // The first banner names category 111 (Smartphones): its listing opens over home.
        rows.getChildAt(0).findViewById(R.id.main_slider_image).performClick();
        // waitForText matches by prefix, so a card that appends its package size to the name still
        // matches.
        waitForText("Nova Lite Phone");
        // Back pops the listing, and settle lets the pop and the redraw finish before home's rows
        // are clicked again.
        home.onBackPressed();
        AppRunner.settle(200);

        // The first "Offers" tile names product 103: its details page opens.
        ((RecyclerView) rows.getChildAt(4).findViewById(R.id.home_item_recycler_layout)).getChildAt(0).performClick();
        // top() is the last fragment the manager lists, which is the screen that was added most
        // recently.
        AppRunner.waitUntil(() -> top() instanceof ProductDetailPageFragment, 5000);
        // Constants.Product_ID is static and is set by the tile, so this shows that the tapped
        // tile recorded id 103.
        assertEquals("103", Constants.Product_ID);
        home.onBackPressed();
        AppRunner.settle(200);

        // A sub-category tile of the Electronics card opens Home Appliances under Electronics.
        RecyclerView cards = rows.getChildAt(5).findViewById(R.id.home_item_recycler_layout);
        ((RecyclerView) cards.getChildAt(0).findViewById(R.id.sub_grid_categ_recycle)).getChildAt(1).performClick();
        waitForText("Kitchenette Kettle");
        // products() keeps screen order, so this also checks the listing's order.
        assertEquals(Arrays.asList("Kitchenette Blender", "Kitchenette Kettle"), products(R.id.sub_category_product_recycler_view_list));
    }

    @Test
    public void categoriesTabOpensListingsFromBannerSubCategoryAndBrand() {
        openHome();
        home.findViewById(R.id.navigation_category).performClick();
        waitForText("Smartphones");
        assertTrue(AppRunner.visibleTexts(home).containsAll(Arrays.asList("Electronics", "Grocery", "Phones",
                "Show all Phones", "Smartphones", "Accessories", "Home Appliances", "Nova", "Kitchenette")));

        // tap() finds the exact label and clicks its nearest ancestor that has a click listener,
        // because the label itself often has none.
        tap("Grocery");
        waitForText("Juices");
        assertTrue(AppRunner.visibleTexts(home).containsAll(Arrays.asList("Beverages", "Water", "Snacks", "Sunfresh", "Crispy")));
        tap("Snacks");
        waitForText("Chips");
        // "Show all Snacks" opens the listing for the whole Snacks category rather than for one
        // child.
        tap("Show all Snacks");
        waitForText("Crispy Salted Chips");
        home.onBackPressed();
        AppRunner.settle(200);

        home.findViewById(R.id.cat_banner1).performClick();
        waitForText("Spring Water 500ml");
        // Only the count is checked, because the banner's listing may order its four products in
        // any way.
        assertEquals(4, products(R.id.sub_category_product_recycler_view_list).size());
        home.onBackPressed();
        AppRunner.settle(200);

        tap("Sunfresh");
        waitForText("Sunfresh Apple Juice 1L");
        assertEquals(Arrays.asList("Sunfresh Orange Juice 1L", "Sunfresh Apple Juice 1L", "Spring Water 500ml"),
                products(R.id.top_brand_product_recycler_view_list));
    }

    /** An HTTP error (404, no body) on the categories gives a message; a reply after leaving the tab is dropped. */
    @Test
    public void categoriesTabReportsAServerErrorAndDropsALateReply() {
        // The order of these steps matters. Opening categories and at once switching to deals
        // leaves a categories request whose reply arrives after the tab is gone; the 1000 ms
        // settle lets that reply land.
        openHome();
        home.findViewById(R.id.navigation_category).performClick();
        home.findViewById(R.id.navigation_deal).performClick();
        AppRunner.settle(1000);
        // Only after the late reply is handled is the server made to fail, so the next categories
        // request gets the error.
        AppRunner.serverFails();
        home.findViewById(R.id.navigation_category).performClick();
        // getLatestToast stays null until a toast is shown, so this waits for the error message.
        AppRunner.waitUntil(() -> ShadowToast.getLatestToast() != null, 5000);
        // The toast uses a custom layout, so its message is read from the custom_toast_message
        // view instead of the toast's own text.
        assertEquals(home.getString(R.string.something_went_wrong_please_try_again),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_message)).getText().toString());
    }

    @Test
    public void categoryListingPagesSortsAndFilters() {
        openHome();
        home.findViewById(R.id.navigation_category).performClick();
        waitForText("Smartphones");
        tap("Smartphones");
        waitForText("Nova Lite Phone");
        // The chip row of Phones, with the tapped child chosen.
        assertEquals(2, ((RecyclerView) home.findViewById(R.id.sub_childcategory_recycler_list)).getAdapter().getItemCount());

        tap("Accessories");
        waitForText("Phone Case");
        assertEquals(Arrays.asList("Nova Charger 20W", "Phone Case"), products(R.id.sub_category_product_recycler_view_list));

        // sort_ly opens the sort and filter panel and sort_lay_btn shows the sort options.
        // Checking price_lh and applying asks for the list again, sorted by price from low to
        // high.
        home.findViewById(R.id.sort_ly).performClick();
        home.findViewById(R.id.sort_lay_btn).performClick();
        ((RadioButton) home.findViewById(R.id.price_lh)).setChecked(true);
        home.findViewById(R.id.filter_apply).performClick();
        // Before sorting, the charger came first. Sorted from low to high, Phone Case comes first,
        // so the case is the cheaper of the two.
        AppRunner.waitUntil(() -> products(R.id.sub_category_product_recycler_view_list).equals(
                Arrays.asList("Phone Case", "Nova Charger 20W")), 5000);

        home.findViewById(R.id.sort_ly).performClick();
        home.findViewById(R.id.producttype_lay_btn).performClick();
        AppRunner.settle(100);
        // "Imported" is a product type option. Once it is applied, only Phone Case remains of the
        // two accessories.
        tap("Imported");
        home.findViewById(R.id.filter_apply).performClick();
        AppRunner.waitUntil(() -> products(R.id.sub_category_product_recycler_view_list).equals(
                Arrays.asList("Phone Case")), 5000);
    }

    /** A short window and 14 phones: each scroll down near the end of the grid asks for the next page. */
    @Test
    @Config(qualifiers = "h400dp")
    public void categoryListingPagesOnAsItIsScrolled() {
        // With the two existing smartphones and copies of product 102 under ids 1103 to 1114
        // (twelve copies), there are 14 phones. At six per page they arrive as pages of 6, 6 and
        // 2, so the grid must ask twice more.
        List<String> phones = new ArrayList<>(Arrays.asList("Nova X1 Phone", "Nova Lite Phone"));
        for (int i = 3; i <= 14; i++) {
            server.shop("qatar/").copyProduct(102, 1100 + i, "Phone No " + i);
            phones.add("Phone No " + i);
        }
        openHome();
        home.findViewById(R.id.navigation_category).performClick();
        waitForText("Smartphones");
        tap("Smartphones");
        waitForText("Nova Lite Phone");
        RecyclerView grid = home.findViewById(R.id.sub_category_product_recycler_view_list);
        List<String> seen = new ArrayList<>();
        // The loop runs at most 20 rounds of 300 px and stops early once every name has been seen.
        // Texts are collected before each scroll because rows that scroll off are recycled.
        for (int i = 0; i < 20 && !seen.containsAll(phones); i++) {
            for (int c = 0; c < grid.getChildCount(); c++) texts(grid.getChildAt(c), seen);
            grid.scrollBy(0, 300);
            AppRunner.settle(100);
        }
        // Seeing every phone proves that the second and third pages were fetched and shown.
        assertTrue(seen.containsAll(phones));
    }

    @Test
    public void brandListingFromHomeSortsByName() {
        openHome();
        ((RecyclerView) home.findViewById(R.id.branded_recyclerview)).getChildAt(0).performClick();
        waitForText("Phone Case");
        assertEquals(Arrays.asList("Nova X1 Phone", "Nova Lite Phone", "Nova Charger 20W", "Phone Case"),
                products(R.id.top_brand_product_recycler_view_list));
        // frag_sort_ly is the brand listing's own sort control, not the category listing's
        // sort_ly.
        home.findViewById(R.id.frag_sort_ly).performClick();
        home.findViewById(R.id.sort_lay_btn).performClick();
        ((RadioButton) home.findViewById(R.id.name_az)).setChecked(true);
        home.findViewById(R.id.filter_apply).performClick();
        // Sorted from A to Z by character order, "Nova C…" comes before "Nova L…", which comes
        // before "Nova X…", and "Phone Case" comes last.
        AppRunner.waitUntil(() -> products(R.id.top_brand_product_recycler_view_list).equals(
                Arrays.asList("Nova Charger 20W", "Nova Lite Phone", "Nova X1 Phone", "Phone Case")), 5000);
    }

    @Test
    public void dealShowsItsCategoryChipsAndProducts() {
        openHome();
        home.findViewById(R.id.navigation_deal).performClick();
        waitForText("Weekend Deals");
        tap("Weekend Deals");
        waitForText("Kitchenette Blender");
        assertTrue(AppRunner.visibleTexts(home).containsAll(Arrays.asList("All", "Electronics", "Grocery")));
        assertEquals(4, products(R.id.deals_product_recycler_view_list).size());
        // The Grocery chip narrows the deal to its one grocery product.
        tap("Grocery");
        AppRunner.waitUntil(() -> products(R.id.deals_product_recycler_view_list).equals(
                Arrays.asList("Sunfresh Apple Juice 1L")), 5000);

        // The system recreates the screen (a rotation): the deals that the restored tab asked for
        // come after it was left and are dropped; the deal opens again with its chips.
        home = AppRunner.restore(home);
        // The settle lets the replies that the restored tab asked for arrive after it was left,
        // before the deal is opened again.
        AppRunner.settle(300);
        home.findViewById(R.id.navigation_deal).performClick();
        waitForText("Weekend Deals");
        tap("Weekend Deals");
        waitForText("Kitchenette Blender");
        List<String> chips = new ArrayList<>();
        // texts() gathers the chip strip's visible texts in layout order, so the exact equality
        // also proves that no chip is repeated after recreation.
        texts(home.findViewById(R.id.deals_category_recycler), chips);
        assertEquals(Arrays.asList("All", "Electronics", "Grocery"), chips);
    }

    /** The banner's listing answers after the app was left and its state saved: it still opens. */
    @Test
    public void categoryListingAnsweredAfterTheAppWasLeftStillOpens() {
        openHome();
        home.findViewById(R.id.navigation_category).performClick();
        waitForText("Smartphones");
        home.findViewById(R.id.cat_banner1).performClick();
        // Executing the pending transaction adds the listing before its state is saved, so the
        // reply arrives after the save while the request is still in flight.
        home.getSupportFragmentManager().executePendingTransactions();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(home, new Bundle());
        waitForText("Nova X1 Phone");
    }

    /** Screens left before their request fails (no server listens) drop the late failure. */
    @Test
    public void screensLeftBeforeTheirRequestFailsDropTheFailure() {
        openHome();
        // Points later requests at a loopback address where they fail. Constants.retrofit is set
        // to null together with the change.
        System.setProperty("safari.server", "http://127.0.0.1:1/");
        Constants.retrofit = null;
        FragmentManager screens = home.getSupportFragmentManager();
        // A brand's listing, taken away as another listing replaces it.
        ((RecyclerView) home.findViewById(R.id.branded_recyclerview)).getChildAt(0).performClick();
        screens.executePendingTransactions();
        // commitNow removes the listing at once, before its failing request returns.
        screens.beginTransaction().remove(fragment(TopBrandedFragment.class)).commitNow();
        // The settle lets each failure arrive after its screen is gone. The test passes as long as
        // nothing throws.
        AppRunner.settle(500);

        home.findViewById(R.id.navigation_deal).performClick();
        screens.executePendingTransactions();
        // Switching to the profile tab leaves the deal tab while its request is still pending.
        home.findViewById(R.id.navigation_profile).performClick();
        screens.executePendingTransactions();
        AppRunner.settle(500);

        home.findViewById(R.id.order_history).performClick();
        screens.executePendingTransactions();
        // The order history is popped immediately, so its request fails only after the screen is
        // gone.
        screens.popBackStackImmediate();
        AppRunner.settle(500);
    }

    @Test
    public void notificationCategoryOpensTheMultiCategoryListing() {
        openHome();
        Bundle data = new Bundle();
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.title", "Grocery week");
        data.putString("gcm.n.body", "Fresh offers");
        // The JSON array names category 2 with product 0. The notification built from this payload
        // opens the multi-category listing.
        data.putString("gcm.n.body_loc_key", "[{\"category_id\":\"2\",\"product_id\":\"0\"}]");
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage(data));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Launches the intent saved in the first posted notification's content PendingIntent, as a
        // tap on the notification would.
        home = AppRunner.launch(shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent());
        waitForText("Crispy Salted Chips");
        assertNotNull(fragment(MultiCategoryFragment.class));
        // The listing shows four products for the category.
        assertEquals(4, products(R.id.multi_brand_product_recycler_view_list).size());
    }

    /** A short window, so that the hits list scrolls and its bottom asks for the next page. */
    @Test
    @Config(qualifiers = "h400dp")
    public void searchShowsHitsWithPagingOpensDetailsAndCategoryResults() {
        openHome();
        home.findViewById(R.id.home_product_search).performClick();
        AppRunner.settle(200);
        EditText field = home.findViewById(R.id.searchproduct_area);
        // A keyword typed just before the search is left brings no hits into the next search.
        field.setText("Kitchenette");
        // The keyword is typed and the search is left at once. On reopening, the static results
        // adapter must be empty, with no hits carried over.
        home.onBackPressed();
        AppRunner.settle(200);
        home.findViewById(R.id.home_product_search).performClick();
        AppRunner.settle(800);
        assertEquals(0, SearchListFragment.searchproductListAdapter.getItemCount());
        field = home.findViewById(R.id.searchproduct_area);
        field.setText("No");
        AppRunner.settle(500);
        assertTrue(!AppRunner.visibleTexts(home).contains("in Electronics"));
        field.setText("Nova");
        // "in Electronics" is the category suggestion shown for the keyword.
        waitForText("in Electronics");
        assertTrue(AppRunner.visibleTexts(home).containsAll(Arrays.asList("Nova X1 Phone", "QR 1299.00", "Phone Case")));

        // The bottom of the hits asks for page 1, which is empty: the four hits stay.
        SearchListFragment search = fragment(SearchListFragment.class);
        NestedScrollView scroll = home.findViewById(R.id.mScrollView);
        // A next page that fails ends its spinner; the keyword searched again pages on.
        String working = System.getProperty("safari.server");
        AppRunner.serverFails();
        // The greatest scroll offset is the content height minus the viewport height. For example,
        // 1000 px of content in a 400 px view scrolls to 600, which is the bottom of the list.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        AppRunner.settle(300);
        assertTrue(!home.findViewById(R.id.searchloadmore_progress).isShown());
        System.setProperty("safari.server", working);
        // The property is restored and Constants.retrofit set to null again before the keyword is
        // searched once more.
        Constants.retrofit = null;
        field.setText("Nova");
        AppRunner.settle(800);
        // Scrolling to the top first makes the next scroll to the bottom a fresh change, so the
        // bottom is reached again.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        AppRunner.settle(300);
        // MyPageCount reads 1 after the first next-page request.
        assertEquals(Integer.valueOf(1), search.MyPageCount);
        // Page 1 is empty, so the four earlier hits stay.
        assertEquals(4, ((RecyclerView) home.findViewById(R.id.recycler_search_product_name)).getAdapter().getItemCount());
        // After the empty page, the bottom asks for no more.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        AppRunner.settle(300);
        // The count is still 1, so no request was made after the empty page.
        assertEquals(Integer.valueOf(1), search.MyPageCount);

        tap("Nova Lite Phone");
        AppRunner.waitUntil(() -> top() instanceof ProductDetailPageFragment, 5000);
        // The search hit for Nova Lite Phone opens product 102.
        assertEquals("102", Constants.Product_ID);
        home.onBackPressed();
        AppRunner.settle(200);

        tap("in Electronics");
        AppRunner.waitUntil(() -> top() instanceof SearchProductFragment, 5000);
        SearchProductFragment results = (SearchProductFragment) top();
        RecyclerView grid = results.getView().findViewById(R.id.recycler_search_category_product);
        AppRunner.waitUntil(() -> grid.getAdapter().getItemCount() == 4, 5000);

        results.getView().findViewById(R.id.sort_ly).performClick();
        results.getView().findViewById(R.id.sort_lay_btn).performClick();
        ((RadioButton) results.getView().findViewById(R.id.price_lh)).setChecked(true);
        results.getView().findViewById(R.id.producttype_lay_btn).performClick();
        AppRunner.settle(100);
        tap("Imported");
        results.getView().findViewById(R.id.filter_apply).performClick();
        // Price low-to-high with Imported leaves two results, with Phone Case the cheaper one
        // first.
        AppRunner.waitUntil(() -> grid.getAdapter().getItemCount() == 2
                && products(results.getView(), R.id.recycler_search_category_product).get(0).equals("Phone Case"), 5000);

        // Results answered with an HTTP error end the spinner.
        AppRunner.serverFails();
        results.getView().findViewById(R.id.sort_ly).performClick();
        results.getView().findViewById(R.id.filter_apply).performClick();
        AppRunner.settle(500);
        // getLatestDialog is the loading spinner, and it must have been dismissed after the error
        // reply.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    private Fragment top() {
        List<Fragment> all = home.getSupportFragmentManager().getFragments();
        // Throws IndexOutOfBoundsException when no fragment is added. Child fragment managers are
        // not searched.
        return all.get(all.size() - 1);
    }

    /**
     * Returns the first fragment of the given type in the manager's order, or null when none is
     * added.
     */
    private <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    private void waitForText(String text) {
        // Matches by prefix and waits up to 8 seconds; the short settle afterwards lets the rest
        // of the screen bind.
        AppRunner.waitUntil(() -> AppRunner.visibleTexts(home).stream().anyMatch(t -> t.startsWith(text)), 8000);
        AppRunner.settle(100);
    }

    /** Clicks the shown view with this text, or its nearest ancestor that takes clicks. */
    private void tap(String text) {
        // Searches the whole window from the decor view, so a label inside a dialog's own window
        // is not found.
        View view = find(home.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        // Climbs until a view with a click listener is reached, because labels inside cards
        // usually have none.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppRunner.settle(100);
    }

    private static View find(View view, String text) {
        // Skips GONE and INVISIBLE subtrees, so labels on hidden screens underneath are ignored.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The text must match exactly; contentEquals compares the CharSequence without converting
        // it to a String.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Children are searched from last to first, so the view drawn on top, such as a
            // fragment added over home, is found first.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private List<String> products(int listId) {
        return products(home.getWindow().getDecorView(), listId);
    }

    /** The product names a card list shows, in order (a card may add its package to the name). */
    private static List<String> products(View root, int listId) {
        // findViewById returns the first view with this id in the tree.
        RecyclerView list = root.findViewById(listId);
        List<String> names = new ArrayList<>();
        // Only laid-out children are read, which is why a listing needs the tall window to show
        // all its cards.
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            texts(list.getChildAt(i), texts);
            for (String text : texts) {
                // Takes the first known name that the text starts with. For example, a card
                // reading "Spring Water 500ml" plus a package note still yields that name; after
                // the break each card adds at most one name.
                String name = PRODUCTS.stream().filter(text::startsWith).findFirst().orElse(null);
                if (name != null) {
                    names.add(name);
                    break;
                }
            }
        }
        return names;
    }

    private static void texts(View view, List<String> out) {
        // Skips subtrees that are not VISIBLE, and adds texts in pre-order and child order, so the
        // output follows layout order.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
