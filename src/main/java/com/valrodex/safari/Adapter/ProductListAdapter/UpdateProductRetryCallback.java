/*
 * Handles the reply to a product-quantity update, storing the reply in shared fields of
 * MyProductAdapter and updating one row's view holder. A successful update saves the first cart's
 * id, writes each returned line into the local cart database, and shows the adapter's Quantity in
 * the row. A 404 refusal wipes the user's local rows and enqueues a new cart holding this product
 * with quantity 1. Any other refusal only hides the spinner. Empty bodies and transport errors
 * show a generic message.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.InsertToCartResponce;
import com.valrodex.safari.ModelClass.ProductPackaging;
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

/**
 * Handles the update reply the same way as UpdateProductCallback. The difference is that the 404
 * create request is answered by MyProductAddCartRetryCallback instead of an inline callback.
 */
class UpdateProductRetryCallback implements Callback<UpdateProductResponce> {
    final MyProductAdapter productAdapter;
    final MyProductAdapter.ItemViewHolder itemViewHolder;

    UpdateProductRetryCallback(MyProductAdapter adapter,MyProductAdapter.ItemViewHolder holder) {
        productAdapter = adapter;
        itemViewHolder = holder;
    }

    /**
     * An empty body becomes a failure whose message carries the HTTP status, for example "HTTP
     * 500"; onFailure never reads it, so the user sees only the generic text.
     */
    @Override public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {
        productAdapter.updateProductResponce = response.body();
        if (productAdapter.updateProductResponce == null) {
            onFailure(call, new Throwable("HTTP " + response.code()));
            return;
        }
        productAdapter.updateproductresult = productAdapter.updateProductResponce.getResult();
        productAdapter.status3 = productAdapter.updateproductresult.getStatus();
        // ItemClick is cleared for every reply.
        productAdapter.ItemClick = false;

        if (productAdapter.status3) {
            productAdapter.carts = productAdapter.updateproductresult.getCart();
            Constants.lines = productAdapter.updateproductresult.getLines();
            // With status true the cart list must be non-empty, because get(0) is read unchecked.
            Integer id = productAdapter.carts.get(0).getId();
            productAdapter.preferences.saveCartId("cart_id", id);
            // Each line is looked up by user, product type and package id; a null count inserts a
            // new row, otherwise updatecart is called with the same values.
            for (int i = 0; i < Constants.lines.size(); i++) {
                String Cart_id = String.valueOf(Constants.lines.get(i).getId());
                String Product_id = Constants.lines.get(i).getProductTypeId().toString();
                String Package_id;
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    // The first packaging entry supplies the package id; without one, the product
                    // type id is used, so type 7 is stored under package 7.
                    Package_id = ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                } else {
                    Package_id = Product_id;
                }
                // intValue turns a returned 3.0 into "3".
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
            // The row shows the adapter's Quantity, which must be set before the request goes out.
            String Amount = String.valueOf(productAdapter.Quantity);
            itemViewHolder.quantity_product.setText(Amount);

        } else {

            itemViewHolder.cart_Progress.setVisibility(View.GONE);
            // Only a 404 refusal clears the user's whole local cart.

            productAdapter.id_code = productAdapter.updateproductresult.getIdCode();

            // Cart not found on the server: start a new one with this product
            if (productAdapter.id_code == 404) {

                productAdapter.ItemClick = false;
                // Deleting the local cart first lets the create reply rebuild the table from an
                // empty state.
                productAdapter.Cart_sq_db.deleteCart(productAdapter.preferences.getUserId());

                itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
                productAdapter.InsertData = new JSONObject();
                productAdapter.Product_info = new JSONArray();
                productAdapter.jsonArrayObject = new JSONObject();
                try {
                    // The new cart holds only the tapped product, always at quantity 1.
                    productAdapter.jsonArrayObject.put("product_type_id", productAdapter.Cart_product_ID);
                    productAdapter.jsonArrayObject.put("package_id", productAdapter.Cart_package_ID);
                    productAdapter.jsonArrayObject.put("quantity", 1);
                    productAdapter.Product_info.put(productAdapter.jsonArrayObject);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // JSON errors are only printed, and the request is still sent.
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
                // Reparsed with Gson because addCart takes a Gson JsonObject.
                JsonObject gsonObject = (JsonObject) new JsonParser().parse(String.valueOf(jsonObject));
                ApiInterface apiInterface = RetrofitClient.getClient(productAdapter.context).create(ApiInterface.class);

                Call<InsertToCartResponce> call2 = apiInterface.addCart(gsonObject);
                // The create reply is handled by a separate callback built from this instance,
                // which holds the adapter and the row.
                call2.enqueue(new MyProductAddCartRetryCallback(UpdateProductRetryCallback.this));
            }

        }
    }

    /**
     * Shows the generic message, hides the spinner and clears ItemClick so the row can be tapped
     * again.
     */
    @Override public void onFailure(Call<UpdateProductResponce> call, Throwable t) {
        ShowCustom.showMessage(productAdapter.context, productAdapter.context.getString(R.string.something_went_wrong_please_try_again));

        itemViewHolder.cart_Progress.setVisibility(View.GONE);
        productAdapter.ItemClick = false;
    }
}
