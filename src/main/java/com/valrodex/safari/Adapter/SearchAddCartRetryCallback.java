/*
 * Applies the reply to the add-to-cart retry in the same way as the first add. The body is checked
 * before anything is stored, and an empty one goes through onFailure so it gets the same message
 * and reset. On success, the local cart that the parent's deleteCart emptied is refilled line by
 * line from the reply. notifyDataSetChanged then rebinds every row against the refilled data.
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
 * Handles the insert reply for the retry that SearchUpdateCartCallback sends when the server cart
 * is missing and the returned cart id is 0. The row and adapter are reached through that parent.
 */
class SearchAddCartRetryCallback implements Callback<InsertToCartResponce> {
   /**
    * The update callback that sent the retry. Its outer adapter and itemViewHolder are the same
    * ones the first request used.
    */
   final com.valrodex.safari.Adapter.SearchUpdateCartCallback parent;

   SearchAddCartRetryCallback(com.valrodex.safari.Adapter.SearchUpdateCartCallback parent) {
      this.parent = parent;
   }

   public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
      ShowCustom.showMessage(this.parent.outer.context, "Something went wrong. Please try again");
      this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
      this.parent.outer.ItemClick = false;
   }

   public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
      // Checking first leaves the adapter's InserttoCart holding its previous value when the body
      // is empty.
      if (response.body() == null) {
         // A null throwable is passed, which is harmless because onFailure never reads it.
         this.onFailure(call, null);
         return;
      }
      this.parent.outer.InserttoCart = response.body();
      this.parent.outer.createresult = this.parent.outer.InserttoCart.getResult();
      // The shared static line list is replaced before the status test, so a false status still
      // overwrites it.
      Constants.lines = this.parent.outer.createresult.getLines();
      this.parent.outer.status = this.parent.outer.createresult.getStatus();
      // Cleared before the status branch, so both outcomes release the flag that the parent set
      // for code 404.
      this.parent.outer.ItemClick = false;
      if (this.parent.outer.status) {
         Integer cartId = this.parent.outer.createresult.getCartId();
         this.parent.outer.preferences.saveCartId("cart_id", cartId);
         this.parent.outer.preferences.saveCartStatus("cartstatus", "Avilable");

         // Uses the same keying as the first add: product type id plus the first package id, or
         // the product type id twice when a line has no packaging. A missing local row is inserted
         // and an existing one is updated.
         for(int i = 0; i < Constants.lines.size(); ++i) {
            String lineId = String.valueOf(Constants.lines.get(i).getId());
            // Lines without packaging use the product type id as package id
            String packageId = Constants.lines.get(i).getProductTypeId().toString();
            if (Constants.lines.get(i).getProductPackaging().size() != 0) {
               packageId = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
            }

            String quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
            String subTotal = String.valueOf(Constants.lines.get(i).getSubTotal());
            com.valrodex.safari.Adapter.SearchProductAdapter adapter = this.parent.outer;
            adapter.ItemCount = adapter.Cart_sq_db.getProductquantity(String.valueOf(this.parent.outer.preferences.getUserId()), Constants.lines.get(i).getProductTypeId().toString(), packageId);
            if (this.parent.outer.ItemCount == null) {
               this.parent.outer.Cart_sq_db.addProductToCart(this.parent.outer.preferences.getUserId(), Constants.lines.get(i).getProductTypeId().toString(), packageId, lineId, quantity, subTotal);
            } else {
               this.parent.outer.Cart_sq_db.updatecart(this.parent.outer.preferences.getUserId(), Constants.lines.get(i).getProductTypeId().toString(), packageId, lineId, quantity, subTotal);
            }
         }

         this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
         ShowCustom.showCartButton(this.parent.outer.context);
         // The badge shows the number of lines, so two lines with quantity 3 each show 2.
         Constants.Cart_count_Text.setText(Constants.lines.size() + "");
         this.parent.itemViewHolder.quantity_product.setText("1");
         this.parent.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
         this.parent.itemViewHolder.add_to_cart.setVisibility(View.GONE);
         this.parent.outer.notifyDataSetChanged();
      } else {
         // A false status hides the spinner and shows no message.
         this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
      }

   }
}
