/*
 * Processes the reply to a repeated add-to-cart request issued by ProductUpdateRetryCallback for
 * one wish-list row, using that parent's adapter and view holder. A reply with a true status saves
 * the returned cart id and an "Avilable" cart status, overwrites the shared Constants.lines,
 * writes each line into the local cart database, and swaps the row's add button for the plus/minus
 * controls with a quantity of 1. All outcomes hide the progress indicator and reset ItemClick to
 * false.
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

class WishListProductUpdateRetryNewCartCallback implements Callback<InsertToCartResponce> {
    final ProductUpdateRetryCallback parent;

    WishListProductUpdateRetryNewCartCallback(ProductUpdateRetryCallback parent) { this.parent = parent; }

    @Override
    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
        // The body is stored on the adapter before the null check, so a missing body also clears
        // the adapter's previous insertToCartResponce.
        parent.wishListAdapter.insertToCartResponce = response.body();
        if (parent.wishListAdapter.insertToCartResponce == null) {
            ShowCustom.showMessage(parent.wishListAdapter.context, parent.wishListAdapter.context.getString(R.string.something_went_wrong_please_try_again));
            parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            parent.wishListAdapter.ItemClick = false;
            return;
        }
        parent.wishListAdapter.createresult = parent.wishListAdapter.insertToCartResponce.getResult();
        // Constants.lines is overwritten even when the status turns out false.
        Constants.lines = parent.wishListAdapter.createresult.getLines();
        parent.wishListAdapter.status = parent.wishListAdapter.createresult.getStatus();
        // ItemClick is reset ahead of the status branch, so both outcomes leave it false.
        parent.wishListAdapter.ItemClick = false;
        if (parent.wishListAdapter.status) {
            Integer Ccart_id = parent.wishListAdapter.createresult.getCartId();
            parent.wishListAdapter.preferences.saveCartId("cart_id", Ccart_id);
            parent.wishListAdapter.preferences.saveCartStatus("cartstatus", "Avilable");
            // For every returned line, a null result from getProductquantity selects an insert for
            // that user, product and package; a non-null count selects an update of the existing
            // row.
            for (int j = 0; j < Constants.lines.size(); j++) {
                String Cr_id = String.valueOf(Constants.lines.get(j).getId());
                String Cproduct_id = Constants.lines.get(j).getProductTypeId().toString();
                String Cpackage_id;
                // With an empty packaging list the product type id doubles as the package id;
                // otherwise only the first package's id is used.
                if (Constants.lines.get(j).getProductPackaging().size() != 0) {
                    Cpackage_id = Constants.lines.get(j).getProductPackaging().get(0).getPackageId().toString();
                } else {
                    Cpackage_id = Cproduct_id;
                }
                // The quantity is cut to an int before storage, so 3.0 becomes "3".
                String CItem_Quantity = String.valueOf(Constants.lines.get(j).getQuantity().intValue());
                String CItem_Price = String.valueOf(Constants.lines.get(j).getSubTotal());
                parent.wishListAdapter.ItemCount = parent.wishListAdapter.Cart_sq_db.getProductquantity(String.valueOf(parent.wishListAdapter.preferences.getUserId()), Cproduct_id,
                        Cpackage_id);
                if (parent.wishListAdapter.ItemCount == null) {
                    parent.wishListAdapter.Cart_sq_db.addProductToCart(parent.wishListAdapter.preferences.getUserId(), Cproduct_id, Cpackage_id, Cr_id, CItem_Quantity, CItem_Price);
                } else {
                    parent.wishListAdapter.Cart_sq_db.updatecart(parent.wishListAdapter.preferences.getUserId(), Cproduct_id, Cpackage_id, Cr_id, CItem_Quantity, CItem_Price);
                }
            }
            parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            ShowCustom.showCartButton(parent.wishListAdapter.context);
            // The cart badge counts lines: two products in the cart show "2" whatever their
            // quantities.
            Constants.Cart_count_Text.setText("" + Constants.lines.size());
            parent.itemViewHolder.quantity_product.setText("1");
            parent.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            parent.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            // notifyDataSetChanged redraws the whole list, not only this row.
            parent.wishListAdapter.notifyDataSetChanged();
        } else {
            parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        ShowCustom.showMessage(parent.wishListAdapter.context, parent.wishListAdapter.context.getString(R.string.something_went_wrong_please_try_again));
        parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        parent.wishListAdapter.ItemClick = false;
    }
}
