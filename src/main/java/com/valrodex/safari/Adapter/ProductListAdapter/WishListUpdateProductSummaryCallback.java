/*
 * Handles the cart summary fetched after a 404 when the wish-list quantity reached zero, reaching
 * the adapter and row through the WishListUpdateProductCallback it was given. A true status
 * replaces Constants.lines with the server's lines. An empty list, or a false status, marks the
 * cart Empty with id 0 and hides the cart button. Every outcome clears ItemClick and hides the
 * row's progress indicator.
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

class WishListUpdateProductSummaryCallback implements Callback<SummeryResponce> {
    final WishListUpdateProductCallback updateCallback;

    WishListUpdateProductSummaryCallback(WishListUpdateProductCallback updateProductCallback) {
        this.updateCallback = updateProductCallback;
    }

    @Override
    public void onResponse(Call<SummeryResponce> call, Response<SummeryResponce> response) {
        // With no body only the generic error is shown; preferences and Constants.lines keep their
        // values.
        if (response.body() == null) {
            ShowCustom.showMessage(this.updateCallback.adapter.context, this.updateCallback.adapter.context.getString(R.string.something_went_wrong_please_try_again));
            this.updateCallback.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.updateCallback.adapter.ItemClick = false;
            return;
        }
        this.updateCallback.adapter.Summeryresponce = response.body();
        this.updateCallback.adapter.summeryresult = this.updateCallback.adapter.Summeryresponce.getResult();
        this.updateCallback.adapter.status = this.updateCallback.adapter.summeryresult.getStatus();
        this.updateCallback.adapter.ItemClick = false;
        // The indicator is hidden before the status branch, so both outcomes clear it.
        this.updateCallback.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        if (this.updateCallback.adapter.status) {
            this.updateCallback.adapter.carts = this.updateCallback.adapter.summeryresult.getCart();
            Constants.lines = this.updateCallback.adapter.summeryresult.getLines();
            // Zero lines means nothing is left in the server cart, so the stored cart is reset the
            // same way as for a false status.
            if (Constants.lines.size() <= 0) {
                this.updateCallback.adapter.preferences.saveCartStatus("cartstatus", "Empty");
                this.updateCallback.adapter.preferences.saveCartId("cart_id", 0);
                ShowCustom.hideCartButton(this.updateCallback.adapter.context);
            }
            this.updateCallback.adapter.notifyDataSetChanged();
            return;
        }
        // A false status is treated as having no cart: preferences are reset to Empty with id 0.
        this.updateCallback.adapter.preferences.saveCartStatus("cartstatus", "Empty");
        this.updateCallback.adapter.preferences.saveCartId("cart_id", 0);
        ShowCustom.hideCartButton(this.updateCallback.adapter.context);
        this.updateCallback.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Call<SummeryResponce> call, Throwable t) {
        ShowCustom.showMessage(this.updateCallback.adapter.context, this.updateCallback.adapter.context.getString(R.string.something_went_wrong_please_try_again));
        this.updateCallback.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.updateCallback.adapter.ItemClick = false;
    }
}
