package com.valrodex.safari.Adapter.ProductListAdapter;

import com.valrodex.safari.ModelClass.DeleteCartResponce;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs after the server cart delete and, when it succeeds, resets the stored cart to "Empty" with cart id 0.
 */
class DeleteCartCallback implements Callback<DeleteCartResponce> {
    final MultiBrandDecreaseQuantityCallback parent;

    DeleteCartCallback(MultiBrandDecreaseQuantityCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(Call<DeleteCartResponce> call, Response<DeleteCartResponce> response) {
        if (response.isSuccessful()) {
            parent.adapter.preferences.saveCartStatus("cartstatus", "Empty");
            parent.adapter.preferences.saveCartId("cart_id", 0);
        }
    }

    /**
     * A failed delete leaves the stored cart status and id as they were.
     */
    @Override
    public void onFailure(Call<DeleteCartResponce> call, Throwable t) {
    }
}
