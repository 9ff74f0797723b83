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
 * Callback for an add-to-cart request from one row. It stores the reply on the adapter, replaces
 * the shared Constants.lines and copies every returned line into the local cart table.
 */
class MyProductAdapter$1 implements Callback<InsertToCartResponce> {
    final MyProductAdapter this$0;
    final MyProductAdapter.ItemViewHolder val$itemViewHolder;

    MyProductAdapter$1(MyProductAdapter myProductAdapter, MyProductAdapter.ItemViewHolder itemViewHolder) {
        this.this$0 = myProductAdapter;
        this.val$itemViewHolder = itemViewHolder;
    }

    @Override
    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
        this.this$0.InserttoCart = response.body();
        if (this.this$0.InserttoCart == null) {
            this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.this$0.ItemClick = false;
            return;
        }
        this.this$0.createresult = this.this$0.InserttoCart.getResult();
        Constants.lines = this.this$0.createresult.getLines();
        this.this$0.status = this.this$0.createresult.getStatus();
        // Cleared on every reply, success or not, so the row accepts taps again.
        this.this$0.ItemClick = false;
        if (this.this$0.status) {
            Integer Cart_id = this.this$0.createresult.getCartId();
            // This cart id is saved so that later requests can refer to the same server cart.
            this.this$0.preferences.saveCartId("cart_id", Cart_id);
            this.this$0.preferences.saveCartStatus("cartstatus", "Avilable");
            int j = 0;
            while (j < Constants.lines.size()) {
                String Item_ID = String.valueOf(Constants.lines.get(j).getId());
                String product_type_id = Constants.lines.get(j).getProductTypeId().toString();
                // A line with no packaging uses its product type id as the package id, so the
                // local key is always (user, product type, package).
                String package_id = product_type_id;
                if (Constants.lines.get(j).getProductPackaging().size() != 0) {
                    package_id = ((ProductPackaging) Constants.lines.get(j).getProductPackaging().get(0)).getPackageId().toString();
                }
                // Only the integer part of the quantity is stored, as a string.
                String Qty = String.valueOf(Constants.lines.get(j).getQuantity().intValue());
                String total_price = String.valueOf(Constants.lines.get(j).getSubTotal());
                this.this$0.ItemCount = this.this$0.Cart_sq_db.getProductquantity(String.valueOf(this.this$0.preferences.getUserId()), product_type_id, package_id);
                // No local row for this key means insert; otherwise the row is overwritten with
                // the server's quantity and subtotal.
                if (this.this$0.ItemCount == null) {
                    this.this$0.Cart_sq_db.addProductToCart(this.this$0.preferences.getUserId(), product_type_id, package_id, Item_ID, Qty, total_price);
                } else {
                    this.this$0.Cart_sq_db.updatecart(this.this$0.preferences.getUserId(), product_type_id, package_id, Item_ID, Qty, total_price);
                }
                j++;
            }
            this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
            ShowCustom.showCartButton(this.this$0.context);
            // Counts cart lines, not units: three lines holding 2, 1 and 5 units show "3".
            Constants.Cart_count_Text.setText(Constants.lines.size() + "");
            this.val$itemViewHolder.quantity_product.setText("1");
            // 0 is View.VISIBLE and 8 is View.GONE, so the add button is swapped for the
            // plus/minus stepper.
            this.val$itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.val$itemViewHolder.add_to_cart.setVisibility(View.GONE);
            return;
        }
        this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        ShowCustom.showMessage(this.this$0.context, "Something went wrong. Please try again");
        this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.this$0.ItemClick = false;
    }
}
