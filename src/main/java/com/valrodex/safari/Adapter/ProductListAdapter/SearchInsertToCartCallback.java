/*
 * Handles the reply to an add-to-cart request started from a search result row. A reply with a
 * body is copied into fields of the shared SearchProductAdapter and into the static
 * Constants.lines. On a true status the returned cart id is saved, each returned line is written
 * to the local cart table, the cart badge is updated and the row swaps its add button for the
 * quantity controls. On every exit the row's progress spinner is hidden and the adapter's
 * ItemClick flag is cleared.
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

class SearchInsertToCartCallback implements Callback<InsertToCartResponce> {
    /**
     * The adapter is shared by all rows, so its response, result, status and message fields hold
     * only the latest reply.
     */
    final SearchProductAdapter adapter;
    final SearchProductAdapter.ItemViewHolder itemViewHolder;

    SearchInsertToCartCallback(SearchProductAdapter searchProductAdapter, SearchProductAdapter.ItemViewHolder itemViewHolder) {
        this.adapter = searchProductAdapter;
        this.itemViewHolder = itemViewHolder;
    }

    @Override
    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
        // A missing body, which Retrofit gives for a non-2xx status, is sent to onFailure with a
        // null Throwable, and onFailure never reads that Throwable.
        if (response.body() == null) {
            onFailure(call, null);
            return;
        }
        this.adapter.insertToCartResponce = response.body();
        this.adapter.createresult = this.adapter.insertToCartResponce.getResult();
        Constants.lines = this.adapter.createresult.getLines();
        this.adapter.status = this.adapter.createresult.getStatus();
        this.adapter.message = this.adapter.createresult.getMessage();
        this.adapter.ItemClick = false;
        if (this.adapter.status) {
            Integer cartId = this.adapter.createresult.getCartId();
            this.adapter.preferences.saveCartId("cart_id", cartId);
            this.adapter.preferences.saveCartStatus("cartstatus", "Avilable");
            for (int i = 0; i < Constants.lines.size(); i++) {
                String lineId = String.valueOf(Constants.lines.get(i).getId());
                String productTypeId = Constants.lines.get(i).getProductTypeId().toString();
                // With no packaging the product type id doubles as the package id, so a type-12
                // line is keyed 12/12. Otherwise the first packaging entry's id is used.
                String packageId = productTypeId;
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    packageId = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                }
                String pro_quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String pro_amount = String.valueOf(Constants.lines.get(i).getSubTotal());
                // A null result from getProductquantity leads to an insert. Any other value
                // overwrites that row with the server's line id, quantity and subtotal.
                this.adapter.ItemCount = this.adapter.Cart_sq_db.getProductquantity(String.valueOf(this.adapter.preferences.getUserId()), productTypeId, packageId);
                if (this.adapter.ItemCount == null) {
                    this.adapter.Cart_sq_db.addProductToCart(this.adapter.preferences.getUserId(), productTypeId, packageId, lineId, pro_quantity, pro_amount);
                } else {
                    this.adapter.Cart_sq_db.updatecart(this.adapter.preferences.getUserId(), productTypeId, packageId, lineId, pro_quantity, pro_amount);
                }
            }
            this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            ShowCustom.showCartButton(this.adapter.context);
            // The badge counts lines, not units: two lines with quantities 3 and 1 show "2".
            Constants.Cart_count_Text.setText("" + Constants.lines.size());
            // The row always shows 1 here, whatever quantity the server returned for the line.
            this.itemViewHolder.quantity_product.setText("1");
            this.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            return;
        }
        this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        ShowCustom.showMessage(this.adapter.context, "" + this.adapter.message);
    }

    @Override
    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        ShowCustom.showMessage(this.adapter.context, this.adapter.context.getString(R.string.something_went_wrong_please_try_again));
        this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.adapter.ItemClick = false;
    }
}
