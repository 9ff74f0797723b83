/*
 * Applies a cart-summary reply to the adapter reached through CartDeleteClickListener. It stores
 * the summary, clears ItemClick and hides the row spinner on every handled path. When the summary
 * reports a false status or no lines, the stored cart status becomes "Empty", the cart id 0 and
 * the cart button is hidden. The local cart table is not modified here.
 */
package com.valrodex.safari.Adapter;

import android.view.View;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.SummeryResponce;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for the cart-summary API call nested inside {@link CartDeleteClickListener}.
 */
class CartSummaryCallback implements Callback<SummeryResponce> {

    /**
     * Listener supplying searchAdapter and itemViewHolder.
     */
    final CartDeleteClickListener parent;

    CartSummaryCallback(CartDeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(Call<SummeryResponce> call, Response<SummeryResponce> response) {

        if (response.body() == null) {
            ShowCustom.showMessage(parent.searchAdapter.context, "Something went wrong. Please try again");
            parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            parent.searchAdapter.ItemClick = false;
            return;
        }
        // The result is read without a check, so it must be present.
        parent.searchAdapter.Summeryresponce = response.body();
        parent.searchAdapter.summeryresult   = parent.searchAdapter.Summeryresponce.getResult();
        // Writes the same status field the insert callbacks use, so it reflects whichever reply
        // arrived last.
        parent.searchAdapter.status          = parent.searchAdapter.summeryresult.getStatus();
        parent.searchAdapter.ItemClick       = false;
        // Hidden before branching so both status outcomes leave the spinner off.
        parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);

        if (parent.searchAdapter.status) {

            // Cart and line list are replaced with the summary's view of the cart.
            parent.searchAdapter.carts = parent.searchAdapter.summeryresult.getCart();
            Constants.lines = parent.searchAdapter.summeryresult.getLines();

            // an empty cart resets the stored cart state and hides the cart button
            if (Constants.lines.size() <= 0) {
                parent.searchAdapter.preferences.saveCartStatus("cartstatus", "Empty");
                parent.searchAdapter.preferences.saveCartId("cart_id", 0);
                ShowCustom.hideCartButton(parent.searchAdapter.context);
            }

            // The list is redrawn whether or not lines remain.
            parent.searchAdapter.notifyDataSetChanged();

        } else {
            // A false status is handled exactly like an empty cart.
            parent.searchAdapter.preferences.saveCartStatus("cartstatus", "Empty");
            parent.searchAdapter.preferences.saveCartId("cart_id", 0);
            ShowCustom.hideCartButton(parent.searchAdapter.context);
            parent.searchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Call<SummeryResponce> call, Throwable throwable) {
        // Failure shows a message and resets the row without changing stored cart state.
        ShowCustom.showMessage(parent.searchAdapter.context, "Something went wrong. Please try again");
        parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        parent.searchAdapter.ItemClick = false;
    }
}
