/*
 * Processes the server's reply to a create-cart request. On success it stores the new cart id and
 * cart status in preferences and publishes the returned lines through Constants.lines. It then
 * copies each line into the local cart database, inserting or updating a row, and switches the row
 * from the add button to the quantity stepper. All state it reads and writes lives on the parent
 * callback's adapter and row holder. Every exit path hides the row's progress indicator.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.view.View;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.InsertToCartResponce;
import com.valrodex.safari.ModelClass.ProductPackaging;
import com.valrodex.safari.R;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the create-cart reply requested by SearchAddCartCallback after the server reported the
 * cart missing. It uses that callback's adapter and row holder.
 */
class InsertCartCallback implements Callback<InsertToCartResponce> {
    /**
     * Parent callback whose adapter and row holder every handler here reads and updates.
     */
    final SearchAddCartCallback parent;

    InsertCartCallback(SearchAddCartCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
        // Either check is enough to stop: an HTTP error status or an empty body leaves nothing to
        // parse, so the spinner is hidden and ItemClick is reset to false, as on the other exits.
        if (!response.isSuccessful() || response.body() == null) {
            ShowCustom.showMessage(parent.searchAdapter.context, parent.searchAdapter.context.getString(R.string.something_went_wrong_please_try_again));
            parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            parent.searchAdapter.ItemClick = false;
            return;
        }
        parent.searchAdapter.insertToCartResponce = response.body();
        parent.searchAdapter.createresult = parent.searchAdapter.insertToCartResponce.getResult();
        // Constants.lines is shared static state and is replaced before the status check, so it
        // changes even when the server reports the create as refused.
        Constants.lines = parent.searchAdapter.createresult.getLines();
        parent.searchAdapter.status = parent.searchAdapter.createresult.getStatus();
        // Cleared before branching so both the success and refusal outcomes reset it.
        parent.searchAdapter.ItemClick = false;
        if (parent.searchAdapter.status) {
            Integer cardId = parent.searchAdapter.createresult.getCartId();
            parent.searchAdapter.preferences.saveCartId("cart_id", cardId);
            parent.searchAdapter.preferences.saveCartStatus("cartstatus", "Avilable");
            // Mirrors every server line into the local cart table keyed by user id, product id and
            // package id. A null quantity lookup means no local row exists yet, so it inserts;
            // otherwise it overwrites that row.
            for (int pos = 0; pos < Constants.lines.size(); pos++) {

                String insert_cart_id = String.valueOf(Constants.lines.get(pos).getId());
                String product_id = Constants.lines.get(pos).getProductTypeId().toString();

                String product_package_id;
                // Lines without packaging reuse the product id as package id, e.g. product 12 with
                // no packages is stored under key (12, 12).
                if (Constants.lines.get(pos).getProductPackaging().size() != 0) {
                    product_package_id = ((ProductPackaging) Constants.lines.get(pos).getProductPackaging().get(0)).getPackageId().toString();
                } else {
                    product_package_id = product_id;
                }

                // intValue drops any fractional part of the server quantity before it is stored as
                // text.
                String quantity = String.valueOf(Constants.lines.get(pos).getQuantity().intValue());
                String subtotal = String.valueOf(Constants.lines.get(pos).getSubTotal());

                parent.searchAdapter.ItemCount = parent.searchAdapter.Cart_sq_db.getProductquantity(String.valueOf(parent.searchAdapter.preferences.getUserId()), product_id, product_package_id);

                if (parent.searchAdapter.ItemCount == null) {
                    parent.searchAdapter.Cart_sq_db.addProductToCart(parent.searchAdapter.preferences.getUserId(), product_id, product_package_id, insert_cart_id, quantity, subtotal);
                } else {
                    parent.searchAdapter.Cart_sq_db.updatecart(parent.searchAdapter.preferences.getUserId(), product_id, product_package_id, insert_cart_id, quantity, subtotal);
                }
            }
            parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            ShowCustom.showCartButton(parent.searchAdapter.context);
            // The badge shows the number of distinct cart lines, not total quantity, e.g. two
            // lines with quantities 3 and 1 show "2".
            Constants.Cart_count_Text.setText(Constants.lines.size() + "");
            parent.itemViewHolder.quantity_product.setText("1");
            parent.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            parent.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            // Rebinds all rows after the shared cart state has changed.
            parent.searchAdapter.notifyDataSetChanged();
        } else {
            // Server refused the create: only the spinner is hidden, no message is shown and the
            // local cart is left as it was.
            parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        // Transport failure gets the same cleanup as an unsuccessful response.
        ShowCustom.showMessage(parent.searchAdapter.context, parent.searchAdapter.context.getString(R.string.something_went_wrong_please_try_again));
        parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        parent.searchAdapter.ItemClick = false;
    }
}
