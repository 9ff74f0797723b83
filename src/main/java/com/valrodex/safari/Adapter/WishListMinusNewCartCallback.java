/*
 * Applies the reply to an add-to-cart request made from a wish list row. It copies the server's
 * cart lines into the shared Constants.lines and the local cart database, saves the new cart id
 * and status, and swaps the row's add button for the plus/minus controls. Each exit path hides the
 * row's progress indicator and clears the adapter's ItemClick flag so the row takes taps again.
 * Only a network failure shows a message.
 */
package com.valrodex.safari.Adapter;

import android.view.View;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.InsertToCartResponce;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;

class WishListMinusNewCartCallback implements retrofit2.Callback<InsertToCartResponce> {
    final WishListProductAdapter$5 parent;

    WishListMinusNewCartCallback(WishListProductAdapter$5 outer) {
        this.parent = outer;
    }

    @Override
    public void onResponse(Call<InsertToCartResponce> call, retrofit2.Response<InsertToCartResponce> response) {
        // response.body() is null for a non-2xx reply or an empty body; that case exits quietly
        // without a message.
        parent.wishListAdapter.InserttoCart = response.body();
        if (parent.wishListAdapter.InserttoCart == null) {
            parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            parent.wishListAdapter.ItemClick = false;
            return;
        }
        parent.wishListAdapter.createresult = parent.wishListAdapter.InserttoCart.getResult();
        Constants.lines = parent.wishListAdapter.createresult.getLines();
        parent.wishListAdapter.status = parent.wishListAdapter.createresult.getStatus();

        // Cleared before the status branch so both the success path and the status-false path free
        // the row.
        parent.wishListAdapter.ItemClick = false;

        if (parent.wishListAdapter.status) {

            Integer cart_id = parent.wishListAdapter.createresult.getCartId();

            parent.wishListAdapter.preferences.saveCartId("cart_id", cart_id);
            parent.wishListAdapter.preferences.saveCartStatus("cartstatus", "Avilable");

            // Each server line is keyed locally by user id, product type id and package id. A null
            // quantity lookup means there is no row yet, so one is inserted; otherwise the row is
            // overwritten with the server's quantity and subtotal.
            for (int i = 0; i < Constants.lines.size(); i++) {

                String product_id = String.valueOf(Constants.lines.get(i).getId());
                String product_type_id = Constants.lines.get(i).getProductTypeId().toString();
                String package_id;

                // Only the first packaging entry is used. With none, the product type id doubles
                // as package id, so type 12 is stored under package "12".
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    package_id = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                } else {
                    package_id = product_type_id;
                }


                // intValue drops any fraction before the quantity is stored as text.
                String that_quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String that_price = String.valueOf(Constants.lines.get(i).getSubTotal());

                parent.wishListAdapter.ItemCount = parent.wishListAdapter.Cart_sq_db.getProductquantity(String.valueOf(parent.wishListAdapter.preferences.getUserId()), product_type_id, package_id);

                if (parent.wishListAdapter.ItemCount == null) {

                    parent.wishListAdapter.Cart_sq_db.addProductToCart(parent.wishListAdapter.preferences.getUserId(), product_type_id, package_id, product_id, that_quantity, that_price);

                } else {
                    parent.wishListAdapter.Cart_sq_db.updatecart(parent.wishListAdapter.preferences.getUserId(), product_type_id, package_id, product_id, that_quantity, that_price);
                }

            }

            parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            ShowCustom.showCartButton(parent.wishListAdapter.context);

            // The badge counts distinct lines, not units: lines with quantities 2, 1 and 5 show
            // "3".
            Constants.Cart_count_Text.setText("" + Constants.lines.size());
            // The row shows "1" without reading it from the returned lines.
            parent.itemViewHolder.quantity_product.setText("1");
            parent.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            parent.itemViewHolder.add_to_cart.setVisibility(View.GONE);

            // Rebinds every row of the list, not only this one.
            parent.wishListAdapter.notifyDataSetChanged();

        } else {

            parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);

        }
    }

    @Override
    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        ShowCustom.showMessage(parent.wishListAdapter.context,"Something went wrong. Please try again");
        parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        parent.wishListAdapter.ItemClick =false;
    }
}
