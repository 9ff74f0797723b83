/*
 * Handles the server reply to lowering a product's cart quantity from a multi-brand list row. It
 * keeps the local cart tables, the cart id preference and the row's controls in line with that
 * reply. Nearly all working state is read from and written to fields on the adapter, such as
 * Quantity and the product and package ids. On success it rewrites local cart rows from the
 * returned lines, or deletes the whole cart when no lines come back. On id code 404 it clears the
 * local cart, then either requests the summary (quantity zero) or re-creates the cart with one
 * unit. In both cases it passes this callback to the follow-up handler.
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

class MultiBrandDecreaseQuantityCallback implements Callback<UpdateProductResponce> {
    final MultiBrandProductAdapter adapter;
    final MultiBrandProductAdapter.ItemViewHolder itemViewHolder;

    MultiBrandDecreaseQuantityCallback(MultiBrandProductAdapter adapter, MultiBrandProductAdapter.ItemViewHolder itemViewHolder) {
        this.adapter = adapter;
        this.itemViewHolder = itemViewHolder;
    }

    @Override
    public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {
        // Retrofit gives a null body for a non-2xx reply, among other cases. That case is routed
        // to onFailure so the spinner is hidden and ItemClick is cleared.
        adapter.updateProductResponce = response.body();
        if (adapter.updateProductResponce == null) {
            onFailure(call, new IllegalStateException("Empty response body"));
            return;
        }
        adapter.updateProductResult = adapter.updateProductResponce.getResult();
        adapter.status4 = adapter.updateProductResult.getStatus();
        // Cleared first; a 404 sets it true again, and only the 404 follow-up paths clear it
        // later.
        adapter.ItemClick = false;
        if (adapter.status4) {
            adapter.carts = adapter.updateProductResult.getCart();
            Constants.lines = adapter.updateProductResult.getLines();

            // Quantity 0 means the last unit was taken off. The product is removed from the local
            // cart and variant tables, and the row shows the add-to-cart button again.
            if (adapter.Quantity == 0) {
                adapter.Cart_sq_db.removeFromCart(String.valueOf(adapter.preferences.getUserId()), adapter.Cart_product_ID, adapter.Line_package_id);
                adapter.sq_db.removeFromCart(adapter.preferences.getUserId(), adapter.qesProductId, adapter.qesProductId);
                adapter.sq_db.removeFromProductVariant(adapter.preferences.getUserId(), adapter.qesProductId, adapter.qesProductId);
                itemViewHolder.plus_minus_ly.setVisibility(View.GONE);
                itemViewHolder.add_to_cart.setVisibility(View.VISIBLE);
            }
            // When no lines are returned, the cart button is hidden, the local cart is deleted and
            // a delete-cart request is sent for the user and the saved cart id.
            if (Constants.lines.size() <= 0) {

                ShowCustom.hideCartButton(adapter.context);

                // Now delete Cart json
                adapter.Cart_sq_db.deleteCart(adapter.preferences.getUserId());
                adapter.deletecartjson.setUid(Integer.valueOf(adapter.preferences.getUserId()));
                adapter.deletecartjson.setCart_id(adapter.preferences.getCartId());
                ApiInterface apiInterface = RetrofitClient.getClient(adapter.context).create(ApiInterface.class);
                Call<DeleteCartResponce> call1 = apiInterface.deleteCart(adapter.deletecartjson);
                call1.enqueue(new DeleteCartCallback(this));
            } else {
                // The first returned cart supplies the id saved to preferences. Each line is then
                // upserted into the local cart table, keyed by user, product type id and package
                // id.
                Integer cart_id = adapter.carts.get(0).getId();
                adapter.preferences.saveCartId("cart_id", cart_id);
                for (int i = 0; i < Constants.lines.size(); i++) {
                    String id = String.valueOf(Constants.lines.get(i).getId());
                    String Cart_product_ID = Constants.lines.get(i).getProductTypeId().toString();
                    final String Cart_package_ID;
                    // A line without packaging uses its product type id as its package id. For
                    // example, product type 12 with no packaging is keyed 12/12.
                    if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                        Cart_package_ID = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                    } else {
                        Cart_package_ID = Cart_product_ID;
                    }
                    // intValue() drops any fraction of the returned quantity before it is stored
                    // as text.
                    final String qTy = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                    String price = String.valueOf(Constants.lines.get(i).getSubTotal());

                    // A null from getProductquantity means no local row exists for this key, so
                    // one is inserted. Otherwise the existing row is updated with the server's
                    // line id, quantity and subtotal.
                    adapter.ItemCount = adapter.Cart_sq_db.getProductquantity(String.valueOf(adapter.preferences.getUserId()), Cart_product_ID, Cart_package_ID);

                    if (adapter.ItemCount == null) {
                        //Add to the database
                        adapter.Cart_sq_db.addProductToCart(adapter.preferences.getUserId(), Cart_product_ID, Cart_package_ID, id, qTy, price);
                    } else {
                        //update the database
                        adapter.Cart_sq_db.updatecart(adapter.preferences.getUserId(), Cart_product_ID, Cart_package_ID, id, qTy, price);
                    }
                }
            }
            itemViewHolder.cart_Progress.setVisibility(View.GONE);
            // The row shows the adapter's Quantity, while the badge shows the number of returned
            // lines. For example, lines of 3 and 1 units give a badge of 2.
            final String CartCount = String.valueOf(adapter.Quantity);
            Constants.Cart_count_Text.setText(Constants.lines.size() + "");
            itemViewHolder.quantity_product.setText(CartCount);
        } else {
            itemViewHolder.cart_Progress.setVisibility(View.GONE);

            adapter.id_code = adapter.updateProductResult.getIdCode();
            adapter.ItemClick = adapter.id_code == 404;

            // Only id code 404 starts a follow-up call. Other codes just hide the spinner.
            if (adapter.id_code == 404) {
                // On 404 the local cart is dropped before either follow-up, and the spinner is
                // shown again while the follow-up request runs.
                adapter.Cart_sq_db.deleteCart(adapter.preferences.getUserId());

                itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);

                // With Quantity 0 the product is removed locally, and a summary request is sent
                // with the user and branch ids instead of re-creating the cart.
                if (adapter.Quantity == 0) {
                    adapter.ItemClick = false;
                    adapter.notifyDataSetChanged();
                    adapter.sq_db.removeFromCart(adapter.preferences.getUserId(), adapter.qesProductId, adapter.qesProductId);
                    adapter.sq_db.removeFromProductVariant(adapter.preferences.getUserId(), adapter.qesProductId, adapter.qesProductId);

                    itemViewHolder.plus_minus_ly.setVisibility(View.GONE);
                    itemViewHolder.add_to_cart.setVisibility(View.VISIBLE);
                    adapter.summeryJson.setUid(Integer.valueOf(adapter.preferences.getUserId()));
                    adapter.summeryJson.setBranch_id(adapter.preferences.getBranch_Id());
                    ApiInterface apiInterface = RetrofitClient.getClient(adapter.context).create(ApiInterface.class);
                    Call<SummeryResponce> call3 = apiInterface.getSummery(adapter.summeryJson);
                    call3.enqueue(new SummeryCallback(this));
                } else {
                    // Otherwise a new cart is requested holding this product's type and package
                    // ids with quantity 1, whatever Quantity was. The request objects are rebuilt
                    // on the adapter each time.
                    adapter.InsertData = new JSONObject();
                    adapter.Product_info = new JSONArray();
                    adapter.jsonArrayObject = new JSONObject();

                    //add value for jsonArray
                    try {
                        adapter.jsonArrayObject.put("product_type_id", adapter.Cart_product_ID);
                        adapter.jsonArrayObject.put("package_id", adapter.Cart_package_ID);
                        adapter.jsonArrayObject.put("quantity", 1);

                        adapter.Product_info.put(adapter.jsonArrayObject);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    //uid,branch_id,location_id,source,products_info field add for json object
                    try {
                        adapter.InsertData.put("uid", adapter.preferences.getUserId());
                        adapter.InsertData.put("branch_id", adapter.preferences.getBranch_Id());
                        adapter.InsertData.put("location_id", adapter.preferences.getLocation_Id());
                        adapter.InsertData.put("source", "Android");
                        adapter.InsertData.put("products_info", adapter.Product_info);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The org.json payload is turned into a string and parsed back as a Gson
                    // JsonObject, the type addCart is called with.
                    JsonObject gsonObject = (JsonObject) new JsonParser().parse(String.valueOf(adapter.InsertData));
                    ApiInterface apiInterface = RetrofitClient.getClient(adapter.context).create(ApiInterface.class);
                    Call<InsertToCartResponce> call2 = apiInterface.addCart(gsonObject);
                    call2.enqueue(new MultiBrandAddToCartRetryCallback(this));
                }
            }
        }
    }

    /**
     * Also reached from onResponse on a null body. It shows the generic error, hides the cart
     * spinner and clears ItemClick.
     */
    @Override
    public void onFailure(Call<UpdateProductResponce> call, Throwable t) {
        ShowCustom.showMessage(adapter.context, adapter.context.getString(R.string.something_went_wrong_please_try_again));
        itemViewHolder.cart_Progress.setVisibility(View.GONE);
        adapter.ItemClick = false;
    }
}
