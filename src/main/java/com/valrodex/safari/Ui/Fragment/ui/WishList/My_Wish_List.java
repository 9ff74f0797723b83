/*
 * Shows the signed-in user's wish list as a two-column product grid, after first syncing the
 * server's cart summary into preferences and the local cart table. onActivityCreated builds the
 * preference and database helpers, binds views from the host activity, then calls getCartSummary,
 * whose response handler calls MyWishList only once a response body has arrived; a null body or a
 * network failure stops the chain before the wish list loads. State is shared through static
 * fields in Constants and this class, and the shared cart counter points at this screen's badge
 * until the view is destroyed.
 */
package com.valrodex.safari.Ui.Fragment.ui.WishList;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrodex.safari.Adapter.ProductListAdapter.WishListProductAdapter;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.Json.DeleteCartjson;
import com.valrodex.safari.Json.SummeryJson;
import com.valrodex.safari.ModelClass.Cart;
import com.valrodex.safari.ModelClass.DeleteCartResponce;
import com.valrodex.safari.ModelClass.MyWishListResponse;
import com.valrodex.safari.ModelClass.ProductPackaging;
import com.valrodex.safari.ModelClass.ProductsData;
import com.valrodex.safari.ModelClass.SummeryResponce;
import com.valrodex.safari.ModelClass.SummeryResult;
import com.valrodex.safari.ModelClass.WishData;
import com.valrodex.safari.R;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.StaticItems.ShowCustom;
import com.valrodex.safari.Ui.Activity.Home_Screen.HomeScreen;
import com.valrodex.safari.sqlite.CartDatabaseHandler;
import com.valrodex.safari.sqlite.DatabaseHandler;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class My_Wish_List extends Fragment {
private PreferenceManager preferences;
    private List<ProductsData> productList=null;
    public  RecyclerView recycler_wish_list_product;
    /**
     * Static, so these outlive any one fragment instance; initView and MyWishList reassign them on
     * every load.
     */
    public static WishListProductAdapter wishlistproductAdapter;
    public static LinearLayout wish_list_no_product;
    public static RelativeLayout wish_list_cart_count_ly;
    private MyWishListResponse myWishlistResponse;
    private WishData wishdata;
    private SummeryResponce Summeryresponce;
    /**
     * The same request object is reused for each delete call; only its uid and cart id are reset
     * before sending.
     */
    private DeleteCartjson deletecartjson = new DeleteCartjson();
    private String cart_countval;
    private SummeryResult summeryresult;
    private SummeryJson summeryJson = new SummeryJson();
    private List<Cart> carts=null;
    /**
     * Holds the summary's status flag; false means the server reports no cart for this user and
     * branch.
     */
    private boolean status = false;
    private CartDatabaseHandler Cart_sq_db;
    private DatabaseHandler sq_db;

    /**
     * Quantity found in the local cart table for one line; null means no matching row exists yet.
     */
    private String ItemCounT;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_my__wish__list, container, false);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Preferences and both database helpers must exist before initView and getCartSummary,
        // because the network callbacks read them.
        preferences=new PreferenceManager(getContext());
        sq_db=new DatabaseHandler(getContext());
        Cart_sq_db=new CartDatabaseHandler(getContext());
        // Global marker set before loading, so any code that reads Constants.ListType during this
        // screen sees the wish-list context.
        Constants.ListType="Wish_list";
        initView();
        clickEvent();

        getCartSummary();
    }

    private void initView() {
        // Lookups go through the activity rather than a view argument, so they only succeed once
        // the fragment's layout is attached; that is why initView runs from onActivityCreated and
        // not onCreateView.
        wish_list_no_product= getActivity().findViewById(R.id.wish_list_no_product);
        wish_list_cart_count_ly= getActivity().findViewById(R.id.wish_list_cart_count_ly);
        // Redirects the shared counter to this screen's badge; both network callbacks later write
        // the line count here.
        Constants.Cart_count_Text= getActivity().findViewById(R.id.wish_list_cart_count);
        recycler_wish_list_product=getActivity().findViewById(R.id.recycler_wish_list_product);
    }

    // Leaving the wish list, the badge is the bottom navigation's cart count again.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cast assumes the host is HomeScreen; any other host activity would throw
        // ClassCastException here.
        Constants.Cart_count_Text = ((HomeScreen) getActivity()).badge.findViewById(R.id.cart_count);
    }

    private void clickEvent(){

        // Tapping the badge does not open a new screen; it switches the host's bottom navigation
        // to the cart tab.
        wish_list_cart_count_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeScreen) getActivity()).navigation.setSelectedItemId(R.id.navigation_cart);
            }
        });

    }

    private void getCartSummary() {

        summeryJson.setUid(preferences.getUserId());
        summeryJson.setBranch_id(preferences.getBranch_Id());

        Call<SummeryResponce> call = RetrofitClient.getClient(getContext()).create(ApiInterface.class).getSummery(summeryJson);
        call.enqueue(new Callback<SummeryResponce>() {
            @Override
            public void onResponse(Call<SummeryResponce> call, Response<SummeryResponce> response) {
                // A non-2xx reply leaves the body null, so the user sees a message and the wish
                // list is never requested.
                Summeryresponce = response.body();
                if (Summeryresponce == null) {
                    ShowCustom.showMessage(getContext(),"Something went wrong. Please try again");
                    return;
                }

                summeryresult = Summeryresponce.getResult();
                carts = summeryresult.getCart();
                // Constants.lines is replaced on every summary, and MyWishList later reads it to
                // decide whether to show the cart button.
                Constants.lines = summeryresult.getLines();
                status = summeryresult.getStatus();

                // With no server cart, the saved cart id is reset to 0 so later cart calls do not
                // reuse a stale id.
                if (status == false) {

                    preferences.saveCartStatus("cartstatus","Empty");


                    /*Cart Empty  */
                    preferences.saveCartId("cart_id",0);
                } else {

                    if (Constants.lines.size() > 0) {


                        preferences.saveCartStatus("cartstatus","Avilable");


                        /*Cart Available  */
                        Integer cart_id = carts.get(0).getId();
                        // Only the first cart's id is kept, e.g. carts [{id:17},{id:20}] saves 17.
                        preferences.saveCartId("cart_id",cart_id);
                        // The badge shows the number of lines, not the total quantity: three lines
                        // of two units each display "3".
                        Constants.Cart_count_Text.setText(""+Constants.lines.size());
                        /*Adding Cart product Database*/
                        for (int i = 0; i < Constants.lines.size(); i++) {
                            String cart_id_new = String.valueOf(Constants.lines.get(i).getId());
                            String cart_product_id = Constants.lines.get(i).getProductTypeId().toString();
                            String cart_pakcage_id;


                            // A line with no packaging falls back to its product type id, so the
                            // local lookup key always has both parts.
                            if (Constants.lines.get(i).getProductPackaging().size()!=0) {
                                cart_pakcage_id = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                            }else {
                                cart_pakcage_id=cart_product_id;
                            }

                            // intValue truncates, so a quantity of 2.0 is stored as "2" and a
                            // price of 49.99 as "49".
                            String cart_quntity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                            String Cart_price = String.valueOf(Constants.lines.get(i).getPrice().intValue());


                            // Upsert keyed on user, product and package: null inserts a new local
                            // row, otherwise the existing row is overwritten with the server's
                            // values.
                            ItemCounT=Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()),cart_product_id,cart_pakcage_id);

                            if (ItemCounT==null) {
                                Cart_sq_db.addProductToCart(preferences.getUserId(), cart_product_id, cart_pakcage_id, cart_id_new, cart_quntity, Cart_price);
                            }else {
                                Cart_sq_db.updatecart(preferences.getUserId(), cart_product_id, cart_pakcage_id, cart_id_new, cart_quntity, Cart_price);
                            }

                        }
                    }else{/*Cart Empty  */
                        // Status is true but there are no lines, meaning the server holds an empty
                        // cart; its id is saved and then sent to the delete call.
                        if (carts.size()>0) {
                            ShowCustom.hideProgressBar(getContext());
                            Integer cart_id = carts.get(0).getId();
                            preferences.saveCartId("cart_id",cart_id);

                            deletecartjson.setUid(preferences.getUserId());
                            deletecartjson.setCart_id(preferences.getCartId());
                            Call<DeleteCartResponce> call_delete = RetrofitClient.getClient(getContext()).create(ApiInterface.class).deleteCart(deletecartjson);
                            call_delete.enqueue(new Callback<DeleteCartResponce>() {
                                @Override
                                public void onResponse(Call<DeleteCartResponce> call, Response<DeleteCartResponce> response) {

                                    // Any response, even an error status, marks the cart empty; on
                                    // failure the preferences keep the id just saved.
                                    preferences.saveCartStatus("cartstatus","Empty");
                                    preferences.saveCartId("cart_id",0);
                                }

                                @Override
                                public void onFailure(Call<DeleteCartResponce> call, Throwable t) {

                                }
                            });
                        }
                    }
                }

                // Runs after every branch above, but does not wait for the delete request to
                // finish.
                MyWishList();
            }

            @Override
            public void onFailure(Call<SummeryResponce> call, Throwable t) {

                ShowCustom.showMessage(getContext(),"Something went wrong. Please try again");
            }
        });
    }


    private void MyWishList(){
        ShowCustom.showProgressBar(getContext());
        Call<MyWishListResponse> call=
                RetrofitClient.getClient(getContext()).create(ApiInterface.class).getWishlist(preferences.getUserId(),String.valueOf(preferences.getBranch_Id()),preferences.getLocation_Id());
        call.enqueue(new Callback<MyWishListResponse>() {
            @Override
            public void onResponse(Call<MyWishListResponse> call, Response<MyWishListResponse> response) {
                // An unsuccessful response only hides the progress bar, leaving whatever the grid
                // or empty view showed before.
                if (response.isSuccessful()){
                    ShowCustom.hideProgressBar(getContext());
                    if (productList!= null){
                        // The old list is cleared in place; if the new body has no data,
                        // productList stays as this empty list and the screen falls through to the
                        // empty-state branch.
                        productList.clear();
                    }

                    wish_list_no_product.setVisibility(View.GONE);
                    recycler_wish_list_product.setVisibility(View.VISIBLE);

                    myWishlistResponse=response.body();
                    wishdata=myWishlistResponse!=null ? myWishlistResponse.getData() : null;
                    if (wishdata!=null) {
                        productList=wishdata.getProducts();
                    }
                    if (productList!=null) {
                        if (productList.size()>0) {

                            // lines comes from the summary that just ran; when it is null the cart
                            // button and count are left unchanged.
                            if (Constants.lines!=null) {
                                ShowCustom.showCartButton(getContext());
                                Constants.Cart_count_Text.setText(""+Constants.lines.size());
                            }else {
                                ShowCustom.hideProgressBar(getContext());
                            }

                            // A new adapter is built on every load and published through the
                            // static field for other code to reach.
                            wishlistproductAdapter=new WishListProductAdapter(getContext(),productList);
                            recycler_wish_list_product.setLayoutManager(new GridLayoutManager(getContext(),2));
                            recycler_wish_list_product.setAdapter(wishlistproductAdapter);

                        }else {
                            ShowCustom.hideProgressBar(getContext());
                            wish_list_no_product.setVisibility(View.VISIBLE); 
                            recycler_wish_list_product.setVisibility(View.GONE);

                        }

                    }else{
                        // A null product list, such as a response with no data on the first load,
                        // shows the empty-state view instead of the grid.
                        ShowCustom.hideProgressBar(getContext());
                        wish_list_no_product.setVisibility(View.VISIBLE);
                        recycler_wish_list_product.setVisibility(View.GONE);
                    }
                }else {
                    ShowCustom.hideProgressBar(getContext());
                }
            }

            @Override
            public void onFailure(Call<MyWishListResponse> call, Throwable t) {
                // On network failure the progress bar shown at the start of the request is hidden
                // and the current view state is kept.
                ShowCustom.showMessage(getContext(),"Something went wrong. Please try again");
                ShowCustom.hideProgressBar(getContext());
            }
        });
    }



}
