/*
 * Finishes the add-to-cart retry that WishListUpdateCartCallback enqueues, reaching the adapter
 * and row through that parent's fields. A successful status saves the new cart id and availability
 * flag, upserts each returned line into the local cart table, updates the badge and redraws the
 * list. A refused status only hides the progress bar, so this callback never starts another retry.
 */
package com.valrodex.safari.Adapter;

import android.view.View;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.InsertToCartResponce;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Add-to-cart reply for the retry that WishListUpdateCartCallback starts after a 404 with
 * cart id 0; mirrors the new cart's lines locally.
 */
class WishListAddCartRetryCallback implements Callback<InsertToCartResponce> {
    /**
     * The update callback that enqueued this retry; its adapter and itemViewHolder are the ones
     * this reply writes to.
     */
    final WishListUpdateCartCallback parent;

    WishListAddCartRetryCallback(WishListUpdateCartCallback outer) {
        this.parent = outer;
    }

    @Override
    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
        // Unlike WishListAddCartCallback, an empty body here shows an error message before
        // resetting the row.
        if (response.body() == null) {
            ShowCustom.showMessage(this.parent.adapter.context, "Something went wrong. Please try again");
            this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.parent.adapter.ItemClick = false;
            return;
        }
        this.parent.adapter.InserttoCart = response.body();
        this.parent.adapter.createresult = this.parent.adapter.InserttoCart.getResult();
        Constants.lines = this.parent.adapter.createresult.getLines();
        this.parent.adapter.status = this.parent.adapter.createresult.getStatus();
        // Also releases the ItemClick block that WishListUpdateCartCallback set before retrying.
        this.parent.adapter.ItemClick = false;
        if (this.parent.adapter.status) {
            Integer Index = this.parent.adapter.createresult.getCartId();
            // Saving the id to preferences lets later update requests, which read the cart id back
            // from preferences, target the cart just created.
            this.parent.adapter.preferences.saveCartId("cart_id", Index);
            this.parent.adapter.preferences.saveCartStatus("cartstatus", "Avilable");
            for (int i = 0; i < Constants.lines.size(); i++) {
                String product_id = String.valueOf(Constants.lines.get(i).getId());
                String product_type_id = Constants.lines.get(i).getProductTypeId().toString();
                // Without packaging entries the product type id doubles as the package key, so
                // type 7 with no packaging is keyed (user, "7", "7").
                String package_id = product_type_id;
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    package_id = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                }
                String Quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String Subtotal = String.valueOf(Constants.lines.get(i).getSubTotal());
                // A null quantity is taken as no local row, so the line is inserted; otherwise
                // updatecart overwrites it. The parent's 404 branch emptied this user's cart, so
                // lines are normally inserted here.
                this.parent.adapter.ItemCount = this.parent.adapter.Cart_sq_db.getProductquantity(String.valueOf(this.parent.adapter.preferences.getUserId()), product_type_id, package_id);
                if (this.parent.adapter.ItemCount == null) {
                    this.parent.adapter.Cart_sq_db.addProductToCart(this.parent.adapter.preferences.getUserId(), product_type_id, package_id, product_id, Quantity, Subtotal);
                } else {
                    this.parent.adapter.Cart_sq_db.updatecart(this.parent.adapter.preferences.getUserId(), product_type_id, package_id, product_id, Quantity, Subtotal);
                }
            }
            this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            ShowCustom.showCartButton(this.parent.adapter.context);
            Constants.Cart_count_Text.setText(Constants.lines.size() + "");
            this.parent.itemViewHolder.quantity_product.setText("1");
            this.parent.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.parent.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            // The whole list is rebound because the local cart was cleared and refilled while
            // other rows were on screen.
            this.parent.adapter.notifyDataSetChanged();
            return;
        }
        // The server refused the new cart: the row is left with its add button, and ItemClick is
        // already cleared.
        this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        ShowCustom.showMessage(this.parent.adapter.context, "Something went wrong. Please try again");
        this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.parent.adapter.ItemClick = false;
    }
}
