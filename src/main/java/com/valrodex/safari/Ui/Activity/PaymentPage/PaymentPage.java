/*
 * Runs an online payment inside an embedded WebView and then places the order once the payment
 * succeeds. onCreate reads the user, cart and delivery details from preferences and tells the
 * server the cart is "payment_pending". It then posts a form to one of two payment endpoints,
 * chosen by country id. Each endpoint has its own WebViewClient, which reads a result query
 * parameter from every URL that starts loading. On success, CallCheckOutSection either sends the
 * delivery update followed by the home checkout, or sends the click-and-collect checkout; both
 * paths end by emptying the stored cart and opening OrderFinishActivity. The back button, the back
 * arrow and a payer cancellation set the cart state back to "active" and close the page only when
 * the server confirms.
 */
package com.valrodex.safari.Ui.Activity.PaymentPage;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.CheckoutResponce;
import com.valrodex.safari.ModelClass.DeliveryUpdateResponse;
import com.valrodex.safari.ModelClass.HomeCheckoutResponce;
import com.valrodex.safari.ModelClass.Order_ID_Data;
import com.valrodex.safari.ModelClass.PaymentStatusResponse;
import com.valrodex.safari.ModelClass.PaymentStatusResult;
import com.valrodex.safari.ModelClass.SalesOrder;
import com.valrodex.safari.ModelClass.UpdateResult;
import com.valrodex.safari.R;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.StaticItems.ShowCustom;
import com.valrodex.safari.Ui.Activity.Order_FinishActivity.OrderFinishActivity;
import com.valrodex.safari.sqlite.DatabaseHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All flow state lives in public fields that are shared by the WebView callbacks, the Retrofit
 * callbacks and the click handlers, so they must be set in the order onCreate gives them.
 */
public class PaymentPage extends AppCompatActivity {

    public PreferenceManager preferences;
    public DatabaseHandler sq_db;
    /**
     * Filled by CallCheckOutSection just before a checkout call; they hold the values sent in the
     * latest checkout request.
     */
    public String deliveryMode, TRANSACTION_ID,USER_ID,MY_DATE,SHIPPING_ID,CART_ID,ORDER_NOTE,PURCHASE_TYPE,DEVICE_TYPE,PAYMENT_TYPE,INVOICE_ID,TIME_ID;
    /**
     * country_id picks the payment endpoint: 1 selects QR_PaymentCall and any other value selects
     * UAE_PaymentCall.
     */
    public Integer country_id,BRANCH_ID;
    /**
     * Set by whichever payment call ran and kept, together with postData, so the try-again button
     * can repost to the same endpoint.
     */
    public String url_link;
    //initView
    public ImageView payment_back;
    /**
     * "1" for home delivery and "2" otherwise; sent to both endpoints as the prchaseType form
     * field.
     */
    public String Type;
    public WebView webview = null;
    public ProgressBar progressbar;
    public FrameLayout paymentFail, paymentSuccess;
    public TextView try_again,transaction_id;
    //payment request
    public String QR_Transaction;
    /**
     * URL-encoded form body built once per payment call and reused unchanged by the try-again
     * button.
     */
    public String postData;
    public String Payment_Type;
    public String Mobile;
    public String Email;
    public String City;
    /**
     * Formats amounts with exactly two decimals: 12.5 becomes "12.50" and 3.456 becomes "3.46".
     */
    public DecimalFormat precision = new DecimalFormat("0.00");
    public String orderAmount = "";
    public String UserName = "";
    public String Key = "YOUR_PAYMENT_KEY";
    /**
     * Payment_ID is sent as the payment type in both checkout requests; RecurrenceID carries the
     * saved token to the UAE endpoint.
     */
    public String Payment_ID, RecurrenceID;
    /**
     * Stays empty until a payment succeeds. It then comes from QR_Transaction in the QR flow, or
     * from the TransactionID query parameter in the UAE flow.
     */
    public String TransactionID = "";
    /**
     * The same rounded total as orderAmount, sent as a number to both checkout APIs.
     */
    public Double PayAmount=0.0;
    /**
     * status1 holds the home checkout result, status2 the click-and-collect checkout result and
     * status3 the delivery update result.
     */
    public Boolean status1=false,status2=false,status3=false;
    public CheckoutResponce checkoutResponce;
    public Order_ID_Data Order_id_Data;
    public String message;
    public SalesOrder salesOrder;
    public HomeCheckoutResponce Homecheckoutresponce;
    public DeliveryUpdateResponse Deliveryupdateresponse;
    public UpdateResult Updateresult;

