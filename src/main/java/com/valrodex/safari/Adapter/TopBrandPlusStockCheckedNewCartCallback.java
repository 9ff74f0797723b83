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
 * Handles the reply to creating a cart. On success it stores the new cart id, copies the returned
 * lines into the local table and switches the row to its quantity controls.
 */
class TopBrandProductAdapter$4$1 implements Callback<InsertToCartResponce> {
    final /* synthetic */ TopBrandProductAdapter$4 this$1;

    TopBrandProductAdapter$4$1(TopBrandProductAdapter$4 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
        this.this$1.this$0.InserttoCart = response.body();
        if (this.this$1.this$0.InserttoCart == null) {
            this.this$1.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.this$1.this$0.ItemClick = false;
            return;
        }
        this.this$1.this$0.createresult = this.this$1.this$0.InserttoCart.getResult();
        // The shared line list is replaced before the status is checked, so this happens even when
        // the status is false.
        Constants.lines = this.this$1.this$0.createresult.getLines();
        this.this$1.this$0.status = this.this$1.this$0.createresult.getStatus();
        this.this$1.this$0.ItemClick = false;
        if (this.this$1.this$0.status) {
            Integer CartId = this.this$1.this$0.createresult.getCartId();
            this.this$1.this$0.preferences.saveCartId("cart_id", CartId);
            // Stored exactly as "Avilable"; a check on "cartstatus" only matches that spelling.
            this.this$1.this$0.preferences.saveCartStatus("cartstatus", "Avilable");
            for (int j = 0; j < Constants.lines.size(); j++) {
                String LineId = String.valueOf(Constants.lines.get(j).getId());
                String cart_product_ID = Constants.lines.get(j).getProductTypeId().toString();
                // A line without packaging uses its product type id as its package id, matching
                // how local rows are keyed.
                String cart_package_ID = cart_product_ID;
                if (Constants.lines.get(j).getProductPackaging().size() != 0) {
                    cart_package_ID = ((ProductPackaging) Constants.lines.get(j).getProductPackaging().get(0)).getPackageId().toString();
                }
                String str = String.valueOf(Constants.lines.get(j).getQuantity().intValue());
                String subtotal = String.valueOf(Constants.lines.get(j).getSubTotal());
                this.this$1.this$0.ItemCount = this.this$1.this$0.Cart_sq_db.getProductquantity(String.valueOf(this.this$1.this$0.preferences.getUserId()), cart_product_ID, cart_package_ID);
                // A null quantity means there is no local row for this key yet, so one is added;
                // otherwise it is overwritten.
                if (this.this$1.this$0.ItemCount == null) {
                    this.this$1.this$0.Cart_sq_db.addProductToCart(this.this$1.this$0.preferences.getUserId(), cart_product_ID, cart_package_ID, LineId, str, subtotal);
                } else {
                    this.this$1.this$0.Cart_sq_db.updatecart(this.this$1.this$0.preferences.getUserId(), cart_product_ID, cart_package_ID, LineId, str, subtotal);
                }
            }
            this.this$1.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
            ShowCustom.showCartButton(this.this$1.this$0.context);
            // The badge counts lines, not items: two lines holding 3 and 1 items show "2".
            Constants.Cart_count_Text.setText("" + Constants.lines.size() + "");
            // Matches the quantity "1" sent when this cart was created.
            this.this$1.val$itemViewHolder.quantity_product.setText("1");
            this.this$1.val$itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.this$1.val$itemViewHolder.add_to_cart.setVisibility(View.GONE);
            this.this$1.this$0.notifyDataSetChanged();
            return;
        }
        // A false status only hides the spinner; ItemClick was already cleared above.
        this.this$1.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        ShowCustom.showMessage(this.this$1.this$0.context, "Something went wrong. Please try again");
        this.this$1.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.this$1.this$0.ItemClick = false;
    }
}
