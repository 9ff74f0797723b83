/*
 * Click handler for an adapter row's add-to-cart control. It shows the progress overlay and builds
 * a one-product JSON request with quantity 1 from the adapter's selected product type, package and
 * EMI id, then sends it through Retrofit. When the stored cart status is "Empty" it calls addCart
 * with location and source fields and hands the reply to AddCartCallback. Otherwise it calls
 * UpdateCart with the stored cart id and hands the reply to UpdateCartCallback. The callbacks
 * reach the adapter and views through this listener's fields.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CartClickListener implements View.OnClickListener
{
	/**
	 * Shared with the callbacks, which read and overwrite the adapter's request and reply fields.
	 */
	final DealsProductAdapter adapter;
	final FrameLayout emiProgress;
	final AlertDialog alert;
	/**
	 * The row whose add button and quantity controls the callbacks toggle.
	 */
	final DealsProductAdapter.ViewHolder itemViewHolder;
	
	CartClickListener(DealsProductAdapter c,FrameLayout ep,AlertDialog a,DealsProductAdapter.ViewHolder h)
	{
		adapter=c;
		emiProgress=ep;
		alert=a;
		itemViewHolder=h;
	}
	
	@Override
	public void onClick(View v) 
	{
		emiProgress.setVisibility(View.VISIBLE);
		// The EMI id is copied from the global Constants.Emi_ID at click time; the 404 retries in
		// UpdateCartCallback reuse this copied value.
		adapter.EMI_ID = Constants.Emi_ID;
		

		// Any status other than exactly "Empty", including the "Avilable" written by the add
		// callbacks, takes the update branch.
		if(adapter.preferences.getCartStatus().equals("Empty"))
		{
			// The request objects are rebuilt on the adapter at each click, replacing those left
			// by earlier clicks or retries.
			adapter.InsertData = new JSONObject();
			adapter.Product_info = new JSONArray();
			adapter.jsonArrayObject = new JSONObject();
			
			try
			{
				adapter.jsonArrayObject.put("product_type_id", adapter.Cart_product_ID);
				adapter.jsonArrayObject.put("package_id", adapter.Cart_package_ID);
				adapter.jsonArrayObject.put("quantity", 1);
				adapter.jsonArrayObject.put("emi_id", adapter.EMI_ID);
				adapter.Product_info.put(adapter.jsonArrayObject);
			} 
			catch (JSONException e) 
			{ 
				// A failed put is only logged; the request is still sent with whatever keys were
				// set.
				e.printStackTrace();
			}
			
			
			try 
			{
				adapter.InsertData.put("uid", adapter.preferences.getUserId());
				adapter.InsertData.put("branch_id", adapter.preferences.getBranch_Id());
				adapter.InsertData.put("location_id", adapter.preferences.getLocation_Id());
				adapter.InsertData.put("source", "Android");
				adapter.InsertData.put("products_info", adapter.Product_info);
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
			
			JsonParser parser = new JsonParser();
			// The org.json payload is converted to a Gson JsonObject by re-parsing its string
			// form, because the API methods take Gson objects.
			JsonObject gsonObject = (JsonObject) parser.parse(String.valueOf(adapter.InsertData));
			ApiInterface apiInterface = RetrofitClient.getClient(adapter.context).create(ApiInterface.class);
			apiInterface.addCart(gsonObject).enqueue(new AddCartCallback(this));
		}
		else
		{
			adapter.InsertData = new JSONObject();
			adapter.Product_info = new JSONArray();
			adapter.jsonArrayObject = new JSONObject();
			try
			{
				adapter.jsonArrayObject.put("product_type_id", adapter.Cart_product_ID);
				adapter.jsonArrayObject.put("package_id", adapter.Cart_package_ID);
				adapter.jsonArrayObject.put("quantity", 1);
				adapter.jsonArrayObject.put("emi_id",adapter.EMI_ID);
				adapter.Product_info.put(adapter.jsonArrayObject);
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
			try 
			{
				adapter.InsertData.put("uid", adapter.preferences.getUserId());
				adapter.InsertData.put("branch_id", adapter.preferences.getBranch_Id());
				// Update requests carry cart_id and omit location_id and source.
				adapter.InsertData.put("cart_id", adapter.preferences.getCartId());
				adapter.InsertData.put("products_info", adapter.Product_info);
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
			
			JsonParser parser = new JsonParser();
			JsonObject gsonObject = (JsonObject) parser.parse(String.valueOf(adapter.InsertData));
			ApiInterface apiInterface = RetrofitClient.getClient(adapter.context).create(ApiInterface.class);
			apiInterface.UpdateCart(gsonObject).enqueue(new UpdateCartCallback(this));
		}
	}
}
