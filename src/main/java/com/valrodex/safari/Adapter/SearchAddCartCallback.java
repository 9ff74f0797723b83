/*
 * Applies the server's reply to an add-to-cart request made from one search result row. When the
 * body is non-null, its result is stored on the adapter and its lines go into the shared
 * Constants.lines. If the status is also true, the cart id and cart status are saved to
 * preferences, each line is written into the local cart database, and the row swaps its add button
 * for quantity controls. A failed call or an empty body shows a message. In every path the row
 * spinner is hidden and ItemClick is set false.
 */
package com.valrodex.safari.Adapter;

import android.view.View;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.InsertToCartResponce;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps the adapter whose shared fields receive the reply, and the view holder of the row whose
 * spinner and buttons change.
 */
class SearchAddCartCallback implements Callback<InsertToCartResponce> {
   final com.valrodex.safari.Adapter.SearchProductAdapter.ItemViewHolder itemViewHolder;
   final com.valrodex.safari.Adapter.SearchProductAdapter outer;

   SearchAddCartCallback(com.valrodex.safari.Adapter.SearchProductAdapter outer, com.valrodex.safari.Adapter.SearchProductAdapter.ItemViewHolder itemViewHolder) {
      this.outer = outer;
      this.itemViewHolder = itemViewHolder;
   }

   /**
    * On a network or parse failure it shows a message, hides the row spinner and
    * clears ItemClick.
    */
   public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
      ShowCustom.showMessage(this.outer.context, "Something went wrong. Please try again");
      this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
      this.outer.ItemClick = false;
   }

   public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
      // Retrofit gives a null body when the HTTP status is unsuccessful or there is no body. The
      // adapter field is assigned before the check, so it is left null in that case.
      this.outer.InserttoCart = response.body();
      if (this.outer.InserttoCart == null) {
         ShowCustom.showMessage(this.outer.context, "Something went wrong. Please try again");
         this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
         this.outer.ItemClick = false;
         return;
      }
      this.outer.createresult = this.outer.InserttoCart.getResult();
      // Constants.lines is static and shared with the other cart callbacks. It is replaced before
      // the status test, so a false status still overwrites it.
      Constants.lines = this.outer.createresult.getLines();
      this.outer.status = this.outer.createresult.getStatus();
      this.outer.ItemClick = false;
      if (this.outer.status) {
         Integer cartId = this.outer.createresult.getCartId();
         this.outer.preferences.saveCartId("cart_id", cartId);
         this.outer.preferences.saveCartStatus("cartstatus", "Avilable");

         // Copies each server line into the local cart, keyed by user id, product type id and
         // package id. When getProductquantity returns null there is no local row yet, so
         // addProductToCart inserts one; otherwise updatecart overwrites it. For example, a line
         // with product type 12 and first package 5 uses 12/5, and one with no packaging uses
         // 12/12.
         for(int i = 0; i < Constants.lines.size(); ++i) {
            String lineId = String.valueOf(Constants.lines.get(i).getId());
            // Lines without packaging use the product type id as package id
            String packageId = Constants.lines.get(i).getProductTypeId().toString();
            if (Constants.lines.get(i).getProductPackaging().size() != 0) {
               packageId = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
            }

            // intValue drops any fraction before the quantity is stored as text.
            String quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
            String subTotal = String.valueOf(Constants.lines.get(i).getSubTotal());
            com.valrodex.safari.Adapter.SearchProductAdapter adapter = this.outer;
            adapter.ItemCount = adapter.Cart_sq_db.getProductquantity(String.valueOf(this.outer.preferences.getUserId()), Constants.lines.get(i).getProductTypeId().toString(), packageId);
            if (this.outer.ItemCount == null) {
               this.outer.Cart_sq_db.addProductToCart(this.outer.preferences.getUserId(), Constants.lines.get(i).getProductTypeId().toString(), packageId, lineId, quantity, subTotal);
            } else {
               this.outer.Cart_sq_db.updatecart(this.outer.preferences.getUserId(), Constants.lines.get(i).getProductTypeId().toString(), packageId, lineId, quantity, subTotal);
            }
         }

         this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
         ShowCustom.showCartButton(this.outer.context);
         // The badge counts server lines, not units, so three lines of two units each show 3.
         Constants.Cart_count_Text.setText(Constants.lines.size() + "");
         // The row always shows 1 here, whatever quantity the server returned for this product.
         this.itemViewHolder.quantity_product.setText("1");
         // The +/- controls replace the add button.
         this.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
         this.itemViewHolder.add_to_cart.setVisibility(View.GONE);
      } else {
         // A false status only hides the spinner. No message is shown and the local cart is left
         // as it was.
         this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
      }

   }
}
