/*
 * Completes a wishlist removal request for one product. The product is captured from productList
 * when the callback is created. On a true status it is removed from the local wishlist database
 * and the adapter's list, the RecyclerView is notified, and the shared empty-list view appears
 * once nothing remains. Every outcome hides the row's delete progress and shows a message: the
 * server's message when a body arrives, otherwise the generic retry text.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.view.View;

import com.valrodex.safari.ModelClass.ProductsData;
import com.valrodex.safari.ModelClass.WishListResponse;
import com.valrodex.safari.R;
import com.valrodex.safari.StaticItems.ShowCustom;
import com.valrodex.safari.Ui.Fragment.ui.WishList.My_Wish_List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles removal of the wishlist item that stood at the given adapter position when the request
 * was sent.
 */
class WishListItemRemoveCallback implements Callback<WishListResponse> {
    final WishListProductAdapter adapter;
    final ProductsData product;
    final WishListProductAdapter.ViewHolder holder;

    WishListItemRemoveCallback(WishListProductAdapter wishListProductAdapter, int position, WishListProductAdapter.ViewHolder viewHolder) {
        this.adapter = wishListProductAdapter;
        // The position must be valid in productList when the callback is created, because the
        // product is fetched here and not when the reply arrives.
        this.product = wishListProductAdapter.productList.get(position);
        this.holder = viewHolder;
    }

    @Override
    public void onResponse(Call<WishListResponse> call, Response<WishListResponse> response) {
        if (!response.isSuccessful() || response.body() == null) {
            this.holder.favorite_delete_progress.setVisibility(View.INVISIBLE);
            ShowCustom.showMessage(this.adapter.context, this.adapter.context.getString(R.string.something_went_wrong_please_try_again));
            return;
        }
        this.adapter.Wishlistresponse = response.body();
        Boolean Status = this.adapter.Wishlistresponse.getStatus();
        String Message = this.adapter.Wishlistresponse.getMessage();
        if (Status) {
            // Looked up now: an earlier removal may have moved the product since the request.
            int position = this.adapter.productList.indexOf(this.product);
            this.adapter.sq_db.removeFromWishList(this.adapter.preferences.getUserId(), this.product.getQesProductId().toString());
            this.holder.favorite_delete_progress.setVisibility(View.INVISIBLE);
            ShowCustom.showMessage(this.adapter.context, "" + Message);
            // After the removal, notifyItemRemoved animates the row out. notifyItemRangeChanged
            // then rebinds from that index, passing the new list size as the item count.
            this.adapter.productList.remove(position);
            this.adapter.notifyItemRemoved(position);
            this.adapter.notifyItemRangeChanged(position, this.adapter.productList.size());
            if (this.adapter.productList.size() == 0) {
                // This is a static view on the wishlist screen, so the adapter reaches outside
                // itself to show the empty state.
                My_Wish_List.wish_list_no_product.setVisibility(View.VISIBLE);
            }
            // A full refresh follows the targeted notifications and rebinds every row.
            this.adapter.notifyDataSetChanged();
            return;
        }
        // A false status leaves both the list and the local database untouched.
        this.holder.favorite_delete_progress.setVisibility(View.INVISIBLE);
        ShowCustom.showMessage(this.adapter.context, "" + Message);
    }

    @Override
    public void onFailure(Call<WishListResponse> call, Throwable t) {
        // This mirrors the unsuccessful-response path above, only in the opposite order of message
        // and progress hiding.
        ShowCustom.showMessage(this.adapter.context, this.adapter.context.getString(R.string.something_went_wrong_please_try_again));
        this.holder.favorite_delete_progress.setVisibility(View.INVISIBLE);
    }
}
