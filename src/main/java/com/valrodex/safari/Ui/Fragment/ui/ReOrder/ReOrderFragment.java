/*
 * Loads the items of one past order into a list, lets the user pick some of them, and sends the
 * picks to the server as cart lines. The picks are read back from the reorder table through
 * sq_db.getReOrder, keyed by user id. On the reorder tap, the saved cart status decides the path.
 * An "Empty" status creates a new cart. Any other status opens a dialog that either merges into
 * the current cart (UpdateCart) or deletes it first and then creates a new one. After a successful
 * cart call, the returned lines are copied into the local cart database, the picks are cleared and
 * the list is rebuilt.
 */
package com.valrodex.safari.Ui.Fragment.ui.ReOrder;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrodex.safari.Adapter.OrderHistoryAdapter;
import com.valrodex.safari.Adapter.ReOrderItemAdapter;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.Json.DeleteCartjson;
import com.valrodex.safari.ModelClass.Cart;
import com.valrodex.safari.ModelClass.CreateResult;
import com.valrodex.safari.ModelClass.DeleteCartResponce;
import com.valrodex.safari.ModelClass.InsertToCartResponce;
import com.valrodex.safari.ModelClass.ReorderItemData;
import com.valrodex.safari.ModelClass.ReorderItemResponce;
import com.valrodex.safari.ModelClass.ReorderItemResult;
import com.valrodex.safari.ModelClass.UpdateCartResult;
import com.valrodex.safari.ModelClass.UpdateToCartResponce;
import com.valrodex.safari.R;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.StaticItems.ShowCustom;
import com.valrodex.safari.sqlite.CartDatabaseHandler;
import com.valrodex.safari.sqlite.DatabaseHandler;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReOrderFragment extends Fragment {
    public ImageView reorder_back;
    public RecyclerView reorders_item_recycler;
    /**
     * Static, so these two toggle labels stay shared across instances; each handler swaps which
     * one is visible.
     */
    public static TextView select_all;
    public static TextView unselect_all;
    public TextView reorder_items;
    public DatabaseHandler sq_db;
    public CartDatabaseHandler Cart_sq_db;
    /**
     * Static flag set true by select-all and false by unselect-all and after every successful cart
     * call; it is set just before a fresh adapter is built.
     */
    public static Boolean selectAll = false;
    /**
     * Stays null until the item-list call succeeds with status true; later handlers pass whatever
     * it holds to new adapters.
     */
    public List<ReorderItemData> reorderItemData = null;
    /**
     * message is assigned only from the item-list response, and the cart callbacks later show that
     * same text.
     */
    public String message, ItemCount;
    public ReorderItemResult reorderitemresult;
    public ReorderItemResponce reorderitemresponce;
    public CreateResult createresult;
    public Boolean status;
    public String MyCurrency;
    public JSONObject jsonArrayObject, InsertData, jsonReOrderItem;
    public JSONArray Product_info;
    public JsonObject gsonObject;
    public Integer country_code;
    /**
     * Guards the reorder tap so a second tap is ignored while the first is being dispatched.
     */
    public Boolean itemClick = false;
    public UpdateCartResult updateCartResult;
    /**
     * One instance reused for every replace-cart request; its fields are overwritten before each
     * call.
     */
    public DeleteCartjson deletecartjson = new DeleteCartjson();
    public List<Cart> carts = null;
    public ReOrderItemAdapter reorderitemadapter;
    public AlertDialog.Builder alertDialog;
    public InsertToCartResponce insertToCartResponce;
    public UpdateToCartResponce updateToCartResponce;
    public AlertDialog reOrderDialog;
    public PreferenceManager preferences;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_re_order, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        preferences = new PreferenceManager(getContext());
        MyCurrency = preferences.getCurrency();
        country_code = preferences.getCountry_code();

        Cart_sq_db = new CartDatabaseHandler(getContext());
        sq_db = new DatabaseHandler(getContext());

        jsonReOrderItem = new JSONObject();

        // Drops this user's stored reorder picks when the screen opens, so the reorder tap only
        // sees picks made here.
        sq_db.deleteReOrder(preferences.getUserId());

        // initView must run before clickEvent because the listeners are attached to the views it
        // finds; the fetch comes last.
        initView();
        clickEvent();
        getReOrderItem();
    }

    private void initView() {
        // Views are looked up through the host activity rather than the inflated view, so the ids
        // must resolve in the activity's hierarchy.
        reorder_back = getActivity().findViewById(R.id.reorder_back);
        reorders_item_recycler = getActivity().findViewById(R.id.reorders_item_recycler);
        select_all = getActivity().findViewById(R.id.select_all);
        unselect_all = getActivity().findViewById(R.id.unselect_all);
        reorder_items = getActivity().findViewById(R.id.reorder_items);
    }

    private void clickEvent() {

        reorder_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        select_all.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onClick(View v) {
                unselect_all.setVisibility(View.VISIBLE);
                select_all.setVisibility(View.GONE);
                selectAll = true;
                // A new adapter is built rather than notifying the old one, so the adapter sees
                // the selectAll value just set.
                reorderitemadapter = new ReOrderItemAdapter(getContext(), reorderItemData);
                reorders_item_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
                reorders_item_recycler.setAdapter(reorderitemadapter);
            }
        });

        unselect_all.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onClick(View v) {
                unselect_all.setVisibility(View.GONE);
                select_all.setVisibility(View.VISIBLE);
                selectAll = false;
                // Unselecting also deletes the stored picks, so later cart payloads no longer
                // include them.
                sq_db.deleteReOrder(preferences.getUserId());
                reorderitemadapter = new ReOrderItemAdapter(getContext(), reorderItemData);
                reorders_item_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
                reorders_item_recycler.setAdapter(reorderitemadapter);
            }
        });

        reorder_items.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                // The flag is set before any work, so a repeat tap during this handler does
                // nothing.
                if (!itemClick) {
                    itemClick = true;
                    JSONArray reOrder = sq_db.getReOrder(preferences.getUserId());
                    InsertData = new JSONObject();
                    Product_info = new JSONArray();
                    jsonArrayObject = new JSONObject();
                    // A null result from getReOrder means no picks were stored; the guard is then
                    // reset so the user can try again.
                    if (reOrder != null) {

                        ReOrderApiCall();
                    } else {
                        ShowCustom.showMessage(getContext(), getString(R.string.please_select_products));
                        itemClick = false;
                    }

                }

            }
        });


    }

    /**
     * Shows the progress bar that the cart callbacks or the dialog's cancel button later hide.
     */
    private void ReOrderApiCall() {
        ShowCustom.showProgressBar(getContext());

        // Only the exact string "Empty" leads to a new cart. That value is written by the replace
        // path, while createCart writes a different one, so every later tap opens the dialog.
        if (preferences.getCartStatus().equals("Empty")) {
            createCart();
            // The guard is cleared as soon as the request or dialog is started, not when the
            // server answers.
            itemClick = false;
        } else {
            showReorderPopUp();
            itemClick = false;

        }
    }

    private void getReOrderItem() {
        ShowCustom.showProgressBar(getContext());

        try {
            // The order id comes from static state in OrderHistoryAdapter, so that value must be
            // set before this screen opens.
            jsonReOrderItem.put("order_id", OrderHistoryAdapter.SaleOrder_ID);
            jsonReOrderItem.put("user_id", preferences.getUserId());
            jsonReOrderItem.put("branch_id", preferences.getBranch_Id());
            jsonReOrderItem.put("location_id", preferences.getLocation_Id());

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The request is built with org.json and then re-parsed into a Gson JsonObject, which is
        // the type the Retrofit method takes.
        gsonObject = (JsonObject) new JsonParser().parse(String.valueOf(jsonReOrderItem));
        Call<ReorderItemResponce> responseCall = RetrofitClient.getClient(getContext()).create(ApiInterface.class).ReOrderItems(gsonObject);
        responseCall.enqueue(new Callback<ReorderItemResponce>() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onResponse(@NonNull Call<ReorderItemResponce> call, @NonNull Response<ReorderItemResponce> response) {
                if (response.isSuccessful()) {
                    // The progress bar is hidden on any 2xx reply. When status is false, the list
                    // stays empty and no message is shown.
                    ShowCustom.hideProgressBar(getContext());
                    try {
                        reorderitemresponce = response.body();
                        reorderitemresult = reorderitemresponce.getResult();
                        status = reorderitemresult.getStatus();
                        message = reorderitemresult.getMessage();


                        if (status) {

                            reorderItemData = reorderitemresult.getData();
                            reorderitemadapter = new ReOrderItemAdapter(getContext(), reorderItemData);
                            reorders_item_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
                            reorders_item_recycler.setAdapter(reorderitemadapter);

                        }

                    } catch (Exception e) {

                    }

                } else {
                    // Non-2xx replies reuse the failure path with a null throwable; that path
                    // never reads the throwable.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ReorderItemResponce> call, @NonNull Throwable t) {
                ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                ShowCustom.hideProgressBar(getContext());

            }
        });

    }

    @SuppressLint("MissingInflatedId")
    public void showReorderPopUp() {
        // Built fresh on each call; reOrderDialog keeps the latest one so the cart callbacks can
        // dismiss it.
        alertDialog = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") final View view = inflater.inflate(R.layout.re_order_layout, null);

        Button cancel_popup = view.findViewById(R.id.cancel_popup);
        Button add_cart = view.findViewById(R.id.add_cart);
        Button replace_cart = view.findViewById(R.id.replace_cart);


        alertDialog.setView(view);

        reOrderDialog = alertDialog.create();

        cancel_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reOrderDialog.dismiss();
                // Cancel also hides the progress bar that ReOrderApiCall left showing.
                ShowCustom.hideProgressBar(getContext());
            }
        });

        add_cart.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onClick(View v) {

                // Merges the picks into the existing cart identified by the saved cart id.
                UpdateCart();


            }
        });

        replace_cart.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onClick(View v) {
                // The user id is stored as a string in preferences and parsed here; a non-numeric
                // value would throw NumberFormatException.
                deletecartjson.setUid(Integer.valueOf(preferences.getUserId()));
                deletecartjson.setCart_id(preferences.getCartId());

                Call<DeleteCartResponce> requestCall = RetrofitClient.getClient(getContext()).create(ApiInterface.class).deleteCart(deletecartjson);
                requestCall.enqueue(new Callback<DeleteCartResponce>() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onResponse(@NonNull Call<DeleteCartResponce> call, @NonNull Response<DeleteCartResponce> response) {

                        // Runs on any HTTP reply, not only a 2xx one: the saved status, the cart
                        // id and the local cart rows are all reset before a new cart is made.
                        preferences.saveCartStatus("cartstatus", "Empty");
                        preferences.saveCartId("cart_id", 0);

                        Cart_sq_db.deleteCart(preferences.getUserId());

                        // Builds the new cart from the same stored picks, which are still present
                        // because they are only cleared after a successful cart call.
                        createCart();

                    }

                    @Override
                    public void onFailure(@NonNull Call<DeleteCartResponce> call, @NonNull Throwable t) {
                        ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                        ShowCustom.hideProgressBar(getContext());

                    }
                });


            }

        });

        // A transparent window background lets the layout's own shape show. Outside taps are
        // blocked, so the dialog closes only through one of its buttons.
        reOrderDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        reOrderDialog.setCanceledOnTouchOutside(false);
        reOrderDialog.show();
    }

    /**
     * Sends the picks to the update endpoint together with the saved cart_id. Unlike createCart,
     * it sends no location_id or source.
     */
    private void UpdateCart() {
        JSONArray reOrder = sq_db.getReOrder(preferences.getUserId());
        InsertData = new JSONObject();
        Product_info = new JSONArray();
        jsonArrayObject = new JSONObject();

        // When there are no picks, InsertData stays an empty object and "{}" is sent.
        if (reOrder != null) {

            for (int i = 0; i < reOrder.length(); i++) {
                jsonArrayObject = new JSONObject();
                JSONObject jsonObject = null;
                try {
                    jsonObject = reOrder.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    // Maps the local column names to request keys. optString yields "" for a
                    // missing key, so an absent field is sent as an empty string.
                    jsonArrayObject.put("product_type_id", jsonObject.optString("reorder_product_id"));
                    jsonArrayObject.put("package_id", jsonObject.optString("reorder_package_id"));
                    jsonArrayObject.put("quantity", jsonObject.optString("reorder_quantity"));
                    Product_info.put(jsonArrayObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            try {
                InsertData.put("uid", preferences.getUserId());
                InsertData.put("branch_id", preferences.getBranch_Id());
                InsertData.put("cart_id", preferences.getCartId());
                InsertData.put("products_info", Product_info);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // Serialises the org.json object to a string and parses it back as Gson, because
        // UpdateCart takes a Gson JsonObject.
        gsonObject = (JsonObject) new JsonParser().parse(String.valueOf(InsertData));
        Call<UpdateToCartResponce> responseCall = RetrofitClient.getClient(getContext()).create(ApiInterface.class).UpdateCart(gsonObject);
        responseCall.enqueue(new Callback<UpdateToCartResponce>() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onResponse(@NonNull Call<UpdateToCartResponce> call, @NonNull Response<UpdateToCartResponce> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, null);
                    return;
                }
                // Constants.lines is shared state, so after this call every reader sees this
                // reply's lines.
                updateToCartResponce = response.body();
                updateCartResult = updateToCartResponce.getResult();
                carts = updateCartResult.getCart();
                Constants.lines = updateCartResult.getLines();
                status = updateCartResult.getStatus();

                if (status) {
                    // The cart id is taken from the first cart in the reply and replaces the saved
                    // one.
                    Integer CartID = carts.get(0).getId();
                    preferences.saveCartId("cart_id", CartID);

                    for (int i = 0; i < Constants.lines.size(); i++) {
                        String CartId_LineId = String.valueOf(Constants.lines.get(i).getId());
                        String Product_ID = Constants.lines.get(i).getProductTypeId().toString();
                        // Lines without packaging use the product id as package id
                        String Package_ID = Product_ID;
                        if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                            Package_ID = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                        }
                        // The quantity is truncated to an int before it is stored: 2.0 becomes "2"
                        // and 2.7 becomes "2".
                        String Product_Quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                        String Product_total = String.valueOf(Constants.lines.get(i).getSubTotal());

                        // Acts as an upsert keyed by user, product and package: a null count means
                        // no local row yet, so one is added; otherwise the existing row is
                        // overwritten with the server's quantity and subtotal.
                        ItemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Product_ID, Package_ID);

                        if (ItemCount == null) {
                            Cart_sq_db.addProductToCart(preferences.getUserId(), Product_ID, Package_ID, CartId_LineId, Product_Quantity, Product_total);
                        } else {
                            Cart_sq_db.updatecart(preferences.getUserId(), Product_ID, Package_ID, CartId_LineId, Product_Quantity, Product_total);
                        }

                    }
                    unselect_all.setVisibility(View.GONE);
                    select_all.setVisibility(View.VISIBLE);
                    selectAll = false;

                    // Clears the picks and rebuilds the list with selectAll false, so the screen
                    // returns to its unselected state.
                    sq_db.deleteReOrder(preferences.getUserId());
                    reorderitemadapter = new ReOrderItemAdapter(getContext(), reorderItemData);
                    reorders_item_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
                    reorders_item_recycler.setAdapter(reorderitemadapter);
                    reOrderDialog.dismiss();
                    /*Shows Cart Item count when add to cart api is called*/
                    ShowCustom.showCartButton(getContext());
                    // message still holds the text from the item-list reply, because this callback
                    // never assigns it.
                    ShowCustom.showMessage(getContext(), message + "");
                    // The badge shows the number of cart lines, not the total quantity; three
                    // lines of two units each shows "3".
                    Constants.Cart_count_Text.setText(Constants.lines.size() + "");
                    ShowCustom.hideProgressBar(getContext());

                } else {
                    // When status is false, only the progress bar is hidden and no message is
                    // shown.
                    ShowCustom.hideProgressBar(getContext());

                }
            }

            @Override
            public void onFailure(@NonNull Call<UpdateToCartResponce> call, @NonNull Throwable t) {
                ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                // The cart button is shown on failure as well, so it stays visible after an error.
                ShowCustom.showCartButton(getContext());
                ShowCustom.hideProgressBar(getContext());


            }
        });

    }

    /**
     * Creates a new cart from the picks. It sends location_id and a fixed "Android" source, and no
     * cart_id, since none exists yet.
     */
    private void createCart() {

        JSONArray reOrder = sq_db.getReOrder(preferences.getUserId());
        InsertData = new JSONObject();
        Product_info = new JSONArray();
        jsonArrayObject = new JSONObject();

        // As in UpdateCart, no picks means an empty object is posted.
        if (reOrder != null) {

            for (int i = 0; i < reOrder.length(); i++) {
                jsonArrayObject = new JSONObject();
                JSONObject jsonObject = null;
                try {
                    jsonObject = reOrder.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    jsonArrayObject.put("product_type_id", jsonObject.optString("reorder_product_id"));
                    jsonArrayObject.put("package_id", jsonObject.optString("reorder_package_id"));
                    jsonArrayObject.put("quantity", jsonObject.optString("reorder_quantity"));
                    Product_info.put(jsonArrayObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            try {
                InsertData.put("uid", preferences.getUserId());
                InsertData.put("branch_id", preferences.getBranch_Id());
                InsertData.put("location_id", preferences.getLocation_Id());
                InsertData.put("source", "Android");
                InsertData.put("products_info", Product_info);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // Serialises the payload the same way as UpdateCart, into the Gson type that addCart
        // takes.
        gsonObject = (JsonObject) new JsonParser().parse(String.valueOf(InsertData));
        Call<InsertToCartResponce> responseCall = RetrofitClient.getClient(getContext()).create(ApiInterface.class).addCart(gsonObject);
        responseCall.enqueue(new Callback<InsertToCartResponce>() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onResponse(@NonNull Call<InsertToCartResponce> call, @NonNull Response<InsertToCartResponce> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, null);
                    return;
                }
                insertToCartResponce = response.body();
                createresult = insertToCartResponce.getResult();
                Constants.lines = createresult.getLines();
                status = createresult.getStatus();
                if (status) {
                    // This reply carries the cart id directly, unlike the update reply, which
                    // nests it in a cart list.
                    Integer CartID = createresult.getCartId();
                    preferences.saveCartId("cart_id", CartID);
                    // Any value other than "Empty" sends the next reorder tap to the dialog. The
                    // stored spelling stays as written, since only "Empty" is ever compared.
                    preferences.saveCartStatus("cartstatus", "Avilable");

                    for (int i = 0; i < Constants.lines.size(); i++) {
                        /*initializing values as string and converting and passing of database*/
                        String CartId_LineId = String.valueOf(Constants.lines.get(i).getId());
                        String Product_ID = Constants.lines.get(i).getProductTypeId().toString();
                        // Lines without packaging use the product id as package id
                        String Package_ID = Product_ID;
                        // The same package rule as in UpdateCart: with no packaging the product id
                        // stands in, otherwise the first package's id is used.
                        if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                            Package_ID = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                        }
                        String Product_Quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                        String Product_total = String.valueOf(Constants.lines.get(i).getSubTotal());

                        // Same upsert as UpdateCart. After a replace, the cart rows were just
                        // deleted, so every line takes the add branch.
                        ItemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Product_ID, Package_ID);


                        if (ItemCount == null) {
                            Cart_sq_db.addProductToCart(preferences.getUserId(), Product_ID, Package_ID, CartId_LineId, Product_Quantity, Product_total);
                        } else {
                            Cart_sq_db.updatecart(preferences.getUserId(), Product_ID, Package_ID, CartId_LineId, Product_Quantity, Product_total);
                        }
                    }

                    unselect_all.setVisibility(View.GONE);
                    select_all.setVisibility(View.VISIBLE);
                    selectAll = false;

                    sq_db.deleteReOrder(preferences.getUserId());
                    reorderitemadapter = new ReOrderItemAdapter(getContext(), reorderItemData);
                    reorders_item_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
                    reorders_item_recycler.setAdapter(reorderitemadapter);
                    // The null check is needed because the "Empty" path reaches here without a
                    // dialog ever having been built.
                    if (reOrderDialog != null) {
                        reOrderDialog.dismiss();
                    }

                    /*Shows Cart Item count when add to cart api is called*/
                    ShowCustom.showCartButton(getContext());
                    ShowCustom.showMessage(getContext(), message + "");
                    Constants.Cart_count_Text.setText(Constants.lines.size() + "");
                    ShowCustom.hideProgressBar(getContext());


                } else {
                    // Unlike UpdateCart, a false status here also shows message, which is still
                    // the text from the item-list reply.
                    ShowCustom.hideProgressBar(getContext());
                    ShowCustom.showMessage(getContext(), message + "");
                }
            }

            @Override
            public void onFailure(@NonNull Call<InsertToCartResponce> call, @NonNull Throwable t) {
                ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                ShowCustom.hideProgressBar(getContext());

            }
        });

    }
}
