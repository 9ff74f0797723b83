package com.valrodex.safari.Adapter.ProductListAdapter;

import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.InsertToCartResponce;
import com.valrodex.safari.ModelClass.ProductPackaging;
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
 * Handles the reply to a cart update for one row. On success it copies the server's cart lines
 * into the local cart database. On code 404 it clears the local cart and creates a new server cart
 * holding this product; other failures show the server's message.
 */
class DealsUpdateProductCallback implements Callback<UpdateProductResponce> {
    final DealsProductAdapter this$0;
    final DealsProductAdapter.ViewHolder val$itemViewHolder;

    DealsUpdateProductCallback(DealsProductAdapter this$0, DealsProductAdapter.ViewHolder viewHolder) {
        this.this$0 = this$0;
        this.val$itemViewHolder = viewHolder;
    }

    @Override
    public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {
        this.this$0.updateProductResponce = response.body();
        if (this.this$0.updateProductResponce == null) {
            onFailure(call, new Throwable());
            return;
        }
        this.this$0.updateProductResult = this.this$0.updateProductResponce.getResult();
        this.this$0.status3 = this.this$0.updateProductResult.getStatus();
        this.this$0.ItemClick = false;
        if (this.this$0.status3) {
            // A true status is expected to come with at least one cart, and the first cart's id
            // becomes the saved cart_id.
            this.this$0.carts = this.this$0.updateProductResult.getCart();
            Constants.lines = this.this$0.updateProductResult.getLines();
            Integer cartId = this.this$0.carts.get(0).getId();
            this.this$0.preferences.saveCartId("cart_id", cartId);
            // Every server line is written locally, keyed by user, product type and package, so
            // the local table matches the server after each update.
            for (int i = 0; i < Constants.lines.size(); i++) {
                String id = String.valueOf(Constants.lines.get(i).getId());
                String product_type_id = Constants.lines.get(i).getProductTypeId().toString();
                // Lines without packaging use the product type id as the package id, so the lookup
                // and the write below use the same key for such products.
                String package_id = Constants.lines.get(i).getProductPackaging().size() != 0 ? ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString() : product_type_id;
                // Quantity is stored as a whole number through intValue(), so 3.0 is saved as "3".
                String Quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String SubTotal = String.valueOf(Constants.lines.get(i).getSubTotal());
                this.this$0.ItemCount = this.this$0.Cart_sq_db.getProductquantity(String.valueOf(this.this$0.preferences.getUserId()), product_type_id, package_id);
                // A null count means no local row exists for this key yet, so one is inserted;
                // otherwise the existing row is overwritten.
                if (this.this$0.ItemCount == null) {
                    this.this$0.Cart_sq_db.addProductToCart(this.this$0.preferences.getUserId(), product_type_id, package_id, id, Quantity, SubTotal);
                } else {
                    this.this$0.Cart_sq_db.updatecart(this.this$0.preferences.getUserId(), product_type_id, package_id, id, Quantity, SubTotal);
                }
            }
            this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
            // Shows the adapter's current Quantity, not a value read from the reply.
            this.val$itemViewHolder.quantity_product.setText(String.valueOf(this.this$0.Quantity));
            return;
        }
        this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.this$0.id_code = this.this$0.updateProductResult.getIdCode();
        // Server has no cart for this user: create a new one holding this product
        if (this.this$0.id_code.intValue() == 404) {
            this.this$0.Cart_sq_db.deleteCart(this.this$0.preferences.getUserId());
            this.this$0.ItemClick = false;
            this.val$itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);

            // The new cart payload holds a single product line with quantity 1, built from
            // Cart_product_ID and Cart_package_ID.
            this.this$0.InsertData = new JSONObject();
            this.this$0.Product_info = new JSONArray();
            this.this$0.jsonArrayObject = new JSONObject();
            try {
                this.this$0.jsonArrayObject.put("product_type_id", this.this$0.Cart_product_ID);
                this.this$0.jsonArrayObject.put("package_id", this.this$0.Cart_package_ID);
                this.this$0.jsonArrayObject.put("quantity", 1);
                this.this$0.Product_info.put(this.this$0.jsonArrayObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                this.this$0.InsertData.put("uid", this.this$0.preferences.getUserId());
                this.this$0.InsertData.put("branch_id", this.this$0.preferences.getBranch_Id());
                this.this$0.InsertData.put("location_id", this.this$0.preferences.getLocation_Id());
                this.this$0.InsertData.put("source", "Android");
                this.this$0.InsertData.put("products_info", this.this$0.Product_info);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            // addCart takes a Gson JsonObject, so the org.json payload is serialized to a string
            // and parsed back.
            RetrofitClient.getClient(this.this$0.context).create(ApiInterface.class).addCart((JsonObject) new JsonParser().parse(String.valueOf(this.this$0.InsertData))).enqueue(new Callback<InsertToCartResponce>() {
                @Override
                public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
                    DealsUpdateProductCallback.this.this$0.insertToCartResponce = response.body();
                    if (DealsUpdateProductCallback.this.this$0.insertToCartResponce == null) {
                        onFailure(call, new Throwable());
                        return;
                    }
                    DealsUpdateProductCallback.this.this$0.createResult = DealsUpdateProductCallback.this.this$0.insertToCartResponce.getResult();
                    // Constants.lines is replaced before status is checked, so a failed create
                    // also overwrites the shared line list.
                    Constants.lines = DealsUpdateProductCallback.this.this$0.createResult.getLines();
                    DealsUpdateProductCallback.this.this$0.status = DealsUpdateProductCallback.this.this$0.createResult.getStatus();
                    DealsUpdateProductCallback.this.this$0.ItemClick = false;
                    if (DealsUpdateProductCallback.this.this$0.status) {
                        Integer cart_id = DealsUpdateProductCallback.this.this$0.createResult.getCartId();
                        DealsUpdateProductCallback.this.this$0.preferences.saveCartId("cart_id", cart_id);
                        DealsUpdateProductCallback.this.this$0.preferences.saveCartStatus("cartstatus", "Avilable");
                        for (int i = 0; i < Constants.lines.size(); i++) {
                            String id = String.valueOf(Constants.lines.get(i).getId());
                            String product_type_id = Constants.lines.get(i).getProductTypeId().toString();
                            String package_id = Constants.lines.get(i).getProductPackaging().size() != 0 ? ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString() : product_type_id;
                            String Quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                            String SubTotal = String.valueOf(Constants.lines.get(i).getSubTotal());
                            DealsUpdateProductCallback.this.this$0.ItemCount = DealsUpdateProductCallback.this.this$0.Cart_sq_db.getProductquantity(String.valueOf(DealsUpdateProductCallback.this.this$0.preferences.getUserId()), product_type_id, package_id);
                            if (DealsUpdateProductCallback.this.this$0.ItemCount == null) {
                                DealsUpdateProductCallback.this.this$0.Cart_sq_db.addProductToCart(DealsUpdateProductCallback.this.this$0.preferences.getUserId(), product_type_id, package_id, id, Quantity, SubTotal);
                            } else {
                                DealsUpdateProductCallback.this.this$0.Cart_sq_db.updatecart(DealsUpdateProductCallback.this.this$0.preferences.getUserId(), product_type_id, package_id, id, Quantity, SubTotal);
                            }
                        }
                        DealsUpdateProductCallback.this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
                        ShowCustom.showCartButton(DealsUpdateProductCallback.this.this$0.context);
                        // The badge shows the number of lines, not the summed quantity: lines with
                        // quantities 3 and 1 show "2".
                        Constants.Cart_count_Text.setText("" + Constants.lines.size());
                        DealsUpdateProductCallback.this.val$itemViewHolder.quantity_product.setText("1");
                        DealsUpdateProductCallback.this.val$itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                        DealsUpdateProductCallback.this.val$itemViewHolder.add_to_cart.setVisibility(View.GONE);
                        // Rebinds every row so items other than this holder also reflect the new
                        // cart.
                        DealsUpdateProductCallback.this.this$0.notifyDataSetChanged();
                        return;
                    }
                    // On a false create status the progress is hidden and the message shown, and
                    // the local cart stays empty from the earlier delete.
                    DealsUpdateProductCallback.this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
                    ShowCustom.showMessage(DealsUpdateProductCallback.this.this$0.context, "" + DealsUpdateProductCallback.this.this$0.createResult.getMessage());
                }

                @Override
                public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
                    // Any transport or parsing failure reports a generic message, hides the
                    // progress and clears ItemClick.
                    ShowCustom.showMessage(DealsUpdateProductCallback.this.this$0.context, DealsUpdateProductCallback.this.this$0.context.getString(R.string.something_went_wrong_please_try_again));
                    DealsUpdateProductCallback.this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
                    DealsUpdateProductCallback.this.this$0.ItemClick = false;
                }
            });
        } else {
            ShowCustom.showMessage(this.this$0.context, "" + this.this$0.updateProductResult.getMessage());
        }
    }

    @Override
    public void onFailure(Call<UpdateProductResponce> call, Throwable t) {
        // Any transport or parsing failure reports a generic message, hides the progress and
        // clears ItemClick.
        ShowCustom.showMessage(this.this$0.context, this.this$0.context.getString(R.string.something_went_wrong_please_try_again));
        this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.this$0.ItemClick = false;
    }
}
