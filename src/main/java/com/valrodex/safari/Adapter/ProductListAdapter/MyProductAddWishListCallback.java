/*
 * Handles the server's reply to an add-to-wishlist request for one product row. A successful HTTP
 * reply is stored in the adapter's shared Wishlistresponse field, and its status decides whether
 * the row flips to its remove control and the product is recorded in the local wishlist table. A
 * non-2xx reply or a network failure hides the add spinner and shows a generic error.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.view.View;

import com.valrodex.safari.ModelClass.WishListResponse;
import com.valrodex.safari.R;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class MyProductAddWishListCallback implements Callback<WishListResponse> {
    final MyProductAdapter adapter;
    final MyProductAdapter.ItemViewHolder itemViewHolder;
    /**
     * Index into adapter.productList taken when the request was sent. The product id saved on
     * success is read at this index when the reply arrives, so the list must still hold that
     * product there.
     */
    final int position;

    MyProductAddWishListCallback(MyProductAdapter myProductAdapter, MyProductAdapter.ItemViewHolder itemViewHolder, int i) {
        this.adapter = myProductAdapter;
        this.itemViewHolder = itemViewHolder;
        this.position = i;
    }

    @Override
    public void onResponse(Call<WishListResponse> call, Response<WishListResponse> response) {
        // A non-2xx reply returns early, leaving Wishlistresponse as it was and the row in its add
        // state.
        if (response.isSuccessful()) {
            this.adapter.Wishlistresponse = response.body();
        } else {
            this.itemViewHolder.favorite_add_progress.setVisibility(View.INVISIBLE);
            ShowCustom.showMessage(this.adapter.context, this.adapter.context.getString(R.string.something_went_wrong_please_try_again));
            return;
        }
        Boolean status = this.adapter.Wishlistresponse.getStatus();
        String message = this.adapter.Wishlistresponse.getMessage();
        // On success the row swaps to the remove state and the product id is recorded locally with
        // "true". On a false status, only the server message is shown.
        if (status) {
            // Visibility 4 hides the spinner but keeps its layout space.
            this.itemViewHolder.favorite_add_progress.setVisibility(View.INVISIBLE);
            // Concatenating with "" shows the text "null" when the server sent no message.
            ShowCustom.showMessage(this.adapter.context, message + "");
            this.itemViewHolder.favorite_add_lay.setVisibility(View.GONE);
            this.itemViewHolder.favorite_remove_lay.setVisibility(View.VISIBLE);
            this.adapter.sq_db.addWishList(this.adapter.preferences.getUserId(), this.adapter.productList.get(this.position).getQesProductId().toString(), "true");
            return;
        }
        this.itemViewHolder.favorite_add_progress.setVisibility(View.INVISIBLE);
        ShowCustom.showMessage(this.adapter.context, message + "");
    }

    @Override
    public void onFailure(Call<WishListResponse> call, Throwable th) {
        // As with a non-2xx reply, the row keeps its add state and nothing is written locally.
        ShowCustom.showMessage(this.adapter.context, this.adapter.context.getString(R.string.something_went_wrong_please_try_again));
        this.itemViewHolder.favorite_add_progress.setVisibility(View.INVISIBLE);
    }
}