    /**
     * Cart id and state most recently sent to the payment status API. The state starts as
     * "payment_pending" and is changed to "active" when the payer leaves or cancels.
     */
    public String STATUS_CART_ID="",STATUS_STATE="";
    public PaymentStatusResponse Paymentstatusresponse;
    public PaymentStatusResult result;
    /**
     * One JSONObject is reused for every status request; put replaces the two keys each time, so
     * only the current cart id and state are sent.
     */
    public JSONObject jsonStatusObject;
    //On Back pressed event set
    public Boolean BackPressed=false,ActiveStatus=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is fixed, so the WebView page is not reloaded by a rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_payment_page);

        // Entry animation; the overridden finish() plays the reverse pair.
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
        //init preferences
        preferences = new PreferenceManager(this);
        //init sqlite
        sq_db = new DatabaseHandler(this);
        //get delivery mode to decide
        deliveryMode = preferences.getDeliveryStatus();
        //get payment type
        Payment_Type = preferences.getPaymentType();
        //country id
        country_id = preferences.getCountry_code();

        //payment request elements
        orderAmount = precision.format(Constants.Total_Amount_To_Pay);
        // Parsed back from the formatted string, so PayAmount has the same two-decimal rounding as
        // the orderAmount posted to the gateway.
        PayAmount=Double.valueOf(precision.format(Constants.Total_Amount_To_Pay));
        UserName = preferences.getUserName();
        Key = "YOUR_PAYMENT_KEY";
        Payment_ID = "online";
        // The stored reference id is posted to both endpoints as orderid; in the QR flow it also
        // becomes the transaction id.
        QR_Transaction = preferences.getReferanceID();
        Mobile = preferences.getUserPhone();
        Email = preferences.getUserEmail();
        City = preferences.getDelivery_Pick_Name();

        // An empty stored token gives an empty RecurrenceID. A token is saved only after the first
        // successful UAE payment, at which point later UAE payments send it.
        if (preferences.getTokenID().equals(""))
        {
            RecurrenceID = "";
        }
        else
            {
            RecurrenceID = preferences.getTokenID();
        }
        jsonStatusObject = new JSONObject();
        // The cart id is read as an object and turned into a string; each status update repeats
        // this read, so it uses the current cart id.
        STATUS_CART_ID=preferences.getCartId().toString();
        STATUS_STATE="payment_pending";

        //manage on Back pressed event
        BackPressed=false;

        // Only the exact text "HOME DELIVERY" gives Type "1"; any other mode, including an empty
        // one, gives "2". CallCheckOutSection repeats this test to choose the checkout path.
        if (deliveryMode.equals("HOME DELIVERY")) {
            Type = "1";
        } else {
            Type = "2";
        }

        //initView
        initView();

        //payment onclick events
        clickEvent();

        //payment status update to server
        PaymentStatus();

        //country based payment method call
        if (country_id==1){
            //qr call
            QR_PaymentCall();
        }
        else {
            //uae call
            UAE_PaymentCall();
        }
    }

    /**
     * onCreate calls this before clickEvent and the payment calls, and those use the view fields
     * without checks, so it must come first.
     */
    private void initView() {
        payment_back=findViewById(R.id.payment_back);
        webview = findViewById(R.id.payment_webView);
        progressbar = findViewById(R.id.progress_bar);
        paymentFail = findViewById(R.id.paymentfail);
        paymentSuccess = findViewById(R.id.paymentsuccess);
        try_again = findViewById(R.id.try_again);
        transaction_id=findViewById(R.id.transaction_id);
    }

    //Payment status update
    private void PaymentStatus() {
        // Sends the initial "payment_pending" state for the cart.
        try {
            jsonStatusObject.put("cart_id", STATUS_CART_ID);
            jsonStatusObject.put("state", STATUS_STATE);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jsonStringObject1 = jsonStatusObject;
        final JsonParser parser1 = new JsonParser();
        // The org.json object is serialised and re-parsed into a Gson JsonObject, because
        // PaymentStatusUpdate is given the Gson type.
        JsonObject jsonObject2 = (JsonObject) parser1.parse(String.valueOf(jsonStringObject1));
        ApiInterface apiService1 = RetrofitClient.getClient(this).create(ApiInterface.class);
        Call<PaymentStatusResponse> call1 = apiService1.PaymentStatusUpdate(jsonObject2);
        // Asynchronous and its result is ignored, so the payment page starts loading without
        // waiting for it and loads whether or not it succeeds.
        call1.enqueue(new Callback<PaymentStatusResponse>() {
            @Override
            public void onResponse(Call<PaymentStatusResponse> call1, Response<PaymentStatusResponse> response) {
                if (response.isSuccessful()) {


                }
            }

            @Override
            public void onFailure(Call<PaymentStatusResponse> call1, Throwable t) {

            }
        });

    }


    //QR payment method
    private void QR_PaymentCall() {
        // The QR endpoint path is appended to the RetrofitClient base URL, so the page comes from
        // the same server as the API.
        url_link = RetrofitClient.baseUrl(this) + "payment-android/";

        try {
            // Each value is URL-encoded as UTF-8; for example a space becomes "+" and "@" becomes
            // "%40". UTF-8 is a charset every Java platform must support, so the catch is not
            // expected to run.
            postData = "orderamount=" + URLEncoder.encode(orderAmount, "UTF-8")
                    + "&customer=" + URLEncoder.encode(UserName, "UTF-8")
                    + "&payerEmail=" + URLEncoder.encode(Email, "UTF-8")
                    + "&payerPhone=" + URLEncoder.encode(Mobile, "UTF-8")
                    + "&payerCity=" + URLEncoder.encode(City, "UTF-8")
                    + "&prchaseType=" + URLEncoder.encode(Type, "UTF-8")
                    + "&orderid=" + URLEncoder.encode(QR_Transaction, "UTF-8")
                    + "&key=" + URLEncoder.encode(Key, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // JavaScript and DOM storage are enabled so the payment page's scripts can run inside the
        // WebView.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.setWebChromeClient(new WebChromeClient());
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Every URL the WebView starts to load, redirects included, is checked for a
                // status query parameter; URLs without one load normally with no panel shown.
                Uri uri = Uri.parse(url);
                String SUCCESS_header = uri.getQueryParameter("status");
                if (SUCCESS_header != null) {
                    // The match is exact and case-sensitive: "status=True" shows the success
                    // panel, while "status=False" or "status=true" shows the failure panel.
                    if (SUCCESS_header.equals("True")) {
                        paymentSuccess.setVisibility(View.VISIBLE);
                        // The QR flow has no gateway transaction id in the URL, so its own
                        // reference id is used as the transaction id.
                        TransactionID=QR_Transaction;
                        transaction_id.setText(getString(R.string.transaction_id)+" "+TransactionID);

                        //call checkout section
                        CallCheckOutSection();
                        // The WebView is hidden once checkout has started, leaving the success
                        // panel in view.
                        webview.setVisibility(View.GONE);
                    } else {
                        paymentFail.setVisibility(View.VISIBLE);
                    }
                }


                super.onPageStarted(view, url, favicon);
                // The progress bar is shown on each page start and hidden when the page finishes
                // or a load error is reported.
                progressbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                progressbar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                progressbar.setVisibility(View.GONE);
            }
        });
        // postUrl sends a POST with these bytes as the body; after URL-encoding, the body contains
        // only ASCII characters.
        webview.postUrl(url_link, postData.getBytes());
    }


    //UAE payment method
    private void UAE_PaymentCall() {
        // UAE endpoint, on the same base URL as the QR flow.
        url_link = RetrofitClient.baseUrl(this) + "payment-mobile/";

        try {
            // Same fields as the QR form plus RecurrenceID; an empty token is sent as
            // "RecurrenceID=".
            postData = "orderamount=" + URLEncoder.encode(orderAmount, "UTF-8")
                    + "&customer=" + URLEncoder.encode(UserName, "UTF-8")
                    + "&payerEmail=" + URLEncoder.encode(Email, "UTF-8")
                    + "&payerPhone=" + URLEncoder.encode(Mobile, "UTF-8")
                    + "&payerCity=" + URLEncoder.encode(City, "UTF-8")
                    + "&prchaseType=" + URLEncoder.encode(Type, "UTF-8")
                    + "&orderid=" + URLEncoder.encode(QR_Transaction, "UTF-8")
                    + "&RecurrenceID=" + URLEncoder.encode(RecurrenceID, "UTF-8")
                    + "&key=" + URLEncoder.encode(Key, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.setWebChromeClient(new WebChromeClient());
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Uri uri = Uri.parse(url);
                // The result is read from ResponseCode: "0" means success, and any other value is
                // treated as a failure or a cancellation.
                String SUCCESS_header = uri.getQueryParameter("ResponseCode");
                if (SUCCESS_header != null) {
                    if (SUCCESS_header.equals("0")) {

                        paymentSuccess.setVisibility(View.VISIBLE);
                        // Unlike the QR flow, the transaction id comes from the URL's
                        // TransactionID parameter.
                        TransactionID =  uri.getQueryParameter("TransactionID");
                        transaction_id.setText(getString(R.string.transaction_id)+" "+TransactionID);
                        // The first successful transaction id is stored as the token only when
                        // none is saved yet; later UAE payments send it as RecurrenceID.
                        if (preferences.getTokenID().equals("")) {
                            preferences.saveTokenID("token_id",TransactionID);
                        }

                        //call checkout section
                        CallCheckOutSection();

                        webview.setVisibility(View.GONE);
                    } else {

                        // A cancellation is recognised only by this exact description text. Any
                        // other description, or none, falls through to the failure panel. Putting
                        // the constant first means a missing parameter compares as false.
                        String ResponseDescription = uri.getQueryParameter("ResponseDescription");

                        if ("Transaction Cancelled by Payer".equals(ResponseDescription)){

                            //update status
                            STATUS_CART_ID=preferences.getCartId().toString();
                            // A cancellation sets the cart back to "active", the same as the back
                            // paths, and closes the page once the server answers true.
                            STATUS_STATE="active";
                            try {
                                jsonStatusObject.put("cart_id", STATUS_CART_ID);
                                jsonStatusObject.put("state", STATUS_STATE);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            JSONObject jsonStringObject1 = jsonStatusObject;
                            final JsonParser parser1 = new JsonParser();
                            JsonObject jsonObject2 = (JsonObject) parser1.parse(String.valueOf(jsonStringObject1));
                            ApiInterface apiService1 = RetrofitClient.getClient(PaymentPage.this).create(ApiInterface.class);
                            Call<PaymentStatusResponse> call1 = apiService1.PaymentStatusUpdate(jsonObject2);
                            call1.enqueue(new Callback<PaymentStatusResponse>() {
                                @Override
                                public void onResponse(Call<PaymentStatusResponse> call1, Response<PaymentStatusResponse> response) {
                                    if (response.isSuccessful()) {

                                        Paymentstatusresponse=response.body();
                                        result=Paymentstatusresponse.getResult();
                                        //Get the data
                                        ActiveStatus=result.getStatus();



                                        //on Back pressed event set
                                        BackPressed=false;

                                        // The page closes only when the server reports status
                                        // true; otherwise the user stays on the page and sees a
                                        // message.
                                        if (ActiveStatus) {
                                            finish();
                                        } else {
                                            ShowCustom.showMessage(PaymentPage.this, getString(R.string.something_went_wrong_please_try_again));


                                        }

                                    }
                                }
                                @Override
                                public void onFailure(Call<PaymentStatusResponse> call1, Throwable t) {
                                    //api call failure then show this message
                                    ShowCustom.showMessage(PaymentPage.this, getString(R.string.something_went_wrong_please_try_again));

                                }
                            });
                        }
                        else {
                            paymentFail.setVisibility(View.VISIBLE);
                        }

                    }
                }

                // The base handler and the progress bar run for every URL, whatever the result
                // branch did.
                super.onPageStarted(view, url, favicon);
                progressbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                progressbar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                progressbar.setVisibility(View.GONE);
            }
        });
        webview.postUrl(url_link, postData.getBytes());
    }


    /**
     * Sets up the back arrow, which follows the same status flow as onBackPressed, and the
     * try-again button on the failure panel.
     */
    private void clickEvent() {
        payment_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //on Back pressed
                if (!BackPressed) {

                    // Set before the request is sent, so a second tap during the network round
                    // trip hits the please-wait branch.
                    BackPressed=true;

                    //update status

                    STATUS_CART_ID=preferences.getCartId().toString();
                    STATUS_STATE="active";
                    try {
                        jsonStatusObject.put("cart_id", STATUS_CART_ID);
                        jsonStatusObject.put("state", STATUS_STATE);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JSONObject jsonStringObject1 = jsonStatusObject;
                    final JsonParser parser1 = new JsonParser();
                    JsonObject jsonObject2 = (JsonObject) parser1.parse(String.valueOf(jsonStringObject1));
                    ApiInterface apiService1 = RetrofitClient.getClient(PaymentPage.this).create(ApiInterface.class);
                    Call<PaymentStatusResponse> call1 = apiService1.PaymentStatusUpdate(jsonObject2);
                    call1.enqueue(new Callback<PaymentStatusResponse>() {
                        @Override
                        public void onResponse(Call<PaymentStatusResponse> call1, Response<PaymentStatusResponse> response) {
                            if (response.isSuccessful()) {

                                Paymentstatusresponse=response.body();
                                result=Paymentstatusresponse.getResult();
                                //Get the data
                                ActiveStatus=result.getStatus();



                                //on Back pressed event set
                                BackPressed=false;

                                // Only a true status closes the page; a false status keeps the
                                // user here with the message.
                                if (ActiveStatus) {
                                    finish();
                                } else {
                                    ShowCustom.showMessage(PaymentPage.this, getString(R.string.something_went_wrong_please_try_again));


                                }

                            }
                        }
                        @Override
                        public void onFailure(Call<PaymentStatusResponse> call1, Throwable t) {
                            //api call failure then show this message
                            BackPressed=false;
                            ShowCustom.showMessage(PaymentPage.this, getString(R.string.something_went_wrong_please_try_again));

                        }
                    });

                }
                else
                {
                    ShowCustom.showMessage(PaymentPage.this, getString(R.string.please_wait));
                }

            }
        });

        try_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reposts the same form body to the same endpoint; the WebViewClient set by the
                // earlier payment call still handles the result.
                webview.postUrl(url_link, postData.getBytes());
                progressbar.setVisibility(View.VISIBLE);
                paymentFail.setVisibility(View.GONE);
            }
        });
    }

    private void CallCheckOutSection() {
        // The progress dialog shown here is hidden by whichever callback ends the checkout chain.
        ShowCustom.showProgressBar(this);

        //convert string date to input
        SimpleDateFormat Date = new SimpleDateFormat("dd-MM-yyyyy", Locale.ENGLISH);
        SimpleDateFormat YearFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date date = null;
        try {
            date = Date.parse(preferences.getMyDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Home delivery runs two requests in order: the delivery update first, then the home
        // checkout only if that update reports status true.
        if (deliveryMode.equals("HOME DELIVERY")) {


            //update order
            final JSONObject jsonStringObject = Constants.UpDateDelivery;
            final JsonParser parser = new JsonParser();
            final JsonObject jsonObject1 = (JsonObject) parser.parse(String.valueOf(jsonStringObject));
            ApiInterface apiService = RetrofitClient.getClient(PaymentPage.this).create(ApiInterface.class);
            Call<DeliveryUpdateResponse> call = apiService.UpdateDelivery(jsonObject1);
            call.enqueue(new Callback<DeliveryUpdateResponse>() {
                @Override
                public void onResponse(Call<DeliveryUpdateResponse> call, Response<DeliveryUpdateResponse> response) {


                    Deliveryupdateresponse=response.body();
                    // Without a body, for example on an error status, a message is shown and the
                    // progress dialog is hidden before returning.
                    if (Deliveryupdateresponse == null) {
                        ShowCustom.showMessage(PaymentPage.this, getString(R.string.something_went_wrong_please_try_again));
                        ShowCustom.hideProgressBar(PaymentPage.this);
                        return;
                    }
                    Updateresult=Deliveryupdateresponse.getResult();
                    status3=Updateresult.getStatus();


                    //Check status true or false
                    if (status3) {

                        //get data from pref
                        USER_ID = preferences.getUserId();
                        // The home checkout sends the shipping and billing address ids and
                        // purchase type "1"; the order note carries the app version.
                        SHIPPING_ID = preferences.getAddressId();
                        CART_ID = preferences.getCartId().toString();
                        ORDER_NOTE = Constants.AppVersion;
                        BRANCH_ID = preferences.getBranch_Id();
                        PURCHASE_TYPE = "1";
                        PAYMENT_TYPE = Payment_ID;
                        DEVICE_TYPE = "Android";
                        INVOICE_ID=preferences.getBillingAddressId();
                        TRANSACTION_ID=TransactionID;

                        //call home checkout order
                        HomeCheckOutOrder(USER_ID,SHIPPING_ID,CART_ID,ORDER_NOTE,BRANCH_ID,PURCHASE_TYPE,DEVICE_TYPE,PAYMENT_TYPE,INVOICE_ID,TRANSACTION_ID);
                    } else {

                        // A false update status only hides the progress dialog; no checkout
                        // request is sent and no message is shown.
                        ShowCustom.hideProgressBar(PaymentPage.this);

                    }

                }

                @Override
                public void onFailure(Call<DeliveryUpdateResponse> call, Throwable t) {
                    ShowCustom.showMessage(PaymentPage.this, getString(R.string.something_went_wrong_please_try_again));

                    ShowCustom.hideProgressBar(PaymentPage.this);
                }
            });
        } else {

            //get data from pref
            USER_ID = preferences.getUserId();
            // Click-and-collect sends the formatted date and time id with empty shipping and
            // invoice ids and purchase type "2".
            MY_DATE =  YearFormat.format(date);
            TIME_ID = preferences.getTimeID();
            SHIPPING_ID = "";
            CART_ID = preferences.getCartId().toString();
            ORDER_NOTE = Constants.AppVersion;
            BRANCH_ID = preferences.getBranch_Id();
            PURCHASE_TYPE = "2";
            PAYMENT_TYPE = Payment_ID;
            DEVICE_TYPE = "Android";
            INVOICE_ID="";
            TRANSACTION_ID=TransactionID;

            //call click and collect order
            ClickCheckOutOrder(USER_ID,MY_DATE,TIME_ID,SHIPPING_ID,CART_ID,ORDER_NOTE,BRANCH_ID,PURCHASE_TYPE,DEVICE_TYPE,PAYMENT_TYPE,INVOICE_ID,TRANSACTION_ID);

        }
    }


    //click and collect order
    private void ClickCheckOutOrder(String user_id, String d_date, String deliverytime_id, String shipping_id, String cart_id, String order_notes,
                                    Integer branch_id, String purchase_type, String device_type, String Payment_type, String invoice_id, String transaction_id) {


        ApiInterface apiService = RetrofitClient.getClient(this).create(ApiInterface.class);
        // The amount, discount and coupon come from PayAmount and the shared Constants values, in
        // addition to the ids built by CallCheckOutSection.
        Call<CheckoutResponce> call = apiService.Checkout(user_id,d_date,deliverytime_id,shipping_id,cart_id,order_notes,
                branch_id,purchase_type,device_type,Payment_type,invoice_id,transaction_id,PayAmount,Constants.FinalDiscount,Constants.CouponCode);
        call.enqueue(new Callback<CheckoutResponce>() {
            @Override
            public void onResponse(Call<CheckoutResponce> call, Response<CheckoutResponce> response) {
                if (response.isSuccessful()) {

                    // Hidden before the status is checked, so the dialog closes on both the true
                    // and the false branch.
                    ShowCustom.hideProgressBar(PaymentPage.this);
                    checkoutResponce = response.body();
                    status2 = checkoutResponce.getStatus();
                    message = checkoutResponce.getMessage();
                    if (status2) {
                        //set cart status & delete cart id
                        preferences.saveCartStatus("cartstatus", "Empty");
                        preferences.saveCartId("cart_id", 0);

                        salesOrder = checkoutResponce.getData();
                        String ORDER_ID = salesOrder.getSaleOrderNo();

                        //start finish activity
                        Intent intent = new Intent(PaymentPage.this, OrderFinishActivity.class);
                        // Click-and-collect passes the sale order number directly as the ORDER_ID
                        // extra.
                        intent.putExtra("ORDER_ID", ORDER_ID);
                        startActivity(intent);

                    } else {

                        // A false checkout status keeps the user on the success panel with an
                        // order-failed message and no retry action.
                        ShowCustom.showMessage(PaymentPage.this, getString(R.string.order_failed_try_again));
                    }
                } else {
                    ShowCustom.hideProgressBar(PaymentPage.this);
                    ShowCustom.showMessage(PaymentPage.this, getString(R.string.something_went_wrong_please_try_again));
                }
            }

            @Override
            public void onFailure(Call<CheckoutResponce> call, Throwable t) {
                ShowCustom.showMessage(PaymentPage.this, getString(R.string.something_went_wrong_please_try_again));
                ShowCustom.hideProgressBar(PaymentPage.this);
            }
        });

    }

    //home checkout order
    private void HomeCheckOutOrder(String user_id,String shipping_id, String cart_id, String order_notes,
                                   Integer branch_id, String purchase_type, String device_type, String Payment_type, String invoice_id, String transaction_idPam) {


        ApiInterface apiService = RetrofitClient.getClient(this).create(ApiInterface.class);
        // Same shape as the click-and-collect checkout but without a date or time id; the amount,
        // discount and coupon are added the same way.
        Call<HomeCheckoutResponce> call = apiService.HomeCheckout(user_id,shipping_id,cart_id,order_notes,
                branch_id,purchase_type,device_type,Payment_type,invoice_id,transaction_idPam,PayAmount,Constants.FinalDiscount,Constants.CouponCode);
        call.enqueue(new Callback<HomeCheckoutResponce>() {
            @Override
            public void onResponse(Call<HomeCheckoutResponce> call, Response<HomeCheckoutResponce> response) {
                if (response.isSuccessful()) {

                    ShowCustom.hideProgressBar(PaymentPage.this);
                    Homecheckoutresponce = response.body();
                    status1 = Homecheckoutresponce.getStatus();
                    message = Homecheckoutresponce.getMessage();

                    if (status1) {
                        //set cart status & delete cart id
                        preferences.saveCartStatus("cartstatus", "Empty");
                        preferences.saveCartId("cart_id", 0);

                        Order_id_Data = Homecheckoutresponce.getData();
                        // Home checkout stores the sale order number in Constants.saleOrderNo and
                        // sends "0" as ORDER_ID, so the finish screen must read the number from
                        // Constants on this path.
                        Constants.saleOrderNo = Order_id_Data.getSaleOrderNo();

                        //start finish activity
                        Intent intent = new Intent(PaymentPage.this, OrderFinishActivity.class);
                        intent.putExtra("ORDER_ID", "0");
                        startActivity(intent);

                    } else {

                        ShowCustom.showMessage(PaymentPage.this, getString(R.string.order_failed_try_again));
                    }
                } else {
                    // A non-successful HTTP response hides the dialog and shows a generic message.
                    ShowCustom.hideProgressBar(PaymentPage.this);
                    ShowCustom.showMessage(PaymentPage.this, getString(R.string.something_went_wrong_please_try_again));
                }
            }

            @Override
            public void onFailure(Call<HomeCheckoutResponce> call, Throwable t) {
                ShowCustom.showMessage(PaymentPage.this, getString(R.string.something_went_wrong_please_try_again));
                ShowCustom.hideProgressBar(PaymentPage.this);
            }
        });
    }

    @Override
    public void finish() {
        // Every close, including the ones from status callbacks, plays the reverse slide
        // animation.
        super.finish();
        overridePendingTransition(R.anim.slide_down_reverse, R.anim.slide_up_reverse);
    }
    //on Back pressed event call
    @Override
    public void onBackPressed() {
        //on Back pressed
        if (!BackPressed) {
            // super.onBackPressed is never called, so system back only sends the "active" status
            // request; the activity closes only through finish() once the server reports true.
            BackPressed=true;

            //update status
            STATUS_CART_ID=preferences.getCartId().toString();
            STATUS_STATE="active";
            try {
                jsonStatusObject.put("cart_id", STATUS_CART_ID);
                jsonStatusObject.put("state", STATUS_STATE);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject jsonStringObject1 = jsonStatusObject;
            final JsonParser parser1 = new JsonParser();
            JsonObject jsonObject2 = (JsonObject) parser1.parse(String.valueOf(jsonStringObject1));
            ApiInterface apiService1 = RetrofitClient.getClient(this).create(ApiInterface.class);
            Call<PaymentStatusResponse> call1 = apiService1.PaymentStatusUpdate(jsonObject2);
            call1.enqueue(new Callback<PaymentStatusResponse>() {
                @Override
                public void onResponse(Call<PaymentStatusResponse> call1, Response<PaymentStatusResponse> response) {
                    // Only a successful HTTP response is read; its result status decides whether
                    // to close.
                    if (response.isSuccessful()) {

                        Paymentstatusresponse=response.body();
                        result=Paymentstatusresponse.getResult();
                        //Get the data
                        ActiveStatus=result.getStatus();



                        //on Back pressed event set
                        BackPressed=false;

                        if (ActiveStatus) {
                            finish();
                        } else {
                            ShowCustom.showMessage(PaymentPage.this, getString(R.string.something_went_wrong_please_try_again));


                        }

                    }
                }
                @Override
                public void onFailure(Call<PaymentStatusResponse> call1, Throwable t) {
                    //api call failure then show this message
                    BackPressed=false;
                    ShowCustom.showMessage(PaymentPage.this, getString(R.string.something_went_wrong_please_try_again));

                }
            });
        }
        else
        {
            // Shown when back is pressed again while the status request is still pending.
            ShowCustom.showMessage(PaymentPage.this, getString(R.string.please_wait));
        }

    }
}
