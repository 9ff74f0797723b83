/*
 * Reads the addCart reply for a replacement cart. When the status is true, it saves the new cart
 * id and status to the adapter's preferences and copies every returned line into the local cart
 * database. It then switches the product row from the add button to the quantity controls. All
 * state is reached through the parent callback's adapter and item view holder. The adapter's
 * ItemClick flag is cleared on each outcome: null body, parsed reply and failure.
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
 * Handles the addCart reply that TopBrandUpdateProductCallback sends after the server reports the
 * cart missing. It works only through the parent's adapter and row view holder.
 */
class TopBrandUpdateProductAddCartCallback implements Callback<InsertToCartResponce> {

    final TopBrandUpdateProductCallback parent;

    TopBrandUpdateProductAddCartCallback(TopBrandUpdateProductCallback parent) {
        this.parent = parent;
    }

    @Override

    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
        parent.adapter.insertToCartResponce = response.body();
        if (parent.adapter.insertToCartResponce == null) {
            ShowCustom.showMessage(parent.adapter.context, parent.adapter.context.getString(R.string.something_went_wrong_please_try_again));
            parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            parent.adapter.ItemClick = false;
            return;
        }
        parent.adapter.createresult = parent.adapter.insertToCartResponce.getResult();
        // Constants.lines is static and shared, so it is overwritten with this reply's lines
        // before the status is checked.
        Constants.lines = parent.adapter.createresult.getLines();
        parent.adapter.status = parent.adapter.createresult.getStatus();
        parent.adapter.ItemClick = false;
        if (parent.adapter.status) {

            Integer cartId = parent.adapter.createresult.getCartId();
            parent.adapter.preferences.saveCartId("cart_id", cartId);
            parent.adapter.preferences.saveCartStatus("cartstatus", "Avilable");
            for (int i = 0; i < Constants.lines.size(); i++) {
                String productItemID = String.valueOf(Constants.lines.get(i).getId());
                String productID = Constants.lines.get(i).getProductTypeId().toString();
                // A line without packaging uses its product type id as the package id too, so a
                // product type 12 with no packaging is stored under package "12".
                String productpackageID = productID;
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    productpackageID = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                }
                String product_quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String product_sub_total = String.valueOf(Constants.lines.get(i).getSubTotal());
                // The local row is found by user, product and package. A null count means no row
                // exists yet, so the line is inserted; otherwise the existing row takes the
                // server's quantity and subtotal.
                parent.adapter.ItemCount = parent.adapter.Cart_sq_db
                        .getProductquantity(String.valueOf(parent.adapter.preferences.getUserId()), productID, productpackageID);

                if (parent.adapter.ItemCount == null) {
                    parent.adapter.Cart_sq_db.addProductToCart(parent.adapter.preferences.getUserId(), productID, productpackageID, productItemID, product_quantity, product_sub_total);
                } else {
                    parent.adapter.Cart_sq_db.updatecart(parent.adapter.preferences.getUserId(),
                            productID, productpackageID, productItemID, product_quantity, product_sub_total);

                }

            }

            parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);

            ShowCustom.showCartButton(parent.adapter.context);



            // The badge counts distinct cart lines, not units, so two lines holding 3 and 1 units
            // show "2".
            Constants.Cart_count_Text.setText(Constants.lines.size() + "");
            // Set directly rather than read back from Constants.lines.
            parent.itemViewHolder.quantity_product.setText("1");
            parent.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            parent.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            parent.adapter.notifyDataSetChanged();
        } else {
            // A false status stores nothing and shows no message; it only hides the spinner.
            parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        // Network or response-conversion failures get the same recovery as a null body.
        ShowCustom.showMessage(parent.adapter.context, parent.adapter.context.getString(R.string.something_went_wrong_please_try_again));
        parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        parent.adapter.ItemClick = false;
    }

}
