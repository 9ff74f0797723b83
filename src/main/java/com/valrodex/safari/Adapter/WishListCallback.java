/*
 * Handles the reply to an add-to-wishlist request for the product at a given adapter position. On
 * a successful HTTP response it stores the body in the adapter and shows the server's message;
 * when the status is true it also swaps the row's add control for the remove control and records
 * the product in sq_db as wishlisted. The add progress indicator is hidden in both failure
 * branches and in both status branches.
 */
package com.valrodex.safari.Adapter;

import android.view.View;

import com.valrodex.safari.ModelClass.WishListResponse;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class WishListCallback  implements Callback<WishListResponse> {

    private final MyProductAdapter productAdapter;
    private final MyProductAdapter.ItemViewHolder itemViewHolder;
    /**
     * Adapter position captured when the request was made; it picks the product from productList
     * whose id is saved locally.
     */
    private final int position;

    WishListCallback(MyProductAdapter myProductAdapter, MyProductAdapter.ItemViewHolder itemViewHolder, int position) {
        this.productAdapter = myProductAdapter;
        this.itemViewHolder = itemViewHolder;
        this.position = position;
    }

    @Override
    public void onResponse(Call<WishListResponse> call, Response<WishListResponse> response) {

        // On a non-successful response Wishlistresponse is not replaced, and the progress is reset
        // without reading status or message.
        if (response.isSuccessful()) {

            productAdapter.Wishlistresponse = response.body();

        } else {
            ShowCustom.showMessage(productAdapter.context, "Something went wrong. Please try again");
            itemViewHolder.favorite_add_progress.setVisibility(View.INVISIBLE);
            return;
        }

        // Status and message come from the adapter field that was set just above on success.
        Boolean status = productAdapter.Wishlistresponse.getStatus();
        String message = productAdapter.Wishlistresponse.getMessage();
        if (status) {
            itemViewHolder.favorite_add_progress.setVisibility(View.INVISIBLE);
            // The server's message is shown as returned, whether the status is true or false.
            ShowCustom.showMessage(productAdapter.context, "" + message);
            itemViewHolder.favorite_add_lay.setVisibility(View.GONE);
            itemViewHolder.favorite_remove_lay.setVisibility(View.VISIBLE);
            // The wishlist flag is stored as the string "true", keyed by user id and product id.
            productAdapter.sq_db.addWishList(productAdapter.preferences.getUserId(), productAdapter.productList.get(position).getQesProductId().toString(), "true");
        } else {
            itemViewHolder.favorite_add_progress.setVisibility(View.INVISIBLE);
            ShowCustom.showMessage(productAdapter.context, "" + message);
        }
    }

    @Override
    public void onFailure(Call<WishListResponse> call, Throwable t) {
        ShowCustom.showMessage(productAdapter.context, "Something went wrong. Please try again");
        itemViewHolder.favorite_add_progress.setVisibility(View.INVISIBLE);
    }
}
