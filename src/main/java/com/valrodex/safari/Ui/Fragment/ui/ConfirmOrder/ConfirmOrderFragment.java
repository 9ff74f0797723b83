/*
 * Shows the final order summary and places the order. When the view is created, it reads delivery
 * mode, payment type, country and currency from PreferenceManager, picks the payment code and the
 * amount shown, and fills in either the stored date and time or a shipment list built from the
 * local database. Pressing the place-order button either opens the online payment screen or runs a
 * chain of Retrofit calls: a cart summary checked against a minimum amount, a delivery update for
 * home delivery only, then the checkout call for that mode. The button stays disabled and a
 * progress bar stays visible while the chain runs.
 */
package com.valrodex.safari.Ui.Fragment.ui.ConfirmOrder;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrodex.safari.Adapter.Emi.EmiOptionAdapter1;
import com.valrodex.safari.Adapter.ShipmentDetailAdapter;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.Json.SummeryJson;
import com.valrodex.safari.ModelClass.Cart;
import com.valrodex.safari.ModelClass.CheckoutResponce;
import com.valrodex.safari.ModelClass.DeliveryUpdateResponse;
import com.valrodex.safari.ModelClass.HomeCheckoutResponce;
import com.valrodex.safari.ModelClass.Order_ID_Data;
import com.valrodex.safari.ModelClass.SalesOrder;
import com.valrodex.safari.ModelClass.SummeryResponce;
import com.valrodex.safari.ModelClass.SummeryResult;
import com.valrodex.safari.ModelClass.UpdateResult;
import com.valrodex.safari.R;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.StaticItems.ShowCustom;
import com.valrodex.safari.Ui.Activity.Order_FinishActivity.OrderFinishActivity;
import com.valrodex.safari.Ui.Activity.PaymentPage.PaymentPage;
import com.valrodex.safari.sqlite.DatabaseHandler;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the summary screen's views, the values read from preferences, and the responses and order
 * parameters of the last checkout attempt, all as mutable public fields.
 */
public class ConfirmOrderFragment extends Fragment {
    public LinearLayout check_address_heading;
    public TextView address_display,date_display, time_display,payment_display,place_order,uae_vat_conf,payment_amt;
    public ImageView confirmBackBtn;
    public RecyclerView shipmentDetailsRecycler;

    /**
     * Payment_ID is the short payment code sent to checkout, chosen from Payment_Type in
     * onViewCreated; amountToPay is the formatted amount shown to the user.
     */
    public String Payment_ID,MyCurrency,amountToPay,deliveryMode,Payment_Type;

    /**
     * Always two decimals with at least one integer digit, so 12.5 becomes "12.50" and 3 becomes
     * "3.00".
     */
    public DecimalFormat precision = new DecimalFormat("0.00");

    public PreferenceManager preferences;
    public CardView address_card;

    public DatabaseHandler sq_db;
    public Fragment fragment = null;
    /**
     * Stays null when Constants.lines is null at view creation.
     */
    public Integer MyCartQuantity;

    public Integer country_id ;

    public DeliveryUpdateResponse Deliveryupdateresponse;
    public CheckoutResponce checkoutResponce;
    public HomeCheckoutResponce Homecheckoutresponce;
    public SummeryResult summeryresult;

    public UpdateResult Updateresult;
    /**
     * Flags copied from the summary, checkout and delivery-update responses; each is overwritten
     * on every response, so they only reflect the latest call.
     */
    public Boolean status = false,status2 = false,status3 = false;
    /**
     * Order parameters are written here just before the checkout call that receives them, so they
     * hold the values of the last attempt.
     */
    public String USER_ID,MY_DATE,TIME_ID,SHIPPING_ID,CART_ID,ORDER_NOTE,PURCHASE_TYPE,DEVICE_TYPE,PAYMENT_TYPE,INVOICE_ID;
    public Order_ID_Data Order_id_Data;
    public Integer BRANCH_ID;
    public Date date ;

    public String message;


