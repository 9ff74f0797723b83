/*
 * Handles the reply to the second UpdateCart request that UpdateCartCallback sends after a 404
 * carrying a non-zero cart id. It reaches the adapter, progress overlay, dialog and row holder
 * through the UpdateCartCallback's listener. On success it saves the first returned cart's id,
 * writes every returned line into the local cart database (emptied just before the retry) and
 * switches the row to its quantity controls. A rejected reply only shows the server message and
 * sends no further request.
 */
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

class UpdateCartResultCallback implements Callback<UpdateToCartResponce>
{
	/**
	 * Link to the callback that issued the retry; only its listener field is used.
	 */
	final UpdateCartCallback updateListener;
	
	UpdateCartResultCallback(UpdateCartCallback o)
	{
		updateListener=o;
	}
	
	public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) 
	{
		updateListener.listener.adapter.updateToCartResponce = response.body();
		if(updateListener.listener.adapter.updateToCartResponce == null)
		{
			// A blank Throwable routes an empty body into the same generic-error path as a network
			// failure.
			onFailure(call, new Throwable());
			return;
		}
		updateListener.listener.adapter.updateCartResult = updateListener.listener.adapter.updateToCartResponce.getResult();
		updateListener.listener.adapter.status2 = updateListener.listener.adapter.updateCartResult.getStatus();
		updateListener.listener.adapter.message = updateListener.listener.adapter.updateCartResult.getMessage();
		// Cleared before branching, so both outcomes release the flag that UpdateCartCallback set
		// to true on the 404.
		updateListener.listener.adapter.ItemClick = false;
	    
		if(updateListener.listener.adapter.status2)
		{
			updateListener.listener.adapter.carts = updateListener.listener.adapter.updateCartResult.getCart();
			Constants.lines = updateListener.listener.adapter.updateCartResult.getLines();
			// Overwrites the cart id saved before the retry with the first returned cart's id.
			Integer Cart_ID  =   updateListener.listener.adapter.carts.get(0).getId();
			updateListener.listener.adapter.preferences.saveCartId("cart_id",Cart_ID);
			
			for(int i=0;i<Constants.lines.size();i++)
			{
				String Product_id = String.valueOf(Constants.lines.get(i).getId());
				String product_type_id = Constants.lines.get(i).getProductTypeId().toString();
				
				String value;
				// Example key: a line of type 12 whose first packaging has package id 7 is stored
				// under "7"; with no packaging it is stored under "12".
				if(Constants.lines.get(i).getProductPackaging().size()!=0)
				{
					value = ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
				}
				else
				{
					value = Constants.lines.get(i).getProductTypeId().toString();
				}
			
				
				
				String quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
				String sub_total = String.valueOf(Constants.lines.get(i).getSubTotal());
				// A null quantity selects addProductToCart; an existing row goes to updatecart
				// with the same six values.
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
			// The dialog closes only on success, so a rejected retry leaves it open.
			updateListener.listener.alert.dismiss();
			updateListener.listener.itemViewHolder.quantity_product.setText(""+1);
			// Badge count is the number of returned lines, not the summed quantity.
			Constants.Cart_count_Text.setText(""+Constants.lines.size());
			updateListener.listener.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
			updateListener.listener.itemViewHolder.add_to_cart.setVisibility(View.GONE);
		}
		else
		{
			updateListener.listener.emiProgress.setVisibility(View.GONE);
			ShowCustom.showMessage(updateListener.listener.adapter.context,""+updateListener.listener.adapter.message);
		}
	}
	
	public void onFailure(Call<UpdateToCartResponce> call, Throwable t) 
	{
		ShowCustom.showMessage(updateListener.listener.adapter.context,updateListener.listener.adapter.context.getString(R.string.something_went_wrong_please_try_again));
		updateListener.listener.emiProgress.setVisibility(View.GONE);
		updateListener.listener.adapter.ItemClick = false;
	}
}
