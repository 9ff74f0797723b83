/*
 * Handles the server reply to a quantity change from a MyProductAdapter row, keeping the local
 * cart tables, the saved cart id and the row's controls in step with the server. On success it
 * removes the product locally when Quantity is zero, deletes the whole cart locally and on the
 * server when no lines remain, and otherwise saves the first cart's id and upserts each returned
 * line into Cart_sq_db. When the server reports the cart missing (id code 404), it clears the
 * local cart and follows up either with a summary request handled by SummaryCallback (quantity
 * zero) or with a new one-unit cart handled by AddToCartAfterUpdateCallback. Those follow-ups and
 * MyProductDeleteCartCallback are given this object to reach the same adapter and row.
 */
package com.valrodex.safari.Adapter;

import android.view.View;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.Json.InsertCartjson;
import com.valrodex.safari.ModelClass.DeleteCartResponce;
import com.valrodex.safari.ModelClass.InsertToCartResponce;
import com.valrodex.safari.ModelClass.SummeryResponce;
import com.valrodex.safari.ModelClass.UpdateProductResponce;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.StaticItems.ShowCustom;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class UpdateQuantityCallback implements Callback<UpdateProductResponce> {
    /**
     * Package-visible: SummaryCallback and AddToCartAfterUpdateCallback read both fields through
     * their parent reference.
     */
    final MyProductAdapter productAdapter;
    final MyProductAdapter.ItemViewHolder itemViewHolder;

    UpdateQuantityCallback(MyProductAdapter productAdapter, MyProductAdapter.ItemViewHolder itemViewHolder) {
        this.productAdapter = productAdapter;
        this.itemViewHolder = itemViewHolder;
    }



    @Override
    public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {
        productAdapter.updateproduct = response.body();
        if (productAdapter.updateproduct == null) {
            // A null body, as Retrofit gives for a non-2xx status, gets the same message, progress
            // reset and ItemClick reset as onFailure.
            ShowCustom.showMessage(productAdapter.context, "Something went wrong. Please try again");
            itemViewHolder.cart_Progress.setVisibility(View.GONE);
            productAdapter.ItemClick = false;
            return;
        }
        productAdapter.updateproductresult = productAdapter.updateproduct.getResult();
        // This callback writes status4, while UpdateProductCallback writes status3 on the same
        // adapter.
        productAdapter.status4 = productAdapter.updateproductresult.getStatus();
        productAdapter.ItemClick = false;
        if (productAdapter.status4) {

            productAdapter.carts = productAdapter.updateproductresult.getCart();
            // The static line list now holds the server's remaining lines and drives both the
            // emptiness check and the sync loop below.
            Constants.lines = productAdapter.updateproductresult.getLines();
            // Quantity dropped to zero: remove the product locally
            if (productAdapter.Quantity == 0) {
                // This check runs before the emptiness check, so removing the last product
                // triggers both. Example: lowering the only product from 1 to 0 gives Quantity 0
                // and an empty line list, so the row returns to its add button here, the whole
                // cart is deleted below, and the badge shows "0".
                productAdapter.Cart_sq_db.removeFromCart(String.valueOf(productAdapter.preferences.getUserId()), productAdapter.Cart_product_ID, productAdapter.Line_package_id);
                // Besides Cart_sq_db, the matching entries in sq_db's cart and product-variant
                // tables are removed for this user.
                productAdapter.sq_db.removeFromCart(productAdapter.preferences.getUserId(), productAdapter.qesproductId, productAdapter.qesproductId);
                productAdapter.sq_db.removeFromProductVariant(productAdapter.preferences.getUserId(), productAdapter.qesproductId, productAdapter.qesproductId);
                itemViewHolder.plus_minus_ly.setVisibility(View.GONE);
                itemViewHolder.add_to_cart.setVisibility(View.VISIBLE);
            }

            // Cart became empty: delete it locally and on the server
            if (Constants.lines.size() <= 0) {
                ShowCustom.hideCartButton(productAdapter.context);
                // The local cart is cleared before the server delete is queued.
                // MyProductDeleteCartCallback later resets the saved id to 0.
                productAdapter.Cart_sq_db.deleteCart(productAdapter.preferences.getUserId());
                // The delete request carries the user id and the saved cart id of the cart that
                // just emptied.
                productAdapter.deletecartjson.setUid(Integer.valueOf(productAdapter.preferences.getUserId()));
                // The saved cart id is read here, before MyProductDeleteCartCallback resets it.
                productAdapter.deletecartjson.setCart_id(productAdapter.preferences.getCartId());
                ApiInterface apiInterface = RetrofitClient.getClient(productAdapter.context).create(ApiInterface.class);
                Call<DeleteCartResponce> call3 = apiInterface.deleteCart(productAdapter.deletecartjson);
                // Passing this lets MyProductDeleteCartCallback reach the same adapter and row.
                call3.enqueue(new MyProductDeleteCartCallback(this));
            } else {
                // With lines left, the saved cart id is taken from the first element of the
                // returned cart list.
                Integer cart_id = productAdapter.carts.get(0).getId();
                productAdapter.preferences.saveCartId("cart_id", cart_id);

                for (int i = 0; i < Constants.lines.size(); i++) {
                    String check_version = String.valueOf(Constants.lines.get(i).getId());
                    String qesProductId = Constants.lines.get(i).getProductTypeId().toString();
                    // Products without packaging use the product id as package id
                    String packageId = qesProductId;
                    // No packaging means the product type id doubles as package id: type id 12
                    // gives "12"; otherwise the first packaging entry's id is used.
                    if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                        packageId = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                    }
                    // Quantity is truncated to an int, so 2.0 is stored as "2".
                    String quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                    String amount = String.valueOf(Constants.lines.get(i).getSubTotal());
                    // A null result means no local row for this user, product and package, so the
                    // line is inserted; otherwise that row is rewritten with the server's values.
                    productAdapter.ItemCount = productAdapter.Cart_sq_db.getProductquantity(String.valueOf(productAdapter.preferences.getUserId()), qesProductId, packageId);
                    if (productAdapter.ItemCount == null) {
                        productAdapter.Cart_sq_db.addProductToCart(productAdapter.preferences.getUserId(), qesProductId, packageId, check_version, quantity, amount);
                    } else {
                        productAdapter.Cart_sq_db.updatecart(productAdapter.preferences.getUserId(), qesProductId, packageId, check_version, quantity, amount);
                    }


                }

            }


            itemViewHolder.cart_Progress.setVisibility(View.GONE);
            // The row shows the adapter's Quantity, e.g. "0" after the last unit is removed, when
            // the plus/minus control is already hidden.
            String quantity=String.valueOf(productAdapter.Quantity);

            // The badge is set on every success path, to the number of remaining lines, including
            // "0" after a cart delete.
            Constants.Cart_count_Text.setText(Constants.lines.size() + "");
            itemViewHolder.quantity_product.setText(quantity);
        } else {
            itemViewHolder.cart_Progress.setVisibility(View.GONE);
            // Only id code 404, a cart the server no longer has, leads to a follow-up request;
            // other codes show a message.
            productAdapter.id_code = productAdapter.updateproductresult.getIdCode();

            // Cart not found on the server: clear this user's local cart
            if (productAdapter.id_code == 404) {
                // ItemClick goes back to true because a follow-up request is sent next;
                // SummaryCallback or AddToCartAfterUpdateCallback clears it when that request
                // finishes.
                productAdapter.ItemClick = true;
                productAdapter.Cart_sq_db.deleteCart(productAdapter.preferences.getUserId());
                // Progress is shown again for the follow-up request and hidden by its callback.
                itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
                if (productAdapter.Quantity == 0) {
                    // With quantity zero the product is removed locally and a summary is fetched
                    // to learn what the server cart now holds; SummaryCallback resets the saved
                    // cart if it comes back failed or empty.
                    productAdapter.notifyDataSetChanged();

                    productAdapter.sq_db.removeFromCart(productAdapter.preferences.getUserId(), productAdapter.qesproductId, productAdapter.qesproductId);
                    productAdapter.sq_db.removeFromProductVariant(productAdapter.preferences.getUserId(), productAdapter.qesproductId, productAdapter.qesproductId);
                    itemViewHolder.plus_minus_ly.setVisibility(View.GONE);
                    itemViewHolder.add_to_cart.setVisibility(View.VISIBLE);
                    // summeryJson is an adapter field, so its user id and branch id are set before
                    // each send.
                    productAdapter.summeryJson.setUid(Integer.valueOf(productAdapter.preferences.getUserId()));
                    productAdapter.summeryJson.setBranch_id(productAdapter.preferences.getBranch_Id());
                    ApiInterface apiInterface = RetrofitClient.getClient(productAdapter.context).create(ApiInterface.class);
                    Call<SummeryResponce> call1 = apiInterface.getSummery(productAdapter.summeryJson);
                    call1.enqueue(new SummaryCallback(this));
                } else {
                    // Create a new cart with this product
                    productAdapter.Insertcart.setuid(productAdapter.preferences.getUserId());
                    // Insertcart and its single products_info entry ask for one unit of
                    // Cart_product_ID in Cart_package_ID, which AddToCartAfterUpdateCallback then
                    // shows as "1" in the row.
                    productAdapter.Insertcart.setbranchid(productAdapter.preferences.getBranch_Id());
                    productAdapter.Insertcart.setLocation_id(productAdapter.preferences.getLocation_Id());
                    InsertCartjson.products_info products_info = new InsertCartjson.products_info();
                    products_info.setProduct_type_id(productAdapter.Cart_product_ID);
                    products_info.setPackage_id(productAdapter.Cart_package_ID);
                    products_info.setQuantity("1");
                    ArrayList<InsertCartjson.products_info> productsInfos = new ArrayList<>();
                    productsInfos.add(products_info);
                    productAdapter.Insertcart.setproducts_info(productsInfos);
                    ApiInterface apiInterface = RetrofitClient.getClient(productAdapter.context).create(ApiInterface.class);
                    Call<InsertToCartResponce> call2 = apiInterface.addCart(productAdapter.Insertcart);
                    // Passing this lets AddToCartAfterUpdateCallback reach the same adapter and
                    // row.
                    call2.enqueue(new AddToCartAfterUpdateCallback(this));
                }
            } else {
                // Other refusal codes leave the local cart and row controls as they were, apart
                // from the hidden progress.
                ShowCustom.showMessage(productAdapter.context, "Something went wrong. Please try again");
            }
        }

    }

    @Override
    public void onFailure(Call<UpdateProductResponce> call, Throwable t) {
        // Network errors leave the local cart and saved cart id unchanged; only the message,
        // progress and ItemClick are touched.
        ShowCustom.showMessage(productAdapter.context, "Something went wrong. Please try again");
        itemViewHolder.cart_Progress.setVisibility(View.GONE);
        productAdapter.ItemClick = false;
    }
}
