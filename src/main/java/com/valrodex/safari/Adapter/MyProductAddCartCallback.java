/*
 * Handles the reply to an add-to-cart request made from one product row. It stores the parsed
 * reply on the shared adapter and, on a true status, saves the returned cart id and cart status to
 * preferences. It then copies every returned line into the local cart database and switches the
 * row from its add button to the quantity stepper. Every non-null reply replaces the static
 * Constants.lines with the server's lines, whatever the status. A null body only hides the row's
 * spinner and clears ItemClick, while a network failure also shows a message.
 */
package com.valrodex.safari.Adapter;

import android.view.View;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.InsertToCartResponce;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps the adapter and the tapped row's view holder, so the reply can write the adapter's shared
 * fields and update only that row.
 */
class MyProductAddCartCallback implements Callback<InsertToCartResponce> {
    final MyProductAdapter adapter;
    final MyProductAdapter.ItemViewHolder itemViewHolder;

    MyProductAddCartCallback(MyProductAdapter myProductAdapter, MyProductAdapter.ItemViewHolder itemViewHolder) {
        this.adapter = myProductAdapter;
        this.itemViewHolder = itemViewHolder;
    }

    @Override
    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
        // Retrofit gives a null body for a non-2xx reply, so an HTTP error takes this early exit
        // without any message.
        this.adapter.InserttoCart = response.body();
        if (this.adapter.InserttoCart == null) {
            this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.adapter.ItemClick = false;
            return;
        }
        this.adapter.createresult = this.adapter.InserttoCart.getResult();
        // Constants.lines is static, so this replaces the cart lines seen by every other screen,
        // even when the status below is false.
        Constants.lines = this.adapter.createresult.getLines();
        this.adapter.status = this.adapter.createresult.getStatus();
        // Cleared before the status branch, so both outcomes leave ItemClick false.
        this.adapter.ItemClick = false;
        if (this.adapter.status) {
            Integer Cart_id = this.adapter.createresult.getCartId();
            this.adapter.preferences.saveCartId("cart_id", Cart_id);
            this.adapter.preferences.saveCartStatus("cartstatus", "Avilable");
            // Upserts each returned line into the local cart, keyed by user id, product type id
            // and package id. A null stored quantity means no row exists yet, so the line is
            // inserted. Otherwise the existing row is updated.
            int j = 0;
            while (j < Constants.lines.size()) {
                String Item_ID = String.valueOf(Constants.lines.get(j).getId());
                String product_type_id = Constants.lines.get(j).getProductTypeId().toString();
                // A line with no packaging is keyed by its product type id twice. For example,
                // type 12 with an empty packaging list is stored under package "12".
                String package_id = product_type_id;
                if (Constants.lines.get(j).getProductPackaging().size() != 0) {
                    package_id = Constants.lines.get(j).getProductPackaging().get(0).getPackageId().toString();
                }
                // intValue drops any fractional part before the quantity is stored as text.
                String Qty = String.valueOf(Constants.lines.get(j).getQuantity().intValue());
                String total_price = String.valueOf(Constants.lines.get(j).getSubTotal());
                this.adapter.ItemCount = this.adapter.Cart_sq_db.getProductquantity(String.valueOf(this.adapter.preferences.getUserId()), product_type_id, package_id);
                if (this.adapter.ItemCount == null) {
                    this.adapter.Cart_sq_db.addProductToCart(this.adapter.preferences.getUserId(), product_type_id, package_id, Item_ID, Qty, total_price);
                } else {
                    this.adapter.Cart_sq_db.updatecart(this.adapter.preferences.getUserId(), product_type_id, package_id, Item_ID, Qty, total_price);
                }
                j++;
            }
            this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            ShowCustom.showCartButton(this.adapter.context);
            // The badge counts distinct lines, not units. Two lines with quantities 3 and 1 show
            // "2".
            Constants.Cart_count_Text.setText(Constants.lines.size() + "");
            // The label is set to "1" whatever quantity the server returned for this line.
            this.itemViewHolder.quantity_product.setText("1");
            // The add button is swapped for the plus/minus stepper.
            this.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            return;
        }
        // A false status only hides the spinner. It shows no message and writes nothing to the
        // local cart.
        this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        // The throwable is not read. Every failure gets the same message and resets the row.
        ShowCustom.showMessage(this.adapter.context, "Something went wrong. Please try again");
        this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.adapter.ItemClick = false;
    }
}
