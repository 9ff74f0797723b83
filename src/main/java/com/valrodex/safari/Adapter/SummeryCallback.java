/*
 * Handles the reply to a cart summary request for the row held by the shared CartActionCallback. A
 * non-null reply hides the row's progress indicator and stores the result on the adapter. When the
 * status is true, it also stores the cart and replaces the static Constants.lines. When the status
 * is false, or no lines come back, the saved cart status is reset to "Empty" with cart id 0 and
 * the cart button is hidden. Both branches end with notifyDataSetChanged so the rows are rebound.
 */
package com.valrodex.safari.Adapter;

import android.view.View;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.SummeryResponce;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SummeryCallback implements Callback<SummeryResponce> {

    final CartActionCallback outer;

    SummeryCallback(CartActionCallback cartActionCallback) {
        this.outer = cartActionCallback;
    }

    @Override
    public void onResponse(Call<SummeryResponce> call, Response<SummeryResponce> response) {
        if (response.body() == null) {
            ShowCustom.showMessage(outer.productAdapter.context, "Something went wrong. Please try again");
            outer.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            return;
        }
        outer.productAdapter.Summeryresponce = response.body();
        outer.productAdapter.summeryresult = outer.productAdapter.Summeryresponce.getResult();
        outer.productAdapter.status = outer.productAdapter.summeryresult.getStatus();
        // The indicator is hidden before the status check, so both branches below leave it hidden.
        outer.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        if (outer.productAdapter.status) {

            outer.productAdapter.carts = outer.productAdapter.summeryresult.getCart();
            Constants.lines = outer.productAdapter.summeryresult.getLines();
            // A true status with zero lines ends in the same saved state as a false status.
            if (Constants.lines.size() <= 0) {
                outer.productAdapter.preferences.saveCartStatus("cartstatus", "Empty");
                outer.productAdapter.preferences.saveCartId("cart_id", 0);
                ShowCustom.hideCartButton(outer.productAdapter.context);
            }
            outer.productAdapter.notifyDataSetChanged();

        } else {
            outer.productAdapter.preferences.saveCartStatus("cartstatus", "Empty");
            outer.productAdapter.preferences.saveCartId("cart_id", 0);
            ShowCustom.hideCartButton(outer.productAdapter.context);
            outer.productAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Call<SummeryResponce> call, Throwable t) {

        ShowCustom.showMessage(outer.productAdapter.context, "Something went wrong. Please try again");
        outer.itemViewHolder.cart_Progress.setVisibility(View.GONE);
    }
}
