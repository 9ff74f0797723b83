/*
 * Handles the server's reply to an add-to-cart request for a parent UpdateProductRetryCallback,
 * working through the adapter and row views that parent exposes. A missing body or a network
 * failure shows a generic error, hides the row's spinner and clears ItemClick. On a true status it
 * saves the returned cart id and the status string "Avilable" in preferences, and copies every
 * returned line into Cart_sq_db. It then publishes the lines in Constants.lines and switches the
 * row from its add button to the quantity controls.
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

class MyProductAddCartRetryCallback implements Callback<InsertToCartResponce> {
    /**
     * Holds the shared adapter state and the row views that this callback reads and changes.
     */
    private final UpdateProductRetryCallback parent;

    MyProductAddCartRetryCallback(UpdateProductRetryCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
        parent.productAdapter.insertToCartResponce = response.body();
        // response.body() is null for a non-2xx reply or a body that cannot be converted, so this
        // check must run before getResult() is called.
        if (parent.productAdapter.insertToCartResponce == null) {
            ShowCustom.showMessage(parent.productAdapter.context, parent.productAdapter.context.getString(R.string.something_went_wrong_please_try_again));
            parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            parent.productAdapter.ItemClick = false;
            return;
        }
        parent.productAdapter.createResult = parent.productAdapter.insertToCartResponce.getResult();
        // Constants.lines is replaced before status is checked, so it holds the server's lines
        // even when status is false.
        Constants.lines = parent.productAdapter.createResult.getLines();
        parent.productAdapter.status = parent.productAdapter.createResult.getStatus();

        // ItemClick is cleared here so that both status branches leave the row clickable again.
        parent.productAdapter.ItemClick = false;

        if (parent.productAdapter.status) {
            Integer id = parent.productAdapter.createResult.getCartId();
            parent.productAdapter.preferences.saveCartId("cart_id", id);
            parent.productAdapter.preferences.saveCartStatus("cartstatus", "Avilable");
            for (int i = 0; i < Constants.lines.size(); i++) {
                String Cart_id = String.valueOf(Constants.lines.get(i).getId());
                String Product_id = Constants.lines.get(i).getProductTypeId().toString();
                String Package_id;
                // A line without packaging uses its product type id as its package id. For
                // example, product 12 with no packaging is stored with package "12", and that same
                // pair is the lookup key below.
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    Package_id = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                } else {
                    Package_id = Product_id;
                }

                // intValue drops any fractional part, so the quantity is stored as a whole-number
                // string.
                String Quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String SubTotal = String.valueOf(Constants.lines.get(i).getSubTotal());
                // A null count means no local row exists for this user, product and package, so
                // the line is inserted. Otherwise the existing row is overwritten with the
                // server's quantity and subtotal.
                parent.productAdapter.ItemCount = parent.productAdapter.Cart_sq_db.getProductquantity(String.valueOf(parent.productAdapter.preferences.getUserId()), Product_id,
                        Package_id);
                if (parent.productAdapter.ItemCount == null) {

                    parent.productAdapter.Cart_sq_db.addProductToCart(parent.productAdapter.preferences.getUserId(), Product_id, Package_id, Cart_id, Quantity, SubTotal);
                } else {

                    parent.productAdapter.Cart_sq_db.updatecart(parent.productAdapter.preferences.getUserId(), Product_id, Package_id, Cart_id, Quantity, SubTotal);
                }

            }

            parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            ShowCustom.showCartButton(parent.productAdapter.context);
            // The badge shows the number of lines, not the summed quantity. For example, two lines
            // holding 3 and 1 items show "2".
            Constants.Cart_count_Text.setText(Constants.lines.size() + "");
            // A freshly added product always starts at quantity 1 in the row.
            parent.itemViewHolder.quantity_product.setText("1");
            parent.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            parent.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            // Rebinds every row so the other rows also reflect the refreshed local cart.
            parent.productAdapter.notifyDataSetChanged();

        } else {
            // A false status only hides the spinner; no message is shown.
            parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);

        }
    }

    @Override
    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        ShowCustom.showMessage(parent.productAdapter.context, parent.productAdapter.context.getString(R.string.something_went_wrong_please_try_again));

        parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        parent.productAdapter.ItemClick = false;
    }
}
