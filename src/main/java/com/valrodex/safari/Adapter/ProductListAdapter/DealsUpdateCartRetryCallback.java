/*
 * Handles the reply to the UpdateCart request that DealsUpdateCartCallback sends after a 404 when
 * the server returned a nonzero cart id. It reads the adapter and the tapped row through that
 * parent. A true status saves the first returned cart's id, upserts each line into the local cart
 * table and resets the row to quantity 1 with its controls shown. A false status shows the server
 * message, and a null body or a network failure shows a generic error. Every path clears the
 * ItemClick flag that the 404 path left set to true.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.view.View;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.UpdateToCartResponce;
import com.valrodex.safari.R;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds only the parent; the adapter fields and the ViewHolder are reached through it.
 */
class DealsUpdateCartRetryCallback implements Callback<UpdateToCartResponce> {
    final DealsUpdateCartCallback parent;

    DealsUpdateCartRetryCallback(DealsUpdateCartCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
        // The body is checked before it is stored, so a null reply leaves the adapter's previous
        // updateToCartResponce in place.
        if (response.body() == null) {
            onFailure(call, null);
            return;
        }
        this.parent.adapter.updateToCartResponce = response.body();
        this.parent.adapter.updateCartResult = this.parent.adapter.updateToCartResponce.getResult();
        // carts and lines are read before the status check, so Constants.lines is replaced even
        // when the status is false.
        this.parent.adapter.carts = this.parent.adapter.updateCartResult.getCart();
        Constants.lines = this.parent.adapter.updateCartResult.getLines();
        this.parent.adapter.status2 = this.parent.adapter.updateCartResult.getStatus();
        this.parent.adapter.message = this.parent.adapter.updateCartResult.getMessage();
        this.parent.adapter.ItemClick = false;
        if (this.parent.adapter.status2) {
            String packageId;
            // Only the first returned cart supplies the saved cart id.
            Integer id = this.parent.adapter.carts.get(0).getId();
            this.parent.adapter.preferences.saveCartId("cart_id", id);
            // For each line, a null result from getProductquantity adds a row and any other value
            // overwrites one. For example, product type 5 with no packaging is keyed with package
            // "5".
            for (int i = 0; i < Constants.lines.size(); i++) {
                String lineId = String.valueOf(Constants.lines.get(i).getId());
                // Falls back to the product type id when the line has no packaging
                packageId = Constants.lines.get(i).getProductTypeId().toString();
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    packageId = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                }
                String mPackId = packageId;
                String mQuantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String mTotals = String.valueOf(Constants.lines.get(i).getSubTotal());
                this.parent.adapter.ItemCount = this.parent.adapter.Cart_sq_db.getProductquantity(String.valueOf(this.parent.adapter.preferences.getUserId()), Constants.lines.get(i).getProductTypeId().toString(), packageId);
                if (this.parent.adapter.ItemCount == null) {
                    this.parent.adapter.Cart_sq_db.addProductToCart(this.parent.adapter.preferences.getUserId(), Constants.lines.get(i).getProductTypeId().toString(), mPackId, lineId, mQuantity, mTotals);
                } else {
                    this.parent.adapter.Cart_sq_db.updatecart(this.parent.adapter.preferences.getUserId(), Constants.lines.get(i).getProductTypeId().toString(), mPackId, lineId, mQuantity, mTotals);
                }
            }
            this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.parent.itemViewHolder.quantity_product.setText("1");
            // The badge shows the number of lines, not the sum of their quantities.
            Constants.Cart_count_Text.setText("" + Constants.lines.size());
            this.parent.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.parent.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            return;
        }
        this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        // A false status shows the server message; a null message prints as "null".
        ShowCustom.showMessage(this.parent.adapter.context, "" + this.parent.adapter.message);
    }

    @Override
    public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
        // Null is passed in from onResponse for an empty body, and this method does not read the
        // Throwable.
        ShowCustom.showMessage(this.parent.adapter.context, this.parent.adapter.context.getString(R.string.something_went_wrong_please_try_again));
        this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.parent.adapter.ItemClick = false;
    }
}
