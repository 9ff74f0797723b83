/*
 * Handles the reply to the add-cart request that DealsUpdateCartCallback sends after the server
 * reports id code 404 with cart id 0. It reaches the adapter and the tapped row through that
 * parent, so the retry finishes on the same row the first tap started from. On a true status it
 * saves the cart id and status to preferences, upserts each server line into the local cart table
 * and shows quantity controls. It also calls notifyDataSetChanged so every row rebinds against the
 * rebuilt cart. A null body is routed to onFailure, so it shows the same message as a network
 * failure.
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
 * Holds only the parent callback; the adapter and ViewHolder are read through it, so both
 * callbacks share one set of adapter fields.
 */
class DealsAddCartRetryCallback implements Callback<InsertToCartResponce> {
    final DealsUpdateCartCallback parent;

    DealsAddCartRetryCallback(DealsUpdateCartCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
        this.parent.adapter.insertToCartResponce = response.body();
        if (this.parent.adapter.insertToCartResponce == null) {
            // Null is passed as the Throwable because onFailure never reads it.
            onFailure(call, null);
            return;
        }
        this.parent.adapter.createResult = this.parent.adapter.insertToCartResponce.getResult();
        Constants.lines = this.parent.adapter.createResult.getLines();
        this.parent.adapter.status = this.parent.adapter.createResult.getStatus();
        this.parent.adapter.message = this.parent.adapter.createResult.getMessage();
        // Cleared before the status branch, which releases the ItemClick flag that the 404 path
        // left set to true.
        this.parent.adapter.ItemClick = false;
        if (this.parent.adapter.status) {
            String packageId;
            Integer createCartId = this.parent.adapter.createResult.getCartId();
            this.parent.adapter.preferences.saveCartId("cart_id", createCartId);
            this.parent.adapter.preferences.saveCartStatus("cartstatus", "Avilable");
            // Each line is looked up by user, product type id and package id. A null count adds a
            // row; any other value overwrites the existing row with the server quantity and
            // subtotal.
            for (int i = 0; i < Constants.lines.size(); i++) {
                String id = String.valueOf(Constants.lines.get(i).getId());
                // Falls back to the product type id when the line has no packaging
                packageId = Constants.lines.get(i).getProductTypeId().toString();
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    packageId = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                }
                String mPackId = packageId;
                // A quantity of 3.0 is stored as "3" because intValue drops the fraction.
                String mQuantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String mTotals = String.valueOf(Constants.lines.get(i).getSubTotal());
                this.parent.adapter.ItemCount = this.parent.adapter.Cart_sq_db.getProductquantity(String.valueOf(this.parent.adapter.preferences.getUserId()), Constants.lines.get(i).getProductTypeId().toString(), packageId);
                if (this.parent.adapter.ItemCount == null) {
                    this.parent.adapter.Cart_sq_db.addProductToCart(this.parent.adapter.preferences.getUserId(), Constants.lines.get(i).getProductTypeId().toString(), mPackId, id, mQuantity, mTotals);
                } else {
                    this.parent.adapter.Cart_sq_db.updatecart(this.parent.adapter.preferences.getUserId(), Constants.lines.get(i).getProductTypeId().toString(), mPackId, id, mQuantity, mTotals);
                }
            }
            this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            ShowCustom.showCartButton(this.parent.adapter.context);
            // The count is the number of distinct server lines, not the sum of their quantities.
            Constants.Cart_count_Text.setText("" + Constants.lines.size());
            this.parent.itemViewHolder.quantity_product.setText("1");
            this.parent.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.parent.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            // The 404 path deleted the whole local cart before this request, so every row is
            // rebound against the repopulated table, not only the tapped one.
            this.parent.adapter.notifyDataSetChanged();
            return;
        }
        this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        // On a false status the server message is shown, and a null message prints as "null".
        ShowCustom.showMessage(this.parent.adapter.context, "" + this.parent.adapter.message);
    }

    @Override
    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        // Hides the spinner and clears ItemClick so the row can be tapped again.
        ShowCustom.showMessage(this.parent.adapter.context, this.parent.adapter.context.getString(R.string.something_went_wrong_please_try_again));
        this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.parent.adapter.ItemClick = false;
    }
}
