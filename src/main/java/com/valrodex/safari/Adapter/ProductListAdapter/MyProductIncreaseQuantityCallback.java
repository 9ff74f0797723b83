/*
 * Handles the server's reply to a quantity-increase request for one product row, writing the reply
 * into shared fields of MyProductAdapter and into the row's view holder. On success it saves the
 * first cart's id, copies each returned line into the local cart database and shows the adapter's
 * Quantity in the row. A refusal with id code 404 clears the user's local cart and posts a new
 * cart holding only this product with quantity 1. An inline callback handles that reply and
 * repeats the same line sync. Other refusals, empty bodies and transport errors show a message and
 * hide the spinner.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.InsertToCartResponce;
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

class MyProductIncreaseQuantityCallback implements Callback<UpdateProductResponce> {

    /**
     * Both references are final and set once, so the reply updates the adapter and row that were
     * passed in when the request was made, even if the list has scrolled since.
     */
    final MyProductAdapter productAdapter;
    final MyProductAdapter.ItemViewHolder itemViewHolder;


    MyProductIncreaseQuantityCallback(MyProductAdapter adapter,MyProductAdapter.ItemViewHolder holder) {
        productAdapter = adapter;
        itemViewHolder = holder;

    }

    /**
     * Retrofit gives a null body for non-success replies; such a reply is routed to onFailure,
     * which never reads its Throwable, so passing null there is harmless.
     */
    @Override public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {
        productAdapter.updateProductResponce = response.body();
        if (productAdapter.updateProductResponce == null) {
            onFailure(call, null);
            return;
        }
        productAdapter.updateproductresult = productAdapter.updateProductResponce.getResult();
        productAdapter.status3 = productAdapter.updateproductresult.getStatus();
        // ItemClick is cleared as soon as any reply arrives.
        productAdapter.ItemClick = false;

        if (productAdapter.status3) {
            productAdapter.carts = productAdapter.updateproductresult.getCart();
            Constants.lines = productAdapter.updateproductresult.getLines();
            // When status is true the cart list must hold at least one entry, because get(0) is
            // read without a check; only that first cart's id is saved as the current cart.
            Integer id = productAdapter.carts.get(0).getId();
            productAdapter.preferences.saveCartId("cart_id", id);
            // Each returned line is matched in the local table by user, product type and package
            // id. A null from getProductquantity means no row exists yet, so addProductToCart
            // inserts one; otherwise updatecart is called with the same values.
            for (int i = 0; i < Constants.lines.size(); i++) {
                String Cart_id = String.valueOf(Constants.lines.get(i).getId());
                String Product_id = Constants.lines.get(i).getProductTypeId().toString();
                String Package_id;
                // A line without packaging uses its product type id as its package id, so the
                // lookup key is never missing a part; for example, type 12 with no packaging is
                // stored under package 12.
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    Package_id = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                } else {
                    Package_id = Product_id;
                }
                // Quantity is converted with intValue, so a returned 2.0 is stored as "2"; the
                // subtotal keeps its own string form.
                String Quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String SubTotal = String.valueOf(Constants.lines.get(i).getSubTotal());
                productAdapter.ItemCount = productAdapter.Cart_sq_db.getProductquantity(String.valueOf(productAdapter.preferences.getUserId()), Product_id,
                        Package_id);
                if (productAdapter.ItemCount == null) {

                    productAdapter.Cart_sq_db.addProductToCart(productAdapter.preferences.getUserId(), Product_id, Package_id, Cart_id, Quantity, SubTotal);
                } else {

                    productAdapter.Cart_sq_db.updatecart(productAdapter.preferences.getUserId(), Product_id, Package_id, Cart_id, Quantity, SubTotal);
                }

            }

            itemViewHolder.cart_Progress.setVisibility(View.GONE);
            // The row shows the adapter's Quantity field rather than a returned line, so that
            // field must already hold the new count before the request is sent.
            String Amount = String.valueOf(productAdapter.Quantity);
            itemViewHolder.quantity_product.setText(Amount);

        } else {

            itemViewHolder.cart_Progress.setVisibility(View.GONE);

            productAdapter.id_code = productAdapter.updateproductresult.getIdCode();

            // Cart not found on the server: start a new one with this product
            if (productAdapter.id_code == 404) {
                // Local rows are deleted before the create request, so the sync in the inner
                // callback starts from an empty table for this user.
                productAdapter.Cart_sq_db.deleteCart(productAdapter.preferences.getUserId());

                productAdapter.ItemClick = false;

                // The spinner is shown again because a second request is now running for the same
                // row.
                itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
                productAdapter.InsertData = new JSONObject();
                productAdapter.Product_info = new JSONArray();
                productAdapter.jsonArrayObject = new JSONObject();
                try {
                    // Cart_product_ID and Cart_package_ID must already hold the ids of the tapped
                    // product; the new cart always starts at quantity 1, whatever count the
                    // increase asked for.
                    productAdapter.jsonArrayObject.put("product_type_id", productAdapter.Cart_product_ID);
                    productAdapter.jsonArrayObject.put("package_id", productAdapter.Cart_package_ID);
                    productAdapter.jsonArrayObject.put("quantity", 1);
                    productAdapter.Product_info.put(productAdapter.jsonArrayObject);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A JSONException in either block is only printed, and the request is still sent
                // with whatever keys were added.
                try {
                    productAdapter.InsertData.put("uid", productAdapter.preferences.getUserId());
                    productAdapter.InsertData.put("branch_id", productAdapter.preferences.getBranch_Id());
                    productAdapter.InsertData.put("location_id", productAdapter.preferences.getLocation_Id());
                    productAdapter.InsertData.put("source", "Android");
                    productAdapter.InsertData.put("products_info", productAdapter.Product_info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                JSONObject jsonObject = productAdapter.InsertData;
                // The org.json body is written as text and reparsed by Gson because addCart takes
                // a Gson JsonObject.
                JsonObject gsonObject = (JsonObject) new JsonParser().parse(String.valueOf(jsonObject));
                ApiInterface apiInterface = RetrofitClient.getClient(productAdapter.context).create(ApiInterface.class);

                Call<InsertToCartResponce> call2 = apiInterface.addCart(gsonObject);
                call2.enqueue(new Callback<InsertToCartResponce>() {
                    @Override
                    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
                        // An empty create reply goes to this inner callback's own onFailure, not
                        // the outer one.
                        productAdapter.insertToCartResponce = response.body();
                        if (productAdapter.insertToCartResponce == null) {
                            onFailure(call, null);
                            return;
                        }
                        productAdapter.createResult = productAdapter.insertToCartResponce.getResult();
                        Constants.lines = productAdapter.createResult.getLines();
                        productAdapter.status = productAdapter.createResult.getStatus();

                        productAdapter.ItemClick = false;

                        if (productAdapter.status) {

                            // The create reply carries the cart id directly instead of a cart
                            // list, and a cart status string is saved alongside it.
                            Integer id = productAdapter.createResult.getCartId();

                            productAdapter.preferences.saveCartId("cart_id", id);
                            productAdapter.preferences.saveCartStatus("cartstatus", "Avilable");
                            for (int i = 0; i < Constants.lines.size(); i++) {
                                String Cart_id = String.valueOf(Constants.lines.get(i).getId());
                                String Product_id = Constants.lines.get(i).getProductTypeId().toString();
                                String Package_id;
                                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                                    Package_id = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                                } else {
                                    Package_id = Product_id;
                                }

                                String Quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                String SubTotal = String.valueOf(Constants.lines.get(i).getSubTotal());
                                productAdapter.ItemCount = productAdapter.Cart_sq_db.getProductquantity(String.valueOf(productAdapter.preferences.getUserId()), Product_id,
                                        Package_id);
                                if (productAdapter.ItemCount == null) {

                                    productAdapter.Cart_sq_db.addProductToCart(productAdapter.preferences.getUserId(), Product_id, Package_id, Cart_id, Quantity, SubTotal);
                                } else {

                                    productAdapter.Cart_sq_db.updatecart(productAdapter.preferences.getUserId(), Product_id, Package_id, Cart_id, Quantity, SubTotal);
                                }

                            }

                            itemViewHolder.cart_Progress.setVisibility(View.GONE);
                            ShowCustom.showCartButton(productAdapter.context);
                            // The badge counts returned lines, not units; for example, two
                            // products with three units each show 2.
                            Constants.Cart_count_Text.setText("" + Constants.lines.size());
                            // The row switches from the add button to the plus/minus controls at
                            // quantity 1, and notifyDataSetChanged then rebinds every row.
                            itemViewHolder.quantity_product.setText("1");
                            itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                            itemViewHolder.add_to_cart.setVisibility(View.GONE);
                            productAdapter.notifyDataSetChanged();

                        } else {
                            // A refused create hides the spinner and shows the message;
                            // ItemClick was already cleared above.
                            itemViewHolder.cart_Progress.setVisibility(View.GONE);
                            ShowCustom.showMessage(productAdapter.context, "" + productAdapter.createResult.getMessage());

                        }
                    }

                    @Override
                    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
                        ShowCustom.showMessage(productAdapter.context, productAdapter.context.getString(R.string.something_went_wrong_please_try_again));

                        itemViewHolder.cart_Progress.setVisibility(View.GONE);
                        productAdapter.ItemClick = false;
                    }
                });
            } else {
                // Any refusal other than 404 shows the server's own message and leaves the local
                // cart as it is.
                ShowCustom.showMessage(productAdapter.context, "" + productAdapter.updateproductresult.getMessage());
            }

        }
    }

    /**
     * Also reached for empty bodies with t set to null; t is never read, so every failure shows
     * the same generic text.
     */
    @Override public void onFailure(Call<UpdateProductResponce> call, Throwable t) {
        ShowCustom.showMessage(productAdapter.context, productAdapter.context.getString(R.string.something_went_wrong_please_try_again));

        itemViewHolder.cart_Progress.setVisibility(View.GONE);
        productAdapter.ItemClick = false;
    }
}
