/*
 * Handles the add-to-cart reply that TopBrandUpdateQuantityCallback requests when the server
 * reported no cart (id code 404). It reaches the adapter and the row through that parent. On a
 * true status it saves the new cart id, marks the cart "Avilable" and copies each returned line
 * into the local cart table. It then updates the global cart count and switches the row from the
 * add button to the quantity controls showing 1. Every path hides the cart progress and clears
 * ItemClick.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.view.View;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.InsertToCartResponce;
import com.valrodex.safari.R;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class TopBrandUpdateQuantityAddCartCallback implements Callback<InsertToCartResponce> {
    final TopBrandUpdateQuantityCallback parent;

    TopBrandUpdateQuantityAddCartCallback(TopBrandUpdateQuantityCallback callback) {
        this.parent = callback;
    }

    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
        this.parent.adapter.insertToCartResponce = response.body();
        if (this.parent.adapter.insertToCartResponce == null) {
            ShowCustom.showMessage(this.parent.adapter.context, this.parent.adapter.context.getString(R.string.something_went_wrong_please_try_again));
            this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.parent.adapter.ItemClick = false;
            return;
        }
        this.parent.adapter.createresult = this.parent.adapter.insertToCartResponce.getResult();
        // The static cart lines are replaced before the status is checked, so they change even
        // when the status turns out false.
        Constants.lines = this.parent.adapter.createresult.getLines();
        this.parent.adapter.status = this.parent.adapter.createresult.getStatus();
        this.parent.adapter.ItemClick = false;
        Integer cart_id;
        String sub_total;
        if (this.parent.adapter.status) {
            cart_id = this.parent.adapter.createresult.getCartId();
            this.parent.adapter.preferences.saveCartId("cart_id", cart_id);
            this.parent.adapter.preferences.saveCartStatus("cartstatus", "Avilable");
            for (int poss = 0; poss < Constants.lines.size(); poss++) {
                String Line_id = String.valueOf(Constants.lines.get(poss).getId());
                String Product_type_id = Constants.lines.get(poss).getProductTypeId().toString();
                String package_id;
                // A line with packaging uses its first package's id. A line without packaging uses
                // its product type id as the package id, so type 12 with no packaging gives
                // package_id "12".
                if (Constants.lines.get(poss).getProductPackaging().size() != 0) {
                    package_id = Constants.lines.get(poss).getProductPackaging().get(0).getPackageId().toString();
                } else {
                    package_id = Product_type_id;
                }
                String Quantity = String.valueOf(Constants.lines.get(poss).getQuantity().intValue());
                sub_total = String.valueOf(Constants.lines.get(poss).getSubTotal());
                // A null quantity from the local table means the (user, type, package) key is
                // absent, so the line is inserted. Otherwise the existing row is overwritten with
                // the server's line id, quantity and subtotal.
                this.parent.adapter.ItemCount = this.parent.adapter.Cart_sq_db.getProductquantity(String.valueOf(this.parent.adapter.preferences.getUserId()), Product_type_id, package_id);
                if (this.parent.adapter.ItemCount == null) {
                    this.parent.adapter.Cart_sq_db.addProductToCart(this.parent.adapter.preferences.getUserId(), Product_type_id, package_id, Line_id, Quantity, sub_total);
                } else {
                    this.parent.adapter.Cart_sq_db.updatecart(this.parent.adapter.preferences.getUserId(), Product_type_id, package_id, Line_id, Quantity, sub_total);
                }
            }
            this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            ShowCustom.showCartButton(this.parent.adapter.context);
            // The badge counts cart lines, not units: two lines of 3 units each show 2.
            Constants.Cart_count_Text.setText("" + Constants.lines.size());
            // The row shows 1 because the parent's add request always sends quantity 1.
            this.parent.itemViewHolder.quantity_product.setText("1");
            this.parent.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.parent.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            // Rebinds every row after the local cart table has been rewritten.
            this.parent.adapter.notifyDataSetChanged();
            return;
        }
        this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
    }

    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        ShowCustom.showMessage(this.parent.adapter.context, this.parent.adapter.context.getString(R.string.something_went_wrong_please_try_again));
        this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.parent.adapter.ItemClick = false;
    }
}
