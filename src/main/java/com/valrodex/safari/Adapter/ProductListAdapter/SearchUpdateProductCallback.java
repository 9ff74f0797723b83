/*
 * Handles the reply to a cart quantity update sent from one search-list row. It keeps the server
 * cart, the app's local cart tables, the saved preferences and the row's widgets in step. A true
 * status copies the returned lines into the static Constants.lines, then rebuilds the local cart
 * from them or deletes the cart when none remain, and shows the adapter's Quantity on the row. A
 * false status with id code 404 clears the local cart. It then either refreshes the cart summary
 * (when Quantity is 0) or creates a new cart with this product at quantity 1. For a 404, ItemClick
 * is set back to true and is cleared only when that chained request finishes.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.DeleteCartResponce;
import com.valrodex.safari.ModelClass.InsertToCartResponce;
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

class SearchUpdateProductCallback implements Callback<UpdateProductResponce> {
    final SearchProductAdapter outer;
    final SearchProductAdapter.ItemViewHolder itemViewHolder;

    SearchUpdateProductCallback(SearchProductAdapter adapter, SearchProductAdapter.ItemViewHolder holder) {
        this.outer = adapter;
        this.itemViewHolder = holder;
    }

    public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {
        // Retrofit gives a null body for non-2xx or empty replies. Such a reply is handled exactly
        // like a network failure.
        this.outer.updateProductResponce = response.body();
        if (this.outer.updateProductResponce == null) {
            onFailure(call, null);
            return;
        }
        this.outer.updateproductresult = this.outer.updateProductResponce.getResult();
        this.outer.status4 = this.outer.updateproductresult.getStatus();
        // ItemClick is cleared before branching. A 404 sets it back to true, and its nested
        // callbacks clear it again when they finish.
        this.outer.ItemClick = false;
        if (this.outer.status4) {
            this.outer.carts = this.outer.updateproductresult.getCart();
            // Constants.lines is static, so every later reader, including the cart badge below,
            // sees this server list.
            Constants.lines = this.outer.updateproductresult.getLines();
            // When the adapter's Quantity is 0, the product's entries are removed from both local
            // tables and the row falls back to its add-to-cart button.
            if (this.outer.Quantity.intValue() == 0) {
                //Cart db
                this.outer.Cart_sq_db.removeFromCart(String.valueOf(this.outer.preferences.getUserId()), this.outer.Cart_product_ID, this.outer.Line_package_id);
                // sq_db is keyed with qesProductId in both id positions, while Cart_sq_db uses
                // Cart_product_ID and Line_package_id.
                this.outer.sq_db.removeFromCart(this.outer.preferences.getUserId(), this.outer.qesProductId, this.outer.qesProductId);
                this.outer.sq_db.removeFromProductVariant(this.outer.preferences.getUserId(), this.outer.qesProductId, this.outer.qesProductId);
                this.itemViewHolder.plus_minus_ly.setVisibility(View.GONE);
                this.itemViewHolder.add_to_cart.setVisibility(View.VISIBLE);
            }
            // With no lines returned, the local cart is dropped and the server cart is deleted
            // too.
            if(Constants.lines.size() <= 0)
            {
                ShowCustom.hideCartButton(this.outer.context);
                this.outer.Cart_sq_db.deleteCart(this.outer.preferences.getUserId());
                this.outer.deletecartjson.setUid(Integer.valueOf(this.outer.preferences.getUserId()));
                this.outer.deletecartjson.setCart_id(this.outer.preferences.getCartId());
                // The preferences are reset to Empty and cart id 0 when any response arrives, even
                // a non-2xx one. A failed call leaves them as they were.
                RetrofitClient.getClient(this.outer.context).create(ApiInterface.class).deleteCart(this.outer.deletecartjson)
                        .enqueue(new Callback<DeleteCartResponce>() {
                            @Override
                            public void onResponse(Call<DeleteCartResponce> call, Response<DeleteCartResponce> response) {
                                outer.preferences.saveCartStatus("cartstatus", "Empty");
                                outer.preferences.saveCartId("cart_id", 0);
                            }

                            @Override
                            public void onFailure(Call<DeleteCartResponce> call, Throwable t) {

                            }
                        });

            }else {

                // The id comes from the first entry of carts, so carts must be non-empty whenever
                // lines are.
                Integer cartId = this.outer.carts.get(0).getId();
                this.outer.preferences.saveCartId("cart_id", cartId);

                //Cart db
                for (int i = 0; i < Constants.lines .size(); i++) {

                    // Each server line is upserted into the local cart, keyed by user, product
                    // type id and package id.
                    String product_id = String.valueOf(Constants.lines .get(i).getId());
                    String product_variantID = Constants.lines .get(i).getProductTypeId().toString();
                    String package_id;
                    // The package id is the first packaging entry's id, or the product type id
                    // when the line has no packaging. For example, a line with product type 12 and
                    // no packaging is stored under package id 12.
                    if (Constants.lines .get(i).getProductPackaging().size() != 0) {
                        package_id = Constants.lines .get(i).getProductPackaging().get(0).getPackageId().toString();
                    } else {
                        package_id = product_variantID;
                    }
                    String QtyText = String.valueOf(Constants.lines .get(i).getQuantity().intValue());
                    String Price = String.valueOf(Constants.lines.get(i).getSubTotal());

                    // A null quantity lookup is taken to mean no local row exists yet, so the line
                    // is inserted. Otherwise its quantity and subtotal are overwritten.
                    this.outer.ItemCount = this.outer.Cart_sq_db.getProductquantity(String.valueOf(this.outer.preferences.getUserId()), product_variantID, package_id);
                    if (this.outer.ItemCount == null) {
                        this.outer.Cart_sq_db.addProductToCart(this.outer.preferences.getUserId(), product_variantID, package_id, product_id, QtyText, Price);
                    } else {
                        this.outer.Cart_sq_db.updatecart(this.outer.preferences.getUserId(), product_variantID, package_id, product_id, QtyText, Price);
                    }
                }
            }
            this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            String updatequentity = String.valueOf(this.outer.Quantity);
            // The global badge shows the number of distinct lines, not their summed quantity,
            // while the row shows the adapter's Quantity.
            Constants.Cart_count_Text.setText(Constants.lines .size() + "");
            this.itemViewHolder.quantity_product.setText(updatequentity);
        } else {
            this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            // On a false status only id code 404 starts recovery. Any other code just hides the
            // progress and leaves ItemClick false, without showing a message.
            this.outer.id_code = this.outer.updateproductresult.getIdCode();
            this.outer.ItemClick = this.outer.id_code == 404;
            if (this.outer.id_code == 404) {
                this.outer.Cart_sq_db.deleteCart(this.outer.preferences.getUserId());
                // The progress is shown again because another request follows in both 404
                // branches.
                this.itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
                // With Quantity 0, the row is reset to add-to-cart and the cart summary is fetched
                // to refresh carts, Constants.lines and the saved cart status.
                if (this.outer.Quantity == 0) {
                    this.outer.notifyDataSetChanged();
                    this.outer.sq_db.removeFromCart(this.outer.preferences.getUserId(), this.outer.qesProductId, this.outer.qesProductId);
                    this.outer.sq_db.removeFromProductVariant(this.outer.preferences.getUserId(), this.outer.qesProductId, this.outer.qesProductId);
                    this.itemViewHolder.plus_minus_ly.setVisibility(View.GONE);
                    this.itemViewHolder.add_to_cart.setVisibility(View.VISIBLE);
                    this.outer.summeryJson.setUid(Integer.valueOf(this.outer.preferences.getUserId()));
                    this.outer.summeryJson.setBranch_id(this.outer.preferences.getBranch_Id());
                    RetrofitClient.getClient(this.outer.context).create(ApiInterface.class).getSummery(this.outer.summeryJson)
                            .enqueue(new Callback<SummeryResponce>() {
                                @Override
                                public void onResponse(Call<SummeryResponce> call, Response<SummeryResponce> response) {
                                    outer.Summeryresponce = response.body();
                                    // A null summary body goes to this inner onFailure, which
                                    // shows the error, hides the progress and clears ItemClick.
                                    if (outer.Summeryresponce == null) {
                                        onFailure(call, null);
                                        return;
                                    }
                                    outer.summeryresult =outer.Summeryresponce.getResult();
                                    outer.status = outer.summeryresult.getStatus();
                                    outer.ItemClick = false;
                                    itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                    if (outer.status) {
                                        outer.carts =outer.summeryresult.getCart();
                                        Constants.lines =outer.summeryresult.getLines();
                                        // An empty summary or a false summary status marks the
                                        // cart Empty with id 0 and hides the cart button. The list
                                        // is redrawn either way.
                                        if(Constants.lines.size() <= 0)
                                        {
                                            outer.preferences.saveCartStatus("cartstatus", "Empty");
                                            outer.preferences.saveCartId("cart_id", 0);
                                            ShowCustom.hideCartButton(outer.context);
                                        }
                                        outer.notifyDataSetChanged();
                                    } else {
                                        outer.preferences.saveCartStatus("cartstatus", "Empty");
                                        outer.preferences.saveCartId("cart_id", 0);
                                        ShowCustom.hideCartButton(outer.context);
                                        outer.notifyDataSetChanged();
                                    }
                                }

                                @Override
                                public void onFailure(Call<SummeryResponce> call, Throwable t) {
                                    ShowCustom.showMessage(outer.context, outer.context.getString(R.string.something_went_wrong_please_try_again));
                                    itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                    outer.ItemClick = false;
                                }
                            });
                } else {
                    // Otherwise a new cart is requested holding only this product with quantity 1,
                    // whatever Quantity holds. A JSONException here is only printed, and the
                    // object is sent as far as it was filled.
                    outer.InsertData = new JSONObject();
                    outer.Product_info = new JSONArray();
                    outer.jsonArrayObject = new JSONObject();
                    try {
                        outer.jsonArrayObject.put("product_type_id", outer.Cart_product_ID);
                        outer.jsonArrayObject.put("package_id", outer.Cart_package_ID);
                        outer.jsonArrayObject.put("quantity", Integer.valueOf(1));
                        outer.Product_info.put(outer.jsonArrayObject);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        outer.InsertData.put("uid", outer.preferences.getUserId());
                        outer.InsertData.put("branch_id", outer.preferences.getBranch_Id());
                        outer.InsertData.put("location_id", outer.preferences.getLocation_Id());
                        outer.InsertData.put("source", "Android");
                        outer.InsertData.put("products_info", outer.Product_info);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Object object = (outer.InsertData);
                    // The org.json object is turned into text and parsed back as a Gson
                    // JsonObject, which is the type addCart takes.
                    JsonObject gsonObject = (JsonObject) new JsonParser().parse(object.toString());

                    RetrofitClient.getClient(this.outer.context).create(ApiInterface.class).addCart(gsonObject)
                            .enqueue(new Callback<InsertToCartResponce>() {
                                @Override
                                public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
                                    outer.insertToCartResponce = response.body();
                                    if (outer.insertToCartResponce == null) {
                                        onFailure(call, null);
                                        return;
                                    }
                                    outer.createresult = outer.insertToCartResponce.getResult();
                                    // Constants.lines is replaced before the status is checked, so
                                    // a false status still overwrites it with the reply's lines.
                                    Constants.lines  = outer.createresult.getLines();
                                    outer.status = outer.createresult.getStatus();
                                    outer.ItemClick = false;
                                    if (outer.status) {
                                        // On success the new cart id and the Avilable status are
                                        // saved, and the local cart is upserted line by line as in
                                        // the update path. The row then shows quantity 1 with its
                                        // plus/minus controls.
                                        Integer _id = outer.createresult.getCartId();
                                        outer.preferences.saveCartId("cart_id", _id);
                                        outer.preferences.saveCartStatus("cartstatus", "Avilable");
                                        for (int i = 0; i < Constants.lines .size(); i++) {

                                            String product_id = String.valueOf(Constants.lines .get(i).getId());
                                            String product_variantID = Constants.lines .get(i).getProductTypeId().toString();
                                            String package_id;
                                            if (Constants.lines .get(i).getProductPackaging().size() != 0) {
                                                package_id = Constants.lines .get(i).getProductPackaging().get(0).getPackageId().toString();
                                            } else {
                                                package_id = product_variantID;
                                            }
                                            String QtyText = String.valueOf(Constants.lines .get(i).getQuantity().intValue());
                                            String Price = String.valueOf(Constants.lines.get(i).getSubTotal());

                                            outer.ItemCount = outer.Cart_sq_db.getProductquantity(String.valueOf(outer.preferences.getUserId()), product_variantID, package_id);
                                            if (outer.ItemCount == null) {
                                                outer.Cart_sq_db.addProductToCart(outer.preferences.getUserId(), product_variantID, package_id, product_id, QtyText, Price);
                                            } else {
                                                outer.Cart_sq_db.updatecart(outer.preferences.getUserId(), product_variantID, package_id, product_id, QtyText, Price);
                                            }
                                        }
                                        itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                        ShowCustom.showCartButton(outer.context);
                                        Constants.Cart_count_Text.setText(Constants.lines.size()+"");
                                        itemViewHolder.quantity_product.setText("1");
                                        itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                                        itemViewHolder.add_to_cart.setVisibility(View.GONE);
                                        outer.notifyDataSetChanged();
                                    } else {
                                        // A false status only hides the progress. No message is
                                        // shown and the row stays as it was.
                                        itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
                                    ShowCustom.showMessage(outer.context, outer.context.getString(R.string.something_went_wrong_please_try_again));
                                    itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                    outer.ItemClick = false;
                                }
                            });

                }
            }
        }
    }

    /**
     * This is the shared failure path. It is also called with a null Throwable when a reply body
     * is null, and it shows the generic error, hides the row's progress and clears ItemClick.
     */
    public void onFailure(Call<UpdateProductResponce> call, Throwable t) {
        ShowCustom.showMessage(this.outer.context, this.outer.context.getString(R.string.something_went_wrong_please_try_again));
        this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.outer.ItemClick = false;
    }
}
