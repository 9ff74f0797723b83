/*
 * Handles a home-list row's update-cart reply: success copies the server's lines into the SQLite
 * cart, and a 404 id code clears the local cart and sends an add-cart request holding only this
 * product. The reply state is written into the adapter's fields and the static Constants.lines
 * rather than returned. The 404 request hands this instance to its callback, which reaches the
 * same adapter and row through the two fields below.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.InsertToCartResponce;
import com.valrodex.safari.ModelClass.UpdateProductResponce;
import com.valrodex.safari.R;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.StaticItems.ShowCustom;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles update-cart replies the same way as HomeUpdateProductCallback, except that the 404
 * add-cart reply goes to HomeUpdateStockedProductNewCartCallback.
 */
class HomeUpdateStockedProductCallback implements Callback<UpdateProductResponce> {
    /**
     * Package-private and final so HomeUpdateStockedProductNewCartCallback can read it through its
     * parent reference.
     */
    final HomeProductAdapter homeAdapter;
    /**
     * Row views updated both by this callback and by the add-cart callback it creates.
     */
    final HomeProductAdapter.ViewHolder itemViewHolder;

    HomeUpdateStockedProductCallback(final HomeProductAdapter homeAdapter, final HomeProductAdapter.ViewHolder itemViewHolder) {
        this.homeAdapter = homeAdapter;
        this.itemViewHolder = itemViewHolder;
    }
    
    @Override
    public void onFailure(final Call<UpdateProductResponce> call, final Throwable t) {
        // The Throwable is not read, so onResponse can pass null when the body is missing.
        ShowCustom.showMessage(this.homeAdapter.context, this.homeAdapter.context.getString(R.string.something_went_wrong_please_try_again));
        this.itemViewHolder.cart_Progress .setVisibility(View.GONE);
        this.homeAdapter.ItemClick = false;
    }
    
    @Override
    public void onResponse(final Call<UpdateProductResponce> call, final Response<UpdateProductResponce> response) {
        // A null body, from a non-2xx reply or empty content, is treated like a transport failure.
        this.homeAdapter.updateProductResponce = response.body();
        if (this.homeAdapter.updateProductResponce == null) {
            onFailure(call, null);
            return;
        }
        this.homeAdapter.updateproductresult = this.homeAdapter.updateProductResponce.getResult();
        this.homeAdapter.status3 = this.homeAdapter.updateproductresult.getStatus();
        // ItemClick is cleared before branching, so success, 404 and other server errors all
        // release it.
        this.homeAdapter.ItemClick = false;
        if (this.homeAdapter.status3) {
            this.homeAdapter.carts = this.homeAdapter.updateproductresult.getCart();
            Constants.lines = this.homeAdapter.updateproductresult.getLines();
            // The first cart entry supplies the id, so a success reply must carry at least one
            // cart.
            final Integer id = this.homeAdapter.carts.get(0).getId();
            this.homeAdapter.preferences.saveCartId("cart_id", id);
            for (int i = 0; i < Constants.lines.size(); ++i) {
                final String string = String.valueOf(Constants.lines.get(i).getId());
                final String string2 = Constants.lines.get(i).getProductTypeId().toString();
                String string3;
                // Without packaging the product type id doubles as the package id in the local
                // key, e.g. type 5 becomes ("5","5").
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    string3 = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                }
                else {
                    string3 = string2;
                }
                final String string4 = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                final String string5 = String.valueOf(Constants.lines.get(i).getSubTotal());
                // Null means no local row exists yet for this user, type and package, so the line
                // is inserted; otherwise it is updated in place.
                this.homeAdapter.ItemCount = this.homeAdapter.Cart_sq_db.getProductquantity(String.valueOf(this.homeAdapter.preferences.getUserId()), string2, string3);
                if (this.homeAdapter.ItemCount == null) {
                    this.homeAdapter.Cart_sq_db.addProductToCart(this.homeAdapter.preferences.getUserId(), string2, string3, string, string4, string5);
                }
                else {
                    this.homeAdapter.Cart_sq_db.updatecart(this.homeAdapter.preferences.getUserId(), string2, string3, string, string4, string5);
                }
            }
            this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            final String string6 = String.valueOf(this.homeAdapter.Quantity);
            // Shows the adapter's Quantity field, not a quantity returned by the server.
            this.itemViewHolder.quantity_product.setText(string6);
        }
        else {
            this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.homeAdapter.id_code = this.homeAdapter.updateproductresult.getIdCode();
            // Cart not found on the server: create a new cart holding this product
            if (this.homeAdapter.id_code == 404) {
                // The local cart is emptied only when a new cart is created.
                this.homeAdapter.Cart_sq_db.deleteCart(this.homeAdapter.preferences.getUserId());
                this.homeAdapter.ItemClick = false;
                // The spinner is shown again for the add-cart request;
                // HomeUpdateStockedProductNewCartCallback hides it on each of its paths.
                this.itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
                this.homeAdapter.InsertData = new JSONObject();
                this.homeAdapter.Product_info = new JSONArray();
                this.homeAdapter.jsonArrayObject = new JSONObject();
                try {
                    // The request holds one product line at quantity 1, built from the adapter's
                    // Cart_product_ID and Cart_package_ID.
                    this.homeAdapter.jsonArrayObject.put("product_type_id", this.homeAdapter.Cart_product_ID);
                    this.homeAdapter.jsonArrayObject.put("package_id", this.homeAdapter.Cart_package_ID);
                    this.homeAdapter.jsonArrayObject.put("quantity", 1);
                    this.homeAdapter.Product_info.put(this.homeAdapter.jsonArrayObject);
                }
                catch (JSONException ex) {
                    ex.printStackTrace();
                }
                try {
                    this.homeAdapter.InsertData.put("uid", this.homeAdapter.preferences.getUserId());
                    this.homeAdapter.InsertData.put("branch_id", this.homeAdapter.preferences.getBranch_Id());
                    this.homeAdapter.InsertData.put("location_id", this.homeAdapter.preferences.getLocation_Id());
                    this.homeAdapter.InsertData.put("source", "Android");
                    this.homeAdapter.InsertData.put("products_info", this.homeAdapter.Product_info);
                }
                catch (JSONException ex2) {
                    ex2.printStackTrace();
                }
                final JsonParser jsonParser = new JsonParser();
                // The round trip through a string turns the org.json object into the Gson
                // JsonObject that addCart takes.
                final Call<InsertToCartResponce> addCart = RetrofitClient.getClient(this.homeAdapter.context).create(ApiInterface.class).addCart((JsonObject)jsonParser.parse(String.valueOf(this.homeAdapter.InsertData)));
                // Passing this gives the new callback the same adapter and row.
                addCart.enqueue(new HomeUpdateStockedProductNewCartCallback(this));
            }
            else {
                // Other failures leave the local cart untouched and only show the message; a null
                // message shows as "null".
                ShowCustom.showMessage(this.homeAdapter.context, "" + this.homeAdapter.updateproductresult.getMessage());
            }
        }
    }
}
