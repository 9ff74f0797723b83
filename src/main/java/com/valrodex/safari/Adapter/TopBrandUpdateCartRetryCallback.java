/*
 * Handles the reply to the update-cart request that TopBrandUpdateCartCallback resends after a 404
 * whose reply named a cart id. It reaches the adapter and row through that parent. The cart list,
 * lines and status are copied into the adapter and Constants.lines before the status is checked.
 * On a true status the first cart's id is saved, every line is upserted into the local cart table,
 * which that parent has just emptied, and the row shows its quantity controls. An empty body is
 * routed to onFailure, and a false status only hides the progress indicator.
 */
package com.valrodex.safari.Adapter;

import android.view.View;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.UpdateToCartResponce;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class TopBrandUpdateCartRetryCallback implements Callback<UpdateToCartResponce> {
    /**
     * The update callback that sent this resend; its productAdapter and itemViewHolder are used
     * throughout.
     */
    final TopBrandUpdateCartCallback parent;

    TopBrandUpdateCartRetryCallback(TopBrandUpdateCartCallback parent) {
        this.parent = parent;
    }

    @Override // retrofit2.Callback
    public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
        this.parent.productAdapter.updatetocart = response.body();
        if (this.parent.productAdapter.updatetocart == null) {
            // The failure path is reused with a null Throwable, which onFailure never reads.
            onFailure(call, null);
            return;
        }
        this.parent.productAdapter.updateresult = this.parent.productAdapter.updatetocart.getResult();
        // Read before the status check, so a rejected reply also replaces the adapter's carts and
        // the shared lines.
        this.parent.productAdapter.carts = this.parent.productAdapter.updateresult.getCart();
        Constants.lines = this.parent.productAdapter.updateresult.getLines();
        this.parent.productAdapter.status2 = this.parent.productAdapter.updateresult.getStatus();
        // This clears the flag that the parent set before sending the resend.
        this.parent.productAdapter.ItemClick = false;
        if (this.parent.productAdapter.status2) {
            // The first returned cart is assumed present when the status is true; its id becomes
            // the stored cart id.
            Integer cartId = this.parent.productAdapter.carts.get(0).getId();
            this.parent.productAdapter.preferences.saveCartId("cart_id", cartId);
            // Each line is inserted into the local table when getProductquantity returns null for
            // its user, type and package, and updated otherwise.
            for (int i = 0; i < Constants.lines.size(); i++) {
                String product_id = String.valueOf(Constants.lines.get(i).getId());
                String product_type_id = Constants.lines.get(i).getProductTypeId().toString();
                // A line with no packaging uses its product type id as package id, for example
                // type 3 uses package 3.
                String package_id = Constants.lines.get(i).getProductPackaging().size() != 0
                        ? Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString()
                        : product_type_id;
                // Only the integer part is kept, so 2.0 is stored as "2".
                String quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String sub_total = String.valueOf(Constants.lines.get(i).getSubTotal());
                this.parent.productAdapter.ItemCount = this.parent.productAdapter.Cart_sq_db.getProductquantity(String.valueOf(this.parent.productAdapter.preferences
                        .getUserId()), product_type_id, package_id);
                if (this.parent.productAdapter.ItemCount == null) {
                    this.parent.productAdapter.Cart_sq_db.addProductToCart(this.parent.productAdapter.preferences.getUserId(), product_type_id, package_id, product_id, quantity, sub_total);
                } else {
                    this.parent.productAdapter.Cart_sq_db.updatecart(this.parent.productAdapter.preferences.getUserId(), product_type_id, package_id, product_id, quantity, sub_total);
                }
            }
            this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.parent.itemViewHolder.quantity_product.setText("1");
            // The badge shows the line count, not the total quantity.
            Constants.Cart_count_Text.setText("" + Constants.lines.size());
            this.parent.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.parent.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            // The list is not redrawn here; only this row and the badge change.
            return;
        }
        // A false status hides the indicator without a message.
        this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
    }

    @Override // retrofit2.Callback
    public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
        // Also reached from onResponse when the body is empty.
        ShowCustom.showMessage(this.parent.productAdapter.context, "Something went wrong. Please try again");
        this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.parent.productAdapter.ItemClick = false;
    }
}
