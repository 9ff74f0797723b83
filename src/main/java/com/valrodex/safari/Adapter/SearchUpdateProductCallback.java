/*
 * Applies an update-cart reply to the search list, using the adapter's shared fields and one row's
 * views. A true status saves the first cart's id, replaces Constants.lines, mirrors each line into
 * the local cart database, then shows the requested quantity. A false status with id code 404
 * clears the local cart and sends an add-cart request for one unit, whose reply goes to
 * AddCartCallback. Any other false status shows a generic message.
 */
package com.valrodex.safari.Adapter;

import android.view.View;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.Json.InsertCartjson;
import com.valrodex.safari.ModelClass.InsertToCartResponce;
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
class SearchUpdateProductCallback implements Callback<UpdateProductResponce> {

    /**
     * Holds the shared request state (Quantity, Cart_product_ID, Cart_package_ID, Insertcart) and
     * the preferences and databases written below.
     */
    final SearchProductAdapter         searchAdapter;
    /**
     * The row whose progress indicator and quantity text are updated.
     */
    final SearchProductAdapter.ItemViewHolder itemViewHolder;

    SearchUpdateProductCallback(SearchProductAdapter searchAdapter, SearchProductAdapter.ItemViewHolder itemViewHolder) {
        this.searchAdapter    = searchAdapter;
        this.itemViewHolder   = itemViewHolder;
    }

    @Override
    public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {

        // A missing body is reported as a failure; the result is read without a check, so it must
        // be present for anything below to run.
        searchAdapter.updateproduct       = response.body();
        if (searchAdapter.updateproduct == null) {
            onFailure(call, null);
            return;
        }
        searchAdapter.updateproductresult = searchAdapter.updateproduct.getResult();
        searchAdapter.status3             = searchAdapter.updateproductresult.getStatus();

        searchAdapter.ItemClick = false;

        if (searchAdapter.status3) {

            searchAdapter.carts = searchAdapter.updateproductresult.getCart();
            Constants.lines = searchAdapter.updateproductresult.getLines();
            // Only the first cart's id is kept as the current cart id.
            Integer Cart_Id = searchAdapter.carts.get(0).getId();
            searchAdapter.preferences.saveCartId("cart_id", (Cart_Id));

            // Each line is upserted: a null count from getProductquantity adds a local row for
            // that user, product and package; otherwise that row is updated.
            for (int i = 0; i < Constants.lines.size(); i++) {

                String Item_Id = String.valueOf(Constants.lines.get(i).getId());
                String product_Id = Constants.lines.get(i).getProductTypeId().toString();

                String package_Id;
                // With no packaging the product type id is reused as the package id, e.g. product
                // 9 is keyed as (9, 9).
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    package_Id = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                } else {
                    package_Id = Constants.lines.get(i).getProductTypeId().toString();
                }

                // intValue() drops any fraction, so 1.5 is saved as "1".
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
            String quantity = String.valueOf(searchAdapter.Quantity);
            // The row shows Quantity as held on the adapter, not a value from the reply.
            itemViewHolder.quantity_product.setText(quantity);

        } else {

            itemViewHolder.cart_Progress.setVisibility(View.GONE);
            // This true is overwritten in both branches below, so ItemClick ends false when this
            // method returns.
            searchAdapter.ItemClick = true;

            searchAdapter.id_code = searchAdapter.updateproductresult.getIdCode();

            if (searchAdapter.id_code == 404) {

                searchAdapter.ItemClick = false;
                // Local cart rows for the user are dropped before the fresh cart is created.
                searchAdapter.Cart_sq_db.deleteCart(searchAdapter.preferences.getUserId());
                // The indicator hidden above is shown again while the add-cart call runs.
                itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
                // The adapter's reusable Insertcart is filled with the user, branch and location
                // and a single products_info entry for this product and package.
                searchAdapter.Insertcart.setuid(searchAdapter.preferences.getUserId());
                searchAdapter.Insertcart.setbranchid(searchAdapter.preferences.getBranch_Id());
                searchAdapter.Insertcart.setLocation_id(searchAdapter.preferences.getLocation_Id());

                InsertCartjson.products_info products_info = new InsertCartjson.products_info();
                products_info.setProduct_type_id(searchAdapter.Cart_product_ID);
                products_info.setPackage_id(searchAdapter.Cart_package_ID);
                // The quantity is sent as the string "1", so the recreated cart starts with one
                // unit whatever was requested.
                products_info.setQuantity("1");

                ArrayList<InsertCartjson.products_info> productsinfo = new ArrayList<>();
                productsinfo.add(products_info);

                searchAdapter.Insertcart.setproducts_info(productsinfo);

                ApiInterface service_insert_cart =
                        RetrofitClient.getClient(searchAdapter.context)
                                .create(ApiInterface.class);

                Call<InsertToCartResponce> call_insert_cart = service_insert_cart.addCart(searchAdapter.Insertcart);
                // AddCartCallback receives this object so it can reach the same adapter and row.
                call_insert_cart.enqueue(new AddCartCallback(this));
            } else {
                // Other id codes leave local data untouched and only show the error.
                ShowCustom.showMessage(searchAdapter.context, "Something went wrong. Please try again");
                searchAdapter.ItemClick = false;
            }
        }
    }

    @Override
    public void onFailure(Call<UpdateProductResponce> call, Throwable throwable) {
        // Also reached from the null-body path with a null Throwable, which is never read.
        ShowCustom.showMessage(searchAdapter.context, "Something went wrong. Please try again");
        itemViewHolder.cart_Progress.setVisibility(View.GONE);
        searchAdapter.ItemClick = false;
    }
}
