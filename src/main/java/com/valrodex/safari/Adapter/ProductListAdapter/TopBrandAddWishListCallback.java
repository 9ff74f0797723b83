package com.valrodex.safari.Adapter.ProductListAdapter;

import android.view.View;

import com.valrodex.safari.ModelClass.WishListResponse;
import com.valrodex.safari.R;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for adding a product to the wishlist. val$position indexes productList to find the
 * product id that is saved locally.
 */
class TopBrandProductAdapter$11 implements Callback<WishListResponse> {
    final TopBrandProductAdapter.ItemViewHolder val$itemViewHolder;
    final TopBrandProductAdapter this$0;
    final int val$position;

    TopBrandProductAdapter$11(TopBrandProductAdapter adapter, TopBrandProductAdapter.ItemViewHolder itemViewHolder, int i) {
        this.this$0 = adapter;
        this.val$itemViewHolder = itemViewHolder;
        this.val$position = i;
    }

    public void onResponse(Call<WishListResponse> call, Response<WishListResponse> response) {
        if (!response.isSuccessful() || response.body() == null) {
            onFailure(call, null);
            return;
        }
        this.this$0.Wishlistresponse = response.body();
        Boolean status = this.this$0.Wishlistresponse.getStatus();
        String wishlist_message = this.this$0.Wishlistresponse.getMessage();
        // A true status swaps the add control for the remove control and records the product
        // locally with the flag "true". Otherwise only the server message is shown.
        if (status.booleanValue()) {
            this.val$itemViewHolder.favorite_add_progress.setVisibility(View.INVISIBLE);
            ShowCustom.showMessage(this.this$0.context, "" + wishlist_message);
            this.val$itemViewHolder.favorite_add_lay.setVisibility(View.GONE);
            this.val$itemViewHolder.favorite_remove_lay.setVisibility(View.VISIBLE);
            this.this$0.sq_db.addWishList(this.this$0.preferences.getUserId(), this.this$0.productList.get(this.val$position).getQesProductId().toString(), "true");
            return;
        }
        this.val$itemViewHolder.favorite_add_progress.setVisibility(View.INVISIBLE);
        ShowCustom.showMessage(this.this$0.context, "" + wishlist_message);
    }

    /**
     * On failure the add control stays visible and only the progress is hidden.
     */
    public void onFailure(Call<WishListResponse> call, Throwable t) {
        ShowCustom.showMessage(this.this$0.context, this.this$0.context.getString(R.string.something_went_wrong_please_try_again));
        this.val$itemViewHolder.favorite_add_progress.setVisibility(View.INVISIBLE);
    }
}
