/*
 * Handles the server reply to an update-cart request for one row of the deals list. It works
 * through fields on the adapter (carts, status2, id_code, cart_id, InsertData, Product_info,
 * jsonArrayObject) and through the global Constants.lines, so the retry callbacks it creates with
 * itself as parent can see the same state. The resend reads Cart_product_ID and Cart_package_ID
 * from the adapter when the reply arrives, so those fields must still describe the tapped product
 * at that time. A null body or a network failure only resets the row and shows a generic error.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrodex.safari.Constant.Constants;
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

/**
 * Callback for the update-cart request from a row. A true status mirrors the server lines into the
 * local cart table. A false status with id code 404 drops the local cart and resends a one-unit
 * add. This goes as a new cart (DealsAddCartRetryCallback) when the reply's cart id is 0, or as an
 * update of that cart (DealsUpdateCartRetryCallback).
 */
class DealsUpdateCartCallback implements Callback<UpdateToCartResponce> {
    /**
     * Read directly by DealsAddCartRetryCallback and DealsUpdateCartRetryCallback through their
     * parent reference.
     */
    final DealsProductAdapter adapter;
    final DealsProductAdapter.ViewHolder itemViewHolder;

    DealsUpdateCartCallback(DealsProductAdapter dealsProductAdapter, DealsProductAdapter.ViewHolder dealsProductAdapterViewHolder) {
        this.adapter = dealsProductAdapter;
        this.itemViewHolder = dealsProductAdapterViewHolder;
    }

