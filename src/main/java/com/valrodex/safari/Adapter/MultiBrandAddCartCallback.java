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
 * Add-to-cart callback for one row. It keeps that row's holder so the result changes the row that
 * was tapped, not whichever row is on screen later.
 */
class MultiBrandProductAdapter$1 implements Callback<InsertToCartResponce> {
    final MultiBrandProductAdapter this$0;
    final MultiBrandProductAdapter.ItemViewHolder val$itemViewHolder;

    MultiBrandProductAdapter$1(MultiBrandProductAdapter this$0, MultiBrandProductAdapter.ItemViewHolder itemViewHolder) {
        this.this$0 = this$0;
        this.val$itemViewHolder = itemViewHolder;
    }

    @Override
    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
        // Lines and status are read before the status check, so Constants.lines is replaced even
        // when the server answers with a false status.
        this.this$0.InserttoCart = response.body();
        if (this.this$0.InserttoCart == null) {
            this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.this$0.ItemClick = false;
            return;
        }
        this.this$0.createresult = this.this$0.InserttoCart.getResult();
        Constants.lines = this.this$0.createresult.getLines();
        this.this$0.status = this.this$0.createresult.getStatus();
        // The click lock is released before branching, so either outcome lets the row be tapped
        // again.
        this.this$0.ItemClick = false;
        int i;
        if (this.this$0.status) {
            Integer id = this.this$0.createresult.getCartId();
            this.this$0.preferences.saveCartId("cart_id", id);
            this.this$0.preferences.saveCartStatus("cartstatus", "Avilable");
            for (i = 0; i < Constants.lines.size(); i++) {
                String product_id = String.valueOf(Constants.lines.get(i).getId());
                String product_type_id = Constants.lines.get(i).getProductTypeId().toString();
                String package_id;
                // The first packaging entry gives the package id. With none, the product type id
                // is used as the package id, so type 12 without packaging is stored under the key
                // (user, 12, 12).
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    package_id = ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                } else {
                    package_id = product_type_id;
                }
                String qty = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String priceU = String.valueOf(Constants.lines.get(i).getSubTotal());
                MultiBrandProductAdapter multiBrandProductAdapter = this.this$0;
                // A null quantity means no local row exists for this user, type and package, so a
                // row is inserted. Otherwise the row is overwritten with the server's quantity and
                // subtotal.
                multiBrandProductAdapter.ItemCount = multiBrandProductAdapter.Cart_sq_db.getProductquantity(String.valueOf(this.this$0.preferences.getUserId()), product_type_id, package_id);
                if (this.this$0.ItemCount == null) {
                    this.this$0.Cart_sq_db.addProductToCart(this.this$0.preferences.getUserId(), product_type_id, package_id, product_id, qty, priceU);
                } else {
                    this.this$0.Cart_sq_db.updatecart(this.this$0.preferences.getUserId(), product_type_id, package_id, product_id, qty, priceU);
                }
            }
            this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
            ShowCustom.showCartButton(this.this$0.context);
            // The badge counts distinct cart lines, not units: three lines of two each show "3".
            Constants.Cart_count_Text.setText("" + Constants.lines.size());
            // The row swaps its add button for the +/- stepper showing 1 (8 is View.GONE, 0 is
            // View.VISIBLE).
            this.val$itemViewHolder.quantity_product.setText("1");
            this.val$itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.val$itemViewHolder.add_to_cart.setVisibility(View.GONE);
            return;
        }
        // On a false status only the spinner is hidden; the local cart and the row stay as they
        // were.
        this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        // The click lock is released so the user can retry.
        ShowCustom.showMessage(this.this$0.context, "Something went wrong. Please try again");
        this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.this$0.ItemClick = false;
    }
}
