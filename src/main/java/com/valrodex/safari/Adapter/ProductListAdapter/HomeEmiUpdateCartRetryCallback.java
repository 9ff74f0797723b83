/*
 * Handles the reply to the resent update, reaching the popup listener and adapter through the
 * first update callback (outer.outer). It repeats that callback's success path but sends nothing
 * further. A true status saves the first cart's id, syncs every line into the local cart database,
 * dismisses the popup and sets the row to quantity 1. A false status only hides the spinner and
 * shows the server message.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.view.View;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.UpdateToCartResponce;
import com.valrodex.safari.R;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the update request that HomeEmiUpdateCartCallback resends after a 404 that still
 * returned a cart id.
 */
class HomeEmiUpdateCartRetryCallback implements Callback<UpdateToCartResponce> {
            final HomeEmiUpdateCartCallback outer;

            HomeEmiUpdateCartRetryCallback(HomeEmiUpdateCartCallback callback) {
                this.outer = callback;
            }

            public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
                this.outer.outer.adapter.updateToCartResponce = response.body();
                // An empty body is passed to onFailure with a null Throwable. onFailure does not
                // read it, so the result is the generic error, a hidden spinner and a cleared
                // flag.
                if (this.outer.outer.adapter.updateToCartResponce == null) {
                    onFailure(call, null);
                    return;
                }
                this.outer.outer.adapter.updateCartResult = this.outer.outer.adapter.updateToCartResponce.getResult();
                this.outer.outer.adapter.status2 = this.outer.outer.adapter.updateCartResult.getStatus();
                this.outer.outer.adapter.message = this.outer.outer.adapter.updateCartResult.getMessage();
                // Cleared before branching, so the success path and the false-status path both
                // leave it off.
                this.outer.outer.adapter.ItemClick = false;
                if (this.outer.outer.adapter.status2) {
                    this.outer.outer.adapter.carts = this.outer.outer.adapter.updateCartResult.getCart();
                    Constants.lines = this.outer.outer.adapter.updateCartResult.getLines();
                    // get(0) requires the reply to contain at least one cart; that cart's id
                    // replaces the saved one.
                    Integer cart_id = this.outer.outer.adapter.carts.get(0).getId();
                    this.outer.outer.adapter.preferences.saveCartId("cart_id", cart_id);
                    // Lines are keyed by user, product type id and package id, falling back to the
                    // type id when a line has no packaging: type 7 without packaging becomes ("7",
                    // "7"). A null quantity lookup inserts the line; otherwise it is updated.
                    for (int i = 0; i < Constants.lines.size(); i++) {
                        String id = String.valueOf(Constants.lines.get(i).getId());
                        String Product_Type_Id = Constants.lines.get(i).getProductTypeId().toString();
                        String Package_Id = Product_Type_Id;
                        if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                            Package_Id = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                        }
                        // intValue drops any fraction, so a quantity of 1.0 is stored as "1".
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
                    this.outer.outer.itemViewHolder.quantity_product.setText("1");
                    // The badge counts lines, not units: two lines with quantity 2 each show "2".
                    Constants.Cart_count_Text.setText("" + Constants.lines.size());
                    this.outer.outer.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                    this.outer.outer.itemViewHolder.add_to_cart.setVisibility(View.GONE);
                    return;
                }
                // On a false status the popup stays open and the row keeps its add button.
                this.outer.outer.emiProgress.setVisibility(View.GONE);
                ShowCustom.showMessage(this.outer.outer.adapter.context, "" + this.outer.outer.adapter.message);
            }

            public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
                ShowCustom.showMessage(this.outer.outer.adapter.context, this.outer.outer.adapter.context.getString(R.string.something_went_wrong_please_try_again));
                this.outer.outer.emiProgress.setVisibility(View.GONE);
                this.outer.outer.adapter.ItemClick = false;
            }
        }
