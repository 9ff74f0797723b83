/*
 * Applies the server's reply to a cart-quantity decrease made from a search result row, keeping
 * the adapter's shared fields, the local cart tables and the row's widgets in step. onResponse
 * copies the reply into fields on the adapter (updateproduct, updateproductresult, status4,
 * carts). On success it mirrors the returned cart lines into the local cart database. On rejection
 * it wipes the local cart and, for id code 404, sends a follow-up request whose reply is handled
 * by a nested callback in the adapter. The adapter's Quantity, Cart_product_ID, Cart_package_ID,
 * Line_package_id and qesproductId must already hold the tapped product's values when the request
 * is enqueued, because the branches here read them.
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

class SearchMinusCallback implements Callback<UpdateProductResponce> {
    final  SearchProductAdapter searchProductAdapter;
    final  SearchProductAdapter.ItemViewHolder itemViewHolder;

    SearchMinusCallback(SearchProductAdapter searchProductAdapter, SearchProductAdapter.ItemViewHolder itemViewHolder) {
        this.searchProductAdapter = searchProductAdapter;
        this.itemViewHolder = itemViewHolder;
    }

    @Override
    public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {
        // When Retrofit gets a non-2xx reply its body is null, so that case is handled like a
        // failure: the spinner is hidden and the ItemClick lock released so the row can be tapped
        // again.
        searchProductAdapter.updateproduct = response.body();
        if (searchProductAdapter.updateproduct == null) {
            ShowCustom.showMessage(searchProductAdapter.context,"Something went wrong. Please try again");
            itemViewHolder.cart_Progress.setVisibility(View.GONE);
            searchProductAdapter.ItemClick = false;
            return;
        }
        searchProductAdapter.updateproductresult = searchProductAdapter.updateproduct.getResult();
        searchProductAdapter.status4 = searchProductAdapter.updateproductresult.getStatus();
        // The click lock is cleared before the status check. The rejected branch below sets it
        // back to true for id code 404, while its retry runs.
        searchProductAdapter.ItemClick = false;
        if (searchProductAdapter.status4) {

            searchProductAdapter.carts = searchProductAdapter.updateproductresult.getCart();
            // The server's line list replaces the one held in the static Constants.lines, and the
            // rest of this method iterates it and shows its size.
            Constants.lines = searchProductAdapter.updateproductresult.getLines();
            // A Quantity of 0 means the last unit was removed. The product is dropped from the
            // cart table and from the sq_db cart and variant tables, and the row swaps its
            // plus/minus controls back to the add button.
            if (searchProductAdapter.Quantity==0)
            {
                searchProductAdapter.Cart_sq_db.removeFromCart(String.valueOf(searchProductAdapter.preferences.getUserId()), searchProductAdapter.Cart_product_ID,searchProductAdapter.Line_package_id);
                searchProductAdapter.sq_db.removeFromCart(searchProductAdapter.preferences.getUserId(), searchProductAdapter.qesproductId, searchProductAdapter.qesproductId);
                searchProductAdapter.sq_db.removeFromProductVariant(searchProductAdapter.preferences.getUserId(), searchProductAdapter.qesproductId, searchProductAdapter.qesproductId);
                itemViewHolder.plus_minus_ly.setVisibility(View.GONE);
                itemViewHolder.add_to_cart.setVisibility(View.VISIBLE);

            }
            // An empty line list means the server cart is now empty. The cart button is hidden,
            // the user's local cart is deleted, and the server is asked to delete the cart with
            // the saved cart id.
            if (Constants.lines.size() <= 0) {
                ShowCustom.hideCartButton(searchProductAdapter.context);
                searchProductAdapter.Cart_sq_db.deleteCart(searchProductAdapter.preferences.getUserId());
                searchProductAdapter.deletecartjson.setUid(Integer.valueOf(searchProductAdapter.preferences.getUserId()));
                searchProductAdapter.deletecartjson.setCart_id(searchProductAdapter.preferences.getCartId());
                RetrofitClient.getClient(searchProductAdapter.context).create(ApiInterface.class).deleteCart(searchProductAdapter.deletecartjson)
                        .enqueue(new SearchProductAdapter$5$1(this));
            } else {

                // Otherwise the first cart's id is saved, and that is the id getCartId later
                // supplies to the delete request above.
                Integer Cart_ID = searchProductAdapter.carts.get(0).getId();
                searchProductAdapter.preferences.saveCartId("cart_id", Cart_ID);

                // Each returned line is upserted into the local cart, keyed by user, product type
                // and package. If the line has packaging, the first packaging's id is the package
                // key; otherwise the product type id is used, so a line of type 12 with no
                // packaging is stored with package_id 12.
                for (int i = 0; i < Constants.lines.size(); i++) {
                    String line_id = String.valueOf(Constants.lines.get(i).getId());
                    String product_type_id = Constants.lines.get(i).getProductTypeId().toString();
                    String package_id = product_type_id;
                    if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                        package_id = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                    }

                    // intValue truncates, so a quantity of 2.5 would be stored as "2".
                    String Quantity2 = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                    String Sub_Total = String.valueOf(Constants.lines.get(i).getSubTotal());
                    // Check Data
                    searchProductAdapter.ItemCount = searchProductAdapter.Cart_sq_db.getProductquantity(String.valueOf(searchProductAdapter.preferences.getUserId()), product_type_id, package_id);
                    // A null from getProductquantity means no local row exists yet, so one is
                    // inserted. Otherwise the existing row is overwritten with the server's line
                    // id, quantity and subtotal.
                    if (searchProductAdapter.ItemCount == null)
                        searchProductAdapter.Cart_sq_db.addProductToCart(searchProductAdapter.preferences.getUserId(), product_type_id, package_id, line_id, Quantity2, Sub_Total);
                    else
                        searchProductAdapter.Cart_sq_db.updatecart(searchProductAdapter.preferences.getUserId(), product_type_id, package_id, line_id, Quantity2, Sub_Total);


                }
            }

            itemViewHolder.cart_Progress.setVisibility(View.GONE);
            // The row shows the adapter's Quantity, the value that was sent, not a quantity read
            // back from the server. The badge counts cart lines, not units.
            String strInt = String.valueOf(searchProductAdapter.Quantity);

            Constants.Cart_count_Text.setText(Constants.lines.size()+"");

            itemViewHolder.quantity_product.setText(strInt);
        } else
        {
        itemViewHolder.cart_Progress.setVisibility(View.GONE);
         searchProductAdapter.ItemClick = searchProductAdapter.updateproductresult.getIdCode() == 404;
            searchProductAdapter.id_code = searchProductAdapter.updateproductresult.getIdCode();
            // Every rejection deletes the user's whole local cart, whatever the id code.
            searchProductAdapter.Cart_sq_db.deleteCart(searchProductAdapter.preferences.getUserId());

        // For id code 404 the spinner stays visible while a follow-up runs. With Quantity 0 the
        // product is cleared locally and a summary request is sent for the user and branch.
        // Otherwise the product is added again through addCart.
        if (searchProductAdapter.id_code==404) {
            itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
            if (searchProductAdapter.Quantity == 0) {
                searchProductAdapter.notifyDataSetChanged();
                searchProductAdapter.sq_db.removeFromCart(searchProductAdapter.preferences.getUserId(), searchProductAdapter.qesproductId, searchProductAdapter.qesproductId);
                searchProductAdapter.sq_db.removeFromProductVariant(searchProductAdapter.preferences.getUserId(), searchProductAdapter.qesproductId, searchProductAdapter.qesproductId);
                itemViewHolder.plus_minus_ly.setVisibility(View.GONE);
                itemViewHolder.add_to_cart.setVisibility(View.VISIBLE);
                searchProductAdapter.summeryJson.setUid(Integer.valueOf(searchProductAdapter.preferences.getUserId()));
                searchProductAdapter.summeryJson.setBranch_id(searchProductAdapter.preferences.getBranch_Id());
                RetrofitClient
                        .getClient(searchProductAdapter.context)
                        .create(ApiInterface.class)
                        .getSummery(searchProductAdapter.summeryJson)
                        .enqueue(new SearchProductAdapter$5$2(this));


            } else {

                 searchProductAdapter.Insertcart.setuid(searchProductAdapter.preferences.getUserId());

                 searchProductAdapter.Insertcart.setbranchid(searchProductAdapter.preferences.getBranch_Id());
                 searchProductAdapter.Insertcart.setLocation_id(searchProductAdapter.preferences.getLocation_Id());
                // A single products_info entry is sent for Cart_product_ID and Cart_package_ID
                // with quantity "1", whatever the adapter's Quantity is.
                InsertCartjson.products_info item_info = new InsertCartjson.products_info();
                item_info.setProduct_type_id( searchProductAdapter.Cart_product_ID);

                item_info.setPackage_id( searchProductAdapter.Cart_package_ID);
                item_info.setQuantity("1");

                ArrayList<InsertCartjson.products_info> infos = new ArrayList<>();
                infos.add(item_info);
                 searchProductAdapter.Insertcart.setproducts_info(infos);
                RetrofitClient.getClient( searchProductAdapter.context).create(ApiInterface.class).addCart(searchProductAdapter.Insertcart)
                        .enqueue(new SearchProductAdapter$5$3(this));

            }

        }
    }
    }



    /**
     * Network or conversion failure: only the message, the spinner and the lock are touched, and
     * no cart state changes.
     */
    @Override
    public void onFailure(Call<UpdateProductResponce> call, Throwable t) {
        ShowCustom.showMessage(searchProductAdapter.context,"Something went wrong. Please try again");

        itemViewHolder.cart_Progress.setVisibility(View.GONE);
        searchProductAdapter.ItemClick = false;
    }
}
