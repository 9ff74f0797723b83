/*
 * Handles the reply to a request that creates a cart holding a product. It reaches the adapter and
 * the tapped row through the shared CartActionCallback. A usable reply has its result stored on
 * the adapter and replaces the static Constants.lines. When the status is true, it also saves the
 * new cart id, copies each returned line into the local cart database and swaps the row's add
 * button for the quantity controls. Every outcome hides the row's progress indicator and clears
 * ItemClick, so the row accepts another tap.
 */
package com.valrodex.safari.Adapter;

import android.view.View;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.InsertToCartResponce;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class InsertCartCallback implements Callback<InsertToCartResponce> {

    final CartActionCallback outer;

    InsertCartCallback(CartActionCallback cartActionCallback) {
        this.outer = cartActionCallback;
    }

    @Override
    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
        // A reply with no parsed body, as Retrofit gives for an HTTP error, is treated like a
        // network failure: a message is shown and the cart is left untouched.
        outer.productAdapter.InserttoCart = response.body();
        if (outer.productAdapter.InserttoCart == null) {
            ShowCustom.showMessage(outer.productAdapter.context, "Something went wrong. Please try again");
            outer.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            outer.productAdapter.ItemClick = false;
            return;
        }
        outer.productAdapter.createresult = outer.productAdapter.InserttoCart.getResult();
        // Constants.lines is replaced before the status is checked, so a reply with status false
        // still replaces the shared line list.
        Constants.lines = outer.productAdapter.createresult.getLines();
        outer.productAdapter.status = outer.productAdapter.createresult.getStatus();
        outer.productAdapter.ItemClick = false;
        if (outer.productAdapter.status) {

            Integer cart_id = outer.productAdapter.createresult.getCartId();

            outer.productAdapter.preferences.saveCartId("cart_id", cart_id);
            outer.productAdapter.preferences.saveCartStatus("cartstatus", "Avilable");
            for (int l = 0; l < Constants.lines.size(); l++) {

                final String lines_item_id = String.valueOf(Constants.lines.get(l).getId());
                final String lines_product_id = Constants.lines.get(l).getProductTypeId().toString();
                final String product_lines_package_id;
                // Only the first packaging entry's package id is used. With an empty packaging
                // list the product type id stands in, so product type 12 with no packaging is
                // keyed as package "12".
                if (Constants.lines.get(l).getProductPackaging().size() != 0) {
                    product_lines_package_id = Constants.lines.get(l).getProductPackaging().get(0).getPackageId().toString();
                } else {
                    product_lines_package_id = lines_product_id;
                }
                // intValue drops any fractional part before the quantity is stored as text.
                final String lines_quanity = String.valueOf(Constants.lines.get(l).getQuantity().intValue());
                final String lines_subtotal = String.valueOf(Constants.lines.get(l).getSubTotal());

                outer.productAdapter.ItemCount = outer.productAdapter.Cart_sq_db.getProductquantity(String.valueOf(outer.productAdapter.preferences.getUserId()), lines_product_id, product_lines_package_id);

                // A null from the local lookup means this user has no row for that product type
                // and package, so a row is added; any other result calls updatecart with the same
                // values.
                if (outer.productAdapter.ItemCount == null) {

                    outer.productAdapter.Cart_sq_db.addProductToCart(outer.productAdapter.preferences.getUserId(), lines_product_id, product_lines_package_id, lines_item_id, lines_quanity, lines_subtotal);

                } else {

                    outer.productAdapter.Cart_sq_db.updatecart(outer.productAdapter.preferences.getUserId(), lines_product_id, product_lines_package_id, lines_item_id, lines_quanity, lines_subtotal);

                }
            }
            outer.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            ShowCustom.showCartButton(outer.productAdapter.context);
            // The badge counts cart lines, not units: two lines with quantities 3 and 1 show "2".
            Constants.Cart_count_Text.setText(Constants.lines.size() + "");
            // A newly created cart holds this product at quantity 1, so the row's counter starts
            // at "1".
            outer.itemViewHolder.quantity_product.setText("1");
            outer.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            outer.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            outer.productAdapter.notifyDataSetChanged();

        } else {
            outer.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        ShowCustom.showMessage(outer.productAdapter.context, "Something went wrong. Please try again");
        outer.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        outer.productAdapter.ItemClick = false;
    }
}
