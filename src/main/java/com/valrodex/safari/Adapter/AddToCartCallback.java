/*
 * Handles the server reply to the add-to-cart request that UpdateProductCallback queues when the
 * server says the cart no longer exists (id code 404). It reads and writes the shared
 * MyProductAdapter and row holder through that parent, and replaces the static Constants.lines
 * list with the server's lines. On success it saves the cart id and an "Avilable" status, upserts
 * each line into Cart_sq_db and shows the row's plus/minus control with quantity 1. Failures of
 * any kind end in a single message, a hidden progress indicator and a cleared ItemClick.
 */
package com.valrodex.safari.Adapter;

import android.view.View;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.InsertToCartResponce;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class AddToCartCallback implements Callback<InsertToCartResponce> {

    /**
     * Product-update callback that queued this request; its adapter and row holder are the ones
     * updated here.
     */
    private final UpdateProductCallback parent;

    AddToCartCallback(UpdateProductCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
        parent.productAdapter.InserttoCart = response.body();
        if (parent.productAdapter.InserttoCart == null) {
            // A null body, as with a non-2xx status, is routed through onFailure with the HTTP
            // status message, so both error paths show the same text.
            onFailure(call, new Throwable(response.message()));
            return;
        }

        parent.productAdapter.createresult = parent.productAdapter.InserttoCart.getResult();

        // From here on the static line list holds the new cart's lines, which the loop and the
        // badge below read.
        Constants.lines = parent.productAdapter.createresult.getLines();
        parent.productAdapter.status = parent.productAdapter.createresult.getStatus();
        parent.productAdapter.ItemClick = false;

        if (parent.productAdapter.status) {
            Integer cart_id = parent.productAdapter.createresult.getCartId();
            parent.productAdapter.preferences.saveCartId("cart_id", cart_id);
            parent.productAdapter.preferences.saveCartStatus("cartstatus", "Avilable");

            // Sync the local cart database with the lines returned by the server
            for (int i = 0; i < Constants.lines.size(); i++) {
                String check_version = String.valueOf(Constants.lines.get(i).getId());
                String qesProductId = Constants.lines.get(i).getProductTypeId().toString();
                // Products without packaging use the product id as package id
                String packageId = qesProductId;
                // Unpackaged products fall back to the product type id as package id: type id 12
                // with no packaging gives "12", otherwise the first packaging entry's id is used.
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    packageId = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                }

                // Quantity is truncated to an int, so 2.0 is stored as "2".
                String quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String amount = String.valueOf(Constants.lines.get(i).getSubTotal());
                // Null means no local row exists for this user, product and package, so the line
                // is added; otherwise the existing row is overwritten with the server values.
                parent.productAdapter.ItemCount = parent.productAdapter.Cart_sq_db.getProductquantity(String.valueOf(parent.productAdapter.preferences.getUserId()), qesProductId, packageId);
                if (parent.productAdapter.ItemCount == null) {
                    parent.productAdapter.Cart_sq_db.addProductToCart(parent.productAdapter.preferences.getUserId(), qesProductId, packageId, check_version, quantity, amount);
                } else {
                    parent.productAdapter.Cart_sq_db.updatecart(parent.productAdapter.preferences.getUserId(), qesProductId, packageId, check_version, quantity, amount);
                }
            }

            parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            ShowCustom.showCartButton(parent.productAdapter.context);
            // The badge shows the number of cart lines, e.g. "3" for three different products.
            Constants.Cart_count_Text.setText(Constants.lines.size() + "");

            // The request sent one unit, so the row starts at 1 with the plus/minus control
            // replacing the add button.
            parent.itemViewHolder.quantity_product.setText("1");
            parent.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            parent.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            parent.productAdapter.notifyDataSetChanged();
        } else {
            parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        }


    }

    @Override
    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        ShowCustom.showMessage(parent.productAdapter.context, "Something went wrong. Please try again");
        parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        parent.productAdapter.ItemClick = false;
    }
}
