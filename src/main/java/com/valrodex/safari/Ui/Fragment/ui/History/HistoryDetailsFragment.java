/*
 * Shows the details of one past order picked from the history list and lets the user cancel it,
 * contact support, or start a reorder. All order data comes from static fields on
 * OrderHistoryAdapter (Detail_ID, Detail_Status, Detail_Time, orderLine, SaleOrder_ID and others),
 * which must already be set when this fragment's view is created. onViewCreated loads the currency
 * and country code from preferences and opens both SQLite handlers. It then has initView bind and
 * fill the views through SetValue, and clickEvent wire the buttons. A confirmed cancel calls the
 * cancel API and, on success, updates the status text, sets OrderHistoryAdapter.orderCancelled and
 * refreshes HistoryFragment's list. The reorder popup builds a JSON request that createCart sends,
 * and createCart copies the returned order lines into the local cart database.
 */
package com.valrodex.safari.Ui.Fragment.ui.History;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrodex.safari.Adapter.OrderDetailAdapter;
import com.valrodex.safari.Adapter.OrderHistoryAdapter;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.Json.DeleteCartjson;
import com.valrodex.safari.ModelClass.CancelOrderResponse;
import com.valrodex.safari.ModelClass.Cart;
import com.valrodex.safari.ModelClass.CartReorderResponce;
import com.valrodex.safari.ModelClass.CartReorderResult;
import com.valrodex.safari.ModelClass.DeleteCartResponce;
import com.valrodex.safari.ModelClass.ProductPackaging;
import com.valrodex.safari.R;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.StaticItems.ShowCustom;
import com.valrodex.safari.Ui.Fragment.ui.ReOrder.ReOrderFragment;
import com.valrodex.safari.sqlite.CartDatabaseHandler;
import com.valrodex.safari.sqlite.DatabaseHandler;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HistoryDetailsFragment extends Fragment {
    public RecyclerView orderDetailRecycler;
    public ImageView historyDetailBack;
    /**
     * Header text views; cancel_detail and detail_re_order are used as clickable buttons rather
     * than plain labels.
     */
    public TextView detail_id, detail_date, detail_status, detail_time, detail_items, detail_total, cancel_detail, detail_re_order;
    public OrderDetailAdapter orderDetailAdapter;
    /**
     * Request code sent along with the CALL_PHONE runtime permission request from the support
     * popup.
     */
    public static final int REQUEST_PHONE_CALL = 1;
    public String MyCurrency;
    public AlertDialog.Builder alertDialog;
    /**
     * Read once from preferences; showCutomerCarePopUp uses it to choose which support contacts to
     * show.
     */
    public Integer country_code;
    /**
     * Body of the reorder request; the popup's click handlers rebuild it and createCart reads it,
     * so it must be set before createCart runs.
     */
    public JSONObject jsonReorderObject;
    /**
     * Kept as a field so createCart can close the popup after a successful reorder.
     */
    public AlertDialog reOrderDialog;
    /**
     * Local cart rows keyed by user, product id and package id; createCart adds or updates rows
     * here.
     */
    public CartDatabaseHandler Cart_sq_db;
    public PreferenceManager preferences;
    public DatabaseHandler sq_db;
    public CartReorderResponce cartReorderResponce;
    public CartReorderResult cartreorderresult;
    /**
     * Local quantity for the line being synced; null means the product and package pair has no
     * cart row yet.
     */
    public String ItemCount;

    public Fragment fragment = null;

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_history_details, container, false);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Preferences and currency must be loaded before initView, because SetValue formats the
        // total with MyCurrency.
        preferences = new PreferenceManager(getContext());
        MyCurrency = preferences.getCurrency();
        country_code = preferences.getCountry_code();
        Cart_sq_db = new CartDatabaseHandler(getContext());
        sq_db = new DatabaseHandler(getContext());

        // initView has to run first, since clickEvent sets listeners on the views it finds.
        initView();
        clickEvent();
    }

    private void initView() {
        // Views are looked up in the whole activity, so the first view in the activity with each
        // id is the one used.
        orderDetailRecycler = getActivity().findViewById(R.id.orderdetail_recycler);
        historyDetailBack = getActivity().findViewById(R.id.historydetail_back);
        detail_id = getActivity().findViewById(R.id.detail_id);
        detail_date = getActivity().findViewById(R.id.detail_date);
        detail_status = getActivity().findViewById(R.id.detail_status);
        detail_time = getActivity().findViewById(R.id.detail_time);
        detail_items = getActivity().findViewById(R.id.detail_items);
        detail_total = getActivity().findViewById(R.id.detail_total);
        cancel_detail = getActivity().findViewById(R.id.cancel_detail);
        detail_re_order = getActivity().findViewById(R.id.detail_re_order);

        // Filling the values here ensures every text view has been found before SetValue writes to
        // it.
        SetValue();
    }

    private void clickEvent() {
        historyDetailBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        cancel_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a "new" order can be cancelled from the app. "approved", "processing" and
                // "shipped" open the support popup instead, and any other status does nothing on
                // tap.
                if (OrderHistoryAdapter.Detail_Status.equals("new")) {
                    alertDialog = new AlertDialog.Builder(getContext());
                    LayoutInflater inflater2 = (LayoutInflater) getActivity().getSystemService(getContext().LAYOUT_INFLATER_SERVICE);
                    View alertLayout = inflater2.inflate(R.layout.cancel_alert_layout, null);
                    alertDialog.setView(alertLayout);
                    // The dialog is created before its buttons are wired so their listeners can
                    // dismiss it.
                    final AlertDialog alert = alertDialog.create();

                    Button cancelOrder = alertLayout.findViewById(R.id.cancel_alert);
                    Button confirmCancel = alertLayout.findViewById(R.id.confirm_cancel);

                    cancelOrder.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alert.dismiss();
                        }
                    });

                    confirmCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog closes before the request starts, so the user cannot
                            // confirm twice, and the progress bar covers the wait.
                            alert.dismiss();
                            ShowCustom.showProgressBar(getContext());
                            ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
                            // The cancel request identifies the order by the user id and
                            // OrderHistoryAdapter.SaleOrder_ID.
                            Call<CancelOrderResponse> cancelcall = apiInterface.
                                    getCancelOrder(preferences.getUserId(), OrderHistoryAdapter.SaleOrder_ID);
                            cancelcall.enqueue(new Callback<CancelOrderResponse>() {
                                @Override
                                public void onResponse(Call<CancelOrderResponse> call, Response<CancelOrderResponse> response) {
                                    ShowCustom.hideProgressBar(getContext());
                                    // A non-success HTTP status shows a generic error and leaves
                                    // the order displayed unchanged.
                                    if (!response.isSuccessful()) {
                                        ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                                        return;
                                    }
                                    cancelOrderResponse = response.body();

                                    status = cancelOrderResponse.getStatus();
                                    message = cancelOrderResponse.getMessage();
                                    ShowCustom.showMessage(getContext(), "" + message);
                                    // A refused cancel leaves the order shown as it was.
                                    if (!status) return;

                                    // On success the cancel button is hidden and the status shown
                                    // as cancelled. orderCancelled is set and the history list is
                                    // refreshed, so the list shows the new state when the user
                                    // goes back.
                                    cancel_detail.setVisibility(View.INVISIBLE);
                                    detail_status.setText(getString(R.string.order_status) + " : " + getString(R.string.cancelled));
                                    OrderHistoryAdapter.orderCancelled = true;
                                    HistoryFragment.Orderhistoryadapter.notifyDataSetChanged();

                                }

                                @Override
                                public void onFailure(Call<CancelOrderResponse> call, Throwable t) {
                                    // Network or parse failure: the same generic error is shown
                                    // and the progress bar hidden.
                                    ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                                    ShowCustom.hideProgressBar(getContext());
                                }
                            });
                        }
                    });

                    // A transparent window background lets the custom layout's own shape show.
                    // Touching outside does not close the dialog, so it is normally closed with
                    // its own buttons.
                    alert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    alert.setCanceledOnTouchOutside(false);
                    alert.show();
                } else if (OrderHistoryAdapter.Detail_Status.equals("approved") || OrderHistoryAdapter.Detail_Status.equals("processing")|| OrderHistoryAdapter.Detail_Status.equals("shipped")) {
                    showCutomerCarePopUp();
                }
            }
        });


        detail_re_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored reorder data for this user is cleared before ReOrderFragment opens.
                sq_db.deleteReOrder(preferences.getUserId());
                fragment = new ReOrderFragment();
                loadFragment(fragment);
            }
        });

    }

    private void SetValue() {
        // Header values are shown as "label : value", using the static details copied into the
        // adapter.
        detail_id.setText(getString(R.string.order_id) + " : " + OrderHistoryAdapter.Detail_ID);
        detail_date.setText(getString(R.string.delivery_date) + " : " + OrderHistoryAdapter.Detail_Date);
        // Status mapping: "new" is shown as received, "cancel" is shown as cancelled and hides the
        // cancel button, and any other status is shown as its raw text.
        if (OrderHistoryAdapter.Detail_Status.equals("new")) {
            detail_status.setText(getString(R.string.order_status) + " : " + getString(R.string.received));
        } else if (OrderHistoryAdapter.Detail_Status.equals("cancel")) {

            detail_status.setText(getString(R.string.order_status) + " : " + getString(R.string.cancelled));
            cancel_detail.setVisibility(View.INVISIBLE);
        } else {
            detail_status.setText(getString(R.string.order_status) + " : " + OrderHistoryAdapter.Detail_Status);
        }

        // The string "false" in Detail_Time means there is no delivery time; for example, "false"
        // shows the not available text instead of the word false.
        if (OrderHistoryAdapter.Detail_Time.equals("false")) {
            detail_time.setText(getString(R.string.delivery_time) + " : " + getString(R.string.not_available));
        } else {
            detail_time.setText(getString(R.string.delivery_time) + " : " + OrderHistoryAdapter.Detail_Time);
        }
        // The count is the number of order lines, not the summed quantity; for example, three
        // lines of quantity 2 each show 3 items.
        detail_items.setText(getString(R.string.order_details) + " (" + OrderHistoryAdapter.orderLine.size() + " " + getString(R.string.items) + " )");
        detail_total.setText(MyCurrency + " : " + OrderHistoryAdapter.Detail_Total);


        // The detail list is shown with the same orderLine list the history adapter holds.
        orderDetailAdapter = new OrderDetailAdapter(getContext(), OrderHistoryAdapter.orderLine);
        orderDetailRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        orderDetailRecycler.setAdapter(orderDetailAdapter);


    }


    /**
     * Support popup with email and phone actions, shown for orders that can no longer be cancelled
     * in the app.
     */
    public void showCutomerCarePopUp() {
        alertDialog = new AlertDialog.Builder(getContext());
        LayoutInflater inflater2 = (LayoutInflater) getActivity().getSystemService(getContext().LAYOUT_INFLATER_SERVICE);
        View alertLayout = inflater2.inflate(R.layout.customer_care_layout, null);
        alertDialog.setView(alertLayout);
        final AlertDialog alert = alertDialog.create();

        Button cancelPopUp = alertLayout.findViewById(R.id.cancel_care);
        ImageView sendEmail = alertLayout.findViewById(R.id.send_email);
        ImageView callPhone = alertLayout.findViewById(R.id.call_phone);
        TextView care_email = alertLayout.findViewById(R.id.care_email);
        TextView care_mobile = alertLayout.findViewById(R.id.care_numb);



        // Country codes 1 and 2 set the support contacts. Any other code keeps the values already
        // in Constants, which the email and call actions below also read.
        if (country_code == 1) {
            Constants.CustomerCareEmail = "support@shop.example";
            Constants.CustomerCareNumber = "+15550100001";
        } else if (country_code == 2) {
            Constants.CustomerCareEmail = "support@shop.example";
            Constants.CustomerCareNumber = "+15550100002";
        }

        care_email.setText(Constants.CustomerCareEmail);
        care_mobile.setText(Constants.CustomerCareNumber);

        cancelPopUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

        sendEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mailto selector limits the chooser to email apps, while the ACTION_SEND
                // intent carries the recipient, subject and body.
                Intent selectorIntent = new Intent(Intent.ACTION_SENDTO);
                selectorIntent.setData(Uri.parse("mailto:"));

                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{Constants.CustomerCareEmail});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Cancel Order");
                // The body names the order by Detail_ID so support can find it.
                emailIntent.putExtra(Intent.EXTRA_TEXT, "My Order ID - " + OrderHistoryAdapter.Detail_ID);

                emailIntent.setSelector(selectorIntent);
                getActivity().startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
                alert.dismiss();
            }
        });

        callPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL dials straight away instead of opening the dialer, which is why the
                // CALL_PHONE permission is needed.
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Constants.CustomerCareNumber));
                // Without the permission it is requested and the method returns with the popup
                // still open, so the user has to tap call again after granting it.
                if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PHONE_CALL);
                    return;
                }
                getActivity().startActivity(callIntent);
                alert.dismiss();

            }
        });


        alert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    /**
     * Reorder popup offering three choices. Cancel closes it. Add sends the current cart_id, so
     * the server can use the existing cart. Replace deletes the server cart, resets the local cart
     * preferences, and then sends the request without a cart_id.
     */
    public void showReorderPopUp() {
        alertDialog = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(getContext().LAYOUT_INFLATER_SERVICE);
        View alertLayout = inflater.inflate(R.layout.re_order_layout, null);
        alertDialog.setView(alertLayout);
        reOrderDialog = alertDialog.create();

        Button cancelPopUp = alertLayout.findViewById(R.id.cancel_popup);
        Button addCart = alertLayout.findViewById(R.id.add_cart);
        Button replaceCart = alertLayout.findViewById(R.id.replace_cart);

        cancelPopUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reOrderDialog.dismiss();
            }
        });


        addCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowCustom.showProgressBar(getContext());
                // A new request object is built on every tap, so values from an earlier attempt
                // are not carried over.
                jsonReorderObject = new JSONObject();
                try {
                    jsonReorderObject.put("uid", preferences.getUserId());
                    jsonReorderObject.put("branch_id", preferences.getBranch_Id());
                    jsonReorderObject.put("location_id", preferences.getLocation_Id());
                    jsonReorderObject.put("order_id", OrderHistoryAdapter.SaleOrder_ID);
                    // Including cart_id is what sets this path apart from the replace path.
                    jsonReorderObject.put("cart_id", preferences.getCartId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // createCart sends jsonReorderObject, so it is called only after the object has
                // been filled.
                createCart();

            }
        });

        replaceCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared deletecartjson object is refilled with the current user and cart
                // before each delete call.
                deletecartjson.setUid(preferences.getUserId());
                deletecartjson.setCart_id(preferences.getCartId());

                ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
                Call<DeleteCartResponce> call = apiInterface.deleteCart(deletecartjson);
                call.enqueue(new Callback<DeleteCartResponce>() {
                    @Override
                    public void onResponse(Call<DeleteCartResponce> call, Response<DeleteCartResponce> response) {
                        // Once the server answers, the local cart is marked "Empty" with id 0, so
                        // the reorder below starts from no cart.
                        preferences.saveCartStatus("cartstatus", "Empty");
                        preferences.saveCartId("cart_id", 0);

                        // The progress bar is shown here because this path does not show it before
                        // the delete call.
                        ShowCustom.showProgressBar(getContext());
                        jsonReorderObject = new JSONObject();
                        try {
                            jsonReorderObject.put("uid", preferences.getUserId());
                            jsonReorderObject.put("branch_id", preferences.getBranch_Id());
                            jsonReorderObject.put("location_id", preferences.getLocation_Id());
                            // No cart_id is sent here, unlike the add path.
                            jsonReorderObject.put("order_id", OrderHistoryAdapter.SaleOrder_ID);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        createCart();
                    }

                    @Override
                    public void onFailure(Call<DeleteCartResponce> call, Throwable t) {

                    }
                });
            }
        });
        reOrderDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        reOrderDialog.setCanceledOnTouchOutside(false);
        reOrderDialog.show();
    }

    /**
     * Sends the reorder request. On success it stores the returned cart id, upserts every returned
     * line into the local cart, and updates the cart badge.
     */
    private void createCart() {

        JSONObject json = jsonReorderObject;
        JsonParser jsonParser = new JsonParser();
        // The org.json object is turned into a string and parsed again into a Gson JsonObject, the
        // type cartReOrder accepts.
        JsonObject gsonObject = (JsonObject) jsonParser.parse(String.valueOf(json));
        ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
        Call<CartReorderResponce> call = apiInterface.cartReOrder(gsonObject);
        call.enqueue(new Callback<CartReorderResponce>() {
            @Override
            public void onResponse(Call<CartReorderResponce> call, Response<CartReorderResponce> response) {
                cartReorderResponce = response.body();
                // A missing body, such as on an error status, goes through onFailure with a null
                // throwable, which that handler never reads.
                if (cartReorderResponce == null) {
                    onFailure(call, null);
                    return;
                }
                cartreorderresult = cartReorderResponce.getResult();
                // The shared Constants.lines is replaced before the status check, so it changes
                // even when the server refuses the reorder.
                Constants.lines = cartreorderresult.getLines();

                status1 = cartreorderresult.getStatus();
                message = cartreorderresult.getMessage();

                if (status1) {
                    carts = cartreorderresult.getCart();
                    Constants.lines = cartreorderresult.getLines();

                    // The cart id comes from the first cart in the result, which relies on a
                    // successful result holding at least one cart.
                    Integer cart_id = carts.get(0).getId();
                    preferences.saveCartId("cart_id", cart_id);
                    preferences.saveCartStatus("cartstatus", "Avilable");

                    // Each returned line is added to or updated in the local cart, keyed by user,
                    // product and package.
                    for (int products = 0; products < Constants.lines.size(); products++) {

                        String SaleorderlineId = String.valueOf(Constants.lines.get(products).getId());

                        String ProductId = Constants.lines.get(products).getProductTypeId().toString();
                        // Lines without packaging use the product id as package id
                        String PackageId = ProductId;
                        // The first packaging entry gives the package id; for example, product 42
                        // with no packaging is stored under package id 42.
                        if (Constants.lines.get(products).getProductPackaging().size() != 0) {
                            PackageId = ((ProductPackaging) Constants.lines.get(products).getProductPackaging().get(0)).getPackageId().toString();
                        }
                        // The quantity is cut to an int before it is stored, so 2.0 becomes "2".
                        String ProductQuantity = String.valueOf(Constants.lines.get(products).getQuantity().intValue());
                        String ProductPrice = String.valueOf(Constants.lines.get(products).getSubTotal());
                        ItemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), ProductId, PackageId);
                        // A null quantity means no local row exists yet, so the line is inserted.
                        // Otherwise the existing row is updated with the server's line id,
                        // quantity and subtotal.
                        if (ItemCount == null) {
                            Cart_sq_db.addProductToCart(preferences.getUserId(), ProductId, PackageId, SaleorderlineId, ProductQuantity, ProductPrice);
                        } else {
                            Cart_sq_db.updatecart(preferences.getUserId(), ProductId, PackageId, SaleorderlineId, ProductQuantity, ProductPrice);
                        }
                    }

                    // The popup closes only on success; on a refusal it stays open so the user can
                    // try another option or cancel.
                    reOrderDialog.dismiss();
                    ShowCustom.hideProgressBar(getContext());
                    ShowCustom.showMessage(getContext(), "" + message);
                    ShowCustom.showCartButton(getContext());
                    // The badge shows the number of returned lines, not the total item quantity.
                    Constants.Cart_count_Text.setText("" + Constants.lines.size());
                } else {
                    ShowCustom.hideProgressBar(getContext());
                    ShowCustom.showMessage(getContext(), "" + message);
                    ShowCustom.hideProgressBar(getContext());
                }


            }

            @Override
            public void onFailure(Call<CartReorderResponce> call, Throwable t) {
                // Generic error for network failures and for the null-body case redirected above.
                ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                ShowCustom.hideProgressBar(getContext());

            }
        });


    }


    // Deletecart
    public DeleteCartjson deletecartjson = new DeleteCartjson();

    //Cancel Order Api Response
    public CancelOrderResponse cancelOrderResponse;

    /**
     * status holds the cancel call's result; status1 holds the reorder result, checked in
     * createCart.
     */
    public Boolean status = false;
    public Boolean status1 = false;
    public String message;
    /**
     * Carts returned by the reorder call; only the first one's id is used.
     */
    public List<Cart> carts = null;

    //Load Fragmnet Method
    private void loadFragment(Fragment fragment) {
        // add keeps this fragment underneath the new one, and addToBackStack lets the back action
        // remove the new fragment and show this one again.
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.nav_host_fragment, fragment, "SubFragment");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}
