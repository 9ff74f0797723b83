/*
 * Applies the server's cart summary reply to a wish-list row. The reply is stored in the adapter's
 * shared fields and in the static Constants.lines, where later callbacks overwrite it. A null body
 * or a network failure shows an error, hides progress and unlocks the row. Otherwise the status
 * and line count decide whether the saved cart is kept or reset to "Empty" with id 0. Every reply
 * that parses ends by rebinding all rows.
 */
package com.valrodex.safari.Adapter;

import android.view.View;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.SummeryResponce;
import com.valrodex.safari.StaticItems.ShowCustom;

/**
 * Applies the cart summary fetched after a change from a wish-list row.
 */
class WishListMinusSummaryCallback implements retrofit2.Callback<SummeryResponce> {
    /**
     * Gives access to the adapter and to the row holder that sent the request.
     */
    final WishListProductAdapter$5 parent;

    WishListMinusSummaryCallback(WishListProductAdapter$5 outer) {
        this.parent = outer;
    }

    @Override
    public void onResponse(retrofit2.Call<SummeryResponce> call, retrofit2.Response<SummeryResponce> response) {

        SummeryResponce body = response.body();
        // Retrofit leaves the body null for a non-2xx reply, so saved cart state stays as it was.
        if (body == null) {
            ShowCustom.showMessage(parent.wishListAdapter.context,"Something went wrong. Please try again");
            parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            parent.wishListAdapter.ItemClick = false;
            return;
        }
        parent.wishListAdapter.Summeryresponce = body;
        parent.wishListAdapter.summeryresult = parent.wishListAdapter.Summeryresponce.getResult();
        // The shared status field is overwritten, and the insert and add-to-cart callbacks read
        // the same field.
        parent.wishListAdapter.status = parent.wishListAdapter.summeryresult.getStatus();

        // Clicks are re-enabled and progress hidden before branching, so every reply unlocks the
        // row.
        parent.wishListAdapter.ItemClick = false;

        parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        if (parent.wishListAdapter.status) {

            parent.wishListAdapter.carts = parent.wishListAdapter.summeryresult.getCart();
            // Lines are replaced as a whole, but unlike the insert callbacks the local cart table
            // is not rewritten here.
            Constants.lines = parent.wishListAdapter.summeryresult.getLines();


            // An empty line list, or a false status, resets the saved cart to "Empty" with id 0
            // and hides the cart button.
            if (Constants.lines.size() <= 0) {
                parent.wishListAdapter.preferences.saveCartStatus("cartstatus", "Empty");
                parent.wishListAdapter.preferences.saveCartId("cart_id",0);

                ShowCustom.hideCartButton(parent.wishListAdapter.context);

            }

            // Both branches rebind every row.
            parent.wishListAdapter.notifyDataSetChanged();

        } else {
            parent.wishListAdapter.preferences.saveCartStatus("cartstatus", "Empty");
            parent.wishListAdapter.preferences.saveCartId("cart_id",0);
            ShowCustom.hideCartButton(parent.wishListAdapter.context);

            parent.wishListAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onFailure(retrofit2.Call<SummeryResponce> call, Throwable t) {
        // Preferences and Constants.lines are left unchanged on failure.
        ShowCustom.showMessage(parent.wishListAdapter.context,"Something went wrong. Please try again");
        parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        parent.wishListAdapter.ItemClick = false;
    }
}
