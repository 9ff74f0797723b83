package com.valrodex.safari.Adapter;

import android.view.View;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.InsertToCartResponce;
import com.valrodex.safari.ModelClass.ProductPackaging;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for the new-cart request that MyProductAdapter$3 sends after a 404. The local cart was
 * deleted before that request, so this reply rebuilds it.
 */
class MyProductAdapter$3$1 implements Callback<InsertToCartResponce> {
    final MyProductAdapter$3 this$1;

    MyProductAdapter$3$1(MyProductAdapter$3 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
        if (!response.isSuccessful() || response.body() == null) {
            ShowCustom.showMessage(this.this$1.this$0.context, "Something went wrong. Please try again");
            this.this$1.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.this$1.this$0.ItemClick = false;
            return;
        }
        this.this$1.this$0.InserttoCart = response.body();
        this.this$1.this$0.createresult = this.this$1.this$0.InserttoCart.getResult();
        Constants.lines = this.this$1.this$0.createresult.getLines();
        this.this$1.this$0.status = this.this$1.this$0.createresult.getStatus();
        // Cleared on every reply, success or not.
        this.this$1.this$0.ItemClick = false;
        if (this.this$1.this$0.status) {
            Integer Cart_id = this.this$1.this$0.createresult.getCartId();
            this.this$1.this$0.preferences.saveCartId("cart_id", Cart_id);
            this.this$1.this$0.preferences.saveCartStatus("cartstatus", "Avilable");
            int j = 0;
            while (j < Constants.lines.size()) {
                String Item_ID = String.valueOf(Constants.lines.get(j).getId());
                String product_type_id = Constants.lines.get(j).getProductTypeId().toString();
                // A line with no packaging falls back to its product type id as the package id.
                String package_id = product_type_id;
                if (Constants.lines.get(j).getProductPackaging().size() != 0) {
                    package_id = ((ProductPackaging) Constants.lines.get(j).getProductPackaging().get(0)).getPackageId().toString();
                }
                // Only the integer part of the quantity is stored.
                String Qty = String.valueOf(Constants.lines.get(j).getQuantity().intValue());
                String total_price = String.valueOf(Constants.lines.get(j).getSubTotal());
                this.this$1.this$0.ItemCount = this.this$1.this$0.Cart_sq_db.getProductquantity(String.valueOf(this.this$1.this$0.preferences.getUserId()), product_type_id, package_id);
                // Insert when no local row matches (user, product type, package); otherwise
                // overwrite it with the server values.
                if (this.this$1.this$0.ItemCount == null) {
                    this.this$1.this$0.Cart_sq_db.addProductToCart(this.this$1.this$0.preferences.getUserId(), product_type_id, package_id, Item_ID, Qty, total_price);
                } else {
                    this.this$1.this$0.Cart_sq_db.updatecart(this.this$1.this$0.preferences.getUserId(), product_type_id, package_id, Item_ID, Qty, total_price);
                }
                j++;
            }
            this.this$1.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
            ShowCustom.showCartButton(this.this$1.this$0.context);
            // Shows the number of cart lines, not units.
            Constants.Cart_count_Text.setText(Constants.lines.size() + "");
            // The new cart was sent with quantity "1" for this product.
            this.this$1.val$itemViewHolder.quantity_product.setText("1");
            this.this$1.val$itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.this$1.val$itemViewHolder.add_to_cart.setVisibility(View.GONE);
            // Redraws every row, because the local cart was cleared before this request and
            // refilled above.
            this.this$1.this$0.notifyDataSetChanged();
            return;
        }
        this.this$1.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        ShowCustom.showMessage(this.this$1.this$0.context, "Something went wrong. Please try again");
        this.this$1.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.this$1.this$0.ItemClick = false;
    }
}