    /**
     * Four parallel lists indexed by shipment: entry i of each list belongs to the same database
     * row.
     */
    public ArrayList<String> Shipping_num = new ArrayList<>(),Shipping_date=new ArrayList<>(),
            Shipping_Time=new ArrayList<>(),Shipping_price=new ArrayList<>();
    public ShipmentDetailAdapter shipmentDetailAdapter;
    /**
     * Minimum first-cart totals required before a home-delivery or click-and-collect checkout is
     * sent.
     */
    public int MinHomeDeliveryAmount,MinClickAndCollectAmount;

    public SalesOrder salesOrder;
    /**
     * One request object reused on every click; uid and branch id are set again before each
     * summary call.
     */
    public SummeryJson summeryJson = new SummeryJson();
    public SummeryResponce Summeryresponce;
    /**
     * Replaced by the cart list of each successful summary response.
     */
    public List<Cart> carts = null;

    /**
     * Only inflates the layout; view lookups happen later through the host activity in
     * onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_confirm_order, container, false);

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before clickEvent, because clickEvent attaches listeners to the views
        // initView looks up. Creating preferences after clickEvent works because the listeners
        // only read preferences once a click arrives.
        initView();
        clickEvent();

        preferences = new PreferenceManager(getContext());
        sq_db = new DatabaseHandler(getContext());

        deliveryMode = preferences.getDeliveryStatus();
         Payment_Type = preferences.getPaymentType();

        country_id = preferences.getCountry_code();
         MyCurrency = preferences.getCurrency();

        MinHomeDeliveryAmount = preferences.getMin_Home_Amount();
        MinClickAndCollectAmount = preferences.getMin_Click_Amount();

        // The cart line count is only taken when the shared list exists.
        if (Constants.lines != null){
            MyCartQuantity = Constants.lines.size();
        }

        // Maps the stored payment label to a code and an amount. The three direct payment types
        // use Constants.Total_Amount_To_Pay, while "Emi" uses the EMI amount and option label held
        // statically in EmiOptionAdapter1. Any other label leaves Payment_ID and amountToPay unset
        // and the label and button text as laid out.
        if (Payment_Type.equals("Cash on delivery")){
            Payment_ID = "COD";
            amountToPay = precision.format(Constants.Total_Amount_To_Pay);
            payment_display.setText(Payment_Type);
            place_order.setText(getString(R.string.place_order));
        }else if (Payment_Type.equals("Card payment on delivery")){
            Payment_ID = "card";
            amountToPay = precision.format(Constants.Total_Amount_To_Pay);
            payment_display.setText(Payment_Type);
            place_order.setText(getString(R.string.place_order));
        }else if (Payment_Type.equals("Online payment")){
            Payment_ID = "online";
            amountToPay = precision.format(Constants.Total_Amount_To_Pay);
            payment_display.setText(Payment_Type);
            // Only online payment relabels the button as pay, matching the click handler, which
            // opens PaymentPage instead of placing the order.
            place_order.setText(getString(R.string.pay));
        }else if (Payment_Type.equals("Emi")){
            Payment_ID = "emi";
            amountToPay = precision.format(EmiOptionAdapter1.emi_amount);
            payment_display.setText(Payment_Type + " ( "+ EmiOptionAdapter1.EmiOption + " )");
            place_order.setText(getString(R.string.place_order));
        }



        // Any mode other than "HOME DELIVERY" is treated as collection: it hides the address card
        // and shows the stored date and time. Home delivery shows the address card and the
        // per-shipment list instead.
        if (!deliveryMode.equals("HOME DELIVERY")){
            address_card.setVisibility(View.GONE);
            date_display.setText(preferences.getMyDate());
            time_display.setText(preferences.getTime());

        }else {
            address_card.setVisibility(View.VISIBLE);
            shipmentDetailsRecycler.setVisibility(View.VISIBLE);
            date_display.setVisibility(View.GONE);
            time_display.setVisibility(View.GONE);
            setShipmentDetails();
        }

        // Country id 1 hides the VAT note and 2 shows it; any other id leaves the layout's
        // visibility unchanged.
        if (country_id == 1){
            uae_vat_conf.setVisibility(View.GONE);
        }else if (country_id == 2){
            uae_vat_conf.setVisibility(View.VISIBLE);
        }

        address_display.setText(preferences.getMyAddress());

        // Displays, for example, "12.50" followed by a space and the stored currency.
        payment_amt.setText(amountToPay+" "+MyCurrency);

    }

    /**
     * Rebuilds the shipment list from the local database rows of the current user and hands them
     * to ShipmentDetailAdapter.
     */
    private void setShipmentDetails() {
        // Cleared first so that a repeated call does not append the same shipments twice.
        Shipping_num.clear();
        Shipping_date.clear();
        Shipping_Time.clear();
        Shipping_price.clear();

        // A null result skips the list entirely, so the recycler stays visible but empty.
        JSONArray cart_details = sq_db.getShipmentFromCart(preferences.getUserId());

        if (cart_details != null){

            for (int i = 0; i < cart_details.length(); i++) {
                JSONObject object = null;
                try {
                    object = cart_details.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // optString returns an empty string for a missing key, so an incomplete row still
                // adds an entry to each list and keeps all four lists the same length.
                Shipping_num.add(object.optString("shipment_page"));
                Shipping_date.add(object.optString("shipment_date"));
                Shipping_Time.add(object.optString("shipment_time"));
                Shipping_price.add(object.optString("shipment_price"));
            }

            // The adapter needs a context; if the fragment is detached, the lists are filled but
            // nothing is bound.
            if (getContext()!=null){

                // The row count passed is the JSON array length, which equals the size of each
                // list built above.
                shipmentDetailAdapter = new ShipmentDetailAdapter(getContext(),Shipping_num,Shipping_date,Shipping_Time,Shipping_price,cart_details.length());
                shipmentDetailsRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
                shipmentDetailsRecycler.setAdapter(shipmentDetailAdapter);
            }
        }
    }

    /**
     * Views are found through the host activity rather than the inflated root, so these ids must
     * be findable in the activity's view hierarchy when this runs.
     */
    private void initView() {
        check_address_heading = getActivity().findViewById(R.id.check_address_heading);
        address_display = getActivity().findViewById(R.id.address_display);
        date_display = getActivity().findViewById(R.id.date_display);
        time_display = getActivity().findViewById(R.id.time_display);
        payment_display = getActivity().findViewById(R.id.payment_display);
        confirmBackBtn = getActivity().findViewById(R.id.confirm_backbtn);
        place_order = getActivity().findViewById(R.id.place_order);
        address_card = getActivity().findViewById(R.id.address_card);
        uae_vat_conf = getActivity().findViewById(R.id.uae_vat_conf);
        payment_amt = getActivity().findViewById(R.id.payment_amt);
        shipmentDetailsRecycler = getActivity().findViewById(R.id.shipmentDetails_recyle);
    }

    /**
     * Wires the back button and the place-order button; the second holds the whole order flow.
     */
    private void clickEvent() {

        confirmBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });


