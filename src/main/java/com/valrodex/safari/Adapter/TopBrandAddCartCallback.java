/*
 * Handles the reply to an add-to-cart request for a row of TopBrandProductAdapter, holding the
 * adapter and the row's view holder directly. On a true status it saves the cart id and cart
 * status to preferences, copies each returned line into the local cart table, and swaps the row's
 * add button for its quantity controls. An empty body, a transport failure and a false status each
 * end with the progress indicator hidden and ItemClick cleared. Only the first two show a message.
 */
package com.valrodex.safari.Adapter;

import android.view.View;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.InsertToCartResponce;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class TopBrandAddCartCallback implements Callback<InsertToCartResponce> {
    final TopBrandProductAdapter productAdapter;
    final TopBrandProductAdapter.ItemViewHolder itemViewHolder;

    TopBrandAddCartCallback(TopBrandProductAdapter productAdapter, TopBrandProductAdapter.ItemViewHolder itemViewHolder) {
        this.productAdapter = productAdapter;
        this.itemViewHolder = itemViewHolder;
    }

    @Override // retrofit2.Callback
    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
        productAdapter.InserttoCart = response.body();
        // An empty body is handled inline, with the same steps as onFailure.
        if (productAdapter.InserttoCart == null) {
            ShowCustom.showMessage(productAdapter.context, "Something went wrong. Please try again");
            itemViewHolder.cart_Progress.setVisibility(View.GONE);
            productAdapter.ItemClick = false;
            return;
        }
        productAdapter.createresult = productAdapter.InserttoCart.getResult();
        // Replaced before the status is checked, so a false-status reply also overwrites the
        // shared line list.
        Constants.lines = productAdapter.createresult.getLines();
        productAdapter.status = productAdapter.createresult.getStatus();
        // Cleared ahead of the status branch, so both the success and false-status endings leave
        // it false.
        productAdapter.ItemClick = false;
        if (productAdapter.status) {
            Integer cartId = productAdapter.createresult.getCartId();
            productAdapter.preferences.saveCartId("cart_id", cartId);
            productAdapter.preferences.saveCartStatus("cartstatus", "Avilable");
            // Each line is upserted into the local cart table by user, product type and package,
            // inserting when getProductquantity returns null and updating otherwise.
            for (int i = 0; i < Constants.lines.size(); i++) {
                String product_id = String.valueOf(Constants.lines.get(i).getId());
                String product_type_id = Constants.lines.get(i).getProductTypeId().toString();
                // When a line has no packaging, its product type id is used as package id, for
                // example type 12 is stored under package 12.
                final String package_id = Constants.lines.get(i).getProductPackaging().size() != 0
                        ? Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString()
                        : product_type_id;
                // The quantity is cut to its integer part, so 3.0 becomes "3".
                String quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String sub_total = String.valueOf(Constants.lines.get(i).getSubTotal());
                productAdapter.ItemCount = productAdapter.Cart_sq_db.getProductquantity(String.valueOf(productAdapter.preferences.getUserId()), product_type_id, package_id);
                if (productAdapter.ItemCount == null) {
                    productAdapter.Cart_sq_db.addProductToCart(productAdapter.preferences.getUserId(), product_type_id, package_id, product_id, quantity, sub_total);
                } else {
                    productAdapter.Cart_sq_db.updatecart(productAdapter.preferences.getUserId(), product_type_id, package_id, product_id, quantity, sub_total);
                }
            }
            itemViewHolder.cart_Progress.setVisibility(View.GONE);
            ShowCustom.showCartButton(productAdapter.context);
            // The badge shows the number of lines: three distinct products show "3" even if one
            // has quantity 5.
            Constants.Cart_count_Text.setText("" + Constants.lines.size());
            itemViewHolder.quantity_product.setText("1");
            itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            itemViewHolder.add_to_cart.setVisibility(View.GONE);
            // No notifyDataSetChanged is issued here, so only this row's views and the shared
            // badge change.
            return;
        }
        // A false status hides the indicator silently, with no message.
        itemViewHolder.cart_Progress.setVisibility(View.GONE);
    }

    @Override // retrofit2.Callback
    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        ShowCustom.showMessage(productAdapter.context, "Something went wrong. Please try again");
        itemViewHolder.cart_Progress.setVisibility(View.GONE);
        productAdapter.ItemClick = false;
    }
}
