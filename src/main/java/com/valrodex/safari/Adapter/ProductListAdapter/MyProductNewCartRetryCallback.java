/*
 * Handles the reply to the create-cart request sent after the server reported the cart missing. It
 * repeats the add-to-cart handling: a non-null body replaces Constants.lines. On a true status the
 * returned cart id is saved and each line is inserted or updated in the local cart database, keyed
 * by product type and package id. It then switches the tapped row to its quantity controls and
 * rebinds the whole list. Every path hides the row's progress indicator and clears
 * adapter.ItemClick, which the parent set to true before sending.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.view.View;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.InsertToCartResponce;
import com.valrodex.safari.R;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for the create-cart request sent by MyProductUpdateCartCallback after a 404 with cart
 * id 0. The adapter and the row are reached through parent, which is that callback.
 */
class MyProductNewCartRetryCallback implements Callback<InsertToCartResponce> {
    /**
     * Holds the callback that sent the request, so the adapter state and the tapped row are shared
     * with it by reference.
     */
    final MyProductUpdateCartCallback parent;

    MyProductNewCartRetryCallback(MyProductUpdateCartCallback parent) {
        this.parent = parent;
    }

    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
        this.parent.adapter.insertToCartResponce = response.body();
        // A null body, such as from a non-2xx reply, ends with the generic message and makes no
        // local changes.
        if (this.parent.adapter.insertToCartResponce == null) {
            ShowCustom.showMessage(this.parent.adapter.context, this.parent.adapter.context.getString(R.string.something_went_wrong_please_try_again));
            this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.parent.adapter.ItemClick = false;
            return;
        }
        this.parent.adapter.createResult = this.parent.adapter.insertToCartResponce.getResult();
        Constants.lines = this.parent.adapter.createResult.getLines();
        this.parent.adapter.status = this.parent.adapter.createResult.getStatus();
        this.parent.adapter.message = this.parent.adapter.createResult.getMessage();
        // Cleared before branching so both status outcomes release the tap lock.
        this.parent.adapter.ItemClick = false;
        if (this.parent.adapter.status) {
            String line_id;
            String Product_type_id;
            String Product_package_id;
            int i;
            Integer Cart_id = this.parent.adapter.createResult.getCartId();
            this.parent.adapter.preferences.saveCartId("cart_id", Cart_id);
            this.parent.adapter.preferences.saveCartStatus("cartstatus", "Avilable");
            for (i = 0; i < Constants.lines.size(); i++) {
                line_id = String.valueOf(Constants.lines.get(i).getId());
                Product_type_id = Constants.lines.get(i).getProductTypeId().toString();
                // Without packaging, the package key falls back to the product type id.
                Product_package_id = Product_type_id;
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    Product_package_id = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                }
                String Product_quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String Product_subtotal = String.valueOf(Constants.lines.get(i).getSubTotal());
                this.parent.adapter.ItemCount = this.parent.adapter.Cart_sq_db.getProductquantity(String.valueOf(this.parent.adapter.preferences.getUserId()), Product_type_id, Product_package_id);
                // A null local count means there is no row for this key yet, so the line is added.
                // Otherwise the existing row takes the server's quantity and subtotal.
                if (this.parent.adapter.ItemCount == null) {
                    this.parent.adapter.Cart_sq_db.addProductToCart(this.parent.adapter.preferences.getUserId(), Product_type_id, Product_package_id, line_id, Product_quantity, Product_subtotal);
                } else {
                    this.parent.adapter.Cart_sq_db.updatecart(this.parent.adapter.preferences.getUserId(), Product_type_id, Product_package_id, line_id, Product_quantity, Product_subtotal);
                }
            }
            this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            ShowCustom.showCartButton(this.parent.adapter.context);
            Constants.Cart_count_Text.setText(Constants.lines.size() + "");
            this.parent.itemViewHolder.quantity_product.setText("1");
            this.parent.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.parent.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            // The 404 handling emptied the local cart before this request, so every row is rebound
            // once the local cart holds these lines again.
            this.parent.adapter.notifyDataSetChanged();
            return;
        }
        this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        ShowCustom.showMessage(this.parent.adapter.context, this.parent.adapter.message + "");
    }

    /**
     * If the server can't be reached or the reply can't be converted, the local cart stays empty,
     * as the parent left it.
     */
    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        ShowCustom.showMessage(this.parent.adapter.context, this.parent.adapter.context.getString(R.string.something_went_wrong_please_try_again));
        this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.parent.adapter.ItemClick = false;
    }
}
