/*
 * Handles a tap on a product row's add button by sending a one-unit cart request to the server. On
 * success it copies every cart line the server returns into the local SQLite cart and switches the
 * row to its quantity controls. The saved cart status picks the call: "Empty" creates a cart with
 * addCart, and any other status adds to the saved cart id with UpdateCart. A refused update whose
 * id code is 404 clears the local cart and retries once: it creates a new cart when the server's
 * cart id is 0 and otherwise updates the cart id the server returned. Request bodies and parsed
 * results live in fields of the shared HomeProductAdapter and in the static Constants.lines and
 * Cart_count_Text, and the callbacks set adapter.ItemClick back to false as each request finishes.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;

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
 * Keeps no request state of its own; it holds only the adapter and the views one click changes.
 * Every body, result and flag is written to adapter fields, so a later request overwrites what an
 * earlier one left there.
 */
class AddToCartClickListener implements View.OnClickListener {
    /**
     * Supplies preferences, context, the SQLite cart helper and the product and package ids being
     * added, and holds the scratch fields that each request below overwrites.
     */
    final HomeProductAdapter adapter;
    /**
     * Progress overlay shown when the click starts. Each outcome hides it, and only the
     * create-new-cart retry after a 404 shows it again.
     */
    final FrameLayout emiProgress;
    /**
     * Dismissed only after a successful insert or update, so it stays open when the server refuses
     * or the call fails.
     */
    final AlertDialog alert;
    /**
     * The row whose quantity text and add or plus/minus layouts are switched once the server
     * accepts the item.
     */
    final HomeProductAdapter.ViewHolder itemViewHolder;

    AddToCartClickListener(HomeProductAdapter adapter, FrameLayout emiProgress, AlertDialog alert, HomeProductAdapter.ViewHolder itemViewHolder) {
        this.adapter = adapter;
        this.emiProgress = emiProgress;
        this.alert = alert;
        this.itemViewHolder = itemViewHolder;
    }


