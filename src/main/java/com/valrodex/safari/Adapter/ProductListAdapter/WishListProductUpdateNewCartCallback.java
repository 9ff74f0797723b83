/*
 * Handles the server's reply to an add-to-cart request made from a wish-list row, reaching the
 * adapter and the row's view holder through the owning ProductUpdateCallback. On a true status it
 * stores the cart id and status in preferences, replaces the shared Constants.lines with the
 * server's lines, mirrors each line into the local cart database, and swaps the row's add button
 * for the quantity controls. Every path, including a network failure, hides the row's progress
 * indicator and clears the adapter's ItemClick flag.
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

class WishListProductUpdateNewCartCallback implements Callback<InsertToCartResponce> {
    final ProductUpdateCallback parent;

    WishListProductUpdateNewCartCallback(ProductUpdateCallback parent) { this.parent = parent; }

    @Override
    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
        // An empty body, for example on a non-2xx reply where Retrofit leaves body() null, is
        // handled like a network failure and nothing is stored.
        if (response.body() == null) {
            ShowCustom.showMessage(parent.wishListAdapter.context, parent.wishListAdapter.context.getString(R.string.something_went_wrong_please_try_again));
            parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            parent.wishListAdapter.ItemClick = false;
            return;
        }
        parent.wishListAdapter.insertToCartResponce = response.body();
        parent.wishListAdapter.createresult = parent.wishListAdapter.insertToCartResponce.getResult();
        // Constants.lines is shared app-wide state; it is replaced with the server's lines before
        // the status is checked, even when the status turns out false.
        Constants.lines = parent.wishListAdapter.createresult.getLines();
        parent.wishListAdapter.status = parent.wishListAdapter.createresult.getStatus();
        parent.wishListAdapter.ItemClick = false;
        if (parent.wishListAdapter.status) {
            Integer Ccart_id = parent.wishListAdapter.createresult.getCartId();
            parent.wishListAdapter.preferences.saveCartId("cart_id", Ccart_id);
            parent.wishListAdapter.preferences.saveCartStatus("cartstatus", "Avilable");
            // Each server line is upserted into the local cart: getProductquantity returning null
            // means no row exists for that user, product and package, so the line is added;
            // otherwise that row is overwritten.
            for (int j = 0; j < Constants.lines.size(); j++) {
                String Cr_id = String.valueOf(Constants.lines.get(j).getId());
                String Cproduct_id = Constants.lines.get(j).getProductTypeId().toString();
                String Cpackage_id;
                // Lines without packaging use the product type id as the package id, e.g. product
                // 12 with no packages is stored under package "12".
                if (Constants.lines.get(j).getProductPackaging().size() != 0) {
                    Cpackage_id = Constants.lines.get(j).getProductPackaging().get(0).getPackageId().toString();
                } else {
                    Cpackage_id = Cproduct_id;
                }
                // intValue() truncates a fractional quantity, e.g. 2.5 is stored as "2".
                String CItem_Quantity = String.valueOf(Constants.lines.get(j).getQuantity().intValue());
                String CItem_Price = String.valueOf(Constants.lines.get(j).getSubTotal());

                parent.wishListAdapter.ItemCount = parent.wishListAdapter.Cart_sq_db.getProductquantity(String.valueOf(parent.wishListAdapter.preferences.getUserId()), Cproduct_id,
                        Cpackage_id);
                if (parent.wishListAdapter.ItemCount == null) {
                    parent.wishListAdapter.Cart_sq_db.addProductToCart(parent.wishListAdapter.preferences.getUserId(), Cproduct_id, Cpackage_id, Cr_id, CItem_Quantity, CItem_Price);
                } else {
                    parent.wishListAdapter.Cart_sq_db.updatecart(parent.wishListAdapter.preferences.getUserId(), Cproduct_id, Cpackage_id, Cr_id, CItem_Quantity, CItem_Price);

                }
            }
            parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            ShowCustom.showCartButton(parent.wishListAdapter.context);
            // The badge shows the number of lines, not total units: three lines of two units each
            // show "3".
            Constants.Cart_count_Text.setText("" + Constants.lines.size());
            // The row always shows 1 after a successful add, without reading the quantity the
            // server returned.
            parent.itemViewHolder.quantity_product.setText("1");
            parent.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            parent.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            parent.wishListAdapter.notifyDataSetChanged();

        } else {
            parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        ShowCustom.showMessage(parent.wishListAdapter.context, parent.wishListAdapter.context.getString(R.string.something_went_wrong_please_try_again));
        parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        parent.wishListAdapter.ItemClick = false;
    }
}
