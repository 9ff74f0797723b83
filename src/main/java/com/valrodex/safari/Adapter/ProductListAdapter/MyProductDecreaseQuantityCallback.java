/*
 * Handles the server's reply to a quantity change for one product row. It keeps the local cart
 * tables, the shared Constants.lines list and the row's widgets in step with that reply. On
 * success it copies every returned cart line into Cart_sq_db, or deletes the cart on the server
 * when no lines remain. On a 404 status it empties the local cart. It then either fetches a cart
 * summary (quantity zero) or creates a new cart holding this product, passing itself to
 * MyProductSummaryCallback or MyProductDecreaseQuantityRetryCallback. It reads Quantity,
 * Cart_product_ID, the package ids and qesProductId from the adapter, so these must still hold
 * this row's values when the reply arrives.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.UpdateProductResponce;
import com.valrodex.safari.R;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.StaticItems.ShowCustom;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the reply to a quantity update for one product row. On a 404 status, ItemClick is set
 * back to true before any follow-up request, and the follow-up callbacks clear it.
 */
class MyProductDecreaseQuantityCallback implements Callback<UpdateProductResponce> {
    /**
     * Row whose spinner, quantity text and add or plus/minus controls are updated here; the
     * follow-up callbacks reach the row through this field.
     */
    final MyProductAdapter.ItemViewHolder itemViewHolder;
    /**
     * Adapter that holds all shared request state, including the ItemClick flag that each reply
     * path in this class resets.
     */
    final MyProductAdapter adapter;

    MyProductDecreaseQuantityCallback(MyProductAdapter myProductAdapter, MyProductAdapter.ItemViewHolder itemViewHolder) {
        this.adapter = myProductAdapter;
        this.itemViewHolder = itemViewHolder;
    }

