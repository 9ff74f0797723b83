/*
 * Processes the reply to an add-to-cart call made from ProductUpdateCallback, reaching the adapter
 * and the row through that handler. A successful reply saves the cart id and cart status, replaces
 * Constants.lines, merges every line into the local cart table, shows the quantity controls and
 * redraws the whole list. Unlike the sibling add handlers, a null body or a refusal only hides the
 * spinner and shows no message; only a network failure reports one.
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
 * Handles an add-to-cart reply started from ProductUpdateCallback. It does the same local merge
 * as the other add handlers and also redraws every row on success.
 */
class WishListProductUpdateAddCartCallback implements Callback<InsertToCartResponce> {
    /**
     * The handler that sent the request; its wishListAdapter and itemViewHolder fields supply the
     * state and the row that this reply updates.
     */
    final ProductUpdateCallback parent;

    WishListProductUpdateAddCartCallback(ProductUpdateCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
        this.parent.wishListAdapter.insertToCartResponce = response.body();
        // A null body, which Retrofit gives for an HTTP error status, ends here silently, with the
        // spinner hidden and the click flag cleared.
        if (this.parent.wishListAdapter.insertToCartResponce == null) {
            this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.parent.wishListAdapter.ItemClick = false;
            return;
        }
        this.parent.wishListAdapter.createresult = this.parent.wishListAdapter.insertToCartResponce.getResult();
        Constants.lines = this.parent.wishListAdapter.createresult.getLines();
        this.parent.wishListAdapter.status = this.parent.wishListAdapter.createresult.getStatus();
        // The click flag is cleared before the status test, so both success and refusal leave it
        // false; the server's message is never read in this handler.
        this.parent.wishListAdapter.ItemClick = false;
        if (this.parent.wishListAdapter.status) {
            Integer cartid = this.parent.wishListAdapter.createresult.getCartId();
            this.parent.wishListAdapter.preferences.saveCartId("cart_id", cartid);
            this.parent.wishListAdapter.preferences.saveCartStatus("cartstatus", "Avilable");
            // This is the same upsert as in the other add handlers: it inserts when the lookup by
            // user, product and package id returns null, and updates otherwise.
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
            Constants.Cart_count_Text.setText("" + Constants.lines.size());
            this.parent.itemViewHolder.quantity_product.setText("1");
            this.parent.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.parent.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            // Redraws every row, not just this one, after the local table has been rewritten.
            this.parent.wishListAdapter.notifyDataSetChanged();
            return;
        }
        // On a refusal only the spinner is hidden; Constants.lines already holds the refused
        // reply's lines.
        this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        ShowCustom.showMessage(this.parent.wishListAdapter.context, this.parent.wishListAdapter.context.getString(R.string.something_went_wrong_please_try_again));
        this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.parent.wishListAdapter.ItemClick = false;
    }
}
