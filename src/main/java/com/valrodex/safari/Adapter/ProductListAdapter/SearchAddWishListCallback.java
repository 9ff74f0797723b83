/*
 * Handles the server reply to an add-to-wishlist request sent from one row of the search product
 * list. If the reply succeeds with a true status, the row switches from its add layout to its
 * remove layout and the product is recorded in the adapter's local wishlist table. Otherwise the
 * server's message or a generic error is shown. Every outcome hides the row's add progress
 * indicator.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.view.View;

import com.valrodex.safari.ModelClass.WishListResponse;
import com.valrodex.safari.R;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SearchAddWishListCallback implements Callback<WishListResponse> {
    final SearchProductAdapter outer;
    final SearchProductAdapter.ItemViewHolder itemViewHolder;
    /**
     * Adapter position captured when the request was sent. It is used after the reply to look up
     * the product in productList.
     */
    final int position;

    SearchAddWishListCallback(SearchProductAdapter adapter, SearchProductAdapter.ItemViewHolder holder, int position) {
        this.outer = adapter;
        this.itemViewHolder = holder;
        this.position = position;
    }

    public void onResponse(Call<WishListResponse> call, Response<WishListResponse> response) {
        // On a non-2xx response the progress is hidden and a generic error message is shown.
        if (!response.isSuccessful()) {
            ShowCustom.showMessage(this.outer.context, this.outer.context.getString(R.string.something_went_wrong_please_try_again));
            this.itemViewHolder.favorite_add_progress.setVisibility(View.INVISIBLE);
            return;
        }
        this.outer.Wishlistresponse = response.body();
        Boolean status = this.outer.Wishlistresponse.getStatus();
        String message = this.outer.Wishlistresponse.getMessage();
        if (status) {
            this.itemViewHolder.favorite_add_progress.setVisibility(View.INVISIBLE);
            // Appending an empty string means a null message is shown as the text null instead of
            // passing null.
            ShowCustom.showMessage(this.outer.context, message + "");
            this.itemViewHolder.favorite_add_lay.setVisibility(View.GONE);
            this.itemViewHolder.favorite_remove_lay.setVisibility(View.VISIBLE);


            // The local entry is written only after the server confirms. Its id is read from
            // productList at the stored position, so the list must still hold that index when the
            // reply arrives.
            this.outer.sq_db.addWishList(this.outer.preferences.getUserId(), this.outer.productList.get(this.position).getQesProductId().toString(), "true");


        } else {
            this.itemViewHolder.favorite_add_progress.setVisibility(View.INVISIBLE);
            ShowCustom.showMessage(this.outer.context, message + "");
        }
    }

    public void onFailure(Call<WishListResponse> call, Throwable t) {
        // Network or conversion failures leave both layouts unchanged, so the user can tap add
        // again.
        ShowCustom.showMessage(this.outer.context, this.outer.context.getString(R.string.something_went_wrong_please_try_again));
        this.itemViewHolder.favorite_add_progress.setVisibility(View.INVISIBLE);
    }
}
