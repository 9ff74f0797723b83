/*
 * Shows each saved delivery address of a user as one RecyclerView row and lets the user select,
 * edit or delete it. Binding reads the country code, stored zone, delivery city name and selected
 * address id from PreferenceManager, shows a not-available overlay when a row's zone (country code
 * 1) or city (country code 2) differs from the stored value, and paints the type icon blue for the
 * stored selected address and gray otherwise. Selecting an available row saves its formatted text
 * and id to preferences and rebinds every row. Editing opens a dialog, sends one of two update
 * calls, refetches the list and puts a new adapter on the RecyclerView held in Constants. Deleting
 * calls the delete endpoint and removes the row in place; the String fields are shared by all rows
 * and overwritten on every bind and click.
 */
package com.valrodex.safari.Adapter;

import android.app.AlertDialog;
import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.AddressDeleteResponse;
import com.valrodex.safari.ModelClass.CommonResponse;
import com.valrodex.safari.ModelClass.ViewAddressDetails;
import com.valrodex.safari.ModelClass.ViewAddressResponse;
import com.valrodex.safari.R;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.StaticItems.ShowCustom;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adapter over a list of ViewAddressDetails; rows are never recycled, and every click listener
 * reads its row through the position captured when that row was bound.
 */
public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.ViewHolder> {

    /**
     * Used to inflate dialogs, load drawables and strings, and build the Retrofit client and
     * preferences; it must be non-null before any row is bound, since binding calls preferences at
     * once.
     */
    public Context context;

    /**
     * One-shot flag for this adapter instance: the first bind that finds the stored selected
     * address unavailable clears the stored selection, then sets this false so later binds leave
     * preferences alone. An adapter built after an edit starts again at true.
     */
    public Boolean isLoadingFirst = true;
    public PreferenceManager preferences;
    /**
     * Refreshed from preferences at the start of every bind; only the values 1 and 2 have branches
     * in binding, so any other value leaves the row text and icon as inflated.
     */
    public Integer country_code = 0;
    /**
     * Backing list; getItemCount returns its size, delete removes from this same list object, and
     * a successful refetch after an edit replaces the reference.
     */
    public List<ViewAddressDetails> MyAddress;
    /**
     * Scratch values for the row last bound or clicked, not per row: each bind and each address
     * click overwrites them before use.
     */
    public String addressTypeView = "", nameView = "", cityView = "", addressView = "",
            zipCodeView = "", zoneView = "", phoneView = "";
    /**
     * Status flag of the last address refetch made after an edit.
     */
    public boolean status1;
    public ApiInterface apiInterface;
    public ViewAddressResponse viewAddressResponse;
    public LayoutInflater layoutInflater;
    /**
     * Formatted address built when a row is clicked; it is what gets saved under the "myaddress"
     * preference key.
     */
    public String Saved_Address;
    // edit address
    private String addressId = "", edit_email;
    public AlertDialog.Builder alertDialog;
    /**
     * Phone length limit picked in the edit dialog: 8 for country code 1, 9 for country code 2,
     * the same values given to the phone LengthFilter.
     */
    public Integer Number_length;
    /**
     * Copied from the row when the edit dialog opens, then partly overwritten from the dialog
     * fields on update; these are the values passed to the update endpoint.
     */
    private String edit_userid = "", edit_type = "", edit_name = "", edit_bldngNo = "", edit_zipcode = "",
            edit_zone = "", edit_city = "", edit_phone = "";

    /**
     * Keeps the list reference as given; the API interface and preferences are only built when
     * context is non-null, and with a null context both stay null.
     */
    public AddressListAdapter(List<ViewAddressDetails> myAddress, Context context) {
        this.context = context;
        this.MyAddress = myAddress;
        //Initialise Interface
        if (context != null) {
            // Each adapter builds its own ApiInterface from the shared Retrofit client for the
            // update and delete calls.
            apiInterface = RetrofitClient.getClient(context).create(ApiInterface.class);
            //initialise preference
            preferences = new PreferenceManager(context);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.address_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Every bind starts from a freshly inflated row; this matters because the available
        // branches hide not_avilable but never set edit_layout back to visible, so a reused holder
        // would keep the hidden state of an earlier row.
        holder.setIsRecyclable(false);

        // Re-read on every bind so a changed country in preferences shows after
        // notifyDataSetChanged.
        country_code = preferences.getCountry_code();
        // get Saved Address
        if (MyAddress.size() > 0) {

            // Row values go into the shared fields; everything below in this bind reads them, not
            // the list.
            addressTypeView = MyAddress.get(position).getAddressType();
            nameView = MyAddress.get(position).getName();
            zipCodeView = MyAddress.get(position).getZip();
            zoneView = MyAddress.get(position).getZone();
            cityView = MyAddress.get(position).getCity();
            phoneView = MyAddress.get(position).getPhone();
            addressView = MyAddress.get(position).getAddress();
            // Stored as a String so it can be compared with the id string kept in preferences.
            addressId = String.valueOf(MyAddress.get(position).getAddressId());

            // Country code 1 format uses zip; e.g. name "A", zip "12", city "5", zone "7", phone
            // "33" gives "A \n12 , 5  \n7  \nPh : 33".
            if (country_code == 1) {
                holder.Saved_Address.setText(nameView + " \n" + zipCodeView + " , " + cityView + "  \n" + zoneView+ "  \nPh : " + phoneView);
            }else if (country_code == 2) {
                // Country code 2 format puts the address line where country code 1 puts the zip;
                // the city, zone and phone lines are the same.
                holder.Saved_Address.setText(nameView + " \n" + addressView + " , " + cityView + "  \n" + zoneView+ "  \nPh : " + phoneView);
            }


            // Availability for country code 1 is an exact, case-sensitive match of the row's zone
            // with the stored zone; equals is called on the row value, so the zone must be
            // non-null.
            if (country_code == 1){

                if (zoneView.equals(preferences.getZone())) {

                    // Available rows hide the overlay; edit_layout keeps its inflated visibility.
                    holder.not_avilable.setVisibility(View.GONE);

                    // Selected when the stored id string equals this row's id; after the stored id
                    // has been cleared to "" no row matches, so every icon is gray.
                    if (preferences.getAddressId().equals(String.valueOf(MyAddress.get(position).getAddressId()))){

                        // Icon choice: "Home" gives the home icon, "Work" the office icon, any
                        // other type (including "Other") the others icon; blue marks the selected
                        // address.
                        if (addressTypeView.equals("Home")) {
                            holder.type_image.setImageDrawable(context.getResources().getDrawable((R.drawable.ic_home_icons_blue)));
                        } else if (addressTypeView.equals("Work")) {
                            holder.type_image.setImageDrawable(context.getResources().getDrawable((R.drawable.ic_office_icons_blue)));
                        } else {
                            holder.type_image.setImageDrawable(context.getResources().getDrawable((R.drawable.ic_others_icons_blue)));
                        }

                    }else {

                        // Gray variants of the same three icons mark rows that are not the stored
                        // selection.
                        if (addressTypeView.equals("Home")) {
                            holder.type_image.setImageDrawable(context.getResources().getDrawable((R.drawable.ic_home_icons_gray)));
                        } else if (addressTypeView.equals("Work")) {
                            holder.type_image.setImageDrawable(context.getResources().getDrawable((R.drawable.ic_office_icons_gray)));
                        } else {
                            holder.type_image.setImageDrawable(context.getResources().getDrawable((R.drawable.ic_others_icons_gray)));
                        }

                    }



                } else {

                    // Unavailable rows show the overlay and hide edit_layout; the row's click
                    // listener is still set below, so a tap shows the warning dialog.
                    holder.not_avilable.setVisibility(View.VISIBLE);
                    holder.edit_layout.setVisibility(View.GONE);

                    // The stored selection itself falls outside the stored zone here.
                    if (preferences.getAddressId().equals(String.valueOf(MyAddress.get(position).getAddressId()))){

                        // Painted blue first; on the adapter's first such bind the block below
                        // repaints it gray and clears the stored selection.
                        if (addressTypeView.equals("Home")) {
                            holder.type_image.setImageDrawable(context.getResources().getDrawable((R.drawable.ic_home_icons_blue)));
                        } else if (addressTypeView.equals("Work")) {
                            holder.type_image.setImageDrawable(context.getResources().getDrawable((R.drawable.ic_office_icons_blue)));
                        } else {
                            holder.type_image.setImageDrawable(context.getResources().getDrawable((R.drawable.ic_others_icons_blue)));
                        }

                        // Example: stored id "12", row 12 has zone "7" while the stored zone is
                        // "8". The first bind paints blue, clears both preference keys, repaints
                        // gray and sets the flag false; later binds see id "" and take the gray
                        // branch below.
                        if (isLoadingFirst) {
                            preferences.saveAddressId("addressid","");
                            preferences.saveMyAddress("myaddress", "");
                            if (addressTypeView.equals("Home")) {
                                holder.type_image.setImageDrawable(context.getResources().getDrawable((R.drawable.ic_home_icons_gray)));
                            } else if (addressTypeView.equals("Work")) {
                                holder.type_image.setImageDrawable(context.getResources().getDrawable((R.drawable.ic_office_icons_gray)));
                            } else {
                                holder.type_image.setImageDrawable(context.getResources().getDrawable((R.drawable.ic_others_icons_gray)));
                            }
                            // Keeps later binds of this adapter from clearing the selection again,
                            // including a selection the user makes afterwards.
                            isLoadingFirst = false;
                        }

                    }else {
                        // Not the selected row and not available: always gray.
                        if (addressTypeView.equals("Home")) {
                            holder.type_image.setImageDrawable(context.getResources().getDrawable((R.drawable.ic_home_icons_gray)));
                        } else if (addressTypeView.equals("Work")) {
                            holder.type_image.setImageDrawable(context.getResources().getDrawable((R.drawable.ic_office_icons_gray)));
                        } else {
                            holder.type_image.setImageDrawable(context.getResources().getDrawable((R.drawable.ic_others_icons_gray)));
                        }
                    }

                }

            }else if (country_code == 2) {


                // Country code 2 decides availability by an exact match of the row's city with the
                // stored delivery city name instead of the zone.
                if (cityView.equals(preferences.getDelivery_City_Name())) {

                    // Same overlay rule as the zone branch above.
                    holder.not_avilable.setVisibility(View.GONE);

                    // Same id comparison as for country code 1.
                    if (preferences.getAddressId().equals(String.valueOf(MyAddress.get(position).getAddressId()))){

                        if (addressTypeView.equals("Home")) {
                            holder.type_image.setImageDrawable(context.getResources().getDrawable((R.drawable.ic_home_icons_blue)));
                        } else if (addressTypeView.equals("Work")) {
                            holder.type_image.setImageDrawable(context.getResources().getDrawable((R.drawable.ic_office_icons_blue)));
                        } else {
                            holder.type_image.setImageDrawable(context.getResources().getDrawable((R.drawable.ic_others_icons_blue)));
                        }

                    }else {

                        if (addressTypeView.equals("Home")) {
                            holder.type_image.setImageDrawable(context.getResources().getDrawable((R.drawable.ic_home_icons_gray)));
                        } else if (addressTypeView.equals("Work")) {
                            holder.type_image.setImageDrawable(context.getResources().getDrawable((R.drawable.ic_office_icons_gray)));
                        } else {
                            holder.type_image.setImageDrawable(context.getResources().getDrawable((R.drawable.ic_others_icons_gray)));
                        }
                    }

                } else {
                    // Unavailable under country code 2: overlay shown and edit_layout hidden, as
                    // for country code 1.
                    holder.not_avilable.setVisibility(View.VISIBLE);
                    holder.edit_layout.setVisibility(View.GONE);

                    // Selected row outside the stored delivery city.
                    if (preferences.getAddressId().equals(String.valueOf(MyAddress.get(position).getAddressId()))){

                        if (addressTypeView.equals("Home")) {
                            holder.type_image.setImageDrawable(context.getResources().getDrawable((R.drawable.ic_home_icons_blue)));
                        } else if (addressTypeView.equals("Work")) {
                            holder.type_image.setImageDrawable(context.getResources().getDrawable((R.drawable.ic_office_icons_blue)));
                        } else {
                            holder.type_image.setImageDrawable(context.getResources().getDrawable((R.drawable.ic_others_icons_blue)));
                        }

                        // Same one-shot clearing as in the zone branch, sharing the same flag, so
                        // across both branches it runs at most once per adapter.
                        if (isLoadingFirst) {
                            preferences.saveAddressId("addressid","");
                            preferences.saveMyAddress("myaddress", "");
                            if (addressTypeView.equals("Home")) {
                                holder.type_image.setImageDrawable(context.getResources().getDrawable((R.drawable.ic_home_icons_gray)));
                            } else if (addressTypeView.equals("Work")) {
                                holder.type_image.setImageDrawable(context.getResources().getDrawable((R.drawable.ic_office_icons_gray)));
                            } else {
                                holder.type_image.setImageDrawable(context.getResources().getDrawable((R.drawable.ic_others_icons_gray)));
                            }
                            isLoadingFirst = false;
                        }

                    }else {
                        // Unselected and unavailable rows stay gray.
                        if (addressTypeView.equals("Home")) {
                            holder.type_image.setImageDrawable(context.getResources().getDrawable((R.drawable.ic_home_icons_gray)));
                        } else if (addressTypeView.equals("Work")) {
                            holder.type_image.setImageDrawable(context.getResources().getDrawable((R.drawable.ic_office_icons_gray)));
                        } else {
                            holder.type_image.setImageDrawable(context.getResources().getDrawable((R.drawable.ic_others_icons_gray)));
                        }
                    }

                }
            }

            // onclick of address layout
            holder.addr_layout.setOnClickListener(new View.OnClickListener() {
                // position is the value captured at bind time; the row values are read again here
                // because the shared fields may now hold another row's data.
                @Override
                public void onClick(View v) {

                    addressTypeView = MyAddress.get(position).getAddressType();
                    nameView = MyAddress.get(position).getName();
                    zipCodeView = MyAddress.get(position).getZip();
                    zoneView = MyAddress.get(position).getZone();
                    cityView = MyAddress.get(position).getCity();
                    phoneView = MyAddress.get(position).getPhone();
                    addressView = MyAddress.get(position).getAddress();
                    addressId = String.valueOf(MyAddress.get(position).getAddressId());


                    // Builds the same text shown in the row, using the same format for each
                    // country code.
                    if (country_code == 1){
                        Saved_Address = nameView + " \n" + zipCodeView + " , " + cityView + "  \n" + zoneView+ "  \nPh : " + phoneView;
                    }else if (country_code == 2) {
                        Saved_Address = nameView + " \n" + addressView + " , " + cityView + "  \n" + zoneView+ "  \nPh : " + phoneView;

                    }

                    // Unlike binding, the else branch below covers every country code other than
                    // 1, not only 2.
                    if (country_code == 1){

                        // Only an available row can become the selection: its text and id are
                        // saved, and notifyDataSetChanged rebinds every row so the old selection
                        // turns gray and this one blue.
                        if (zoneView.equals(preferences.getZone())) {
                            preferences.saveMyAddress("myaddress", Saved_Address);
                            preferences.saveAddressId("addressid",String.valueOf(MyAddress.get(position).getAddressId()));
                            notifyDataSetChanged();
                        } else {
                            // An unavailable row leaves the stored selection unchanged and only
                            // shows a warning dialog closed by its cancel button.
                            alertDialog = new AlertDialog.Builder(context);
                            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            // Inflated with a null parent because the dialog window becomes its
                            // parent once set as the view.
                            final View Viewlayout = inflater.inflate(R.layout.address_warning_layout, null);
                            alertDialog.setView(Viewlayout);
                            final AlertDialog alert = alertDialog.create();
                            Button cancel_care = Viewlayout.findViewById(R.id.cancel_care);
                            cancel_care.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    alert.dismiss();
                                }
                            });
                            // Transparent window background so only the inflated layout's own
                            // background shows; outside taps do not close the dialog.
                            alert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            alert.setCanceledOnTouchOutside(false);
                            alert.show();

                        }
                    }else {

                        // Country code 2 (and any code other than 1) selects by matching the row's
                        // city with the stored delivery city name.
                        if (cityView.equals(preferences.getDelivery_City_Name())) {
                            preferences.saveMyAddress("myaddress", Saved_Address);
                            preferences.saveAddressId("addressid",String.valueOf(MyAddress.get(position).getAddressId()));
                            notifyDataSetChanged();
                        } else {
                            // Same warning dialog as for country code 1.
                            alertDialog = new AlertDialog.Builder(context);
                            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            final View Viewlayout = inflater.inflate(R.layout.address_warning_layout, null);
                            alertDialog.setView(Viewlayout);
                            final AlertDialog alert = alertDialog.create();
                            Button cancel_care = Viewlayout.findViewById(R.id.cancel_care);
                            cancel_care.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    alert.dismiss();
                                }
                            });
                            // Same window setup as the warning dialog above.
                            alert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            alert.setCanceledOnTouchOutside(false);
                            alert.show();

                        }

                    }

                }
            });
            //end address layout click

            // edit address

            holder.edit_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // toString is called on the id directly, so a row with a null id cannot be
                    // edited.
                    addressId = MyAddress.get(position).getAddressId().toString();
                    // The user id comes from preferences, not from the row.
                    edit_userid = preferences.getUserId();
                    edit_type = MyAddress.get(position).getAddressType();
                    edit_name = MyAddress.get(position).getName();
                    edit_bldngNo = MyAddress.get(position).getAddress();
                    edit_zipcode = MyAddress.get(position).getZip();
                    edit_zone = MyAddress.get(position).getZone();
                    edit_city = MyAddress.get(position).getCity();
                    edit_phone = MyAddress.get(position).getPhone();

                    // Builds the edit dialog from update_address_ly; the radio group, fields and
                    // buttons are looked up in that inflated view.
                    alertDialog = new AlertDialog.Builder(context);
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View Viewlayout = inflater.inflate(R.layout.update_address_ly, null);
                    alertDialog.setView(Viewlayout);

                    Button cancel = Viewlayout.findViewById(R.id.cancel_address);
                    Button update = Viewlayout.findViewById(R.id.update_address);

                    RadioGroup radio_address_type = Viewlayout.findViewById(R.id.radio_address_type);
                    RadioButton type_home = Viewlayout.findViewById(R.id.type_home);
                    RadioButton type_work = Viewlayout.findViewById(R.id.type_work);
                    RadioButton type_other = Viewlayout.findViewById(R.id.type_other);

                    EditText name = Viewlayout.findViewById(R.id.name);
                    EditText BuildingNo = Viewlayout.findViewById(R.id.building_no);
                    EditText zone = Viewlayout.findViewById(R.id.zone);
                    EditText city = Viewlayout.findViewById(R.id.city);
                    EditText phone1 = Viewlayout.findViewById(R.id.phone);


                    // Read once and kept final so the update listener uses the same country branch
                    // that set up the fields.
                    final Integer country_id = preferences.getCountry_code();

                    // Country code 1 setup: the BuildingNo and zone fields take digits only and at
                    // most 4 characters, and the phone at most 8.
                    if (country_id == 1){
                        Number_length = 8;
                        InputFilter[] Zip_filterArray = new InputFilter[1];
                        Zip_filterArray[0] = new InputFilter.LengthFilter(4);
                        BuildingNo.setInputType(InputType.TYPE_CLASS_NUMBER);
                        zone.setInputType(InputType.TYPE_CLASS_NUMBER);
                        BuildingNo.setFilters(Zip_filterArray);
                        zone.setFilters(Zip_filterArray);

                        name.setText(edit_name);
                        // For country code 1 the BuildingNo field shows the zip, the zone field
                        // shows the city and the city field shows the zone.
                        BuildingNo.setText(edit_zipcode);
                        zone.setText(edit_city);
                        city.setText(edit_zone);
                        phone1.setText(edit_phone);

                        // The zone field stays editable here; on update its text is read into
                        // edit_city.
                        zone.setCursorVisible(true);
                        zone.setFocusable(true);
                        InputFilter[] PhoneNo = new InputFilter[1];
                        PhoneNo[0] = new InputFilter.LengthFilter(8);
                        phone1.setFilters(PhoneNo);

                    }else if (country_id == 2) {
                        // Country code 2 setup: free-text zone field, phone limited to 9
                        // characters.
                        Number_length = 9;
                        zone.setInputType(InputType.TYPE_CLASS_TEXT);

                        name.setText(edit_name);
                        // Here each field shows its own row value: the address line in BuildingNo,
                        // city in city and zone in zone.
                        BuildingNo.setText(edit_bldngNo);
                        city.setText(edit_city);
                        zone.setText(edit_zone);
                        phone1.setText(edit_phone);
                        // The zone field cannot be focused, so the row's zone is sent back
                        // unchanged.
                        zone.setCursorVisible(false);
                        zone.setFocusable(false);
                        InputFilter[] PhoneNo = new InputFilter[1];
                        PhoneNo[0] = new InputFilter.LengthFilter(9);
                        phone1.setFilters(PhoneNo);
                    }

                    // Pre-checks the radio button: "Home" and "Other" match their buttons, and any
                    // other type is shown and kept as "Work"; binding instead maps unknown types
                    // to the others icon. equals is called on the type, so it must be non-null.
                    if (edit_type.equals("Home")) {
                        type_home.setChecked(true);
                        type_work.setChecked(false);
                        type_other.setChecked(false);
                        edit_type = "Home";
                    } else if (edit_type.equals("Other")) {
                        type_other.setChecked(true);
                        type_work.setChecked(false);
                        type_home.setChecked(false);
                        edit_type = "Other";
                    } else {
                        type_work.setChecked(true);
                        type_home.setChecked(false);
                        type_other.setChecked(false);
                        edit_type = "Work";
                    }

                    // Created before the listeners so the update callbacks and the cancel button
                    // can dismiss this dialog.
                    final AlertDialog alert = alertDialog.create();
                    // Only a change of checked button updates edit_type; if the user never touches
                    // the group, the value set above is sent.
                    radio_address_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            RadioButton radioButton = Viewlayout.findViewById(checkedId);
                            // The type sent becomes the label text of the checked button, not a
                            // fixed constant.
                            edit_type = radioButton.getText().toString();

                        }
                    });

                    update.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Country code 1 reads name, building number and the zone field, which
                            // goes into edit_city; edit_zone keeps the row's value and
                            // edit_zipcode is not sent.
                            if (country_id == 1){

                                edit_name = name.getText().toString();
                                edit_bldngNo = BuildingNo.getText().toString();
                                edit_city = zone.getText().toString();
                                edit_phone = phone1.getText().toString();

                                // Checks in order and shows only the first failure; the phone
                                // field is not checked, so an empty phone is sent as is.
                                if (TextUtils.isEmpty(edit_type)) {
                                    ShowCustom.showMessage(context, context.getString(R.string.select_address_type));
                                } else if (TextUtils.isEmpty(edit_name)) {
                                    ShowCustom.showMessage(context, context.getString(R.string.enter_name));
                                } else if (TextUtils.isEmpty(edit_bldngNo)) {
                                    ShowCustom.showMessage(context, context.getString(R.string.enter_villa_name_number));
                                } else if (TextUtils.isEmpty(edit_city)) {
                                    ShowCustom.showMessage(context, context.getString(R.string.street_number));
                                } else {
                                    // The progress bar stays up until one of the callbacks below
                                    // hides it.
                                    ShowCustom.showProgressBar(context);

                                    // Argument order here is city then zone; the country code 2
                                    // call passes zone then city.
                                    Call<CommonResponse> call = apiInterface.UpdatQaAddress(addressId, edit_userid, edit_type, edit_name, edit_bldngNo,
                                            edit_city, edit_zone, edit_phone);
                                    call.enqueue(new Callback<CommonResponse>() {
                                        @Override
                                        public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                                            // Only a 2xx reply with status true goes on to
                                            // refetch; a false status shows the server message and
                                            // leaves the dialog open.
                                            if (response.isSuccessful()) {
                                                CommonResponse editAddressResponse = response.body();
                                                String message = editAddressResponse.getMessage();


                                                boolean status = editAddressResponse.getStatus();
                                                if (status) {

                                                    // Refetches the whole list after a successful update
                                                    // instead of patching the edited row.
                                                    ApiInterface api = RetrofitClient.getClient(context).create(ApiInterface.class);
                                                    Call<ViewAddressResponse> addressCall = api.viewMyAddress(preferences.getUserId());
                                                    addressCall.enqueue(new Callback<ViewAddressResponse>() {
                                                        @Override
                                                        public void onResponse(Call<ViewAddressResponse> call, Response<ViewAddressResponse> response) {
                                                            if (response.isSuccessful()) {
                                                                viewAddressResponse = response.body();
                                                                status1 = viewAddressResponse.getStatus();
                                                                // When the refetch returns status true, the progress
                                                                // bar is hidden at once, even if the returned list
                                                                // turns out to be empty.
                                                                if (status1) {
                                                                    ShowCustom.hideProgressBar(context);
                                                                    // Replaces this adapter's list; the row is then
                                                                    // shown through a new adapter, not through this one.
                                                                    MyAddress = viewAddressResponse.getData();
                                                                    if (MyAddress.size() > 0) {
                                                                        // A new adapter and layout manager go onto the
                                                                        // RecyclerView held in Constants, so the one-shot
                                                                        // flag and all shared fields start fresh; the dialog
                                                                        // is only dismissed when the refetch returns at
                                                                        // least one address.
                                                                        AddressListAdapter adapter = new AddressListAdapter(MyAddress, context);
                                                                        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                                                                        Constants.list_address_recycler.setLayoutManager(layoutManager);
                                                                        Constants.list_address_recycler.setAdapter(adapter);
                                                                        ShowCustom.hideProgressBar(context);
                                                                        alert.dismiss();
                                                                        ShowCustom.showMessage(context, viewAddressResponse.getMessage());
                                                                    }

                                                                }

                                                            }
                                                        }

                                                        // A failed refetch still closes the dialog after the
                                                        // update has succeeded.
                                                        @Override
                                                        public void onFailure(Call<ViewAddressResponse> call, Throwable t) {
                                                            ShowCustom.hideProgressBar(context);
                                                            ShowCustom.showMessage(context, context.getString(R.string.something_went_wrong_please_try_again));
                                                            alert.dismiss();

                                                        }
                                                    });

                                                } else {
                                                    // Concatenating with "" makes a null message show as
                                                    // "null" instead of throwing.
                                                    ShowCustom.showMessage(context, "" + message);
                                                    ShowCustom.hideProgressBar(context);
                                                }

                                            } else {
                                                // Non-2xx reply: the dialog stays open so the user
                                                // can retry.
                                                ShowCustom.hideProgressBar(context);
                                                ShowCustom.showMessage(context, context.getString(R.string.something_went_wrong_please_try_again));
                                            }

                                        }

                                        // Network failure on the update closes the dialog as well
                                        // as hiding the progress bar.
                                        @Override
                                        public void onFailure(Call<CommonResponse> call, Throwable t) {
                                            ShowCustom.hideProgressBar(context);
                                            ShowCustom.showMessage(context, context.getString(R.string.something_went_wrong_please_try_again));
                                            alert.dismiss();
                                        }
                                    });
                                }

                            }else if (country_id == 2) {

                                // Country code 2 reads only name, address line and phone;
                                // edit_city and edit_zone keep the row values since the zone field
                                // cannot be edited.
                                edit_name = name.getText().toString();
                                edit_bldngNo = BuildingNo.getText().toString();
                                edit_phone = phone1.getText().toString();



                                // Same first-failure rule as country code 1, with the address line
                                // message in place of the street number check.
                                if (TextUtils.isEmpty(edit_type)) {
                                    ShowCustom.showMessage(context, context.getString(R.string.select_address_type));
                                } else if (TextUtils.isEmpty(edit_name)) {
                                    ShowCustom.showMessage(context, context.getString(R.string.enter_name));
                                } else if (TextUtils.isEmpty(edit_bldngNo)) {
                                    ShowCustom.showMessage(context, context.getString(R.string.enter_address_line));
                                } else {
                                    ShowCustom.showProgressBar(context);

                                    // Zone is passed before city in this call, the reverse of the
                                    // country code 1 call.
                                    Call<CommonResponse> call = apiInterface.UpdatUaeAddress(addressId, edit_userid, edit_type, edit_name, edit_bldngNo,
                                             edit_zone,edit_city, edit_phone);
                                    call.enqueue(new Callback<CommonResponse>() {
                                        @Override
                                        public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                                            // Same handling of status and message as in the
                                            // country code 1 branch.
                                            if (response.isSuccessful()) {
                                                CommonResponse editAddressResponse = response.body();
                                                String message = editAddressResponse.getMessage();


                                                boolean status = editAddressResponse.getStatus();
                                                if (status) {

                                                    // Same refetch and adapter replacement as in the
                                                    // country code 1 branch.
                                                    ApiInterface api = RetrofitClient.getClient(context).create(ApiInterface.class);
                                                    Call<ViewAddressResponse> addressCall = api.viewMyAddress(preferences.getUserId());
                                                    addressCall.enqueue(new Callback<ViewAddressResponse>() {
                                                        @Override
                                                        public void onResponse(Call<ViewAddressResponse> call, Response<ViewAddressResponse> response) {
                                                            if (response.isSuccessful()) {
                                                                viewAddressResponse = response.body();
                                                                status1 = viewAddressResponse.getStatus();
                                                                // As above, the progress bar is hidden before the
                                                                // list size is checked.
                                                                if (status1) {
                                                                    ShowCustom.hideProgressBar(context);
                                                                    MyAddress = viewAddressResponse.getData();
                                                                    if (MyAddress.size() > 0) {
                                                                        // New adapter on the shared RecyclerView; the dialog
                                                                        // closes only when the list is non-empty.
                                                                        AddressListAdapter adapter = new AddressListAdapter(MyAddress, context);
                                                                        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                                                                        Constants.list_address_recycler.setLayoutManager(layoutManager);
                                                                        Constants.list_address_recycler.setAdapter(adapter);
                                                                        ShowCustom.hideProgressBar(context);
                                                                        alert.dismiss();
                                                                        ShowCustom.showMessage(context, viewAddressResponse.getMessage());
                                                                    }

                                                                }

                                                            }
                                                        }

                                                        // Refetch failure: progress bar hidden, error shown,
                                                        // dialog closed.
                                                        @Override
                                                        public void onFailure(Call<ViewAddressResponse> call, Throwable t) {
                                                            ShowCustom.hideProgressBar(context);
                                                            ShowCustom.showMessage(context, context.getString(R.string.something_went_wrong_please_try_again));
                                                            alert.dismiss();

                                                        }
                                                    });

                                                } else {
                                                    // Server refused the update: message shown, dialog
                                                    // left open.
                                                    ShowCustom.showMessage(context, "" + message);
                                                    ShowCustom.hideProgressBar(context);
                                                }

                                            } else {
                                                // Non-2xx reply: the dialog stays open for another
                                                // try.
                                                ShowCustom.hideProgressBar(context);
                                                ShowCustom.showMessage(context, context.getString(R.string.something_went_wrong_please_try_again));
                                            }

                                        }

                                        // Network failure on the update closes the dialog.
                                        @Override
                                        public void onFailure(Call<CommonResponse> call, Throwable t) {
                                            ShowCustom.hideProgressBar(context);
                                            ShowCustom.showMessage(context, context.getString(R.string.something_went_wrong_please_try_again));
                                            alert.dismiss();
                                        }
                                    });
                                }
                            }
                        }
                    });

                    // Cancel discards the dialog; edit_ fields already copied from the row remain
                    // but nothing is sent.
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alert.dismiss();
                        }
                    });
                    // Same window setup as the warning dialog: transparent background, outside
                    // taps ignored.
                    alert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    alert.setCanceledOnTouchOutside(false);
                    alert.show();


                }
            });

            //delete address

            holder.delete_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Delete runs on a single tap with no confirmation step; the progress bar
                    // covers the request.
                    ShowCustom.showProgressBar(context);
                    // The id comes from the position captured at bind time.
                    Call<AddressDeleteResponse> call = apiInterface.deleteDeliveryAddress(preferences.getUserId(), String.valueOf(MyAddress.get(position).getAddressId()));
                    call.enqueue(new Callback<AddressDeleteResponse>() {
                        @Override
                        public void onResponse(Call<AddressDeleteResponse> call, Response<AddressDeleteResponse> response) {
                            // Only a 2xx reply with status true removes the row; any other outcome
                            // leaves the list unchanged.
                            if (response.isSuccessful()) {

                                AddressDeleteResponse addressDeleteResponse = response.body();
                                String message = addressDeleteResponse.getMessage();
                                boolean status = addressDeleteResponse.getStatus();
                                if (status) {
                                    // Progress bar is hidden before the list is changed.
                                    ShowCustom.hideProgressBar(context);
                                    // The stored selection is cleared when the selected address is
                                    // deleted, before the row is removed from the list.
                                    if (preferences.getAddressId().equals(String.valueOf(MyAddress.get(position).getAddressId()))) {
                                        preferences.saveAddressId("addressid", "");
                                        preferences.saveMyAddress("myaddress", "");
                                    }
                                    // Removes from the backing list in place; notifyDataSetChanged
                                    // then rebinds every row, so the remaining listeners capture
                                    // their new positions.
                                    MyAddress.remove(position);
                                    notifyDataSetChanged();
                                    notifyItemRemoved(position);
                                    // Shows the empty-state view held in Constants once the last
                                    // address is gone.
                                    if (MyAddress.isEmpty()) {
                                        Constants.no_address_add.setVisibility(View.VISIBLE);
                                    }
                                    // Shows the server message after a successful delete.
                                    ShowCustom.showMessage(context, "" + message);
                                } else {
                                    // Server refused the delete: its message is shown and the row
                                    // stays.
                                    ShowCustom.showMessage(context, "" + message);
                                    ShowCustom.hideProgressBar(context);
                                }
                            } else {
                                // Non-2xx reply: generic error, row kept.
                                ShowCustom.showMessage(context, context.getString(R.string.something_went_wrong_please_try_again));
                                ShowCustom.hideProgressBar(context);
                            }

                        }

                        @Override
                        public void onFailure(Call<AddressDeleteResponse> call, Throwable t) {
                            // Network failure: generic error, row kept.
                            ShowCustom.showMessage(context, context.getString(R.string.something_went_wrong_please_try_again));
                            ShowCustom.hideProgressBar(context);
                        }
                    });
                }
            });

        } else {
            // Empty-list branch shows the shared empty-state view.
            Constants.no_address_add.setVisibility(View.VISIBLE);

        }


    }

    @Override
    public int getItemCount() {
        // MyAddress must be non-null here, since its size is read directly.
        return MyAddress.size();
    }

    /**
     * Looks up each row's views once when the row is inflated; binding then sets their text,
     * icons, visibility and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * edit_address and delete_address carry the edit and delete listeners; type_image shows
         * the blue or gray type icon.
         */
        public ImageView edit_address,delete_address,type_image;
        public TextView Saved_Address;
        /**
         * addr_layout takes the select click; edit_layout is hidden for unavailable rows.
         */
        public LinearLayout addr_layout,edit_layout;
        /**
         * Kept as a plain View because binding only changes its visibility.
         */
        public View not_avilable;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            edit_address = itemView.findViewById(R.id.edit_address);
            delete_address = itemView.findViewById(R.id.delete_address);
            Saved_Address = itemView.findViewById(R.id.Saved_Address);
            addr_layout = itemView.findViewById(R.id.addr_layout);
            edit_layout = itemView.findViewById(R.id.edit_layout);
            not_avilable = itemView.findViewById(R.id.not_avilable);
            type_image = itemView.findViewById(R.id.type_image);
        }
    }

}
