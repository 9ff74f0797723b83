/*
 * Handles the cart summary that is fetched after a 404 status once the quantity reached zero,
 * using the adapter and row of the MyProductDecreaseQuantityCallback that started it. On every
 * path, ItemClick is cleared and the row spinner hidden. An empty line list or a failed status
 * stores an empty cart with id 0 and hides the cart button. Otherwise the server's lines and carts
 * are kept and the list is redrawn.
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

class MyProductSummaryCallback implements Callback<SummeryResponce> {
    final MyProductDecreaseQuantityCallback callback;

    MyProductSummaryCallback(MyProductDecreaseQuantityCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<SummeryResponce> call, Response<SummeryResponce> response) {
        this.callback.adapter.Summeryresponce = response.body();
        if (this.callback.adapter.Summeryresponce == null) {
            // A null body goes through onFailure, so the user sees the generic message instead of
            // a silent reset.
            onFailure(call, null);
            return;
        }
        this.callback.adapter.summeryresult = this.callback.adapter.Summeryresponce.getResult();
        // The adapter's shared status field is reused here, the same field the retry callback
        // writes.
        this.callback.adapter.status = this.callback.adapter.summeryresult.getStatus();
        this.callback.adapter.ItemClick = false;
        this.callback.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        if (this.callback.adapter.status) {
            this.callback.adapter.carts = this.callback.adapter.summeryresult.getCart();
            Constants.lines = this.callback.adapter.summeryresult.getLines();
            // When lines are present, the stored cart id and status are left untouched; only an
            // empty list resets them.
            if (Constants.lines.size() <= 0) {
                this.callback.adapter.preferences.saveCartStatus("cartstatus", "Empty");
                this.callback.adapter.preferences.saveCartId("cart_id", 0);
                ShowCustom.hideCartButton(this.callback.adapter.context);
            }
            this.callback.adapter.notifyDataSetChanged();
            return;
        }
        // A failed status is treated like an empty cart, and no message is shown.
        this.callback.adapter.preferences.saveCartStatus("cartstatus", "Empty");
        this.callback.adapter.preferences.saveCartId("cart_id", 0);
        ShowCustom.hideCartButton(this.callback.adapter.context);
        this.callback.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Call<SummeryResponce> call, Throwable th) {
        ShowCustom.showMessage(this.callback.adapter.context, this.callback.adapter.context.getString(R.string.something_went_wrong_please_try_again));
        this.callback.adapter.ItemClick = false;
        this.callback.itemViewHolder.cart_Progress.setVisibility(View.GONE);
    }
}
