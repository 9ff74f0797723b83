/*
 * Applies the reply to a product update request for a wish list row, in the same way as
 * WishListPlusCallback with one difference in the failure branch. On success it copies the
 * returned lines into Constants.lines and the local cart database, saves the first returned cart's
 * id and shows the adapter's Quantity. On any status-false reply it deletes the user's local cart
 * rows before looking at the id code. With code 404 it also sends an add-to-cart request for the
 * adapter's Cart_product_ID and Cart_package_ID at quantity 1 and mirrors that reply. Results go
 * into shared adapter fields, and ItemClick is written on every path.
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

class WishListPlusStockCheckedCallback implements retrofit2.Callback<UpdateProductResponce> {

    /**
     * Adapter holding the shared result fields, context, preferences and local cart database used
     * by this callback.
     */
    final WishListProductAdapter wishListAdapter;
    /**
     * Row that issued the request; its progress indicator, quantity text and button views are
     * updated here.
     */
    final WishListProductAdapter.ViewHolder itemViewHolder;

    WishListPlusStockCheckedCallback(WishListProductAdapter adapter, WishListProductAdapter.ViewHolder holder) {
        this.wishListAdapter = adapter;
        this.itemViewHolder = holder;
    }

    @Override
    public void onResponse(retrofit2.Call<UpdateProductResponce> call, retrofit2.Response<UpdateProductResponce> response) {

        // A null body (non-2xx reply or empty body) shows a message, hides progress and frees the
        // row.
        wishListAdapter.updateproduct = response.body();
        if (wishListAdapter.updateproduct == null) {
            ShowCustom.showMessage(wishListAdapter.context, "Something went wrong. Please try again");
            itemViewHolder.cart_Progress.setVisibility(View.GONE);
            wishListAdapter.ItemClick = false;
            return;
        }
        wishListAdapter.updateproductresult = wishListAdapter.updateproduct.getResult();
        wishListAdapter.status3 = wishListAdapter.updateproductresult.getStatus();
        // Cleared before branching. The failure branch sets it to true again, and the 404 path
        // clears it before its new request.
        wishListAdapter.ItemClick = false;
        if (wishListAdapter.status3) {
            wishListAdapter.carts = wishListAdapter.updateproductresult.getCart();
            Constants.lines = wishListAdapter.updateproductresult.getLines();

            // The cart id comes from the first element of the returned cart list; an empty list
            // would throw IndexOutOfBoundsException.
            Integer cart_id = wishListAdapter.carts.get(0).getId();

            wishListAdapter.preferences.saveCartId("cart_id", cart_id);

            // For each returned line, a null local quantity for the user, product type and package
            // means the row is inserted; otherwise it is overwritten with the server's quantity
            // and subtotal.
            for (int i = 0; i < Constants.lines.size(); i++) {

                String product_id = String.valueOf(Constants.lines.get(i).getId());
                String product_type_id = Constants.lines.get(i).getProductTypeId().toString();
                String package_id;

                // Without packaging, the product type id is reused as package id, so type 7 is
                // stored under package "7"; otherwise only the first packaging entry counts.
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    package_id = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                } else {
                    package_id = product_type_id;
                }


                // intValue drops any fraction before the quantity is stored as text.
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
            // Displays the adapter's Quantity, not a value from the returned lines; Quantity 3
            // shows "3".
            String quantity = String.valueOf(wishListAdapter.Quantity);
            itemViewHolder.quantity_product.setText(quantity);


        } else {

            itemViewHolder.cart_Progress.setVisibility(View.GONE);
            // Set to block taps while the failure is handled; the 404 path below clears it before
            // its new request.
            wishListAdapter.ItemClick = true;


            // Local cart rows are deleted for every status-false reply, whatever the id code,
            // because this happens before the 404 check.
            wishListAdapter.Cart_sq_db.deleteCart(wishListAdapter.preferences.getUserId());

            wishListAdapter.id_code = wishListAdapter.updateproductresult.getIdCode();
            // Cart not found on the server: create a new cart holding this product
            if (wishListAdapter.id_code == 404) {

                wishListAdapter.ItemClick = false;
                // Shown again because a second request is about to run.
                itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);

                // Reuses the adapter's shared Insertcart object; user, branch and location come
                // from preferences, and the product list is replaced below.
                wishListAdapter.Insertcart.setuid(wishListAdapter.preferences.getUserId());
                wishListAdapter.Insertcart.setbranchid(wishListAdapter.preferences.getBranch_Id());
                wishListAdapter.Insertcart.setLocation_id(wishListAdapter.preferences.getLocation_Id());

                // A single entry holding the adapter's current product type and package at
                // quantity "1".
                InsertCartjson.products_info product_items = new InsertCartjson.products_info();
                product_items.setProduct_type_id(wishListAdapter.Cart_product_ID);
                product_items.setPackage_id(wishListAdapter.Cart_package_ID);
                product_items.setQuantity("1");

                List<InsertCartjson.products_info> products_infoList = new ArrayList<>();
                products_infoList.add(product_items);

                wishListAdapter.Insertcart.setproducts_info(products_infoList);

                ApiInterface apiInterface1 = RetrofitClient.getClient(wishListAdapter.context).create(ApiInterface.class);

                Call<InsertToCartResponce> callinsert = apiInterface1.addCart(wishListAdapter.Insertcart);

                // Handles the new-cart reply like WishListMinusNewCartCallback, except that a null
                // body also shows a message.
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
                            // This path also marks the cart as available, which the update path
                            // above does not do.
                            wishListAdapter.preferences.saveCartStatus("cartstatus", "Avilable");

                            // Uses the same insert-or-update mirroring as above for each returned
                            // line.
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

                            // Counts distinct lines, not units; two returned lines display "2".
                            Constants.Cart_count_Text.setText("" + Constants.lines.size());
                            // Matches the single unit requested above; the add button then gives
                            // way to the plus/minus controls.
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
                        // A network failure here shows a message and frees the row; the local cart
                        // rows were already deleted.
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
