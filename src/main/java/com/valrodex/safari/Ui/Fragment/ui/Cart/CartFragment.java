/*
 * Loads the signed-in user's cart from the server and shows its lines with a grand total and a
 * checkout button that needs a minimum order amount. At start it deletes the user's local SQLite
 * cart rows, then calls the summary endpoint. If a cart with lines comes back, it saves the cart
 * id in preferences and calls the view-cart endpoint, which copies each line into the local cart
 * and fills the list. Both requests share one progress bar: it is shown in getCartSummary and
 * hidden by whichever callback ends the chain. Views and the adapter sit in public static fields,
 * and cart lines and totals go into shared Constants fields.
 */
package com.valrodex.safari.Ui.Fragment.ui.Cart;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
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
import com.valrodex.safari.Ui.Activity.Check_Out.CheckOut;
import com.valrodex.safari.Ui.Activity.Shpping_Method.Shipping_Method;
import com.valrodex.safari.sqlite.CartDatabaseHandler;
import com.valrodex.safari.sqlite.DatabaseHandler;

import java.text.DecimalFormat;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CartFragment extends Fragment {

    /**
     * These public static view references are reassigned on every onActivityCreated and point at
     * the views of the current host activity.
     */
    public static LinearLayout bottom_cart_ly, no_cart_items;
    private TextView uae_vat_cart;
    public static TextView grandtotal_txt, cart_checkout, min_amount;
    public static RecyclerView cart_recycler;
    private PreferenceManager preferences;
    public static MyCartAdapter myCartAdapter;
    /**
     * Each response replaces this list; only index 0 is read, for the cart id, name and total.
     */
    private List<Cart> carts = null;
    private ViewCartResponce ViewCartresponce;
    private ViewResult viewresult;
    private String Delivey_Mode, MyCurrency;
    private Integer country_id;

    private SummeryResponce Summeryresponce;
    private SummeryResult summeryresult;

    private DatabaseHandler sq_db;
    private CartDatabaseHandler Cart_sq_db;
    private String ItemCounT;
    private String message;
    /**
     * These minimum order amounts are compared with the cart total in SetCartAmount; a total equal
     * to the minimum is allowed through.
     */
    private int MinHomeDeliveryAmount = 0, MinClickAndCollectAmount = 0;
    /**
     * Formats with exactly two decimals, for example 12.5 becomes "12.50" and 7 becomes "7.00".
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    /**
     * status holds the summary result flag and status2 holds the view-cart result flag.
     */
    private Boolean status = false;
    private Boolean status1 = false;
    private Boolean status2 = false;
    /**
     * The request bodies are reused across calls; each call overwrites their fields before the
     * request is sent.
     */
    private DeleteCartjson deletecartjson = new DeleteCartjson();
    private ViewCartjson viewcartjson = new ViewCartjson();
    private SummeryJson summeryJson = new SummeryJson();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_cart, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        preferences = new PreferenceManager(getContext());
        Cart_sq_db = new CartDatabaseHandler(getContext());
        // The user's local cart rows are deleted first, so the SQLite cart ends up holding only
        // what the server returns in getCartProductList.
        Cart_sq_db.deleteCart(String.valueOf(preferences.getUserId()));

        // Delivery mode, currency, country and minimums are read once here; later changes in
        // preferences are not seen until the fragment is created again.
        Delivey_Mode = preferences.getDeliveryStatus();
        MyCurrency = preferences.getCurrency();
        country_id = preferences.getCountry_code();
        MinHomeDeliveryAmount = preferences.getMin_Home_Amount();
        MinClickAndCollectAmount = preferences.getMin_Click_Amount();

        // Views must be found before listeners are attached and before the network callbacks touch
        // them.
        initViews();
        clickEvents();
        getCartSummary();


        // Delivey_Mode must not be null. Only the exact string "HOME DELIVERY" leads to the
        // shipping step; any other value goes straight to checkout.
        if (Delivey_Mode.equals("HOME DELIVERY")) {
            cart_checkout.setText("Continue to shipment");
        } else {
            cart_checkout.setText("Checkout");
        }

        // Country 2 shows the VAT note and country 1 hides it but keeps its space. Any other id
        // leaves the layout's default visibility.
        if (country_id == 1) {
            uae_vat_cart.setVisibility(View.INVISIBLE);
        } else if (country_id == 2) {
            uae_vat_cart.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {

        // Views are looked up on the host activity rather than the fragment's own view, so they
        // must be in the activity's hierarchy by the time this runs.
        cart_recycler = getActivity().findViewById(R.id.cart_recycler);
        cart_checkout = getActivity().findViewById(R.id.cart_checkout);

        no_cart_items = getActivity().findViewById(R.id.no_cart_items);
        grandtotal_txt = getActivity().findViewById(R.id.grandtotal_txt);
        bottom_cart_ly = getActivity().findViewById(R.id.bottom_cart_ly);
        // The totals bar stays hidden until the summary confirms a cart that has lines.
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

                // Constants.ActiveCart is set outside this fragment; while it is false, checkout
                // is blocked with a stock message.
                if (!Constants.ActiveCart) {
                    ShowCustom.showMessage(getContext(), "Some products are currently not available or quantity not in stock");
                } else {
                    // This uses the same mode test as the button label in onActivityCreated, so
                    // the label always matches where the tap leads.
                    if (Delivey_Mode.equals("HOME DELIVERY")) {
                        Intent intent = new Intent(getContext(), Shipping_Method.class);
                        getContext().startActivity(intent);
                    } else {
                        Intent intent = new Intent(getContext(), CheckOut.class);
                        getContext().startActivity(intent);
                    }

                }


            }
        });
    }

    /**
     * First request of the chain, and it shows the progress bar. Every branch below either hides
     * the bar or hands off to getCartProductList, which hides it when it finishes.
     */
    private void getCartSummary() {
        ShowCustom.showProgressBar(getContext());

        summeryJson.setUid(preferences.getUserId());
        summeryJson.setBranch_id(preferences.getBranch_Id());

        ApiInterface apis = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
        Call<SummeryResponce> call = apis.getSummery(summeryJson);
        call.enqueue(new Callback<SummeryResponce>() {
            @Override
            public void onResponse(Call<SummeryResponce> call, Response<SummeryResponce> response) {

                // In Retrofit, body() is null for non-2xx responses as well as empty ones; both
                // cases are treated as a failure.
                Summeryresponce = response.body();
                if (Summeryresponce == null) {
                    ShowCustom.showMessage(getContext(), "Something went wrong. Please try again");
                    ShowCustom.hideProgressBar(getContext());
                    return;
                }
                summeryresult = Summeryresponce.getResult();
                status = summeryresult.getStatus();

                // The server reports no cart, so local state resets to "Empty" with cart id 0 and
                // the empty view is shown.
                if (status == false) {
                    ShowCustom.hideProgressBar(getContext());
                    preferences.saveCartStatus("cartstatus", "Empty");
                    preferences.saveCartId("cart_id", 0);

                    no_cart_items.setVisibility(View.VISIBLE);
                    bottom_cart_ly.setVisibility(View.GONE);

                } else {
                    carts = summeryresult.getCart();
                    Constants.lines = summeryresult.getLines();
                    if (Constants.lines.size() <= 0) {
                        // Cart exists but has no lines: remove it on the server
                        ShowCustom.hideProgressBar(getContext());
                        // The cart id is saved first because the delete request reads it back from
                        // preferences. Any delete response then resets preferences to "Empty" and
                        // id 0; the failure callback leaves them holding this id.
                        Integer cart_id = carts.get(0).getId();
                        preferences.saveCartId("cart_id", cart_id);

                        deletecartjson.setUid(preferences.getUserId());
                        deletecartjson.setCart_id(preferences.getCartId());

                        ApiInterface apis = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
                        Call<DeleteCartResponce> callnew = apis.deleteCart(deletecartjson);
                        callnew.enqueue(new Callback<DeleteCartResponce>() {
                            @Override
                            public void onResponse(Call<DeleteCartResponce> call, Response<DeleteCartResponce> response) {

                                preferences.saveCartStatus("cartstatus", "Empty");
                                preferences.saveCartId("cart_id", 0);


                            }

                            @Override
                            public void onFailure(Call<DeleteCartResponce> call, Throwable t) {


                            }
                        });


                    } else {

                        // The status string is stored exactly as written here.
                        preferences.saveCartStatus("cartstatus", "Avilable");

                        Integer cart_id = carts.get(0).getId();
                        preferences.saveCartId("cart_id", cart_id);

                        no_cart_items.setVisibility(View.GONE);
                        bottom_cart_ly.setVisibility(View.VISIBLE);

                        // The total comes from the summary response, not from adding up the lines.
                        // It is kept in Constants for SetCartAmount after the second request.
                        Constants.totalcartAmount = carts.get(0).getAmountTotal();

                        // The second request starts only from here, so the progress bar stays
                        // visible across both calls.
                        getCartProductList();
                    }

                }

            }

            @Override
            public void onFailure(Call<SummeryResponce> call, Throwable t) {


                ShowCustom.showMessage(getContext(), "Something went wrong. Please try again");
                ShowCustom.hideProgressBar(getContext());

            }
        });
    }

    /**
     * Needs the cart_id saved by getCartSummary, because the request reads it from preferences
     * rather than taking it as a parameter.
     */
    private void getCartProductList() {
        viewcartjson.setuid(preferences.getUserId());
        viewcartjson.setBranch_id(preferences.getBranch_Id());
        viewcartjson.setLocation_id(preferences.getLocation_Id());
        viewcartjson.setcart_id(preferences.getCartId());

        ApiInterface apis = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
        Call<ViewCartResponce> callnew = apis.getCart(viewcartjson);
        callnew.enqueue(new Callback<ViewCartResponce>() {
            @Override
            public void onResponse(Call<ViewCartResponce> call, Response<ViewCartResponce> response) {

                ViewCartresponce = response.body();
                if (ViewCartresponce == null) {
                    ShowCustom.showMessage(getContext(), "Something went wrong. Please try again");
                    ShowCustom.hideProgressBar(getContext());
                    return;
                }
                viewresult = ViewCartresponce.getResult();
                status2 = viewresult.getStatus();

                if (status2 == true) {

                    carts = viewresult.getCart();
                    Constants.lines = viewresult.getLines();
                    // The first cart's name is stored as the reference id.
                    preferences.saveReferanceID("referance_id", carts.get(0).getName());

                    // Mirror the server cart lines into the local cart database
                    for (int i = 0; i < Constants.lines.size(); i++) {

                        // Each local row is keyed by user, product type and package. A line with
                        // no packaging uses its product type id as the package id: type 15 with no
                        // packaging stores package 15, while packaging whose first package id is 3
                        // stores 3.
                        String productid = String.valueOf(Constants.lines.get(i).getId());
                        String ProductTypeId = Constants.lines.get(i).getProductTypeId().toString();
                        String packageid = "0";
                        if (Constants.lines.get(i).getProductPackaging().size() == 0) {
                            packageid = ProductTypeId;
                        } else {
                            packageid = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                        }
                        // intValue drops any fractional part of a floating value, so a price of
                        // 12.75 would be stored as "12".
                        String Quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                        String Price = String.valueOf(Constants.lines.get(i).getPrice().intValue());

                        // A null count means there is no local row for this user, type and
                        // package, so the line is inserted. Because the rows were cleared at
                        // start, only a repeated key within this response reaches the update
                        // branch.
                        ItemCounT = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), ProductTypeId, packageid);

                        if (ItemCounT == null) {

                            Cart_sq_db.addProductToCart(preferences.getUserId(), ProductTypeId, packageid, productid, Quantity, Price);

                        } else {
                            Cart_sq_db.updatecart(preferences.getUserId(), ProductTypeId, packageid, productid, Quantity, Price);
                        }

                    }

                    // Totals and the minimum check run before the list is built, so the checkout
                    // button's state is set by the time rows appear.
                    SetCartAmount();

                    ShowCustom.hideProgressBar(getContext());

                    // A new adapter is built over the shared Constants.lines on every load and
                    // published through the static myCartAdapter field.
                    myCartAdapter = new MyCartAdapter(getContext(), Constants.lines);
                    cart_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
                    cart_recycler.setAdapter(myCartAdapter);

                } else {

                    // The summary found a cart, but the view-cart call reports none, so the empty
                    // view is shown.
                    no_cart_items.setVisibility(View.VISIBLE);
                    bottom_cart_ly.setVisibility(View.GONE);

                    ShowCustom.hideProgressBar(getContext());
                }

            }

            @Override
            public void onFailure(Call<ViewCartResponce> call, Throwable t) {

                ShowCustom.showMessage(getContext(), "Something went wrong. Please try again");
                ShowCustom.hideProgressBar(getContext());


            }
        });
    }

    /**
     * Example: in home delivery mode with a total of 45.5 and a minimum of 50, it shows "45.50"
     * plus the currency and "Need minimum 50 …", and hides checkout. A total of 50 passes because
     * the test is >=.
     */
    private void SetCartAmount() {

        if (Delivey_Mode.equals("HOME DELIVERY")) {

            Double total = Constants.totalcartAmount;
            // The value goes through String.valueOf before it is parsed back to a double for
            // formatting.
            grandtotal_txt.setText(df.format(Double.parseDouble(String.valueOf(Constants.totalcartAmount))) + " " + MyCurrency);
            if (total >= MinHomeDeliveryAmount) {
                min_amount.setVisibility(View.GONE);
                cart_checkout.setVisibility(View.VISIBLE);
            } else {
                min_amount.setVisibility(View.VISIBLE);
                min_amount.setText("Need minimum " + MinHomeDeliveryAmount + " " + MyCurrency + " to proceed");
                cart_checkout.setVisibility(View.GONE);
            }
        } else {
            Double total = Constants.totalcartAmount;
            // Only this branch writes Total_Amount_To_Pay; in home delivery mode it keeps whatever
            // value it already had.
            Constants.Total_Amount_To_Pay = total;
            grandtotal_txt.setText(df.format(Double.parseDouble(String.valueOf(Constants.Total_Amount_To_Pay))) + " " + MyCurrency);
            if (total >= MinClickAndCollectAmount) {
                min_amount.setVisibility(View.GONE);
                cart_checkout.setVisibility(View.VISIBLE);
            } else {
                min_amount.setVisibility(View.VISIBLE);
                min_amount.setText("Need minimum " + MinClickAndCollectAmount + " " + MyCurrency + " to proceed");
                cart_checkout.setVisibility(View.GONE);
            }

        }
    }


}
