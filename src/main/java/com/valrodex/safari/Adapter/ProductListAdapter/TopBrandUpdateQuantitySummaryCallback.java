/*
 * Handles the cart summary fetched after a quantity-0 update found no cart on the server. A null
 * body or a failure shows the generic error, hides the progress and clears ItemClick. Otherwise
 * the summary is stored on the adapter, ItemClick is cleared and the progress hidden. A false
 * status or an empty lines list marks the cart "Empty" with id 0 and hides the cart button. Both
 * statuses end by rebinding every row.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.view.View;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.SummeryResponce;
import com.valrodex.safari.R;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class TopBrandUpdateQuantitySummaryCallback implements Callback<SummeryResponce> {
    final TopBrandUpdateQuantityCallback parent;

    TopBrandUpdateQuantitySummaryCallback(TopBrandUpdateQuantityCallback callback) {
        this.parent = callback;
    }

    public void onResponse(Call<SummeryResponce> call, Response<SummeryResponce> response) {
        this.parent.adapter.Summeryresponce = response.body();
        if (this.parent.adapter.Summeryresponce == null) {
            ShowCustom.showMessage(this.parent.adapter.context, this.parent.adapter.context.getString(R.string.something_went_wrong_please_try_again));
            this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.parent.adapter.ItemClick = false;
            return;
        }
        this.parent.adapter.summeryresult = this.parent.adapter.Summeryresponce.getResult();
        // status is the same adapter field the add-cart callback writes, so it holds whichever
        // reply was handled last.
        this.parent.adapter.status = this.parent.adapter.summeryresult.getStatus();
        this.parent.adapter.ItemClick = false;
        this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        if (this.parent.adapter.status) {
            this.parent.adapter.carts = this.parent.adapter.summeryresult.getCart();
            // With a true status the returned lines replace the static cart lines, and an empty
            // list is handled like a false status.
            Constants.lines = this.parent.adapter.summeryresult.getLines();
            if (Constants.lines.size() <= 0) {
                this.parent.adapter.preferences.saveCartStatus("cartstatus", "Empty");
                this.parent.adapter.preferences.saveCartId("cart_id", Integer.valueOf(0));
                ShowCustom.hideCartButton(this.parent.adapter.context);
            }
            this.parent.adapter.notifyDataSetChanged();
            return;
        }
        // A false status resets the stored cart status and id without looking at any lines.
        this.parent.adapter.preferences.saveCartStatus("cartstatus", "Empty");
        this.parent.adapter.preferences.saveCartId("cart_id", Integer.valueOf(0));
        ShowCustom.hideCartButton(this.parent.adapter.context);
        this.parent.adapter.notifyDataSetChanged();
    }

    public void onFailure(Call<SummeryResponce> call, Throwable t) {
        ShowCustom.showMessage(this.parent.adapter.context, this.parent.adapter.context.getString(R.string.something_went_wrong_please_try_again));
        this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.parent.adapter.ItemClick = false;
    }
}
