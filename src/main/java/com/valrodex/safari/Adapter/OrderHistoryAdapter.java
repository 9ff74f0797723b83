/*
 * Binds a list of past orders into rows that show the order number, total, delivery date and time
 * and a status label, and that show or hide the cancel and rating actions by status. Each row's
 * click handlers branch from there. The details and reorder buttons copy the chosen order into
 * static fields and push a fragment on top of the navigation host. Cancel either confirms and
 * calls the cancel endpoint, then reloads the history into a fresh adapter, or it opens a
 * customer-care dialog. A separate reorder dialog posts a JSON payload and mirrors each returned
 * cart line into the local SQLite cart. The order list, the selected order's lines and its detail
 * values are static, so all instances and any other class reading them share one copy.
 */
package com.valrodex.safari.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.Json.DeleteCartjson;
import com.valrodex.safari.ModelClass.CancelOrderResponse;
import com.valrodex.safari.ModelClass.Cart;
import com.valrodex.safari.ModelClass.CartReorderResponce;
import com.valrodex.safari.ModelClass.CartReorderResult;
import com.valrodex.safari.ModelClass.DeleteCartResponce;
import com.valrodex.safari.ModelClass.OrderDetail;
import com.valrodex.safari.ModelClass.OrderHistoryResponse;
import com.valrodex.safari.ModelClass.OrderLine;
import com.valrodex.safari.ModelClass.OrderResponseDetails;
import com.valrodex.safari.ModelClass.ProductPackaging;
import com.valrodex.safari.R;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.StaticItems.ShowCustom;
import com.valrodex.safari.Ui.Fragment.ui.Bottom_Fragment.Rating.RatingBottomDialogFragment;
import com.valrodex.safari.Ui.Fragment.ui.History.HistoryDetailsFragment;
import com.valrodex.safari.Ui.Fragment.ui.History.HistoryFragment;
import com.valrodex.safari.Ui.Fragment.ui.ReOrder.ReOrderFragment;
import com.valrodex.safari.sqlite.CartDatabaseHandler;
import com.valrodex.safari.sqlite.DatabaseHandler;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Most request results and dialog state live in instance fields that the asynchronous callbacks
 * overwrite, so whichever response is handled last decides their values.
 */
public class OrderHistoryAdapter extends RecyclerView.Adapter<OrderHistoryAdapter.ViewHolder> {
    public Context context;
    public AlertDialog.Builder alertDialog;
    public Fragment fragment = null;
    /**
     * This list is static, so constructing any new adapter replaces the list that every existing
     * instance reads. The cancel flow relies on this when it reloads the history.
     */
    public static List<OrderDetail> orderDetails;
    public String myOrderID = "";
    public PreferenceManager preferences;
    /**
     * Holds the line list of the order whose details were last opened. Only the details click sets
     * it.
     */
    public static List<OrderLine> orderLine;
    /**
     * Holds the row index of the last details click. Together with orderCancelled, it makes that
     * row render as cancelled.
     */
    public int clickPosition = 0;
    /**
     * Each constructor resets this to false. While it is true, the row at clickPosition shows the
     * status cancel, whatever the server sent.
     */
    public static Boolean orderCancelled = false;
    public CartReorderResponce cartReorderResponce;
    public DeleteCartjson deletecartjson = new DeleteCartjson();
    public AlertDialog reOrderDialog;
    /**
     * These hold the values of the chosen order. They are static so they stay reachable after the
     * click without a reference to this adapter. SaleOrder_ID is also the order_id that the
     * reorder payload sends, so it must be set before either reorder dialog button is used.
     */
    public static String Detail_ID,
            Detail_Date,
            Detail_Status,
            Detail_Total,
            Detail_Time,
            SaleOrder_ID;
    public Integer country_code;
    public CartReorderResult cartreorderresult;
    public Boolean status,
            status1;
    public String message,
            User_ID,
            MyCurrency,
            ItemCount,
            Order_Status;
    public DatabaseHandler sq_db;
    public CartDatabaseHandler Cart_sq_db;
    public OrderHistoryResponse orderHistoryResponse;
    public CancelOrderResponse cancelOrderResponse;
    public OrderResponseDetails data;
    public List<Cart> carts = null;
    /**
     * Holds the body of the reorder request. Each dialog button builds it fresh immediately before
     * createCart reads it.
     */
    public JSONObject jsonReorderObject;
    /**
     * This request code is passed to requestPermissions, and the activity's permission-result
     * callback receives it back.
     */
    public final static int REQUEST_PHONE_CALL = 1;
    /**
     * Always prints two decimals: 12.5 formats as 12.50 and 7 formats as 7.00.
     */
    public DecimalFormat precision = new DecimalFormat("0.00");


