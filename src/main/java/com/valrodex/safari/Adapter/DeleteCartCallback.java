package com.valrodex.safari.Adapter;

import com.valrodex.safari.ModelClass.DeleteCartResponce;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DeleteCartCallback implements Callback<DeleteCartResponce> {

    final CartActionCallback outer;

    DeleteCartCallback(CartActionCallback cartActionCallback) {
        this.outer = cartActionCallback;
    }

    @Override
    public void onResponse(Call<DeleteCartResponce> call, Response<DeleteCartResponce> response) {

        // A successful reply marks the cart "Empty" with id 0. An HTTP error or a network failure
        // changes neither preference.
        if (!response.isSuccessful()) {
            return;
        }
        outer.productAdapter.preferences.saveCartStatus("cartstatus", "Empty");
        outer.productAdapter.preferences.saveCartId("cart_id", 0);

    }

    @Override
    public void onFailure(Call<DeleteCartResponce> call, Throwable t) {

    }
}
