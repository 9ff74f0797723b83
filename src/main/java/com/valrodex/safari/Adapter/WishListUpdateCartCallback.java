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
 * Handles the update-cart reply for one row. On success it mirrors the server lines locally; on
 * failure with code 404 it drops the local cart and retries, either as a new add (cart id 0) or as
 * an update of the cart id the server returned.
 */
class WishListProductAdapter$2 implements Callback<UpdateToCartResponce> {
    final WishListProductAdapter this$0;
    final WishListProductAdapter.ViewHolder val$itemViewHolder;

    WishListProductAdapter$2(WishListProductAdapter adapter, WishListProductAdapter.ViewHolder viewHolder) {
        this.this$0 = adapter;
        this.val$itemViewHolder = viewHolder;
    }

    @Override
    public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
        this.this$0.updatetocart = response.body();
        if (this.this$0.updatetocart == null) {
            onFailure(call, new IllegalStateException("Empty response body"));
            return;
        }
        this.this$0.updateresult = this.this$0.updatetocart.getResult();
        this.this$0.status2 = this.this$0.updateresult.getStatus();
        // Cleared first so taps work again after a normal success; set back to true on the failure
        // path below.
        this.this$0.ItemClick = false;
        if (this.this$0.status2) {
            // Carts and lines are read only on success, so a failed reply leaves Constants.lines
            // as it was.
            this.this$0.carts = this.this$0.updateresult.getCart();
            Constants.lines = this.this$0.updateresult.getLines();
            Integer Index = ((Cart) this.this$0.carts.get(0)).getId();
            this.this$0.preferences.saveCartId("cart_id", Index);
            for (int i = 0; i < Constants.lines.size(); i++) {
                String product_id = String.valueOf(Constants.lines.get(i).getId());
                String product_type_id = Constants.lines.get(i).getProductTypeId().toString();
                // Package id defaults to the product type id when the line has no packaging.
                String package_id = product_type_id;
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    package_id = ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                }
                String Quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String Subtotal = String.valueOf(Constants.lines.get(i).getSubTotal());
                this.this$0.ItemCount = this.this$0.Cart_sq_db.getProductquantity(String.valueOf(this.this$0.preferences.getUserId()), product_type_id, package_id);
                if (this.this$0.ItemCount == null) {
                    this.this$0.Cart_sq_db.addProductToCart(this.this$0.preferences.getUserId(), product_type_id, package_id, product_id, Quantity, Subtotal);
                } else {
                    this.this$0.Cart_sq_db.updatecart(this.this$0.preferences.getUserId(), product_type_id, package_id, product_id, Quantity, Subtotal);
                }
            }
            // 8 is View.GONE and 0 is View.VISIBLE.
            this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.val$itemViewHolder.quantity_product.setText("1");
            Constants.Cart_count_Text.setText(Constants.lines.size() + "");
            this.val$itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.val$itemViewHolder.add_to_cart.setVisibility(View.GONE);
            return;
        }
        this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
        // Keeps further taps blocked while a retry runs; the retry callbacks clear it, as does a
        // refusal with any other id code below.
        this.this$0.ItemClick = true;
        this.this$0.id_code = this.this$0.updateresult.getIdCode();
        this.this$0.cart_id = this.this$0.updateresult.getCartId();
        // Cart not found on the server: clear the local cart and add the item again
        if (this.this$0.id_code.intValue() == 404) {
            // Local rows are deleted before the retry so its reply rebuilds them from scratch.
            this.this$0.Cart_sq_db.deleteCart(this.this$0.preferences.getUserId());
            this.this$0.notifyDataSetChanged();
            // With cart id 0 the item goes through addCart; otherwise the returned cart is
            // updated.
            if (this.this$0.cart_id.intValue() == 0) {
                this.val$itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
                this.this$0.Insertcart.setuid(this.this$0.preferences.getUserId());
                this.this$0.Insertcart.setbranchid(this.this$0.preferences.getBranch_Id());
                this.this$0.Insertcart.setLocation_id(this.this$0.preferences.getLocation_Id());
                InsertCartjson.products_info product_list = new InsertCartjson.products_info();
                product_list.setProduct_type_id(this.this$0.Cart_product_ID);
                product_list.setPackage_id(this.this$0.Cart_package_ID);
                // Only the one product picked for this row is resent, at quantity 1.
                product_list.setQuantity("1");
                ArrayList<InsertCartjson.products_info> all_product_list = new ArrayList<>();
                all_product_list.add(product_list);
                this.this$0.Insertcart.setproducts_info(all_product_list);
                RetrofitClient.getClient(this.this$0.context).create(ApiInterface.class).addCart(this.this$0.Insertcart).enqueue(new WishListProductAdapter$2$1(this));
                return;
            }
            // Saved before building the request, because setcart_id reads it back from
            // preferences.
            this.this$0.preferences.saveCartId("cart_id", this.this$0.cart_id);
            this.this$0.Updatecart.setuid(this.this$0.preferences.getUserId());
            this.this$0.Updatecart.setbranchid(this.this$0.preferences.getBranch_Id());
            this.this$0.Updatecart.setcart_id(this.this$0.preferences.getCartId());
            UpdateCartjson.products_info product_list2 = new UpdateCartjson.products_info();
            product_list2.setProduct_type_id(this.this$0.Cart_product_ID);
            product_list2.setPackage_id(this.this$0.Cart_package_ID);
            product_list2.setQuantity("1");
            ArrayList<UpdateCartjson.products_info> all_product_list2 = new ArrayList<>();
            all_product_list2.add(product_list2);
            this.this$0.Updatecart.setproducts_info(all_product_list2);
            RetrofitClient.getClient(this.this$0.context).create(ApiInterface.class).UpdateCart(this.this$0.Updatecart).enqueue(new WishListProductAdapter$2$2(this));
        } else {
            ShowCustom.showMessage(this.this$0.context, "" + this.this$0.updateresult.getMessage());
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
