/*
 * Processes the reply to a request that creates a new cart holding one product. A non-null body
 * with a true status saves the new cart id and cart status in preferences, upserts every server
 * line into the local cart table, swaps the row's add button for quantity controls set to 1,
 * updates the cart badge and redraws the list. A false status shows the server's message instead.
 * Results are kept in fields of the shared adapter and in the static Constants.lines, so a later
 * reply for any row overwrites them.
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
 * Callback for an add-to-cart request started from MyProductIncreaseQuantityCallback. It matches
 * MyProductNewCartRetryCallback except that the server message is never read.
 */
class MyProductIncreaseQuantityRetryCallback implements Callback<InsertToCartResponce> {
    /**
     * Through parent the reply reaches both the shared adapter and the row holder that sent the
     * request, so the result lands on that row.
     */
    final MyProductIncreaseQuantityCallback parent;

    MyProductIncreaseQuantityRetryCallback(MyProductIncreaseQuantityCallback parent) {
        this.parent = parent;
    }

    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
        this.parent.productAdapter.insertToCartResponce = response.body();
        if (this.parent.productAdapter.insertToCartResponce == null) {
            // A null body, which Retrofit gives for an unsuccessful HTTP status, hides the spinner
            // and releases the row but shows no message, unlike onFailure.
            this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.parent.productAdapter.ItemClick = false;
            return;
        }
        this.parent.productAdapter.createResult = this.parent.productAdapter.insertToCartResponce.getResult();
        // The shared line list is replaced before the status is checked, so a refused create also
        // overwrites it.
        Constants.lines = this.parent.productAdapter.createResult.getLines();
        this.parent.productAdapter.status = this.parent.productAdapter.createResult.getStatus();
        // Cleared before the status check so clicks work again on both outcomes.
        this.parent.productAdapter.ItemClick = false;
        if (this.parent.productAdapter.status) {
            String line_id;
            String Product_type_id;
            String Product_package_id;
            int i;
            // The create result carries the cart id directly rather than as a list of carts.
            Integer Cart_id = this.parent.productAdapter.createResult.getCartId();
            this.parent.productAdapter.preferences.saveCartId("cart_id", Cart_id);
            this.parent.productAdapter.preferences.saveCartStatus("cartstatus", "Avilable");
            for (i = 0; i < Constants.lines.size(); i++) {
                line_id = String.valueOf(Constants.lines.get(i).getId());
                Product_type_id = Constants.lines.get(i).getProductTypeId().toString();
                // Without packaging, the package id falls back to the type id, so the local key
                // always has both parts.
                Product_package_id = Product_type_id;
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    Product_package_id = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                }
                // intValue drops any fraction, so a quantity of 2.0 is stored as "2".
                String Product_quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String Product_subtotal = String.valueOf(Constants.lines.get(i).getSubTotal());
                // Each line is an upsert: a null count inserts a row, and anything else overwrites
                // that row with the server's quantity and subtotal.
                this.parent.productAdapter.ItemCount = this.parent.productAdapter.Cart_sq_db.getProductquantity(String.valueOf(this.parent.productAdapter.preferences.getUserId()), Product_type_id, Product_package_id);
                if (this.parent.productAdapter.ItemCount == null) {
                    this.parent.productAdapter.Cart_sq_db.addProductToCart(this.parent.productAdapter.preferences.getUserId(), Product_type_id, Product_package_id, line_id, Product_quantity, Product_subtotal);
                } else {
                    this.parent.productAdapter.Cart_sq_db.updatecart(this.parent.productAdapter.preferences.getUserId(), Product_type_id, Product_package_id, line_id, Product_quantity, Product_subtotal);
                }
            }
            this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            ShowCustom.showCartButton(this.parent.productAdapter.context);
            // The badge counts lines, not units; for example, 2 lines of 3 units each show "2".
            Constants.Cart_count_Text.setText(Constants.lines.size() + "");
            // The new cart holds one unit, matching the quantity 1 sent when the cart was created.
            this.parent.itemViewHolder.quantity_product.setText("1");
            this.parent.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.parent.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            // Redraws all rows so other products reflect the local cart rebuilt above.
            this.parent.productAdapter.notifyDataSetChanged();
            return;
        }
        // A refused create only hides the spinner and shows the message; ItemClick was already
        // cleared above.
        this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        ShowCustom.showMessage(this.parent.productAdapter.context, "" + this.parent.productAdapter.createResult.getMessage());
    }

    /**
     * A failed call leaves the stored cart id, cart status and local table unchanged.
     */
    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        ShowCustom.showMessage(this.parent.productAdapter.context, this.parent.productAdapter.context.getString(R.string.something_went_wrong_please_try_again));
        this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.parent.productAdapter.ItemClick = false;
    }
}
