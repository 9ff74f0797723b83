/*
 * Handles the server's answer to an add-to-cart request for one product row. On success it saves
 * the new cart id and marks the cart status in preferences. It then copies every returned cart
 * line into the local cart database and swaps the row's add button for quantity controls set to 1.
 * On a null body, a rejected status or a network failure it hides the row's progress indicator and
 * shows a message. ItemClick on the adapter ends false in every outcome, and the static
 * Constants.lines list and Cart_count_Text are overwritten from the server's lines.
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
 * Keeps the adapter, whose fields and cart database receive the result, and the holder of the
 * clicked row, whose views are changed when the call ends.
 */
class TopBrandAddCartCallback implements Callback<InsertToCartResponce> {
    final TopBrandProductAdapter listAdapter;
    final TopBrandProductAdapter.ItemViewHolder itemViewHolder;

    TopBrandAddCartCallback(TopBrandProductAdapter listAdapter, TopBrandProductAdapter.ItemViewHolder myHolder) {
        this.listAdapter = listAdapter;
        this.itemViewHolder = myHolder;
    }

    @Override
    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {

        // The body is stored on the adapter before the null check; Retrofit leaves it null for a
        // non-2xx HTTP status, which then takes the generic error path.
        listAdapter.insertToCartResponce = response.body();
        if (listAdapter.insertToCartResponce == null) {
            ShowCustom.showMessage(listAdapter.context,listAdapter.context.getString(R.string.something_went_wrong_please_try_again));
            itemViewHolder.cart_Progress.setVisibility(View.GONE);
            listAdapter.ItemClick = false;
            return;
        }
        listAdapter.createresult = listAdapter.insertToCartResponce.getResult();
        Constants.lines = listAdapter.createresult.getLines();
        listAdapter.status = listAdapter.createresult.getStatus();
        listAdapter.message = listAdapter.createresult.getMessage();

        // Cleared before branching, so both the accepted and the rejected path release it.
        listAdapter.ItemClick = false;

        if (listAdapter.status) {

            Integer cart_Id = listAdapter.createresult.getCartId();

            listAdapter.preferences.saveCartId("cart_id",cart_Id);
            listAdapter.preferences.saveCartStatus("cartstatus","Avilable");

            // Each local row is keyed by user, product type id and package id, and only the first
            // packaging entry counts; a line with product type 12 and no packaging is stored under
            // package "12".
            for (int i = 0; i < Constants.lines.size(); i++) {

                String CartId = String.valueOf(Constants.lines.get(i).getId());
                String ProductTypeID = Constants.lines.get(i).getProductTypeId().toString();

                String PackageID;
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    PackageID = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                } else {
                    PackageID = ProductTypeID;
                }

                String Quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String SubTotal = String.valueOf(Constants.lines.get(i).getSubTotal());

                // A null quantity means no local row exists for that key yet, so the line is
                // inserted; otherwise the existing row is overwritten with the server's line id,
                // quantity and subtotal.
                listAdapter.ItemCount = listAdapter.Cart_sq_db.getProductquantity(String.valueOf(listAdapter.preferences.getUserId()),ProductTypeID,PackageID);

                if (listAdapter.ItemCount == null) {
                    listAdapter.Cart_sq_db.addProductToCart(listAdapter.preferences.getUserId(), ProductTypeID, PackageID, CartId,Quantity,SubTotal);
                } else {
                    listAdapter.Cart_sq_db.updatecart(listAdapter.preferences.getUserId(), ProductTypeID, PackageID, CartId,Quantity,SubTotal);
                }
            }

            itemViewHolder.cart_Progress.setVisibility(View.GONE);

            ShowCustom.showCartButton(listAdapter.context);

            // The badge counts distinct lines, not units: two lines with quantities 3 and 1 show
            // "2".
            Constants.Cart_count_Text.setText(Constants.lines.size()+"");
            // The row is reset to show 1 and the plus/minus controls replace the add button.
            itemViewHolder.quantity_product.setText("1");
            itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            itemViewHolder.add_to_cart.setVisibility(View.GONE);

        } else {
            itemViewHolder.cart_Progress.setVisibility(View.GONE);
            // On rejection the saved cart id, cart status and local rows are left unchanged; only
            // the server's message is shown.
            ShowCustom.showMessage(listAdapter.context,listAdapter.message + "");
        }
    }

    @Override
    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        // Same cleanup as the null-body path, so the row never stays stuck on its spinner.
        ShowCustom.showMessage(listAdapter.context,listAdapter.context.getString(R.string.something_went_wrong_please_try_again));
        itemViewHolder.cart_Progress.setVisibility(View.GONE);
        listAdapter.ItemClick = false;
    }
}
