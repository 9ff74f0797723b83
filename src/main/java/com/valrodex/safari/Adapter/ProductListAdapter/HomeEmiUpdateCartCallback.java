/*
 * Finishes an update-cart request sent from the EMI popup and, on an id code of 404, rebuilds the
 * request and sends it again. A true status saves the id of the first returned cart and syncs
 * every returned line into the local cart database. It then dismisses the popup and shows the
 * row's quantity controls at 1. A false status with id code 404 clears the user's local cart, then
 * either starts a fresh add-cart call (cart id 0) or saves the server's cart id and resends the
 * update. Other codes show the server message. Each follow-up call is handled by its own callback,
 * which reaches the listener and adapter through this object.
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

class HomeEmiUpdateCartCallback implements Callback<UpdateToCartResponce> {
        final AddToCartClickListener outer;

        HomeEmiUpdateCartCallback(AddToCartClickListener listener) {
            this.outer = listener;
        }

        public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
            this.outer.adapter.updateToCartResponce = response.body();
            // An empty body reuses onFailure, so it gets the same error message, hidden spinner
            // and cleared flag as a network failure.
            if (this.outer.adapter.updateToCartResponce == null) {
                onFailure(call, new Throwable());
                return;
            }
            this.outer.adapter.updateCartResult = this.outer.adapter.updateToCartResponce.getResult();
            this.outer.adapter.status2 = this.outer.adapter.updateCartResult.getStatus();
            this.outer.adapter.message = this.outer.adapter.updateCartResult.getMessage();
            // Cleared before branching; the 404 path sets it back to true further down.
            this.outer.adapter.ItemClick = false;
            if (this.outer.adapter.status2) {
                this.outer.adapter.carts = this.outer.adapter.updateCartResult.getCart();
                Constants.lines = this.outer.adapter.updateCartResult.getLines();
                // get(0) needs at least one cart in the reply; that cart's id replaces the saved
                // cart id.
                Integer cart_id = this.outer.adapter.carts.get(0).getId();
                this.outer.adapter.preferences.saveCartId("cart_id", cart_id);
                // This is the same sync as the add path. Each line is keyed by user, product type
                // id and package id (the type id when there is no packaging). It is inserted when
                // the local quantity lookup returns null and updated otherwise.
                for (int i = 0; i < Constants.lines.size(); i++) {
                    String id = String.valueOf(Constants.lines.get(i).getId());
                    String Product_Type_Id = Constants.lines.get(i).getProductTypeId().toString();
                    String Package_Id = Product_Type_Id;
                    if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                        Package_Id = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                    }
                    String Quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                    String Sub_total = String.valueOf(Constants.lines.get(i).getSubTotal());
                    this.outer.adapter.ItemCount = this.outer.adapter.Cart_sq_db.getProductquantity(String.valueOf(this.outer.adapter.preferences.getUserId()), Product_Type_Id, Package_Id);
                    if (this.outer.adapter.ItemCount == null) {
                        this.outer.adapter.Cart_sq_db.addProductToCart(this.outer.adapter.preferences.getUserId(), Product_Type_Id, Package_Id, id, Quantity, Sub_total);
                    } else {
                        this.outer.adapter.Cart_sq_db.updatecart(this.outer.adapter.preferences.getUserId(), Product_Type_Id, Package_Id, id, Quantity, Sub_total);
                    }
                }
                this.outer.emiProgress.setVisibility(View.GONE);
                this.outer.alert.dismiss();
                this.outer.itemViewHolder.quantity_product.setText("1");
                // Unlike the add path, this path does not call showCartButton and does not re-save
                // the cart status.
                Constants.Cart_count_Text.setText("" + Constants.lines.size());
                this.outer.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                this.outer.itemViewHolder.add_to_cart.setVisibility(View.GONE);
                return;
            }
            this.outer.emiProgress.setVisibility(View.GONE);
            // Set true while a retry may run. Both retry callbacks set it back to false on reply
            // or failure. Any id code other than 404 clears it again and shows the server
            // message.
            this.outer.adapter.ItemClick = true;
            this.outer.adapter.id_code = this.outer.adapter.updateCartResult.getIdCode();
            this.outer.adapter.cart_id = this.outer.adapter.updateCartResult.getCartId();
            // On id code 404 the user's local cart rows are deleted and the list is rebound before
            // any follow-up request is sent.
            if (this.outer.adapter.id_code.intValue() == 404) {
                this.outer.adapter.Cart_sq_db.deleteCart(this.outer.adapter.preferences.getUserId());
                this.outer.adapter.notifyDataSetChanged();
                // A returned cart id of 0 leads to a fresh insert instead of an update. Its body
                // carries uid, branch, location, source "Android" and one product entry with
                // quantity 1 and the adapter's EMI_ID.
                if (this.outer.adapter.cart_id.intValue() == 0) {
                    this.outer.emiProgress.setVisibility(View.VISIBLE);
                    this.outer.adapter.InsertData = new JSONObject();
                    this.outer.adapter.Product_info = new JSONArray();
                    this.outer.adapter.jsonArrayObject = new JSONObject();
                    try {
                        // Cart_product_ID, Cart_package_ID and EMI_ID are read from adapter
                        // fields, so they must still hold the values of the row that opened this
                        // popup when the reply arrives.
                        this.outer.adapter.jsonArrayObject.put("product_type_id", this.outer.adapter.Cart_product_ID);
                        this.outer.adapter.jsonArrayObject.put("package_id", this.outer.adapter.Cart_package_ID);
                        this.outer.adapter.jsonArrayObject.put("quantity", 1);
                        this.outer.adapter.jsonArrayObject.put("emi_id", this.outer.adapter.EMI_ID);
                        this.outer.adapter.Product_info.put(this.outer.adapter.jsonArrayObject);
                    } catch (JSONException e) {
                        // A JSONException is only printed; the request is still sent with whatever
                        // keys were put before it.
                        e.printStackTrace();
                    }
                    try {
                        this.outer.adapter.InsertData.put("uid", this.outer.adapter.preferences.getUserId());
                        this.outer.adapter.InsertData.put("branch_id", this.outer.adapter.preferences.getBranch_Id());
                        this.outer.adapter.InsertData.put("location_id", this.outer.adapter.preferences.getLocation_Id());
                        this.outer.adapter.InsertData.put("source", "Android");
                        this.outer.adapter.InsertData.put("products_info", this.outer.adapter.Product_info);
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                    // The org.json body is turned into text and reparsed into a Gson JsonObject,
                    // which is the type the Retrofit call takes.
                    JsonObject gsonObject = (JsonObject) new JsonParser().parse(String.valueOf(this.outer.adapter.InsertData));
                    RetrofitClient.getClient(this.outer.adapter.context).create(ApiInterface.class).addCart(gsonObject).enqueue(new AddToCartWithRefreshCallback(this));
                    return;
                }
                // The cart id is saved before the body is built because the cart_id key below is
                // read back from preferences, so it carries this new id.
                this.outer.adapter.preferences.saveCartId("cart_id", this.outer.adapter.cart_id);
                // The update body carries uid, branch_id, cart_id and the one product entry, but
                // no location_id or source.
                this.outer.adapter.InsertData = new JSONObject();
                this.outer.adapter.Product_info = new JSONArray();
                this.outer.adapter.jsonArrayObject = new JSONObject();
                try {
                    this.outer.adapter.jsonArrayObject.put("product_type_id", this.outer.adapter.Cart_product_ID);
                    this.outer.adapter.jsonArrayObject.put("package_id", this.outer.adapter.Cart_package_ID);
                    this.outer.adapter.jsonArrayObject.put("quantity", 1);
                    this.outer.adapter.jsonArrayObject.put("emi_id", this.outer.adapter.EMI_ID);
                    this.outer.adapter.Product_info.put(this.outer.adapter.jsonArrayObject);
                } catch (JSONException e3) {
                    e3.printStackTrace();
                }
                try {
                    this.outer.adapter.InsertData.put("uid", this.outer.adapter.preferences.getUserId());
                    this.outer.adapter.InsertData.put("branch_id", this.outer.adapter.preferences.getBranch_Id());
                    this.outer.adapter.InsertData.put("cart_id", this.outer.adapter.preferences.getCartId());
                    this.outer.adapter.InsertData.put("products_info", this.outer.adapter.Product_info);
                } catch (JSONException e4) {
                    e4.printStackTrace();
                }
                JsonObject gsonObject2 = (JsonObject) new JsonParser().parse(String.valueOf(this.outer.adapter.InsertData));
                RetrofitClient.getClient(this.outer.adapter.context).create(ApiInterface.class).UpdateCart(gsonObject2).enqueue(new HomeEmiUpdateCartRetryCallback(this));
            } else {
                this.outer.adapter.ItemClick = false;
                ShowCustom.showMessage(this.outer.adapter.context, this.outer.adapter.message);
            }
        }

        public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
            ShowCustom.showMessage(this.outer.adapter.context, this.outer.adapter.context.getString(R.string.something_went_wrong_please_try_again));
            this.outer.emiProgress.setVisibility(View.GONE);
            this.outer.adapter.ItemClick = false;
        }
    }
