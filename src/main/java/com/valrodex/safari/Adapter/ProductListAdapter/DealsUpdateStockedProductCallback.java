package com.valrodex.safari.Adapter.ProductListAdapter;

import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.ProductPackaging;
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
 * Same update handling as DealsUpdateProductCallback, except the create reply goes to
 * DealsUpdateStockedProductNewCartCallback instead of an inline callback.
 */
class DealsUpdateStockedProductCallback implements Callback<UpdateProductResponce> {
    final DealsProductAdapter this$0;
    final DealsProductAdapter.ViewHolder val$itemViewHolder;

    DealsUpdateStockedProductCallback(DealsProductAdapter this$0, DealsProductAdapter.ViewHolder viewHolder) {
        this.this$0 = this$0;
        this.val$itemViewHolder = viewHolder;
    }

    @Override
    public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {
        this.this$0.updateProductResponce = response.body();
        if (this.this$0.updateProductResponce == null) {
            onFailure(call, null);
            return;
        }
        this.this$0.updateProductResult = this.this$0.updateProductResponce.getResult();
        this.this$0.status3 = this.this$0.updateProductResult.getStatus();
        this.this$0.ItemClick = false;
        if (this.this$0.status3) {
            this.this$0.carts = this.this$0.updateProductResult.getCart();
            Constants.lines = this.this$0.updateProductResult.getLines();
            // A true status is expected to carry at least one cart, and the first cart's id is
            // saved as cart_id.
            Integer cartId = this.this$0.carts.get(0).getId();
            this.this$0.preferences.saveCartId("cart_id", cartId);
            for (int i = 0; i < Constants.lines.size(); i++) {
                String id = String.valueOf(Constants.lines.get(i).getId());
                String product_type_id = Constants.lines.get(i).getProductTypeId().toString();
                // Lines without packaging use the product type id as the package id, keeping
                // lookup and write keys equal.
                String package_id = Constants.lines.get(i).getProductPackaging().size() != 0 ? ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString() : product_type_id;
                // intValue() stores whole units, so 3.0 is saved as "3".
                String Quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String SubTotal = String.valueOf(Constants.lines.get(i).getSubTotal());
                this.this$0.ItemCount = this.this$0.Cart_sq_db.getProductquantity(String.valueOf(this.this$0.preferences.getUserId()), product_type_id, package_id);
                // A null count means no local row yet, so one is inserted; otherwise the row is
                // overwritten.
                if (this.this$0.ItemCount == null) {
                    this.this$0.Cart_sq_db.addProductToCart(this.this$0.preferences.getUserId(), product_type_id, package_id, id, Quantity, SubTotal);
                } else {
                    this.this$0.Cart_sq_db.updatecart(this.this$0.preferences.getUserId(), product_type_id, package_id, id, Quantity, SubTotal);
                }
            }
            this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.val$itemViewHolder.quantity_product.setText(String.valueOf(this.this$0.Quantity));
            return;
        }
        this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
        // The local cart is cleared only when the server reports 404 below.
        this.this$0.id_code = this.this$0.updateProductResult.getIdCode();
        // Server has no cart for this user: create a new one holding this product
        if (this.this$0.id_code.intValue() == 404) {
            this.this$0.Cart_sq_db.deleteCart(this.this$0.preferences.getUserId());
            this.this$0.ItemClick = false;
            this.val$itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);

            // The new cart payload holds one line with quantity 1 for Cart_product_ID and
            // Cart_package_ID.
            this.this$0.InsertData = new JSONObject();
            this.this$0.Product_info = new JSONArray();
            this.this$0.jsonArrayObject = new JSONObject();
            try {
                this.this$0.jsonArrayObject.put("product_type_id", this.this$0.Cart_product_ID);
                this.this$0.jsonArrayObject.put("package_id", this.this$0.Cart_package_ID);
                this.this$0.jsonArrayObject.put("quantity", 1);
                this.this$0.Product_info.put(this.this$0.jsonArrayObject);
            } catch (JSONException e) {
                // A failing put is only logged, and the request is sent with whatever fields were
                // added.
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
            // addCart takes a Gson JsonObject, so the org.json payload is serialized and parsed
            // back.
            RetrofitClient.getClient(this.this$0.context).create(ApiInterface.class).addCart((JsonObject) new JsonParser().parse(String.valueOf(this.this$0.InsertData))).enqueue(new DealsUpdateStockedProductNewCartCallback(this));
        } else {
            ShowCustom.showMessage(this.this$0.context, "" + this.this$0.updateProductResult.getMessage());
        }
    }

    @Override
    public void onFailure(Call<UpdateProductResponce> call, Throwable t) {
        // Any transport or parsing failure reports a generic message, hides the progress and
        // clears ItemClick.
        ShowCustom.showMessage(this.this$0.context, this.this$0.context.getString(R.string.something_went_wrong_please_try_again));
        this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.this$0.ItemClick = false;
    }
}
