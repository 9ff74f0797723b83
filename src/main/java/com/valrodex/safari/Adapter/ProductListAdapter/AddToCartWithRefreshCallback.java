/*
 * Receives the server's reply to an add-to-cart request and copies the parsed result into the
 * adapter's fields and the shared Constants.lines. When the status is true, it stores the new cart
 * id in preferences, copies every returned cart line into the local cart database, closes the
 * dialog and switches the row to its quantity controls. A null body, a false status or a network
 * failure shows a message and hides the progress view instead.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.view.View;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.InsertToCartResponce;
import com.valrodex.safari.ModelClass.ProductPackaging;
import com.valrodex.safari.R;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the add request that HomeEmiUpdateCartCallback sends after a 404 with cart id 0. It reaches
 * the adapter and dialog through two outer links.
 */
class AddToCartWithRefreshCallback implements Callback<InsertToCartResponce> {
            /**
             * The enclosing callback; its own outer field is the route to the adapter, progress
             * view, dialog and row view holder used below.
             */
            final HomeEmiUpdateCartCallback outer;

            AddToCartWithRefreshCallback(HomeEmiUpdateCartCallback callback) {
                this.outer = callback;
            }

            public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
                // Retrofit returns a null body for non-2xx replies or an empty body, so that case
                // ends the attempt before any field below is read.
                this.outer.outer.adapter.insertToCartResponce = response.body();
                if (this.outer.outer.adapter.insertToCartResponce == null) {
                    ShowCustom.showMessage(this.outer.outer.adapter.context, this.outer.outer.adapter.context.getString(R.string.something_went_wrong_please_try_again));
                    this.outer.outer.emiProgress.setVisibility(View.GONE);
                    this.outer.outer.adapter.ItemClick = false;
                    return;
                }
                this.outer.outer.adapter.createresult = this.outer.outer.adapter.insertToCartResponce.getResult();
                // Shared static state: the server's line list replaces the old one and later sets
                // the cart badge count.
                Constants.lines = this.outer.outer.adapter.createresult.getLines();
                this.outer.outer.adapter.status = this.outer.outer.adapter.createresult.getStatus();
                this.outer.outer.adapter.message = this.outer.outer.adapter.createresult.getMessage();
                // Cleared before the status check, so a false status also unlocks item clicks
                // again.
                this.outer.outer.adapter.ItemClick = false;
                if (this.outer.outer.adapter.status) {
                    Integer cart_id = this.outer.outer.adapter.createresult.getCartId();
                    this.outer.outer.adapter.preferences.saveCartId("cart_id", cart_id);
                    this.outer.outer.adapter.preferences.saveCartStatus("cartstatus", "Avilable");
                    // Each server line is matched locally by user, product type and package id; a
                    // null quantity means no row exists yet, so it is inserted, otherwise updated.
                    for (int i = 0; i < Constants.lines.size(); i++) {
                        String id = String.valueOf(Constants.lines.get(i).getId());
                        String Product_Type_Id = Constants.lines.get(i).getProductTypeId().toString();
                        // Falls back to the product type id when a line has no packaging, so
                        // product type 12 without packaging is stored as type 12, package 12.
                        String Package_Id = Product_Type_Id;
                        if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                            Package_Id = ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                        }
                        String Quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                        String Sub_total = String.valueOf(Constants.lines.get(i).getSubTotal());
                        this.outer.outer.adapter.ItemCount = this.outer.outer.adapter.Cart_sq_db.getProductquantity(String.valueOf(this.outer.outer.adapter.preferences.getUserId()), Product_Type_Id, Package_Id);
                        if (this.outer.outer.adapter.ItemCount == null) {
                            this.outer.outer.adapter.Cart_sq_db.addProductToCart(this.outer.outer.adapter.preferences.getUserId(), Product_Type_Id, Package_Id, id, Quantity, Sub_total);
                        } else {
                            this.outer.outer.adapter.Cart_sq_db.updatecart(this.outer.outer.adapter.preferences.getUserId(), Product_Type_Id, Package_Id, id, Quantity, Sub_total);
                        }
                    }
                    this.outer.outer.emiProgress.setVisibility(View.GONE);
                    this.outer.outer.alert.dismiss();
                    ShowCustom.showCartButton(this.outer.outer.adapter.context);
                    // The badge shows the number of lines, not total units: lines with quantities
                    // 2, 1 and 5 show "3".
                    Constants.Cart_count_Text.setText("" + Constants.lines.size());
                    // The row always shows 1, whatever quantity the server returned for this
                    // product.
                    this.outer.outer.itemViewHolder.quantity_product.setText("1");
                    this.outer.outer.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                    this.outer.outer.itemViewHolder.add_to_cart.setVisibility(View.GONE);
                    this.outer.outer.adapter.notifyDataSetChanged();
                    return;
                }
                // On a false status the dialog stays open and the server's own message is shown.
                this.outer.outer.emiProgress.setVisibility(View.GONE);
                ShowCustom.showMessage(this.outer.outer.adapter.context, "" + this.outer.outer.adapter.message);
            }

            /**
             * A failed call leaves the dialog open and the saved cart id and status unchanged.
             */
            public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
                ShowCustom.showMessage(this.outer.outer.adapter.context, this.outer.outer.adapter.context.getString(R.string.something_went_wrong_please_try_again));
                this.outer.outer.emiProgress.setVisibility(View.GONE);
                this.outer.outer.adapter.ItemClick = false;
            }
        }
