/*
 * Handles the reply to the addCart request sent after a cart update reported id code 404, reaching
 * the adapter and row through the parent callback. A true status saves the new cart id and the
 * status "Avilable", then upserts every returned line into the local cart table. It then swaps the
 * row's add_to_cart view for plus_minus_ly at quantity 1, shows the cart button and sets the line
 * count. A null body only hides the progress indicator and resets ItemClick, with no message; a
 * network failure also shows an error.
 */
package com.valrodex.safari.Adapter;

import android.view.View;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.InsertToCartResponce;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class TopBrandPlusStockCheckedNewCartCallback implements Callback<InsertToCartResponce> {
    /**
     * Only its adapter and itemViewHolder fields are read.
     */
    final TopBrandPlusStockCheckedCallback parent;

    TopBrandPlusStockCheckedNewCartCallback(TopBrandPlusStockCheckedCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
        this.parent.adapter.InserttoCart = response.body();
        if (this.parent.adapter.InserttoCart == null) {
            this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.parent.adapter.ItemClick = false;
            return;
        }
        this.parent.adapter.createresult = this.parent.adapter.InserttoCart.getResult();
        // Set before status is checked, so even a false-status reply replaces the shared line
        // list.
        Constants.lines = this.parent.adapter.createresult.getLines();
        this.parent.adapter.status = this.parent.adapter.createresult.getStatus();
        this.parent.adapter.ItemClick = false;
        if (this.parent.adapter.status) {
            Integer CartId = this.parent.adapter.createresult.getCartId();
            this.parent.adapter.preferences.saveCartId("cart_id", CartId);
            this.parent.adapter.preferences.saveCartStatus("cartstatus", "Avilable");
            for (int j = 0; j < Constants.lines.size(); j++) {
                String LineId = String.valueOf(Constants.lines.get(j).getId());
                String cart_product_ID = Constants.lines.get(j).getProductTypeId().toString();
                // Defaults to the product type id; a line with packaging uses its first package's
                // id instead, e.g. 5 rather than type 12.
                String cart_package_ID = cart_product_ID;
                if (Constants.lines.get(j).getProductPackaging().size() != 0) {
                    cart_package_ID = Constants.lines.get(j).getProductPackaging().get(0).getPackageId().toString();
                }
                String str = String.valueOf(Constants.lines.get(j).getQuantity().intValue());
                String subtotal = String.valueOf(Constants.lines.get(j).getSubTotal());
                this.parent.adapter.ItemCount = this.parent.adapter.Cart_sq_db.getProductquantity(String.valueOf(this.parent.adapter.preferences.getUserId()), cart_product_ID, cart_package_ID);
                // Null means this user has no local row for the product and package, so the line
                // is inserted; otherwise that row is updated in place.
                if (this.parent.adapter.ItemCount == null) {
                    this.parent.adapter.Cart_sq_db.addProductToCart(this.parent.adapter.preferences.getUserId(), cart_product_ID, cart_package_ID, LineId, str, subtotal);
                } else {
                    this.parent.adapter.Cart_sq_db.updatecart(this.parent.adapter.preferences.getUserId(), cart_product_ID, cart_package_ID, LineId, str, subtotal);
                }
            }
            this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            ShowCustom.showCartButton(this.parent.adapter.context);
            // Shows the number of lines, e.g. "2" for two lines whatever their quantities.
            Constants.Cart_count_Text.setText("" + Constants.lines.size() + "");
            this.parent.itemViewHolder.quantity_product.setText("1");
            this.parent.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.parent.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            this.parent.adapter.notifyDataSetChanged();
            return;
        }
        // A false status hides the progress indicator and leaves the row's controls unchanged.
        this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        ShowCustom.showMessage(this.parent.adapter.context, "Something went wrong. Please try again");
        this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.parent.adapter.ItemClick = false;
    }
}
