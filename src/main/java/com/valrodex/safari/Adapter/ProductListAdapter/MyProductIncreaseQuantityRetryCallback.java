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
 * Callback for an add-to-cart request started from MyProductIncreaseQuantityCallback. It matches
 * MyProductNewCartRetryCallback except that the server message is never read.
 */
class MyProductIncreaseQuantityRetryCallback implements Callback<InsertToCartResponce> {
    final MyProductIncreaseQuantityCallback this$1;

    MyProductIncreaseQuantityRetryCallback(MyProductIncreaseQuantityCallback this$1) {
        this.this$1 = this$1;
    }

    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
        this.this$1.productAdapter.insertToCartResponce = response.body();
        if (this.this$1.productAdapter.insertToCartResponce == null) {
            this.this$1.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.this$1.productAdapter.ItemClick = false;
            return;
        }
        this.this$1.productAdapter.createResult = this.this$1.productAdapter.insertToCartResponce.getResult();
        Constants.lines = this.this$1.productAdapter.createResult.getLines();
        this.this$1.productAdapter.status = this.this$1.productAdapter.createResult.getStatus();
        // Cleared before the status check so clicks work again on both outcomes.
        this.this$1.productAdapter.ItemClick = false;
        if (this.this$1.productAdapter.status) {
            String line_id;
            String Product_type_id;
            String Product_package_id;
            int i;
            Integer Cart_id = this.this$1.productAdapter.createResult.getCartId();
            this.this$1.productAdapter.preferences.saveCartId("cart_id", Cart_id);
            this.this$1.productAdapter.preferences.saveCartStatus("cartstatus", "Avilable");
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
                this.this$1.productAdapter.ItemCount = this.this$1.productAdapter.Cart_sq_db.getProductquantity(String.valueOf(this.this$1.productAdapter.preferences.getUserId()), Product_type_id, Product_package_id);
                if (this.this$1.productAdapter.ItemCount == null) {
                    this.this$1.productAdapter.Cart_sq_db.addProductToCart(this.this$1.productAdapter.preferences.getUserId(), Product_type_id, Product_package_id, line_id, Product_quantity, Product_subtotal);
                } else {
                    this.this$1.productAdapter.Cart_sq_db.updatecart(this.this$1.productAdapter.preferences.getUserId(), Product_type_id, Product_package_id, line_id, Product_quantity, Product_subtotal);
                }
            }
            this.this$1.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            ShowCustom.showCartButton(this.this$1.productAdapter.context);
            Constants.Cart_count_Text.setText(Constants.lines.size() + "");
            this.this$1.itemViewHolder.quantity_product.setText("1");
            this.this$1.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.this$1.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            // Redraws all rows so other products reflect the local cart rebuilt above.
            this.this$1.productAdapter.notifyDataSetChanged();
            return;
        }
        this.this$1.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        ShowCustom.showMessage(this.this$1.productAdapter.context, "" + this.this$1.productAdapter.createResult.getMessage());
    }

    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        ShowCustom.showMessage(this.this$1.productAdapter.context, this.this$1.productAdapter.context.getString(R.string.something_went_wrong_please_try_again));
        this.this$1.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.this$1.productAdapter.ItemClick = false;
    }
}
