/*
 * Handles the reply to a cart update sent from a row's plus action. On a true status it saves the
 * id of the first returned cart, copies all returned lines into the local cart database, and shows
 * the adapter's Quantity on the row's label. On a false status with id code 404, it deletes the
 * user's local cart. It then sends a fresh add-cart request for the adapter's Cart_product_ID and
 * Cart_package_ID at quantity one, and MyProductPlusNewCartCallback handles that reply. The caller
 * must set Quantity, Cart_product_ID and Cart_package_ID on the adapter before sending the
 * request, because this reply reads them.
 */
package com.valrodex.safari.Adapter;

import android.view.View;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.Json.InsertCartjson;
import com.valrodex.safari.ModelClass.UpdateProductResponce;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.StaticItems.ShowCustom;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the adapter and the row's view holder. The 404 path hands this object to
 * MyProductPlusNewCartCallback, which reaches both through it.
 */
class MyProductPlusCallback implements Callback<UpdateProductResponce> {
    final MyProductAdapter adapter;
    final MyProductAdapter.ItemViewHolder itemViewHolder;

    MyProductPlusCallback(MyProductAdapter myProductAdapter, MyProductAdapter.ItemViewHolder itemViewHolder) {
        this.adapter = myProductAdapter;
        this.itemViewHolder = itemViewHolder;
    }

    @Override
    public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {
        // A null body shows the generic message, hides the spinner and clears ItemClick.
        this.adapter.updateproduct = response.body();
        if (this.adapter.updateproduct == null) {
            ShowCustom.showMessage(this.adapter.context, "Something went wrong. Please try again");
            this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.adapter.ItemClick = false;
            return;
        }
        this.adapter.updateproductresult = this.adapter.updateproduct.getResult();
        this.adapter.status3 = this.adapter.updateproductresult.getStatus();
        // Cleared before the status branch, so a reply never leaves ItemClick set, except while
        // the 404 request below is pending.
        this.adapter.ItemClick = false;
        if (this.adapter.status3) {
            // A true status needs at least one cart entry, because the id is read from the first
            // one.
            this.adapter.carts = this.adapter.updateproductresult.getCart();
            // Replaces the static shared lines with the server's view of the cart.
            Constants.lines = this.adapter.updateproductresult.getLines();
            Integer Cart_id = this.adapter.carts.get(0).getId();
            this.adapter.preferences.saveCartId("cart_id", Cart_id);
            // Upserts each returned line: it inserts when no local quantity exists for user, type
            // and package, and updates otherwise.
            int j = 0;
            while (j < Constants.lines.size()) {
                String Item_ID = String.valueOf(Constants.lines.get(j).getId());
                String product_type_id = Constants.lines.get(j).getProductTypeId().toString();
                // Lines without packaging use the product type id as the package key. For example,
                // type 5 is stored with package "5".
                String package_id = product_type_id;
                if (Constants.lines.get(j).getProductPackaging().size() != 0) {
                    package_id = Constants.lines.get(j).getProductPackaging().get(0).getPackageId().toString();
                }
                // intValue drops any fraction before the quantity is stored as text.
                String Qty = String.valueOf(Constants.lines.get(j).getQuantity().intValue());
                String total_price = String.valueOf(Constants.lines.get(j).getSubTotal());
                this.adapter.ItemCount = this.adapter.Cart_sq_db.getProductquantity(String.valueOf(this.adapter.preferences.getUserId()), product_type_id, package_id);
                if (this.adapter.ItemCount == null) {
                    this.adapter.Cart_sq_db.addProductToCart(this.adapter.preferences.getUserId(), product_type_id, package_id, Item_ID, Qty, total_price);
                } else {
                    this.adapter.Cart_sq_db.updatecart(this.adapter.preferences.getUserId(), product_type_id, package_id, Item_ID, Qty, total_price);
                }
                j++;
            }
            this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            // The label comes from adapter.Quantity, set before the request, not from the returned
            // line. If Quantity is 3, the label shows "3".
            this.itemViewHolder.quantity_product.setText(this.adapter.Quantity + "");
            return;
        }
        // Hidden for every false status, and shown again only on the 404 path below.
        this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        // For an id_code other than 404 the spinner is hidden and ItemClick stays cleared.
        this.adapter.id_code = this.adapter.updateproductresult.getIdCode();
        // 404: the server no longer knows this cart, so start a new one with this product
        if (this.adapter.id_code.intValue() == 404) {
            // Only a 404 clears this user's local cart.
            this.adapter.Cart_sq_db.deleteCart(this.adapter.preferences.getUserId());
            // Cleared here, and again by MyProductPlusNewCartCallback when its reply arrives.
            this.adapter.ItemClick = false;
            // Shown again while the new-cart request is pending.
            this.itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
            // Insertcart is one request object held on the adapter and reused. User, branch and
            // location are refreshed from preferences before each send.
            this.adapter.Insertcart.setuid(this.adapter.preferences.getUserId());
            this.adapter.Insertcart.setbranchid(this.adapter.preferences.getBranch_Id());
            this.adapter.Insertcart.setLocation_id(this.adapter.preferences.getLocation_Id());
            // The new cart gets this single product at quantity "1", not the adapter's Quantity.
            InsertCartjson.products_info server_productinfo = new InsertCartjson.products_info();
            server_productinfo.setProduct_type_id(this.adapter.Cart_product_ID);
            server_productinfo.setPackage_id(this.adapter.Cart_package_ID);
            server_productinfo.setQuantity("1");
            ArrayList<InsertCartjson.products_info> server_product_info = new ArrayList<>();
            server_product_info.add(server_productinfo);
            this.adapter.Insertcart.setproducts_info(server_product_info);
            // The nested callback receives this object, so its reply updates the same adapter and
            // row.
            RetrofitClient.getClient(this.adapter.context).create(ApiInterface.class).addCart(this.adapter.Insertcart).enqueue(new MyProductPlusNewCartCallback(this));
        }
    }

    @Override
    public void onFailure(Call<UpdateProductResponce> call, Throwable t) {
        // The throwable is not read. The message and the spinner and ItemClick reset are the same
        // for every failure.
        ShowCustom.showMessage(this.adapter.context, "Something went wrong. Please try again");
        this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.adapter.ItemClick = false;
    }
}
