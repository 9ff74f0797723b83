/*
 * Handles the reply to the addCart request that CartClickListener sends when the stored cart
 * status is "Empty". A successful reply saves the returned cart id, marks the cart status, copies
 * every returned line into the local cart database and turns the row's add button into its
 * quantity controls. A rejected reply shows the server message. Results go into shared adapter
 * fields and into Constants.lines, which the other cart callbacks also overwrite.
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

class AddCartCallback implements Callback<InsertToCartResponce>
{
	/**
	 * Supplies the adapter, progress overlay, dialog and row holder that this reply updates.
	 */
	final CartClickListener listener;
	
	AddCartCallback(CartClickListener o){listener=o;}
	
	public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) 
	{
		listener.adapter.insertToCartResponce = response.body();
		if(listener.adapter.insertToCartResponce == null)
		{
			// An empty body is handled like a transport failure: generic message, progress hidden,
			// ItemClick cleared.
			ShowCustom.showMessage(listener.adapter.context,listener.adapter.context.getString(R.string.something_went_wrong_please_try_again));
			listener.emiProgress.setVisibility(View.GONE);
			listener.adapter.ItemClick = false;
			return;
		}
		listener.adapter.createResult = listener.adapter.insertToCartResponce.getResult();
		// The global line list is replaced with the server's full list, so the badge and local
		// rows follow the server rather than a local count.
		Constants.lines = listener.adapter.createResult.getLines();
		listener.adapter.status = listener.adapter.createResult.getStatus();
		listener.adapter.message = listener.adapter.createResult.getMessage();
		listener.adapter.ItemClick = false;
		
		if(listener.adapter.status)
		{
			Integer  cart_id  =  listener.adapter.createResult.getCartId();
			listener.adapter.preferences.saveCartId("cart_id",cart_id);
			// After this save the status no longer equals "Empty", so later clicks in
			// CartClickListener take the UpdateCart branch with this cart id.
			listener.adapter.preferences.saveCartStatus("cartstatus","Avilable");
			
			for(int i=0;i<Constants.lines.size();i++)
			{
				String Product_id = String.valueOf(Constants.lines.get(i).getId());
				String product_type_id = Constants.lines.get(i).getProductTypeId().toString();
				
				String value;
				// The same key rule as the other callbacks: the first package id if there is one,
				// else the product type id. This matches the key that getProductquantity is
				// queried with.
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
				// The lookup uses the user id as a string plus type and value; a null result
				// selects the insert below.
				listener.adapter.ItemCount = listener.adapter.Cart_sq_db.getProductquantity(String.valueOf(listener.adapter.preferences.getUserId()),product_type_id,value);
				
				if(listener.adapter.ItemCount==null)
				{
					listener.adapter.Cart_sq_db.addProductToCart(
							listener.adapter.preferences.getUserId(),
							product_type_id,
							value,
							Product_id,
							quantity,
							sub_total
					);
				}
				else
				{
					
					listener.adapter.Cart_sq_db.updatecart(
							listener.adapter.preferences.getUserId(),
							product_type_id,
							value,
							Product_id,
							quantity,
							sub_total
					);
				}
			}
			listener.emiProgress.setVisibility(View.GONE);
			// The dialog is dismissed only on success, so a rejected add leaves it open.
			listener.alert.dismiss();
			ShowCustom.showCartButton(listener.adapter.context);
			Constants.Cart_count_Text.setText(""+Constants.lines.size());
			// Set to 1 regardless of the returned quantity, matching the quantity 1 sent by
			// CartClickListener.
			listener.itemViewHolder.quantity_product.setText(""+1);
			listener.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
			listener.itemViewHolder.add_to_cart.setVisibility(View.GONE);
		}
		else
		{
			listener.emiProgress.setVisibility(View.GONE);
			ShowCustom.showMessage(listener.adapter.context,""+listener.adapter.message);
		}
	}
	
	public void onFailure(Call<InsertToCartResponce> call, Throwable t) 
	{
		ShowCustom.showMessage(listener.adapter.context,listener.adapter.context.getString(R.string.something_went_wrong_please_try_again));
		listener.emiProgress.setVisibility(View.GONE);
		listener.adapter.ItemClick = false;
	}
}
