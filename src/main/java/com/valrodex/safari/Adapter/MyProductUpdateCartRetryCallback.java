/*
 * Handles the reply to the update that MyProductUpdateCartCallback resends after a 404. A null
 * body only hides the spinner and clears ItemClick, without a message. Otherwise it reads the cart
 * list and lines before checking the status, so Constants.lines is replaced even on a false
 * status. On a true status it saves the first cart's id, refills the local cart from every line,
 * and switches the row to the stepper showing "1". A false status ends the chain with no further
 * request.
 */
package com.valrodex.safari.Adapter;

import android.view.View;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.UpdateToCartResponce;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for the update retry that MyProductUpdateCartCallback sends when a 404 reply still
 * carries a nonzero cart id.
 */
class MyProductUpdateCartRetryCallback implements Callback<UpdateToCartResponce> {
    /**
     * The sending update callback. Its adapter and itemViewHolder fields give this reply the state
     * and row of the original tap.
     */
    final MyProductUpdateCartCallback parent;

    MyProductUpdateCartRetryCallback(MyProductUpdateCartCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
        this.parent.adapter.updatetocart = response.body();
        // An HTTP error also gives a null body here, and it exits without showing a message.
        if (this.parent.adapter.updatetocart == null) {
            this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.parent.adapter.ItemClick = false;
            return;
        }
        this.parent.adapter.updateresult = this.parent.adapter.updatetocart.getResult();
        this.parent.adapter.carts = this.parent.adapter.updateresult.getCart();
        // Read before the status check, so the static shared lines change whether or not the
        // update succeeded.
        Constants.lines = this.parent.adapter.updateresult.getLines();
        this.parent.adapter.status2 = this.parent.adapter.updateresult.getStatus();
        // The pending-retry ItemClick set by MyProductUpdateCartCallback is cleared for every
        // parsed reply.
        this.parent.adapter.ItemClick = false;
        if (this.parent.adapter.status2) {
            // A true status needs at least one cart entry, because the id comes from the first
            // one.
            Integer Cart_id = this.parent.adapter.carts.get(0).getId();
            this.parent.adapter.preferences.saveCartId("cart_id", Cart_id);
            // Refills the local cart that was deleted before the retry. Each line is inserted when
            // no row exists for user, type and package, and updated otherwise.
            int j = 0;
            while (j < Constants.lines.size()) {
                String Item_ID = String.valueOf(Constants.lines.get(j).getId());
                String product_type_id = Constants.lines.get(j).getProductTypeId().toString();
                // Without packaging, the product type id is also the package key. For example,
                // type 4 is stored with package "4".
                String package_id = product_type_id;
                if (Constants.lines.get(j).getProductPackaging().size() != 0) {
                    package_id = Constants.lines.get(j).getProductPackaging().get(0).getPackageId().toString();
                }
                // Quantity is truncated to an int and stored as text.
                String Qty = String.valueOf(Constants.lines.get(j).getQuantity().intValue());
                String total_price = String.valueOf(Constants.lines.get(j).getSubTotal());
                this.parent.adapter.ItemCount = this.parent.adapter.Cart_sq_db.getProductquantity(String.valueOf(this.parent.adapter.preferences.getUserId()), product_type_id, package_id);
                if (this.parent.adapter.ItemCount == null) {
                    this.parent.adapter.Cart_sq_db.addProductToCart(this.parent.adapter.preferences.getUserId(), product_type_id, package_id, Item_ID, Qty, total_price);
                } else {
                    this.parent.adapter.Cart_sq_db.updatecart(this.parent.adapter.preferences.getUserId(), product_type_id, package_id, Item_ID, Qty, total_price);
                }
                j++;
            }
            this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            // The label shows "1", matching the quantity sent in the retry.
            this.parent.itemViewHolder.quantity_product.setText("1");
            // The badge shows the count of returned lines, not the sum of quantities.
            Constants.Cart_count_Text.setText(Constants.lines.size() + "");
            this.parent.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.parent.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            return;
        }
        // A false status hides the spinner and ends the chain. No further retry or message
        // follows.
        this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
        // The throwable is not read. Every failure gets the same message and the spinner and
        // ItemClick reset.
        ShowCustom.showMessage(this.parent.adapter.context, "Something went wrong. Please try again");
        this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.parent.adapter.ItemClick = false;
    }
}
