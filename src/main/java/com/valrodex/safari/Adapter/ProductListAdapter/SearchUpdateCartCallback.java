/*
 * Handles the server's reply to a cart update for one search-result row. When the update succeeds
 * it stores the returned cart id, mirrors every returned line into the local cart database and
 * shows the adapter's Quantity in the row. When the update is refused it wipes the user's local
 * cart. If that refusal carries id code 404, it sends a create-cart request for the row's product
 * with quantity 1 and handles that reply inline with the same mirroring steps. All state lives in
 * fields of the shared SearchProductAdapter and in static Constants.lines, so handlers use
 * whatever values the adapter holds when the reply arrives.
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

class SearchUpdateCartCallback implements Callback<UpdateProductResponce> {
    /**
     * Adapter whose fields supply the request inputs (Quantity, Cart_product_ID, Cart_package_ID)
     * and receive the parsed results.
     */
    final SearchProductAdapter searchAdapter;
    /**
     * Row whose progress spinner and quantity text this reply updates.
     */
    final SearchProductAdapter.ItemViewHolder itemViewHolder;

    SearchUpdateCartCallback(SearchProductAdapter searchAdapter, SearchProductAdapter.ItemViewHolder itemViewHolder) {
        this.searchAdapter = searchAdapter;
        this.itemViewHolder = itemViewHolder;
    }

    @Override
    public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {
        // The HTTP status is not checked here; any response with a parsed body is processed, and
        // only a null body is treated as an error.
        searchAdapter.updateProductResponce = response.body();
        if (searchAdapter.updateProductResponce == null) {
            ShowCustom.showMessage(searchAdapter.context, searchAdapter.context.getString(R.string.something_went_wrong_please_try_again));
            itemViewHolder.cart_Progress.setVisibility(View.GONE);
            searchAdapter.ItemClick = false;
            return;
        }
        searchAdapter.updateproductresult =searchAdapter. updateProductResponce.getResult();
        searchAdapter.status3 =searchAdapter. updateproductresult.getStatus();
        // Cleared before branching; the refusal branch below sets it again.
        searchAdapter.ItemClick = false;
        if (searchAdapter.status3) {
            searchAdapter.carts = searchAdapter.updateproductresult.getCart();
            Constants.lines = searchAdapter.updateproductresult.getLines();

            // Only the first returned cart's id is saved as the current cart id.
            Integer cardId = searchAdapter.carts.get(0).getId();

            searchAdapter.preferences.saveCartId("cart_id", cardId);
            // Same upsert as on create: each line is inserted when getProductquantity finds no
            // local row (null), otherwise updated with the server's line id, quantity and
            // subtotal.
            for (int pos = 0; pos < Constants.lines.size(); pos++) {

                String insert_cart_id = String.valueOf(Constants.lines.get(pos).getId());
                String product_id = Constants.lines.get(pos).getProductTypeId().toString();

                String product_package_id;

                // Lines without packaging use the product id as package id, e.g. product 7 with no
                // packages is keyed (7, 7).
                if (Constants.lines.get(pos).getProductPackaging().size() != 0) {

                    product_package_id = Constants.lines.get(pos).getProductPackaging().get(0).getPackageId().toString();
                } else {
                    product_package_id = product_id;
                }
                String quantity = String.valueOf(Constants.lines.get(pos).getQuantity().intValue());
                String subtotal = String.valueOf(Constants.lines.get(pos).getSubTotal());

                searchAdapter.ItemCount =searchAdapter.Cart_sq_db.getProductquantity(String.valueOf(searchAdapter.preferences.getUserId()), product_id, product_package_id);

                if (searchAdapter.ItemCount == null) {
                    searchAdapter.Cart_sq_db.addProductToCart(searchAdapter.preferences.getUserId(), product_id, product_package_id, insert_cart_id, quantity, subtotal);
                } else {
                    searchAdapter.Cart_sq_db.updatecart(searchAdapter.preferences.getUserId(), product_id, product_package_id, insert_cart_id, quantity, subtotal);
                }


            }
            itemViewHolder.cart_Progress.setVisibility(View.GONE);
            // Shows searchAdapter.Quantity rather than a quantity read from the returned lines.
            String value2 = String.valueOf(searchAdapter.Quantity);
            itemViewHolder.quantity_product.setText(value2);

        } else {

            itemViewHolder.cart_Progress.setVisibility(View.GONE);
            // Set to true here and, for a 404, back to false just below; for any other id code it
            // stays true after this handler returns.
            searchAdapter.ItemClick = true;
            // The local cart is deleted for every refusal, before the 404 check, so a non-404
            // refusal leaves the local cart empty and nothing is re-created.
            searchAdapter.Cart_sq_db.deleteCart(searchAdapter.preferences.getUserId());
            searchAdapter.id_code = searchAdapter.updateproductresult.getIdCode();
            // Cart no longer exists on the server: create a new one holding this product
            if (searchAdapter.id_code == 404) {
                searchAdapter.ItemClick = false;
                itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
                // Payload shape built here: {uid, branch_id, location_id, source,
                // products_info:[{product_type_id, package_id, quantity}]}, using new objects for
                // this request.
                searchAdapter.InsertData = new JSONObject();
                searchAdapter.Product_info = new JSONArray();
                searchAdapter.jsonArrayObject = new JSONObject();
                try {
                    searchAdapter.jsonArrayObject.put("product_type_id", searchAdapter.Cart_product_ID);
                    searchAdapter.jsonArrayObject.put("package_id", searchAdapter.Cart_package_ID);
                    // Quantity is fixed at 1 regardless of searchAdapter.Quantity.
                    searchAdapter.jsonArrayObject.put("quantity", 1);
                    searchAdapter.Product_info.put(searchAdapter.jsonArrayObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    searchAdapter.InsertData.put("uid", searchAdapter.preferences.getUserId());
                    searchAdapter.InsertData.put("branch_id", searchAdapter.preferences.getBranch_Id());
                    searchAdapter.InsertData.put("location_id", searchAdapter.preferences.getLocation_Id());
                    searchAdapter.InsertData.put("source", "Android");
                    searchAdapter.InsertData.put("products_info", searchAdapter.Product_info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // addCart takes a Gson JsonObject, so the org.json object is serialised to a
                // string and reparsed with Gson.
                JSONObject jsonObject = searchAdapter.InsertData;
                JsonParser parser = new JsonParser();
                JsonObject gsonObject = (JsonObject) parser.parse(String.valueOf(jsonObject));
                // This nested callback repeats InsertCartCallback's handling without the HTTP
                // status check, the cart button, the badge update, the button swap or the list
                // refresh, and it shows searchAdapter.Quantity instead of "1".
                RetrofitClient.getClient(searchAdapter.context).create(ApiInterface.class).addCart(gsonObject).enqueue(new Callback<InsertToCartResponce>() {
                    @Override
                    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
                        searchAdapter.insertToCartResponce = response.body();
                        if (searchAdapter.insertToCartResponce == null) {
                            itemViewHolder.cart_Progress.setVisibility(View.GONE);
                            searchAdapter.ItemClick = false;
                            ShowCustom.showMessage(searchAdapter.context, searchAdapter.context.getString(R.string.something_went_wrong_please_try_again));
                            return;
                        }
                        // Constants.lines is replaced before checking status, so a refused create
                        // still overwrites it.
                        searchAdapter.createresult = searchAdapter.insertToCartResponce.getResult();
                        Constants.lines = searchAdapter.createresult.getLines();
                        searchAdapter.status = searchAdapter.createresult.getStatus();
                        searchAdapter.ItemClick = false;
                        if (searchAdapter.status) {
                            Integer cardId = searchAdapter.createresult.getCartId();
                            searchAdapter.preferences.saveCartId("cart_id", cardId);
                            // Marks the cart as available in preferences alongside the new cart
                            // id.
                            searchAdapter.preferences.saveCartStatus("cartstatus", "Avilable");
                            for (int pos = 0; pos < Constants.lines.size(); pos++) {

                                String insert_cart_id = String.valueOf(Constants.lines.get(pos).getId());
                                String product_id = Constants.lines.get(pos).getProductTypeId().toString();

                                String product_package_id;

                                // Same package-id fallback as in the update branch above.
                                if (Constants.lines.get(pos).getProductPackaging().size() != 0) {

                                    product_package_id = Constants.lines.get(pos).getProductPackaging().get(0).getPackageId().toString();
                                } else {
                                    product_package_id = product_id;
                                }
                                String quantity = String.valueOf(Constants.lines.get(pos).getQuantity().intValue());
                                String subtotal = String.valueOf(Constants.lines.get(pos).getSubTotal());

                                searchAdapter.ItemCount = searchAdapter.Cart_sq_db.getProductquantity(String.valueOf(searchAdapter.preferences.getUserId()), product_id, product_package_id);

                                if (searchAdapter.ItemCount == null) {
                                    searchAdapter.Cart_sq_db.addProductToCart(searchAdapter.preferences.getUserId(), product_id, product_package_id, insert_cart_id, quantity, subtotal);
                                } else {
                                    searchAdapter.Cart_sq_db.updatecart(searchAdapter.preferences.getUserId(), product_id, product_package_id, insert_cart_id, quantity, subtotal);
                                }


                            }
                            itemViewHolder.cart_Progress.setVisibility(View.GONE);

                            String value2 = String.valueOf(searchAdapter.Quantity);
                            itemViewHolder.quantity_product.setText(value2);
                        } else {
                            // Create refused: only the spinner is hidden, and the local cart stays
                            // deleted from the refusal step above.
                            itemViewHolder.cart_Progress.setVisibility(View.GONE);

                        }


                    }

                    @Override
                    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
                        // Network failure on create: the spinner is hidden and a message shown,
                        // while the local cart stays deleted.
                        itemViewHolder.cart_Progress.setVisibility(View.GONE);
                        searchAdapter.ItemClick = false;
                        ShowCustom.showMessage(searchAdapter.context, searchAdapter.context.getString(R.string.something_went_wrong_please_try_again));
                    }
                });

            }


        }

    }

    @Override
    public void onFailure(Call<UpdateProductResponce> call, Throwable t) {
        // Transport failure on the update: the spinner is hidden and ItemClick cleared, and the
        // local cart is left untouched.
        ShowCustom.showMessage(searchAdapter.context, searchAdapter.context.getString(R.string.something_went_wrong_please_try_again));
        itemViewHolder.cart_Progress.setVisibility(View.GONE);
        searchAdapter.ItemClick = false;


    }
}
