/*
 * Applies the reply to an update-cart request for one search row. A true status stores the first
 * cart's id, mirrors the returned lines into the local cart table and shows the adapter's Quantity
 * in the row. A false status with id code 404 wipes the user's local cart and sends an add-cart
 * request built on the adapter's shared Insertcart object, whose reply AddCartRetryCallback
 * handles through this instance; other codes show an error. A missing body is routed to onFailure.
 */
package com.valrodex.safari.Adapter;

import android.view.View;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.Json.InsertCartjson;
import com.valrodex.safari.ModelClass.UpdateProductResponce;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.StaticItems.ShowCustom;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the update-cart response for an item in {@link SearchProductAdapter};
 * when the server answers with id code 404 a new cart is created instead.
 * Captures the {@link SearchProductAdapter} outer instance and the
 * {@link SearchProductAdapter.ItemViewHolder} via fields.
 */
class UpdateProductRetryCallback implements Callback<UpdateProductResponce> {

    /**
     * Kept as fields so AddCartRetryCallback can reach both through its parent reference.
     */
    final SearchProductAdapter         searchAdapter;
    final SearchProductAdapter.ItemViewHolder itemViewHolder;

    UpdateProductRetryCallback(SearchProductAdapter searchAdapter, SearchProductAdapter.ItemViewHolder itemViewHolder) {
        this.searchAdapter  = searchAdapter;
        this.itemViewHolder = itemViewHolder;
    }

    @Override
    public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {

        // A missing body is reported as a failure; the result is read without a check, so it must
        // be present for the status to be reached.
        searchAdapter.updateproduct       = response.body();
        if (searchAdapter.updateproduct == null) {
            // The exception carries the HTTP code but onFailure ignores its throwable, so the user
            // sees the same generic message as for a network failure.
            onFailure(call, new IllegalStateException("HTTP " + response.code()));
            return;
        }
        searchAdapter.updateproductresult = searchAdapter.updateproduct.getResult();
        // Uses its own status3 field, separate from the status field the insert callbacks write.
        searchAdapter.status3             = searchAdapter.updateproductresult.getStatus();
        // Cleared before branching; every path below leaves it false.
        searchAdapter.ItemClick           = false;

        if (searchAdapter.status3) {

            searchAdapter.carts = searchAdapter.updateproductresult.getCart();
            Constants.lines = searchAdapter.updateproductresult.getLines();
            // The id is taken from the first cart entry, so a successful reply is expected to
            // contain at least one cart.
            Integer Cart_Id = searchAdapter.carts.get(0).getId();
            searchAdapter.preferences.saveCartId("cart_id", (Cart_Id));

            // Each returned line updates the matching local row, or inserts one when the quantity
            // lookup returns null.
            for (int i = 0; i < Constants.lines.size(); i++) {

                String Item_Id   = String.valueOf(Constants.lines.get(i).getId());
                String product_Id = Constants.lines.get(i).getProductTypeId().toString();

                // Without packaging, the product type id serves as the package id: type 5 is
                // stored as product 5, package 5.
                String package_Id;
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    package_Id = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                } else {
                    package_Id = Constants.lines.get(i).getProductTypeId().toString();
                }

                // Quantity is reduced to an int with intValue; the price is stored as the line's
                // subtotal.
                String ItemQuantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String ItemPrice    = String.valueOf(Constants.lines.get(i).getSubTotal());

                searchAdapter.ItemCount = searchAdapter.Cart_sq_db.getProductquantity(
                        String.valueOf(searchAdapter.preferences.getUserId()), product_Id, package_Id);

                if (searchAdapter.ItemCount == null) {
                    searchAdapter.Cart_sq_db.addProductToCart(
                            searchAdapter.preferences.getUserId(), product_Id, package_Id,
                            Item_Id, ItemQuantity, ItemPrice);
                } else {
                    searchAdapter.Cart_sq_db.updatecart(
                            searchAdapter.preferences.getUserId(), product_Id, package_Id,
                            Item_Id, ItemQuantity, ItemPrice);
                }
            }

            itemViewHolder.cart_Progress.setVisibility(View.GONE);
            // Displays the adapter's Quantity, the value set before the request, not the quantity
            // the server returned.
            String quantity = String.valueOf(searchAdapter.Quantity);
            itemViewHolder.quantity_product.setText(quantity);

        } else {

            // Hidden first; the 404 branch turns it back on for the follow-up request.
            itemViewHolder.cart_Progress.setVisibility(View.GONE);

            // The id code is only read when status is false.
            searchAdapter.id_code = searchAdapter.updateproductresult.getIdCode();

            // Only 404 triggers recovery: the local cart is wiped, a new cart is requested with the
            // pending product at quantity 1, and the spinner is shown again until
            // AddCartRetryCallback completes.
            if (searchAdapter.id_code == 404) {

                // Clearing the user's rows lets AddCartRetryCallback rebuild the local cart from
                // the new cart's lines.
                searchAdapter.Cart_sq_db.deleteCart(searchAdapter.preferences.getUserId());
                itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
                // Insertcart is a single adapter-wide object, so each recovery overwrites its
                // user, branch, location and product list.
                searchAdapter.Insertcart.setuid(searchAdapter.preferences.getUserId());
                searchAdapter.Insertcart.setbranchid(searchAdapter.preferences.getBranch_Id());
                searchAdapter.Insertcart.setLocation_id(searchAdapter.preferences.getLocation_Id());

                InsertCartjson.products_info products_info = new InsertCartjson.products_info();
                // These adapter fields are read only when the reply arrives, so they must still
                // name the row's product and package at that point.
                products_info.setProduct_type_id(searchAdapter.Cart_product_ID);
                products_info.setPackage_id(searchAdapter.Cart_package_ID);
                products_info.setQuantity("1");

                ArrayList<InsertCartjson.products_info> productsinfo = new ArrayList<>();
                productsinfo.add(products_info);

                searchAdapter.Insertcart.setproducts_info(productsinfo);

                ApiInterface service_insert_cart =
                        RetrofitClient.getClient(searchAdapter.context).create(ApiInterface.class);

                // Passing this gives the new callback the same adapter and view holder.
                service_insert_cart.addCart(searchAdapter.Insertcart)
                        .enqueue(new AddCartRetryCallback(this));
            } else {
                // Any id code other than 404 only shows the error; the spinner is already hidden.
                ShowCustom.showMessage(searchAdapter.context, "Something went wrong. Please try again");
            }
        }
    }

    @Override
    public void onFailure(Call<UpdateProductResponce> call, Throwable throwable) {
        // Shown for network failures and, through the null-body path, for empty replies.
        ShowCustom.showMessage(searchAdapter.context, "Something went wrong. Please try again");
        itemViewHolder.cart_Progress.setVisibility(View.GONE);
        searchAdapter.ItemClick = false;
    }
}
