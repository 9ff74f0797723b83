/*
 * Handles the server's reply to an add-to-cart request made from a home product row. On success it
 * saves the returned cart id and status in preferences, mirrors each returned line into the local
 * cart table, sets the cart badge to the line count and swaps the row's add button for the
 * plus/minus control. A null body, a false status or a network failure hides the row's spinner and
 * shows a message instead. The static Constants.lines list is replaced before the status is
 * checked, so even a false status overwrites it.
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
 * Insert callback nested in HomeUpdateProductCallback. It reaches the adapter and the row's view
 * holder through the enclosing callback.
 */
class HomeUpdateProductNewCartCallback implements Callback<InsertToCartResponce> {
    final HomeUpdateProductCallback parent;

    HomeUpdateProductNewCartCallback(HomeUpdateProductCallback outer) {
        this.parent = outer;
    }

    @Override
    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
        this.parent.homeAdapter.insertToCartResponce = response.body();
        if (this.parent.homeAdapter.insertToCartResponce == null) {
            // A null body, which Retrofit also gives for a non-2xx reply, goes through onFailure
            // with a null Throwable. onFailure never reads that argument.
            onFailure(call, null);
            return;
        }
        this.parent.homeAdapter.createresult = this.parent.homeAdapter.insertToCartResponce.getResult();
        Constants.lines = this.parent.homeAdapter.createresult.getLines();
        this.parent.homeAdapter.status = this.parent.homeAdapter.createresult.getStatus();
        // Cleared before the status check, so the row accepts taps again whatever the server
        // answered.
        this.parent.homeAdapter.ItemClick = false;
        if (this.parent.homeAdapter.status) {
            Integer cartId = this.parent.homeAdapter.createresult.getCartId();
            this.parent.homeAdapter.preferences.saveCartId("cart_id", cartId);
            this.parent.homeAdapter.preferences.saveCartStatus("cartstatus", "Avilable");
            // Upserts each returned line into the local cart table by user, product type and
            // packaging id. A line without packaging uses its product type id as the packaging
            // key.
            for (int i = 0; i < Constants.lines.size(); i++) {
                String itemCart_id = String.valueOf(Constants.lines.get(i).getId());
                String itemProduct_type_id = Constants.lines.get(i).getProductTypeId().toString();
                String itemPackaging_id;
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    // Only the first packaging entry counts, so a line packaged as [A, B] is keyed
                    // under A's package id.
                    itemPackaging_id = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                } else {
                    itemPackaging_id = itemProduct_type_id;
                }
                // intValue drops any fraction, so a quantity of 2.0 is stored as "2".
                String itemQuantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String itemTotal = String.valueOf(Constants.lines.get(i).getSubTotal());
                // Looked up by user, product type and package. A null result means no local row
                // exists yet, which chooses insert over update.
                this.parent.homeAdapter.ItemCount = this.parent.homeAdapter.Cart_sq_db.getProductquantity(String.valueOf(this.parent.homeAdapter.preferences.getUserId()), itemProduct_type_id, itemPackaging_id);
                if (this.parent.homeAdapter.ItemCount == null) {
                    this.parent.homeAdapter.Cart_sq_db.addProductToCart(this.parent.homeAdapter.preferences.getUserId(), itemProduct_type_id, itemPackaging_id, itemCart_id, itemQuantity, itemTotal);
                } else {
                    this.parent.homeAdapter.Cart_sq_db.updatecart(this.parent.homeAdapter.preferences.getUserId(), itemProduct_type_id, itemPackaging_id, itemCart_id, itemQuantity, itemTotal);
                }
            }
            this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            ShowCustom.showCartButton(this.parent.homeAdapter.context);
            // The badge counts lines, not units, so three lines of quantity 4 show "3".
            Constants.Cart_count_Text.setText(Constants.lines.size() + "");
            // The row shows 1 whatever quantity the returned lines hold.
            this.parent.itemViewHolder.quantity_product.setText("1");
            this.parent.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.parent.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            // Redraws all rows after the local cart table changed, not only the tapped one.
            this.parent.homeAdapter.notifyDataSetChanged();
            return;
        }
        // With a false status the local table and the row's controls are left unchanged. Only the
        // spinner is hidden and the server's message is shown.
        this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        ShowCustom.showMessage(this.parent.homeAdapter.context, "" + this.parent.homeAdapter.createresult.getMessage());
    }

    @Override
    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        // Also reached for a null body. Clearing ItemClick lets the row accept taps again after
        // the error.
        ShowCustom.showMessage(this.parent.homeAdapter.context, this.parent.homeAdapter.context.getString(R.string.something_went_wrong_please_try_again));
        this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.parent.homeAdapter.ItemClick = false;
    }
}
