/*
 * Click handler for a button in a dialog that adds one unit of the adapter's current product and
 * package to the cart together with the selected EMI id. It shows the dialog's progress frame and
 * copies Constants.Emi_ID into the adapter. It then builds a products_info array with a single
 * entry of quantity 1. If the saved cart status is "Empty" it posts an add-cart request carrying
 * user, branch, location and source; otherwise it posts an update for the cart id saved in
 * preferences. Each body is built with org.json, reparsed into a Gson JsonObject for the Retrofit
 * call, and the response goes to a callback constructed with this listener.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.InsertToCartResponce;
import com.valrodex.safari.ModelClass.UpdateToCartResponce;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * The callbacks are built with this listener, so these fields are what they can reach besides the
 * adapter.
 */
class TopBrandEmiAddToCartClickListener implements View.OnClickListener {
    final TopBrandProductAdapter listAdapter;
    final FrameLayout emiProgress;
    final AlertDialog alert1;
    final TopBrandProductAdapter.ItemViewHolder itemViewHolder;

    TopBrandEmiAddToCartClickListener(TopBrandProductAdapter listAdapter, FrameLayout frameLayout, AlertDialog alertDialog, TopBrandProductAdapter.ItemViewHolder myHolder) {
        this.listAdapter = listAdapter;
        this.emiProgress = frameLayout;
        this.alert1 = alertDialog;
        this.itemViewHolder = myHolder;
    }

    @Override
    public void onClick(View v) {

        emiProgress.setVisibility(View.VISIBLE);

        // Read at click time from the static field, so the plan selected most recently before the
        // click is the one sent.
        listAdapter.EMI_ID = Constants.Emi_ID;

        // The callbacks in this package save the status "Avilable" after a successful add, so only
        // a user with no server cart yet takes this add branch.
        if (listAdapter.preferences.getCartStatus().equals("Empty")) {

            //Add Cart

            listAdapter.InsertData = new JSONObject();
            // Fresh objects on each click keep entries of an earlier request out of this one;
            // products_info always holds exactly one entry.
            listAdapter.Product_info = new JSONArray();
            listAdapter.jsonArrayObject = new JSONObject();

            try {
                listAdapter.jsonArrayObject.put("product_type_id", listAdapter.Cart_product_ID);
                listAdapter.jsonArrayObject.put("package_id", listAdapter.Cart_package_ID);
                listAdapter.jsonArrayObject.put("quantity", 1);
                listAdapter.jsonArrayObject.put("emi_id", listAdapter.EMI_ID);

                listAdapter.Product_info.put(listAdapter.jsonArrayObject);

            } catch (JSONException e) {
                // A JSONException is only printed, and the request is still sent with whatever
                // keys were put before it.
                e.printStackTrace();
            }

            try {
                listAdapter.InsertData.put("uid", listAdapter.preferences.getUserId());
                listAdapter.InsertData.put("branch_id", listAdapter.preferences.getBranch_Id());
                listAdapter.InsertData.put("location_id", listAdapter.preferences.getLocation_Id());
                listAdapter.InsertData.put("source", "Android");
                listAdapter.InsertData.put("products_info", listAdapter.Product_info);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            JSONObject jsonObject = listAdapter.InsertData;
            JsonParser jsonParser = new JsonParser();
            // The org.json object is written to text and parsed back as a Gson JsonObject so it
            // can be passed to addCart; the cast holds because the text is always a JSON object.
            JsonObject gsonObject = (JsonObject) jsonParser.parse(String.valueOf(jsonObject));

            Call<InsertToCartResponce> call = RetrofitClient.getClient(listAdapter.context).create(ApiInterface.class).addCart(gsonObject);

            // Like the update branch below, the callback receives this listener rather than the
            // adapter and holder directly.
            call.enqueue(new TopBrandProductAdapter$5$1(this));

        } else {

            //Update Cart

            listAdapter.InsertData = new JSONObject();
            listAdapter.Product_info = new JSONArray();
            listAdapter.jsonArrayObject = new JSONObject();

            try {
                listAdapter.jsonArrayObject.put("product_type_id", listAdapter.Cart_product_ID);
                listAdapter.jsonArrayObject.put("package_id", listAdapter.Cart_package_ID);
                listAdapter.jsonArrayObject.put("quantity", 1);
                listAdapter.jsonArrayObject.put("emi_id", listAdapter.EMI_ID);

                listAdapter.Product_info.put(listAdapter.jsonArrayObject);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                listAdapter.InsertData.put("uid", listAdapter.preferences.getUserId());
                listAdapter.InsertData.put("branch_id", listAdapter.preferences.getBranch_Id());
                // The update body carries cart_id from preferences instead of location_id and
                // source, so it depends on the id saved after an earlier successful add.
                listAdapter.InsertData.put("cart_id", listAdapter.preferences.getCartId());
                listAdapter.InsertData.put("products_info", listAdapter.Product_info);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            JSONObject jsonObject = listAdapter.InsertData;
            JsonParser jsonParser = new JsonParser();
            // Same reparse as the add branch, here for the UpdateCart call.
            JsonObject gsonObject = (JsonObject) jsonParser.parse(String.valueOf(jsonObject));

            Call<UpdateToCartResponce> call = RetrofitClient.getClient(listAdapter.context).create(ApiInterface.class).UpdateCart(gsonObject);

            call.enqueue(new TopBrandProductAdapter$5$2(this));
        }
    }
}
