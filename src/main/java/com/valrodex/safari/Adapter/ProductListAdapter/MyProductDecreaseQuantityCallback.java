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
 * Handles the reply to a quantity update for one product row. On a 404 status, ItemClick is set
 * back to true before any follow-up request, and the follow-up callbacks clear it.
 */
class MyProductDecreaseQuantityCallback implements Callback<UpdateProductResponce> {
    final MyProductAdapter.ItemViewHolder itemViewHolder;
    final MyProductAdapter this$0;

    MyProductDecreaseQuantityCallback(MyProductAdapter myProductAdapter, MyProductAdapter.ItemViewHolder itemViewHolder) {
        this.this$0 = myProductAdapter;
        this.itemViewHolder = itemViewHolder;
    }

    @Override
    public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {
        this.this$0.updateProductResponce = response.body();
        if (this.this$0.updateProductResponce == null) {
            ShowCustom.showMessage(this.this$0.context, this.this$0.context.getString(R.string.something_went_wrong_please_try_again));
            this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.this$0.ItemClick = false;
            return;
        }
        this.this$0.updateproductresult = this.this$0.updateProductResponce.getResult();
        this.this$0.status4 = this.this$0.updateproductresult.getStatus();
        this.this$0.ItemClick = false;
        if (this.this$0.status4) {
            this.this$0.carts = this.this$0.updateproductresult.getCart();
            Constants.lines = this.this$0.updateproductresult.getLines();
            // Quantity 0 means the line was removed. It is dropped from both local tables and the
            // row switches back to the Add button.
            if (this.this$0.Quantity.intValue() == 0) {
                this.this$0.Cart_sq_db.removeFromCart(String.valueOf(this.this$0.preferences.getUserId()), this.this$0.Cart_product_ID, this.this$0.Line_package_id);
                this.this$0.sq_db.removeFromCart(this.this$0.preferences.getUserId(), this.this$0.qesProductId, this.this$0.qesProductId);
                this.this$0.sq_db.removeFromProductVariant(this.this$0.preferences.getUserId(), this.this$0.qesProductId, this.this$0.qesProductId);
                this.itemViewHolder.plus_minus_ly.setVisibility(View.GONE);
                this.itemViewHolder.add_to_cart.setVisibility(View.VISIBLE);
            }
            // With no lines left, the local cart is cleared and the server cart deleted. The
            // stored cart id is reset only when the delete reply arrives.
            if (Constants.lines.size() <= 0) {
                ShowCustom.hideCartButton(this.this$0.context);
                this.this$0.Cart_sq_db.deleteCart(this.this$0.preferences.getUserId());
                this.this$0.deletecartjson.setUid(Integer.valueOf(this.this$0.preferences.getUserId()));
                this.this$0.deletecartjson.setCart_id(this.this$0.preferences.getCartId());
                RetrofitClient.getClient(this.this$0.context).create(ApiInterface.class).deleteCart(this.this$0.deletecartjson).enqueue(new MyProductDeleteCartCallback(this));
            } else {
                // Otherwise the first returned cart's id becomes the stored cart id. Each line is
                // then inserted or updated locally by user, product type and package.
                this.this$0.preferences.saveCartId("cart_id", this.this$0.carts.get(0).getId());
                for (int i = 0; i < Constants.lines.size(); i++) {
                    String lineId = String.valueOf(Constants.lines.get(i).getId());
                    // The package id falls back to the product type id when the line has no
                    // packaging.
                    String packageId = Constants.lines.get(i).getProductTypeId().toString();
                    if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                        packageId = ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                    }
                    String quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                    String subTotal = String.valueOf(Constants.lines.get(i).getSubTotal());
                    this.this$0.ItemCount = this.this$0.Cart_sq_db.getProductquantity(String.valueOf(this.this$0.preferences.getUserId()), Constants.lines.get(i).getProductTypeId().toString(), packageId);
                    if (this.this$0.ItemCount == null) {
                        this.this$0.Cart_sq_db.addProductToCart(this.this$0.preferences.getUserId(), Constants.lines.get(i).getProductTypeId().toString(), packageId, lineId, quantity, subTotal);
                    } else {
                        this.this$0.Cart_sq_db.updatecart(this.this$0.preferences.getUserId(), Constants.lines.get(i).getProductTypeId().toString(), packageId, lineId, quantity, subTotal);
                    }
                }
            }
            this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            String quantityText = String.valueOf(this.this$0.Quantity);
            // The badge counts lines, not units.
            String str = Constants.lines.size() + "";
            Constants.Cart_count_Text.setText(str);
            this.itemViewHolder.quantity_product.setText(quantityText);
            return;
        }
        this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.this$0.id_code = this.this$0.updateproductresult.getIdCode();
        // Cart not found on the server: refresh the summary or create a new cart
        if (this.this$0.id_code.intValue() == 404) {
            this.this$0.ItemClick = true;
            // A 404 status wipes the local cart table before the recovery path is chosen. The
            // follow-up reply then rebuilds it from the server lines.
            this.this$0.Cart_sq_db.deleteCart(this.this$0.preferences.getUserId());
            // The spinner is shown again because a follow-up request is about to run.
            this.itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
            // With quantity 0 there is nothing to re-add, so only the summary is fetched to
            // refresh the cart state.
            if (this.this$0.Quantity.intValue() == 0) {
                this.this$0.notifyDataSetChanged();
                this.this$0.sq_db.removeFromCart(this.this$0.preferences.getUserId(), this.this$0.qesProductId, this.this$0.qesProductId);
                this.this$0.sq_db.removeFromProductVariant(this.this$0.preferences.getUserId(), this.this$0.qesProductId, this.this$0.qesProductId);
                this.itemViewHolder.plus_minus_ly.setVisibility(View.GONE);
                this.itemViewHolder.add_to_cart.setVisibility(View.VISIBLE);
                this.this$0.summeryJson.setUid(Integer.valueOf(this.this$0.preferences.getUserId()));
                this.this$0.summeryJson.setBranch_id(this.this$0.preferences.getBranch_Id());
                RetrofitClient.getClient(this.this$0.context).create(ApiInterface.class).getSummery(this.this$0.summeryJson).enqueue(new MyProductSummaryCallback(this));
                return;
            }
            // Otherwise a new cart is created with one unit of this product. The body is built
            // with org.json and reparsed by Gson because addCart takes a Gson JsonObject.
            this.this$0.InsertData = new JSONObject();
            this.this$0.Product_info = new JSONArray();
            this.this$0.jsonArrayObject = new JSONObject();
            try {
                this.this$0.jsonArrayObject.put("product_type_id", this.this$0.Cart_product_ID);
                this.this$0.jsonArrayObject.put("package_id", this.this$0.Cart_package_ID);
                this.this$0.jsonArrayObject.put("quantity", 1);
                this.this$0.Product_info.put(this.this$0.jsonArrayObject);
            } catch (JSONException e) {
                // The JSONException is only printed, so a failed put leaves that key out of the
                // request.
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
            RetrofitClient.getClient(this.this$0.context).create(ApiInterface.class).addCart((JsonObject) new JsonParser().parse(String.valueOf(this.this$0.InsertData))).enqueue(new MyProductDecreaseQuantityRetryCallback(this));
        } else {
            ShowCustom.showMessage(this.this$0.context, "" + this.this$0.updateproductresult.getMessage());
        }
    }

    /**
     * A network failure releases the tap lock and leaves all local cart state unchanged.
     */
    @Override
    public void onFailure(Call<UpdateProductResponce> call, Throwable th) {
        ShowCustom.showMessage(this.this$0.context, this.this$0.context.getString(R.string.something_went_wrong_please_try_again));
        this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.this$0.ItemClick = false;
    }
}
