/*
 * Handles the reply to a cart summary request made through a MultiBrandDecreaseQuantityCallback,
 * writing the parsed summary into that parent's adapter fields and into the shared
 * Constants.lines, then refreshing the list. Every outcome hides the item's cart progress spinner.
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

class SummeryCallback implements Callback<SummeryResponce> {
    final MultiBrandDecreaseQuantityCallback parent;

    SummeryCallback(MultiBrandDecreaseQuantityCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(Call<SummeryResponce> call, Response<SummeryResponce> response) {
        // A missing body shows a generic error and returns before any adapter field or stored cart
        // value is touched.
        if (response.body() == null) {
            ShowCustom.showMessage(parent.adapter.context, parent.adapter.context.getString(R.string.something_went_wrong_please_try_again));
            parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            return;
        }
        parent.adapter.Summeryresponce = response.body();

        parent.adapter.summeryresult = parent.adapter.Summeryresponce.getResult();
        parent.adapter.status = parent.adapter.summeryresult.getStatus();
        parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        // A false status is handled like an emptied cart: the stored status becomes "Empty", the
        // cart id 0, and the cart button is hidden.
        if (parent.adapter.status) {
            parent.adapter.carts = parent.adapter.summeryresult.getCart();
            Constants.lines = parent.adapter.summeryresult.getLines();

            // Zero lines with a true status also clears the stored cart, although carts keeps the
            // value the server returned.
            if (Constants.lines.size() <= 0) {
                parent.adapter.preferences.saveCartStatus("cartstatus", "Empty");
                parent.adapter.preferences.saveCartId("cart_id", 0);
                ShowCustom.hideCartButton(parent.adapter.context);
            }
            parent.adapter.notifyDataSetChanged();
        } else {
            parent.adapter.preferences.saveCartStatus("cartstatus", "Empty");
            parent.adapter.preferences.saveCartId("cart_id", 0);
            ShowCustom.hideCartButton(parent.adapter.context);
            parent.adapter.notifyDataSetChanged();
        }
    }

    /**
     * A network failure leaves the adapter and stored cart as they were.
     */
    @Override
    public void onFailure(Call<SummeryResponce> call, Throwable t) {
        ShowCustom.showMessage(parent.adapter.context, parent.adapter.context.getString(R.string.something_went_wrong_please_try_again));
        parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
    }
}
