package com.valrodex.safari.Adapter.ProductListAdapter;

import android.view.View;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.SummeryResponce;
import com.valrodex.safari.R;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the cart summary that is fetched after an update got id code 404 while the quantity was
 * 0.
 */
class TopBrandProductAdapter$10$2 implements Callback<SummeryResponce> {
    final TopBrandProductAdapter$10 this$1;

    TopBrandProductAdapter$10$2(TopBrandProductAdapter$10 callback) {
        this.this$1 = callback;
    }

    public void onResponse(Call<SummeryResponce> call, Response<SummeryResponce> response) {
        this.this$1.this$0.Summeryresponce = response.body();
        if (this.this$1.this$0.Summeryresponce == null) {
            ShowCustom.showMessage(this.this$1.this$0.context, this.this$1.this$0.context.getString(R.string.something_went_wrong_please_try_again));
            this.this$1.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.this$1.this$0.ItemClick = false;
            return;
        }
        this.this$1.this$0.summeryresult = this.this$1.this$0.Summeryresponce.getResult();
        this.this$1.this$0.status = this.this$1.this$0.summeryresult.getStatus();
        // ItemClick is cleared and the progress hidden before branching, so both outcomes leave
        // the row idle.
        this.this$1.this$0.ItemClick = false;
        this.this$1.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
        if (this.this$1.this$0.status) {
            this.this$1.this$0.carts = this.this$1.this$0.summeryresult.getCart();
            Constants.lines = this.this$1.this$0.summeryresult.getLines();
            // An empty line list means the cart holds nothing. Stored state is reset and the cart
            // button hidden, the same as for a false status.
            if (Constants.lines.size() <= 0) {
                this.this$1.this$0.preferences.saveCartStatus("cartstatus", "Empty");
                this.this$1.this$0.preferences.saveCartId("cart_id", Integer.valueOf(0));
                ShowCustom.hideCartButton(this.this$1.this$0.context);
            }
            this.this$1.this$0.notifyDataSetChanged();
            return;
        }
        this.this$1.this$0.preferences.saveCartStatus("cartstatus", "Empty");
        this.this$1.this$0.preferences.saveCartId("cart_id", Integer.valueOf(0));
        ShowCustom.hideCartButton(this.this$1.this$0.context);
        this.this$1.this$0.notifyDataSetChanged();
    }

    /**
     * A failed call only shows a message and frees the row; stored cart state is untouched.
     */
    public void onFailure(Call<SummeryResponce> call, Throwable t) {
        ShowCustom.showMessage(this.this$1.this$0.context, this.this$1.this$0.context.getString(R.string.something_went_wrong_please_try_again));
        this.this$1.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.this$1.this$0.ItemClick = false;
    }
}
