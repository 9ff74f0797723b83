/*
 * Handles the server's reply to a cart quantity update for one row of the multi-brand product
 * list, and mirrors the returned cart lines into the local SQLite cart and into that row's views.
 * On success it saves the cart id in preferences, inserts or updates each line keyed by user,
 * product and package, then hides the row's spinner and shows the adapter's Quantity. If the
 * update fails with id code 404, it clears the user's local cart and enqueues an add-to-cart
 * request for Cart_product_ID and Cart_package_ID with quantity 1; that reply is stored the same
 * way and also refreshes the cart badge. Results go into shared adapter fields and
 * Constants.lines, so the adapter's Quantity, Cart_product_ID and Cart_package_ID must still hold
 * this row's values when the reply arrives.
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

/**
 * Keeps the adapter and the exact view holder that started the request, so the reply changes only
 * that row's spinner, quantity and buttons.
 */
class MultiBrandProductUpdateCallback implements Callback<UpdateProductResponce> {
        /* Callback implementation of update cart (retrofit) */
    private final MultiBrandProductAdapter adapter;
    private final MultiBrandProductAdapter.ItemViewHolder itemViewHolder;

    MultiBrandProductUpdateCallback(MultiBrandProductAdapter adapter, MultiBrandProductAdapter.ItemViewHolder itemViewHolder) {
        this.adapter = adapter;
        this.itemViewHolder = itemViewHolder;
    }

