/*
 * Lets the user change their phone number in two steps, both through the submitUpdateNumber
 * endpoint. The update button checks the typed number against the country's length rule and sends
 * uid and the prefixed phone without an otp. If the response has a true status, an OTP dialog
 * opens. The dialog's confirm button resends uid, phone and the entered otp. A true status then
 * saves the number in preferences and updates the phone label on the screen beneath.
 * jsonStatusObject and MyMobileNum are shared by both steps, so the dialog confirms the number
 * last accepted by the update button.
 */
package com.valrodex.safari.Ui.Fragment.ui.ProfleEdit;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.UpdateNumberResponce;
import com.valrodex.safari.ModelClass.UpdateNumberResult;
import com.valrodex.safari.R;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.StaticItems.ShowCustom;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressLint("NonConstantResourceId")
public class ProfileEdit extends Fragment {

    public PreferenceManager preferences;
    public EditText register_mobile;
    public TextView country_code_tx, update_num_btn;
    public ImageView country_flag, profileedit_backbtn;
    /**
     * Number_length is assigned only for country ids 1 and 2 in onViewCreated.
     */
    public Integer Number_length, country_id;
    public AlertDialog.Builder alertDialog;
    public UpdateNumberResponce updateNumberResponce;
    public String MyMobileNum;
    public UpdateNumberResult result;
    public String UpdateMobile, message;
    public String Otp;
    /**
     * Holds the status of the most recent response from either step.
     */
    public Boolean status1 = false;
    /**
     * Request body reused by both steps. The first step removes "otp" and the second adds it, so
     * its contents depend on the order of button presses.
     */
    public JSONObject jsonStatusObject;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        preferences = new PreferenceManager(getContext());
        country_id = preferences.getCountry_code();
        jsonStatusObject = new JSONObject();
        // Views are found before listeners are attached to them, and both happen before the
        // country setup below writes to the same views.
        initViews();
        clickEvents();