    @Override
    public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
        // A null body, which Retrofit gives for non-2xx replies, stops here without touching the
        // local cart.
        this.adapter.updateToCartResponce = response.body();
        if (this.adapter.updateToCartResponce == null) {
            ShowCustom.showMessage(this.adapter.context, this.adapter.context.getString(R.string.something_went_wrong_please_try_again));
            this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            this.adapter.ItemClick = false;
            return;
        }
        this.adapter.updateCartResult = this.adapter.updateToCartResponce.getResult();
        this.adapter.status2 = this.adapter.updateCartResult.getStatus();
        this.adapter.message = this.adapter.updateCartResult.getMessage();
        // Cleared on every non-null reply, although a false status sets it to true again further
        // down.
        this.adapter.ItemClick = false;
        if (this.adapter.status2) {
            String mPackId;
            String mQuantity;
            String mTotals;
            this.adapter.carts = this.adapter.updateCartResult.getCart();
            Constants.lines = this.adapter.updateCartResult.getLines();
            // Only the first cart in the reply supplies the cart id that is saved.
            Integer id = this.adapter.carts.get(0).getId();
            this.adapter.preferences.saveCartId("cart_id", id);
            // Each server line is upserted into the local table, keyed by user, product type id
            // and package id. For example, a line with product type 7, package 31 and quantity 4.0
            // is looked up as (uid, "7", "31"). If the lookup returns null the line is added with
            // quantity "4"; otherwise the existing row is overwritten.
            for (int i = 0; i < Constants.lines.size(); i++) {
                String lineId = String.valueOf(Constants.lines.get(i).getId());
                // Falls back to the product type id when the line has no packaging
                mPackId = Constants.lines.get(i).getProductTypeId().toString();
                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                    mPackId = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                }
                mQuantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                mTotals = String.valueOf(Constants.lines.get(i).getSubTotal());
                this.adapter.ItemCount = this.adapter.Cart_sq_db.getProductquantity(String.valueOf(this.adapter.preferences.getUserId()), Constants.lines.get(i).getProductTypeId().toString(), mPackId);
                if (this.adapter.ItemCount == null) {
                    this.adapter.Cart_sq_db.addProductToCart(this.adapter.preferences.getUserId(), Constants.lines.get(i).getProductTypeId().toString(), mPackId, lineId, mQuantity, mTotals);
                } else {
                    this.adapter.Cart_sq_db.updatecart(this.adapter.preferences.getUserId(), Constants.lines.get(i).getProductTypeId().toString(), mPackId, lineId, mQuantity, mTotals);
                }
            }
            this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
            // The row shows 1 here whatever quantity the server returned for this product.
            this.itemViewHolder.quantity_product.setText("1");
            // The badge counts distinct lines: three lines show "3" whatever their quantities are.
            Constants.Cart_count_Text.setText("" + Constants.lines.size());
            this.itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
            this.itemViewHolder.add_to_cart.setVisibility(View.GONE);
            return;
        }
        this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        // Set to true on a false status and left true through the 404 rebuild. Each retry callback
        // clears it on every one of its paths, and the non-404 branch below clears it after
        // showing the message.
        this.adapter.ItemClick = true;
        // id_code and cart_id are read only when the status is false.
        this.adapter.id_code = this.adapter.updateCartResult.getIdCode();
        this.adapter.cart_id = this.adapter.updateCartResult.getCartId();
        // 404: the server no longer knows the local cart, so rebuild it
        if (this.adapter.id_code.intValue() == 404) {
            // The user's whole local cart is wiped before the resend, so the retry reply
            // repopulates the table from scratch. notifyDataSetChanged rebinds the rows against
            // the emptied table in the meantime.
            this.adapter.Cart_sq_db.deleteCart(this.adapter.preferences.getUserId());
            this.adapter.notifyDataSetChanged();
            JsonObject gsonObject;
            // A cart id of 0 means the server offered no cart to reuse, so a new cart is created
            // through addCart. Any other value is saved and reused through UpdateCart.
            if (this.adapter.cart_id.intValue() == 0) {
                // The spinner is shown again only on this new-cart branch; the UpdateCart branch
                // below does not show it.
                this.itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
                this.adapter.InsertData = new JSONObject();
                this.adapter.Product_info = new JSONArray();
                this.adapter.jsonArrayObject = new JSONObject();
                try {
                    this.adapter.jsonArrayObject.put("product_type_id", this.adapter.Cart_product_ID);
                    this.adapter.jsonArrayObject.put("package_id", this.adapter.Cart_package_ID);
                    // The resend always carries one unit of the tapped product. The body looks
                    // like {"uid":…, "branch_id":…, "location_id":…, "source":"Android",
                    // "products_info":[{"product_type_id":…, "package_id":…, "quantity":1}]}.
                    this.adapter.jsonArrayObject.put("quantity", 1);
                    this.adapter.Product_info.put(this.adapter.jsonArrayObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    this.adapter.InsertData.put("uid", this.adapter.preferences.getUserId());
                    this.adapter.InsertData.put("branch_id", this.adapter.preferences.getBranch_Id());
                    this.adapter.InsertData.put("location_id", this.adapter.preferences.getLocation_Id());
                    this.adapter.InsertData.put("source", "Android");
                    this.adapter.InsertData.put("products_info", this.adapter.Product_info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The org.json object is turned into text and parsed into a Gson JsonObject, which
                // is the type passed to the ApiInterface calls here.
                gsonObject = (JsonObject) new JsonParser().parse(String.valueOf(this.adapter.InsertData));
                // Passing this as parent lets DealsAddCartRetryCallback update the same adapter
                // and row.
                RetrofitClient.getClient(this.adapter.context).create(ApiInterface.class).addCart(gsonObject).enqueue(new DealsAddCartRetryCallback(this));
                return;
            }
            // Saved before the body is built because the body's cart_id field reads the value back
            // from preferences.
            this.adapter.preferences.saveCartId("cart_id", this.adapter.cart_id);
            this.adapter.InsertData = new JSONObject();
            this.adapter.Product_info = new JSONArray();
            this.adapter.jsonArrayObject = new JSONObject();
            try {
                this.adapter.jsonArrayObject.put("product_type_id", this.adapter.Cart_product_ID);
                this.adapter.jsonArrayObject.put("package_id", this.adapter.Cart_package_ID);
                this.adapter.jsonArrayObject.put("quantity", 1);
                this.adapter.Product_info.put(this.adapter.jsonArrayObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                this.adapter.InsertData.put("uid", this.adapter.preferences.getUserId());
                this.adapter.InsertData.put("branch_id", this.adapter.preferences.getBranch_Id());
                // Unlike the new-cart body, the update body carries cart_id and has no location_id
                // or source.
                this.adapter.InsertData.put("cart_id", this.adapter.preferences.getCartId());
                this.adapter.InsertData.put("products_info", this.adapter.Product_info);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            gsonObject = (JsonObject) new JsonParser().parse(String.valueOf(this.adapter.InsertData));
            // DealsUpdateCartRetryCallback handles this reply, reaching the adapter and row
            // through this callback.
            RetrofitClient.getClient(this.adapter.context).create(ApiInterface.class).UpdateCart(gsonObject).enqueue(new DealsUpdateCartRetryCallback(this));
        } else {
            // Any other false status only shows the server message and sends nothing more.
            ShowCustom.showMessage(this.adapter.context, this.adapter.message);
            this.adapter.ItemClick = false;
        }
    }

    @Override
    public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
        // A network or conversion failure resets the row and clears ItemClick, and leaves the
        // local cart untouched.
        ShowCustom.showMessage(this.adapter.context, this.adapter.context.getString(R.string.something_went_wrong_please_try_again));
        this.itemViewHolder.cart_Progress.setVisibility(View.GONE);
        this.adapter.ItemClick = false;
    }
}
