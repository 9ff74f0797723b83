/*
 * Shows the final order summary and submits the order. onCreate reads the delivery mode, payment
 * type, country and minimum order amounts from PreferenceManager, resets the shared totals in
 * Constants and fills the address, payment and amount views. For home delivery it also sums
 * per-shipment prices from the local cart database into the delivery fee. The coupon button posts
 * the promo code and, when the result code is 200, lowers the grand total by the returned
 * discount. The place-order button opens PaymentPage for online payment. Otherwise it fetches the
 * cart summary, checks the total against the mode's minimum, then runs either a delivery update
 * followed by home checkout or a click-and-collect checkout, opening OrderFinishActivity on
 * success.
 */
package com.valrodex.safari.Ui.Activity.Confirm_Order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrodex.safari.Adapter.ShipmentDetailAdapter;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.Json.SummeryJson;
import com.valrodex.safari.ModelClass.Cart;
import com.valrodex.safari.ModelClass.CheckoutResponce;
import com.valrodex.safari.ModelClass.CouponResult;
import com.valrodex.safari.ModelClass.DeliveryUpdateResponse;
import com.valrodex.safari.ModelClass.HomeCheckoutResponce;
import com.valrodex.safari.ModelClass.Order_ID_Data;
import com.valrodex.safari.ModelClass.PromoCodeResponce;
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

import java.security.AccessController;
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

public class ConfirmOrder extends AppCompatActivity {

