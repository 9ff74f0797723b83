/*
 * Handles an add-cart reply in the same way as MyProductAddCartCallback, but reaches the adapter
 * and row through the MyProductUpdateCartCallback that sent the request. On success it also calls
 * notifyDataSetChanged, so every row is rebound after the local cart is refilled. A null body goes
 * to onFailure, so here, unlike the first add callback, an HTTP error does show the message.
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
 * Callback for the new-cart request that MyProductUpdateCartCallback sends after a 404 with
 * cart id 0. The local cart was deleted before that request, so this reply rebuilds it.
 */
class MyProductAddCartRetryCallback implements Callback<InsertToCartResponce> {
    /**
     * The sending update callback. Its adapter and itemViewHolder fields give this reply the same
     * shared state and row that the original tap used.
     */
    final MyProductUpdateCartCallback parent;

    MyProductAddCartRetryCallback(MyProductUpdateCartCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
        this.parent.adapter.InserttoCart = response.body();
        if (this.parent.adapter.InserttoCart == null) {
            // Passes a null throwable. This is harmless because onFailure never reads it.
            onFailure(call, null);
            return;
        }
        this.parent.adapter.createresult = this.parent.adapter.InserttoCart.getResult();
        // Replaces the static shared cart lines on every non-null reply, before the status is
        // known.
        Constants.lines = this.parent.adapter.createresult.getLines();
        this.parent.adapter.status = this.parent.adapter.createresult.getStatus();
        // Cleared on every reply. The 404 handling in MyProductUpdateCartCallback left it true
        // while this request was pending.
        this.parent.adapter.ItemClick = false;
        if (this.parent.adapter.status) {
            Integer Cart_id = this.parent.adapter.createresult.getCartId();
            this.parent.adapter.preferences.saveCartId("cart_id", Cart_id);
            this.parent.adapter.preferences.saveCartStatus("cartstatus", "Avilable");
            // Writes each returned line into the local cart. A line is inserted when
            // getProductquantity finds nothing for the user, type and package. Otherwise it is
            // updated.
            int j = 0;
            while (j < Constants.lines.size()) {
                String Item_ID = String.valueOf(Constants.lines.get(j).getId());
                String product_type_id = Constants.lines.get(j).getProductTypeId().toString();
                // Without packaging, the product type id also serves as the package key. For
                // example, type 7 is stored with package "7".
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
            ShowCustom.showCartButton(this.parent.adapter.context);
            // The badge shows the number of returned lines, so a cart holding 4 units of one
            // product shows "1".
            Constants.Cart_count_Text.setText(Constants.lines.size() + "");
            this.parent.itemViewHolder.quantity_product.setText("1");
            this.parent.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.parent.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            // The local cart was emptied before this request, so all rows are rebound rather than
            // only this one.
            this.parent.adapter.notifyDataSetChanged();
            return;
        }
        // On a false status nothing is written back to the local cart that was deleted before this
        // request. Only the spinner is hidden.
        this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        // Also reached for a null body. The spinner and ItemClick are reset in both cases.
        ShowCustom.showMessage(this.parent.adapter.context, "Something went wrong. Please try again");
        this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.parent.adapter.ItemClick = false;
    }
}
