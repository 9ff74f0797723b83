package com.valrodex.safari.Adapter.ProductListAdapter;

import android.view.View;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.ProductPackaging;
import com.valrodex.safari.ModelClass.UpdateToCartResponce;
import com.valrodex.safari.R;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for the update sent by MyProductUpdateCartCallback when a 404 came back with a nonzero cart id.
 * It adds the pending product to that cart.
 */
class MyProductUpdateCartRetryCallback implements Callback<UpdateToCartResponce> {
    final MyProductUpdateCartCallback this$1;

    MyProductUpdateCartRetryCallback(MyProductUpdateCartCallback this$1) {
        this.this$1 = this$1;
    }

    public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
        this.this$1.this$0.updateToCartResponce = response.body();
        if (this.this$1.this$0.updateToCartResponce == null) {
            onFailure(call, new IllegalStateException("HTTP " + response.code()));
            return;
        }
        this.this$1.this$0.updateCartResult = this.this$1.this$0.updateToCartResponce.getResult();
        // carts and lines are taken before the status check, unlike MyProductUpdateCartCallback, which
        // reads them only on success.
        this.this$1.this$0.carts = this.this$1.this$0.updateCartResult.getCart();
        Constants.lines = this.this$1.this$0.updateCartResult.getLines();
        this.this$1.this$0.status2 = this.this$1.this$0.updateCartResult.getStatus();
        this.this$1.this$0.message = this.this$1.this$0.updateCartResult.getMessage();
        this.this$1.this$0.ItemClick = false;
        if (this.this$1.this$0.status2) {
            String line_id;
            String Product_type_id;
            String Product_package_id;
            int i;
            // The id comes from the first returned cart and overwrites the id MyProductUpdateCartCallback
            // saved before sending. A successful response must carry at least one cart, because
            // get(0) throws on an empty list.
            Integer Cart_id = this.this$1.this$0.carts.get(0).getId();
            this.this$1.this$0.preferences.saveCartId("cart_id", Cart_id);
            for (i = 0; i < Constants.lines.size(); i++) {
                line_id = String.valueOf(Constants.lines.get(i).getId());
                Product_type_id = Constants.lines.get(i).getProductTypeId().toString();
                Product_package_id = Product_type_id;
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    Product_package_id = ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                }
                String Product_quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                String Product_subtotal = String.valueOf(Constants.lines.get(i).getSubTotal());
                this.this$1.this$0.ItemCount = this.this$1.this$0.Cart_sq_db.getProductquantity(String.valueOf(this.this$1.this$0.preferences.getUserId()), Product_type_id, Product_package_id);
                if (this.this$1.this$0.ItemCount == null) {
                    this.this$1.this$0.Cart_sq_db.addProductToCart(this.this$1.this$0.preferences.getUserId(), Product_type_id, Product_package_id, line_id, Product_quantity, Product_subtotal);
                } else {
                    this.this$1.this$0.Cart_sq_db.updatecart(this.this$1.this$0.preferences.getUserId(), Product_type_id, Product_package_id, line_id, Product_quantity, Product_subtotal);
                }
            }
            // No notifyDataSetChanged or cart button call happens here. Only this row is switched
            // to its quantity controls.
            this.this$1.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.this$1.val$itemViewHolder.quantity_product.setText("1");
            Constants.Cart_count_Text.setText(Constants.lines.size() + "");
            this.this$1.val$itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.this$1.val$itemViewHolder.add_to_cart.setVisibility(View.GONE);
            return;
        }
        this.this$1.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
        ShowCustom.showMessage(this.this$1.this$0.context, this.this$1.this$0.message + "");
    }

    /**
     * Any transport or parse failure lands here, and the pending product is not sent again.
     */
    public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
        ShowCustom.showMessage(this.this$1.this$0.context, this.this$1.this$0.context.getString(R.string.something_went_wrong_please_try_again));
        this.this$1.val$itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.this$1.this$0.ItemClick = false;
    }
}
