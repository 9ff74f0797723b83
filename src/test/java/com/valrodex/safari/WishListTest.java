package com.valrodex.safari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrodex.safari.Adapter.ProductListAdapter.HomeProductAdapter;
import com.valrodex.safari.Adapter.ProductListAdapter.MultiBrandProductAdapter;
import com.valrodex.safari.Adapter.ProductListAdapter.TopBrandProductAdapter;
import com.valrodex.safari.Adapter.ProductListAdapter.WishListProductAdapter;
import com.valrodex.safari.Adapter.TopBrandAdapter;
import com.valrodex.safari.Json.SummeryJson;
import com.valrodex.safari.ModelClass.Line;
import com.valrodex.safari.ModelClass.ProductsData;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.Ui.Activity.Home_Screen.HomeScreen;
import com.valrodex.safari.Ui.Fragment.ui.HomeScreen.Cart.CartFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The wish list from Profile (its products, add to cart, remove, its cart button), and adding to
 * the cart from the brand listing and from the multi-category listing a notification opens.
 */
@RunWith(RobolectricTestRunner.class)
public class WishListTest {

    /**
     * Matched by prefix in card, so a product whose shown name has extra text appended still
     * matches.
     */
    private static final String JUICE = "Sunfresh Orange Juice 1L";
    private static final String APPLE_JUICE = "Sunfresh Apple Juice 1L";

    @Test
    public void wishListShowsTheProductsHeartedOnHome() throws Exception {
        AppRunner.startHost();
        HomeScreen home = AppRunner.homeAsDemoUser();
        // heartOnHome waits for exactly one wished product, so it expects the wish list to start
        // empty.
        heartOnHome(home, JUICE);
        RecyclerView list = openWishList(home);
        // Only the one hearted product may be listed.
        assertEquals(1, list.getAdapter().getItemCount());
        assertNotNull(card(list, JUICE, R.id.product_name));
        // no discount: no old price
        assertTrue(!card(list, JUICE, R.id.product_name).findViewById(R.id.old_product_price).isShown());
    }

    @Test
    public void addToCartFromTheWishList() throws Exception {
        AppRunner.startHost();
        HomeScreen home = AppRunner.homeAsDemoUser();
        heartOnHome(home, JUICE);
        RecyclerView list = openWishList(home);
        card(list, JUICE, R.id.product_name).findViewById(R.id.add_to_cart).performClick();
        AppRunner.waitUntil(() -> cartOnServer().size() == 1, 5000);
        assertEquals(2011, (int) cartOnServer().get(0).getProductTypeId());
        AppRunner.waitUntil(() -> card(list, JUICE, R.id.product_name).findViewById(R.id.plus_minus_ly).isShown(), 3000);
        assertEquals("1", text(card(list, JUICE, R.id.product_name), R.id.quantity_products));
        // The wish-list screen's own cart counter must follow the added line as well as the card's
        // quantity.
        assertEquals("1", text(home.getWindow().getDecorView(), R.id.wish_list_cart_count));
        // the delivery check that follows the change was answered
        AppRunner.waitUntil(() -> ((WishListProductAdapter) list.getAdapter()).status, 3000);
        // Back on Home, the bottom navigation's badge follows the cart again.
        home.navigation.setSelectedItemId(R.id.navigation_home);
        AppRunner.waitUntil(() -> "1".equals(text(home.navigation, R.id.cart_count)), 5000);
    }

