/*
 * Handles the server's answer to a cart update for one product row and, when the server reports
 * the cart as missing, recovers with one retry. On success it saves the first cart's id, copies
 * every returned line into the local cart database and shows the row's quantity controls set to 1.
 * A rejection with id code 404 deletes this user's local cart rows. It then creates a new cart
 * through TopBrandAddCartRetryCallback when the returned cart id is 0, or saves that id and
 * repeats the update through TopBrandUpdateCartRetryCallback otherwise. Both retry callbacks read
 * the adapter and holder through this object. Other rejections, null bodies and network failures
 * show a message and clear ItemClick.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.InsertToCartResponce;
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
 * Both fields are package-visible because the two retry callbacks reach the adapter and clicked
 * row through their reference to this object.
 */
class TopBrandUpdateCartCallback implements Callback<UpdateToCartResponce> {
    final TopBrandProductAdapter listAdapter;
    final TopBrandProductAdapter.ItemViewHolder itemViewHolder;

    TopBrandUpdateCartCallback(TopBrandProductAdapter listAdapter, TopBrandProductAdapter.ItemViewHolder myHolder) {
        this.listAdapter = listAdapter;
        this.itemViewHolder = myHolder;
    }

    @Override
    public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {

        // Retrofit leaves the body null for a non-2xx HTTP status; that case is handled like a
        // network failure.
        listAdapter.updateToCartResponce = response.body();
        if (listAdapter.updateToCartResponce == null) {
            ShowCustom.showMessage(listAdapter.context,listAdapter.context.getString(R.string.something_went_wrong_please_try_again));
            itemViewHolder.cart_Progress.setVisibility(View.GONE);
            listAdapter.ItemClick = false;
            return;
        }
        listAdapter.updateCartResult = listAdapter.updateToCartResponce.getResult();
        // The update path writes status2 and updateCartResult, separate from the add path's status
        // and createresult, but message is shared by both.
        listAdapter.status2 = listAdapter.updateCartResult.getStatus();
        listAdapter.message = listAdapter.updateCartResult.getMessage();
        listAdapter.ItemClick = false;

        if (listAdapter.status2) {

            // Cart and lines are read only on success; the cart id comes from the first cart, e.g.
            // carts [{id 57}] saves 57.
            listAdapter.carts = listAdapter.updateCartResult.getCart();
            Constants.lines = listAdapter.updateCartResult.getLines();

            Integer cart_id = listAdapter.carts.get(0).getId();
            listAdapter.preferences.saveCartId("cart_id",cart_id);

            // Same upsert as the add path: a null quantity lookup inserts the line, otherwise the
            // row is updated, and missing packaging falls back to the product type id.
            for (int i = 0; i < Constants.lines.size(); i++) {

                String CartId = String.valueOf(Constants.lines.get(i).getId());
                String ProductTypeID = Constants.lines.get(i).getProductTypeId().toString();

                String PackageID;
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    PackageID = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                } else {
                    PackageID = ProductTypeID;
                }

                String Quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String SubTotal = String.valueOf(Constants.lines.get(i).getSubTotal());

                listAdapter.ItemCount = listAdapter.Cart_sq_db.getProductquantity(String.valueOf(listAdapter.preferences.getUserId()),ProductTypeID,PackageID);

                if (listAdapter.ItemCount == null) {
                    listAdapter.Cart_sq_db.addProductToCart(listAdapter.preferences.getUserId(), ProductTypeID, PackageID, CartId,Quantity,SubTotal);
                } else {
                    listAdapter.Cart_sq_db.updatecart(listAdapter.preferences.getUserId(), ProductTypeID, PackageID, CartId,Quantity,SubTotal);
                }
            }

            itemViewHolder.cart_Progress.setVisibility(View.GONE);
            // Unlike the add path, showCartButton is not called and the list is not rebound here.
            itemViewHolder.quantity_product.setText("1");
            Constants.Cart_count_Text.setText(Constants.lines.size()+"");
            itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            itemViewHolder.add_to_cart.setVisibility(View.GONE);

        } else {
            itemViewHolder.cart_Progress.setVisibility(View.GONE);

            // ItemClick stays true through the retry until TopBrandAddCartRetryCallback or
            // TopBrandUpdateCartRetryCallback sets it false. A rejection with any other id code
            // clears it below.
            listAdapter.ItemClick = true;

            // Both values are kept on the adapter from the rejected result; only id code 404
            // triggers a retry, and the cart id chooses between add and update.
            listAdapter.id_code = listAdapter.updateCartResult.getIdCode();
            listAdapter.cart_id = listAdapter.updateCartResult.getCartId();

            if (listAdapter.id_code == 404) {

                // Deleting this user's rows first means the retry's lines are inserted fresh and
                // rows from the old cart do not remain alongside them.
                listAdapter.Cart_sq_db.deleteCart(listAdapter.preferences.getUserId());

                // Rebinds the rows right after the deletion, before the retry returns.
                listAdapter.notifyDataSetChanged();

                if (listAdapter.cart_id==0) {

                    //Add Cart

                    itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);

                    // Progress was hidden at the top of this branch and is shown again for the
                    // retry; TopBrandAddCartRetryCallback hides it when the call ends.
                    listAdapter.InsertData = new JSONObject();
                    listAdapter.Product_info = new JSONArray();
                    listAdapter.jsonArrayObject = new JSONObject();

                    try {
                        listAdapter.jsonArrayObject.put("product_type_id", listAdapter.Cart_product_ID);
                        listAdapter.jsonArrayObject.put("package_id", listAdapter.Cart_package_ID);
                        // Unlike the body built by TopBrandEmiAddToCartClickListener, this entry
                        // has no emi_id key.
                        listAdapter.jsonArrayObject.put("quantity", 1);

                        listAdapter.Product_info.put(listAdapter.jsonArrayObject);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        listAdapter.InsertData.put("uid", listAdapter.preferences.getUserId());
                        listAdapter.InsertData.put("branch_id", listAdapter.preferences.getBranch_Id());
                        listAdapter.InsertData.put("location_id", listAdapter.preferences.getLocation_Id());
                        listAdapter.InsertData.put("source", "Android");
                        // With no cart id in the body, this is the same shape as a first add:
                        // user, branch, location, source and one product.
                        listAdapter.InsertData.put("products_info", listAdapter.Product_info);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    JSONObject jsonObject = listAdapter.InsertData;
                    JsonParser jsonParser = new JsonParser();
                    // Reparsed into a Gson JsonObject for the Retrofit addCart call, as in the
                    // click listener.
                    JsonObject gsonObject = (JsonObject) jsonParser.parse(String.valueOf(jsonObject));

                    Call<InsertToCartResponce> call2 = RetrofitClient.getClient(listAdapter.context).create(ApiInterface.class).addCart(gsonObject);

                    call2.enqueue(new TopBrandAddCartRetryCallback(this));
                } else {

                    //Update Cart

                    listAdapter.preferences.saveCartId("cart_id",listAdapter.cart_id);

                    // The server's cart id was saved just before this, so the update built here
                    // targets the cart the server named.
                    listAdapter.InsertData = new JSONObject();
                    listAdapter.Product_info = new JSONArray();
                    listAdapter.jsonArrayObject = new JSONObject();

                    try {
                        listAdapter.jsonArrayObject.put("product_type_id", listAdapter.Cart_product_ID);
                        listAdapter.jsonArrayObject.put("package_id", listAdapter.Cart_package_ID);
                        listAdapter.jsonArrayObject.put("quantity", 1);

                        listAdapter.Product_info.put(listAdapter.jsonArrayObject);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        listAdapter.InsertData.put("uid", listAdapter.preferences.getUserId());
                        listAdapter.InsertData.put("branch_id", listAdapter.preferences.getBranch_Id());
                        // Reads back that saved id: a rejection carrying cart id 88 sends cart_id
                        // 88.
                        listAdapter.InsertData.put("cart_id", listAdapter.preferences.getCartId());
                        listAdapter.InsertData.put("products_info", listAdapter.Product_info);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    JSONObject jsonObject = listAdapter.InsertData;
                    JsonParser jsonParser = new JsonParser();
                    // Same reparse into Gson, here for the UpdateCart call.
                    JsonObject gsonObject = (JsonObject) jsonParser.parse(String.valueOf(jsonObject));

                    Call<UpdateToCartResponce> call2 = RetrofitClient.getClient(listAdapter.context).create(ApiInterface.class).UpdateCart(gsonObject);

                    // The retry uses TopBrandUpdateCartRetryCallback, which does not retry again,
                    // so recovery runs at most once per click.
                    call2.enqueue(new TopBrandUpdateCartRetryCallback(this));
                }
            } else {
                // Any other id code ends the attempt with the server's message; progress was
                // already hidden at the top of this branch.
                ShowCustom.showMessage(listAdapter.context,listAdapter.message);
                listAdapter.ItemClick = false;
            }
        }
    }

    @Override
    public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
        // Network failure: the same reset as the null-body case, with no retry.
        ShowCustom.showMessage(listAdapter.context,listAdapter.context.getString(R.string.something_went_wrong_please_try_again));
        itemViewHolder.cart_Progress.setVisibility(View.GONE);
        listAdapter.ItemClick = false;
    }
}
