/*
 * Finishes the 404 recovery that WishListUpdateProductCallback starts: it reads the add-cart reply
 * and updates shared and local cart state through that callback's adapter and view holder. A true
 * status stores the new cart id and an "Avilable" status in preferences, replaces Constants.lines,
 * upserts every line into the local cart database, and shows the row's quantity controls at 1. A
 * null body is routed to onFailure, so every outcome hides the progress indicator and clears
 * ItemClick.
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
 * Handles a new server cart holding one unit of the product. WishListUpdateProductCallback sends it
 * after a 404 when the requested quantity is nonzero.
 */
class WishListUpdateProductNewCartCallback implements Callback<InsertToCartResponce> {
    /**
     * Gives access to the adapter and row view holder captured by the update callback.
     */
    final WishListUpdateProductCallback updateCallback;

    WishListUpdateProductNewCartCallback(WishListUpdateProductCallback updateProductCallback) {
        this.updateCallback = updateProductCallback;
    }

    @Override
    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
        Integer CartId;
        String Line_package;
        // The body is written to the adapter before the null check, replacing any earlier
        // insertToCartResponce even when it is null.
        this.updateCallback.adapter.insertToCartResponce = response.body();
        if (this.updateCallback.adapter.insertToCartResponce == null) {
            // onFailure is called with a null Throwable; it never reads the throwable, so the user
            // just sees the generic error.
            onFailure(call, null);
            return;
        }
        this.updateCallback.adapter.createresult = this.updateCallback.adapter.insertToCartResponce.getResult();
        // Constants.lines is replaced before the status is checked, so a false status still leaves
        // the server's lines in the shared list.
        Constants.lines = this.updateCallback.adapter.createresult.getLines();
        this.updateCallback.adapter.status = this.updateCallback.adapter.createresult.getStatus();
        this.updateCallback.adapter.ItemClick = false;
        if (this.updateCallback.adapter.status) {
            CartId = this.updateCallback.adapter.createresult.getCartId();
            this.updateCallback.adapter.preferences.saveCartId("cart_id", CartId);
            this.updateCallback.adapter.preferences.saveCartStatus("cartstatus", "Avilable");
            // Each line is upserted: getProductquantity returning null means there is no local row
            // for this user, product and package, so one is added; any other value leads to an
            // update.
            for (int i = 0; i < Constants.lines.size(); i++) {
                String Line_id = String.valueOf(Constants.lines.get(i).getId());
                String Line_product = Constants.lines.get(i).getProductTypeId().toString();
                // Empty packaging falls back to the product type id, e.g. product 5 is stored with
                // package id "5".
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    Line_package = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                } else {
                    Line_package = Line_product;
                }
                String Line_quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String Line_subtotal = String.valueOf(Constants.lines.get(i).getSubTotal());
                this.updateCallback.adapter.ItemCount = this.updateCallback.adapter.Cart_sq_db.getProductquantity(String.valueOf(this.updateCallback.adapter.preferences.getUserId()), Line_product, Line_package);
                if (this.updateCallback.adapter.ItemCount == null) {
                    this.updateCallback.adapter.Cart_sq_db.addProductToCart(this.updateCallback.adapter.preferences.getUserId(), Line_product, Line_package, Line_id, Line_quantity, Line_subtotal);
                } else {
                    this.updateCallback.adapter.Cart_sq_db.updatecart(this.updateCallback.adapter.preferences.getUserId(), Line_product, Line_package, Line_id, Line_quantity, Line_subtotal);
                }
            }
            this.updateCallback.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            ShowCustom.showCartButton(this.updateCallback.adapter.context);
            // The badge counts lines rather than units.
            Constants.Cart_count_Text.setText("" + Constants.lines.size());
            this.updateCallback.itemViewHolder.quantity_product.setText("1");
            this.updateCallback.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.updateCallback.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            this.updateCallback.adapter.notifyDataSetChanged();
            return;
        }
        // A false status only hides the indicator; the row keeps its current buttons.
        this.updateCallback.itemViewHolder.cart_Progress.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        ShowCustom.showMessage(this.updateCallback.adapter.context, this.updateCallback.adapter.context.getString(R.string.something_went_wrong_please_try_again));
        this.updateCallback.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.updateCallback.adapter.ItemClick = false;
    }
}
