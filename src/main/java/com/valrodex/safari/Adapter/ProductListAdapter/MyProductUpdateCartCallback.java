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
 * Callback for a cart update from one row. A 404 id_code means the server no longer has the cart.
 * The local cart is cleared and the pending product is sent again, either as a new cart (cart_id
 * 0) or into the cart id the server returned.
 */
class MyProductUpdateCartCallback implements Callback<UpdateToCartResponce> {
    final MyProductAdapter this$0;
    final MyProductAdapter.ItemViewHolder val$itemViewHolder;

    MyProductUpdateCartCallback(MyProductAdapter this$0, MyProductAdapter.ItemViewHolder itemViewHolder) {
        this.this$0 = this$0;
        this.val$itemViewHolder = itemViewHolder;
    }

    public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
        if (response.body() == null) {
            ShowCustom.showMessage(this.this$0.context, this.this$0.context.getString(R.string.something_went_wrong_please_try_again));
            this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.this$0.ItemClick = false;
            return;
        }
        this.this$0.updateToCartResponce = response.body();
        this.this$0.updateCartResult = this.this$0.updateToCartResponce.getResult();
        // status2 is kept apart from status, which the insert callbacks write.
        this.this$0.status2 = this.this$0.updateCartResult.getStatus();
        this.this$0.message = this.this$0.updateCartResult.getMessage();
        this.this$0.ItemClick = false;
        if (this.this$0.status2) {
            String line_id;
            String Product_type_id;
            String Product_package_id;
            int i;
            // carts and lines are replaced only on success, so a failed update leaves
            // Constants.lines as an earlier response set it.
            this.this$0.carts = this.this$0.updateCartResult.getCart();
            Constants.lines = this.this$0.updateCartResult.getLines();
            // A successful update must carry at least one cart, because get(0) throws on an empty
            // list.
            Integer Cart_id = this.this$0.carts.get(0).getId();
            this.this$0.preferences.saveCartId("cart_id", Cart_id);
            for (i = 0; i < Constants.lines.size(); i++) {
                line_id = String.valueOf(Constants.lines.get(i).getId());
                Product_type_id = Constants.lines.get(i).getProductTypeId().toString();
                Product_package_id = Product_type_id;
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    Product_package_id = ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                }
                String Product_quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String Product_subtotal = String.valueOf(Constants.lines.get(i).getSubTotal());
                this.this$0.ItemCount = this.this$0.Cart_sq_db.getProductquantity(String.valueOf(this.this$0.preferences.getUserId()), Product_type_id, Product_package_id);
                if (this.this$0.ItemCount == null) {
                    this.this$0.Cart_sq_db.addProductToCart(this.this$0.preferences.getUserId(), Product_type_id, Product_package_id, line_id, Product_quantity, Product_subtotal);
                } else {
                    this.this$0.Cart_sq_db.updatecart(this.this$0.preferences.getUserId(), Product_type_id, Product_package_id, line_id, Product_quantity, Product_subtotal);
                }
            }
            this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.val$itemViewHolder.quantity_product.setText("1");
            Constants.Cart_count_Text.setText(Constants.lines.size() + "");
            this.val$itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.val$itemViewHolder.add_to_cart.setVisibility(View.GONE);
            return;
        }
        this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
        // Set before recovery so the row ignores clicks until a retry callback clears it.
        this.this$0.ItemClick = true;
        this.this$0.id_code = this.this$0.updateCartResult.getIdCode();
        this.this$0.cart_id = this.this$0.updateCartResult.getCartId();
        // Server no longer knows this cart: clear the local cart, then create a new one or add to the returned cart
        if (this.this$0.id_code.intValue() == 404) {
            this.this$0.Cart_sq_db.deleteCart(this.this$0.preferences.getUserId());
            // Redraws the rows right after the local cart is deleted so none keeps showing a
            // quantity from the dropped cart.
            this.this$0.notifyDataSetChanged();
            if (this.this$0.cart_id.intValue() == 0) {
                // The spinner is shown again only on the create path. The update path below sends
                // without showing it.
                this.val$itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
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
                    // The create request carries source and location_id, which the update request
                    // below does not.
                    this.this$0.InsertData.put("source", "Android");
                    this.this$0.InsertData.put("products_info", this.this$0.Product_info);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                // The org.json body is parsed again into a Gson JsonObject because addCart takes
                // that type. Its shape is {"uid":…, "branch_id":…, "location_id":…,
                // "source":"Android", "products_info":[{"product_type_id":…, "package_id":…,
                // "quantity":1}]}.
                RetrofitClient.getClient(this.this$0.context).create(ApiInterface.class).addCart((JsonObject) new JsonParser().parse(this.this$0.InsertData.toString())).enqueue(new MyProductNewCartRetryCallback(this));
                return;
            }
            // Must run before cart_id is read back from preferences below. Otherwise the update
            // would carry the old id.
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
            } catch (JSONException e22) {
                e22.printStackTrace();
            }
            RetrofitClient.getClient(this.this$0.context).create(ApiInterface.class).UpdateCart((JsonObject) new JsonParser().parse(this.this$0.InsertData.toString())).enqueue(new MyProductUpdateCartRetryCallback(this));
        } else {
            this.this$0.ItemClick = false;
        }
    }

    public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
        ShowCustom.showMessage(this.this$0.context, this.this$0.context.getString(R.string.something_went_wrong_please_try_again));
        this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.this$0.ItemClick = false;
    }
}
