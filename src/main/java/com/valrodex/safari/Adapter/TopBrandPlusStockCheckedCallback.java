package com.valrodex.safari.Adapter;

import android.view.View;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.Json.InsertCartjson;
import com.valrodex.safari.ModelClass.Cart;
import com.valrodex.safari.ModelClass.ProductPackaging;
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
class TopBrandProductAdapter$4 implements Callback<UpdateProductResponce> {
    final /* synthetic */ TopBrandProductAdapter this$0;
    final /* synthetic */ TopBrandProductAdapter.ItemViewHolder val$itemViewHolder;

    TopBrandProductAdapter$4(TopBrandProductAdapter this$0, TopBrandProductAdapter.ItemViewHolder itemViewHolder) {
        this.this$0 = this$0;
        this.val$itemViewHolder = itemViewHolder;
    }

    @Override
    public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {
        this.this$0.updateproduct = response.body();
        if (this.this$0.updateproduct == null) {
            onFailure(call, null);
            return;
        }
        this.this$0.updateproductresult = this.this$0.updateproduct.getResult();
        this.this$0.status3 = this.this$0.updateproductresult.getStatus();
        // Cleared before branching, so every path below leaves it false.
        this.this$0.ItemClick = false;
        if (this.this$0.status3) {
            this.this$0.carts = this.this$0.updateproductresult.getCart();
            Constants.lines = this.this$0.updateproductresult.getLines();
            // The id of the first cart in the reply is the one saved under "cart_id".
            Integer cart_ID = ((Cart) this.this$0.carts.get(0)).getId();
            this.this$0.preferences.saveCartId("cart_id", cart_ID);
            // Upserts each server line locally, keyed by user id, product type id and package id.
            for (int j = 0; j < Constants.lines.size(); j++) {
                String LineId = String.valueOf(Constants.lines.get(j).getId());
                String cart_product_ID = Constants.lines.get(j).getProductTypeId().toString();
                // Lines without packaging fall back to the product type id as package id, so the
                // key stays consistent.
                String cart_package_ID = cart_product_ID;
                if (Constants.lines.get(j).getProductPackaging().size() != 0) {
                    cart_package_ID = ((ProductPackaging) Constants.lines.get(j).getProductPackaging().get(0)).getPackageId().toString();
                }
                String str = String.valueOf(Constants.lines.get(j).getQuantity().intValue());
                String subtotal = String.valueOf(Constants.lines.get(j).getSubTotal());
                this.this$0.ItemCount = this.this$0.Cart_sq_db.getProductquantity(String.valueOf(this.this$0.preferences.getUserId()), cart_product_ID, cart_package_ID);
                // A null quantity means no local row exists for this key, so add it; otherwise
                // update it.
                if (this.this$0.ItemCount == null) {
                    this.this$0.Cart_sq_db.addProductToCart(this.this$0.preferences.getUserId(), cart_product_ID, cart_package_ID, LineId, str, subtotal);
                } else {
                    this.this$0.Cart_sq_db.updatecart(this.this$0.preferences.getUserId(), cart_product_ID, cart_package_ID, LineId, str, subtotal);
                }
            }
            this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
            // Displays the adapter's Quantity field rather than a value from the reply.
            this.val$itemViewHolder.quantity_product.setText(String.valueOf(this.this$0.Quantity));
            return;
        }
        this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.this$0.id_code = this.this$0.updateproductresult.getIdCode();
        // Cart not found on the server: clear the local cart and create a new one holding this
        // product
        if (this.this$0.id_code.intValue() == 404) {
            this.this$0.Cart_sq_db.deleteCart(this.this$0.preferences.getUserId());
            // The spinner shows again because a second request is now pending.
            this.val$itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
            this.this$0.Insertcart.setuid(this.this$0.preferences.getUserId());
            this.this$0.Insertcart.setbranchid(this.this$0.preferences.getBranch_Id());
            this.this$0.Insertcart.setLocation_id(this.this$0.preferences.getLocation_Id());
            InsertCartjson.products_info products_info = new InsertCartjson.products_info();
            products_info.setProduct_type_id(this.this$0.Cart_product_ID);
            products_info.setPackage_id(this.this$0.Cart_package_ID);
            // The replacement cart always starts with quantity "1" of Cart_product_ID in
            // Cart_package_ID.
            products_info.setQuantity("1");
            ArrayList<InsertCartjson.products_info> productsArrayList = new ArrayList<>();
            productsArrayList.add(products_info);
            this.this$0.Insertcart.setproducts_info(productsArrayList);
            RetrofitClient.getClient(this.this$0.context).create(ApiInterface.class).addCart(this.this$0.Insertcart)
                    .enqueue(new TopBrandProductAdapter$4$1(this));
        } else {
            ShowCustom.showMessage(this.this$0.context, "Something went wrong. Please try again");
        }
    }

    @Override
    public void onFailure(Call<UpdateProductResponce> call, Throwable t) {
        ShowCustom.showMessage(this.this$0.context, "Something went wrong. Please try again");
        this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.this$0.ItemClick = false;
    }
}
