/*
 * Runs the checkout screen as a two-step flow. The first step is the delivery address list for
 * home delivery, or the date and time slot list for other delivery modes. The second step is the
 * payment choice, shown beside a price summary. When the view is created, it resets the shared
 * checkout totals in Constants and binds views from the hosting activity. It then picks the step
 * tabs from the saved delivery mode and starts Retrofit loads of addresses or time slots. The
 * chosen address id, billing address id, time id and payment type are kept in PreferenceManager.
 * The step buttons and the checkout button read them to decide whether the user may go on to the
 * payment step or to ConfirmOrderFragment.
 */
package com.valrodex.safari.Ui.Fragment.ui.CheckOut;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrodex.safari.Adapter.AddressListAdapter;
import com.valrodex.safari.Adapter.BillAddressListAdapter;
import com.valrodex.safari.Adapter.DateSlotListAdapter;
import com.valrodex.safari.Adapter.TimeSlotAdapter;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.CouponResult;
import com.valrodex.safari.ModelClass.DateSlotData;
import com.valrodex.safari.ModelClass.InsertAddressDetails;
import com.valrodex.safari.ModelClass.InsertAddressResponse;
import com.valrodex.safari.ModelClass.PromoCodeResponce;
import com.valrodex.safari.ModelClass.TimeSlotResponse;
import com.valrodex.safari.ModelClass.TimeSlotResult;
import com.valrodex.safari.ModelClass.ViewAddressDetails;
import com.valrodex.safari.ModelClass.ViewAddressResponse;
import com.valrodex.safari.ModelClass.ViewBillAddressResponse;
import com.valrodex.safari.R;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.StaticItems.ShowCustom;
import com.valrodex.safari.Ui.Fragment.ui.ConfirmOrder.ConfirmOrderFragment;
import com.valrodex.safari.Ui.Fragment.ui.WebView.Terms_Conditions.Emi_Terms_Condition;
import com.valrodex.safari.sqlite.DatabaseHandler;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckOutFragment extends Fragment{

    /**
     * Step tabs and action labels. address_field, date_field and payment_field are the header tabs
     * that switch steps. coupon_apply sends the promo code, and checkout_btn opens the confirm
     * screen.
     */
    public TextView address_field,date_field,payment_field,address_add_btn,billing_address_add_btn,checkout_btn,
            coupon_apply;
    public LinearLayout heading_layout;
    public FrameLayout address_layout,slot_layout,payment_layout;
    public Button prev,next;
    public Fragment fragment = null;
    public PreferenceManager preferences;
    public EditText promo_code;
    /**
     * Static, so one set of these recyclers is shared by every instance of this class and stays
     * referenced after the fragment's view is gone.
     */
    public static RecyclerView list_slot_recycler, list_timeslot_recycler,emi_details_recycler;
    public static RecyclerView billing_address_recycler;
    public RecyclerView list_emi_recycler;
    public static TimeSlotAdapter timeSlotAdapter;
    public DateSlotListAdapter dateslotListAdapter;
    public static LinearLayoutManager datesLayoutManager;
    /**
     * Days returned by the slot request. The first entry may be dropped in getTimeSlotView before
     * it reaches the adapter.
     */
    public List<DateSlotData> dateSlotData = null;
    public TimeSlotResult timeslotresult;
    public RadioGroup radioBtnGroup;
    public RadioButton rb_cash_on_delivery,rb_card_payment,rb_online_payment,billing_button;

    /**
     * deliveryMode comes from preferences and is compared exactly with "HOME DELIVERY" to choose
     * the address path over the slot path. When payment_method equals "Emi", setValues takes its
     * second branch.
     */
    public String deliveryMode = "",payment_method = "",emi_ShipmentID = "";
    public TextView item_amt, delivery_amt, discount_amt, emi_terms;
    /**
     * Static, so the grand total label is reachable without an instance of this fragment.
     */
    public static TextView grant_amt, emi_option;
    /**
     * The last code typed before tapping apply. Being static, it is shared across instances and
     * keeps its value between visits.
     */
    public static String my_Promo_Code="";
    /**
     * jsonStatusObject is the coupon request body and BranchIDJson is the slot request body. Each
     * is created once per view and reused, so later put calls overwrite the same keys instead of
     * adding new ones.
     */
    public JSONObject jsonStatusObject,BranchIDJson;
    public PromoCodeResponce promoCodeResponce;
    public CouponResult couponresult;
    /**
     * The result code from the coupon response. Only 200 makes SubmitPromoCode store the discount.
     */
    public Integer status6 = 0;
    public String message;
    //responsecall for insert address
    public Call<InsertAddressResponse> userinfo_responseCall;
    public InsertAddressResponse insertAddressResponse;
    public InsertAddressDetails myInsertAddress;
    public TimeSlotResponse timeslotresponse;
    //diloges
    public AlertDialog.Builder alertDialog;
    /**
     * Form values shared by both address dialogs and passed on to the insert calls. addressType is
     * reset to "" after a successful submit. zone is set when AddAddressDialog is built, and read
     * from the field only in AddBillingAddressDialog.
     */
    public String addressType = "",name = "",villaNo = "",street = "",city = "",zone = "",phone = "",country_code;
    /**
     * The exact phone digit count a submit requires: 8 for country id 1 and 9 for country id 2. It
     * is set in onViewCreated and set again by each dialog.
     */
    public Integer Number_length;
    //checkout adress
    public List<ViewAddressDetails> MyAddress = null;
    public ViewAddressResponse viewAddressResponse;
    public ViewBillAddressResponse viewBillAddressResponse;
    public List<ViewAddressDetails> MyBillAddress = null;
    /**
     * Two fixed decimals, so 15.5 is shown as "15.50" and 100 as "100.00".
     */
    public DecimalFormat precision = new DecimalFormat("0.00");
    public String CartAmount, DeliveryAmount,DiscountAmount,GrandAmount;
    public DatabaseHandler sq_db;
    /**
     * Status flags copied from the address, slot and billing address responses. Each decides
     * whether its response's data is used.
     */
    public Boolean status1 = false,status2 = false,status3 = false,status4 = false;
    public String MYPhone;
    /**
     * ButtonCount is the current step: 2 for address or slot, 3 for payment. checkCount is the
     * lowest step prev can go back to, so prev only moves from 3 to 2.
     */
    public Integer ButtonCount,checkCount;
    //imageView
    public ImageView checkoutBackBtn;
    /**
     * The country id saved in preferences. The ids 1 and 2 are handled in onViewCreated, in both
     * dialogs and in the insert calls.
     */
    public Integer country_id;
    /**
     * The minimum EMI amount read from preferences when the view is created.
     */
    public Integer MinEmiDeliveryAmount;
    public CardView emi_layout;
    public LinearLayout emi_period_layout;

    /**
     * Only inflates the layout. Every view is looked up later in initView, through the activity.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_check_out, container, false);

        return root;

    }

    /**
     * Resets totals, binds views and listeners, and then sets up the screen from the delivery mode
     * and the country id. It ends by rendering step 2 and the totals, while the network loads
     * started here fill their lists when responses arrive.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Clears totals left in Constants from an earlier checkout. Without this, setValues would
        // show an old discount or fee, and the coupon code would carry over.
        Constants.FinalDeliveryfee = 0.0;
        Constants.FinalDiscount = 0.0;
        Constants.CouponCode = "";
        Constants.Total_Amount_To_Pay = 0.0;


        // Instantiating the Class
        jsonStatusObject = new JSONObject();

        initView();
        clickEvent();
        // A zero width with a weight makes the two visible tabs share the heading row. With a
        // weight sum of 1 and two weights of 0.5, each tab takes half.
        LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);

        heading_layout.setWeightSum(1);

        preferences = new PreferenceManager(getContext());
        sq_db = new DatabaseHandler(getContext());
        // get delivery_mode selection and saved in preferences
        deliveryMode = preferences.getDeliveryStatus();
        country_id = preferences.getCountry_code();
        // Clears any earlier slot choice, so the time id gate in the next, payment and checkout
        // handlers stays closed until a slot is picked in this visit.
        preferences.saveTimeID("mytimeid","");
        preferences.saveTime("mytime", "");
        BranchIDJson = new JSONObject();
        //get min amount to emi from preferences
        MinEmiDeliveryAmount = preferences.getMin_Emi_Amount();

        // For modes other than home delivery, the address tab is hidden and the date and payment
        // tabs split the row. For home delivery, the address and payment tabs split it, and
        // setButtons hides the date tab.
        if(!deliveryMode.equals("HOME DELIVERY")){
            address_field.setVisibility(View.GONE);
            ButtonCount = 2;
            checkCount = 2;
            mParam.weight = (float) 0.5;
            date_field.setLayoutParams(mParam);
            payment_field.setLayoutParams(mParam);
        }else{
            address_field.setVisibility(View.VISIBLE);
            ButtonCount = 2;
            checkCount = 2;
            mParam.weight = (float) 0.5;
            address_field.setLayoutParams(mParam);
            payment_field.setLayoutParams(mParam);
        }

        // For a known country id, this sets the phone length, saves "Cash on delivery" as the
        // default payment, and disables one option: online payment for id 1, card payment for id
        // 2. Any other id leaves payment_method "" and Number_length unset.
        if (country_id == 1){

            Number_length = 8;
            payment_method = "Cash on delivery";
            preferences.savePaymentType("paymenttype",payment_method);
            rb_online_payment.setText(getString(R.string.credit_online_payment_coming_soon));
            rb_online_payment.setEnabled(false);

        } else if (country_id == 2){
            Number_length = 9;
            payment_method = "Cash on delivery";
            preferences.savePaymentType("paymenttype",payment_method);
            rb_card_payment.setText(getString(R.string.card_payment_on_delivery_coming_soon));
            rb_card_payment.setEnabled(false);

        }

        // Home delivery sums shipment fees from the local cart and then requests delivery and
        // billing addresses. Other modes request time slots and set the delivery fee to zero.
        if ((deliveryMode.equals("HOME DELIVERY"))) {
            setShipmentDetails();
            AddressView();
            BillingaddressView();
        } else {
            getTimeSlotView();
            Constants.FinalDeliveryfee = 0.0;
        }

        // Renders step 2 and the current totals right away. Address and slot lists appear later,
        // from the Retrofit callbacks.
        setButtons();
        setValues();
    }
    /**
     * Every lookup goes through getActivity(), so each id has to resolve in the activity's current
     * view hierarchy, not only in this fragment's root.
     */
    private void initView(){

        address_field = getActivity().findViewById(R.id.address_field);
        date_field = getActivity().findViewById(R.id.date_field);
        payment_field = getActivity().findViewById(R.id.payment_field);
        // The empty-address view and the address recycler are kept in static fields of Constants
        // rather than in fields here, so other classes can reach them.
        Constants.no_address_add = getActivity().findViewById(R.id.no_address_add);
        address_add_btn = getActivity().findViewById(R.id.address_add_btn);
        billing_address_add_btn= getActivity().findViewById(R.id.billing_address_add_btn);
        heading_layout = getActivity().findViewById(R.id.heading_layout);
        checkout_btn = getActivity().findViewById(R.id.checkout_btn);
        checkoutBackBtn = getActivity().findViewById(R.id.checkout_backbtn);
        radioBtnGroup = getActivity().findViewById(R.id.rg_payment_method);
        billing_button = getActivity().findViewById(R.id.billing_button);
        rb_cash_on_delivery = getActivity().findViewById(R.id.rb_cash_on_delivery);
        rb_card_payment = getActivity().findViewById(R.id.rb_card_payment);
        rb_online_payment = getActivity().findViewById(R.id.rb_online_payment);

        prev = getActivity().findViewById(R.id.prev);
        next = getActivity().findViewById(R.id.next);

        address_layout = getActivity().findViewById(R.id.address_layout);
        slot_layout = getActivity().findViewById(R.id.slot_layout1);
        payment_layout = getActivity().findViewById(R.id.payment_layout);
        Constants.list_address_recycler = getActivity().findViewById(R.id.list_address_recycler);
        billing_address_recycler = getActivity().findViewById(R.id.billing_address_recycler);
        list_slot_recycler = getActivity().findViewById(R.id.list_slot_recycler);
        list_timeslot_recycler = getActivity().findViewById(R.id.list_timeslot_recycler);

        emi_layout = getActivity().findViewById(R.id.emi_layout);
        item_amt = getActivity().findViewById(R.id.item_amt);
        delivery_amt = getActivity().findViewById(R.id.delivery_amt);
        discount_amt = getActivity().findViewById(R.id.discount_amt);
        grant_amt = getActivity().findViewById(R.id.grant_amt);

        coupon_apply = getActivity().findViewById(R.id.coupon_apply);
        promo_code = getActivity().findViewById(R.id.promo_code);
        //emi changes
        list_emi_recycler = getActivity().findViewById(R.id.list_emi_recycler);
        emi_details_recycler = getActivity().findViewById(R.id.emi_details_recycler);
        emi_period_layout = getActivity().findViewById(R.id.emi_period_layout);
        emi_option = getActivity().findViewById(R.id.emi_option);
        emi_terms = getActivity().findViewById(R.id.emi_terms);

        //buttons
        prev.setVisibility(View.GONE);
        next.setVisibility(View.VISIBLE);
        // The selected flag, not only the checked state, is what the billing_button listener tests
        // to toggle, so both are set together.
        billing_button.setChecked(true);
        billing_button.setSelected(true);
        billing_address_recycler.setVisibility(View.GONE);


    }

    /**
     * Builds FinalDeliveryfee by adding the "shipment_price" of every shipment row that the local
     * database returns for the current user. For example, rows priced "5.00" and "10.50" give
     * 15.5. Double.parseDouble throws NumberFormatException on a value that isn't numeric,
     * including the "" that optString returns when the key is missing.
     */
    private void  setShipmentDetails(){

        String number_Of_Items;
        JSONArray res = sq_db.getShipmentFromCart(preferences.getUserId());
        if (res != null) {
            // Reset before summing, so calling this again does not add the same fees twice.
            Constants.FinalDeliveryfee = 0.0;
            for (int i = 0; i < res.length(); i++) {
                JSONObject obj = null;
                try {
                    obj = res.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                number_Of_Items = obj.optString("shipment_price");
                Constants.FinalDeliveryfee += Double.parseDouble(number_Of_Items);

            }
        }
    }

    /**
     * Computes and shows the summary as cart + delivery − discount. For example, 100 + 15.5 − 10
     * gives 105.5, shown as "105.50". Any other payment method stores the result in
     * Total_Amount_To_Pay and hides the EMI period panel. "Emi" stores it in Total_Amount_To_Emi,
     * shows the panel, and fills the grand label from Total_Amount_To_Pay as last set.
     */
    private void setValues(){
        if (!payment_method.equals("Emi")){
            CartAmount =  String.valueOf(precision.format(Constants.totalcartAmount));
            DeliveryAmount =  String.valueOf(precision.format(Constants.FinalDeliveryfee));
            DiscountAmount =  String.valueOf(precision.format(Constants.FinalDiscount));
            // The result is stored in Constants, where code outside this class can read it.
            Constants.Total_Amount_To_Pay = Constants.totalcartAmount + Constants.FinalDeliveryfee - Constants.FinalDiscount;
            GrandAmount =  String.valueOf(precision.format(Constants.Total_Amount_To_Pay));


            emi_period_layout.setVisibility(View.GONE);
            item_amt.setText(CartAmount);
            delivery_amt.setText(DeliveryAmount);
            discount_amt.setText(DiscountAmount);
            grant_amt.setText(GrandAmount);

        }else {
            CartAmount =  String.valueOf(precision.format(Constants.totalcartAmount));
            DeliveryAmount =  String.valueOf(precision.format(Constants.FinalDeliveryfee));
            DiscountAmount =  String.valueOf(precision.format(Constants.FinalDiscount));

            Constants.Total_Amount_To_Emi = Constants.totalcartAmount + Constants.FinalDeliveryfee - Constants.FinalDiscount;
            GrandAmount =  String.valueOf(precision.format(Constants.Total_Amount_To_Pay));
            emi_period_layout.setVisibility(View.VISIBLE);

            item_amt.setText(CartAmount);
            delivery_amt.setText(DeliveryAmount);
            discount_amt.setText(DiscountAmount);
            grant_amt.setText(GrandAmount);

        }
    }

    /**
     * Attaches all listeners on this screen. They run after onViewCreated, so they can rely on
     * preferences, deliveryMode and the step counters set there.
     */
    private void clickEvent() {

        //back button
        checkoutBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delegates to the activity's back handling, which pops this fragment if it was
                // added with a back stack entry.
                getActivity().onBackPressed();
            }
        });

        emi_terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the EMI terms page on top of the nav host through loadFragment, so back
                // returns here.
                fragment = new Emi_Terms_Condition();
                loadFragment(fragment);
            }
        });

        coupon_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty code only shows a prompt and sends no request.
                my_Promo_Code = promo_code.getText().toString();

                if (TextUtils.isEmpty(my_Promo_Code)) {
                    ShowCustom.showMessage(getContext(), getString(R.string.enter_promo_code));
                } else {
                    // add the all value in the json Object
                    try {
                        // Fills the reused request object. The same three keys are overwritten on
                        // each apply, so the body holds only the latest code.
                        jsonStatusObject.put("uid", preferences.getUserId());
                        jsonStatusObject.put("cart_id", preferences.getCartId());
                        jsonStatusObject.put("coupon_code", my_Promo_Code);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    SubmitPromoCode();
                }

            }
        });

        // Tapping the address tab, or the date tab below, returns to step 2 without any check.
        address_field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ButtonCount = 2;
                setButtons();
            }
        });
        date_field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ButtonCount = 2;
                setButtons();
            }
        });
        payment_field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The payment tab jumps to step 3 only once a selection is saved: an address id
                // for home delivery, or a time id otherwise. Otherwise it shows which choice is
                // missing.
                if (deliveryMode.equals("HOME DELIVERY")) {

                    if (!(preferences.getAddressId().equals(""))) {
                        ButtonCount = 3;
                        setButtons();
                    } else {
                        ShowCustom.showMessage(getContext(), getString(R.string.choose_your_address));
                    }
                } else {
                    if (!(preferences.getTimeID().equals(""))) {
                        ButtonCount = 3;
                        setButtons();
                    } else {
                        ShowCustom.showMessage(getContext(), getString(R.string.choose_your_time_slot));
                    }
                }
            }
        });

        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // prev only steps back while above checkCount. With both at their values from
                // onViewCreated, this means from 3 to 2.
                if (ButtonCount > checkCount) {
                    ButtonCount = ButtonCount - 1;
                    setButtons();
                }
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // next advances one step while below 3, behind the same address or time id check
                // as the payment tab.
                if (ButtonCount < 3) {

                    if (deliveryMode.equals("HOME DELIVERY")) {
                        if (!(preferences.getAddressId().equals(""))) {
                            ButtonCount = ButtonCount + 1;
                            setButtons();
                        } else {
                            ShowCustom.showMessage(getContext(), getString(R.string.choose_your_address));
                        }
                    } else {
                        if (!(preferences.getTimeID().equals(""))) {
                            ButtonCount = ButtonCount + 1;
                            setButtons();
                        } else {
                            ShowCustom.showMessage(getContext(), getString(R.string.choose_your_time_slot));
                        }
                    }
                }
            }
        });

        address_add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddAddressDialog();
            }
        });

        billing_address_add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddBillingAddressDialog();
            }
        });

        // A toggle driven by the selected flag. Turning it on means the billing address is the
        // delivery address: it hides the billing list and add button and clears the saved billing
        // id. Turning it off shows them, so another billing address can be picked or added.
        billing_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!billing_button.isSelected()) {
                    billing_button.setChecked(true);
                    billing_button.setSelected(true);
                    billing_address_add_btn.setVisibility(View.GONE);
                    billing_address_recycler.setVisibility(View.GONE);
                    preferences.saveBillingAddressId("billingaddressid","");


                } else {
                    billing_button.setChecked(false);
                    billing_button.setSelected(false);
                    billing_address_add_btn.setVisibility(View.VISIBLE);
                    billing_address_recycler.setVisibility(View.VISIBLE);
                }
            }
        });

        // Each payment option records its method name, hides the EMI card, recomputes the totals
        // and saves the choice for the confirm screen. setValues reads the field, not preferences,
        // so the save can follow it.
        radioBtnGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.rb_cash_on_delivery){
                    payment_method = "Cash on delivery";
                    emi_layout.setVisibility(View.GONE);
                    setValues();
                    preferences.savePaymentType("paymenttype",payment_method);
                }else if (checkedId == R.id.rb_card_payment){
                    payment_method = "Card payment on delivery";
                    emi_layout.setVisibility(View.GONE);
                    setValues();
                    preferences.savePaymentType("paymenttype",payment_method);
                } else if (checkedId == R.id.rb_online_payment){
                    payment_method = "Online payment";
                    emi_layout.setVisibility(View.GONE);
                    setValues();
                    preferences.savePaymentType("paymenttype",payment_method);
                }

            }
        });

        checkout_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The final gate before the confirm screen. Home delivery needs an address id, and
                // other modes need a time id.
                if (deliveryMode.equals("HOME DELIVERY")) {

                    if (preferences.getAddressId().equals("")) {
                        ShowCustom.showMessage(getContext(), getString(R.string.choose_your_address));
                    } else {
                        // without a separate billing address the delivery address is used
                        if (preferences.getBillingAddressId().equals("")){
                            // Copying the delivery address id into the billing slot means the
                            // confirm screen finds a billing address id even when none was chosen
                            // separately.
                            String billing_address_id = preferences.getAddressId();
                            preferences.saveBillingAddressId("billingaddressid",billing_address_id);
                        }
                        fragment = new ConfirmOrderFragment();
                        loadFragment(fragment);
                    }
                } else {
                    if (preferences.getTimeID().equals("")) {
                        ShowCustom.showMessage(getContext(), getString(R.string.choose_your_time_slot));
                    } else {
                        fragment = new ConfirmOrderFragment();
                        loadFragment(fragment);
                    }
                }

            }
        });

    }

    /**
     * Puts a fragment above the nav host content. add keeps this fragment underneath with its
     * state, and addToBackStack lets back remove the new fragment and show this one again.
     * getContext() is cast, so the host has to be a FragmentActivity.
     */
    private void loadFragment(Fragment fragment) {
        // create a FragmentManager
        FragmentManager fm = ((FragmentActivity) getContext()).getSupportFragmentManager();
        // create a FragmentTransaction to begin the transaction and add the Fragment
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // add the new Fragment on top of the nav host
        fragmentTransaction.add(R.id.nav_host_fragment, fragment, "SubFragment");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit(); // save the changes

    }

    /**
     * Renders a step. Steps 1 and 2 show the same thing: the address panel for home delivery or
     * the slot panel otherwise, with the first tab in white text, prev hidden and next shown. Step
     * 3 shows the payment panel, with payment in white, prev shown and next hidden. The heading
     * background for English is the reverse of the one for other languages at each step.
     */
    private void setButtons() {
        if (ButtonCount == 1) {
            if (deliveryMode.equals("HOME DELIVERY")) {
                if (preferences.getLanguage().equals("English")) {
                    heading_layout.setBackgroundResource(R.drawable.ic_menus2_04_01);
                } else {
                    heading_layout.setBackgroundResource(R.drawable.ic_menus2_05_01);
                }
                address_field.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
                payment_field.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
                date_field.setVisibility(View.GONE);
                address_layout.setVisibility(View.VISIBLE);
                slot_layout.setVisibility(View.GONE);
                payment_layout.setVisibility(View.GONE);

            } else {
                if (preferences.getLanguage().equals("English")) {
                    heading_layout.setBackgroundResource(R.drawable.ic_menus2_04_01);
                } else {
                    heading_layout.setBackgroundResource(R.drawable.ic_menus2_05_01);
                }
                date_field.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
                payment_field.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
                address_field.setVisibility(View.GONE);
                address_layout.setVisibility(View.GONE);
                slot_layout.setVisibility(View.VISIBLE);
                payment_layout.setVisibility(View.GONE);

            }
            prev.setVisibility(View.GONE);
            next.setVisibility(View.VISIBLE);

        } else if (ButtonCount == 2) {
            if (deliveryMode.equals("HOME DELIVERY")) {
                if (preferences.getLanguage().equals("English")) {
                    heading_layout.setBackgroundResource(R.drawable.ic_menus2_04_01);
                } else {
                    heading_layout.setBackgroundResource(R.drawable.ic_menus2_05_01);
                }
                address_field.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
                payment_field.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
                date_field.setVisibility(View.GONE);
                address_layout.setVisibility(View.VISIBLE);
                slot_layout.setVisibility(View.GONE);
                payment_layout.setVisibility(View.GONE);

            } else {
                if (preferences.getLanguage().equals("English")) {
                    heading_layout.setBackgroundResource(R.drawable.ic_menus2_04_01);
                } else {
                    heading_layout.setBackgroundResource(R.drawable.ic_menus2_05_01);
                }
                date_field.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
                payment_field.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
                address_field.setVisibility(View.GONE);
                address_layout.setVisibility(View.GONE);
                slot_layout.setVisibility(View.VISIBLE);
                payment_layout.setVisibility(View.GONE);


            }
            prev.setVisibility(View.GONE);
            next.setVisibility(View.VISIBLE);
        } else if (ButtonCount == 3) {
            if (deliveryMode.equals("HOME DELIVERY")) {
                if (preferences.getLanguage().equals("English")) {
                    heading_layout.setBackgroundResource(R.drawable.ic_menus2_05_01);
                } else {
                    heading_layout.setBackgroundResource(R.drawable.ic_menus2_04_01);
                }
                address_field.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
                payment_field.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
                date_field.setVisibility(View.GONE);
                address_layout.setVisibility(View.GONE);
                slot_layout.setVisibility(View.GONE);
                payment_layout.setVisibility(View.VISIBLE);

            } else {
                if (preferences.getLanguage().equals("English")) {
                    heading_layout.setBackgroundResource(R.drawable.ic_menus2_05_01);
                } else {
                    heading_layout.setBackgroundResource(R.drawable.ic_menus2_04_01);
                }
                date_field.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
                payment_field.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
                address_field.setVisibility(View.GONE);
                address_layout.setVisibility(View.GONE);
                slot_layout.setVisibility(View.GONE);
                payment_layout.setVisibility(View.VISIBLE);

            }
            prev.setVisibility(View.VISIBLE);
            next.setVisibility(View.GONE);
        }


    }
    /**
     * Sends the coupon request. The org.json body is converted into a Gson JsonObject by
     * serializing it and parsing the text back. On an HTTP success with code 200, it stores the
     * discount and coupon code in Constants and reruns setValues. For example, a discount of 10 on
     * 100 + 15.5 gives 105.50. Any other code only shows the server message and leaves the
     * discount unchanged.
     */
    private void SubmitPromoCode() {

        // add all the data in json oject holder
        JsonObject finalJsonObj = (JsonObject) new JsonParser().parse(String.valueOf(jsonStatusObject));

        ShowCustom.showProgressBar(getContext());

        ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
        Call<PromoCodeResponce> call = apiInterface.submitPromoCode(finalJsonObj);

        call.enqueue(new Callback<PromoCodeResponce>() {
            @Override
            public void onResponse(Call<PromoCodeResponce> call, Response<PromoCodeResponce> response) {
                if (response.isSuccessful()) {

                    // The progress bar is hidden inside the isSuccessful branch, before the body
                    // is read.
                    ShowCustom.hideProgressBar(getContext());

                    promoCodeResponce = response.body();
                    couponresult = promoCodeResponce.getResult();
                    status6 = couponresult.getCode();
                    message = couponresult.getMessage();

                    if (status6 == 200) {

                        Constants.FinalDiscount = couponresult.getDiscount();
                        Constants.CouponCode = couponresult.getCouponCode();

                        setValues();
                        ShowCustom.showMessage(getContext(), "" + message);

                    } else {

                        ShowCustom.showMessage(getContext(), "" + message);
                    }
                }
            }
            @Override
            public void onFailure(Call<PromoCodeResponce> call, Throwable t) {
                ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                ShowCustom.hideProgressBar(getContext());
            }
        });
    }

    /**
     * Loads the user's delivery addresses. When the response status is true and the list is
     * non-empty, it binds them to the address recycler in the default vertical orientation of
     * LinearLayoutManager. An empty list clears the saved address, shows the no-address view, and
     * opens the add dialog for home delivery.
     */
    private void AddressView() {

        ShowCustom.showProgressBar(getContext());

        ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
        Call<ViewAddressResponse> call = apiInterface.viewMyAddress(preferences.getUserId());

        call.enqueue(new Callback<ViewAddressResponse>() {
            @Override
            public void onResponse(Call<ViewAddressResponse> call, Response<ViewAddressResponse> response) {
                if (response.isSuccessful()) {

                    viewAddressResponse = response.body();
                    status1 = viewAddressResponse.getStatus();
                    if (status1) {
                        ShowCustom.hideProgressBar(getContext());

                        MyAddress = viewAddressResponse.getData();

                        if (MyAddress.size() > 0) {
                            AddressListAdapter listAddressAdapter = new AddressListAdapter(MyAddress, getContext());
                            LinearLayoutManager horizontalLayoutManager
                                    = new LinearLayoutManager(getContext());
                            Constants.list_address_recycler.setLayoutManager(horizontalLayoutManager);
                            Constants.list_address_recycler.setAdapter(listAddressAdapter);

                        } else {
                            // Clearing the saved id and text closes the next, payment and checkout
                            // gates until a new address is chosen.
                            preferences.saveAddressId("addressid","");
                            preferences.saveMyAddress("myaddress", "");
                            Constants.no_address_add.setVisibility(View.VISIBLE);

                            if ((deliveryMode.equals("HOME DELIVERY"))) {
                                AddAddressDialog();
                            }
                        }
                    } else {
                        ShowCustom.hideProgressBar(getContext());
                    }
                }
            }

            @Override
            public void onFailure(Call<ViewAddressResponse> call, Throwable t) {
                ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                ShowCustom.hideProgressBar(getContext());
            }
        });
    }

    /**
     * Loads the user's billing addresses into a horizontal list. No progress bar is shown. A false
     * status or an empty list leaves the recycler as it was, and a failure only shows a message.
     */
    private void BillingaddressView() {

        ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
        Call<ViewBillAddressResponse> call = apiInterface.viewBillingAddress(preferences.getUserId());

        call.enqueue(new Callback<ViewBillAddressResponse>() {
            @Override
            public void onResponse(Call<ViewBillAddressResponse> call, Response<ViewBillAddressResponse> response) {
                if (response.isSuccessful()) {

                    viewBillAddressResponse = response.body();
                    status3 = viewBillAddressResponse.getStatus();
                    if (status3) {

                        MyBillAddress = viewBillAddressResponse.getData();

                        if (MyBillAddress.size() > 0) {

                            BillAddressListAdapter listBillAddressAdapter = new BillAddressListAdapter(MyBillAddress, getContext());
                            LinearLayoutManager horizontalLayoutManager
                                    = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
                                    billing_address_recycler.setLayoutManager(horizontalLayoutManager);
                                    billing_address_recycler.setAdapter(listBillAddressAdapter);


                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ViewBillAddressResponse> call, Throwable t) {
                ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
            }
        });
    }

    /**
     * Builds the add-address dialog. Country id 1 makes building and street numeric with at most 4
     * characters, prefills zone from preferences, and uses "+974" with an 8-digit phone. Country
     * id 2 prefills street and zone from saved delivery names and uses "+971" with a 9-digit
     * phone. The zone sent on submit is this prefilled value, not text read back from the zone
     * field.
     */
    private void AddAddressDialog() {
        alertDialog = new AlertDialog.Builder(getContext());
        final View convertView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.add_address_ly, null);
        alertDialog.setView(convertView);

        final Button cancel_address = convertView.findViewById(R.id.cancel_address);
        final Button adding_address = convertView.findViewById(R.id.adding_address);
        final RadioGroup group = convertView.findViewById(R.id.radio_address_type);
        final EditText name_et = convertView.findViewById(R.id.name);
        final EditText building_no = convertView.findViewById(R.id.building_no);
        final EditText street_et = convertView.findViewById(R.id.street);
        final EditText zoneet = convertView.findViewById(R.id.zone);
        final EditText phoneet = convertView.findViewById(R.id.phone);
        final TextView textView = convertView.findViewById(R.id.country_code_tx);
        Integer countryCode = preferences.getCountry_code();

        if (countryCode == 1){
            Number_length = 8;
            zone = preferences.getZone();

            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(4);
            //set the input type to number for the edittext
            building_no.setInputType(InputType.TYPE_CLASS_NUMBER);
            street_et.setInputType(InputType.TYPE_CLASS_NUMBER);

            building_no.setFilters(FilterArray);
            street_et.setFilters(FilterArray);
            zoneet.setText(zone);
            textView.setText("+974");
            country_code = "+974";

            phoneet.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(8)

            });



        }else if(countryCode == 2){
            Number_length = 9;
            street = preferences.getDelivery_Pick_Name();
            zone = preferences.getDelivery_City_Name();
            building_no.setHint(getString(R.string.enter_address_line));
            street_et.setText(street);
            zoneet.setText(zone);
            textView.setText("+971");
            country_code = "+971";

            phoneet.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(9)

            });

        }

        // The dialog is created before the listeners are set, so the submit and cancel handlers
        // can capture it and dismiss it.
        final AlertDialog alert = alertDialog.create();


        // The label text of the chosen radio button becomes addressType, so that text is what gets
        // sent to the server.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = convertView.findViewById(checkedId);
                addressType = rb.getText().toString();

            }
        });

        adding_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                name = name_et.getText().toString();
                villaNo = building_no.getText().toString();
                street = street_et.getText().toString();
                phone = phoneet.getText().toString();

                // Submits only when every field is non-empty and the phone has exactly
                // Number_length characters. For example, with country id 1, "1234567" has 7
                // characters and fails, while "12345678" passes.
                if ((!addressType.equals("")) && (!name.equals("")) && (!villaNo.equals("")) && (!street.equals(
                        ""))
                        && (!zone.equals("")) && (!phone.equals("")) && (phone.length() == Number_length)) {

                    // Prefix and digits are joined without a separator: "+974" and "12345678" give
                    // "+97412345678".
                    MYPhone = country_code + phone;
                    InsertUserAdress(preferences.getUserId(), addressType, name, villaNo, street, zone, MYPhone);
                    // Reset so a later dialog can't submit with the old type unless a new radio
                    // button is chosen.
                    addressType = "";
                    alert.dismiss();
                } else {

                    // The else-if chain reports only the first failing field, in form order. The
                    // villa or address-line message depends on the country id read again from
                    // preferences.
                    if (TextUtils.isEmpty(addressType)) {
                        ShowCustom.showMessage(getContext(), getString(R.string.select_address_type));
                    } else if (TextUtils.isEmpty(name)) {
                        ShowCustom.showMessage(getContext(), getString(R.string.enter_name));
                    } else if (TextUtils.isEmpty(villaNo)) {
                        Integer countryValue;
                        countryValue = preferences.getCountry_code();
                        if (countryValue == 1){
                            ShowCustom.showMessage(getContext(), getString(R.string.enter_villa_name_number));
                        }else if (countryValue == 2){
                            ShowCustom.showMessage(getContext(), getString(R.string.enter_address_line));
                        }
                    } else if (TextUtils.isEmpty(street)) {
                        ShowCustom.showMessage(getContext(), getString(R.string.enter_street_number));
                    }
                    else if (TextUtils.isEmpty(phone)) {
                        ShowCustom.showMessage(getContext(), getString(R.string.enter_phone));
                    } else if (phone.length() != Number_length) {
                        ShowCustom.showMessage(getContext(), getString(R.string.enter_valid_mobile_number));
                    }
                }
            }
        });

        cancel_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

        // A transparent window background lets the inflated layout draw its own shape. Touching
        // outside doesn't close the dialog, so only cancel or a valid submit dismisses it.
        alert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    /**
     * Builds the billing address dialog from its own layout with a billing heading. Country id 1
     * uses the same numeric 4-character limits as the delivery dialog. Country id 2 switches
     * street to text with an area hint and gives zone a city hint. Nothing is prefilled here, and
     * zone is read from the field on submit.
     */
    private void AddBillingAddressDialog() {
        alertDialog = new AlertDialog.Builder(getContext());
        final View convertView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bill_add_address_ly, null);
        alertDialog.setView(convertView);

        final Button cancel_address = convertView.findViewById(R.id.cancel_address);
        final Button adding_address = convertView.findViewById(R.id.adding_address);
        final RadioGroup group = convertView.findViewById(R.id.radio_address_type);
        final TextView heading = convertView.findViewById(R.id.address_heading);
        final EditText name_et = convertView.findViewById(R.id.name);
        final EditText building_no = convertView.findViewById(R.id.building_no);
        final EditText street_et = convertView.findViewById(R.id.street);
        final EditText zoneet = convertView.findViewById(R.id.zone);
        final EditText phoneet = convertView.findViewById(R.id.phone);
        final TextView textView = convertView.findViewById(R.id.country_code_tx);

        heading.setText(getString(R.string.add_new_billing_address));
        Integer countryCode = preferences.getCountry_code();

        if (countryCode == 1) {
            Number_length = 8;

            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(4);
            //set the input type to number for the edittext
            building_no.setInputType(InputType.TYPE_CLASS_NUMBER);
            street_et.setInputType(InputType.TYPE_CLASS_NUMBER);

            building_no.setFilters(FilterArray);
            street_et.setFilters(FilterArray);

            textView.setText("+974");
            country_code = "+974";

            phoneet.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(8)

            });


        } else if (countryCode == 2) {
            Number_length = 9;
            building_no.setHint(getString(R.string.enter_address_line));
            street_et.setInputType(InputType.TYPE_CLASS_TEXT);
            street_et.setHint(getString(R.string.area));
            zoneet.setHint(getString(R.string.city));
            textView.setText("+971");
            country_code = "+971";

            phoneet.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(9)
            });

        }
        final AlertDialog alert = alertDialog.create();


        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = convertView.findViewById(checkedId);
                addressType = rb.getText().toString();

            }
        });

        adding_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Country id is read again at submit time. The two branches read and validate the
                // same fields and differ only in the error messages. For any other id, the tap
                // does nothing.
                Integer countryCode = preferences.getCountry_code();

                if (countryCode == 1){
                    //qatar
                    name = name_et.getText().toString();
                    villaNo = building_no.getText().toString();
                    street = street_et.getText().toString();
                    zone = zoneet.getText().toString();
                    phone = phoneet.getText().toString();

                    if ((!addressType.equals("")) && (!name.equals("")) && (!villaNo.equals("")) && (!street.equals(""))
                            && (!zone.equals("")) && (!phone.equals("")) && (phone.length() == Number_length)) {

                        MYPhone = country_code + phone;
                        InsertBillingAdress(preferences.getUserId(), addressType, name, villaNo, street, zone, MYPhone);
                        addressType = "";
                        alert.dismiss();
                    } else {

                        if (TextUtils.isEmpty(addressType)) {
                            ShowCustom.showMessage(getContext(), getString(R.string.select_address_type));
                        } else if (TextUtils.isEmpty(name)) {
                            ShowCustom.showMessage(getContext(), getString(R.string.enter_name));
                        } else if (TextUtils.isEmpty(villaNo)) {
                            ShowCustom.showMessage(getContext(), getString(R.string.enter_villa_name_number));
                        } else if (TextUtils.isEmpty(street)) {
                            ShowCustom.showMessage(getContext(), getString(R.string.enter_street_number));
                        } else if (TextUtils.isEmpty(zone)) {
                            // Zone is checked in this dialog because here it comes from the field,
                            // unlike in the delivery dialog.
                            ShowCustom.showMessage(getContext(), getString(R.string.enter_zone_number));
                        } else if (TextUtils.isEmpty(phone)) {
                            ShowCustom.showMessage(getContext(), getString(R.string.enter_phone));
                        } else if (phone.length() != Number_length) {
                            ShowCustom.showMessage(getContext(), getString(R.string.enter_valid_mobile_number));
                        }
                    }

                }else if (countryCode == 2) {

                    name = name_et.getText().toString();
                    villaNo = building_no.getText().toString();
                    street = street_et.getText().toString();
                    zone = zoneet.getText().toString();
                    phone = phoneet.getText().toString();

                    if ((!addressType.equals("")) && (!name.equals("")) && (!villaNo.equals("")) && (!street.equals(""))
                            && (!zone.equals("")) && (!phone.equals("")) && (phone.length() == Number_length)) {

                        MYPhone = country_code + phone;
                        InsertBillingAdress(preferences.getUserId(), addressType, name, villaNo, street, zone, MYPhone);
                        addressType = "";
                        alert.dismiss();
                    } else {

                        if (TextUtils.isEmpty(addressType)) {
                            ShowCustom.showMessage(getContext(), getString(R.string.select_address_type));
                        } else if (TextUtils.isEmpty(name)) {
                            ShowCustom.showMessage(getContext(), getString(R.string.enter_name));
                        } else if (TextUtils.isEmpty(villaNo)) {
                            ShowCustom.showMessage(getContext(), getString(R.string.enter_address_line));
                        } else if (TextUtils.isEmpty(street)) {
                            ShowCustom.showMessage(getContext(), getString(R.string.entre_area));
                        } else if (TextUtils.isEmpty(zone)) {
                            ShowCustom.showMessage(getContext(), getString(R.string.entre_city));
                        } else if (TextUtils.isEmpty(phone)) {
                            ShowCustom.showMessage(getContext(), getString(R.string.enter_phone));
                        } else if (phone.length() != Number_length) {
                            ShowCustom.showMessage(getContext(), getString(R.string.enter_valid_mobile_number));
                        }
                    }
                }

            }
        });

        cancel_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

        alert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    /**
     * Saves a delivery address. Country id 1 selects the insertQaAddress endpoint and any other id
     * selects insertUaeAddress. On an HTTP success, it shows the server message and reloads both
     * address lists so the new entry appears. A failure shows a generic message.
     */
    public void InsertUserAdress(String uId, String atype, String aname, String bno, String add, String zone, String phone) {
        ShowCustom.showProgressBar(getContext());
        Integer countryCode = preferences.getCountry_code();

        ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
        if (countryCode == 1){
             userinfo_responseCall = apiInterface.insertQaAddress(uId, atype, aname, bno, add, zone, phone);

        }else{
             userinfo_responseCall = apiInterface.insertUaeAddress(uId, atype, aname, bno, add, zone, phone);

        }
        userinfo_responseCall.enqueue(new Callback<InsertAddressResponse>() {
            @Override
            public void onResponse(Call<InsertAddressResponse> call, Response<InsertAddressResponse> response) {
                if (response.isSuccessful()) {
                    ShowCustom.hideProgressBar(getContext());

                    insertAddressResponse = response.body();
                    message = insertAddressResponse.getMessage();
                    ShowCustom.showMessage(getContext(), "" + message);
                    myInsertAddress = insertAddressResponse.getData();
                    // Both lists are reloaded because the delivery address list and the billing
                    // address list are requested separately.
                    AddressView();
                    BillingaddressView();


                }
            }

            @Override
            public void onFailure(Call<InsertAddressResponse> call, Throwable t) {
                ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                ShowCustom.hideProgressBar(getContext());
            }
        });

    }

    /**
     * Saves a billing address, choosing the endpoint by country id the same way InsertUserAdress
     * does. On success, it reloads only the billing list.
     */
    public void InsertBillingAdress(String uId, String atype, String aname, String bno, String add, String zone, String phone) {
        ShowCustom.showProgressBar(getContext());
        Integer countryCode = preferences.getCountry_code();

        ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
        if (countryCode == 1){
            userinfo_responseCall = apiInterface.insertQaBillingAddress(uId, atype, aname, bno, add, zone, phone);

        }else{
            userinfo_responseCall = apiInterface.insertUaeBillingAddress(uId, atype, aname, bno, add, zone, phone);

        }
        userinfo_responseCall.enqueue(new Callback<InsertAddressResponse>() {
            @Override
            public void onResponse(Call<InsertAddressResponse> call, Response<InsertAddressResponse> response) {
                if (response.isSuccessful()) {
                    ShowCustom.hideProgressBar(getContext());

                    insertAddressResponse = response.body();
                    message = insertAddressResponse.getMessage();
                    ShowCustom.showMessage(getContext(), "" + message);
                    myInsertAddress = insertAddressResponse.getData();
                    BillingaddressView();


                }
            }

            @Override
            public void onFailure(Call<InsertAddressResponse> call, Throwable t) {
                ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                ShowCustom.hideProgressBar(getContext());
            }
        });

    }

    /**
     * Requests the date and time slots for the saved branch, sending {"branch_id": ...}. A true
     * status with at least one day binds the days to a horizontal date list. A false status hides
     * the progress bar and shows the server message.
     */
    private void getTimeSlotView() {
        // show progress bar until we are getting the response
        ShowCustom.showProgressBar(getContext());
        try {
            // The same key is put into the reused object on each call, so the body holds only the
            // current branch id.
            BranchIDJson.put("branch_id", preferences.getBranch_Id());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // add all the data in json oject holder
        JsonObject finalJsonObj = (JsonObject) new JsonParser().parse(String.valueOf(BranchIDJson));

        ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
        Call<TimeSlotResponse> call = apiInterface.getSlotList(finalJsonObj);
        call.enqueue(new Callback<TimeSlotResponse>() {
            @Override
            public void onResponse(Call<TimeSlotResponse> call, Response<TimeSlotResponse> response) {
                if (response.isSuccessful()) {
                    // hide progress bar after getting response
                    ShowCustom.hideProgressBar(getContext());
                }
                // The body is read whether or not the response was successful. Only the progress
                // bar hiding depends on isSuccessful.
                timeslotresponse = response.body();
                timeslotresult = timeslotresponse.getResult();
                status2 = timeslotresult.getStatus();
                message = timeslotresult.getMessage();

                if (status2) {
                    dateSlotData = timeslotresult.getSlots();
                    if (dateSlotData.size() > 0) {
                        // drop the first day when it has no slots left
                        if (dateSlotData.get(0).getSlots().size() == 0) {
                            dateSlotData.remove(0);
                        }

                        dateslotListAdapter = new DateSlotListAdapter(dateSlotData, getContext());
                        datesLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
                        list_slot_recycler.setLayoutManager(datesLayoutManager);
                        list_slot_recycler.setAdapter(dateslotListAdapter);

                    }
                } else {
                    ShowCustom.hideProgressBar(getContext());
                    ShowCustom.showMessage(getContext(), "" + message);
                }
            }

            @Override
            public void onFailure(Call<TimeSlotResponse> call, Throwable t) {
                ShowCustom.hideProgressBar(getContext());
                ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
            }
        });
    }

}
