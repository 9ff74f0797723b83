/*
 * Handles the reply to an update-cart request made from one product row. On a true status it saves
 * the id of the first returned cart, copies each returned line into the local cart database and
 * shows the row's quantity controls. On a false status with id code 404 it deletes the local cart
 * and sends one follow-up request with quantity 1 for the adapter's Cart_product_ID and
 * Cart_package_ID. That request is a create-cart call when the returned cart id is 0, and
 * otherwise an update of the returned cart. The follow-up callbacks reach the adapter and row
 * through this object.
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

class MyProductUpdateCartCallback implements Callback<UpdateToCartResponce> {
    final MyProductAdapter adapter;
    final MyProductAdapter.ItemViewHolder itemViewHolder;

    MyProductUpdateCartCallback(MyProductAdapter adapter, MyProductAdapter.ItemViewHolder itemViewHolder) {
        this.adapter = adapter;
        this.itemViewHolder = itemViewHolder;
    }

    public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
        // The body is checked before it is stored, so a null reply leaves the adapter's previous
        // update result in place.
        if (response.body() == null) {
            ShowCustom.showMessage(this.adapter.context, this.adapter.context.getString(R.string.something_went_wrong_please_try_again));
            this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.adapter.ItemClick = false;
            return;
        }
        this.adapter.updateToCartResponce = response.body();
        this.adapter.updateCartResult = this.adapter.updateToCartResponce.getResult();
        // status2 holds the update outcome, separate from the status field used by create-cart
        // replies.
        this.adapter.status2 = this.adapter.updateCartResult.getStatus();
        this.adapter.message = this.adapter.updateCartResult.getMessage();
        this.adapter.ItemClick = false;
        if (this.adapter.status2) {
            String line_id;
            String Product_type_id;
            String Product_package_id;
            int i;
            this.adapter.carts = this.adapter.updateCartResult.getCart();
            Constants.lines = this.adapter.updateCartResult.getLines();
            // A true status must come with at least one cart, because get(0) throws on an empty
            // list.
            Integer Cart_id = this.adapter.carts.get(0).getId();
            this.adapter.preferences.saveCartId("cart_id", Cart_id);
            for (i = 0; i < Constants.lines.size(); i++) {
                line_id = String.valueOf(Constants.lines.get(i).getId());
                Product_type_id = Constants.lines.get(i).getProductTypeId().toString();
                // A line without packaging also uses its product type id as its package key.
                Product_package_id = Product_type_id;
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    Product_package_id = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                }
                String Product_quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String Product_subtotal = String.valueOf(Constants.lines.get(i).getSubTotal());
                this.adapter.ItemCount = this.adapter.Cart_sq_db.getProductquantity(String.valueOf(this.adapter.preferences.getUserId()), Product_type_id, Product_package_id);
                // When no local row has this type and package key, the count is null and the line
                // is inserted. An existing row is overwritten.
                if (this.adapter.ItemCount == null) {
                    this.adapter.Cart_sq_db.addProductToCart(this.adapter.preferences.getUserId(), Product_type_id, Product_package_id, line_id, Product_quantity, Product_subtotal);
                } else {
                    this.adapter.Cart_sq_db.updatecart(this.adapter.preferences.getUserId(), Product_type_id, Product_package_id, line_id, Product_quantity, Product_subtotal);
                }
            }
            this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.itemViewHolder.quantity_product.setText("1");
            Constants.Cart_count_Text.setText(Constants.lines.size() + "");
            this.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            return;
        }
        this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        // Set to true to block further taps while a follow-up may be pending. The else branch
        // below and both follow-up callbacks set it back to false on every path.
        this.adapter.ItemClick = true;
        this.adapter.id_code = this.adapter.updateCartResult.getIdCode();
        this.adapter.cart_id = this.adapter.updateCartResult.getCartId();
        // Server no longer knows this cart: clear the local cart, then create a new one or add to the returned cart
        if (this.adapter.id_code.intValue() == 404) {
            // The local rows are removed before the follow-up is sent, so its reply rebuilds the
            // local cart from the server's lines alone.
            this.adapter.Cart_sq_db.deleteCart(this.adapter.preferences.getUserId());
            this.adapter.notifyDataSetChanged();
            // A cart id of 0 leaves no cart to add to, so a new one is created. Its payload
            // carries location_id and source instead of cart_id.
            if (this.adapter.cart_id.intValue() == 0) {
                // Shown again because it was hidden above, and stays visible while the follow-up
                // runs.
                this.itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
                this.adapter.InsertData = new JSONObject();
                this.adapter.Product_info = new JSONArray();
                this.adapter.jsonArrayObject = new JSONObject();
                try {
                    // Example products_info: [{"product_type_id": 12, "package_id": 7, "quantity":
                    // 1}], one product at one unit.
                    this.adapter.jsonArrayObject.put("product_type_id", this.adapter.Cart_product_ID);
                    this.adapter.jsonArrayObject.put("package_id", this.adapter.Cart_package_ID);
                    this.adapter.jsonArrayObject.put("quantity", 1);
                    this.adapter.Product_info.put(this.adapter.jsonArrayObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    this.adapter.InsertData.put("uid", this.adapter.preferences.getUserId());
                    this.adapter.InsertData.put("branch_id", this.adapter.preferences.getBranch_Id());
                    this.adapter.InsertData.put("location_id", this.adapter.preferences.getLocation_Id());
                    this.adapter.InsertData.put("source", "Android");
                    this.adapter.InsertData.put("products_info", this.adapter.Product_info);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                // The org.json payload is turned into the Gson JsonObject the API method takes, by
                // way of its string form.
                RetrofitClient.getClient(this.adapter.context).create(ApiInterface.class).addCart((JsonObject) new JsonParser().parse(this.adapter.InsertData.toString())).enqueue(new MyProductNewCartRetryCallback(this));
                return;
            }
            // Saved before the payload is built, because cart_id below is read back from
            // preferences.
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
            } catch (JSONException e22) {
                e22.printStackTrace();
            }
            // MyProductUpdateCartRetryCallback sends nothing further, so a 404 triggers at most
            // one retry.
            RetrofitClient.getClient(this.adapter.context).create(ApiInterface.class).UpdateCart((JsonObject) new JsonParser().parse(this.adapter.InsertData.toString())).enqueue(new MyProductUpdateCartRetryCallback(this));
        } else {
            // Any other failure code only releases the tap lock, and no message is shown.
            this.adapter.ItemClick = false;
        }
    }

    /**
     * On a transport or conversion failure the local cart is left unchanged.
     */
    public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
        ShowCustom.showMessage(this.adapter.context, this.adapter.context.getString(R.string.something_went_wrong_please_try_again));
        this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.adapter.ItemClick = false;
    }
}
