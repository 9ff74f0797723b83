/*
 * Handles the reply to a cart update sent from a search row, and starts a recovery request when
 * the server reports code 404. On a true status2, the cart id is taken from the first returned
 * cart, every line is synced into the local cart database, and the row switches to quantity
 * controls. On a false status2 with code 404, the local cart is deleted and the item is sent
 * again. If the returned cart id is 0 it is sent as a fresh insert; otherwise it is sent as an
 * update against that id. SearchAddCartRetryCallback or SearchUpdateCartRetryCallback handles the
 * reply. Any other false reply only hides the spinner.
 */
package com.valrodex.safari.Adapter;

import android.view.View;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.Json.InsertCartjson;
import com.valrodex.safari.Json.UpdateCartjson;
import com.valrodex.safari.ModelClass.UpdateToCartResponce;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.StaticItems.ShowCustom;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SearchUpdateCartCallback implements Callback<UpdateToCartResponce> {
   final com.valrodex.safari.Adapter.SearchProductAdapter.ItemViewHolder itemViewHolder;
   final com.valrodex.safari.Adapter.SearchProductAdapter outer;

   SearchUpdateCartCallback(com.valrodex.safari.Adapter.SearchProductAdapter outer, com.valrodex.safari.Adapter.SearchProductAdapter.ItemViewHolder itemViewHolder) {
      this.outer = outer;
      this.itemViewHolder = itemViewHolder;
   }

   public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
      ShowCustom.showMessage(this.outer.context, "Something went wrong. Please try again");
      this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
      this.outer.ItemClick = false;
   }

   public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
      // Assigned before the check, so updatetocart becomes null on an empty or unsuccessful reply.
      this.outer.updatetocart = response.body();
      if (this.outer.updatetocart == null) {
         ShowCustom.showMessage(this.outer.context, "Something went wrong. Please try again");
         this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
         this.outer.ItemClick = false;
         return;
      }
      this.outer.updateresult = this.outer.updatetocart.getResult();
      this.outer.status2 = this.outer.updateresult.getStatus();
      // Cleared for the success path. The false branch below sets it again from the id code.
      this.outer.ItemClick = false;
      if (this.outer.status2) {
         this.outer.carts = this.outer.updateresult.getCart();
         Constants.lines = this.outer.updateresult.getLines();
         // Needs at least one cart in the reply when status2 is true. The first cart's id replaces
         // the saved cart id.
         Integer cartId = this.outer.carts.get(0).getId();
         this.outer.preferences.saveCartId("cart_id", cartId);

         // Same keying as the insert handlers: product type id plus first package id, or the
         // product type id twice without packaging. A null lookup inserts the row; otherwise it is
         // updated.
         for(int i = 0; i < Constants.lines.size(); ++i) {
            String lineId = String.valueOf(Constants.lines.get(i).getId());
            // Lines without packaging use the product type id as package id
            String packageId = Constants.lines.get(i).getProductTypeId().toString();
            if (Constants.lines.get(i).getProductPackaging().size() != 0) {
               packageId = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
            }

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
         // Unlike the insert handlers, success here saves no cart status and calls neither
         // showCartButton nor notifyDataSetChanged.
         this.itemViewHolder.quantity_product.setText("1");
         Constants.Cart_count_Text.setText(Constants.lines.size() + "");
         this.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
         this.itemViewHolder.add_to_cart.setVisibility(View.GONE);
      } else {
         this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
         // ItemClick stays true only for code 404, the case that sends a retry. Each retry
         // callback sets it false when its reply or failure arrives. Any other code leaves it
         // false.
         this.outer.ItemClick = this.outer.updateresult.getIdCode() == 404;
         this.outer.id_code = this.outer.updateresult.getIdCode();
         this.outer.cart_id = this.outer.updateresult.getCartId();
         // Cart not found on the server: clear the local cart and add the item again
         if (this.outer.id_code == 404) {
            this.outer.Cart_sq_db.deleteCart(this.outer.preferences.getUserId());
            // Rows rebind against the now empty local cart before the retry reply refills it.
            this.outer.notifyDataSetChanged();
            if (this.outer.cart_id == 0) {
               // Shows the spinner again until the retry replies.
               this.itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
               // The shared Insertcart object gets the user, branch and location ids. The product
               // comes from Cart_product_ID and Cart_package_ID, which must still name this row's
               // product when this reply arrives.
               this.outer.Insertcart.setuid(this.outer.preferences.getUserId());
               this.outer.Insertcart.setbranchid(this.outer.preferences.getBranch_Id());
               this.outer.Insertcart.setLocation_id(this.outer.preferences.getLocation_Id());
               InsertCartjson.products_info insertInfo = new InsertCartjson.products_info();
               insertInfo.setProduct_type_id(this.outer.Cart_product_ID);
               insertInfo.setPackage_id(this.outer.Cart_package_ID);
               // The retry always sends quantity 1, which matches the 1 the row shows on success.
               insertInfo.setQuantity("1");
               ArrayList<InsertCartjson.products_info> insertList = new ArrayList<>();
               insertList.add(insertInfo);
               this.outer.Insertcart.setproducts_info(insertList);
               // The retry callback receives this callback so it can reach the same adapter and
               // row.
               RetrofitClient.getClient(this.outer.context).create(ApiInterface.class).addCart(this.outer.Insertcart).enqueue(new SearchAddCartRetryCallback(this));
            } else {
               // The server's cart id is saved first and then read back from preferences for
               // setcart_id.
               this.outer.preferences.saveCartId("cart_id", this.outer.cart_id);
               // Unlike the insert path, the update request sets no location id.
               this.outer.Updatecart.setuid(this.outer.preferences.getUserId());
               this.outer.Updatecart.setbranchid(this.outer.preferences.getBranch_Id());
               this.outer.Updatecart.setcart_id(this.outer.preferences.getCartId());
               UpdateCartjson.products_info updateInfo = new UpdateCartjson.products_info();
               updateInfo.setProduct_type_id(this.outer.Cart_product_ID);
               updateInfo.setPackage_id(this.outer.Cart_package_ID);
               updateInfo.setQuantity("1");
               ArrayList<UpdateCartjson.products_info> updateList = new ArrayList<>();
               updateList.add(updateInfo);
               this.outer.Updatecart.setproducts_info(updateList);
               // setproducts_info replaces the list with just this one product before sending.
               RetrofitClient.getClient(this.outer.context).create(ApiInterface.class).UpdateCart(this.outer.Updatecart).enqueue(new SearchUpdateCartRetryCallback(this));
            }
         }
      }

   }
}
