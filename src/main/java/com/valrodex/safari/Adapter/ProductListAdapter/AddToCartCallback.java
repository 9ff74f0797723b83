/*
 * Handles the reply to the add-to-cart request that CartUpdateCallback sends after a 404 update
 * failure. It copies every returned cart line into Cart_sq_db and switches the row to its quantity
 * controls. All state goes through outer: the owning adapter's fields, the row's ViewHolder, and
 * the static Constants.lines and Constants.Cart_count_Text, which it overwrites. Each exit path
 * hides the row spinner and clears owner.ItemClick, so the row can be tapped again.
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

class AddToCartCallback implements Callback<InsertToCartResponce> {
    /**
     * The update callback that queued this request; through it this class reaches the same adapter
     * and row ViewHolder.
     */
    final CartUpdateCallback outer;

    AddToCartCallback(CartUpdateCallback o) { outer = o; }
    @Override
    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
        // Retrofit leaves body() null for a non-2xx reply or an empty body, and both get the
        // generic retry message.
        outer.owner.insertToCartResponce = response.body();
        if (outer.owner.insertToCartResponce == null) {
            ShowCustom.showMessage(outer.owner.context, outer.owner.context.getString(R.string.something_went_wrong_please_try_again));
            outer.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            outer.owner.ItemClick = false;
            return;
        }
        outer.owner.createResult = outer.owner.insertToCartResponce.getResult();
        Constants.lines = outer.owner.createResult.getLines();
        outer.owner.status = outer.owner.createResult.getStatus();
        // Cleared before the status check, so a false status still re-enables taps after only
        // hiding the spinner.
        outer.owner.ItemClick = false;
        if (outer.owner.status) {
            Integer CartId = outer.owner.createResult.getCartId();
            outer.owner.preferences.saveCartId("cart_id", CartId);
            outer.owner.preferences.saveCartStatus("cartstatus", "Avilable");
            // Upserts each server line, keyed by user id, product type id and package id: a null
            // quantity lookup inserts a row, and any other value updates it.
            for (int i = 0; i < Constants.lines.size(); i++)
            {
                String ProductTypeID = String.valueOf(Constants.lines.get(i).getId());
                String Cart_Product_Type_ID = Constants.lines.get(i).getProductTypeId().toString();
                // With no packaging the product type id doubles as the package id, so a line of
                // type 12 with no packaging is stored under package "12"; with packaging, the
                // first entry's package id is used.
                String Package_ID = Cart_Product_Type_ID;
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    Package_ID = ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                }
                // intValue drops any fraction, so a quantity of 2.0 is stored as "2".
                String Quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String Subtotal = String.valueOf(Constants.lines.get(i).getSubTotal());
                outer.owner.ItemCount= outer.owner.Cart_sq_db.getProductquantity(String.valueOf(outer.owner.preferences.getUserId()),Cart_Product_Type_ID,Package_ID);
                if (outer.owner.ItemCount == null) {
                    outer.owner.Cart_sq_db.addProductToCart(outer.owner.preferences.getUserId(), Cart_Product_Type_ID, Package_ID, ProductTypeID, Quantity, Subtotal);
                } else {
                    outer.owner.Cart_sq_db.updatecart(outer.owner.preferences.getUserId(), Cart_Product_Type_ID, Package_ID, ProductTypeID, Quantity, Subtotal);
                }
            }
            outer.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            ShowCustom.showCartButton(outer.owner.context);
            // The badge shows the number of distinct cart lines, not the sum of their quantities.
            Constants.Cart_count_Text.setText(Constants.lines.size() + "");
            // The product was sent with quantity 1, so the row starts at 1.
            outer.itemViewHolder.quantity_product.setText("1");
            outer.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            outer.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            outer.owner.notifyDataSetChanged();
        }
        else
        {
            outer.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        ShowCustom.showMessage(outer.owner.context, outer.owner.context.getString(R.string.something_went_wrong_please_try_again));
        outer.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        outer.owner.ItemClick = false;
    }
}
