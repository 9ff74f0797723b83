/*
 * Handles the reply to the update sent after a 404 named an existing cart. On a true status the
 * first cart's id is saved, each line is inserted or updated in the local cart database, and the
 * row shows its quantity controls. A false status shows the server's message, and no further
 * request is made from here. Every path hides the progress indicator and resets adapter.ItemClick.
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
 * Callback for the update sent by MyProductUpdateCartCallback when a 404 came back with a nonzero
 * cart id. It adds the pending product to that cart.
 */
class MyProductUpdateCartRetryCallback implements Callback<UpdateToCartResponce> {
    /**
     * The sending callback, shared so that the adapter fields it set and the tapped row are the
     * ones updated here.
     */
    final MyProductUpdateCartCallback parent;

    MyProductUpdateCartRetryCallback(MyProductUpdateCartCallback parent) {
        this.parent = parent;
    }

    public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
        this.parent.adapter.updateToCartResponce = response.body();
        if (this.parent.adapter.updateToCartResponce == null) {
            // A null body is passed to onFailure with the HTTP code, but onFailure ignores the
            // throwable, so the user sees only the generic message.
            onFailure(call, new IllegalStateException("HTTP " + response.code()));
            return;
        }
        this.parent.adapter.updateCartResult = this.parent.adapter.updateToCartResponce.getResult();
        // carts and lines are taken before the status check, unlike MyProductUpdateCartCallback,
        // which reads them only on success.
        this.parent.adapter.carts = this.parent.adapter.updateCartResult.getCart();
        Constants.lines = this.parent.adapter.updateCartResult.getLines();
        this.parent.adapter.status2 = this.parent.adapter.updateCartResult.getStatus();
        this.parent.adapter.message = this.parent.adapter.updateCartResult.getMessage();
        // Cleared before branching, which ends the tap lock the parent set when it sent this
        // retry.
        this.parent.adapter.ItemClick = false;
        if (this.parent.adapter.status2) {
            String line_id;
            String Product_type_id;
            String Product_package_id;
            int i;
            // The id comes from the first returned cart and overwrites the id
            // MyProductUpdateCartCallback saved before sending. A successful response must carry at
            // least one cart, because get(0) throws on an empty list.
            Integer Cart_id = this.parent.adapter.carts.get(0).getId();
            this.parent.adapter.preferences.saveCartId("cart_id", Cart_id);
            for (i = 0; i < Constants.lines.size(); i++) {
                line_id = String.valueOf(Constants.lines.get(i).getId());
                Product_type_id = Constants.lines.get(i).getProductTypeId().toString();
                // A line with no packaging is keyed by its product type id for both parts.
                Product_package_id = Product_type_id;
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    Product_package_id = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                }
                String Product_quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String Product_subtotal = String.valueOf(Constants.lines.get(i).getSubTotal());
                this.parent.adapter.ItemCount = this.parent.adapter.Cart_sq_db.getProductquantity(String.valueOf(this.parent.adapter.preferences.getUserId()), Product_type_id, Product_package_id);
                // A null local count means the key is new, so the line is inserted. Otherwise the
                // row's quantity and subtotal are replaced.
                if (this.parent.adapter.ItemCount == null) {
                    this.parent.adapter.Cart_sq_db.addProductToCart(this.parent.adapter.preferences.getUserId(), Product_type_id, Product_package_id, line_id, Product_quantity, Product_subtotal);
                } else {
                    this.parent.adapter.Cart_sq_db.updatecart(this.parent.adapter.preferences.getUserId(), Product_type_id, Product_package_id, line_id, Product_quantity, Product_subtotal);
                }
            }
            this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            // The row always shows 1, matching the single unit in the parent's payload rather than
            // the returned quantity.
            this.parent.itemViewHolder.quantity_product.setText("1");
            // The badge shows the number of lines, so three products at any quantity show 3.
            Constants.Cart_count_Text.setText(Constants.lines.size() + "");
            this.parent.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.parent.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            return;
        }
        this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        // A false status ends the chain: the message is shown, and a null one prints as "null".
        ShowCustom.showMessage(this.parent.adapter.context, this.parent.adapter.message + "");
    }

    public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
        ShowCustom.showMessage(this.parent.adapter.context, this.parent.adapter.context.getString(R.string.something_went_wrong_please_try_again));
        this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.parent.adapter.ItemClick = false;
    }
}
