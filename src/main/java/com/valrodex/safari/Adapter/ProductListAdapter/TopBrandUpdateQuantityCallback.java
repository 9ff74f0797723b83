/*
 * Handles the reply to a cart quantity update for one product row and may chain one follow-up
 * request. On a true status it removes the product locally when the requested quantity is 0. It
 * then either deletes the emptied cart on the server or syncs every returned line into the local
 * cart table. On a false status it wipes the local cart. For id code 404 it then either refreshes
 * the summary (quantity 0) or creates a new cart with one unit. Quantity and the product and
 * package ids are adapter fields that must be set before the update is sent.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrodex.safari.Constant.Constants;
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

class TopBrandUpdateQuantityCallback implements Callback<UpdateProductResponce> {
    final TopBrandProductAdapter.ItemViewHolder itemViewHolder;
    final TopBrandProductAdapter adapter;

    TopBrandUpdateQuantityCallback(TopBrandProductAdapter adapter, TopBrandProductAdapter.ItemViewHolder itemViewHolder) {
        this.adapter = adapter;
        this.itemViewHolder = itemViewHolder;
    }

    public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {
        // A non-2xx reply or a null body goes to onFailure with the HTTP code as the throwable's
        // message. onFailure never reads that message, so the code is not shown.
        if (!response.isSuccessful() || response.body() == null) {
            onFailure(call, new Throwable(String.valueOf(response.code())));
            return;
        }
        this.adapter.updateProductResponce = response.body();
        this.adapter.updateproductresult = this.adapter.updateProductResponce.getResult();
        this.adapter.status4 = this.adapter.updateproductresult.getStatus();
        // ItemClick is cleared as soon as a reply is parsed, and the false-status path below sets
        // it back to true.
        this.adapter.ItemClick = false;
        if (this.adapter.status4) {
            this.adapter.carts = this.adapter.updateproductresult.getCart();
            Constants.lines = this.adapter.updateproductresult.getLines();
            // Quantity is the value sent with this update. At 0 the product is removed from the
            // cart table, keyed by Cart_product_ID and Line_package_id. It is also removed from
            // the sq_db cart and variant records, keyed by qesProductId twice, and the row returns
            // to the add button.
            if (this.adapter.Quantity.intValue() == 0) {
                this.adapter.Cart_sq_db.removeFromCart(String.valueOf(this.adapter.preferences.getUserId()), this.adapter.Cart_product_ID, this.adapter.Line_package_id);
                this.adapter.sq_db.removeFromCart(this.adapter.preferences.getUserId(), this.adapter.qesProductId, this.adapter.qesProductId);
                this.adapter.sq_db.removeFromProductVariant(this.adapter.preferences.getUserId(), this.adapter.qesProductId, this.adapter.qesProductId);
                this.itemViewHolder.plus_minus_ly.setVisibility(View.GONE);
                this.itemViewHolder.add_to_cart.setVisibility(View.VISIBLE);
            }
            // An empty lines list means the cart itself is empty. The cart button is hidden, the
            // local cart is deleted, and a server delete is sent whose reply resets the stored
            // cart status and id.
            if (Constants.lines.size() <= 0) {
                ShowCustom.hideCartButton(this.adapter.context);
                this.adapter.Cart_sq_db.deleteCart(this.adapter.preferences.getUserId());
                this.adapter.deletecartjson.setUid(Integer.valueOf(this.adapter.preferences.getUserId()));
                this.adapter.deletecartjson.setCart_id(this.adapter.preferences.getCartId());
                RetrofitClient.getClient(this.adapter.context).create(ApiInterface.class).deleteCart(this.adapter.deletecartjson).enqueue(new TopBrandUpdateQuantityDeleteCartCallback(this));
            } else {
                // The first returned cart supplies the saved cart id. The loop then upserts each
                // line the same way the add-cart callback does.
                Integer cart_id = this.adapter.carts.get(0).getId();
                this.adapter.preferences.saveCartId("cart_id", cart_id);
                for (int poss = 0; poss < Constants.lines.size(); poss++) {
                    String Line_id = String.valueOf(Constants.lines.get(poss).getId());
                    String Product_type_id = Constants.lines.get(poss).getProductTypeId().toString();
                    String package_id;
                    if (Constants.lines.get(poss).getProductPackaging().size() != 0) {
                        package_id = Constants.lines.get(poss).getProductPackaging().get(0).getPackageId().toString();
                    } else {
                        package_id = Product_type_id;
                    }
                    String Quantity = String.valueOf(Constants.lines.get(poss).getQuantity().intValue());
                    String sub_total = String.valueOf(Constants.lines.get(poss).getSubTotal());
                    this.adapter.ItemCount = this.adapter.Cart_sq_db.getProductquantity(String.valueOf(this.adapter.preferences.getUserId()), Product_type_id, package_id);
                    if (this.adapter.ItemCount == null) {
                        this.adapter.Cart_sq_db.addProductToCart(this.adapter.preferences.getUserId(), Product_type_id, package_id, Line_id, Quantity, sub_total);
                    } else {
                        this.adapter.Cart_sq_db.updatecart(this.adapter.preferences.getUserId(), Product_type_id, package_id, Line_id, Quantity, sub_total);
                    }
                }
            }
            this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            // The row shows the requested Quantity, while the badge shows the line count.
            // Requesting 3 with two lines in the cart shows "3" on the row and 2 on the badge.
            String Qitem = String.valueOf(this.adapter.Quantity);
            Constants.Cart_count_Text.setText("" + Constants.lines.size());
            this.itemViewHolder.quantity_product.setText(Qitem);
            return;
        }
        // On a false status the local cart is wiped whatever the id code, and ItemClick stays true
        // unless a follow-up reply later clears it. Only id code 404 leads to a follow-up request.
        this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.adapter.ItemClick = true;
        this.adapter.id_code = this.adapter.updateproductresult.getIdCode();
        this.adapter.Cart_sq_db.deleteCart(this.adapter.preferences.getUserId());
        // Cart not found on the server: refresh the summary or add this product to a new cart
        if (this.adapter.id_code.intValue() == 404) {
            // The progress is shown again because both sub-branches below send another request.
            this.itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
            if (this.adapter.Quantity.intValue() == 0) {
                // For quantity 0 the product is dropped locally and only the summary is fetched,
                // since nothing needs to be added back.
                this.adapter.notifyDataSetChanged();
                this.adapter.sq_db.removeFromCart(this.adapter.preferences.getUserId(), this.adapter.qesProductId, this.adapter.qesProductId);
                this.adapter.sq_db.removeFromProductVariant(this.adapter.preferences.getUserId(), this.adapter.qesProductId, this.adapter.qesProductId);
                this.itemViewHolder.plus_minus_ly.setVisibility(View.GONE);
                this.itemViewHolder.add_to_cart.setVisibility(View.VISIBLE);
                this.adapter.summeryJson.setUid(Integer.valueOf(this.adapter.preferences.getUserId()));
                this.adapter.summeryJson.setBranch_id(this.adapter.preferences.getBranch_Id());
                RetrofitClient.getClient(this.adapter.context).create(ApiInterface.class).getSummery(this.adapter.summeryJson).enqueue(new TopBrandUpdateQuantitySummaryCallback(this));
                return;
            }
            // Otherwise a new cart is requested holding one unit of the product, whatever Quantity
            // was, built from Cart_product_ID, Cart_package_ID and the user's branch and location.
            this.adapter.InsertData = new JSONObject();
            this.adapter.Product_info = new JSONArray();
            this.adapter.jsonArrayObject = new JSONObject();
            try {
                this.adapter.jsonArrayObject.put("product_type_id", this.adapter.Cart_product_ID);
                this.adapter.jsonArrayObject.put("package_id", this.adapter.Cart_package_ID);
                this.adapter.jsonArrayObject.put("quantity", 1);
                this.adapter.Product_info.put(this.adapter.jsonArrayObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                this.adapter.InsertData.put("uid", this.adapter.preferences.getUserId());
                this.adapter.InsertData.put("branch_id", this.adapter.preferences.getBranch_Id());
                this.adapter.InsertData.put("location_id", this.adapter.preferences.getLocation_Id());
                this.adapter.InsertData.put("source", "Android");
                this.adapter.InsertData.put("products_info", this.adapter.Product_info);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            // The org.json object is turned into text and parsed again by Gson, because the cast
            // shows addCart takes a Gson JsonObject.
            RetrofitClient.getClient(this.adapter.context).create(ApiInterface.class).addCart((JsonObject) new JsonParser().parse(String.valueOf(this.adapter.InsertData))).enqueue(new TopBrandUpdateQuantityAddCartCallback(this));
        }
    }

    public void onFailure(Call<UpdateProductResponce> call, Throwable t) {
        // Reached both from transport failures and from the bad-reply path in onResponse. The
        // throwable is ignored.
        ShowCustom.showMessage(this.adapter.context, this.adapter.context.getString(R.string.something_went_wrong_please_try_again));
        this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.adapter.ItemClick = false;
    }
}
