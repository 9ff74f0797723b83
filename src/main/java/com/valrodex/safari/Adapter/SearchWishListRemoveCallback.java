/*
 * Applies the reply to a remove-from-wishlist request made from a search result row, mirroring the
 * add callback. On an HTTP success the body goes into the adapter's shared Wishlistresponse field
 * and the server's message is shown. When its status is true, the row swaps its remove control
 * back to the add control and the product is deleted from the local wishlist table for the current
 * user. Every other outcome only hides the remove spinner and shows a message.
 */
package com.valrodex.safari.Adapter;

import android.view.View;

import com.valrodex.safari.ModelClass.WishListResponse;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SearchWishListRemoveCallback implements Callback<WishListResponse>
{
    final SearchProductAdapter searchProductAdapter;
    final SearchProductAdapter.ItemViewHolder itemViewHolder;
     /**
      * Index into the adapter's productList, read only when the reply arrives, so it has to still
      * refer to the same product at that time.
      */
     final int position;
    SearchWishListRemoveCallback(SearchProductAdapter searchProductAdapter,SearchProductAdapter.ItemViewHolder itemViewHolder,int position) {
        this.searchProductAdapter = searchProductAdapter;
        this.itemViewHolder = itemViewHolder;
        this.position = position;
    }

    @Override
    public void onResponse(Call<WishListResponse> call, Response<WishListResponse> response) {
        if (response.isSuccessful())
        {
            searchProductAdapter.Wishlistresponse = response.body();
        } else {
            itemViewHolder.favorite_remove_progress.setVisibility(View.INVISIBLE);
            ShowCustom.showMessage(searchProductAdapter.context,"Something went wrong. Please try again");
            return;
        }

        // The body is assigned only on a successful HTTP response. Otherwise the request is
        // reported as failed and nothing is removed.
        Boolean status = searchProductAdapter.Wishlistresponse.getStatus();
        String message = searchProductAdapter.Wishlistresponse.getMessage();
        // A false status keeps the remove control visible, so the product still shows as
        // wished-for, matching the unchanged local table.
        if (status){
            itemViewHolder.favorite_remove_progress.setVisibility(View.INVISIBLE);
            ShowCustom.showMessage(searchProductAdapter.context,""+message);
            itemViewHolder.favorite_remove_lay.setVisibility(View.GONE);
            itemViewHolder.favorite_add_lay.setVisibility(View.VISIBLE);
            // The local row is deleted only after the server confirms, so the table and the server
            // agree on success.
            searchProductAdapter.sq_db.removeFromWishList(searchProductAdapter.preferences.getUserId(), searchProductAdapter.productList.get(position).getQesProductId().toString());

        }else {
            itemViewHolder.favorite_remove_progress.setVisibility(View.INVISIBLE);
            ShowCustom.showMessage(searchProductAdapter.context,""+message);
        }
    }

    @Override
    public void onFailure(Call<WishListResponse> call, Throwable t) {
        ShowCustom.showMessage(searchProductAdapter.context,"Something went wrong. Please try again");
        itemViewHolder.favorite_remove_progress.setVisibility(View.INVISIBLE);

    }
}
