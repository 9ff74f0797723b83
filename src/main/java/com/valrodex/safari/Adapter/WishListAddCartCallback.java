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
 * Handles the add-to-cart reply for one row: mirrors the server's cart lines into the local cart
 * table and shows the row's quantity controls.
 */
class WishListProductAdapter$1 implements Callback<InsertToCartResponce> {
    final WishListProductAdapter this$0;
    final WishListProductAdapter.ViewHolder val$itemViewHolder;

    WishListProductAdapter$1(WishListProductAdapter adapter, WishListProductAdapter.ViewHolder viewHolder) {
        this.this$0 = adapter;
        this.val$itemViewHolder = viewHolder;
    }

    @Override
    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
        // Constants.lines is replaced by this reply even when the status is false.
        this.this$0.InserttoCart = response.body();
        if (this.this$0.InserttoCart == null) {
            this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.this$0.ItemClick = false;
            return;
        }
        this.this$0.createresult = this.this$0.InserttoCart.getResult();
        Constants.lines = this.this$0.createresult.getLines();
        this.this$0.status = this.this$0.createresult.getStatus();
        // Cleared before the status check so the row takes taps again either way.
        this.this$0.ItemClick = false;
        if (this.this$0.status) {
            Integer Index = this.this$0.createresult.getCartId();
            this.this$0.preferences.saveCartId("cart_id", Index);
            this.this$0.preferences.saveCartStatus("cartstatus", "Avilable");
            for (int i = 0; i < Constants.lines.size(); i++) {
                String product_id = String.valueOf(Constants.lines.get(i).getId());
                String product_type_id = Constants.lines.get(i).getProductTypeId().toString();
                // Without packaging, the product type id also serves as the package id; otherwise
                // only the first package counts.
                String package_id = product_type_id;
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    package_id = ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                }
                String Quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String Subtotal = String.valueOf(Constants.lines.get(i).getSubTotal());
                // No stored quantity for this user, product type and package means insert;
                // otherwise overwrite.
                this.this$0.ItemCount = this.this$0.Cart_sq_db.getProductquantity(String.valueOf(this.this$0.preferences.getUserId()), product_type_id, package_id);
                if (this.this$0.ItemCount == null) {
                    this.this$0.Cart_sq_db.addProductToCart(this.this$0.preferences.getUserId(), product_type_id, package_id, product_id, Quantity, Subtotal);
                } else {
                    this.this$0.Cart_sq_db.updatecart(this.this$0.preferences.getUserId(), product_type_id, package_id, product_id, Quantity, Subtotal);
                }
            }
            this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
            ShowCustom.showCartButton(this.this$0.context);
            // Counts lines, not units: quantities 3 and 1 show "2".
            Constants.Cart_count_Text.setText(Constants.lines.size() + "");
            this.val$itemViewHolder.quantity_product.setText("1");
            this.val$itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.val$itemViewHolder.add_to_cart.setVisibility(View.GONE);
            return;
        }
        // A false status only hides the spinner, with no message.
        this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        ShowCustom.showMessage(this.this$0.context, "Something went wrong. Please try again");
        this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.this$0.ItemClick = false;
    }
}
