/*
 * Handles an add-to-cart response on behalf of MultiBrandProductAdapter$3, reaching the adapter
 * and the row through that object's adapter and itemViewHolder fields. A body is unpacked into the
 * adapter's InserttoCart, createresult and status fields and into the shared Constants.lines. On a
 * true status the cart id is saved, every returned line is mirrored into the local cart via
 * Cart_sq_db, the row shows its stepper at 1 and the whole list is rebound. Each exit hides the
 * spinner and clears ItemClick.
 */
package com.valrodex.safari.Adapter;

import android.view.View;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.InsertToCartResponce;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class MultiBrandPlusNewCartCallback implements Callback<InsertToCartResponce> {
    /**
     * Object whose adapter and itemViewHolder fields this callback reads and writes.
     */
    final MultiBrandProductAdapter$3 parent;

    MultiBrandPlusNewCartCallback(MultiBrandProductAdapter$3 parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
        this.parent.adapter.InserttoCart = response.body();
        // An empty body, as Retrofit gives for a non-2xx HTTP status, is reported like a network
        // failure: message, spinner hidden, lock released.
        if (this.parent.adapter.InserttoCart == null) {
            ShowCustom.showMessage(this.parent.adapter.context, "Something went wrong. Please try again");
            this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.parent.adapter.ItemClick = false;
            return;
        }
        this.parent.adapter.createresult = this.parent.adapter.InserttoCart.getResult();
        // Lines are published to the static Constants.lines before status is checked, so a
        // rejected request still replaces the shared list.
        Constants.lines = this.parent.adapter.createresult.getLines();
        this.parent.adapter.status = this.parent.adapter.createresult.getStatus();
        this.parent.adapter.ItemClick = false;
        int i;
        if (this.parent.adapter.status) {
            Integer id = this.parent.adapter.createresult.getCartId();
            this.parent.adapter.preferences.saveCartId("cart_id", id);
            this.parent.adapter.preferences.saveCartStatus("cartstatus", "Avilable");
            for (i = 0; i < Constants.lines.size(); i++) {
                String product_id = String.valueOf(Constants.lines.get(i).getId());
                String product_type_id = Constants.lines.get(i).getProductTypeId().toString();
                String package_id;
                // When a line has several packagings only the first package id is used; with none,
                // the product type id stands in, so a line of type 7 without packaging is looked
                // up as (7, 7).
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    package_id = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                } else {
                    package_id = product_type_id;
                }
                String qty = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String priceU = String.valueOf(Constants.lines.get(i).getSubTotal());
                MultiBrandProductAdapter multiBrandProductAdapter = this.parent.adapter;
                // An existing local row for this user, product type and package means update, none
                // means insert; either way the server's truncated quantity and subtotal are
                // stored.
                multiBrandProductAdapter.ItemCount = multiBrandProductAdapter.Cart_sq_db.getProductquantity(String.valueOf(this.parent.adapter.preferences.getUserId()), product_type_id, package_id);
                if (this.parent.adapter.ItemCount == null) {
                    this.parent.adapter.Cart_sq_db.addProductToCart(this.parent.adapter.preferences.getUserId(), product_type_id, package_id, product_id, qty, priceU);
                } else {
                    this.parent.adapter.Cart_sq_db.updatecart(this.parent.adapter.preferences.getUserId(), product_type_id, package_id, product_id, qty, priceU);
                }
            }
            this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            ShowCustom.showCartButton(this.parent.adapter.context);
            // The badge shows the number of lines in the server cart, e.g. 3 lines show "3"
            // whatever their quantities.
            Constants.Cart_count_Text.setText("" + Constants.lines.size());
            this.parent.itemViewHolder.quantity_product.setText("1");
            this.parent.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.parent.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            // All rows are rebound, not only the tapped one, after the local cart was rewritten.
            this.parent.adapter.notifyDataSetChanged();
        } else {
            // A false status changes nothing but the spinner; ItemClick was already cleared.
            this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        ShowCustom.showMessage(this.parent.adapter.context, "Something went wrong. Please try again");
        this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.parent.adapter.ItemClick = false;
    }
}
