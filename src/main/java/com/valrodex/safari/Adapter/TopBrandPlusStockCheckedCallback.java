/*
 * The reply is stored in the adapter's shared updateproduct, updateproductresult and status3
 * fields; a null body is sent to onFailure, which shows an error, hides the row's progress and
 * resets ItemClick. On success the first cart's id is saved and the row's quantity text shows the
 * adapter's Quantity. A failed status with any other id code only shows an error. The 404 path
 * enqueues addCart with this object as the parent of a TopBrandPlusStockCheckedNewCartCallback,
 * which reads its adapter and itemViewHolder fields.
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
 * Handles the reply to a cart update from a product row. Success copies the server lines into the
 * local cart table. A failed status with id code 404 clears that table and starts a new cart.
 */
class TopBrandPlusStockCheckedCallback implements Callback<UpdateProductResponce> {
    /**
     * Package-visible so the new-cart callback can reach the adapter through this object.
     */
    final TopBrandProductAdapter adapter;
    /**
     * Row that this reply updates; the new-cart callback also reads it through this field.
     */
    final TopBrandProductAdapter.ItemViewHolder itemViewHolder;

    TopBrandPlusStockCheckedCallback(TopBrandProductAdapter adapter, TopBrandProductAdapter.ItemViewHolder itemViewHolder) {
        this.adapter = adapter;
        this.itemViewHolder = itemViewHolder;
    }

    @Override
    public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {
        this.adapter.updateproduct = response.body();
        if (this.adapter.updateproduct == null) {
            // onFailure ignores its Throwable, so null is passed; a non-successful HTTP reply
            // arrives here with a null body.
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
            // Only the first cart's id is kept; an empty cart list would make get(0) throw.
            Integer cart_ID = this.adapter.carts.get(0).getId();
            this.adapter.preferences.saveCartId("cart_id", cart_ID);
            for (int j = 0; j < Constants.lines.size(); j++) {
                String LineId = String.valueOf(Constants.lines.get(j).getId());
                String cart_product_ID = Constants.lines.get(j).getProductTypeId().toString();
                // Without packaging, the product type id doubles as the package id, e.g. type 12
                // is looked up as product 12, package 12.
                String cart_package_ID = cart_product_ID;
                if (Constants.lines.get(j).getProductPackaging().size() != 0) {
                    cart_package_ID = Constants.lines.get(j).getProductPackaging().get(0).getPackageId().toString();
                }
                String str = String.valueOf(Constants.lines.get(j).getQuantity().intValue());
                String subtotal = String.valueOf(Constants.lines.get(j).getSubTotal());
                // A null quantity means there is no local row for this user, product and package,
                // so addProductToCart runs; otherwise updatecart overwrites the line id, quantity
                // and subtotal. Rows not in the reply stay unchanged.
                this.adapter.ItemCount = this.adapter.Cart_sq_db.getProductquantity(String.valueOf(this.adapter.preferences.getUserId()), cart_product_ID, cart_package_ID);
                if (this.adapter.ItemCount == null) {
                    this.adapter.Cart_sq_db.addProductToCart(this.adapter.preferences.getUserId(), cart_product_ID, cart_package_ID, LineId, str, subtotal);
                } else {
                    this.adapter.Cart_sq_db.updatecart(this.adapter.preferences.getUserId(), cart_product_ID, cart_package_ID, LineId, str, subtotal);
                }
            }
            this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            // Uses the adapter's Quantity field, not the server's line quantity.
            this.itemViewHolder.quantity_product.setText(String.valueOf(this.adapter.Quantity));
            return;
        }
        this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.adapter.id_code = this.adapter.updateproductresult.getIdCode();
        // Cart not found on the server: clear the local cart and create a new one holding this
        // product
        if (this.adapter.id_code.intValue() == 404) {
            this.adapter.Cart_sq_db.deleteCart(this.adapter.preferences.getUserId());
            // Made visible again after the hide above because the addCart request follows; the
            // new-cart callback hides it.
            this.itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
            this.adapter.Insertcart.setuid(this.adapter.preferences.getUserId());
            this.adapter.Insertcart.setbranchid(this.adapter.preferences.getBranch_Id());
            this.adapter.Insertcart.setLocation_id(this.adapter.preferences.getLocation_Id());
            InsertCartjson.products_info products_info = new InsertCartjson.products_info();
            products_info.setProduct_type_id(this.adapter.Cart_product_ID);
            products_info.setPackage_id(this.adapter.Cart_package_ID);
            // Starts the new cart with one unit of the adapter's Cart_product_ID and
            // Cart_package_ID.
            products_info.setQuantity("1");
            ArrayList<InsertCartjson.products_info> productsArrayList = new ArrayList<>();
            productsArrayList.add(products_info);
            this.adapter.Insertcart.setproducts_info(productsArrayList);
            RetrofitClient.getClient(this.adapter.context).create(ApiInterface.class).addCart(this.adapter.Insertcart)
                    .enqueue(new TopBrandPlusStockCheckedNewCartCallback(this));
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
