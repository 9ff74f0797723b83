/*
 * Adds the selected product to the server cart with quantity one and the chosen EMI option when
 * the EMI dialog's button is clicked, then copies the server's cart lines into the local cart
 * database. The click creates a cart when the saved cart status is "Empty" and otherwise updates
 * the saved cart id. An update that fails with id code 404 clears the local cart and retries,
 * either as a fresh insert or as an update against the cart id the server returned. Request inputs
 * and results are kept on fields of the shared WishListProductAdapter and on the global
 * Constants.lines and Constants.Cart_count_Text, so the callbacks and the adapter read the same
 * state. Every outcome hides the progress overlay and leaves adapter.ItemClick false; only a
 * successful request dismisses the dialog and turns the row into a quantity stepper.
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
 * Each instance is built for one wish-list row and its dialog. It keeps no state of its own beyond
 * the four references it is given and writes everything else onto the adapter.
 */
class  WishListEmiAddCartClickListener implements View.OnClickListener {
   /**
    * Adapter whose fields hold the product and package ids to send, the preferences, the local
    * cart database and the last response; each click overwrites them.
    */
   final WishListProductAdapter adapter;
    /**
     * Progress overlay shown while a request is in flight and hidden on every outcome, including
     * the 404 path, where it is shown again for the second request.
     */
    final FrameLayout emi_Progress1;
    /**
     * Dialog that is dismissed only after a request succeeds, so after an error message the user
     * can try again from it.
     */
    final AlertDialog alert1;
    /**
     * Row whose quantity text and add/stepper views are switched after a successful add.
     */
    final WishListProductAdapter.ViewHolder itemViewHolder;

    WishListEmiAddCartClickListener(WishListProductAdapter adapter,FrameLayout emi_Progress1, AlertDialog alert1 , WishListProductAdapter.ViewHolder itemViewHolder) {
        this.adapter=adapter;
        this.emi_Progress1=emi_Progress1;
        this.alert1=alert1;
        this.itemViewHolder=itemViewHolder;
    }

