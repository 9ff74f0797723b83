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
 * Callback for the update retry that MyProductAdapter$2 sends when a 404 reply still carries a
 * nonzero cart id.
 */
class MyProductAdapter$2$2 implements Callback<UpdateToCartResponce> {
    final MyProductAdapter$2 this$1;

    MyProductAdapter$2$2(MyProductAdapter$2 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
        this.this$1.this$0.updatetocart = response.body();
        if (this.this$1.this$0.updatetocart == null) {
            this.this$1.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.this$1.this$0.ItemClick = false;
            return;
        }
        this.this$1.this$0.updateresult = this.this$1.this$0.updatetocart.getResult();
        this.this$1.this$0.carts = this.this$1.this$0.updateresult.getCart();
        // Constants.lines and carts are replaced before status2 is checked, so a false status also
        // overwrites the shared list.
        Constants.lines = this.this$1.this$0.updateresult.getLines();
        this.this$1.this$0.status2 = this.this$1.this$0.updateresult.getStatus();
        this.this$1.this$0.ItemClick = false;
        if (this.this$1.this$0.status2) {
            // Update replies carry the cart id in the first Cart of the list, not in a cart id
            // field.
            Integer Cart_id = ((Cart) this.this$1.this$0.carts.get(0)).getId();
            this.this$1.this$0.preferences.saveCartId("cart_id", Cart_id);
            int j = 0;
            while (j < Constants.lines.size()) {
                String Item_ID = String.valueOf(Constants.lines.get(j).getId());
                String product_type_id = Constants.lines.get(j).getProductTypeId().toString();
                // A line with no packaging falls back to its product type id as the package id.
                String package_id = product_type_id;
                if (Constants.lines.get(j).getProductPackaging().size() != 0) {
                    package_id = ((ProductPackaging) Constants.lines.get(j).getProductPackaging().get(0)).getPackageId().toString();
                }
                String Qty = String.valueOf(Constants.lines.get(j).getQuantity().intValue());
                String total_price = String.valueOf(Constants.lines.get(j).getSubTotal());
                this.this$1.this$0.ItemCount = this.this$1.this$0.Cart_sq_db.getProductquantity(String.valueOf(this.this$1.this$0.preferences.getUserId()), product_type_id, package_id);
                // Insert when no local row matches (user, product type, package); otherwise
                // overwrite it.
                if (this.this$1.this$0.ItemCount == null) {
                    this.this$1.this$0.Cart_sq_db.addProductToCart(this.this$1.this$0.preferences.getUserId(), product_type_id, package_id, Item_ID, Qty, total_price);
                } else {
                    this.this$1.this$0.Cart_sq_db.updatecart(this.this$1.this$0.preferences.getUserId(), product_type_id, package_id, Item_ID, Qty, total_price);
                }
                j++;
            }
            this.this$1.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
            // The retry sent quantity "1", so the stepper shows 1.
            this.this$1.val$itemViewHolder.quantity_product.setText("1");
            // Shows the number of cart lines, not units.
            Constants.Cart_count_Text.setText(Constants.lines.size() + "");
            this.this$1.val$itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.this$1.val$itemViewHolder.add_to_cart.setVisibility(View.GONE);
            return;
        }
        // No further retry is made from here, even on another 404.
        this.this$1.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
        ShowCustom.showMessage(this.this$1.this$0.context, "Something went wrong. Please try again");
        this.this$1.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.this$1.this$0.ItemClick = false;
    }
}
