/*
 * Handles the reply to the add-to-cart request that MyProductDecreaseQuantityCallback sends after
 * a 404 status, using that callback's adapter and row. On success it stores the new cart id with
 * an available status, and copies every returned line into Cart_sq_db. It then shows the row with
 * quantity 1 and the plus/minus controls. A null body is routed to onFailure, so the generic
 * message appears and ItemClick is cleared.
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

class MyProductDecreaseQuantityRetryCallback implements Callback<InsertToCartResponce> {
    /**
     * Source of the adapter and the row view; this class keeps no other state.
     */
    final MyProductDecreaseQuantityCallback callback;

    MyProductDecreaseQuantityRetryCallback(MyProductDecreaseQuantityCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
        this.callback.adapter.insertToCartResponce = response.body();
        if (this.callback.adapter.insertToCartResponce == null) {
            onFailure(call, null);
            return;
        }
        this.callback.adapter.createResult = this.callback.adapter.insertToCartResponce.getResult();
        // Constants.lines is replaced before the status is checked, so a failed reply also
        // overwrites the shared list.
        Constants.lines = this.callback.adapter.createResult.getLines();
        this.callback.adapter.status = this.callback.adapter.createResult.getStatus();
        this.callback.adapter.ItemClick = false;
        if (this.callback.adapter.status) {
            Integer cartId = this.callback.adapter.createResult.getCartId();
            // The new cart replaces the stored id and status; the local table was already emptied
            // on the 404 path.
            this.callback.adapter.preferences.saveCartId("cart_id", cartId);
            this.callback.adapter.preferences.saveCartStatus("cartstatus", "Avilable");
            String text;
            for (int i = 0; i < Constants.lines.size(); i++) {
                text = String.valueOf(Constants.lines.get(i).getId());
                // When the line has no packaging, the package id falls back to the product type
                // id, the same key MyProductDecreaseQuantityCallback uses.
                String packageId = Constants.lines.get(i).getProductTypeId().toString();
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    packageId = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                }
                String quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String subTotal = String.valueOf(Constants.lines.get(i).getSubTotal());
                // Lookup by user, product type id and package id: null means no local row yet, so
                // it is inserted, otherwise it is updated in place.
                this.callback.adapter.ItemCount = this.callback.adapter.Cart_sq_db.getProductquantity(String.valueOf(this.callback.adapter.preferences.getUserId()), Constants.lines.get(i).getProductTypeId().toString(), packageId);
                if (this.callback.adapter.ItemCount == null) {
                    this.callback.adapter.Cart_sq_db.addProductToCart(this.callback.adapter.preferences.getUserId(), Constants.lines.get(i).getProductTypeId().toString(), packageId, text, quantity, subTotal);
                } else {
                    this.callback.adapter.Cart_sq_db.updatecart(this.callback.adapter.preferences.getUserId(), Constants.lines.get(i).getProductTypeId().toString(), packageId, text, quantity, subTotal);
                }
            }
            this.callback.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            ShowCustom.showCartButton(this.callback.adapter.context);
            text = Constants.lines.size() + "";
            Constants.Cart_count_Text.setText(text);
            // The row always shows 1, matching the single unit that the re-add request asked for.
            this.callback.itemViewHolder.quantity_product.setText("1");
            this.callback.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.callback.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            this.callback.adapter.notifyDataSetChanged();
            return;
        }
        // On a failed status, only the spinner is hidden and the server message shown; the row
        // controls stay as they were.
        this.callback.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        ShowCustom.showMessage(this.callback.adapter.context, "" + this.callback.adapter.createResult.getMessage());
    }

    @Override
    public void onFailure(Call<InsertToCartResponce> call, Throwable th) {
        ShowCustom.showMessage(this.callback.adapter.context, this.callback.adapter.context.getString(R.string.something_went_wrong_please_try_again));
        this.callback.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.callback.adapter.ItemClick = false;
    }
}
