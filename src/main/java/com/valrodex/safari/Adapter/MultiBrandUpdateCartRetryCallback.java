/*
 * Handles the update request that MultiBrandUpdateCartCallback resends to the server's returned
 * cart id after a 404, once the local cart has been deleted. It reaches the adapter and the row
 * through the parent callback. On a true status the first returned cart's id is saved, every line
 * is written back into the local cart and the row shows its stepper at 1. A false status only
 * hides the spinner, and a missing body is handled by onFailure.
 */
package com.valrodex.safari.Adapter;

import android.view.View;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.UpdateToCartResponce;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class MultiBrandUpdateCartRetryCallback implements Callback<UpdateToCartResponce> {
    /**
     * Parent callback supplying the adapter and itemViewHolder of the original update.
     */
    final MultiBrandUpdateCartCallback parent;

    MultiBrandUpdateCartRetryCallback(MultiBrandUpdateCartCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
        this.parent.adapter.updatetocart = response.body();
        if (this.parent.adapter.updatetocart == null) {
            // onFailure ignores its throwable, so null is passed just to reuse its message,
            // spinner hiding and lock release.
            onFailure(call, null);
            return;
        }
        this.parent.adapter.updateresult = this.parent.adapter.updatetocart.getResult();
        // Cart and lines are read before status is checked, so Constants.lines is replaced even
        // when this retry is rejected.
        this.parent.adapter.carts = this.parent.adapter.updateresult.getCart();
        Constants.lines = this.parent.adapter.updateresult.getLines();
        this.parent.adapter.status2 = this.parent.adapter.updateresult.getStatus();
        this.parent.adapter.ItemClick = false;
        int i;
        if (this.parent.adapter.status2) {
            // On success the result must contain at least one cart; its first id becomes the
            // stored cart_id.
            Integer id = this.parent.adapter.carts.get(0).getId();
            this.parent.adapter.preferences.saveCartId("cart_id", id);
            for (i = 0; i < Constants.lines.size(); i++) {
                String product_id = String.valueOf(Constants.lines.get(i).getId());
                String product_type_id = Constants.lines.get(i).getProductTypeId().toString();
                String package_id;
                // Lines without packaging fall back to the product type id as package id; with
                // several packagings only the first is used.
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    package_id = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                } else {
                    package_id = product_type_id;
                }
                String qty = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String priceU = String.valueOf(Constants.lines.get(i).getSubTotal());
                MultiBrandProductAdapter multiBrandProductAdapter = this.parent.adapter;
                // A null quantity lookup for this user, type and package leads to an insert,
                // anything else to an update with the server's truncated quantity and subtotal.
                multiBrandProductAdapter.ItemCount = multiBrandProductAdapter.Cart_sq_db.getProductquantity(String.valueOf(this.parent.adapter.preferences.getUserId()), product_type_id, package_id);
                if (this.parent.adapter.ItemCount == null) {
                    this.parent.adapter.Cart_sq_db.addProductToCart(this.parent.adapter.preferences.getUserId(), product_type_id, package_id, product_id, qty, priceU);
                } else {
                    this.parent.adapter.Cart_sq_db.updatecart(this.parent.adapter.preferences.getUserId(), product_type_id, package_id, product_id, qty, priceU);
                }
            }
            this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.parent.itemViewHolder.quantity_product.setText("1");
            // Shows the number of lines, not their summed quantities: lines of 2 and 5 units show
            // "2".
            Constants.Cart_count_Text.setText("" + Constants.lines.size());
            this.parent.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.parent.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            return;
        }
        // The id code is not examined here, so a rejected retry is not retried again; ItemClick
        // was already cleared.
        this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
        ShowCustom.showMessage(this.parent.adapter.context, "Something went wrong. Please try again");
        this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.parent.adapter.ItemClick = false;
    }
}
