/*
 * Reacts to the server's reply after a home-list row changes its cart quantity, writing results
 * into fields of the HomeProductAdapter and the row's ViewHolder that were passed in at
 * construction, and into the static Constants.lines. A successful reply upserts each returned line
 * into the SQLite cart, keyed by user, product type and package. A 404 id code starts a nested
 * add-cart request whose anonymous callback repeats the same sync and switches the row to its
 * plus/minus controls. Each path that completes hides a spinner and resets the adapter's ItemClick
 * flag.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.InsertToCartResponce;
import com.valrodex.safari.ModelClass.UpdateProductResponce;
import com.valrodex.safari.R;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.StaticItems.ShowCustom;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the reply to an update-cart request for one row. On success the server's cart lines are
 * copied into the local cart table. For id code 404 the local cart is cleared and a new cart is
 * created holding this product; other failed statuses show the server's message.
 */
class HomeUpdateProductCallback implements Callback<UpdateProductResponce> {
    /**
     * Adapter whose fields supply the request inputs (Cart_product_ID, Cart_package_ID, Quantity)
     * and receive the reply state (status3, carts, id_code and the rest).
     */
    final HomeProductAdapter homeAdapter;
    /**
     * Row that started the request; its spinner, quantity text and add or plus/minus controls are
     * updated here.
     */
    final HomeProductAdapter.ViewHolder itemViewHolder;

    HomeUpdateProductCallback(final HomeProductAdapter homeAdapter, final HomeProductAdapter.ViewHolder itemViewHolder) {
        this.homeAdapter = homeAdapter;
        this.itemViewHolder = itemViewHolder;
    }
    
    @Override
    public void onFailure(final Call<UpdateProductResponce> call, final Throwable t) {
        // The Throwable is never read, which lets onResponse call this method with null when the
        // body is missing.
        ShowCustom.showMessage(this.homeAdapter.context, this.homeAdapter.context.getString(R.string.something_went_wrong_please_try_again));
        this.itemViewHolder.cart_Progress .setVisibility(View.GONE);
        // Resetting ItemClick here means the flag does not stay set after a failed request.
        this.homeAdapter.ItemClick = false;
    }
    
