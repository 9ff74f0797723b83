/*
 * Handles the reply to a remove-from-wish-list request for one product row. A true status shows
 * the server message, swaps the row back to its add control and deletes the product from sq_db's
 * wish list. A false status only shows the message. All paths hide the remove spinner, and on
 * failure the layout stays as it was.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.view.View;

import com.valrodex.safari.ModelClass.WishListResponse;
import com.valrodex.safari.R;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class WishListRemoveCallback implements Callback<WishListResponse> {
    final DealsProductAdapter owner;
    final DealsProductAdapter.ViewHolder itemViewHolder;
    /**
     * The row position when the request started; the reply reads owner.productList at this index
     * to get the product id to delete.
     */
    final int position;

    WishListRemoveCallback(DealsProductAdapter adapter, DealsProductAdapter.ViewHolder holder, int i) { owner = adapter; itemViewHolder = holder; position = i; }
    @Override
    public void onResponse(Call<WishListResponse> call, Response<WishListResponse> response) {
        // A non-2xx or empty reply is reported with the retry message and does not touch the
        // layouts or the wish list.
        if (!response.isSuccessful() || response.body() == null) {
            itemViewHolder.favorite_remove_progress.setVisibility(View.INVISIBLE);
            ShowCustom.showMessage(owner.context, owner.context.getString(R.string.something_went_wrong_please_try_again));
            return;
        }

        owner.wishlistResponse = response.body();

        Boolean status = owner.wishlistResponse.getStatus();
        String message = owner.wishlistResponse.getMessage();
        if (status.equals(true)) {
            itemViewHolder.favorite_remove_progress.setVisibility(View.INVISIBLE);
            ShowCustom.showMessage(owner.context, "" + message);
            itemViewHolder.favorite_remove_lay.setVisibility(View.GONE);
            itemViewHolder.favorite_add_lay.setVisibility(View.VISIBLE);
            // Removal is keyed only on user id and product id, unlike the add, which also stores a
            // "true" value.
            owner.sq_db.removeFromWishList(owner.preferences.getUserId(), owner.productList.get(position).getQesProductId().toString());
        } else {
            itemViewHolder.favorite_remove_progress.setVisibility(View.INVISIBLE);
            ShowCustom.showMessage(owner.context, "" + message);
        }
    }

    @Override
    public void onFailure(Call<WishListResponse> call, Throwable t) {
        ShowCustom.showMessage(owner.context, owner.context.getString(R.string.something_went_wrong_please_try_again));
        itemViewHolder.favorite_remove_progress.setVisibility(View.INVISIBLE);
    }
}
