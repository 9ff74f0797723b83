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
 * Add-to-cart reply whose outer object is a WishListProductAdapter$3; copies the server lines into
 * the local cart and switches the row to quantity controls.
 */
class WishListProductAdapter$3$1 implements Callback<InsertToCartResponce> {
    final WishListProductAdapter$3 this$1;

    WishListProductAdapter$3$1(WishListProductAdapter$3 outer) {
        this.this$1 = outer;
    }

    @Override
    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
        if (response.body() == null) {
            ShowCustom.showMessage(this.this$1.wishListAdapter.context, "Something went wrong. Please try again");
            this.this$1.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.this$1.wishListAdapter.ItemClick = false;
            return;
        }
        this.this$1.wishListAdapter.InserttoCart = response.body();
        this.this$1.wishListAdapter.createresult = this.this$1.wishListAdapter.InserttoCart.getResult();
        // Assigned before the status check, so a failed reply still replaces the shared lines.
        Constants.lines = this.this$1.wishListAdapter.createresult.getLines();
        this.this$1.wishListAdapter.status = this.this$1.wishListAdapter.createresult.getStatus();
        // Reset on either outcome so the row can be tapped again.
        this.this$1.wishListAdapter.ItemClick = false;
        if (this.this$1.wishListAdapter.status) {
            Integer Index = this.this$1.wishListAdapter.createresult.getCartId();
            this.this$1.wishListAdapter.preferences.saveCartId("cart_id", Index);
            this.this$1.wishListAdapter.preferences.saveCartStatus("cartstatus", "Avilable");
            for (int i = 0; i < Constants.lines.size(); i++) {
                String product_id = String.valueOf(Constants.lines.get(i).getId());
                String product_type_id = Constants.lines.get(i).getProductTypeId().toString();
                String package_id = product_type_id;
                // Only the first packaging entry sets the package id; without one the product type
                // id is reused.
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    package_id = ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                }
                String Quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String Subtotal = String.valueOf(Constants.lines.get(i).getSubTotal());
                this.this$1.wishListAdapter.ItemCount = this.this$1.wishListAdapter.Cart_sq_db.getProductquantity(String.valueOf(this.this$1.wishListAdapter.preferences.getUserId()), product_type_id, package_id);
                // Null means no local row yet for this user, type and package, so one is inserted.
                if (this.this$1.wishListAdapter.ItemCount == null) {
                    this.this$1.wishListAdapter.Cart_sq_db.addProductToCart(this.this$1.wishListAdapter.preferences.getUserId(), product_type_id, package_id, product_id, Quantity, Subtotal);
                } else {
                    this.this$1.wishListAdapter.Cart_sq_db.updatecart(this.this$1.wishListAdapter.preferences.getUserId(), product_type_id, package_id, product_id, Quantity, Subtotal);
                }
            }
            this.this$1.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            ShowCustom.showCartButton(this.this$1.wishListAdapter.context);
            // Line count, not unit total: two lines of 3 and 1 display "2".
            Constants.Cart_count_Text.setText(Constants.lines.size() + "");
            this.this$1.itemViewHolder.quantity_product.setText("1");
            this.this$1.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.this$1.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            // Rebinds every row after the local cart table changed.
            this.this$1.wishListAdapter.notifyDataSetChanged();
            return;
        }
        this.this$1.itemViewHolder.cart_Progress.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        ShowCustom.showMessage(this.this$1.wishListAdapter.context, "Something went wrong. Please try again");
        this.this$1.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.this$1.wishListAdapter.ItemClick = false;
    }
}
