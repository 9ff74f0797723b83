/*
 * Drives a combined login and sign-up screen whose settings come from the country id stored in
 * preferences. That id picks the database name, dial code and required mobile length, which are
 * written into Constants and the fields below. Login checks the email form and sends one request
 * through userLogin. Sign-up takes two steps: userRegistration with an empty OTP, which on success
 * slides up the OTP panel and starts the resend timer, then validateuserRegistration with the
 * typed OTP. Both final steps save the same user details to PreferenceManager and open a location
 * screen chosen by country_id, while the ButtonClick flag holds back the sign-up and OTP-submit
 * buttons while either's request is pending.
 */
package com.valrodex.safari.Ui.Activity.Login_user;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.LoginResponse;
import com.valrodex.safari.ModelClass.LoginUserDetails;
import com.valrodex.safari.ModelClass.RegisterDetails;
import com.valrodex.safari.ModelClass.RegisterResponce;
import com.valrodex.safari.R;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.StaticItems.ShowCustom;
import com.valrodex.safari.Ui.Activity.ChangeLanguage.ChangeLanguageActivity;
import com.valrodex.safari.Ui.Activity.CountrySelection.CountrySelection;
import com.valrodex.safari.Ui.Activity.Forgot_pasword.ForgotPassword;
import com.valrodex.safari.Ui.Activity.Location_Screen.QrLocationScreen;
import com.valrodex.safari.Ui.Activity.Location_Screen.UaeLocationScreen;
import com.valrodex.safari.sqlite.DatabaseHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.PatternSyntaxException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginUser extends AppCompatActivity {
    public FrameLayout otp_layout;
    public LinearLayout signup_card_view;
    public LinearLayout login_card_view;
    public TextView signup_tittle;
    public TextView login_tittle;
    public TextView otp_timer;
    public TextView resent_otp;
    public TextView change_number;
    public TextView country_code_tx;
    public TextView otp_phone;
    public TextView otp_submit;
    public EditText enter_otp;
    /**
     * Null until a successful registration response or a resend tap reaches CountTimer;
     * change_number cancels it when the OTP panel is closed.
     */
    public CountDownTimer count_down = null;
    public Integer TimeValue;
    public Integer timeInterval;
    public PreferenceManager preferences;
    public ImageView country_flag;
    public LinearLayout change_country;
    public LinearLayout changeLanguage;
    /**
     * Exact digit count the sign-up check demands for the mobile field, set in onCreate to 8 or 9
     * by country.
     */
    public Integer Number_length;
    public Integer country_id;
    public DatabaseHandler sq_db;
    public TextView login_country_code_tx;
    public EditText login_email, login_password;
    public String LoginEmail;
    public String LoginPassword;
    public LinearLayout main_login;
    public LinearLayout main_signup;
    public String my_otp;
    public EditText register_name, register_email, register_mobile, register_password, register_con_password;
    public String RegisterName;
    public String RegisterEmail;
    public String RegisterMobile;
    public String RegisterPassword;
    public String RegisterConfirmPassword;
    public TextView login_forgot_password;
    public Call<LoginResponse> registerRequestCall;
    public LoginResponse loginResponse;
    public String deliveryStatus;
    /**
     * Last status from the login, first registration and OTP validation responses respectively;
     * each is read only inside its own callback.
     */
    public Boolean status1 = false;
    public Boolean status2 = false;
    public Boolean status3 = false;
    public String message;
    public LoginUserDetails loginUserdata;
    public String qesUserId;
    public String qesUserName;
    public String qesEmailId;
    public String qesMobile;
    public Boolean digitsOnly;
    /**
     * Empty for the first sign-up request and for resends, and the typed code for the OTP submit;
     * the same SignupUser call carries it in every case.
     */
    public String MyOtp;
    /**
     * MyCodeNumber joined to the typed digits: country 1 with "55123456" gives "+97455123456", and
     * country 2 with "501234567" gives "971501234567", because only country 1's code holds the
     * plus sign.
     */
    public String MyMobileNum;
    public RegisterResponce registerResponce;
    public RegisterDetails registerUserdata;
    /**
     * Set only by the instance-id success listener in onCreate; a request sent before that
     * listener runs carries whatever the field holds then, which starts as null.
     */
    public String FCMToken;

    public String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+";
    /**
     * Set before the sign-up or OTP-submit request and cleared on every response, exception and
     * failure path of both registration methods, so a tap in between only shows the please-wait
     * message.
     */
    public Boolean ButtonClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_login_user);
        // Paired with the reverse slide animations applied in finish().
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
        preferences = new PreferenceManager(this);
        sq_db = new DatabaseHandler(this);
        deliveryStatus = preferences.getDetails();
        // Read once per creation; country changes go through CountrySelection, which this screen
        // leaves by finishing, so a new instance reads the value again.
        country_id = preferences.getCountry_code();
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        // Only the success case is handled, so if the token request fails FCMToken keeps its
        // earlier value.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                FCMToken = instanceIdResult.getToken();
            }
        });

        // initView must run before the country block, which writes to the views it binds.
        initView();
        clickEvent();
       // Country 1 keeps the plus sign inside Constants.MyCodeNumber, while country 2 stores the
       // code without it and adds "+" only for display, and every later MyMobileNum concatenation
       // inherits that difference. SAFARI_DB set here is sent with each login request. Values
       // other than 1 and 2 run neither branch.
       if (country_id==1){
            Constants.SAFARI_DB="safari_Test";
            Constants.MyCodeNumber="+974";
            Number_length=8;
            country_code_tx.setText(Constants.MyCodeNumber);
            login_country_code_tx.setText(Constants.MyCodeNumber);
            country_flag.setBackground(ContextCompat.getDrawable(this, R.drawable.flag_qatar));
            // The length filter caps typing at the same count the sign-up length check requires,
            // so the field cannot hold a longer number.
            InputFilter[] FilterArray = new InputFilter[]{new InputFilter.LengthFilter(8)};
            register_mobile.setFilters(FilterArray);
        }else if (country_id==2){
           Constants.SAFARI_DB="Safari_UAE";
           Constants.MyCodeNumber="971";
           Number_length=9;
           country_code_tx.setText("+"+Constants.MyCodeNumber);
           login_country_code_tx.setText("+"+Constants.MyCodeNumber);
           country_flag.setBackground(ContextCompat.getDrawable(this, R.drawable.flag_uae));
           InputFilter[] FilterArray = new InputFilter[]{new InputFilter.LengthFilter(9)};
           register_mobile.setFilters(FilterArray);
           // Only country 2 hides the language switcher; INVISIBLE keeps its space in the layout.
           changeLanguage.setVisibility(View.INVISIBLE);
       }

    }

    private void initView() {
        otp_layout = findViewById(R.id.otp_layout);
        signup_card_view = findViewById(R.id.signup_card_view);
        login_card_view = findViewById(R.id.login_card_view);
        signup_tittle = findViewById(R.id.signup_tittle);
        login_tittle = findViewById(R.id.login_tittle);
        otp_timer = findViewById(R.id.otp_timer);
        resent_otp = findViewById(R.id.resent_otp);
        change_number = findViewById(R.id.change_number);
        country_code_tx = findViewById(R.id.country_code_tx);
        login_country_code_tx = findViewById(R.id.login_country_code_tx);
        country_flag = findViewById(R.id.country_flag);
        login_forgot_password = findViewById(R.id.login_forgot_password);
        main_login = findViewById(R.id.main_login);
        main_signup = findViewById(R.id.main_signup);
        change_country = findViewById(R.id.change_country);
        changeLanguage = findViewById(R.id.changeLanguage);
        login_email = findViewById(R.id.login_email);
        login_password = findViewById(R.id.login_password);

        register_name = findViewById(R.id.register_name);
        register_email = findViewById(R.id.register_email);
        register_mobile = findViewById(R.id.register_mobile);
        register_password = findViewById(R.id.register_password);
        register_con_password = findViewById(R.id.register_con_password);

        otp_submit = findViewById(R.id.otp_submit);
        otp_phone = findViewById(R.id.otp_phone);
        enter_otp = findViewById(R.id.enter_otp);

        // Both branches open on the login tab and differ only in the login tab's drawable:
        // non-English uses signup_background, the same swap the tab click handlers make. Clearing
        // signup_tittle's background with 0 leaves it plain until a tab click gives it a white
        // drawable.
        if (preferences.getLanguage().equals("English")) {
            login_card_view.setVisibility(View.VISIBLE);
            login_tittle.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
            login_tittle.setBackgroundResource(R.drawable.login_background);
            signup_card_view.setVisibility(View.GONE);
            signup_tittle.setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
            signup_tittle.setBackgroundResource(0);
        }else {
            login_card_view.setVisibility(View.VISIBLE);
            login_tittle.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
            login_tittle.setBackgroundResource(R.drawable.signup_background);
            signup_card_view.setVisibility(View.GONE);
            signup_tittle.setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
            signup_tittle.setBackgroundResource(0);
        }
    }

    private void clickEvent() {
        // Opens CountrySelection and finishes this screen, so the country setup in onCreate runs
        // again if login is opened later.
        change_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginUser.this, CountrySelection.class);
                startActivity(intent);
                finish();
            }
        });
        // Unlike change_country, this does not finish, so back returns to this screen.
        changeLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginUser.this, ChangeLanguageActivity.class);
                startActivity(intent);
            }
        });
        // Shows the login card and hides the sign-up card. Drawables are swapped by language as in
        // initView, with the inactive tab getting a white variant, and the card slides in with
        // left_in.
        login_tittle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login_card_view.setVisibility(View.VISIBLE);
                login_tittle.setTextColor(ContextCompat.getColor(LoginUser.this, R.color.colorWhite));

                signup_card_view.setVisibility(View.GONE);
                signup_tittle.setTextColor(ContextCompat.getColor(LoginUser.this, R.color.colorBlack));
                if (preferences.getLanguage().equals("English")) {
                    login_tittle.setBackgroundResource(R.drawable.login_background);
                    signup_tittle.setBackgroundResource(R.drawable.signup_background_white);
                }else {
                    login_tittle.setBackgroundResource(R.drawable.signup_background);
                    signup_tittle.setBackgroundResource(R.drawable.login_background_white);
                }
                Animation animFlow = AnimationUtils.loadAnimation(LoginUser.this, R.anim.left_in);
                login_card_view.setAnimation(animFlow);
            }
        });

        // Shows the dial-code prefix beside the login field only while the text is non-empty and
        // all digits. The empty check is needed because TextUtils.isDigitsOnly returns true for an
        // empty string: "5512" shows it, while "55a" and "" hide it.
        login_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String txt = charSequence.toString();
                digitsOnly = TextUtils.isDigitsOnly(txt);
                if (digitsOnly && !txt.equals("")) {
                    login_country_code_tx.setVisibility(View.VISIBLE);
                } else {
                    login_country_code_tx.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
            }
        });


        // Counterpart of the login tab handler: the sign-up card becomes visible, tab colors and
        // drawables are swapped by language, and the card slides in with right_in.
        signup_tittle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signup_card_view.setVisibility(View.VISIBLE);
                signup_tittle.setTextColor(ContextCompat.getColor(LoginUser.this, R.color.colorWhite));

                login_card_view.setVisibility(View.GONE);
                login_tittle.setTextColor(ContextCompat.getColor(LoginUser.this, R.color.colorBlack));

                if (preferences.getLanguage().equals("English")) {
                    signup_tittle.setBackgroundResource(R.drawable.signup_background);
                    login_tittle.setBackgroundResource(R.drawable.login_background_white);
                }else {
                    signup_tittle.setBackgroundResource(R.drawable.login_background);
                    login_tittle.setBackgroundResource(R.drawable.signup_background_white);
                }
                Animation animFlow = AnimationUtils.loadAnimation(LoginUser.this, R.anim.right_in);
                signup_card_view.setAnimation(animFlow);
            }
        });


        login_forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginUser.this, ForgotPassword.class);
                startActivity(intent);
            }
        });

        // Checks stop at the first failure: empty email, empty password, then the email pattern.
        // Only a passing entry shows the progress bar, and each callback path of userLogin hides
        // it.
        main_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginEmail = login_email.getText().toString();
                LoginPassword = login_password.getText().toString();
                try {
                    if (TextUtils.isEmpty(LoginEmail)) {
                        ShowCustom.showMessage(LoginUser.this, getString(R.string.enter_email_id));
                    } else if (TextUtils.isEmpty(LoginPassword)) {
                        ShowCustom.showMessage(LoginUser.this, getString(R.string.enter_password));
                    } else if (!LoginEmail.matches(emailPattern)) {
                        ShowCustom.showMessage(LoginUser.this, getString(R.string.enter_valid_email_id));
                    } else {
                        ShowCustom.showProgressBar(LoginUser.this);
                        userLogin(LoginEmail, LoginPassword);
                    }

                } catch (PatternSyntaxException ex) {
                    ex.printStackTrace();
                }

            }
        });


        // Validation order is name, empty email, email pattern, empty mobile, mobile length equal
        // to Number_length, password, confirm password, then equality of the two passwords. The
        // first failing check's message is shown and nothing is sent; for example, under country 2
        // an 8-digit number fails the length check, which wants 9.
        main_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RegisterName = register_name.getText().toString();
                RegisterEmail = register_email.getText().toString();
                RegisterMobile = register_mobile.getText().toString();
                RegisterPassword = register_password.getText().toString();
                RegisterConfirmPassword = register_con_password.getText().toString();

                try {
                    if (TextUtils.isEmpty(RegisterName)) {
                        ShowCustom.showMessage(LoginUser.this, getString(R.string.enter_name));
                    } else if (TextUtils.isEmpty(RegisterEmail)) {
                        ShowCustom.showMessage(LoginUser.this, getString(R.string.enter_email_id));
                    } else if (!RegisterEmail.matches(emailPattern)) {
                        ShowCustom.showMessage(LoginUser.this, getString(R.string.enter_valid_email_id));
                    } else if (TextUtils.isEmpty(RegisterMobile)) {
                        ShowCustom.showMessage(LoginUser.this, getString(R.string.enter_phone));
                    } else if (RegisterMobile.length() != Number_length) {
                        ShowCustom.showMessage(LoginUser.this, getString(R.string.enter_valid_mobile_number));
                    } else if (TextUtils.isEmpty(RegisterPassword)) {
                        ShowCustom.showMessage(LoginUser.this, getString(R.string.enter_password));
                    } else if (TextUtils.isEmpty(RegisterConfirmPassword)) {
                        ShowCustom.showMessage(LoginUser.this, getString(R.string.enter_confirm_password));
                    } else if (!RegisterPassword.equals(RegisterConfirmPassword)) {
                        ShowCustom.showMessage(LoginUser.this, getString(R.string.password_not_matched));
                    } else {
                        // An empty OTP makes this the first registration request, and its success
                        // opens the OTP panel. otp_phone shows the bare digits while the request
                        // carries them prefixed with the dial code.
                        MyOtp="";
                        otp_phone.setText(RegisterMobile);
                        MyMobileNum= Constants.MyCodeNumber+RegisterMobile;

                            // No progress bar is involved on this path; userRegistration neither
                            // shows nor hides one.
                            if (!ButtonClick) {
                            ButtonClick = true;

                            userRegistration(RegisterName, RegisterEmail, MyMobileNum, RegisterPassword, MyOtp);

                        }else {
                            ShowCustom.showMessage(LoginUser.this, getString(R.string.please_wait));
                         }

                    }

                } catch (PatternSyntaxException ex) {
                    ex.printStackTrace();
                }
            }
        });

        // Resend reuses the Register* fields captured at the last sign-up or OTP-submit tap, not
        // the current form, and neither checks nor sets ButtonClick. It restarts the countdown at
        // once; a successful response calls CountTimer again, which replaces this timer with a
        // fresh 60 seconds.
        resent_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resent_otp.setClickable(false);
                resent_otp.setTextColor(ContextCompat.getColor(LoginUser.this, R.color.colorGray));
                CountTimer();
                MyOtp="";
                MyMobileNum= Constants.MyCodeNumber+RegisterMobile;
                userRegistration(RegisterName,RegisterEmail,MyMobileNum,RegisterPassword,MyOtp);

            }
        });

        change_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // count_down is assigned by CountTimer, which the success path of userRegistration
                // runs while showing the OTP panel. Hiding the panel returns to the sign-up card
                // with its fields intact.
                count_down.cancel();
                otp_layout.setVisibility(View.GONE);

            }
        });

        otp_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-reads the form instead of reusing the values from the sign-up tap, so edits
                // made after the OTP was sent go into the validation request. The confirm-password
                // field and its checks play no part here.
                RegisterName = register_name.getText().toString();
                RegisterEmail = register_email.getText().toString();
                RegisterMobile = register_mobile.getText().toString();
                RegisterPassword = register_password.getText().toString();
                my_otp = enter_otp.getText().toString();

                try {
                    if (TextUtils.isEmpty(my_otp)) {
                        ShowCustom.showMessage(LoginUser.this, getString(R.string.enter_otp));
                    } else {
                        MyOtp=my_otp;
                        MyMobileNum=Constants.MyCodeNumber+RegisterMobile;

                        // The progress bar is shown before the guard test;
                        // validateuserRegistration hides it on every path.
                        ShowCustom.showProgressBar(LoginUser.this);
                        // Sign-up taps set the same flag, so a sign-up request still pending
                        // blocks this submit.
                        if (!ButtonClick) {
                            ButtonClick = true;
                            validateuserRegistration(RegisterName, RegisterEmail, MyMobileNum, RegisterPassword, MyOtp);
                        }else {
                            ShowCustom.showMessage(LoginUser.this, getString(R.string.please_wait));
                        }
                    }
                } catch (PatternSyntaxException ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * The timer runs 60 seconds, ticking once a second. Each call cancels any previous timer, then
     * creates and starts a new timer and stores it in count_down.
     */
    private void CountTimer() {
        if (count_down != null) {
            count_down.cancel();
        }
        TimeValue = 60000;
        timeInterval = 1000;
        count_down = new CountDownTimer(TimeValue, timeInterval) {
            @Override
            public void onTick(long l) {
                // Date(l) with pattern "ss" gives the seconds part of the remaining time, which
                // covers the whole value because the total never exceeds 60000 ms. For example, l
                // = 45300 prints "00 : 45".
                otp_timer.setText("00 : " + new SimpleDateFormat("ss").format(new Date(l)));
            }

            @Override
            public void onFinish() {
                // Re-enables the resend link that the sign-up success path and resend taps gray
                // out and disable.
                otp_timer.setText("00 : 00");
                resent_otp.setClickable(true);
                resent_otp.setTextColor(ContextCompat.getColor(LoginUser.this, R.color.colorAccent));
            }
        };
        count_down.start();
    }


    public void userLogin(String Email, String password) {
        // Retrofit's enqueue runs the request in the background and, on Android, delivers the
        // callback on the main thread, so the callbacks below touch views directly.
        final ApiInterface service = RetrofitClient.getClient(this).create(ApiInterface.class);
        Call<LoginResponse> callDefaultBtn = service.LoginUser(Email, password, Constants.SAFARI_DB, FCMToken);
        callDefaultBtn.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, final Response<LoginResponse> response) {
                if (response.isSuccessful()) {
                    try {
                        loginResponse = response.body();

                        // A null status gets the generic message. A null body or null data throws
                        // inside the try, before any preference is written, and also ends in the
                        // generic message through the catch.
                        if (loginResponse.getStatus() != null) {
                            status1 = loginResponse.getStatus();
                            message = loginResponse.getMessage();
                            if (status1) {
                                ShowCustom.hideProgressBar(LoginUser.this);
                                ShowCustom.showMessage(LoginUser.this, "" + message);

                                loginUserdata = loginResponse.getData();
                                qesUserId = String.valueOf(loginUserdata.getUid());
                                qesUserName = loginUserdata.getName();
                                qesEmailId = loginUserdata.getEmail();
                                qesMobile = loginUserdata.getPhone();

                                // Marks the session as a logged-in user and stores id, name, phone
                                // and email under these keys; validateuserRegistration writes the
                                // same keys, so both routes leave the same preference state.
                                preferences.saveLoginDetail("loginstatus", "LogIn");
                                preferences.saveIsUserOrGuest("user_status", "USER");
                                preferences.saveUserId("userid", qesUserId);
                                preferences.saveUserName("name", qesUserName);
                                preferences.saveUserPhone("phone", qesMobile);
                                preferences.saveUserEmail("profileemail", qesEmailId);
                                // The next screen depends on the country, and both get ENTER_TYPE
                                // "NoChange". For any other country_id nothing opens and this
                                // screen stays, with the progress bar already hidden.
                                if (country_id==1) {
                                    Intent intent = new Intent(LoginUser.this, QrLocationScreen.class);
                                    intent.putExtra("ENTER_TYPE","NoChange");
                                    startActivity(intent);
                                    finish();
                                }else if (country_id==2) {
                                    Intent intent = new Intent(LoginUser.this, UaeLocationScreen.class);
                                    intent.putExtra("ENTER_TYPE","NoChange");
                                    startActivity(intent);
                                    finish();
                                }
                            } else {
                                ShowCustom.hideProgressBar(LoginUser.this);
                                ShowCustom.showMessage(LoginUser.this, "" + message);
                            }

                        } else {
                            ShowCustom.hideProgressBar(LoginUser.this);
                            ShowCustom.showMessage(LoginUser.this, getString(R.string.something_went_wrong_please_try_again));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ShowCustom.hideProgressBar(LoginUser.this);
                        ShowCustom.showMessage(LoginUser.this, getString(R.string.something_went_wrong_please_try_again));
                    }
                } else {
                    ShowCustom.hideProgressBar(LoginUser.this);
                    ShowCustom.showMessage(LoginUser.this, getString(R.string.something_went_wrong_please_try_again));
                }

            }

            // Covers network and conversion failures; it hides the progress bar like every other
            // path.
            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                ShowCustom.showMessage(LoginUser.this, getString(R.string.something_went_wrong_please_try_again));
                ShowCustom.hideProgressBar(LoginUser.this);
            }
        });

    }


    /**
     * First sign-up step and resend: the same SignupUser endpoint as the validation step, with the
     * OTP argument empty. On a true status the OTP panel rises with bottom_up, resend is grayed
     * and disabled, and CountTimer starts the 60-second wait; on a false status the server message
     * is shown.
     */
    public void userRegistration(String Name, String Email, String Mobile, String Password,String My_Otp) {
        final ApiInterface service = RetrofitClient.getClient(this).create(ApiInterface.class);
        Call<RegisterResponce> callDefaultBtn = service.SignupUser(Name, Email, Mobile, Password,FCMToken,My_Otp);
        callDefaultBtn.enqueue(new Callback<RegisterResponce>() {
            @Override
            public void onResponse(Call<RegisterResponce> call, final Response<RegisterResponce> response) {
                if (response.isSuccessful()) {
                    try {
                        registerResponce = response.body();
                        status2 = registerResponce.getStatus();
                        message = registerResponce.getMessage();

                        if (status2) {
                            registerUserdata = registerResponce.getData();
                            Animation animFlow = AnimationUtils.loadAnimation(LoginUser.this, R.anim.bottom_up);
                            otp_layout.startAnimation(animFlow);
                            otp_layout.setVisibility(View.VISIBLE);
                            resent_otp.setClickable(false);
                            resent_otp.setTextColor(ContextCompat.getColor(LoginUser.this, R.color.colorGray));
                            CountTimer();
                        } else {
                            ShowCustom.showMessage(LoginUser.this, "" + message);
                        }
                        // Reset after both outcomes so the user can retry sign-up or submit the
                        // OTP.
                        ButtonClick = false;

                    } catch (Exception e) {

                        e.printStackTrace();
                        ButtonClick = false;
                    }
                } else {
                    ButtonClick = false;
                    ShowCustom.showMessage(LoginUser.this, getString(R.string.something_went_wrong_please_try_again));
                }
            }

            @Override
            public void onFailure(Call<RegisterResponce> call, Throwable t) {
                ButtonClick = false;
                ShowCustom.showMessage(LoginUser.this, getString(R.string.something_went_wrong_please_try_again));
            }
        });

    }

    /**
     * Second sign-up step, sending the typed OTP. A true status logs the user in as userLogin does
     * and opens the country's location screen. A false status shows the server message and leaves
     * the OTP panel open for another try.
     */
    public void validateuserRegistration(String Name, String Email, String Mobile, String Password,String My_Otp) {
        final ApiInterface service = RetrofitClient.getClient(this).create(ApiInterface.class);
        Call<RegisterResponce> callDefaultBtn = service.SignupUser(Name, Email, Mobile, Password,FCMToken,My_Otp);
        callDefaultBtn.enqueue(new Callback<RegisterResponce>() {
            @Override
            public void onResponse(Call<RegisterResponce> call, final Response<RegisterResponce> response) {
                if (response.isSuccessful()) {
                    try {
                        // Cleared first, so every 2xx outcome, including an exception further
                        // down, lets the user submit again.
                        ButtonClick = false;
                        registerResponce = response.body();
                        status3 = registerResponce.getStatus();
                        message = registerResponce.getMessage();

                        if (status3) {
                            ShowCustom.hideProgressBar(LoginUser.this);
                            ShowCustom.showMessage(LoginUser.this, "" + message);
                            registerUserdata = registerResponce.getData();
                            qesUserId = String.valueOf(registerUserdata.getUid());
                            qesUserName = registerUserdata.getName();
                            qesEmailId = registerUserdata.getEmail();
                            qesMobile = registerUserdata.getPhone();
                            preferences.saveLoginDetail("loginstatus", "LogIn");
                            preferences.saveIsUserOrGuest("user_status", "USER");
                            preferences.saveUserId("userid", String.valueOf(qesUserId));
                            preferences.saveUserName("name", qesUserName);
                            preferences.saveUserPhone("phone", qesMobile);
                            preferences.saveUserEmail("profileemail", qesEmailId);

                            if (country_id==1) {
                                Intent intent = new Intent(LoginUser.this, QrLocationScreen.class);
                                intent.putExtra("ENTER_TYPE","NoChange");
                                startActivity(intent);
                                finish();
                            }else if (country_id==2) {
                                Intent intent = new Intent(LoginUser.this, UaeLocationScreen.class);
                                intent.putExtra("ENTER_TYPE","NoChange");
                                startActivity(intent);
                                finish();
                            }

                        } else {
                            ShowCustom.hideProgressBar(LoginUser.this);
                            ShowCustom.showMessage(LoginUser.this, "" + message);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        ButtonClick = false;
                        ShowCustom.hideProgressBar(LoginUser.this);
                        ShowCustom.showMessage(LoginUser.this, getString(R.string.something_went_wrong_please_try_again));
                    }
                } else {
                    ButtonClick = false;
                    ShowCustom.hideProgressBar(LoginUser.this);
                    ShowCustom.showMessage(LoginUser.this, getString(R.string.something_went_wrong_please_try_again));
                }
            }

            @Override
            public void onFailure(Call<RegisterResponce> call, Throwable t) {
                    ButtonClick = false;
                    ShowCustom.showMessage(LoginUser.this, getString(R.string.something_went_wrong_please_try_again));
                    ShowCustom.hideProgressBar(LoginUser.this);
            }
        });

    }


    /**
     * Every finish from this screen, whether from a country change or a successful login or
     * sign-up, uses the reverse pair of the slide animations set in onCreate.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_down_reverse, R.anim.slide_up_reverse);
    }
}
