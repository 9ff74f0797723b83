/*
 * Handles the reply to the add-cart request that UpdateToCartCallback sends when the server
 * reports the cart missing (id_code 404) with a cart id of 0. All shared state is reached through
 * that parent's clickListener. A successful reply saves the new cart id and cart status, rebuilds
 * the local Cart_sq_db rows from the returned lines, updates the cart counter and the tapped row,
 * then refreshes the whole list. An empty body, a false status or a transport failure hide the
 * progress view and show a message. Each exit leaves ItemClick false.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.view.View;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.InsertToCartResponce;
import com.valrodex.safari.ModelClass.ProductPackaging;
import com.valrodex.safari.R;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for the add-to-cart request sent after the cart update reported a missing cart with no cart id.
 */
class InsertToCartRetryCallback implements Callback<InsertToCartResponce> {

    /**
     * Update callback that issued this request; only its clickListener is used, to reach the
     * adapter and views.
     */
    private final UpdateToCartCallback parent;

    InsertToCartRetryCallback(UpdateToCartCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
        // Unlike InsertToCartCallback, the body is checked before it is stored, so an empty reply
        // keeps the adapter's previous insertToCartResponce.
        if (response.body() == null) {
            ShowCustom.showMessage(parent.clickListener.adapter.context, parent.clickListener.adapter.context.getString(R.string.something_went_wrong_please_try_again));
            parent.clickListener.emi_Progress1.setVisibility(View.GONE);
            parent.clickListener.adapter.ItemClick = false;
            return;
        }
        parent.clickListener.adapter.insertToCartResponce = response.body();
        parent.clickListener.adapter.createresult = parent.clickListener.adapter.insertToCartResponce.getResult();
        // The returned lines replace Constants.lines before the status check, so a rejected reply
        // still overwrites the shared list.
        Constants.lines = parent.clickListener.adapter.createresult.getLines();
        parent.clickListener.adapter.status = parent.clickListener.adapter.createresult.getStatus();
        parent.clickListener.adapter.message = parent.clickListener.adapter.createresult.getMessage();
        parent.clickListener.adapter.ItemClick = false;
        if (parent.clickListener.adapter.status) {
            Integer cart_id = parent.clickListener.adapter.createresult.getCartId();
            parent.clickListener.adapter.preferences.saveCartId("cart_id", cart_id);
            parent.clickListener.adapter.preferences.saveCartStatus("cartstatus", "Avilable");

            // Same local upsert as the first add-cart: null from getProductquantity adds a row for
            // the user, product type and package, and otherwise the row is updated. A line without
            // packaging falls back to its product type id as package id.
            for (int i = 0; i < Constants.lines.size(); i++) {
                String cartID = String.valueOf(Constants.lines.get(i).getId());
                String productType_ID = Constants.lines.get(i).getProductTypeId().toString();
                String package_ID;
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    package_ID = ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                } else {
                    package_ID = productType_ID;
                }
                String quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String Price = String.valueOf(Constants.lines.get(i).getSubTotal());
                parent.clickListener.adapter.ItemCount = parent.clickListener.adapter.Cart_sq_db.getProductquantity(String.valueOf(parent.clickListener.adapter.preferences.getUserId()), productType_ID, package_ID);
                if (parent.clickListener.adapter.ItemCount == null) {
                    parent.clickListener.adapter.Cart_sq_db.addProductToCart(parent.clickListener.adapter.preferences.getUserId(), productType_ID, package_ID, cartID, quantity, Price);
                } else {
                    parent.clickListener.adapter.Cart_sq_db.updatecart(parent.clickListener.adapter.preferences.getUserId(), productType_ID, package_ID, cartID, quantity, Price);
                }
            }
            parent.clickListener.emi_Progress1.setVisibility(View.GONE);
            parent.clickListener.alert1.dismiss();
            ShowCustom.showCartButton(parent.clickListener.adapter.context);
            Constants.Cart_count_Text.setText("" + Constants.lines.size());
            parent.clickListener.itemViewHolder.quantity_product.setText("1");
            parent.clickListener.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            parent.clickListener.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            // The parent refreshed the list right after deleting the local cart; this second
            // refresh comes after the rows have been rebuilt.
            parent.clickListener.adapter.notifyDataSetChanged();
        } else {
            parent.clickListener.emi_Progress1.setVisibility(View.GONE);
            ShowCustom.showMessage(parent.clickListener.adapter.context, "" + parent.clickListener.adapter.message);
        }
    }

    @Override
    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        ShowCustom.showMessage(parent.clickListener.adapter.context, parent.clickListener.adapter.context.getString(R.string.something_went_wrong_please_try_again));
        parent.clickListener.emi_Progress1.setVisibility(View.GONE);
        parent.clickListener.adapter.ItemClick = false;
    }
}
