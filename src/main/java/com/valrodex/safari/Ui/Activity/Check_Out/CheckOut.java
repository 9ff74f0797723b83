/*
 * Runs a checkout screen with two steps: a delivery step (a saved address list or a date/time slot
 * list) and a payment step, ending at the order confirmation screen. onCreate reads the delivery
 * mode and country id from PreferenceManager and sizes the heading tabs. It then starts either the
 * address and billing-address fetches or one of the two slot fetches, and lets setButtons show the
 * panel for the current ButtonCount step. Choices made on this screen are kept in preferences:
 * address id, billing address id, time id and payment type. The click handlers read them back
 * before letting the user move forward. The address dialogs validate their input, post it through
 * Retrofit and reload the lists when a response succeeds.
 */
package com.valrodex.safari.Ui.Activity.Check_Out;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrodex.safari.Adapter.AddressListAdapter;
import com.valrodex.safari.Adapter.BillAddressListAdapter;
import com.valrodex.safari.Adapter.DateSlotListAdapter;
import com.valrodex.safari.Adapter.TimeSlotAdapter;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.InsertAddressDetails;
import com.valrodex.safari.ModelClass.InsertAddressResponse;
import com.valrodex.safari.ModelClass.DateSlotData;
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
import com.valrodex.safari.Ui.Activity.Confirm_Order.ConfirmOrder;
import com.valrodex.safari.Ui.Activity.Shpping_Method.Shipping_Method;
import com.valrodex.safari.sqlite.DatabaseHandler;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity that holds the checkout state. The public static fields belong to the class, not to an
 * instance, so each onCreate overwrites them with the views of the newest screen, and other
 * classes can reach them without a reference to this activity.
 */
public class CheckOut extends AppCompatActivity {

    /**
     * The three content panels. In every ButtonCount branch, setButtons makes exactly one of them
     * VISIBLE and hides the other two.
     */
    private FrameLayout address_layout,slot_layout,payment_layout;

    /**
     * Heading tabs over the panels. In home delivery, setButtons hides date_field; in any other
     * mode, it hides address_field. Each mode therefore shows two tabs.
     */
    private TextView address_field,date_field,payment_field;
    private TextView checkout_btn;
    private ImageView checkout_back;
    private RadioButton rb_cash_on_delivery,rb_card_payment,rb_online_payment;

    /**
     * Assigned in initView. The fetch callbacks attach adapters to these recyclers once their data
     * arrives.
     */
    public static RecyclerView billing_address_recycler,list_slot_recycler,list_timeslot_recycler;
    /**
     * Horizontal manager for the date slot row, created again each time a slot response fills
     * list_slot_recycler.
     */
    public static LinearLayoutManager datesLayoutManagaer;
    public static TimeSlotAdapter timeSlotAdapter;
    private DateSlotListAdapter dateslotListAdapter;

    /**
     * Slot list from the last successful slot response. It is only bound to a recycler when it is
     * non-empty.
     */
    private List<DateSlotData> timeSlotData;

    private LinearLayout heading_layout;
    private Button prev,next;

    private RadioButton billing_button;
    private TextView billing_address_add_btn;

    private TextView address_add_btn;

    /**
     * Last parsed response bodies, kept as fields so the callbacks can read them after onResponse
     * assigns them.
     */
    private ViewAddressResponse viewAddressResponse;
    private ViewBillAddressResponse viewBillAddressResponse;
    private InsertAddressResponse insertAddressResponse;
    /**
     * Separate response fields for the two slot requests; only one of them is used on a given
     * screen, depending on country_id.
     */
    private TimeSlotResponse UaetimeSlotResponse;
    private TimeSlotResponse QrtimeSlotResponse;
    private TimeSlotResult QrTimeSlotResult;
    /**
     * org.json body for the branch-scoped slot request. QRtimeSlotView writes the branch_id key
     * into it and converts it to a Gson JsonObject before sending.
     */
    public JSONObject BranchIDJson;


    /**
     * Address lists from the last successful fetch. They stay null until a response with status
     * true arrives.
     */
    private List<ViewAddressDetails> MyAddress=null;
    private List<ViewAddressDetails> MyBillAddress=null;
    private InsertAddressDetails MyinsertAddress;

    /**
     * Status flags from the address (status1), slot (status2) and billing address (status3)
     * responses. Each gates whether that response's data is shown.
     */
    private Boolean status1=false,status2=false,status3=false;

    private AlertDialog.Builder alertDialog;
    /**
     * Compared against "HOME DELIVERY" throughout: that exact value selects the address flow, and
     * any other value selects the slot flow.
     */
    private String Delivey_Mode="";

    /**
     * ButtonCount is the current step, which setButtons maps to a panel. checkCount is the lowest
     * step the prev button may go back to. Number_length is the exact phone length that the
     * address dialogs require.
     */
    private Integer ButtonCount,checkCount,Number_length;
    /**
     * Form values shared by both address dialogs. After each submit click they are overwritten
     * from the fields, and addresstype is reset to empty after a successful submit.
     */
    private String message,name="",zone="",phone="",addresstype="",villano="",street="",country_code,MYPhone,payment_method="";
    private Integer country_id;

    private DatabaseHandler  sq_db;
    private PreferenceManager preferences;