    @Override
    public void onResponse(Call<UpdateProductResponce> call, retrofit2.Response<UpdateProductResponce> response) {
        // Retrofit gives a null body for unsuccessful HTTP replies, so that case goes to
        // onFailure, which shows the same error and hides the spinner.
        adapter.updateProductResponce = response.body();  //get response
        if (adapter.updateProductResponce == null) {
            onFailure(call, null);
            return;
        }
        adapter.updateProductResult = adapter.updateProductResponce.getResult();
        adapter.status3 = adapter.updateProductResult.getStatus();
        // ItemClick is cleared on every reply.
        adapter.ItemClick = false;

        // The server's status flag, not the HTTP code, decides between syncing the cart and the
        // recovery path below.
        if (adapter.status3) {
            adapter.carts = adapter.updateProductResult.getCart();
            Constants.lines = adapter.updateProductResult.getLines();
            // Update cart to SQlite db
            Integer cart_id = adapter.carts.get(0).getId();
            // The cart id comes from the first cart in the result, so a successful reply is
            // expected to contain at least one cart.
            adapter.preferences.saveCartId("cart_id", cart_id); //Save cart Id in Shared Preference
            for (int i = 0; i < Constants.lines.size(); i++) {
                String cartID = String.valueOf(Constants.lines.get(i).getId()); //product Cart id
                String productID = Constants.lines.get(i).getProductTypeId().toString(); ////product ID
                // Lines without packaging use the product id as their package id, so product 12
                // with no packaging is stored under package "12". This keeps the database key the
                // same one the list uses for lookups.
                String packageID = productID; //package ID
                if (Constants.lines.get(i).getProductPackaging().size() != 0)
                    packageID = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();

                // intValue drops any fractional part, so the stored quantity text is a whole
                // number.
                String quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String price = String.valueOf(Constants.lines.get(i).getSubTotal());

                //Check db for products in cart
                adapter.ItemCount = adapter.Cart_sq_db.getProductquantity(String.valueOf(adapter.preferences.getUserId()), productID, packageID);
                // A null count means no row exists yet for this user, product and package, so the
                // line is inserted. Otherwise the existing row is overwritten, which avoids
                // duplicate rows for the same item.
                if (adapter.ItemCount == null)
                    adapter.Cart_sq_db.addProductToCart(adapter.preferences.getUserId(), productID, packageID, cartID, quantity, price);
                else
                    adapter.Cart_sq_db.updatecart(adapter.preferences.getUserId(), productID, packageID, cartID, quantity, price);
            }
            itemViewHolder.cart_Progress.setVisibility(View.GONE);

            // Update quantity of product in list
            String quantity = String.valueOf(adapter.Quantity);
            // Shows the adapter's Quantity rather than a quantity read from the returned lines.
            itemViewHolder.quantity_product.setText(quantity);

        } else {
            itemViewHolder.cart_Progress.setVisibility(View.GONE);
            adapter.id_code = adapter.updateProductResult.getIdCode();
            if (adapter.id_code == 404) {   //Cart not found, create a new cart with this product
                adapter.ItemClick = false;
                // Local rows that still point at the missing cart are deleted before the new cart
                // is built, so only lines from the new cart remain.
                adapter.Cart_sq_db.deleteCart(adapter.preferences.getUserId());
                // The spinner was hidden just above, so it is shown again while the second request
                // runs.
                itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
                // To add cart pass the JSon object to Api request
                adapter.InsertData = new JSONObject();
                adapter.Product_info = new JSONArray();
                adapter.jsonArrayObject = new JSONObject();
                try {
                    adapter.jsonArrayObject.put("product_type_id", adapter.Cart_product_ID);
                    adapter.jsonArrayObject.put("package_id", adapter.Cart_package_ID);
                    // A new cart always starts with quantity 1 of the product that was tapped,
                    // whatever Quantity was requested.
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
                JSONObject insertJson = adapter.InsertData;
                JsonParser jsonParser = new JsonParser();
                // The org.json payload is serialised to text and parsed into a Gson JsonObject
                // because addCart takes the Gson type.
                JsonObject objInsert = (JsonObject) jsonParser.parse(String.valueOf(insertJson));

                //Call Add to cart Api Request (Retrofit)
                ApiInterface apiService2 = RetrofitClient.getClient(adapter.context).create(ApiInterface.class);
                Call<InsertToCartResponce> call2 = apiService2.addCart(objInsert);
                call2.enqueue(new Callback<InsertToCartResponce>() {
                    @Override
                    public void onResponse(Call<InsertToCartResponce> call2, retrofit2.Response<InsertToCartResponce> response) {
                        // As above, a null body is routed to onFailure, which clears the spinner
                        // and ItemClick.
                        adapter.insertToCartResponce = response.body(); //get response
                        if (adapter.insertToCartResponce == null) {
                            onFailure(call2, null);
                            return;
                        }
                        adapter.createresult = adapter.insertToCartResponce.getResult();
                        Constants.lines = adapter.createresult.getLines();
                        adapter.status = adapter.createresult.getStatus();
                        adapter.ItemClick = false;
                        if (adapter.status) {
                            // Update cart to SQlite db
                            Integer cart_id = adapter.createresult.getCartId();
                            adapter.preferences.saveCartId("cart_id", cart_id); // Save Cart id in Shared Preference
                            // Marks the cart as present in preferences once the server has created
                            // it.
                            adapter.preferences.saveCartStatus("cartstatus", "Avilable");
                            // The same upsert as the update path, keyed by user, product and
                            // package, applied to the new cart's lines.
                            for (int i = 0; i < Constants.lines.size(); i++) {
                                String cartID = String.valueOf(Constants.lines.get(i).getId());
                                String productID = Constants.lines.get(i).getProductTypeId().toString();
                                String packageID = productID;
                                if (Constants.lines.get(i).getProductPackaging().size() != 0)
                                    packageID = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                                String Qnty = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                String price = String.valueOf(Constants.lines.get(i).getSubTotal());
                                adapter.ItemCount = adapter.Cart_sq_db.getProductquantity(String.valueOf(adapter.preferences.getUserId()), productID, packageID);
                                if (adapter.ItemCount == null)
                                    adapter.Cart_sq_db.addProductToCart(adapter.preferences.getUserId(), productID, packageID, cartID, Qnty, price);
                                else
                                    adapter.Cart_sq_db.updatecart(adapter.preferences.getUserId(), productID, packageID, cartID, Qnty, price);
                            }
                            itemViewHolder.cart_Progress.setVisibility(View.GONE);
                            // Shows the cart button, since a cart now exists.
                            ShowCustom.showCartButton(adapter.context);
                            // The badge counts distinct cart lines, not total units, so two lines
                            // with quantity 3 each show "2".
                            Constants.Cart_count_Text.setText(Constants.lines.size() + "");

                            //New cart holds this product with quantity 1, update in list
                            String quantity = "1";
                            itemViewHolder.quantity_product.setText(quantity);
                            // The row switches from the add button to plus/minus controls,
                            // matching the quantity of 1 now in the cart.
                            itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                            itemViewHolder.add_to_cart.setVisibility(View.GONE);

                            // Rebinds every row, so the other visible rows can pick up the new
                            // cart state too.
                            adapter.notifyDataSetChanged();
                        } else {
                            // On a rejected create, only the spinner is hidden. ItemClick was
                            // already reset above and the row keeps its add button.
                            itemViewHolder.cart_Progress.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<InsertToCartResponce> call2, Throwable t) {
                        // Shown for network errors and null bodies alike, and it re-enables taps
                        // so the user can try again.
                        ShowCustom.showMessage(adapter.context, adapter.context.getString(R.string.something_went_wrong_please_try_again));
                        itemViewHolder.cart_Progress.setVisibility(View.GONE);
                        adapter.ItemClick = false;
                    }
                });
            }
        }
    }


    @Override
    public void onFailure(Call<UpdateProductResponce> call, Throwable t) {
        // Handles both transport failures and the null-body case from onResponse, which is why t
        // can be null here.
        ShowCustom.showMessage(adapter.context, adapter.context.getString(R.string.something_went_wrong_please_try_again));
        itemViewHolder.cart_Progress.setVisibility(View.GONE);
        adapter.ItemClick = false;
    }
}
