package com.valrodex.safari.Adapter.ProductListAdapter;

import android.view.View;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.ProductPackaging;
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
    final /* synthetic */ SearchUpdateToCartCallback this$1;

    SearchUpdateToCartRetryCallback(SearchUpdateToCartCallback this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
        this.this$1.this$0.updateToCartResponce = response.body();
        if (this.this$1.this$0.updateToCartResponce == null) {
            onFailure(call, null);
            return;
        }
        this.this$1.this$0.updateCartResult = this.this$1.this$0.updateToCartResponce.getResult();
        this.this$1.this$0.carts = this.this$1.this$0.updateCartResult.getCart();
        // Replaced before the status check, so a rejected reply also overwrites the shared line
        // list.
        Constants.lines = this.this$1.this$0.updateCartResult.getLines();
        this.this$1.this$0.status2 = this.this$1.this$0.updateCartResult.getStatus();
        this.this$1.this$0.message = this.this$1.this$0.updateCartResult.getMessage();
        this.this$1.this$0.ItemClick = false;
        if (this.this$1.this$0.status2) {
            // Only the first cart in the reply supplies the saved id.
            Integer orders_id = this.this$1.this$0.carts.get(0).getId();
            this.this$1.this$0.preferences.saveCartId("cart_id", orders_id);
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
                // Null means there is no local row for this user, product type and package yet, so
                // it inserts. Otherwise it updates in place.
                this.this$1.this$0.ItemCount = this.this$1.this$0.Cart_sq_db.getProductquantity(String.valueOf(this.this$1.this$0.preferences.getUserId()), productTypeId, packageId);
                if (this.this$1.this$0.ItemCount == null) {
                    this.this$1.this$0.Cart_sq_db.addProductToCart(this.this$1.this$0.preferences.getUserId(), productTypeId, packageId, lineId, pro_quantity, pro_amount);
                } else {
                    this.this$1.this$0.Cart_sq_db.updatecart(this.this$1.this$0.preferences.getUserId(), productTypeId, packageId, lineId, pro_quantity, pro_amount);
                }
            }
            this.this$1.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.this$1.val$itemViewHolder.quantity_product.setText("1");
            // Shows the count of distinct lines, e.g. "2" for lines of 3 and 4 units.
            Constants.Cart_count_Text.setText("" + Constants.lines.size());
            this.this$1.val$itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.this$1.val$itemViewHolder.add_to_cart.setVisibility(View.GONE);
            this.this$1.this$0.notifyDataSetChanged();
            return;
        }
        this.this$1.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
        ShowCustom.showMessage(this.this$1.this$0.context, "" + this.this$1.this$0.message);
    }

    @Override
    public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
        ShowCustom.showMessage(this.this$1.this$0.context, this.this$1.this$0.context.getString(R.string.something_went_wrong_please_try_again));
        this.this$1.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.this$1.this$0.ItemClick = false;
    }
}
