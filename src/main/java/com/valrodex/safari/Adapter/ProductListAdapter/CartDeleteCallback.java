/*
 * Handles the reply to the delete request that CartUpdateCallback queues when a cart has no lines
 * left. A successful reply marks the saved cart status "Empty" and resets the saved cart id to 0.
 * A failure or an unsuccessful reply leaves both unchanged.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import com.valrodex.safari.ModelClass.DeleteCartResponce;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class CartDeleteCallback implements Callback<DeleteCartResponce> {
    final CartUpdateCallback outer;

    CartDeleteCallback(CartUpdateCallback o) { outer = o; }
    @Override
    public void onResponse(Call<DeleteCartResponce> call, Response<DeleteCartResponce> response) {
        if (response.isSuccessful()) {
            outer.owner.preferences.saveCartStatus("cartstatus", "Empty");
            outer.owner.preferences.saveCartId("cart_id", 0);
        }
    }


    @Override
    public void onFailure(Call<DeleteCartResponce> call, Throwable t) {
    }
}
