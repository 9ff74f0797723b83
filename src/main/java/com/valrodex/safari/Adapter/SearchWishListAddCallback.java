/*
 * Applies the reply to an add-to-wishlist request made from a search result row. On an HTTP
 * success the body goes into the adapter's shared Wishlistresponse field and the server's message
 * is shown. When its status is true, the row swaps its add control for the remove control and the
 * product is recorded in the local wishlist table under the current user. On any other outcome the
 * add spinner is hidden and a message shown, and the local wishlist is left unchanged.
 */
package com.valrodex.safari.Adapter;

import android.view.View;

import com.valrodex.safari.ModelClass.WishListResponse;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SearchWishListAddCallback implements Callback<WishListResponse>
{
    final SearchProductAdapter searchProductAdapter;
    final SearchProductAdapter.ItemViewHolder itemViewHolder;
     /**
      * Index into the adapter's productList, read only when the reply arrives, so it has to still
      * refer to the same product at that time.
      */
     final int position;
    SearchWishListAddCallback(SearchProductAdapter searchProductAdapter,SearchProductAdapter.ItemViewHolder itemViewHolder,int position) {
        this.searchProductAdapter = searchProductAdapter;
        this.itemViewHolder = itemViewHolder;
        this.position = position;
    }


    @Override
    public void onResponse(Call<WishListResponse> call, Response<WishListResponse> response) {
        if (response.isSuccessful()){
            searchProductAdapter.Wishlistresponse = response.body();
        } else {
            itemViewHolder.favorite_add_progress.setVisibility(View.INVISIBLE);
            ShowCustom.showMessage(searchProductAdapter.context,"Something went wrong. Please try again");
            return;
        }
        // The body is assigned only on a successful HTTP response. Otherwise the request is
        // reported as failed and nothing is stored.
        Boolean status = searchProductAdapter.Wishlistresponse.getStatus();
        String message = searchProductAdapter.Wishlistresponse.getMessage();
        // A false status leaves the add control visible so the user can try again, and the
        // server's message explains why.
        if (status){
            itemViewHolder.favorite_add_progress.setVisibility(View.INVISIBLE);
            ShowCustom.showMessage(searchProductAdapter.context,""+message);
            itemViewHolder.favorite_add_lay.setVisibility(View.GONE);
            itemViewHolder.favorite_remove_lay.setVisibility(View.VISIBLE);
            // The product's id is stored for the current user with the flag "true", and only after
            // the server has confirmed.
            searchProductAdapter.sq_db.addWishList(searchProductAdapter.preferences.getUserId(), searchProductAdapter.productList.get(position).getQesProductId().toString(),"true");

        }else {
            itemViewHolder.favorite_add_progress.setVisibility(View.INVISIBLE);
            ShowCustom.showMessage(searchProductAdapter.context,""+message);

        }
    }

    @Override
    public void onFailure(Call<WishListResponse> call, Throwable t) {
        ShowCustom.showMessage(searchProductAdapter.context,"Something went wrong. Please try again");
        itemViewHolder.favorite_add_progress.setVisibility(View.INVISIBLE);
    }
}
