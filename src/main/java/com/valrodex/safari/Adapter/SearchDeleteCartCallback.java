/*
 * Resets the stored cart to Empty with id 0 once the search screen's delete-cart request gets any
 * HTTP reply.
 */
package com.valrodex.safari.Adapter;

import com.valrodex.safari.ModelClass.DeleteCartResponce;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for the delete-cart API call nested inside {@link CartDeleteClickListener}.
 */
class SearchDeleteCartCallback implements Callback<DeleteCartResponce> {

    final CartDeleteClickListener parent;

    SearchDeleteCartCallback(CartDeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(Call<DeleteCartResponce> call, Response<DeleteCartResponce> response) {
        // The reset runs for any HTTP response, including an error status, because neither the
        // body nor isSuccessful is checked.
        parent.searchAdapter.preferences.saveCartStatus("cartstatus", "Empty");
        parent.searchAdapter.preferences.saveCartId("cart_id", 0);
    }

    @Override
    public void onFailure(Call<DeleteCartResponce> call, Throwable throwable) {
        // no-op
    }
}
