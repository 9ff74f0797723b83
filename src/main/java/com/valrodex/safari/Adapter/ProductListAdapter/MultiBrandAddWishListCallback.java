/*
 * Handles the server reply to adding one product to the wish list from a row of the multi-brand
 * product list. It reads and writes state held on the adapter: its context, preferences, local
 * database, product list and the last wish-list reply. It also uses the row's views captured when
 * the request was made. On a true status it swaps the row from the add control to the remove
 * control and records the product in the local wish list. Every outcome hides the add spinner and
 * shows a message.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.view.View;

import com.valrodex.safari.ModelClass.WishListResponse;
import com.valrodex.safari.R;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class MultiBrandAddWishListCallback implements Callback<WishListResponse> {
    final MultiBrandProductAdapter adapter;
    final MultiBrandProductAdapter.ItemViewHolder itemViewHolder;
    /**
     * Adapter index of the product. It is read only when the reply arrives, to look up the product
     * id for the local database.
     */
    final int position;

    MultiBrandAddWishListCallback(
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

        // The body is stored only for a successful HTTP code; otherwise the reply is handled
        // like a failed call.
        if (response.isSuccessful()) {
            adapter.wishListResponse = response.body();
        } else {
            ShowCustom.showMessage(adapter.context, adapter.context.getString(R.string.something_went_wrong_please_try_again));
            itemViewHolder.favorite_add_progress.setVisibility(View.INVISIBLE);
            return;
        }

        Boolean status = adapter.wishListResponse.getStatus();
        String message = adapter.wishListResponse.getMessage();

        if (status) {
            itemViewHolder.favorite_add_progress.setVisibility(View.INVISIBLE);
            // The empty-string prefix turns a null message into the text "null" instead of
            // throwing.
            ShowCustom.showMessage(adapter.context, "" + message);
            itemViewHolder.favorite_add_lay.setVisibility(View.GONE);
            itemViewHolder.favorite_remove_lay.setVisibility(View.VISIBLE);
            adapter.sq_db.addWishList(adapter.preferences.getUserId(), adapter.productList.get(position).getQesProductId().toString(), "true");
        } else {
            itemViewHolder.favorite_add_progress.setVisibility(View.INVISIBLE);
            ShowCustom.showMessage(adapter.context, "" + message);
        }
    }

    @Override
    public void onFailure(Call<WishListResponse> call, Throwable t) {
        ShowCustom.showMessage(adapter.context, adapter.context.getString(R.string.something_went_wrong_please_try_again));
        itemViewHolder.favorite_add_progress.setVisibility(View.INVISIBLE);
    }
}
