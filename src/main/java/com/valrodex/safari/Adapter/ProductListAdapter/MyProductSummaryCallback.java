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

    MyProductSummaryCallback(MyProductDecreaseQuantityCallback myProductAdapter$10) {
        this.callback = myProductAdapter$10;
    }

    /**
     * Handles the summary refresh after a 404 with quantity zero. ItemClick is cleared and the
     * spinner hidden before branching, so every outcome releases the tap lock.
     */
    @Override
    public void onResponse(Call<SummeryResponce> call, Response<SummeryResponce> response) {
        this.callback.this$0.Summeryresponce = response.body();
        if (this.callback.this$0.Summeryresponce == null) {
            onFailure(call, null);
            return;
        }
        this.callback.this$0.summeryresult = this.callback.this$0.Summeryresponce.getResult();
        this.callback.this$0.status = this.callback.this$0.summeryresult.getStatus();
        this.callback.this$0.ItemClick = false;
        this.callback.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        // If lines remain, the cart id is kept. An empty line list or a false status marks the
        // cart Empty, sets the id to 0 and hides the cart button.
        if (this.callback.this$0.status) {
            this.callback.this$0.carts = this.callback.this$0.summeryresult.getCart();
            Constants.lines = this.callback.this$0.summeryresult.getLines();
            if (Constants.lines.size() <= 0) {
                this.callback.this$0.preferences.saveCartStatus("cartstatus", "Empty");
                this.callback.this$0.preferences.saveCartId("cart_id", 0);
                ShowCustom.hideCartButton(this.callback.this$0.context);
            }
            this.callback.this$0.notifyDataSetChanged();
            return;
        }
        this.callback.this$0.preferences.saveCartStatus("cartstatus", "Empty");
        this.callback.this$0.preferences.saveCartId("cart_id", 0);
        ShowCustom.hideCartButton(this.callback.this$0.context);
        this.callback.this$0.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Call<SummeryResponce> call, Throwable th) {
        ShowCustom.showMessage(this.callback.this$0.context, this.callback.this$0.context.getString(R.string.something_went_wrong_please_try_again));
        this.callback.this$0.ItemClick = false;
        this.callback.itemViewHolder.cart_Progress.setVisibility(View.GONE);
    }
}
