/*
 * Handles the server's reply to a cart quantity update from a TopBrandProductAdapter row, and
 * brings the row, the local cart tables and the cart badge in line with it. The callback writes
 * the parsed reply into the adapter's fields (updateproduct, status4, carts, id_code) and into the
 * static Constants.lines, so later adapter code reads the latest update through them. On success
 * the server's cart lines are copied into the local cart table; when none remain, the local cart
 * is cleared and a server-side delete is sent. On a 404 status the local cart is wiped and either
 * a summary refresh or a fresh add-to-cart request follows. Within this callback adapter.ItemClick
 * is set true only on the 404 path, and each outcome, including the follow-up calls, sets it back
 * to false.
 */
package com.valrodex.safari.Adapter;

import android.view.View;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.Json.InsertCartjson;
import com.valrodex.safari.ModelClass.AddcartjsonResponce;
import com.valrodex.safari.ModelClass.SummeryResponse;
import com.valrodex.safari.ModelClass.UpdateProductResponce;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.StaticItems.ShowCustom;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answers one update request: it keeps the adapter whose fields it reads and writes and the row
 * holder whose views it toggles, so an instance belongs to the row whose request it answers.
 */
class CartUpdateCallback implements Callback<UpdateProductResponce> {
    final TopBrandProductAdapter adapter;
    final TopBrandProductAdapter.ItemViewHolder itemViewHolder;

    CartUpdateCallback(TopBrandProductAdapter adapter, TopBrandProductAdapter.ItemViewHolder itemViewHolder) {
        this.adapter = adapter;
        this.itemViewHolder = itemViewHolder;
    }

