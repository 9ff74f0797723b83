/*
 * Handles the reply to the addCart request that UpdateCartCallback sends after a rejected update
 * with id code 404 and cart id 0. It reaches the adapter, progress overlay, dialog and row holder
 * through the UpdateCartCallback's listener. It writes the reply into shared adapter fields and
 * the global Constants.lines. On success it saves the new cart id, copies each returned line into
 * the local cart database and switches the row from its add button to its quantity controls. A
 * null body is routed to onFailure.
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

class AddCartAfterUpdateCallback implements Callback<InsertToCartResponce>
{
	/**
	 * Link to the callback that issued this retry; only its listener field is read, to reach the
	 * adapter, views and dialog.
	 */
	final UpdateCartCallback updateListener;
	
	AddCartAfterUpdateCallback(UpdateCartCallback o){updateListener=o;}
	
	public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response)
	{
		updateListener.listener.adapter.insertToCartResponce = response.body();
		if(updateListener.listener.adapter.insertToCartResponce==null)
		{
			// onFailure ignores its Throwable, so passing null just shows the generic error, hides
			// the progress overlay and clears ItemClick.
			onFailure(call, null);
			return;
		}
		updateListener.listener.adapter.createResult = updateListener.listener.adapter.insertToCartResponce.getResult();
		// Constants.lines is global and shared with the other cart callbacks; it is replaced with
		// the server's line list before the status is checked.
		Constants.lines = updateListener.listener.adapter.createResult.getLines();
		updateListener.listener.adapter.status = updateListener.listener.adapter.createResult.getStatus();
		updateListener.listener.adapter.message = updateListener.listener.adapter.createResult.getMessage();
		// Cleared before branching, so both the success and the rejected outcome release the flag
		// that UpdateCartCallback set to true on the 404.
		updateListener.listener.adapter.ItemClick = false;
		
		if(updateListener.listener.adapter.status)
		{
			Integer  cart_id  =  updateListener.listener.adapter.createResult.getCartId();
			updateListener.listener.adapter.preferences.saveCartId("cart_id",cart_id);
			// Once saved, the cart status is no longer "Empty", so the next click in
			// CartClickListener sends UpdateCart with this cart id.
			updateListener.listener.adapter.preferences.saveCartStatus("cartstatus","Avilable");
			
			for(int i=0;i<Constants.lines.size();i++)
			{
				String Product_id = String.valueOf(Constants.lines.get(i).getId());
				String product_type_id = Constants.lines.get(i).getProductTypeId().toString();
				
				String value;
				if(Constants.lines.get(i).getProductPackaging().size()!=0)
				{
					// The local key is the first packaging's package id, or the product type id
					// when the line has no packaging; e.g. type 12 with packages [7, 9] gives "7",
					// with no packages "12".
					value = ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
				}
				else
				{
					value = Constants.lines.get(i).getProductTypeId().toString();
				}
				
				
				
				String quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
				String sub_total = String.valueOf(Constants.lines.get(i).getSubTotal());
				// A null quantity means no local row exists for this user, type and value, so
				// addProductToCart is used; otherwise updatecart gets the same six values.
				updateListener.listener.adapter.ItemCount = updateListener.listener.adapter.Cart_sq_db.getProductquantity(String.valueOf(updateListener.listener.adapter.preferences.getUserId()),product_type_id,value);
				
				if(updateListener.listener.adapter.ItemCount==null)
				{
					updateListener.listener.adapter.Cart_sq_db.addProductToCart(
							updateListener.listener.adapter.preferences.getUserId(),
							product_type_id,
							value,
							Product_id,
							quantity,
							sub_total
					);
				}
				else
				{
					
					updateListener.listener.adapter.Cart_sq_db.updatecart(
							updateListener.listener.adapter.preferences.getUserId(),
							product_type_id,
							value,
							Product_id,
							quantity,
							sub_total
					);
				}
			}
			updateListener.listener.emiProgress.setVisibility(View.GONE);
			updateListener.listener.alert.dismiss();
			ShowCustom.showCartButton(updateListener.listener.adapter.context);
			// The badge shows the number of lines the server returned, not the summed quantity.
			Constants.Cart_count_Text.setText(""+Constants.lines.size());
			// The row shows 1, matching the fixed quantity 1 sent in the request.
			updateListener.listener.itemViewHolder.quantity_product.setText(""+1);
			updateListener.listener.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
			updateListener.listener.itemViewHolder.add_to_cart.setVisibility(View.GONE);
			// This is the only add path that refreshes the whole list, after UpdateCartCallback
			// cleared the local cart on the 404.
			updateListener.listener.adapter.notifyDataSetChanged();
			
		}
		else
		{
			updateListener.listener.emiProgress.setVisibility(View.GONE);
			ShowCustom.showMessage(updateListener.listener.adapter.context,""+updateListener.listener.adapter.message);
		}
	}
	
	public void onFailure(Call<InsertToCartResponce> call, Throwable t)
	{
		ShowCustom.showMessage(updateListener.listener.adapter.context,updateListener.listener.adapter.context.getString(R.string.something_went_wrong_please_try_again));
		updateListener.listener.emiProgress.setVisibility(View.GONE);
		updateListener.listener.adapter.ItemClick = false;
	}
}
