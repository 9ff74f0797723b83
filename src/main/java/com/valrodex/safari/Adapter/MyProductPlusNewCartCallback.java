/*
 * Handles the reply to the new-cart request that MyProductPlusCallback sends after a 404. It is
 * the only callback here that checks isSuccessful as well as a null body before parsing. On
 * success it saves the cart id and cart status, refills the local cart from every returned line,
 * switches the row to the stepper showing "1", and rebinds all rows. A false status only hides the
 * spinner.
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
 * Callback for the new-cart request that MyProductPlusCallback sends after a 404. The local cart
 * was deleted before that request, so this reply rebuilds it.
 */
class MyProductPlusNewCartCallback implements Callback<InsertToCartResponce> {
    /**
     * The sending plus callback. Its adapter and itemViewHolder fields give this reply the state
     * and row of the original tap.
     */
    final MyProductPlusCallback parent;

    MyProductPlusNewCartCallback(MyProductPlusCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
        // Both an HTTP error and an empty body get the generic message and the spinner and
        // ItemClick reset.
        if (!response.isSuccessful() || response.body() == null) {
            ShowCustom.showMessage(this.parent.adapter.context, "Something went wrong. Please try again");
            this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.parent.adapter.ItemClick = false;
            return;
        }
        this.parent.adapter.InserttoCart = response.body();
        this.parent.adapter.createresult = this.parent.adapter.InserttoCart.getResult();
        // Replaces the static shared lines on every parsed reply, whatever the status.
        Constants.lines = this.parent.adapter.createresult.getLines();
        this.parent.adapter.status = this.parent.adapter.createresult.getStatus();
        // Cleared for the second time. MyProductPlusCallback already cleared it when it sent this
        // request.
        this.parent.adapter.ItemClick = false;
        if (this.parent.adapter.status) {
            // The new cart's id comes from the result's getCartId. Update replies take it from the
            // first entry in getCart instead.
            Integer Cart_id = this.parent.adapter.createresult.getCartId();
            this.parent.adapter.preferences.saveCartId("cart_id", Cart_id);
            this.parent.adapter.preferences.saveCartStatus("cartstatus", "Avilable");
            // Refills the local cart, which MyProductPlusCallback deleted before this request.
            // Each line is inserted when no row exists for user, type and package, and updated
            // otherwise.
            int j = 0;
            while (j < Constants.lines.size()) {
                String Item_ID = String.valueOf(Constants.lines.get(j).getId());
                String product_type_id = Constants.lines.get(j).getProductTypeId().toString();
                // With no packaging, the product type id doubles as the package key. For example,
                // type 9 is stored with package "9".
                String package_id = product_type_id;
                if (Constants.lines.get(j).getProductPackaging().size() != 0) {
                    package_id = Constants.lines.get(j).getProductPackaging().get(0).getPackageId().toString();
                }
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
            // The badge counts returned lines, not units.
            Constants.Cart_count_Text.setText(Constants.lines.size() + "");
            // Matches the quantity "1" that MyProductPlusCallback sent for the new cart.
            this.parent.itemViewHolder.quantity_product.setText("1");
            this.parent.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.parent.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            // Rebinds every row, because the whole local cart was just rebuilt.
            this.parent.adapter.notifyDataSetChanged();
            return;
        }
        // A false status leaves the local cart empty after the earlier delete. Only the spinner is
        // hidden.
        this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        // The throwable is not read, so every failure gets the same message and reset.
        ShowCustom.showMessage(this.parent.adapter.context, "Something went wrong. Please try again");
        this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.parent.adapter.ItemClick = false;
    }
}
