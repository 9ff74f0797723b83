package com.valrodex.safari.Adapter.ProductListAdapter;

import android.view.View;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.InsertToCartResponce;
import com.valrodex.safari.ModelClass.ProductPackaging;
import com.valrodex.safari.R;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles a cart-insert reply for one row. On success it saves the new cart id, mirrors every
 * returned line into the local cart table and redraws the list.
 */
class SearchUpdateCartInsertRetryCallback implements Callback<InsertToCartResponce> {
    final /* synthetic */ SearchUpdateCartCallback this$1;

    SearchUpdateCartInsertRetryCallback(SearchUpdateCartCallback this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
        this.this$1.searchAdapter.insertToCartResponce = response.body();
        if (this.this$1.searchAdapter.insertToCartResponce == null) {
            this.this$1.searchAdapter.ItemClick = false;
            this.this$1.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            return;
        }
        this.this$1.searchAdapter.createresult = this.this$1.searchAdapter.insertToCartResponce.getResult();
        Constants.lines = this.this$1.searchAdapter.createresult.getLines();
        this.this$1.searchAdapter.status = this.this$1.searchAdapter.createresult.getStatus();
        // Cleared before the status check, so both outcomes leave it false.
        this.this$1.searchAdapter.ItemClick = false;
        if (this.this$1.searchAdapter.status) {
            Integer cartId = this.this$1.searchAdapter.createresult.getCartId();
            this.this$1.searchAdapter.preferences.saveCartId("cart_id", cartId);
            this.this$1.searchAdapter.preferences.saveCartStatus("cartstatus", "Avilable");
            for (int i = 0; i < Constants.lines.size(); i++) {
                String lineId = String.valueOf(Constants.lines.get(i).getId());
                String productTypeId = Constants.lines.get(i).getProductTypeId().toString();
                // With no packaging entries the product type id is reused as package id. Otherwise
                // only the first entry counts.
                String packageId = productTypeId;
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    packageId = ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                }
                String pro_quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String pro_amount = String.valueOf(Constants.lines.get(i).getSubTotal());
                // Null means there is no local row for this user, product type and package, so it
                // inserts. Otherwise it updates.
                this.this$1.searchAdapter.ItemCount = this.this$1.searchAdapter.Cart_sq_db.getProductquantity(String.valueOf(this.this$1.searchAdapter.preferences.getUserId()), productTypeId, packageId);
                if (this.this$1.searchAdapter.ItemCount == null) {
                    this.this$1.searchAdapter.Cart_sq_db.addProductToCart(this.this$1.searchAdapter.preferences.getUserId(), productTypeId, packageId, lineId, pro_quantity, pro_amount);
                } else {
                    this.this$1.searchAdapter.Cart_sq_db.updatecart(this.this$1.searchAdapter.preferences.getUserId(), productTypeId, packageId, lineId, pro_quantity, pro_amount);
                }
            }
            this.this$1.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            ShowCustom.showCartButton(this.this$1.searchAdapter.context);
            // Shows the number of lines, not units: lines of 2 and 5 show "2".
            Constants.Cart_count_Text.setText("" + Constants.lines.size());
            this.this$1.itemViewHolder.quantity_product.setText("1");
            this.this$1.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.this$1.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            this.this$1.searchAdapter.notifyDataSetChanged();
            return;
        }
        // A rejected insert only hides the progress view. No message is stored or shown here,
        // unlike the other handlers.
        this.this$1.itemViewHolder.cart_Progress.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        ShowCustom.showMessage(this.this$1.searchAdapter.context, this.this$1.searchAdapter.context.getString(R.string.something_went_wrong_please_try_again));
        this.this$1.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.this$1.searchAdapter.ItemClick = false;
    }
}
