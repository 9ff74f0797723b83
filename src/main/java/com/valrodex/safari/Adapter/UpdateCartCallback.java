/*
 * Handles the reply to a request that changes a product's quantity in the server cart. When the
 * reply reports id code 404, it falls back to creating a new cart that holds just that product. On
 * a true status it saves the first cart's id, mirrors each returned line into the local cart
 * database and shows the adapter's Quantity in the row. The fallback fills the adapter's shared
 * Insertcart request, sends it, and handles that reply inline the same way InsertCartCallback
 * does. Results, status flags and the line list go to shared adapter fields and the static
 * Constants.lines, so later code reads whatever the latest reply left there.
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

class UpdateCartCallback implements Callback<UpdateProductResponce> {

    /**
     * The adapter whose fields receive the reply and whose preferences, local cart database and
     * context are used.
     */
    final MultiBrandProductAdapter productAdapter;
    /**
     * The row that started the request; its progress indicator, quantity text and buttons are
     * changed here.
     */
    final MultiBrandProductAdapter.ItemViewHolder itemViewHolder;

    UpdateCartCallback(MultiBrandProductAdapter productAdapter, MultiBrandProductAdapter.ItemViewHolder itemViewHolder) {
        this.productAdapter = productAdapter;
        this.itemViewHolder = itemViewHolder;
    }

    @Override
    public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {
        // A null body shows a message, hides progress and clears ItemClick without touching the
        // saved or local cart.
        productAdapter.updateproduct = response.body();
        if (productAdapter.updateproduct == null) {
            ShowCustom.showMessage(productAdapter.context, "Something went wrong. Please try again");
            itemViewHolder.cart_Progress.setVisibility(View.GONE);
            productAdapter.ItemClick = false;
            return;
        }
        productAdapter.updateproductresult = productAdapter.updateproduct.getResult();
        // The update outcome goes to status3, kept apart from the status field that the create
        // reply writes.
        productAdapter.status3 = productAdapter.updateproductresult.getStatus();
        // ItemClick is cleared as soon as a body arrives, before the status check, so the row
        // takes taps again even while the 404 fallback below is still running.
        productAdapter.ItemClick = false;
        if (productAdapter.status3) {

            productAdapter.carts = productAdapter.updateproductresult.getCart();
            Constants.lines = productAdapter.updateproductresult.getLines();
            // Only the first cart in the list supplies the saved id: if the reply held carts 57
            // and 60, 57 is saved.
            Integer cart_id = productAdapter.carts.get(0).getId();

            productAdapter.preferences.saveCartId("cart_id", cart_id);

            // Mirror the server cart lines into the local cart database
            for (int l = 0; l < Constants.lines.size(); l++) {

                final String lines_item_id = String.valueOf(Constants.lines.get(l).getId());
                final String lines_product_id = Constants.lines.get(l).getProductTypeId().toString();
                final String product_lines_package_id;
                // The key is built the same way as on create: the first packaging entry's package
                // id, or the product type id when the packaging list is empty.
                if (Constants.lines.get(l).getProductPackaging().size() != 0) {
                    product_lines_package_id = Constants.lines.get(l).getProductPackaging().get(0).getPackageId().toString();
                } else {
                    product_lines_package_id = lines_product_id;
                }
                final String lines_quanity = String.valueOf(Constants.lines.get(l).getQuantity().intValue());
                final String lines_subtotal = String.valueOf(Constants.lines.get(l).getSubTotal());

                // A null from the lookup means no local row matches this user, product type and
                // package, so the line is added; otherwise updatecart is called with the same
                // values.
                productAdapter.ItemCount = productAdapter.Cart_sq_db.getProductquantity(String.valueOf(productAdapter.preferences.getUserId()), lines_product_id, product_lines_package_id);

                if (productAdapter.ItemCount == null) {

                    productAdapter.Cart_sq_db.addProductToCart(productAdapter.preferences.getUserId(), lines_product_id, product_lines_package_id, lines_item_id, lines_quanity, lines_subtotal);

                } else {

                    productAdapter.Cart_sq_db.updatecart(productAdapter.preferences.getUserId(), lines_product_id, product_lines_package_id, lines_item_id, lines_quanity, lines_subtotal);

                }

            }

            itemViewHolder.cart_Progress.setVisibility(View.GONE);
            // The shown quantity comes from the adapter's Quantity field, not from the returned
            // lines, so the row shows whatever Quantity held when the reply arrived.
            String Cart_quantity = String.valueOf(productAdapter.Quantity);
            itemViewHolder.quantity_product.setText(Cart_quantity);

        } else {

            itemViewHolder.cart_Progress.setVisibility(View.GONE);
            // The user's whole local cart is wiped only when the id code is 404. For codes other
            // than 404 no further request is sent.
            productAdapter.id_code = productAdapter.updateproductresult.getIdCode();

            // The server cart was not found: create a new cart with this product
            if (productAdapter.id_code == 404) {
                // With the user's rows gone, each line of the new cart finds no local row in the
                // loop below and is added rather than updated.
                productAdapter.Cart_sq_db.deleteCart(productAdapter.preferences.getUserId());

                // The indicator hidden a few lines up is shown again while the create request
                // runs.
                itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);

                // Insertcart is one object kept on the adapter and reused: its user, branch and
                // location are set again here, and its product list is replaced by a one-item
                // list.
                productAdapter.Insertcart.setuid(productAdapter.preferences.getUserId());
                productAdapter.Insertcart.setbranchid(productAdapter.preferences.getBranch_Id());
                productAdapter.Insertcart.setLocation_id(productAdapter.preferences.getLocation_Id());

                InsertCartjson.products_info products_info = new InsertCartjson.products_info();
                // The product and package come from the adapter's Cart_product_ID and
                // Cart_package_ID, so they name whichever product was last stored there. The new
                // cart starts at quantity "1", whatever Quantity asked for.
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
                        // A null body here has the same effect as this inner onFailure: a message,
                        // hidden progress and ItemClick cleared.
                        productAdapter.InserttoCart = response.body();
                        if (productAdapter.InserttoCart == null) {
                            ShowCustom.showMessage(productAdapter.context, "Something went wrong. Please try again");
                            itemViewHolder.cart_Progress.setVisibility(View.GONE);
                            productAdapter.ItemClick = false;
                            return;
                        }
                        productAdapter.createresult = productAdapter.InserttoCart.getResult();
                        // As on the first create path, the shared line list is replaced before the
                        // status check.
                        Constants.lines = productAdapter.createresult.getLines();
                        productAdapter.status = productAdapter.createresult.getStatus();
                        productAdapter.ItemClick = false;
                        if (productAdapter.status) {

                            Integer cart_id = productAdapter.createresult.getCartId();

                            productAdapter.preferences.saveCartId("cart_id", cart_id);
                            productAdapter.preferences.saveCartStatus("cartstatus", "Avilable");
                            // Each returned line is keyed and stored with the same rules as the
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
                            // After the rebuild, the badge shows the number of lines in the new
                            // cart.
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
                // For codes other than 404 only a message is shown; progress was already hidden
                // and ItemClick cleared above.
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
