/*
 * Handles the reply to the add-to-cart request that TopBrandUpdateCartCallback sends when an
 * update is answered with id_code 404 and no cart id. It reaches the adapter and row through that
 * parent. A true status saves the new cart id and cart status, upserts every returned line into
 * the local cart table, which that parent has just emptied, switches the row to its quantity
 * controls and redraws the whole list. An empty body is routed to onFailure, and a false status
 * only hides the progress indicator.
 */
package com.valrodex.safari.Adapter;

import android.view.View;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.InsertToCartResponce;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class TopBrandAddCartRetryCallback implements Callback<InsertToCartResponce> {
    /**
     * The update callback that sent this resend, and the source of productAdapter and
     * itemViewHolder.
     */
    final TopBrandUpdateCartCallback parent;

    TopBrandAddCartRetryCallback(TopBrandUpdateCartCallback parent) {
        this.parent = parent;
    }

    @Override // retrofit2.Callback
    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
        this.parent.productAdapter.InserttoCart = response.body();
        if (this.parent.productAdapter.InserttoCart == null) {
            // The failure path is reused with a null Throwable, which onFailure ignores.
            onFailure(call, null);
            return;
        }
        this.parent.productAdapter.createresult = this.parent.productAdapter.InserttoCart.getResult();
        // Set before the status check, so a rejected reply still replaces Constants.lines.
        Constants.lines = this.parent.productAdapter.createresult.getLines();
        this.parent.productAdapter.status = this.parent.productAdapter.createresult.getStatus();
        // This clears the flag that the parent set while the resend was in flight.
        this.parent.productAdapter.ItemClick = false;
        if (this.parent.productAdapter.status) {
            Integer cartId = this.parent.productAdapter.createresult.getCartId();
            this.parent.productAdapter.preferences.saveCartId("cart_id", cartId);
            this.parent.productAdapter.preferences.saveCartStatus("cartstatus", "Avilable");
            // Each line is inserted into the local table when getProductquantity returns null for
            // its user, type and package, and updated otherwise.
            for (int i = 0; i < Constants.lines.size(); i++) {
                String product_id = String.valueOf(Constants.lines.get(i).getId());
                String product_type_id = Constants.lines.get(i).getProductTypeId().toString();
                // A line without packaging falls back to its product type id as package id: type 9
                // with no packages uses package 9.
                String package_id = Constants.lines.get(i).getProductPackaging().size() != 0
                        ? Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString()
                        : product_type_id;
                // Only the integer part of the quantity is kept, so 4.0 is written as "4".
                String quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String sub_total = String.valueOf(Constants.lines.get(i).getSubTotal());
                this.parent.productAdapter.ItemCount = this.parent.productAdapter.Cart_sq_db.getProductquantity(String.valueOf(this.parent.productAdapter.preferences.getUserId()), product_type_id, package_id);
                if (this.parent.productAdapter.ItemCount == null) {
                    this.parent.productAdapter.Cart_sq_db.addProductToCart(this.parent.productAdapter.preferences.getUserId(), product_type_id, package_id, product_id, quantity, sub_total);
                } else {
                    this.parent.productAdapter.Cart_sq_db.updatecart(this.parent.productAdapter.preferences.getUserId(), product_type_id, package_id, product_id, quantity, sub_total);
                }
            }
            this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            ShowCustom.showCartButton(this.parent.productAdapter.context);
            // The badge counts lines, not units.
            Constants.Cart_count_Text.setText("" + Constants.lines.size());
            this.parent.itemViewHolder.quantity_product.setText("1");
            this.parent.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.parent.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            // The whole list is redrawn after the local cart was rebuilt.
            this.parent.productAdapter.notifyDataSetChanged();
            return;
        }
        // A false status ends without a message.
        this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
    }

    @Override // retrofit2.Callback
    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        // Also reached from onResponse on an empty body.
        ShowCustom.showMessage(this.parent.productAdapter.context, "Something went wrong. Please try again");
        this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.parent.productAdapter.ItemClick = false;
    }
}
