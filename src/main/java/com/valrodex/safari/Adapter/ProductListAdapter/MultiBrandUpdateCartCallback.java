/*
 * Retrofit callback for an UpdateCart request from one product row. On success it saves the
 * returned cart id, mirrors every cart line into the local cart database and switches the row to
 * its quantity controls. On a refusal with id code 404 it calls deleteCart and retries once: a
 * cart_id of 0 sends a fresh addCart insert, and any other value is saved and UpdateCart is sent
 * again. Each retry has its own nested callback doing the same mirroring, and other refusals just
 * show the server's message. Payloads, results and cart ids are shared through the adapter's
 * fields and Constants.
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
 * Holds the adapter, whose fields carry payloads, results and cart ids between this callback and
 * the requests it starts, and the row holder whose controls it updates.
 */
class MultiBrandUpdateCartCallback implements Callback<UpdateToCartResponce> {
    final MultiBrandProductAdapter adapter;
    final MultiBrandProductAdapter.ItemViewHolder itemViewHolder;

    MultiBrandUpdateCartCallback(MultiBrandProductAdapter adapter, MultiBrandProductAdapter.ItemViewHolder holder) {
        this.adapter = adapter;
        this.itemViewHolder = holder;
    }

    public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
        adapter.updateToCartResponce = response.body();
        // A null body goes to onFailure with a null Throwable.
        if(adapter.updateToCartResponce == null) { onFailure(call, null); return; }
        adapter.updateCartResult = adapter.updateToCartResponce.getResult();
        adapter.status2 = adapter.updateCartResult.getStatus();
        adapter.message = adapter.updateCartResult.getMessage();
        // The click flag is cleared first. The refusal branch sets it back to true, and it stays
        // true while a retry is in flight, until that retry's callback clears it.
        adapter.ItemClick = false;
        int quantity1;
        if(adapter.status2) {
            // Unlike the insert callbacks, cart and lines are read only when status is true, so a
            // refusal leaves Constants.lines as it was.
            adapter.carts = adapter.updateCartResult.getCart();
            Constants.lines = adapter.updateCartResult.getLines();
            // The cart id comes from the first cart in the result and replaces the saved one.
            Integer i1 = adapter.carts.get(0).getId();
            adapter.preferences.saveCartId("cart_id", i1);

            // quantity1 is only the index over the returned lines.
            for(quantity1 = 0; quantity1 < Constants.lines.size(); ++quantity1) {
                String productId = String.valueOf(Constants.lines.get(quantity1).getId());
                String prodId = Constants.lines.get(quantity1).getProductTypeId().toString();
                // The package id falls back to the product type id when packaging is empty;
                // otherwise the first packaging entry's package id is used.
                String Packageid = prodId;
                if(Constants.lines.get(quantity1).getProductPackaging().size() != 0) {
                    Packageid = Constants.lines.get(quantity1).getProductPackaging().get(0).getPackageId().toString();
                }

                String quantity2 = String.valueOf(Constants.lines.get(quantity1).getQuantity().intValue());
                String lineId = String.valueOf(Constants.lines.get(quantity1).getSubTotal());
                // The lookup is keyed by user, product type and package: a null count adds the
                // line, otherwise it is updated, with the sub-total passed in the lineId slot.
                adapter.ItemCount = adapter.Cart_sq_db.getProductquantity(String.valueOf(adapter.preferences.getUserId()), prodId, Packageid);
                if(adapter.ItemCount == null) {
                    adapter.Cart_sq_db.addProductToCart(adapter.preferences.getUserId(), prodId, Packageid, productId, quantity2, lineId);
                } else {
                    adapter.Cart_sq_db.updatecart(adapter.preferences.getUserId(), prodId, Packageid, productId, quantity2, lineId);
                }
            }

            this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.itemViewHolder.quantity_product.setText("" + 1);
            // The badge is the number of lines, so two lines show "2" whatever their quantities.
            Constants.Cart_count_Text.setText("" + Constants.lines.size());
            this.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.itemViewHolder.add_to_cart.setVisibility(View.GONE);
        } else {
            // Hidden for every refusal, including one that leads to the non-zero cart_id retry,
            // which shows no spinner while it runs.
            this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            adapter.ItemClick = true;
            // intValue is called on both values below, so the refused result must carry an id code
            // and a cart id.
            adapter.id_code = adapter.updateCartResult.getIdCode();
            adapter.cart_id = adapter.updateCartResult.getCartId();
            // The server no longer knows the cart: clear the local copy and add the product again
            if(adapter.id_code.intValue() == 404) {
                // deleteCart runs for this user before either retry is sent, and
                // notifyDataSetChanged then rebinds every row.
                adapter.Cart_sq_db.deleteCart(adapter.preferences.getUserId());
                adapter.notifyDataSetChanged();
                // A cart_id of 0 takes the insert retry; any other value is saved and used for an
                // update retry.
                if(adapter.cart_id.intValue() == 0) {
                    // The row's spinner shows again while the retry runs.
                    this.itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
                    // This retry payload matches the EMI listener's insert payload except that it
                    // carries no emi_id.
                    adapter.InsertData = new JSONObject();
                    adapter.Product_info = new JSONArray();
                    adapter.jsonArrayObject = new JSONObject();

                    try {
                        adapter.jsonArrayObject.put("product_type_id", adapter.Cart_product_ID);
                        adapter.jsonArrayObject.put("package_id", adapter.Cart_package_ID);
                        adapter.jsonArrayObject.put("quantity", 1);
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

                    // The org.json payload is reparsed into the Gson JsonObject that addCart
                    // takes.
                    JsonObject apiService1 = (JsonObject)(new JsonParser()).parse(String.valueOf(adapter.InsertData));
                    ApiInterface apiService = RetrofitClient.getClient(adapter.context).create(ApiInterface.class);
                    Call<InsertToCartResponce> call1 = apiService.addCart(apiService1);
                    // The nested insert callback repeats the plain insert handling and also
                    // rebinds all rows on success.
                    call1.enqueue(new Callback<InsertToCartResponce>() {
                        public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
                            adapter.insertToCartResponce = response.body();
                            // Inside the anonymous class, the unqualified onFailure resolves to
                            // its own method, not the outer callback's.
                            if(adapter.insertToCartResponce == null) { onFailure(call, null); return; }
                            adapter.createresult = adapter.insertToCartResponce.getResult();
                            Constants.lines = adapter.createresult.getLines();
                            adapter.status = adapter.createresult.getStatus();
                            adapter.message = adapter.createresult.getMessage();
                            adapter.ItemClick = false;
                            if(adapter.status) {
                                Integer i1 = adapter.createresult.getCartId();
                                adapter.preferences.saveCartId("cart_id", i1);
                                // Saves the new cart id and the "Avilable" status, as a first
                                // insert does.
                                adapter.preferences.saveCartStatus("cartstatus", "Avilable");

                                for(int i = 0; i < Constants.lines.size(); ++i) {
                                    String productId = String.valueOf(Constants.lines.get(i).getId());
                                    String prodId = Constants.lines.get(i).getProductTypeId().toString();
                                    String Packageid = prodId;
                                    // A line of type 12 whose first packaging entry has package 7
                                    // is stored under 12/7; one without packaging is stored under
                                    // 12/12.
                                    if(Constants.lines.get(i).getProductPackaging().size() != 0) {
                                        Packageid = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                                    }

                                    String quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                    String lineId = String.valueOf(Constants.lines.get(i).getSubTotal());
                                    adapter.ItemCount = adapter.Cart_sq_db.getProductquantity(String.valueOf(adapter.preferences.getUserId()), prodId, Packageid);
                                    if(adapter.ItemCount == null) {
                                        adapter.Cart_sq_db.addProductToCart(adapter.preferences.getUserId(), prodId, Packageid, productId, quantity, lineId);
                                    } else {
                                        adapter.Cart_sq_db.updatecart(adapter.preferences.getUserId(), prodId, Packageid, productId, quantity, lineId);
                                    }
                                }

                                itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                ShowCustom.showCartButton(adapter.context);
                                Constants.Cart_count_Text.setText("" + Constants.lines.size());
                                itemViewHolder.quantity_product.setText("" + 1);
                                itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                                itemViewHolder.add_to_cart.setVisibility(View.GONE);
                                // Every row is rebound after the cart is refilled, in addition to
                                // this row's direct updates.
                                adapter.notifyDataSetChanged();
                            } else {
                                itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                // The insert was refused on retry: only the server's message is
                                // shown and nothing retries further.
                                ShowCustom.showMessage(adapter.context, "" + adapter.message);
                            }

                        }

                        // Reached on transport failure or, through the null-body check, with a
                        // null Throwable; it clears the click flag that the refusal branch left
                        // true.
                        public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
                            ShowCustom.showMessage(adapter.context, adapter.context.getString(R.string.something_went_wrong_please_try_again));
                            itemViewHolder.cart_Progress.setVisibility(View.GONE);
                            adapter.ItemClick = false;
                        }
                    });
                } else {
                    // The refused result's cart_id is stored in preferences before the update
                    // payload reads the cart id from preferences.
                    adapter.preferences.saveCartId("cart_id", adapter.cart_id);
                    adapter.InsertData = new JSONObject();
                    adapter.Product_info = new JSONArray();
                    adapter.jsonArrayObject = new JSONObject();

                    try {
                        adapter.jsonArrayObject.put("product_type_id", adapter.Cart_product_ID);
                        adapter.jsonArrayObject.put("package_id", adapter.Cart_package_ID);
                        adapter.jsonArrayObject.put("quantity", 1);
                        adapter.Product_info.put(adapter.jsonArrayObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        adapter.InsertData.put("uid", adapter.preferences.getUserId());
                        adapter.InsertData.put("branch_id", adapter.preferences.getBranch_Id());
                        adapter.InsertData.put("cart_id", adapter.preferences.getCartId());
                        adapter.InsertData.put("products_info", adapter.Product_info);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    JsonObject apiService2 = (JsonObject)(new JsonParser()).parse(String.valueOf(adapter.InsertData));
                    ApiInterface apiService3 = RetrofitClient.getClient(adapter.context).create(ApiInterface.class);
                    // The update is resent without emi_id.
                    Call<UpdateToCartResponce> call3 = apiService3.UpdateCart(apiService2);
                    call3.enqueue(new Callback<UpdateToCartResponce>() {
                        @Override
                        public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
                            adapter.updateToCartResponce = response.body();
                            // A null body resolves to this nested callback's own onFailure.
                            if(adapter.updateToCartResponce == null) { onFailure(call, null); return; }
                            adapter.updateCartResult = adapter.updateToCartResponce.getResult();
                            adapter.carts = adapter.updateCartResult.getCart();
                            Constants.lines = adapter.updateCartResult.getLines();
                            adapter.status2 = adapter.updateCartResult.getStatus();
                            adapter.message = adapter.updateCartResult.getMessage();
                            adapter.ItemClick = false;
                            if(adapter.status2) {
                                // On success the first cart's id replaces the saved one.
                                Integer i1 = adapter.carts.get(0).getId();
                                adapter.preferences.saveCartId("cart_id", i1);

                                // Same mirroring loop as the outer success branch.
                                for(int i = 0; i < Constants.lines.size(); ++i) {
                                    String productId = String.valueOf(Constants.lines.get(i).getId());
                                    String prodId = Constants.lines.get(i).getProductTypeId().toString();
                                    String Packageid = prodId;
                                    if(Constants.lines.get(i).getProductPackaging().size() != 0) {
                                        Packageid = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                                    }

                                    String quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                    String lineId = String.valueOf(Constants.lines.get(i).getSubTotal());
                                    adapter.ItemCount = adapter.Cart_sq_db.getProductquantity(String.valueOf(adapter.preferences.getUserId()), prodId, Packageid);
                                    if(adapter.ItemCount == null) {
                                        adapter.Cart_sq_db.addProductToCart(adapter.preferences.getUserId(), prodId, Packageid, productId, quantity, lineId);
                                    } else {
                                        adapter.Cart_sq_db.updatecart(adapter.preferences.getUserId(), prodId, Packageid, productId, quantity, lineId);
                                    }
                                }

                                itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                itemViewHolder.quantity_product.setText("" + 1);
                                Constants.Cart_count_Text.setText("" + Constants.lines.size());
                                itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                                itemViewHolder.add_to_cart.setVisibility(View.GONE);
                                // Rows are rebound after success, which the outer success branch
                                // does not do.
                                adapter.notifyDataSetChanged();
                            } else {
                                itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                // A second refusal, even another 404, only shows the message;
                                // nothing retries from here.
                                ShowCustom.showMessage(adapter.context, "" + adapter.message);
                            }

                        }

                        // Clears the click flag that the refusal branch set to true.
                        public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
                            ShowCustom.showMessage(adapter.context, adapter.context.getString(R.string.something_went_wrong_please_try_again));
                            itemViewHolder.cart_Progress.setVisibility(View.GONE);
                            adapter.ItemClick = false;
                        }
                    });
                }
            } else {
                // The refusal carried an id code other than 404: the server's message is shown and
                // the click flag, set true above, is cleared; the row spinner was already hidden.
                ShowCustom.showMessage(adapter.context, "" + adapter.message);
                adapter.ItemClick = false;
            }
        }

    }

    /**
     * Handles transport failure and null bodies of the first UpdateCart request; no retry is
     * started from here.
     */
    public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
        ShowCustom.showMessage(adapter.context, adapter.context.getString(R.string.something_went_wrong_please_try_again));
        this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        adapter.ItemClick = false;
    }
}
