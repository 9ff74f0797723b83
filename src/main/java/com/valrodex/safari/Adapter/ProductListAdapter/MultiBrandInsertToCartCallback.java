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
 * Callback for an add-to-cart insert. On success it saves the new cart id and the "Avilable"
 * status, copies every returned line into the local cart table and shows the row's quantity
 * controls. Otherwise it shows the server message.
 */
class MultiBrandInsertToCartCallback implements Callback<InsertToCartResponce> {
    final MultiBrandProductAdapter productAdapter;
    final MultiBrandProductAdapter.ItemViewHolder itemViewHolder;

    MultiBrandInsertToCartCallback(MultiBrandProductAdapter adapter, MultiBrandProductAdapter.ItemViewHolder holder) {
        this.productAdapter = adapter;
        this.itemViewHolder = holder;
    }

    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
        productAdapter.insertToCartResponce = response.body();
        if(productAdapter.insertToCartResponce == null) {
            onFailure(call, null);
            return;
        }
        productAdapter.createresult = productAdapter.insertToCartResponce.getResult();
        Constants.lines = productAdapter.createresult.getLines();
        productAdapter.status = productAdapter.createresult.getStatus();
        productAdapter.message = productAdapter.createresult.getMessage();
        // Cleared before the status check so the click guard is released on both outcomes.
        productAdapter.ItemClick = false;
        if(productAdapter.status) {
            Integer i1 = productAdapter.createresult.getCartId();
            productAdapter.preferences.saveCartId("cart_id", i1);
            productAdapter.preferences.saveCartStatus("cartstatus", "Avilable");

            for(int i = 0; i < Constants.lines.size(); ++i) {
                String productId = String.valueOf(Constants.lines.get(i).getId());
                String prodId = Constants.lines.get(i).getProductTypeId().toString();
                // The package key falls back to the product type id when a line has no packaging.
                String Packageid = prodId;
                if(Constants.lines.get(i).getProductPackaging().size() != 0) {
                    Packageid = ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                }

                // The quantity is truncated to an int, e.g. 2.0 is stored as "2".
                String quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String lineId = String.valueOf(Constants.lines.get(i).getSubTotal());
                productAdapter.ItemCount = productAdapter.Cart_sq_db.getProductquantity(String.valueOf(productAdapter.preferences.getUserId()), prodId, Packageid);
                if(productAdapter.ItemCount == null) {
                    productAdapter.Cart_sq_db.addProductToCart(productAdapter.preferences.getUserId(), prodId, Packageid, productId, quantity, lineId);
                } else {
                    productAdapter.Cart_sq_db.updatecart(productAdapter.preferences.getUserId(), prodId, Packageid, productId, quantity, lineId);
                }
            }

            // 8 is View.GONE and 0 is View.VISIBLE.
            this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            ShowCustom.showCartButton(productAdapter.context);
            // The badge counts cart lines, not units.
            Constants.Cart_count_Text.setText("" + Constants.lines.size());
            this.itemViewHolder.quantity_product.setText("" + 1);
            this.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.itemViewHolder.add_to_cart.setVisibility(View.GONE);
        } else {
            this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            ShowCustom.showMessage(productAdapter.context, "" + productAdapter.message);
        }

    }

    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        ShowCustom.showMessage(productAdapter.context, productAdapter.context.getString(R.string.something_went_wrong_please_try_again));
        this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        productAdapter.ItemClick = false;
    }
}
