/*
 * Handles the server's answer to adding one product from a product row to the cart. A response
 * body is unpacked into the adapter's InserttoCart, createresult and status fields and into the
 * shared static Constants.lines. On a true status each returned line is mirrored into the local
 * SQLite cart through Cart_sq_db, and the row switches to its quantity stepper. Every outcome
 * hides the row's cart_Progress spinner and sets the adapter's ItemClick back to false, and a
 * network failure also shows a message.
 */
package com.valrodex.safari.Adapter;

import android.view.View;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.InsertToCartResponce;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class MultiBrandAddCartCallback implements Callback<InsertToCartResponce> {
    /**
     * Shared adapter whose response, cart, preference and lock fields this callback writes into.
     */
    final MultiBrandProductAdapter adapter;
    final MultiBrandProductAdapter.ItemViewHolder itemViewHolder;

    MultiBrandAddCartCallback(MultiBrandProductAdapter adapter, MultiBrandProductAdapter.ItemViewHolder itemViewHolder) {
        this.adapter = adapter;
        this.itemViewHolder = itemViewHolder;
    }

    @Override
    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
        this.adapter.InserttoCart = response.body();
        // A missing body, such as Retrofit's null body() for a non-2xx HTTP status, only clears
        // the spinner and the lock; nothing is written to preferences or the local cart.
        if (this.adapter.InserttoCart == null) {
            this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.adapter.ItemClick = false;
            return;
        }
        this.adapter.createresult = this.adapter.InserttoCart.getResult();
        // Constants.lines is static, so the returned lines replace the shared list before status
        // is checked, even when status turns out false.
        Constants.lines = this.adapter.createresult.getLines();
        this.adapter.status = this.adapter.createresult.getStatus();
        this.adapter.ItemClick = false;
        int i;
        if (this.adapter.status) {
            Integer id = this.adapter.createresult.getCartId();
            // The server's cart id is persisted so that later update requests, which read cart_id
            // back from preferences, address this cart.
            this.adapter.preferences.saveCartId("cart_id", id);
            this.adapter.preferences.saveCartStatus("cartstatus", "Avilable");
            for (i = 0; i < Constants.lines.size(); i++) {
                String product_id = String.valueOf(Constants.lines.get(i).getId());
                String product_type_id = Constants.lines.get(i).getProductTypeId().toString();
                String package_id;
                // Lines without packaging use the product type id as package id, so the local
                // lookup key is never left empty: a line of type 12 with no packaging is keyed
                // (12, 12), and with several packagings only the first is used.
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    package_id = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                } else {
                    package_id = product_type_id;
                }
                // intValue() drops any fraction, so a quantity of 3.0 is stored as "3"; the stored
                // price is the line's subtotal.
                String qty = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String priceU = String.valueOf(Constants.lines.get(i).getSubTotal());
                MultiBrandProductAdapter multiBrandProductAdapter = this.adapter;
                // The lookup by user, product type and package decides the write: null means there
                // is no local row yet, so one is inserted, otherwise the row is overwritten with
                // the server's quantity and subtotal.
                multiBrandProductAdapter.ItemCount = multiBrandProductAdapter.Cart_sq_db.getProductquantity(String.valueOf(this.adapter.preferences.getUserId()), product_type_id, package_id);
                if (this.adapter.ItemCount == null) {
                    this.adapter.Cart_sq_db.addProductToCart(this.adapter.preferences.getUserId(), product_type_id, package_id, product_id, qty, priceU);
                } else {
                    this.adapter.Cart_sq_db.updatecart(this.adapter.preferences.getUserId(), product_type_id, package_id, product_id, qty, priceU);
                }
            }
            this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            ShowCustom.showCartButton(this.adapter.context);
            // The badge counts lines, not units: two lines with quantities 3 and 1 show "2".
            Constants.Cart_count_Text.setText("" + Constants.lines.size());
            // The row swaps its add button for the +/- stepper showing 1.
            this.itemViewHolder.quantity_product.setText("1");
            this.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            return;
        }
        // A false status leaves preferences, the local cart and the row's buttons unchanged.
        this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        // The throwable is not inspected; each transport error gets the same message.
        ShowCustom.showMessage(this.adapter.context, "Something went wrong. Please try again");
        this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.adapter.ItemClick = false;
    }
}
