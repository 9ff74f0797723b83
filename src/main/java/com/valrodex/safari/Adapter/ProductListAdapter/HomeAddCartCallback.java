/*
 * Handles the server's reply to an add-to-cart request made from a row of the home product list.
 * If the reply reports success, it saves the new cart id and cart status in preferences. It then
 * copies every returned cart line into the local cart database and swaps the row's add button for
 * the plus/minus control. If the server refuses, it shows the server's message. A null body or a
 * transport failure shows a generic error instead. Each outcome hides the row's spinner and clears
 * the adapter's ItemClick flag, so another tap is accepted.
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

class HomeAddCartCallback implements Callback<InsertToCartResponce> {
    final HomeProductAdapter adapter;
    final HomeProductAdapter.ViewHolder itemViewHolder;

    HomeAddCartCallback(HomeProductAdapter adapter, HomeProductAdapter.ViewHolder viewHolder) {
        this.adapter = adapter;
        this.itemViewHolder = viewHolder;
    }

    @Override
    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
        // A null body (for example a reply that could not be parsed) is routed to onFailure with a
        // null throwable, so the user gets the generic error.
        this.adapter.insertToCartResponce = response.body();
        if (this.adapter.insertToCartResponce == null) {
            onFailure(call, null);
            return;
        }
        this.adapter.createresult = this.adapter.insertToCartResponce.getResult();
        // Replaces the shared static line list with the server's complete cart, not just the
        // product that was added.
        Constants.lines = this.adapter.createresult.getLines();
        this.adapter.status = this.adapter.createresult.getStatus();
        this.adapter.message = this.adapter.createresult.getMessage();
        // Cleared before branching so both success and refusal unlock further taps.
        this.adapter.ItemClick = false;
        if (this.adapter.status) {
            Integer cartId = this.adapter.createresult.getCartId();
            this.adapter.preferences.saveCartId("cart_id", cartId);
            this.adapter.preferences.saveCartStatus("cartstatus", "Avilable");
            for (int i = 0; i < Constants.lines.size(); i++) {
                String itemCart_id = String.valueOf(Constants.lines.get(i).getId());
                String itemProduct_type_id = Constants.lines.get(i).getProductTypeId().toString();
                String itemPackaging_id;
                // A line with no packaging uses its product type id as the package key. For
                // example, type 12 with no packaging is stored under (12, 12).
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    itemPackaging_id = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                } else {
                    itemPackaging_id = itemProduct_type_id;
                }
                String itemQuantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String itemTotal = String.valueOf(Constants.lines.get(i).getSubTotal());
                // A null count means the local database has no row for this user, type and
                // package, so the line is inserted. Otherwise the row is overwritten with the
                // server's quantity and subtotal.
                this.adapter.ItemCount = this.adapter.Cart_sq_db.getProductquantity(String.valueOf(this.adapter.preferences.getUserId()), itemProduct_type_id, itemPackaging_id);
                if (this.adapter.ItemCount == null) {
                    this.adapter.Cart_sq_db.addProductToCart(this.adapter.preferences.getUserId(), itemProduct_type_id, itemPackaging_id, itemCart_id, itemQuantity, itemTotal);
                } else {
                    this.adapter.Cart_sq_db.updatecart(this.adapter.preferences.getUserId(), itemProduct_type_id, itemPackaging_id, itemCart_id, itemQuantity, itemTotal);
                }
            }
            // The spinner and add button hide, and the plus/minus control shows with quantity 1.
            this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            ShowCustom.showCartButton(this.adapter.context);
            // The badge counts distinct lines, not units: three lines of quantity 2 each show "3".
            Constants.Cart_count_Text.setText(Constants.lines.size() + "");
            this.itemViewHolder.quantity_product.setText("1");
            this.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            return;
        }
        this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        ShowCustom.showMessage(this.adapter.context, this.adapter.message + "");
    }

    @Override
    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        // t may be null when this is reached from onResponse; it is never read.
        ShowCustom.showMessage(this.adapter.context, this.adapter.context.getString(R.string.something_went_wrong_please_try_again));
        this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.adapter.ItemClick = false;
    }
}
