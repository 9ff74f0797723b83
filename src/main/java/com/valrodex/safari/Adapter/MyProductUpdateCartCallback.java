package com.valrodex.safari.Adapter;

import android.view.View;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.Json.InsertCartjson;
import com.valrodex.safari.Json.UpdateCartjson;
import com.valrodex.safari.ModelClass.Cart;
import com.valrodex.safari.ModelClass.ProductPackaging;
import com.valrodex.safari.ModelClass.UpdateToCartResponce;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.StaticItems.ShowCustom;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for an update-cart request from one row. On success it syncs the local cart. On a 404
 * it clears the local cart and then either creates a new server cart or retries the update against
 * the cart id from the reply.
 */
class MyProductAdapter$2 implements Callback<UpdateToCartResponce> {
    final MyProductAdapter this$0;
    final MyProductAdapter.ItemViewHolder val$itemViewHolder;

    MyProductAdapter$2(MyProductAdapter myProductAdapter, MyProductAdapter.ItemViewHolder itemViewHolder) {
        this.this$0 = myProductAdapter;
        this.val$itemViewHolder = itemViewHolder;
    }

    @Override
    public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
        this.this$0.updatetocart = response.body();
        if (this.this$0.updatetocart == null) {
            onFailure(call, null);
            return;
        }
        this.this$0.updateresult = this.this$0.updatetocart.getResult();
        this.this$0.status2 = this.this$0.updateresult.getStatus();
        this.this$0.ItemClick = false;
        // carts and lines are read only after status2 is true, so a failed reply leaves
        // Constants.lines as it was.
        if (this.this$0.status2) {
            this.this$0.carts = this.this$0.updateresult.getCart();
            Constants.lines = this.this$0.updateresult.getLines();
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
            this.val$itemViewHolder.quantity_product.setText("1");
            // Counts cart lines, not units.
            Constants.Cart_count_Text.setText(Constants.lines.size() + "");
            this.val$itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.val$itemViewHolder.add_to_cart.setVisibility(View.GONE);
            return;
        }
        this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
        // Stays true while a retry is pending, and the nested callbacks clear it. For any id_code
        // other than 404 it is cleared below.
        this.this$0.ItemClick = true;
        this.this$0.id_code = this.this$0.updateresult.getIdCode();
        this.this$0.cart_id = this.this$0.updateresult.getCartId();
        // 404: the server no longer knows this cart, so rebuild it locally and on the server
        if (this.this$0.id_code.intValue() == 404) {
            // The user's local rows are dropped before any retry, and the list is redrawn without
            // them.
            this.this$0.Cart_sq_db.deleteCart(this.this$0.preferences.getUserId());
            this.this$0.notifyDataSetChanged();
            // A cart id of 0 means there is no cart to update, so a new cart is created holding
            // only this product.
            if (this.this$0.cart_id.intValue() == 0) {
                // The spinner is shown again for the retry, and the nested callback hides it.
                this.val$itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
                this.this$0.Insertcart.setuid(this.this$0.preferences.getUserId());
                this.this$0.Insertcart.setbranchid(this.this$0.preferences.getBranch_Id());
                this.this$0.Insertcart.setLocation_id(this.this$0.preferences.getLocation_Id());
                InsertCartjson.products_info server_productinfo = new InsertCartjson.products_info();
                server_productinfo.setProduct_type_id(this.this$0.Cart_product_ID);
                server_productinfo.setPackage_id(this.this$0.Cart_package_ID);
                // The new cart always starts with one unit of this product.
                server_productinfo.setQuantity("1");
                ArrayList<InsertCartjson.products_info> server_product_info = new ArrayList<>();
                server_product_info.add(server_productinfo);
                this.this$0.Insertcart.setproducts_info(server_product_info);
                RetrofitClient.getClient(this.this$0.context).create(ApiInterface.class).addCart(this.this$0.Insertcart).enqueue(new MyProductAdapter$2$1(this));
                return;
            }
            // The id must be saved first, because setcart_id below reads it back from preferences.
            this.this$0.preferences.saveCartId("cart_id", this.this$0.cart_id);
            this.this$0.Updatecart.setuid(this.this$0.preferences.getUserId());
            this.this$0.Updatecart.setbranchid(this.this$0.preferences.getBranch_Id());
            this.this$0.Updatecart.setcart_id(this.this$0.preferences.getCartId());
            UpdateCartjson.products_info server_productinfo2 = new UpdateCartjson.products_info();
            server_productinfo2.setProduct_type_id(this.this$0.Cart_product_ID);
            server_productinfo2.setPackage_id(this.this$0.Cart_package_ID);
            // The retry always sends quantity "1" for this product.
            server_productinfo2.setQuantity("1");
            ArrayList<UpdateCartjson.products_info> server_product_info2 = new ArrayList<>();
            server_product_info2.add(server_productinfo2);
            this.this$0.Updatecart.setproducts_info(server_product_info2);
            RetrofitClient.getClient(this.this$0.context).create(ApiInterface.class).UpdateCart(this.this$0.Updatecart).enqueue(new MyProductAdapter$2$2(this));
        } else {
            ShowCustom.showMessage(this.this$0.context, "Something went wrong. Please try again");
            this.this$0.ItemClick = false;
        }
    }

    @Override
    public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
        ShowCustom.showMessage(this.this$0.context, "Something went wrong. Please try again");
        this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.this$0.ItemClick = false;
    }
}
