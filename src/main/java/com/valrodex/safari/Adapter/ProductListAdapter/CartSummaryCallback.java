/*
 * Handles the cart summary fetched after a 404 update failure for a removed product. It stores the
 * returned carts and lines on the adapter and in Constants.lines. When the server reports a false
 * status or an empty line list, it clears the saved cart id and status and hides the cart button.
 * Both status branches call notifyDataSetChanged, so rows redraw from the new lines.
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

class CartSummaryCallback implements Callback<SummeryResponce> {
    final CartUpdateCallback outer;

    CartSummaryCallback(CartUpdateCallback o) { outer = o; }
    @Override
    public void onResponse(Call<SummeryResponce> call, Response<SummeryResponce> response) {
        // A null body (a non-2xx or empty reply) ends the flow with the retry message, the spinner
        // hidden and taps re-enabled.
        outer.owner.Summeryresponce = response.body();
        if (outer.owner.Summeryresponce == null) {
            ShowCustom.showMessage(outer.owner.context, outer.owner.context.getString(R.string.something_went_wrong_please_try_again));
            outer.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            outer.owner.ItemClick = false;
            return;
        }
        outer.owner.summeryresult = outer.owner.Summeryresponce.getResult();
        outer.owner.status = outer.owner.summeryresult.getStatus();
        // The spinner and ItemClick are reset before branching, so both status outcomes leave the
        // row idle.
        outer.owner.ItemClick = false;
        outer.itemViewHolder.cart_Progress.setVisibility(View.GONE);

        if (outer.owner.status) {
            outer.owner.carts = outer.owner.summeryresult.getCart();
            Constants.lines = outer.owner.summeryresult.getLines();
            // A true status with no lines is handled the same way as a false status: the saved
            // cart is cleared.
            if (Constants.lines.size() <= 0)
            {
                outer.owner.preferences.saveCartStatus("cartstatus", "Empty");
                outer.owner.preferences.saveCartId("cart_id", 0);
                ShowCustom.hideCartButton(outer.owner.context);
            }
            outer.owner.notifyDataSetChanged();
        }
        else
        {
            outer.owner.preferences.saveCartStatus("cartstatus", "Empty");
            outer.owner.preferences.saveCartId("cart_id", 0);
            ShowCustom.hideCartButton(outer.owner.context);
            outer.owner.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Call<SummeryResponce> call, Throwable t) {
        ShowCustom.showMessage(outer.owner.context, outer.owner.context.getString(R.string.something_went_wrong_please_try_again));
        outer.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        outer.owner.ItemClick = false;
    }
}
