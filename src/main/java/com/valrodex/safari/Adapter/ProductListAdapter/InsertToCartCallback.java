/*
 * Handles the reply to an add-to-cart request started from WishListEmiAddCartClickListener. Every
 * parsed value is written into fields on that listener's adapter and into Constants.lines. On
 * success it saves the returned cart id and a cart status in preferences, and copies every
 * returned line into the local Cart_sq_db store, keyed by user, product type and package. It then
 * updates the shared cart counter and switches the tapped row to its quantity controls. A missing
 * body, a false status or a transport failure each hide the progress view and show a message.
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
 * Callback for the add-to-cart Retrofit request.
 */
class InsertToCartCallback implements Callback<InsertToCartResponce> {

    /**
     * Listener whose adapter, progress view, alert1 dialog and item view holder this callback
     * reads and updates; results land in that adapter's fields rather than being returned.
     */
    private final WishListEmiAddCartClickListener clickListener;

    InsertToCartCallback(WishListEmiAddCartClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {

        // The body is stored on the adapter before the null check, so an empty reply leaves
        // insertToCartResponce null.
        clickListener.adapter.insertToCartResponce = response.body();
        if (clickListener.adapter.insertToCartResponce == null) {
            ShowCustom.showMessage(clickListener.adapter.context, clickListener.adapter.context.getString(R.string.something_went_wrong_please_try_again));
            clickListener.emi_Progress1.setVisibility(View.GONE);
            clickListener.adapter.ItemClick = false;
            return;
        }
        clickListener.adapter.createresult = clickListener.adapter.insertToCartResponce.getResult();
        // Constants.lines is replaced with the server's line list before the status is checked,
        // and both the loop and the cart counter below read from it.
        Constants.lines = clickListener.adapter.createresult.getLines();
        clickListener.adapter.status = clickListener.adapter.createresult.getStatus();
        clickListener.adapter.message = clickListener.adapter.createresult.getMessage();
        // ItemClick is cleared before branching, so both the accepted and the rejected reply leave
        // it false.
        clickListener.adapter.ItemClick = false;
        if (clickListener.adapter.status) {
            Integer cart_id = clickListener.adapter.createresult.getCartId();
            clickListener.adapter.preferences.saveCartId("cart_id", cart_id);
            clickListener.adapter.preferences.saveCartStatus("cartstatus", "Avilable");


            // Each returned line is upserted locally: null from getProductquantity means no row
            // yet for this user, product type and package, so one is added; otherwise that row is
            // updated with the server's line id, quantity and subtotal.
            for (int i = 0; i < Constants.lines.size(); i++) {
                String cartID = String.valueOf(Constants.lines.get(i).getId());
                String productType_ID = Constants.lines.get(i).getProductTypeId().toString();
                String package_ID;
                // A line with no packaging entries uses its product type id as its package id, so
                // product type 12 with no packaging is stored under package "12".
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    package_ID = ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                } else {
                    package_ID = productType_ID;
                }
                String quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String Price = String.valueOf(Constants.lines.get(i).getSubTotal());
                clickListener.adapter.ItemCount = clickListener.adapter.Cart_sq_db.getProductquantity(String.valueOf(clickListener.adapter.preferences.getUserId()), productType_ID, package_ID);

                if (clickListener.adapter.ItemCount == null) {
                    clickListener.adapter.Cart_sq_db.addProductToCart(clickListener.adapter.preferences.getUserId(), productType_ID, package_ID, cartID, quantity, Price);
                } else {
                    clickListener.adapter.Cart_sq_db.updatecart(clickListener.adapter.preferences.getUserId(), productType_ID, package_ID, cartID, quantity, Price);
                }
            }
            clickListener.emi_Progress1.setVisibility(View.GONE);
            clickListener.alert1.dismiss();
            ShowCustom.showCartButton(clickListener.adapter.context);
            // The counter shows the number of lines, not the summed quantity: three lines holding
            // five units display "3".
            Constants.Cart_count_Text.setText("" + Constants.lines.size());
            clickListener.itemViewHolder.quantity_product.setText("1");
            clickListener.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            clickListener.itemViewHolder.add_to_cart.setVisibility(View.GONE);

        } else {
            clickListener.emi_Progress1.setVisibility(View.GONE);

            ShowCustom.showMessage(clickListener.adapter.context, "" + clickListener.adapter.message);
        }


    }

    @Override
    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        ShowCustom.showMessage(clickListener.adapter.context, clickListener.adapter.context.getString(R.string.something_went_wrong_please_try_again));
        clickListener.emi_Progress1.setVisibility(View.GONE);
        clickListener.adapter.ItemClick = false;
    }
}
