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
 * Callback for the update that the outer callback resends after a 404 reply carrying a non-zero
 * cart id.
 */
class DealsUpdateCartRetryCallback implements Callback<UpdateToCartResponce> {
    final DealsUpdateCartCallback this$1;

    DealsUpdateCartRetryCallback(DealsUpdateCartCallback this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
        if (response.body() == null) {
            onFailure(call, null);
            return;
        }
        this.this$1.this$0.updateToCartResponce = response.body();
        this.this$1.this$0.updateCartResult = this.this$1.this$0.updateToCartResponce.getResult();
        this.this$1.this$0.carts = this.this$1.this$0.updateCartResult.getCart();
        // Shared lines are replaced before the status check, so a failed reply replaces them too.
        Constants.lines = this.this$1.this$0.updateCartResult.getLines();
        this.this$1.this$0.status2 = this.this$1.this$0.updateCartResult.getStatus();
        this.this$1.this$0.message = this.this$1.this$0.updateCartResult.getMessage();
        // Resets the flag the outer callback set to true before this resend.
        this.this$1.this$0.ItemClick = false;
        if (this.this$1.this$0.status2) {
            String packageId;
            // A true status is expected to come with at least one cart. The first cart's id
            // becomes the saved cart id.
            Integer id = this.this$1.this$0.carts.get(0).getId();
            this.this$1.this$0.preferences.saveCartId("cart_id", id);
            for (int i = 0; i < Constants.lines.size(); i++) {
                String lineId = String.valueOf(Constants.lines.get(i).getId());
                // Falls back to the product type id when the line has no packaging
                packageId = Constants.lines.get(i).getProductTypeId().toString();
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    packageId = ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                }
                String mPackId = packageId;
                String mQuantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String mTotals = String.valueOf(Constants.lines.get(i).getSubTotal());
                // Null means no local row for this user, product type and package, so the line is
                // added. Otherwise it is updated.
                this.this$1.this$0.ItemCount = this.this$1.this$0.Cart_sq_db.getProductquantity(String.valueOf(this.this$1.this$0.preferences.getUserId()), Constants.lines.get(i).getProductTypeId().toString(), packageId);
                if (this.this$1.this$0.ItemCount == null) {
                    this.this$1.this$0.Cart_sq_db.addProductToCart(this.this$1.this$0.preferences.getUserId(), Constants.lines.get(i).getProductTypeId().toString(), mPackId, lineId, mQuantity, mTotals);
                } else {
                    this.this$1.this$0.Cart_sq_db.updatecart(this.this$1.this$0.preferences.getUserId(), Constants.lines.get(i).getProductTypeId().toString(), mPackId, lineId, mQuantity, mTotals);
                }
            }
            this.this$1.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.this$1.val$itemViewHolder.quantity_product.setText("1");
            // Shows the number of lines, not units.
            Constants.Cart_count_Text.setText("" + Constants.lines.size());
            this.this$1.val$itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.this$1.val$itemViewHolder.add_to_cart.setVisibility(View.GONE);
            return;
        }
        // A false status here only shows the message. No further rebuild is tried, so resending
        // stops after one round.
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
