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
 * Insert callback nested in HomeUpdateProductCallback. It reaches the adapter and the row's view
 * holder through the enclosing callback.
 */
class HomeUpdateProductNewCartCallback implements Callback<InsertToCartResponce> {
    final HomeUpdateProductCallback this$1;

    HomeUpdateProductNewCartCallback(HomeUpdateProductCallback outer) {
        this.this$1 = outer;
    }

    @Override
    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
        this.this$1.homeAdapter.insertToCartResponce = response.body();
        if (this.this$1.homeAdapter.insertToCartResponce == null) {
            onFailure(call, null);
            return;
        }
        this.this$1.homeAdapter.createresult = this.this$1.homeAdapter.insertToCartResponce.getResult();
        Constants.lines = this.this$1.homeAdapter.createresult.getLines();
        this.this$1.homeAdapter.status = this.this$1.homeAdapter.createresult.getStatus();
        // Cleared before the status check, so the row accepts taps again whatever the server
        // answered.
        this.this$1.homeAdapter.ItemClick = false;
        if (this.this$1.homeAdapter.status) {
            Integer cartId = this.this$1.homeAdapter.createresult.getCartId();
            this.this$1.homeAdapter.preferences.saveCartId("cart_id", cartId);
            this.this$1.homeAdapter.preferences.saveCartStatus("cartstatus", "Avilable");
            // Upserts each returned line into the local cart table by user, product type and
            // packaging id. A line without packaging uses its product type id as the packaging
            // key.
            for (int i = 0; i < Constants.lines.size(); i++) {
                String itemCart_id = String.valueOf(Constants.lines.get(i).getId());
                String itemProduct_type_id = Constants.lines.get(i).getProductTypeId().toString();
                String itemPackaging_id;
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    itemPackaging_id = ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                } else {
                    itemPackaging_id = itemProduct_type_id;
                }
                String itemQuantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String itemTotal = String.valueOf(Constants.lines.get(i).getSubTotal());
                this.this$1.homeAdapter.ItemCount = this.this$1.homeAdapter.Cart_sq_db.getProductquantity(String.valueOf(this.this$1.homeAdapter.preferences.getUserId()), itemProduct_type_id, itemPackaging_id);
                if (this.this$1.homeAdapter.ItemCount == null) {
                    this.this$1.homeAdapter.Cart_sq_db.addProductToCart(this.this$1.homeAdapter.preferences.getUserId(), itemProduct_type_id, itemPackaging_id, itemCart_id, itemQuantity, itemTotal);
                } else {
                    this.this$1.homeAdapter.Cart_sq_db.updatecart(this.this$1.homeAdapter.preferences.getUserId(), itemProduct_type_id, itemPackaging_id, itemCart_id, itemQuantity, itemTotal);
                }
            }
            this.this$1.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            ShowCustom.showCartButton(this.this$1.homeAdapter.context);
            Constants.Cart_count_Text.setText(Constants.lines.size() + "");
            this.this$1.itemViewHolder.quantity_product.setText("1");
            this.this$1.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.this$1.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            // Redraws all rows after the local cart table changed, not only the tapped one.
            this.this$1.homeAdapter.notifyDataSetChanged();
            return;
        }
        this.this$1.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        ShowCustom.showMessage(this.this$1.homeAdapter.context, "" + this.this$1.homeAdapter.createresult.getMessage());
    }

    @Override
    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        ShowCustom.showMessage(this.this$1.homeAdapter.context, this.this$1.homeAdapter.context.getString(R.string.something_went_wrong_please_try_again));
        this.this$1.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.this$1.homeAdapter.ItemClick = false;
    }
}
