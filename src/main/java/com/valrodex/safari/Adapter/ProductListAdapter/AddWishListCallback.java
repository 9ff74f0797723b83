/*
 * Handles the server reply to adding one product to the wish list, updating that row's widgets and
 * state held on the adapter. The callback keeps the adapter, the row's view holder and the row
 * position captured when the request was sent. On a true status it swaps the add control for the
 * remove control and records the product under the current user in the adapter's local store. On a
 * false status or any error it only shows a message, and every one of these paths hides the add
 * progress indicator.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.view.View;

import com.valrodex.safari.ModelClass.WishListResponse;
import com.valrodex.safari.R;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class AddWishListCallback implements Callback<WishListResponse> {
    final HomeProductAdapter homeAdapter;
    final HomeProductAdapter.ViewHolder itemViewHolder;
    final int position;

    /**
     * position is read only on a true status, to fetch the product id from homeAdapter.productList
     * as that list stands when the reply arrives.
     */
    AddWishListCallback(HomeProductAdapter homeAdapter, HomeProductAdapter.ViewHolder itemViewHolder, int position) {
        this.homeAdapter = homeAdapter;
        this.itemViewHolder = itemViewHolder;
        this.position = position;
    }

    @Override
    public void onResponse(Call<WishListResponse> call, Response<WishListResponse> response) {
        // On an unsuccessful HTTP response the adapter keeps its previous wishListResponse and the
        // row shows the generic error instead.
        if (response.isSuccessful()) {
            homeAdapter.wishListResponse = response.body();
        } else {
            itemViewHolder.favorite_add_progress.setVisibility(View.INVISIBLE);
            ShowCustom.showMessage(homeAdapter.context, homeAdapter.context.getString(R.string.something_went_wrong_please_try_again));
            return;
        }
        // Status and message are read from the adapter field assigned above, so that field keeps
        // the latest wish-list reply after this callback returns.
        Boolean status = homeAdapter.wishListResponse.getStatus();
        String message = homeAdapter.wishListResponse.getMessage();

        if (status) {

            itemViewHolder.favorite_add_progress.setVisibility(View.INVISIBLE);
            ShowCustom.showMessage(homeAdapter.context, "" + message);
            itemViewHolder.favorite_add_lay.setVisibility(View.GONE);
            itemViewHolder.favorite_remove_lay.setVisibility(View.VISIBLE);
            // The local record is keyed by the user id and the product id as text, with the flag
            // "true".
            homeAdapter.sq_db.addWishList(homeAdapter.preferences.getUserId(),homeAdapter.productList.get(position).getQesProductId().toString(),"true");


        } else {
            itemViewHolder.favorite_add_progress.setVisibility(View.INVISIBLE);
            ShowCustom.showMessage(homeAdapter.context, "" + message);
        }
    }

    @Override
    public void onFailure(Call<WishListResponse> call, Throwable t) {
        ShowCustom.showMessage(homeAdapter.context, homeAdapter.context.getString(R.string.something_went_wrong_please_try_again));
        itemViewHolder.favorite_add_progress.setVisibility(View.INVISIBLE);
    }
}
