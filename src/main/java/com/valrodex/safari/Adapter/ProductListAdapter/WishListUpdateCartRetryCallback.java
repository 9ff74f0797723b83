/*
 * Applies the reply to that resend. On success it saves the id of the first returned cart, upserts
 * each returned line into the local cart table, sets the row's quantity to 1 and swaps its add
 * button for the quantity controls. A null body, a refusal or a network failure hides the spinner
 * and shows a message. Each path clears ItemClick; unlike the parent handler, this one reads the
 * cart list and lines before testing the status.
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
 * Handles the update call that WishListUpdateCartCallback makes after a 404 when the server
 * returned a non-zero cart id. The product is sent with quantity 1 into that cart.
 */
class WishListUpdateCartRetryCallback implements Callback<UpdateToCartResponce> {
    /**
     * The parent handler, whose adapter and row this reply updates.
     */
    final WishListUpdateCartCallback parent;

    WishListUpdateCartRetryCallback(WishListUpdateCartCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
        // The body is stored before the null test, so a null body also clears the adapter's
        // updateToCartResponce.
        this.parent.wishListAdapter.updateToCartResponce = response.body();
        if (this.parent.wishListAdapter.updateToCartResponce == null) {
            ShowCustom.showMessage(this.parent.wishListAdapter.context, this.parent.wishListAdapter.context.getString(R.string.something_went_wrong_please_try_again));
            this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.parent.wishListAdapter.ItemClick = false;
            return;
        }
        this.parent.wishListAdapter.updateCartResult = this.parent.wishListAdapter.updateToCartResponce.getResult();
        this.parent.wishListAdapter.carts = this.parent.wishListAdapter.updateCartResult.getCart();
        // The lines are set before the status test, so a refusal replaces the shared lines with
        // whatever the refused reply carries.
        Constants.lines = this.parent.wishListAdapter.updateCartResult.getLines();
        this.parent.wishListAdapter.status2 = this.parent.wishListAdapter.updateCartResult.getStatus();
        this.parent.wishListAdapter.message = this.parent.wishListAdapter.updateCartResult.getMessage();
        this.parent.wishListAdapter.ItemClick = false;
        if (this.parent.wishListAdapter.status2) {
            // The first cart in the returned list supplies the id saved for later requests.
            Integer cartID = this.parent.wishListAdapter.carts.get(0).getId();
            this.parent.wishListAdapter.preferences.saveCartId("cart_id", cartID);
            // Each line is inserted when the lookup by user, product and package id returns null,
            // and updated otherwise, using the server's item id, quantity and subtotal.
            for (int i = 0; i < Constants.lines.size(); i++) {
                String Item_id = String.valueOf(Constants.lines.get(i).getId());
                String Product_ID = Constants.lines.get(i).getProductTypeId().toString();
                String Package_ID = Constants.lines.get(i).getProductPackaging().size() != 0 ? Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString() : Product_ID;
                String qntity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String price = String.valueOf(Constants.lines.get(i).getSubTotal());
                this.parent.wishListAdapter.ItemCount = this.parent.wishListAdapter.Cart_sq_db.getProductquantity(String.valueOf(this.parent.wishListAdapter.preferences.getUserId()), Product_ID, Package_ID);
                if (this.parent.wishListAdapter.ItemCount == null) {
                    this.parent.wishListAdapter.Cart_sq_db.addProductToCart(this.parent.wishListAdapter.preferences.getUserId(), Product_ID, Package_ID, Item_id, qntity, price);
                } else {
                    this.parent.wishListAdapter.Cart_sq_db.updatecart(this.parent.wishListAdapter.preferences.getUserId(), Product_ID, Package_ID, Item_id, qntity, price);
                }
            }
            this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            // The row shows 1, matching the single unit that the parent's resend asked for.
            this.parent.itemViewHolder.quantity_product.setText("1");
            // The badge counts lines: two lines with quantities 1 and 4 show 2.
            Constants.Cart_count_Text.setText("" + Constants.lines.size());
            this.parent.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.parent.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            return;
        }
        // On a refusal the spinner is hidden and the server's message is shown; no further retry
        // is made.
        this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        ShowCustom.showMessage(this.parent.wishListAdapter.context, "" + this.parent.wishListAdapter.message);
    }

    @Override
    public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
        // If the resend fails, a generic message is shown, the spinner is hidden and the click
        // flag is cleared.
        ShowCustom.showMessage(this.parent.wishListAdapter.context, this.parent.wishListAdapter.context.getString(R.string.something_went_wrong_please_try_again));
        this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.parent.wishListAdapter.ItemClick = false;
    }
}
