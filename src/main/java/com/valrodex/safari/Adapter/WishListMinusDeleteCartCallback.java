/*
 * Retrofit callback for a delete-cart request that reaches the adapter's preferences through the
 * enclosing WishListProductAdapter$5 instance; network failures are ignored.
 */
package com.valrodex.safari.Adapter;

import com.valrodex.safari.ModelClass.DeleteCartResponce;

/**
 * A successful reply marks the cart empty and sets the saved cart id
 * to 0.
 */
class WishListMinusDeleteCartCallback implements retrofit2.Callback<DeleteCartResponce> {
    final WishListProductAdapter$5 parent;

    WishListMinusDeleteCartCallback(WishListProductAdapter$5 outer) {
        this.parent = outer;
    }

    @Override
    public void onResponse(retrofit2.Call<DeleteCartResponce> call, retrofit2.Response<DeleteCartResponce> response) {

        // Only a 2xx status counts here, and the response body is never read; any other status
        // leaves the saved cart state as it was.
        if (response.isSuccessful()) {
            parent.wishListAdapter.preferences.saveCartStatus("cartstatus", "Empty");
            parent.wishListAdapter.preferences.saveCartId("cart_id",0);
        }
    }

    @Override
    public void onFailure(retrofit2.Call<DeleteCartResponce> call, Throwable t) {

    }
}
