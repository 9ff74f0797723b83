/*
 * Retrofit callback for an addCart request made for one product row. On a successful result it
 * saves the new cart id and status, mirrors every returned cart line into the local cart database
 * and switches the row to its quantity controls. Otherwise it reports the server's message or a
 * generic error, with results passing through shared adapter fields and Constants.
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

class MultiBrandInsertToCartCallback implements Callback<InsertToCartResponce> {
    final MultiBrandProductAdapter adapter;
    final MultiBrandProductAdapter.ItemViewHolder itemViewHolder;

    MultiBrandInsertToCartCallback(MultiBrandProductAdapter adapter, MultiBrandProductAdapter.ItemViewHolder holder) {
        this.adapter = adapter;
        this.itemViewHolder = holder;
    }

    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
        adapter.insertToCartResponce = response.body();
        // A null body, which Retrofit gives for a non-2xx status, is routed to onFailure with a
        // null Throwable, which onFailure never reads.
        if(adapter.insertToCartResponce == null) {
            onFailure(call, null);
            return;
        }
        adapter.createresult = adapter.insertToCartResponce.getResult();
        Constants.lines = adapter.createresult.getLines();
        adapter.status = adapter.createresult.getStatus();
        adapter.message = adapter.createresult.getMessage();
        // The click flag is cleared for both outcomes below; onFailure clears it as well.
        adapter.ItemClick = false;
        if(adapter.status) {
            Integer i1 = adapter.createresult.getCartId();
            adapter.preferences.saveCartId("cart_id", i1);
            adapter.preferences.saveCartStatus("cartstatus", "Avilable");

            for(int i = 0; i < Constants.lines.size(); ++i) {
                String productId = String.valueOf(Constants.lines.get(i).getId());
                String prodId = Constants.lines.get(i).getProductTypeId().toString();
                String Packageid = prodId;
                // Without packaging, the package id falls back to the product type id, so a line
                // of type 12 is stored under 12/12.
                if(Constants.lines.get(i).getProductPackaging().size() != 0) {
                    Packageid = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                }

                String quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String lineId = String.valueOf(Constants.lines.get(i).getSubTotal());
                // A null count adds the line locally, otherwise it is updated; the line's
                // sub-total is passed in the lineId slot.
                adapter.ItemCount = adapter.Cart_sq_db.getProductquantity(String.valueOf(adapter.preferences.getUserId()), prodId, Packageid);
                if(adapter.ItemCount == null) {
                    adapter.Cart_sq_db.addProductToCart(adapter.preferences.getUserId(), prodId, Packageid, productId, quantity, lineId);
                } else {
                    adapter.Cart_sq_db.updatecart(adapter.preferences.getUserId(), prodId, Packageid, productId, quantity, lineId);
                }
            }

            this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            ShowCustom.showCartButton(adapter.context);
            // The badge shows the number of lines, not the sum of their quantities.
            Constants.Cart_count_Text.setText("" + Constants.lines.size());
            // The row quantity is set to 1 without reading the server line's quantity for this
            // product.
            this.itemViewHolder.quantity_product.setText("" + 1);
            this.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.itemViewHolder.add_to_cart.setVisibility(View.GONE);
        } else {
            this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            ShowCustom.showMessage(adapter.context, "" + adapter.message);
        }

    }

    /**
     * This callback holds no dialog or overlay, so only the row spinner and click flag are reset.
     */
    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        ShowCustom.showMessage(adapter.context, adapter.context.getString(R.string.something_went_wrong_please_try_again));
        this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        adapter.ItemClick = false;
    }
}
