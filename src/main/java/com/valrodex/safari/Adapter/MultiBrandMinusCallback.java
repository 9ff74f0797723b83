/*
 * Applies the server's reply to a cart quantity update made from one row of the multi-brand
 * product list. The reply is stored in shared fields on the adapter and in the static
 * Constants.lines, so other code reading them sees this result. Depending on the status, the
 * remaining quantity and whether any cart lines remain, the code does one of three things: it
 * copies the server lines into the local cart table; it clears the cart and asks the server to
 * delete it; or, on a 404, it fetches a summary or re-adds one unit. It reads adapter.Quantity,
 * Cart_product_ID, Line_package_id and qesproductId, so these must already hold the tapped row's
 * values when the reply arrives.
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

class MultiBrandMinusCallback implements Callback<UpdateProductResponce> {
    /**
     * Held so the reply can update the shared adapter state and the views of the row that was
     * tapped.
     */
    final  MultiBrandProductAdapter  adapter;
    final  MultiBrandProductAdapter.ItemViewHolder itemViewHolder;
    MultiBrandMinusCallback( MultiBrandProductAdapter adapter,  MultiBrandProductAdapter.ItemViewHolder holder) {
        this.adapter = adapter;
        itemViewHolder = holder;
    }

    @Override
    public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {
        // Retrofit gives a null body for an unsuccessful HTTP reply. In that case only the spinner
        // is hidden and clicks are re-enabled, and no cart data changes.
        adapter.updateproduct = response.body();
        if (adapter.updateproduct == null) {
            itemViewHolder.cart_Progress.setVisibility(View.GONE);
            adapter.ItemClick = false;
            return;
        }
        adapter.updateproductresult = adapter.updateproduct.getResult();
        adapter.status4 = adapter.updateproductresult.getStatus();
        // Clicks are re-enabled here; a failed status with code 404 sets this back to true, and
        // zero quantity clears it again.
        adapter.ItemClick = false;
        if (adapter.status4) {
            adapter.carts = adapter.updateproductresult.getCart();
            // Constants.lines is static, so the badge count set below and any other reader use
            // this reply's lines.
            Constants.lines = adapter.updateproductresult.getLines();
            // Zero means the product has left the cart, so its local cart and variant entries are
            // removed. The row then shows the add-to-cart button instead of the plus/minus
            // controls.
            if (adapter.Quantity == 0) {
                adapter.Cart_sq_db.removeFromCart(String.valueOf(adapter.preferences.getUserId()), adapter.Cart_product_ID, adapter.Line_package_id);
                adapter.sq_db.removeFromCart(adapter.preferences.getUserId(), adapter.qesproductId, adapter.qesproductId);
                adapter.sq_db.removeFromProductVariant(adapter.preferences.getUserId(), adapter.qesproductId, adapter.qesproductId);
                itemViewHolder.plus_minus_ly.setVisibility(View.GONE);
                itemViewHolder.add_to_cart.setVisibility(View.VISIBLE);
            }

            if (Constants.lines.size() > 0) {
                // The cart id is taken from the first cart entry and saved, so a later delete
                // request can send it.
                Integer cartId = adapter.carts.get(0).getId();
                adapter.preferences.saveCartId("cart_id", cartId);
                int i = 0;

                // Mirror the server cart lines into the local cart table
                for(; i < Constants.lines.size(); ++i) {
                    String lineId = String.valueOf(Constants.lines.get(i).getId());
                    String packageId = Constants.lines.get(i).getProductTypeId().toString();
                    // The package key defaults to the product type id and is replaced by the first
                    // packaging entry's id when one exists. For example, type 12 with no packaging
                    // is stored under package "12", and with packaging [7, 9] it is stored under
                    // "7".
                    if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                        packageId = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                    }

                    String quantity = String.valueOf((Constants.lines.get(i)).getQuantity().intValue());
                    String subTotal = String.valueOf((Constants.lines.get(i)).getSubTotal());
                    // The existing local quantity decides between insert and update: null means
                    // the user has no row for this product and package yet, so one is added.
                    adapter.ItemCount = adapter.Cart_sq_db.getProductquantity(String.valueOf(adapter.preferences.getUserId()), Constants.lines.get(i).getProductTypeId().toString(), packageId);
                    if (adapter.ItemCount == null) {
                        adapter.Cart_sq_db.addProductToCart(adapter.preferences.getUserId(), Constants.lines.get(i).getProductTypeId().toString(), packageId, lineId, quantity, subTotal);
                    } else {
                        adapter.Cart_sq_db.updatecart(adapter.preferences.getUserId(), Constants.lines.get(i).getProductTypeId().toString(), packageId, lineId, quantity, subTotal);
                    }
                }
            } else {
                // With no lines left, the cart is empty. The cart button is hidden, the local cart
                // is wiped, and the server is asked to delete the cart id saved in preferences.
                ShowCustom.hideCartButton(adapter.context);
                adapter.Cart_sq_db.deleteCart(adapter.preferences.getUserId());
                adapter.deletecartjson.setUid(Integer.valueOf(adapter.preferences.getUserId()));
                adapter.deletecartjson.setCart_id(adapter.preferences.getCartId());
                ApiInterface apiInterface = RetrofitClient.getClient(adapter.context).create(ApiInterface.class);
                apiInterface.deleteCart(adapter.deletecartjson).enqueue(new MultiBrandProductAdapter$5$1(this));
            }

            itemViewHolder.cart_Progress.setVisibility(View.GONE);
            String quantityText = String.valueOf(adapter.Quantity);
            // The badge shows the number of distinct lines, not the total units. For example, two
            // lines with quantities 3 and 1 show "2".
            Constants.Cart_count_Text.setText(Constants.lines.size() + "");
            itemViewHolder.quantity_product.setText(quantityText);
        } else {
            itemViewHolder.cart_Progress.setVisibility(View.GONE);
            // The id code separates failure kinds, and only 404 triggers the recovery below.
            adapter.id_code = adapter.updateproductresult.getIdCode();
            if (adapter.id_code == 404) {
                // Only a 404 clears the local cart.
                adapter.Cart_sq_db.deleteCart(adapter.preferences.getUserId());
                itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
                adapter.ItemClick = true;
                if (adapter.Quantity == 0) {
                    adapter.ItemClick = false;
                    adapter.notifyDataSetChanged();
                    adapter.sq_db.removeFromCart(adapter.preferences.getUserId(), adapter.qesproductId, adapter.qesproductId);
                    adapter.sq_db.removeFromProductVariant(adapter.preferences.getUserId(), adapter.qesproductId, adapter.qesproductId);
                    itemViewHolder.plus_minus_ly.setVisibility(View.GONE);
                    itemViewHolder.add_to_cart.setVisibility(View.VISIBLE);
                    // With zero quantity, a summary for the user's branch is requested instead of
                    // re-adding the product.
                    adapter.summeryJson.setUid(Integer.valueOf(adapter.preferences.getUserId()));
                    adapter.summeryJson.setBranch_id(adapter.preferences.getBranch_Id());
                    ApiInterface apiInterface = RetrofitClient.getClient(adapter.context).create(ApiInterface.class);
                    apiInterface.getSummery(adapter.summeryJson).enqueue(new MultiBrandProductAdapter$5$2(this));
                } else {
                    // Otherwise a single unit of the product is sent back to the server, using
                    // Cart_product_ID and Cart_package_ID, with quantity "1".
                    adapter.Insertcart.setuid(adapter.preferences.getUserId());
                    adapter.Insertcart.setbranchid(adapter.preferences.getBranch_Id());
                    adapter.Insertcart.setLocation_id(adapter.preferences.getLocation_Id());
                    InsertCartjson.products_info productsInfo = new InsertCartjson.products_info();
                    productsInfo.setProduct_type_id(adapter.Cart_product_ID);
                    productsInfo.setPackage_id(adapter.Cart_package_ID);
                    productsInfo.setQuantity("1");
                    ArrayList<InsertCartjson.products_info> productsInfoList = new ArrayList<>();
                    productsInfoList.add(productsInfo);
                    adapter.Insertcart.setproducts_info(productsInfoList);
                    ApiInterface apiInterface = RetrofitClient.getClient(adapter.context).create(ApiInterface.class);
                    apiInterface.addCart(adapter.Insertcart).enqueue(new MultiBrandProductAdapter$5$3(this));
                }
            }
        }

    }

    @Override
    public void onFailure(Call<UpdateProductResponce> call, Throwable throwable) {
        // A network or conversion failure leaves cart data untouched. It only shows a message,
        // hides the spinner and re-enables clicks.
        ShowCustom.showMessage(adapter.context, "Something went wrong. Please try again");
        itemViewHolder.cart_Progress.setVisibility(View.GONE);
        adapter.ItemClick = false;
    }
}