        // Qatar stores the code as "+974", with the plus inside the string. UAE stores "971"
        // without it and adds the plus only on the label. For example, UAE input 501234567 gives
        // MyMobileNum "971501234567", while Qatar input 33123456 gives "+97433123456".
        if (country_id == 1) {
            Constants.MyCodeNumber = "+974";
            Number_length = 8;
            country_code_tx.setText(Constants.MyCodeNumber);
            country_flag.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.flag_qatar));
            InputFilter[] filters = new InputFilter[1];
            // The length filter stops typing past the limit, so the later length check can only
            // reject numbers that are too short.
            filters[0] = new InputFilter.LengthFilter(Number_length);
            register_mobile.setFilters(filters);
        } else if (country_id == 2) {
            // Only the UAE branch changes the global Constants.SAFARI_DB. The Qatar branch leaves
            // it as it was.
            Constants.SAFARI_DB = "Safari_UAE";
            Constants.MyCodeNumber = "971";
            Number_length = 9;
            country_code_tx.setText("+" + Constants.MyCodeNumber);
            country_flag.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.flag_uae));
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(Number_length);
            register_mobile.setFilters(filters);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_edit, container, false);
    }

    private void initViews() {
        // Looked up through the activity, so these ids must be present in the activity's
        // hierarchy.
        country_code_tx = getActivity().findViewById(R.id.country_code_tx1);
        update_num_btn = getActivity().findViewById(R.id.update_num_btn);
        country_flag = getActivity().findViewById(R.id.country_flag1);
        register_mobile = getActivity().findViewById(R.id.register_mobile1);
        profileedit_backbtn = getActivity().findViewById(R.id.profileedit_backbtn);
    }

    private void clickEvents() {
        profileedit_backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        update_num_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The input is checked in order: an empty field first, then the length, which must
                // equal Number_length exactly. Only input that passes both sends a request.
                UpdateMobile = register_mobile.getText().toString();
                if (TextUtils.isEmpty(UpdateMobile)) {
                    ShowCustom.showMessage(getContext(), getString(R.string.enter_phone));
                } else if (UpdateMobile.length() != Number_length) {
                    ShowCustom.showMessage(getContext(), getString(R.string.enter_valid_mobile_number));
                } else {
                    ShowCustom.showProgressBar(getContext());
                    // Built from the country code chosen in onViewCreated and the typed digits.
                    // The confirm step resends this same value.
                    MyMobileNum = Constants.MyCodeNumber + UpdateMobile;
                    try {
                        // Removes an otp left from an earlier dialog attempt, so this request
                        // carries only uid and phone.
                        jsonStatusObject.remove("otp");
                        jsonStatusObject.put("uid", preferences.getUserId());
                        jsonStatusObject.put("phone", MyMobileNum);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    submitNewNumber();
                }
            }
        });
    }

    private void submitNewNumber() {

        // Converts the org.json object to a Gson JsonObject by serialising it to a string and
        // parsing it again, because the API call takes a Gson tree.
        JsonObject gsonObject = (JsonObject) new JsonParser().parse(String.valueOf(jsonStatusObject));
        ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
        apiInterface.submitUpdateNumber(gsonObject).enqueue(new Callback<UpdateNumberResponce>() {
            @Override
            public void onResponse(Call<UpdateNumberResponce> call, Response<UpdateNumberResponce> response) {
                // The progress bar is hidden here for every HTTP response. An error status also
                // shows a message.
                if (response.isSuccessful()) {
                    ShowCustom.hideProgressBar(getContext());
                } else {
                    ShowCustom.hideProgressBar(getContext());
                    ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                    return;
                }
                // If the body or its result is null, the NullPointerException is caught here and
                // only printed, so the user sees no message and the dialog does not open.
                try {
                    updateNumberResponce = response.body();
                    result = updateNumberResponce.getResult();
                    if (result.getStatus() != null) {
                        status1 = result.getStatus();
                        message = result.getMessage();
                        if (status1) {
                            ShowDailogBox();
                        }
                        // The server message is shown for both true and false statuses. On true it
                        // appears alongside the dialog that has just opened.
                        ShowCustom.showMessage(getContext(), "" + message);
                    } else {
                        ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<UpdateNumberResponce> call, Throwable t) {
                ShowCustom.hideProgressBar(getContext());
                ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
            }
        });
    }

    private void ShowDailogBox() {
        // A new dialog is built for every successful first step, so repeated presses can open
        // several dialogs.
        alertDialog = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View dailog = inflater.inflate(R.layout.otp_submit_layout, null);
        alertDialog.setView(dailog);
        final AlertDialog alert = alertDialog.create();

        Button cancelButton = dailog.findViewById(R.id.cancel_alert);
        Button confirmButton = dailog.findViewById(R.id.confirm_cancel);
        TextView emailView = dailog.findViewById(R.id.otp_email);
        // Captured by the confirm listener below and read only when confirm is pressed.
        EditText otp = dailog.findViewById(R.id.otp);

        emailView.setText(preferences.getUserEmail());


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }

        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The progress bar is shown before the input is checked, so an empty otp must hide
                // it again.
                ShowCustom.showProgressBar(getContext());
                Otp = otp.getText().toString();
                if (TextUtils.isEmpty(Otp)) {
                    ShowCustom.hideProgressBar(getContext());
                    ShowCustom.showMessage(getContext(), getString(R.string.enter_otp));
                } else {
                    try {
                        // uid and phone are rewritten next to the otp, so the confirmation names
                        // the number in MyMobileNum when confirm is pressed.
                        jsonStatusObject.put("uid", preferences.getUserId());
                        jsonStatusObject.put("otp", Otp);
                        jsonStatusObject.put("phone", MyMobileNum);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    JsonObject gsonObject = (JsonObject) new JsonParser().parse(String.valueOf(jsonStatusObject));
                    ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
                    apiInterface.submitUpdateNumber(gsonObject).enqueue(new Callback<UpdateNumberResponce>() {
                        @Override
                        public void onResponse(Call<UpdateNumberResponce> call, Response<UpdateNumberResponce> response) {
                            if (response.isSuccessful()) {
                                ShowCustom.hideProgressBar(getContext());
                            } else {
                                ShowCustom.hideProgressBar(getContext());
                                ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                                return;
                            }
                            try {
                                updateNumberResponce = response.body();
                                result = updateNumberResponce.getResult();
                                if (result.getStatus() != null) {
                                    status1 = result.getStatus();
                                    message = result.getMessage();
                                    // Only a true status closes the dialog, saves the number,
                                    // updates the profile's phone label beneath this screen and
                                    // clears the input. Otherwise the dialog stays open for
                                    // another attempt.
                                    if (status1) {
                                        alert.dismiss();
                                        preferences.saveUserPhone("phone", MyMobileNum);
                                        ((TextView) getActivity().findViewById(R.id.phoneView)).setText(MyMobileNum);
                                        register_mobile.setText("");
                                    }
                                    ShowCustom.showMessage(getContext(), "" + message);
                                } else {
                                    ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<UpdateNumberResponce> call, Throwable t) {
                            ShowCustom.hideProgressBar(getContext());
                            ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                        }
                    });
                }
            }
        });

        // The transparent window background lets the inflated layout's own shape show. The dialog
        // cannot be closed by tapping outside it, only by cancel or by a true confirmation.
        alert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alert.setCanceledOnTouchOutside(false);
        alert.show();

    }

}
