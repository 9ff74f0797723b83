package com.valrodex.safari.Adapter.ProductListAdapter;

import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.InsertToCartResponce;
import com.valrodex.safari.ModelClass.ProductPackaging;
import com.valrodex.safari.ModelClass.UpdateToCartResponce;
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
 * Callback for updating the server cart from a home list row. On success it copies the returned
 * lines into the local table. On id code 404 it drops the local cart and re-adds the product,
 * either as a new cart or into the cart id the server reports.
 */
class HomeUpdateCartCallback implements Callback<UpdateToCartResponce> {
    final HomeProductAdapter this$0;
    final HomeProductAdapter.ViewHolder val$itemViewHolder;

    HomeUpdateCartCallback(HomeProductAdapter adapter, HomeProductAdapter.ViewHolder viewHolder) {
        this.this$0 = adapter;
        this.val$itemViewHolder = viewHolder;
    }

    @Override
    public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
        this.this$0.updateToCartResponce = response.body();
        if (this.this$0.updateToCartResponce == null) {
            ShowCustom.showMessage(this.this$0.context, this.this$0.context.getString(R.string.something_went_wrong_please_try_again));
            this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.this$0.ItemClick = false;
            return;
        }
        this.this$0.updateCartResult = this.this$0.updateToCartResponce.getResult();
        this.this$0.status2 = this.this$0.updateCartResult.getStatus();
        this.this$0.message = this.this$0.updateCartResult.getMessage();
        // Reset before branching. The failure path below sets it back to true, and only the nested
        // callbacks or a non-404 failure clear it again.
        this.this$0.ItemClick = false;
        if (this.this$0.status2) {
            // The cart id comes from the first entry of getCart(), so a successful response must
            // carry at least one cart.
            this.this$0.carts = this.this$0.updateCartResult.getCart();
            Constants.lines = this.this$0.updateCartResult.getLines();
            Integer cartId = this.this$0.carts.get(0).getId();
            this.this$0.preferences.saveCartId("cart_id", cartId);
            // Same sync as after an insert: each line is upserted by user, product type and
            // packaging id. The product type id stands in as the packaging key when a line has no
            // packaging.
            for (int i = 0; i < Constants.lines.size(); i++) {
                String itemCart_id = String.valueOf(Constants.lines.get(i).getId());
                String itemProduct_type_id = Constants.lines.get(i).getProductTypeId().toString();
                String itemPackaging_id;
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    itemPackaging_id = ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                } else {
                    itemPackaging_id = itemProduct_type_id;
                }
                String itemQuantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String itemTotal = String.valueOf(Constants.lines.get(i).getSubTotal());
                this.this$0.ItemCount = this.this$0.Cart_sq_db.getProductquantity(String.valueOf(this.this$0.preferences.getUserId()), itemProduct_type_id, itemPackaging_id);
                if (this.this$0.ItemCount == null) {
                    this.this$0.Cart_sq_db.addProductToCart(this.this$0.preferences.getUserId(), itemProduct_type_id, itemPackaging_id, itemCart_id, itemQuantity, itemTotal);
                } else {
                    this.this$0.Cart_sq_db.updatecart(this.this$0.preferences.getUserId(), itemProduct_type_id, itemPackaging_id, itemCart_id, itemQuantity, itemTotal);
                }
            }
            // Spinner and add button go GONE (8), and the plus/minus control goes VISIBLE (0)
            // showing 1. The badge shows the number of lines.
            this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.val$itemViewHolder.quantity_product.setText("1");
            Constants.Cart_count_Text.setText(Constants.lines.size() + "");
            this.val$itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.val$itemViewHolder.add_to_cart.setVisibility(View.GONE);
            return;
        }
        this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
        // Set while the 404 recovery below is running. Other id codes clear it at once; during the
        // recovery only the nested callbacks do.
        this.this$0.ItemClick = true;
        // id_code is unboxed below, and cart_id is too when id_code is 404, so a failed response
        // must carry both or this throws.
        this.this$0.id_code = this.this$0.updateCartResult.getIdCode();
        this.this$0.cart_id = this.this$0.updateCartResult.getCartId();
        // The stored cart is unknown to the server: clear it locally and add the product again
        if (this.this$0.id_code.intValue() == 404) {
            // The local rows belong to a cart the server no longer knows. They are deleted and the
            // list is redrawn before the product is added again.
            this.this$0.Cart_sq_db.deleteCart(this.this$0.preferences.getUserId());
            this.this$0.notifyDataSetChanged();
            // With cart id 0 there is no cart to update, so a new one is created through addCart.
            // Any other id is saved, and the update is retried against it.
            if (this.this$0.cart_id.intValue() == 0) {
                this.val$itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
                // Body for a new cart: one products_info entry with the adapter's Cart_product_ID
                // and Cart_package_ID at quantity 1, plus user, branch, location and source
                // "Android".
                this.this$0.InsertData = new JSONObject();
                this.this$0.Product_info = new JSONArray();
                this.this$0.jsonArrayObject = new JSONObject();
                // A JSONException here is only printed. The request is still sent with whatever
                // fields were added before it.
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
                // addCart takes a Gson JsonObject, so the org.json body is turned into text and
                // parsed again.
                JsonObject gsonObject = (JsonObject) new JsonParser().parse(this.this$0.InsertData + "");
                RetrofitClient.getClient(this.this$0.context).create(ApiInterface.class).addCart(gsonObject).enqueue(new Callback<InsertToCartResponce>() {
                    @Override
                    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
                        // Handled like the plain add-to-cart callback. On success it also redraws
                        // the whole list, since the local cart was rebuilt.
                        this$0.insertToCartResponce = response.body();
                        if (this$0.insertToCartResponce == null) {
                            onFailure(call, null);
                            return;
                        }
                        this$0.createresult = this$0.insertToCartResponce.getResult();
                        Constants.lines = this$0.createresult.getLines();
                        this$0.status = this$0.createresult.getStatus();
                        this$0.message = this$0.createresult.getMessage();
                        this$0.ItemClick = false;
                        if (this$0.status) {
                            Integer cartId = this$0.createresult.getCartId();
                            this$0.preferences.saveCartId("cart_id", cartId);
                            this$0.preferences.saveCartStatus("cartstatus", "Avilable");
                            for (int i = 0; i < Constants.lines.size(); i++) {
                                String itemCart_id = String.valueOf(Constants.lines.get(i).getId());
                                String itemProduct_type_id = Constants.lines.get(i).getProductTypeId().toString();
                                String itemPackaging_id;
                                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                                    itemPackaging_id = ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                                } else {
                                    itemPackaging_id = itemProduct_type_id;
                                }
                                String itemQuantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                String itemTotal = String.valueOf(Constants.lines.get(i).getSubTotal());
                                this$0.ItemCount = this$0.Cart_sq_db.getProductquantity(String.valueOf(this$0.preferences.getUserId()), itemProduct_type_id, itemPackaging_id);
                                if (this$0.ItemCount == null) {
                                    this$0.Cart_sq_db.addProductToCart(this$0.preferences.getUserId(), itemProduct_type_id, itemPackaging_id, itemCart_id, itemQuantity, itemTotal);
                                } else {
                                    this$0.Cart_sq_db.updatecart(this$0.preferences.getUserId(), itemProduct_type_id, itemPackaging_id, itemCart_id, itemQuantity, itemTotal);
                                }
                            }
                            HomeUpdateCartCallback.this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
                            ShowCustom.showCartButton(this$0.context);
                            Constants.Cart_count_Text.setText(Constants.lines.size() + "");
                            HomeUpdateCartCallback.this.val$itemViewHolder.quantity_product.setText("1");
                            HomeUpdateCartCallback.this.val$itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                            HomeUpdateCartCallback.this.val$itemViewHolder.add_to_cart.setVisibility(View.GONE);
                            this$0.notifyDataSetChanged();
                            return;
                        }
                        HomeUpdateCartCallback.this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
                        ShowCustom.showMessage(this$0.context, this$0.message + "");
                    }

                    @Override
                    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
                        ShowCustom.showMessage(this$0.context, this$0.context.getString(R.string.something_went_wrong_please_try_again));
                        HomeUpdateCartCallback.this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
                        this$0.ItemClick = false;
                    }
                });
            } else {
                // Must be saved before the body is built, because cart_id below is read back from
                // preferences.
                this.this$0.preferences.saveCartId("cart_id", this.this$0.cart_id);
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
                // Unlike the new-cart body, this one sends cart_id and omits location_id and
                // source.
                try {
                    this.this$0.InsertData.put("uid", this.this$0.preferences.getUserId());
                    this.this$0.InsertData.put("branch_id", this.this$0.preferences.getBranch_Id());
                    this.this$0.InsertData.put("cart_id", this.this$0.preferences.getCartId());
                    this.this$0.InsertData.put("products_info", this.this$0.Product_info);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                JsonObject gsonObject2 = (JsonObject) new JsonParser().parse(this.this$0.InsertData + "");
                RetrofitClient.getClient(this.this$0.context).create(ApiInterface.class).UpdateCart(gsonObject2).enqueue(new Callback<UpdateToCartResponce>() {
                    @Override
                    public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
                        // Success is handled like the outer update response: the first cart's id
                        // is saved, the lines are upserted locally, and the row switches to the
                        // quantity control. Here getCart() and getLines() are read before the
                        // status is checked.
                        this$0.updateToCartResponce = response.body();
                        if (this$0.updateToCartResponce == null) {
                            onFailure(call, null);
                            return;
                        }
                        this$0.updateCartResult = this$0.updateToCartResponce.getResult();
                        this$0.carts = this$0.updateCartResult.getCart();
                        Constants.lines = this$0.updateCartResult.getLines();
                        this$0.status2 = this$0.updateCartResult.getStatus();
                        this$0.message = this$0.updateCartResult.getMessage();
                        this$0.ItemClick = false;
                        if (this$0.status2) {
                            Integer cartId = this$0.carts.get(0).getId();
                            this$0.preferences.saveCartId("cart_id", cartId);
                            for (int i = 0; i < Constants.lines.size(); i++) {
                                String itemCart_id = String.valueOf(Constants.lines.get(i).getId());
                                String itemProduct_type_id = Constants.lines.get(i).getProductTypeId().toString();
                                String itemPackaging_id;
                                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                                    itemPackaging_id = ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                                } else {
                                    itemPackaging_id = itemProduct_type_id;
                                }
                                String itemQuantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                String itemTotal = String.valueOf(Constants.lines.get(i).getSubTotal());
                                this$0.ItemCount = this$0.Cart_sq_db.getProductquantity(String.valueOf(this$0.preferences.getUserId()), itemProduct_type_id, itemPackaging_id);
                                if (this$0.ItemCount == null) {
                                    this$0.Cart_sq_db.addProductToCart(this$0.preferences.getUserId(), itemProduct_type_id, itemPackaging_id, itemCart_id, itemQuantity, itemTotal);
                                } else {
                                    this$0.Cart_sq_db.updatecart(this$0.preferences.getUserId(), itemProduct_type_id, itemPackaging_id, itemCart_id, itemQuantity, itemTotal);
                                }
                            }
                            HomeUpdateCartCallback.this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
                            HomeUpdateCartCallback.this.val$itemViewHolder.quantity_product.setText("1");
                            Constants.Cart_count_Text.setText(Constants.lines.size() + "");
                            HomeUpdateCartCallback.this.val$itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                            HomeUpdateCartCallback.this.val$itemViewHolder.add_to_cart.setVisibility(View.GONE);
                            return;
                        }
                        HomeUpdateCartCallback.this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
                        ShowCustom.showMessage(this$0.context, this$0.message + "");
                    }

                    @Override
                    public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
                        ShowCustom.showMessage(this$0.context, this$0.context.getString(R.string.something_went_wrong_please_try_again));
                        HomeUpdateCartCallback.this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
                        this$0.ItemClick = false;
                    }
                });
            }
        } else {
            this.this$0.ItemClick = false;
            ShowCustom.showMessage(this.this$0.context, this.this$0.message + "");
        }
    }

    /**
     * Network failure: a message is shown, the spinner is hidden and taps are re-enabled. The
     * local cart is left unchanged.
     */
    @Override
    public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
        ShowCustom.showMessage(this.this$0.context, this.this$0.context.getString(R.string.something_went_wrong_please_try_again));
        this.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.this$0.ItemClick = false;
    }
}
