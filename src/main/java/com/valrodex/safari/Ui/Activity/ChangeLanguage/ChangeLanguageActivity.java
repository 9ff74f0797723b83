/*
 * Lets the user switch the app between English and Arabic. InitView reads the saved language from
 * PreferenceManager and marks it as chosen. Tapping a language row updates chooseItem and shows
 * the change button only when that choice differs from the saved one. The change button opens a
 * restart dialog; its OK button stores the language name and code, closes every activity in the
 * task and starts SplashScreen. setApplicationLanguage and setLocale apply a Locale to the
 * resource configuration.
 */
package com.valrodex.safari.Ui.Activity.ChangeLanguage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valrodex.safari.R;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.Ui.Activity.Splash_Screen.SplashScreen;

import java.util.Locale;

//Activity for Show the Language
public class ChangeLanguageActivity extends AppCompatActivity {

    //back button
    public ImageView nav_back;
    /**
     * Built fresh by each RestartApp call, and dismissed by its OK button before the activities
     * are finished.
     */
    public AlertDialog languageDialog;

    // The Two linear Layout for Language SWitch
    public LinearLayout englishLayout,arabicLayout;
    // Initilize Icon for Language One english And the otherone is arabic
    public ImageView englishIcon,arabicIcon;
    // Button Layout which contain the Two Button One Change Button And Other one is for Cancel
    public LinearLayout buttonLayout;
    // Button for Change Language
    public TextView changeLanguageBtn;
    // Button For Cancel
    public TextView cancelDialog;
    // Shared Preference For Save the Data in SharedPreference
    public PreferenceManager preferences;
    // Initialize for Show the alertDialog
    public AlertDialog.Builder alertDialog;
    // Variable for Choose The Data
    public String chooseItem="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_language);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Entry animation; the finish override below plays the reverse slide when leaving.
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
        // Must be created before InitView, which reads the saved language through it.
        preferences=new PreferenceManager(this);
        InitView();
        ClickEvent();
    }

    // Initialize Layout ID
    private void InitView() {
        nav_back = findViewById(R.id.languageBackBtn);
        englishLayout = findViewById(R.id.englishLayout);
        arabicLayout = findViewById(R.id.arabicLayout);
        englishIcon = findViewById(R.id.englishIcon);
        arabicIcon = findViewById(R.id.arabicIcon);
        buttonLayout = findViewById(R.id.buttonLayout);
        changeLanguageBtn = findViewById(R.id.changeLanguageBtn);
        cancelDialog = findViewById(R.id.cancelDialog);

        // Any saved value other than "English" marks Arabic, including the "" that getLanguage
        // returns when nothing has been saved yet.
        if (preferences.getLanguage().equals("English")) {
            englishIcon.setVisibility(View.VISIBLE);
            arabicIcon.setVisibility(View.INVISIBLE);
            chooseItem="english";
        }else {
            englishIcon.setVisibility(View.INVISIBLE);
            arabicIcon.setVisibility(View.VISIBLE);
            chooseItem="arabic";
        }
    }

    // Click Go Here
    private void ClickEvent() {
        nav_back.setOnClickListener(view -> finish());

        englishLayout.setOnClickListener(view -> {
            englishIcon.setVisibility(View.VISIBLE);
            arabicIcon.setVisibility(View.INVISIBLE);
            chooseItem="english";
            // Compares against the saved value, not the current chooseItem. With "English" saved,
            // tapping Arabic shows the button reading change_to_arabic; tapping English again
            // hides it.
            if (!preferences.getLanguage().equals("English")){
                buttonLayout.setVisibility(View.VISIBLE);
                changeLanguageBtn.setVisibility(View.VISIBLE);
                changeLanguageBtn.setText(R.string.change_to_english);
            }else {
                buttonLayout.setVisibility(View.GONE);
                changeLanguageBtn.setVisibility(View.GONE);
            }

        });

        arabicLayout.setOnClickListener(view -> {
            englishIcon.setVisibility(View.INVISIBLE);
            arabicIcon.setVisibility(View.VISIBLE);
            chooseItem="arabic";
            if (!preferences.getLanguage().equals("Arabic")){
                buttonLayout.setVisibility(View.VISIBLE);
                changeLanguageBtn.setVisibility(View.VISIBLE);
                changeLanguageBtn.setText(R.string.change_to_arabic);
            }else {
                buttonLayout.setVisibility(View.GONE);
                changeLanguageBtn.setVisibility(View.GONE);
            }
        });

        changeLanguageBtn.setOnClickListener(view -> {
            RestartApp();
        });

        cancelDialog.setOnClickListener(view -> {
            // Calling InitView again resets the icons and chooseItem to the saved language, which
            // undoes any unsaved tap; it also looks up the views again.
            InitView();
            buttonLayout.setVisibility(View.GONE);
            changeLanguageBtn.setVisibility(View.GONE);
        });


    }



    // alert dialog for Restart The Application which allow to Change The value for othere text
    private void RestartApp() {
        alertDialog = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater)this.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
        View alertView = inflater.inflate(R.layout.restart_language_dialog_layout, null);

        // Together with setCanceledOnTouchOutside(false) below, this leaves the OK button as the
        // only way to close the dialog.
        alertDialog.setCancelable(false);
        //Add Dialog View
        alertDialog.setView(alertView);

        languageDialog = alertDialog.create();

        Button okBtn = alertView.findViewById(R.id.okBtn);
        okBtn.setOnClickListener(view12 -> {
            // Saves under the keys "language" and "language_code", which are the keys the
            // PreferenceManager getters read, e.g. "Arabic" and "AR".
            if (chooseItem.equals("english")) {
                preferences.saveLanguage("language","English");
                preferences.saveLanguageCode("language_code","EN");
            }else{
                preferences.saveLanguage("language","Arabic");
                preferences.saveLanguageCode("language_code","AR");
            }
            languageDialog.dismiss();
            // finishAffinity closes this activity and every activity below it in the task, so
            // SplashScreen starts with no earlier screens left behind.
            this.finishAffinity();
            startActivity(new Intent(ChangeLanguageActivity.this, SplashScreen.class));
        });

        // The transparent window background leaves only the inflated layout visible.
        languageDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        languageDialog.setCanceledOnTouchOutside(false);

        languageDialog.show();
    }

    /**
     * Builds a Locale from a language string such as "ar" and writes it into the live
     * configuration with updateConfiguration. Before API 17 it sets the public locale field,
     * because setLocale is missing there.
     */
    public void setApplicationLanguage(String languageLocale) {
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(new Locale(languageLocale));
        } else {
            config.locale = new Locale(languageLocale);
        }

        resources.updateConfiguration(config, dm);
    }

    private void setLocale(Locale locale) {
        Resources resources = this.getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }

        // Above API 24 the configuration is passed to createConfigurationContext; on API 24 and
        // below it is applied in place with updateConfiguration.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            getApplicationContext().createConfigurationContext(config);
        } else {
            resources.updateConfiguration(config, dm);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_down_reverse, R.anim.slide_up_reverse);
    }
}