    /**
     * Runs on the main thread. It shows the overlay, builds one product line with quantity 1 and
     * enqueues the request. The cart changes only later in the callbacks, so onClick returns
     * before any local or view state is updated.
     */
    @Override
    public void onClick(View v) {
        emiProgress.setVisibility(View.VISIBLE);
        // Copied when the tap happens, so every body built below, including the retry bodies
        // inside the callbacks, sends the EMI id that was current at that moment.
        adapter.EMI_ID = Constants.Emi_ID;

        // Only the exact string "Empty" takes the create path. Any other saved status, such as the
        // "Avilable" written after a successful create, goes to the update path.
        if (adapter.preferences.getCartStatus().equals("Empty")) {
            // Fresh containers for each click, so no product line from an earlier request is
            // resent inside this body.
            adapter.InsertData = new JSONObject();
            adapter.Product_info = new JSONArray();
            adapter.jsonArrayObject = new JSONObject();

            try {
                // The single product line. Cart_product_ID and Cart_package_ID must already hold
                // the row being added, and quantity is always 1 for this button whatever is
                // already in the cart.
                adapter.jsonArrayObject.put("product_type_id", adapter.Cart_product_ID);
                adapter.jsonArrayObject.put("package_id", adapter.Cart_package_ID);
                adapter.jsonArrayObject.put("quantity", 1);
                adapter.jsonArrayObject.put("emi_id", adapter.EMI_ID);

                // adding product into json array
                adapter.Product_info.put(adapter.jsonArrayObject);

            } catch (JSONException e) {
                // A JSONException is only logged. The request is still sent, carrying whichever
                // keys were put before the failure.
                e.printStackTrace();
            }
            try {
                // The create body wraps the products_info array with user, branch, location and a
                // fixed "Android" source tag. Unlike the update body, it has no cart_id.
                adapter.InsertData.put("uid", adapter.preferences.getUserId());
                adapter.InsertData.put("branch_id", adapter.preferences.getBranch_Id());
                adapter.InsertData.put("location_id", adapter.preferences.getLocation_Id());
                adapter.InsertData.put("source", "Android");
                adapter.InsertData.put("products_info", adapter.Product_info);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            Object json = adapter.InsertData;

            JsonParser parser = new JsonParser();
            // The org.json body is turned into text and parsed back as a Gson JsonObject, which is
            // the type the Retrofit addCart method takes as its body.
            JsonObject gsonObject = (JsonObject) parser.parse(String.valueOf(json));
            // A new service proxy is created for each request from the client built for this
            // context.
            ApiInterface apiService = RetrofitClient.getClient(adapter.context).create(ApiInterface.class);
            Call<InsertToCartResponce> call = apiService.addCart(gsonObject);
            // enqueue runs the call off the main thread. Retrofit on Android delivers onResponse
            // and onFailure on the main thread, and the view changes inside them depend on that.
            call.enqueue(new Callback<InsertToCartResponce>() {
                @Override
                public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
                    // A reply with no body, as Retrofit gives for a non-2xx status, is passed to
                    // onFailure, so it gets the same message, overlay and flag reset as a network
                    // error.
                    if (response.body() == null) {
                        onFailure(call, null);
                        return;
                    }
                    adapter.insertToCartResponce = response.body();
                    adapter.createresult = adapter.insertToCartResponce.getResult();
                    // Constants.lines is replaced with the server's whole cart, not just the added
                    // item, so the loop and the count below cover every line.
                    Constants.lines = adapter.createresult.getLines();


                    adapter.status = adapter.createresult.getStatus();
                    adapter.message = adapter.createresult.getMessage();
                    // Cleared before the status check, so both an accepted and a refused create
                    // release the flag.
                    adapter.ItemClick = false;

                    if (adapter.status) {
                        // The new cart id is saved and the status changes to "Avilable", so the
                        // next tap takes the update path with this id.
                        final Integer cart_id = adapter.createresult.getCartId();

                        adapter.preferences.saveCartId("cart_id", cart_id);
                        adapter.preferences.saveCartStatus("cartstatus", "Avilable");

                        // Each returned line is written into SQLite, keyed by user id, product
                        // type id and package id.
                        for (int i = 0; i < Constants.lines.size(); i++) {

                            // idd is the server's line id, stored in SQLite alongside the key.
                            final String idd = String.valueOf(Constants.lines.get(i).getId());
                            final String producttype_id = Constants.lines.get(i).getProductTypeId().toString();
                            final String package_id;
                            // The first packaging entry supplies the package id. A line with an
                            // empty packaging list uses its product type id instead, so product
                            // type 12 with no packaging is stored under package id "12".
                            if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                                package_id = ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                            } else {
                                package_id = producttype_id;
                            }

                            // Quantity is stored as the string of its intValue, for example "2".
                            // The line subtotal is stored as its string form in the price column.
                            final String product_qty_cart = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                            final String price = String.valueOf(Constants.lines.get(i).getSubTotal());

                            // A null result means there is no local row for this key yet, which
                            // chooses insert. Any non-null value, whatever it holds, chooses
                            // update.
                            adapter.ItemCount = adapter.Cart_sq_db.getProductquantity(String.valueOf(adapter.preferences.getUserId()), producttype_id, package_id);

                            // Insert into SQLite

                            if (adapter.ItemCount == null) {
                                adapter.Cart_sq_db.addProductToCart(adapter.preferences.getUserId(), producttype_id,package_id, idd, product_qty_cart, price);
                            } else {
                                adapter.Cart_sq_db.updatecart(adapter.preferences.getUserId(), producttype_id,package_id, idd, product_qty_cart, price);
                            }
                        }

                        emiProgress.setVisibility(View.GONE);
                        // The dialog closes only here on success. A refused create leaves it open.
                        alert.dismiss();

                        // Only the create paths call showCartButton. The update paths do not.
                        ShowCustom.showCartButton(adapter.context);

                        // The badge shows the number of cart lines, not units: three lines of any
                        // quantities show "3".
                        Constants.Cart_count_Text.setText(Constants.lines.size() + "");

                        // The row shows 1 and swaps the add button for the plus/minus layout,
                        // which matches the single unit sent.
                        itemViewHolder.quantity_product.setText("1");
                        itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                        itemViewHolder.add_to_cart.setVisibility(View.GONE);
                    } else {
                        emiProgress.setVisibility(View.GONE);
                        // On a refusal the overlay hides, the server message is shown and the
                        // dialog stays open. Nothing is written to preferences or SQLite.
                        ShowCustom.showMessage(adapter.context, adapter.message + "");
                    }
                }

                @Override
                public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
                    // Also reached from onResponse with a null Throwable when the body is empty. t
                    // is never read, so both cases behave the same.
                    ShowCustom.showMessage(adapter.context, adapter.context.getString(R.string.something_went_wrong_please_try_again));
                    emiProgress.setVisibility(View.GONE);
                    adapter.ItemClick = false;
                }
            });


        } else {
            // Update cart api
            adapter.InsertData = new JSONObject();
            // Rebuilt for each click in the same way as on the create path. Only the outer body
            // differs.
            adapter.Product_info = new JSONArray();
            adapter.jsonArrayObject = new JSONObject();

            try {
                adapter.jsonArrayObject.put("product_type_id", adapter.Cart_product_ID);
                adapter.jsonArrayObject.put("package_id", adapter.Cart_package_ID);
                adapter.jsonArrayObject.put("quantity", 1);
                adapter.jsonArrayObject.put("emi_id", adapter.EMI_ID);

                // adding product into json array
                adapter.Product_info.put(adapter.jsonArrayObject);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                adapter.InsertData.put("uid", adapter.preferences.getUserId());
                adapter.InsertData.put("branch_id", adapter.preferences.getBranch_Id());
                // The update body carries the saved cart id and drops the location and source
                // fields that the create body sends.
                adapter.InsertData.put("cart_id", adapter.preferences.getCartId());
                adapter.InsertData.put("products_info", adapter.Product_info);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Object json = adapter.InsertData;

            // Call Api Using retrofit
            JsonParser parser = new JsonParser();
            // Same string round trip into a Gson JsonObject, here for the UpdateCart body.
            JsonObject gsonObject = (JsonObject) parser.parse(String.valueOf(json));
            ApiInterface apiService = RetrofitClient.getClient(adapter.context).create(ApiInterface.class);
            Call<UpdateToCartResponce> call = apiService.UpdateCart(gsonObject);
            call.enqueue(new Callback<UpdateToCartResponce>() {
                @Override
                public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
                    // An empty body goes to the same onFailure reset as a transport error. No 404
                    // retry happens in that case.
                    if (response.body() == null) {
                        onFailure(call, null);
                        return;
                    }
                    adapter.updateToCartResponce = response.body();
                    adapter.updateCartResult = adapter.updateToCartResponce.getResult();


                    // status2 and updateCartResult are separate adapter fields from the create
                    // path's status and createresult. message is shared between the two paths.
                    adapter.status2 = adapter.updateCartResult.getStatus();
                    adapter.message = adapter.updateCartResult.getMessage();
                    adapter.ItemClick = false;

                    if (adapter.status2) {
                        // When status2 is true, the cart list must hold at least one entry: the
                        // first entry's id becomes the saved cart id.
                        adapter.carts = adapter.updateCartResult.getCart();
                        Constants.lines = adapter.updateCartResult.getLines();

                        final Integer Cart_id = adapter.carts.get(0).getId();

                        adapter.preferences.saveCartId("cart_id", Cart_id);

                        // Same upsert of every returned line into SQLite as on the create path,
                        // using the same package id fallback.
                        for (int i = 0; i < Constants.lines.size(); i++) {

                            final String idd = String.valueOf(Constants.lines.get(i).getId());
                            final String producttype_id = Constants.lines.get(i).getProductTypeId().toString();
                            final String package_id;
                            if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                                package_id = ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                            } else {
                                package_id = producttype_id;
                            }

                            final String product_qty_cart = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                            final String price = String.valueOf(Constants.lines.get(i).getSubTotal());

                            adapter.ItemCount = adapter.Cart_sq_db.getProductquantity(String.valueOf(adapter.preferences.getUserId()), producttype_id, package_id);

                            // Insert into SQLite

                            if (adapter.ItemCount == null) {
                                adapter.Cart_sq_db.addProductToCart(adapter.preferences.getUserId(), producttype_id, package_id, idd, product_qty_cart, price);
                            } else {
                                adapter.Cart_sq_db.updatecart(adapter.preferences.getUserId(), producttype_id, package_id, idd, product_qty_cart, price);
                            }

                        }

                        emiProgress.setVisibility(View.GONE);
                        alert.dismiss();

                        // Set to "1" whatever quantity the server's line for this product now
                        // holds. The badge still counts lines.
                        itemViewHolder.quantity_product.setText("1");
                        Constants.Cart_count_Text.setText(Constants.lines.size() + "");

                        itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                        itemViewHolder.add_to_cart.setVisibility(View.GONE);


                    } else {
                        // The overlay is hidden first. Only the create-new-cart retry below shows
                        // it again, so the update-with-server-cart-id retry runs with no overlay.
                        emiProgress.setVisibility(View.GONE);
                        // Set back to true while the failed update is handled. The nested retry
                        // callbacks below clear it again, or any other code right away.
                        adapter.ItemClick = true;

                        // id_code selects whether to retry. cart_id then selects how: 0 sends a
                        // create, and any other value is saved and used for an update.
                        adapter.id_code = adapter.updateCartResult.getIdCode();
                        adapter.cart_id = adapter.updateCartResult.getCartId();

                        // Id code 404 is the only failure that is retried here. Any other code
                        // hides the progress overlay and shows the server message.
                        if (adapter.id_code == 404) {

                            // The user's whole local cart is deleted and the list is redrawn
                            // before the retry, so rows stop showing quantities from entries that
                            // were removed.
                            adapter.Cart_sq_db.deleteCart(adapter.preferences.getUserId());
                            adapter.notifyDataSetChanged();

                            if (adapter.cart_id == 0) {
                                // The create retry sends the same body as a first-time create,
                                // with location, source and no cart id.
                                emiProgress.setVisibility(View.VISIBLE);
                                adapter.InsertData = new JSONObject();
                                adapter.Product_info = new JSONArray();
                                adapter.jsonArrayObject = new JSONObject();

                                try {
                                    adapter.jsonArrayObject.put("product_type_id", adapter.Cart_product_ID);
                                    adapter.jsonArrayObject.put("package_id", adapter.Cart_package_ID);
                                    adapter.jsonArrayObject.put("quantity", 1);
                                    adapter.jsonArrayObject.put("emi_id", adapter.EMI_ID);

                                    // adding product into json array
                                    adapter.Product_info.put(adapter.jsonArrayObject);

                                } catch (JSONException e) {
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

                                Object json = adapter.InsertData;

                                JsonParser parser = new JsonParser();
                                JsonObject gsonObject = (JsonObject) parser.parse(String.valueOf(json));
                                ApiInterface apiService = RetrofitClient.getClient(adapter.context).create(ApiInterface.class);
                                // If this nested create fails or is refused, there is no further
                                // retry. It only shows a message and clears the flag.
                                Call<InsertToCartResponce> insertCall = apiService.addCart(gsonObject);
                                insertCall.enqueue(new Callback<InsertToCartResponce>() {
                                    @Override
                                    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
                                        if (response.body() == null) {
                                            onFailure(call, null);
                                            return;
                                        }
                                        adapter.insertToCartResponce = response.body();
                                        adapter.createresult = adapter.insertToCartResponce.getResult();
                                        // As on the first create, the server's full line list
                                        // replaces Constants.lines before the status is read.
                                        Constants.lines = adapter.createresult.getLines();


                                        adapter.status = adapter.createresult.getStatus();
                                        adapter.message = adapter.createresult.getMessage();
                                        adapter.ItemClick = false;

                                        if (adapter.status) {
                                            final Integer cart_id = adapter.createresult.getCartId();

                                            adapter.preferences.saveCartId("cart_id", cart_id);
                                            // The status is marked "Avilable" again, so later taps
                                            // on any row use the update path with the new cart id.
                                            adapter.preferences.saveCartStatus("cartstatus", "Avilable");

                                            for (int i = 0; i < Constants.lines.size(); i++) {

                                                final String idd = String.valueOf(Constants.lines.get(i).getId());
                                                final String producttype_id = Constants.lines.get(i).getProductTypeId().toString();
                                                final String package_id;
                                                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                                                    package_id = ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                                                } else {
                                                    package_id = producttype_id;
                                                }

                                                final String product_qty_cart = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                                final String price = String.valueOf(Constants.lines.get(i).getSubTotal());

                                                adapter.ItemCount = adapter.Cart_sq_db.getProductquantity(String.valueOf(adapter.preferences.getUserId()), producttype_id, package_id);

                                                // Insert into SQLite

                                                if (adapter.ItemCount == null) {
                                                    adapter.Cart_sq_db.addProductToCart(adapter.preferences.getUserId(), producttype_id, package_id, idd, product_qty_cart, price);
                                                } else {
                                                    adapter.Cart_sq_db.updatecart(adapter.preferences.getUserId(), producttype_id, package_id, idd, product_qty_cart, price);
                                                }
                                            }

                                            // Success handling matches the first create path,
                                            // adding the showCartButton call.
                                            emiProgress.setVisibility(View.GONE);
                                            alert.dismiss();
                                            ShowCustom.showCartButton(adapter.context);

                                            Constants.Cart_count_Text.setText(Constants.lines.size() + "");

                                            itemViewHolder.quantity_product.setText("1");
                                            itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                                            itemViewHolder.add_to_cart.setVisibility(View.GONE);
                                            // Unlike the first create path, this one also redraws
                                            // the whole list, because the local cart was cleared
                                            // before the retry.
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            // A refused retry hides the overlay and shows the
                                            // server message, and the dialog stays open.
                                            emiProgress.setVisibility(View.GONE);
                                            ShowCustom.showMessage(adapter.context, adapter.message + "");
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
                                        ShowCustom.showMessage(adapter.context, adapter.context.getString(R.string.something_went_wrong_please_try_again));
                                        emiProgress.setVisibility(View.GONE);
                                        adapter.ItemClick = false;
                                    }
                                });

                            } else {

                                // The server's cart id is saved first, so the body built below
                                // reads it back through getCartId.
                                adapter.preferences.saveCartId("cart_id", adapter.cart_id);
                                // Update cart api
                                adapter.InsertData = new JSONObject();
                                adapter.Product_info = new JSONArray();
                                adapter.jsonArrayObject = new JSONObject();

                                try {
                                    adapter.jsonArrayObject.put("product_type_id", adapter.Cart_product_ID);
                                    adapter.jsonArrayObject.put("package_id", adapter.Cart_package_ID);
                                    adapter.jsonArrayObject.put("quantity", 1);
                                    adapter.jsonArrayObject.put("emi_id", adapter.EMI_ID);

                                    // adding product into json array
                                    adapter.Product_info.put(adapter.jsonArrayObject);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    adapter.InsertData.put("uid", adapter.preferences.getUserId());
                                    adapter.InsertData.put("branch_id", adapter.preferences.getBranch_Id());
                                    // This now holds the cart id just saved from the 404 result,
                                    // not the id that was refused.
                                    adapter.InsertData.put("cart_id", adapter.preferences.getCartId());
                                    adapter.InsertData.put("products_info", adapter.Product_info);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                Object json = adapter.InsertData;

                                // Call Api Using retrofit
                                JsonParser parser = new JsonParser();
                                JsonObject gsonObject = (JsonObject) parser.parse(String.valueOf(json));
                                ApiInterface apiService = RetrofitClient.getClient(adapter.context).create(ApiInterface.class);
                                // This nested update has no id code check. Any refusal, including
                                // another 404, only shows the message.
                                Call<UpdateToCartResponce> updateCall = apiService.UpdateCart(gsonObject);
                                updateCall.enqueue(new Callback<UpdateToCartResponce>() {
                                    @Override
                                    public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
                                        // An empty body again goes to onFailure, which here shows
                                        // the generic message and ends the retry.
                                        if (response.body() == null) {
                                            onFailure(call, null);
                                            return;
                                        }
                                        adapter.updateToCartResponce = response.body();
                                        adapter.updateCartResult = adapter.updateToCartResponce.getResult();
                                        // Here the cart list and lines are read before the status
                                        // check, so Constants.lines is replaced even when status2
                                        // turns out false.
                                        adapter.carts = adapter.updateCartResult.getCart();
                                        Constants.lines = adapter.updateCartResult.getLines();

                                        adapter.status2 = adapter.updateCartResult.getStatus();
                                        adapter.message = adapter.updateCartResult.getMessage();
                                        adapter.ItemClick = false;

                                        if (adapter.status2) {
                                            // The first cart entry's id is saved as the current
                                            // cart, as on the first update path.
                                            final Integer Cart_id = adapter.carts.get(0).getId();

                                            adapter.preferences.saveCartId("cart_id", Cart_id);

                                            // Every returned line is upserted into the local cart,
                                            // which is now empty after the earlier delete, so each
                                            // key starts as an insert.
                                            for (int i = 0; i < Constants.lines.size(); i++) {

                                                final String idd = String.valueOf(Constants.lines.get(i).getId());
                                                final String producttype_id = Constants.lines.get(i).getProductTypeId().toString();
                                                final String package_id;
                                                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                                                    package_id = ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                                                } else {
                                                    package_id = producttype_id;
                                                }

                                                final String product_qty_cart = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                                final String price = String.valueOf(Constants.lines.get(i).getSubTotal());

                                                adapter.ItemCount = adapter.Cart_sq_db.getProductquantity(String.valueOf(adapter.preferences.getUserId()), producttype_id, package_id);

                                                // Insert into SQLite

                                                if (adapter.ItemCount == null) {
                                                    adapter.Cart_sq_db.addProductToCart(adapter.preferences.getUserId(), producttype_id, package_id, idd, product_qty_cart, price);
                                                } else {
                                                    adapter.Cart_sq_db.updatecart(adapter.preferences.getUserId(), producttype_id, package_id, idd, product_qty_cart, price);
                                                }

                                            }

                                            // The same row and badge changes as the first update
                                            // path, followed by a full list redraw.
                                            emiProgress.setVisibility(View.GONE);
                                            alert.dismiss();
                                            itemViewHolder.quantity_product.setText("1");
                                            Constants.Cart_count_Text.setText(Constants.lines.size() + "");
                                            itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                                            itemViewHolder.add_to_cart.setVisibility(View.GONE);
                                            adapter.notifyDataSetChanged();


                                        } else {
                                            // A refused retry hides the overlay and shows the
                                            // server message, leaving the dialog open.
                                            emiProgress.setVisibility(View.GONE);
                                            ShowCustom.showMessage(adapter.context, adapter.message + "");
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
                                        // A network failure or empty body on the retry gets the
                                        // generic message. The local cart stays cleared.
                                        ShowCustom.showMessage(adapter.context, adapter.context.getString(R.string.something_went_wrong_please_try_again));
                                        emiProgress.setVisibility(View.GONE);
                                        adapter.ItemClick = false;
                                    }
                                });
                            }
                        } else {
                            adapter.ItemClick = false;
                            ShowCustom.showMessage(adapter.context, "" + adapter.message);
                        }
                    }
                }

                @Override
                public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
                    // A network failure or empty body on the first update is not retried. Only the
                    // generic message and the state reset run.
                    ShowCustom.showMessage(adapter.context, adapter.context.getString(R.string.something_went_wrong_please_try_again));
                    emiProgress.setVisibility(View.GONE);
                    adapter.ItemClick = false;
                }
            });

        }


    }
}
