/*
 * Finishes the 404 recovery started by HomeUpdateStockedProductCallback. A successful add-cart
 * reply stores the new cart id and status, upserts each returned line into the SQLite cart,
 * updates the cart badge and swaps the row's add button for its plus/minus controls. Transport
 * errors, a missing body and a false status each show a message and hide the row's spinner. All
 * state goes into the parent's adapter fields and the static Constants.lines.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.view.View;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.InsertToCartResponce;
import com.valrodex.safari.R;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the add-cart reply for the cart that HomeUpdateStockedProductCallback creates after a
 * 404. It keeps no state of its own and works through the parent's adapter and view holder.
 */
class HomeUpdateStockedProductNewCartCallback implements Callback<InsertToCartResponce> {
    final HomeUpdateStockedProductCallback parent;
    
    HomeUpdateStockedProductNewCartCallback(final HomeUpdateStockedProductCallback parent) {
        this.parent = parent;
    }
    
    @Override
    public void onFailure(final Call<InsertToCartResponce> call, final Throwable t) {
        // The Throwable is unused, which lets onResponse call this method with null when the body
        // is absent.
        ShowCustom.showMessage(parent.homeAdapter.context, parent.homeAdapter.context.getString(R.string.something_went_wrong_please_try_again));
        parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        parent.homeAdapter.ItemClick = false;
    }
    
    @Override
    public void onResponse(final Call<InsertToCartResponce> call, final Response<InsertToCartResponce> response) {
        // Retrofit yields a null body for non-2xx replies, which is routed to onFailure below.
        parent.homeAdapter.insertToCartResponce = response.body();
        if (parent.homeAdapter.insertToCartResponce == null) {
            onFailure(call, null);
            return;
        }
        parent.homeAdapter.createresult = parent.homeAdapter.insertToCartResponce.getResult();
        // Constants.lines is overwritten before the status check, even when the create fails.
        Constants.lines = parent.homeAdapter.createresult.getLines();
        parent.homeAdapter.status = parent.homeAdapter.createresult.getStatus();
        // ItemClick is cleared before branching, so both outcomes release it.
        parent.homeAdapter.ItemClick = false;
        if (parent.homeAdapter.status) {
            final Integer cartId = parent.homeAdapter.createresult.getCartId();
            parent.homeAdapter.preferences.saveCartId("cart_id", cartId);
            parent.homeAdapter.preferences.saveCartStatus("cartstatus", "Avilable");
            for (int i = 0; i < Constants.lines.size(); ++i) {
                final String string = String.valueOf(Constants.lines.get(i).getId());
                final String string2 = Constants.lines.get(i).getProductTypeId().toString();
                String string3;
                // The package id falls back to the product type id for lines with no packaging,
                // e.g. type 9 is keyed ("9","9").
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    string3 = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                }
                else {
                    string3 = string2;
                }
                final String string4 = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                final String string5 = String.valueOf(Constants.lines.get(i).getSubTotal());
                // Upsert: insert when no local row exists for this user, type and package,
                // otherwise update it.
                parent.homeAdapter.ItemCount = parent.homeAdapter.Cart_sq_db.getProductquantity(String.valueOf(parent.homeAdapter.preferences.getUserId()), string2, string3);
                if (parent.homeAdapter.ItemCount == null) {
                    parent.homeAdapter.Cart_sq_db.addProductToCart(parent.homeAdapter.preferences.getUserId(), string2, string3, string, string4, string5);
                }
                else {
                    parent.homeAdapter.Cart_sq_db.updatecart(parent.homeAdapter.preferences.getUserId(), string2, string3, string, string4, string5);
                }
            }
            parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            ShowCustom.showCartButton(parent.homeAdapter.context);
            // The badge shows the number of cart lines; the "" prefix keeps setText from reading
            // the int as a resource id.
            Constants.Cart_count_Text.setText("" + Constants.lines.size());
            // A freshly created cart holds this product at quantity 1, as sent in the request.
            parent.itemViewHolder.quantity_product.setText("1");
            parent.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            parent.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            // Rebinds all rows, not only this one, after the local cart was rebuilt.
            parent.homeAdapter.notifyDataSetChanged();
        }
        else {
            // A false status hides the spinner and shows the server's message. The local cart
            // stays as it was cleared before the request.
            ShowCustom.showMessage(parent.homeAdapter.context, "" + parent.homeAdapter.createresult.getMessage());
            parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        }
    }
}
