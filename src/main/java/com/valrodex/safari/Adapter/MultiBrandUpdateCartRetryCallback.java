package com.valrodex.safari.Adapter;

import android.view.View;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.Cart;
import com.valrodex.safari.ModelClass.ProductPackaging;
import com.valrodex.safari.ModelClass.UpdateToCartResponce;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Update callback for the item resent to the cart id that a rejected update returned.
 */
class MultiBrandProductAdapter$2$2 implements Callback<UpdateToCartResponce> {
    final MultiBrandProductAdapter$2 this$1;

    MultiBrandProductAdapter$2$2(MultiBrandProductAdapter$2 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
        this.this$1.this$0.updatetocart = response.body();
        if (this.this$1.this$0.updatetocart == null) {
            onFailure(call, null);
            return;
        }
        this.this$1.this$0.updateresult = this.this$1.this$0.updatetocart.getResult();
        this.this$1.this$0.carts = this.this$1.this$0.updateresult.getCart();
        // Lines are taken before the status check, so Constants.lines changes even when status2 is
        // false.
        Constants.lines = this.this$1.this$0.updateresult.getLines();
        this.this$1.this$0.status2 = this.this$1.this$0.updateresult.getStatus();
        // Clears the lock that the enclosing callback set before this retry.
        this.this$1.this$0.ItemClick = false;
        int i;
        if (this.this$1.this$0.status2) {
            // This relies on the cart list holding at least one entry whenever status2 is true;
            // the first entry's id becomes the stored cart id.
            Integer id = ((Cart) this.this$1.this$0.carts.get(0)).getId();
            this.this$1.this$0.preferences.saveCartId("cart_id", id);
            for (i = 0; i < Constants.lines.size(); i++) {
                String product_id = String.valueOf(Constants.lines.get(i).getId());
                String product_type_id = Constants.lines.get(i).getProductTypeId().toString();
                String package_id;
                // Without packaging, the product type id serves as the package id in the local
                // key.
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    package_id = ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                } else {
                    package_id = product_type_id;
                }
                String qty = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String priceU = String.valueOf(Constants.lines.get(i).getSubTotal());
                MultiBrandProductAdapter multiBrandProductAdapter = this.this$1.this$0;
                // A null quantity adds a local row; otherwise the row takes the server's quantity
                // and subtotal.
                multiBrandProductAdapter.ItemCount = multiBrandProductAdapter.Cart_sq_db.getProductquantity(String.valueOf(this.this$1.this$0.preferences.getUserId()), product_type_id, package_id);
                if (this.this$1.this$0.ItemCount == null) {
                    this.this$1.this$0.Cart_sq_db.addProductToCart(this.this$1.this$0.preferences.getUserId(), product_type_id, package_id, product_id, qty, priceU);
                } else {
                    this.this$1.this$0.Cart_sq_db.updatecart(this.this$1.this$0.preferences.getUserId(), product_type_id, package_id, product_id, qty, priceU);
                }
            }
            this.this$1.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.this$1.val$itemViewHolder.quantity_product.setText("1");
            // The badge counts lines, not units.
            Constants.Cart_count_Text.setText("" + Constants.lines.size());
            this.this$1.val$itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.this$1.val$itemViewHolder.add_to_cart.setVisibility(View.GONE);
            return;
        }
        // On a false status only the spinner is hidden.
        this.this$1.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
        // The lock is released so the user can try again.
        ShowCustom.showMessage(this.this$1.this$0.context, "Something went wrong. Please try again");
        this.this$1.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.this$1.this$0.ItemClick = false;
    }
}
