/*
 * Applies the insert-cart reply for a request started from SearchProductAdapter$3, using that
 * object's outer adapter and itemViewHolder. It stores the result and copies the lines into
 * Constants.lines. On a true status it saves the cart id and status, syncs each line into the
 * local cart database, switches the row to quantity controls and redraws the list. An empty body
 * is turned into a failure, and every path hides the spinner.
 */
package com.valrodex.safari.Adapter;

import android.view.View;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.InsertToCartResponce;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SearchPlusNewCartCallback implements Callback<InsertToCartResponce> {
   /**
    * Gives access to the adapter fields that receive the reply and to the row whose views change.
    */
   final com.valrodex.safari.Adapter.SearchProductAdapter$3 parent;

   SearchPlusNewCartCallback(com.valrodex.safari.Adapter.SearchProductAdapter$3 parent) {
      this.parent = parent;
   }

   public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
      ShowCustom.showMessage(this.parent.outer.context, "Something went wrong. Please try again");
      this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
      this.parent.outer.ItemClick = false;
   }

   public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
      // Assigned before the null check, so the adapter's InserttoCart is left null after an empty
      // reply.
      this.parent.outer.InserttoCart = response.body();
      if (this.parent.outer.InserttoCart == null) {
         // The Throwable carries the HTTP code, so a 500 reply gives "HTTP 500". onFailure does
         // not read it, so the user sees the same generic message.
         this.onFailure(call, new Throwable("HTTP " + response.code()));
         return;
      }
      this.parent.outer.createresult = this.parent.outer.InserttoCart.getResult();
      Constants.lines = this.parent.outer.createresult.getLines();
      this.parent.outer.status = this.parent.outer.createresult.getStatus();
      // Reset before the status branch so neither outcome leaves the flag set.
      this.parent.outer.ItemClick = false;
      if (this.parent.outer.status) {
         Integer cartId = this.parent.outer.createresult.getCartId();
         this.parent.outer.preferences.saveCartId("cart_id", cartId);
         this.parent.outer.preferences.saveCartStatus("cartstatus", "Avilable");

         // Each line is keyed by product type id and the first package id, falling back to the
         // product type id when there is no packaging. getProductquantity returning null selects
         // an insert; any other value selects an update.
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
         // The badge counts lines, not units.
         Constants.Cart_count_Text.setText(Constants.lines.size() + "");
         this.parent.itemViewHolder.quantity_product.setText("1");
         this.parent.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
         this.parent.itemViewHolder.add_to_cart.setVisibility(View.GONE);
         // Rebinds all rows after this row's views have been set directly above.
         this.parent.outer.notifyDataSetChanged();
      } else {
         // A false status hides the spinner and shows no message.
         this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
      }

   }
}
