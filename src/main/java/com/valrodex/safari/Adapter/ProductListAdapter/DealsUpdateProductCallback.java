/*
 * Processes the server's reply to a cart quantity update made from a deals product row, using the
 * adapter's public fields as shared working state and the row's view holder for feedback. A
 * successful reply writes each returned cart line into the local cart database, inserting or
 * updating each line. When the reply carries id code 404, the local cart is deleted and an
 * add-cart request is sent with this product at quantity 1; its anonymous callback repeats the
 * line copy and switches the row to quantity controls. Null bodies and network errors end in a
 * generic error message, and each handled outcome clears the adapter's ItemClick flag.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.InsertToCartResponce;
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
    /**
     * Adapter whose public fields hold the reply objects, cart database, preferences and the
     * product ids used when a new cart has to be created.
     */
    final DealsProductAdapter adapter;
    /**
     * Row that started the update; both this callback and the inner create callback change its
     * spinner, quantity text and button layouts.
     */
    final DealsProductAdapter.ViewHolder itemViewHolder;

    DealsUpdateProductCallback(DealsProductAdapter adapter, DealsProductAdapter.ViewHolder viewHolder) {
        this.adapter = adapter;
        this.itemViewHolder = viewHolder;
    }

    @Override
    public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {
        // Retrofit leaves body() null for a non-2xx status, so that case goes to onFailure and
        // shows the generic message instead of the server text.
        this.adapter.updateProductResponce = response.body();
        if (this.adapter.updateProductResponce == null) {
            onFailure(call, new Throwable());
            return;
        }
        this.adapter.updateProductResult = this.adapter.updateProductResponce.getResult();
        this.adapter.status3 = this.adapter.updateProductResult.getStatus();
        // Cleared before branching, so the success branch and every failing status leave ItemClick
        // false.
        this.adapter.ItemClick = false;
        if (this.adapter.status3) {
            this.adapter.carts = this.adapter.updateProductResult.getCart();
            // Constants.lines is a static field, so other code sees these latest server lines
            // after this assignment.
            Constants.lines = this.adapter.updateProductResult.getLines();
            // Expects the reply to hold at least one cart; the first cart's id is saved as the
            // current cart id.
            Integer cartId = this.adapter.carts.get(0).getId();
            this.adapter.preferences.saveCartId("cart_id", cartId);
            for (int i = 0; i < Constants.lines.size(); i++) {
                String id = String.valueOf(Constants.lines.get(i).getId());
                String product_type_id = Constants.lines.get(i).getProductTypeId().toString();
                // A line with no packaging uses its product type id as its package id, so product
                // type 12 without packaging is looked up and stored under (12, 12).
                String package_id = Constants.lines.get(i).getProductPackaging().size() != 0 ? Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString() : product_type_id;
                // intValue drops any fraction, so a quantity of 2.0 is stored as "2".
                String Quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String SubTotal = String.valueOf(Constants.lines.get(i).getSubTotal());
                // The lookup key is user id, product type and package; a null result means there
                // is no local row yet, which picks insert over update.
                this.adapter.ItemCount = this.adapter.Cart_sq_db.getProductquantity(String.valueOf(this.adapter.preferences.getUserId()), product_type_id, package_id);
                if (this.adapter.ItemCount == null) {
                    this.adapter.Cart_sq_db.addProductToCart(this.adapter.preferences.getUserId(), product_type_id, package_id, id, Quantity, SubTotal);
                } else {
                    this.adapter.Cart_sq_db.updatecart(this.adapter.preferences.getUserId(), product_type_id, package_id, id, Quantity, SubTotal);
                }
            }
            this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            // Shows the adapter's own Quantity value, not a quantity read from the returned lines.
            this.itemViewHolder.quantity_product.setText(String.valueOf(this.adapter.Quantity));
            return;
        }
        // Hidden for every non-success status; the 404 branch shows it again while the create
        // request runs.
        this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.adapter.id_code = this.adapter.updateProductResult.getIdCode();
        // Server has no cart for this user: create a new one holding this product
        if (this.adapter.id_code.intValue() == 404) {
            // All local lines for this user are removed before the new cart exists, so the local
            // copy stays empty until a successful create reply refills it.
            this.adapter.Cart_sq_db.deleteCart(this.adapter.preferences.getUserId());
            this.adapter.ItemClick = false;
            this.itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);

            // Builds {uid, branch_id, location_id, source "Android", products_info:
            // [{product_type_id, package_id, quantity 1}]} from the adapter's Cart_product_ID and
            // Cart_package_ID and the stored user, branch and location.
            this.adapter.InsertData = new JSONObject();
            this.adapter.Product_info = new JSONArray();
            this.adapter.jsonArrayObject = new JSONObject();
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
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            // The org.json payload is turned into text and parsed into a Gson JsonObject, the type
            // addCart takes; the reply is handled by the anonymous callback below.
            RetrofitClient.getClient(this.adapter.context).create(ApiInterface.class).addCart((JsonObject) new JsonParser().parse(String.valueOf(this.adapter.InsertData))).enqueue(new Callback<InsertToCartResponce>() {
                @Override
                public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
                    DealsUpdateProductCallback.this.adapter.insertToCartResponce = response.body();
                    if (DealsUpdateProductCallback.this.adapter.insertToCartResponce == null) {
                        // Resolves to this anonymous callback's own onFailure, not the outer one,
                        // so the create request's failure handling runs.
                        onFailure(call, new Throwable());
                        return;
                    }
                    DealsUpdateProductCallback.this.adapter.createResult = DealsUpdateProductCallback.this.adapter.insertToCartResponce.getResult();
                    // Overwrites the shared lines before the status check, so a false status still
                    // replaces them with whatever the reply holds.
                    Constants.lines = DealsUpdateProductCallback.this.adapter.createResult.getLines();
                    DealsUpdateProductCallback.this.adapter.status = DealsUpdateProductCallback.this.adapter.createResult.getStatus();
                    DealsUpdateProductCallback.this.adapter.ItemClick = false;
                    if (DealsUpdateProductCallback.this.adapter.status) {
                        // The created cart's id comes from getCartId on the result, unlike the
                        // update path, which reads it from the first cart object.
                        Integer cart_id = DealsUpdateProductCallback.this.adapter.createResult.getCartId();
                        DealsUpdateProductCallback.this.adapter.preferences.saveCartId("cart_id", cart_id);
                        DealsUpdateProductCallback.this.adapter.preferences.saveCartStatus("cartstatus", "Avilable");
                        // Same line copy as the update success path: missing rows are inserted and
                        // existing ones updated.
                        for (int i = 0; i < Constants.lines.size(); i++) {
                            String id = String.valueOf(Constants.lines.get(i).getId());
                            String product_type_id = Constants.lines.get(i).getProductTypeId().toString();
                            String package_id = Constants.lines.get(i).getProductPackaging().size() != 0 ? Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString() : product_type_id;
                            String Quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                            String SubTotal = String.valueOf(Constants.lines.get(i).getSubTotal());
                            DealsUpdateProductCallback.this.adapter.ItemCount = DealsUpdateProductCallback.this.adapter.Cart_sq_db.getProductquantity(String.valueOf(DealsUpdateProductCallback.this.adapter.preferences.getUserId()), product_type_id, package_id);
                            if (DealsUpdateProductCallback.this.adapter.ItemCount == null) {
                                DealsUpdateProductCallback.this.adapter.Cart_sq_db.addProductToCart(DealsUpdateProductCallback.this.adapter.preferences.getUserId(), product_type_id, package_id, id, Quantity, SubTotal);
                            } else {
                                DealsUpdateProductCallback.this.adapter.Cart_sq_db.updatecart(DealsUpdateProductCallback.this.adapter.preferences.getUserId(), product_type_id, package_id, id, Quantity, SubTotal);
                            }
                        }
                        DealsUpdateProductCallback.this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
                        ShowCustom.showCartButton(DealsUpdateProductCallback.this.adapter.context);
                        // The badge shows the number of returned lines, not the sum of quantities;
                        // three lines show "3".
                        Constants.Cart_count_Text.setText("" + Constants.lines.size());
                        // The quantity 1 shown here matches the quantity sent in products_info,
                        // and the add button is swapped for the plus/minus layout.
                        DealsUpdateProductCallback.this.itemViewHolder.quantity_product.setText("1");
                        DealsUpdateProductCallback.this.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                        DealsUpdateProductCallback.this.itemViewHolder.add_to_cart.setVisibility(View.GONE);
                        // Rebinds all rows after the single-row view changes above.
                        DealsUpdateProductCallback.this.adapter.notifyDataSetChanged();
                        return;
                    }
                    // On a false create status the progress is hidden and the message shown, and
                    // the local cart stays empty from the earlier delete.
                    DealsUpdateProductCallback.this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
                    ShowCustom.showMessage(DealsUpdateProductCallback.this.adapter.context, "" + DealsUpdateProductCallback.this.adapter.createResult.getMessage());
                }

                @Override
                public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
                    // Reached on network errors and on a null create body; the row keeps whichever
                    // buttons it showed before.
                    ShowCustom.showMessage(DealsUpdateProductCallback.this.adapter.context, DealsUpdateProductCallback.this.adapter.context.getString(R.string.something_went_wrong_please_try_again));
                    DealsUpdateProductCallback.this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
                    DealsUpdateProductCallback.this.adapter.ItemClick = false;
                }
            });
        } else {
            // Any other failing status shows the server message; the string concatenation prints
            // "null" if there is none.
            ShowCustom.showMessage(this.adapter.context, "" + this.adapter.updateProductResult.getMessage());
        }
    }

    @Override
    public void onFailure(Call<UpdateProductResponce> call, Throwable t) {
        // Shared exit for a null update body and for network errors: generic message, hidden
        // spinner and ItemClick cleared.
        ShowCustom.showMessage(this.adapter.context, this.adapter.context.getString(R.string.something_went_wrong_please_try_again));
        this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.adapter.ItemClick = false;
    }
}
