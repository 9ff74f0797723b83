/*
 * Handles the server reply to a quantity change on a product row and keeps Cart_sq_db, the saved
 * cart id and the on-screen counts in step with it. On success it replaces Constants.lines with
 * the server lines and removes the product locally when owner.Quantity is 0. It then either
 * upserts the remaining lines or, when none remain, deletes the cart locally and on the server. On
 * a 404 id code it chains a second request: a summary fetch after a removal, or an add-to-cart for
 * any other quantity, each handled by a callback that reaches this adapter and row through this
 * object. Inputs come from adapter fields set before the call, such as Quantity, Cart_product_ID,
 * Cart_package_ID, linePackageId and qesProductId.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.DeleteCartResponce;
import com.valrodex.safari.ModelClass.InsertToCartResponce;
import com.valrodex.safari.ModelClass.ProductPackaging;
import com.valrodex.safari.ModelClass.SummeryResponce;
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

class CartUpdateCallback implements Callback<UpdateProductResponce> {
    /**
     * The adapter whose fields carry both the request inputs and the parsed results; the chained
     * callbacks share it.
     */
    final DealsProductAdapter owner;
    /**
     * The row that started the update; its spinner, quantity text and add or plus-minus controls
     * are set here.
     */
    final DealsProductAdapter.ViewHolder itemViewHolder;

    CartUpdateCallback(DealsProductAdapter adapter, DealsProductAdapter.ViewHolder holder) { owner = adapter; itemViewHolder = holder; }
    @Override
    public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {
        owner.updateProductResponce = response.body();
        // Null when Retrofit got a non-2xx status or an empty body.
        if (owner.updateProductResponce == null) {
            ShowCustom.showMessage(owner.context, owner.context.getString(R.string.something_went_wrong_please_try_again));
            itemViewHolder.cart_Progress.setVisibility(View.GONE);
            owner.ItemClick = false;
            return;
        }
        owner.updateProductResult = owner.updateProductResponce.getResult();
        owner.status4 = owner.updateProductResult.getStatus();
        // Cleared early so the success path leaves taps enabled; the 404 failure branch sets it back
        // to true until a follow-up call clears it.
        owner.ItemClick = false;
        if (owner.status4) {
            owner.carts = owner.updateProductResult.getCart();
            Constants.lines = owner.updateProductResult.getLines();
            // Quantity 0 means the row was stepped down to nothing. The product is removed from
            // Cart_sq_db by product type and line package id, and from sq_db's cart and variant
            // entries by qesProductId. The row then swaps back to its add button.
            if (owner.Quantity == 0) {
                owner.Cart_sq_db.removeFromCart(String.valueOf(owner.preferences.getUserId()),owner.Cart_product_ID,owner.linePackageId);
                owner.sq_db.removeFromCart(owner.preferences.getUserId(), owner.qesProductId,owner.qesProductId);
                owner.sq_db.removeFromProductVariant(owner.preferences.getUserId(), owner.qesProductId,owner.qesProductId);
                itemViewHolder.plus_minus_ly.setVisibility(View.GONE);
                itemViewHolder.add_to_cart.setVisibility(View.VISIBLE);
            }
            // An empty line list means the cart has nothing left. The saved cart id is copied into
            // deletecartjson before CartDeleteCallback resets it to 0, so this order must hold.
            if (Constants.lines.size() <= 0)
            {
                ShowCustom.hideCartButton(owner.context);
                owner.Cart_sq_db.deleteCart(owner.preferences.getUserId());
                owner.deletecartjson.setUid(owner.preferences.getUserId());
                owner.deletecartjson.setCart_id(owner.preferences.getCartId());
                ApiInterface apiInterface = RetrofitClient.getClient(owner.context).create(ApiInterface.class);
                Call<DeleteCartResponce> callAddToCart = apiInterface.deleteCart(owner.deletecartjson);
                callAddToCart.enqueue(new CartDeleteCallback(this));
            } else
            {
                // The id of the first returned cart is saved as the current cart id.
                Integer CartId = owner.carts.get(0).getId();
                owner.preferences.saveCartId("cart_id", CartId);
                // Same upsert as in AddToCartCallback: each line is keyed by user, product type id
                // and package id, and the package id falls back to the product type id when the
                // line has no packaging.
                for (int i = 0; i < Constants.lines.size(); i++)
                {
                    String ProductTypeID = String.valueOf(Constants.lines.get(i).getId());
                    String Cart_Product_Type_ID = Constants.lines.get(i).getProductTypeId().toString();
                    String Package_ID = Cart_Product_Type_ID;
                    if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                        Package_ID = ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                    }
                    String Quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                    String Subtotal = String.valueOf(Constants.lines.get(i).getSubTotal());
                    owner.ItemCount= owner.Cart_sq_db.getProductquantity(String.valueOf(owner.preferences.getUserId()), Cart_Product_Type_ID, Package_ID);
                    if (owner.ItemCount == null) {
                        owner.Cart_sq_db.addProductToCart(owner.preferences.getUserId(), Cart_Product_Type_ID, Package_ID, ProductTypeID, Quantity, Subtotal);
                    } else {
                        owner.Cart_sq_db.updatecart(owner.preferences.getUserId(), Cart_Product_Type_ID, Package_ID, ProductTypeID, Quantity, Subtotal);
                    }
                }
            }
            itemViewHolder.cart_Progress.setVisibility(View.GONE);
            // Shows owner.Quantity, the value the request asked for, rather than a quantity read
            // back from the server lines.
            String QuantityText = String.valueOf(owner.Quantity);
            Constants.Cart_count_Text.setText(Constants.lines.size() + "");
            itemViewHolder.quantity_product.setText(QuantityText);
        }
        else
        {
            itemViewHolder.cart_Progress.setVisibility(View.GONE);
            owner.id_code = owner.updateProductResult.getIdCode();
            // True only for 404, which keeps the row locked while the follow-up request runs.
            owner.ItemClick = owner.id_code == 404;
            // Other id codes leave the spinner hidden, the local cart kept and ItemClick false. On
            // 404 the local cart table is wiped; a removal refetches the summary; any other
            // quantity re-adds the product with quantity 1, whatever Quantity was.
            if (owner.id_code == 404) {
                owner.Cart_sq_db.deleteCart(owner.preferences.getUserId());
                // The spinner is shown again because the chained request is still pending; its
                // callback hides it.
                itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
                if (owner.Quantity == 0) {
                    owner.notifyDataSetChanged();
                    owner.sq_db.removeFromCart(owner.preferences.getUserId(), owner.qesProductId, owner.qesProductId);
                    owner.sq_db.removeFromProductVariant(owner.preferences.getUserId(), owner.qesProductId, owner.qesProductId);
                    itemViewHolder.plus_minus_ly.setVisibility(View.GONE);
                    itemViewHolder.add_to_cart.setVisibility(View.VISIBLE);
                    owner.summeryJson.setUid(owner.preferences.getUserId());
                    owner.summeryJson.setBranch_id(owner.preferences.getBranch_Id());
                    ApiInterface apiInterface3 = RetrofitClient.getClient(owner.context).create(ApiInterface.class);
                    Call<SummeryResponce> callGetSummery = apiInterface3.getSummery(owner.summeryJson);
                    callGetSummery.enqueue(new CartSummaryCallback(this));
                }
                else
                {
                    // Builds the add-to-cart payload from scratch: uid, branch_id, location_id,
                    // source "Android", and products_info holding one object with product_type_id,
                    // package_id and quantity.
                    owner.InsertData = new JSONObject();
                    owner.Product_info = new JSONArray();
                    owner.jsonArrayObject = new JSONObject();
                    try {
                        owner.jsonArrayObject.put("product_type_id", owner.Cart_product_ID);
                        owner.jsonArrayObject.put("package_id", owner.Cart_package_ID);
                        owner.jsonArrayObject.put("quantity", 1);

                        owner.Product_info.put(owner.jsonArrayObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        owner.InsertData.put("uid", owner.preferences.getUserId());
                        owner.InsertData.put("branch_id", owner.preferences.getBranch_Id());
                        owner.InsertData.put("location_id", owner.preferences.getLocation_Id());
                        owner.InsertData.put("source", "Android");
                        owner.InsertData.put("products_info", owner.Product_info);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The body is assembled with org.json and then reparsed into a Gson
                    // JsonObject, the type addCart takes.
                    JsonParser jsonParser = new JsonParser();
                    JsonObject gsonObject = (JsonObject) jsonParser.parse(String.valueOf(owner.InsertData));
                    ApiInterface apiInterface1 = RetrofitClient.getClient(owner.context).create(ApiInterface.class);
                    Call<InsertToCartResponce> callAddToCart = apiInterface1.addCart(gsonObject);
                    callAddToCart.enqueue(new AddToCartCallback(this));
                }
            }
        }
    }


    /**
     * A network or conversion failure shows the retry message, hides the spinner and re-enables
     * taps; the local tables are left untouched.
     */
    @Override
    public void onFailure(Call<UpdateProductResponce> call, Throwable t) {
        ShowCustom.showMessage(owner.context, owner.context.getString(R.string.something_went_wrong_please_try_again));
        itemViewHolder.cart_Progress.setVisibility(View.GONE);
        owner.ItemClick = false;
    }
}
