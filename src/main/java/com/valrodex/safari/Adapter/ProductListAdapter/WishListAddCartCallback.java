/*
 * Handles the server's reply to an add-to-cart request made from a wish-list row. On success it
 * stores the returned cart id and cart status in preferences, replaces the shared Constants.lines
 * with the server's cart lines, merges each line into the local cart table, and swaps the row's
 * add button for its quantity controls. A null body, a refusal or a network failure hides the
 * row's spinner and shows a message instead. Every path clears the adapter's ItemClick flag.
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
 * Holds the adapter, whose fields it writes, and the row that started the request, whose views it
 * updates; both are final for the life of the call.
 */
class WishListAddCartCallback implements Callback<InsertToCartResponce> {
    final WishListProductAdapter wishListAdapter;
    final WishListProductAdapter.ViewHolder itemViewHolder;

    WishListAddCartCallback(WishListProductAdapter wishListProductAdapter, WishListProductAdapter.ViewHolder viewHolder) {
        this.wishListAdapter = wishListProductAdapter;
        this.itemViewHolder = viewHolder;
    }

    @Override
    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
        this.wishListAdapter.insertToCartResponce = response.body();
        if (this.wishListAdapter.insertToCartResponce == null) {
            ShowCustom.showMessage(this.wishListAdapter.context, this.wishListAdapter.context.getString(R.string.something_went_wrong_please_try_again));
            this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.wishListAdapter.ItemClick = false;
            return;
        }
        this.wishListAdapter.createresult = this.wishListAdapter.insertToCartResponce.getResult();
        // Constants.lines is replaced before the status check, so even a refused reply overwrites
        // the shared line list.
        Constants.lines = this.wishListAdapter.createresult.getLines();
        this.wishListAdapter.status = this.wishListAdapter.createresult.getStatus();
        this.wishListAdapter.message = this.wishListAdapter.createresult.getMessage();
        this.wishListAdapter.ItemClick = false;
        if (this.wishListAdapter.status) {
            Integer cartid = this.wishListAdapter.createresult.getCartId();
            this.wishListAdapter.preferences.saveCartId("cart_id", cartid);
            this.wishListAdapter.preferences.saveCartStatus("cartstatus", "Avilable");
            // Each server line is upserted into the local table, keyed by user id, product id and
            // package id. A null quantity lookup means there is no row yet, so one is inserted;
            // otherwise the row is overwritten with the server's item id, quantity and subtotal.
            for (int i = 0; i < Constants.lines.size(); i++) {
                String Item_id = String.valueOf(Constants.lines.get(i).getId());
                String Product_ID = Constants.lines.get(i).getProductTypeId().toString();
                // Without packaging the product type id doubles as the package id
                String Package_ID = Constants.lines.get(i).getProductPackaging().size() != 0 ? Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString() : Product_ID;
                // intValue keeps only the whole part of the quantity, so the table stores a count
                // such as "2".
                String qntity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String price = String.valueOf(Constants.lines.get(i).getSubTotal());
                this.wishListAdapter.ItemCount = this.wishListAdapter.Cart_sq_db.getProductquantity(String.valueOf(this.wishListAdapter.preferences.getUserId()), Product_ID, Package_ID);
                if (this.wishListAdapter.ItemCount == null) {
                    this.wishListAdapter.Cart_sq_db.addProductToCart(this.wishListAdapter.preferences.getUserId(), Product_ID, Package_ID, Item_id, qntity, price);
                } else {
                    this.wishListAdapter.Cart_sq_db.updatecart(this.wishListAdapter.preferences.getUserId(), Product_ID, Package_ID, Item_id, qntity, price);
                }
            }
            this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            ShowCustom.showCartButton(this.wishListAdapter.context);
            // The badge counts cart lines, not units: three lines with quantities 2, 1 and 5 show
            // 3.
            Constants.Cart_count_Text.setText("" + Constants.lines.size());
            // The row is set to 1 directly rather than read back from the returned lines.
            this.itemViewHolder.quantity_product.setText("1");
            this.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            return;
        }
        // If the server refuses, its message is shown and the row keeps its add button.
        this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        ShowCustom.showMessage(this.wishListAdapter.context, "" + this.wishListAdapter.message);
    }

    @Override
    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        // On a network or conversion failure, a generic message is shown, the spinner is hidden
        // and the click flag is cleared; nothing is retried.
        ShowCustom.showMessage(this.wishListAdapter.context, this.wishListAdapter.context.getString(R.string.something_went_wrong_please_try_again));
        this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.wishListAdapter.ItemClick = false;
    }
}
