package com.valrodex.safari.Adapter.ProductListAdapter;

import com.valrodex.safari.ModelClass.WishListResponse;
import com.valrodex.safari.R;
import com.valrodex.safari.StaticItems.ShowCustom;
import com.valrodex.safari.Ui.Fragment.ui.WishList.My_Wish_List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles removal of the wishlist item at the adapter position captured when the request was sent.
 */
class WishListRemoveCallback2 implements Callback<WishListResponse> {
    final WishListProductAdapter adapter;
    final int position;
    final WishListProductAdapter.ViewHolder holder;

    WishListRemoveCallback2(WishListProductAdapter wishListProductAdapter, int position, WishListProductAdapter.ViewHolder viewHolder) {
        this.adapter = wishListProductAdapter;
        this.position = position;
        this.holder = viewHolder;
    }

    @Override
    public void onResponse(Call<WishListResponse> call, Response<WishListResponse> response) {
        if (!response.isSuccessful() || response.body() == null) {
            this.holder.favorite_delete_progress.setVisibility(4);
            ShowCustom.showMessage(this.adapter.context, this.adapter.context.getString(R.string.something_went_wrong_please_try_again));
            return;
        }
        this.adapter.Wishlistresponse = response.body();
        Boolean Status = this.adapter.Wishlistresponse.getStatus();
        String Message = this.adapter.Wishlistresponse.getMessage();
        if (Status) {
            // The local wishlist row is removed first, because its id is read from productList at
            // this position before the entry is removed.
            this.adapter.sq_db.removeFromWishList(this.adapter.preferences.getUserId(), this.adapter.productList.get(this.position).getQesProductId().toString());
            this.holder.favorite_delete_progress.setVisibility(4);
            ShowCustom.showMessage(this.adapter.context, "" + Message);
            this.adapter.productList.remove(this.position);
            this.adapter.notifyItemRemoved(this.position);
            // Rebinds rows from this position onward so the positions they captured shift down by
            // one.
            this.adapter.notifyItemRangeChanged(this.position, this.adapter.productList.size());
            // When the last item goes, the empty-wishlist view held statically by My_Wish_List is
            // shown.
            if (this.adapter.productList.size() == 0) {
                My_Wish_List.wish_list_no_product.setVisibility(0);
            }
            this.adapter.notifyDataSetChanged();
            return;
        }
        this.holder.favorite_delete_progress.setVisibility(4);
        ShowCustom.showMessage(this.adapter.context, "" + Message);
    }

    @Override
    public void onFailure(Call<WishListResponse> call, Throwable t) {
        ShowCustom.showMessage(this.adapter.context, this.adapter.context.getString(R.string.something_went_wrong_please_try_again));
        this.holder.favorite_delete_progress.setVisibility(4);
    }
}
