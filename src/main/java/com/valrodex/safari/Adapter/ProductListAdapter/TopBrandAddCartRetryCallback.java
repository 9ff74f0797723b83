/*
 * Finishes the recovery path in which a rejected cart update is replaced by a fresh add-cart
 * request, reading the adapter and clicked row through the TopBrandUpdateCartCallback that issued
 * it. It follows TopBrandAddCartCallback: it saves the new cart id and status, copies every
 * returned line into the local cart database and shows the quantity controls. It also calls
 * notifyDataSetChanged, so every row is rebound, not only the clicked one. A null body is routed
 * to onFailure, so every outcome ends with the progress hidden and ItemClick false.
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
 * Create-cart callback for the retry that TopBrandUpdateCartCallback sends when an update is
 * rejected with id code 404 and cart id 0. It writes through the same adapter and holder as
 * TopBrandUpdateCartCallback.
 */
class TopBrandAddCartRetryCallback implements Callback<InsertToCartResponce> {
    /**
     * The parent supplies both the adapter and the clicked row's holder, so this callback keeps no
     * other state.
     */
    final TopBrandUpdateCartCallback parent;

    TopBrandAddCartRetryCallback(TopBrandUpdateCartCallback o) {
        parent = o;
    }

    @Override
    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {

        if (response.body() == null) {
            // Passing a null Throwable works because onFailure never reads it; it only shows the
            // generic message and resets the row.
            onFailure(call, null);
            return;
        }
        parent.listAdapter.insertToCartResponce = response.body();
        parent.listAdapter.createresult = parent.listAdapter.insertToCartResponce.getResult();
        Constants.lines = parent.listAdapter.createresult.getLines();
        parent.listAdapter.status = parent.listAdapter.createresult.getStatus();
        parent.listAdapter.message = parent.listAdapter.createresult.getMessage();

        // This resets the ItemClick flag that TopBrandUpdateCartCallback set to true before
        // retrying.
        parent.listAdapter.ItemClick = false;

        if (parent.listAdapter.status) {

            Integer cart_Id = parent.listAdapter.createresult.getCartId();

            // Saving a status other than "Empty" makes TopBrandEmiAddToCartClickListener take its
            // update branch on later clicks, sending this saved cart id.
            parent.listAdapter.preferences.saveCartId("cart_id",cart_Id);
            parent.listAdapter.preferences.saveCartStatus("cartstatus","Avilable");

            for (int i = 0; i < Constants.lines.size(); i++) {

                String CartId = String.valueOf(Constants.lines.get(i).getId());
                String ProductTypeID = Constants.lines.get(i).getProductTypeId().toString();

                String PackageID;
                // The first packaging entry gives the package id; without packaging the product
                // type id stands in, e.g. product type 12 is stored under package "12".
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    PackageID = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                } else {
                    PackageID = ProductTypeID;
                }

                String Quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String SubTotal = String.valueOf(Constants.lines.get(i).getSubTotal());

                // A null result means no local row for this user, product and package, so the line
                // is inserted instead of updated.
                parent.listAdapter.ItemCount = parent.listAdapter.Cart_sq_db.getProductquantity(String.valueOf(parent.listAdapter.preferences.getUserId()),ProductTypeID,PackageID);

                // TopBrandUpdateCartCallback cleared this user's local rows before retrying, so
                // normally every line is inserted here.
                if (parent.listAdapter.ItemCount == null) {
                    parent.listAdapter.Cart_sq_db.addProductToCart(parent.listAdapter.preferences.getUserId(), ProductTypeID, PackageID, CartId,Quantity,SubTotal);
                } else {
                    parent.listAdapter.Cart_sq_db.updatecart(parent.listAdapter.preferences.getUserId(), ProductTypeID, PackageID, CartId,Quantity,SubTotal);
                }
            }

            parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);

            ShowCustom.showCartButton(parent.listAdapter.context);

            // The badge shows how many lines the new cart has, not the sum of their quantities.
            Constants.Cart_count_Text.setText(Constants.lines.size()+"");
            parent.itemViewHolder.quantity_product.setText("1");
            parent.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            parent.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            // Rebinds every row after the clicked row's views were set directly above.
            parent.listAdapter.notifyDataSetChanged();
        } else {
            parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            // A rejected retry writes nothing to preferences or the local database, so the rows
            // cleared before the retry stay cleared.
            ShowCustom.showMessage(parent.listAdapter.context,parent.listAdapter.message + "");
        }
    }

    @Override
    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        // Reached both on a network failure and on a null body passed in from onResponse.
        ShowCustom.showMessage(parent.listAdapter.context,parent.listAdapter.context.getString(R.string.something_went_wrong_please_try_again));
        parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        parent.listAdapter.ItemClick = false;
    }
}
