/*
 * Handles the server reply to an add-to-cart request for one row of the deals list. It writes the
 * reply into shared fields on the adapter and into the global Constants.lines list. On a true
 * status it saves the new cart id and a cart status to preferences, inserts or updates a local
 * cart row for each returned line, and then switches the tapped row from its add button to
 * quantity controls. A null body, a false status or a network failure hides the row's spinner and
 * shows a message. ItemClick is set back to false on every one of these paths.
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
 * Retrofit callback tied to one adapter and to the ViewHolder of the row that started the request,
 * so the reply updates that row.
 */
class DealsAddCartCallback implements Callback<InsertToCartResponce> {
    final DealsProductAdapter adapter;
    final DealsProductAdapter.ViewHolder itemViewHolder;

    DealsAddCartCallback(DealsProductAdapter dealsProductAdapter, DealsProductAdapter.ViewHolder dealsProductAdapterViewHolder) {
        this.adapter = dealsProductAdapter;
        this.itemViewHolder = dealsProductAdapterViewHolder;
    }

    @Override
    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
        // Kept on the adapter rather than in a local. A null body, which Retrofit gives for
        // non-2xx replies, takes the generic error path.
        this.adapter.insertToCartResponce = response.body();
        if (this.adapter.insertToCartResponce == null) {
            ShowCustom.showMessage(this.adapter.context, this.adapter.context.getString(R.string.something_went_wrong_please_try_again));
            this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.adapter.ItemClick = false;
            return;
        }
        this.adapter.createResult = this.adapter.insertToCartResponce.getResult();
        // Replaced with the server's full line list; both the loop below and the cart badge count
        // read it.
        Constants.lines = this.adapter.createResult.getLines();
        this.adapter.status = this.adapter.createResult.getStatus();
        this.adapter.message = this.adapter.createResult.getMessage();
        // Cleared before the status check so that the success path and the refusal path both
        // release the row.
        this.adapter.ItemClick = false;
        if (this.adapter.status) {
            Integer createCartId = this.adapter.createResult.getCartId();
            this.adapter.preferences.saveCartId("cart_id", createCartId);
            this.adapter.preferences.saveCartStatus("cartstatus", "Avilable");
            // Each server line is upserted. When getProductquantity returns null for this user,
            // product type id and package id, a row is added; otherwise the existing row is
            // overwritten. For example, a line with product type 12, no packaging and quantity 2.0
            // is stored with package "12" and quantity "2".
            for (int i = 0; i < Constants.lines.size(); i++) {
                String id = String.valueOf(Constants.lines.get(i).getId());
                // Falls back to the product type id when the line has no packaging
                String packageId = Constants.lines.get(i).getProductTypeId().toString();
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    packageId = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                }
                String mPackId = packageId;
                // intValue drops any fraction, so a quantity of 2.0 becomes "2".
                String mQuantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String mTotals = String.valueOf(Constants.lines.get(i).getSubTotal());
                this.adapter.ItemCount = this.adapter.Cart_sq_db.getProductquantity(String.valueOf(this.adapter.preferences.getUserId()), Constants.lines.get(i).getProductTypeId().toString(), packageId);
                if (this.adapter.ItemCount == null) {
                    this.adapter.Cart_sq_db.addProductToCart(this.adapter.preferences.getUserId(), Constants.lines.get(i).getProductTypeId().toString(), mPackId, id, mQuantity, mTotals);
                } else {
                    this.adapter.Cart_sq_db.updatecart(this.adapter.preferences.getUserId(), Constants.lines.get(i).getProductTypeId().toString(), mPackId, id, mQuantity, mTotals);
                }
            }
            this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            ShowCustom.showCartButton(this.adapter.context);
            // The badge shows the number of distinct lines, not total units: lines with quantities
            // 3 and 1 display "2".
            Constants.Cart_count_Text.setText("" + Constants.lines.size());
            // The row is set to show 1 without reading the server quantity for this product.
            this.itemViewHolder.quantity_product.setText("1");
            this.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            return;
        }
        this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        // A false status shows the server message; string concatenation turns a null message into
        // the text "null" rather than throwing.
        ShowCustom.showMessage(this.adapter.context, "" + this.adapter.message);
    }

    @Override
    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        // On a network or conversion failure only the row and ItemClick are reset; Constants.lines
        // and preferences are left as they were.
        ShowCustom.showMessage(this.adapter.context, this.adapter.context.getString(R.string.something_went_wrong_please_try_again));
        this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.adapter.ItemClick = false;
    }
}
