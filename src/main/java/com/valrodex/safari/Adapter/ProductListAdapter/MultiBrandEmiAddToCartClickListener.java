/*
 * Sends one product row's item to the server cart with quantity 1 and the current EMI id, then
 * mirrors the reply locally. The saved cart status picks the call: "Empty" sends an insert payload
 * to addCart, and any other value sends an update payload with the saved cart id to UpdateCart.
 * Each call runs asynchronously through Retrofit. On success its callback saves the cart id,
 * copies every returned cart line into the local cart database, sets the cart count badge and
 * swaps the row's add button for its quantity controls. Payloads and results pass through shared
 * adapter fields and static Constants fields.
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
 * One instance is bound to one dialog, its progress overlay and the row holder whose controls
 * change when the request finishes; all product and cart data comes from the adapter's fields.
 */
class MultiBrandEmiAddToCartClickListener implements View.OnClickListener {
    final AlertDialog alert;
    final MultiBrandProductAdapter adapter;
    final FrameLayout emiProgress;
    final MultiBrandProductAdapter.ItemViewHolder itemViewHolder;

    MultiBrandEmiAddToCartClickListener(MultiBrandProductAdapter adapter, FrameLayout emiProgress, AlertDialog dialog, MultiBrandProductAdapter.ItemViewHolder holder) {
        this.adapter = adapter;
        this.emiProgress = emiProgress;
        this.alert = dialog;
        this.itemViewHolder = holder;
    }

