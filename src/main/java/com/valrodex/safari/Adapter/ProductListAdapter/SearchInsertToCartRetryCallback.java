/*
 * Finishes the cart-creation fallback of SearchUpdateToCartCallback, using that callback's adapter
 * and row through its parent field. A reply with a body is copied into the adapter's shared fields
 * and into Constants.lines. On a true status the new cart id is saved, each returned line is
 * inserted or updated in the local cart table, keyed by user, product type and package, and the
 * row shows its quantity controls. A false status shows the server message, and a missing body or
 * a transport error shows a generic retry message.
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
 * Handles the cart-creation request that SearchUpdateToCartCallback sends after a 404 reply with
 * cart id 0. On success it stores the new cart id and rebuilds the local cart from the returned
 * lines.
 */
class SearchInsertToCartRetryCallback implements Callback<InsertToCartResponce> {
    /**
     * Holds no state of its own; it gives access to the adapter and view holder of the row whose
     * update was rejected.
     */
    final SearchUpdateToCartCallback parent;

    SearchInsertToCartRetryCallback(SearchUpdateToCartCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
        // The body is stored before the null check, so a missing body leaves the adapter's
        // insertToCartResponce null before onFailure runs.
        this.parent.adapter.insertToCartResponce = response.body();
        if (this.parent.adapter.insertToCartResponce == null) {
            onFailure(call, null);
            return;
        }
        this.parent.adapter.createresult = this.parent.adapter.insertToCartResponce.getResult();
        Constants.lines = this.parent.adapter.createresult.getLines();
        this.parent.adapter.status = this.parent.adapter.createresult.getStatus();
        this.parent.adapter.message = this.parent.adapter.createresult.getMessage();
        // Reset before branching so both outcomes leave it false, undoing the true that
        // SearchUpdateToCartCallback set.
        this.parent.adapter.ItemClick = false;
        if (this.parent.adapter.status) {
            Integer cartId = this.parent.adapter.createresult.getCartId();
            this.parent.adapter.preferences.saveCartId("cart_id", cartId);
            this.parent.adapter.preferences.saveCartStatus("cartstatus", "Avilable");
            for (int i = 0; i < Constants.lines.size(); i++) {
                String lineId = String.valueOf(Constants.lines.get(i).getId());
                String productTypeId = Constants.lines.get(i).getProductTypeId().toString();
                // Falls back to the product type id when the line has no packaging. When packaging
                // exists, the first entry's package id is used.
                String packageId = productTypeId;
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    packageId = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                }
                String pro_quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String pro_amount = String.valueOf(Constants.lines.get(i).getSubTotal());
                // A null result from getProductquantity selects an insert, and any other value
                // selects an update of that row.
                this.parent.adapter.ItemCount = this.parent.adapter.Cart_sq_db.getProductquantity(String.valueOf(this.parent.adapter.preferences.getUserId()), productTypeId, packageId);
                if (this.parent.adapter.ItemCount == null) {
                    this.parent.adapter.Cart_sq_db.addProductToCart(this.parent.adapter.preferences.getUserId(), productTypeId, packageId, lineId, pro_quantity, pro_amount);
                } else {
                    this.parent.adapter.Cart_sq_db.updatecart(this.parent.adapter.preferences.getUserId(), productTypeId, packageId, lineId, pro_quantity, pro_amount);
                }
            }
            this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            ShowCustom.showCartButton(this.parent.adapter.context);
            // Shows the number of returned lines, not the sum of their quantities.
            Constants.Cart_count_Text.setText("" + Constants.lines.size());
            this.parent.itemViewHolder.quantity_product.setText("1");
            this.parent.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.parent.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            // Redraws every row, since SearchUpdateToCartCallback deleted the local cart before
            // sending this request.
            this.parent.adapter.notifyDataSetChanged();
            return;
        }
        this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        // The empty-string prefix turns a null message into the text "null" instead of passing
        // null.
        ShowCustom.showMessage(this.parent.adapter.context, "" + this.parent.adapter.message);
    }

    @Override
    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        ShowCustom.showMessage(this.parent.adapter.context, this.parent.adapter.context.getString(R.string.something_went_wrong_please_try_again));
        this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.parent.adapter.ItemClick = false;
    }
}