    /**
     * Builds a request body from adapter fields and preferences, enqueues it and returns at once.
     * All UI and database work happens in the Retrofit callbacks, which Retrofit on Android
     * delivers on the main thread.
     */
    @Override
    public void onClick(View v) {

        emi_Progress1.setVisibility(View.VISIBLE);
        // The EMI id is copied from the global Constants.Emi_ID at click time. Whatever option was
        // last stored there is what every request body below, retries included, sends as emi_id.
        adapter.EMI_ID= Constants.Emi_ID;
        // Any cart status other than the exact string "Empty" goes to the update branch. A
        // successful insert saves "Avilable", so later clicks update the saved cart instead of
        // creating another one.
        if (adapter.preferences.getCartStatus().equals("Empty")) {
            // New objects are assigned on each click so that a body from an earlier click is never
            // reused.
            adapter.InsertData = new JSONObject();
            adapter.Product_info = new JSONArray();
            adapter.jsonArrayObject = new JSONObject();
            try {
                adapter.jsonArrayObject.put("product_type_id", adapter.Cart_product_ID);
                adapter.jsonArrayObject.put("package_id", adapter.Cart_package_ID);
                adapter.jsonArrayObject.put("quantity", 1);
                adapter.jsonArrayObject.put("emi_id", adapter.EMI_ID);
                // products_info always holds exactly one element with quantity 1, so each click
                // adds a single unit of one product and package.
                adapter.Product_info.put(adapter.jsonArrayObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The insert body carries location_id and source, which the update body does not. It
            // has no cart_id because the server creates the cart.
            try {
                adapter.InsertData.put("uid",adapter.preferences.getUserId());
                adapter.InsertData.put("branch_id", adapter.preferences.getBranch_Id());
                adapter.InsertData.put("location_id", adapter.preferences.getLocation_Id());
                adapter.InsertData.put("source", "Android");
                adapter.InsertData.put("products_info", adapter.Product_info);
            } catch (JSONException e) {

                e.printStackTrace();
            }
            JSONObject object = adapter.InsertData;
            // The org.json body is turned into text and parsed again with Gson because the
            // Retrofit method takes a Gson JsonObject. Both objects hold the same keys and values.
            JsonObject gsonObject = (JsonObject) new JsonParser().parse(String.valueOf(object));

            ApiInterface requestInterface = RetrofitClient.getClient(adapter.context).create(ApiInterface.class);

            Call<InsertToCartResponce> call = requestInterface.addCart(gsonObject);

            call.enqueue(new Callback<InsertToCartResponce>() {
                @Override
                public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {

                    // Retrofit returns a null body for a non-2xx or empty response. That case
                    // shows the same message as a network failure and changes nothing locally.
                    adapter.insertToCartResponce = response.body();

                    if (adapter.insertToCartResponce == null) {
                        emi_Progress1.setVisibility(View.GONE);
                        adapter.ItemClick = false;
                        ShowCustom.showMessage(adapter.context, adapter.context.getString(R.string.something_went_wrong_please_try_again));
                        return;
                    }
                    adapter.createresult = adapter.insertToCartResponce.getResult();
                    // Constants.lines is global and is replaced by the server's full line list,
                    // not only the added product, so its size becomes the cart count shown below.
                    Constants.lines = adapter.createresult.getLines();
                    adapter.status = adapter.createresult.getStatus();
                    adapter.message = adapter.createresult.getMessage();
                    // ItemClick is cleared before the status check, so it ends false whether the
                    // server accepts or rejects the add.
                    adapter.ItemClick = false;

                    if (adapter.status) {
                        Integer cartId = adapter.createresult.getCartId();
                        // The returned cart id and the "Avilable" status together send the next
                        // click down the update branch with this id.
                        adapter.preferences.saveCartId("cart_id", cartId);
                        adapter.preferences.saveCartStatus("cartstatus", "Avilable");
                        // Each server line is written to the local cart, keyed by user id, product
                        // type id and package id. A missing row is added and an existing one is
                        // overwritten with the server's id, quantity and subtotal.
                        for (int i = 0; i < Constants.lines.size(); i++) {
                            String pro_id = String.valueOf(Constants.lines.get(i).getId());
                            String pro_type_id=Constants.lines.get(i).getProductTypeId().toString();
                            String pro_package_id;
                            // When a line has no packaging, its product type id is reused as the
                            // package id. A line with type 12 and no packaging is stored under
                            // type "12" and package "12"; a line with packaging uses the first
                            // packaging entry's package id.
                            if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                                pro_package_id = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();

                            } else {
                                pro_package_id = Constants.lines.get(i).getProductTypeId().toString();
                            }
                            // intValue drops any fraction of the quantity, so a quantity of 2.0 is
                            // stored as the text "2". The subtotal is stored as String.valueOf
                            // renders it.
                            String pro_quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                            String pro_subtotal = String.valueOf(Constants.lines.get(i).getSubTotal());


                            // A null result means the local table has no row for this user, type
                            // and package. The value is kept on adapter.ItemCount, so after the
                            // loop it holds the lookup for the last line.
                            adapter.ItemCount = adapter.Cart_sq_db.getProductquantity(String.valueOf(adapter.preferences.getUserId()), pro_type_id, pro_package_id);


                            if (adapter.ItemCount == null) {
                                adapter.Cart_sq_db.addProductToCart(adapter.preferences.getUserId(), pro_type_id, pro_package_id, pro_id, pro_quantity, pro_subtotal);

                            } else {
                                adapter.Cart_sq_db.updatecart(adapter.preferences.getUserId(), pro_type_id, pro_package_id, pro_id, pro_quantity, pro_subtotal);


                            }


                        }


                        // On success the overlay is hidden, the dialog closed and the cart button
                        // shown. The badge shows the number of lines, not units: three lines give
                        // "3" even if one of them has quantity 2.
                        emi_Progress1.setVisibility(View.GONE);
                        alert1.dismiss();
                        ShowCustom.showCartButton(adapter.context);
                        Constants.Cart_count_Text.setText(""+Constants.lines.size());
                        // The row shows 1 because this request added exactly one unit, and the add
                        // button is replaced by the plus/minus stepper.
                        itemViewHolder.quantity_product.setText("1");
                        itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                        itemViewHolder.add_to_cart.setVisibility(View.GONE);

                    } else {
                        emi_Progress1.setVisibility(View.GONE);
                        // The server's message is shown as it is; string concatenation turns a
                        // null message into the text "null". The dialog stays open and nothing is
                        // saved locally.
                        ShowCustom.showMessage(adapter.context, ""+adapter.message);

                    }


                }

                @Override
                public void onFailure(Call<InsertToCartResponce> call, Throwable t) {

                    // Called for network errors or a body that cannot be converted. No preference
                    // or local row changes.
                    ShowCustom.showMessage(adapter.context, adapter.context.getString(R.string.something_went_wrong_please_try_again));
                    emi_Progress1.setVisibility(View.GONE);
                    adapter.ItemClick = false;
                }
            });

        } else {

            // The update body names the saved cart id instead of location and source, and the
            // server adds the one product to that cart.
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
                adapter.InsertData.put("uid",adapter.preferences.getUserId());
                adapter.InsertData.put("branch_id", adapter.preferences.getBranch_Id());
                adapter.InsertData.put("cart_id", adapter.preferences.getCartId());
                adapter.InsertData.put("products_info", adapter.Product_info);
            } catch (JSONException e) {

                e.printStackTrace();
            }
            JSONObject object = adapter.InsertData;
            JsonObject gsonObject = (JsonObject) new JsonParser().parse(String.valueOf(object));

            ApiInterface requestInterface = RetrofitClient.getClient(adapter.context).create(ApiInterface.class);

            Call<UpdateToCartResponce> call = requestInterface.UpdateCart(gsonObject);

            call.enqueue(new Callback<UpdateToCartResponce>() {
                @Override
                public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {

                    // A null body is handled as in the insert callback: hide the overlay, clear
                    // ItemClick and show the generic message.
                    adapter.updateToCartResponce = response.body();

                    if (adapter.updateToCartResponce == null) {
                        emi_Progress1.setVisibility(View.GONE);
                        adapter.ItemClick = false;
                        ShowCustom.showMessage(adapter.context, adapter.context.getString(R.string.something_went_wrong_please_try_again));
                        return;
                    }
                    adapter.updateCartResult = adapter.updateToCartResponce.getResult();

                    // status2 is a separate field from status, so insert and update outcomes do
                    // not overwrite each other on the adapter.
                    adapter.status2 = adapter.updateCartResult.getStatus();
                    adapter.message = adapter.updateCartResult.getMessage();
                    adapter.ItemClick = false;
                    // Here the cart and lines are read only after the status check succeeds; the
                    // retried update below reads them before its status check.
                    if (adapter.status2) {
                        adapter.carts = adapter.updateCartResult.getCart();
                        Constants.lines = adapter.updateCartResult.getLines();
                        // The first cart entry's id is saved over the stored one, which keeps the
                        // saved cart id equal to what the server reports.
                        Integer cartId = adapter.carts.get(0).getId();
                        adapter.preferences.saveCartId("cart_id", cartId);

                        // Same per-line sync as the insert path: add a row when none exists
                        // locally, otherwise overwrite its quantity and subtotal.
                        for (int i = 0; i < Constants.lines.size(); i++) {
                            String pro_id = String.valueOf(Constants.lines.get(i).getId());
                            String pro_type_id=Constants.lines.get(i).getProductTypeId().toString();
                            String pro_package_id;
                            if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                                pro_package_id = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();

                            } else {
                                pro_package_id = Constants.lines.get(i).getProductTypeId().toString();
                            }
                            String pro_quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                            String pro_subtotal = String.valueOf(Constants.lines.get(i).getSubTotal());


                            adapter.ItemCount = adapter.Cart_sq_db.getProductquantity(String.valueOf(adapter.preferences.getUserId()), pro_type_id, pro_package_id);


                            if (adapter.ItemCount == null) {
                                adapter.Cart_sq_db.addProductToCart(adapter.preferences.getUserId(), pro_type_id, pro_package_id, pro_id, pro_quantity, pro_subtotal);

                            } else {
                                adapter.Cart_sq_db.updatecart(adapter.preferences.getUserId(), pro_type_id, pro_package_id, pro_id, pro_quantity, pro_subtotal);


                            }


                        }
                        // Unlike the insert paths, this path does not show the cart button; it
                        // only runs when the saved status was not "Empty".
                        emi_Progress1.setVisibility(View.GONE);
                        alert1.dismiss();


                        itemViewHolder.quantity_product.setText("1");
                        Constants.Cart_count_Text.setText(""+Constants.lines.size());
                        itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                        itemViewHolder.add_to_cart.setVisibility(View.GONE);


                    } else {

                        // The overlay is hidden at once; the 404 path shows it again before its
                        // retry.
                        emi_Progress1.setVisibility(View.GONE);
                        // ItemClick is set true here and reset to false in the callbacks of the
                        // retried request, or below for a failure other than 404.
                        adapter.ItemClick = true;
                        // id_code and cart_id come from the failed update result. A cart_id of 0
                        // sends the retry to a fresh insert; any other value sends it to an update
                        // against that id.
                        adapter.id_code = adapter.updateCartResult.getIdCode();
                        adapter.cart_id = adapter.updateCartResult.getCartId();
                        // Server no longer knows the cart: clear the local one and add the product again
                        if (adapter.id_code == 404) {
                            // All local rows for this user are deleted before the retry, so the
                            // retry's loop rebuilds the local cart only from the server's answer.
                            // notifyDataSetChanged lets the list rebind after the delete.
                            adapter.Cart_sq_db.deleteCart(adapter.preferences.getUserId());
                            adapter.notifyDataSetChanged();
                            if (adapter.cart_id == 0) {
                                // Shown again because it was hidden just above, before the id code
                                // was checked.
                                emi_Progress1.setVisibility(View.VISIBLE);
                                // The fresh-insert retry sends the same body as the first branch's
                                // insert, with the same product, package and EMI id, and no
                                // cart_id.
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
                                    adapter.InsertData.put("uid",adapter.preferences.getUserId());
                                    adapter.InsertData.put("branch_id", adapter.preferences.getBranch_Id());
                                    adapter.InsertData.put("location_id", adapter.preferences.getLocation_Id());
                                    adapter.InsertData.put("source", "Android");
                                    adapter.InsertData.put("products_info", adapter.Product_info);
                                } catch (JSONException e) {

                                    e.printStackTrace();
                                }
                                JSONObject object = adapter.InsertData;
                                JsonObject gsonObject = (JsonObject) new JsonParser().parse(String.valueOf(object));

                                ApiInterface requestInterface = RetrofitClient.getClient(adapter.context).create(ApiInterface.class);

                                Call<InsertToCartResponce> call1 = requestInterface.addCart(gsonObject);

                                call1.enqueue(new Callback<InsertToCartResponce>() {
                                    @Override
                                    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {

                                        adapter.insertToCartResponce = response.body();


                                        if (adapter.insertToCartResponce == null) {
                                            emi_Progress1.setVisibility(View.GONE);
                                            adapter.ItemClick = false;
                                            ShowCustom.showMessage(adapter.context, adapter.context.getString(R.string.something_went_wrong_please_try_again));
                                            return;
                                        }
                                        // Handled like the first insert, plus a
                                        // notifyDataSetChanged at the end so that the whole list
                                        // rebinds once the cleared local cart has been rebuilt.
                                        adapter.createresult = adapter.insertToCartResponce.getResult();
                                        Constants.lines = adapter.createresult.getLines();
                                        adapter.status = adapter.createresult.getStatus();
                                        adapter.message = adapter.createresult.getMessage();
                                        adapter.ItemClick = false;

                                        if (adapter.status) {
                                            Integer cartId = adapter.createresult.getCartId();
                                            adapter.preferences.saveCartId("cart_id", cartId);
                                            adapter.preferences.saveCartStatus("cartstatus", "Avilable");
                                            for (int i = 0; i < Constants.lines.size(); i++) {
                                                String pro_id = String.valueOf(Constants.lines.get(i).getId());
                                                String pro_type_id=Constants.lines.get(i).getProductTypeId().toString();
                                                String pro_package_id;
                                                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                                                    pro_package_id = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();

                                                } else {
                                                    pro_package_id = Constants.lines.get(i).getProductTypeId().toString();
                                                }
                                                String pro_quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                                String pro_subtotal = String.valueOf(Constants.lines.get(i).getSubTotal());


                                               adapter. ItemCount = adapter.Cart_sq_db.getProductquantity(String.valueOf(adapter.preferences.getUserId()), pro_type_id, pro_package_id);


                                                if (adapter.ItemCount == null) {
                                                    adapter.Cart_sq_db.addProductToCart(adapter.preferences.getUserId(), pro_type_id, pro_package_id, pro_id, pro_quantity, pro_subtotal);

                                                } else {
                                                    adapter.Cart_sq_db.updatecart(adapter.preferences.getUserId(), pro_type_id, pro_package_id, pro_id, pro_quantity, pro_subtotal);


                                                }


                                            }

                                            emi_Progress1.setVisibility(View.GONE);
                                            alert1.dismiss();
                                            ShowCustom.showCartButton(adapter.context);
                                            // After the clear, Constants.lines holds only what the
                                            // server returned for the new cart, so the badge
                                            // counts just those lines.
                                            Constants.Cart_count_Text.setText(""+Constants.lines.size());
                                            itemViewHolder.quantity_product.setText("1");
                                            itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                                            itemViewHolder.add_to_cart.setVisibility(View.GONE);
                                            adapter.notifyDataSetChanged();

                                        } else {
                                            emi_Progress1.setVisibility(View.GONE);
                                            ShowCustom.showMessage(adapter.context, ""+adapter.message);

                                        }


                                    }

                                    @Override
                                    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {

                                        // If this retry fails, the local rows deleted above stay
                                        // deleted and the saved cart status is unchanged, so the
                                        // next click takes the update branch again.
                                        ShowCustom.showMessage(adapter.context, adapter.context.getString(R.string.something_went_wrong_please_try_again));
                                        emi_Progress1.setVisibility(View.GONE);
                                        adapter.ItemClick = false;
                                    }
                                });


                            } else {

                                // The returned cart id must be saved before the body is built,
                                // because the body reads cart_id back from preferences. Building
                                // the body first would send the id that produced the 404.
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
                                    adapter.InsertData.put("uid",adapter.preferences.getUserId());
                                    adapter.InsertData.put("branch_id", adapter.preferences.getBranch_Id());
                                    adapter.InsertData.put("cart_id", adapter.preferences.getCartId());
                                    adapter.InsertData.put("products_info", adapter.Product_info);
                                } catch (JSONException e) {

                                    e.printStackTrace();
                                }
                                JSONObject object = adapter.InsertData;
                                JsonObject gsonObject = (JsonObject) new JsonParser().parse(String.valueOf(object));

                                ApiInterface requestInterface = RetrofitClient.getClient(adapter.context).create(ApiInterface.class);

                                Call<UpdateToCartResponce> call1 = requestInterface.UpdateCart(gsonObject);

                                call1.enqueue(new Callback<UpdateToCartResponce>() {
                                    @Override
                                    public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {

                                        adapter.updateToCartResponce = response.body();

                                        if (adapter.updateToCartResponce == null) {
                                            emi_Progress1.setVisibility(View.GONE);
                                            adapter.ItemClick = false;
                                            ShowCustom.showMessage(adapter.context, adapter.context.getString(R.string.something_went_wrong_please_try_again));
                                            return;
                                        }
                                        // The cart and lines are read before the status check, so
                                        // Constants.lines is replaced even when status2 turns out
                                        // false.
                                        adapter.updateCartResult = adapter.updateToCartResponce.getResult();
                                        adapter.carts = adapter.updateCartResult.getCart();
                                        Constants.lines = adapter.updateCartResult.getLines();
                                        adapter.status2 = adapter.updateCartResult.getStatus();
                                        adapter.message = adapter.updateCartResult.getMessage();
                                        adapter.ItemClick = false;
                                        if (adapter.status2) {
                                            // As in the first update, the first cart entry's id
                                            // replaces the id saved before this request.
                                            Integer cartId = adapter.carts.get(0).getId();
                                            adapter.preferences.saveCartId("cart_id", cartId);

                                            for (int i = 0; i < Constants.lines.size(); i++) {
                                                String pro_id = String.valueOf(Constants.lines.get(i).getId());
                                                String pro_type_id=Constants.lines.get(i).getProductTypeId().toString();
                                                String pro_package_id;
                                                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                                                    pro_package_id = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();

                                                } else {
                                                    pro_package_id = Constants.lines.get(i).getProductTypeId().toString();
                                                }
                                                String pro_quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                                String pro_subtotal = String.valueOf(Constants.lines.get(i).getSubTotal());


                                                adapter.ItemCount = adapter.Cart_sq_db.getProductquantity(String.valueOf(adapter.preferences.getUserId()), pro_type_id, pro_package_id);


                                                if (adapter.ItemCount == null) {
                                                    adapter.Cart_sq_db.addProductToCart(adapter.preferences.getUserId(), pro_type_id, pro_package_id, pro_id, pro_quantity, pro_subtotal);

                                                } else {
                                                    adapter.Cart_sq_db.updatecart(adapter.preferences.getUserId(), pro_type_id, pro_package_id, pro_id, pro_quantity, pro_subtotal);


                                                }


                                            }

                                            emi_Progress1.setVisibility(View.GONE);
                                            alert1.dismiss();
                                            itemViewHolder.quantity_product.setText("1");
                                            Constants.Cart_count_Text.setText(""+Constants.lines.size());
                                            itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                                            itemViewHolder.add_to_cart.setVisibility(View.GONE);
                                            // notifyDataSetChanged runs after success so that all
                                            // rows rebind against the rebuilt local cart.
                                            adapter.notifyDataSetChanged();


                                        } else {
                                            // A rejected retry is not retried again; only the
                                            // server's message is shown, and the dialog stays
                                            // open.
                                            emi_Progress1.setVisibility(View.GONE);
                                            ShowCustom.showMessage(adapter.context, ""+adapter.message);

                                        }


                                    }

                                    @Override
                                    public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {

                                        // On failure the local rows deleted above stay deleted and
                                        // the saved cart id is the one just stored from the 404
                                        // result.
                                        ShowCustom.showMessage(adapter.context, adapter.context.getString(R.string.something_went_wrong_please_try_again));
                                        emi_Progress1.setVisibility(View.GONE);
                                        adapter.ItemClick = false;
                                    }
                                });

                            }
                        } else {
                            // For any other id code the overlay is already hidden and the dialog
                            // stays open. No further request follows, so ItemClick is cleared
                            // here, undoing the true set above.
                            adapter.ItemClick = false;
                            ShowCustom.showMessage(adapter.context, ""+adapter.message);
                        }

                    }


                }


                @Override
                public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {

                    // If the first update fails, the local cart, saved cart id and status are all
                    // left as they were before the click.
                    ShowCustom.showMessage(adapter.context, adapter.context.getString(R.string.something_went_wrong_please_try_again));
                    emi_Progress1.setVisibility(View.GONE);
                    adapter.ItemClick = false;
                }
            });


        }
    }
};
