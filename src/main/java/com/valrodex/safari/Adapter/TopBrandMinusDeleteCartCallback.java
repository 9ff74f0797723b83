package com.valrodex.safari.Adapter;

import com.valrodex.safari.ModelClass.DeleteCartResponce;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class TopBrandProductAdapter$5$1 implements Callback<DeleteCartResponce> {
    final /* synthetic */ TopBrandProductAdapter$5 this$1;

    TopBrandProductAdapter$5$1(TopBrandProductAdapter$5 this$1) {
        this.this$1 = this$1;
    }

    /**
     * Resets the saved cart to "Empty" with id 0 whenever any reply arrives, without reading its
     * body.
     */
    @Override
    public void onResponse(Call<DeleteCartResponce> call, Response<DeleteCartResponce> response) {
        this.this$1.this$0.preferences.saveCartStatus("cartstatus", "Empty");
        this.this$1.this$0.preferences.saveCartId("cart_id", Integer.valueOf(0));
    }

    /**
     * A failed delete leaves the saved cart status and id unchanged.
     */
    @Override
    public void onFailure(Call<DeleteCartResponce> call, Throwable t) {
    }
}
