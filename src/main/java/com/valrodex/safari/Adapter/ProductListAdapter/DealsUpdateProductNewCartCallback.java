/*
 * It writes the reply into the adapter's insertToCartResponce, createResult and status fields and
 * into the global Constants.lines, reaching the adapter and the tapped row through its parent.
 * Unlike the other add-cart handlers it does not store the server message on the adapter, and it
 * reads that message straight from createResult when the status is false. A null body is routed to
 * onFailure, so it shows the same generic error and reset as a network failure.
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
 * Callback for a new-cart request made from DealsUpdateProductCallback. On a true status it
 * mirrors the server lines into the local cart table, switches the row to quantity controls and
 * rebinds every row.
 */
class DealsUpdateProductNewCartCallback implements Callback<InsertToCartResponce> {
    /**
     * Holds only the parent callback, through which the adapter and the ViewHolder are reached.
     */
    final DealsUpdateProductCallback parent;

    DealsUpdateProductNewCartCallback(DealsUpdateProductCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
        this.parent.adapter.insertToCartResponce = response.body();
        if (this.parent.adapter.insertToCartResponce == null) {
            // Null is passed as the Throwable because onFailure does not read it.
            onFailure(call, null);
            return;
        }
        this.parent.adapter.createResult = this.parent.adapter.insertToCartResponce.getResult();
        Constants.lines = this.parent.adapter.createResult.getLines();
        this.parent.adapter.status = this.parent.adapter.createResult.getStatus();
        // Cleared before the status branch so both success and refusal release the row for another
        // tap.
        this.parent.adapter.ItemClick = false;
        if (this.parent.adapter.status) {
            String packageId;
            Integer createCartId = this.parent.adapter.createResult.getCartId();
            // The cart id and status are saved to preferences before the local rows are written.
            this.parent.adapter.preferences.saveCartId("cart_id", createCartId);
            this.parent.adapter.preferences.saveCartStatus("cartstatus", "Avilable");
            // Each line is keyed by user, product type id and package id, using the first
            // packaging entry when one exists. A null count adds a row; otherwise the row is
            // overwritten. For example, product type 9 with packaging 40 and quantity 1.0 is
            // stored as ("9", "40", "1").
            for (int i = 0; i < Constants.lines.size(); i++) {
                String id = String.valueOf(Constants.lines.get(i).getId());
                // Falls back to the product type id when the line has no packaging
                packageId = Constants.lines.get(i).getProductTypeId().toString();
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    packageId = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                }
                String mPackId = packageId;
                // intValue drops any fraction from the server quantity.
                String mQuantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String mTotals = String.valueOf(Constants.lines.get(i).getSubTotal());
                this.parent.adapter.ItemCount = this.parent.adapter.Cart_sq_db.getProductquantity(String.valueOf(this.parent.adapter.preferences.getUserId()), Constants.lines.get(i).getProductTypeId().toString(), packageId);
                if (this.parent.adapter.ItemCount == null) {
                    this.parent.adapter.Cart_sq_db.addProductToCart(this.parent.adapter.preferences.getUserId(), Constants.lines.get(i).getProductTypeId().toString(), mPackId, id, mQuantity, mTotals);
                } else {
                    this.parent.adapter.Cart_sq_db.updatecart(this.parent.adapter.preferences.getUserId(), Constants.lines.get(i).getProductTypeId().toString(), mPackId, id, mQuantity, mTotals);
                }
            }
            this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            ShowCustom.showCartButton(this.parent.adapter.context);
            // The badge counts distinct lines, not total units.
            Constants.Cart_count_Text.setText("" + Constants.lines.size());
            this.parent.itemViewHolder.quantity_product.setText("1");
            this.parent.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.parent.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            // Every row is rebound, not only the tapped one, so other rows read the updated table.
            this.parent.adapter.notifyDataSetChanged();
            return;
        }
        this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        // adapter.message is not set by this callback, so the text comes from createResult; a null
        // message prints as "null".
        ShowCustom.showMessage(this.parent.adapter.context, "" + this.parent.adapter.createResult.getMessage());
    }

    @Override
    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        // Hides the spinner and clears ItemClick; preferences and the local cart are left as they
        // were.
        ShowCustom.showMessage(this.parent.adapter.context, this.parent.adapter.context.getString(R.string.something_went_wrong_please_try_again));
        this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.parent.adapter.ItemClick = false;
    }
}