    /**
     * Stores the list in the static field and clears the cancelled marker, so a rebuilt adapter
     * shows only server statuses. Preferences and both SQLite helpers are created once here and
     * reused by every click handler.
     */
    public OrderHistoryAdapter(Context context, List<OrderDetail> orderDetails) {
        this.context = context;
        OrderHistoryAdapter.orderDetails = orderDetails;
        orderCancelled = false;
        preferences = new PreferenceManager(context);
        Cart_sq_db = new CartDatabaseHandler(context);
        sq_db = new DatabaseHandler(context);
    }

    /**
     * Holds one row's views. The details, cancel, reorder and rating labels also act as buttons.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView details_view, order_id, order_amt, order_status, delivery_date,
                delivery_time, rating_order, cancel_order, re_order, order_details;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            details_view = itemView.findViewById(R.id.details_view);
            order_id = itemView.findViewById(R.id.order_id);
            order_amt = itemView.findViewById(R.id.order_amt);
            order_status = itemView.findViewById(R.id.order_status);
            delivery_date = itemView.findViewById(R.id.delivery_date);
            delivery_time = itemView.findViewById(R.id.delivery_time);
            cancel_order = itemView.findViewById(R.id.cancel_order);
            re_order = itemView.findViewById(R.id.re_order);
            order_details = itemView.findViewById(R.id.order_details);
            rating_order = itemView.findViewById(R.id.rating_order);
        }
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the row's layout params resolve.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_history_item, parent, false);

        return new OrderHistoryAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Rows are never recycled, and getItemViewType returns the position. Together these keep
        // each position on its own holder, so the listeners set below stay tied to the order they
        // captured.
        holder.setIsRecyclable(false);
        // Preferences are read again on each bind. The cancel flow later uses User_ID to reload
        // the history.
        country_code = preferences.getCountry_code();
        User_ID = preferences.getUserId();
        MyCurrency = preferences.getCurrency();
        if (orderDetails.size() > 0) {

            Order_Status = orderDetails.get(position).getStatus();
            // When this override picks cancel, the row gets the cancelled label, and both the
            // cancel and the rating actions are hidden for that row.
            if (clickPosition == position && orderCancelled) {
                Order_Status = "cancel";
            }

            holder.order_id.setText(context.getString(R.string.order_id) + " : " + orderDetails.get(position).getOrderNumber());
            holder.order_amt.setText(MyCurrency + " : " + precision.format(orderDetails.get(position).getTotal()));
            holder.delivery_date.setText(context.getString(R.string.delivery_date) + " : " + orderDetails.get(position).getDeliveryDate());
            // The item count is the number of order lines, not the total quantity. For example, an
            // order with 3 lines of 2 units each shows 3 items.
            holder.order_details.setText(context.getString(R.string.order_details) + " (" + orderDetails.get(position).getOrderLine().size() + " " + context.getString(R.string.items) + " )");
            // The server sends the literal string false when there is no delivery time, and that
            // case is shown as not available.
            if(orderDetails.get(position).getDeliveryTime().equals("false")){
                holder.delivery_time.setText(context.getString(R.string.delivery_time) + " : " + context.getString(R.string.not_available));
            }
            else{
                holder.delivery_time.setText(context.getString(R.string.delivery_time) + " : " + orderDetails.get(position).getDeliveryTime());
            }


            // Only the statuses new and cancel get translated labels. Any other status is shown as
            // the raw server text.
            if (Order_Status.equals("new")) {
                holder.order_status.setText(context.getString(R.string.order_status) + " : " + context.getString(R.string.order_received));
            } else if (Order_Status.equals("cancel")) {
                holder.order_status.setText(context.getString(R.string.order_status) + " : " + context.getString(R.string.order_cancelled));
            } else {
                holder.order_status.setText(context.getString(R.string.order_status) + " : " + orderDetails.get(position).getStatus());
            }

            // Cancel is offered for new, approved, processing and shipped. Only new cancels
            // directly; the other three lead to the customer-care dialog. Rating is offered only
            // for delivered orders.
            if (Order_Status.equals("new") || Order_Status.equals("approved") || Order_Status.equals("processing") || Order_Status.equals("shipped")) {
                holder.cancel_order.setVisibility(View.VISIBLE);
                holder.rating_order.setVisibility(View.GONE);
            } else if (Order_Status.equals("delivered")) {
                holder.rating_order.setVisibility(View.VISIBLE);
                holder.cancel_order.setVisibility(View.GONE);
            } else {
                holder.rating_order.setVisibility(View.GONE);
                holder.cancel_order.setVisibility(View.GONE);
            }

            holder.details_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The position is recorded before the fragment opens, so a later cancellation
                    // can be reflected on this row.
                    clickPosition = position;

                    orderLine = orderDetails.get(position).getOrderLine();
                    Detail_ID = orderDetails.get(position).getOrderNumber();
                    SaleOrder_ID = orderDetails.get(position).getSaleOrderId().toString();
                    Detail_Date = orderDetails.get(position).getDeliveryDate();
                    Detail_Status = orderDetails.get(position).getStatus();
                    Detail_Time = orderDetails.get(position).getDeliveryTime();
                    Detail_Total = precision.format(orderDetails.get(position).getTotal());
                    // HistoryDetailsFragment receives no arguments, so the static fields just set
                    // are what carry the chosen order.
                    fragment = new HistoryDetailsFragment();

                    loadFragment(fragment);
                }
            });

            holder.re_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears this user's rows in the local reorder table, so ReOrderFragment
                    // starts from only the order chosen here.
                    sq_db.deleteReOrder(preferences.getUserId());
                    SaleOrder_ID = orderDetails.get(position).getSaleOrderId().toString();
                    fragment = new ReOrderFragment();
                    loadFragment(fragment);
                }
            });

            holder.cancel_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The status is read again from the list rather than from the bind-time
                    // Order_Status field. That field is shared across rows and holds whichever row
                    // was bound last.
                    Order_Status = orderDetails.get(position).getStatus();

                    if (Order_Status.equals("new")) {
                        // The id is kept in a field because the cancel request and the
                        // customer-care email both read it later.
                        myOrderID = orderDetails.get(position).getSaleOrderId().toString();
                        alertDialog = new AlertDialog.Builder(context);
                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        final View dialogLayout = inflater.inflate(R.layout.cancel_alert_layout, null);
                        alertDialog.setView(dialogLayout);
                        final AlertDialog alert = alertDialog.create();

                        Button cancel_alert = dialogLayout.findViewById(R.id.cancel_alert);
                        Button confirm_cancel = dialogLayout.findViewById(R.id.confirm_cancel);

                        cancel_alert.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                alert.dismiss();
                            }
                        });

                        confirm_cancel.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                alert.dismiss();
                                // The progress bar stays up across both chained requests. Every
                                // branch below ends by hiding it.
                                ShowCustom.showProgressBar(context);
                                ApiInterface apiInterface = RetrofitClient.getClient(context).create(ApiInterface.class);
                                Call<CancelOrderResponse> call = apiInterface.getCancelOrder(preferences.getUserId(), myOrderID);
                                call.enqueue(new Callback<CancelOrderResponse>() {
                                    @Override
                                    public void onResponse(Call<CancelOrderResponse> call, Response<CancelOrderResponse> response) {
                                        // For an unsuccessful HTTP response, Retrofit leaves the
                                        // body null. That case falls through to the null check and
                                        // is handled like a network failure.
                                        if (response.isSuccessful()) {
                                            cancelOrderResponse = response.body();
                                        }
                                        if (response.body() == null) {
                                            onFailure(call, null);
                                            return;
                                        }
                                        status = cancelOrderResponse.getStatus();
                                        message = cancelOrderResponse.getMessage();
                                        ShowCustom.showMessage(context, "" + message);
                                        // The server's message is shown in either case. Only a
                                        // true status triggers the history reload.
                                        if (status) {

                                            ApiInterface apiInterface = RetrofitClient.getClient(context).create(ApiInterface.class);
                                            Call<OrderHistoryResponse> call1 = apiInterface.getOrderHistory(User_ID);
                                            call1.enqueue(new Callback<OrderHistoryResponse>() {
                                                @Override
                                                public void onResponse(Call<OrderHistoryResponse> call1, Response<OrderHistoryResponse> response) {
                                                    if (response.isSuccessful()) {
                                                        orderHistoryResponse = response.body();
                                                    }
                                                    if (response.body() == null) {
                                                        onFailure(call1, null);
                                                        return;
                                                    }
                                                    status1 = orderHistoryResponse.getStatus();
                                                    message = orderHistoryResponse.getMessage();
                                                    ShowCustom.hideProgressBar(context);
                                                    if (status1) {
                                                        data = orderHistoryResponse.getData();
                                                        // Replaces the static list. The new adapter built
                                                        // next receives this list and starts with
                                                        // orderCancelled false, so the cancelled order shows
                                                        // its fresh server status.
                                                        orderDetails = data.getOrderDetails();
                                                        if (orderDetails.size() >= 0) {
                                                            // The new adapter is installed directly into
                                                            // HistoryFragment's static RecyclerView, replacing
                                                            // this instance.
                                                            HistoryFragment.Orderhistoryadapter = new OrderHistoryAdapter(context, orderDetails);
                                                            HistoryFragment.orders_recycler.setLayoutManager(new LinearLayoutManager(context));
                                                            HistoryFragment.orders_recycler.setAdapter(HistoryFragment.Orderhistoryadapter);
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Call<OrderHistoryResponse> call, Throwable t) {
                                                    ShowCustom.showMessage(context, context.getString(R.string.something_went_wrong_please_try_again));
                                                    ShowCustom.hideProgressBar(context);
                                                }
                                            });
                                        } else {
                                            ShowCustom.hideProgressBar(context);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<CancelOrderResponse> call, Throwable t) {
                                        ShowCustom.showMessage(context, context.getString(R.string.something_went_wrong_please_try_again));
                                        ShowCustom.hideProgressBar(context);
                                    }
                                });
                            }
                        });
                        // The transparent window background lets the inflated layout's own shape
                        // show. Touches outside the dialog don't dismiss it, so the user must pick
                        // a button.
                        alert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        alert.setCanceledOnTouchOutside(false);
                        alert.show();
                    } else if (Order_Status.equals("approved") || Order_Status.equals("processing") || Order_Status.equals("shipped")) {
                        myOrderID = orderDetails.get(position).getSaleOrderId().toString();
                        showCutomerCarePopUp();
                    }
                }
            });

            holder.rating_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty rating string means the order has no review yet. Any other value
                    // blocks a second submission and shows a message instead.
                    if (!orderDetails.get(position).getRating().equals("")) {
                        ShowCustom.showMessage(context, context.getString(R.string.review_already_submitted));
                    } else {
                        Integer orederid = orderDetails.get(position).getSaleOrderId();
                        Integer p = position;
                        // Passes the sale order id and the row position to the bottom sheet.
                        RatingBottomDialogFragment bottomSheetDialog = new RatingBottomDialogFragment(orederid, p, 2);
                        bottomSheetDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "ActionBottomDialog");
                    }
                }
            });
        }
    }

    /**
     * method to load fragment
     */

