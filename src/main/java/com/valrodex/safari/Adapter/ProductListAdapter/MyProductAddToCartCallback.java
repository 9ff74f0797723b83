/*
 * Handles the reply to an add-to-cart request made from one product row. A non-null body is stored
 * on the adapter and its lines replace the shared Constants.lines. When the status is true, the
 * returned cart id is saved and each line is copied into the local cart database, and the row
 * swaps its add button for quantity controls. Every path hides the row's progress indicator and
 * resets adapter.ItemClick to false.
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

class MyProductAddToCartCallback implements Callback<InsertToCartResponce> {
    final MyProductAdapter adapter;
    final MyProductAdapter.ItemViewHolder itemViewHolder;

    MyProductAddToCartCallback(MyProductAdapter adapter, MyProductAdapter.ItemViewHolder itemViewHolder) {
        this.adapter = adapter;
        this.itemViewHolder = itemViewHolder;
    }

    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
        // Retrofit leaves the body null for non-2xx replies and for bodies it cannot convert, so
        // those cases end here with the generic message.
        this.adapter.insertToCartResponce = response.body();
        if (this.adapter.insertToCartResponce == null) {
            ShowCustom.showMessage(this.adapter.context, this.adapter.context.getString(R.string.something_went_wrong_please_try_again));
            this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.adapter.ItemClick = false;
            return;
        }
        this.adapter.createResult = this.adapter.insertToCartResponce.getResult();
        // Constants.lines is overwritten before the status is checked, so a false status still
        // replaces it.
        Constants.lines = this.adapter.createResult.getLines();
        this.adapter.status = this.adapter.createResult.getStatus();
        this.adapter.message = this.adapter.createResult.getMessage();
        this.adapter.ItemClick = false;
        if (this.adapter.status) {
            String line_id;
            String Product_type_id;
            String Product_package_id;
            int i;
            Integer Cart_id = this.adapter.createResult.getCartId();
            this.adapter.preferences.saveCartId("cart_id", Cart_id);
            this.adapter.preferences.saveCartStatus("cartstatus", "Avilable");
            // Lines are keyed by product type id and package id. A line with no packaging uses its
            // type id for both, so type 12 gives the key (12, 12).
            for (i = 0; i < Constants.lines.size(); i++) {
                line_id = String.valueOf(Constants.lines.get(i).getId());
                Product_type_id = Constants.lines.get(i).getProductTypeId().toString();
                Product_package_id = Product_type_id;
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    Product_package_id = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                }
                String Product_quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String Product_subtotal = String.valueOf(Constants.lines.get(i).getSubTotal());
                this.adapter.ItemCount = this.adapter.Cart_sq_db.getProductquantity(String.valueOf(this.adapter.preferences.getUserId()), Product_type_id, Product_package_id);
                // A null count is taken to mean there is no local row for this key, so the line is
                // inserted. Otherwise that row is overwritten with the server's quantity and
                // subtotal.
                if (this.adapter.ItemCount == null) {
                    this.adapter.Cart_sq_db.addProductToCart(this.adapter.preferences.getUserId(), Product_type_id, Product_package_id, line_id, Product_quantity, Product_subtotal);
                } else {
                    this.adapter.Cart_sq_db.updatecart(this.adapter.preferences.getUserId(), Product_type_id, Product_package_id, line_id, Product_quantity, Product_subtotal);
                }
            }
            this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            ShowCustom.showCartButton(this.adapter.context);
            // The badge counts lines, not units: two lines of quantity 3 show 2.
            Constants.Cart_count_Text.setText(Constants.lines.size() + "");
            this.itemViewHolder.quantity_product.setText("1");
            this.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            return;
        }
        this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        // Concatenating with "" turns a null message into the text "null" instead of throwing.
        ShowCustom.showMessage(this.adapter.context, this.adapter.message + "");
    }

    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        ShowCustom.showMessage(this.adapter.context, this.adapter.context.getString(R.string.something_went_wrong_please_try_again));
        this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.adapter.ItemClick = false;
    }
}
