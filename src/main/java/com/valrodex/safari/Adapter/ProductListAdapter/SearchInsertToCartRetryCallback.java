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
 * Handles the cart-creation request that SearchUpdateToCartCallback sends after a 404 reply with
 * cart id 0. On success it stores the new cart id and rebuilds the local cart from the returned
 * lines.
 */
class SearchInsertToCartRetryCallback implements Callback<InsertToCartResponce> {
    final /* synthetic */ SearchUpdateToCartCallback this$1;

    SearchInsertToCartRetryCallback(SearchUpdateToCartCallback this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
        this.this$1.this$0.insertToCartResponce = response.body();
        if (this.this$1.this$0.insertToCartResponce == null) {
            onFailure(call, null);
            return;
        }
        this.this$1.this$0.createresult = this.this$1.this$0.insertToCartResponce.getResult();
        Constants.lines = this.this$1.this$0.createresult.getLines();
        this.this$1.this$0.status = this.this$1.this$0.createresult.getStatus();
        this.this$1.this$0.message = this.this$1.this$0.createresult.getMessage();
        // Reset before branching so both outcomes leave it false, undoing the true that
        // SearchUpdateToCartCallback set.
        this.this$1.this$0.ItemClick = false;
        if (this.this$1.this$0.status) {
            Integer cartId = this.this$1.this$0.createresult.getCartId();
            this.this$1.this$0.preferences.saveCartId("cart_id", cartId);
            this.this$1.this$0.preferences.saveCartStatus("cartstatus", "Avilable");
            for (int i = 0; i < Constants.lines.size(); i++) {
                String lineId = String.valueOf(Constants.lines.get(i).getId());
                String productTypeId = Constants.lines.get(i).getProductTypeId().toString();
                // With no packaging entries the product type id is reused as package id. Otherwise
                // the first entry's package id is used.
                String packageId = productTypeId;
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    packageId = ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                }
                String pro_quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String pro_amount = String.valueOf(Constants.lines.get(i).getSubTotal());
                // A null result means there is no local row for this user, product type and
                // package, so one is inserted. Otherwise the row is overwritten.
                this.this$1.this$0.ItemCount = this.this$1.this$0.Cart_sq_db.getProductquantity(String.valueOf(this.this$1.this$0.preferences.getUserId()), productTypeId, packageId);
                if (this.this$1.this$0.ItemCount == null) {
                    this.this$1.this$0.Cart_sq_db.addProductToCart(this.this$1.this$0.preferences.getUserId(), productTypeId, packageId, lineId, pro_quantity, pro_amount);
                } else {
                    this.this$1.this$0.Cart_sq_db.updatecart(this.this$1.this$0.preferences.getUserId(), productTypeId, packageId, lineId, pro_quantity, pro_amount);
                }
            }
            this.this$1.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
            ShowCustom.showCartButton(this.this$1.this$0.context);
            // Counts lines, not units: two lines of 3 and 4 items show "2".
            Constants.Cart_count_Text.setText("" + Constants.lines.size());
            this.this$1.val$itemViewHolder.quantity_product.setText("1");
            this.this$1.val$itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.this$1.val$itemViewHolder.add_to_cart.setVisibility(View.GONE);
            // Redraws every row, since SearchUpdateToCartCallback deleted the local cart before
            // sending this request.
            this.this$1.this$0.notifyDataSetChanged();
            return;
        }
        this.this$1.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
        ShowCustom.showMessage(this.this$1.this$0.context, "" + this.this$1.this$0.message);
    }

    @Override
    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        ShowCustom.showMessage(this.this$1.this$0.context, this.this$1.this$0.context.getString(R.string.something_went_wrong_please_try_again));
        this.this$1.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.this$1.this$0.ItemClick = false;
    }
}
