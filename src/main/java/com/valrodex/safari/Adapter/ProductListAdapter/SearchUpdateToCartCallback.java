package com.valrodex.safari.Adapter.ProductListAdapter;

import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.ProductPackaging;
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

/**
 * Handles a cart-update reply for one row. On success it mirrors the returned lines into the local
 * cart table. On a 404 it drops the local cart and resends the product. The resend is either a new
 * cart (cart id 0) or an update of the cart id the server returned.
 */
class SearchUpdateToCartCallback implements Callback<UpdateToCartResponce> {
    final /* synthetic */ SearchProductAdapter this$0;
    final /* synthetic */ SearchProductAdapter.ItemViewHolder val$itemViewHolder;

    SearchUpdateToCartCallback(SearchProductAdapter searchProductAdapter, SearchProductAdapter.ItemViewHolder itemViewHolder) {
        this.this$0 = searchProductAdapter;
        this.val$itemViewHolder = itemViewHolder;
    }

    @Override
    public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
        this.this$0.updateToCartResponce = response.body();
        if (this.this$0.updateToCartResponce == null) {
            ShowCustom.showMessage(this.this$0.context, this.this$0.context.getString(R.string.something_went_wrong_please_try_again));
            this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.this$0.ItemClick = false;
            return;
        }
        this.this$0.updateCartResult = this.this$0.updateToCartResponce.getResult();
        this.this$0.status2 = this.this$0.updateCartResult.getStatus();
        this.this$0.message = this.this$0.updateCartResult.getMessage();
        this.this$0.ItemClick = false;
        // Cart and lines are read only on success, so a rejected reply leaves the shared line list
        // untouched.
        if (this.this$0.status2) {
            this.this$0.carts = this.this$0.updateCartResult.getCart();
            Constants.lines = this.this$0.updateCartResult.getLines();
            // The first cart in the reply supplies the id saved for later requests.
            Integer orders_id = this.this$0.carts.get(0).getId();
            this.this$0.preferences.saveCartId("cart_id", orders_id);
            for (int i = 0; i < Constants.lines.size(); i++) {
                String lineId = String.valueOf(Constants.lines.get(i).getId());
                String productTypeId = Constants.lines.get(i).getProductTypeId().toString();
                // With no packaging entries the product type id is reused as package id. Otherwise
                // the first entry's package id is used.
                String packageId = productTypeId;
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    packageId = ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                }
                String pro_quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String pro_amount = String.valueOf(Constants.lines.get(i).getSubTotal());
                // Null means there is no local row for this user, product type and package, so it
                // inserts. Otherwise it updates.
                this.this$0.ItemCount = this.this$0.Cart_sq_db.getProductquantity(String.valueOf(this.this$0.preferences.getUserId()), productTypeId, packageId);
                if (this.this$0.ItemCount == null) {
                    this.this$0.Cart_sq_db.addProductToCart(this.this$0.preferences.getUserId(), productTypeId, packageId, lineId, pro_quantity, pro_amount);
                } else {
                    this.this$0.Cart_sq_db.updatecart(this.this$0.preferences.getUserId(), productTypeId, packageId, lineId, pro_quantity, pro_amount);
                }
            }
            this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.val$itemViewHolder.quantity_product.setText("1");
            Constants.Cart_count_Text.setText("" + Constants.lines.size());
            this.val$itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.val$itemViewHolder.add_to_cart.setVisibility(View.GONE);
            return;
        }
        this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
        // Set back to true after the reset at the top. It stays true on both resend paths until
        // their callbacks clear it. Any id code other than 404 clears it and shows the message.
        this.this$0.ItemClick = true;
        this.this$0.id_code = this.this$0.updateCartResult.getIdCode();
        this.this$0.cart_id = this.this$0.updateCartResult.getCartId();
        if (this.this$0.id_code.intValue() == 404) {
            // The local cart for this user is deleted before the resend. The resend's callback
            // then refills it from the reply's lines.
            this.this$0.Cart_sq_db.deleteCart(this.this$0.preferences.getUserId());
            this.this$0.notifyDataSetChanged();
            // A cart id of 0 leads to a new cart via addCart. Location and source are sent only on
            // this path.
            if (this.this$0.cart_id.intValue() == 0) {
                this.val$itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
                this.this$0.InsertData = new JSONObject();
                this.this$0.Product_info = new JSONArray();
                this.this$0.jsonArrayObject = new JSONObject();
                try {
                    this.this$0.jsonArrayObject.put("product_type_id", this.this$0.Cart_product_ID);
                    this.this$0.jsonArrayObject.put("package_id", this.this$0.Cart_package_ID);
                    // Only this row's product is resent, always with quantity 1.
                    this.this$0.jsonArrayObject.put("quantity", 1);
                    this.this$0.Product_info.put(this.this$0.jsonArrayObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    this.this$0.InsertData.put("uid", this.this$0.preferences.getUserId());
                    this.this$0.InsertData.put("branch_id", this.this$0.preferences.getBranch_Id());
                    this.this$0.InsertData.put("location_id", this.this$0.preferences.getLocation_Id());
                    this.this$0.InsertData.put("source", "Android");
                    this.this$0.InsertData.put("products_info", this.this$0.Product_info);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                // The API call takes a Gson JsonObject, so the org.json payload is reparsed from
                // its string form.
                JsonObject mJsonObject = (JsonObject) new JsonParser().parse("" + this.this$0.InsertData);
                RetrofitClient.getClient(this.this$0.context).create(ApiInterface.class).addCart(mJsonObject).enqueue(new SearchInsertToCartRetryCallback(this));
                return;
            }
            // Must come before building the payload. The cart_id field below is read back from
            // preferences, so it carries the id just returned.
            this.this$0.preferences.saveCartId("cart_id", this.this$0.cart_id);
            this.this$0.InsertData = new JSONObject();
            this.this$0.Product_info = new JSONArray();
            this.this$0.jsonArrayObject = new JSONObject();
            try {
                this.this$0.jsonArrayObject.put("product_type_id", this.this$0.Cart_product_ID);
                this.this$0.jsonArrayObject.put("package_id", this.this$0.Cart_package_ID);
                this.this$0.jsonArrayObject.put("quantity", 1);
                this.this$0.Product_info.put(this.this$0.jsonArrayObject);
            } catch (JSONException e3) {
                e3.printStackTrace();
            }
            try {
                this.this$0.InsertData.put("uid", this.this$0.preferences.getUserId());
                this.this$0.InsertData.put("branch_id", this.this$0.preferences.getBranch_Id());
                this.this$0.InsertData.put("cart_id", this.this$0.preferences.getCartId());
                this.this$0.InsertData.put("products_info", this.this$0.Product_info);
            } catch (JSONException e4) {
                e4.printStackTrace();
            }
            RetrofitClient.getClient(this.this$0.context).create(ApiInterface.class).UpdateCart((JsonObject) new JsonParser().parse("" + this.this$0.InsertData)).enqueue(new SearchUpdateToCartRetryCallback(this));
        } else {
            this.this$0.ItemClick = false;
            ShowCustom.showMessage(this.this$0.context, this.this$0.message);
        }
    }

    @Override
    public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
        ShowCustom.showMessage(this.this$0.context, this.this$0.context.getString(R.string.something_went_wrong_please_try_again));
        this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.this$0.ItemClick = false;
    }
}
