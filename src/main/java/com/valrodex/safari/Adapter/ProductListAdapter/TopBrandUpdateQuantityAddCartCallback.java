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
 * Handles the new cart created after an update got 404. On a true status every server line is
 * mirrored into the local cart table.
 */
class TopBrandProductAdapter$10$3 implements Callback<InsertToCartResponce> {
    final TopBrandProductAdapter$10 this$1;

    TopBrandProductAdapter$10$3(TopBrandProductAdapter$10 callback) {
        this.this$1 = callback;
    }

    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
        this.this$1.this$0.insertToCartResponce = response.body();
        if (this.this$1.this$0.insertToCartResponce == null) {
            ShowCustom.showMessage(this.this$1.this$0.context, this.this$1.this$0.context.getString(R.string.something_went_wrong_please_try_again));
            this.this$1.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.this$1.this$0.ItemClick = false;
            return;
        }
        this.this$1.this$0.createresult = this.this$1.this$0.insertToCartResponce.getResult();
        Constants.lines = this.this$1.this$0.createresult.getLines();
        this.this$1.this$0.status = this.this$1.this$0.createresult.getStatus();
        this.this$1.this$0.ItemClick = false;
        Integer cart_id;
        String sub_total;
        if (this.this$1.this$0.status) {
            cart_id = this.this$1.this$0.createresult.getCartId();
            this.this$1.this$0.preferences.saveCartId("cart_id", cart_id);
            this.this$1.this$0.preferences.saveCartStatus("cartstatus", "Avilable");
            // Each line is upserted by user, product type id and package id. A null quantity
            // lookup means no local row exists yet, so one is added.
            for (int poss = 0; poss < Constants.lines.size(); poss++) {
                String Line_id = String.valueOf(Constants.lines.get(poss).getId());
                String Product_type_id = Constants.lines.get(poss).getProductTypeId().toString();
                String package_id;
                // A line with no packaging uses its product type id as the package id, so the
                // local key is never left without a package part.
                if (Constants.lines.get(poss).getProductPackaging().size() != 0) {
                    package_id = ((ProductPackaging) Constants.lines.get(poss).getProductPackaging().get(0)).getPackageId().toString();
                } else {
                    package_id = Product_type_id;
                }
                String Quantity = String.valueOf(Constants.lines.get(poss).getQuantity().intValue());
                sub_total = String.valueOf(Constants.lines.get(poss).getSubTotal());
                this.this$1.this$0.ItemCount = this.this$1.this$0.Cart_sq_db.getProductquantity(String.valueOf(this.this$1.this$0.preferences.getUserId()), Product_type_id, package_id);
                if (this.this$1.this$0.ItemCount == null) {
                    this.this$1.this$0.Cart_sq_db.addProductToCart(this.this$1.this$0.preferences.getUserId(), Product_type_id, package_id, Line_id, Quantity, sub_total);
                } else {
                    this.this$1.this$0.Cart_sq_db.updatecart(this.this$1.this$0.preferences.getUserId(), Product_type_id, package_id, Line_id, Quantity, sub_total);
                }
            }
            this.this$1.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
            ShowCustom.showCartButton(this.this$1.this$0.context);
            // The badge counts distinct lines, not total units: two lines with 3 units each show
            // "2".
            Constants.Cart_count_Text.setText("" + Constants.lines.size());
            // The cart was created with quantity 1, so the row shows 1 and switches from the add
            // button to the plus/minus controls.
            this.this$1.val$itemViewHolder.quantity_product.setText("1");
            this.this$1.val$itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.this$1.val$itemViewHolder.add_to_cart.setVisibility(View.GONE);
            this.this$1.this$0.notifyDataSetChanged();
            return;
        }
        // On a false status only the progress is hidden; the stored cart id and status stay as
        // they were.
        this.this$1.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
    }

    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
        ShowCustom.showMessage(this.this$1.this$0.context, this.this$1.this$0.context.getString(R.string.something_went_wrong_please_try_again));
        this.this$1.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.this$1.this$0.ItemClick = false;
    }
}
