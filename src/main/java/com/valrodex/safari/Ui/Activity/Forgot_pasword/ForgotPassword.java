/*
 * Resets a forgotten password in two requests to the same endpoint, getForgotPasswordDetails.
 * onCreate reads the saved country id and sets the dial code, the flag and the exact phone length
 * (8 digits for id 1, 9 for id 2). The continue button sends the full number with an empty OTP and
 * password; a true status reveals the reset layout and greets the user by name. The reset button
 * sends the same number with the typed OTP and new password; a true status shows the server
 * message and closes the screen one second later. Phone, Constants.MyCodeNumber and the views are
 * shared between both steps.
 */
package com.valrodex.safari.Ui.Activity.Forgot_pasword;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.ForgotPasswordDetails;
import com.valrodex.safari.ModelClass.ForgotPasswordResponse;
import com.valrodex.safari.R;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPassword extends AppCompatActivity {

    public EditText forget_pass_phone, new_password, reset_otp;
    public Button forget_pass_continue, reset_password;
    public ImageView privacy_back_btn, country_flag1;
    public LinearLayout reset_password_lay;
    /**
     * Phone is captured in the first step and reused by the second, so editing the phone field
     * after continuing does not change the number sent with the OTP.
     */
    public String Phone, Otp, Password, MyMobileNum;
    public ApiInterface apiInterface;
    public TextView user_name, country_code_tx1;
    public ForgotPasswordDetails data;
    public PreferenceManager preferences;
    public Integer country_id;
    public String message,User_Id,Name;
    /**
     * The exact digit count the phone must have; it is set only in the country branch of onCreate
     * and compared with the typed number's length.
     */
    public Integer Number_length;
    /**
     * status1 holds the status of the lookup call and status2 the status of the reset call.
     */
    public Boolean status1 = false, status2 = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_forgot_password);
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
        preferences = new PreferenceManager(this);
        country_id = preferences.getCountry_code();
        initViews();
        clickEvents();

        // For id 1 the stored code keeps its plus sign and is shown as is; for id 2 it is stored
        // without the plus and the label adds one. MyMobileNum therefore differs in form between
        // the two, for example "+97412345678" versus "971123456789".
        if (country_id == 1) {
            Constants.MyCodeNumber = "+974";
            country_code_tx1.setText(Constants.MyCodeNumber);
            country_flag1.setBackground(ContextCompat.getDrawable(ForgotPassword.this, R.drawable.flag_qatar));
            // The LengthFilter stops typing past the limit; shorter input is rejected later by the
            // length check in the continue handler.
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(8);
            forget_pass_phone.setFilters(FilterArray);
            Number_length = 8;
        } else if (country_id == 2) {
            Constants.MyCodeNumber = "971";
            country_code_tx1.setText("+" + Constants.MyCodeNumber);
            country_flag1.setBackground(ContextCompat.getDrawable(ForgotPassword.this, R.drawable.flag_uae));
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(9);
            forget_pass_phone.setFilters(FilterArray);
            Number_length = 9;
        }


    }

    /* ****Initialize The Views****** */
    private void initViews() {
        forget_pass_phone = findViewById(R.id.forget_pass_phone);
        forget_pass_continue = findViewById(R.id.forget_pass_continue);
        reset_password_lay = findViewById(R.id.reset_password_lay);
        user_name = findViewById(R.id.user_name);
        privacy_back_btn = findViewById(R.id.privacy_back_btn);
        new_password = findViewById(R.id.new_password);
        reset_password = findViewById(R.id.reset_password);
        reset_otp = findViewById(R.id.reset_otp);
        country_code_tx1 = findViewById(R.id.country_code_tx1);
        country_flag1 = findViewById(R.id.country_flag1);
        // In the start state only the continue button is visible; INVISIBLE hides the reset layout
        // but still keeps its space in the layout.
        forget_pass_continue.setVisibility(View.VISIBLE);
        reset_password_lay.setVisibility(View.INVISIBLE);
        // The API interface is built once here and used by both click handlers.
        apiInterface = RetrofitClient.getClient(ForgotPassword.this).create(ApiInterface.class);

    }

    /* ****Click Events*********** */
    private void clickEvents() {
        privacy_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForgotPassword.this.finish();
            }
        });

        forget_pass_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Phone = forget_pass_phone.getText().toString();
                // Checks run in order: empty field first, then exact length. For example, with
                // Number_length 8 a 7-digit entry gets the invalid-number message and no request
                // is sent.
                if (TextUtils.isEmpty(Phone)) {
                    ShowCustom.showMessage(ForgotPassword.this, getString(R.string.enter_phone));
                }
                else if (!(Phone.length() == Number_length)){
                    {
                        ShowCustom.showMessage(ForgotPassword.this, getString(R.string.enter_valid_mobile_number));
                    }
                }

                else {
                    // An empty OTP and password mark this call as the lookup step; the reset step
                    // calls the same endpoint with both filled in.
                    Otp = "";
                    Password = "";
                    MyMobileNum = Constants.MyCodeNumber + Phone;
                    // The progress bar is hidden again on every branch of onResponse and in
                    // onFailure.
                    ShowCustom.showProgressBar(ForgotPassword.this);
                    apiInterface.getForgotPasswordDetails(MyMobileNum, Otp, Password).enqueue(new Callback<ForgotPasswordResponse>() {
                        @Override
                        public void onResponse(Call<ForgotPasswordResponse> call, Response<ForgotPasswordResponse> response) {
                            if (response.isSuccessful()) {
                                ForgotPasswordResponse forgotPasswordResponse = response.body();
                                status1 = forgotPasswordResponse.getStatus();
                                String message = forgotPasswordResponse.getMessage();

                                // On success the continue button is removed with GONE and the
                                // reset layout is shown, so the lookup cannot be sent again from
                                // this screen.
                                if (status1) {
                                    ShowCustom.hideProgressBar(ForgotPassword.this);
                                    data = forgotPasswordResponse.getData();
                                    Name = data.getName();
                                    User_Id = String.valueOf(data.getUserId());
                                    forget_pass_continue.setVisibility(View.GONE);
                                    reset_password_lay.setVisibility(View.VISIBLE);
                                    user_name.setText(getString(R.string.hi)+Name);

                                } else {
                                    ShowCustom.hideProgressBar(ForgotPassword.this);
                                    ShowCustom.showMessage(ForgotPassword.this, "" + message);
                                }
                            } else {
                                ShowCustom.hideProgressBar(ForgotPassword.this);
                                // A non-2xx HTTP reply shows a generic message rather than the
                                // server's own message.
                                ShowCustom.showMessage(ForgotPassword.this, getString(R.string.something_went_wrong_please_try_again));
                            }
                        }

                        @Override
                        public void onFailure(Call<ForgotPasswordResponse> call, Throwable t) {
                            ShowCustom.hideProgressBar(ForgotPassword.this);
                            ShowCustom.showMessage(ForgotPassword.this, getString(R.string.something_went_wrong_please_try_again));
                        }
                    });

                }
            }
        });

        reset_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Password = new_password.getText().toString();
                Otp = reset_otp.getText().toString();
                // The password is checked before the OTP, so with both empty only "Enter password"
                // appears; neither field has a length or format rule.
                if (TextUtils.isEmpty(Password)) {
                    ShowCustom.showMessage(ForgotPassword.this, "Enter password");
                } else if (TextUtils.isEmpty(Otp)) {
                    ShowCustom.showMessage(ForgotPassword.this, "Enter OTP");
                } else {
                    // Rebuilt from the Phone saved in the first step and the current MyCodeNumber.
                    MyMobileNum = Constants.MyCodeNumber + Phone;
                    ShowCustom.showProgressBar(ForgotPassword.this);
                    apiInterface.getForgotPasswordDetails(MyMobileNum, Otp, Password).enqueue(new Callback<ForgotPasswordResponse>() {
                        @Override
                        public void onResponse(Call<ForgotPasswordResponse> call, Response<ForgotPasswordResponse> response) {
                            if (response.isSuccessful()) {
                                ForgotPasswordResponse forgotPasswordResponse = response.body();
                                status2 = forgotPasswordResponse.getStatus();
                                message = forgotPasswordResponse.getMessage();
                                if (status2) {
                                    ShowCustom.hideProgressBar(ForgotPassword.this);
                                    ShowCustom.showMessage(ForgotPassword.this, "" + message);
                                    data = forgotPasswordResponse.getData();
                                    // finish runs 1000 ms later so the success message stays
                                    // visible briefly before the screen closes.
                                    handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    }, 1000);

                                } else {
                                    ShowCustom.hideProgressBar(ForgotPassword.this);
                                    ShowCustom.showMessage(ForgotPassword.this, "" + message);
                                }
                            } else {
                                ShowCustom.hideProgressBar(ForgotPassword.this);
                                ShowCustom.showMessage(ForgotPassword.this, getString(R.string.something_went_wrong_please_try_again));
                            }
                        }

                        @Override
                        public void onFailure(Call<ForgotPasswordResponse> call, Throwable t) {
                            ShowCustom.showMessage(ForgotPassword.this, "Something went wrong. Please try again");
                            ShowCustom.hideProgressBar(ForgotPassword.this);
                        }
                    });

                }
            }
        });

    }

    /**
     * Holds the Handler created after a successful reset; it stays null until then.
     */
    public Handler handler;


}