    private RadioGroup radioBtnGroup;
    /**
     * Holds whichever insert call (address or billing, for either country) was built last, so both
     * insert methods can enqueue it the same way.
     */
    private Call<InsertAddressResponse> userinfo_responseCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locks the screen to portrait, so the activity is not recreated on rotation while
        // requests are in flight.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_check_out);
        // Entry animation. finish() plays the matching reverse pair on the way out.
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
        // initView must run before clickEvent, because the listeners attach to the views it looks
        // up, and before setButtons, which changes their visibility.
        initView();
        clickEvent();

        // Zero width with a weight makes LinearLayout size each tab from its weight. With a
        // weightSum of 1.0 and a weight of 0.5, the two visible tabs each take half the heading
        // width.
        LinearLayout.LayoutParams params1;
        params1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        heading_layout.setWeightSum(1.0F);

        preferences = new PreferenceManager(this);
        sq_db = new DatabaseHandler(this);

        // Both values are read before the branches below, which choose the layout, phone length
        // and which requests to start.
        Delivey_Mode = preferences.getDeliveryStatus();
        country_id = preferences.getCountry_code();

        // Clears any stored time id and time. The slot checks in the payment tab, next and
        // checkout handlers then see an empty id until a slot is chosen again.
        preferences.saveTimeID("mytimeid", "");
        preferences.saveTime("mytime", "");

        // Created empty here, so QRtimeSlotView only has to put the branch id into it.
        BranchIDJson = new JSONObject();

        // Both modes start at step 2 with checkCount 2. The only difference is which tab shares
        // the heading with the payment tab.
        if (!Delivey_Mode.equals("HOME DELIVERY")) {
            address_field.setVisibility(View.GONE);
            ButtonCount = 2;
            checkCount = 2;
            params1.weight = 0.5F;
            date_field.setLayoutParams(params1);
            payment_field.setLayoutParams(params1);
        } else {
            address_field.setVisibility(View.VISIBLE);
            ButtonCount = 2;
            checkCount = 2;
            params1.weight = 0.5F;
            address_field.setLayoutParams(params1);
            payment_field.setLayoutParams(params1);
        }

        // Country id 1 requires 8-digit phone numbers and disables the online payment option.
        // Country id 2 requires 9 digits and disables card payment on delivery. Both store cash on
        // delivery as the starting payment type.
        if (country_id == 1) {
            Number_length = 8;

            payment_method = "Cash on delivery";
            // Saved here because the radio group listener only writes preferences when the checked
            // button changes, so without this line a user who never touches the group would have
            // no stored payment type.
            preferences.savePaymentType("paymenttype", payment_method);

            rb_online_payment.setText("Credit / Debit online payment ( Coming soon )");
            rb_online_payment.setEnabled(false);

        } else if (country_id == 2) {
            Number_length = 9;

            payment_method = "Cash on delivery";
            preferences.savePaymentType("paymenttype", payment_method);

            rb_card_payment.setText("Card payment on delivery ( Coming soon )");
            rb_card_payment.setEnabled(false);

        }

        // Home delivery loads the saved delivery and billing addresses. Otherwise the slot list is
        // loaded: country id 1 sends a branch-scoped request, and any other id sends the
        // empty-body request.
        if (Delivey_Mode.equals("HOME DELIVERY")) {
            AddressView();
            BillingaddressView();
        }else{
            if (country_id == 1) {
                QRtimeSlotView();
            }else{
                UAEtimeSlotView();
            }
        }

