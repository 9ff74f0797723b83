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
 * Callback for the create-cart request sent by MyProductUpdateCartCallback after a 404 with cart id 0. The
 * adapter and the row are reached through this$1, which is that callback.
 */
class MyProductNewCartRetryCallback implements Callback<InsertToCartResponce> {
    final MyProductUpdateCartCallback this$1;

    MyProductNewCartRetryCallback(MyProductUpdateCartCallback this$1) {
        this.this$1 = this$1;
    }

    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
        this.this$1.this$0.insertToCartResponce = response.body();
        if (this.this$1.this$0.insertToCartResponce == null) {
            ShowCustom.showMessage(this.this$1.this$0.context, this.this$1.this$0.context.getString(R.string.something_went_wrong_please_try_again));
            this.this$1.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.this$1.this$0.ItemClick = false;
            return;
        }
        this.this$1.this$0.createResult = this.this$1.this$0.insertToCartResponce.getResult();
        // Constants.lines is shared, so replacing it here changes what every reader of the cart
        // lines sees, even when status turns out false.
        Constants.lines = this.this$1.this$0.createResult.getLines();
        this.this$1.this$0.status = this.this$1.this$0.createResult.getStatus();
        this.this$1.this$0.message = this.this$1.this$0.createResult.getMessage();
        this.this$1.this$0.ItemClick = false;
        if (this.this$1.this$0.status) {
            String line_id;
            String Product_type_id;
            String Product_package_id;
            int i;
            Integer Cart_id = this.this$1.this$0.createResult.getCartId();
            // The new cart id replaces the old one so later update requests target the cart just
            // created.
            this.this$1.this$0.preferences.saveCartId("cart_id", Cart_id);
            this.this$1.this$0.preferences.saveCartStatus("cartstatus", "Avilable");
            for (i = 0; i < Constants.lines.size(); i++) {
                line_id = String.valueOf(Constants.lines.get(i).getId());
                Product_type_id = Constants.lines.get(i).getProductTypeId().toString();
                Product_package_id = Product_type_id;
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    Product_package_id = ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                }
                // intValue drops any fraction, so a quantity of 2.5 is stored as "2".
                String Product_quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String Product_subtotal = String.valueOf(Constants.lines.get(i).getSubTotal());
                this.this$1.this$0.ItemCount = this.this$1.this$0.Cart_sq_db.getProductquantity(String.valueOf(this.this$1.this$0.preferences.getUserId()), Product_type_id, Product_package_id);
                if (this.this$1.this$0.ItemCount == null) {
                    this.this$1.this$0.Cart_sq_db.addProductToCart(this.this$1.this$0.preferences.getUserId(), Product_type_id, Product_package_id, line_id, Product_quantity, Product_subtotal);
                } else {
                    this.this$1.this$0.Cart_sq_db.updatecart(this.this$1.this$0.preferences.getUserId(), Product_type_id, Product_package_id, line_id, Product_quantity, Product_subtotal);
                }
            }
            this.this$1.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
            ShowCustom.showCartButton(this.this$1.this$0.context);
            Constants.Cart_count_Text.setText(Constants.lines.size() + "");
            this.this$1.val$itemViewHolder.quantity_product.setText("1");
            this.this$1.val$itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.this$1.val$itemViewHolder.add_to_cart.setVisibility(View.GONE);
            // Redraws every row, because the local cart was deleted and then rebuilt from these
            // lines before this point.
            this.this$1.this$0.notifyDataSetChanged();
            return;
        }
        this.this$1.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
        // A rejected create hides the spinner and shows the server's message. The row keeps its
        // add button.
        ShowCustom.showMessage(this.this$1.this$0.context, this.this$1.this$0.message + "");
    }

    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        ShowCustom.showMessage(this.this$1.this$0.context, this.this$1.this$0.context.getString(R.string.something_went_wrong_please_try_again));
        this.this$1.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.this$1.this$0.ItemClick = false;
    }
}
