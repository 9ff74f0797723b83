/*
 * Handles a tap on a product row's add-to-cart button. It sends one unit of the adapter's chosen
 * product and package to the cart API, then copies the server's reply into the local cart
 * database. The saved cart status picks the call: "Empty" sends addCart to create a cart, and any
 * other value sends UpdateCart with the stored cart id. Request bodies, parsed responses, status
 * flags and ItemClick are all kept in fields on the shared MyProductAdapter, while the returned
 * cart lines go to the static Constants.lines and the cart count label. If an update is refused
 * with code 404, the local cart is wiped and the product is added again, either into a new cart or
 * into the cart id the server returned.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.InsertToCartResponce;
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
 * Ties one click to the adapter, whose fields hold the product, package, preferences and cart
 * database, and to the overlay, dialog and row that the result updates.
 */
class AddToCartListener implements View.OnClickListener{

    /**
     * Owns the shared state. Request bodies, responses and the ItemClick flag are written to this
     * adapter's fields instead of locals, so each response overwrites whatever an earlier click
     * left there.
     */
    final  MyProductAdapter adapter;
    /**
     * Progress overlay that is made visible at the start of the click. Every response and failure
     * path in the callbacks below ends with it hidden again.
     */
    final FrameLayout emi_Progress1;
    
    /**
     * Dialog that is dismissed only when the server accepts the product. On a server refusal or a
     * request failure it stays open.
     */
    final AlertDialog alert1;
    /**
     * Row whose quantity label, plus/minus layout and add button are switched once the product is
     * in the cart.
     */
    final MyProductAdapter.ItemViewHolder itemViewHolder;
    AddToCartListener(MyProductAdapter adapter, FrameLayout emi_Progress1, AlertDialog alert1,MyProductAdapter.ItemViewHolder itemViewHolder) {
        this.adapter=adapter;
        this.emi_Progress1=emi_Progress1;
        this.alert1=alert1;
        this.itemViewHolder=itemViewHolder;
    }

