/*
 * Handles the reply to an update-cart request for a TopBrandProductAdapter row and resends the
 * product when the server answers with id_code 404. A true status stores the returned lines, takes
 * the cart id from the first returned cart and upserts each line into the local cart table before
 * showing the row's quantity controls. On 404 the product is sent again either as an update to the
 * cart id in the reply, handled by TopBrandUpdateCartRetryCallback, or as a new cart, handled by
 * TopBrandAddCartRetryCallback. Both reach the adapter and row through this object. Updatecart and
 * Insertcart are adapter fields reused as the resend bodies.
 */
package com.valrodex.safari.Adapter;

import android.view.View;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.Json.InsertCartjson;
import com.valrodex.safari.Json.UpdateCartjson;
import com.valrodex.safari.ModelClass.InsertToCartResponce;
import com.valrodex.safari.ModelClass.UpdateToCartResponce;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.StaticItems.ShowCustom;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class TopBrandUpdateCartCallback implements Callback<UpdateToCartResponce> {
    /**
     * The nested retry callbacks read productAdapter and itemViewHolder through their parent
     * reference to this object.
     */
    final TopBrandProductAdapter productAdapter;
    final TopBrandProductAdapter.ItemViewHolder itemViewHolder;

    TopBrandUpdateCartCallback(TopBrandProductAdapter productAdapter, TopBrandProductAdapter.ItemViewHolder itemViewHolder) {
        this.productAdapter = productAdapter;
        this.itemViewHolder = itemViewHolder;
    }

    @Override // retrofit2.Callback
    public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
        productAdapter.updatetocart = response.body();
        // An empty body is handled inline, with the same steps as onFailure.
        if (productAdapter.updatetocart == null) {
            ShowCustom.showMessage(productAdapter.context, "Something went wrong. Please try again");
            itemViewHolder.cart_Progress.setVisibility(View.GONE);
            productAdapter.ItemClick = false;
            return;
        }
        productAdapter.updateresult = productAdapter.updatetocart.getResult();
        // The update path keeps its status in status2, while the add callbacks write status.
        productAdapter.status2 = productAdapter.updateresult.getStatus();
        productAdapter.ItemClick = false;
        if (productAdapter.status2) {
            productAdapter.carts = productAdapter.updateresult.getCart();
            Constants.lines = productAdapter.updateresult.getLines();
            // A successful reply must carry at least one cart: the first cart's id replaces the
            // stored cart id. Unlike the add callbacks, no cart status is saved here.
            Integer cartId = productAdapter.carts.get(0).getId();
            productAdapter.preferences.saveCartId("cart_id", cartId);
            // Each line is upserted into the local table by user, product type and package,
            // inserting when getProductquantity returns null and updating otherwise.
            for (int i = 0; i < Constants.lines.size(); i++) {
                String product_id = String.valueOf(Constants.lines.get(i).getId());
                String product_type_id = Constants.lines.get(i).getProductTypeId().toString();
                // With no packaging the product type id doubles as package id, so type 5 is stored
                // under package 5.
                final String package_id = Constants.lines.get(i).getProductPackaging().size() != 0
                        ? Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString()
                        : product_type_id;
                // The quantity is truncated, so 1.0 is written as "1".
                String quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String sub_total = String.valueOf(Constants.lines.get(i).getSubTotal());
                productAdapter.ItemCount = productAdapter.Cart_sq_db.getProductquantity(String.valueOf(productAdapter.preferences.getUserId()), product_type_id, package_id);
                if (productAdapter.ItemCount == null) {
                    productAdapter.Cart_sq_db.addProductToCart(productAdapter.preferences.getUserId(), product_type_id, package_id, product_id, quantity, sub_total);
                } else {
                    productAdapter.Cart_sq_db.updatecart(productAdapter.preferences.getUserId(), product_type_id, package_id, product_id, quantity, sub_total);
                }
            }
            itemViewHolder.cart_Progress.setVisibility(View.GONE);
            itemViewHolder.quantity_product.setText("1");
            // The badge counts lines: two products with quantities 2 and 2 show "2".
            Constants.Cart_count_Text.setText("" + Constants.lines.size());
            itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            // No cart button and no notifyDataSetChanged on this path; only the row and the badge
            // change.
            itemViewHolder.add_to_cart.setVisibility(View.GONE);
            return;
        }
        // The indicator is hidden first; only the new-cart branch below shows it again.
        itemViewHolder.cart_Progress.setVisibility(View.GONE);

        // Stays true while a resend is in flight, and the nested callbacks clear it. Any id_code
        // other than 404 clears it again below, with no request sent.
        productAdapter.ItemClick = true;
        // id_code and cart_id are kept on the adapter so the resend below can read them.
        productAdapter.id_code = productAdapter.updateresult.getIdCode();
        productAdapter.cart_id = productAdapter.updateresult.getCartId();
        // On 404 the local cart is cleared and the product is sent again,
        // to the returned cart if there is one, otherwise as a new cart
        if (productAdapter.id_code == 404) {
            productAdapter.Cart_sq_db.deleteCart(productAdapter.preferences.getUserId());
            productAdapter.notifyDataSetChanged();
            if (productAdapter.cart_id != 0) {
                // Saved first because setcart_id below reads the id back from preferences rather
                // than using cart_id directly.
                productAdapter.preferences.saveCartId("cart_id", productAdapter.cart_id);
                productAdapter.Updatecart.setuid(productAdapter.preferences.getUserId());
                productAdapter.Updatecart.setbranchid(productAdapter.preferences.getBranch_Id());
                productAdapter.Updatecart.setcart_id(productAdapter.preferences.getCartId());
                // The resend carries only the adapter's Cart_product_ID and Cart_package_ID with
                // quantity 1, replacing whatever product list Updatecart held.
                final UpdateCartjson.products_info products_i = new UpdateCartjson.products_info();
                products_i.setProduct_type_id(productAdapter.Cart_product_ID);
                products_i.setPackage_id(productAdapter.Cart_package_ID);
                products_i.setQuantity("1");
                ArrayList<UpdateCartjson.products_info> products_infoList = new ArrayList<>();
                products_infoList.add(products_i);
                productAdapter.Updatecart.setproducts_info(products_infoList);
                Call<UpdateToCartResponce> call2 = RetrofitClient.getClient(productAdapter.context).create(ApiInterface.class).UpdateCart(productAdapter.Updatecart);
                // The retry callback clears ItemClick in each of its outcomes, and it reaches this
                // adapter and row through this.
                call2.enqueue(new TopBrandUpdateCartRetryCallback(this));
                return;
            }
            itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
            // A new cart is identified by user, branch and location instead of a cart id.
            productAdapter.Insertcart.setuid(productAdapter.preferences.getUserId());
            productAdapter.Insertcart.setbranchid(productAdapter.preferences.getBranch_Id());
            productAdapter.Insertcart.setLocation_id(productAdapter.preferences.getLocation_Id());
            final InsertCartjson.products_info products_info1 = new InsertCartjson.products_info();
            products_info1.setProduct_type_id(productAdapter.Cart_product_ID);
            products_info1.setPackage_id(productAdapter.Cart_package_ID);
            products_info1.setQuantity("1");
            ArrayList<InsertCartjson.products_info> products_infoList2 = new ArrayList<>();
            products_infoList2.add(products_info1);
            // The single-item list replaces any product list that Insertcart held before.
            productAdapter.Insertcart.setproducts_info(products_infoList2);
            Call<InsertToCartResponce> call1 = RetrofitClient.getClient(productAdapter.context).create(ApiInterface.class).addCart(productAdapter.Insertcart);
            // The add retry callback saves the new cart id and rebuilds the local table from its
            // reply.
            call1.enqueue(new TopBrandAddCartRetryCallback(this));
        } else {
            // All codes other than 404 show the same generic message.
            ShowCustom.showMessage(productAdapter.context, "Something went wrong. Please try again");
            productAdapter.ItemClick = false;
        }
    }

    @Override // retrofit2.Callback
    public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
        // A transport failure shows the message, hides the indicator and clears the flag, with no
        // resend.
        ShowCustom.showMessage(productAdapter.context, "Something went wrong. Please try again");
        itemViewHolder.cart_Progress.setVisibility(View.GONE);
        productAdapter.ItemClick = false;
    }
}
