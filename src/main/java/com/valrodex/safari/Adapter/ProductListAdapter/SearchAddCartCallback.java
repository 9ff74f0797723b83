/*
 * Handles the reply to a cart update sent from the search list, for one SearchProductAdapter row.
 * On a true status it saves the id of the first returned cart, copies each returned line into
 * Cart_sq_db and shows the adapter's Quantity in the row. On a false status it deletes the user's
 * local cart. If the server's id_code is 404, it then builds a new add-cart body for
 * Cart_product_ID and Cart_package_ID with quantity 1 and sends it, passing the reply to an
 * InsertCartCallback built with this callback. A null body or a network failure shows a generic
 * error, hides the spinner and clears ItemClick.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrodex.safari.Constant.Constants;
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

class SearchAddCartCallback implements Callback<UpdateProductResponce> {
    /**
     * The reply and result objects, status flags, ids, preferences and Cart_sq_db all live on this
     * adapter, and every reply overwrites them.
     */
    final SearchProductAdapter searchAdapter;
    /**
     * The row is fixed when the callback is built, so the reply always updates the row that
     * started the request, even if the list has since scrolled.
     */
    final SearchProductAdapter.ItemViewHolder itemViewHolder;

    SearchAddCartCallback(SearchProductAdapter searchAdapter, SearchProductAdapter.ItemViewHolder itemViewHolder) {
        this.searchAdapter = searchAdapter;
        this.itemViewHolder = itemViewHolder;
    }

    @Override
    public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {
        searchAdapter.updateProductResponce = response.body();
        // A null body can come from a non-2xx reply or a body that cannot be converted; this path
        // returns before getResult() is touched.
        if (searchAdapter.updateProductResponce == null) {
            ShowCustom.showMessage(searchAdapter.context, searchAdapter.context.getString(R.string.something_went_wrong_please_try_again));
            itemViewHolder.cart_Progress.setVisibility(View.GONE);
            searchAdapter.ItemClick = false;
            return;
        }
        searchAdapter.updateproductresult = searchAdapter.updateProductResponce.getResult();
        searchAdapter.status3 = searchAdapter.updateproductresult.getStatus();
        // ItemClick is cleared before the status branch, but the false branch below sets it back
        // to true.
        searchAdapter.ItemClick = false;
        if (searchAdapter.status3) {
            searchAdapter.carts = searchAdapter.updateproductresult.getCart();
            // Constants.lines is replaced only on success here, unlike the add callbacks, which
            // replace it before checking status.
            Constants.lines = searchAdapter.updateproductresult.getLines();

            // Only the first entry of carts supplies the id; any further entries are ignored.
            Integer cardId = searchAdapter.carts.get(0).getId();

            searchAdapter.preferences.saveCartId("cart_id", cardId);
            for (int pos = 0; pos < Constants.lines.size(); pos++) {

                String insert_cart_id = String.valueOf(Constants.lines.get(pos).getId());
                String product_id = Constants.lines.get(pos).getProductTypeId().toString();

                String product_package_id;

                // If a line has no packaging, its product type id doubles as its package id. This
                // keeps the (user, product, package) key used by getProductquantity consistent.
                if (Constants.lines.get(pos).getProductPackaging().size() != 0) {

                    product_package_id = Constants.lines.get(pos).getProductPackaging().get(0).getPackageId().toString();
                } else {
                    product_package_id = product_id;
                }
                String quantity = String.valueOf(Constants.lines.get(pos).getQuantity().intValue());
                String subtotal = String.valueOf(Constants.lines.get(pos).getSubTotal());

                // A null count means no local row exists yet, so the line is inserted; otherwise
                // the stored quantity and subtotal are overwritten.
                searchAdapter.ItemCount = searchAdapter.Cart_sq_db.getProductquantity(String.valueOf(searchAdapter.preferences.getUserId()), product_id, product_package_id);

                if (searchAdapter.ItemCount == null) {
                    searchAdapter.Cart_sq_db.addProductToCart(searchAdapter.preferences.getUserId(), product_id, product_package_id, insert_cart_id, quantity, subtotal);
                } else {
                    searchAdapter.Cart_sq_db.updatecart(searchAdapter.preferences.getUserId(), product_id, product_package_id, insert_cart_id, quantity, subtotal);
                }


            }
            itemViewHolder.cart_Progress.setVisibility(View.GONE);
            // The row shows the adapter's own Quantity field rather than any quantity taken from
            // the returned lines.
            String value2 = String.valueOf(searchAdapter.Quantity);
            itemViewHolder.quantity_product.setText(value2);

        } else {

            itemViewHolder.cart_Progress.setVisibility(View.GONE);
            // ItemClick is left true for every id_code except 404, and in that case no message is
            // shown.
            searchAdapter.ItemClick = true;
            // Every failed update removes the user's local cart rows, whatever the id_code, before
            // the 404 check.
            searchAdapter.Cart_sq_db.deleteCart(searchAdapter.preferences.getUserId());
            searchAdapter.id_code = searchAdapter.updateproductresult.getIdCode();
            // Cart no longer exists on the server: create a new one holding this product
            if (searchAdapter.id_code == 404) {
                // For a 404, ItemClick is cleared and the spinner is shown again while the
                // replacement add request runs.
                searchAdapter.ItemClick = false;
                itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
                searchAdapter.InsertData = new JSONObject();
                searchAdapter.Product_info = new JSONArray();
                searchAdapter.jsonArrayObject = new JSONObject();
                try {
                    searchAdapter.jsonArrayObject.put("product_type_id", searchAdapter.Cart_product_ID);
                    searchAdapter.jsonArrayObject.put("package_id", searchAdapter.Cart_package_ID);
                    // The new cart always starts this product at quantity 1; unlike the click
                    // listener's bodies, this one carries no emi_id.
                    searchAdapter.jsonArrayObject.put("quantity", 1);
                    searchAdapter.Product_info.put(searchAdapter.jsonArrayObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    // The create body sends uid, branch_id, location_id, source and products_info;
                    // there is no cart_id because a new cart is being created.
                    searchAdapter.InsertData.put("uid", searchAdapter.preferences.getUserId());
                    searchAdapter.InsertData.put("branch_id", searchAdapter.preferences.getBranch_Id());
                    searchAdapter.InsertData.put("location_id", searchAdapter.preferences.getLocation_Id());
                    searchAdapter.InsertData.put("source", "Android");
                    searchAdapter.InsertData.put("products_info", searchAdapter.Product_info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                JSONObject jsonObject = searchAdapter.InsertData;
                JsonParser parser = new JsonParser();
                // The org.json body is turned into text and parsed again into a Gson JsonObject,
                // which is the type addCart accepts.
                JsonObject gsonObject = (JsonObject) parser.parse(String.valueOf(jsonObject));
                // The reply to this add request is handled by InsertCartCallback, which is built
                // with this callback instance.
                RetrofitClient.getClient(searchAdapter.context).create(ApiInterface.class).addCart(gsonObject).enqueue(new InsertCartCallback(this));

            }


        }
    }

    @Override
    public void onFailure(Call<UpdateProductResponce> call, Throwable t) {
        // A network failure leaves the local cart untouched; only the spinner and ItemClick are
        // reset.
        ShowCustom.showMessage(searchAdapter.context, searchAdapter.context.getString(R.string.something_went_wrong_please_try_again));
        itemViewHolder.cart_Progress.setVisibility(View.GONE);
        searchAdapter.ItemClick = false;
    }
}
