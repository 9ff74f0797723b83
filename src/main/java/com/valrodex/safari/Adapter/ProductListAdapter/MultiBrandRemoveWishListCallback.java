/*
 * Handles the server reply to removing a product from the wish list for one row of the multi-brand
 * product list. It stores the reply on the adapter. On a true status it swaps the row back from
 * the remove control to the add control and deletes the product from the local wish list. A false
 * status, an unsuccessful HTTP code or a network failure only hides the remove spinner and shows a
 * message, leaving the row and local database unchanged.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.view.View;

import com.valrodex.safari.ModelClass.WishListResponse;
import com.valrodex.safari.R;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class MultiBrandRemoveWishListCallback implements Callback<WishListResponse> {
    final MultiBrandProductAdapter adapter;
    final MultiBrandProductAdapter.ItemViewHolder itemViewHolder;
    /**
     * Row index captured when the request was made. The product id for the local delete is looked
     * up by it only after the reply arrives.
     */
    final int position;

    MultiBrandRemoveWishListCallback(
            MultiBrandProductAdapter adapter,
            MultiBrandProductAdapter.ItemViewHolder itemViewHolder,
            int position
    ) {
        this.adapter = adapter;
        this.itemViewHolder = itemViewHolder;
        this.position = position;
    }

    @Override
    public void onResponse(Call<WishListResponse> call, Response<WishListResponse> response) {

        // The body is stored only for a successful HTTP code; otherwise the spinner is hidden
        // and a generic error is shown.
        if (response.isSuccessful()) {
            adapter.wishListResponse = response.body();
        } else {
            itemViewHolder.favorite_remove_progress.setVisibility(View.INVISIBLE);
            ShowCustom.showMessage(adapter.context, adapter.context.getString(R.string.something_went_wrong_please_try_again));
            return;
        }
        Boolean status = adapter.wishListResponse.getStatus();
        String message = adapter.wishListResponse.getMessage();

        if (status) {
            itemViewHolder.favorite_remove_progress.setVisibility(View.INVISIBLE);
            ShowCustom.showMessage(adapter.context, "" + message);
            itemViewHolder.favorite_remove_lay.setVisibility(View.GONE);
            itemViewHolder.favorite_add_lay.setVisibility(View.VISIBLE);
            // The local delete runs only on a true status, after the add and remove controls have
            // been switched.
            adapter.sq_db.removeFromWishList(adapter.preferences.getUserId(), adapter.productList.get(position).getQesProductId().toString());
        } else {
            itemViewHolder.favorite_remove_progress.setVisibility(View.INVISIBLE);
            ShowCustom.showMessage(adapter.context, "" + message);
        }
    }

    @Override
    public void onFailure(Call<WishListResponse> call, Throwable t) {
        ShowCustom.showMessage(adapter.context, adapter.context.getString(R.string.something_went_wrong_please_try_again));
        itemViewHolder.favorite_remove_progress.setVisibility(View.INVISIBLE);
    }
}