    private LinearLayout check_address_heading;
    private TextView address_display, date_display, time_display, payment_display,item_amt,delivery_amt,grant_amt,discount_amt, uae_vat_conf;
    private ImageView confirm_back;
    private TextView place_order;
    private CardView  address_card;
    /**
     * Delivey_Mode and Payment_Type hold the raw labels from preferences. Payment_ID is the short
     * code derived from Payment_Type in onCreate and sent as the checkout payment type. The amount
     * strings are two-decimal text of the matching Constants values.
     */
    private String Delivey_Mode, Payment_Type, Payment_ID,CartAmount, DeliveryAmount , DiscountAmount, GrandAmount;
    private PreferenceManager preferences;
    private Integer country_id;
    private RecyclerView shipmentDetails_recyle;
    private ShipmentDetailAdapter shipmentDetailAdapter;
    private JSONObject jsonStatusObject;
    /**
     * Always renders two decimals, for example 12.5 becomes "12.50" and 3 becomes "3.00".
     */
    private DecimalFormat precision = new DecimalFormat("0.00");
    private EditText promo_code;
    private TextView coupon_apply;
    private PromoCodeResponce promoCodeResponce;
    private CouponResult couponresult;
    private Integer status1 = 0;
    /**
     * Public and static, so the last entered code outlives this activity; it is reassigned on
     * every coupon tap, even when the field is empty.
     */
    public static String my_Promo_Code = "";
    private String  message;
    private CheckoutResponce checkoutResponce;
    private Boolean status2 = false;
    /**
     * Checkout parameters assigned inside the network callbacks just before a checkout call; they
     * are fields so the nested anonymous callbacks can set them.
     */
    private String USER_ID , SHIPPING_ID , CART_ID , ORDER_NOTE, PURCHASE_TYPE, DEVICE_TYPE, PAYMENT_TYPE,INVOICE_ID;
    private Integer BRANCH_ID, MyCartQuantity;
    private SalesOrder salesOrder;
    private DatabaseHandler sq_db;
    /**
     * Four parallel lists with one entry per shipment row at the same index in each;
     * setShipmentDetails clears and refills them before handing them to the adapter.
     */
    private ArrayList<String> Shipping_num= new ArrayList<>();
    private ArrayList<String> Shipping_date= new ArrayList<>();
    private ArrayList<String> Shipping_Time= new ArrayList<>();
    private ArrayList<String> Shipping_price= new ArrayList<>();
    private String MY_DATE, TIME_ID;
    private SummeryJson summeryJson;
    private SummeryResponce Summeryresponce;
    private SummeryResult summeryresult;
    private Boolean status = false, status3 = false;
    private List<Cart> carts = null;
    private DeliveryUpdateResponse Deliveryupdateresponse;
    private UpdateResult Updateresult;
    private Date date = null;
    private HomeCheckoutResponce Homecheckoutresponce;
    /**
     * Minimum cart totals needed before checkout for home delivery and click-and-collect; they are
     * 0 until onCreate loads them from preferences.
     */
    private int MinHomeDeliveryAmount = 0 , MinClickAndCollectAmount = 0;
    public Order_ID_Data Order_id_Data;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_confirm_order);
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
        // These shared totals are reset so a discount, coupon or fee left from an earlier visit is
        // not shown here or sent by the checkout calls, which read FinalDiscount and CouponCode.
        Constants.FinalDeliveryfee = 0.0;
        Constants.FinalDiscount = 0.0;
        Constants.CouponCode = "";
        Constants.Total_Amount_To_Pay = 0.0;
        // initView must run before clickEvent and before any setText below, because both use the
        // view fields it assigns.
        initView();
        clickEvent();
        jsonStatusObject = new JSONObject();
        summeryJson = new SummeryJson();
        preferences = new PreferenceManager(this);
        sq_db = new DatabaseHandler(this);
        Delivey_Mode = preferences.getDeliveryStatus();
        Payment_Type = preferences.getPaymentType();
        country_id = preferences.getCountry_code();
        MinHomeDeliveryAmount = preferences.getMin_Home_Amount();
        MinClickAndCollectAmount = preferences.getMin_Click_Amount();

         // When Constants.lines is null, MyCartQuantity stays null.
         if(Constants.lines != null) {
             MyCartQuantity = Constants.lines.size();
         }

        // Maps the stored payment label to the code sent at checkout: "Cash on delivery" gives
        // "COD", "Card payment on delivery" gives "card", and any other label gives "online" with
        // the button reading "Pay". The click handler opens PaymentPage only for the exact label
        // "Online payment".
        if (Payment_Type.equals("Cash on delivery")) {
            Payment_ID = "COD";
            place_order.setText("Place Order");
        }else if (Payment_Type.equals("Card payment on delivery")) {
            Payment_ID = "card";
            place_order.setText("Place Order");
        } else {
            Payment_ID = "online";
             place_order.setText("Pay");

        }

        // Any mode other than exactly "HOME DELIVERY" is handled as click-and-collect: the address
        // card is hidden, the stored pickup date and time are shown, and the fee is zero. Home
        // delivery hides date and time and lets shipment prices set the fee.
        if (!Delivey_Mode.equals("HOME DELIVERY")) {
            address_card.setVisibility(View.GONE);
            date_display.setText(preferences.getMyDate());
            time_display.setText(preferences.getTime());
            Constants.FinalDeliveryfee = 0.0;
        } else {
            address_card.setVisibility(View.VISIBLE);
            shipmentDetails_recyle.setVisibility(View.VISIBLE);
            date_display.setVisibility(View.GONE);
            time_display.setVisibility(View.GONE);

            setShipmentDetails();
        }
        // Country id 2 shows the VAT note and id 1 hides it; any other id leaves the view as the
        // layout defines it.
        if (country_id == 1) {
            uae_vat_conf.setVisibility(View.GONE);

        } else if (country_id == 2) {
            uae_vat_conf.setVisibility(View.VISIBLE);
        }

        // Runs after setShipmentDetails, so the delivery fee already includes shipment prices. The
        // grand total excludes any discount here because FinalDiscount was just reset; for
        // example, cart 100.00 plus fee 15.00 gives "115.00".
        CartAmount = String.valueOf(precision.format(Constants.totalcartAmount));
        DeliveryAmount = String.valueOf(precision.format(Constants.FinalDeliveryfee));
        DiscountAmount = String.valueOf(precision.format(Constants.FinalDiscount));
        Constants.Total_Amount_To_Pay = Constants.totalcartAmount + Constants.FinalDeliveryfee;
        GrandAmount = String.valueOf(precision.format(Constants.Total_Amount_To_Pay));
        address_display.setText(preferences.getMyAddress());
        payment_display.setText(Payment_Type);
        item_amt.setText(CartAmount);
        delivery_amt.setText(DeliveryAmount);
        discount_amt.setText(DiscountAmount);
        grant_amt.setText(GrandAmount);
    }

    /**
     * set all of datas in shipment details in recycle view
     */
    private void setShipmentDetails() {

        // Cleared first so a repeat call does not append duplicate rows to the lists the adapter
        // shows.
        Shipping_num.clear();
        Shipping_date.clear();
        Shipping_Time.clear();
        Shipping_price.clear();

        // Loads shipment rows stored for the current user. A null array leaves the fee and lists
        // untouched and sets no adapter.
        JSONArray shipmentDetailsArray = sq_db.getShipmentFromCart(preferences.getUserId());
        if (shipmentDetailsArray != null ) {
            // The fee is rebuilt from zero as the sum of every row's shipment_price; for example,
            // rows priced "10" and "5.5" give 15.5, shown as "15.50".
            Constants.FinalDeliveryfee = 0.0;
            for (int i = 0; i < shipmentDetailsArray.length(); i++) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = shipmentDetailsArray.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // shipment_price must hold numeric text. optString returns an empty string for a
                // missing key, and Double.parseDouble throws NumberFormatException on that.
                Constants.FinalDeliveryfee = Constants.FinalDeliveryfee + Double.parseDouble(jsonObject.optString("shipment_price"));

                Shipping_num.add(jsonObject.optString("shipment_page"));
                Shipping_date.add(jsonObject.optString("shipment_date"));
                Shipping_Time.add(jsonObject.optString("shipment_time"));
                Shipping_price.add(jsonObject.optString("shipment_price"));

            }
            // Shows the summed fee at once; onCreate later formats the same value again for its
            // own display.
            DeliveryAmount = String.valueOf(precision.format(Constants.FinalDeliveryfee));

            delivery_amt.setText(DeliveryAmount);
            if (AccessController.getContext() != null) {
                // The adapter receives the four lists plus the row count; row order follows the
                // JSON array order.
                shipmentDetailAdapter = new ShipmentDetailAdapter(ConfirmOrder.this, Shipping_num, Shipping_date, Shipping_Time, Shipping_price, shipmentDetailsArray.length());
                shipmentDetails_recyle.setLayoutManager(new LinearLayoutManager(ConfirmOrder.this));
                shipmentDetails_recyle.setAdapter(shipmentDetailAdapter);
            }
        }

    }

    /* initialization views*/
    private void initView() {
        check_address_heading = findViewById(R.id.check_address_heading);
        address_display = findViewById(R.id.address_display);
        date_display = findViewById(R.id.date_display);
        time_display = findViewById(R.id.time_display);
        payment_display = findViewById(R.id.payment_display);
        item_amt = findViewById(R.id.item_amt);
        delivery_amt = findViewById(R.id.delivery_amt);
        discount_amt = findViewById(R.id.discount_amt);
        grant_amt = findViewById(R.id.grant_amt);
        confirm_back = findViewById(R.id.confirm_back);
        place_order = findViewById(R.id.place_order);
        address_card = findViewById(R.id.address_card);
        coupon_apply = findViewById(R.id.coupon_apply);
        uae_vat_conf = findViewById(R.id.uae_vat_conf);
        promo_code = findViewById(R.id.promo_code);
        shipmentDetails_recyle = findViewById(R.id.shipmentDetails_recyle);
    }

    /* click Listener*/
    private void clickEvent() {
        confirm_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the screen leaves the shared Constants totals as they are; onCreate
                // resets them on the next visit.
                finish();
            }
        });

        coupon_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request body is kept in jsonStatusObject and reused across taps; put
                // replaces existing keys, so each tap sends the current user, cart and code.
                my_Promo_Code = promo_code.getText().toString();
                if (TextUtils.isEmpty(my_Promo_Code)) {
                    ShowCustom.showMessage(ConfirmOrder.this, "Enter promo code");
                } else {
                    try {
                        jsonStatusObject.put("uid", preferences.getUserId());
                        jsonStatusObject.put("cart_id", preferences.getCartId());
                        jsonStatusObject.put("coupon_code", my_Promo_Code);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // SubmitPromoCode reads jsonStatusObject, so all three keys must be set before
                    // this call.
                    SubmitPromoCode();
                }

            }
        });

        place_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Online payment hands off to PaymentPage without a progress bar or disabling the
                // button. The other branch disables the button so it cannot submit twice until a
                // callback re-enables it; on a successful order it stays disabled.
                if (Payment_Type.equals("Online payment")) {
                    Intent paymentIntent = new Intent(ConfirmOrder.this, PaymentPage.class);
                    startActivity(paymentIntent);

                } else {

                    place_order.setEnabled(false);
                    ShowCustom.showProgressBar(ConfirmOrder.this);
                    // The stored date is parsed with targetFormat1 and re-formatted as
                    // year-month-day for the click-and-collect request. If parsing fails, date
                    // stays null; only the click-and-collect path reads it.
                    @SuppressLint("SimpleDateFormat") DateFormat targetFormat1 = new SimpleDateFormat("dd-MM-yyyyy", Locale.ENGLISH);
                    @SuppressLint("SimpleDateFormat") DateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    date = null;
                    try {
                        date = targetFormat1.parse(preferences.getMyDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Both modes first request the cart summary for the user and branch, so the
                    // total is checked again against the server before any order is placed.
                    if (Delivey_Mode.equals("HOME DELIVERY")) {
                        String myuser_id = preferences.getUserId();
                        Integer mybranch_id = preferences.getBranch_Id();
                        // Integer.valueOf needs a numeric user id string; anything else throws
                        // NumberFormatException before the request is sent.
                        summeryJson.setUid(Integer.valueOf(myuser_id));
                        summeryJson.setBranch_id(mybranch_id);
                        RetrofitClient.getClient(ConfirmOrder.this).create(ApiInterface.class).getSummery(summeryJson).enqueue(new Callback<SummeryResponce>() {
                            @Override
                            public void onResponse(Call<SummeryResponce> call, Response<SummeryResponce> response) {
                                Summeryresponce = response.body();
                                // A missing body, such as an unsuccessful HTTP response, ends
                                // here: the progress bar is hidden and the button restored, with
                                // no message.
                                if (Summeryresponce == null) {
                                    ShowCustom.hideProgressBar(ConfirmOrder.this);
                                    place_order.setEnabled(true);
                                    return;
                                }

                                summeryresult = Summeryresponce.getResult();
                                status = summeryresult.getStatus();
                                if (status == true) {
                                   carts = summeryresult.getCart();
                                 // Only the first cart entry's amount total is checked. With a
                                 // minimum of 50, a total of 49.99 shows the price-change message
                                 // and stops, while 50 goes on to the delivery update.
                                 double  Amount_Total = carts.get(0).getAmountTotal();
                                 if (Amount_Total >= MinHomeDeliveryAmount ){
                             // Constants.UpDateDelivery is turned into text and parsed into a Gson
                             // JsonObject, so its string form must be valid JSON or the parse
                             // throws.
                             JsonObject updateDeliveryObject = (JsonObject) new JsonParser().parse(String.valueOf(Constants.UpDateDelivery));
                    RetrofitClient.getClient(ConfirmOrder.this).create(ApiInterface.class).UpdateDelivery(updateDeliveryObject).enqueue(new Callback<DeliveryUpdateResponse>() {
                        @Override
                        public void onResponse(Call<DeliveryUpdateResponse> call, Response<DeliveryUpdateResponse> response) {
                            Deliveryupdateresponse = response.body();
                            if (Deliveryupdateresponse == null) {
                                // A null body is sent to onFailure with a null throwable, so the
                                // user sees the generic error and the button is restored.
                                onFailure(call, null);
                                return;
                            }
                            Updateresult = Deliveryupdateresponse.getResult();
                            status3 = Updateresult.getStatus();
                            // Only a true update status leads to home checkout; false restores the
                            // button and hides the progress bar without a message.
                            if (status3 == true ) {
                                USER_ID = preferences.getUserId();
                                SHIPPING_ID = preferences.getAddressId();
                                CART_ID = preferences.getCartId().toString();
                                // The order note field carries Constants.AppVersion rather than
                                // user text.
                                ORDER_NOTE = Constants.AppVersion;
                                BRANCH_ID = preferences.getBranch_Id();
                                // Purchase type "1" marks home delivery here and "2" marks
                                // click-and-collect below. Home delivery sends the saved address
                                // id as shipping id and the billing address id as invoice id.
                                PURCHASE_TYPE = "1";
                                PAYMENT_TYPE = Payment_ID;
                                DEVICE_TYPE = "Android";
                                INVOICE_ID = preferences.getBillingAddressId();
                                HomeCheckOutOrder(USER_ID,SHIPPING_ID,CART_ID,ORDER_NOTE,BRANCH_ID,PURCHASE_TYPE,DEVICE_TYPE,PAYMENT_TYPE,INVOICE_ID);
                            } else {
                                ShowCustom.hideProgressBar(ConfirmOrder.this);
                                place_order.setEnabled(true);

                            }
                        }//response
                        @Override
                                public void onFailure(Call<DeliveryUpdateResponse> call, Throwable t) {
                                    ShowCustom.showMessage(ConfirmOrder.this, "Something went wrong. Please try again");
                                    place_order.setEnabled(true);
                                    ShowCustom.hideProgressBar(ConfirmOrder.this);
                                }//on failure
                            });

                                 }else {
                                      // Reached when the server summary total is below the home
                                      // delivery minimum; the button is restored so the user can
                                      // retry after the cart changes.
                                      ShowCustom.showMessage(ConfirmOrder.this, "Important Message\n" +
                                                     "Please note that the price has slightly changed since you placed it in your Shopping Cart");
                                     place_order.setEnabled(true);
                                     ShowCustom.hideProgressBar(ConfirmOrder.this);
                                 }
                                } else {
                                    // A false summary status ends the attempt silently, restoring
                                    // only the button and progress bar.
                                    ShowCustom.hideProgressBar(ConfirmOrder.this);
                                    place_order.setEnabled(true);
                                }

                            }//response
                    @Override
                            public void onFailure(Call<SummeryResponce> call, Throwable t) {
                                ShowCustom.showMessage(ConfirmOrder.this, "Something went wrong. Please try again");
                                place_order.setEnabled(true);
                                ShowCustom.hideProgressBar(ConfirmOrder.this);
                            }//on Failure
                        });

                    }else {
                            // Click-and-collect repeats the summary check against
                            // MinClickAndCollectAmount. It skips the delivery update, sends the
                            // pickup date and time id, and leaves shipping and invoice ids empty.
                            String myuser_id = preferences.getUserId();
                            Integer mybranch_id = preferences.getBranch_Id();
                            summeryJson.setUid(Integer.valueOf(myuser_id));
                            summeryJson.setBranch_id(mybranch_id);
                            RetrofitClient.getClient(ConfirmOrder.this).create(ApiInterface.class).getSummery(summeryJson).enqueue(new Callback<SummeryResponce>() {
                                @Override
                                public void onResponse(Call<SummeryResponce> call, Response<SummeryResponce> response) {
                                    Summeryresponce = response.body();
                                    if (Summeryresponce == null) {
                                        ShowCustom.hideProgressBar(ConfirmOrder.this);
                                        place_order.setEnabled(true);
                                        return;
                                    }

                                    summeryresult = Summeryresponce.getResult();
                                    status = summeryresult.getStatus();
                                    if (status == true) {
                                        carts = summeryresult.getCart();
                                        double Amount_Total = carts.get(0).getAmountTotal();
                                        if (Amount_Total >= MinClickAndCollectAmount) {
                                            USER_ID = preferences.getUserId();
                                            // date is the value parsed in the click handler,
                                            // captured when the button was tapped; it is written
                                            // out with targetFormat as year-month-day.
                                            MY_DATE = targetFormat.format(date);
                                            TIME_ID = preferences.getTimeID();
                                            SHIPPING_ID = "";
                                            CART_ID = preferences.getCartId().toString();
                                            ORDER_NOTE = Constants.AppVersion;
                                            BRANCH_ID = preferences.getBranch_Id();
                                            PURCHASE_TYPE = "2";
                                            PAYMENT_TYPE = Payment_ID;
                                            DEVICE_TYPE = "Android";
                                            INVOICE_ID = "";
                                            ClickCheckOutOrder(USER_ID, MY_DATE, TIME_ID, SHIPPING_ID, CART_ID, ORDER_NOTE, BRANCH_ID, PURCHASE_TYPE, DEVICE_TYPE, PAYMENT_TYPE, INVOICE_ID);
                                        } else {
                                            // Same price-change message as home delivery, shown
                                            // when the total is below the click-and-collect
                                            // minimum.
                                            ShowCustom.showMessage(ConfirmOrder.this, "Important Message\n" +
                                                    "Please note that the price has slightly changed since you placed it in your Shopping Cart");
                                            place_order.setEnabled(true);
                                            ShowCustom.hideProgressBar(ConfirmOrder.this);
                                        }

                                    } else {
                                        ShowCustom.hideProgressBar(ConfirmOrder.this);
                                        place_order.setEnabled(true);
                                    }

                                }//Response

                                @Override
                                public void onFailure(Call<SummeryResponce> call, Throwable t) {
                                    ShowCustom.showMessage(ConfirmOrder.this, "Something went wrong. Please try again");
                                    place_order.setEnabled(true);
                                    ShowCustom.hideProgressBar(ConfirmOrder.this);
                                }
                            });


                        }//else



                }

            }
        });


    }

    /*Submit promo code*/
    private void SubmitPromoCode() {
        // Round-trips the org.json object through its string form into a Gson JsonObject for the
        // Retrofit call. The progress bar stays up until one of the callbacks hides it.
        JsonObject promoObject = (JsonObject) new JsonParser().parse(String.valueOf(jsonStatusObject));
        ShowCustom.showProgressBar(ConfirmOrder.this);
        RetrofitClient.getClient(ConfirmOrder.this).create(ApiInterface.class).submitPromoCode(promoObject).enqueue(new Callback<PromoCodeResponce>() {
            @Override
            public void onResponse(Call<PromoCodeResponce> call, Response<PromoCodeResponce> response) {

                // Only a successful HTTP response is read; an unsuccessful one just hides the
                // progress bar, and no discount is applied.
                if (response.isSuccessful()) {
                    ShowCustom.hideProgressBar(ConfirmOrder.this);
                    promoCodeResponce = response.body();
                    couponresult = promoCodeResponce.getResult();

                    status1 = couponresult.getCode();
                    message = couponresult.getMessage();
                    // Result code 200 means the coupon applied; any other code shows the server's
                    // message and leaves the totals unchanged. The stored discount and coupon code
                    // are what both checkout calls send later.
                    if (status1 == 200)
                    {
                        Constants.FinalDiscount = couponresult.getDiscount();
                        Constants.CouponCode = couponresult.getCouponCode();
                        discount_amt.setText(String.valueOf(precision.format(Constants.FinalDiscount)));
                        // Worked from the shared totals rather than the displayed grand total, so
                        // a second accepted coupon replaces the first discount instead of
                        // stacking: 100 + 15 − 20 gives "95.00".
                        Constants.Total_Amount_To_Pay = (Constants.totalcartAmount + Constants.FinalDeliveryfee) - Constants.FinalDiscount;
                        GrandAmount = String.valueOf(precision.format(Constants.Total_Amount_To_Pay));
                        grant_amt.setText(GrandAmount);
                    }else {
                        ShowCustom.showMessage(ConfirmOrder.this, ""+message);
                    }
                } else {
                    ShowCustom.hideProgressBar(ConfirmOrder.this);
                }
            }

            @Override
            public void onFailure(Call<PromoCodeResponce> call, Throwable t) {
                ShowCustom.showMessage(ConfirmOrder.this, "Something went wrong. Please try again");
                ShowCustom.hideProgressBar(ConfirmOrder.this);
            }
        });

    }

    /**
     Click and Collect Checkout*/
    private void ClickCheckOutOrder(String mygetUser_ID, String mygetMY_DATE, String mygetTime_ID, String mygetSHIPPING_ID, String mygetCART_ID, String mygetORDER_NOTE, Integer mygetBRANCH_ID, String mygetPURCHASE_TYPE, String mygetDEVICE_TYPE, String mygetPAYMENT_TYPE, String mygetINVOICE_ID) {
        // After the order fields come an empty string and 0.0 in two fixed argument positions,
        // then the discount and coupon code from any applied coupon (0.0 and "" when none was
        // applied).
        RetrofitClient.getClient(ConfirmOrder.this).create(ApiInterface.class).Checkout(mygetUser_ID, mygetMY_DATE, mygetTime_ID, mygetSHIPPING_ID, mygetCART_ID, mygetORDER_NOTE, mygetBRANCH_ID, mygetPURCHASE_TYPE, mygetDEVICE_TYPE, mygetPAYMENT_TYPE, mygetINVOICE_ID, "", 0.0, Constants.FinalDiscount, Constants.CouponCode).enqueue(new Callback<CheckoutResponce>() {
            @Override
            public void onResponse(Call<CheckoutResponce> call, Response<CheckoutResponce> response) {

                if (response.isSuccessful()) {
                    ShowCustom.hideProgressBar(ConfirmOrder.this);
                    checkoutResponce = response.body();
                    status2 = checkoutResponce.getStatus();
                    message = checkoutResponce.getMessage();
                    // On success, the saved cart status becomes "Empty" and the cart id 0, so
                    // later screens see no open cart. The sale order number is passed to the
                    // finish screen as ORDER_ID.
                    if (status2) {
                        preferences.saveCartStatus("cartstatus", "Empty");
                        preferences.saveCartId("cart_id", 0);
                        salesOrder = checkoutResponce.getData();
                        Intent myOutIntent = new Intent(ConfirmOrder.this, OrderFinishActivity.class);
                        myOutIntent.putExtra("ORDER_ID",salesOrder.getSaleOrderNo());
                        startActivity(myOutIntent);

                    } else {
                        // A false status keeps the user here with the button re-enabled so the
                        // order can be retried.
                        place_order.setEnabled(true);
                        ShowCustom.showMessage(ConfirmOrder.this, "Order failed! Try again");
                    }
                } else {
                    // An unsuccessful HTTP response restores the button and hides the progress bar
                    // without a message.
                    place_order.setEnabled(true);
                    ShowCustom.hideProgressBar(ConfirmOrder.this);
                }

            }

            @Override
            public void onFailure(Call<CheckoutResponce> call, Throwable t) {
                // Network or conversion failures re-enable the button and show the generic error.
                place_order.setEnabled(true);
                ShowCustom.showMessage(ConfirmOrder.this, "Something went wrong. Please try again");
                ShowCustom.hideProgressBar(ConfirmOrder.this);
            }
        });
    }

    /**
     Home Delivery Checkout
     **/
    private void HomeCheckOutOrder(String mygetUser_ID, String mygetSHIPPING_ID, String mygetCART_ID, String mygetORDER_NOTE, Integer mygetBRANCH_ID, String mygetPURCHASE_TYPE, String mygetDEVICE_TYPE, String mygetPAYMENT_TYPE, String mygetINVOICE_ID) {
        // Same argument layout as the click-and-collect checkout, minus the date and time id,
        // ending with the fixed empty string and 0.0, then the discount and coupon code.
        RetrofitClient.getClient(ConfirmOrder.this).create(ApiInterface.class).HomeCheckout(mygetUser_ID, mygetSHIPPING_ID, mygetCART_ID, mygetORDER_NOTE, mygetBRANCH_ID, mygetPURCHASE_TYPE, mygetDEVICE_TYPE, mygetPAYMENT_TYPE, mygetINVOICE_ID, "", 0.0, Constants.FinalDiscount,Constants.CouponCode).enqueue(new Callback<HomeCheckoutResponce>() {
            @Override
            public void onResponse(Call<HomeCheckoutResponce> call, Response<HomeCheckoutResponce> response) {

                if (response.isSuccessful()) {

                    Homecheckoutresponce = response.body();
                    status2 = Homecheckoutresponce.getStatus();
                    message = Homecheckoutresponce.getMessage();
                    // The progress bar is hidden before the status check, so it closes on both
                    // success and order failure.
                    ShowCustom.hideProgressBar(ConfirmOrder.this);
                    if (status2) {
                        preferences.saveCartStatus("cartstatus", "Empty");
                        preferences.saveCartId("cart_id", 0);
                        // Unlike click-and-collect, the order number is stored in
                        // Constants.saleOrderNo and "0" is sent as the ORDER_ID extra.
                        Order_id_Data = Homecheckoutresponce.getData();
                        Constants.saleOrderNo = Order_id_Data.getSaleOrderNo();
                        Intent orderIntent = new Intent(ConfirmOrder.this, OrderFinishActivity.class);
                        orderIntent.putExtra("ORDER_ID","0");
                        startActivity(orderIntent);

                    } else {
                        place_order.setEnabled(true);
                        ShowCustom.showMessage(ConfirmOrder.this, "Order failed! Try again");
                    }
                } else {
                    // An unsuccessful HTTP response restores the button and hides the progress
                    // bar, with no message shown.
                    place_order.setEnabled(true);
                    ShowCustom.hideProgressBar(ConfirmOrder.this);
                }

            }

            @Override
            public void onFailure(Call<HomeCheckoutResponce> call, Throwable t) {
                // Any failure re-enables the button and shows the generic error message, so the
                // user can retry.
                place_order.setEnabled(true);
                ShowCustom.showMessage(ConfirmOrder.this, "Something went wrong. Please try again");
                ShowCustom.hideProgressBar(ConfirmOrder.this);
            }
        });
    }


}
