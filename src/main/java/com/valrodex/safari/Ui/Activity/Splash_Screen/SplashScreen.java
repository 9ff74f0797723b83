/*
 * onCreate applies the stored language, starts the asynchronous server status request, and then
 * either schedules the routing timer or, when a VPN interface is up, shows a dialog instead. The
 * status callback writes UnderConstruction on a background thread and counts down the latch. The
 * timer task runs on the Timer's thread, waits on that latch and only then reads the flag. It then
 * picks one destination in a fixed order: under construction, no user or guest choice, guest, no
 * country, no login, no branch, notification deep link, and finally the plain home screen. Each
 * route starts one activity and finishes the splash.
 */
package com.valrodex.safari.Ui.Activity.Splash_Screen;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.UpdateVersionResponse;
import com.valrodex.safari.R;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.Ui.Activity.CountrySelection.CountrySelection;
import com.valrodex.safari.Ui.Activity.Home_Screen.HomeScreen;
import com.valrodex.safari.Ui.Activity.Location_Screen.QrLocationScreen;
import com.valrodex.safari.Ui.Activity.Location_Screen.UaeLocationScreen;
import com.valrodex.safari.Ui.Activity.Login_user.LoginUser;
import com.valrodex.safari.Ui.Activity.UnderConstruction.UnderConstruction;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.concurrent.CountDownLatch;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Entry screen. It fixes the locale, checks server status and VPN use, then after Delay ms, once
 * the server status has answered, routes to the screen that matches the stored login, country and
 * branch state.
 */
public class SplashScreen extends AppCompatActivity {

    public static String TextVale = "";
    /**
     * Milliseconds the splash stays up at least before routing, here 700.
     */
    public long Delay = 700;
    public PreferenceManager preferences;
    public String AppStatus;
    public Integer deliveryStatus;
    public Integer country_id;
    public Intent MyIntent;
    public JSONArray jArray = null;

    /**
     * "0" means no target; routing compares against "0" to decide whether a notification names a
     * product or a category.
     */
    public String notify_category_id = "0", notify_product_id = "0";
    public String Values = "";

    public AlertDialog.Builder alertDialog;

