/*
 * Applies the reply of a wishlist-removal request to one product row and to the local wishlist
 * store. The adapter, view holder and row position are captured when the request is sent and read
 * only when the reply arrives. The spinner favorite_remove_progress is hidden on every outcome.
 */
package com.valrodex.safari.Adapter;

import android.view.View;

import com.valrodex.safari.ModelClass.WishListResponse;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Handles the server reply when a product is removed from the wishlist.
class MyProductWishListRemoveCallback implements Callback<WishListResponse> {

    final MyProductAdapter adapter;

    final MyProductAdapter.ItemViewHolder itemViewHolder;

    final int position;

    MyProductWishListRemoveCallback(MyProductAdapter adapter, MyProductAdapter.ItemViewHolder itemViewHolder, int position) {
        this.adapter = adapter;
        this.itemViewHolder = itemViewHolder;
        this.position = position;
    }

    @Override
    public void onResponse(Call<WishListResponse> call, Response<WishListResponse> response) {

        // An error code or an empty body is handled like a network failure: the spinner is hidden,
        // a generic message is shown and the row is left unchanged.
        if (!response.isSuccessful() || response.body() == null) {
            itemViewHolder.favorite_remove_progress.setVisibility(View.INVISIBLE);
            ShowCustom.showMessage(adapter.context, "Something went wrong. Please try again");
            return;
        }
        adapter.Wishlistresponse = response.body();

        Boolean status = adapter.Wishlistresponse.getStatus();
        String msg = adapter.Wishlistresponse.getMessage();

        if (status) {

            itemViewHolder.favorite_remove_progress.setVisibility(View.INVISIBLE);

            ShowCustom.showMessage(adapter.context, "" + msg);
            // On success the row switches back to its add-to-wishlist layout, and the local entry
            // is removed by user id and by the product id at the captured position. On a false
            // status only the server message is shown.
            itemViewHolder.favorite_remove_lay.setVisibility(View.GONE);
            itemViewHolder.favorite_add_lay.setVisibility(View.VISIBLE);

            adapter.sq_db.removeFromWishList(adapter.preferences.getUserId(), adapter.productList.get(position).getQesProductId().toString());

        } else {

            itemViewHolder.favorite_remove_progress.setVisibility(View.INVISIBLE);
            ShowCustom.showMessage(adapter.context, "" + msg);
        }
    }

    @Override
    public void onFailure(Call<WishListResponse> call, Throwable t) {
        ShowCustom.showMessage(adapter.context,"Something went wrong. Please try again");
        itemViewHolder.favorite_remove_progress.setVisibility(View.INVISIBLE);
    }
}
