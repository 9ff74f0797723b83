/*
 * Handles the server's reply to an update-cart request made from a row of the home product list.
 * If the reply reports success, it saves the cart id and copies every returned line into the local
 * cart database, keyed by user, product type and package. It then shows the row's plus/minus
 * control at quantity 1. If the server answers with id code 404, the local cart is deleted and the
 * list is redrawn. The product is then sent again at quantity 1: a fresh addCart when the server's
 * cart_id is 0, otherwise an UpdateCart against the cart id the server returned. Both resend
 * callbacks repeat the same sync logic. The resent product comes from the adapter's
 * Cart_product_ID and Cart_package_ID, which must already hold the tapped item. The ItemClick flag
 * stays true while the resend is in flight.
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

class HomeUpdateCartCallback implements Callback<UpdateToCartResponce> {
    final HomeProductAdapter adapter;
    final HomeProductAdapter.ViewHolder itemViewHolder;

    HomeUpdateCartCallback(HomeProductAdapter adapter, HomeProductAdapter.ViewHolder viewHolder) {
        this.adapter = adapter;
        this.itemViewHolder = viewHolder;
    }

    @Override
    public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
        // A null body is handled here directly rather than through onFailure, with the same
        // visible result.
        this.adapter.updateToCartResponce = response.body();
        if (this.adapter.updateToCartResponce == null) {
            ShowCustom.showMessage(this.adapter.context, this.adapter.context.getString(R.string.something_went_wrong_please_try_again));
            this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.adapter.ItemClick = false;
            return;
        }
        this.adapter.updateCartResult = this.adapter.updateToCartResponce.getResult();
        this.adapter.status2 = this.adapter.updateCartResult.getStatus();
        this.adapter.message = this.adapter.updateCartResult.getMessage();
        // Reset before branching. The failure path below sets it back to true, and only the nested
        // callbacks or a non-404 failure clear it again.
        this.adapter.ItemClick = false;
        if (this.adapter.status2) {
            // Unlike the add path, no cart status is saved here. The cart id is taken from the
            // first cart in the reply.
            this.adapter.carts = this.adapter.updateCartResult.getCart();
            Constants.lines = this.adapter.updateCartResult.getLines();
            Integer cartId = this.adapter.carts.get(0).getId();
            this.adapter.preferences.saveCartId("cart_id", cartId);
            // The line-to-database sync works as in the add path: packaging falls back to the
            // product type id, and a null local quantity means insert, otherwise update.
            for (int i = 0; i < Constants.lines.size(); i++) {
                String itemCart_id = String.valueOf(Constants.lines.get(i).getId());
                String itemProduct_type_id = Constants.lines.get(i).getProductTypeId().toString();
                String itemPackaging_id;
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    itemPackaging_id = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                } else {
                    itemPackaging_id = itemProduct_type_id;
                }
                String itemQuantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String itemTotal = String.valueOf(Constants.lines.get(i).getSubTotal());
                this.adapter.ItemCount = this.adapter.Cart_sq_db.getProductquantity(String.valueOf(this.adapter.preferences.getUserId()), itemProduct_type_id, itemPackaging_id);
                if (this.adapter.ItemCount == null) {
                    this.adapter.Cart_sq_db.addProductToCart(this.adapter.preferences.getUserId(), itemProduct_type_id, itemPackaging_id, itemCart_id, itemQuantity, itemTotal);
                } else {
                    this.adapter.Cart_sq_db.updatecart(this.adapter.preferences.getUserId(), itemProduct_type_id, itemPackaging_id, itemCart_id, itemQuantity, itemTotal);
                }
            }
            // Spinner and add button go GONE, and the plus/minus control goes VISIBLE
            // showing 1. The badge shows the number of lines.
            this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.itemViewHolder.quantity_product.setText("1");
            // The badge shows the number of distinct lines returned, not the sum of their
            // quantities.
            Constants.Cart_count_Text.setText(Constants.lines.size() + "");
            this.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            return;
        }
        // The spinner is hidden for every refusal. Only the cart_id 0 recovery branch shows it
        // again.
        this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        // Set while the 404 recovery below is running. Other id codes clear it at once; during the
        // recovery only the nested callbacks do.
        this.adapter.ItemClick = true;
        // The id code and cart id from the refused result decide which recovery request, if any,
        // is sent.
        this.adapter.id_code = this.adapter.updateCartResult.getIdCode();
        this.adapter.cart_id = this.adapter.updateCartResult.getCartId();
        // The stored cart is unknown to the server: clear it locally and add the product again
        if (this.adapter.id_code.intValue() == 404) {
            // All local cart rows for this user are removed before the resend. The list is
            // refreshed so rows bind again against the emptied local cart.
            this.adapter.Cart_sq_db.deleteCart(this.adapter.preferences.getUserId());
            this.adapter.notifyDataSetChanged();
            // A cart_id of 0 means the server offers no cart to reuse, so a new cart is created
            // with addCart. Any other value is reused through UpdateCart.
            if (this.adapter.cart_id.intValue() == 0) {
                this.itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
                // Builds a body of the form {"uid", "branch_id", "location_id",
                // "source":"Android", "products_info":[{"product_type_id", "package_id",
                // "quantity":1}]}.
                this.adapter.InsertData = new JSONObject();
                this.adapter.Product_info = new JSONArray();
                this.adapter.jsonArrayObject = new JSONObject();
                try {
                    this.adapter.jsonArrayObject.put("product_type_id", this.adapter.Cart_product_ID);
                    this.adapter.jsonArrayObject.put("package_id", this.adapter.Cart_package_ID);
                    this.adapter.jsonArrayObject.put("quantity", 1);
                    this.adapter.Product_info.put(this.adapter.jsonArrayObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    this.adapter.InsertData.put("uid", this.adapter.preferences.getUserId());
                    this.adapter.InsertData.put("branch_id", this.adapter.preferences.getBranch_Id());
                    this.adapter.InsertData.put("location_id", this.adapter.preferences.getLocation_Id());
                    this.adapter.InsertData.put("source", "Android");
                    this.adapter.InsertData.put("products_info", this.adapter.Product_info);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                // The org.json object is turned into a Gson JsonObject by printing it to a string
                // and parsing it back. The addCart and UpdateCart calls here are passed that Gson
                // type.
                JsonObject gsonObject = (JsonObject) new JsonParser().parse(this.adapter.InsertData + "");
                RetrofitClient.getClient(this.adapter.context).create(ApiInterface.class).addCart(gsonObject).enqueue(new Callback<InsertToCartResponce>() {
                    @Override
                    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
                        // A null body falls through to this inner onFailure with a null throwable.
                        adapter.insertToCartResponce = response.body();
                        if (adapter.insertToCartResponce == null) {
                            onFailure(call, null);
                            return;
                        }
                        adapter.createresult = adapter.insertToCartResponce.getResult();
                        Constants.lines = adapter.createresult.getLines();
                        adapter.status = adapter.createresult.getStatus();
                        adapter.message = adapter.createresult.getMessage();
                        // Clearing the flag here ends the tap lock that was set before the
                        // recovery started.
                        adapter.ItemClick = false;
                        if (adapter.status) {
                            Integer cartId = adapter.createresult.getCartId();
                            adapter.preferences.saveCartId("cart_id", cartId);
                            adapter.preferences.saveCartStatus("cartstatus", "Avilable");
                            for (int i = 0; i < Constants.lines.size(); i++) {
                                String itemCart_id = String.valueOf(Constants.lines.get(i).getId());
                                String itemProduct_type_id = Constants.lines.get(i).getProductTypeId().toString();
                                String itemPackaging_id;
                                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                                    itemPackaging_id = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                                } else {
                                    itemPackaging_id = itemProduct_type_id;
                                }
                                String itemQuantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                String itemTotal = String.valueOf(Constants.lines.get(i).getSubTotal());
                                adapter.ItemCount = adapter.Cart_sq_db.getProductquantity(String.valueOf(adapter.preferences.getUserId()), itemProduct_type_id, itemPackaging_id);
                                if (adapter.ItemCount == null) {
                                    adapter.Cart_sq_db.addProductToCart(adapter.preferences.getUserId(), itemProduct_type_id, itemPackaging_id, itemCart_id, itemQuantity, itemTotal);
                                } else {
                                    adapter.Cart_sq_db.updatecart(adapter.preferences.getUserId(), itemProduct_type_id, itemPackaging_id, itemCart_id, itemQuantity, itemTotal);
                                }
                            }
                            // The views updated here belong to the row captured when the outer
                            // callback was created. Unlike the plain add callback, success here
                            // also refreshes the whole list.
                            HomeUpdateCartCallback.this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
                            ShowCustom.showCartButton(adapter.context);
                            Constants.Cart_count_Text.setText(Constants.lines.size() + "");
                            HomeUpdateCartCallback.this.itemViewHolder.quantity_product.setText("1");
                            HomeUpdateCartCallback.this.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                            HomeUpdateCartCallback.this.itemViewHolder.add_to_cart.setVisibility(View.GONE);
                            // Redraws every row so they reflect the local cart rebuilt from the
                            // new server lines.
                            adapter.notifyDataSetChanged();
                            return;
                        }
                        // The new cart was refused: hide the spinner and show the server's
                        // message.
                        HomeUpdateCartCallback.this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
                        ShowCustom.showMessage(adapter.context, adapter.message + "");
                    }

                    @Override
                    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
                        // A transport error or null body on the resend gives the generic error and
                        // unlocks taps.
                        ShowCustom.showMessage(adapter.context, adapter.context.getString(R.string.something_went_wrong_please_try_again));
                        HomeUpdateCartCallback.this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
                        adapter.ItemClick = false;
                    }
                });
            } else {
                // The server's cart id is saved first because the body below reads cart_id back
                // from preferences.
                this.adapter.preferences.saveCartId("cart_id", this.adapter.cart_id);
                this.adapter.InsertData = new JSONObject();
                this.adapter.Product_info = new JSONArray();
                this.adapter.jsonArrayObject = new JSONObject();
                try {
                    this.adapter.jsonArrayObject.put("product_type_id", this.adapter.Cart_product_ID);
                    this.adapter.jsonArrayObject.put("package_id", this.adapter.Cart_package_ID);
                    this.adapter.jsonArrayObject.put("quantity", 1);
                    this.adapter.Product_info.put(this.adapter.jsonArrayObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The update body carries uid, branch_id, cart_id and products_info, but no
                // location_id or source.
                try {
                    this.adapter.InsertData.put("uid", this.adapter.preferences.getUserId());
                    this.adapter.InsertData.put("branch_id", this.adapter.preferences.getBranch_Id());
                    this.adapter.InsertData.put("cart_id", this.adapter.preferences.getCartId());
                    this.adapter.InsertData.put("products_info", this.adapter.Product_info);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                JsonObject gsonObject2 = (JsonObject) new JsonParser().parse(this.adapter.InsertData + "");
                RetrofitClient.getClient(this.adapter.context).create(ApiInterface.class).UpdateCart(gsonObject2).enqueue(new Callback<UpdateToCartResponce>() {
                    @Override
                    public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
                        // A null body falls through to this inner onFailure with a null throwable.
                        adapter.updateToCartResponce = response.body();
                        if (adapter.updateToCartResponce == null) {
                            onFailure(call, null);
                            return;
                        }
                        adapter.updateCartResult = adapter.updateToCartResponce.getResult();
                        // Carts and lines are read before the status check. Constants.lines is
                        // therefore replaced even when the update is refused.
                        adapter.carts = adapter.updateCartResult.getCart();
                        Constants.lines = adapter.updateCartResult.getLines();
                        adapter.status2 = adapter.updateCartResult.getStatus();
                        adapter.message = adapter.updateCartResult.getMessage();
                        // Clears the tap lock for both success and refusal of the resend.
                        adapter.ItemClick = false;
                        if (adapter.status2) {
                            // As in the outer success path, the first returned cart's id becomes
                            // the saved cart id.
                            Integer cartId = adapter.carts.get(0).getId();
                            adapter.preferences.saveCartId("cart_id", cartId);
                            for (int i = 0; i < Constants.lines.size(); i++) {
                                String itemCart_id = String.valueOf(Constants.lines.get(i).getId());
                                String itemProduct_type_id = Constants.lines.get(i).getProductTypeId().toString();
                                String itemPackaging_id;
                                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                                    itemPackaging_id = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                                } else {
                                    itemPackaging_id = itemProduct_type_id;
                                }
                                String itemQuantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                String itemTotal = String.valueOf(Constants.lines.get(i).getSubTotal());
                                adapter.ItemCount = adapter.Cart_sq_db.getProductquantity(String.valueOf(adapter.preferences.getUserId()), itemProduct_type_id, itemPackaging_id);
                                if (adapter.ItemCount == null) {
                                    adapter.Cart_sq_db.addProductToCart(adapter.preferences.getUserId(), itemProduct_type_id, itemPackaging_id, itemCart_id, itemQuantity, itemTotal);
                                } else {
                                    adapter.Cart_sq_db.updatecart(adapter.preferences.getUserId(), itemProduct_type_id, itemPackaging_id, itemCart_id, itemQuantity, itemTotal);
                                }
                            }
                            HomeUpdateCartCallback.this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
                            HomeUpdateCartCallback.this.itemViewHolder.quantity_product.setText("1");
                            Constants.Cart_count_Text.setText(Constants.lines.size() + "");
                            HomeUpdateCartCallback.this.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                            HomeUpdateCartCallback.this.itemViewHolder.add_to_cart.setVisibility(View.GONE);
                            return;
                        }
                        // The resend was refused: hide the spinner and show the server's message
                        // without touching the local database.
                        HomeUpdateCartCallback.this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
                        ShowCustom.showMessage(adapter.context, adapter.message + "");
                    }

                    @Override
                    public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
                        ShowCustom.showMessage(adapter.context, adapter.context.getString(R.string.something_went_wrong_please_try_again));
                        HomeUpdateCartCallback.this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
                        adapter.ItemClick = false;
                    }
                });
            }
        } else {
            // Refusals other than 404 unlock taps at once and only show the server's message.
            this.adapter.ItemClick = false;
            ShowCustom.showMessage(this.adapter.context, this.adapter.message + "");
        }
    }

    @Override
    public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
        // On a transport error the local database and cart id are left unchanged; only the spinner
        // and the tap lock are reset.
        ShowCustom.showMessage(this.adapter.context, this.adapter.context.getString(R.string.something_went_wrong_please_try_again));
        this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.adapter.ItemClick = false;
    }
}
