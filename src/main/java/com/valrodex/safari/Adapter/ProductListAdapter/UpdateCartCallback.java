/*
 * Handles the reply to the UpdateCart request that CartClickListener sends when a cart already
 * exists. On success it saves the first returned cart's id, upserts each returned line into the
 * local cart database and shows the row's quantity controls. On a rejected reply with id code 404
 * it deletes the user's local cart and retries. If the returned cart id is 0, it sends a fresh
 * addCart handled by AddCartAfterUpdateCallback. Otherwise it saves that cart id and sends
 * UpdateCart again, handled by UpdateCartResultCallback. Both retry callbacks reach the views
 * through this object's listener field.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.ProductPackaging;
import com.valrodex.safari.ModelClass.UpdateToCartResponce;
import com.valrodex.safari.R;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.StaticItems.ShowCustom;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class UpdateCartCallback implements Callback<UpdateToCartResponce>
{
	/**
	 * Read by both retry callbacks as updateListener.listener.
	 */
	final CartClickListener listener;
	
	UpdateCartCallback(CartClickListener o){listener=o;}
	
	public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) 
	{
		// The body is checked before it is stored, so on a null body the adapter keeps its
		// previous updateToCartResponce.
		if(response.body()==null)
		{
			ShowCustom.showMessage(listener.adapter.context,listener.adapter.context.getString(R.string.something_went_wrong_please_try_again));
			listener.emiProgress.setVisibility(View.GONE);
			listener.adapter.ItemClick = false;
			return;
		}
		listener.adapter.updateToCartResponce = response.body();
		listener.adapter.updateCartResult = listener.adapter.updateToCartResponce.getResult();
		listener.adapter.status2 = listener.adapter.updateCartResult.getStatus();
		listener.adapter.message = listener.adapter.updateCartResult.getMessage();
		// Cleared here; the rejected branch below sets it to true again before choosing whether to
		// retry.
		listener.adapter.ItemClick = false;
		
		
		if(listener.adapter.status2)
		{
			listener.adapter.carts = listener.adapter.updateCartResult.getCart();
			Constants.lines = listener.adapter.updateCartResult.getLines();
			// The cart id comes from the first element of the cart list, unlike the add reply,
			// which carries a cart id directly.
			Integer Cart_ID  =   listener.adapter.carts.get(0).getId();
			listener.adapter.preferences.saveCartId("cart_id",Cart_ID);
			for(int i=0;i<Constants.lines.size();i++)
			{
				String Product_id = String.valueOf(Constants.lines.get(i).getId());
				String product_type_id = Constants.lines.get(i).getProductTypeId().toString();
				String value;
				// Key rule shared with the other callbacks: first package id, else product type
				// id.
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
				// A null quantity means no local row for this user, type and value, so the line is
				// inserted; otherwise updatecart is called.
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
			listener.alert.dismiss();
			// Shows 1 to match the quantity 1 sent in the request.
			listener.itemViewHolder.quantity_product.setText(""+1);
			// Badge count is the number of returned lines.
			Constants.Cart_count_Text.setText(""+Constants.lines.size());
			listener.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
			listener.itemViewHolder.add_to_cart.setVisibility(View.GONE);
		}
		else
		{
			// Hidden here. Only the cart-id-0 retry shows the overlay again; the UpdateCart retry
			// runs with it hidden.
			listener.emiProgress.setVisibility(View.GONE);
			// Only a 404 starts a retry; any other rejected reply resets ItemClick and shows
			// the server's message.
			listener.adapter.ItemClick = true;
			// id_code and cart_id come from the rejected result and choose between the two retries
			// below.
			listener.adapter.id_code = listener.adapter.updateCartResult.getIdCode();
			listener.adapter.cart_id = listener.adapter.updateCartResult.getCartId();
			// Server no longer knows the stored cart: clear the local cart and add the product again
			if(listener.adapter.id_code==404)
			{
				// Local rows for this user are deleted before either retry is sent.
				listener.adapter.Cart_sq_db.deleteCart(listener.adapter.preferences.getUserId());
				listener.adapter.notifyDataSetChanged();
				// A cart id of 0 leads to creating a new cart through addCart; any other value is
				// adopted as the cart to update.
				if(listener.adapter.cart_id==0)
				{
					listener.emiProgress.setVisibility(View.VISIBLE);
					// The same payload CartClickListener builds for an empty cart, reusing the
					// adapter's Cart_product_ID, Cart_package_ID and the EMI_ID set at click time.
					listener.adapter.InsertData = new JSONObject();
					listener.adapter.Product_info = new JSONArray();
					listener.adapter.jsonArrayObject = new JSONObject();
					try
					{
						listener.adapter.jsonArrayObject.put("product_type_id", listener.adapter.Cart_product_ID);
						listener.adapter.jsonArrayObject.put("package_id", listener.adapter.Cart_package_ID);
						listener.adapter.jsonArrayObject.put("quantity", 1);
						listener.adapter.jsonArrayObject.put("emi_id",listener.adapter.EMI_ID);
						listener.adapter.Product_info.put(listener.adapter.jsonArrayObject);
					} 
					catch (JSONException e) 
					{ 
						e.printStackTrace();
					}
					
					try 
					{
						listener.adapter.InsertData.put("uid", listener.adapter.preferences.getUserId());
						listener.adapter.InsertData.put("branch_id", listener.adapter.preferences.getBranch_Id());
						listener.adapter.InsertData.put("location_id", listener.adapter.preferences.getLocation_Id());
						listener.adapter.InsertData.put("source", "Android");
						listener.adapter.InsertData.put("products_info", listener.adapter.Product_info);
					} 
					catch (JSONException e) 
					{
						e.printStackTrace();
					}
					
					com.google.gson.JsonParser parser = new com.google.gson.JsonParser();
					JsonObject gsonObject = (JsonObject) parser.parse(String.valueOf(listener.adapter.InsertData));
					ApiInterface apiInterface = RetrofitClient.getClient(listener.adapter.context).create(ApiInterface.class);
					// this is passed so AddCartAfterUpdateCallback can reach the listener through
					// updateListener.listener.
					apiInterface.addCart(gsonObject).enqueue(new AddCartAfterUpdateCallback(this));
				}
				else
				{
					// Saved first because the payload below reads cart_id back from preferences.
					listener.adapter.preferences.saveCartId("cart_id",listener.adapter.cart_id);
					listener.adapter.InsertData = new JSONObject();
					listener.adapter.Product_info = new JSONArray();
					listener.adapter.jsonArrayObject = new JSONObject();
					try
					{
						listener.adapter.jsonArrayObject.put("product_type_id", listener.adapter.Cart_product_ID);
						listener.adapter.jsonArrayObject.put("package_id", listener.adapter.Cart_package_ID);
						listener.adapter.jsonArrayObject.put("quantity", 1);
						listener.adapter.jsonArrayObject.put("emi_id",listener.adapter.EMI_ID);
						listener.adapter.Product_info.put(listener.adapter.jsonArrayObject);
					} 
					catch (JSONException e) 
					{
						e.printStackTrace();
					}
					
					try 
					{
						listener.adapter.InsertData.put("uid", listener.adapter.preferences.getUserId());
						listener.adapter.InsertData.put("branch_id", listener.adapter.preferences.getBranch_Id());
						listener.adapter.InsertData.put("cart_id", listener.adapter.preferences.getCartId());
						listener.adapter.InsertData.put("products_info", listener.adapter.Product_info);
					} 
					catch (JSONException e) 
					{
						e.printStackTrace();
					}
					
					JsonParser parser = new JsonParser();
					JsonObject gsonObject = (JsonObject) parser.parse(String.valueOf(listener.adapter.InsertData));
					ApiInterface apiInterface = RetrofitClient.getClient(listener.adapter.context).create(ApiInterface.class);
					// A second rejection on this retry is not retried again;
					// UpdateCartResultCallback only shows the message.
					apiInterface.UpdateCart(gsonObject).enqueue(new UpdateCartResultCallback(this));
				}
			}
			else
			{
				ShowCustom.showMessage(listener.adapter.context,listener.adapter.message);
				listener.adapter.ItemClick = false;
			}
		}
	}
	
	public void onFailure(Call<UpdateToCartResponce> call, Throwable t) 
	{
		// A network failure leaves the local cart, the saved cart id and the dialog unchanged.
		ShowCustom.showMessage(listener.adapter.context,listener.adapter.context.getString(R.string.something_went_wrong_please_try_again));
		listener.emiProgress.setVisibility(View.GONE);
		listener.adapter.ItemClick = false;
	}
}
