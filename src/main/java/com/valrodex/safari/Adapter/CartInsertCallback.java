/*
 * Processes the add-cart reply for a row handled by CartDeleteClickListener, reaching that
 * listener's adapter and view holder through parent. A missing body shows an error message and
 * resets the row. A true status saves the cart id, makes the local cart table match the returned
 * lines, and shows quantity controls set to 1. Shared state touched includes the adapter's
 * response and status fields, preferences, Constants.lines and Constants.Cart_count_Text.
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
 * Callback for the insert-cart API call nested inside {@link CartDeleteClickListener}.
 */
class CartInsertCallback implements Callback<InsertToCartResponce> {

    /**
     * The listener whose searchAdapter and itemViewHolder this callback updates.
     */
    final CartDeleteClickListener parent;

    CartInsertCallback(CartDeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {

        // Checked before storing, so InserttoCart keeps its previous value when the body is
        // missing.
        if (response.body() == null) {
            ShowCustom.showMessage(parent.searchAdapter.context, "Something went wrong. Please try again");
            parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            parent.searchAdapter.ItemClick = false;
            return;
        }
        parent.searchAdapter.InserttoCart = response.body();
        parent.searchAdapter.createresult = parent.searchAdapter.InserttoCart.getResult();
        // Overwrites the app-wide line list that the loop and badge read below.
        Constants.lines = parent.searchAdapter.createresult.getLines();
        parent.searchAdapter.status = parent.searchAdapter.createresult.getStatus();
        // Cleared on both status outcomes, so the row accepts clicks again.
        parent.searchAdapter.ItemClick = false;

        if (parent.searchAdapter.status) {

            Integer Cart_id = parent.searchAdapter.createresult.getCartId();
            // The returned cart id and status string go to preferences for later cart requests.
            parent.searchAdapter.preferences.saveCartId("cart_id", (Cart_id));
            parent.searchAdapter.preferences.saveCartStatus("cartstatus", "Avilable");

            // For every returned line, an existing local row (non-null quantity lookup) is
            // updated, otherwise a new row is added, keyed by user, product type and package.
            for (int i = 0; i < Constants.lines.size(); i++) {

                String Item_Id    = String.valueOf(Constants.lines.get(i).getId());
                String product_ID = Constants.lines.get(i).getProductTypeId().toString();

                // Falls back to the product type id when the line has no packaging, e.g. type 7
                // without packages is stored as package 7; otherwise the first package's id is
                // used.
                String Package_ID;
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    Package_ID = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                } else {
                    Package_ID = Constants.lines.get(i).getProductTypeId().toString();
                }

                // Quantity is cut to a whole number via intValue before storage.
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
            // Shows the number of cart lines, not the total units.
            Constants.Cart_count_Text.setText("" + Constants.lines.size());

            String quantity = String.valueOf(1);
            // The displayed quantity is fixed at 1, not read from the returned line.
            parent.itemViewHolder.quantity_product.setText(quantity);
            parent.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            parent.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            parent.searchAdapter.notifyDataSetChanged();

        } else {
            // On a false status the spinner is hidden but no message is shown and the button
            // layout is left as is.
            parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(Call<InsertToCartResponce> call, Throwable throwable) {
        // Same message as the missing-body case; the spinner is hidden and clicks are re-enabled.
        ShowCustom.showMessage(parent.searchAdapter.context, "Something went wrong. Please try again");
        parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        parent.searchAdapter.ItemClick = false;
    }
}
