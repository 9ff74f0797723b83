/*
 * Processes the reply to an update-cart request from a wish-list row, and recovers when the server
 * reports the cart missing. On success it saves the first cart's id, replaces Constants.lines,
 * merges every line into the local cart table and shows the row's quantity controls. On a refusal
 * with id code 404 it deletes the local cart and resends the product with quantity 1. When the
 * returned cart id is 0 it sends through addCart with no cart id; otherwise it sends into that
 * cart through UpdateCart. Those replies go to WishListUpdateCartNewCartCallback and
 * WishListUpdateCartRetryCallback, which receive this handler as their parent.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.UpdateToCartResponce;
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
 * The two follow-up handlers read these fields through their parent, so the same adapter and row
 * are used across the whole retry chain.
 */
class WishListUpdateCartCallback implements Callback<UpdateToCartResponce> {
    final WishListProductAdapter wishListAdapter;
    final WishListProductAdapter.ViewHolder itemViewHolder;

    WishListUpdateCartCallback(WishListProductAdapter wishListProductAdapter, WishListProductAdapter.ViewHolder viewHolder) {
        this.wishListAdapter = wishListProductAdapter;
        this.itemViewHolder = viewHolder;
    }

    @Override
    public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
        // The body is checked before it is stored, so on a null body the adapter keeps its
        // previous updateToCartResponce.
        if (response.body() == null) {
            ShowCustom.showMessage(this.wishListAdapter.context, this.wishListAdapter.context.getString(R.string.something_went_wrong_please_try_again));
            this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.wishListAdapter.ItemClick = false;
            return;
        }
        this.wishListAdapter.updateToCartResponce = response.body();
        this.wishListAdapter.updateCartResult = this.wishListAdapter.updateToCartResponce.getResult();
        this.wishListAdapter.status2 = this.wishListAdapter.updateCartResult.getStatus();
        this.wishListAdapter.message = this.wishListAdapter.updateCartResult.getMessage();
        this.wishListAdapter.ItemClick = false;
        // Here Constants.lines and carts are replaced only on success; the add handlers overwrite
        // the lines before they test the status.
        if (this.wishListAdapter.status2) {
            this.wishListAdapter.carts = this.wishListAdapter.updateCartResult.getCart();
            Constants.lines = this.wishListAdapter.updateCartResult.getLines();
            // The cart id comes from the first entry of the returned cart list, not from the
            // result's cart id field.
            Integer cartID = this.wishListAdapter.carts.get(0).getId();
            this.wishListAdapter.preferences.saveCartId("cart_id", cartID);
            // Each server line is upserted into the local table: a null result from the quantity
            // lookup inserts a row for this user, product and package, and any other value updates
            // that row.
            for (int i = 0; i < Constants.lines.size(); i++) {
                String Item_id = String.valueOf(Constants.lines.get(i).getId());
                String Product_ID = Constants.lines.get(i).getProductTypeId().toString();
                String Package_ID = Constants.lines.get(i).getProductPackaging().size() != 0 ? Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString() : Product_ID;
                String qntity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String price = String.valueOf(Constants.lines.get(i).getSubTotal());
                this.wishListAdapter.ItemCount = this.wishListAdapter.Cart_sq_db.getProductquantity(String.valueOf(this.wishListAdapter.preferences.getUserId()), Product_ID, Package_ID);
                if (this.wishListAdapter.ItemCount == null) {
                    this.wishListAdapter.Cart_sq_db.addProductToCart(this.wishListAdapter.preferences.getUserId(), Product_ID, Package_ID, Item_id, qntity, price);
                } else {
                    this.wishListAdapter.Cart_sq_db.updatecart(this.wishListAdapter.preferences.getUserId(), Product_ID, Package_ID, Item_id, qntity, price);
                }
            }
            this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            // The row shows 1 here rather than a quantity read from the returned lines.
            this.itemViewHolder.quantity_product.setText("1");
            Constants.Cart_count_Text.setText("" + Constants.lines.size());
            this.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            return;
        }
        this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        // Set back to true after the earlier clear. The onResponse and onFailure of
        // WishListUpdateCartNewCartCallback and WishListUpdateCartRetryCallback set it false
        // again, as does a refusal with any other id code below.
        this.wishListAdapter.ItemClick = true;
        // Both codes are read only on a refusal; they decide between the 404 recovery below and a
        // plain message.
        this.wishListAdapter.id_code = this.wishListAdapter.updateCartResult.getIdCode();
        this.wishListAdapter.cart_id = this.wishListAdapter.updateCartResult.getCartId();
        // 404: the cart is gone on the server, so drop the local cart and add the product again
        if (this.wishListAdapter.id_code.intValue() == 404) {
            // All local cart rows for this user are removed before the resend, so the table is
            // refilled only from the follow-up reply.
            this.wishListAdapter.Cart_sq_db.deleteCart(this.wishListAdapter.preferences.getUserId());
            this.wishListAdapter.notifyDataSetChanged();
            // With cart id 0 the request goes to addCart with no cart id, and it carries
            // location_id and source, which the UpdateCart body below does not.
            if (this.wishListAdapter.cart_id.intValue() == 0) {
                // The spinner is shown again because it was hidden above and a second request is
                // now in flight.
                this.itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
                this.wishListAdapter.InsertData = new JSONObject();
                this.wishListAdapter.Product_info = new JSONArray();
                this.wishListAdapter.jsonArrayObject = new JSONObject();
                try {
                    // These values come from the adapter's Cart_product_ID and Cart_package_ID
                    // fields, so they must still hold the tapped product when this reply arrives.
                    this.wishListAdapter.jsonArrayObject.put("product_type_id", this.wishListAdapter.Cart_product_ID);
                    this.wishListAdapter.jsonArrayObject.put("package_id", this.wishListAdapter.Cart_package_ID);
                    // The resend always asks for one unit, whatever quantity the row held before.
                    this.wishListAdapter.jsonArrayObject.put("quantity", 1);
                    this.wishListAdapter.Product_info.put(this.wishListAdapter.jsonArrayObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    this.wishListAdapter.InsertData.put("uid", this.wishListAdapter.preferences.getUserId());
                    this.wishListAdapter.InsertData.put("branch_id", this.wishListAdapter.preferences.getBranch_Id());
                    this.wishListAdapter.InsertData.put("location_id", this.wishListAdapter.preferences.getLocation_Id());
                    this.wishListAdapter.InsertData.put("source", "Android");
                    this.wishListAdapter.InsertData.put("products_info", this.wishListAdapter.Product_info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The org.json body is converted to a Gson JsonObject through its string form,
                // because addCart and UpdateCart take a JsonObject.
                JsonObject Object = (JsonObject) new JsonParser().parse(String.valueOf(this.wishListAdapter.InsertData));
                RetrofitClient.getClient(this.wishListAdapter.context).create(ApiInterface.class).addCart(Object).enqueue(new WishListUpdateCartNewCartCallback(this));
                // Returning here keeps the UpdateCart branch below from also running.
                return;
            }
            // The cart id is saved first because the body built below reads it back from
            // preferences, not from the cart_id field.
            this.wishListAdapter.preferences.saveCartId("cart_id", this.wishListAdapter.cart_id);
            this.wishListAdapter.InsertData = new JSONObject();
            this.wishListAdapter.Product_info = new JSONArray();
            this.wishListAdapter.jsonArrayObject = new JSONObject();
            try {
                this.wishListAdapter.jsonArrayObject.put("product_type_id", this.wishListAdapter.Cart_product_ID);
                this.wishListAdapter.jsonArrayObject.put("package_id", this.wishListAdapter.Cart_package_ID);
                this.wishListAdapter.jsonArrayObject.put("quantity", 1);
                this.wishListAdapter.Product_info.put(this.wishListAdapter.jsonArrayObject);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            try {
                this.wishListAdapter.InsertData.put("uid", this.wishListAdapter.preferences.getUserId());
                this.wishListAdapter.InsertData.put("branch_id", this.wishListAdapter.preferences.getBranch_Id());
                // Unlike the addCart body, this one names the existing cart and omits location_id
                // and source.
                this.wishListAdapter.InsertData.put("cart_id", this.wishListAdapter.preferences.getCartId());
                this.wishListAdapter.InsertData.put("products_info", this.wishListAdapter.Product_info);
            } catch (JSONException e3) {
                e3.printStackTrace();
            }
            JsonObject objectupdate = (JsonObject) new JsonParser().parse(String.valueOf(this.wishListAdapter.InsertData));
            // The reply is handled by WishListUpdateCartRetryCallback, which rebuilds the local
            // table on success.
            RetrofitClient.getClient(this.wishListAdapter.context).create(ApiInterface.class).UpdateCart(objectupdate).enqueue(new WishListUpdateCartRetryCallback(this));
        } else {
            // For any id code other than 404, the server's message is shown and nothing is resent.
            ShowCustom.showMessage(this.wishListAdapter.context, "" + this.wishListAdapter.message);
            this.wishListAdapter.ItemClick = false;
        }
    }

    @Override
    public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
        // On a network or conversion failure, a generic message is shown, the spinner is hidden
        // and the click flag is cleared.
        ShowCustom.showMessage(this.wishListAdapter.context, this.wishListAdapter.context.getString(R.string.something_went_wrong_please_try_again));
        this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.wishListAdapter.ItemClick = false;
    }
}
