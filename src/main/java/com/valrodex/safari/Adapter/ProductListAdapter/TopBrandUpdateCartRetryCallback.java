/*
 * Finishes the recovery path in which a rejected update is repeated against the cart id the server
 * returned, reading the adapter and clicked row through the TopBrandUpdateCartCallback that issued
 * it. On success it saves the first cart's id, copies each returned line into the local cart
 * database, sets the row's quantity controls to 1 and rebinds the whole list. On rejection it only
 * shows the server's message. A null body is sent to onFailure, so every outcome hides the row's
 * progress indicator and leaves ItemClick false, and no further retry is made.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.view.View;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.UpdateToCartResponce;
import com.valrodex.safari.R;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Update-cart callback for the retry that TopBrandUpdateCartCallback sends when an update is
 * rejected with id code 404 and a non-zero cart id.
 */
class TopBrandUpdateCartRetryCallback implements Callback<UpdateToCartResponce> {
    /**
     * The parent provides the adapter and the clicked row's holder; this callback keeps no other
     * state.
     */
    final TopBrandUpdateCartCallback parent;

    TopBrandUpdateCartRetryCallback(TopBrandUpdateCartCallback o) {
        parent = o;
    }

    @Override
    public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
        if (response.body() == null) {
            // onFailure never reads the Throwable, so passing null only yields the generic message
            // and row reset.
            onFailure(call, null);
            return;
        }
        parent.listAdapter.updateToCartResponce = response.body();
        parent.listAdapter.updateCartResult = parent.listAdapter.updateToCartResponce.getResult();
        // Unlike TopBrandUpdateCartCallback, the cart and lines are read before the status check,
        // so they are replaced even when this update is rejected.
        parent.listAdapter.carts = parent.listAdapter.updateCartResult.getCart();
        Constants.lines = parent.listAdapter.updateCartResult.getLines();
        parent.listAdapter.status2 = parent.listAdapter.updateCartResult.getStatus();
        parent.listAdapter.message = parent.listAdapter.updateCartResult.getMessage();
        // Released whatever the status, since this callback never sends another request.
        parent.listAdapter.ItemClick = false;

        if (parent.listAdapter.status2) {

            // The first cart's id becomes the current cart id and replaces the one
            // TopBrandUpdateCartCallback saved just before retrying.
            Integer cart_id = parent.listAdapter.carts.get(0).getId();
            parent.listAdapter.preferences.saveCartId("cart_id", cart_id);

            // The local rows were cleared by TopBrandUpdateCartCallback, so each returned line is
            // normally inserted rather than updated.
            for (int i = 0; i < Constants.lines.size(); i++) {

                String CartId = String.valueOf(Constants.lines.get(i).getId());
                String ProductTypeID = Constants.lines.get(i).getProductTypeId().toString();

                String PackageID;
                // Only the first packaging entry counts: a line with product type 7 and packages 3
                // then 5 is stored under package "3"; with no packaging it is stored under "7".
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    PackageID = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                } else {
                    PackageID = ProductTypeID;
                }

                String Quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String SubTotal = String.valueOf(Constants.lines.get(i).getSubTotal());

                parent.listAdapter.ItemCount = parent.listAdapter.Cart_sq_db.getProductquantity(String.valueOf(parent.listAdapter.preferences.getUserId()), ProductTypeID, PackageID);

                // A null lookup means no local row for this user, product and package, so the line
                // is inserted; otherwise that row is overwritten.
                if (parent.listAdapter.ItemCount == null) {
                    parent.listAdapter.Cart_sq_db.addProductToCart(parent.listAdapter.preferences.getUserId(), ProductTypeID, PackageID, CartId, Quantity, SubTotal);
                } else {
                    parent.listAdapter.Cart_sq_db.updatecart(parent.listAdapter.preferences.getUserId(), ProductTypeID, PackageID, CartId, Quantity, SubTotal);
                }
            }

            parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);

            parent.itemViewHolder.quantity_product.setText("1");

            // The badge shows the number of lines in the cart, not the total quantity.
            Constants.Cart_count_Text.setText(Constants.lines.size() + "");
            parent.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            parent.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            // Rebinds every row after the clicked row's views were set directly above.
            parent.listAdapter.notifyDataSetChanged();

        } else {
            parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            // Nothing is written to preferences or the local database here, so the parent's saved
            // cart id and the cleared local rows stay as they were.
            ShowCustom.showMessage(parent.listAdapter.context, parent.listAdapter.message + "");
        }
    }

    @Override
    public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
        // Reached on a network failure and on a null body passed in from onResponse; both end with
        // the row released.
        ShowCustom.showMessage(parent.listAdapter.context,parent.listAdapter.context.getString(R.string.something_went_wrong_please_try_again));
        parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        parent.listAdapter.ItemClick = false;
    }
}
