/*
 * Shows the signed-in user's shopping cart and leads on to shipping or checkout. On a fresh view
 * it clears the user's local cart and shipment rows, reads delivery mode, currency, country and
 * minimum order amounts from preferences, binds the views and the checkout button, then asks the
 * server for a cart summary. The summary callback does one of three things: it marks the cart
 * empty, deletes a server cart that has no lines, or fetches the full cart lines. The lines
 * callback rebuilds the local SQLite cart rows, shows the total against the delivery mode's
 * minimum and binds the lines to the list. Cart lines and totals are shared through static fields
 * on Constants, and the progress bar shown before the summary call is hidden on every ending path
 * of either callback.
 */
package com.valrodex.safari.Ui.Fragment.ui.HomeScreen.Cart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrodex.safari.Adapter.MyCartAdapter;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.Json.DeleteCartjson;
import com.valrodex.safari.Json.SummeryJson;
import com.valrodex.safari.Json.ViewCartjson;
import com.valrodex.safari.ModelClass.Cart;
import com.valrodex.safari.ModelClass.DeleteCartResponce;
import com.valrodex.safari.ModelClass.ProductPackaging;
import com.valrodex.safari.ModelClass.SummeryResponce;
import com.valrodex.safari.ModelClass.SummeryResult;
import com.valrodex.safari.ModelClass.ViewCartResponce;
import com.valrodex.safari.ModelClass.ViewResult;
import com.valrodex.safari.R;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.StaticItems.ShowCustom;
import com.valrodex.safari.Ui.Fragment.ui.CheckOut.CheckOutFragment;
import com.valrodex.safari.Ui.Fragment.ui.ShippingMethod.ShippingMethodFragment;
import com.valrodex.safari.sqlite.CartDatabaseHandler;
import com.valrodex.safari.sqlite.DatabaseHandler;