    @Override
    public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {
        // A missing body, from a non-2xx reply or an empty one, goes to onFailure, which hides the
        // spinner and clears ItemClick; the return stops getResult below from being called with
        // nothing to read.
        adapter.updateproduct = response.body();
        if (adapter.updateproduct == null) {
            onFailure(call, new Throwable("HTTP " + response.code()));
            return;
        }
        adapter.updateproductresult = adapter.updateproduct.getResult();
        adapter.status4 = adapter.updateproductresult.getStatus();
        // Cleared before the status check. A false status with code 404 sets it back to true, and
        // onFailure clears it as well.
        adapter.ItemClick = false;
        if (adapter.status4) {
            // Constants.lines is static, so every reader of it sees this reply's lines from here
            // on.
            adapter.carts = adapter.updateproductresult.getCart();
            Constants.lines = adapter.updateproductresult.getLines();
            // Quantity 0 means the product has left the cart: its rows go from the cart table
            // (keyed by Cart_product_ID and Line_package_id) and from the product tables (keyed by
            // qesproductId), and the stepper is swapped for the add button.
            if (adapter.Quantity == 0) {
                             adapter.Cart_sq_db.removeFromCart(String.valueOf(adapter.preferences.getUserId()), adapter.Cart_product_ID, adapter.Line_package_id);
                    adapter.sq_db.removeFromCart(adapter.preferences.getUserId(), adapter.qesproductId, adapter.qesproductId);
                    adapter.sq_db.removeFromProductVariant(adapter.preferences.getUserId(), adapter.qesproductId, adapter.qesproductId);
                itemViewHolder.plus_minus_ly.setVisibility(View.GONE);
                itemViewHolder.add_to_cart.setVisibility(View.VISIBLE);
            }
            if (Constants.lines.size() > 0) {
                // Needs at least one cart whenever lines is non-empty; the first cart's id is
                // saved so the delete request in the else branch can send it later.
                Integer cart_id = adapter.carts.get(0).getId();
                adapter.preferences.saveCartId("cart_id", cart_id);
                // Sync the local cart table with the server's cart lines
                for (int i = 0; i < Constants.lines.size(); i++) {
                    String product_line_id = String.valueOf(Constants.lines.get(i).getId());
                    String localproductid = Constants.lines.get(i).getProductTypeId().toString();
                    // Example: a line with product type id 12 and no packaging is stored under
                    // package "12"; with packaging whose first package id is 30 it is stored under
                    // "30". Only the first packaging entry is used.
                    String localpackageid = localproductid;
                    if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                        localpackageid = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                    }
                    // intValue drops any fraction of the quantity before it is stored as text.
                    String quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                    String Price = String.valueOf(Constants.lines.get(i).getSubTotal());
                    // A null count means the local table has no row for this product and package
                    // pair, so the line is inserted; otherwise the existing row takes the server's
                    // line id, quantity and subtotal.
                    adapter.ItemCount = adapter.Cart_sq_db.getProductquantity(String.valueOf(adapter.preferences.getUserId()), localproductid, localpackageid);
                    if (adapter.ItemCount == null) {
                        adapter.Cart_sq_db.addProductToCart(adapter.preferences.getUserId(), localproductid, localpackageid, product_line_id, quantity, Price);
                    } else {
                             adapter.Cart_sq_db.updatecart(adapter.preferences.getUserId(), localproductid, localpackageid, product_line_id, quantity, Price);
                    }
                }
            } else {
                // No lines left means the server cart is empty: the cart button is hidden, the
                // local cart is deleted, and the server is asked to delete the cart by user id and
                // the cart id saved by an earlier reply.
                ShowCustom.hideCartButton(adapter.context);
                adapter.Cart_sq_db.deleteCart(adapter.preferences.getUserId());
                adapter.deletecartjson.setUid(Integer.valueOf(adapter.preferences.getUserId()));
                adapter.deletecartjson.setCart_id(adapter.preferences.getCartId());
                Call<UpdateProductResponce> calldelete = RetrofitClient.getClient(adapter.context).create(ApiInterface.class).deleteCart(adapter.deletecartjson);
                calldelete.enqueue(new Callback<UpdateProductResponce>() {
                    @Override
                    public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {

                    }

                    @Override
                    public void onFailure(Call<UpdateProductResponce> call, Throwable t) {

                    }
                });
            }

            itemViewHolder.cart_Progress.setVisibility(View.GONE);
            String itemcount = String.valueOf(adapter.Quantity);
            // The badge counts cart lines, not units: lines with quantities 2, 1 and 5 show "3".
            Constants.Cart_count_Text.setText(Constants.lines.size() + "");
            // The row shows adapter.Quantity, the requested value, not a quantity read back from
            // the lines.
            itemViewHolder.quantity_product.setText(itemcount);

        } else {
            itemViewHolder.cart_Progress.setVisibility(View.GONE);
            // Any status other than 404 ends here, with only the spinner hidden and ItemClick
            // already false.
            adapter.id_code = adapter.updateproductresult.getIdCode();
            // 404: the server cart is gone, so clear the local cart and refresh the summary or add
            // the product again
            if (adapter.id_code == 404) {
                adapter.ItemClick = true;
                adapter.Cart_sq_db.deleteCart(adapter.preferences.getUserId());
                // Shown again here; the follow-up callbacks hide it when they finish.
                itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
                // With quantity 0 the removal stands, so the local rows go, the list is redrawn
                // and the order summary is requested again; any other quantity re-adds the product
                // instead.
                if (adapter.Quantity == 0) {
                    adapter.notifyDataSetChanged();
                    adapter.sq_db.removeFromCart(adapter.preferences.getUserId(), adapter.qesproductId, adapter.qesproductId);
                    adapter.sq_db.removeFromProductVariant(adapter.preferences.getUserId(), adapter.qesproductId, adapter.qesproductId);
                    itemViewHolder.plus_minus_ly.setVisibility(View.GONE);
                    itemViewHolder.add_to_cart.setVisibility(View.VISIBLE);
                    adapter.summeryJson.setUid(Integer.valueOf(adapter.preferences.getUserId()));
                    adapter.summeryJson.setBranch_id(adapter.preferences.getBranch_Id());
                    Call<SummeryResponse> call3 = RetrofitClient.getClient(adapter.context).create(ApiInterface.class).getSummery(adapter.summeryJson);
                    call3.enqueue(new Callback<SummeryResponse>() {
                        @Override
                        public void onResponse(Call<SummeryResponse> call, Response<SummeryResponse> response) {
                            itemViewHolder.cart_Progress.setVisibility(View.GONE);
                            adapter.ItemClick = false;
                        }

                        @Override
                        public void onFailure(Call<SummeryResponse> call, Throwable t) {
                            ShowCustom.showMessage(adapter.context, "Something went wrong. Please try again");
                            itemViewHolder.cart_Progress.setVisibility(View.GONE);
                            adapter.ItemClick = false;
                        }
                    });
                } else {
                    // Sends the row's product to addCart with quantity "1", whatever
                    // adapter.Quantity holds, using the user, branch and location from
                    // preferences.
                    adapter.Insertcart.setuid(adapter.preferences.getUserId());
                    adapter.Insertcart.setbranchid(adapter.preferences.getBranch_Id());
                    adapter.Insertcart.setLocation_id(adapter.preferences.getLocation_Id());

                    InsertCartjson.products_info productsInfo = new InsertCartjson.products_info();
                    productsInfo.setProduct_type_id(adapter.Cart_product_ID);
                    productsInfo.setPackage_id(adapter.Cart_package_ID);
                    productsInfo.setQuantity("1");
                    ArrayList<InsertCartjson.products_info> productsInfos = new ArrayList<>();
                    productsInfos.add(productsInfo);
                    adapter.Insertcart.setproducts_info(productsInfos);
                    Call<AddcartjsonResponce> callinsertcart = RetrofitClient.getClient(adapter.context).create(ApiInterface.class).addCart(adapter.Insertcart);
                    callinsertcart.enqueue(new Callback<AddcartjsonResponce>() {
                        @Override
                        public void onResponse(Call<AddcartjsonResponce> call, Response<AddcartjsonResponce> response) {
                            itemViewHolder.cart_Progress.setVisibility(View.GONE);
                            adapter.ItemClick = false;
                        }

                        @Override
                        public void onFailure(Call<AddcartjsonResponce> call, Throwable t) {
                            ShowCustom.showMessage(adapter.context, "Something went wrong. Please try again");
                            itemViewHolder.cart_Progress.setVisibility(View.GONE);
                            adapter.ItemClick = false;
                        }
                    });
                }
            }
        }
    }

    /**
     * Runs when the request fails and when onResponse finds no body; the local cart tables are
     * left as they were.
     */
    @Override
    public void onFailure(Call<UpdateProductResponce> call, Throwable t) {
        ShowCustom.showMessage(adapter.context, "Something went wrong. Please try again");
        itemViewHolder.cart_Progress.setVisibility(View.GONE);
        adapter.ItemClick = false;
    }
}
