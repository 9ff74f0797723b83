/*
 * Handles the reply to the second UpdateCart request, which UpdateToCartCallback sends after a 404
 * result that carried a non-zero cart id, once it has saved that id. A successful reply takes the
 * cart id from the first returned cart, saves it, upserts every returned line into Cart_sq_db, and
 * updates the cart counter and the tapped row. Unlike the add-cart paths, it neither calls
 * showCartButton nor refreshes the list. A false status shows the server message, while an empty
 * body and a transport failure share onFailure's generic message; each path leaves ItemClick
 * false.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.view.View;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.ProductPackaging;
import com.valrodex.safari.ModelClass.UpdateToCartResponce;
import com.valrodex.safari.R;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for the UpdateCart request sent again after the cart update reported a missing cart with a new cart id.
 */
class UpdateCartRetryCallback implements Callback<UpdateToCartResponce> {

    /**
     * Update callback that sent this request; its clickListener gives access to the adapter, the
     * views and the ItemClick flag it left true.
     */
    private final UpdateToCartCallback parent;

    UpdateCartRetryCallback(UpdateToCartCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
        // As in UpdateToCartCallback, carts and Constants.lines are replaced only after the
        // status check succeeds.
        if (response.body() == null) {
            // An empty body is treated like a network failure: a placeholder Throwable routes it
            // to the generic message, the progress hide and the ItemClick reset.
            onFailure(call, new Throwable());
            return;
        }
        parent.clickListener.adapter.updateToCartResponce = response.body();
        parent.clickListener.adapter.updateCartResult = parent.clickListener.adapter.updateToCartResponce.getResult();
        parent.clickListener.adapter.status2 = parent.clickListener.adapter.updateCartResult.getStatus();
        parent.clickListener.adapter.message = parent.clickListener.adapter.updateCartResult.getMessage();
        // Cleared before branching, so both the accepted and the rejected reply release ItemClick.
        parent.clickListener.adapter.ItemClick = false;
        if (parent.clickListener.adapter.status2) {
            parent.clickListener.adapter.carts = parent.clickListener.adapter.updateCartResult.getCart();
            Constants.lines = parent.clickListener.adapter.updateCartResult.getLines();
            // The saved cart id comes from the first cart entry, so carts must hold at least one
            // element here or get(0) throws.
            Integer cart_id = parent.clickListener.adapter.carts.get(0).getId();
            parent.clickListener.adapter.preferences.saveCartId("cart_id", cart_id);

            for (int i = 0; i < Constants.lines.size(); i++) {
                String cartID = String.valueOf(Constants.lines.get(i).getId());
                String productType_ID = Constants.lines.get(i).getProductTypeId().toString();
                String package_ID;
                // Missing packaging makes the product type id double as the package id, so the
                // local row key becomes user, product type and that same id.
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
            parent.clickListener.itemViewHolder.quantity_product.setText("1");
            // Shows the count of returned lines, for example "2" for two lines, whatever their
            // quantities.
            Constants.Cart_count_Text.setText("" + Constants.lines.size());
            parent.clickListener.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            parent.clickListener.itemViewHolder.add_to_cart.setVisibility(View.GONE);
        } else {
            parent.clickListener.emi_Progress1.setVisibility(View.GONE);
            ShowCustom.showMessage(parent.clickListener.adapter.context, "" + parent.clickListener.adapter.message);
        }
    }

    @Override
    public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
        ShowCustom.showMessage(parent.clickListener.adapter.context, parent.clickListener.adapter.context.getString(R.string.something_went_wrong_please_try_again));
        parent.clickListener.emi_Progress1.setVisibility(View.GONE);
        parent.clickListener.adapter.ItemClick = false;
    }
}
