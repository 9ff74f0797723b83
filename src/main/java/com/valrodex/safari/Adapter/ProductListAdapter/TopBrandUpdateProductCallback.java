/*
 * Processes the server's answer to a quantity update for one product row. On a true status it
 * saves the cart id from the first returned cart to preferences and mirrors each returned line
 * into the local cart database, keyed by user, product type and package. It then shows the
 * adapter's Quantity in the row. For idCode 404 it clears the local cart and sends a one-product
 * addCart request built from the adapter's Cart_product_ID and Cart_package_ID. Responses and
 * request bodies are kept in adapter fields, which the follow-up callback reads through this
 * object.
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
 * Handles the update-cart reply for one product row of TopBrandProductAdapter. When the server
 * answers 404, it starts addCart and hands itself to TopBrandUpdateProductAddCartCallback, which
 * reuses this adapter and view holder.
 */
class TopBrandUpdateProductCallback implements Callback<UpdateProductResponce> {

    final TopBrandProductAdapter adapter;
    final TopBrandProductAdapter.ItemViewHolder itemViewHolder;

    TopBrandUpdateProductCallback(TopBrandProductAdapter adapter, TopBrandProductAdapter.ItemViewHolder itemViewHolder) {
        this.adapter = adapter;
        this.itemViewHolder = itemViewHolder;
    }

    @Override

    public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {
        adapter.updateProductResponce = response.body();
        if (adapter.updateProductResponce == null) {
            // Retrofit leaves body() null for non-2xx replies. That case goes through onFailure,
            // so the message, spinner and ItemClick handling live in one place.
            onFailure(call, new IllegalStateException("Empty update-cart response"));
            return;
        }
        adapter.updateproductresult = adapter.updateProductResponce.getResult();
        adapter.status3 = adapter.updateproductresult.getStatus();

        // Cleared on every reply.
        adapter.ItemClick = false;
        if (adapter.status3) {

            adapter.carts = adapter.updateproductresult.getCart();
            Constants.lines = adapter.updateproductresult.getLines();
            // Only the first entry of the returned cart list supplies the id.
            Integer cartId = adapter.carts.get(0).getId();
            adapter.preferences.saveCartId("cart_id", cartId);
            // Each line is written with the same insert-or-update rule as in the addCart
            // follow-up, with packaging-less lines keyed by their product type id twice.
            for (int i = 0; i < Constants.lines.size(); i++) {
                String productItemID = String.valueOf(Constants.lines.get(i).getId());
                String productID = Constants.lines.get(i).getProductTypeId().toString();
                String productpackageID = productID;
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    productpackageID = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                }
                String product_quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String product_sub_total = String.valueOf(Constants.lines.get(i).getSubTotal());
                adapter.ItemCount = adapter.Cart_sq_db.getProductquantity(String.valueOf(adapter.preferences.getUserId()), productID, productpackageID);

                if (adapter.ItemCount == null) {
                    adapter.Cart_sq_db.addProductToCart(adapter.preferences.getUserId(),
                            productID, productpackageID, productItemID, product_quantity, product_sub_total);
                } else {
                    adapter.Cart_sq_db.updatecart(adapter.preferences.getUserId(),
                            productID, productpackageID, productItemID, product_quantity, product_sub_total);

                }
            }

            itemViewHolder.cart_Progress.setVisibility(View.GONE);
            // This callback does not change adapter.Quantity, so the row shows the value the
            // adapter holds when the reply arrives.
            itemViewHolder.quantity_product.setText(String.valueOf(adapter.Quantity));
        } else {
            // Any failing idCode other than 404 only hides the spinner, with no message and no
            // local change.
            itemViewHolder.cart_Progress.setVisibility(View.GONE);
            adapter.id_code = adapter.updateproductresult.getIdCode();
            // Cart not found on the server: create a new one holding this product
            if (adapter.id_code == 404) {
                adapter.ItemClick = false;
                // The local cart is cleared before addCart is sent, and nothing here restores it
                // if that request fails.
                adapter.Cart_sq_db.deleteCart(adapter.preferences.getUserId());
                // The progress indicator stays visible until TopBrandUpdateProductAddCartCallback
                // hides it.
                itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
                // The body takes the shape {uid, branch_id, location_id, source,
                // products_info:[{product_type_id, package_id, quantity}]}. It is rebuilt on each
                // 404, so no earlier request's contents carry over.
                adapter.InsertData = new JSONObject();
                adapter.Product_info = new JSONArray();
                adapter.jsonArrayObject = new JSONObject();
                try {
                    adapter.jsonArrayObject.put("product_type_id", adapter.Cart_product_ID);
                    adapter.jsonArrayObject.put("package_id", adapter.Cart_package_ID);
                    // The replacement cart starts with one unit, matching the "1" that
                    // TopBrandUpdateProductAddCartCallback shows.
                    adapter.jsonArrayObject.put("quantity", 1);
                    adapter.Product_info.put(adapter.jsonArrayObject);


                } catch (JSONException e) {
                    // On a JSONException the error is only printed, and the body is still sent
                    // with the keys added before it.
                    e.printStackTrace();
                }
                try {
                    adapter.InsertData.put("uid", adapter.preferences.getUserId());
                    adapter.InsertData.put("branch_id", adapter.preferences.getBranch_Id());
                    adapter.InsertData.put("location_id", adapter.preferences.getLocation_Id());
                    adapter.InsertData.put("source", "Android");
                    adapter.InsertData.put("products_info", adapter.Product_info);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The org.json object is turned into text and re-parsed as a Gson JsonObject,
                // because that is the type passed to addCart.
                JsonParser parser = new JsonParser();
                JsonObject gsonObject = (JsonObject) parser.parse(String.valueOf(adapter.InsertData));

                ApiInterface apiService =
                        RetrofitClient.getClient(adapter.context).create(ApiInterface.class);
                Call<InsertToCartResponce> call3 = apiService.addCart(gsonObject);
                // The request is asynchronous, so this onResponse has returned before the
                // follow-up runs. Passing this lets the follow-up reach the same adapter and view
                // holder.
                call3.enqueue(new TopBrandUpdateProductAddCartCallback(this));

            }

        }
    }

    @Override
    public void onFailure(Call<UpdateProductResponce> call, Throwable t) {
        // Both real failures and the null-body path from onResponse end here.
        ShowCustom.showMessage(adapter.context, adapter.context.getString(R.string.something_went_wrong_please_try_again));
        itemViewHolder.cart_Progress.setVisibility(View.GONE);

        adapter.ItemClick = false;

    }

}
