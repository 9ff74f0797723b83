/*
 * Handles an add-to-cart reply for a request started by a SearchUpdateCartCallback, using that
 * callback's searchAdapter and itemViewHolder. On a true status it saves the returned cart id and
 * syncs every returned line into the local cart table. It then updates the cart badge, switches
 * the row to its quantity controls and redraws the whole list. A missing body or a false status
 * ends without a message: the spinner is hidden and ItemClick is cleared. Only a transport failure
 * shows the generic error.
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

class SearchUpdateCartInsertRetryCallback implements Callback<InsertToCartResponce> {
    final SearchUpdateCartCallback parent;

    SearchUpdateCartInsertRetryCallback(SearchUpdateCartCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
        // The body is stored first, so a missing body leaves the adapter's insertToCartResponce
        // null.
        this.parent.searchAdapter.insertToCartResponce = response.body();
        if (this.parent.searchAdapter.insertToCartResponce == null) {
            this.parent.searchAdapter.ItemClick = false;
            this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            return;
        }
        this.parent.searchAdapter.createresult = this.parent.searchAdapter.insertToCartResponce.getResult();
        Constants.lines = this.parent.searchAdapter.createresult.getLines();
        // Only the status is read from the result, so the adapter's message field keeps whatever
        // an earlier reply stored.
        this.parent.searchAdapter.status = this.parent.searchAdapter.createresult.getStatus();
        this.parent.searchAdapter.ItemClick = false;
        if (this.parent.searchAdapter.status) {
            Integer cartId = this.parent.searchAdapter.createresult.getCartId();
            this.parent.searchAdapter.preferences.saveCartId("cart_id", cartId);
            this.parent.searchAdapter.preferences.saveCartStatus("cartstatus", "Avilable");
            for (int i = 0; i < Constants.lines.size(); i++) {
                String lineId = String.valueOf(Constants.lines.get(i).getId());
                String productTypeId = Constants.lines.get(i).getProductTypeId().toString();
                // The package id defaults to the product type id, e.g. "12" for a type-12 line
                // with no packaging.
                String packageId = productTypeId;
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    packageId = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                }
                String pro_quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String pro_amount = String.valueOf(Constants.lines.get(i).getSubTotal());
                // A null quantity from the local table leads to an insert, and anything else leads
                // to an update.
                this.parent.searchAdapter.ItemCount = this.parent.searchAdapter.Cart_sq_db.getProductquantity(String.valueOf(this.parent.searchAdapter.preferences.getUserId()), productTypeId, packageId);
                if (this.parent.searchAdapter.ItemCount == null) {
                    this.parent.searchAdapter.Cart_sq_db.addProductToCart(this.parent.searchAdapter.preferences.getUserId(), productTypeId, packageId, lineId, pro_quantity, pro_amount);
                } else {
                    this.parent.searchAdapter.Cart_sq_db.updatecart(this.parent.searchAdapter.preferences.getUserId(), productTypeId, packageId, lineId, pro_quantity, pro_amount);
                }
            }
            this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            ShowCustom.showCartButton(this.parent.searchAdapter.context);
            Constants.Cart_count_Text.setText("" + Constants.lines.size());
            this.parent.itemViewHolder.quantity_product.setText("1");
            this.parent.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.parent.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            // Rebinds every row of the list, not just the one that was tapped.
            this.parent.searchAdapter.notifyDataSetChanged();
            return;
        }
        this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        ShowCustom.showMessage(this.parent.searchAdapter.context, this.parent.searchAdapter.context.getString(R.string.something_went_wrong_please_try_again));
        this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.parent.searchAdapter.ItemClick = false;
    }
}
