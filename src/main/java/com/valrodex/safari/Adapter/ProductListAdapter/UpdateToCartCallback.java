/*
 * Handles the reply to an UpdateCart request for a product row and, when the server says the cart
 * is gone, recovers by resending the single item. A true status saves the first cart's id, upserts
 * every returned line into Cart_sq_db, updates the cart counter and switches the row to its
 * quantity controls. A false status with id_code 404 deletes the user's local cart and resends the
 * item. With cart_id 0 it issues a fresh add-cart, answered by InsertToCartRetryCallback;
 * otherwise it saves the returned cart id and repeats UpdateCart against it, answered by
 * UpdateCartRetryCallback. Any other code just shows the server message.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.InsertToCartResponce;
import com.valrodex.safari.ModelClass.ProductPackaging;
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
 * Callback for the UpdateCart Retrofit request.
 */
class UpdateToCartCallback implements Callback<UpdateToCartResponce> {

    /**
     * Package-private so the two retry callbacks, which receive this instance as parent, can reach
     * the same listener, adapter and views.
     */
    final WishListEmiAddCartClickListener clickListener;

    UpdateToCartCallback(WishListEmiAddCartClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {

        // The body is stored on the adapter first; a null body then goes through onFailure with a
        // placeholder Throwable, giving the same message and resets as a network failure.
        clickListener.adapter.updateToCartResponce = response.body();
        if (clickListener.adapter.updateToCartResponce == null) {
            onFailure(call, new Throwable());
            return;
        }
        clickListener.adapter.updateCartResult = clickListener.adapter.updateToCartResponce.getResult();
        clickListener.adapter.status2 = clickListener.adapter.updateCartResult.getStatus();
        clickListener.adapter.message = clickListener.adapter.updateCartResult.getMessage();
        // Cleared here for the success path; the rejected path below sets it again before deciding
        // on a retry.
        clickListener.adapter.ItemClick = false;
        if (clickListener.adapter.status2) {
            clickListener.adapter.carts = clickListener.adapter.updateCartResult.getCart();
            Constants.lines = clickListener.adapter.updateCartResult.getLines();
            // The saved cart id comes from the first cart entry, so a successful reply must carry
            // at least one cart or get(0) throws.
            Integer cart_id = clickListener.adapter.carts.get(0).getId();
            clickListener.adapter.preferences.saveCartId("cart_id", cart_id);


            // Upserts each line locally: null from getProductquantity means no row for this user,
            // product type and package, so one is added; otherwise the row gets the server's line
            // id, quantity and subtotal. A line without packaging uses its product type id as its
            // package id.
            for (int i = 0; i < Constants.lines.size(); i++) {
                String cartID = String.valueOf(Constants.lines.get(i).getId());
                String productType_ID = Constants.lines.get(i).getProductTypeId().toString();
                String package_ID;
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    package_ID = ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                } else {
                    package_ID = productType_ID;
                }
                String quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String Price = String.valueOf(Constants.lines.get(i).getSubTotal());
                clickListener.adapter.ItemCount = clickListener.adapter.Cart_sq_db.getProductquantity(String.valueOf(clickListener.adapter.preferences.getUserId()), productType_ID, package_ID);

                if (clickListener.adapter.ItemCount == null) {
                    clickListener.adapter.Cart_sq_db.addProductToCart(clickListener.adapter.preferences.getUserId(), productType_ID, package_ID, cartID, quantity, Price);
                } else {
                    clickListener.adapter.Cart_sq_db.updatecart(clickListener.adapter.preferences.getUserId(), productType_ID, package_ID, cartID, quantity, Price);
                }
            }
            clickListener.emi_Progress1.setVisibility(View.GONE);
            clickListener.alert1.dismiss();
            clickListener.itemViewHolder.quantity_product.setText("1");
            // The counter shows how many lines the cart holds, not the total quantity.
            Constants.Cart_count_Text.setText("" + Constants.lines.size());
            clickListener.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            clickListener.itemViewHolder.add_to_cart.setVisibility(View.GONE);

        } else {
            clickListener.emi_Progress1.setVisibility(View.GONE);
            // ItemClick stays true through the 404 branch. Both retry callbacks set it back to false
            // on response or failure. For any id_code other than 404 it is cleared and the server's
            // message is shown.
            clickListener.adapter.ItemClick = true;
            clickListener.adapter.id_code = clickListener.adapter.updateCartResult.getIdCode();
            // cart_id is read from the rejected result and decides below between sending a fresh
            // add-cart (0) and reusing the returned id.
            clickListener.adapter.cart_id = clickListener.adapter.updateCartResult.getCartId();
            // 404: the server no longer knows the cart, so the local cart is dropped and the item is sent again
            if (clickListener.adapter.id_code == 404) {
                // The local rows for this user are deleted before any retry, and the retry
                // callbacks then fill the store from the server's lines.
                clickListener.adapter.Cart_sq_db.deleteCart(clickListener.adapter.preferences.getUserId());
                clickListener.adapter.notifyDataSetChanged();


                if (clickListener.adapter.cart_id == 0) {
                    // Progress is shown again only on this path; on the cart-update retry it stays
                    // hidden from the step above.
                    clickListener.emi_Progress1.setVisibility(View.VISIBLE);
                    clickListener.adapter.InsertData = new JSONObject();
                    clickListener.adapter.Product_info = new JSONArray();
                    clickListener.adapter.jsonArrayObject = new JSONObject();

                    try {


                        // Each retry sends a single products_info entry with quantity 1, built
                        // from the adapter's Cart_product_ID, Cart_package_ID and EMI_ID.
                        clickListener.adapter.jsonArrayObject.put("product_type_id", clickListener.adapter.Cart_product_ID);
                        clickListener.adapter.jsonArrayObject.put("package_id", clickListener.adapter.Cart_package_ID);
                        clickListener.adapter.jsonArrayObject.put("quantity", 1);
                        clickListener.adapter.jsonArrayObject.put("emi_id", clickListener.adapter.EMI_ID);
                        clickListener.adapter.Product_info.put(clickListener.adapter.jsonArrayObject);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        // The add-cart body carries uid, branch_id, location_id and source
                        // "Android" but no cart_id, unlike the update body in the other branch.
                        clickListener.adapter.InsertData.put("uid", clickListener.adapter.preferences.getUserId());
                        clickListener.adapter.InsertData.put("branch_id", clickListener.adapter.preferences.getBranch_Id());
                        clickListener.adapter.InsertData.put("location_id", clickListener.adapter.preferences.getLocation_Id());
                        clickListener.adapter.InsertData.put("source", "Android");
                        clickListener.adapter.InsertData.put("products_info", clickListener.adapter.Product_info);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    JSONObject gsonObject = clickListener.adapter.InsertData;
                    // The org.json object is serialised to text and reparsed into a Gson
                    // JsonObject, the type passed to addCart.
                    JsonObject object = (JsonObject) new JsonParser().parse(String.valueOf(gsonObject));
                    retrofit2.Call<InsertToCartResponce> call2 = RetrofitClient.getClient(clickListener.adapter.context).create(ApiInterface.class).addCart(object);
                    call2.enqueue(new InsertToCartRetryCallback(this));
                } else {
                    // Saved before the body is built, because the body's cart_id is read from
                    // preferences: a returned 57 is stored here and then sent as 57.
                    clickListener.adapter.preferences.saveCartId("cart_id", clickListener.adapter.cart_id);
                    clickListener.adapter.InsertData = new JSONObject();
                    clickListener.adapter.Product_info = new JSONArray();
                    clickListener.adapter.jsonArrayObject = new JSONObject();
                    try {


                        clickListener.adapter.jsonArrayObject.put("product_type_id", clickListener.adapter.Cart_product_ID);
                        clickListener.adapter.jsonArrayObject.put("package_id", clickListener.adapter.Cart_package_ID);
                        clickListener.adapter.jsonArrayObject.put("quantity", 1);
                        clickListener.adapter.jsonArrayObject.put("emi_id", clickListener.adapter.EMI_ID);
                        clickListener.adapter.Product_info.put(clickListener.adapter.jsonArrayObject);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        // The update body has uid, branch_id, cart_id and products_info;
                        // location_id and source are not sent.
                        clickListener.adapter.InsertData.put("uid", clickListener.adapter.preferences.getUserId());
                        clickListener.adapter.InsertData.put("branch_id", clickListener.adapter.preferences.getBranch_Id());
                        clickListener.adapter.InsertData.put("cart_id", clickListener.adapter.preferences.getCartId());
                        clickListener.adapter.InsertData.put("products_info", clickListener.adapter.Product_info);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    JSONObject gsonObject = clickListener.adapter.InsertData;

                    JsonObject object = (JsonObject) new JsonParser().parse(String.valueOf(gsonObject));
                    retrofit2.Call<UpdateToCartResponce> call2 = RetrofitClient.getClient(clickListener.adapter.context).create(ApiInterface.class).UpdateCart(object);
                    call2.enqueue(new UpdateCartRetryCallback(this));
                }

            } else {
                ShowCustom.showMessage(clickListener.adapter.context, clickListener.adapter.message);
                clickListener.adapter.ItemClick = false;
            }
        }
    }

    @Override
    public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
        // Shared by transport failures and null bodies: it shows the generic message, hides
        // progress and releases ItemClick.
        ShowCustom.showMessage(clickListener.adapter.context, clickListener.adapter.context.getString(R.string.something_went_wrong_please_try_again));
        clickListener.emi_Progress1.setVisibility(View.GONE);
        clickListener.adapter.ItemClick = false;
    }
}
