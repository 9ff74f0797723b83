/*
 * Handles the server reply to removing one product from the wish list, using the adapter, the
 * row's view holder and the row position captured when the request was sent. On a true status it
 * hides the remove control, shows the add control again and deletes the product's record for the
 * current user from the adapter's local store. A false status, an error HTTP status and a failed
 * call only show a message. Each of these paths hides the remove progress indicator.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.valrodex.safari.ModelClass.WishListResponse;
import com.valrodex.safari.R;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class RemoveWishListCallback implements Callback<WishListResponse> {
    final HomeProductAdapter homeAdapter;
    final HomeProductAdapter.ViewHolder itemViewHolder;
    final int position;

    RemoveWishListCallback(HomeProductAdapter homeAdapter, HomeProductAdapter.ViewHolder itemViewHolder, int position) {
        this.homeAdapter = homeAdapter;
        this.itemViewHolder = itemViewHolder;
        this.position = position;
    }

    @Override
    public void onResponse(Call<WishListResponse> call, @NonNull Response<WishListResponse> response) {
        // An unsuccessful HTTP response is reported like a failed call.
        if (!response.isSuccessful()) {
            itemViewHolder.favorite_remove_progress.setVisibility(View.INVISIBLE);
            ShowCustom.showMessage(homeAdapter.context, homeAdapter.context.getString(R.string.something_went_wrong_please_try_again));
            return;
        }
        // The reply is kept in the adapter field before status and message are read from it, so
        // the field holds the latest wish-list reply.
        homeAdapter.wishListResponse = response.body();
        Boolean status = homeAdapter.wishListResponse.getStatus();
        String message = homeAdapter.wishListResponse.getMessage();

        if (status) {

            itemViewHolder.favorite_remove_progress.setVisibility(View.INVISIBLE);
            ShowCustom.showMessage(homeAdapter.context, "" + message);
            itemViewHolder.favorite_remove_lay.setVisibility(View.GONE);
            itemViewHolder.favorite_add_lay.setVisibility(View.VISIBLE);
            // The record is removed by user id and the product id as text, looked up through
            // position in homeAdapter.productList when the reply arrives.
            homeAdapter. sq_db.removeFromWishList(homeAdapter.preferences.getUserId(),homeAdapter.productList.get(position).getQesProductId().toString());


        } else {
            itemViewHolder.favorite_remove_progress.setVisibility(View.INVISIBLE);
            ShowCustom.showMessage(homeAdapter.context, "" + message);
        }
    }

    /**
     * A network or conversion failure leaves both controls and the local store as they were.
     */
    @Override
    public void onFailure(Call<WishListResponse> call, Throwable t) {
        ShowCustom.showMessage(homeAdapter.context, homeAdapter.context.getString(R.string.something_went_wrong_please_try_again));
        itemViewHolder.favorite_remove_progress.setVisibility(View.INVISIBLE);
    }
}
