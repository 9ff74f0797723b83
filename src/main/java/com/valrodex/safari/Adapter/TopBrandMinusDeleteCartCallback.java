/*
 * Resets the stored cart state when a cart delete request returns: any HTTP response, whatever its
 * body, sets the saved cart status to "Empty" and the cart id to 0, while a network failure leaves
 * both preferences unchanged.
 */
package com.valrodex.safari.Adapter;

import com.valrodex.safari.ModelClass.DeleteCartResponce;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class TopBrandMinusDeleteCartCallback implements Callback<DeleteCartResponce> {
    final TopBrandProductAdapter$5 parent;

    TopBrandMinusDeleteCartCallback(TopBrandProductAdapter$5 parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(Call<DeleteCartResponce> call, Response<DeleteCartResponce> response) {
        this.parent.adapter.preferences.saveCartStatus("cartstatus", "Empty");
        this.parent.adapter.preferences.saveCartId("cart_id", Integer.valueOf(0));
    }

    @Override
    public void onFailure(Call<DeleteCartResponce> call, Throwable t) {
    }
}
