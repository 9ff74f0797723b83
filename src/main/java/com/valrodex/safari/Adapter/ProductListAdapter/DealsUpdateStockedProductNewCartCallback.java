/*
 * Handles the add-cart reply sent after a 404 on a stocked deals update, reaching the adapter and
 * row through its parent callback. A successful status saves the new cart id and status, copies
 * each returned line into the local cart database and switches the row to quantity controls at 1.
 * A false status shows the server message. A null body or network error shows the generic message
 * and clears ItemClick.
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
 * Reply handler for the cart created after DealsUpdateStockedProductCallback gets code 404. It
 * copies the new cart's lines into the local database and switches the row to the quantity
 * controls.
 */
class DealsUpdateStockedProductNewCartCallback implements Callback<InsertToCartResponce> {
    /**
     * Source of the adapter and view holder; this callback keeps no state of its own.
     */
    final DealsUpdateStockedProductCallback parent;

    DealsUpdateStockedProductNewCartCallback(DealsUpdateStockedProductCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
        this.parent.adapter.insertToCartResponce = response.body();
        // A null body is handled inline with the same three steps as onFailure.
        if (this.parent.adapter.insertToCartResponce == null) {
            ShowCustom.showMessage(this.parent.adapter.context, this.parent.adapter.context.getString(R.string.something_went_wrong_please_try_again));
            this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.parent.adapter.ItemClick = false;
            return;
        }
        this.parent.adapter.createResult = this.parent.adapter.insertToCartResponce.getResult();
        // The shared static lines are replaced before the status check, even when creation fails.
        Constants.lines = this.parent.adapter.createResult.getLines();
        this.parent.adapter.status = this.parent.adapter.createResult.getStatus();
        // Cleared before branching, so both status outcomes leave it false.
        this.parent.adapter.ItemClick = false;
        if (this.parent.adapter.status) {
            // The new id comes from getCartId on the create result and replaces the stored cart
            // id.
            Integer cart_id = this.parent.adapter.createResult.getCartId();
            this.parent.adapter.preferences.saveCartId("cart_id", cart_id);
            this.parent.adapter.preferences.saveCartStatus("cartstatus", "Avilable");
            for (int i = 0; i < Constants.lines.size(); i++) {
                String id = String.valueOf(Constants.lines.get(i).getId());
                String product_type_id = Constants.lines.get(i).getProductTypeId().toString();
                // Falls back to the product type id when the line has no packaging.
                String package_id = Constants.lines.get(i).getProductPackaging().size() != 0 ? Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString() : product_type_id;
                String Quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String SubTotal = String.valueOf(Constants.lines.get(i).getSubTotal());
                // A null result means there is no local row for this user, type and package, so
                // the line is inserted; otherwise it is updated.
                this.parent.adapter.ItemCount = this.parent.adapter.Cart_sq_db.getProductquantity(String.valueOf(this.parent.adapter.preferences.getUserId()), product_type_id, package_id);
                if (this.parent.adapter.ItemCount == null) {
                    this.parent.adapter.Cart_sq_db.addProductToCart(this.parent.adapter.preferences.getUserId(), product_type_id, package_id, id, Quantity, SubTotal);
                } else {
                    this.parent.adapter.Cart_sq_db.updatecart(this.parent.adapter.preferences.getUserId(), product_type_id, package_id, id, Quantity, SubTotal);
                }
            }
            this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            ShowCustom.showCartButton(this.parent.adapter.context);
            // The cart badge counts lines, not units; two returned lines show "2".
            Constants.Cart_count_Text.setText("" + Constants.lines.size());
            // Matches the quantity 1 sent in the create payload, with the plus/minus layout
            // replacing the add button.
            this.parent.itemViewHolder.quantity_product.setText("1");
            this.parent.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.parent.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            // Rebinds all rows after this row's views were changed.
            this.parent.adapter.notifyDataSetChanged();
            return;
        }
        // On a false status the local lines deleted by the parent are not restored; only the
        // spinner is hidden and the server message shown.
        this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        ShowCustom.showMessage(this.parent.adapter.context, "" + this.parent.adapter.createResult.getMessage());
    }

    @Override
    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        ShowCustom.showMessage(this.parent.adapter.context, this.parent.adapter.context.getString(R.string.something_went_wrong_please_try_again));
        this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.parent.adapter.ItemClick = false;
    }
}
