/*
 * Finishes an add-to-cart request sent from the deals list's EMI popup. A usable reply with a true
 * status saves the returned cart id and marks the cart "Avilable". It then copies every returned
 * cart line into the local cart database, closes the popup and switches the row to its quantity
 * controls showing 1. A null body or a network failure shows a generic error, and a false status
 * shows the server message. The listener's emiProgress spinner is hidden and the adapter's
 * ItemClick flag is cleared on every path.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.view.View;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.InsertToCartResponce;
import com.valrodex.safari.R;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class HomeEmiAddCartCallback implements Callback<InsertToCartResponce> {
        final AddToCartClickListener outer;

        HomeEmiAddCartCallback(AddToCartClickListener listener) {
            this.outer = listener;
        }

        public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
            this.outer.adapter.insertToCartResponce = response.body();
            if (this.outer.adapter.insertToCartResponce == null) {
                ShowCustom.showMessage(this.outer.adapter.context, this.outer.adapter.context.getString(R.string.something_went_wrong_please_try_again));
                this.outer.emiProgress.setVisibility(View.GONE);
                this.outer.adapter.ItemClick = false;
                return;
            }
            // Constants.lines is static, so this line list stays visible across the app until the
            // next cart reply replaces it.
            this.outer.adapter.createresult = this.outer.adapter.insertToCartResponce.getResult();
            Constants.lines = this.outer.adapter.createresult.getLines();
            this.outer.adapter.status = this.outer.adapter.createresult.getStatus();
            this.outer.adapter.message = this.outer.adapter.createresult.getMessage();
            // Cleared before branching, so both the success path and the false-status path leave
            // the flag off.
            this.outer.adapter.ItemClick = false;
            if (this.outer.adapter.status) {
                Integer cart_id = this.outer.adapter.createresult.getCartId();
                this.outer.adapter.preferences.saveCartId("cart_id", cart_id);
                this.outer.adapter.preferences.saveCartStatus("cartstatus", "Avilable");
                // Each line is stored under user id, product type id and package id. A line
                // without packaging uses its product type id as package id, so type 12 with no
                // packaging is keyed ("12", "12"). A null quantity lookup means the key is new and
                // the line is inserted; otherwise it is updated.
                for (int i = 0; i < Constants.lines.size(); i++) {
                    String id = String.valueOf(Constants.lines.get(i).getId());
                    String Product_Type_Id = Constants.lines.get(i).getProductTypeId().toString();
                    String Package_Id = Product_Type_Id;
                    if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                        Package_Id = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                    }
                    // intValue drops any fraction, so a quantity of 2.0 is stored as "2".
                    String Quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                    String Sub_total = String.valueOf(Constants.lines.get(i).getSubTotal());
                    this.outer.adapter.ItemCount = this.outer.adapter.Cart_sq_db.getProductquantity(String.valueOf(this.outer.adapter.preferences.getUserId()), Product_Type_Id, Package_Id);
                    if (this.outer.adapter.ItemCount == null) {
                        this.outer.adapter.Cart_sq_db.addProductToCart(this.outer.adapter.preferences.getUserId(), Product_Type_Id, Package_Id, id, Quantity, Sub_total);
                    } else {
                        this.outer.adapter.Cart_sq_db.updatecart(this.outer.adapter.preferences.getUserId(), Product_Type_Id, Package_Id, id, Quantity, Sub_total);
                    }
                }
                this.outer.emiProgress.setVisibility(View.GONE);
                this.outer.alert.dismiss();
                ShowCustom.showCartButton(this.outer.adapter.context);
                // The badge counts cart lines, not units: two lines with quantities 3 and 1 show
                // "2".
                Constants.Cart_count_Text.setText("" + Constants.lines.size());
                this.outer.itemViewHolder.quantity_product.setText("1");
                this.outer.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                this.outer.itemViewHolder.add_to_cart.setVisibility(View.GONE);
                return;
            }
            // On a false status the popup is not dismissed and the row keeps its add button.
            this.outer.emiProgress.setVisibility(View.GONE);
            ShowCustom.showMessage(this.outer.adapter.context, "" + this.outer.adapter.message);
        }

        public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
            ShowCustom.showMessage(this.outer.adapter.context, this.outer.adapter.context.getString(R.string.something_went_wrong_please_try_again));
            this.outer.emiProgress.setVisibility(View.GONE);
            this.outer.adapter.ItemClick = false;
        }
    }
