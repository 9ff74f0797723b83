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
 * Callback for a quantity change on a row already in the cart. A 404 reply starts a new cart
 * holding this product.
 */
class MyProductAdapter$3 implements Callback<UpdateProductResponce> {
    final MyProductAdapter this$0;
    final MyProductAdapter.ItemViewHolder val$itemViewHolder;

    MyProductAdapter$3(MyProductAdapter myProductAdapter, MyProductAdapter.ItemViewHolder itemViewHolder) {
        this.this$0 = myProductAdapter;
        this.val$itemViewHolder = itemViewHolder;
    }

    @Override
    public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {
        this.this$0.updateproduct = response.body();
        if (this.this$0.updateproduct == null) {
            ShowCustom.showMessage(this.this$0.context, "Something went wrong. Please try again");
            this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.this$0.ItemClick = false;
            return;
        }
        this.this$0.updateproductresult = this.this$0.updateproduct.getResult();
        // status3 is checked before carts and lines are read, so a failed reply leaves
        // Constants.lines unchanged.
        this.this$0.status3 = this.this$0.updateproductresult.getStatus();
        this.this$0.ItemClick = false;
        if (this.this$0.status3) {
            this.this$0.carts = this.this$0.updateproductresult.getCart();
            Constants.lines = this.this$0.updateproductresult.getLines();
            // The cart id comes from the first Cart in the reply.
            Integer Cart_id = ((Cart) this.this$0.carts.get(0)).getId();
            this.this$0.preferences.saveCartId("cart_id", Cart_id);
            int j = 0;
            while (j < Constants.lines.size()) {
                String Item_ID = String.valueOf(Constants.lines.get(j).getId());
                String product_type_id = Constants.lines.get(j).getProductTypeId().toString();
                // A line with no packaging falls back to its product type id as the package id.
                String package_id = product_type_id;
                if (Constants.lines.get(j).getProductPackaging().size() != 0) {
                    package_id = ((ProductPackaging) Constants.lines.get(j).getProductPackaging().get(0)).getPackageId().toString();
                }
                String Qty = String.valueOf(Constants.lines.get(j).getQuantity().intValue());
                String total_price = String.valueOf(Constants.lines.get(j).getSubTotal());
                this.this$0.ItemCount = this.this$0.Cart_sq_db.getProductquantity(String.valueOf(this.this$0.preferences.getUserId()), product_type_id, package_id);
                // Insert when no local row matches (user, product type, package); otherwise
                // overwrite it.
                if (this.this$0.ItemCount == null) {
                    this.this$0.Cart_sq_db.addProductToCart(this.this$0.preferences.getUserId(), product_type_id, package_id, Item_ID, Qty, total_price);
                } else {
                    this.this$0.Cart_sq_db.updatecart(this.this$0.preferences.getUserId(), product_type_id, package_id, Item_ID, Qty, total_price);
                }
                j++;
            }
            this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
            // Shows the adapter's Quantity field, not a value from the reply.
            this.val$itemViewHolder.quantity_product.setText(this.this$0.Quantity + "");
            return;
        }
        this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
        // For an id_code other than 404 the spinner is hidden and ItemClick stays cleared.
        this.this$0.id_code = this.this$0.updateproductresult.getIdCode();
        // 404: the server no longer knows this cart, so start a new one with this product
        if (this.this$0.id_code.intValue() == 404) {
            // Only a 404 clears this user's local cart.
            this.this$0.Cart_sq_db.deleteCart(this.this$0.preferences.getUserId());
            // Cleared here, and again by MyProductAdapter$3$1 when its reply arrives.
            this.this$0.ItemClick = false;
            this.val$itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
            this.this$0.Insertcart.setuid(this.this$0.preferences.getUserId());
            this.this$0.Insertcart.setbranchid(this.this$0.preferences.getBranch_Id());
            this.this$0.Insertcart.setLocation_id(this.this$0.preferences.getLocation_Id());
            InsertCartjson.products_info server_productinfo = new InsertCartjson.products_info();
            server_productinfo.setProduct_type_id(this.this$0.Cart_product_ID);
            server_productinfo.setPackage_id(this.this$0.Cart_package_ID);
            // The new cart gets one unit of this product, whatever Quantity held.
            server_productinfo.setQuantity("1");
            ArrayList<InsertCartjson.products_info> server_product_info = new ArrayList<>();
            server_product_info.add(server_productinfo);
            this.this$0.Insertcart.setproducts_info(server_product_info);
            RetrofitClient.getClient(this.this$0.context).create(ApiInterface.class).addCart(this.this$0.Insertcart).enqueue(new MyProductAdapter$3$1(this));
        }
    }

    @Override
    public void onFailure(Call<UpdateProductResponce> call, Throwable t) {
        ShowCustom.showMessage(this.this$0.context, "Something went wrong. Please try again");
        this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.this$0.ItemClick = false;
    }
}
