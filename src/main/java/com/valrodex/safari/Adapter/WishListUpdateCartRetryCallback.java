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
 * Update reply for the retry that follows a 404 with a non-zero cart id; refills the local cart
 * from the server's lines.
 */
class WishListProductAdapter$2$2 implements Callback<UpdateToCartResponce> {
    final WishListProductAdapter$2 this$1;

    WishListProductAdapter$2$2(WishListProductAdapter$2 outer) {
        this.this$1 = outer;
    }

    @Override
    public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
        this.this$1.this$0.updatetocart = response.body();
        if (this.this$1.this$0.updatetocart == null) {
            ShowCustom.showMessage(this.this$1.this$0.context, "Something went wrong. Please try again");
            this.this$1.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.this$1.this$0.ItemClick = false;
            return;
        }
        this.this$1.this$0.updateresult = this.this$1.this$0.updatetocart.getResult();
        // Unlike WishListProductAdapter$2, carts and lines are read before the status check, so
        // Constants.lines changes even on failure.
        this.this$1.this$0.carts = this.this$1.this$0.updateresult.getCart();
        Constants.lines = this.this$1.this$0.updateresult.getLines();
        this.this$1.this$0.status2 = this.this$1.this$0.updateresult.getStatus();
        this.this$1.this$0.ItemClick = false;
        if (this.this$1.this$0.status2) {
            // The first cart in the reply supplies the id saved for later requests.
            Integer Index = ((Cart) this.this$1.this$0.carts.get(0)).getId();
            this.this$1.this$0.preferences.saveCartId("cart_id", Index);
            for (int i = 0; i < Constants.lines.size(); i++) {
                String product_id = String.valueOf(Constants.lines.get(i).getId());
                String product_type_id = Constants.lines.get(i).getProductTypeId().toString();
                // No packaging: the product type id stands in as package id; otherwise the first
                // package is used.
                String package_id = product_type_id;
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    package_id = ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                }
                String Quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String Subtotal = String.valueOf(Constants.lines.get(i).getSubTotal());
                // A null stored quantity means this user has no row for the type and package yet.
                this.this$1.this$0.ItemCount = this.this$1.this$0.Cart_sq_db.getProductquantity(String.valueOf(this.this$1.this$0.preferences.getUserId()), product_type_id, package_id);
                if (this.this$1.this$0.ItemCount == null) {
                    this.this$1.this$0.Cart_sq_db.addProductToCart(this.this$1.this$0.preferences.getUserId(), product_type_id, package_id, product_id, Quantity, Subtotal);
                } else {
                    this.this$1.this$0.Cart_sq_db.updatecart(this.this$1.this$0.preferences.getUserId(), product_type_id, package_id, product_id, Quantity, Subtotal);
                }
            }
            this.this$1.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
            // Matches the quantity 1 sent in the retry.
            this.this$1.val$itemViewHolder.quantity_product.setText("1");
            Constants.Cart_count_Text.setText(Constants.lines.size() + "");
            this.this$1.val$itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.this$1.val$itemViewHolder.add_to_cart.setVisibility(View.GONE);
            return;
        }
        // Failure hides the spinner only; ItemClick was already cleared above.
        this.this$1.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
        ShowCustom.showMessage(this.this$1.this$0.context, "Something went wrong. Please try again");
        this.this$1.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.this$1.this$0.ItemClick = false;
    }
}