    @Override
    public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {
        // A null body is handled like a failure: a generic message, the spinner hidden and
        // ItemClick cleared. Retrofit leaves body() null for a non-2xx HTTP status.
        this.adapter.updateProductResponce = response.body();
        if (this.adapter.updateProductResponce == null) {
            ShowCustom.showMessage(this.adapter.context, this.adapter.context.getString(R.string.something_went_wrong_please_try_again));
            this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.adapter.ItemClick = false;
            return;
        }
        this.adapter.updateproductresult = this.adapter.updateProductResponce.getResult();
        this.adapter.status4 = this.adapter.updateproductresult.getStatus();
        // ItemClick is cleared before the branches; the 404 branch below sets it again.
        this.adapter.ItemClick = false;
        if (this.adapter.status4) {
            this.adapter.carts = this.adapter.updateproductresult.getCart();
            Constants.lines = this.adapter.updateproductresult.getLines();
            // Quantity already holds the new count. At zero, the product is removed from both
            // local stores and the row switches back to the add-to-cart button. sq_db receives
            // qesProductId for both of its id arguments.
            if (this.adapter.Quantity.intValue() == 0) {
                this.adapter.Cart_sq_db.removeFromCart(String.valueOf(this.adapter.preferences.getUserId()), this.adapter.Cart_product_ID, this.adapter.Line_package_id);
                this.adapter.sq_db.removeFromCart(this.adapter.preferences.getUserId(), this.adapter.qesProductId, this.adapter.qesProductId);
                this.adapter.sq_db.removeFromProductVariant(this.adapter.preferences.getUserId(), this.adapter.qesProductId, this.adapter.qesProductId);
                this.itemViewHolder.plus_minus_ly.setVisibility(View.GONE);
                this.itemViewHolder.add_to_cart.setVisibility(View.VISIBLE);
            }
            // With no lines left, the cart is dropped locally and on the server;
            // MyProductDeleteCartCallback then stores an empty status with cart id 0.
            if (Constants.lines.size() <= 0) {
                ShowCustom.hideCartButton(this.adapter.context);
                this.adapter.Cart_sq_db.deleteCart(this.adapter.preferences.getUserId());
                this.adapter.deletecartjson.setUid(Integer.valueOf(this.adapter.preferences.getUserId()));
                this.adapter.deletecartjson.setCart_id(this.adapter.preferences.getCartId());
                RetrofitClient.getClient(this.adapter.context).create(ApiInterface.class).deleteCart(this.adapter.deletecartjson).enqueue(new MyProductDeleteCartCallback(this));
            } else {
                // While lines remain, the first cart's id becomes the stored cart id.
                this.adapter.preferences.saveCartId("cart_id", this.adapter.carts.get(0).getId());
                // Each server line is inserted or updated in Cart_sq_db, keyed by user, product
                // type id and package id. Example: a line with product type 12 and no packaging is
                // keyed with package id "12". With packaging whose first package id is 7, it is
                // keyed with "7".
                for (int i = 0; i < Constants.lines.size(); i++) {
                    String lineId = String.valueOf(Constants.lines.get(i).getId());
                    String packageId = Constants.lines.get(i).getProductTypeId().toString();
                    if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                        packageId = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                    }
                    String quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                    String subTotal = String.valueOf(Constants.lines.get(i).getSubTotal());
                    this.adapter.ItemCount = this.adapter.Cart_sq_db.getProductquantity(String.valueOf(this.adapter.preferences.getUserId()), Constants.lines.get(i).getProductTypeId().toString(), packageId);
                    // A null quantity lookup means no local row exists for that key yet, so one is
                    // inserted; otherwise the existing row is overwritten with the server's
                    // quantity and subtotal.
                    if (this.adapter.ItemCount == null) {
                        this.adapter.Cart_sq_db.addProductToCart(this.adapter.preferences.getUserId(), Constants.lines.get(i).getProductTypeId().toString(), packageId, lineId, quantity, subTotal);
                    } else {
                        this.adapter.Cart_sq_db.updatecart(this.adapter.preferences.getUserId(), Constants.lines.get(i).getProductTypeId().toString(), packageId, lineId, quantity, subTotal);
                    }
                }
            }
            this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            String quantityText = String.valueOf(this.adapter.Quantity);
            // The badge shows the number of cart lines, not the total quantity: two lines with
            // quantities 3 and 1 show 2.
            String str = Constants.lines.size() + "";
            Constants.Cart_count_Text.setText(str);
            this.itemViewHolder.quantity_product.setText(quantityText);
            return;
        }
        this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.adapter.id_code = this.adapter.updateproductresult.getIdCode();
        // Cart not found on the server: refresh the summary or create a new cart
        if (this.adapter.id_code.intValue() == 404) {
            this.adapter.ItemClick = true;
            // A 404 status wipes the local cart table before the recovery path is chosen. The
            // follow-up reply then rebuilds it from the server lines.
            this.adapter.Cart_sq_db.deleteCart(this.adapter.preferences.getUserId());
            // The spinner is shown again for the follow-up request that this branch always sends.
            this.itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
            // At zero nothing is re-added. The product is cleared locally and a summary is
            // fetched, so MyProductSummaryCallback can reset the cart state from the server's
            // view.
            if (this.adapter.Quantity.intValue() == 0) {
                this.adapter.notifyDataSetChanged();
                this.adapter.sq_db.removeFromCart(this.adapter.preferences.getUserId(), this.adapter.qesProductId, this.adapter.qesProductId);
                this.adapter.sq_db.removeFromProductVariant(this.adapter.preferences.getUserId(), this.adapter.qesProductId, this.adapter.qesProductId);
                this.itemViewHolder.plus_minus_ly.setVisibility(View.GONE);
                this.itemViewHolder.add_to_cart.setVisibility(View.VISIBLE);
                this.adapter.summeryJson.setUid(Integer.valueOf(this.adapter.preferences.getUserId()));
                this.adapter.summeryJson.setBranch_id(this.adapter.preferences.getBranch_Id());
                RetrofitClient.getClient(this.adapter.context).create(ApiInterface.class).getSummery(this.adapter.summeryJson).enqueue(new MyProductSummaryCallback(this));
                return;
            }
            // Otherwise a new cart is requested holding only this product with quantity 1,
            // whatever Quantity held; the retry callback then shows 1 in the row.
            this.adapter.InsertData = new JSONObject();
            this.adapter.Product_info = new JSONArray();
            this.adapter.jsonArrayObject = new JSONObject();
            // JSONObject.put only throws for a null name or a non-finite number. Any exception is
            // just logged, and the request is still sent with whatever was added.
            try {
                this.adapter.jsonArrayObject.put("product_type_id", this.adapter.Cart_product_ID);
                this.adapter.jsonArrayObject.put("package_id", this.adapter.Cart_package_ID);
                this.adapter.jsonArrayObject.put("quantity", 1);
                this.adapter.Product_info.put(this.adapter.jsonArrayObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                this.adapter.InsertData.put("uid", this.adapter.preferences.getUserId());
                this.adapter.InsertData.put("branch_id", this.adapter.preferences.getBranch_Id());
                this.adapter.InsertData.put("location_id", this.adapter.preferences.getLocation_Id());
                this.adapter.InsertData.put("source", "Android");
                this.adapter.InsertData.put("products_info", this.adapter.Product_info);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The org.json payload is turned into Gson's JsonObject by reparsing its text, and
            // then passed to addCart.
            RetrofitClient.getClient(this.adapter.context).create(ApiInterface.class).addCart((JsonObject) new JsonParser().parse(String.valueOf(this.adapter.InsertData))).enqueue(new MyProductDecreaseQuantityRetryCallback(this));
        } else {
            // Any other failed status only shows the server's message; the row and the local
            // tables stay unchanged.
            ShowCustom.showMessage(this.adapter.context, "" + this.adapter.updateproductresult.getMessage());
        }
    }

    @Override
    public void onFailure(Call<UpdateProductResponce> call, Throwable th) {
        // On a network or conversion failure, no cart state changes; only the message, the spinner
        // and ItemClick are handled.
        ShowCustom.showMessage(this.adapter.context, this.adapter.context.getString(R.string.something_went_wrong_please_try_again));
        this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.adapter.ItemClick = false;
    }
}
