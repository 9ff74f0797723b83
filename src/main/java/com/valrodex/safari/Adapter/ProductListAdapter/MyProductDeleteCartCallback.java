/*
 * Handles the reply to the cart deletion that MyProductDecreaseQuantityCallback sends once no
 * lines remain. Any response, whatever its HTTP status or body, stores an empty cart status with
 * id 0. A failure leaves the stored values unchanged.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import com.valrodex.safari.ModelClass.DeleteCartResponce;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class MyProductDeleteCartCallback implements Callback<DeleteCartResponce> {
    final MyProductDecreaseQuantityCallback callback;

    MyProductDeleteCartCallback(MyProductDecreaseQuantityCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<DeleteCartResponce> call, Response<DeleteCartResponce> response) {
        this.callback.adapter.preferences.saveCartStatus("cartstatus", "Empty");
        this.callback.adapter.preferences.saveCartId("cart_id", 0);
    }

    @Override
    public void onFailure(Call<DeleteCartResponce> call, Throwable th) {
    }
}
