/*
 * The reply is stored in the adapter's updateproduct, updateproductresult and status3 fields, and
 * a null body goes to onFailure, which shows an error, hides the row's progress and resets
 * ItemClick. On success the first cart's id is saved and the row shows the adapter's current
 * Quantity. Any failed status other than 404 only shows an error. The 404 path sends an addCart
 * request for one unit of the adapter's current product, and
 * TopBrandPlusStockCheckedNewCartCallback handles its reply.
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
 * Handles the reply to a cart update started from a product row. On success it copies every server
 * cart line into the local cart table. On a failed status with id code 404 it clears that table
 * and starts a new cart.
 */
class TopBrandPlusCallback implements Callback<UpdateProductResponce> {
    /**
     * Supplies the shared reply fields, the preferences, the local cart table and the product ids
     * reused by the 404 path.
     */
    final TopBrandProductAdapter adapter;
    /**
     * Row whose progress indicator and quantity text this reply updates.
     */
    final TopBrandProductAdapter.ItemViewHolder itemViewHolder;

    TopBrandPlusCallback(TopBrandProductAdapter adapter, TopBrandProductAdapter.ItemViewHolder itemViewHolder) {
        this.adapter = adapter;
        this.itemViewHolder = itemViewHolder;
    }

    @Override
    public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {
        this.adapter.updateproduct = response.body();
        if (this.adapter.updateproduct == null) {
            // A null body, e.g. from a non-successful HTTP reply, takes the failure path;
            // onFailure never reads its Throwable, so null is passed.
            onFailure(call, null);
            return;
        }
        this.adapter.updateproductresult = this.adapter.updateproduct.getResult();
        this.adapter.status3 = this.adapter.updateproductresult.getStatus();
        // Cleared before branching, so every path below leaves it false.
        this.adapter.ItemClick = false;
        if (this.adapter.status3) {
            this.adapter.carts = this.adapter.updateproductresult.getCart();
            Constants.lines = this.adapter.updateproductresult.getLines();
            // Takes the id of the first cart in the reply, so the cart list must hold at least one
            // entry or get(0) throws.
            Integer cart_ID = this.adapter.carts.get(0).getId();
            this.adapter.preferences.saveCartId("cart_id", cart_ID);
            for (int j = 0; j < Constants.lines.size(); j++) {
                String LineId = String.valueOf(Constants.lines.get(j).getId());
                String cart_product_ID = Constants.lines.get(j).getProductTypeId().toString();
                // The package id defaults to the product type id for lines without packaging; with
                // packaging, the first package's id is used, e.g. package 5 rather than type 12.
                String cart_package_ID = cart_product_ID;
                if (Constants.lines.get(j).getProductPackaging().size() != 0) {
                    cart_package_ID = Constants.lines.get(j).getProductPackaging().get(0).getPackageId().toString();
                }
                String str = String.valueOf(Constants.lines.get(j).getQuantity().intValue());
                String subtotal = String.valueOf(Constants.lines.get(j).getSubTotal());
                // Looks up the local row by user id, product and package; null means none exists,
                // so the line is inserted rather than updated. Local rows missing from the reply
                // are left in place.
                this.adapter.ItemCount = this.adapter.Cart_sq_db.getProductquantity(String.valueOf(this.adapter.preferences.getUserId()), cart_product_ID, cart_package_ID);
                if (this.adapter.ItemCount == null) {
                    this.adapter.Cart_sq_db.addProductToCart(this.adapter.preferences.getUserId(), cart_product_ID, cart_package_ID, LineId, str, subtotal);
                } else {
                    this.adapter.Cart_sq_db.updatecart(this.adapter.preferences.getUserId(), cart_product_ID, cart_package_ID, LineId, str, subtotal);
                }
            }
            this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            // Shows the adapter's Quantity field, not a value from the reply.
            this.itemViewHolder.quantity_product.setText(String.valueOf(this.adapter.Quantity));
            return;
        }
        this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.adapter.id_code = this.adapter.updateproductresult.getIdCode();
        // Cart not found on the server: clear the local cart and create a new one holding this
        // product
        if (this.adapter.id_code.intValue() == 404) {
            this.adapter.Cart_sq_db.deleteCart(this.adapter.preferences.getUserId());
            // Shown again right after being hidden because a second request now starts; the reply
            // to that request hides it.
            this.itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
            this.adapter.Insertcart.setuid(this.adapter.preferences.getUserId());
            this.adapter.Insertcart.setbranchid(this.adapter.preferences.getBranch_Id());
            this.adapter.Insertcart.setLocation_id(this.adapter.preferences.getLocation_Id());
            // The new cart holds one product at quantity "1", using the adapter's Cart_product_ID
            // and Cart_package_ID as they stand when this reply arrives.
            InsertCartjson.products_info products_info = new InsertCartjson.products_info();
            products_info.setProduct_type_id(this.adapter.Cart_product_ID);
            products_info.setPackage_id(this.adapter.Cart_package_ID);
            products_info.setQuantity("1");
            ArrayList<InsertCartjson.products_info> productsArrayList = new ArrayList<>();
            productsArrayList.add(products_info);
            this.adapter.Insertcart.setproducts_info(productsArrayList);
            // The twin callback's new-cart reply does the same work; it reads only the adapter and the row.
            RetrofitClient.getClient(this.adapter.context).create(ApiInterface.class).addCart(this.adapter.Insertcart)
                    .enqueue(new TopBrandPlusStockCheckedNewCartCallback(new TopBrandPlusStockCheckedCallback(this.adapter, this.itemViewHolder)));
        } else {
            ShowCustom.showMessage(this.adapter.context, "Something went wrong. Please try again");
        }
    }

    @Override
    public void onFailure(Call<UpdateProductResponce> call, Throwable t) {
        ShowCustom.showMessage(this.adapter.context, "Something went wrong. Please try again");
        this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.adapter.ItemClick = false;
    }
}
