/*
 * Handles a cart summary reply, reaching the adapter and row through the parent. A true status
 * stores the cart and its lines in shared fields and refreshes the list. When no lines are left,
 * or when the status is false, the saved cart status becomes "Empty", the cart id becomes 0 and
 * the cart button is hidden. A null body or a network failure shows an error and resets the row's
 * progress and ItemClick.
 */
package com.valrodex.safari.Adapter;

import android.view.View;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.SummeryResponce;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class TopBrandMinusSummaryCallback implements Callback<SummeryResponce> {
    final TopBrandProductAdapter$5 parent;

    TopBrandMinusSummaryCallback(TopBrandProductAdapter$5 parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(Call<SummeryResponce> call, Response<SummeryResponce> response) {
        this.parent.adapter.Summeryresponce = response.body();
        if (this.parent.adapter.Summeryresponce == null) {
            ShowCustom.showMessage(this.parent.adapter.context, "Something went wrong. Please try again");
            this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.parent.adapter.ItemClick = false;
            return;
        }
        this.parent.adapter.summeryresult = this.parent.adapter.Summeryresponce.getResult();
        this.parent.adapter.status = this.parent.adapter.summeryresult.getStatus();
        // Reset before branching, together with hiding the progress indicator, so both outcomes
        // below share this cleanup.
        this.parent.adapter.ItemClick = false;
        this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        if (this.parent.adapter.status) {
            this.parent.adapter.carts = this.parent.adapter.summeryresult.getCart();
            Constants.lines = this.parent.adapter.summeryresult.getLines();
            // size is never negative, so this runs only for an empty list, which has already been
            // published to Constants.lines.
            if (Constants.lines.size() <= 0) {
                this.parent.adapter.preferences.saveCartStatus("cartstatus", "Empty");
                this.parent.adapter.preferences.saveCartId("cart_id", Integer.valueOf(0));
                ShowCustom.hideCartButton(this.parent.adapter.context);
            }
            this.parent.adapter.notifyDataSetChanged();
            return;
        }
        // A false status is treated like an empty cart: the preferences are cleared the same way
        // as above.
        this.parent.adapter.preferences.saveCartStatus("cartstatus", "Empty");
        this.parent.adapter.preferences.saveCartId("cart_id", Integer.valueOf(0));
        ShowCustom.hideCartButton(this.parent.adapter.context);
        this.parent.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Call<SummeryResponce> call, Throwable t) {
        ShowCustom.showMessage(this.parent.adapter.context, "Something went wrong. Please try again");
        this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.parent.adapter.ItemClick = false;
    }
}
