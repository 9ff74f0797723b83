/*
 * Handles the reply to a wishlist-remove request for one product row, mirroring the add callback.
 * On a true status it hides the remove progress, shows the server message, swaps the remove layout
 * back to the add layout and deletes the product for the current user from the adapter's sq_db
 * store. On a false status it only hides the progress and shows the message. Non-2xx replies and
 * transport failures both show the generic error and hide the remove progress.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.view.View;

import com.valrodex.safari.ModelClass.WishListResponse;
import com.valrodex.safari.R;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for removing a product from the wishlist. position indexes productList to find the
 * product id that is removed locally.
 */
class TopBrandRemoveWishListCallback implements Callback<WishListResponse> {
    final TopBrandProductAdapter.ItemViewHolder itemViewHolder;
    final TopBrandProductAdapter adapter;
    final int position;

    TopBrandRemoveWishListCallback(TopBrandProductAdapter adapter, TopBrandProductAdapter.ItemViewHolder itemViewHolder, int i) {
        this.adapter = adapter;
        this.itemViewHolder = itemViewHolder;
        this.position = i;
    }

    public void onResponse(Call<WishListResponse> call, Response<WishListResponse> response) {
        // Only the HTTP result is tested here. Instead of calling onFailure, this path repeats its
        // two steps inline.
        if (!response.isSuccessful()) {
            ShowCustom.showMessage(this.adapter.context, this.adapter.context.getString(R.string.something_went_wrong_please_try_again));
            this.itemViewHolder.favorite_remove_progress.setVisibility(View.INVISIBLE);
            return;
        }
        // The parsed reply replaces whatever the last add or remove callback stored in the
        // adapter's shared Wishlistresponse field.
        this.adapter.Wishlistresponse = response.body();
        Boolean status = this.adapter.Wishlistresponse.getStatus();
        String wishlist_message = this.adapter.Wishlistresponse.getMessage();
        if (status.booleanValue()) {
            this.itemViewHolder.favorite_remove_progress.setVisibility(View.INVISIBLE);
            ShowCustom.showMessage(this.adapter.context, "" + wishlist_message);
            this.itemViewHolder.favorite_remove_lay.setVisibility(View.GONE);
            this.itemViewHolder.favorite_add_lay.setVisibility(View.VISIBLE);
            // The product id is read from productList at the position captured when the request
            // was made, and it is removed for the current user.
            this.adapter.sq_db.removeFromWishList(this.adapter.preferences.getUserId(), this.adapter.productList.get(this.position).getQesProductId().toString());
            return;
        }
        this.itemViewHolder.favorite_remove_progress.setVisibility(View.INVISIBLE);
        ShowCustom.showMessage(this.adapter.context, "" + wishlist_message);
    }

    public void onFailure(Call<WishListResponse> call, Throwable t) {
        ShowCustom.showMessage(this.adapter.context, this.adapter.context.getString(R.string.something_went_wrong_please_try_again));
        this.itemViewHolder.favorite_remove_progress.setVisibility(View.INVISIBLE);
    }
}
