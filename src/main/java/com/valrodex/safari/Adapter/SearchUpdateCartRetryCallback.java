/*
 * Applies the reply to the update retry. It ends the recovery chain: a false status here only
 * hides the spinner and sends no further request, so a second 404 is not retried. An empty body
 * shows the generic message. Any other reply clears ItemClick; on success it also saves the first
 * cart's id, syncs each returned line into the local cart database, and switches the row to
 * quantity controls showing 1.
 */
package com.valrodex.safari.Adapter;

import android.view.View;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.UpdateToCartResponce;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the update reply for the retry that SearchUpdateCartCallback sends when the server cart
 * is missing but a nonzero cart id came back.
 */
class SearchUpdateCartRetryCallback implements Callback<UpdateToCartResponce> {
   /**
    * The update callback that sent the retry, giving access to its adapter and row.
    */
   final com.valrodex.safari.Adapter.SearchUpdateCartCallback parent;

   SearchUpdateCartRetryCallback(com.valrodex.safari.Adapter.SearchUpdateCartCallback parent) {
      this.parent = parent;
   }

   public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
      ShowCustom.showMessage(this.parent.outer.context, "Something went wrong. Please try again");
      this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
      this.parent.outer.ItemClick = false;
   }

   public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
      // Checked before storing, so the adapter keeps its previous updatetocart on an empty reply.
      if (response.body() == null) {
         ShowCustom.showMessage(this.parent.outer.context, "Something went wrong. Please try again");
         this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
         this.parent.outer.ItemClick = false;
         return;
      }

      this.parent.outer.updatetocart = response.body();
      this.parent.outer.updateresult = this.parent.outer.updatetocart.getResult();
      // carts and lines are read before the status test, unlike the first update handler. A false
      // status therefore still overwrites the adapter's carts field and Constants.lines.
      this.parent.outer.carts = this.parent.outer.updateresult.getCart();
      Constants.lines = this.parent.outer.updateresult.getLines();
      this.parent.outer.status2 = this.parent.outer.updateresult.getStatus();
      this.parent.outer.ItemClick = false;
      if (this.parent.outer.status2) {
         // Needs at least one cart in the reply when status2 is true.
         Integer cartId = this.parent.outer.carts.get(0).getId();
         this.parent.outer.preferences.saveCartId("cart_id", cartId);

         // Lines with no packaging are stored under the product type id as package id. A null
         // quantity lookup inserts a local row; any other value updates it.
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
            com.valrodex.safari.Adapter.SearchProductAdapter adapter = this.parent.outer;
            adapter.ItemCount = adapter.Cart_sq_db.getProductquantity(String.valueOf(this.parent.outer.preferences.getUserId()), Constants.lines.get(i).getProductTypeId().toString(), packageId);
            if (this.parent.outer.ItemCount == null) {
               this.parent.outer.Cart_sq_db.addProductToCart(this.parent.outer.preferences.getUserId(), Constants.lines.get(i).getProductTypeId().toString(), packageId, lineId, quantity, subTotal);
            } else {
               this.parent.outer.Cart_sq_db.updatecart(this.parent.outer.preferences.getUserId(), Constants.lines.get(i).getProductTypeId().toString(), packageId, lineId, quantity, subTotal);
            }
         }

         this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
         this.parent.itemViewHolder.quantity_product.setText("1");
         // The badge shows the line count, so three lines of any quantity show 3.
         Constants.Cart_count_Text.setText(Constants.lines.size() + "");
         this.parent.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
         this.parent.itemViewHolder.add_to_cart.setVisibility(View.GONE);
      } else {
         // A false status hides the spinner, shows no message and leaves the local cart as the
         // parent's deleteCart left it.
         this.parent.itemViewHolder.cart_Progress.setVisibility(View.GONE);
      }

   }
}
