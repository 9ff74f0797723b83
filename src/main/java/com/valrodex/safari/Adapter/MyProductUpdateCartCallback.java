/*
 * Handles the reply to an update-cart request from a product row. On a true status it saves the
 * first cart's id, copies every returned line into the local cart database, and switches the row
 * to the stepper showing "1". On a false status it reads the reply's id code and cart id. For 404,
 * it deletes the user's local cart and rebinds all rows. It then either creates a new cart through
 * MyProductAddCartRetryCallback when the cart id is 0, or saves that id and resends the update
 * through MyProductUpdateCartRetryCallback. Other id codes show a message, and a null body or
 * network failure goes through onFailure.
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

/**
 * Holds the adapter and row view holder. Both retry callbacks receive this object and reach them
 * through it.
 */
class MyProductUpdateCartCallback implements Callback<UpdateToCartResponce> {
    final MyProductAdapter adapter;
    final MyProductAdapter.ItemViewHolder itemViewHolder;

    MyProductUpdateCartCallback(MyProductAdapter myProductAdapter, MyProductAdapter.ItemViewHolder itemViewHolder) {
        this.adapter = myProductAdapter;
        this.itemViewHolder = itemViewHolder;
    }

    @Override
    public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
        this.adapter.updatetocart = response.body();
        if (this.adapter.updatetocart == null) {
            // A null body, including any HTTP error, is handled like a network failure with a null
            // throwable, which onFailure never reads.
            onFailure(call, null);
            return;
        }
        this.adapter.updateresult = this.adapter.updatetocart.getResult();
        this.adapter.status2 = this.adapter.updateresult.getStatus();
        // Cleared here for both statuses. The false-status path then sets it again below.
        this.adapter.ItemClick = false;
        if (this.adapter.status2) {
            // A true status needs at least one cart entry, because the id is taken from the first
            // one.
            this.adapter.carts = this.adapter.updateresult.getCart();
            // Replaces the static shared cart lines with the server's.
            Constants.lines = this.adapter.updateresult.getLines();
            Integer Cart_id = this.adapter.carts.get(0).getId();
            this.adapter.preferences.saveCartId("cart_id", Cart_id);
            // Upserts each returned line. It inserts when getProductquantity finds nothing for
            // user, type and package, and updates otherwise.
            int j = 0;
            while (j < Constants.lines.size()) {
                String Item_ID = String.valueOf(Constants.lines.get(j).getId());
                String product_type_id = Constants.lines.get(j).getProductTypeId().toString();
                // A line without packaging is keyed by its product type id twice. For example,
                // type 3 is stored with package "3".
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
            // The label always shows "1" here, whatever quantity the reply holds.
            this.itemViewHolder.quantity_product.setText("1");
            // The badge counts distinct returned lines, not units.
            Constants.Cart_count_Text.setText(Constants.lines.size() + "");
            this.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            return;
        }
        // Hidden before the branch. Only the retry paths below show it again.
        this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        // Stays true while a retry is pending, and the nested callbacks clear it. For any id_code
        // other than 404 it is cleared below.
        this.adapter.ItemClick = true;
        // id_code is unboxed for every false-status reply, but cart_id is unboxed only on the 404
        // path.
        this.adapter.id_code = this.adapter.updateresult.getIdCode();
        this.adapter.cart_id = this.adapter.updateresult.getCartId();
        // 404: the server no longer knows this cart, so rebuild it locally and on the server
        if (this.adapter.id_code.intValue() == 404) {
            this.adapter.Cart_sq_db.deleteCart(this.adapter.preferences.getUserId());
            // Rows are rebound right after the local cart is emptied, before any retry reply
            // arrives.
            this.adapter.notifyDataSetChanged();
            // A cart id of 0 means there is no cart to update, so a new cart is created. A reply
            // with id code 404 and cart id 0 goes here. With cart id 57, the update is resent
            // against cart 57.
            if (this.adapter.cart_id.intValue() == 0) {
                // Shown again while the new-cart request is pending.
                this.itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
                // Insertcart is a request object held on the adapter and reused. User, branch and
                // location are refreshed from preferences before each send.
                this.adapter.Insertcart.setuid(this.adapter.preferences.getUserId());
                this.adapter.Insertcart.setbranchid(this.adapter.preferences.getBranch_Id());
                this.adapter.Insertcart.setLocation_id(this.adapter.preferences.getLocation_Id());
                // The new cart holds only this row's product, at quantity "1".
                InsertCartjson.products_info server_productinfo = new InsertCartjson.products_info();
                server_productinfo.setProduct_type_id(this.adapter.Cart_product_ID);
                server_productinfo.setPackage_id(this.adapter.Cart_package_ID);
                server_productinfo.setQuantity("1");
                ArrayList<InsertCartjson.products_info> server_product_info = new ArrayList<>();
                server_product_info.add(server_productinfo);
                this.adapter.Insertcart.setproducts_info(server_product_info);
                RetrofitClient.getClient(this.adapter.context).create(ApiInterface.class).addCart(this.adapter.Insertcart).enqueue(new MyProductAddCartRetryCallback(this));
                // Without this return, the update retry below would also be sent.
                return;
            }
            // Saved before building the request, because setcart_id reads the id back from
            // preferences. Changing the order would send the previous cart id.
            this.adapter.preferences.saveCartId("cart_id", this.adapter.cart_id);
            this.adapter.Updatecart.setuid(this.adapter.preferences.getUserId());
            this.adapter.Updatecart.setbranchid(this.adapter.preferences.getBranch_Id());
            this.adapter.Updatecart.setcart_id(this.adapter.preferences.getCartId());
            // The resent update also carries only this row's product, at quantity "1".
            UpdateCartjson.products_info server_productinfo2 = new UpdateCartjson.products_info();
            server_productinfo2.setProduct_type_id(this.adapter.Cart_product_ID);
            server_productinfo2.setPackage_id(this.adapter.Cart_package_ID);
            server_productinfo2.setQuantity("1");
            ArrayList<UpdateCartjson.products_info> server_product_info2 = new ArrayList<>();
            server_product_info2.add(server_productinfo2);
            this.adapter.Updatecart.setproducts_info(server_product_info2);
            // The retry reply is handled once and does not retry again.
            RetrofitClient.getClient(this.adapter.context).create(ApiInterface.class).UpdateCart(this.adapter.Updatecart).enqueue(new MyProductUpdateCartRetryCallback(this));
        } else {
            // Every id code other than 404 gets the message. The spinner was already hidden above.
            ShowCustom.showMessage(this.adapter.context, "Something went wrong. Please try again");
            this.adapter.ItemClick = false;
        }
    }

    @Override
    public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
        // Also reached for a null body, and the throwable is not read.
        ShowCustom.showMessage(this.adapter.context, "Something went wrong. Please try again");
        this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.adapter.ItemClick = false;
    }
}
