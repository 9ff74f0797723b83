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
 * Update-to-cart callback for one row. On success it copies the server's lines into the local
 * cart. When the result carries id code 404 it clears the local cart and resends this single item:
 * as a new cart when the returned cart id is 0, otherwise as an update to that id.
 */
class MultiBrandProductAdapter$2 implements Callback<UpdateToCartResponce> {
    final MultiBrandProductAdapter this$0;
    final MultiBrandProductAdapter.ItemViewHolder val$itemViewHolder;

    MultiBrandProductAdapter$2(MultiBrandProductAdapter this$0, MultiBrandProductAdapter.ItemViewHolder itemViewHolder) {
        this.this$0 = this$0;
        this.val$itemViewHolder = itemViewHolder;
    }

    @Override
    public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
        this.this$0.updatetocart = response.body();
        if (this.this$0.updatetocart == null) {
            ShowCustom.showMessage(this.this$0.context, "Something went wrong. Please try again");
            this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.this$0.ItemClick = false;
            return;
        }
        this.this$0.updateresult = this.this$0.updatetocart.getResult();
        // Unlike the retry callbacks, carts and lines are read only after status2 is true, so
        // Constants.lines keeps its previous value when the update is rejected.
        this.this$0.status2 = this.this$0.updateresult.getStatus();
        this.this$0.ItemClick = false;
        int i;
        if (this.this$0.status2) {
            this.this$0.carts = this.this$0.updateresult.getCart();
            Constants.lines = this.this$0.updateresult.getLines();
            // This relies on the cart list holding at least one entry whenever status2 is true.
            Integer id = ((Cart) this.this$0.carts.get(0)).getId();
            this.this$0.preferences.saveCartId("cart_id", id);
            for (i = 0; i < Constants.lines.size(); i++) {
                String product_id = String.valueOf(Constants.lines.get(i).getId());
                String product_type_id = Constants.lines.get(i).getProductTypeId().toString();
                String package_id;
                // Without packaging, the product type id doubles as the package id, so type 12 is
                // stored under (user, 12, 12).
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    package_id = ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                } else {
                    package_id = product_type_id;
                }
                String qty = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String priceU = String.valueOf(Constants.lines.get(i).getSubTotal());
                MultiBrandProductAdapter multiBrandProductAdapter = this.this$0;
                // A null quantity inserts a local row; an existing row is overwritten with the
                // server quantity and subtotal.
                multiBrandProductAdapter.ItemCount = multiBrandProductAdapter.Cart_sq_db.getProductquantity(String.valueOf(this.this$0.preferences.getUserId()), product_type_id, package_id);
                if (this.this$0.ItemCount == null) {
                    this.this$0.Cart_sq_db.addProductToCart(this.this$0.preferences.getUserId(), product_type_id, package_id, product_id, qty, priceU);
                } else {
                    this.this$0.Cart_sq_db.updatecart(this.this$0.preferences.getUserId(), product_type_id, package_id, product_id, qty, priceU);
                }
            }
            this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.val$itemViewHolder.quantity_product.setText("1");
            // The badge shows the number of distinct lines, not total units.
            Constants.Cart_count_Text.setText("" + Constants.lines.size());
            this.val$itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.val$itemViewHolder.add_to_cart.setVisibility(View.GONE);
            return;
        }
        this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
        // The row stays locked while the 404 retry below runs; both retry callbacks set ItemClick
        // back to false.
        this.this$0.ItemClick = this.this$0.updateresult.getIdCode().intValue() == 404;
        this.this$0.id_code = this.this$0.updateresult.getIdCode();
        this.this$0.cart_id = this.this$0.updateresult.getCartId();
        // Cart rejected by the server: drop the local cart and send the item again
        if (this.this$0.id_code.intValue() == 404) {
            this.this$0.Cart_sq_db.deleteCart(this.this$0.preferences.getUserId());
            this.this$0.notifyDataSetChanged();
            // A returned cart id of 0 sends a fresh insert. Any other id is saved and the item is
            // resent as an update to that cart.
            if (this.this$0.cart_id.intValue() == 0) {
                // The spinner is shown again because it was hidden above before the retry began.
                this.val$itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
                // The adapter's shared Insertcart is refilled with this user, branch and location.
                // It carries a one-element product list at quantity 1.
                this.this$0.Insertcart.setuid(this.this$0.preferences.getUserId());
                this.this$0.Insertcart.setbranchid(this.this$0.preferences.getBranch_Id());
                this.this$0.Insertcart.setLocation_id(this.this$0.preferences.getLocation_Id());
                InsertCartjson.products_info productsinfo = new InsertCartjson.products_info();
                productsinfo.setProduct_type_id(this.this$0.Cart_product_ID);
                productsinfo.setPackage_id(this.this$0.Cart_package_ID);
                productsinfo.setQuantity("1");
                ArrayList<InsertCartjson.products_info> list = new ArrayList<>();
                list.add(productsinfo);
                this.this$0.Insertcart.setproducts_info(list);
                RetrofitClient.getClient(this.this$0.context).create(ApiInterface.class).addCart(this.this$0.Insertcart).enqueue(new MultiBrandProductAdapter$2$1(this));
                return;
            }
            // Saved first because setcart_id below reads the id back from preferences.
            this.this$0.preferences.saveCartId("cart_id", this.this$0.cart_id);
            this.this$0.Updatecart.setuid(this.this$0.preferences.getUserId());
            this.this$0.Updatecart.setbranchid(this.this$0.preferences.getBranch_Id());
            this.this$0.Updatecart.setcart_id(this.this$0.preferences.getCartId());
            UpdateCartjson.products_info updateproductsinfo = new UpdateCartjson.products_info();
            updateproductsinfo.setProduct_type_id(this.this$0.Cart_product_ID);
            updateproductsinfo.setPackage_id(this.this$0.Cart_package_ID);
            // The retry always resends quantity 1, whatever the row showed before.
            updateproductsinfo.setQuantity("1");
            ArrayList<UpdateCartjson.products_info> list2 = new ArrayList<>();
            list2.add(updateproductsinfo);
            this.this$0.Updatecart.setproducts_info(list2);
            RetrofitClient.getClient(this.this$0.context).create(ApiInterface.class).UpdateCart(this.this$0.Updatecart).enqueue(new MultiBrandProductAdapter$2$2(this));
        } else {
            ShowCustom.showMessage(this.this$0.context, "Something went wrong. Please try again");
            this.this$0.ItemClick = false;
        }
    }

    @Override
    public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
        // The lock is released so the user can try again.
        ShowCustom.showMessage(this.this$0.context, "Something went wrong. Please try again");
        this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.this$0.ItemClick = false;
    }
}