        // Applies the starting step chosen above (2) to the panels, tab colours and prev/next
        // buttons.
        setButtons();
    }

    /**
     * Looks up every view this screen uses and sets the initial button states. It must run before
     * any listener or fetch touches these fields.
     */
    private void initView() {
        address_field=findViewById(R.id.address_field);
        date_field=findViewById(R.id.date_field);
        payment_field=findViewById(R.id.payment_field);

        // Stored in static fields of Constants rather than on this activity. AddressView reads
        // them from there when it binds the address list or shows the empty-list view.
        Constants.  no_address_add=findViewById(R.id.no_address_add);
        address_add_btn=findViewById(R.id.address_add_btn);
        billing_address_add_btn=findViewById(R.id.billing_address_add_btn);

        heading_layout=findViewById(R.id.heading_layout);
        checkout_btn=findViewById(R.id.checkout_btn);
        checkout_back=findViewById(R.id.checkout_back);

        radioBtnGroup = findViewById(R.id.rg_payment_method);
        billing_button=findViewById(R.id.billing_button);

        rb_cash_on_delivery=findViewById(R.id.rb_cash_on_delivery);
        rb_card_payment=findViewById(R.id.rb_card_payment);
        rb_online_payment=findViewById(R.id.rb_online_payment);

        prev=findViewById(R.id.prev);
        next=findViewById(R.id.next);

        address_layout=findViewById(R.id.address_layout);
        slot_layout=findViewById(R.id.slot_layout);
        payment_layout=findViewById(R.id.payment_layout);

        Constants.list_address_recycler =findViewById(R.id.list_address_recycler);
        billing_address_recycler =findViewById(R.id.billing_address_recycler);
        list_slot_recycler=findViewById(R.id.list_slot_recycler);
        list_timeslot_recycler=findViewById(R.id.list_timeslot_recycler);

        // Starts on a delivery step, where there is nothing to go back to.
        prev.setVisibility(View.GONE);
        next.setVisibility(View.VISIBLE);

        // Checked and selected means no separate billing address: the billing list stays hidden,
        // and checkout later copies the delivery address id into the billing id.
        billing_button.setChecked(true);
        billing_button.setSelected(true);
        billing_address_recycler.setVisibility(View.GONE);

    }

    private void clickEvent() {
        checkout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the static flag on Shipping_Method before closing. onBackPressed sets it
                // too, so both ways out of this screen leave it true.
                Shipping_Method.screenRestart =true;
                finish();
            }
        });

        // Tab clicks that go back to step 2 need no check, since no selection is required to
        // return to the delivery panel.
        address_field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonCount = 2;
                setButtons();
            }
        });

        date_field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonCount = 2;
                setButtons();
            }
        });

        // Jumping straight to payment needs the same selection as the next button: a stored
        // address id in home delivery, or a stored time id otherwise. An empty string means
        // nothing has been chosen.
        payment_field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Delivey_Mode.equals("HOME DELIVERY")) {
                    String addressid=preferences.getAddressId();
                    if(!addressid.equals("")) {
                        ButtonCount = 3;
                        setButtons();
                    }else{
                        ShowCustom.showMessage(CheckOut.this,"Choose Your Address");
                    }
                }else{
                    String time_id=preferences.getTimeID();
                    if(!time_id.equals("")) {
                        ButtonCount = 3;
                        setButtons();
                    } else {
                        ShowCustom.showMessage(CheckOut.this, "Choose Your Time Slot");
                    }
                }
            }
        });

        // Steps back only while ButtonCount is above checkCount. Starting from 3 with checkCount
        // 2, it goes to 2; at 2, it does nothing.
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ButtonCount > checkCount) {
                    ButtonCount = ButtonCount - 1;
                    setButtons();
                }
            }
        });

        // Moves forward only below step 3, and only once the mode's required selection is stored.
        // For example, at step 2 with a time id stored, ButtonCount becomes 3 and the payment
        // panel is shown.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ButtonCount < 3) {
                    if (Delivey_Mode.equals("HOME DELIVERY")) {
                        String addressid=preferences.getAddressId();
                        if(!addressid.equals("")) {
                            ButtonCount = ButtonCount + 1;
                            setButtons();
                        }else{
                            ShowCustom.showMessage(CheckOut.this,"Choose Your Address");
                        }
                    }else{
                        String time_id=preferences.getTimeID();
                        if(!time_id.equals("")) {
                            ButtonCount = ButtonCount + 1;
                            setButtons();
                        } else {
                            ShowCustom.showMessage(CheckOut.this, "Choose Your Time Slot");
                        }
                    }
                }
            }
        });

        address_add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddAddressDialog();
            }
        });

        billing_address_add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddBillingAddressDialog();
            }
        });

        // A RadioButton always becomes checked when clicked, so isSelected is used as the toggle
        // state instead. The first click after start finds it selected, unchecks it and reveals
        // the billing list and its add button.
        billing_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!billing_button.isSelected()) {
                    billing_button.setChecked(true);
                    billing_button.setSelected(true);
                    billing_address_add_btn.setVisibility(View.GONE);
                    billing_address_recycler.setVisibility(View.GONE);
                    // Clears any billing address chosen earlier, so checkout falls back to copying
                    // the delivery address id.
                    preferences.saveBillingAddressId("billingaddressid","");
                } else {
                    billing_button.setChecked(false);
                    billing_button.setSelected(false);
                    billing_address_add_btn.setVisibility(View.VISIBLE);
                    billing_address_recycler.setVisibility(View.VISIBLE);
                }
            }
        });

        // Each option writes its label into payment_method and preferences. Ids outside the three
        // known buttons leave the stored type unchanged.
        radioBtnGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if(checkedId==R.id.rb_cash_on_delivery){
                    payment_method="Cash on delivery";
                    preferences.savePaymentType("paymenttype",payment_method);
                }else if(checkedId==R.id.rb_card_payment){
                    payment_method="Card payment on delivery";
                    preferences.savePaymentType("paymenttype",payment_method);
                }else if(checkedId==R.id.rb_online_payment){
                    payment_method="Online payment";
                    preferences.savePaymentType("paymenttype",payment_method);
                }
            }
        });

        // Final gate before ConfirmOrder. It checks the same selections as the step buttons but
        // not the payment type, which onCreate has already given a default value for country ids 1
        // and 2.
        checkout_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Delivey_Mode.equals("HOME DELIVERY")) {
                    String addressid=preferences.getAddressId();
                    if(addressid.equals("")) {
                        ShowCustom.showMessage(CheckOut.this, "Choose your delivery address");
                    } else{
                        String bill_add_id=preferences.getBillingAddressId();
                        // An empty billing id means no separate billing address was chosen, so the
                        // delivery address id is stored in its place. ConfirmOrder is then started
                        // with a non-empty billing id in home delivery.
                        if(bill_add_id.equals("")) {
                            String billing_addressid=preferences.getAddressId();
                            preferences.saveBillingAddressId("billingaddressid",billing_addressid);
                        }
                        Intent intent = new Intent(CheckOut.this, ConfirmOrder.class);
                        startActivity(intent);
                    }
                }else{
                    String time_id=preferences.getTimeID();
                    if(time_id.equals("")){
                        ShowCustom.showMessage(CheckOut.this,"Choose your time slot");
                    } else{
                        Intent intent = new Intent(CheckOut.this, ConfirmOrder.class);
                        startActivity(intent);
                    }
                }
            }
        });

    }

    /**
     * Renders the step in ButtonCount. Steps 1 and 2 show the delivery panel (address list or
     * slots) with its tab in white text. Step 3 shows the payment panel with the payment tab in
     * white and swaps the heading background. Prev is hidden on the delivery panel and next on the
     * payment panel. Any other value leaves the views as they are.
     */
    private void setButtons() {

        if(ButtonCount==1){
            if(Delivey_Mode.equals("HOME DELIVERY")){
                heading_layout.setBackgroundResource(R.drawable.ic_menus2_04_01);
                address_field.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
                payment_field.setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
                date_field.setVisibility(View.GONE);
                address_layout.setVisibility(View.VISIBLE);
                slot_layout.setVisibility(View.GONE);
                payment_layout.setVisibility(View.GONE);
            }else{
                heading_layout.setBackgroundResource(R.drawable.ic_menus2_04_01);
                date_field.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
                payment_field.setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
                address_field.setVisibility(View.GONE);
                address_layout.setVisibility(View.GONE);
                slot_layout.setVisibility(View.VISIBLE);
                payment_layout.setVisibility(View.GONE);
            }
            prev.setVisibility(View.GONE);
            next.setVisibility(View.VISIBLE);

        }else if(ButtonCount==2){
            if(Delivey_Mode.equals("HOME DELIVERY")){
                heading_layout.setBackgroundResource(R.drawable.ic_menus2_04_01);
                address_field.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
                payment_field.setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
                date_field.setVisibility(View.GONE);
                address_layout.setVisibility(View.VISIBLE);
                slot_layout.setVisibility(View.GONE);
                payment_layout.setVisibility(View.GONE);
            }else{
                heading_layout.setBackgroundResource(R.drawable.ic_menus2_04_01);
                date_field.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
                payment_field.setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
                address_field.setVisibility(View.GONE);
                address_layout.setVisibility(View.GONE);
                slot_layout.setVisibility(View.VISIBLE);
                payment_layout.setVisibility(View.GONE);
            }
            prev.setVisibility(View.GONE);
            next.setVisibility(View.VISIBLE);

        }else if(ButtonCount==3){
            if(Delivey_Mode.equals("HOME DELIVERY")){
                heading_layout.setBackgroundResource(R.drawable.ic_menus2_05_01);
                address_field.setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
                payment_field.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
                date_field.setVisibility(View.GONE);
                address_layout.setVisibility(View.GONE);
                slot_layout.setVisibility(View.GONE);
                payment_layout.setVisibility(View.VISIBLE);
            }else{
                heading_layout.setBackgroundResource(R.drawable.ic_menus2_05_01);
                date_field.setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
                payment_field.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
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
     * Fetches the user's saved delivery addresses. The progress bar is hidden when a successful
     * response arrives, whatever its status, and when the call fails.
     */
    private void AddressView() {
        ShowCustom.showProgressBar(this);
        ApiInterface api = RetrofitClient.getClient(this).create(ApiInterface.class);
        Call<ViewAddressResponse> call = api.viewMyAddress(preferences.getUserId());
        call.enqueue(new Callback<ViewAddressResponse>() {
            @Override
            public void onResponse(Call<ViewAddressResponse> call, Response<ViewAddressResponse> response) {
                if (response.isSuccessful()) {
                    viewAddressResponse = response.body();
                    status1=viewAddressResponse.getStatus();

                    if(status1) {
                        ShowCustom.hideProgressBar(CheckOut.this);
                        MyAddress = viewAddressResponse.getData();
                        // A non-empty list is shown vertically through AddressListAdapter,
                        // attached to the recycler held in Constants.
                        if(MyAddress.size()>0) {
                            AddressListAdapter savedAddressAdapter = new AddressListAdapter(MyAddress, CheckOut.this);
                            RecyclerView.LayoutManager layoutManagaer = new LinearLayoutManager(CheckOut.this);
                            Constants.list_address_recycler.setLayoutManager(layoutManagaer);
                            Constants.list_address_recycler.setAdapter(savedAddressAdapter);
                        }else{
                            // With no saved addresses, the stored address id and address text are
                            // cleared, so the next and checkout checks block. The empty-state view
                            // and the add-address dialog are then shown.
                            preferences.saveAddressId("addressid","");
                            preferences.saveMyAddress("myaddress","");
                            Constants.no_address_add.setVisibility(View.VISIBLE);
                            if (Delivey_Mode.equals("HOME DELIVERY")) {
                                AddAddressDialog();
                            }
                        }
                    }else{
                        ShowCustom.hideProgressBar(CheckOut.this);
                    }
                }
            }

            @Override
            public void onFailure(Call<ViewAddressResponse> call, Throwable t) {
                ShowCustom.showMessage(CheckOut.this, "Something went wrong. Please try again");
                ShowCustom.hideProgressBar(CheckOut.this);
            }
        });
    }

    /**
     * Fetches billing addresses into the horizontal billing recycler. It shows no progress bar,
     * and an empty list or a status of false leaves the recycler unchanged. The recycler stays
     * hidden until the billing toggle is cleared.
     */
    private void BillingaddressView() {
        ApiInterface api = RetrofitClient.getClient(this).create(ApiInterface.class);
        Call<ViewBillAddressResponse> call = api.viewBillingAddress(preferences.getUserId());

        call.enqueue(new Callback<ViewBillAddressResponse>() {
            @Override
            public void onResponse(Call<ViewBillAddressResponse> call, Response<ViewBillAddressResponse> response) {
                if (response.isSuccessful()) {
                    viewBillAddressResponse = response.body();
                    status3 = viewBillAddressResponse.getStatus();
                    if(status3) {
                        MyBillAddress = viewBillAddressResponse.getData();
                        if(MyBillAddress.size()>0) {
                            BillAddressListAdapter showAddressAdapter = new BillAddressListAdapter(MyBillAddress, CheckOut.this);
                            RecyclerView.LayoutManager layoutManagaer = new LinearLayoutManager(CheckOut.this, LinearLayoutManager.HORIZONTAL, false);
                            CheckOut.billing_address_recycler.setLayoutManager(layoutManagaer);
                            CheckOut.billing_address_recycler.setAdapter(showAddressAdapter);


                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ViewBillAddressResponse> call, Throwable t) {
                ShowCustom.showMessage(CheckOut.this, "Something went wrong. Please try again");
            }
        });

    }

    /**
     * Builds and shows the dialog for a new delivery address from add_address_ly. The fields are
     * set up by country id, and input is validated on submit before InsertUserAdress is called.
     */
    private void AddAddressDialog() {
        alertDialog = new AlertDialog.Builder(CheckOut.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") final View convertView = inflater.inflate(R.layout.add_address_ly, null);
        alertDialog.setView(convertView);


        final Button cancel_address = convertView.findViewById(R.id.cancel_address);
        final Button adding_address = convertView.findViewById(R.id.adding_address);
        final RadioGroup radioBtnGroup = convertView.findViewById(R.id.radio_address_type);

        final EditText name_et = convertView.findViewById(R.id.name);
        final EditText building_no = convertView.findViewById(R.id.building_no);
        final EditText street_et = convertView.findViewById(R.id.street);
        final EditText zone_et = convertView.findViewById(R.id.zone);
        final EditText phone_et = convertView.findViewById(R.id.phone);

        final TextView country_code_tx=convertView.findViewById(R.id.country_code_tx);

        Integer countryCode=preferences.getCountry_code();

        // Country id 1 limits building and street to 4 characters of numeric input and limits the
        // phone field to 8 characters. This matches Number_length, so the exact-length check below
        // can pass.
        if(countryCode==1){
            Number_length=8;
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(4);

            building_no.setInputType(InputType.TYPE_CLASS_NUMBER );
            street_et.setInputType(InputType.TYPE_CLASS_NUMBER );
            building_no.setFilters(filterArray);
            street_et.setFilters(filterArray);


            // The zone text comes from preferences. On submit the field is not read back, so the
            // zone field sets zone only here, when the dialog opens.
            zone=preferences.getZone();
            zone_et.setText(zone);

            country_code_tx.setText("+974");
            country_code="+974";
            phone_et.setFilters(new InputFilter[] {new InputFilter.LengthFilter(8)});
        }else if(countryCode==2){
           Number_length=9;
            building_no.setHint("Enter Address Line");

            street=preferences.getDelivery_Pick_Name();
            street_et.setText(street);

            zone=preferences.getDelivery_City_Name();
            zone_et.setText(zone);

            country_code_tx.setText("+971");
            country_code="+971";
            phone_et.setFilters(new InputFilter[] {new InputFilter.LengthFilter(9)});

        }

        // The dialog is created before the listeners are attached, so the submit and cancel
        // handlers can dismiss this exact instance.
        final AlertDialog alert = alertDialog.create();

        // The address type is taken from the label text of the checked button, and the submit
        // check needs it to be non-empty.
        radioBtnGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioGroupBt = convertView.findViewById(checkedId);
                addresstype = radioGroupBt.getText().toString();
            }
        });


        adding_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Reads the current form text on each submit click. Zone is not read here; it
                    // keeps the value set when the dialog opened.
                    name = name_et.getText().toString();
                    villano = building_no.getText().toString();
                    street = street_et.getText().toString();
                    phone = phone_et.getText().toString();

                // Every field must be non-empty and the phone length must equal Number_length. For
                // example, with "+974" and 8 required, "12345678" passes and "+97412345678" is
                // sent as the phone.
                if (!addresstype.equals("") && !name.equals("") && !villano.equals("") && !street.equals("") && !zone.equals("") && !phone.equals("") && phone.length()==Number_length) {
                        MYPhone=country_code+phone;
                        InsertUserAdress(preferences.getUserId(),addresstype,name, villano, street, zone,MYPhone);
                        // Reset so the next dialog starts with no address type and the user has to
                        // pick one again.
                        addresstype="";
                        alert.dismiss();
                    }else{
                        // Shows a message for only the first failing field, in form order. An
                        // empty zone has no message of its own in this chain.
                        if (TextUtils.isEmpty(addresstype)) {
                            ShowCustom.showMessage(CheckOut.this, "Select address type");
                        } else if (TextUtils.isEmpty(name)) {
                            ShowCustom.showMessage(CheckOut.this, "Enter fullname");
                        } else if (TextUtils.isEmpty(villano)) {
                            Integer countryCode=preferences.getCountry_code();

                            if(countryCode==1) {
                                ShowCustom.showMessage(CheckOut.this, "Enter villa name / Building number");
                            }else if(countryCode==2){
                                ShowCustom.showMessage(CheckOut.this, "Enter address line");
                            }

                        } else if (TextUtils.isEmpty(street)) {
                            ShowCustom.showMessage(CheckOut.this, "Enter street name/ Street number");
                        } else if (TextUtils.isEmpty(phone)) {
                            ShowCustom.showMessage(CheckOut.this, "Enter phone number");
                        } else if (phone.length()!=Number_length){
                            ShowCustom.showMessage(CheckOut.this, "Enter valid mobile number");
                        }
                }
            }
        });

        cancel_address.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  alert.dismiss();
                                              }
                                          }
        );


        // The window background is set after create(), because the dialog window only exists then.
        // Making it transparent lets the inflated layout draw its own background.
        alert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // An outside touch does not close the dialog, so only the cancel button or back dismisses
        // it.
        alert.setCanceledOnTouchOutside(false);
        alert.show();


    }

    /**
     * Builds the dialog for a new billing address from bill_add_address_ly. It differs from the
     * delivery dialog in that nothing is pre-filled and zone is read from its field on submit. For
     * country id 2, the street and zone fields become free-text Area and City.
     */
    private void AddBillingAddressDialog() {
        alertDialog = new AlertDialog.Builder(CheckOut.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") final View convertView = inflater.inflate(R.layout.bill_add_address_ly, null);
        alertDialog.setView(convertView);


        final Button cancel_address = convertView.findViewById(R.id.cancel_address);
        final Button adding_address = convertView.findViewById(R.id.adding_address);
        final RadioGroup radioBtnGroup = convertView.findViewById(R.id.radio_address_type);

        final TextView address_heading = convertView.findViewById(R.id.address_heading);
        final EditText name_et = convertView.findViewById(R.id.name);
        final EditText building_no = convertView.findViewById(R.id.building_no);
        final EditText street_et = convertView.findViewById(R.id.street);
        final EditText zone_et = convertView.findViewById(R.id.zone);
        final EditText phone_et = convertView.findViewById(R.id.phone);

        final TextView country_code_tx=convertView.findViewById(R.id.country_code_tx);

        // The same heading view is relabelled here so this layout reads as a billing form.
        address_heading.setText("Add New Billing Address");

        Integer countryCode=preferences.getCountry_code();

        if(countryCode==1){
            Number_length=8;
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(4);

            building_no.setInputType(InputType.TYPE_CLASS_NUMBER );
            street_et.setInputType(InputType.TYPE_CLASS_NUMBER );
            building_no.setFilters(filterArray);
            street_et.setFilters(filterArray);


            country_code_tx.setText("+974");
            country_code="+974";
            phone_et.setFilters(new InputFilter[] {new InputFilter.LengthFilter(8)});
        }else if(countryCode==2){
            Number_length=9;

            building_no.setHint("Enter Address Line");

            // Country id 2 switches the street field to plain text input, since it now holds an
            // area name rather than a number.
            street_et.setInputType(InputType.TYPE_CLASS_TEXT );
            street_et.setHint("Area");
            zone_et.setHint("City");

            country_code_tx.setText("+971");
            country_code="+971";
            phone_et.setFilters(new InputFilter[] {new InputFilter.LengthFilter(9)});
        }

        final AlertDialog alert = alertDialog.create();

        radioBtnGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioGroupBt = convertView.findViewById(checkedId);
                addresstype = radioGroupBt.getText().toString();
            }
        });

        adding_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The country id is read again at click time. Each branch repeats the same
                // all-fields check but shows its own field labels in the messages.
                Integer countryCode=preferences.getCountry_code();

                if(countryCode==1) {
                    name = name_et.getText().toString();
                    villano = building_no.getText().toString();
                    street = street_et.getText().toString();
                    zone = zone_et.getText().toString();
                    phone = phone_et.getText().toString();

                    // Unlike the delivery dialog, zone is checked from the field's current text,
                    // so an empty zone gets its own message below.
                    if (!addresstype.equals("") && !name.equals("") && !villano.equals("") && !street.equals("") && !zone.equals("") && !phone.equals("") && phone.length() == Number_length) {
                        MYPhone = country_code + phone;
                        InsertBillingAdress(preferences.getUserId(), addresstype, name, villano, street, zone, MYPhone);
                        addresstype = "";
                        alert.dismiss();
                    } else {
                        if (TextUtils.isEmpty(addresstype)) {
                            ShowCustom.showMessage(CheckOut.this, "Select address type");
                        } else if (TextUtils.isEmpty(name)) {
                            ShowCustom.showMessage(CheckOut.this, "Enter fullname");
                        } else if (TextUtils.isEmpty(villano)) {
                            if (countryCode == 1) {
                                ShowCustom.showMessage(CheckOut.this, "Enter villa Name / Building number");
                            }
                        } else if (TextUtils.isEmpty(street)) {
                            ShowCustom.showMessage(CheckOut.this, "Enter street number");
                        } else if (TextUtils.isEmpty(zone)) {
                            ShowCustom.showMessage(CheckOut.this, "Enter zone number");
                        } else if (TextUtils.isEmpty(phone)) {
                            ShowCustom.showMessage(CheckOut.this, "Enter phone number");
                        } else if (phone.length() != Number_length) {
                            ShowCustom.showMessage(CheckOut.this, "Enter valid mobile number");
                        }
                    }
                }else if(countryCode==2){
                    name = name_et.getText().toString();
                    villano = building_no.getText().toString();
                    street = street_et.getText().toString();
                    zone = zone_et.getText().toString();
                    phone = phone_et.getText().toString();

                    // Same check for country id 2. A failing field produces the Address Line, Area
                    // or City wording that matches the hints set when the dialog opened.
                    if (!addresstype.equals("") && !name.equals("") && !villano.equals("") && !street.equals("") && !zone.equals("") && !phone.equals("") && phone.length() == Number_length) {
                        MYPhone = country_code + phone;
                        InsertBillingAdress(preferences.getUserId(), addresstype, name, villano, street, zone, MYPhone);
                        addresstype = "";
                        alert.dismiss();
                    } else {
                        if (TextUtils.isEmpty(addresstype)) {
                            ShowCustom.showMessage(CheckOut.this, "Select address type");
                        } else if (TextUtils.isEmpty(name)) {
                            ShowCustom.showMessage(CheckOut.this, "Enter Fullname");
                        } else if (TextUtils.isEmpty(villano)) {

                            ShowCustom.showMessage(CheckOut.this, "Enter Address Line");

                        } else if (TextUtils.isEmpty(street)) {
                            ShowCustom.showMessage(CheckOut.this, "Enter Area");
                        }else if (TextUtils.isEmpty(zone)) {
                            ShowCustom.showMessage(CheckOut.this, "Enter City");
                        } else if (TextUtils.isEmpty(phone)) {
                            ShowCustom.showMessage(CheckOut.this, "Enter phone number");
                        } else if (phone.length()!=Number_length){
                            ShowCustom.showMessage(CheckOut.this, "Enter valid mobile number");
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
                                          }
        );


        alert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alert.setCanceledOnTouchOutside(false);
        alert.show();


    }

    /**
     * Posts a new delivery address to the endpoint for the country id: 1 uses the Qa call, and any
     * other id uses the Uae call. On a successful response it shows the server message and reloads
     * both address lists, so the new entry appears in the list.
     */
    public void InsertUserAdress(String userID,String addresstype,String name,String building_no,String street,String zone,String phone){
        ShowCustom.showProgressBar(this);
        Integer countryCode=preferences.getCountry_code();
        ApiInterface api = RetrofitClient.getClient(this).create(ApiInterface.class);

        if(countryCode==1){
            // The first six arguments pass straight through. The phone already carries the country
            // code prefix added in the dialog.
            userinfo_responseCall = api.insertQaAddress(userID,addresstype,name,building_no,street,zone,phone);
        }else{
            userinfo_responseCall = api.insertUaeAddress(userID,addresstype,name,building_no,street,zone,phone);
        }

        userinfo_responseCall.enqueue(new Callback<InsertAddressResponse>() {
            @Override
            public void onResponse(Call<InsertAddressResponse> call, Response<InsertAddressResponse> response) {
                if (response.isSuccessful()) {
                    ShowCustom.hideProgressBar(CheckOut.this);
                    insertAddressResponse = response.body();
                    message=insertAddressResponse.getMessage();
                    // Concatenating with "" hands showMessage a String even when the message is
                    // null, as the text "null".
                    ShowCustom.showMessage(CheckOut.this,""+message);
                    MyinsertAddress=insertAddressResponse.getData();
                    // AddressView shows its own progress bar again and rebinds the delivery list.
                    // BillingaddressView is also refreshed, so both lists reflect the server state
                    // after the insert.
                    AddressView();
                    BillingaddressView();
                }
            }

            @Override
            public void onFailure(Call<InsertAddressResponse> call, Throwable t) {
                ShowCustom.showMessage(CheckOut.this, "Something went wrong. Please try again");
                ShowCustom.hideProgressBar(CheckOut.this);
            }
        });
    }

    /**
     * Posts a new billing address to the endpoint for the country id, following the same rules as
     * InsertUserAdress. On success it refreshes only the billing list.
     */
    public void InsertBillingAdress(String userID,String addresstype,String name,String building_no,String street,String zone,String phone){
        ShowCustom.showProgressBar(this);
        Integer countryCode = preferences.getCountry_code();

        ApiInterface api = RetrofitClient.getClient(this).create(ApiInterface.class);

        if (countryCode == 1) {
            userinfo_responseCall = api.insertQaBillingAddress(userID, addresstype, name, building_no, street, zone, phone);
        } else {
            userinfo_responseCall = api.insertUaeBillingAddress(userID, addresstype, name, building_no, street, zone, phone);
        }

        userinfo_responseCall.enqueue(new Callback<InsertAddressResponse>() {
            @Override
            public void onResponse(Call<InsertAddressResponse> call, Response<InsertAddressResponse> response) {
                if (response.isSuccessful()) {
                    ShowCustom.hideProgressBar(CheckOut.this);
                    insertAddressResponse = response.body();
                    message = insertAddressResponse.getMessage();
                    ShowCustom.showMessage(CheckOut.this, "" + message);
                    MyinsertAddress = insertAddressResponse.getData();
                    BillingaddressView();
                }
            }

            @Override
            public void onFailure(Call<InsertAddressResponse> call, Throwable t) {
                ShowCustom.showMessage(CheckOut.this, "Something went wrong. Please try again");
                ShowCustom.hideProgressBar(CheckOut.this);
            }
        });
    }

    /**
     * Requests the date slot list for the stored branch id. The org.json body is turned into a
     * Gson JsonObject by printing it and parsing the text back, because getSlotList takes a Gson
     * object.
     */
    private void QRtimeSlotView() {
        ShowCustom.showProgressBar(this);

        try {
            // put replaces any earlier branch_id, so the reused BranchIDJson carries a single key,
            // however many times this runs. A JSONException is only printed, and the request is
            // still sent with whatever the object holds.
            BranchIDJson.put("branch_id",preferences.getBranch_Id());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObject object = (JsonObject) new JsonParser().parse(BranchIDJson + "");

        ApiInterface api = RetrofitClient.getClient(this).create(ApiInterface.class);
        Call<TimeSlotResponse> call = api.getSlotList(object);

        call.enqueue(new Callback<TimeSlotResponse>() {
            @Override
            public void onResponse(Call<TimeSlotResponse> call, Response<TimeSlotResponse> response) {
                if (response.isSuccessful()) {
                    // On a successful response the progress bar is hidden here. The null-body
                    // check below hides it again, which has no further effect.
                    ShowCustom.hideProgressBar(CheckOut.this);
                }
                // error responses carry no body
                if (!response.isSuccessful() || response.body() == null) {
                    ShowCustom.hideProgressBar(CheckOut.this);
                    return;
                }
                QrtimeSlotResponse = response.body();
                // Status, message and slots sit inside the nested result object, not at the top
                // level of the response.
                QrTimeSlotResult=QrtimeSlotResponse.getResult();

                status2 = QrTimeSlotResult.getStatus();
                message = QrTimeSlotResult.getMessage();

                if (status2) {
                    timeSlotData = QrTimeSlotResult.getSlots();
                    // Only a non-empty slot list replaces the adapter. With status true and no
                    // slots, the row keeps whatever it showed before.
                    if(timeSlotData.size()>0) {
                        dateslotListAdapter = new DateSlotListAdapter(timeSlotData, CheckOut.this);
                        datesLayoutManagaer= new LinearLayoutManager(CheckOut.this, LinearLayoutManager.HORIZONTAL, false);
                        CheckOut.list_slot_recycler.setLayoutManager(datesLayoutManagaer);
                        CheckOut.list_slot_recycler.setAdapter(dateslotListAdapter);
                    }
                } else {
                    // Status false shows the server message as the only feedback; the slot row is
                    // left unchanged.
                    ShowCustom.hideProgressBar(CheckOut.this);
                    ShowCustom.showMessage(CheckOut.this, "" + message);
                }
            }

            @Override
            public void onFailure(Call<TimeSlotResponse> call, Throwable t) {
                ShowCustom.hideProgressBar(CheckOut.this);
                ShowCustom.showMessage(CheckOut.this, "Something went wrong. Please try again");
            }
        });
    }

    /**
     * This slot list sends an empty body, with no branch id.
     */
    private void UAEtimeSlotView() {
        ShowCustom.showProgressBar(this);
        ApiInterface api = RetrofitClient.getClient(this).create(ApiInterface.class);
        Call<TimeSlotResponse> call = api.getSlotList(new JsonObject());
        call.enqueue(new Callback<TimeSlotResponse>() {
            @Override
            public void onResponse(Call<TimeSlotResponse> call, Response<TimeSlotResponse> response) {
                // The body is stored before the null check below, so UaetimeSlotResponse is only
                // read once that check has returned for error and empty responses.
                if (response.isSuccessful()) {
                   UaetimeSlotResponse = response.body();
                }
                // error responses carry no body
                if (!response.isSuccessful() || response.body() == null) {
                    ShowCustom.hideProgressBar(CheckOut.this);
                    return;
                }
                status2 = UaetimeSlotResponse.getResult().getStatus();
                message = UaetimeSlotResponse.getResult().getMessage();
                // Hidden after the status is read and before the result is handled, so the bar is
                // gone in both the slots and the message branch.
                ShowCustom.hideProgressBar(CheckOut.this);
                if(status2){
                    // Same binding as the branch-scoped request: a horizontal DateSlotListAdapter
                    // row, set up only for a non-empty list.
                    timeSlotData=UaetimeSlotResponse.getResult().getSlots();
                    if(timeSlotData.size()>0) {
                        dateslotListAdapter = new DateSlotListAdapter(timeSlotData, CheckOut.this);
                        datesLayoutManagaer= new LinearLayoutManager(CheckOut.this, LinearLayoutManager.HORIZONTAL, false);
                        CheckOut.list_slot_recycler.setLayoutManager(datesLayoutManagaer);
                        CheckOut.list_slot_recycler.setAdapter(dateslotListAdapter);

                    }
                }else{
                    ShowCustom.showMessage(CheckOut.this,""+message);
                }
            }

            @Override
            public void onFailure(Call<TimeSlotResponse> call, Throwable t) {
                ShowCustom.hideProgressBar(CheckOut.this);
                ShowCustom.showMessage(CheckOut.this, "Something went wrong. Please try again");
            }
        });
    }

    /**
     * super finishes the activity through the overridden finish, which plays the reverse
     * animation. The flag is then set just as the back arrow sets it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Shipping_Method.screenRestart =true;
    }

    @Override
    public void finish() {
        // The exit animation is set right after super.finish, where overridePendingTransition
        // applies to the closing transition. It reverses the slide pair set in onCreate.
        super.finish();

        overridePendingTransition(R.anim.slide_down_reverse, R.anim.slide_up_reverse);
    }
}
