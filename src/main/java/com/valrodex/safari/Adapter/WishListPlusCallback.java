/*
 * Applies the reply to a product update request for a wish list row. On success it copies the
 * returned lines into Constants.lines and the local cart database, saves the first returned cart's
 * id and shows the adapter's Quantity on the row. When the server reports failure with id code
 * 404, it deletes the user's local cart rows and sends a fresh add-to-cart request for the
 * adapter's Cart_product_ID and Cart_package_ID at quantity 1. The nested callback for that
 * request repeats the same mirroring. Parsed results are left in shared adapter fields such as
 * updateproduct, status3, carts and createresult, and ItemClick is written on every path.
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
import java.util.List;

import retrofit2.Call;

class WishListPlusCallback implements retrofit2.Callback<UpdateProductResponce> {

    /**
     * Adapter whose fields receive the parsed reply, and whose context, preferences and local cart
     * database the callback uses.
     */
    final WishListProductAdapter wishListAdapter;
    /**
     * Row that issued the request; its progress indicator, quantity text and button views are
     * updated here.
     */
    final WishListProductAdapter.ViewHolder itemViewHolder;

    WishListPlusCallback(WishListProductAdapter adapter, WishListProductAdapter.ViewHolder holder) {
        this.wishListAdapter = adapter;
        this.itemViewHolder = holder;
    }

    @Override
    public void onResponse(retrofit2.Call<UpdateProductResponce> call, retrofit2.Response<UpdateProductResponce> response) {

        // A null body (non-2xx reply or empty body) shows a message, hides the progress indicator
        // and frees the row for taps.
        wishListAdapter.updateproduct = response.body();
        if (wishListAdapter.updateproduct == null) {
            ShowCustom.showMessage(wishListAdapter.context, "Something went wrong. Please try again");
            itemViewHolder.cart_Progress.setVisibility(View.GONE);
            wishListAdapter.ItemClick = false;
            return;
        }
        wishListAdapter.updateproductresult = wishListAdapter.updateproduct.getResult();
        wishListAdapter.status3 = wishListAdapter.updateproductresult.getStatus();
        // Cleared before branching. The failure branch sets it back to true, and the 404 path
        // clears it again just before sending the new cart request.
        wishListAdapter.ItemClick = false;
        if (wishListAdapter.status3) {
            wishListAdapter.carts = wishListAdapter.updateproductresult.getCart();
            Constants.lines = wishListAdapter.updateproductresult.getLines();

            // The saved cart id comes from the first returned cart; an empty cart list would throw
            // IndexOutOfBoundsException here.
            Integer cart_id = wishListAdapter.carts.get(0).getId();

            wishListAdapter.preferences.saveCartId("cart_id", cart_id);

            // Mirrors every returned line into the local database by user, product type and
            // package. A null quantity lookup inserts a row; otherwise the row is overwritten with
            // the server's quantity and subtotal. Cart status is not saved on this path.
            for (int i = 0; i < Constants.lines.size(); i++) {

                String product_id = String.valueOf(Constants.lines.get(i).getId());
                String product_type_id = Constants.lines.get(i).getProductTypeId().toString();
                String package_id;

                // With no packaging, the product type id stands in as package id, so a line of
                // type 7 without packaging is stored under package "7". When there are several
                // entries, only the first counts.
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    package_id = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                } else {
                    package_id = product_type_id;
                }


                // intValue drops any fraction before the quantity is written as text.
                String that_quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String that_price = String.valueOf(Constants.lines.get(i).getSubTotal());

                wishListAdapter.ItemCount = wishListAdapter.Cart_sq_db.getProductquantity(String.valueOf(wishListAdapter.preferences.getUserId()), product_type_id, package_id);

                if (wishListAdapter.ItemCount == null) {

                    wishListAdapter.Cart_sq_db.addProductToCart(wishListAdapter.preferences.getUserId(), product_type_id, package_id, product_id, that_quantity, that_price);

                } else {
                    wishListAdapter.Cart_sq_db.updatecart(wishListAdapter.preferences.getUserId(), product_type_id, package_id, product_id, that_quantity, that_price);
                }

            }

            itemViewHolder.cart_Progress.setVisibility(View.GONE);
            // Shows the adapter's Quantity rather than a value from the returned lines; for
            // example, Quantity 3 displays "3".
            String quantity = String.valueOf(wishListAdapter.Quantity);
            itemViewHolder.quantity_product.setText(quantity);


        } else {

            itemViewHolder.cart_Progress.setVisibility(View.GONE);
            wishListAdapter.ItemClick = true;


            wishListAdapter.id_code = wishListAdapter.updateproductresult.getIdCode();
            // Cart not found on the server: remove all local cart rows for the user and create a
            // new cart holding this product
            if (wishListAdapter.id_code == 404) {
                wishListAdapter.Cart_sq_db.deleteCart(wishListAdapter.preferences.getUserId());

                wishListAdapter.ItemClick = false;
                // Shown again because a second request is about to run.
                itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);

                // Reuses the adapter's shared Insertcart object, overwriting user, branch and
                // location from preferences and replacing its product list below.
                wishListAdapter.Insertcart.setuid(wishListAdapter.preferences.getUserId());
                wishListAdapter.Insertcart.setbranchid(wishListAdapter.preferences.getBranch_Id());
                wishListAdapter.Insertcart.setLocation_id(wishListAdapter.preferences.getLocation_Id());

                // The new cart gets a single entry: the adapter's current product type and package
                // at quantity "1".
                InsertCartjson.products_info product_items = new InsertCartjson.products_info();
                product_items.setProduct_type_id(wishListAdapter.Cart_product_ID);
                product_items.setPackage_id(wishListAdapter.Cart_package_ID);
                product_items.setQuantity("1");

                List<InsertCartjson.products_info> products_infoList = new ArrayList<>();
                products_infoList.add(product_items);

                wishListAdapter.Insertcart.setproducts_info(products_infoList);

                ApiInterface apiInterface1 = RetrofitClient.getClient(wishListAdapter.context).create(ApiInterface.class);

                Call<InsertToCartResponce> callinsert = apiInterface1.addCart(wishListAdapter.Insertcart);

                // Handles the new-cart reply the same way WishListMinusNewCartCallback does,
                // except that a null body also shows a message.
                callinsert.enqueue(new retrofit2.Callback<InsertToCartResponce>() {
                    @Override
                    public void onResponse(Call<InsertToCartResponce> call, retrofit2.Response<InsertToCartResponce> response) {
                        wishListAdapter.InserttoCart = response.body();
                        if (wishListAdapter.InserttoCart == null) {
                            ShowCustom.showMessage(wishListAdapter.context, "Something went wrong. Please try again");
                            itemViewHolder.cart_Progress.setVisibility(View.GONE);
                            wishListAdapter.ItemClick = false;
                            return;
                        }
                        wishListAdapter.createresult = wishListAdapter.InserttoCart.getResult();
                        Constants.lines = wishListAdapter.createresult.getLines();
                        wishListAdapter.status = wishListAdapter.createresult.getStatus();

                        // Freed before the status check so both outcomes let the row take taps
                        // again.
                        wishListAdapter.ItemClick = false;

                        if (wishListAdapter.status) {

                            Integer cart_id = wishListAdapter.createresult.getCartId();

                            wishListAdapter.preferences.saveCartId("cart_id", cart_id);
                            // Unlike the update path above, this path also marks the cart as
                            // available in preferences.
                            wishListAdapter.preferences.saveCartStatus("cartstatus", "Avilable");

                            // Uses the same insert-or-update mirroring as above, keyed by user,
                            // product type and package.
                            for (int i = 0; i < Constants.lines.size(); i++) {

                                String product_id = String.valueOf(Constants.lines.get(i).getId());
                                String product_type_id = Constants.lines.get(i).getProductTypeId().toString();
                                String package_id;

                                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                                    package_id = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                                } else {
                                    package_id = product_type_id;
                                }


                                String that_quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                String that_price = String.valueOf(Constants.lines.get(i).getSubTotal());

                                wishListAdapter.ItemCount = wishListAdapter.Cart_sq_db.getProductquantity(String.valueOf(wishListAdapter.preferences.getUserId()), product_type_id, package_id);

                                if (wishListAdapter.ItemCount == null) {

                                    wishListAdapter.Cart_sq_db.addProductToCart(wishListAdapter.preferences.getUserId(), product_type_id, package_id, product_id, that_quantity, that_price);

                                } else {
                                    wishListAdapter.Cart_sq_db.updatecart(wishListAdapter.preferences.getUserId(), product_type_id, package_id, product_id, that_quantity, that_price);
                                }

                            }

                            itemViewHolder.cart_Progress.setVisibility(View.GONE);
                            ShowCustom.showCartButton(wishListAdapter.context);

                            // The badge shows the number of distinct lines, so two returned lines
                            // display "2".
                            Constants.Cart_count_Text.setText("" + Constants.lines.size());
                            // Matches the single unit requested above; the add button is then
                            // swapped for the plus/minus controls.
                            itemViewHolder.quantity_product.setText("1");
                            itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                            itemViewHolder.add_to_cart.setVisibility(View.GONE);

                            // Rebinds every row of the list, not only this one.
                            wishListAdapter.notifyDataSetChanged();

                        } else {

                            itemViewHolder.cart_Progress.setVisibility(View.GONE);

                        }


                    }

                    @Override
                    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
                        // A network failure on the new-cart request shows a message and frees the
                        // row; the local cart rows were already deleted before the request.
                        ShowCustom.showMessage(wishListAdapter.context, "Something went wrong. Please try again");
                        itemViewHolder.cart_Progress.setVisibility(View.GONE);
                        wishListAdapter.ItemClick = false;

                    }
                });


            }
        }
    }

    @Override
    public void onFailure(Call<UpdateProductResponce> call, Throwable t) {
        // On a network failure of the update, a message is shown, progress is hidden and taps are
        // re-enabled; local cart data is left untouched.
        ShowCustom.showMessage(wishListAdapter.context, "Something went wrong. Please try again");
        itemViewHolder.cart_Progress.setVisibility(View.GONE);
        wishListAdapter.ItemClick = false;

    }
}
