/*
 * Handles the reply to a quantity change on a wish-list row and, depending on it, may start one of
 * three follow-up calls. With a true status it syncs the shared Constants.lines into the local
 * cart database, drops the product's local rows when the quantity reached zero, and deletes the
 * server cart once no lines remain. With a false status and id code 404 the local cart is cleared,
 * and then either the summary is fetched (quantity zero) or a new cart holding one unit is
 * created. Each follow-up callback receives this object to reach the adapter and view holder.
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

class WishListUpdateProductCallback implements Callback<UpdateProductResponce> {
    final WishListProductAdapter adapter;
    /**
     * The row that started the update; its views are also changed by the follow-up callbacks
     * through this field.
     */
    final WishListProductAdapter.ViewHolder itemViewHolder;

    WishListUpdateProductCallback(WishListProductAdapter wishListProductAdapter, WishListProductAdapter.ViewHolder viewHolder) {
        this.adapter = wishListProductAdapter;
        this.itemViewHolder = viewHolder;
    }

    @Override
    public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {
        String Line_package;
        // The body is stored on the adapter first, so a null body also wipes the previous
        // updateProductResponce before the error is shown.
        this.adapter.updateProductResponce = response.body();
        if (this.adapter.updateProductResponce == null) {
            ShowCustom.showMessage(this.adapter.context, this.adapter.context.getString(R.string.something_went_wrong_please_try_again));
            this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.adapter.ItemClick = false;
            return;
        }
        this.adapter.updateproductresult = this.adapter.updateProductResponce.getResult();
        this.adapter.status4 = this.adapter.updateproductresult.getStatus();
        // ItemClick is cleared here. A 404 below sets it to true again.
        this.adapter.ItemClick = false;
        if (this.adapter.status4) {
            this.adapter.carts = this.adapter.updateproductresult.getCart();
            // From here the shared Constants.lines holds the server's lines after the change, and
            // the steps below read it.
            Constants.lines = this.adapter.updateproductresult.getLines();
            // A quantity of zero removes the product's rows from both local databases and puts the
            // row back to showing the add button.
            if (this.adapter.Quantity.intValue() == 0) {
                this.adapter.Cart_sq_db.removeFromCart(String.valueOf(this.adapter.preferences.getUserId()), this.adapter.Cart_product_ID, this.adapter.Line_package_id);
                this.adapter.sq_db.removeFromCart(this.adapter.preferences.getUserId(), this.adapter.qesProductId, this.adapter.qesProductId);
                this.adapter.sq_db.removeFromProductVariant(this.adapter.preferences.getUserId(), this.adapter.qesProductId, this.adapter.qesProductId);
                this.itemViewHolder.plus_minus_ly.setVisibility(View.GONE);
                this.itemViewHolder.add_to_cart.setVisibility(View.VISIBLE);
            }
            // With no lines left, the local cart is cleared and the server cart is deleted;
            // WishListUpdateProductDeleteCartCallback then resets the stored status and cart id.
            if (Constants.lines.size() <= 0) {
                ShowCustom.hideCartButton(this.adapter.context);
                this.adapter.Cart_sq_db.deleteCart(this.adapter.preferences.getUserId());
                this.adapter.deletecartjson.setUid(Integer.valueOf(this.adapter.preferences.getUserId()));
                this.adapter.deletecartjson.setCart_id(this.adapter.preferences.getCartId());
                RetrofitClient.getClient(this.adapter.context).create(ApiInterface.class).deleteCart(this.adapter.deletecartjson).enqueue(new WishListUpdateProductDeleteCartCallback(this));
            } else {
                // The first cart entry's id is saved as the current cart id.
                Integer CartId = this.adapter.carts.get(0).getId();
                this.adapter.preferences.saveCartId("cart_id", CartId);
                // Each line is upserted into the local cart: a null count from getProductquantity
                // adds a row; otherwise the row is updated with the server's id, quantity and
                // subtotal.
                for (int i = 0; i < Constants.lines.size(); i++) {
                    String Line_id = String.valueOf(Constants.lines.get(i).getId());
                    String Line_product = Constants.lines.get(i).getProductTypeId().toString();
                    // Lines without packaging store the product type id as the package id, e.g.
                    // product 7 is keyed as (7, 7).
                    if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                        Line_package = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                    } else {
                        Line_package = Line_product;
                    }
                    String Line_quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                    String Line_subtotal = String.valueOf(Constants.lines.get(i).getSubTotal());
                    this.adapter.ItemCount = this.adapter.Cart_sq_db.getProductquantity(String.valueOf(this.adapter.preferences.getUserId()), Line_product, Line_package);
                    if (this.adapter.ItemCount == null) {
                        this.adapter.Cart_sq_db.addProductToCart(this.adapter.preferences.getUserId(), Line_product, Line_package, Line_id, Line_quantity, Line_subtotal);
                    } else {
                        this.adapter.Cart_sq_db.updatecart(this.adapter.preferences.getUserId(), Line_product, Line_package, Line_id, Line_quantity, Line_subtotal);
                    }
                }
            }
            // Reached from both the empty and the non-empty branch; the badge shows the line count
            // (0 after the last line goes) and the row shows the requested quantity.
            this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            String Quantity = String.valueOf(this.adapter.Quantity);
            Constants.Cart_count_Text.setText("" + Constants.lines.size());
            this.itemViewHolder.quantity_product.setText(Quantity);
            return;
        }
        this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        // idCode is read only when the status is false; anything other than 404 ends here with
        // just the indicator hidden.
        this.adapter.id_code = this.adapter.updateproductresult.getIdCode();
        // ItemClick is set to true again only on 404, the one path that issues a follow-up call;
        // that call's callback clears it.
        this.adapter.ItemClick = this.adapter.id_code.intValue() == 404;
        // 404: the server-side cart no longer exists, so refresh the summary or create a new cart
        if (this.adapter.id_code.intValue() == 404) {
            // The user's local cart rows are removed before any replacement cart is fetched or
            // created.
            this.adapter.Cart_sq_db.deleteCart(this.adapter.preferences.getUserId());
            // The indicator hidden above is shown again while the follow-up call runs; its
            // callback hides it.
            this.itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
            // With a quantity of zero no cart is recreated: the product's local rows are removed,
            // the row is reset to the add button, and the server summary decides the final cart
            // state.
            if (this.adapter.Quantity.intValue() == 0) {
                this.adapter.notifyDataSetChanged();
                this.adapter.sq_db.removeFromCart(this.adapter.preferences.getUserId(), this.adapter.qesProductId, this.adapter.qesProductId);
                this.adapter.sq_db.removeFromProductVariant(this.adapter.preferences.getUserId(), this.adapter.qesProductId, this.adapter.qesProductId);
                this.itemViewHolder.plus_minus_ly.setVisibility(View.GONE);
                this.itemViewHolder.add_to_cart.setVisibility(View.VISIBLE);
                this.adapter.summeryJson.setUid(Integer.valueOf(this.adapter.preferences.getUserId()));
                this.adapter.summeryJson.setBranch_id(this.adapter.preferences.getBranch_Id());
                RetrofitClient.getClient(this.adapter.context).create(ApiInterface.class).getSummery(this.adapter.summeryJson).enqueue(new WishListUpdateProductSummaryCallback(this));
                return;
            }
            // Builds the add-cart body as an org.json object: uid, branch_id, location_id, source
            // "Android", and a products_info array with one entry for this product and package at
            // quantity 1.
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
            // The org.json object is turned into a string and reparsed by Gson, because this
            // addCart call takes a Gson JsonObject.
            RetrofitClient.getClient(this.adapter.context).create(ApiInterface.class).addCart((JsonObject) new JsonParser().parse(String.valueOf(this.adapter.InsertData))).enqueue(new WishListUpdateProductNewCartCallback(this));
        }
    }

    @Override
    public void onFailure(Call<UpdateProductResponce> call, Throwable t) {
        // A network error or a body that can't be converted lands here: a generic message is
        // shown, ItemClick is released and nothing is stored.
        ShowCustom.showMessage(this.adapter.context, this.adapter.context.getString(R.string.something_went_wrong_please_try_again));
        this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.adapter.ItemClick = false;
    }
}
