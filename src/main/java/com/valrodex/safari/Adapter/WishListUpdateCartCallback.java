/*
 * Handles the reply to a wish-list update-cart request for one row. On success it saves the first
 * returned cart's id, upserts each returned line into the local cart table and shows the row's
 * quantity controls. On a refusal with id code 404 it deletes this user's local cart and retries
 * once. With cart id 0 the retry is an add-cart request handled by WishListAddCartRetryCallback;
 * otherwise it is an update against the returned cart id, handled by
 * WishListUpdateCartRetryCallback. Both retries carry the adapter's Cart_product_ID and
 * Cart_package_ID at quantity 1. Any other refusal shows the server's message.
 */
package com.valrodex.safari.Adapter;

import android.view.View;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.Json.InsertCartjson;
import com.valrodex.safari.Json.UpdateCartjson;
import com.valrodex.safari.ModelClass.UpdateToCartResponce;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.StaticItems.ShowCustom;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class WishListUpdateCartCallback implements Callback<UpdateToCartResponce> {
    final WishListProductAdapter adapter;
    final WishListProductAdapter.ViewHolder itemViewHolder;

    WishListUpdateCartCallback(WishListProductAdapter adapter, WishListProductAdapter.ViewHolder viewHolder) {
        this.adapter = adapter;
        this.itemViewHolder = viewHolder;
    }

    @Override
    public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
        // The body is kept on the adapter so the retry callbacks and later steps read the same
        // reply.
        this.adapter.updatetocart = response.body();
        if (this.adapter.updatetocart == null) {
            // An empty body is routed to onFailure, so it shows the same message, hides the
            // progress bar and clears ItemClick.
            onFailure(call, new IllegalStateException("Empty response body"));
            return;
        }
        this.adapter.updateresult = this.adapter.updatetocart.getResult();
        this.adapter.status2 = this.adapter.updateresult.getStatus();
        this.adapter.ItemClick = false;
        if (this.adapter.status2) {
            this.adapter.carts = this.adapter.updateresult.getCart();
            Constants.lines = this.adapter.updateresult.getLines();
            // The cart id comes from the first cart in the reply; the reply must carry at least
            // one cart for this line to succeed.
            Integer Index = this.adapter.carts.get(0).getId();
            this.adapter.preferences.saveCartId("cart_id", Index);
            for (int i = 0; i < Constants.lines.size(); i++) {
                String product_id = String.valueOf(Constants.lines.get(i).getId());
                String product_type_id = Constants.lines.get(i).getProductTypeId().toString();
                // Without packaging entries the package key is the product type id, e.g. type 9 is
                // keyed (user, "9", "9"); with packaging, the first entry's package id is used.
                String package_id = product_type_id;
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    package_id = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                }
                String Quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String Subtotal = String.valueOf(Constants.lines.get(i).getSubTotal());
                // A null quantity is taken as no local row for this user, type and package, so the
                // line is inserted; otherwise updatecart overwrites it.
                this.adapter.ItemCount = this.adapter.Cart_sq_db.getProductquantity(String.valueOf(this.adapter.preferences.getUserId()), product_type_id, package_id);
                if (this.adapter.ItemCount == null) {
                    this.adapter.Cart_sq_db.addProductToCart(this.adapter.preferences.getUserId(), product_type_id, package_id, product_id, Quantity, Subtotal);
                } else {
                    this.adapter.Cart_sq_db.updatecart(this.adapter.preferences.getUserId(), product_type_id, package_id, product_id, Quantity, Subtotal);
                }
            }
            this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.itemViewHolder.quantity_product.setText("1");
            // The badge is set to the number of returned lines, not the sum of their quantities.
            Constants.Cart_count_Text.setText(Constants.lines.size() + "");
            this.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            return;
        }
        this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        // Keeps further taps blocked while a retry runs; the retry callbacks clear it, as does a
        // refusal with any other id code below.
        this.adapter.ItemClick = true;
        // id_code and cart_id decide the recovery. 404 with cart id 0 creates a new cart; 404
        // with, say, cart id 57 retries the update against cart 57; any other code only shows the
        // server's message.
        this.adapter.id_code = this.adapter.updateresult.getIdCode();
        this.adapter.cart_id = this.adapter.updateresult.getCartId();
        // Cart not found on the server: clear the local cart and add the item again
        if (this.adapter.id_code.intValue() == 404) {
            // This user's local cart rows are deleted before either retry, so the retry's reply
            // refills the table instead of merging with stale rows.
            this.adapter.Cart_sq_db.deleteCart(this.adapter.preferences.getUserId());
            this.adapter.notifyDataSetChanged();
            // A cart id of 0 means there is no server cart to update, so an add-cart request is
            // built instead, always for one unit of the adapter's current product and package.
            if (this.adapter.cart_id.intValue() == 0) {
                // The progress bar was hidden just above and is shown again while the retry runs.
                this.itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
                this.adapter.Insertcart.setuid(this.adapter.preferences.getUserId());
                this.adapter.Insertcart.setbranchid(this.adapter.preferences.getBranch_Id());
                this.adapter.Insertcart.setLocation_id(this.adapter.preferences.getLocation_Id());
                InsertCartjson.products_info product_list = new InsertCartjson.products_info();
                product_list.setProduct_type_id(this.adapter.Cart_product_ID);
                product_list.setPackage_id(this.adapter.Cart_package_ID);
                product_list.setQuantity("1");
                ArrayList<InsertCartjson.products_info> all_product_list = new ArrayList<>();
                all_product_list.add(product_list);
                this.adapter.Insertcart.setproducts_info(all_product_list);
                // The retry callback gets this instance so it can reach the same adapter and row;
                // its refusal path starts no further request, which limits recovery to one retry.
                RetrofitClient.getClient(this.adapter.context).create(ApiInterface.class).addCart(this.adapter.Insertcart).enqueue(new WishListAddCartRetryCallback(this));
                return;
            }
            // The id must be saved before the request is built, because setcart_id below reads it
            // back from preferences; reversing the order would send the previous id.
            this.adapter.preferences.saveCartId("cart_id", this.adapter.cart_id);
            this.adapter.Updatecart.setuid(this.adapter.preferences.getUserId());
            this.adapter.Updatecart.setbranchid(this.adapter.preferences.getBranch_Id());
            this.adapter.Updatecart.setcart_id(this.adapter.preferences.getCartId());
            UpdateCartjson.products_info product_list2 = new UpdateCartjson.products_info();
            product_list2.setProduct_type_id(this.adapter.Cart_product_ID);
            product_list2.setPackage_id(this.adapter.Cart_package_ID);
            product_list2.setQuantity("1");
            ArrayList<UpdateCartjson.products_info> all_product_list2 = new ArrayList<>();
            all_product_list2.add(product_list2);
            this.adapter.Updatecart.setproducts_info(all_product_list2);
            // WishListUpdateCartRetryCallback handles this reply through this instance's adapter
            // and row and does not retry again.
            RetrofitClient.getClient(this.adapter.context).create(ApiInterface.class).UpdateCart(this.adapter.Updatecart).enqueue(new WishListUpdateCartRetryCallback(this));
        } else {
            // The progress bar is already hidden, so after the message the row returns to its add
            // button and taps are unblocked.
            ShowCustom.showMessage(this.adapter.context, "" + this.adapter.updateresult.getMessage());
            this.adapter.ItemClick = false;
        }
    }

    @Override
    public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
        ShowCustom.showMessage(this.adapter.context, "Something went wrong. Please try again");
        this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.adapter.ItemClick = false;
    }
}