    @Override
    public void onResponse(final Call<UpdateProductResponce> call, final Response<UpdateProductResponce> response) {
        // Retrofit returns a null body for non-2xx replies or empty content, so that case goes to
        // onFailure.
        this.homeAdapter.updateProductResponce = response.body();
        if (this.homeAdapter.updateProductResponce == null) {
            onFailure(call, null);
            return;
        }
        // The server's own status flag inside the body, not the HTTP code, chooses the branch
        // below.
        this.homeAdapter.updateproductresult = this.homeAdapter.updateProductResponce.getResult();
        this.homeAdapter.status3 = this.homeAdapter.updateproductresult.getStatus();
        this.homeAdapter.ItemClick = false;
        if (this.homeAdapter.status3) {
            this.homeAdapter.carts = this.homeAdapter.updateproductresult.getCart();
            Constants.lines = this.homeAdapter.updateproductresult.getLines();
            // The cart id comes from the first entry of getCart(), so a successful reply is
            // expected to carry at least one cart.
            final Integer id = this.homeAdapter.carts.get(0).getId();
            this.homeAdapter.preferences.saveCartId("cart_id", id);
            // Each server line is upserted into the local SQLite cart; lines missing from the
            // reply are not removed locally.
            for (int i = 0; i < Constants.lines.size(); ++i) {
                final String string = String.valueOf(Constants.lines.get(i).getId());
                final String string2 = Constants.lines.get(i).getProductTypeId().toString();
                String string3;
                // The package id falls back to the product type id when a line has no packaging:
                // type 12 with no packaging is keyed ("12","12"), and with packaging [7, ...] it
                // is keyed ("12","7").
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    string3 = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                }
                else {
                    string3 = string2;
                }
                // intValue() drops any fractional part of the quantity before it is stored as
                // text.
                final String string4 = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                final String string5 = String.valueOf(Constants.lines.get(i).getSubTotal());
                // A null result means no local row exists yet for this user, type and package, so
                // the line is inserted; otherwise the existing row is updated.
                this.homeAdapter.ItemCount = this.homeAdapter.Cart_sq_db.getProductquantity(String.valueOf(this.homeAdapter.preferences.getUserId()), string2, string3);
                if (this.homeAdapter.ItemCount == null) {
                    this.homeAdapter.Cart_sq_db.addProductToCart(this.homeAdapter.preferences.getUserId(), string2, string3, string, string4, string5);
                }
                else {
                    this.homeAdapter.Cart_sq_db.updatecart(this.homeAdapter.preferences.getUserId(), string2, string3, string, string4, string5);
                }
            }
            this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            // The row shows the adapter's Quantity field rather than a quantity taken from the
            // reply.
            final String string6 = String.valueOf(this.homeAdapter.Quantity);
            this.itemViewHolder.quantity_product.setText(string6);
        }
        else {
            this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            // id_code is a code inside the response body, separate from the HTTP status.
            this.homeAdapter.id_code = this.homeAdapter.updateproductresult.getIdCode();
            // Cart not found on the server: create a new cart holding this product
            if (this.homeAdapter.id_code == 404) {
                // The user's local cart rows are deleted before the add-cart call is sent, so if
                // that call fails the local table stays empty.
                this.homeAdapter.Cart_sq_db.deleteCart(this.homeAdapter.preferences.getUserId());
                this.homeAdapter.ItemClick = false;
                // The spinner is shown again for the second request; each path of the nested
                // callback hides it.
                this.itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
                this.homeAdapter.InsertData = new JSONObject();
                this.homeAdapter.Product_info = new JSONArray();
                this.homeAdapter.jsonArrayObject = new JSONObject();
                try {
                    // The new cart holds only this product at quantity 1, taken from the adapter's
                    // Cart_product_ID and Cart_package_ID.
                    this.homeAdapter.jsonArrayObject.put("product_type_id", this.homeAdapter.Cart_product_ID);
                    this.homeAdapter.jsonArrayObject.put("package_id", this.homeAdapter.Cart_package_ID);
                    this.homeAdapter.jsonArrayObject.put("quantity", 1);
                    this.homeAdapter.Product_info.put(this.homeAdapter.jsonArrayObject);
                }
                catch (JSONException ex) {
                    ex.printStackTrace();
                }
                try {
                    // Resulting body: {uid, branch_id, location_id, source:"Android",
                    // products_info:[{product_type_id, package_id, quantity:1}]}.
                    this.homeAdapter.InsertData.put("uid", this.homeAdapter.preferences.getUserId());
                    this.homeAdapter.InsertData.put("branch_id", this.homeAdapter.preferences.getBranch_Id());
                    this.homeAdapter.InsertData.put("location_id", this.homeAdapter.preferences.getLocation_Id());
                    this.homeAdapter.InsertData.put("source", "Android");
                    this.homeAdapter.InsertData.put("products_info", this.homeAdapter.Product_info);
                }
                catch (JSONException ex2) {
                    ex2.printStackTrace();
                }
                final JsonParser jsonParser = new JsonParser();
                // The org.json body is written to a string and parsed again into the Gson
                // JsonObject that addCart takes.
                final Call<InsertToCartResponce> addCart = RetrofitClient.getClient(this.homeAdapter.context).create(ApiInterface.class).addCart((JsonObject)jsonParser.parse(String.valueOf(this.homeAdapter.InsertData)));
                // The anonymous callback captures this callback's final homeAdapter and
                // itemViewHolder fields.
                addCart.enqueue(new Callback<InsertToCartResponce>() {
                    @Override
                    public void onFailure(final Call<InsertToCartResponce> call, final Throwable t) {
                        ShowCustom.showMessage(homeAdapter.context, homeAdapter.context.getString(R.string.something_went_wrong_please_try_again));
                        itemViewHolder.cart_Progress .setVisibility(View.GONE);
                        homeAdapter.ItemClick = false;
                    }
                    
                    @Override
                    public void onResponse(final Call<InsertToCartResponce> call, final Response<InsertToCartResponce> response) {
                        // A null body is handed to onFailure, which shows the generic error, hides
                        // the spinner and clears ItemClick.
                        homeAdapter.insertToCartResponce = response.body();
                        if (homeAdapter.insertToCartResponce == null) {
                            onFailure(call, null);
                            return;
                        }
                        homeAdapter.createresult = homeAdapter.insertToCartResponce.getResult();
                        // Constants.lines is replaced before the status check, so even a failed
                        // create overwrites the shared line list.
                        Constants.lines = homeAdapter.createresult.getLines();
                        homeAdapter.status = homeAdapter.createresult.getStatus();
                        homeAdapter.ItemClick = false;
                        if (homeAdapter.status) {
                            final Integer cartId = homeAdapter.createresult.getCartId();
                            homeAdapter.preferences.saveCartId("cart_id", cartId);
                            homeAdapter.preferences.saveCartStatus("cartstatus", "Avilable");
                            // Same upsert as the update path: package id falls back to product
                            // type id, and the row is inserted or updated by key.
                            for (int i = 0; i < Constants.lines.size(); ++i) {
                                final String string = String.valueOf(Constants.lines.get(i).getId());
                                final String string2 = Constants.lines.get(i).getProductTypeId().toString();
                                String string3;
                                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                                    string3 = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                                }
                                else {
                                    string3 = string2;
                                }
                                final String string4 = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                final String string5 = String.valueOf(Constants.lines.get(i).getSubTotal());
                                homeAdapter.ItemCount = homeAdapter.Cart_sq_db.getProductquantity(String.valueOf(homeAdapter.preferences.getUserId()), string2, string3);
                                if (homeAdapter.ItemCount == null) {
                                    homeAdapter.Cart_sq_db.addProductToCart(homeAdapter.preferences.getUserId(), string2, string3, string, string4, string5);
                                }
                                else {
                                    homeAdapter.Cart_sq_db.updatecart(homeAdapter.preferences.getUserId(), string2, string3, string, string4, string5);
                                }
                            }
                            itemViewHolder.cart_Progress.setVisibility(View.GONE);
                            ShowCustom.showCartButton(homeAdapter.context);
                            // The badge counts cart lines, not summed quantities; the "" prefix
                            // passes a string, since TextView.setText(int) would read a bare int
                            // as a resource id.
                            Constants.Cart_count_Text.setText("" + Constants.lines.size());
                            // The new cart starts at quantity 1, matching the request body.
                            itemViewHolder.quantity_product.setText("1");
                            itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                            itemViewHolder.add_to_cart.setVisibility(View.GONE);
                            // Rebinds every row, not only this one, after the local cart was
                            // rebuilt.
                            homeAdapter.notifyDataSetChanged();
                        }
                        else {
                            itemViewHolder.cart_Progress.setVisibility(View.GONE);
                            // Concatenating with "" turns a null message into the text "null".
                            ShowCustom.showMessage(homeAdapter.context, "" + homeAdapter.createresult.getMessage());
                        }
                    }
                });
            }
            else {
                // Other id codes only show the server's message; the local cart is left as it was.
                ShowCustom.showMessage(this.homeAdapter.context, "" + this.homeAdapter.updateproductresult.getMessage());
            }
        }
    }
}
