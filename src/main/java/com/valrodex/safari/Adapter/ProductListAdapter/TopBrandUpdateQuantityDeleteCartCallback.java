/*
 * Handles the server reply to deleting an emptied cart. Any reply, successful or not, marks the
 * stored cart status "Empty" and resets the saved cart id to 0. A transport failure changes
 * nothing.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import com.valrodex.safari.ModelClass.DeleteCartResponce;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class TopBrandUpdateQuantityDeleteCartCallback implements Callback<DeleteCartResponce> {
    final TopBrandUpdateQuantityCallback parent;

    TopBrandUpdateQuantityDeleteCartCallback(TopBrandUpdateQuantityCallback callback) {
        this.parent = callback;
    }

    public void onResponse(Call<DeleteCartResponce> call, Response<DeleteCartResponce> response) {
        this.parent.adapter.preferences.saveCartStatus("cartstatus", "Empty");
        this.parent.adapter.preferences.saveCartId("cart_id", Integer.valueOf(0));
    }

    public void onFailure(Call<DeleteCartResponce> call, Throwable t) {
    }
}
