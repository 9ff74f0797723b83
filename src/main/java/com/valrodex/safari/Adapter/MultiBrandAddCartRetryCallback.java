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
 * Insert callback for the fresh cart created after a rejected update cleared the local cart. It
 * reaches the adapter and the row holder through the enclosing update callback.
 */
class MultiBrandProductAdapter$2$1 implements Callback<InsertToCartResponce> {
    final MultiBrandProductAdapter$2 this$1;

    MultiBrandProductAdapter$2$1(MultiBrandProductAdapter$2 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
        this.this$1.this$0.InserttoCart = response.body();
        if (this.this$1.this$0.InserttoCart == null) {
            onFailure(call, null);
            return;
        }
        this.this$1.this$0.createresult = this.this$1.this$0.InserttoCart.getResult();
        // Constants.lines is replaced before the status check, even when status is false.
        Constants.lines = this.this$1.this$0.createresult.getLines();
        this.this$1.this$0.status = this.this$1.this$0.createresult.getStatus();
        // Clears the lock that the enclosing callback set to true before sending this retry.
        this.this$1.this$0.ItemClick = false;
        int i;
        if (this.this$1.this$0.status) {
            Integer id = this.this$1.this$0.createresult.getCartId();
            this.this$1.this$0.preferences.saveCartId("cart_id", id);
            this.this$1.this$0.preferences.saveCartStatus("cartstatus", "Avilable");
            for (i = 0; i < Constants.lines.size(); i++) {
                String product_id = String.valueOf(Constants.lines.get(i).getId());
                String product_type_id = Constants.lines.get(i).getProductTypeId().toString();
                String package_id;
                // Without packaging, the product type id doubles as the package id, so local rows
                // stay keyed by user, type and package.
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    package_id = ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                } else {
                    package_id = product_type_id;
                }
                String qty = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String priceU = String.valueOf(Constants.lines.get(i).getSubTotal());
                MultiBrandProductAdapter multiBrandProductAdapter = this.this$1.this$0;
                // A null quantity inserts a local row; an existing one is overwritten with the
                // server quantity and subtotal.
                multiBrandProductAdapter.ItemCount = multiBrandProductAdapter.Cart_sq_db.getProductquantity(String.valueOf(this.this$1.this$0.preferences.getUserId()), product_type_id, package_id);
                if (this.this$1.this$0.ItemCount == null) {
                    this.this$1.this$0.Cart_sq_db.addProductToCart(this.this$1.this$0.preferences.getUserId(), product_type_id, package_id, product_id, qty, priceU);
                } else {
                    this.this$1.this$0.Cart_sq_db.updatecart(this.this$1.this$0.preferences.getUserId(), product_type_id, package_id, product_id, qty, priceU);
                }
            }
            this.this$1.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
            ShowCustom.showCartButton(this.this$1.this$0.context);
            // The badge shows the number of distinct lines, not the summed quantity.
            Constants.Cart_count_Text.setText("" + Constants.lines.size());
            this.this$1.val$itemViewHolder.quantity_product.setText("1");
            this.this$1.val$itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.this$1.val$itemViewHolder.add_to_cart.setVisibility(View.GONE);
            // Redraws every row so all of them reflect the local cart rebuilt from these lines.
            this.this$1.this$0.notifyDataSetChanged();
        } else {
            // A false status only hides the spinner; nothing is written locally.
            this.this$1.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        // The lock is released so the retry can be started again by tapping.
        ShowCustom.showMessage(this.this$1.this$0.context, "Something went wrong. Please try again");
        this.this$1.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.this$1.this$0.ItemClick = false;
    }
}