    // Under Construction
    public Boolean UnderConstruction = false;
    // Counted down once the status call has answered or failed; the timer task waits for it.
    private final CountDownLatch statusAnswered = new CountDownLatch(1);

    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);
        overridePendingTransition(R.anim.slide_up,
                R.anim.slide_down);

        preferences = new PreferenceManager(this);

        MyIntent = getIntent();

        // First launch: no stored language, so English is saved and loaded.
        if (preferences.getLanguage().equals("")) {
            preferences.saveLanguage("language", "English");
            preferences.saveLanguageCode("language_code", "EN");
        }

        // Any stored value other than "Arabic" loads the "en" locale.
        if (preferences.getLanguage().equals("Arabic")) {
            String languageToLoad = "ar";
            setApplicationLanguage(languageToLoad);
        } else {
            String languageToLoad = "en";
            setApplicationLanguage(languageToLoad);
        }


        // Under Construction
        ApiInterface apiInterface = RetrofitClient.getClient(SplashScreen.this).create(ApiInterface.class);

        // Runs asynchronously. Only a 404, 502 or 503 response sets UnderConstruction. Successful
        // responses, other codes and network failures leave it false. The timer task waits for
        // this answer before it reads the flag.
        Call<UpdateVersionResponse> call = apiInterface.getUpdateVersion();
        call.enqueue(new Callback<UpdateVersionResponse>() {
            @Override
            public void onResponse(Call<UpdateVersionResponse> call, Response<UpdateVersionResponse> response) {
                if (!response.isSuccessful()) {
                    if (response.code() == 404) {
                        UnderConstruction = true;
                    } else if (response.code() == 502) {
                        UnderConstruction = true;
                    } else if (response.code() == 503) {
                        UnderConstruction = true;
                    }
                }
                statusAnswered.countDown();
            }

            @Override
            public void onFailure(Call<UpdateVersionResponse> call, Throwable t) {
                statusAnswered.countDown();
            }
        });

        // Screen Types
        HomeScreen.ScreenType = "";

        // VPN Checking
        if(!vpn()){
            // Routing only happens on this path; with a VPN up the timer is never scheduled.
            SplashScreenTimer();
        }else {
            // The dialog offers only closing the screen, so the app goes no further while a VPN
            // interface is up.
            vpnMessage();
        }
    }

    private void SplashScreenTimer() {

        // These three values are read once, when the timer is set. getIsUserOrGuest and
        // getCountry_code are read again inside the task.
        AppStatus = preferences.getLoginDetail();
        deliveryStatus = preferences.getBranch_Id();
        country_id = preferences.getCountry_code();


        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Cancelling inside its only task lets the Timer's thread end after this run; the
                // run itself continues.
                timer.cancel();
                try {
                    // Blocks the Timer's thread, not the UI thread, so the splash lasts the later
                    // of Delay and the status answer. For example, an answer at 1200 ms routes at
                    // about 1200 ms, and an answer at 300 ms routes at 700 ms.
                    statusAnswered.await();
                } catch (InterruptedException e) {
                    // An interrupted wait routes nowhere.
                    return;
                }
                if (!UnderConstruction) {
                    // An empty user-or-guest value falls to the last else and opens
                    // CountrySelection.
                    if (!preferences.getIsUserOrGuest().equals("")) {
                        if (preferences.getIsUserOrGuest().equals("Guest")) {

                            // A guest's delivery, branch, location and zone choices are wiped, so
                            // every guest launch starts again at country selection.
                            preferences.saveDelivery_Pick_Id("delivery_pick_id", "");
                            preferences.saveDelivery_Pick_Name("delivery_pick_name", "");
                            preferences.saveDelivery_City_Name("delivery_city_name", "");
                            preferences.saveBranch_Id("branch_id", 0);
                            preferences.saveLocation_Id("location_id", 0);
                            preferences.saveZone("zone", "");
                            preferences.saveDeliveryStatus("deliverystatus", "");

                            Intent intent = new Intent(SplashScreen.this, CountrySelection.class);
                            startActivity(intent);
                            finish();

                        } else if (preferences.getCountry_code() == 0) {
                            Intent intent = new Intent(SplashScreen.this, CountrySelection.class);
                            startActivity(intent);
                            finish();

                        } else if (AppStatus.equals("")) {
                            Intent intent = new Intent(SplashScreen.this, LoginUser.class);
                            startActivity(intent);
                            finish();
                        } else if (deliveryStatus == 0) {
                            if (country_id == 1) {
                                Intent intent = new Intent(SplashScreen.this, QrLocationScreen.class);
                                intent.putExtra("ENTER_TYPE", "NoChange");
                                startActivity(intent);
                                finish();
                            } else if (country_id == 2) {
                                Intent intent = new Intent(SplashScreen.this, UaeLocationScreen.class);
                                intent.putExtra("ENTER_TYPE", "NoChange");
                                startActivity(intent);
                                finish();
                            }
                        } else {

                            // Extras on the launch intent, as when the app is opened from a
                            // notification, take this path.
                            if (MyIntent != null && MyIntent.getExtras() != null) {
                                Bundle bundle = MyIntent.getExtras();
                                // Expected to hold a JSON array of objects with "category_id" and
                                // "product_id". Each element overwrites both ids, so the last one
                                // wins.
                                Values = bundle.getString("body_loc_key");
                                try {
                                    if (Values != null) {
                                        jArray = new JSONArray(Values);
                                        if (jArray != null) {
                                            for (int i = 0; i < jArray.length(); i++) {
                                                JSONObject jObject = jArray.getJSONObject(i);
                                                notify_category_id = jObject.getString("category_id");
                                                notify_product_id = jObject.getString("product_id");
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // A product beats a category. For example, product "0" and
                                // category "12" give Id_array [12] with ScreenType
                                // "Category_Page", while product "7" sets Product_ID "7" with
                                // "Detaile_Page".
                                if (notify_product_id != null && !(notify_product_id.equals("0"))) {
                                    Constants.Product_ID = notify_product_id;
                                    HomeScreen.ScreenType = "Detaile_Page";
                                    Intent intent = new Intent(SplashScreen.this, HomeScreen.class);
                                    startActivity(intent);
                                    finish();
                                } else if (notify_category_id != null && !(notify_category_id.equals("0"))) {
                                    // Cleared first so the category page receives only this one
                                    // id.
                                    Constants.Id_array.clear();
                                    Constants.Id_array.add(Integer.valueOf(notify_category_id));
                                    HomeScreen.ScreenType = "Category_Page";
                                    Intent intent = new Intent(SplashScreen.this, HomeScreen.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Intent intent = new Intent(SplashScreen.this, HomeScreen.class);
                                    startActivity(intent);
                                    finish();
                                }
                            } else if (AppStatus != null || deliveryStatus != 0) {
                                Intent intent = new Intent(SplashScreen.this, HomeScreen.class);
                                startActivity(intent);
                                finish();

                            }
                        }

                    } else {
                        Intent intent = new Intent(SplashScreen.this, CountrySelection.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    // Chosen whenever the status call answered 404, 502 or 503, regardless of the
                    // stored login state.
                    Intent intent = new Intent(SplashScreen.this, UnderConstruction.class);
                    startActivity(intent);
                    finish();
                }
            }
        };
        timer.schedule(task, Delay);
    }

    /**
     * Changes the locale on the app's Resources configuration in place, so later resource lookups
     * use that language. API 17 and later use setLocale; older versions write the public locale
     * field.
     */
    public void setApplicationLanguage(String languageToLoad) {
        Resources res = getResources();
        DisplayMetrics displayMetrics = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) { // at least API 17
            conf.setLocale(new Locale(languageToLoad));
        } else {
            conf.locale = new Locale(languageToLoad);
        }
        res.updateConfiguration(conf, displayMetrics);

    }

    private void setLocale(Locale locale) {
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        // api 17
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
        }

        // api 25
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            getApplicationContext().createConfigurationContext(configuration);
        } else {
            resources.updateConfiguration(configuration, displayMetrics);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_down_reverse, R.anim.slide_up_reverse);
    }

    @Override
    protected void onDestroy() {
        // Stops a routing task that has not started yet, so a destroyed splash does not launch the
        // next screen.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }


    /**
     * Returns true at the first interface whose name contains "tun", "ppp" or "pptp", for example
     * "tun0" or "ppp0". No match, or a SocketException while listing interfaces, returns false.
     */
    public boolean vpn() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            String iface = "";
            for(NetworkInterface networkInterface : interfaces) {
                // The name is refreshed only for interfaces that are up; the check below tests
                // whatever name iface holds.
                if(networkInterface.isUp())
                    iface = networkInterface.getName();
                Log.d("DEBUG", "IFACE NAME: " + iface );
                if( iface.contains("tun") || iface.contains("ppp") || iface.contains("pptp")) {
                    return true;
                }
            }
        } catch (SocketException e1) {
            e1.printStackTrace();
        }

        return false;
    }

    /**
     * Builds the VPN warning from vpn_msg_layout. Touches outside the dialog do not close it, and
     * its cancel text finishes the splash and then dismisses the dialog.
     */
    private void vpnMessage() {
        alertDialog = new AlertDialog.Builder(this);

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View add_cust_view = inflater.inflate(R.layout.vpn_msg_layout, null);

        alertDialog.setView(add_cust_view);
        final AlertDialog alert = alertDialog.create();

        TextView cancelBtn = add_cust_view.findViewById(R.id.cancelBtn);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                alert.dismiss();
            }
        });

        // A transparent window background lets the custom layout's own shape show instead of the
        // default dialog frame.
        alert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }
}
