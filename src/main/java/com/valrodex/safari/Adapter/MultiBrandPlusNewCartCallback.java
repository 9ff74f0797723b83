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
 * Insert-to-cart callback reached through its enclosing callback object. It updates the row holder
 * that object captured.
 */
class MultiBrandProductAdapter$3$1 implements Callback<InsertToCartResponce> {
    final MultiBrandProductAdapter$3 this$1;

    MultiBrandProductAdapter$3$1(MultiBrandProductAdapter$3 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
        this.this$1.this$0.InserttoCart = response.body();
        if (this.this$1.this$0.InserttoCart == null) {
            ShowCustom.showMessage(this.this$1.this$0.context, "Something went wrong. Please try again");
            this.this$1.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.this$1.this$0.ItemClick = false;
            return;
        }
        this.this$1.this$0.createresult = this.this$1.this$0.InserttoCart.getResult();
        // Lines and status are read before the status check, so Constants.lines is replaced even
        // on a false status.
        Constants.lines = this.this$1.this$0.createresult.getLines();
        this.this$1.this$0.status = this.this$1.this$0.createresult.getStatus();
        // Either outcome releases the click lock.
        this.this$1.this$0.ItemClick = false;
        int i;
        if (this.this$1.this$0.status) {
            Integer id = this.this$1.this$0.createresult.getCartId();
            this.this$1.this$0.preferences.saveCartId("cart_id", id);
            // The cart id and status are stored only when the server accepts the insert.
            this.this$1.this$0.preferences.saveCartStatus("cartstatus", "Avilable");
            for (i = 0; i < Constants.lines.size(); i++) {
                String product_id = String.valueOf(Constants.lines.get(i).getId());
                String product_type_id = Constants.lines.get(i).getProductTypeId().toString();
                String package_id;
                // Without packaging, the product type id is used as the package id, so rows stay
                // keyed by user, type and package.
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    package_id = ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                } else {
                    package_id = product_type_id;
                }
                String qty = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String priceU = String.valueOf(Constants.lines.get(i).getSubTotal());
                MultiBrandProductAdapter multiBrandProductAdapter = this.this$1.this$0;
                // A null quantity means no local row yet, so one is inserted; otherwise it takes
                // the server quantity and subtotal.
                multiBrandProductAdapter.ItemCount = multiBrandProductAdapter.Cart_sq_db.getProductquantity(String.valueOf(this.this$1.this$0.preferences.getUserId()), product_type_id, package_id);
                if (this.this$1.this$0.ItemCount == null) {
                    this.this$1.this$0.Cart_sq_db.addProductToCart(this.this$1.this$0.preferences.getUserId(), product_type_id, package_id, product_id, qty, priceU);
                } else {
                    this.this$1.this$0.Cart_sq_db.updatecart(this.this$1.this$0.preferences.getUserId(), product_type_id, package_id, product_id, qty, priceU);
                }
            }
            this.this$1.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
            ShowCustom.showCartButton(this.this$1.this$0.context);
            // The badge counts distinct lines: three lines of two units each show "3".
            Constants.Cart_count_Text.setText("" + Constants.lines.size());
            this.this$1.val$itemViewHolder.quantity_product.setText("1");
            this.this$1.val$itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.this$1.val$itemViewHolder.add_to_cart.setVisibility(View.GONE);
            // Redraws all rows so each one reflects the refreshed local cart.
            this.this$1.this$0.notifyDataSetChanged();
        } else {
            // A false status only hides the spinner.
            this.this$1.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        // The lock is released so the user can retry.
        ShowCustom.showMessage(this.this$1.this$0.context, "Something went wrong. Please try again");
        this.this$1.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.this$1.this$0.ItemClick = false;
    }
}
