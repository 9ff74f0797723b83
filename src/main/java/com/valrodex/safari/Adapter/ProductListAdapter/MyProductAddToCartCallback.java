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
 * Callback for an add-to-cart request tied to one row. On success it mirrors the server's cart
 * lines into the local cart table and switches the row to its quantity controls.
 */
class MyProductAddToCartCallback implements Callback<InsertToCartResponce> {
    final MyProductAdapter this$0;
    final MyProductAdapter.ItemViewHolder val$itemViewHolder;

    MyProductAddToCartCallback(MyProductAdapter this$0, MyProductAdapter.ItemViewHolder itemViewHolder) {
        this.this$0 = this$0;
        this.val$itemViewHolder = itemViewHolder;
    }

    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
        this.this$0.insertToCartResponce = response.body();
        if (this.this$0.insertToCartResponce == null) {
            ShowCustom.showMessage(this.this$0.context, this.this$0.context.getString(R.string.something_went_wrong_please_try_again));
            this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.this$0.ItemClick = false;
            return;
        }
        this.this$0.createResult = this.this$0.insertToCartResponce.getResult();
        Constants.lines = this.this$0.createResult.getLines();
        this.this$0.status = this.this$0.createResult.getStatus();
        this.this$0.message = this.this$0.createResult.getMessage();
        // Cleared before the status check so the row accepts clicks again whether the server
        // accepted the item or not.
        this.this$0.ItemClick = false;
        if (this.this$0.status) {
            String line_id;
            String Product_type_id;
            String Product_package_id;
            int i;
            Integer Cart_id = this.this$0.createResult.getCartId();
            this.this$0.preferences.saveCartId("cart_id", Cart_id);
            this.this$0.preferences.saveCartStatus("cartstatus", "Avilable");
            for (i = 0; i < Constants.lines.size(); i++) {
                line_id = String.valueOf(Constants.lines.get(i).getId());
                Product_type_id = Constants.lines.get(i).getProductTypeId().toString();
                // With no packaging, the type id doubles as the package id. For example, type 12
                // gives the local key (uid, "12", "12").
                Product_package_id = Product_type_id;
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    Product_package_id = ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                }
                String Product_quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String Product_subtotal = String.valueOf(Constants.lines.get(i).getSubTotal());
                // A null count means there is no local row yet for this user, type and package, so
                // the line is inserted. Otherwise the existing row is overwritten.
                this.this$0.ItemCount = this.this$0.Cart_sq_db.getProductquantity(String.valueOf(this.this$0.preferences.getUserId()), Product_type_id, Product_package_id);
                if (this.this$0.ItemCount == null) {
                    this.this$0.Cart_sq_db.addProductToCart(this.this$0.preferences.getUserId(), Product_type_id, Product_package_id, line_id, Product_quantity, Product_subtotal);
                } else {
                    this.this$0.Cart_sq_db.updatecart(this.this$0.preferences.getUserId(), Product_type_id, Product_package_id, line_id, Product_quantity, Product_subtotal);
                }
            }
            this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
            ShowCustom.showCartButton(this.this$0.context);
            // Shows the number of lines, not the sum of quantities: three lines of quantity 2 each
            // show "3".
            Constants.Cart_count_Text.setText(Constants.lines.size() + "");
            this.val$itemViewHolder.quantity_product.setText("1");
            this.val$itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.val$itemViewHolder.add_to_cart.setVisibility(View.GONE);
            return;
        }
        this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
        // Concatenating with "" passes the text "null" when the server sent no message.
        ShowCustom.showMessage(this.this$0.context, this.this$0.message + "");
    }

    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        ShowCustom.showMessage(this.this$0.context, this.this$0.context.getString(R.string.something_went_wrong_please_try_again));
        this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.this$0.ItemClick = false;
    }
}
