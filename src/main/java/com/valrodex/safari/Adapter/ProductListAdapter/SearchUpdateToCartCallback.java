/*
 * Handles the reply to an update-cart request from a search row and, when the server answers with
 * id code 404, rebuilds the request and sends it again. A true status saves the first returned
 * cart's id and syncs the returned lines into the local cart table. On a 404 the user's local cart
 * is deleted and the list is redrawn. A cart id of 0 then sends an addCart request to
 * SearchInsertToCartRetryCallback. Any other cart id is saved and an UpdateCart request goes to
 * SearchUpdateToCartRetryCallback. Both requests carry one product, Cart_product_ID with
 * Cart_package_ID, at quantity 1.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.UpdateToCartResponce;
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

class SearchUpdateToCartCallback implements Callback<UpdateToCartResponce> {
    /**
     * The retry callbacks reach this field through their parent, so they write to the same adapter
     * state.
     */
    final SearchProductAdapter adapter;
    final SearchProductAdapter.ItemViewHolder itemViewHolder;

    SearchUpdateToCartCallback(SearchProductAdapter searchProductAdapter, SearchProductAdapter.ItemViewHolder itemViewHolder) {
        this.adapter = searchProductAdapter;
        this.itemViewHolder = itemViewHolder;
    }

    @Override
    public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
        this.adapter.updateToCartResponce = response.body();
        // A missing body is handled inline, with the same effect as onFailure.
        if (this.adapter.updateToCartResponce == null) {
            ShowCustom.showMessage(this.adapter.context, this.adapter.context.getString(R.string.something_went_wrong_please_try_again));
            this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.adapter.ItemClick = false;
            return;
        }
        this.adapter.updateCartResult = this.adapter.updateToCartResponce.getResult();
        this.adapter.status2 = this.adapter.updateCartResult.getStatus();
        this.adapter.message = this.adapter.updateCartResult.getMessage();
        this.adapter.ItemClick = false;
        if (this.adapter.status2) {
            // carts and Constants.lines are replaced only on success, so a rejected reply leaves
            // the previous lines in place.
            this.adapter.carts = this.adapter.updateCartResult.getCart();
            Constants.lines = this.adapter.updateCartResult.getLines();
            // The first cart's id is saved, so a successful reply must contain at least one cart.
            Integer orders_id = this.adapter.carts.get(0).getId();
            this.adapter.preferences.saveCartId("cart_id", orders_id);
            for (int i = 0; i < Constants.lines.size(); i++) {
                String lineId = String.valueOf(Constants.lines.get(i).getId());
                String productTypeId = Constants.lines.get(i).getProductTypeId().toString();
                // The key rule is the same as in the insert callbacks: with no packaging, the
                // product type id doubles as the package id.
                String packageId = productTypeId;
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    packageId = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                }
                String pro_quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String pro_amount = String.valueOf(Constants.lines.get(i).getSubTotal());
                this.adapter.ItemCount = this.adapter.Cart_sq_db.getProductquantity(String.valueOf(this.adapter.preferences.getUserId()), productTypeId, packageId);
                if (this.adapter.ItemCount == null) {
                    this.adapter.Cart_sq_db.addProductToCart(this.adapter.preferences.getUserId(), productTypeId, packageId, lineId, pro_quantity, pro_amount);
                } else {
                    this.adapter.Cart_sq_db.updatecart(this.adapter.preferences.getUserId(), productTypeId, packageId, lineId, pro_quantity, pro_amount);
                }
            }
            this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.itemViewHolder.quantity_product.setText("1");
            // Unlike the insert callbacks, this path neither calls showCartButton nor redraws the
            // list.
            Constants.Cart_count_Text.setText("" + Constants.lines.size());
            this.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            return;
        }
        // The spinner is hidden first, and only the cart-id-0 path shows it again while its
        // request runs.
        this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        // Set back to true after the reset at the top. It stays true on both resend paths until
        // their callbacks clear it. Any id code other than 404 clears it and shows the message.
        this.adapter.ItemClick = true;
        // id_code and cart_id are unboxed with intValue, so a result with a false status must
        // include both.
        this.adapter.id_code = this.adapter.updateCartResult.getIdCode();
        this.adapter.cart_id = this.adapter.updateCartResult.getCartId();
        if (this.adapter.id_code.intValue() == 404) {
            // The local cart is cleared before either resend, so the retry callbacks rebuild it
            // from the server's lines.
            this.adapter.Cart_sq_db.deleteCart(this.adapter.preferences.getUserId());
            this.adapter.notifyDataSetChanged();
            if (this.adapter.cart_id.intValue() == 0) {
                this.itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
                // The payload objects live on the adapter and are replaced here, so nothing from
                // an earlier request carries over.
                this.adapter.InsertData = new JSONObject();
                this.adapter.Product_info = new JSONArray();
                this.adapter.jsonArrayObject = new JSONObject();
                try {
                    this.adapter.jsonArrayObject.put("product_type_id", this.adapter.Cart_product_ID);
                    this.adapter.jsonArrayObject.put("package_id", this.adapter.Cart_package_ID);
                    // The quantity is fixed at 1, matching the "1" the row shows after success.
                    this.adapter.jsonArrayObject.put("quantity", 1);
                    this.adapter.Product_info.put(this.adapter.jsonArrayObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    this.adapter.InsertData.put("uid", this.adapter.preferences.getUserId());
                    this.adapter.InsertData.put("branch_id", this.adapter.preferences.getBranch_Id());
                    this.adapter.InsertData.put("location_id", this.adapter.preferences.getLocation_Id());
                    // The create payload adds location_id and a source of "Android". The update
                    // payload below leaves out both and sends cart_id instead.
                    this.adapter.InsertData.put("source", "Android");
                    this.adapter.InsertData.put("products_info", this.adapter.Product_info);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                // The org.json object is turned into a string and reparsed as a Gson JsonObject,
                // the type that addCart is given.
                JsonObject mJsonObject = (JsonObject) new JsonParser().parse("" + this.adapter.InsertData);
                RetrofitClient.getClient(this.adapter.context).create(ApiInterface.class).addCart(mJsonObject).enqueue(new SearchInsertToCartRetryCallback(this));
                return;
            }
            // This is saved before the payload is built, so the cart_id read back from preferences
            // below is the one the server just returned.
            this.adapter.preferences.saveCartId("cart_id", this.adapter.cart_id);
            this.adapter.InsertData = new JSONObject();
            this.adapter.Product_info = new JSONArray();
            this.adapter.jsonArrayObject = new JSONObject();
            try {
                this.adapter.jsonArrayObject.put("product_type_id", this.adapter.Cart_product_ID);
                this.adapter.jsonArrayObject.put("package_id", this.adapter.Cart_package_ID);
                this.adapter.jsonArrayObject.put("quantity", 1);
                this.adapter.Product_info.put(this.adapter.jsonArrayObject);
            } catch (JSONException e3) {
                e3.printStackTrace();
            }
            try {
                this.adapter.InsertData.put("uid", this.adapter.preferences.getUserId());
                this.adapter.InsertData.put("branch_id", this.adapter.preferences.getBranch_Id());
                this.adapter.InsertData.put("cart_id", this.adapter.preferences.getCartId());
                this.adapter.InsertData.put("products_info", this.adapter.Product_info);
            } catch (JSONException e4) {
                e4.printStackTrace();
            }
            // The callback passes itself as the parent, so the retry reaches this adapter and row
            // through it.
            RetrofitClient.getClient(this.adapter.context).create(ApiInterface.class).UpdateCart((JsonObject) new JsonParser().parse("" + this.adapter.InsertData)).enqueue(new SearchUpdateToCartRetryCallback(this));
        } else {
            this.adapter.ItemClick = false;
            ShowCustom.showMessage(this.adapter.context, this.adapter.message);
        }
    }

    @Override
    public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
        // No resend is tried here; the message is shown and the row is released.
        ShowCustom.showMessage(this.adapter.context, this.adapter.context.getString(R.string.something_went_wrong_please_try_again));
        this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.adapter.ItemClick = false;
    }
}
