/*
 * Processes the reply to an add-to-cart call for one multi-brand row. A true status saves the new
 * cart id, marks the cart "Avilable" and stores each returned line locally. It then shows the cart
 * button, updates the badge, sets the row to quantity 1 with its plus/minus controls and rebinds
 * the whole list. The row's cart_Progress spinner is hidden and the adapter's ItemClick flag is
 * cleared on every outcome.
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
 * Handles the add-to-cart request that MultiBrandDecreaseQuantityCallback sends after a 404 with a
 * non-zero quantity. It copies the server's cart lines into the local cart database.
 */
class MultiBrandAddToCartRetryCallback implements Callback<InsertToCartResponce> {
    final MultiBrandDecreaseQuantityCallback parent;

    MultiBrandAddToCartRetryCallback(MultiBrandDecreaseQuantityCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {

        parent.adapter.insertToCartResponce = response.body();
        // A null body shows the generic error. A false status further down only hides the spinner
        // and shows no message.
        if (parent.adapter.insertToCartResponce == null) {
            ShowCustom.showMessage(parent.adapter.context, parent.adapter.context.getString(R.string.something_went_wrong_please_try_again));
            parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            parent.adapter.ItemClick = false;
            return;
        }

        parent.adapter.createresult = parent.adapter.insertToCartResponce.getResult();
        // Constants.lines is replaced before the status is checked, so even a false-status reply
        // overwrites the static line list.
        Constants.lines = parent.adapter.createresult.getLines();
        parent.adapter.status = parent.adapter.createresult.getStatus();
        parent.adapter.ItemClick = false;
        if (parent.adapter.status) {

            Integer cart_id = parent.adapter.createresult.getCartId();
            parent.adapter.preferences.saveCartId("cart_id", cart_id);
            parent.adapter.preferences.saveCartStatus("cartstatus", "Avilable");

            for (int i = 0; i < Constants.lines.size(); i++) {
                String id = String.valueOf(Constants.lines.get(i).getId());
                String Cart_product_ID = Constants.lines.get(i).getProductTypeId().toString();
                final String Cart_package_ID;
                // A line without packaging uses its product type id as package id, so type 5 with
                // no packaging is stored under ("5", "5").
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    Cart_package_ID = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                } else {
                    Cart_package_ID = Cart_product_ID;
                }
                final String qTy = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String price = String.valueOf(Constants.lines.get(i).getSubTotal());

                // The quantity lookup picks insert or update: null means the key is not yet stored
                // for this user.
                parent.adapter.ItemCount = parent.adapter.Cart_sq_db.getProductquantity(String.valueOf(parent.adapter.preferences.getUserId()), Cart_product_ID, Cart_package_ID);

                if (parent.adapter.ItemCount == null) {
                    //Add to the database
                    parent.adapter.Cart_sq_db.addProductToCart(parent.adapter.preferences.getUserId(), Cart_product_ID, Cart_package_ID, id, qTy, price);
                } else {
                    //update the database
                    parent.adapter.Cart_sq_db.updatecart(parent.adapter.preferences.getUserId(), Cart_product_ID, Cart_package_ID, id, qTy, price);
                }
            }
            parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            ShowCustom.showCartButton(parent.adapter.context);
            // The badge shows the number of lines: lines with quantities 1, 1 and 4 show "3".
            Constants.Cart_count_Text.setText(Constants.lines.size() + "");
            parent.itemViewHolder.quantity_product.setText("1");
            parent.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            parent.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            // notifyDataSetChanged rebinds every row, not just this one.
            parent.adapter.notifyDataSetChanged();
        } else {
            parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        ShowCustom.showMessage(parent.adapter.context, parent.adapter.context.getString(R.string.something_went_wrong_please_try_again));
        parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        parent.adapter.ItemClick = false;
    }
}
