/*
 * Handles the reply to a cart quantity update for one product row, keeping the server cart, two
 * local stores, shared preferences, the static Constants.lines list and the row's widgets in step.
 * On a true status it merges the reply's cart lines into Cart_sq_db, inserting or updating each by
 * user, product and package, or deletes the cart locally and on the server when no lines remain.
 * On id code 404 it drops the local cart and either fetches the cart summary, when the quantity
 * reached zero, or posts a fresh add-to-cart request with quantity 1. The handlers hide
 * cart_Progress and clear ItemClick once a path's last request ends.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.view.View;

import androidx.annotation.NonNull;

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

class UpdateProductCallback implements Callback<UpdateProductResponce> {
    final HomeProductAdapter homeAdapter;
    final HomeProductAdapter.ViewHolder itemViewHolder;

    /**
     * No row position is kept; the product and package ids, Quantity and qesProductId are read
     * from adapter fields, so these must be set before the request is sent and left alone until
     * the reply.
     */
    UpdateProductCallback(HomeProductAdapter homeAdapter, HomeProductAdapter.ViewHolder itemViewHolder) {
        this.homeAdapter = homeAdapter;
        this.itemViewHolder = itemViewHolder;
    }

    @Override
    public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {

        // Retrofit's body() is null for a non-2xx status, so an error status takes this branch:
        // generic message, spinner hidden, ItemClick cleared, no store touched.
        homeAdapter.updateProductResponce = response.body();
        if (homeAdapter.updateProductResponce == null) {
            ShowCustom.showMessage(homeAdapter.context, (homeAdapter.context.getString(R.string.something_went_wrong_please_try_again)));
            itemViewHolder.cart_Progress.setVisibility(View.GONE);
            homeAdapter.ItemClick= false;
            return;
        }
        // Result and status are kept in adapter fields, not locals. ItemClick is cleared before
        // branching; only the 404 path below sets it back to true until its follow-up request
        // ends.
        homeAdapter.updateproductresult = homeAdapter.updateProductResponce.getResult();
        homeAdapter.status4 = homeAdapter.updateproductresult.getStatus();
        homeAdapter.ItemClick= false;
        if (homeAdapter.status4) {
            homeAdapter.carts = homeAdapter.updateproductresult.getCart();
            // The line loop and the cart count below read this static list, so it is replaced
            // before either runs.
            Constants.lines = homeAdapter.updateproductresult.getLines();

                // A Quantity of 0 means the row was reduced to nothing: its entries leave
                // Cart_sq_db, keyed by Cart_product_ID and Line_package_id, and sq_db's cart and
                // variant records, keyed by qesProductId, and the row shows the add button again.
                if(homeAdapter.Quantity==0){
                    homeAdapter.Cart_sq_db.removeFromCart(String.valueOf(homeAdapter.preferences.getUserId()),homeAdapter.Cart_product_ID,homeAdapter.Line_package_id);
                    homeAdapter.sq_db.removeFromCart(homeAdapter.preferences.getUserId(),homeAdapter.qesProductId,homeAdapter.qesProductId);
                    homeAdapter.sq_db.removeFromProductVariant(homeAdapter.preferences.getUserId(),homeAdapter.qesProductId,homeAdapter.qesProductId);
                    itemViewHolder.plus_minus_ly.setVisibility(View.GONE);
                    itemViewHolder.add_to_cart.setVisibility(View.VISIBLE);
                }

            // No lines left means the server cart is empty: the user's local cart rows are deleted
            // first, then a delete request is sent with the user id and the stored cart id.
            if(Constants.lines.size()<=0){
                ShowCustom.hideCartButton(homeAdapter.context);
                homeAdapter.Cart_sq_db.deleteCart(homeAdapter.preferences.getUserId());
                homeAdapter.deletecartjson.setUid(Integer.valueOf(homeAdapter.preferences.getUserId()));
                homeAdapter.deletecartjson.setCart_id(homeAdapter.preferences.getCartId());
                Call<DeleteCartResponce> getdeletecart = RetrofitClient.getClient(homeAdapter.context).create(ApiInterface.class).deleteCart(homeAdapter.deletecartjson);
                getdeletecart.enqueue(new Callback<DeleteCartResponce>() {
                    @Override
                    public void onResponse(Call<DeleteCartResponce> call, Response<DeleteCartResponce> response) {
                        // Any response, even an error status, marks the cart Empty with id 0; a
                        // failed call leaves both preferences unchanged.
                        homeAdapter.preferences.saveCartStatus("cartstatus", "Empty");
                        homeAdapter.preferences.saveCartId("cart_id", 0);

                    }

                    @Override
                    public void onFailure(Call<DeleteCartResponce> call, Throwable t) {

                    }
                });

            }else {

                // Requires carts to hold at least one entry whenever lines is non-empty; the first
                // cart's id replaces the stored cart id.
                Integer Cart_id = homeAdapter.carts.get(0).getId();
                //save Cart_id in Shared Preference
                homeAdapter.preferences.saveCartId("cart_id", Cart_id);
                // Each line is merged into Cart_sq_db keyed by user, product type id and package
                // id: when a stored quantity exists (non-null) the row is updated, otherwise a row
                // is added with the line id, quantity and sub-total.
                for(int a=0;a<Constants.lines.size();a++) {
                    String Product_ID,Price,package_id;
                    String id = String.valueOf(Constants.lines.get(a).getId());
                   Product_ID =  Constants.lines.get(a).getProductTypeId().toString();
                   // Package id falls back to the product type id: a line with type id 12 and no
                   // packaging is stored under package "12", while one whose first packaging has
                   // id 7 is stored under package "7".
                   if(Constants.lines.get(a).getProductPackaging().size()!=0) {

                       package_id = Constants.lines.get(a).getProductPackaging().get(0).getPackageId().toString();
                   }else {
                       package_id = Product_ID;
                   }

                   // Quantity is stored as the text of its int value, and Price is the line's
                   // sub-total rather than a unit price.
                   String quantity =  String.valueOf(Constants.lines.get(a).getQuantity().intValue());
                   Price = String.valueOf(Constants.lines.get(a).getSubTotal());

                    homeAdapter.ItemCount = homeAdapter.Cart_sq_db.getProductquantity(String.valueOf(homeAdapter.preferences.getUserId()),Product_ID,package_id);
                    if (homeAdapter.ItemCount == null) {
                        homeAdapter.Cart_sq_db.addProductToCart(homeAdapter.preferences.getUserId(),Product_ID,package_id,id,quantity,Price);

                    }else {

                        homeAdapter.Cart_sq_db.updatecart(homeAdapter.preferences.getUserId(),Product_ID,package_id,id,quantity,Price);
                    }

                }

            }

            itemViewHolder.cart_Progress.setVisibility(View.GONE);
        // The row shows the adapter's own Quantity, not a value from the reply, while the badge
        // counts lines, not units: two lines with quantities 3 and 1 display "2".
        String Quantity = String.valueOf(homeAdapter.Quantity);

            Constants.Cart_count_Text.setText(""+Constants.lines.size());
            itemViewHolder.quantity_product.setText(Quantity);
        } else {
            // Failure status: for any code other than 404, ItemClick ends false and nothing else
            // changes; for 404 it stays true until a follow-up request completes.
            itemViewHolder.cart_Progress.setVisibility(View.GONE);

            homeAdapter.id_code = homeAdapter.updateproductresult.getIdCode();
            homeAdapter.ItemClick = homeAdapter.id_code == 404;
            if (homeAdapter.id_code == 404) {
                // A 404 drops the user's local cart and shows the spinner again, since it was just
                // hidden and another request follows.
                homeAdapter.Cart_sq_db.deleteCart(homeAdapter.preferences.getUserId());
                itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
                // Quantity 0 after a 404: the list is refreshed, the product's sq_db records are
                // removed, the row returns to the add button, and the cart summary is requested
                // for the user and branch.
                if(homeAdapter.Quantity==0){
                    homeAdapter.notifyDataSetChanged();
                    homeAdapter.sq_db.removeFromCart(homeAdapter.preferences.getUserId(),homeAdapter.qesProductId,homeAdapter.qesProductId);
                    homeAdapter.sq_db.removeFromProductVariant(homeAdapter.preferences.getUserId(),homeAdapter.qesProductId,homeAdapter.qesProductId);
                    itemViewHolder.plus_minus_ly.setVisibility(View.GONE);
                    itemViewHolder.add_to_cart.setVisibility(View.VISIBLE);
                    homeAdapter.summeryJson.setUid(Integer.valueOf(homeAdapter.preferences.getUserId()));
                    homeAdapter.summeryJson.setBranch_id(homeAdapter.preferences.getBranch_Id());
                    Call<SummeryResponce> getsummery = RetrofitClient.getClient(homeAdapter.context).create(ApiInterface.class).getSummery(homeAdapter.summeryJson);
                    getsummery.enqueue(new Callback<SummeryResponce>() {
                        @Override
                        public void onResponse(Call<SummeryResponce> call, Response<SummeryResponce> response) {

                            // The summary decides the cart state: a false status or an empty line
                            // list stores status Empty and cart id 0 and hides the cart button,
                            // and the list is refreshed in both status branches.
                            homeAdapter.Summeryresponce = response.body();
                            homeAdapter.summeryresult = homeAdapter.Summeryresponce.getResult();
                            homeAdapter.status = homeAdapter.summeryresult.getStatus();
                            homeAdapter.ItemClick = false;
                            itemViewHolder.cart_Progress.setVisibility(View.GONE);
                            if (homeAdapter.status) {

                                homeAdapter.carts = homeAdapter.summeryresult.getCart();
                                Constants.lines = homeAdapter.summeryresult.getLines();
                                if(Constants.lines.size()<=0){
                                    //set Cart Status to Save shared Preference
                                    homeAdapter.preferences.saveCartStatus("cartstatus", "Empty");
                                    homeAdapter.preferences.saveCartId("cart_id", 0);
                                    ShowCustom.hideCartButton(homeAdapter.context);
                                }

                                homeAdapter.notifyDataSetChanged();
                            } else {

                                //set Cart Status to Save shared Preference
                                homeAdapter.preferences.saveCartStatus("cartstatus", "Empty");
                                //set Cart Id to Save Shared Preference
                                homeAdapter.preferences.saveCartId("cart_id", 0);
                                //set Cart Icon and Cart Count Hidden
                                ShowCustom.hideCartButton(homeAdapter.context);
                                homeAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFailure(Call<SummeryResponce> call, Throwable t) {
                            // Only the message, spinner and flag are reset here; preferences and
                            // stores keep what the steps above left.
                            ShowCustom.showMessage(homeAdapter.context, (homeAdapter.context.getString(R.string.something_went_wrong_please_try_again)));
                            homeAdapter.ItemClick= false;
                            itemViewHolder.cart_Progress.setVisibility(View.GONE);

                        }
                    });

                }else{
                    // create a JsonObject
                    homeAdapter.InsertData = new JSONObject();

                    //Create a Array object for JsonObject Product Inforamtion
                    homeAdapter.Product_info = new JSONArray();
                    //create Product Information Object
                    homeAdapter.jsonArrayObject = new JSONObject();
                    //Add  Product Information Parameter.
                    try {
                        // Non-zero Quantity after a 404: the product is added as a new cart with
                        // quantity 1 whatever Quantity was, so stepping a row up to 3 after the
                        // server lost the cart leaves a cart line of 1.
                        homeAdapter.jsonArrayObject.put("product_type_id", homeAdapter.Cart_product_ID);
                        homeAdapter.jsonArrayObject.put("package_id", homeAdapter.Cart_package_ID);
                        homeAdapter.jsonArrayObject.put("quantity", 1);
                        //Add Product Information Object to Array Object
                        homeAdapter.Product_info.put(homeAdapter.jsonArrayObject);

                    } catch (JSONException e) {
                        // A JSONException only prints its trace; the request is still built and
                        // sent without the keys that failed.
                        e.printStackTrace();
                    }
                    //Add User Information in Head Part Request
                    try {

                        // The body carries the user, branch and location ids from preferences, the
                        // fixed source "Android" and a products_info array holding one object.
                        homeAdapter.InsertData.put("uid", homeAdapter.preferences.getUserId());

                        homeAdapter.InsertData.put("branch_id", homeAdapter.preferences.getBranch_Id());
                        homeAdapter.InsertData.put("location_id", homeAdapter.preferences.getLocation_Id());
                        homeAdapter.InsertData.put("source", "Android");

                        //Add Product Information JSON Array Object to Parent Object
                        homeAdapter.InsertData.put("products_info", homeAdapter.Product_info);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    //convert Json to JsonObject
                    JsonObject jsonObjectData = (JsonObject) new JsonParser().parse(homeAdapter.InsertData.toString());

                    Call<InsertToCartResponce> getaddtocart = RetrofitClient.getClient(homeAdapter.context).create(ApiInterface.class).addCart(jsonObjectData);
                    getaddtocart.enqueue(new Callback<InsertToCartResponce>() {

                        @Override
                        public void onResponse(@NonNull Call<InsertToCartResponce> call, @NonNull Response<InsertToCartResponce> response) {
                            // Constants.lines is replaced from the reply before the status is
                            // checked, so it changes even when the insert reports failure.
                            homeAdapter.insertToCartResponce = response.body();
                            homeAdapter.createresult = homeAdapter.insertToCartResponce.getResult();
                            Constants.lines = homeAdapter.createresult.getLines();
                            homeAdapter.status = homeAdapter.createresult.getStatus();
                            homeAdapter.ItemClick = false;
                            if (homeAdapter.status) {
                                // Success stores the new cart id and the status "Avilable" in
                                // preferences, then merges each line into Cart_sq_db the same way
                                // as the update path above.
                                Integer cartID = homeAdapter.createresult.getCartId();
                                //save Cart_id in Shared Preference
                                homeAdapter.preferences.saveCartId("cart_id", cartID);
                                //save Cartstatus as Avilable in shared Preference
                                homeAdapter.preferences.saveCartStatus("cartstatus", "Avilable");
                                for(int a=0;a<Constants.lines.size();a++) {
                                    String Product_ID,Price,package_id;
                                    String id = String.valueOf(Constants.lines.get(a).getId());
                                    Product_ID =  Constants.lines.get(a).getProductTypeId().toString();
                                    if(Constants.lines.get(a).getProductPackaging().size()!=0) {

                                        package_id = Constants.lines.get(a).getProductPackaging().get(0).getPackageId().toString();
                                    }else {
                                        package_id = Product_ID;
                                    }
                                    String quantity =  String.valueOf(Constants.lines.get(a).getQuantity().intValue());
                                    Price = String.valueOf(Constants.lines.get(a).getSubTotal());

                                    homeAdapter.ItemCount = homeAdapter.Cart_sq_db.getProductquantity(String.valueOf(homeAdapter.preferences.getUserId()),Product_ID,package_id);
                                    if (homeAdapter.ItemCount == null) {
                                        homeAdapter.Cart_sq_db.addProductToCart(homeAdapter.preferences.getUserId(),Product_ID,package_id,id,quantity,Price);

                                    }else {

                                        homeAdapter.Cart_sq_db.updatecart(homeAdapter.preferences.getUserId(),Product_ID,package_id,id,quantity,Price);
                                    }
                                }
                                // The row ends with quantity "1" and the plus/minus controls, the
                                // cart button is shown and the badge gets the line count.
                                itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                //show Cart Icon and Cart Count.
                                ShowCustom.showCartButton(homeAdapter.context);
                                Constants.Cart_count_Text.setText(""+Constants.lines.size());
                                itemViewHolder.quantity_product.setText("1");
                                itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                                itemViewHolder.add_to_cart.setVisibility(View.GONE);
                                homeAdapter.notifyDataSetChanged();
                            } else {

                                // A false insert status only hides the spinner: no message is
                                // shown and the row keeps its current controls, while ItemClick
                                // was already cleared above.
                                itemViewHolder.cart_Progress.setVisibility(View.GONE);

                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<InsertToCartResponce> call, @NonNull Throwable t) {
                            ShowCustom.showMessage(homeAdapter.context, (homeAdapter.context.getString(R.string.something_went_wrong_please_try_again)));
                            itemViewHolder.cart_Progress.setVisibility(View.GONE);
                            homeAdapter.ItemClick= false;

                        }
                    });
                }
            }
        }
    }

    @Override
    public void onFailure(Call<UpdateProductResponce> call, Throwable t) {
        // A transport failure resets only the message, spinner and ItemClick; stores, preferences
        // and the row's controls keep their state.
        ShowCustom.showMessage(homeAdapter.context, (homeAdapter.context.getString(R.string.something_went_wrong_please_try_again)));
        itemViewHolder.cart_Progress.setVisibility(View.GONE);
        homeAdapter.ItemClick= false;

    }
}
