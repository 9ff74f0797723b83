/*
 * Handles the server reply to adding a product to the wishlist from a row of the multi-brand list.
 * When the reply succeeds with a true status, the row swaps its add control for the remove control
 * and the product is recorded in the local wishlist table. A false status only shows the server's
 * message. The position given at construction picks the product from adapter.productList, so it
 * must still point at the same item when the reply arrives.
 */
package com.valrodex.safari.Adapter;

import android.view.View;

import com.valrodex.safari.ModelClass.WishListResponse;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class MultiBrandWishListAddCallback implements Callback<WishListResponse> {
    final  MultiBrandProductAdapter  adapter;
    final  MultiBrandProductAdapter.ItemViewHolder itemViewHolder;
    /**
     * Index into adapter.productList, used to find the product id stored locally.
     */
    final int position;
    MultiBrandWishListAddCallback( MultiBrandProductAdapter adapter,  MultiBrandProductAdapter.ItemViewHolder holder, int position) {
        this.adapter = adapter;
        itemViewHolder = holder;
        this.position = position;
    }

    @Override
    public void onResponse(Call<WishListResponse> call, Response<WishListResponse> response) {
        // If the response is not successful, the spinner is hidden and a generic message is
        // shown.
        if (response.isSuccessful()) {
            adapter.Wishlistresponse = response.body();
        } else {
            itemViewHolder.favorite_add_progress.setVisibility(View.INVISIBLE);
            ShowCustom.showMessage(adapter.context, "Something went wrong. Please try again");
            return;
        }

        // Only a true status changes the layouts and the local table. Either way, the server's
        // message is shown.
        Boolean status = adapter.Wishlistresponse.getStatus();
        String message = adapter.Wishlistresponse.getMessage();
        if (status) {
            itemViewHolder.favorite_add_progress.setVisibility(View.INVISIBLE);
            ShowCustom.showMessage(adapter.context, message + "");
            itemViewHolder.favorite_add_lay.setVisibility(View.GONE);
            itemViewHolder.favorite_remove_lay.setVisibility(View.VISIBLE);
            // Stored under the user id and product id with the flag "true", so other code can read
            // the product as favourited.
            adapter.sq_db.addWishList(adapter.preferences.getUserId(), adapter.productList.get(position).getQesProductId().toString(), "true");
        } else {
            itemViewHolder.favorite_add_progress.setVisibility(View.INVISIBLE);
            ShowCustom.showMessage(adapter.context, message + "");
        }

    }

    @Override
    public void onFailure(Call<WishListResponse> call, Throwable throwable) {
        ShowCustom.showMessage(adapter.context, "Something went wrong. Please try again");
        // The layouts and local wishlist stay as they were, so the add control remains visible for
        // another try.
        itemViewHolder.favorite_add_progress.setVisibility(View.INVISIBLE);
    }
}
