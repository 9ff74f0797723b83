/*
 * Applies the add-to-cart reply for a request started by a WishListPlusCallback, reaching the
 * adapter through its wishListAdapter field and the row through its itemViewHolder. A null body or
 * a transport failure shows an error message, hides the row's progress bar and clears ItemClick. A
 * successful status saves the cart id and availability flag, upserts each returned line into the
 * local cart table keyed by user, product type and package, sets the badge and rebinds the list. A
 * refused status only hides the progress bar.
 */
package com.valrodex.safari.Adapter;

import android.view.View;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.InsertToCartResponce;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Add-to-cart reply whose outer object is a WishListPlusCallback; copies the server lines into
 * the local cart and switches the row to quantity controls.
 */
class WishListPlusNewCartCallback implements Callback<InsertToCartResponce> {
    /**
     * Supplies the adapter and row this reply updates; those fields must still point at the row
     * that started the request.
     */
    final WishListPlusCallback parent;

    WishListPlusNewCartCallback(WishListPlusCallback outer) {
        this.parent = outer;
    }

    @Override
    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
        if (response.body() == null) {
            ShowCustom.showMessage(this.parent.wishListAdapter.context, "Something went wrong. Please try again");
            this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.parent.wishListAdapter.ItemClick = false;
            return;
        }
        this.parent.wishListAdapter.InserttoCart = response.body();
        this.parent.wishListAdapter.createresult = this.parent.wishListAdapter.InserttoCart.getResult();
        // Constants.lines is replaced before the status check, so the shared list reflects this
        // reply even when status is false.
        Constants.lines = this.parent.wishListAdapter.createresult.getLines();
        this.parent.wishListAdapter.status = this.parent.wishListAdapter.createresult.getStatus();
        // ItemClick is released for every non-null reply, whether or not the server accepted the
        // item.
        this.parent.wishListAdapter.ItemClick = false;
        if (this.parent.wishListAdapter.status) {
            Integer Index = this.parent.wishListAdapter.createresult.getCartId();
            this.parent.wishListAdapter.preferences.saveCartId("cart_id", Index);
            // The availability flag is written only on success, alongside the new cart id.
            this.parent.wishListAdapter.preferences.saveCartStatus("cartstatus", "Avilable");
            for (int i = 0; i < Constants.lines.size(); i++) {
                String product_id = String.valueOf(Constants.lines.get(i).getId());
                String product_type_id = Constants.lines.get(i).getProductTypeId().toString();
                // With no packaging entries the package key falls back to the product type id:
                // type 12 with first package 5 becomes (user, "12", "5"); with none, (user, "12",
                // "12").
                String package_id = product_type_id;
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    package_id = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                }
                // The stored quantity is the text of the line's int value; any fraction is
                // dropped.
                String Quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String Subtotal = String.valueOf(Constants.lines.get(i).getSubTotal());
                // A null quantity is taken as no local row for this key, so the line is inserted;
                // otherwise the row is updated, not duplicated.
                this.parent.wishListAdapter.ItemCount = this.parent.wishListAdapter.Cart_sq_db.getProductquantity(String.valueOf(this.parent.wishListAdapter.preferences.getUserId()), product_type_id, package_id);
                if (this.parent.wishListAdapter.ItemCount == null) {
                    this.parent.wishListAdapter.Cart_sq_db.addProductToCart(this.parent.wishListAdapter.preferences.getUserId(), product_type_id, package_id, product_id, Quantity, Subtotal);
                } else {
                    this.parent.wishListAdapter.Cart_sq_db.updatecart(this.parent.wishListAdapter.preferences.getUserId(), product_type_id, package_id, product_id, Quantity, Subtotal);
                }
            }
            this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            ShowCustom.showCartButton(this.parent.wishListAdapter.context);
            // The badge shows the number of cart lines, not the total units.
            Constants.Cart_count_Text.setText(Constants.lines.size() + "");
            // The row is reset to quantity 1 whatever the server line says.
            this.parent.itemViewHolder.quantity_product.setText("1");
            this.parent.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.parent.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            // Rebinds every row so the others pick up the refreshed local cart.
            this.parent.wishListAdapter.notifyDataSetChanged();
            return;
        }
        // A refused status hides the progress bar only; no message is shown.
        this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        ShowCustom.showMessage(this.parent.wishListAdapter.context, "Something went wrong. Please try again");
        this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.parent.wishListAdapter.ItemClick = false;
    }
}
