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
 * Callback for a quantity change on a product row. On a true status the local cart is synced with
 * the server lines. On a false status with id code 404, the summary is refreshed when the quantity
 * is 0; otherwise a new cart holding this product is created.
 */
class TopBrandProductAdapter$10 implements Callback<UpdateProductResponce> {
    final TopBrandProductAdapter.ItemViewHolder val$itemViewHolder;
    final TopBrandProductAdapter this$0;

    TopBrandProductAdapter$10(TopBrandProductAdapter adapter, TopBrandProductAdapter.ItemViewHolder itemViewHolder) {
        this.this$0 = adapter;
        this.val$itemViewHolder = itemViewHolder;
    }

    public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {
        if (!response.isSuccessful() || response.body() == null) {
            onFailure(call, new Throwable(String.valueOf(response.code())));
            return;
        }
        this.this$0.updateProductResponce = response.body();
        this.this$0.updateproductresult = this.this$0.updateProductResponce.getResult();
        this.this$0.status4 = this.this$0.updateproductresult.getStatus();
        this.this$0.ItemClick = false;
        if (this.this$0.status4) {
            this.this$0.carts = this.this$0.updateproductresult.getCart();
            Constants.lines = this.this$0.updateproductresult.getLines();
            // Quantity 0 means the item is gone. It is dropped from both local stores, and the row
            // shows the add button again.
            if (this.this$0.Quantity.intValue() == 0) {
                this.this$0.Cart_sq_db.removeFromCart(String.valueOf(this.this$0.preferences.getUserId()), this.this$0.Cart_product_ID, this.this$0.Line_package_id);
                this.this$0.sq_db.removeFromCart(this.this$0.preferences.getUserId(), this.this$0.qesProductId, this.this$0.qesProductId);
                this.this$0.sq_db.removeFromProductVariant(this.this$0.preferences.getUserId(), this.this$0.qesProductId, this.this$0.qesProductId);
                this.val$itemViewHolder.plus_minus_ly.setVisibility(View.GONE);
                this.val$itemViewHolder.add_to_cart.setVisibility(View.VISIBLE);
            }
            // No lines left: the local cart is deleted, then the server cart. Preferences are
            // reset only once that delete call returns.
            if (Constants.lines.size() <= 0) {
                ShowCustom.hideCartButton(this.this$0.context);
                this.this$0.Cart_sq_db.deleteCart(this.this$0.preferences.getUserId());
                this.this$0.deletecartjson.setUid(Integer.valueOf(this.this$0.preferences.getUserId()));
                this.this$0.deletecartjson.setCart_id(this.this$0.preferences.getCartId());
                RetrofitClient.getClient(this.this$0.context).create(ApiInterface.class).deleteCart(this.this$0.deletecartjson).enqueue(new TopBrandProductAdapter$10$1(this));
            } else {
                // The id of the first cart entry is stored as the current cart id.
                Integer cart_id = this.this$0.carts.get(0).getId();
                this.this$0.preferences.saveCartId("cart_id", cart_id);
                // Same upsert as after cart creation, keyed by user, product type id and package
                // id; a line with no packaging uses the type id as its package.
                for (int poss = 0; poss < Constants.lines.size(); poss++) {
                    String Line_id = String.valueOf(Constants.lines.get(poss).getId());
                    String Product_type_id = Constants.lines.get(poss).getProductTypeId().toString();
                    String package_id;
                    if (Constants.lines.get(poss).getProductPackaging().size() != 0) {
                        package_id = ((ProductPackaging) Constants.lines.get(poss).getProductPackaging().get(0)).getPackageId().toString();
                    } else {
                        package_id = Product_type_id;
                    }
                    String Quantity = String.valueOf(Constants.lines.get(poss).getQuantity().intValue());
                    String sub_total = String.valueOf(Constants.lines.get(poss).getSubTotal());
                    this.this$0.ItemCount = this.this$0.Cart_sq_db.getProductquantity(String.valueOf(this.this$0.preferences.getUserId()), Product_type_id, package_id);
                    if (this.this$0.ItemCount == null) {
                        this.this$0.Cart_sq_db.addProductToCart(this.this$0.preferences.getUserId(), Product_type_id, package_id, Line_id, Quantity, sub_total);
                    } else {
                        this.this$0.Cart_sq_db.updatecart(this.this$0.preferences.getUserId(), Product_type_id, package_id, Line_id, Quantity, sub_total);
                    }
                }
            }
            this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
            // Shows the adapter's Quantity field, not a quantity read from the response.
            String Qitem = String.valueOf(this.this$0.Quantity);
            Constants.Cart_count_Text.setText("" + Constants.lines.size());
            this.val$itemViewHolder.quantity_product.setText(Qitem);
            return;
        }
        this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
        // Set true before the 404 branch. The summary and add-cart callbacks clear it when they
        // finish.
        this.this$0.ItemClick = true;
        this.this$0.id_code = this.this$0.updateproductresult.getIdCode();
        // On any false status the local cart is cleared before the id code is checked.
        this.this$0.Cart_sq_db.deleteCart(this.this$0.preferences.getUserId());
        // Cart not found on the server: refresh the summary or add this product to a new cart
        if (this.this$0.id_code.intValue() == 404) {
            this.val$itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
            if (this.this$0.Quantity.intValue() == 0) {
                this.this$0.notifyDataSetChanged();
                this.this$0.sq_db.removeFromCart(this.this$0.preferences.getUserId(), this.this$0.qesProductId, this.this$0.qesProductId);
                this.this$0.sq_db.removeFromProductVariant(this.this$0.preferences.getUserId(), this.this$0.qesProductId, this.this$0.qesProductId);
                this.val$itemViewHolder.plus_minus_ly.setVisibility(View.GONE);
                this.val$itemViewHolder.add_to_cart.setVisibility(View.VISIBLE);
                this.this$0.summeryJson.setUid(Integer.valueOf(this.this$0.preferences.getUserId()));
                this.this$0.summeryJson.setBranch_id(this.this$0.preferences.getBranch_Id());
                RetrofitClient.getClient(this.this$0.context).create(ApiInterface.class).getSummery(this.this$0.summeryJson).enqueue(new TopBrandProductAdapter$10$2(this));
                return;
            }
            // The add-cart body carries uid, branch, location, source "Android" and one
            // products_info entry with quantity 1 for this product.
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
                this.this$0.InsertData.put("location_id", this.this$0.preferences.getLocation_Id());
                this.this$0.InsertData.put("source", "Android");
                this.this$0.InsertData.put("products_info", this.this$0.Product_info);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            // addCart takes a Gson JsonObject, so the org.json object is re-parsed from its string
            // form.
            RetrofitClient.getClient(this.this$0.context).create(ApiInterface.class).addCart((JsonObject) new JsonParser().parse(String.valueOf(this.this$0.InsertData))).enqueue(new TopBrandProductAdapter$10$3(this));
        }
    }

    public void onFailure(Call<UpdateProductResponce> call, Throwable t) {
        ShowCustom.showMessage(this.this$0.context, this.this$0.context.getString(R.string.something_went_wrong_please_try_again));
        this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.this$0.ItemClick = false;
    }
}
