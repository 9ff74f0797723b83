/*
 * Handles the add-cart reply that UpdateProductRetryCallback enqueues during its 404 recovery.
 * With a true status it saves the new cart id, copies every returned line into the local cart
 * table, and swaps the row's add button for quantity controls showing 1. It reads and writes the
 * adapter and view holder reached through parent, plus the shared Constants.lines list and cart
 * count text. Every handled path hides the row spinner and clears ItemClick.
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
 * Callback for the insert-cart API call nested inside {@link UpdateProductRetryCallback}.
 * Holds a reference to the parent so it can access searchAdapter and itemViewHolder.
 */
class AddCartRetryCallback implements Callback<InsertToCartResponce> {

    /**
     * Gives access to the adapter and view holder that every branch updates; set once in the
     * constructor.
     */
    final UpdateProductRetryCallback parent;

    AddCartRetryCallback(UpdateProductRetryCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {

        // The body is stored before the null check, so a missing body leaves InserttoCart null and
        // only resets the spinner and click flag, with no message.
        parent.searchAdapter.InserttoCart = response.body();
        if (parent.searchAdapter.InserttoCart == null) {
            parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            parent.searchAdapter.ItemClick = false;
            return;
        }
        parent.searchAdapter.createresult = parent.searchAdapter.InserttoCart.getResult();
        // Replaces the shared line list with the server's full cart, which both the loop and the
        // count badge read.
        Constants.lines = parent.searchAdapter.createresult.getLines();
        parent.searchAdapter.status = parent.searchAdapter.createresult.getStatus();
        parent.searchAdapter.ItemClick = false;

        if (parent.searchAdapter.status) {

            Integer Cart_id = parent.searchAdapter.createresult.getCartId();
            // Stores the id and marks the cart available, so later cart requests in the app can
            // find it in preferences.
            parent.searchAdapter.preferences.saveCartId("cart_id", (Cart_id));
            parent.searchAdapter.preferences.saveCartStatus("cartstatus", "Avilable");

            // Each server line is mirrored locally: a null quantity lookup for user, product type
            // and package means no row exists and one is inserted; otherwise the row is
            // overwritten with the server's id, quantity and subtotal.
            for (int i = 0; i < Constants.lines.size(); i++) {

                String Item_Id    = String.valueOf(Constants.lines.get(i).getId());
                String product_ID = Constants.lines.get(i).getProductTypeId().toString();

                // Only the first packaging entry counts; with none, the product type id doubles as
                // the package id, so product type 12 is keyed as product 12, package 12.
                String Package_ID;
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    Package_ID = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                } else {
                    Package_ID = Constants.lines.get(i).getProductTypeId().toString();
                }

                String ItemQuantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String ItemPrice    = String.valueOf(Constants.lines.get(i).getSubTotal());

                parent.searchAdapter.ItemCount = parent.searchAdapter.Cart_sq_db.getProductquantity(
                        String.valueOf(parent.searchAdapter.preferences.getUserId()), product_ID, Package_ID);

                if (parent.searchAdapter.ItemCount == null) {
                    parent.searchAdapter.Cart_sq_db.addProductToCart(
                            parent.searchAdapter.preferences.getUserId(), product_ID, Package_ID,
                            Item_Id, ItemQuantity, ItemPrice);
                } else {
                    parent.searchAdapter.Cart_sq_db.updatecart(
                            parent.searchAdapter.preferences.getUserId(), product_ID, Package_ID,
                            Item_Id, ItemQuantity, ItemPrice);
                }
            }

            parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            ShowCustom.showCartButton(parent.searchAdapter.context);
            // The badge counts lines, not units: three lines of quantity 2 each show 3.
            Constants.Cart_count_Text.setText("" + Constants.lines.size());

            // The row always shows 1 here, whatever quantity the returned line holds.
            String quantity = String.valueOf(1);
            parent.itemViewHolder.quantity_product.setText(quantity);
            parent.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            parent.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            parent.searchAdapter.notifyDataSetChanged();

        } else {
            // A false status only hides the spinner; the add button stays and no message appears.
            parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(Call<InsertToCartResponce> call, Throwable throwable) {
        // Covers network or parsing failures.
        ShowCustom.showMessage(parent.searchAdapter.context, "Something went wrong. Please try again");
        parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        parent.searchAdapter.ItemClick = false;
    }
}
