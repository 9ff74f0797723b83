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
 * Reply handler for the cart created after DealsUpdateStockedProductCallback gets code 404. It
 * copies the new cart's lines into the local database and switches the row to the quantity
 * controls.
 */
class DealsUpdateStockedProductNewCartCallback implements Callback<InsertToCartResponce> {
    final DealsUpdateStockedProductCallback this$1;

    DealsUpdateStockedProductNewCartCallback(DealsUpdateStockedProductCallback this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
        this.this$1.this$0.insertToCartResponce = response.body();
        if (this.this$1.this$0.insertToCartResponce == null) {
            ShowCustom.showMessage(this.this$1.this$0.context, this.this$1.this$0.context.getString(R.string.something_went_wrong_please_try_again));
            this.this$1.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.this$1.this$0.ItemClick = false;
            return;
        }
        this.this$1.this$0.createResult = this.this$1.this$0.insertToCartResponce.getResult();
        // Constants.lines is replaced before status is checked, so a false status still overwrites
        // it.
        Constants.lines = this.this$1.this$0.createResult.getLines();
        this.this$1.this$0.status = this.this$1.this$0.createResult.getStatus();
        this.this$1.this$0.ItemClick = false;
        if (this.this$1.this$0.status) {
            Integer cart_id = this.this$1.this$0.createResult.getCartId();
            this.this$1.this$0.preferences.saveCartId("cart_id", cart_id);
            this.this$1.this$0.preferences.saveCartStatus("cartstatus", "Avilable");
            for (int i = 0; i < Constants.lines.size(); i++) {
                String id = String.valueOf(Constants.lines.get(i).getId());
                String product_type_id = Constants.lines.get(i).getProductTypeId().toString();
                // Products without packaging are keyed by their product type id as the package id.
                String package_id = Constants.lines.get(i).getProductPackaging().size() != 0 ? ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString() : product_type_id;
                // intValue() stores whole units, so 3.0 becomes "3".
                String Quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String SubTotal = String.valueOf(Constants.lines.get(i).getSubTotal());
                this.this$1.this$0.ItemCount = this.this$1.this$0.Cart_sq_db.getProductquantity(String.valueOf(this.this$1.this$0.preferences.getUserId()), product_type_id, package_id);
                // A null count means no local row for this key, so one is inserted; otherwise the
                // row is updated.
                if (this.this$1.this$0.ItemCount == null) {
                    this.this$1.this$0.Cart_sq_db.addProductToCart(this.this$1.this$0.preferences.getUserId(), product_type_id, package_id, id, Quantity, SubTotal);
                } else {
                    this.this$1.this$0.Cart_sq_db.updatecart(this.this$1.this$0.preferences.getUserId(), product_type_id, package_id, id, Quantity, SubTotal);
                }
            }
            this.this$1.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
            ShowCustom.showCartButton(this.this$1.this$0.context);
            // Counts lines, not units: two lines with quantities 3 and 1 show "2".
            Constants.Cart_count_Text.setText("" + Constants.lines.size());
            // The cart was created with quantity 1, so the row shows "1" rather than a value from
            // the reply.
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
