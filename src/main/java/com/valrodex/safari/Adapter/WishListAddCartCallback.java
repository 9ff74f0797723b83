/*
 * Handles the server's reply to a wish-list add-to-cart request for one row. On success it saves
 * the returned cart id, copies each returned cart line into the local cart table and swaps the
 * row's add button for quantity controls. It reads and writes fields on the adapter and row holder
 * passed to the constructor, plus the static Constants.lines and Constants.Cart_count_Text. Every
 * outcome hides the row's progress bar and clears the adapter's ItemClick flag.
 */
package com.valrodex.safari.Adapter;

import android.view.View;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.InsertToCartResponce;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class WishListAddCartCallback implements Callback<InsertToCartResponce> {
    final WishListProductAdapter adapter;
    final WishListProductAdapter.ViewHolder itemViewHolder;

    WishListAddCartCallback(WishListProductAdapter adapter, WishListProductAdapter.ViewHolder viewHolder) {
        this.adapter = adapter;
        this.itemViewHolder = viewHolder;
    }

    @Override
    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
        this.adapter.InserttoCart = response.body();
        // Retrofit leaves body() null for non-2xx or empty replies; this path resets the row
        // silently, without the message that onFailure shows.
        if (this.adapter.InserttoCart == null) {
            this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.adapter.ItemClick = false;
            return;
        }
        this.adapter.createresult = this.adapter.InserttoCart.getResult();
        // The shared Constants.lines is replaced before the status check, so it holds this reply's
        // lines even when status is false.
        Constants.lines = this.adapter.createresult.getLines();
        this.adapter.status = this.adapter.createresult.getStatus();
        this.adapter.ItemClick = false;
        if (this.adapter.status) {
            Integer Index = this.adapter.createresult.getCartId();
            this.adapter.preferences.saveCartId("cart_id", Index);
            this.adapter.preferences.saveCartStatus("cartstatus", "Avilable");
            for (int i = 0; i < Constants.lines.size(); i++) {
                String product_id = String.valueOf(Constants.lines.get(i).getId());
                String product_type_id = Constants.lines.get(i).getProductTypeId().toString();
                // A line with no packaging entries uses its product type id as the package key. A
                // line of type 12 whose first packaging entry has package id 5 is keyed (user,
                // "12", "5"); without packaging it is keyed (user, "12", "12").
                String package_id = product_type_id;
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    package_id = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                }
                String Quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String Subtotal = String.valueOf(Constants.lines.get(i).getSubTotal());
                // A null quantity is taken as no local row for this user, type and package, so the
                // line is inserted; otherwise updatecart overwrites the existing row instead of
                // adding a second one.
                this.adapter.ItemCount = this.adapter.Cart_sq_db.getProductquantity(String.valueOf(this.adapter.preferences.getUserId()), product_type_id, package_id);
                if (this.adapter.ItemCount == null) {
                    this.adapter.Cart_sq_db.addProductToCart(this.adapter.preferences.getUserId(), product_type_id, package_id, product_id, Quantity, Subtotal);
                } else {
                    this.adapter.Cart_sq_db.updatecart(this.adapter.preferences.getUserId(), product_type_id, package_id, product_id, Quantity, Subtotal);
                }
            }
            this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            ShowCustom.showCartButton(this.adapter.context);
            // The badge counts distinct cart lines, not units: three lines of quantity 2 each show
            // 3.
            Constants.Cart_count_Text.setText(Constants.lines.size() + "");
            this.itemViewHolder.quantity_product.setText("1");
            this.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            return;
        }
        // A refused status only hides the progress bar; no message is shown, and ItemClick was
        // already cleared above.
        this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        ShowCustom.showMessage(this.adapter.context, "Something went wrong. Please try again");
        this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.adapter.ItemClick = false;
    }
}
