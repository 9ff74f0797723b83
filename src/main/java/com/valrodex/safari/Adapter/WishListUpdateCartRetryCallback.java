/*
 * Handles the reply to the update-cart retry that WishListUpdateCartCallback sends after a 404
 * with a non-zero cart id, reaching the adapter and row through that parent's fields. A null body
 * or a transport failure shows an error message, hides the progress bar and clears ItemClick. A
 * successful status saves the first cart's id, upserts each returned line into the local cart
 * table, sets the badge and shows the row's quantity controls. A refused status only hides the
 * progress bar.
 */
package com.valrodex.safari.Adapter;

import android.view.View;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.UpdateToCartResponce;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class WishListUpdateCartRetryCallback implements Callback<UpdateToCartResponce> {
    /**
     * The update callback that sent this retry; its adapter and itemViewHolder are the targets of
     * every write here.
     */
    final WishListUpdateCartCallback parent;

    WishListUpdateCartRetryCallback(WishListUpdateCartCallback outer) {
        this.parent = outer;
    }

    @Override
    public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
        this.parent.adapter.updatetocart = response.body();
        // An empty body ends the recovery with an error message; no further request is made.
        if (this.parent.adapter.updatetocart == null) {
            ShowCustom.showMessage(this.parent.adapter.context, "Something went wrong. Please try again");
            this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.parent.adapter.ItemClick = false;
            return;
        }
        this.parent.adapter.updateresult = this.parent.adapter.updatetocart.getResult();
        // Unlike WishListUpdateCartCallback, carts and lines are read before the status check, so
        // Constants.lines changes even on failure.
        this.parent.adapter.carts = this.parent.adapter.updateresult.getCart();
        Constants.lines = this.parent.adapter.updateresult.getLines();
        this.parent.adapter.status2 = this.parent.adapter.updateresult.getStatus();
        // Clearing ItemClick for any non-null reply releases the block the parent set before
        // retrying.
        this.parent.adapter.ItemClick = false;
        if (this.parent.adapter.status2) {
            // The first returned cart supplies the id saved to preferences, which later requests
            // read back; the reply must carry at least one cart.
            Integer Index = this.parent.adapter.carts.get(0).getId();
            this.parent.adapter.preferences.saveCartId("cart_id", Index);
            for (int i = 0; i < Constants.lines.size(); i++) {
                String product_id = String.valueOf(Constants.lines.get(i).getId());
                String product_type_id = Constants.lines.get(i).getProductTypeId().toString();
                // Without packaging entries the product type id doubles as the package key: type 4
                // with first package 11 becomes (user, "4", "11"), otherwise (user, "4", "4").
                String package_id = product_type_id;
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    package_id = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                }
                String Quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String Subtotal = String.valueOf(Constants.lines.get(i).getSubTotal());
                // A null quantity is taken as no local row, so the line is inserted; otherwise
                // updatecart overwrites it. The parent had already deleted this user's cart, so
                // inserts are the usual case.
                this.parent.adapter.ItemCount = this.parent.adapter.Cart_sq_db.getProductquantity(String.valueOf(this.parent.adapter.preferences.getUserId()), product_type_id, package_id);
                if (this.parent.adapter.ItemCount == null) {
                    this.parent.adapter.Cart_sq_db.addProductToCart(this.parent.adapter.preferences.getUserId(), product_type_id, package_id, product_id, Quantity, Subtotal);
                } else {
                    this.parent.adapter.Cart_sq_db.updatecart(this.parent.adapter.preferences.getUserId(), product_type_id, package_id, product_id, Quantity, Subtotal);
                }
            }
            this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.parent.itemViewHolder.quantity_product.setText("1");
            // The badge shows how many lines the server returned, not the total quantity.
            Constants.Cart_count_Text.setText(Constants.lines.size() + "");
            this.parent.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.parent.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            return;
        }
        // A refusal here only hides the progress bar: no message is shown and no further 404
        // recovery runs, so the chain ends after this one retry.
        this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
        ShowCustom.showMessage(this.parent.adapter.context, "Something went wrong. Please try again");
        this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.parent.adapter.ItemClick = false;
    }
}
