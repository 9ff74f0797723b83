/*
 * Handles the server reply to a product cart update started from a MyProductAdapter row, writing
 * its results into that adapter's shared fields and the static Constants.lines list. On success it
 * saves the first returned cart's id, upserts each returned line into Cart_sq_db and shows the
 * adapter's Quantity in the row. When the server answers with id code 404, it clears the user's
 * local cart and queues a new add-to-cart request for Cart_product_ID and Cart_package_ID with one
 * unit, handing itself to AddToCartCallback so that callback can reach the same adapter and row.
 * Any other refusal shows a generic message.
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

class UpdateProductCallback  implements Callback<UpdateProductResponce> {
    /**
     * Package-visible: AddToCartCallback reads both fields through its parent reference.
     */
    final MyProductAdapter productAdapter;
    final MyProductAdapter.ItemViewHolder itemViewHolder;

    UpdateProductCallback(MyProductAdapter productAdapter, MyProductAdapter.ItemViewHolder itemViewHolder) {
        this.productAdapter  = productAdapter;
        this.itemViewHolder  = itemViewHolder;
    }

    @Override
    public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {
        productAdapter.updateproduct = response.body();
        if (productAdapter.updateproduct == null) {
            // A null body, as Retrofit gives for a non-2xx status, is sent to onFailure with text
            // such as "HTTP 500".
            onFailure(call, new Throwable("HTTP " + response.code()));
            return;
        }
        productAdapter.updateproductresult = productAdapter.updateproduct.getResult();
        productAdapter.status3 = productAdapter.updateproductresult.getStatus();
        // ItemClick is cleared for both status outcomes, including before the 404 follow-up
        // request below is queued.
        productAdapter.ItemClick = false;
        if (productAdapter.status3) {
            productAdapter.carts = productAdapter.updateproductresult.getCart();
            Constants.lines = productAdapter.updateproductresult.getLines();
            // The saved cart id comes from the first element of the returned cart list, not from
            // the lines.
            Integer cart_id = productAdapter.carts.get(0).getId();
            productAdapter.preferences.saveCartId("cart_id", cart_id);
            for (int i = 0; i < Constants.lines.size(); i++) {
                String check_version = String.valueOf(Constants.lines.get(i).getId());
                String qesProductId = Constants.lines.get(i).getProductTypeId().toString();
                // Products without packaging use the product id as package id
                String packageId = qesProductId;
                // Package id falls back to the product type id when a line has no packaging: type
                // id 12 without packaging gives "12", otherwise the first packaging entry's id is
                // used.
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    packageId = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                }

                // Quantity is truncated to an int, so 2.0 is stored as "2".
                String quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String amount = String.valueOf(Constants.lines.get(i).getSubTotal());
                // Upsert into the local cart: a null quantity means no row for this user, product
                // and package, so the line is inserted; otherwise the row is rewritten with the
                // server's line id, quantity and subtotal.
                productAdapter.ItemCount = productAdapter.Cart_sq_db.getProductquantity(String.valueOf(productAdapter.preferences.getUserId()), qesProductId, packageId);
                if (productAdapter.ItemCount == null) {
                    productAdapter.Cart_sq_db.addProductToCart(productAdapter.preferences.getUserId(), qesProductId, packageId, check_version, quantity, amount);
                } else {
                    productAdapter.Cart_sq_db.updatecart(productAdapter.preferences.getUserId(), qesProductId, packageId, check_version, quantity, amount);
                }


            }

            itemViewHolder.cart_Progress.setVisibility(View.GONE);
            // The row shows the adapter's Quantity rather than a server value; e.g. Quantity 3
            // shows "3".
            String quantity=String.valueOf(productAdapter.Quantity);
            itemViewHolder.quantity_product.setText(quantity);
        } else {
            itemViewHolder.cart_Progress.setVisibility(View.GONE);
            // The id code separates a cart the server no longer has (404) from other refusals,
            // which only show a message.
            productAdapter.id_code = productAdapter.updateproductresult.getIdCode();

            // Cart not found on the server: clear this user's local cart and create a new cart
            // with this product
            if (productAdapter.id_code == 404) {
                // The local cart is deleted first so rows from the missing cart do not remain next
                // to the lines that AddToCartCallback later writes for the new cart.
                productAdapter.Cart_sq_db.deleteCart(productAdapter.preferences.getUserId());
                // Progress is shown again because a second request follows; AddToCartCallback
                // hides it when that request ends.
                itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
                // Insertcart is an adapter field that UpdateQuantityCallback also fills, so every
                // field sent is set here before the call.
                productAdapter.Insertcart.setuid(productAdapter.preferences.getUserId());
                productAdapter.Insertcart.setbranchid(productAdapter.preferences.getBranch_Id());
                productAdapter.Insertcart.setLocation_id(productAdapter.preferences.getLocation_Id());
                InsertCartjson.products_info products_info = new InsertCartjson.products_info();
                products_info.setProduct_type_id(productAdapter.Cart_product_ID);
                products_info.setPackage_id(productAdapter.Cart_package_ID);
                // The new cart starts with one unit, matching the "1" AddToCartCallback writes
                // into the row.
                products_info.setQuantity("1");
                ArrayList<InsertCartjson.products_info> productsInfos = new ArrayList<>();
                productsInfos.add(products_info);
                productAdapter.Insertcart.setproducts_info(productsInfos);
                ApiInterface apiInterface = RetrofitClient.getClient(productAdapter.context).create(ApiInterface.class);
                Call<InsertToCartResponce> call2 = apiInterface.addCart(productAdapter.Insertcart);
                // Passing this lets AddToCartCallback reach productAdapter and itemViewHolder.
                call2.enqueue(new AddToCartCallback(this));
            } else {
                ShowCustom.showMessage(productAdapter.context, "Something went wrong. Please try again");
            }
        }

    }
    @Override
    public void onFailure(Call<UpdateProductResponce> call, Throwable t) {
        // Reached by network errors and by the null-body path above; it leaves the local cart and
        // saved cart id untouched.
        ShowCustom.showMessage(productAdapter.context, "Something went wrong. Please try again");
        itemViewHolder.cart_Progress.setVisibility(View.GONE);
        productAdapter.ItemClick = false;

    }
}
