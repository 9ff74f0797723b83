/*
 * Lets the user pick one of two countries and saves that choice for the rest of the app. onCreate
 * first resets the saved country id to 0 and empties the database name in Constants. Each of the
 * two tap handlers then writes a database name, a dialling code, a currency and a country id (1
 * for the Qatar row, 2 for the UAE row), opens LoginUser and closes this screen. Other screens,
 * such as EmiTerms and ForgotPassword, branch on the stored id.
 */
package com.valrodex.safari.Ui.Activity.CountrySelection;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.R;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.Ui.Activity.Login_user.LoginUser;

public class CountrySelection extends AppCompatActivity {

    public LinearLayout qatarCheck_ly, uaeCheck_ly;
    public PreferenceManager preferences;
    public AlertDialog.Builder alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_country_selection);
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
        preferences = new PreferenceManager(this);
        // Resetting to 0 means no country counts as chosen until a row is tapped, even if an
        // earlier run saved one.
        preferences.saveCountry_code("country_id", 0);
        Constants.SAFARI_DB = "";
        initView();
        clickEvent();
    }

    private void initView() {
        qatarCheck_ly = findViewById(R.id.qatarCheck_ly);
        uaeCheck_ly = findViewById(R.id.uaeCheck_ly);
    }

    private void clickEvent() {
        qatarCheck_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.SAFARI_DB = "safari_Test";
                Constants.MyCodeNumber = "+974";
                // Cleared along with the database name and dial code, so no Retrofit instance from
                // an earlier choice stays held in Constants.
                Constants.retrofit = null;
                preferences.saveCurrency("currency","QR");
                preferences.saveCountry_code("country_id", 1);
                // The saved address id is emptied on every country change.
                preferences.saveAddressId("addressid", "");

                Intent intent = new Intent(CountrySelection.this, LoginUser.class);
                startActivity(intent);
                // finish() removes this screen from the back stack, so pressing Back from
                // LoginUser does not return here.
                finish();
            }
        });

        uaeCheck_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.SAFARI_DB = "Safari_UAE";
                Constants.MyCodeNumber = "+971";
                Constants.retrofit = null;
                preferences.saveCurrency("currency","AED");
                preferences.saveCountry_code("country_id", 2);
                preferences.saveAddressId("addressid", "");

                Intent intent = new Intent(CountrySelection.this, LoginUser.class);
                startActivity(intent);
                finish();
            }
        });


    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() so that closing uses the reverse slide animations instead of
        // the default transition.
        overridePendingTransition(R.anim.slide_down_reverse, R.anim.slide_up_reverse);
    }


}
