/*
 * Handles the server's answer to updating an existing cart from a product row, and recovers when
 * the server rejects that cart. On a true status the returned cart id and lines are saved and
 * mirrored into the local SQLite cart, and the row switches to its stepper. On a false status with
 * id code 404 the local cart is deleted and the item is resent with quantity 1. With a returned
 * cart id of 0 it goes as a new cart through MultiBrandAddCartRetryCallback, otherwise as an
 * update of that cart id through MultiBrandUpdateCartRetryCallback. Any other false status, a
 * missing body or a network failure shows a message and releases ItemClick.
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

class MultiBrandUpdateCartCallback implements Callback<UpdateToCartResponce> {
    /**
     * Adapter whose cart fields, Insertcart and Updatecart request objects and Cart_product_ID and
     * Cart_package_ID this callback and both retry callbacks read and write.
     */
    final MultiBrandProductAdapter adapter;
    /**
     * Row being updated; the retry callbacks reach it through this field to hide the spinner and
     * show the stepper.
     */
    final MultiBrandProductAdapter.ItemViewHolder itemViewHolder;

    MultiBrandUpdateCartCallback(MultiBrandProductAdapter adapter, MultiBrandProductAdapter.ItemViewHolder itemViewHolder) {
        this.adapter = adapter;
        this.itemViewHolder = itemViewHolder;
    }

    @Override
    public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
        this.adapter.updatetocart = response.body();
        // A null body, which Retrofit returns for non-2xx responses, is treated like a network
        // failure.
        if (this.adapter.updatetocart == null) {
            ShowCustom.showMessage(this.adapter.context, "Something went wrong. Please try again");
            this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.adapter.ItemClick = false;
            return;
        }
        this.adapter.updateresult = this.adapter.updatetocart.getResult();
        this.adapter.status2 = this.adapter.updateresult.getStatus();
        // ItemClick is cleared here but may be set again below when a 404 retry starts.
        this.adapter.ItemClick = false;
        int i;
        if (this.adapter.status2) {
            // carts.get(0) needs the result to carry at least one cart when status is true; its id
            // becomes the stored cart_id.
            this.adapter.carts = this.adapter.updateresult.getCart();
            Constants.lines = this.adapter.updateresult.getLines();
            Integer id = this.adapter.carts.get(0).getId();
            this.adapter.preferences.saveCartId("cart_id", id);
            // Each returned line is keyed by user, product type and package, with the product type
            // id standing in when there is no packaging. It is written to the local cart as an
            // insert when the lookup returns null, else as an update.
            for (i = 0; i < Constants.lines.size(); i++) {
                String product_id = String.valueOf(Constants.lines.get(i).getId());
                String product_type_id = Constants.lines.get(i).getProductTypeId().toString();
                String package_id;
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    package_id = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                } else {
                    package_id = product_type_id;
                }
                // intValue() drops any fraction, so a quantity of 2.0 is stored as "2".
                String qty = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String priceU = String.valueOf(Constants.lines.get(i).getSubTotal());
                MultiBrandProductAdapter multiBrandProductAdapter = this.adapter;
                multiBrandProductAdapter.ItemCount = multiBrandProductAdapter.Cart_sq_db.getProductquantity(String.valueOf(this.adapter.preferences.getUserId()), product_type_id, package_id);
                if (this.adapter.ItemCount == null) {
                    this.adapter.Cart_sq_db.addProductToCart(this.adapter.preferences.getUserId(), product_type_id, package_id, product_id, qty, priceU);
                } else {
                    this.adapter.Cart_sq_db.updatecart(this.adapter.preferences.getUserId(), product_type_id, package_id, product_id, qty, priceU);
                }
            }
            this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.itemViewHolder.quantity_product.setText("1");
            // The badge counts lines: two lines of quantities 4 and 1 display "2".
            Constants.Cart_count_Text.setText("" + Constants.lines.size());
            this.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            return;
        }
        this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        // The row stays locked while the 404 retry below runs; both retry callbacks set ItemClick
        // back to false.
        this.adapter.ItemClick = this.adapter.updateresult.getIdCode().intValue() == 404;
        this.adapter.id_code = this.adapter.updateresult.getIdCode();
        this.adapter.cart_id = this.adapter.updateresult.getCartId();
        // Cart rejected by the server: drop the local cart and send the item again
        if (this.adapter.id_code.intValue() == 404) {
            // The user's local cart is deleted before retrying, so only the lines the retry
            // returns get written back into it.
            this.adapter.Cart_sq_db.deleteCart(this.adapter.preferences.getUserId());
            this.adapter.notifyDataSetChanged();
            // With cart id 0 there is no cart to address, so an add-cart request is built instead;
            // a nonzero id is reused for an update request.
            if (this.adapter.cart_id.intValue() == 0) {
                // The spinner, hidden above, is shown again for the add request.
                this.itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
                this.adapter.Insertcart.setuid(this.adapter.preferences.getUserId());
                this.adapter.Insertcart.setbranchid(this.adapter.preferences.getBranch_Id());
                this.adapter.Insertcart.setLocation_id(this.adapter.preferences.getLocation_Id());
                InsertCartjson.products_info productsinfo = new InsertCartjson.products_info();
                // The retry resends whatever Cart_product_ID and Cart_package_ID hold at this
                // moment, always with quantity 1, matching the "1" the row shows on success.
                productsinfo.setProduct_type_id(this.adapter.Cart_product_ID);
                productsinfo.setPackage_id(this.adapter.Cart_package_ID);
                productsinfo.setQuantity("1");
                ArrayList<InsertCartjson.products_info> list = new ArrayList<>();
                list.add(productsinfo);
                this.adapter.Insertcart.setproducts_info(list);
                // The retry callback gets this instance so it reaches the same adapter and row.
                RetrofitClient.getClient(this.adapter.context).create(ApiInterface.class).addCart(this.adapter.Insertcart).enqueue(new MultiBrandAddCartRetryCallback(this));
                return;
            }
            // The server's cart id is saved first because setcart_id below reads it back from
            // preferences: a result cart id of 57 is stored and then sent as cart_id 57.
            this.adapter.preferences.saveCartId("cart_id", this.adapter.cart_id);
            this.adapter.Updatecart.setuid(this.adapter.preferences.getUserId());
            this.adapter.Updatecart.setbranchid(this.adapter.preferences.getBranch_Id());
            this.adapter.Updatecart.setcart_id(this.adapter.preferences.getCartId());
            UpdateCartjson.products_info updateproductsinfo = new UpdateCartjson.products_info();
            updateproductsinfo.setProduct_type_id(this.adapter.Cart_product_ID);
            updateproductsinfo.setPackage_id(this.adapter.Cart_package_ID);
            updateproductsinfo.setQuantity("1");
            ArrayList<UpdateCartjson.products_info> list2 = new ArrayList<>();
            list2.add(updateproductsinfo);
            this.adapter.Updatecart.setproducts_info(list2);
            // MultiBrandUpdateCartRetryCallback does not check the id code, so a second 404 ends
            // the recovery instead of looping.
            RetrofitClient.getClient(this.adapter.context).create(ApiInterface.class).UpdateCart(this.adapter.Updatecart).enqueue(new MultiBrandUpdateCartRetryCallback(this));
        } else {
            // Non-404 rejections give up with a message; the spinner was already hidden above.
            ShowCustom.showMessage(this.adapter.context, "Something went wrong. Please try again");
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
