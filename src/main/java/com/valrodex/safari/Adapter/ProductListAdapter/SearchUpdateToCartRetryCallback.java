/*
 * Finishes the update-retry branch of SearchUpdateToCartCallback, reusing that callback's adapter
 * and row through its parent. A reply with a body replaces the adapter's cart, result, status and
 * message fields and Constants.lines. A true status then syncs the local cart, sets the row to
 * quantity 1 with its controls visible and redraws the list. A false status shows the server
 * message, and a missing body or a transport error shows the generic retry message.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.view.View;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.UpdateToCartResponce;
import com.valrodex.safari.R;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the retried update that SearchUpdateToCartCallback sends after a 404 with a nonzero cart
 * id. The returned cart id is saved and the local cart table is rewritten from the returned lines.
 */
class SearchUpdateToCartRetryCallback implements Callback<UpdateToCartResponce> {
    final SearchUpdateToCartCallback parent;

    SearchUpdateToCartRetryCallback(SearchUpdateToCartCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
        // The body is stored before the null check, so a missing body leaves updateToCartResponce
        // null for later readers.
        this.parent.adapter.updateToCartResponce = response.body();
        if (this.parent.adapter.updateToCartResponce == null) {
            onFailure(call, null);
            return;
        }
        this.parent.adapter.updateCartResult = this.parent.adapter.updateToCartResponce.getResult();
        // carts and lines are read before the status check, unlike in the parent, so even a false
        // reply replaces Constants.lines.
        this.parent.adapter.carts = this.parent.adapter.updateCartResult.getCart();
        Constants.lines = this.parent.adapter.updateCartResult.getLines();
        this.parent.adapter.status2 = this.parent.adapter.updateCartResult.getStatus();
        this.parent.adapter.message = this.parent.adapter.updateCartResult.getMessage();
        this.parent.adapter.ItemClick = false;
        if (this.parent.adapter.status2) {
            // A successful reply must hold at least one cart, and that cart's id becomes the saved
            // cart id.
            Integer orders_id = this.parent.adapter.carts.get(0).getId();
            this.parent.adapter.preferences.saveCartId("cart_id", orders_id);
            for (int i = 0; i < Constants.lines.size(); i++) {
                String lineId = String.valueOf(Constants.lines.get(i).getId());
                String productTypeId = Constants.lines.get(i).getProductTypeId().toString();
                // With no packaging, the product type id is also used as the package id.
                String packageId = productTypeId;
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    packageId = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                }
                String pro_quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String pro_amount = String.valueOf(Constants.lines.get(i).getSubTotal());
                // A null result from the local table selects addProductToCart, and any other value
                // selects updatecart.
                this.parent.adapter.ItemCount = this.parent.adapter.Cart_sq_db.getProductquantity(String.valueOf(this.parent.adapter.preferences.getUserId()), productTypeId, packageId);
                if (this.parent.adapter.ItemCount == null) {
                    this.parent.adapter.Cart_sq_db.addProductToCart(this.parent.adapter.preferences.getUserId(), productTypeId, packageId, lineId, pro_quantity, pro_amount);
                } else {
                    this.parent.adapter.Cart_sq_db.updatecart(this.parent.adapter.preferences.getUserId(), productTypeId, packageId, lineId, pro_quantity, pro_amount);
                }
            }
            this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.parent.itemViewHolder.quantity_product.setText("1");
            // This counts returned lines, so a single line with quantity 4 shows "1".
            Constants.Cart_count_Text.setText("" + Constants.lines.size());
            this.parent.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.parent.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            this.parent.adapter.notifyDataSetChanged();
            return;
        }
        this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        // Because of the string concatenation, a null message is shown as "null".
        ShowCustom.showMessage(this.parent.adapter.context, "" + this.parent.adapter.message);
    }

    @Override
    public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
        ShowCustom.showMessage(this.parent.adapter.context, this.parent.adapter.context.getString(R.string.something_went_wrong_please_try_again));
        this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.parent.adapter.ItemClick = false;
    }
}