        place_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Online payment hands over to PaymentPage and sends no order request from here.
                if (Payment_Type.equals("Online payment")){
                    Intent intent = new Intent(getContext(), PaymentPage.class);
                    startActivity(intent);
                }else {

                    // Disabling the button blocks a second order while requests are in flight.
                    // Every failure branch below re-enables it and hides the progress bar.
                    place_order.setEnabled(false);
                    ShowCustom.showProgressBar(getContext());

                    // The stored date is parsed here and reformatted as year-month-day only for
                    // click and collect. A ParseException is printed and date stays null.
                    DateFormat originalFormat = new SimpleDateFormat("dd-MM-yyyyy", Locale.ENGLISH);
                    DateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    date = null;
                    try {
                        date = originalFormat.parse(preferences.getMyDate());

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Home delivery chain: summary check, then minimum-amount check, then delivery
                    // update, then HomeCheckOutOrder.
                    if (deliveryMode.equals("HOME DELIVERY")){

                        // Integer.valueOf throws NumberFormatException if the stored user id is
                        // not numeric.
                        summeryJson.setUid(Integer.valueOf(preferences.getUserId()));
                        summeryJson.setBranch_id(preferences.getBranch_Id());

                        RetrofitClient.getClient(getContext()).create(ApiInterface.class)
                                .getSummery(summeryJson)
                                .enqueue(new Callback<SummeryResponce>() {
                                    @Override
                                    public void onResponse(Call<SummeryResponce> call, Response<SummeryResponce> response) {

                                        Summeryresponce = response.body();
                                        // A missing body is routed to onFailure with a null
                                        // throwable, so it shows the same generic error and resets
                                        // the button.
                                        if (Summeryresponce == null){
                                            onFailure(call, null);
                                            return;
                                        }
                                        summeryresult = Summeryresponce.getResult();
                                        status = summeryresult.getStatus();

                                        if (!status){
                                            ShowCustom.hideProgressBar(getContext());
                                            place_order.setEnabled(true);
                                            ShowCustom.showMessage(getContext(), R.string.order_failed_try_again);

                                        }else {
                                            carts = summeryresult.getCart();

                                            // Only the first cart entry's total is compared with
                                            // the home-delivery minimum.
                                            if (carts.get(0).getAmountTotal() >= MinHomeDeliveryAmount){

                                                // The stored org.json delivery payload is converted
                                                // to a Gson JsonObject through its string form,
                                                // because the Retrofit call takes a Gson object.
                                                JSONObject  Api_Object = Constants.UpDateDelivery;
                                                JsonParser parser = new JsonParser();
                                                JsonObject gsonObject = (JsonObject)parser.parse(String.valueOf(Api_Object));

                                                RetrofitClient.getClient(getContext()).create(ApiInterface.class)
                                                        .UpdateDelivery(gsonObject)
                                                        .enqueue(new Callback<DeliveryUpdateResponse>() {
                                                            @Override
                                                            public void onResponse(Call<DeliveryUpdateResponse> call, Response<DeliveryUpdateResponse> response) {

                                                                Deliveryupdateresponse = response.body();
                                                                if (Deliveryupdateresponse == null){
                                                                    onFailure(call, null);
                                                                    return;
                                                                }
                                                                Updateresult = Deliveryupdateresponse.getResult();
                                                                status3 = Updateresult.getStatus();

                                                                // Checkout only proceeds when the delivery update
                                                                // reports success. A false status resets the button
                                                                // and progress bar without showing a message.
                                                                if (status3){

                                                                    USER_ID = preferences.getUserId();
                                                                    SHIPPING_ID = preferences.getAddressId();
                                                                    CART_ID = preferences.getCartId().toString();
                                                                    // The app version is sent as the order note.
                                                                    ORDER_NOTE = Constants.AppVersion;
                                                                    BRANCH_ID = preferences.getBranch_Id();
                                                                    // Purchase type "1" marks the home-delivery request;
                                                                    // the click-and-collect path sends "2". Home
                                                                    // delivery sends address and billing ids but no date
                                                                    // or time.
                                                                    PURCHASE_TYPE = "1";
                                                                    PAYMENT_TYPE = Payment_ID;
                                                                    DEVICE_TYPE = "Android";
                                                                    INVOICE_ID = preferences.getBillingAddressId();

                                                                    HomeCheckOutOrder(USER_ID,SHIPPING_ID,CART_ID,ORDER_NOTE,BRANCH_ID,PURCHASE_TYPE,DEVICE_TYPE,PAYMENT_TYPE,INVOICE_ID);

                                                                }else {
                                                                    ShowCustom.hideProgressBar(getContext());
                                                                    place_order.setEnabled(true);
                                                                }

                                                            }

                                                            @Override
                                                            public void onFailure(Call<DeliveryUpdateResponse> call, Throwable t) {
                                                                ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                                                                place_order.setEnabled(true);
                                                                ShowCustom.hideProgressBar(getContext());
                                                            }
                                                        });

                                            }else {
                                                // Below the minimum, a fixed message is shown rather
                                                // than the amount; the click-and-collect branch
                                                // builds a message with the figure.
                                                ShowCustom.showMessage(getContext(), R.string.important_message);
                                                place_order.setEnabled(true);
                                                ShowCustom.hideProgressBar(getContext());
                                            }

                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<SummeryResponce> call, Throwable t) {
                                        ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                                        place_order.setEnabled(true);
                                        ShowCustom.hideProgressBar(getContext());
                                    }
                                });

                    }else {

                        summeryJson.setUid(Integer.valueOf(preferences.getUserId()));
                        summeryJson.setBranch_id(preferences.getBranch_Id());

                        RetrofitClient.getClient(getContext()).create(ApiInterface.class)
                                .getSummery(summeryJson)
                                .enqueue(new Callback<SummeryResponce>() {
                                    @Override
                                    public void onResponse(Call<SummeryResponce> call, Response<SummeryResponce> response) {

                                        Summeryresponce = response.body();
                                        if (Summeryresponce == null){
                                            onFailure(call, null);
                                            return;
                                        }
                                        summeryresult = Summeryresponce.getResult();
                                        status = summeryresult.getStatus();

                                        if (!status){
                                            ShowCustom.hideProgressBar(getContext());
                                            place_order.setEnabled(true);
                                            ShowCustom.showMessage(getContext(), R.string.order_failed_try_again);

                                        }else {
                                            carts = summeryresult.getCart();

                                            // Only the first cart entry's total is checked; for
                                            // example, with a minimum of 50, a total of 49.5 shows
                                            // the need-minimum message containing 50 and the
                                            // currency.
                                            if (carts.get(0).getAmountTotal() >= MinClickAndCollectAmount){

                                                USER_ID = preferences.getUserId();
                                                // Formats the date parsed at click time into
                                                // year-month-day for the request.
                                                MY_DATE = targetFormat.format(date);
                                                TIME_ID = preferences.getTimeID();
                                                // Collection orders send an empty shipping id and an
                                                // empty invoice id, plus the stored time slot id.
                                                SHIPPING_ID = "";
                                                CART_ID = preferences.getCartId().toString();
                                                ORDER_NOTE = Constants.AppVersion;
                                                BRANCH_ID = preferences.getBranch_Id();
                                                PURCHASE_TYPE = "2";
                                                PAYMENT_TYPE = Payment_ID;
                                                DEVICE_TYPE = "Android";
                                                INVOICE_ID = "";

                                                ClickCheckOutOrder(USER_ID,MY_DATE,TIME_ID,SHIPPING_ID,CART_ID,ORDER_NOTE,BRANCH_ID,PURCHASE_TYPE,DEVICE_TYPE,PAYMENT_TYPE,INVOICE_ID);

                                            }else {
                                                ShowCustom.showMessage(getContext(),getString(R.string.need_minimum)+" "+MinClickAndCollectAmount+" "+MyCurrency+" "+getString(R.string.to_proceed));
                                                place_order.setEnabled(true);
                                                ShowCustom.hideProgressBar(getContext());
                                            }


                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<SummeryResponce> call, Throwable t) {
                                        ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                                        place_order.setEnabled(true);
                                        ShowCustom.hideProgressBar(getContext());
                                    }
                                });


                    }


                }

            }
        });
    }

    /**
     * Sends the click-and-collect checkout with the fixed trailing arguments "" and 0.0, plus the
     * discount and coupon held in Constants, then finishes or resets the screen according to the
     * response.
     */
    private void ClickCheckOutOrder(String USER_ID, String MY_DATE, String TIME_ID, String SHIPPING_ID, String CART_ID, String ORDER_NOTE, Integer BRANCH_ID, String PURCHASE_TYPE, String DEVICE_TYPE, String PAYMENT_TYPE, String INVOICE_ID) {

        RetrofitClient.getClient(getContext()).create(ApiInterface.class)
                .Checkout(USER_ID,MY_DATE,TIME_ID,SHIPPING_ID,CART_ID,ORDER_NOTE,BRANCH_ID,PURCHASE_TYPE,DEVICE_TYPE,PAYMENT_TYPE,INVOICE_ID,"",0.0,Constants.FinalDiscount,Constants.CouponCode)
                .enqueue(new Callback<CheckoutResponce>() {
                    @Override
                    public void onResponse(Call<CheckoutResponce> call, Response<CheckoutResponce> response) {

                        // Only an HTTP success reads the body. A non-success response re-enables
                        // the button and hides the progress bar without a message.
                        if (response.isSuccessful()){

                            // The progress bar is hidden before the status is read, so both the
                            // success and the rejected branches leave it hidden.
                            ShowCustom.hideProgressBar(getContext());
                            checkoutResponce = response.body();
                            status2 = checkoutResponce.getStatus();
                            message = checkoutResponce.getMessage();
                            // On success, the stored cart is marked empty and its id reset to 0
                            // before moving to the finish screen.
                            if (status2){
                                preferences.saveCartStatus("cartstatus","Empty");
                                preferences.saveCartId("cart_id",0);
                                salesOrder = checkoutResponce.getData();

                                Intent intent = new Intent(getContext(), OrderFinishActivity.class);
                                // Click and collect passes the sale order number as the ORDER_ID
                                // extra.
                                intent.putExtra("ORDER_ID",salesOrder.getSaleOrderNo());
                                startActivity(intent);
                            }else {
                                place_order.setEnabled(true);
                                ShowCustom.showMessage(getContext(), R.string.order_failed_try_again);
                            }
                        }else {
                            place_order.setEnabled(true);
                            ShowCustom.hideProgressBar(getContext());
                        }

                    }

                    @Override
                    public void onFailure(Call<CheckoutResponce> call, Throwable t) {
                        place_order.setEnabled(true);
                        ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                        ShowCustom.hideProgressBar(getContext());
                    }
                });

    }

    /**
     * Sends the home-delivery checkout with the same fixed trailing arguments as
     * ClickCheckOutOrder, then finishes or resets the screen according to the response.
     */
    private void HomeCheckOutOrder(String USER_ID, String SHIPPING_ID, String CART_ID, String ORDER_NOTE, Integer BRANCH_ID, String PURCHASE_TYPE, String DEVICE_TYPE, String PAYMENT_TYPE, String INVOICE_ID) {

        RetrofitClient.getClient(getContext()).create(ApiInterface.class)
                .HomeCheckout(USER_ID,SHIPPING_ID,CART_ID,ORDER_NOTE,BRANCH_ID,PURCHASE_TYPE,DEVICE_TYPE,PAYMENT_TYPE,INVOICE_ID,"",0.0,Constants.FinalDiscount,Constants.CouponCode)
                .enqueue(new Callback<HomeCheckoutResponce>() {
                    @Override
                    public void onResponse(Call<HomeCheckoutResponce> call, Response<HomeCheckoutResponce> response) {

                        // Same handling as ClickCheckOutOrder: an HTTP error only resets the
                        // button and progress bar, and a false status also shows the order-failed
                        // message.
                        if (response.isSuccessful()){
                            Homecheckoutresponce = response.body();
                            status2 = Homecheckoutresponce.getStatus();
                            message = Homecheckoutresponce.getMessage();
                            ShowCustom.hideProgressBar(getContext());

                            if (status2){
                                preferences.saveCartStatus("cartstatus","Empty");
                                preferences.saveCartId("cart_id",0);

                                Order_id_Data =  Homecheckoutresponce.getData();
                                // Home delivery stores the sale order number in
                                // Constants.saleOrderNo and passes "0" as the ORDER_ID extra,
                                // unlike click and collect, which passes the number in the intent.
                                Constants.saleOrderNo = Order_id_Data.getSaleOrderNo();

                                Intent intent = new Intent(getContext(), OrderFinishActivity.class);
                                intent.putExtra("ORDER_ID","0");
                                startActivity(intent);
                            }else {
                                place_order.setEnabled(true);
                                ShowCustom.showMessage(getContext(), R.string.order_failed_try_again);
                            }

                        }else {
                            place_order.setEnabled(true);
                            ShowCustom.hideProgressBar(getContext());
                        }

                    }


                    @Override
                    public void onFailure(Call<HomeCheckoutResponce> call, Throwable t) {
                        // Network or conversion failures re-enable the button so the user can
                        // retry, and show the generic error.
                        place_order.setEnabled(true);
                        ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                        ShowCustom.hideProgressBar(getContext());
                    }
                });



    }

}
