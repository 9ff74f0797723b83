/*
 * Handles the reply to an add-to-wishlist request for one product row. When the server reports
 * success, it switches the row from its add control to its remove control and records the product
 * in the local wishlist table. The body of a 2xx reply is stored on the adapter as
 * Wishlistresponse. Its message is shown whether the status is true or false, and every outcome
 * hides the add progress indicator.
 */
package com.valrodex.safari.Adapter;

import android.view.View;

import com.valrodex.safari.ModelClass.WishListResponse;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class WishlistAddCallback implements Callback<WishListResponse> {

    final TopBrandProductAdapter adapter;
    final TopBrandProductAdapter.ItemViewHolder itemViewHolder;
    /**
     * Captured when the request was made and read only after the reply, so productList must still
     * hold the same product at this index.
     */
    final int position;

    WishlistAddCallback(TopBrandProductAdapter adapter, TopBrandProductAdapter.ItemViewHolder itemViewHolder, int position) {
        this.adapter = adapter;
        this.itemViewHolder = itemViewHolder;
        this.position = position;
    }

    @Override
    public void onResponse(Call<WishListResponse> call, Response<WishListResponse> response) {
        // On a non-2xx response the adapter keeps its earlier Wishlistresponse, but nothing is
        // read from it; the request is reported as failed.
        if (!response.isSuccessful()) {
            itemViewHolder.favorite_add_progress.setVisibility(View.INVISIBLE);
            ShowCustom.showMessage(adapter.context, "Something went wrong. Please try again");
            return;
        }
        // Only a 2xx reply gets here; its body replaces the adapter's Wishlistresponse, which the
        // lines below read.
        adapter.Wishlistresponse = response.body();
        Boolean status = adapter.Wishlistresponse.getStatus();
        String message = adapter.Wishlistresponse.getMessage();
        if (status) {
            itemViewHolder.favorite_add_progress.setVisibility(View.INVISIBLE);
            ShowCustom.showMessage(adapter.context, "" + message);
            itemViewHolder.favorite_add_lay.setVisibility(View.GONE);
            itemViewHolder.favorite_remove_lay.setVisibility(View.VISIBLE);
            // The local row is keyed by the qesProductId of the product at the stored position and
            // flagged "true".
            adapter.sq_db.addWishList(adapter.preferences.getUserId(), adapter.productList.get(position).getQesProductId().toString(), "true");
        } else {
            itemViewHolder.favorite_add_progress.setVisibility(View.INVISIBLE);
            ShowCustom.showMessage(adapter.context, "" + message);
        }
    }

    @Override
    public void onFailure(Call<WishListResponse> call, Throwable t) {
        ShowCustom.showMessage(adapter.context, "Something went wrong. Please try again");
        itemViewHolder.favorite_add_progress.setVisibility(View.INVISIBLE);
    }
}