import java.text.DecimalFormat;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CartFragment extends Fragment {

    /**
     * Cached so onCreateView inflates the layout only once per fragment instance and returns the
     * same view on later calls.
     */
    public View rootView = null;
    public PreferenceManager preferences;
    public DatabaseHandler sq_db;
    public CartDatabaseHandler Cart_sq_db;
    /**
     * deliveryMode is compared with "HOME DELIVERY"; any other value takes the click-and-collect
     * path.
     */
    public String deliveryMode, MyCurrency, ItemCount;
    public String message;
    public Integer country_id;
    /**
     * These views are static and are assigned in initViews, so they refer to whatever views were
     * last looked up by any instance.
     */
    public static LinearLayout bottom_cart_ly;
    public DecimalFormat df = new DecimalFormat("0.00");
    public Fragment fragment = null;
    public static TextView grandtotal_txt, cart_checkout, min_amount;
    public static MyCartAdapter myCartAdapter;
    public TextView uae_vat_cart;
    public static LinearLayout no_cart_items;
    public static RecyclerView cart_recycler;
    /**
     * Minimums are whole numbers, compared in SetCartAmount against a double cart total.
     */
    public int MinHomeDeliveryAmount = 0, MinClickAndCollectAmount = 0;
    /**
     * status holds the summary result flag and status2 the view-cart result flag; both are unboxed
     * when tested, so a null from the server would throw.
     */
    public Boolean status = false, status1 = false, status2 = false;
    public DeleteCartjson deletecartjson = new DeleteCartjson();
    public ViewCartjson viewcartjson = new ViewCartjson();
    public SummeryJson summeryJson = new SummeryJson();
    public SummeryResponce Summeryresponce;
    public SummeryResult summeryresult;
    public ViewCartResponce ViewCartresponce;
    public ViewResult viewresult;
    /**
     * Replaced first by the summary's carts and then by the view-cart carts; only the first
     * element is ever read.
     */
    public List<Cart> carts = null;

    public CartFragment() {
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_cart, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setup runs only on a fresh creation; with a non-null saved state the whole block is
        // skipped.
        if (savedInstanceState == null) {
            preferences = new PreferenceManager(getContext());
            sq_db = new DatabaseHandler(getContext());
            Cart_sq_db = new CartDatabaseHandler(getContext());
            // The user's local cart rows and shipment id are wiped before each load, so
            // getCartProductList rebuilds them from the server lines.
            Cart_sq_db.deleteCart(String.valueOf(preferences.getUserId()));
            sq_db.deleteShipmentID(String.valueOf(preferences.getUserId()));
            deliveryMode = preferences.getDeliveryStatus();
            MyCurrency = preferences.getCurrency();
            country_id = preferences.getCountry_code();
            MinHomeDeliveryAmount = preferences.getMin_Home_Amount();
            MinClickAndCollectAmount = preferences.getMin_Click_Amount();
            initViews();
            clickEvents();
            // The request is asynchronous, so the button label and VAT visibility below are set
            // before any response arrives.
            getCartSummary();
            if (deliveryMode.equals("HOME DELIVERY")) {
                cart_checkout.setText(getString(R.string.continue_to_shipment));
            } else {
                cart_checkout.setText(getString(R.string.check_out));
            }

            // country_id is unboxed here, so a null would throw NullPointerException. Country 1
            // hides the VAT note but keeps its space, 2 shows it, and any other value leaves the
            // layout default.
            if (country_id == 1) {
                uae_vat_cart.setVisibility(View.INVISIBLE);
            } else if (country_id == 2) {
                uae_vat_cart.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initViews() {
        // Views are found through the activity rather than rootView, so they must already be in
        // the activity's view hierarchy when this runs.
        cart_recycler = getActivity().findViewById(R.id.cart_recycler);
        cart_checkout = getActivity().findViewById(R.id.cart_checkout);
        no_cart_items = getActivity().findViewById(R.id.no_cart_items);
        grandtotal_txt = getActivity().findViewById(R.id.grandtotal_txt);
        bottom_cart_ly = getActivity().findViewById(R.id.bottom_cart_ly);
        // The bottom bar stays hidden until the summary confirms the cart has lines.
        bottom_cart_ly.setVisibility(View.GONE);
        min_amount = getActivity().findViewById(R.id.min_amount_text);
        uae_vat_cart = getActivity().findViewById(R.id.uae_vat_cart);
        sq_db = new DatabaseHandler(getContext());
        preferences = new PreferenceManager(getContext());
    }

    private void clickEvents() {
        cart_checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the shared ActiveCart flag is false, only a message is shown and no
                // navigation happens.
                if (Constants.ActiveCart == false) {
                    ShowCustom.showMessage(getContext(), getString(R.string.some_products_currently_not_available));
                } else {
                    if (deliveryMode.equals("HOME DELIVERY")) {
                        fragment = new ShippingMethodFragment();
                    } else {
                        fragment = new CheckOutFragment();
                    }
                    // Home delivery goes to shipping method selection first; other modes go
                    // straight to checkout.
                    loadFragment(fragment);
                }
            }
        });
    }

    private void loadFragment(Fragment fragment) {
        // Assumes the context is a FragmentActivity; otherwise the cast throws ClassCastException.
        FragmentManager fragmentManager = ((FragmentActivity) getContext()).getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Added on top of the host container rather than replacing it, and put on the back stack,
        // so Back pops the new fragment and shows the cart again.
        transaction.add(R.id.nav_host_fragment, fragment, "SubFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void getCartSummary() {
        ShowCustom.showProgressBar(getContext());
        // The summary request carries the user id and branch id.
        summeryJson.setUid(preferences.getUserId());
        summeryJson.setBranch_id(preferences.getBranch_Id());
        ApiInterface apiService = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
        apiService.getSummery(summeryJson).enqueue(new Callback<SummeryResponce>() {
            @Override
            public void onResponse(@NonNull Call<SummeryResponce> call, @NonNull Response<SummeryResponce> response) {
                Summeryresponce = response.body();
                // Retrofit gives a null body for error responses as well as empty ones, so both
                // show the generic error and end the load.
                if (Summeryresponce == null) {
                    ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                    ShowCustom.hideProgressBar(getContext());
                    return;
                }
                summeryresult = Summeryresponce.getResult();
                status = summeryresult.getStatus();
                // A false status means the user has no cart: preferences are set to Empty with
                // cart id 0 and the empty-cart view is shown.
                if (!status) {
                    ShowCustom.hideProgressBar(getContext());
                    preferences.saveCartStatus("cartstatus", "Empty");
                    preferences.saveCartId("cart_id", 0);
                    no_cart_items.setVisibility(View.VISIBLE);
                    bottom_cart_ly.setVisibility(View.GONE);
                } else {
                    carts = summeryresult.getCart();
                    Constants.lines = summeryresult.getLines();
                    // Lines exist: the first cart's id and total are saved, and the progress bar
                    // stays up for getCartProductList to hide. carts.get(0) needs at least one
                    // cart whenever status is true; an empty list throws
                    // IndexOutOfBoundsException.
                    if (Constants.lines.size() > 0) {
                        preferences.saveCartStatus("cartstatus", "Avilable");
                        Integer cart_order_id = carts.get(0).getId();
                        preferences.saveCartId("cart_id", cart_order_id);
                        no_cart_items.setVisibility(View.GONE);
                        bottom_cart_ly.setVisibility(View.VISIBLE);
                        Constants.totalcartAmount = carts.get(0).getAmountTotal();
                        getCartProductList();
                    } else {
                        // A cart with no lines is deleted on the server, using the id saved just
                        // above.
                        ShowCustom.hideProgressBar(getContext());
                        Integer cart_order_id = carts.get(0).getId();
                        preferences.saveCartId("cart_id", cart_order_id);
                        deletecartjson.setUid(preferences.getUserId());
                        deletecartjson.setCart_id(preferences.getCartId());
                        ApiInterface apiService = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
                        apiService.deleteCart(deletecartjson).enqueue(new Callback<DeleteCartResponce>() {
                            @Override
                            public void onResponse(@NonNull Call<DeleteCartResponce> call, @NonNull Response<DeleteCartResponce> response) {
                                // Any server response resets the stored status to Empty and the id
                                // to 0; a failed call leaves the cart id saved above in
                                // preferences.
                                preferences.saveCartStatus("cartstatus", "Empty");
                                preferences.saveCartId("cart_id", 0);
                            }

                            @Override
                            public void onFailure(@NonNull Call<DeleteCartResponce> call, @NonNull Throwable t) {
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<SummeryResponce> call, @NonNull Throwable t) {
                ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                ShowCustom.hideProgressBar(getContext());
            }
        });
    }

    private void getCartProductList() {
        // The request uses the cart id that the summary callback saved.
        viewcartjson.setuid(preferences.getUserId());
        viewcartjson.setBranch_id(preferences.getBranch_Id());
        viewcartjson.setLocation_id(preferences.getLocation_Id());
        viewcartjson.setcart_id(preferences.getCartId());
        ApiInterface apiService = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
        apiService.getCart(viewcartjson).enqueue(new Callback<ViewCartResponce>() {
            @Override
            public void onResponse(@NonNull Call<ViewCartResponce> call, @NonNull Response<ViewCartResponce> response) {
                ViewCartresponce = response.body();
                if (ViewCartresponce == null) {
                    ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                    ShowCustom.hideProgressBar(getContext());
                    return;
                }
                viewresult = ViewCartresponce.getResult();
                status2 = viewresult.getStatus();
                if (status2) {
                    carts = viewresult.getCart();
                    Constants.lines = viewresult.getLines();
                    // The reference id is taken from the first cart's name.
                    preferences.saveReferanceID("referance_id", carts.get(0).getName());
                    for (int i = 0; i < Constants.lines.size(); i++) {
                        String product_line_id = String.valueOf(Constants.lines.get(i).getId());
                        String product_id = Constants.lines.get(i).getProductTypeId().toString();
                        String Product_variable;
                        // The local row key is the first packaging's id, or the product type id
                        // when there is no packaging. For example, type 12 with packaging 5 gives
                        // (12, 5), and type 12 without packaging gives (12, 12).
                        if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                            Product_variable = ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                        } else {
                            Product_variable = product_id;
                        }
                        // Quantity and price are cut to whole numbers by intValue, so 2.0 becomes
                        // "2" and 9.99 becomes "9".
                        String Amount = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                        String Price = String.valueOf(Constants.lines.get(i).getPrice().intValue());
                        // A null quantity means no local row exists for this user, product and
                        // key, so one is inserted; otherwise the row is updated.
                        ItemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), product_id, Product_variable);
                        if (ItemCount == null) {
                            Cart_sq_db.addProductToCart(preferences.getUserId(), product_id, Product_variable, product_line_id, Amount, Price);
                        } else {
                            Cart_sq_db.updatecart(preferences.getUserId(), product_id, Product_variable, product_line_id, Amount, Price);
                        }
                    }
                    // The total shown is the one saved from the summary, not one summed from these
                    // lines.
                    SetCartAmount();
                    ShowCustom.hideProgressBar(getContext());
                    // A new adapter is built on each load from the shared line list.
                    myCartAdapter = new MyCartAdapter(getContext(), Constants.lines);
                    cart_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
                    cart_recycler.setAdapter(myCartAdapter);
                } else {
                    no_cart_items.setVisibility(View.VISIBLE);
                    bottom_cart_ly.setVisibility(View.GONE);
                    ShowCustom.hideProgressBar(getContext());
                }
            }

            @Override
            public void onFailure(@NonNull Call<ViewCartResponce> call, @NonNull Throwable t) {
                ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                ShowCustom.hideProgressBar(getContext());
            }
        });
    }

    private void SetCartAmount() {
        // For example, a total of 45.5 against a minimum of 50 fails the >= test, so the "need
        // minimum 50" message shows and checkout is hidden; a total of exactly 50.0 passes.
        Double cart_amount = Constants.totalcartAmount;
        if (deliveryMode.equals("HOME DELIVERY")) {
            // df gives two decimals, so 45.5 is shown as "45.50" followed by the currency.
            grandtotal_txt.setText(df.format(Double.parseDouble(String.valueOf(Constants.totalcartAmount))) + " " + MyCurrency);
            if (cart_amount >= MinHomeDeliveryAmount) {
                min_amount.setVisibility(View.GONE);
                cart_checkout.setVisibility(View.VISIBLE);
            } else {
                min_amount.setVisibility(View.VISIBLE);
                min_amount.setText(getString(R.string.need_minimum) + " " + MinHomeDeliveryAmount + " " + MyCurrency + " " + getString(R.string.to_proceed));
                cart_checkout.setVisibility(View.GONE);
            }
        } else {
            // Only the click-and-collect path sets the amount to pay here; the home-delivery path
            // leaves Total_Amount_To_Pay unchanged.
            Constants.Total_Amount_To_Pay = Constants.totalcartAmount;
            grandtotal_txt.setText(df.format(Double.parseDouble(String.valueOf(Constants.Total_Amount_To_Pay))) + " " + MyCurrency);
            if (cart_amount >= MinClickAndCollectAmount) {
                min_amount.setVisibility(View.GONE);
                cart_checkout.setVisibility(View.VISIBLE);
            } else {
                min_amount.setVisibility(View.VISIBLE);
                min_amount.setText(getString(R.string.need_minimum) + " " + MinClickAndCollectAmount + " " + MyCurrency + " " + getString(R.string.to_proceed));
                cart_checkout.setVisibility(View.GONE);
            }
        }
    }
}
