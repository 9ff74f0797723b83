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
 * Callback for adding a product to the cart from a home list row. It keeps the adapter and the
 * row's view holder so the result can be written back to both.
 */
class HomeAddCartCallback implements Callback<InsertToCartResponce> {
    final HomeProductAdapter this$0;
    final HomeProductAdapter.ViewHolder val$itemViewHolder;

    HomeAddCartCallback(HomeProductAdapter adapter, HomeProductAdapter.ViewHolder viewHolder) {
        this.this$0 = adapter;
        this.val$itemViewHolder = viewHolder;
    }

    @Override
    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
        this.this$0.insertToCartResponce = response.body();
        if (this.this$0.insertToCartResponce == null) {
            onFailure(call, null);
            return;
        }
        this.this$0.createresult = this.this$0.insertToCartResponce.getResult();
        Constants.lines = this.this$0.createresult.getLines();
        this.this$0.status = this.this$0.createresult.getStatus();
        this.this$0.message = this.this$0.createresult.getMessage();
        // Cleared before the status check, so the row accepts another tap whether the add
        // succeeded or was refused.
        this.this$0.ItemClick = false;
        if (this.this$0.status) {
            Integer cartId = this.this$0.createresult.getCartId();
            this.this$0.preferences.saveCartId("cart_id", cartId);
            this.this$0.preferences.saveCartStatus("cartstatus", "Avilable");
            // Copies every line the server returned into the local cart table, keyed by user,
            // product type and packaging id. Existing rows are updated and the others inserted, so
            // a repeated response does not duplicate lines.
            for (int i = 0; i < Constants.lines.size(); i++) {
                String itemCart_id = String.valueOf(Constants.lines.get(i).getId());
                String itemProduct_type_id = Constants.lines.get(i).getProductTypeId().toString();
                String itemPackaging_id;
                // Only the first packaging entry is used. A line with no packaging uses its
                // product type id as the packaging key, so lookup and insert agree.
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    itemPackaging_id = ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                } else {
                    itemPackaging_id = itemProduct_type_id;
                }
                String itemQuantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String itemTotal = String.valueOf(Constants.lines.get(i).getSubTotal());
                this.this$0.ItemCount = this.this$0.Cart_sq_db.getProductquantity(String.valueOf(this.this$0.preferences.getUserId()), itemProduct_type_id, itemPackaging_id);
                if (this.this$0.ItemCount == null) {
                    this.this$0.Cart_sq_db.addProductToCart(this.this$0.preferences.getUserId(), itemProduct_type_id, itemPackaging_id, itemCart_id, itemQuantity, itemTotal);
                } else {
                    this.this$0.Cart_sq_db.updatecart(this.this$0.preferences.getUserId(), itemProduct_type_id, itemPackaging_id, itemCart_id, itemQuantity, itemTotal);
                }
            }
            // 8 is View.GONE and 0 is View.VISIBLE. The spinner and add button hide, and the
            // plus/minus control shows with quantity 1.
            this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
            ShowCustom.showCartButton(this.this$0.context);
            // The badge counts cart lines, not units: two lines of quantity 3 each show 2.
            Constants.Cart_count_Text.setText(Constants.lines.size() + "");
            this.val$itemViewHolder.quantity_product.setText("1");
            this.val$itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.val$itemViewHolder.add_to_cart.setVisibility(View.GONE);
            return;
        }
        this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
        ShowCustom.showMessage(this.this$0.context, this.this$0.message + "");
    }

    /**
     * On a network failure nothing is stored locally. The spinner is hidden and taps are
     * re-enabled.
     */
    @Override
    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        ShowCustom.showMessage(this.this$0.context, this.this$0.context.getString(R.string.something_went_wrong_please_try_again));
        this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.this$0.ItemClick = false;
    }
}
