/*
 * Shows the user's saved delivery addresses and lets them add a new one through a dialog.
 * onViewCreated looks up the views, sets the click handlers, and then reads the stored delivery
 * mode. Only "HOME DELIVERY" shows the list and fetches it. AddAddressDialog shapes its form by
 * the stored country code, checks the input and calls InsertUserAdress. That call picks one of two
 * insert endpoints and, on success, runs addressView again so the list is reloaded. Form values,
 * the phone prefix and the required phone length are kept in fragment fields that the dialog and
 * the insert call share.
 */
package com.valrodex.safari.Ui.Fragment.ui.MyAddress;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrodex.safari.Adapter.AddressListAdapter;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.InsertAddressDetails;
import com.valrodex.safari.ModelClass.InsertAddressResponse;
import com.valrodex.safari.ModelClass.ViewAddressDetails;
import com.valrodex.safari.ModelClass.ViewAddressResponse;
import com.valrodex.safari.ModelClass.ViewBillAddressResponse;
import com.valrodex.safari.R;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.StaticItems.ShowCustom;
import com.valrodex.safari.sqlite.DatabaseHandler;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyAddress extends Fragment{

    public PreferenceManager preferences;
    public DatabaseHandler sq_db;

    public ViewAddressResponse viewAddressResponse;
    public ViewBillAddressResponse viewBillAddressResponse;
    /**
     * Holds the last list fetched with a true status; it is null until then.
     */
    public List<ViewAddressDetails> MyAddress_2 = null;

    public TextView address_add_btn, choose_address_add;
    public LinearLayout address_layout;
    public ImageView myAddressBackBtn;

    public String country_code;

    public InsertAddressResponse insertAddressResponse;
    public InsertAddressDetails insertAddressDetails;
    public String message;
    public AlertDialog.Builder alertDialog;
    public String MYPhone;

    /**
     * The exact phone length the dialog requires; it is 0 until AddAddressDialog sets it from the
     * country code.
     */
    public Integer Number_length = 0;
    public boolean status1 = false;
    public String deliveryMode = "";


    /**
     * These live on the fragment, so their values last from one dialog opening to the next; only
     * addressType is cleared after a submit.
     */
    public String addressType = "", name = "", villaNo = "", street = "", city = "", zone = "", phone = "";

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View root = inflater.inflate(R.layout.fragment_my_address, container,false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        preferences = new PreferenceManager(getContext());
        sq_db = new DatabaseHandler(getContext());

        initView();
        clickEvent();

        // Read after the click handlers are set, and compared by exact string. Any other mode
        // hides the list, shows choose_address_add and sends no request.
        deliveryMode = preferences.getDeliveryStatus();

        if(deliveryMode.equals("HOME DELIVERY")){
            address_layout.setVisibility(View.VISIBLE);
            choose_address_add.setVisibility(View.GONE);
            addressView();
        }else{
            address_layout.setVisibility(View.GONE);
            choose_address_add.setVisibility(View.VISIBLE);
        }

    }

    private void initView() {

        // The empty-state view and the list are stored in static fields of Constants rather than
        // on this fragment, and the callbacks below reach them there.
        Constants.no_address_add=getActivity().findViewById(R.id.no_address_add);
        Constants.list_address_recycler=getActivity().findViewById(R.id.list_address_recycler);
        address_add_btn=getActivity().findViewById(R.id.address_add_btn);
        address_layout=getActivity().findViewById(R.id.address_layout);
        choose_address_add=getActivity().findViewById(R.id.choose_address_add);
        myAddressBackBtn = getActivity().findViewById(R.id.myaddress_backbtn);
    }

    private void clickEvent() {

        myAddressBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        address_add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddAddressDialog();
            }
        });
    }

    /**
     * Fetches the user's addresses. Each successful non-empty reply gets a new adapter and layout
     * manager, replacing the earlier ones, so a reload after an insert shows the full list again.
     */
    private void addressView() {
        ShowCustom.showProgressBar(getContext());
        ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
        Call<ViewAddressResponse> call= apiInterface.viewMyAddress(preferences.getUserId());
        call.enqueue(new Callback<ViewAddressResponse>() {
            @Override
            public void onResponse(Call<ViewAddressResponse> call, Response<ViewAddressResponse> response) {
                if(response.isSuccessful()){
                    viewAddressResponse = response.body();
                    status1 = viewAddressResponse.getStatus();

                    if(status1 == true){
                        ShowCustom.hideProgressBar(getContext());
                        MyAddress_2 = viewAddressResponse.getData();
                        if(MyAddress_2.size()>0){
                            AddressListAdapter adapter =new AddressListAdapter (MyAddress_2,getContext());
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                            Constants.list_address_recycler.setLayoutManager(linearLayoutManager);
                            Constants.list_address_recycler.setAdapter(adapter);
                        }else{
                            // The empty-state view is shown, and in home delivery mode the add
                            // dialog opens at once so the user can enter a first address.
                            Constants.no_address_add.setVisibility(View.VISIBLE);
                            if(deliveryMode.equals("HOME DELIVERY")){
                                AddAddressDialog();
                            }
                        }
                    }else{
                        ShowCustom.hideProgressBar(getContext());
                    }
                }else{
                    ShowCustom.hideProgressBar(getContext());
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
     * Builds the add-address dialog from a custom layout. Country code 1 or 2 sets the phone
     * length, the prefix, the input limits and the prefilled fields before the dialog is created.
     * Any other code leaves Number_length and country_code unchanged, which are 0 and null before
     * the first dialog.
     */
    private void AddAddressDialog() {

        alertDialog = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.add_address_ly, null);
        alertDialog.setView(convertView);
        Button cancel_address = convertView.findViewById(R.id.cancel_address);
        Button adding_address = convertView.findViewById(R.id.adding_address);

        RadioGroup address_type_radio = convertView.findViewById(R.id.radio_address_type);
        EditText name_et = convertView.findViewById(R.id.name);
        EditText building_no = convertView.findViewById(R.id.building_no);
        EditText street_et = convertView.findViewById(R.id.street);
        EditText text3 = convertView.findViewById(R.id.zone);
        EditText phoneet = convertView.findViewById(R.id.phone);

        TextView countryCode_et = convertView.findViewById(R.id.country_code_tx);

        Integer country_code_int = preferences.getCountry_code();
        if(country_code_int == 1){
            Number_length = 8;

            // One length filter of 4 characters is shared by the building and street fields, and
            // both accept numbers only.
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(4);

            building_no.setInputType(InputType.TYPE_CLASS_NUMBER);
            street_et.setInputType(InputType.TYPE_CLASS_NUMBER);
            building_no.setFilters(FilterArray);
            street_et.setFilters(FilterArray);

            // zone comes from preferences, not from the zone field's text. That text is never read
            // back, so editing it does not change what is sent.
            zone = preferences.getZone();
            text3.setText(zone);

            countryCode_et.setText("+974");
            country_code = "+974";

            phoneet.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});

        }else if(country_code_int == 2){
            Number_length = 9;

            building_no.setHint(getString(R.string.enter_address_line));

            // For code 2, street and zone are prefilled from the stored delivery pick and city
            // names, and the building field's hint asks for an address line.
            street = preferences.getDelivery_Pick_Name();
            street_et.setText(street);

            zone = preferences.getDelivery_City_Name();
            text3.setText(zone);

            countryCode_et.setText("+971");
            country_code = "+971";

            phoneet.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});

        }


        // The dialog is created before the listeners are set so the button handlers can capture b
        // and dismiss it.
        AlertDialog b = alertDialog.create();

        address_type_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                RadioButton checkRadioButton = convertView.findViewById(checkId);
                // The address type sent is the checked button's visible text, whatever label the
                // layout gives it.
                addressType = checkRadioButton.getText().toString();
            }
        });



        adding_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                name = name_et.getText().toString();
                villaNo = building_no.getText().toString();
                street = street_et.getText().toString();
                phone = phoneet.getText().toString();

                // Any empty field or wrong phone length blocks the submit. The else-if chain below
                // then shows the message for the first failing field. Example: with Number_length
                // 8 and phone "1234567", the length is 7, so the valid-number message is shown.
                // zone has no message branch of its own, so an empty zone blocks the submit
                // without any message.
                if(addressType.equals("") || name.equals("")  || villaNo.equals("") || street.equals("")  || zone.equals("") || phone.equals("") || !(phone.length() == Number_length)){

                    if (TextUtils.isEmpty(addressType)) {
                        ShowCustom.showMessage(getContext(), getString(R.string.select_address_type));
                    }else if (TextUtils.isEmpty(name)) {
                        ShowCustom.showMessage(getContext(), getString(R.string.enter_name));
                    }else if (TextUtils.isEmpty(villaNo)) {
                        // The villa message depends on the country code; a code other than 1 or 2
                        // shows nothing here.
                        Integer country_code_map = preferences.getCountry_code();
                        if(country_code_map == 1){
                            ShowCustom.showMessage(getContext(), getString(R.string.enter_villa_name_number));
                        }else if(country_code_map == 2){
                            ShowCustom.showMessage(getContext(), getString(R.string.enter_address_line));
                        }
                    }else if (TextUtils.isEmpty(street)) {
                        ShowCustom.showMessage(getContext(), getString(R.string.enter_street_number));
                    }else if (TextUtils.isEmpty(phone)) {
                    ShowCustom.showMessage(getContext(), getString(R.string.enter_phone));
                    }else if(!(phone.length() == Number_length)) {
                        ShowCustom.showMessage(getContext(), getString(R.string.enter_valid_mobile_number));
                    }

                    }else {

                    // Example: with country code 1, "+974" joined with "55123456" gives
                    // "+97455123456".
                    MYPhone = country_code+phone;


                    // Arguments are passed by position. level gets the building text, city gets
                    // zone, and the parameter named zone gets the full prefixed phone.
                    InsertUserAdress(preferences.getUserId(),addressType,name,villaNo,street,zone,MYPhone);

                      // addressType is cleared so the next dialog, whose radio group starts
                      // unchecked, must be given a type again. The dialog closes right away
                      // without waiting for the server's reply.
                      addressType = "";
                    b.dismiss();
                }
            }
        });

        cancel_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                b.dismiss();
            }
        });

        // The transparent window lets the layout's own background show.
        // setCanceledOnTouchOutside(false) keeps a tap outside from closing the dialog.
        b.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        b.setCanceledOnTouchOutside(false);

        b.show();
    }

    /**
     * Holds the most recent insert call; each InsertUserAdress call replaces it.
     */
    public Call<InsertAddressResponse> userinfo_responseCall;



    /**
     * Stored country code 1 uses insertQaAddress and every other value uses insertUaeAddress. Both
     * get the same arguments in the same order.
     */
    public void InsertUserAdress(String userID, String addressType, String name, String level, String street, String city, String zone) {
        ShowCustom.showProgressBar(getContext());

        Integer country_code = preferences.getCountry_code();

        ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
        if(country_code == 1){
            userinfo_responseCall = apiInterface.insertQaAddress(userID, addressType, name,level,street,city,zone);
        }else{
            userinfo_responseCall = apiInterface.insertUaeAddress(userID, addressType, name,level,street,city,zone);
        }

        userinfo_responseCall.enqueue(new Callback<InsertAddressResponse>() {
            @Override
            public void onResponse(Call<InsertAddressResponse> call, Response<InsertAddressResponse> response) {
                if (response.isSuccessful()) {
                    ShowCustom.hideProgressBar(getContext());
                    insertAddressResponse = response.body();
                    message = insertAddressResponse.getMessage();
                    // Joining with "" always passes a String; a null message turns into the text
                    // "null".
                    ShowCustom.showMessage(getContext(), message + "");
                    insertAddressDetails=insertAddressResponse.getData();
                    // Runs the fetch again, which shows its own progress bar and rebuilds the list
                    // with the new address.
                    addressView();
                } else {
                    // A non-2xx reply hides the loader without a message, and the list is not
                    // reloaded.
                    ShowCustom.hideProgressBar(getContext());
                }
            }

            @Override
            public void onFailure(Call<InsertAddressResponse> call, Throwable t) {
                ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                ShowCustom.hideProgressBar(getContext());
            }
        });
    }
}
