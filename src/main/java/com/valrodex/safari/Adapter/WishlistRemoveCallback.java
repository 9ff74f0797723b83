/*
 * Handles the reply to a remove-from-wishlist request for one product row, the mirror of the add
 * callback. When the server reports success, it switches the row back from its remove control to
 * its add control and deletes the product's local wishlist row. The body of a 2xx reply is stored
 * on the adapter as Wishlistresponse. Its message is shown for either status, and every outcome
 * hides the remove progress indicator.
 */
package com.valrodex.safari.Adapter;

import android.view.View;

import com.valrodex.safari.ModelClass.WishListResponse;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class WishlistRemoveCallback implements Callback<WishListResponse> {

    final TopBrandProductAdapter adapter;
    final TopBrandProductAdapter.ItemViewHolder itemViewHolder;
    /**
     * Index into adapter.productList, taken when the request was made and used after the reply to
     * find the product to delete locally.
     */
    final int position;

    WishlistRemoveCallback(TopBrandProductAdapter adapter, TopBrandProductAdapter.ItemViewHolder itemViewHolder, int position) {
        this.adapter = adapter;
        this.itemViewHolder = itemViewHolder;
        this.position = position;
    }

    @Override
    public void onResponse(Call<WishListResponse> call, Response<WishListResponse> response) {
        // On a non-2xx response the adapter keeps its earlier Wishlistresponse, and only the
        // progress view changes.
        if (response.isSuccessful()) {
            adapter.Wishlistresponse = response.body();
        } else {
            itemViewHolder.favorite_remove_progress.setVisibility(View.INVISIBLE);
            ShowCustom.showMessage(adapter.context, "Something went wrong. Please try again");
            return;
        }
        Boolean status = adapter.Wishlistresponse.getStatus();
        String message = adapter.Wishlistresponse.getMessage();
        // A false status leaves both controls and the local wishlist table as they were; only the
        // server's message is shown.
        if (status) {
            itemViewHolder.favorite_remove_progress.setVisibility(View.INVISIBLE);
            ShowCustom.showMessage(adapter.context, "" + message);
            itemViewHolder.favorite_remove_lay.setVisibility(View.GONE);
            itemViewHolder.favorite_add_lay.setVisibility(View.VISIBLE);
            // Deletes by the qesProductId of the product at the stored position, so the list must
            // not have shifted since the request.
            adapter.sq_db.removeFromWishList(adapter.preferences.getUserId(), adapter.productList.get(position).getQesProductId().toString());
        } else {
            itemViewHolder.favorite_remove_progress.setVisibility(View.INVISIBLE);
            ShowCustom.showMessage(adapter.context, "" + message);
        }
    }

    @Override
    public void onFailure(Call<WishListResponse> call, Throwable t) {
        ShowCustom.showMessage(adapter.context, "Something went wrong. Please try again");
        itemViewHolder.favorite_remove_progress.setVisibility(View.INVISIBLE);
    }
}
