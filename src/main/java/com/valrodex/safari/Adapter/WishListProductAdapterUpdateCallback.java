/*
 * Handles the reply to a cart quantity change made from a wish-list row, keeping the local cart
 * tables and the row's controls in step with the server. It reads adapter fields that the caller
 * must fill before sending the request: Quantity, qesproductId, Cart_product_ID, Cart_package_ID
 * and Line_package_id. A true status stores the cart lines in the static Constants.lines and
 * upserts each line locally. When no lines remain, it also clears the local and server carts. A
 * false status clears the local cart. When the id code is 404, it then either fetches a summary or
 * re-creates the cart with this product.
 */
package com.valrodex.safari.Adapter;

import android.view.View;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.Json.InsertCartjson;
import com.valrodex.safari.ModelClass.ResponceSuccess;
import com.valrodex.safari.ModelClass.UpdateProductResponce;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.StaticItems.ShowCustom;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class WishListProductAdapterUpdateCallback implements Callback<UpdateProductResponce> {

    /**
     * The adapter is shared mutable state: this callback writes its response, cart and flag
     * fields, which other code reading the adapter will see.
     */
    final WishListProductAdapter adapter;
    final WishListProductAdapter.ViewHolder itemViewHolder;

    WishListProductAdapterUpdateCallback(WishListProductAdapter adapter, WishListProductAdapter.ViewHolder itemViewHolder) {
        this.adapter = adapter;
        this.itemViewHolder = itemViewHolder;
    }

    @Override
    public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {

        // Retrofit returns a null body for non-2xx replies as well as empty ones, so this single
        // check covers HTTP errors too.
        adapter.updateproduct = response.body();
        if (adapter.updateproduct == null) {
            ShowCustom.showMessage(adapter.context, "Something went wrong. Please try again");
            itemViewHolder.cart_Progress.setVisibility(View.GONE);
            adapter.ItemClick = false;
            return;
        }
        adapter.updateproductresult = adapter.updateproduct.getResult();
        adapter.status4 = adapter.updateproductresult.getStatus();
        // ItemClick is cleared before branching on status, and the false-status branch sets it
        // back to true.
        adapter. ItemClick = false;
        if (adapter.status4) {

            adapter.carts = adapter.updateproductresult.getCart();
            // Constants.lines is static, so the badge count at the end and any other screen see
            // the lines from this reply.
            Constants.lines = adapter.updateproductresult.getLines();
            // A quantity of zero means the product left the cart. Its cart, cart-table and
            // product-variant rows are deleted, and the row switches back to its add button.
            if (adapter.Quantity == 0) {
                adapter.Cart_sq_db.removeFromCart(String.valueOf(adapter.preferences.getUserId()), adapter.Cart_product_ID, adapter.Line_package_id);
                adapter.sq_db.removeFromCart(adapter.preferences.getUserId(), adapter.qesproductId, adapter.qesproductId);
                adapter.sq_db.removeFromProductVariant(adapter.preferences.getUserId(), adapter.qesproductId, adapter.qesproductId);

                itemViewHolder.plus_minus_ly.setVisibility(View.GONE);
                itemViewHolder.add_to_cart.setVisibility(View.VISIBLE);

            }
            if(Constants.lines.size()>0) {
                // Taking get(0) requires at least one cart entry whenever the reply has lines; the
                // first cart's id becomes the saved cart id.
                Integer id = adapter.carts.get(0).getId();
                adapter.preferences.saveCartId("cart_id", id);

                // Sync every server cart line into the local cart table
                for (int i = 0; i < Constants.lines.size(); i++) {
                    String Cart_id = String.valueOf(Constants.lines.get(i).getId());

                    String Cart_product_type_id = Constants.lines.get(i).getProductTypeId().toString();

                    String Cart_package_id;
                    // When a line has no packaging, its product type id is used as the package id,
                    // so every local key has both parts. A line of type 12 without packaging is
                    // stored under (12, 12).
                    if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                        Cart_package_id = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                    } else {
                        Cart_package_id = Cart_product_type_id;
                    }

                    // intValue drops any fractional part, so a quantity of 2.0 is stored as "2".
                    String Cart_product_quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                    String Cart_SUb_total = String.valueOf(Constants.lines.get(i).getSubTotal());
                    // A null quantity means no local row exists for this user, type and package,
                    // so the line is inserted; otherwise the existing row is updated.
                    adapter.ItemCount = adapter.Cart_sq_db.getProductquantity(String.valueOf(adapter.preferences.getUserId()), Cart_product_type_id, Cart_package_id);
                    if (adapter.ItemCount == null) {
                        adapter.Cart_sq_db.addProductToCart(adapter.preferences.getUserId(), Cart_product_type_id, Cart_package_id, Cart_id, Cart_product_quantity, Cart_SUb_total);
                    } else {
                        adapter.Cart_sq_db.updatecart(adapter.preferences.getUserId(), Cart_product_type_id, Cart_package_id, Cart_id, Cart_product_quantity, Cart_SUb_total);
                    }
                }


            }else {

                // When no lines remain on the server, the cart button is hidden, the local cart is
                // wiped and the server is asked to delete the cart. Both reply handlers of that
                // request are empty.
                ShowCustom.hideCartButton(adapter.context);
                adapter.Cart_sq_db.deleteCart(adapter.preferences.getUserId());
                adapter.deletecartjson.setUid(Integer.valueOf(adapter.preferences.getUserId()));
                // The cart id comes from preferences, because this branch did not receive a new
                // one.
                adapter.deletecartjson.setCart_id(adapter.preferences.getCartId());
                ApiInterface apiInterface = RetrofitClient.getClient(adapter.context).create(ApiInterface.class);
                Call<ResponceSuccess> call2 = apiInterface.deleteCart(adapter.deletecartjson);
                call2.enqueue(new Callback<ResponceSuccess>() {
                    @Override
                    public void onResponse(Call<ResponceSuccess> call2, Response<ResponceSuccess> response2) {

                    }

                    @Override
                    public void onFailure(Call<ResponceSuccess> call2, Throwable t) {

                    }
                });
            }

            itemViewHolder.cart_Progress.setVisibility(View.GONE);
            String quantityy = String.valueOf(adapter.Quantity);
            // The badge shows the number of lines, not the summed quantities. Two lines with
            // quantities 3 and 1 display 2.
            Constants.Cart_count_Text.setText(""+(Constants.lines.size()));
            itemViewHolder.quantity_product.setText(quantityy);
        } else {
            itemViewHolder.cart_Progress.setVisibility(View.GONE);
            adapter.  ItemClick = true;
            adapter.id_code = adapter.updateproductresult.getIdCode();
            // The local cart is wiped before the id code is checked, so every false status leaves
            // it empty.
            adapter.Cart_sq_db.deleteCart(adapter.preferences.getUserId());
            // Only code 404 leads to a follow-up request; any other code ends here with the
            // spinner hidden.
            if (adapter.id_code == 404) {
                // The spinner is shown again and stays visible until the follow-up request
                // finishes.
                itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
                // With quantity zero, the product's local entries are removed and a summary is
                // requested for the user and branch. That reply is used only to hide the spinner.
                if(adapter.Quantity==0) {
                    adapter.notifyDataSetChanged();
                    adapter.sq_db.removeFromCart(adapter.preferences.getUserId(),adapter.qesproductId, adapter.qesproductId);
                    adapter.sq_db.removeFromProductVariant(adapter.preferences.getUserId(), adapter.qesproductId, adapter.qesproductId);
                    itemViewHolder.plus_minus_ly .setVisibility(View.GONE);
                    itemViewHolder.add_to_cart.setVisibility(View.VISIBLE);
                    adapter.summeryJson.setUid(Integer.valueOf(adapter.preferences.getUserId()));
                    adapter.summeryJson.setBranch_id(adapter.preferences.getBranch_Id());
                    ApiInterface apiInterface = RetrofitClient.getClient(adapter.context).create(ApiInterface.class);
                    Call<UpdateProductResponce> call2 = apiInterface.getSummery(adapter.summeryJson);
                    call2.enqueue(new Callback<UpdateProductResponce>() {
                        @Override
                        public void onResponse(Call<UpdateProductResponce> call2, Response<UpdateProductResponce> response2) {
                            itemViewHolder.cart_Progress.setVisibility(View.GONE);
                        }

                        @Override
                        public void onFailure(Call<UpdateProductResponce> call, Throwable t) {
                            itemViewHolder.cart_Progress.setVisibility(View.GONE);
                        }
                    });

                }  else {
                    // Cart no longer exists on the server: recreate it with this product
                    adapter.Insertcart.setuid(adapter.preferences.getUserId());
                    adapter.Insertcart.setbranchid(adapter.preferences.getBranch_Id());
                    adapter.Insertcart.setLocation_id(adapter.preferences.getLocation_Id());
                    InsertCartjson.products_info products = new InsertCartjson.products_info();
                    products.setProduct_type_id(adapter.Cart_product_ID);
                    products.setPackage_id(adapter.Cart_package_ID);
                    // The re-created cart always holds a quantity of "1", whatever Quantity held.
                    products.setQuantity("1");
                    List<InsertCartjson.products_info> list = new ArrayList<>();
                    list.add(products);
                    adapter.Insertcart.setproducts_info(list);
                    ApiInterface apiInterface = RetrofitClient.getClient(adapter.context).create(ApiInterface.class);
                    Call<UpdateProductResponce> call4 = apiInterface.addCart(adapter.Insertcart);
                    call4.enqueue(new Callback<UpdateProductResponce>() {
                        @Override
                        public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {
                            itemViewHolder.cart_Progress.setVisibility(View.GONE);
                            // The spinner is hidden before the success check, so it clears on
                            // every reply.
                            if (response.isSuccessful()) {
                                adapter.insertcartresponse = response.body();
                                adapter.insertcartresult = adapter.insertcartresponse.getResult();
                                adapter.status = adapter.insertcartresult.getStatus();
                                adapter.message = adapter.insertcartresult.getMessage();
                                if (adapter.status) {
                                    adapter.carts_list = adapter.insertcartresult.getCart();
                                    // The first cart and the first line are assumed to exist.
                                    // Their id, quantity and subtotal become the local cart row
                                    // and the quantity shown on the row.
                                    adapter.Id = adapter.carts_list.get(0).getId();
                                    adapter.preferences.saveCartId("cart_id", adapter.Id);

                                    adapter.lines_list = adapter.insertcartresult.getLines();
                                    adapter.Cart_sq_db.addProductToCart(adapter.preferences.getUserId(), adapter.Cart_product_ID, adapter.Cart_package_ID, String.valueOf(adapter.carts_list.get(0).getId()), String.valueOf(adapter.lines_list.get(0).getQuantity().intValue()), String.valueOf(adapter.lines_list.get(0).getSubTotal()));
                                    String quantity = String.valueOf(adapter.lines_list.get(0).getQuantity().intValue());

                                    itemViewHolder. quantity_product.setText(quantity);

                                } else {

                                    ShowCustom.showMessage (adapter.context,adapter.message);
                                }
                            } else {

                                ShowCustom.showMessage(adapter.context, "Something went wrong. Please try again");
                            }

                        }

                        @Override
                        public void onFailure(Call<UpdateProductResponce> call, Throwable t) {
                            itemViewHolder.cart_Progress.setVisibility(View.GONE);
                            ShowCustom.showMessage(adapter.context, "Something went wrong. Please try again");
                        }
                    });
                }
            }

        }
    }

    /**
     * Transport or conversion failure: the spinner is hidden and ItemClick is cleared, as on a
     * null body.
     */
    @Override
    public void onFailure(Call<UpdateProductResponce> call, Throwable t) {
        ShowCustom.showMessage(adapter.context, "Something went wrong. Please try again");
        itemViewHolder.cart_Progress.setVisibility(View.GONE);
        adapter.ItemClick = false;
    }
}