    /**
     * Everything after the overlay is shown happens in asynchronous Retrofit callbacks, so onClick
     * returns before any result arrives.
     */
    @Override
    public void onClick(View view) {

        emi_Progress1.setVisibility(View.VISIBLE);

        // The EMI choice is read from the global Constants when the tap happens and stored on the
        // adapter. That one value goes into every request built for this click, including the 404
        // retries.
        adapter.EMI_ID =  Constants.Emi_ID;

        // Only the exact status "Empty" takes the create branch. Any other stored value means a
        // cart id already exists in preferences, and the product is added to that cart instead.
        if (adapter.preferences.getCartStatus().equals("Empty")){

            // The objects are rebuilt on each tap, so products_info holds exactly one entry and
            // nothing from an earlier click is sent again.
            adapter.InsertData = new JSONObject();
            adapter.Product_info = new JSONArray();
            adapter.jsonArrayObject = new JSONObject();

            try {
                adapter.jsonArrayObject.put("product_type_id",adapter.Cart_product_ID);
                adapter.jsonArrayObject.put("package_id",adapter.Cart_package_ID);
                // The add always asks for one unit, which matches the "1" put into the row's
                // quantity label on success.
                adapter.jsonArrayObject.put("quantity",1);
                adapter.jsonArrayObject.put("emi_id",adapter.EMI_ID);

                adapter.Product_info.put(adapter.jsonArrayObject);

            } catch (JSONException e) {
                // If a JSONException is thrown, the entry is left partly filled and the request is
                // still sent with whatever keys were put before it.
                e.printStackTrace();
            }

            try {

                adapter.InsertData.put("uid",adapter.preferences.getUserId());
                adapter.InsertData.put("branch_id",adapter.preferences.getBranch_Id());
                adapter.InsertData.put("location_id",adapter.preferences.getLocation_Id());
                // Only the create body carries location_id and the fixed source "Android". The
                // update body below sends cart_id in their place.
                adapter.InsertData.put("source","Android");
                adapter.InsertData.put("products_info",adapter.Product_info);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The org.json body is turned into text and parsed again with Gson, because addCart
            // takes a Gson JsonObject. The cast holds because the text is always a JSON object.
            JSONObject urlObject = adapter.InsertData;
            JsonParser jsonParser = new JsonParser();
            JsonObject demo = (JsonObject) jsonParser.parse(String.valueOf(urlObject));

            ApiInterface apiInterface = RetrofitClient.getClient(adapter.context).create(ApiInterface.class);
            Call<InsertToCartResponce> call = apiInterface.addCart(demo);
            call.enqueue(new Callback<InsertToCartResponce>() {
                @Override
                public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {

                    adapter.insertToCartResponce = response.body();
                    // A missing body is sent into onFailure. This covers non-2xx HTTP codes, for
                    // which Retrofit gives a null body. Passing null as the throwable works
                    // because onFailure never reads it.
                    if (adapter.insertToCartResponce == null) {
                        onFailure(call, null);
                        return;
                    }
                    adapter.createResult = adapter.insertToCartResponce.getResult();
                    // Constants.lines is a shared static list. This response overwrites it before
                    // the status is checked, so even a refused create replaces whatever lines were
                    // stored there.
                    Constants.lines = adapter.createResult.getLines();
                    adapter.status = adapter.createResult.getStatus();
                    adapter.message = adapter.createResult.getMessage();

                    // ItemClick is cleared as soon as a body arrives, whether the server accepted
                    // or refused the product.
                    adapter.ItemClick = false;

                    if (adapter.status) {

                        Integer cart_id = adapter.createResult.getCartId();
                        // The new cart id and the "Avilable" status are saved, so the next tap
                        // takes the update branch instead of creating another cart.
                        adapter.preferences.saveCartId("cart_id",cart_id);

                        adapter.preferences.saveCartStatus("cartstatus","Avilable");
                        // Each server line is copied into the local cart table, keyed by user,
                        // product type and package, so the local rows take the server's quantity
                        // and subtotal.
                        for (int k = 0; k< Constants.lines.size(); k++){

                            String itemId = String.valueOf(Constants.lines.get(k).getId());
                            String productId = Constants.lines.get(k).getProductTypeId().toString();

                            String Package_id;
                            // A line with no packaging uses its product type id as its package
                            // key, and only the first packaging entry is read. For example,
                            // product 12 with no packaging is stored as (12, 12), and product 12
                            // whose first package is 5 is stored as (12, 5).
                            if (Constants.lines.get(k).getProductPackaging().size() != 0){
                                Package_id = Constants.lines.get(k).getProductPackaging().get(0).getPackageId().toString();
                            }else {
                                Package_id = productId;
                            }
                            // intValue drops any fraction before the quantity is stored as text,
                            // so 3.0 becomes "3".
                            String Quantity = String.valueOf(Constants.lines.get(k).getQuantity().intValue());
                            String SubTotal = String.valueOf(Constants.lines.get(k).getSubTotal());

                            // A null count means this user has no row yet for this product and
                            // package, so the line is inserted. Otherwise the existing row is
                            // overwritten with the server's values.
                            adapter.ItemCount = adapter.Cart_sq_db.getProductquantity(String.valueOf(adapter.preferences
                                    .getUserId()),productId,Package_id);

                            if (adapter.ItemCount == null){
                                adapter.Cart_sq_db.addProductToCart(adapter.preferences.getUserId(),productId,Package_id,itemId,Quantity,SubTotal);
                            }else {
                                adapter.Cart_sq_db.updatecart(adapter.preferences.getUserId(),productId,Package_id,itemId,Quantity,SubTotal);
                            }
                        }

                        // The UI changes only after the local table has been written. The overlay
                        // and dialog close, the cart button appears, and the row swaps its add
                        // button for the quantity controls at 1.
                        emi_Progress1.setVisibility(View.GONE);
                        alert1.dismiss();

                        ShowCustom.showCartButton(adapter.context);
                        // The badge counts lines, not units: two products with quantity 3 each
                        // show as 2.
                        Constants.Cart_count_Text.setText(""+ Constants.lines.size());
                        itemViewHolder.quantity_product.setText("1");
                        itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                        itemViewHolder.add_to_cart.setVisibility(View.GONE);

                    } else {

                        // On a refusal the dialog stays open and the server's own message is
                        // shown.
                        emi_Progress1.setVisibility(View.GONE);
                        ShowCustom.showMessage(adapter.context,""+ adapter.message);
                    }
                }

                @Override
                public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
                    // Request errors and null bodies both end here with a generic message. The
                    // overlay is hidden and ItemClick is cleared, but the dialog stays open.
                    ShowCustom.showMessage(adapter.context,adapter.context.getString(R.string.something_went_wrong_please_try_again));

                    emi_Progress1.setVisibility(View.GONE);
                    adapter.ItemClick = false;
                }
            });

        }else {

            // Builds the same one-entry products_info as the create branch, freshly for this tap.
            adapter.InsertData = new JSONObject();
            adapter.Product_info = new JSONArray();
            adapter.jsonArrayObject = new JSONObject();

            try {
                adapter.jsonArrayObject.put("product_type_id",adapter.Cart_product_ID);
                adapter.jsonArrayObject.put("package_id",adapter.Cart_package_ID);
                adapter.jsonArrayObject.put("quantity",1);
                adapter.jsonArrayObject.put("emi_id",adapter.EMI_ID);

                adapter.Product_info.put(adapter.jsonArrayObject);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {

                adapter.InsertData.put("uid",adapter.preferences.getUserId());
                adapter.InsertData.put("branch_id",adapter.preferences.getBranch_Id());
                // The cart_id comes from preferences, where an earlier create or update response
                // saved it.
                adapter.InsertData.put("cart_id",adapter.preferences.getCartId());
                adapter.InsertData.put("products_info",adapter.Product_info);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            JSONObject urlObject = adapter.InsertData;
            JsonParser jsonParser = new JsonParser();
            JsonObject demo = (JsonObject) jsonParser.parse(String.valueOf(urlObject));

            ApiInterface apiInterface = RetrofitClient.getClient(adapter.context).create(ApiInterface.class);
            Call<UpdateToCartResponce> call = apiInterface.UpdateCart(demo);
            call.enqueue(new Callback<UpdateToCartResponce>() {
                @Override
                public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {

                    adapter.updateToCartResponce = response.body();
                    // As in the create branch, a missing body is handled as a failure.
                    if (adapter.updateToCartResponce == null) {
                        onFailure(call, null);
                        return;
                    }
                    adapter.updateCartResult = adapter.updateToCartResponce.getResult();

                    // Unlike the create branch, Constants.lines is left untouched here until
                    // status2 is true.
                    adapter.status2 = adapter.updateCartResult.getStatus();
                    adapter.message = adapter.updateCartResult.getMessage();

                    adapter.ItemClick = false;

                    if (adapter.status2) {

                        // The cart id is taken from the first entry of the returned cart list and
                        // saved again, so preferences follow whatever id the server now reports.
                        adapter.carts = adapter.updateCartResult.getCart();
                        Constants.lines = adapter.updateCartResult.getLines();

                        Integer cart_id = adapter.carts.get(0).getId();
                        adapter.preferences.saveCartId("cart_id",cart_id);

                        // This is the same copy loop as the create branch, so after the update the
                        // local table matches the server's lines.
                        for (int k = 0; k< Constants.lines.size(); k++){

                            String itemId = String.valueOf(Constants.lines.get(k).getId());
                            String productId = Constants.lines.get(k).getProductTypeId().toString();

                            String Package_id;
                            if (Constants.lines.get(k).getProductPackaging().size() != 0){
                                Package_id = Constants.lines.get(k).getProductPackaging().get(0).getPackageId().toString();
                            }else {
                                Package_id = productId;
                            }
                            String Quantity = String.valueOf(Constants.lines.get(k).getQuantity().intValue());
                            String SubTotal = String.valueOf(Constants.lines.get(k).getSubTotal());

                            adapter.ItemCount = adapter.Cart_sq_db.getProductquantity(String.valueOf(adapter.preferences.getUserId()),productId,Package_id);

                            if (adapter.ItemCount == null){
                                adapter.Cart_sq_db.addProductToCart(adapter.preferences.getUserId(),productId,Package_id,itemId,Quantity,SubTotal);
                            }else {
                                adapter.Cart_sq_db.updatecart(adapter.preferences.getUserId(),productId,Package_id,itemId,Quantity,SubTotal);
                            }
                        }

                        emi_Progress1.setVisibility(View.GONE);
                        alert1.dismiss();

                        // Unlike the create branches, the update branch does not call
                        // showCartButton.
                        itemViewHolder.quantity_product.setText("1");
                        Constants.Cart_count_Text.setText(""+ Constants.lines.size());
                        itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                        itemViewHolder.add_to_cart.setVisibility(View.GONE);

                    } else {

                        emi_Progress1.setVisibility(View.GONE);
                        // ItemClick is set to true here. The 404 recovery below clears it in each
                        // of its callbacks. Any other code clears it and shows the server message.
                        adapter.ItemClick = true;
                        // id_code and cart_id are read from the refused update result and decide
                        // which recovery runs below.
                        adapter.id_code = adapter.updateCartResult.getIdCode();
                        adapter.cart_id =adapter.updateCartResult.getCartId();
                        // 404: the server no longer knows this cart, so drop the local one and add the product again
                        if (adapter.id_code == 404){

                            adapter.Cart_sq_db.deleteCart(adapter.preferences.getUserId());
                            // notifyDataSetChanged after clearing the local cart lets the rows
                            // rebind against the now empty table before the product is added
                            // again.
                            adapter.notifyDataSetChanged();

                            // A cart_id of 0 means the server gave no cart to fall back to, so a
                            // new cart is created through addCart. A nonzero id is saved and used
                            // for a fresh update instead.
                            if (adapter.cart_id == 0) {

                                // The overlay was hidden just above, so it is shown again for the
                                // retry request.
                                emi_Progress1.setVisibility(View.VISIBLE);

                                // The body repeats the create branch's fields, including
                                // location_id and source, with the same product, package and EMI
                                // id.
                                adapter.InsertData = new JSONObject();
                                adapter.Product_info = new JSONArray();
                                adapter.jsonArrayObject = new JSONObject();

                                try {
                                    adapter.jsonArrayObject.put("product_type_id",adapter.Cart_product_ID);
                                    adapter.jsonArrayObject.put("package_id",adapter.Cart_package_ID);
                                    adapter.jsonArrayObject.put("quantity",1);
                                    adapter.jsonArrayObject.put("emi_id",adapter.EMI_ID);

                                    adapter.Product_info.put(adapter.jsonArrayObject);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {

                                    adapter.InsertData.put("uid",adapter.preferences.getUserId());
                                    adapter.InsertData.put("branch_id",adapter.preferences.getBranch_Id());
                                    adapter.InsertData.put("location_id",adapter.preferences.getLocation_Id());
                                    adapter.InsertData.put("source","Android");
                                    adapter.InsertData.put("products_info",adapter.Product_info);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                JSONObject urlObject = adapter.InsertData;
                                JsonParser jsonParser = new JsonParser();
                                JsonObject demo = (JsonObject) jsonParser.parse(String.valueOf(urlObject));

                                ApiInterface apiInterface = RetrofitClient.getClient(adapter.context).create(ApiInterface.class);
                                Call<InsertToCartResponce> call1 = apiInterface.addCart(demo);
                                call1.enqueue(new Callback<InsertToCartResponce>() {
                                    @Override
                                    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {

                                        adapter.insertToCartResponce = response.body();
                                        if (adapter.insertToCartResponce == null) {
                                            onFailure(call, null);
                                            return;
                                        }
                                        adapter.createResult = adapter.insertToCartResponce.getResult();
                                        // As in the first create, the returned lines replace
                                        // Constants.lines before the status is checked.
                                        Constants.lines = adapter.createResult.getLines();
                                        adapter.status = adapter.createResult.getStatus();
                                        adapter.message = adapter.createResult.getMessage();

                                        adapter.ItemClick = false;

                                        if (adapter.status) {

                                            Integer cart_id = adapter.createResult.getCartId();
                                            adapter.preferences.saveCartId("cart_id",cart_id);

                                            // Marks the cart as present again after the local
                                            // delete, so later taps add to this new cart through
                                            // the update branch.
                                            adapter.preferences.saveCartStatus("cartstatus","Avilable");
                                            for (int k = 0; k< Constants.lines.size(); k++){

                                                String itemId = String.valueOf(Constants.lines.get(k).getId());
                                                String productId = Constants.lines.get(k).getProductTypeId().toString();

                                                String Package_id;
                                                if (Constants.lines.get(k).getProductPackaging().size() != 0){
                                                    Package_id = Constants.lines.get(k).getProductPackaging().get(0).getPackageId().toString();
                                                }else {
                                                    Package_id = productId;
                                                }
                                                String Quantity = String.valueOf(Constants.lines.get(k).getQuantity().intValue());
                                                String SubTotal = String.valueOf(Constants.lines.get(k).getSubTotal());

                                                adapter.ItemCount = adapter.Cart_sq_db.getProductquantity(String.valueOf(adapter.preferences.getUserId()),productId,Package_id);

                                                if (adapter.ItemCount == null){
                                                    adapter.Cart_sq_db.addProductToCart(adapter.preferences.getUserId(),productId,Package_id,itemId,Quantity,SubTotal);
                                                }else {
                                                    adapter.Cart_sq_db.updatecart(adapter.preferences.getUserId(),productId,Package_id,itemId,Quantity,SubTotal);
                                                }
                                            }

                                            emi_Progress1.setVisibility(View.GONE);
                                            alert1.dismiss();

                                            ShowCustom.showCartButton(adapter.context);
                                            Constants.Cart_count_Text.setText(""+ Constants.lines.size());
                                            itemViewHolder.quantity_product.setText("1");
                                            itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                                            itemViewHolder.add_to_cart.setVisibility(View.GONE);
                                            // Rebinds every row after the rebuilt local cart is
                                            // written. The first create branch does not make this
                                            // call.
                                            adapter.notifyDataSetChanged();

                                        } else {

                                            emi_Progress1.setVisibility(View.GONE);
                                            ShowCustom.showMessage(adapter.context,""+ adapter.message);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
                                        ShowCustom.showMessage(adapter.context,adapter.context.getString(R.string.something_went_wrong_please_try_again));

                                        emi_Progress1.setVisibility(View.GONE);
                                        adapter.ItemClick = false;
                                    }
                                });
                            }else {

                                // The server's cart id is saved before the body is built, because
                                // the cart_id in the body is read from preferences and not from
                                // adapter.cart_id.
                                adapter.preferences.saveCartId("cart_id",adapter.cart_id);

                                adapter.InsertData = new JSONObject();
                                adapter.Product_info = new JSONArray();
                                adapter.jsonArrayObject = new JSONObject();

                                try {
                                    adapter.jsonArrayObject.put("product_type_id",adapter.Cart_product_ID);
                                    adapter.jsonArrayObject.put("package_id",adapter.Cart_package_ID);
                                    adapter.jsonArrayObject.put("quantity",1);
                                    adapter.jsonArrayObject.put("emi_id",adapter.EMI_ID);

                                    adapter.Product_info.put(adapter.jsonArrayObject);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {

                                    adapter.InsertData.put("uid",adapter.preferences.getUserId());
                                    adapter.InsertData.put("branch_id",adapter.preferences.getBranch_Id());
                                    adapter.InsertData.put("cart_id",adapter.preferences.getCartId());
                                    adapter.InsertData.put("products_info",adapter.Product_info);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                JSONObject urlObject = adapter.InsertData;
                                JsonParser jsonParser = new JsonParser();
                                JsonObject demo = (JsonObject) jsonParser.parse(String.valueOf(urlObject));

                                ApiInterface apiInterface = RetrofitClient.getClient(adapter.context).create(ApiInterface.class);
                                Call<UpdateToCartResponce> call2 = apiInterface.UpdateCart(demo);
                                call2.enqueue(new Callback<UpdateToCartResponce>() {
                                    @Override
                                    public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {

                                        adapter.updateToCartResponce = response.body();
                                        if (adapter.updateToCartResponce == null) {
                                            onFailure(call, null);
                                            return;
                                        }
                                        adapter.updateCartResult = adapter.updateToCartResponce.getResult();

                                        // Here the carts and lines are read before status2 is
                                        // checked, so a refused retry still replaces
                                        // Constants.lines.
                                        adapter.carts = adapter.updateCartResult.getCart();
                                        Constants.lines = adapter.updateCartResult.getLines();

                                        adapter.status2 = adapter.updateCartResult.getStatus();
                                        adapter.message = adapter.updateCartResult.getMessage();

                                        adapter.ItemClick = false;
                                        // A refusal of this retry only shows the message and has
                                        // no 404 check of its own, so the recovery runs at most
                                        // once per tap.
                                        if (adapter.status2) {

                                            // As in the first update, the saved cart id comes from
                                            // the first entry of the returned cart list.
                                            Integer cart_id = adapter.carts.get(0).getId();
                                            adapter.preferences.saveCartId("cart_id",cart_id);

                                            // Rebuilds the local rows from the retried cart's
                                            // lines, writing them into the table that deleteCart
                                            // just emptied.
                                            for (int k = 0; k< Constants.lines.size(); k++){

                                                String itemId = String.valueOf(Constants.lines.get(k).getId());
                                                String productId = Constants.lines.get(k).getProductTypeId().toString();
                                                String Package_id;
                                                if (Constants.lines.get(k).getProductPackaging().size() != 0){
                                                    Package_id = Constants.lines.get(k).getProductPackaging().get(0).getPackageId().toString();
                                                }else {
                                                    Package_id = productId;
                                                }
                                                String Quantity = String.valueOf(Constants.lines.get(k).getQuantity().intValue());
                                                String SubTotal = String.valueOf(Constants.lines.get(k).getSubTotal());

                                                adapter.ItemCount = adapter.Cart_sq_db.getProductquantity(String.valueOf(adapter.preferences.getUserId()),productId,Package_id);

                                                if (adapter.ItemCount == null){
                                                    adapter.Cart_sq_db.addProductToCart(adapter.preferences.getUserId(),productId,Package_id,itemId,Quantity,SubTotal);
                                                }else {
                                                    adapter.Cart_sq_db.updatecart(adapter.preferences.getUserId(),productId,Package_id,itemId,Quantity,SubTotal);
                                                }
                                            }

                                            emi_Progress1.setVisibility(View.GONE);
                                            alert1.dismiss();

                                            itemViewHolder.quantity_product.setText("1");
                                            Constants.Cart_count_Text.setText(""+ Constants.lines.size());
                                            itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                                            itemViewHolder.add_to_cart.setVisibility(View.GONE);
                                            adapter.notifyDataSetChanged();

                                        } else {
                                            emi_Progress1.setVisibility(View.GONE);
                                            ShowCustom.showMessage(adapter.context,""+ adapter.message);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
                                        // A failed retry update ends like the other failures: a
                                        // generic message, the overlay hidden and ItemClick
                                        // cleared.
                                        ShowCustom.showMessage(adapter.context,adapter.context.getString(R.string.something_went_wrong_please_try_again));

                                        emi_Progress1.setVisibility(View.GONE);
                                        adapter.ItemClick = false;
                                    }
                                });
                            }
                        } else {
                            adapter.ItemClick = false;
                            ShowCustom.showMessage(adapter.context,""+ adapter.message);
                        }
                    }
                }

                @Override
                public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
                    // A failed first update never reaches the 404 check, because that check needs
                    // a parsed body. The local cart and the stored cart id are left as they were.
                    ShowCustom.showMessage(adapter.context,adapter.context.getString(R.string.something_went_wrong_please_try_again));

                    emi_Progress1.setVisibility(View.GONE);
                    adapter.ItemClick = false;
                }
            });
        }

    }
}