    @Override
    public void onClick(View view) {
        // Shown before the request is built; every response and failure callback below hides it
        // again.
        emiProgress.setVisibility(View.VISIBLE);
        // Read at each click, so the payload carries whatever EMI id Constants holds at that
        // moment rather than one captured when the listener was made.
        adapter.EMI_ID = Constants.Emi_ID;

        // Only the exact string "Empty" starts a new cart with addCart; any other value updates
        // the cart whose id is saved in preferences.
        if (adapter.preferences.getCartStatus().equals("Empty")) {
            // The adapter's payload fields are replaced with new objects on each click, so
            // products_info holds just this one product and nothing left from an earlier request.
            adapter.InsertData = new JSONObject();
            adapter.Product_info = new JSONArray();
            adapter.jsonArrayObject = new JSONObject();
            try {
                adapter.jsonArrayObject.put("product_type_id", adapter.Cart_product_ID);
                adapter.jsonArrayObject.put("package_id", adapter.Cart_package_ID);
                adapter.jsonArrayObject.put("quantity", 1);
                adapter.jsonArrayObject.put("emi_id", adapter.EMI_ID);

                adapter.Product_info.put(adapter.jsonArrayObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // The insert payload names user, branch and location and tags the source as
                // Android; no cart id is sent on this path.
                adapter.InsertData.put("uid", adapter.preferences.getUserId());
                adapter.InsertData.put("branch_id", adapter.preferences.getBranch_Id());
                adapter.InsertData.put("location_id", adapter.preferences.getLocation_Id());
                adapter.InsertData.put("source", "Android");
                adapter.InsertData.put("products_info", adapter.Product_info);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The org.json payload is turned into text and reparsed into the Gson JsonObject that
            // the Retrofit addCart method takes.
            JsonObject gsonObject = (JsonObject) new JsonParser().parse(String.valueOf(adapter.InsertData));
            ApiInterface apiService = RetrofitClient.getClient(adapter.context).create(ApiInterface.class);
            Call<InsertToCartResponce> call = apiService.addCart(gsonObject);
            // enqueue returns at once; the row and dialog change only when one of the callbacks
            // below runs.
            call.enqueue(new Callback<InsertToCartResponce>() {

                @Override
                public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
                    emiProgress.setVisibility(View.GONE);
                    // The dialog is dismissed once any response arrives, whatever its status;
                    // onFailure leaves it open.
                    alert.dismiss();
                    adapter.insertToCartResponce = response.body();
                    // Retrofit gives a null body for a non-2xx status; this path resets the row
                    // spinner and click flag and shows the generic error.
                    if (adapter.insertToCartResponce == null) {
                        itemViewHolder.cart_Progress.setVisibility(View.GONE);
                        adapter.ItemClick = false;
                        ShowCustom.showMessage(adapter.context, adapter.context.getString(R.string.something_went_wrong_please_try_again));
                        return;
                    }
                    adapter.createresult = adapter.insertToCartResponce.getResult();
                    // Constants.lines is static, so the server's line list replaces the previously
                    // stored list for every reader of Constants.
                    Constants.lines = adapter.createresult.getLines();
                    adapter.status = adapter.createresult.getStatus();
                    adapter.message = adapter.createresult.getMessage();

                    // The click flag is cleared before status is checked, so both the success and
                    // the refusal branches leave it false.
                    adapter.ItemClick = false;
                    if(adapter.status){
                        Integer cartId = adapter.createresult.getCartId();
                        // The cart id and the status value "Avilable" are stored in preferences;
                        // the status is no longer "Empty" for the check at the top of onClick.
                        adapter.preferences.saveCartId("cart_id", cartId);
                        adapter.preferences.saveCartStatus("cartstatus", "Avilable");
                        // Every line the server returns is written locally, not only the product
                        // just added.
                        for(int i = 0; i < Constants.lines.size();i++){
                            String  productId = String.valueOf(Constants.lines.get(i).getId());
                            String  prodId = Constants.lines.get(i).getProductTypeId().toString();
                            // The package id falls back to the product type id when the line has
                            // no packaging: type 12 without packaging is stored under 12/12, and
                            // type 12 whose first packaging entry has package 7 is stored under
                            // 12/7.
                            String   Packageid = prodId;
                            if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                                Packageid = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                            }
                            // intValue drops any fractional part before the quantity becomes text.
                            String  quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                            // The line's sub-total is what is passed in the lineId slot of the
                            // local database calls.
                            String  lineId = String.valueOf(Constants.lines.get(i).getSubTotal());

                            // The lookup is keyed by user id, product type id and package id; a
                            // null result sends the line to addProductToCart, any other result to
                            // updatecart.
                            adapter.ItemCount = adapter.Cart_sq_db.getProductquantity(String.valueOf(adapter.preferences.getUserId()), prodId, Packageid);
                            if (adapter.ItemCount == null) {

                                adapter.Cart_sq_db.addProductToCart(adapter.preferences.getUserId(), prodId, Packageid, productId, quantity, lineId);
                            } else {

                                //Updating In Cart
                                adapter.Cart_sq_db.updatecart(adapter.preferences.getUserId(), prodId, Packageid, productId, quantity, lineId);
                            }
                        }

                        itemViewHolder.cart_Progress.setVisibility(View.GONE);
                        // Only the insert path calls showCartButton; the update path below does
                        // not.
                        ShowCustom.showCartButton(adapter.context);

                        // The badge counts cart lines, not units: three lines with quantities 2, 1
                        // and 5 show "3".
                        Constants.Cart_count_Text.setText(""+Constants.lines.size());

                        // The row shows 1, the quantity the request asked for, without reading the
                        // server line for this product.
                        itemViewHolder.quantity_product.setText(""+1);
                        itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                        itemViewHolder.add_to_cart.setVisibility(View.GONE);


                    }else{
                        // The server refused: its message is shown as is, the dialog is already
                        // dismissed and the row keeps its add button.
                        itemViewHolder.cart_Progress.setVisibility(View.GONE);
                        ShowCustom.showMessage(adapter.context, "" + adapter.message);
                    }
                }

                @Override
                public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
                    // Transport or conversion failure: the overlay and row spinner are hidden and
                    // the click flag cleared, but the dialog is not dismissed.
                    emiProgress.setVisibility(View.GONE);
                    ShowCustom.showMessage(adapter.context, adapter.context.getString(R.string.something_went_wrong_please_try_again));
                    itemViewHolder.cart_Progress.setVisibility(View.GONE);
                    adapter.ItemClick = false;
                }
            });
        } else {
            // Same single-product payload as the insert path, rebuilt from scratch in the shared
            // fields.
            adapter.InsertData = new JSONObject();
            adapter.Product_info = new JSONArray();
            adapter.jsonArrayObject = new JSONObject();

            try {
                adapter.jsonArrayObject.put("product_type_id", adapter.Cart_product_ID);
                adapter.jsonArrayObject.put("package_id", adapter.Cart_package_ID);
                adapter.jsonArrayObject.put("quantity", 1);
                adapter.jsonArrayObject.put("emi_id", adapter.EMI_ID);

                adapter.Product_info.put(adapter.jsonArrayObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                adapter.InsertData.put("uid", adapter.preferences.getUserId());
                adapter.InsertData.put("branch_id", adapter.preferences.getBranch_Id());
                // The update payload sends the saved cart id and leaves out location_id and
                // source, which only the insert payload carries.
                adapter.InsertData.put("cart_id", adapter.preferences.getCartId());
                adapter.InsertData.put("products_info", adapter.Product_info);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JsonObject gsonObject = (JsonObject) new JsonParser().parse(String.valueOf(adapter.InsertData));
            ApiInterface apiService = RetrofitClient.getClient(adapter.context).create(ApiInterface.class);
            Call<UpdateToCartResponce> call = apiService.UpdateCart(gsonObject);

            call.enqueue(new Callback<UpdateToCartResponce>() {

                @Override
                public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
                    emiProgress.setVisibility(View.GONE);
                    alert.dismiss();
                    adapter.updateToCartResponce = response.body();
                    // A null body takes the same error path as the insert call.
                    if (adapter.updateToCartResponce == null) {
                        itemViewHolder.cart_Progress.setVisibility(View.GONE);
                        adapter.ItemClick = false;
                        ShowCustom.showMessage(adapter.context, adapter.context.getString(R.string.something_went_wrong_please_try_again));
                        return;
                    }
                    adapter.updateCartResult = adapter.updateToCartResponce.getResult();
                    adapter.carts = adapter.updateCartResult.getCart();
                    Constants.lines = adapter.updateCartResult.getLines();
                    adapter.status2 = adapter.updateCartResult.getStatus();
                    adapter.message = adapter.updateCartResult.getMessage();

                    adapter.ItemClick = false;
                    if(adapter.status2){
                        // The cart id is taken from the first entry of the returned cart list and
                        // saved again, replacing the stored one.
                        Integer cartId = adapter.carts.get(0).getId();
                        adapter.preferences.saveCartId("cart_id", cartId);
                        // Lines are mirrored into the local database exactly as in the insert
                        // callback.
                        for(int i = 0; i < Constants.lines.size();i++){
                            String  productId = String.valueOf(Constants.lines.get(i).getId());
                            String  prodId = Constants.lines.get(i).getProductTypeId().toString();
                            String   Packageid = prodId;
                            if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                                Packageid = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                            }
                            String  quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                            String  lineId = String.valueOf(Constants.lines.get(i).getSubTotal());

                            adapter.ItemCount = adapter.Cart_sq_db.getProductquantity(String.valueOf(adapter.preferences.getUserId()), prodId, Packageid);
                            if (adapter.ItemCount == null) {

                                adapter.Cart_sq_db.addProductToCart(adapter.preferences.getUserId(), prodId, Packageid, productId, quantity, lineId);
                            } else {

                                //Updating In Cart
                                adapter.Cart_sq_db.updatecart(adapter.preferences.getUserId(), prodId, Packageid, productId, quantity, lineId);
                            }
                        }
                        // Unlike the insert path, this branch writes no cart status and does not
                        // call showCartButton.
                        itemViewHolder.cart_Progress.setVisibility(View.GONE);

                        itemViewHolder.quantity_product.setText(""+1);
                        Constants.Cart_count_Text.setText(""+Constants.lines.size());
                        itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                        itemViewHolder.add_to_cart.setVisibility(View.GONE);

                    }else{
                        // A refusal shows the server's message; the saved cart id and local rows
                        // are left unchanged.
                        itemViewHolder.cart_Progress.setVisibility(View.GONE);
                        ShowCustom.showMessage(adapter.context, "" + adapter.message);

                    }
                }

                @Override
                public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
                    // Same handling as the insert failure: the dialog stays open.
                    emiProgress.setVisibility(View.GONE);
                    ShowCustom.showMessage(adapter.context, adapter.context.getString(R.string.something_went_wrong_please_try_again));
                    itemViewHolder.cart_Progress.setVisibility(View.GONE);
                    adapter.ItemClick = false;
                }
            });
        }
    }
}
