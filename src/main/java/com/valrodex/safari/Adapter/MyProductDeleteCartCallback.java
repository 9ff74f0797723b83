/*
 * Clears the saved cart state when the delete-cart request gets any HTTP reply, successful or not:
 * the status becomes "Empty" and the cart id 0, set through the parent's product adapter
 * preferences. A network failure leaves both values unchanged.
 */
package com.valrodex.safari.Adapter;

import com.valrodex.safari.ModelClass.DeleteCartResponce;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class MyProductDeleteCartCallback  implements Callback<DeleteCartResponce> {

    private final UpdateQuantityCallback parent;

    MyProductDeleteCartCallback(UpdateQuantityCallback updateQuantityCallback) {
        parent = updateQuantityCallback;
    }
    @Override
    public void onResponse(Call<DeleteCartResponce> call, Response<DeleteCartResponce> response) {
        parent.productAdapter.preferences.saveCartStatus("cartstatus", "Empty");
        parent.productAdapter.preferences.saveCartId("cart_id", 0);
    }

    @Override
    public void onFailure(Call<DeleteCartResponce> call, Throwable t) {
    }

}
