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
 * Callback for a new-cart request made from DealsUpdateProductCallback. On a true status it
 * mirrors the server lines into the local cart table, switches the row to quantity controls and
 * rebinds every row.
 */
class DealsUpdateProductNewCartCallback implements Callback<InsertToCartResponce> {
    final DealsUpdateProductCallback this$1;

    DealsUpdateProductNewCartCallback(DealsUpdateProductCallback this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
        this.this$1.this$0.insertToCartResponce = response.body();
        if (this.this$1.this$0.insertToCartResponce == null) {
            onFailure(call, null);
            return;
        }
        this.this$1.this$0.createResult = this.this$1.this$0.insertToCartResponce.getResult();
        // Shared lines are replaced before the status check, so a failed reply replaces them too.
        Constants.lines = this.this$1.this$0.createResult.getLines();
        this.this$1.this$0.status = this.this$1.this$0.createResult.getStatus();
        // Cleared in every outcome, including onFailure.
        this.this$1.this$0.ItemClick = false;
        if (this.this$1.this$0.status) {
            String packageId;
            Integer createCartId = this.this$1.this$0.createResult.getCartId();
            this.this$1.this$0.preferences.saveCartId("cart_id", createCartId);
            // Readers of cartstatus have to compare against this exact string.
            this.this$1.this$0.preferences.saveCartStatus("cartstatus", "Avilable");
            for (int i = 0; i < Constants.lines.size(); i++) {
                String id = String.valueOf(Constants.lines.get(i).getId());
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
                    this.this$1.this$0.Cart_sq_db.addProductToCart(this.this$1.this$0.preferences.getUserId(), Constants.lines.get(i).getProductTypeId().toString(), mPackId, id, mQuantity, mTotals);
                } else {
                    this.this$1.this$0.Cart_sq_db.updatecart(this.this$1.this$0.preferences.getUserId(), Constants.lines.get(i).getProductTypeId().toString(), mPackId, id, mQuantity, mTotals);
                }
            }
            this.this$1.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
            ShowCustom.showCartButton(this.this$1.this$0.context);
            // Counts lines, not units: two lines of quantity 3 show "2".
            Constants.Cart_count_Text.setText("" + Constants.lines.size());
            this.this$1.val$itemViewHolder.quantity_product.setText("1");
            this.this$1.val$itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.this$1.val$itemViewHolder.add_to_cart.setVisibility(View.GONE);
            this.this$1.this$0.notifyDataSetChanged();
            return;
        }
        this.this$1.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
        ShowCustom.showMessage(this.this$1.this$0.context, "" + this.this$1.this$0.createResult.getMessage());
    }

    @Override
    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        ShowCustom.showMessage(this.this$1.this$0.context, this.this$1.this$0.context.getString(R.string.something_went_wrong_please_try_again));
        this.this$1.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.this$1.this$0.ItemClick = false;
    }
}
