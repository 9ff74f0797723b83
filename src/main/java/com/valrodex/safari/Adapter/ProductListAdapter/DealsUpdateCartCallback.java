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
 * Callback for the update-cart request from a row. A true status mirrors the server lines into the
 * local cart table. A false status with id code 404 drops the local cart and resends a one-unit
 * add. This goes as a new cart (DealsAddCartRetryCallback) when the reply's cart id is 0, or as an
 * update of that cart (DealsUpdateCartRetryCallback).
 */
class DealsUpdateCartCallback implements Callback<UpdateToCartResponce> {
    final DealsProductAdapter this$0;
    final DealsProductAdapter.ViewHolder val$itemViewHolder;

    DealsUpdateCartCallback(DealsProductAdapter dealsProductAdapter, DealsProductAdapter.ViewHolder dealsProductAdapterViewHolder) {
        this.this$0 = dealsProductAdapter;
        this.val$itemViewHolder = dealsProductAdapterViewHolder;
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
        // Unlike the add callbacks, lines and carts are read only on a true status, so a failed
        // reply leaves Constants.lines as it was.
        this.this$0.status2 = this.this$0.updateCartResult.getStatus();
        this.this$0.message = this.this$0.updateCartResult.getMessage();
        this.this$0.ItemClick = false;
        if (this.this$0.status2) {
            String mPackId;
            String mQuantity;
            String mTotals;
            this.this$0.carts = this.this$0.updateCartResult.getCart();
            Constants.lines = this.this$0.updateCartResult.getLines();
            // A true status is expected to carry at least one cart. Its first id is saved.
            Integer id = this.this$0.carts.get(0).getId();
            this.this$0.preferences.saveCartId("cart_id", id);
            for (int i = 0; i < Constants.lines.size(); i++) {
                String lineId = String.valueOf(Constants.lines.get(i).getId());
                // Falls back to the product type id when the line has no packaging
                mPackId = Constants.lines.get(i).getProductTypeId().toString();
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    mPackId = ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                }
                mQuantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                mTotals = String.valueOf(Constants.lines.get(i).getSubTotal());
                // Null means no local row for this user, product type and package, so the line is
                // added. Otherwise it is updated.
                this.this$0.ItemCount = this.this$0.Cart_sq_db.getProductquantity(String.valueOf(this.this$0.preferences.getUserId()), Constants.lines.get(i).getProductTypeId().toString(), mPackId);
                if (this.this$0.ItemCount == null) {
                    this.this$0.Cart_sq_db.addProductToCart(this.this$0.preferences.getUserId(), Constants.lines.get(i).getProductTypeId().toString(), mPackId, lineId, mQuantity, mTotals);
                } else {
                    this.this$0.Cart_sq_db.updatecart(this.this$0.preferences.getUserId(), Constants.lines.get(i).getProductTypeId().toString(), mPackId, lineId, mQuantity, mTotals);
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
        // Set before the 404 check. Both follow-up callbacks clear it again.
        this.this$0.ItemClick = true;
        this.this$0.id_code = this.this$0.updateCartResult.getIdCode();
        this.this$0.cart_id = this.this$0.updateCartResult.getCartId();
        // 404: the server no longer knows the local cart, so rebuild it
        if (this.this$0.id_code.intValue() == 404) {
            // The local cart for this user is dropped and all rows rebound before the rebuild
            // request is sent.
            this.this$0.Cart_sq_db.deleteCart(this.this$0.preferences.getUserId());
            this.this$0.notifyDataSetChanged();
            JsonObject gsonObject;
            // Cart id 0 means there is no cart to update, so a new cart is created instead. That
            // request carries location and source and no cart_id.
            if (this.this$0.cart_id.intValue() == 0) {
                this.val$itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
                this.this$0.InsertData = new JSONObject();
                this.this$0.Product_info = new JSONArray();
                this.this$0.jsonArrayObject = new JSONObject();
                try {
                    this.this$0.jsonArrayObject.put("product_type_id", this.this$0.Cart_product_ID);
                    this.this$0.jsonArrayObject.put("package_id", this.this$0.Cart_package_ID);
                    // Each resend adds exactly one unit of the product and package held in
                    // Cart_product_ID and Cart_package_ID.
                    this.this$0.jsonArrayObject.put("quantity", 1);
                    this.this$0.Product_info.put(this.this$0.jsonArrayObject);
                } catch (JSONException e) {
                    // A failed put is only printed. The request is still sent with the fields
                    // added so far.
                    e.printStackTrace();
                }
                try {
                    this.this$0.InsertData.put("uid", this.this$0.preferences.getUserId());
                    this.this$0.InsertData.put("branch_id", this.this$0.preferences.getBranch_Id());
                    this.this$0.InsertData.put("location_id", this.this$0.preferences.getLocation_Id());
                    this.this$0.InsertData.put("source", "Android");
                    this.this$0.InsertData.put("products_info", this.this$0.Product_info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The API takes a Gson JsonObject, so the org.json payload is converted through
                // its string form.
                gsonObject = (JsonObject) new JsonParser().parse(String.valueOf(this.this$0.InsertData));
                RetrofitClient.getClient(this.this$0.context).create(ApiInterface.class).addCart(gsonObject).enqueue(new DealsAddCartRetryCallback(this));
                return;
            }
            // Must run before the payload is built, because cart_id below is read back from
            // preferences, not from this reply.
            this.this$0.preferences.saveCartId("cart_id", this.this$0.cart_id);
            this.this$0.InsertData = new JSONObject();
            this.this$0.Product_info = new JSONArray();
            this.this$0.jsonArrayObject = new JSONObject();
            try {
                this.this$0.jsonArrayObject.put("product_type_id", this.this$0.Cart_product_ID);
                this.this$0.jsonArrayObject.put("package_id", this.this$0.Cart_package_ID);
                this.this$0.jsonArrayObject.put("quantity", 1);
                this.this$0.Product_info.put(this.this$0.jsonArrayObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                this.this$0.InsertData.put("uid", this.this$0.preferences.getUserId());
                this.this$0.InsertData.put("branch_id", this.this$0.preferences.getBranch_Id());
                this.this$0.InsertData.put("cart_id", this.this$0.preferences.getCartId());
                this.this$0.InsertData.put("products_info", this.this$0.Product_info);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            gsonObject = (JsonObject) new JsonParser().parse(String.valueOf(this.this$0.InsertData));
            RetrofitClient.getClient(this.this$0.context).create(ApiInterface.class).UpdateCart(gsonObject).enqueue(new DealsUpdateCartRetryCallback(this));
        } else {
            ShowCustom.showMessage(this.this$0.context, this.this$0.message);
            this.this$0.ItemClick = false;
        }
    }

    @Override
    public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
        ShowCustom.showMessage(this.this$0.context, this.this$0.context.getString(R.string.something_went_wrong_please_try_again));
        this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.this$0.ItemClick = false;
    }
}
