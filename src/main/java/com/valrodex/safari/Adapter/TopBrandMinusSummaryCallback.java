package com.valrodex.safari.Adapter;

import android.view.View;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.SummeryResponce;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles a cart summary reply. When no lines remain or the status is false, the saved cart is
 * reset to "Empty" with id 0 and the cart button is hidden.
 */
class TopBrandProductAdapter$5$2 implements Callback<SummeryResponce> {
    final /* synthetic */ TopBrandProductAdapter$5 this$1;

    TopBrandProductAdapter$5$2(TopBrandProductAdapter$5 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onResponse(Call<SummeryResponce> call, Response<SummeryResponce> response) {
        this.this$1.this$0.Summeryresponce = response.body();
        if (this.this$1.this$0.Summeryresponce == null) {
            ShowCustom.showMessage(this.this$1.this$0.context, "Something went wrong. Please try again");
            this.this$1.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.this$1.this$0.ItemClick = false;
            return;
        }
        this.this$1.this$0.summeryresult = this.this$1.this$0.Summeryresponce.getResult();
        this.this$1.this$0.status = this.this$1.this$0.summeryresult.getStatus();
        // The flag and the spinner are cleared before branching, so both outcomes leave the row
        // idle.
        this.this$1.this$0.ItemClick = false;
        this.this$1.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
        if (this.this$1.this$0.status) {
            this.this$1.this$0.carts = this.this$1.this$0.summeryresult.getCart();
            Constants.lines = this.this$1.this$0.summeryresult.getLines();
            // A successful summary with no lines counts as an empty cart.
            if (Constants.lines.size() <= 0) {
                this.this$1.this$0.preferences.saveCartStatus("cartstatus", "Empty");
                this.this$1.this$0.preferences.saveCartId("cart_id", Integer.valueOf(0));
                ShowCustom.hideCartButton(this.this$1.this$0.context);
            }
            // Rebinds all rows against the refreshed shared line list.
            this.this$1.this$0.notifyDataSetChanged();
            return;
        }
        this.this$1.this$0.preferences.saveCartStatus("cartstatus", "Empty");
        this.this$1.this$0.preferences.saveCartId("cart_id", Integer.valueOf(0));
        ShowCustom.hideCartButton(this.this$1.this$0.context);
        this.this$1.this$0.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Call<SummeryResponce> call, Throwable t) {
        ShowCustom.showMessage(this.this$1.this$0.context, "Something went wrong. Please try again");
        this.this$1.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.this$1.this$0.ItemClick = false;
    }
}
