/*
 * Handles the reply to a wishlist row's quantity-update call. When the status is true, it
 * overwrites the shared Constants.lines and saves the first cart's id in preferences. It then
 * upserts every returned line into the local cart table, keyed by user, product type and package,
 * hides the row's spinner and sets its quantity text. When the status is false with id code 404,
 * it clears the local cart and sends an add-cart request for this row's product at quantity 1. A
 * missing body and a transport error both end in onFailure.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.InsertToCartResponce;
import com.valrodex.safari.ModelClass.ProductPackaging;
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
 * Handles the server's reply to a quantity update from a wishlist row. On success it mirrors the
 * returned cart lines into the local cart table. On failure with id code 404 it creates a new cart
 * holding this row's product; WishListProductUpdateAddCartCallback handles that reply.
 */
class ProductUpdateCallback implements Callback<UpdateProductResponce> {
    /**
     * Adapter used as shared scratch state: the reply, result, status, cart list, lookup count and
     * JSON request parts are written onto its fields rather than into locals.
     */
    final WishListProductAdapter wishListAdapter;
    /**
     * Row whose progress indicator and quantity text this callback updates.
     */
    final WishListProductAdapter.ViewHolder itemViewHolder;

    ProductUpdateCallback(WishListProductAdapter wishListAdapter, WishListProductAdapter.ViewHolder itemViewHolder) {
        this.wishListAdapter = wishListAdapter;
        this.itemViewHolder = itemViewHolder;
    }

    @Override
    public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {
        wishListAdapter.updateProductResponce = response.body();
        // A null body is routed to onFailure, and the exception built here is never read there, so
        // the user sees only the generic retry message.
        if (wishListAdapter.updateProductResponce == null) {
            onFailure(call, new IllegalStateException("HTTP " + response.code()));
            return;
        }
        wishListAdapter.updateproductresult = wishListAdapter.updateProductResponce.getResult();
        wishListAdapter.status3 = wishListAdapter.updateproductresult.getStatus();
        // ItemClick is cleared on every reply.
        wishListAdapter.ItemClick = false;
        if (wishListAdapter.status3) {
            wishListAdapter.carts = wishListAdapter.updateproductresult.getCart();
            Constants.lines = wishListAdapter.updateproductresult.getLines();
            // The first entry of the returned cart list is treated as the current cart, and its id
            // is saved under the key cart_id.
            Integer Ccart_id = wishListAdapter.carts.get(0).getId();
            wishListAdapter.preferences.saveCartId("cart_id", Ccart_id);
            // Each server line becomes one local row, so repeated replies update existing rows
            // instead of duplicating them.
            for (int j = 0; j < Constants.lines.size(); j++) {
                String Cr_id = String.valueOf(Constants.lines.get(j).getId());
                String Cproduct_id = Constants.lines.get(j).getProductTypeId().toString();
                String Cpackage_id;
                if (Constants.lines.get(j).getProductPackaging().size() != 0) {
                    Cpackage_id = ((ProductPackaging) Constants.lines.get(j).getProductPackaging().get(0)).getPackageId().toString();
                } else {
                    // A line without packaging uses its product type id as the package id, so
                    // product type 12 is keyed (user, 12, 12) both in the lookup and in the write.
                    Cpackage_id = Cproduct_id;
                }
                // intValue drops any fractional part of the quantity before it is stored as text.
                String CItem_Quantity = String.valueOf(Constants.lines.get(j).getQuantity().intValue());
                String CItem_Price = String.valueOf(Constants.lines.get(j).getSubTotal());
                wishListAdapter.ItemCount = wishListAdapter.Cart_sq_db.getProductquantity(String.valueOf(wishListAdapter.preferences.getUserId()), Cproduct_id,
                        Cpackage_id);
                // A null count means this user has no local row for the product and package yet,
                // so one is inserted; otherwise the row is overwritten with the server's line id,
                // quantity and subtotal.
                if (wishListAdapter.ItemCount == null) {
                    wishListAdapter.Cart_sq_db.addProductToCart(wishListAdapter.preferences.getUserId(), Cproduct_id, Cpackage_id, Cr_id, CItem_Quantity, CItem_Price);
                } else {
                    wishListAdapter.Cart_sq_db.updatecart(wishListAdapter.preferences.getUserId(), Cproduct_id, Cpackage_id, Cr_id, CItem_Quantity, CItem_Price);
                }
            }
            itemViewHolder.cart_Progress.setVisibility(View.GONE);
            // The displayed quantity comes from the adapter's Quantity field, not from the
            // returned lines.
            String Quan = String.valueOf(wishListAdapter.Quantity);
            itemViewHolder.quantity_product.setText(Quan);
        } else {
            // Any other false status only hides the spinner and shows no message.
            itemViewHolder.cart_Progress.setVisibility(View.GONE);
            wishListAdapter.id_code = wishListAdapter.updateproductresult.getIdCode();
            // Cart not found on the server: add the product to a new cart
            if (wishListAdapter.id_code == 404) {
                wishListAdapter.ItemClick = false;
                // Local cart rows are dropped first so the table no longer holds lines of a cart
                // the server has lost.
                wishListAdapter.Cart_sq_db.deleteCart(wishListAdapter.preferences.getUserId());
                // The spinner is shown again because a second request is now in flight.
                itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
                wishListAdapter.InsertData = new JSONObject();
                wishListAdapter.Product_info = new JSONArray();
                wishListAdapter.jsonArrayObject = new JSONObject();
                try {
                    // The new cart holds only this row's product type and package, at quantity 1.
                    wishListAdapter.jsonArrayObject.put("product_type_id", wishListAdapter.Cart_product_ID);
                    wishListAdapter.jsonArrayObject.put("package_id", wishListAdapter.Cart_package_ID);
                    wishListAdapter.jsonArrayObject.put("quantity", 1);
                    wishListAdapter.Product_info.put(wishListAdapter.jsonArrayObject);
                } catch (JSONException e) {
                    // On a JSON error the trace is printed and the request is still sent with
                    // whatever keys were already set.
                    e.printStackTrace();
                }
                try {
                    wishListAdapter.InsertData.put("uid", wishListAdapter.preferences.getUserId());
                    wishListAdapter.InsertData.put("branch_id", wishListAdapter.preferences.getBranch_Id());
                    wishListAdapter.InsertData.put("location_id", wishListAdapter.preferences.getLocation_Id());
                    wishListAdapter.InsertData.put("source", "Android");
                    wishListAdapter.InsertData.put("products_info", wishListAdapter.Product_info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The org.json body is reparsed into a Gson JsonObject because addCart takes that
                // type.
                JsonParser parser = new JsonParser();
                JsonObject objres = (JsonObject) parser.parse(wishListAdapter.InsertData.toString());
                ApiInterface apiInterface = RetrofitClient.getClient(wishListAdapter.context).create(ApiInterface.class);
                Call<InsertToCartResponce> callss = apiInterface.addCart(objres);
                // This instance is passed to the follow-up callback that handles the add-cart
                // reply.
                callss.enqueue(new WishListProductUpdateAddCartCallback(this));
            }
        }
    }

    @Override
    public void onFailure(Call<UpdateProductResponce> call, Throwable t) {
        // Every failure path shows the same generic message, hides the spinner and clears
        // ItemClick, so the row is left idle.
        ShowCustom.showMessage(wishListAdapter.context, wishListAdapter.context.getString(R.string.something_went_wrong_please_try_again));
        itemViewHolder.cart_Progress.setVisibility(View.GONE);
        wishListAdapter.ItemClick = false;
    }
}