    @Test
    public void addAnEmiProductPaidByCardFromTheWishList() throws Exception {
        AppRunner.startHost();
        HomeScreen home = AppRunner.homeAsDemoUser();
        heartOnHome(home, JUICE);
        // Added through the API rather than by a heart tap, because heartOnHome's wait for exactly
        // one wished product would not hold for a second one.
        api().addWishlist("101", "102").execute(); // Nova Lite Phone, which has EMI
        RecyclerView list = openWishList(home);
        // The card path adds to the stored cart: the juice makes one.
        card(list, JUICE, R.id.product_name).findViewById(R.id.add_to_cart).performClick();
        // Also waits for the adapter's delivery check to finish, so the phone's tap does not start
        // while the juice's change is still being handled.
        AppRunner.waitUntil(() -> cartOnServer().size() == 1 && ((WishListProductAdapter) list.getAdapter()).status, 5000);
        // Six months, by card.
        card(list, "Nova Lite Phone", R.id.product_name).findViewById(R.id.add_to_cart).performClick();
        // The phone's add-to-cart opens a popup for payment options instead of adding at once; the
        // latest dialog is that popup.
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.rb_when_order).performClick();
        // Lets the click's queued UI work run before the option list is read.
        AppRunner.settle(100);
        ((RecyclerView) popup.findViewById(R.id.emi_popup_option)).getChildAt(1).performClick();
        AppRunner.settle(100);
        popup.findViewById(R.id.popup_add_to_cart).performClick();
        AppRunner.waitUntil(() -> cartOnServer().size() == 2, 5000);
        // The phone's line is picked out by its product type id, and its EMI month count must
        // match the six-month option chosen.
        assertEquals(6, cartOnServer().stream().filter(line -> line.getProductTypeId() == 1021).findFirst().get().getEmiMonth().intValue());
    }

    @Test
    public void removingTheLastWishedProductShowsTheEmptyWishList() throws Exception {
        AppRunner.startHost();
        HomeScreen home = AppRunner.homeAsDemoUser();
        heartOnHome(home, JUICE);
        RecyclerView list = openWishList(home);
        card(list, JUICE, R.id.product_name).findViewById(R.id.favorite_delete_lay).performClick();
        // Both the backend and the adapter must be empty before the empty-state view is checked.
        AppRunner.waitUntil(() -> wishedOnServer().isEmpty() && list.getAdapter().getItemCount() == 0, 5000);
        AppRunner.settle(100);
        assertTrue(home.findViewById(R.id.wish_list_no_product).isShown());
    }

    @Test
    public void removingTwoWishedProductsBeforeEitherReplyRemovesBoth() throws Exception {
        AppRunner.startHost();
        HomeScreen home = AppRunner.homeAsDemoUser();
        heartOnHome(home, JUICE);
        api().addWishlist("101", "202").execute(); // Sunfresh Apple Juice 1L
        RecyclerView list = openWishList(home);
        // The second row must be laid out too, since its delete is tapped after the first row's
        // without the looper running between them.
        AppRunner.waitUntil(() -> list.getAdapter().getItemCount() == 2 && childAt(list, 1) != null, 5000);
        // Both rows' deletes are tapped before the app handles either reply; the first row's comes first.
        childAt(list, 0).findViewById(R.id.favorite_delete_lay).performClick();
        // Waiting on the backend alone keeps the app's reply to the first delete queued while the
        // second row is tapped.
        waitOnServer(() -> wishedOnServer().size() == 1);
        childAt(list, 1).findViewById(R.id.favorite_delete_lay).performClick();
        waitOnServer(() -> wishedOnServer().isEmpty());
        // Here the queued replies get handled, and the list must end with no rows.
        AppRunner.waitUntil(() -> list.getAdapter().getItemCount() == 0, 5000);
    }

    @Test
    public void wishListCartButtonOpensTheCartTab() throws Exception {
        AppRunner.startHost();
        HomeScreen home = AppRunner.homeAsDemoUser();
        heartOnHome(home, JUICE);
        openWishList(home);
        // The cart counter's layout on the wish-list screen is the button under test.
        home.findViewById(R.id.wish_list_cart_count_ly).performClick();
        AppRunner.settle(300);
        assertEquals(R.id.navigation_cart, home.navigation.getSelectedItemId());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment) instanceof CartFragment);
    }

    @Test
    public void wishListReportsAServerError() throws Exception {
        AppRunner.startHost();
        HomeScreen home = AppRunner.homeAsDemoUser();
        home.navigation.setSelectedItemId(R.id.navigation_profile);
        AppRunner.settle(200);
        // Set after the Profile tab has opened, so only the wish-list request meets the failure.
        AppRunner.serverFails();
        home.findViewById(R.id.wishlist).performClick();
        // The app shows a custom toast layout, so the message is read from its own text view
        // rather than from the toast's default text.
        AppRunner.waitUntil(() -> ShadowToast.getLatestToast() != null && "Something went wrong. Please try again"
                .equals(text(ShadowToast.getLatestToast().getView(), R.id.custom_toast_message)), 5000);
    }

    @Test
    public void brandListingCardAddsToTheCart() throws Exception {
        AppRunner.startHost();
        HomeScreen home = AppRunner.homeAsDemoUser();
        // Waits until at least three brand rows are laid out; position 2 is the brand whose
        // products are then listed.
        AppRunner.waitUntil(() -> childAt(shownList(home, TopBrandAdapter.class), 2) != null, 5000);
        childAt(shownList(home, TopBrandAdapter.class), 2).performClick(); // Sunfresh
        AppRunner.waitUntil(() -> card(shownList(home, TopBrandProductAdapter.class), APPLE_JUICE, R.id.product_name) != null, 5000);
        RecyclerView list = shownList(home, TopBrandProductAdapter.class);
        card(list, APPLE_JUICE, R.id.product_name).findViewById(R.id.add_to_cart).performClick();
        AppRunner.waitUntil(() -> cartOnServer().size() == 1, 5000);
        assertEquals(2021, (int) cartOnServer().get(0).getProductTypeId());
        AppRunner.waitUntil(() -> card(list, APPLE_JUICE, R.id.product_name).findViewById(R.id.plus_minus_ly).isShown(), 3000);
        assertEquals("1", text(card(list, APPLE_JUICE, R.id.product_name), R.id.quantity_products));
        // Besides the card's quantity, the bottom navigation's badge must show the new count.
        assertBadge(home, "1");
    }

    @Test
    public void notifiedCategoryListingCardAddsToTheCart() throws Exception {
        AppRunner.startHost();
        AppRunner.homeAsDemoUser();
        // A notification about the juices category, tapped while the app is in the background:
        // its data arrive as the launcher activity's extras.
        Intent tapped = AppRunner.launcherIntent().putExtra("body_loc_key", "[{\"category_id\":\"211\",\"product_id\":\"0\"}]");
        AppRunner.launch(tapped);
        // The launch is followed to the next activity, which must be Home showing the
        // multi-category listing.
        HomeScreen home = AppRunner.followNextActivity(5000);
        AppRunner.waitUntil(() -> card(shownList(home, MultiBrandProductAdapter.class), APPLE_JUICE, R.id.product_name) != null, 5000);
        RecyclerView list = shownList(home, MultiBrandProductAdapter.class);
        card(list, APPLE_JUICE, R.id.product_name).findViewById(R.id.add_to_cart).performClick();
        AppRunner.waitUntil(() -> cartOnServer().size() == 1, 5000);
        assertEquals(2021, (int) cartOnServer().get(0).getProductTypeId());
        AppRunner.waitUntil(() -> card(list, APPLE_JUICE, R.id.product_name).findViewById(R.id.plus_minus_ly).isShown(), 3000);
        assertEquals("1", text(card(list, APPLE_JUICE, R.id.product_name), R.id.quantity_products));
        assertBadge(home, "1");
    }

    /** The cart badge on the bottom navigation's cart item. */
    private static void assertBadge(HomeScreen home, String count) {
        // The badge must be both visible and show the expected count.
        TextView badge = home.navigation.findViewById(R.id.cart_count);
        assertTrue(badge.isShown());
        assertEquals(count, badge.getText().toString());
    }

    // ---- steps a user takes ----

    /** Taps the heart on the home strip's card of that product. */
    private static void heartOnHome(HomeScreen home, String name) {
        // Waits for the Home strip's card, whose name view uses a different id from the other
        // lists' cards.
        AppRunner.waitUntil(() -> card(shownList(home, HomeProductAdapter.class), name, R.id.product_name1) != null, 5000);
        card(shownList(home, HomeProductAdapter.class), name, R.id.product_name1).findViewById(R.id.favorite_add_lay1).performClick();
        // Confirms the heart reached the backend before the test goes on.
        AppRunner.waitUntil(() -> wishedOnServer().size() == 1, 5000);
    }

    /** Profile tab, then My wish list; returns its list once it shows. */
    private static RecyclerView openWishList(HomeScreen home) {
        // The Profile tab holds the wish-list entry, so it is selected and given time to show
        // before the tap.
        home.navigation.setSelectedItemId(R.id.navigation_profile);
        AppRunner.settle(200);
        home.findViewById(R.id.wishlist).performClick();
        // Returns only once the first row is laid out, so callers can look up cards straight away.
        AppRunner.waitUntil(() -> childAt(shownList(home, WishListProductAdapter.class), 0) != null, 5000);
        return shownList(home, WishListProductAdapter.class);
    }

    // ---- the stand-in's state, read through the app's own API ----

    private static List<ProductsData> wishedOnServer() {
        try {
            // A missing product list is turned into an empty one, so callers can call size or
            // isEmpty without a null check.
            List<ProductsData> products = api().getWishlist("101", "1", 11).execute().body().getData().getProducts();
            return products == null ? new ArrayList<>() : products;
        } catch (IOException e) {
            // Rethrown unchecked so the method can be called inside BooleanSupplier lambdas, which
            // cannot throw IOException.
            throw new IllegalStateException(e);
        }
    }

    private static List<Line> cartOnServer() {
        // The cart summary is requested for the same user as the wish list, on branch 1.
        SummeryJson request = new SummeryJson();
        request.setUid(101);
        request.setBranch_id(1);
        try {
            List<Line> lines = api().getSummery(request).execute().body().getResult().getLines();
            // A null line list is treated as an empty cart.
            return lines == null ? new ArrayList<>() : lines;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits on the stand-in without running the main looper, so the app's replies stay queued. */
    private static void waitOnServer(BooleanSupplier condition) throws InterruptedException {
        // The wait has a five-second deadline; going past it fails the test with "timed out".
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        // An extra pause once the condition holds gives the HTTP reply time to be posted to the
        // app's queue before the next tap.
        Thread.sleep(300); // the reply reaches the app's queue
    }

    private static ApiInterface api() {
        return RetrofitClient.getClient(RuntimeEnvironment.getApplication()).create(ApiInterface.class);
    }

    // ---- views ----

    /** The shown list whose adapter is of the given type, or null. */
    private static RecyclerView shownList(Activity activity, Class<?> adapterType) {
        // Searches from the window's decor view, so lists in any shown fragment are found.
        return find(activity.getWindow().getDecorView(), adapterType);
    }

    private static RecyclerView find(View view, Class<?> adapterType) {
        // A view that is not VISIBLE skips its whole subtree, so a list in a hidden screen is
        // never returned.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof RecyclerView && adapterType.isInstance(((RecyclerView) view).getAdapter())) {
            return (RecyclerView) view;
        }
        // Depth-first search: the first matching list in child order wins.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = find(group.getChildAt(i), adapterType);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View childAt(RecyclerView list, int position) {
        if (list == null) {
            return null;
        }
        // Returns null when that position has no laid-out holder, so callers can poll until rows
        // appear.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The laid-out card whose name view shows that name (a package product adds its package), or null. */
    private static View card(RecyclerView list, String name, int nameId) {
        if (list == null) {
            return null;
        }
        // Only children that are currently attached are searched, so a card scrolled out of view
        // is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            String shown = text(child, nameId);
            if (shown != null && shown.startsWith(name)) {
                return child;
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        // A root without that id gives null rather than an exception, letting card skip rows of
        // other layouts.
        TextView view = root.findViewById(id);
        return view == null ? null : view.getText().toString();
    }
}
