package com.valrodex.safari.Adapter.ProductListAdapter;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.InsertToCartResponce;
import com.valrodex.safari.ModelClass.ProductPackaging;
import com.valrodex.safari.R;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for an add-to-cart request started from MyProductAdapter$8. It matches
 * MyProductAdapter$7$1 except that the server message is never read.
 */
class MyProductAdapter$8$1 implements Callback<InsertToCartResponce> {
    final MyProductAdapter$8 this$1;

    MyProductAdapter$8$1(MyProductAdapter$8 this$1) {
        this.this$1 = this$1;
    }

    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
        this.this$1.this$0.insertToCartResponce = response.body();
        this.this$1.this$0.createResult = this.this$1.this$0.insertToCartResponce.getResult();
        Constants.lines = this.this$1.this$0.createResult.getLines();
        this.this$1.this$0.status = this.this$1.this$0.createResult.getStatus();
        // Cleared before the status check so clicks work again on both outcomes.
        this.this$1.this$0.ItemClick = false;
        if (this.this$1.this$0.status) {
            String line_id;
            String Product_type_id;
            String Product_package_id;
            int i;
            Integer Cart_id = this.this$1.this$0.createResult.getCartId();
            this.this$1.this$0.preferences.saveCartId("cart_id", Cart_id);
            this.this$1.this$0.preferences.saveCartStatus("cartstatus", "Avilable");
            for (i = 0; i < Constants.lines.size(); i++) {
                line_id = String.valueOf(Constants.lines.get(i).getId());
                Product_type_id = Constants.lines.get(i).getProductTypeId().toString();
                // Without packaging, the package id falls back to the type id, so the local key
                // always has both parts.
                Product_package_id = Product_type_id;
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    Product_package_id = ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                }
                String Product_quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String Product_subtotal = String.valueOf(Constants.lines.get(i).getSubTotal());
                // Each line is an upsert: a null count inserts a row, and anything else overwrites
                // that row with the server's quantity and subtotal.
                this.this$1.this$0.ItemCount = this.this$1.this$0.Cart_sq_db.getProductquantity(String.valueOf(this.this$1.this$0.preferences.getUserId()), Product_type_id, Product_package_id);
                if (this.this$1.this$0.ItemCount == null) {
                    this.this$1.this$0.Cart_sq_db.addProductToCart(this.this$1.this$0.preferences.getUserId(), Product_type_id, Product_package_id, line_id, Product_quantity, Product_subtotal);
                } else {
                    this.this$1.this$0.Cart_sq_db.updatecart(this.this$1.this$0.preferences.getUserId(), Product_type_id, Product_package_id, line_id, Product_quantity, Product_subtotal);
                }
            }
            this.this$1.val$itemViewHolder.cart_Progress.setVisibility(8);
            ShowCustom.showCartButton(this.this$1.this$0.context);
            Constants.Cart_count_Text.setText(Constants.lines.size() + "");
            this.this$1.val$itemViewHolder.quantity_product.setText("1");
            this.this$1.val$itemViewHolder.plus_minus_ly.setVisibility(0);
            this.this$1.val$itemViewHolder.add_to_cart.setVisibility(8);
            // Redraws all rows so other products reflect the local cart rebuilt above.
            this.this$1.this$0.notifyDataSetChanged();
            return;
        }
        // A rejected insert only hides the spinner, and no message is shown on this path.
        this.this$1.val$itemViewHolder.cart_Progress.setVisibility(8);
    }

    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        ShowCustom.showMessage(this.this$1.this$0.context, this.this$1.this$0.context.getString(R.string.something_went_wrong_please_try_again));
        this.this$1.val$itemViewHolder.cart_Progress.setVisibility(8);
        this.this$1.this$0.ItemClick = false;
    }
}
