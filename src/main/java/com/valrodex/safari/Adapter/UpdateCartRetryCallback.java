/*
 * Handles the reply to a product quantity update with the same flow as UpdateCartCallback. On a
 * true status it saves the first cart's id, mirrors the returned lines into the local cart
 * database and shows the adapter's Quantity. Id code 404 deletes the user's local rows and sends a
 * new one-product cart built in the shared Insertcart; any other code shows a message. It differs
 * in how a missing body is handled: both the outer and the inner onResponse hand a null body to
 * their own onFailure. The message, hidden progress and cleared ItemClick therefore come from one
 * method in each case.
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

class UpdateCartRetryCallback implements Callback<UpdateProductResponce> {
    final MultiBrandProductAdapter productAdapter;
    final MultiBrandProductAdapter.ItemViewHolder itemViewHolder;

    UpdateCartRetryCallback(MultiBrandProductAdapter productAdapter, MultiBrandProductAdapter.ItemViewHolder itemViewHolder) {
        this.productAdapter = productAdapter;
        this.itemViewHolder = itemViewHolder;
    }

    @Override
    public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {
        productAdapter.updateproduct = response.body();
        if (productAdapter.updateproduct == null) {
            // onFailure does not read its Throwable, so null is passed in place of an error.
            onFailure(call, null);
            return;
        }
        productAdapter.updateproductresult = productAdapter.updateproduct.getResult();
        productAdapter.status3 = productAdapter.updateproductresult.getStatus();
        // ItemClick is cleared before the status check, so the row accepts taps even while the 404
        // fallback runs.
        productAdapter.ItemClick = false;
        if (productAdapter.status3) {

            productAdapter.carts = productAdapter.updateproductresult.getCart();
            Constants.lines = productAdapter.updateproductresult.getLines();
            // The saved id comes from the first cart in the returned list only.
            Integer cart_id = productAdapter.carts.get(0).getId();

            productAdapter.preferences.saveCartId("cart_id", cart_id);

            // Mirror the server cart lines into the local cart database
            for (int l = 0; l < Constants.lines.size(); l++) {

                final String lines_item_id = String.valueOf(Constants.lines.get(l).getId());
                final String lines_product_id = Constants.lines.get(l).getProductTypeId().toString();
                final String product_lines_package_id;
                // A line without packaging uses its product type id as package id, so product type
                // 12 is stored under package "12".
                if (Constants.lines.get(l).getProductPackaging().size() != 0) {
                    product_lines_package_id = Constants.lines.get(l).getProductPackaging().get(0).getPackageId().toString();
                } else {
                    product_lines_package_id = lines_product_id;
                }
                final String lines_quanity = String.valueOf(Constants.lines.get(l).getQuantity().intValue());
                final String lines_subtotal = String.valueOf(Constants.lines.get(l).getSubTotal());


                // A null quantity from the lookup means no local row exists, so the line is added;
                // otherwise updatecart gets the same values.
                productAdapter.ItemCount = productAdapter.Cart_sq_db.getProductquantity(String.valueOf(productAdapter.preferences.getUserId()), lines_product_id, product_lines_package_id);
                if (productAdapter.ItemCount == null) {
                    productAdapter.Cart_sq_db.addProductToCart(productAdapter.preferences.getUserId(), lines_product_id, product_lines_package_id, lines_item_id, lines_quanity, lines_subtotal);
                } else {
                    productAdapter.Cart_sq_db.updatecart(productAdapter.preferences.getUserId(), lines_product_id, product_lines_package_id, lines_item_id, lines_quanity, lines_subtotal);
                }


            }


            itemViewHolder.cart_Progress.setVisibility(View.GONE);
            // The row shows the adapter's Quantity field, not a value from the reply.
            String Cart_quantity = String.valueOf(productAdapter.Quantity);
            itemViewHolder.quantity_product.setText(Cart_quantity);


        } else {
            itemViewHolder.cart_Progress.setVisibility(View.GONE);
            // The id code is read only when the status is false and decides between the 404
            // rebuild and a plain message.
            productAdapter.id_code = productAdapter.updateproductresult.getIdCode();
            // The server cart was not found: delete the user's local cart rows and create a new
            // cart with this product
            if (productAdapter.id_code == 404) {
                productAdapter.Cart_sq_db.deleteCart(productAdapter.preferences.getUserId());
                // The indicator hidden just above is shown again for the create request.
                itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
                // The shared Insertcart object is refilled: user, branch and location are set, and
                // the product list becomes one entry.
                productAdapter.Insertcart.setuid(productAdapter.preferences.getUserId());
                productAdapter.Insertcart.setbranchid(productAdapter.preferences.getBranch_Id());
                productAdapter.Insertcart.setLocation_id(productAdapter.preferences.getLocation_Id());
                InsertCartjson.products_info products_info = new InsertCartjson.products_info();
                // The adapter's current Cart_product_ID and Cart_package_ID name the product, and
                // the new cart starts at quantity "1".
                products_info.setProduct_type_id(productAdapter.Cart_product_ID);
                products_info.setPackage_id(productAdapter.Cart_package_ID);
                products_info.setQuantity("1");
                ArrayList<InsertCartjson.products_info> products_infoArrayList = new ArrayList<>();
                products_infoArrayList.add(products_info);
                productAdapter.Insertcart.setproducts_info(products_infoArrayList);
                ApiInterface apiInterface = RetrofitClient.getClient(productAdapter.context).create(ApiInterface.class);
                Call<InsertToCartResponce> call2 = apiInterface.addCart(productAdapter.Insertcart);
                call2.enqueue(new Callback<InsertToCartResponce>() {
                    @Override
                    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
                        productAdapter.InserttoCart = response.body();
                        if (productAdapter.InserttoCart == null) {
                            // Inside this anonymous class, onFailure resolves to its own method
                            // for the create call, not the outer one; both show the same message
                            // and clear ItemClick.
                            onFailure(call, null);
                            return;
                        }
                        productAdapter.createresult = productAdapter.InserttoCart.getResult();
                        // The shared line list is replaced before the status check, as in the
                        // outer handler.
                        Constants.lines = productAdapter.createresult.getLines();
                        productAdapter.status = productAdapter.createresult.getStatus();
                        productAdapter.ItemClick = false;
                        if (productAdapter.status) {
                            Integer cart_id = productAdapter.createresult.getCartId();
                            productAdapter.preferences.saveCartId("cart_id", cart_id);
                            productAdapter.preferences.saveCartStatus("cartstatus", "Avilable");
                            // Lines are keyed and added or updated with the same rules as the
                            // update loop above.
                            for (int l = 0; l < Constants.lines.size(); l++) {
                                final String lines_item_id = String.valueOf(Constants.lines.get(l).getId());
                                final String lines_product_id = Constants.lines.get(l).getProductTypeId().toString();
                                final String product_lines_package_id;
                                if (Constants.lines.get(l).getProductPackaging().size() != 0) {
                                    product_lines_package_id = Constants.lines.get(l).getProductPackaging().get(0).getPackageId().toString();
                                } else {
                                    product_lines_package_id = lines_product_id;
                                }
                                final String lines_quanity = String.valueOf(Constants.lines.get(l).getQuantity().intValue());
                                final String lines_subtotal = String.valueOf(Constants.lines.get(l).getSubTotal());
                                productAdapter.ItemCount = productAdapter.Cart_sq_db.getProductquantity(String.valueOf(productAdapter.preferences.getUserId()), lines_product_id, product_lines_package_id);
                                if (productAdapter.ItemCount == null) {
                                    productAdapter.Cart_sq_db.addProductToCart(productAdapter.preferences.getUserId(), lines_product_id, product_lines_package_id, lines_item_id, lines_quanity, lines_subtotal);
                                } else {
                                    productAdapter.Cart_sq_db.updatecart(productAdapter.preferences.getUserId(), lines_product_id, product_lines_package_id, lines_item_id, lines_quanity, lines_subtotal);
                                }
                            }
                            itemViewHolder.cart_Progress.setVisibility(View.GONE);
                            ShowCustom.showCartButton(productAdapter.context);
                            // The badge shows the number of lines in the new cart, for example "1"
                            // when it holds only this product.
                            Constants.Cart_count_Text.setText(Constants.lines.size() + "");
                            itemViewHolder.quantity_product.setText("1");
                            itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                            itemViewHolder.add_to_cart.setVisibility(View.GONE);
                            productAdapter.notifyDataSetChanged();
                        } else {
                            itemViewHolder.cart_Progress.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
                        ShowCustom.showMessage(productAdapter.context, "Something went wrong. Please try again");
                        itemViewHolder.cart_Progress.setVisibility(View.GONE);
                        productAdapter.ItemClick = false;
                    }
                });
            } else {
                // Codes other than 404 only show a message; the progress indicator and ItemClick
                // were already reset above.
                ShowCustom.showMessage(productAdapter.context, "Something went wrong. Please try again");
            }
        }
    }

    @Override
    public void onFailure(Call<UpdateProductResponce> call, Throwable t) {
        ShowCustom.showMessage(productAdapter.context, "Something went wrong. Please try again");
        itemViewHolder.cart_Progress.setVisibility(View.GONE);
        productAdapter.ItemClick = false;
    }
}