    private void loadFragment(Fragment fragment) {
        // get the FragmentManager
        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
        // begin the transaction and add the Fragment on top
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // The fragment is added on top rather than replacing the current one. The history list
        // stays underneath, and pressing back pops the new fragment to reveal it.
        fragmentTransaction.add(R.id.nav_host_fragment, fragment, "SubFragment");
        // add a fragment transaction to the back stack
        fragmentTransaction.addToBackStack(null);
        // commit the changes
        fragmentTransaction.commit();
    }

    @Override
    public int getItemCount() {
        return orderDetails.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row a distinct view type, so RecyclerView never hands
        // one row's holder to another position.
        return position;
    }

    /**
     * Shows contact options for orders past the directly cancellable stage. The user can email or
     * phone customer care about the order held in myOrderID, which the caller must set first.
     */
    public void showCutomerCarePopUp() {

        alertDialog = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogLayout = inflater.inflate(R.layout.customer_care_layout, null);
        alertDialog.setView(dialogLayout);
        final AlertDialog alert = alertDialog.create();

        country_code = preferences.getCountry_code();

        Button cancel_care = dialogLayout.findViewById(R.id.cancel_care);
        ImageView send_email = dialogLayout.findViewById(R.id.send_email);
        ImageView call_phone = dialogLayout.findViewById(R.id.call_phone);
        TextView care_email = dialogLayout.findViewById(R.id.care_email);
        TextView care_numb = dialogLayout.findViewById(R.id.care_numb);

        // Country codes 1 and 2 overwrite the shared contact constants. Any other code keeps
        // whatever values Constants already held, and the dialog shows those.
        if (country_code == 1) {
            Constants.CustomerCareEmail = "care@store.example";
            Constants.CustomerCareNumber = "+97400000001";
        } else if (country_code == 2) {
            Constants.CustomerCareEmail = "care@store.example";
            Constants.CustomerCareNumber = "+97100000002";
        }

        care_email.setText(Constants.CustomerCareEmail);
        care_numb.setText(Constants.CustomerCareNumber);

        cancel_care.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                alert.dismiss();
            }
        });

        send_email.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The ACTION_SENDTO selector with a bare mailto URI limits the chooser to email
                // apps. The ACTION_SEND intent carries the recipient, the subject and a body
                // containing the order id.
                Intent selectorIntent = new Intent(Intent.ACTION_SENDTO);
                selectorIntent.setData(Uri.parse("mailto:"));

                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{Constants.CustomerCareEmail});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Cancel Order");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "My Order ID - " + myOrderID);
                emailIntent.setSelector(selectorIntent);

                context.startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
                alert.dismiss();
            }
        });

        call_phone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Constants.CustomerCareNumber));
                // ACTION_CALL needs CALL_PHONE, so without it the permission is requested and the
                // method returns with the dialog still open. Once permission is granted, the user
                // taps the button again to place the call.
                if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{android.Manifest.permission.CALL_PHONE}, REQUEST_PHONE_CALL);
                    return;
                }
                context.startActivity(callIntent);
                alert.dismiss();
            }
        });

        alert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }


    /**
     * Lets the user either merge the order named by SaleOrder_ID into the current cart or replace
     * the cart with it; both paths end in createCart. The dialog is kept in reOrderDialog so that
     * createCart can dismiss it on success.
     */
    public void showReorderPopUp() {
        alertDialog = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogLayout = inflater.inflate(R.layout.re_order_layout, null);
        alertDialog.setView(dialogLayout);
        reOrderDialog = alertDialog.create();

        Button cancel_alert = dialogLayout.findViewById(R.id.cancel_popup);
        Button add_cart = dialogLayout.findViewById(R.id.add_cart);
        Button replace_cart = dialogLayout.findViewById(R.id.replace_cart);

        cancel_alert.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                reOrderDialog.dismiss();
            }
        });

        add_cart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ShowCustom.showProgressBar(context);
                // The payload includes the current cart_id, so the server adds the order's lines
                // to the existing cart.
                jsonReorderObject = new JSONObject();
                try {
                    jsonReorderObject.put("uid", preferences.getUserId());
                    jsonReorderObject.put("branch_id", preferences.getBranch_Id());
                    jsonReorderObject.put("location_id", preferences.getLocation_Id());
                    jsonReorderObject.put("order_id", SaleOrder_ID);
                    jsonReorderObject.put("cart_id", preferences.getCartId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                createCart();
            }
        });

        replace_cart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                deletecartjson.setUid(Integer.valueOf(preferences.getUserId()));
                deletecartjson.setCart_id(preferences.getCartId());

                ApiInterface apiInterface = RetrofitClient.getClient(context).create(ApiInterface.class);
                Call<DeleteCartResponce> call = apiInterface.deleteCart(deletecartjson);
                call.enqueue(new Callback<DeleteCartResponce>() {
                    @Override
                    public void onResponse(Call<DeleteCartResponce> call, Response<DeleteCartResponce> response) {

                        // This runs on any HTTP response, successful or not. The local cart status
                        // and id are reset to Empty and 0 before the new cart is created.
                        preferences.saveCartStatus("cartstatus", "Empty");
                        preferences.saveCartId("cart_id", 0);
                        ShowCustom.showProgressBar(context);
                        // No cart_id is sent on this path, so the server builds a cart from the
                        // order alone.
                        jsonReorderObject = new JSONObject();
                        try {
                            jsonReorderObject.put("uid", preferences.getUserId());
                            jsonReorderObject.put("branch_id", preferences.getBranch_Id());
                            jsonReorderObject.put("location_id", preferences.getLocation_Id());
                            jsonReorderObject.put("order_id", SaleOrder_ID);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        createCart();
                    }

                    @Override
                    public void onFailure(Call<DeleteCartResponce> call, Throwable t) {
                        ShowCustom.showMessage(context, context.getString(R.string.something_went_wrong_please_try_again));
                    }
                });
            }
        });

        reOrderDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        reOrderDialog.setCanceledOnTouchOutside(false);
        reOrderDialog.show();
    }

    /**
     * Posts jsonReorderObject, which the caller must fill first. On success it saves the returned
     * cart id and mirrors every returned line into the local SQLite cart.
     */
    private void createCart() {
        JsonParser parser = new JsonParser();
        // cartReOrder takes a Gson JsonObject, so the org.json object is converted by serialising
        // it to text and parsing it again.
        JsonObject gsonObject = (JsonObject) parser.parse(String.valueOf(jsonReorderObject));
        ApiInterface apiInterface = RetrofitClient.getClient(context).create(ApiInterface.class);
        Call<CartReorderResponce> call = apiInterface.cartReOrder(gsonObject);
        call.enqueue(new Callback<CartReorderResponce>() {
            @Override
            public void onResponse(Call<CartReorderResponce> call, Response<CartReorderResponce> response) {
                cartReorderResponce = response.body();
                // A missing body is routed through onFailure, so the error message and progress
                // handling stay in one place.
                if (cartReorderResponce == null) {
                    onFailure(call, null);
                    return;
                }
                cartreorderresult = cartReorderResponce.getResult();
                Constants.lines = cartreorderresult.getLines();
                status1 = cartreorderresult.getStatus();
                message = cartreorderresult.getMessage();
                if (status1) {
                    carts = cartreorderresult.getCart();
                    Constants.lines = cartreorderresult.getLines();
                    // The first cart in the result supplies the id saved to preferences. The next
                    // add-to-cart request sends that id as cart_id.
                    Integer Cart_id = carts.get(0).getId();
                    preferences.saveCartId("cart_id", Cart_id);
                    preferences.saveCartStatus("cartstatus", "Avilable");
                    for (int k = 0; k < Constants.lines.size(); k++) {
                        String line_id = String.valueOf(Constants.lines.get(k).getId());
                        String ProductId = Constants.lines.get(k).getProductTypeId().toString();
                        // without packaging, the product id doubles as the package id
                        String PacakgeId = ProductId;
                        if (Constants.lines.get(k).getProductPackaging().size() != 0) {
                            PacakgeId = ((ProductPackaging) Constants.lines.get(k).getProductPackaging().get(0)).getPackageId().toString();
                        }
                        // The quantity is cut to an int before being stored as text: 2.0 becomes 2
                        // and 2.7 becomes 2.
                        String quantity = String.valueOf(Constants.lines.get(k).getQuantity().intValue());
                        String price = String.valueOf(Constants.lines.get(k).getSubTotal());
                        // A null count means there is no local row for this user, product and
                        // package, so a row is inserted. Otherwise the existing row is updated
                        // with the server's line id, quantity and subtotal.
                        ItemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), ProductId, PacakgeId);
                        if (ItemCount == null)
                            Cart_sq_db.addProductToCart(preferences.getUserId(), ProductId, PacakgeId, line_id, quantity, price);
                        else
                            Cart_sq_db.updatecart(preferences.getUserId(), ProductId, PacakgeId, line_id, quantity, price);
                    }
                    // Dismissing here requires that showReorderPopUp has already created
                    // reOrderDialog.
                    reOrderDialog.dismiss();
                    ShowCustom.hideProgressBar(context);
                    ShowCustom.showMessage(context, "" + message);
                    ShowCustom.showCartButton(context);
                    // The cart badge shows the number of lines returned, not the sum of their
                    // quantities.
                    Constants.Cart_count_Text.setText("" + Constants.lines.size());
                } else {
                    ShowCustom.hideProgressBar(context);
                    ShowCustom.showMessage(context, "" + message);
                    ShowCustom.hideProgressBar(context);
                }
            }

            @Override
            public void onFailure(Call<CartReorderResponce> call, Throwable t) {
                ShowCustom.showMessage(context, context.getString(R.string.something_went_wrong_please_try_again));
                ShowCustom.hideProgressBar(context);
            }
        });
    }
}
