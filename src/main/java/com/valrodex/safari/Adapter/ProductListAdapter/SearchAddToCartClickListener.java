/*
 * Click handler that adds one unit of the adapter's current product (Cart_product_ID,
 * Cart_package_ID), tagged with Constants.Emi_ID, to the cart while a dialog with its own spinner
 * is open. If preferences report cart status "Empty", it creates a cart through addCart; otherwise
 * it updates the saved cart through UpdateCart. When an update fails with id_code 404, the local
 * cart is deleted and the add is retried. The retry creates a new cart if the server returns
 * cart_id 0, and otherwise updates the returned cart_id. Each successful reply saves the cart id,
 * copies every server line into Cart_sq_db, updates the badge and switches the row to its quantity
 * controls. All intermediate state lives in adapter fields that each reply overwrites.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.annotation.SuppressLint;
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

class SearchAddToCartClickListener implements View.OnClickListener {
    /**
     * Shared state: request bodies, replies, status flags, ids, preferences and Cart_sq_db are all
     * read from and written to this adapter.
     */
    final SearchProductAdapter adapter;
    /**
     * The spinner inside the dialog; each reply hides it.
     */
    final FrameLayout emiProgress;
    /**
     * The dialog is dismissed only after a successful add or update, so on a failure it stays open
     * for another try.
     */
    final AlertDialog alert;
    /**
     * The row whose quantity text, quantity controls and add button are switched after a success.
     */
    final SearchProductAdapter.ItemViewHolder itemViewHolder;

    SearchAddToCartClickListener(SearchProductAdapter adapter, FrameLayout emiProgress, AlertDialog alert, SearchProductAdapter.ItemViewHolder itemViewHolder) {
        this.adapter = adapter;
        this.emiProgress = emiProgress;
        this.alert = alert;
        this.itemViewHolder = itemViewHolder;
    }

    /**
     * Each click sends exactly one request and chooses between create and update from the stored
     * cart status.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View view) {
        // The spinner stays up until a reply arrives. The 404 create retry shows it again, but the
        // 404 update retry runs with it hidden.
        emiProgress.setVisibility(View.VISIBLE);
        // The id is read from the global Constants when the click happens, so the payload carries
        // whatever value is current at that moment.
        adapter.EMI_ID = Constants.Emi_ID;
        // Only the exact string "Empty" selects the create path; any other stored status,
        // including "Avilable", goes to the update branch.
        if (adapter.preferences.getCartStatus().equals("Empty")) {
            adapter.InsertData = new JSONObject();
            adapter.Product_info = new JSONArray();
            adapter.jsonArrayObject = new JSONObject();
            try {
                // Each products_info entry carries product type, package, quantity 1 and emi_id;
                // the array always holds a single entry.
                adapter.jsonArrayObject.put("product_type_id", adapter.Cart_product_ID);
                adapter.jsonArrayObject.put("package_id", adapter.Cart_package_ID);
                adapter.jsonArrayObject.put("quantity", 1);
                adapter.jsonArrayObject.put("emi_id", adapter.EMI_ID);
                adapter.Product_info.put(adapter.jsonArrayObject);
            } catch (JSONException e) {
                // A JSONException is only printed, and the request still goes out with the keys
                // added so far.
                e.printStackTrace();
            }

            try {
                // The create body sends location_id and source but no cart_id, since the server is
                // asked to make a new cart.
                adapter.InsertData.put("uid", adapter.preferences.getUserId());
                adapter.InsertData.put("branch_id", adapter.preferences.getBranch_Id());
                adapter.InsertData.put("location_id", adapter.preferences.getLocation_Id());
                adapter.InsertData.put("source", "Android");
                adapter.InsertData.put("products_info", adapter.Product_info);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            JSONObject object = adapter.InsertData;
            // The org.json body is turned into text and parsed again into a Gson JsonObject, which
            // is the type addCart and UpdateCart accept.
            JsonObject gsonObject = (JsonObject) new JsonParser().parse(String.valueOf(object));
            ApiInterface apiService = RetrofitClient.getClient(adapter.context).create(ApiInterface.class);
            Call<InsertToCartResponce> call = apiService.addCart(gsonObject);
            call.enqueue(new Callback<InsertToCartResponce>() {
                @Override
                public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
                    adapter.insertToCartResponce = response.body();
                    // A null body is routed to onFailure with a null Throwable; onFailure never
                    // reads t, so the user sees the same generic error.
                    if (adapter.insertToCartResponce == null) {
                        onFailure(call, null);
                        return;
                    }
                    adapter.createresult = adapter.insertToCartResponce.getResult();
                    // Constants.lines is replaced before status is checked, so a failed create
                    // still replaces the global line list.
                    Constants.lines = adapter.createresult.getLines();
                    adapter.status = adapter.createresult.getStatus();
                    adapter.message = adapter.createresult.getMessage();
                    // ItemClick is cleared before branching, so both outcomes leave it false.
                    adapter.ItemClick = false;

                    if (adapter.status) {
                        Integer cartId = adapter.createresult.getCartId();
                        // The new cart's id is saved under "cart_id"; the update body in the other
                        // branch reads it back through getCartId().
                        adapter.preferences.saveCartId("cart_id", cartId);
                        adapter.preferences.saveCartStatus("cartstatus", "Avilable");

                        for (int i = 0; i < Constants.lines.size(); i++) {
                            String cartITemId = String.valueOf(Constants.lines.get(i).getId());
                            String productId = Constants.lines.get(i).getProductTypeId().toString();
                            String packageID;
                            // A line with no packaging falls back to its product type id. For
                            // example, product 7 without packaging is keyed as package "7" in
                            // Cart_sq_db.
                            if (Constants.lines.get(i).getProductPackaging().size() != 0)
                                packageID = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                            else
                                packageID = Constants.lines.get(i).getProductTypeId().toString();
                            // intValue drops any fractional part, so the stored quantity is a
                            // whole-number string.
                            String cartQuantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                            String subTotal = String.valueOf(Constants.lines.get(i).getSubTotal());

                            // A null count means this (user, product, package) row is missing
                            // locally, so it is inserted; otherwise it is overwritten with the
                            // server's figures.
                            adapter.ItemCount = adapter.Cart_sq_db.getProductquantity(String.valueOf(adapter.preferences.getUserId()), productId, packageID);

                            if (adapter.ItemCount == null) {
                                adapter.Cart_sq_db.addProductToCart(adapter.preferences.getUserId(), productId, packageID, cartITemId, cartQuantity, subTotal);
                            } else {
                                adapter.Cart_sq_db.updatecart(adapter.preferences.getUserId(), productId, packageID, cartITemId, cartQuantity, subTotal);
                            }
                        }

                        emiProgress.setVisibility(View.GONE);
                        // The dialog is dismissed only on success; on a false status it stays open
                        // and shows the server message.
                        alert.dismiss();
                        ShowCustom.showCartButton(adapter.context);
                        // The badge counts lines, not units: three lines of any quantity show "3".
                        Constants.Cart_count_Text.setText(""+Constants.lines.size());
                        // A newly added product always starts at quantity 1 in the row.
                        itemViewHolder.quantity_product.setText("1");
                        itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                        itemViewHolder.add_to_cart.setVisibility(View.GONE);

                    } else {
                        emiProgress.setVisibility(View.GONE);
                        // Concatenating with "" turns a null message into the text "null".
                        ShowCustom.showMessage(adapter.context, "" + adapter.message);
                    }

                }
                @Override
                public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
                    // Network errors and null bodies both end here; the dialog stays open and
                    // ItemClick is cleared.
                    ShowCustom.showMessage(adapter.context, adapter.context.getString(R.string.something_went_wrong_please_try_again));
                    emiProgress.setVisibility(View.GONE);
                    adapter.ItemClick = false;

                }
            });
        } else {
            // Update path: the products_info payload is the same as on the create path, but the
            // outer body differs.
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
                // The update body sends the stored cart_id and omits location_id and source.
                adapter.InsertData.put("cart_id", adapter.preferences.getCartId());
                adapter.InsertData.put("products_info", adapter.Product_info);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            JSONObject object = adapter.InsertData;
            JsonObject gsonObject = (JsonObject) new JsonParser().parse(String.valueOf(object));
            ApiInterface apiService = RetrofitClient.getClient(adapter.context).create(ApiInterface.class);
            Call<UpdateToCartResponce> call = apiService.UpdateCart(gsonObject);
            call.enqueue(new Callback<UpdateToCartResponce>() {
                @Override
                public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
                    adapter.updateToCartResponce = response.body();
                    if (adapter.updateToCartResponce == null) {
                        onFailure(call, null);
                        return;
                    }
                    // Unlike the retry update reply, this reply reads carts and lines only after
                    // status is true.
                    adapter.updateCartResult = adapter.updateToCartResponce.getResult();
                    adapter.status2 = adapter.updateCartResult.getStatus();
                    adapter.message = adapter.updateCartResult.getMessage();
                    adapter.ItemClick = false;

                    if (adapter.status2) {
                        adapter.carts = adapter.updateCartResult.getCart();
                        Constants.lines = adapter.updateCartResult.getLines();
                        // The id of the first returned cart replaces the stored one; any other
                        // carts are ignored.
                        Integer cartId = adapter.carts.get(0).getId();
                        adapter.preferences.saveCartId("cart_id", cartId);

                        // Every returned line is upserted, so rows for other products in the cart
                        // are refreshed too.
                        for (int i = 0; i < Constants.lines.size(); i++) {
                            String cartITemId = String.valueOf(Constants.lines.get(i).getId());
                            String productId = Constants.lines.get(i).getProductTypeId().toString();
                            String packageID;
                            if (Constants.lines.get(i).getProductPackaging().size() != 0)
                                packageID = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                            else
                                packageID = Constants.lines.get(i).getProductTypeId().toString();
                            String cartQuantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                            String subTotal = String.valueOf(Constants.lines.get(i).getSubTotal());

                            adapter.ItemCount = adapter.Cart_sq_db.getProductquantity(String.valueOf(adapter.preferences.getUserId()), productId, packageID);

                            if (adapter.ItemCount == null) {
                                adapter.Cart_sq_db.addProductToCart(adapter.preferences.getUserId(), productId, packageID, cartITemId, cartQuantity, subTotal);
                            } else {
                                adapter.Cart_sq_db.updatecart(adapter.preferences.getUserId(), productId, packageID, cartITemId, cartQuantity, subTotal);
                            }
                        }
                        emiProgress.setVisibility(View.GONE);
                        alert.dismiss();
                        // This success path neither calls showCartButton nor rebinds the list,
                        // unlike the create path.
                        itemViewHolder.quantity_product.setText("1");
                        Constants.Cart_count_Text.setText(""+Constants.lines.size());
                        itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                        itemViewHolder.add_to_cart.setVisibility(View.GONE);

                    } else {
                        emiProgress.setVisibility(View.GONE);
                        // On a failed update, ItemClick is set back to true before the 404 check.
                        // For any other id_code, it is cleared again and the server message is shown.
                        adapter.ItemClick = true;
                        adapter.id_code = adapter.updateCartResult.getIdCode();
                        // The cart_id in the failed result chooses the retry: 0 means create a new
                        // cart, any other value means update that cart.
                        adapter.cart_id = adapter.updateCartResult.getCartId();
                        // Cart not found on the server: drop the local copy and retry the add
                        if (adapter.id_code == 404) {
                            // The local rows are removed before the retry, so the retry's reply
                            // repopulates Cart_sq_db from the server's lines.
                            adapter.Cart_sq_db.deleteCart(adapter.preferences.getUserId());
                            // Rebinds all rows so they stop showing quantities from the deleted
                            // local cart.
                            adapter.notifyDataSetChanged();
                            if (adapter.cart_id == 0) {
                                // The spinner, hidden a moment earlier, is shown again for the
                                // duration of the create retry.
                                emiProgress.setVisibility(View.VISIBLE);
                                adapter.InsertData = new JSONObject();
                                adapter.Product_info = new JSONArray();
                                adapter.jsonArrayObject = new JSONObject();
                                try {
                                    // The retry payload repeats the original item: same product,
                                    // package, quantity 1 and emi_id.
                                    adapter.jsonArrayObject.put("product_type_id", adapter.Cart_product_ID);
                                    adapter.jsonArrayObject.put("package_id", adapter.Cart_package_ID);
                                    adapter.jsonArrayObject.put("quantity", 1);
                                    adapter.jsonArrayObject.put("emi_id", adapter.EMI_ID);
                                    adapter.Product_info.put(adapter.jsonArrayObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    // The body has the same shape as the first create request,
                                    // with no cart_id.
                                    adapter.InsertData.put("uid", adapter.preferences.getUserId());
                                    adapter.InsertData.put("branch_id", adapter.preferences.getBranch_Id());
                                    adapter.InsertData.put("location_id", adapter.preferences.getLocation_Id());
                                    adapter.InsertData.put("source", "Android");
                                    adapter.InsertData.put("products_info", adapter.Product_info);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                JSONObject object = adapter.InsertData;
                                JsonObject gsonObject = (JsonObject) new JsonParser().parse(String.valueOf(object));
                                ApiInterface apiService = RetrofitClient.getClient(adapter.context).create(ApiInterface.class);
                                Call<InsertToCartResponce> insertCall = apiService.addCart(gsonObject);
                                insertCall.enqueue(new Callback<InsertToCartResponce>() {
                                    @Override
                                    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
                                        adapter.insertToCartResponce = response.body();
                                        if (adapter.insertToCartResponce == null) {
                                            // A null body again falls through to the generic error
                                            // handler below.
                                            onFailure(call, null);
                                            return;
                                        }
                                        adapter.createresult = adapter.insertToCartResponce.getResult();
                                        // Constants.lines is replaced before status is checked, as
                                        // in the first create reply.
                                        Constants.lines = adapter.createresult.getLines();
                                        adapter.status = adapter.createresult.getStatus();
                                        adapter.message = adapter.createresult.getMessage();
                                        adapter.ItemClick = false;

                                        // A false status here shows the server message and goes no
                                        // further; a create retry is never followed by another
                                        // retry.
                                        if (adapter.status) {
                                            Integer cartId = adapter.createresult.getCartId();
                                            adapter.preferences.saveCartId("cart_id", cartId);
                                            // After the retry creates a cart, the id and
                                            // "Avilable" status are saved, as after the first
                                            // create.
                                            adapter.preferences.saveCartStatus("cartstatus", "Avilable");

                                            for (int i = 0; i < Constants.lines.size(); i++) {
                                                String cartITemId = String.valueOf(Constants.lines.get(i).getId());
                                                String productId = Constants.lines.get(i).getProductTypeId().toString();
                                                String packageID;
                                                if (Constants.lines.get(i).getProductPackaging().size() != 0)
                                                    packageID = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                                                else
                                                    packageID = Constants.lines.get(i).getProductTypeId().toString();
                                                String cartQuantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                                String subTotal = String.valueOf(Constants.lines.get(i).getSubTotal());

                                                // Upserts each line by (user, product, package),
                                                // filling the local cart that was just deleted.
                                                adapter.ItemCount = adapter.Cart_sq_db.getProductquantity(String.valueOf(adapter.preferences.getUserId()), productId, packageID);

                                                if (adapter.ItemCount == null) {
                                                    adapter.Cart_sq_db.addProductToCart(adapter.preferences.getUserId(), productId, packageID, cartITemId, cartQuantity, subTotal);
                                                } else {
                                                    adapter.Cart_sq_db.updatecart(adapter.preferences.getUserId(), productId, packageID, cartITemId, cartQuantity, subTotal);
                                                }
                                            }

                                            emiProgress.setVisibility(View.GONE);
                                            alert.dismiss();
                                            ShowCustom.showCartButton(adapter.context);
                                            Constants.Cart_count_Text.setText(""+Constants.lines.size());
                                            itemViewHolder.quantity_product.setText("1");
                                            itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                                            itemViewHolder.add_to_cart.setVisibility(View.GONE);
                                            // Rebinds the list after the retry, because the
                                            // earlier wipe already changed what other rows may
                                            // show.
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            emiProgress.setVisibility(View.GONE);
                                            ShowCustom.showMessage(adapter.context, "" + adapter.message);
                                        }

                                    }

                                    @Override
                                    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
                                        // A failed retry leaves the local cart deleted and the
                                        // dialog open.
                                        ShowCustom.showMessage(adapter.context, adapter.context.getString(R.string.something_went_wrong_please_try_again));
                                        emiProgress.setVisibility(View.GONE);
                                        adapter.ItemClick = false;

                                    }
                                });
                            } else {
                                // The server-supplied cart_id must be saved first, because the
                                // body built below reads it back through getCartId().
                                adapter.preferences.saveCartId("cart_id", adapter.cart_id);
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
                                    // Here the body carries the cart_id just saved from the failed
                                    // reply.
                                    adapter.InsertData.put("cart_id", adapter.preferences.getCartId());
                                    adapter.InsertData.put("products_info", adapter.Product_info);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                JSONObject object = adapter.InsertData;
                                JsonObject gsonObject = (JsonObject) new JsonParser().parse(String.valueOf(object));
                                ApiInterface apiService = RetrofitClient.getClient(adapter.context).create(ApiInterface.class);
                                Call<UpdateToCartResponce> updateCall = apiService.UpdateCart(gsonObject);
                                updateCall.enqueue(new Callback<UpdateToCartResponce>() {
                                    @Override
                                    public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
                                        adapter.updateToCartResponce = response.body();
                                        if (adapter.updateToCartResponce == null) {
                                            // A null body goes to the generic error handler.
                                            onFailure(call, null);
                                            return;
                                        }
                                        adapter.updateCartResult = adapter.updateToCartResponce.getResult();
                                        // Carts and lines are read before status is checked, so
                                        // Constants.lines is replaced even if this update fails.
                                        adapter.carts = adapter.updateCartResult.getCart();
                                        Constants.lines = adapter.updateCartResult.getLines();
                                        adapter.status2 = adapter.updateCartResult.getStatus();
                                        adapter.message = adapter.updateCartResult.getMessage();
                                        adapter.ItemClick = false;
                                        // A false status shows the message only; there is no
                                        // further 404 handling at this depth.
                                        if (adapter.status2) {
                                            // The first returned cart's id is saved, replacing the
                                            // id stored just before the request.
                                            Integer cartId = adapter.carts.get(0).getId();
                                            adapter.preferences.saveCartId("cart_id", cartId);
                                            for (int i = 0; i < Constants.lines.size(); i++) {
                                                String cartITemId = String.valueOf(Constants.lines.get(i).getId());
                                                String productId = Constants.lines.get(i).getProductTypeId().toString();
                                                String packageID;
                                                if (Constants.lines.get(i).getProductPackaging().size() != 0)
                                                    packageID = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                                                else
                                                    packageID = Constants.lines.get(i).getProductTypeId().toString();
                                                String cartQuantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                                String subTotal = String.valueOf(Constants.lines.get(i).getSubTotal());

                                                // Upserts every returned line into the local cart
                                                // that was emptied before this retry.
                                                adapter.ItemCount = adapter.Cart_sq_db.getProductquantity(String.valueOf(adapter.preferences.getUserId()), productId, packageID);

                                                if (adapter.ItemCount == null) {
                                                    adapter.Cart_sq_db.addProductToCart(adapter.preferences.getUserId(), productId, packageID, cartITemId, cartQuantity, subTotal);
                                                } else {
                                                    adapter.Cart_sq_db.updatecart(adapter.preferences.getUserId(), productId, packageID, cartITemId, cartQuantity, subTotal);
                                                }
                                            }
                                            emiProgress.setVisibility(View.GONE);
                                            alert.dismiss();
                                            itemViewHolder.quantity_product.setText("1");
                                            Constants.Cart_count_Text.setText(""+Constants.lines.size());
                                            itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                                            itemViewHolder.add_to_cart.setVisibility(View.GONE);
                                            // Rebinds all rows so they reflect the rebuilt local
                                            // cart.
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            emiProgress.setVisibility(View.GONE);
                                            // As elsewhere, a null message is shown as the text
                                            // "null".
                                            ShowCustom.showMessage(adapter.context, "" + adapter.message);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
                                        // A network failure here also leaves the local cart empty
                                        // and the dialog open.
                                        ShowCustom.showMessage(adapter.context, adapter.context.getString(R.string.something_went_wrong_please_try_again));
                                        emiProgress.setVisibility(View.GONE);
                                        adapter.ItemClick = false;
                                    }
                                });
                            }
                        } else {
                            // For any id_code other than 404, the local cart is kept, ItemClick is
                            // cleared and the server message is shown.
                            adapter.ItemClick = false;
                            ShowCustom.showMessage(adapter.context, "" + adapter.message);
                        }
                    }
                }
                @Override
                public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
                    // A failure of the first update request leaves the local cart unchanged and
                    // the dialog open.
                    ShowCustom.showMessage(adapter.context, adapter.context.getString(R.string.something_went_wrong_please_try_again));
                    emiProgress.setVisibility(View.GONE);
                    adapter.ItemClick = false;

                }
            });
        }
    }
}
