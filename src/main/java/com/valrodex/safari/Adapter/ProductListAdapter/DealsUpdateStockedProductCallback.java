/*
 * Handles the reply to a deals row cart update the same way as the other deals update callback,
 * sharing the adapter's public fields as working state. Success copies the returned lines into the
 * local cart database. Id code 404 deletes the local cart and posts an add-cart request with this
 * product at quantity 1, and the reply goes to a DealsUpdateStockedProductNewCartCallback that
 * receives this object as its parent. Other failing statuses show the server message, and null
 * bodies or network errors show a generic one.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrodex.safari.Constant.Constants;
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
    /**
     * The new-cart callback reaches this field and itemViewHolder through its parent reference.
     */
    final DealsProductAdapter adapter;
    final DealsProductAdapter.ViewHolder itemViewHolder;

    DealsUpdateStockedProductCallback(DealsProductAdapter adapter, DealsProductAdapter.ViewHolder viewHolder) {
        this.adapter = adapter;
        this.itemViewHolder = viewHolder;
    }

    @Override
    public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {
        this.adapter.updateProductResponce = response.body();
        if (this.adapter.updateProductResponce == null) {
            // Passes null as the Throwable, which onFailure never reads, so a null body still ends
            // with the generic message.
            onFailure(call, null);
            return;
        }
        this.adapter.updateProductResult = this.adapter.updateProductResponce.getResult();
        this.adapter.status3 = this.adapter.updateProductResult.getStatus();
        // Cleared before branching, so every parsed status leaves ItemClick false.
        this.adapter.ItemClick = false;
        if (this.adapter.status3) {
            this.adapter.carts = this.adapter.updateProductResult.getCart();
            Constants.lines = this.adapter.updateProductResult.getLines();
            // Expects at least one cart in the reply and stores the first cart's id.
            Integer cartId = this.adapter.carts.get(0).getId();
            this.adapter.preferences.saveCartId("cart_id", cartId);
            for (int i = 0; i < Constants.lines.size(); i++) {
                String id = String.valueOf(Constants.lines.get(i).getId());
                String product_type_id = Constants.lines.get(i).getProductTypeId().toString();
                // Without packaging, the package id falls back to the product type id; type 7 with
                // no packaging is keyed (7, 7).
                String package_id = Constants.lines.get(i).getProductPackaging().size() != 0 ? Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString() : product_type_id;
                String Quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String SubTotal = String.valueOf(Constants.lines.get(i).getSubTotal());
                // A null quantity means there is no local row for this user, type and package, so
                // the line is inserted; otherwise it is updated.
                this.adapter.ItemCount = this.adapter.Cart_sq_db.getProductquantity(String.valueOf(this.adapter.preferences.getUserId()), product_type_id, package_id);
                if (this.adapter.ItemCount == null) {
                    this.adapter.Cart_sq_db.addProductToCart(this.adapter.preferences.getUserId(), product_type_id, package_id, id, Quantity, SubTotal);
                } else {
                    this.adapter.Cart_sq_db.updatecart(this.adapter.preferences.getUserId(), product_type_id, package_id, id, Quantity, SubTotal);
                }
            }
            this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            // Displays the adapter's Quantity rather than a value taken from the reply.
            this.itemViewHolder.quantity_product.setText(String.valueOf(this.adapter.Quantity));
            return;
        }
        this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        // The local cart is cleared only when the server reports 404 below.
        this.adapter.id_code = this.adapter.updateProductResult.getIdCode();
        // Server has no cart for this user: create a new one holding this product
        if (this.adapter.id_code.intValue() == 404) {
            this.adapter.Cart_sq_db.deleteCart(this.adapter.preferences.getUserId());
            this.adapter.ItemClick = false;
            // The spinner hidden above is shown again to cover the create request.
            this.itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);

            // Payload is uid, branch_id, location_id, source "Android" and a one-item
            // products_info holding the adapter's Cart_product_ID and Cart_package_ID with
            // quantity 1. A JSONException is only logged.
            this.adapter.InsertData = new JSONObject();
            this.adapter.Product_info = new JSONArray();
            this.adapter.jsonArrayObject = new JSONObject();
            try {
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
            // The payload string is reparsed as a Gson JsonObject for addCart; passing this lets
            // the reply handler reach the same adapter and row.
            RetrofitClient.getClient(this.adapter.context).create(ApiInterface.class).addCart((JsonObject) new JsonParser().parse(String.valueOf(this.adapter.InsertData))).enqueue(new DealsUpdateStockedProductNewCartCallback(this));
        } else {
            // For a non-404 failure the server message is shown as text, or "null" if it is
            // absent.
            ShowCustom.showMessage(this.adapter.context, "" + this.adapter.updateProductResult.getMessage());
        }
    }

    @Override
    public void onFailure(Call<UpdateProductResponce> call, Throwable t) {
        ShowCustom.showMessage(this.adapter.context, this.adapter.context.getString(R.string.something_went_wrong_please_try_again));
        this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.adapter.ItemClick = false;
    }
}
