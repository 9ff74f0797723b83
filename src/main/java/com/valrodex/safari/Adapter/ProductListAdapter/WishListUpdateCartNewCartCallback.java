/*
 * Applies the outcome of that fresh add-to-cart request. A successful reply saves the new cart id
 * and cart status, replaces Constants.lines, upserts each line into the local cart table that the
 * parent cleared, shows the quantity controls and redraws the whole list. A null body, a refusal
 * or a failure hides the spinner and shows a message. Every path leaves ItemClick false, undoing
 * the true that the parent set before the request.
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
 * Handles the add-to-cart call that WishListUpdateCartCallback makes after a 404 when the server
 * gave cart id 0. It uses the same row and adapter through the parent handler.
 */
class WishListUpdateCartNewCartCallback implements Callback<InsertToCartResponce> {
    /**
     * Gives access, through the parent's final fields, to the adapter and to the row that was
     * tapped.
     */
    final WishListUpdateCartCallback parent;

    WishListUpdateCartNewCartCallback(WishListUpdateCartCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
        this.parent.wishListAdapter.insertToCartResponce = response.body();
        // A null body, as Retrofit gives for an HTTP error status, shows the generic message and
        // stops.
        if (this.parent.wishListAdapter.insertToCartResponce == null) {
            ShowCustom.showMessage(this.parent.wishListAdapter.context, this.parent.wishListAdapter.context.getString(R.string.something_went_wrong_please_try_again));
            this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.parent.wishListAdapter.ItemClick = false;
            return;
        }
        this.parent.wishListAdapter.createresult = this.parent.wishListAdapter.insertToCartResponce.getResult();
        // The lines are stored before the status is known, so a refusal also overwrites the shared
        // list.
        Constants.lines = this.parent.wishListAdapter.createresult.getLines();
        this.parent.wishListAdapter.status = this.parent.wishListAdapter.createresult.getStatus();
        this.parent.wishListAdapter.message = this.parent.wishListAdapter.createresult.getMessage();
        this.parent.wishListAdapter.ItemClick = false;
        if (this.parent.wishListAdapter.status) {
            Integer cartid = this.parent.wishListAdapter.createresult.getCartId();
            this.parent.wishListAdapter.preferences.saveCartId("cart_id", cartid);
            this.parent.wishListAdapter.preferences.saveCartStatus("cartstatus", "Avilable");
            // This is the same upsert as elsewhere: a null lookup by user, product and package id
            // inserts a row, and any other value updates it with the server's item id, quantity
            // and subtotal.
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
            ShowCustom.showCartButton(this.parent.wishListAdapter.context);
            // The badge shows the number of lines, not the summed quantities.
            Constants.Cart_count_Text.setText("" + Constants.lines.size());
            this.parent.itemViewHolder.quantity_product.setText("1");
            this.parent.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.parent.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            // Redraws all rows, as the parent also did after clearing the local cart.
            this.parent.wishListAdapter.notifyDataSetChanged();
            return;
        }
        // On a refusal the server's message is shown; the click flag was already cleared above.
        this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        ShowCustom.showMessage(this.parent.wishListAdapter.context, "" + this.parent.wishListAdapter.message);
    }

    @Override
    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        // If the add request fails, a generic message is shown, the spinner is hidden and the
        // click flag is cleared; no further attempt is made.
        ShowCustom.showMessage(this.parent.wishListAdapter.context, this.parent.wishListAdapter.context.getString(R.string.something_went_wrong_please_try_again));
        this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.parent.wishListAdapter.ItemClick = false;
    }
}
