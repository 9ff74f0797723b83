package com.valrodex.safari.Adapter.ProductListAdapter;

import com.valrodex.safari.ModelClass.DeleteCartResponce;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the server cart deletion that WishListUpdateProductCallback starts once no cart lines
 * remain.
 */
class WishListUpdateProductDeleteCartCallback implements Callback<DeleteCartResponce> {
    final WishListUpdateProductCallback updateCallback;

    WishListUpdateProductDeleteCartCallback(WishListUpdateProductCallback updateProductCallback) {
        this.updateCallback = updateProductCallback;
    }

    @Override
    public void onResponse(Call<DeleteCartResponce> call, Response<DeleteCartResponce> response) {
        // Only a successful delete stores the cart as Empty with id 0; an error status or a network
        // failure changes nothing.
        if (response.isSuccessful()) {
            this.updateCallback.adapter.preferences.saveCartStatus("cartstatus", "Empty");
            this.updateCallback.adapter.preferences.saveCartId("cart_id", 0);
        }
    }

    @Override
    public void onFailure(Call<DeleteCartResponce> call, Throwable t) {
    }
}
