/*
 * Handles the cart summary reply that UpdateQuantityCallback requests after the server reported
 * the cart missing and the quantity had reached zero. It stores the summary in the shared adapter
 * fields and replaces Constants.lines with the returned lines. When the summary status is false or
 * the returned cart has no lines, it resets the saved cart to "Empty" with id 0 and hides the cart
 * button. Each path clears ItemClick, which the caller had set to true, and hides the row's
 * progress.
 */
package com.valrodex.safari.Adapter;

import android.view.View;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.SummeryResponce;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SummaryCallback implements Callback<SummeryResponce> {

    private final UpdateQuantityCallback parent;

    SummaryCallback(UpdateQuantityCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(Call<SummeryResponce> call, Response<SummeryResponce> response) {
        parent.productAdapter.Summeryresponce = response.body();
        if (parent.productAdapter.Summeryresponce == null) {
            // A null body is passed to onFailure with the HTTP code as text, e.g. "HTTP 500", so
            // both error paths behave alike.
            onFailure(call, new IllegalStateException("HTTP " + response.code()));
            return;
        }
        parent.productAdapter.summeryresult = parent.productAdapter.Summeryresponce.getResult();
        parent.productAdapter.status = parent.productAdapter.summeryresult.getStatus();
        // ItemClick and the progress are reset before the status check, so they are cleared
        // whichever branch follows.
        parent.productAdapter.ItemClick = false;
        parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        if (parent.productAdapter.status) {
            parent.productAdapter.carts = parent.productAdapter.summeryresult.getCart();
            Constants.lines = parent.productAdapter.summeryresult.getLines();
            // With 0 lines the saved cart is reset exactly as on a false status, but
            // Constants.lines still takes the empty list.
            if (Constants.lines.size() <= 0) {
                parent.productAdapter.preferences.saveCartStatus("cartstatus", "Empty");
                parent.productAdapter.preferences.saveCartId("cart_id", 0);
                ShowCustom.hideCartButton(parent.productAdapter.context);
            }
            parent.productAdapter.notifyDataSetChanged();
        } else {
            // A false status is treated as no cart at all: saved status, saved id and the cart
            // button are reset.
            parent.productAdapter.preferences.saveCartStatus("cartstatus", "Empty");
            parent.productAdapter.preferences.saveCartId("cart_id", 0);
            ShowCustom.hideCartButton(parent.productAdapter.context);
            parent.productAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onFailure(Call<SummeryResponce> call, Throwable t) {
        ShowCustom.showMessage(parent.productAdapter.context, "Something went wrong. Please try again");
        parent.productAdapter.ItemClick = false;
        parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
    }
}
