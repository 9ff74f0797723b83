/*
 * Handles the server's reply to a request that removes one product from the wish list. On a
 * successful reply with a true status, it deletes the product from the local store, removes the
 * row from the adapter and notifies the RecyclerView. When the last row goes, the screen switches
 * to its empty state. On any other outcome, it hides the row's progress indicator and shows a
 * message. The reply is kept in the adapter's Wishlistresponse field, so the status is read from
 * there.
 */
package com.valrodex.safari.Adapter;

import android.view.View;

import com.valrodex.safari.ModelClass.ProductsData;
import com.valrodex.safari.ModelClass.WishListResponse;
import com.valrodex.safari.StaticItems.ShowCustom;
import com.valrodex.safari.Ui.Fragment.ui.WishList.My_Wish_List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class WishListDeleteCallback implements Callback<WishListResponse> {

    final WishListProductAdapter adapter;
    final ProductsData product;
    final WishListProductAdapter.ViewHolder holder;

    WishListDeleteCallback(WishListProductAdapter adapter, int position, WishListProductAdapter.ViewHolder holder) {
        this.adapter = adapter;
        // The product object is captured at construction rather than the index, because rows can
        // shift before the reply arrives.
        this.product = adapter.productList.get(position);
        this.holder = holder;
    }

    @Override
    public void onResponse(Call<WishListResponse> call, Response<WishListResponse> response) {

        if (response.isSuccessful()) {
            adapter.Wishlistresponse = response.body();


        } else {
            // A non-2xx reply returns early, so the status check below only ever sees a parsed
            // body.
            holder. favorite_delete_progress.setVisibility(View.INVISIBLE);
            ShowCustom.showMessage(adapter.context,"Something went wrong. Please try again");
            return;
        }
        // Only a successful HTTP response reaches this point, so status and message come from
        // the reply just received.
        Boolean status = adapter.Wishlistresponse.getStatus();
        String message = adapter.Wishlistresponse.getMessage();
        if (status) {
            // Looked up now: an earlier removal may have moved the product since the request.
            int position = adapter.productList.indexOf(product);
            adapter. sq_db.removeFromWishList(adapter.preferences.getUserId(), product.getQesProductId().toString());
            holder. favorite_delete_progress.setVisibility(View.INVISIBLE);
            ShowCustom.showMessage (adapter.context,""+message);
            adapter. productList.remove(position);
            adapter.notifyItemRemoved(position);
            // Rows after the removed one are rebound so their held positions match the shortened
            // list. For example, removing index 1 of 4 rebinds indexes 1 to 3.
            adapter.notifyItemRangeChanged(position, adapter.productList.size());
            // An empty list hides the cart-count layout and shows the no-product view, both static
            // views owned by My_Wish_List.
            if (adapter.productList.size() == 0) {
                My_Wish_List.wish_list_cart_count_ly.setVisibility(View.GONE);
                My_Wish_List.wish_list_no_product.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();

        } else {
            holder. favorite_delete_progress.setVisibility(View.INVISIBLE);
            ShowCustom.showMessage(adapter.context,""+message);

        }
    }

    @Override
    public void onFailure(Call<WishListResponse> call, Throwable t) {
        // Reached on network errors or when the reply cannot be converted; the row's spinner is
        // hidden in the same way as on an HTTP error.
        ShowCustom.showMessage (adapter.context,"Something went wrong. Please try again");
        holder.favorite_delete_progress.setVisibility(View.INVISIBLE);
    }
}
