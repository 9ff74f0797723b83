/*
 * Lets the user switch the app between English and Arabic. InitView binds the views and ticks the
 * language stored in preferences, which also sets chooseItem. The two language rows move the tick
 * and show the change button only when the pick differs from the stored language. That button
 * opens a dialog whose OK saves the language name and code, clears Constants.retrofit and restarts
 * the app at SplashScreen. Cancel re-runs InitView to restore the stored selection. Two helper
 * methods apply a locale by changing the resources configuration directly.
 */
package com.valrodex.safari.Ui.Fragment.ui.ChangeLanguageFragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.R;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.Ui.Activity.Splash_Screen.SplashScreen;

import java.util.Locale;

public class ChangeLanguage extends Fragment{

    public ImageView nav_back, englishIcon, arabicIcon;
    public LinearLayout englishLayout, arabicLayout, buttonLayout;
    public TextView changeLanguageBtn, cancelDialog;
    public AlertDialog.Builder alertDialog;
    public AlertDialog languageDialog;
    public PreferenceManager preferences;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_language, container, false);
        preferences = new PreferenceManager(getContext());
        InitView(view);
        return view;
    }
    /**
     * Holds "english" or "arabic" for the language currently ticked. It is set in InitView and by
     * the two row listeners, and only the dialog's OK button reads it.
     */
    public String chooseItem = "";


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are attached here because onCreateView has already run InitView, and the
        // listeners need the bound views.
        ClickEvent();
    }

    private void InitView(View view){

        nav_back = view.findViewById(R.id.languageBackBtn);
        englishLayout = view.findViewById(R.id.englishLayout);
        arabicLayout = view.findViewById(R.id.arabicLayout);
        englishIcon = view.findViewById(R.id.englishIcon);
        arabicIcon = view.findViewById(R.id.arabicIcon);
        buttonLayout = view.findViewById(R.id.buttonLayout);
        changeLanguageBtn = view.findViewById(R.id.changeLanguageBtn);
        cancelDialog = view.findViewById(R.id.cancelDialog);

        // Any stored value other than exactly "English" is shown as Arabic.
        if(preferences.getLanguage().equals("English")) {
            englishIcon.setVisibility(View.VISIBLE);
            arabicIcon.setVisibility(View.INVISIBLE);
            chooseItem = "english";
        }else {
            englishIcon.setVisibility(View.INVISIBLE);
            arabicIcon.setVisibility(View.VISIBLE);
            chooseItem = "arabic";
        }

    }

    private void ClickEvent(){

        nav_back.setOnClickListener(v->{
           getActivity().onBackPressed();
        });

        englishLayout.setOnClickListener(v->{

            englishIcon.setVisibility(View.VISIBLE);
            arabicIcon.setVisibility(View.INVISIBLE);
            chooseItem = "english";
            // Only offer the change button when the selection differs from the current language
            if(!preferences.getLanguage().equals("English")) {
                buttonLayout.setVisibility(View.VISIBLE);
                changeLanguageBtn.setVisibility(View.VISIBLE);
                changeLanguageBtn.setText(R.string.change_to_english);
            }else {
                buttonLayout.setVisibility(View.GONE);
                changeLanguageBtn.setVisibility(View.GONE);
            }
        });
        arabicLayout.setOnClickListener(v->{
            englishIcon.setVisibility(View.INVISIBLE);
            arabicIcon.setVisibility(View.VISIBLE);
            chooseItem = "arabic";
            if(!preferences.getLanguage().equals("Arabic")) {
                buttonLayout.setVisibility(View.VISIBLE);
                changeLanguageBtn.setVisibility(View.VISIBLE);
                changeLanguageBtn.setText(R.string.change_to_arabic);
            }else {
                buttonLayout.setVisibility(View.GONE);
                changeLanguageBtn.setVisibility(View.GONE);
            }
        });
        changeLanguageBtn.setOnClickListener(v -> {
            RestartApp();
        });
        cancelDialog.setOnClickListener(v -> {
            // Running InitView again on the root view resets the icons and chooseItem to the
            // stored language, which drops the pending pick. InitView does not touch the buttons,
            // so the next two lines hide them.
            InitView(getView());
            buttonLayout.setVisibility(View.GONE);
            changeLanguageBtn.setVisibility(View.GONE);
        });
    }

    /**
     * Builds a dialog from the inflated layout. setCancelable(false) and
     * setCanceledOnTouchOutside(false) stop a back press or an outside tap from closing it.
     */
    private void RestartApp(){
        alertDialog = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View dialog = inflater.inflate(R.layout.restart_language_dialog_layout, null);
        alertDialog.setCancelable(false);
        alertDialog.setView(dialog);

        languageDialog = alertDialog.create();

        Button okBtn = dialog.findViewById(R.id.okBtn);

        okBtn.setOnClickListener(v -> {
            // The name and the two-letter code are saved together. Any chooseItem other than
            // "english" saves Arabic and "AR".
            if(chooseItem.equals("english")) {
                preferences.saveLanguage("language","English");
                preferences.saveLanguageCode("language_code","EN");
            }else {
                preferences.saveLanguage("language","Arabic");
                preferences.saveLanguageCode("language_code","AR");
            }

            // Drop the cached client and restart from the splash screen so the new language applies
            Constants.retrofit = null;
            languageDialog.dismiss();
            // finishAffinity closes this activity and those below it in the task. The three flags
            // then start SplashScreen as the root of a new task.
            getActivity().finishAffinity();
            Intent intent = new Intent(getContext(), SplashScreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        });

        // A transparent window background lets the inflated layout supply the dialog's visible
        // shape.
        languageDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        languageDialog.setCanceledOnTouchOutside(false);
        languageDialog.show();
    }

    public void setApplicationLanguage(String lang) {
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        // setLocale exists from API 17. Older releases assign the public locale field instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(new Locale(lang));
        } else {
            config.locale = new Locale(lang);
        }
        // new Locale(lang) treats lang as a language code, for example "ar". updateConfiguration
        // applies the change to this Resources object.
        resources.updateConfiguration(config, dm);
    }
    private void setLocale(Locale locale) {

        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
        }
        // Only releases after Nougat (API 24) create a configuration context. Earlier releases
        // update the resources in place.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            getContext().getApplicationContext().createConfigurationContext(configuration);
        } else {
            resources.updateConfiguration(configuration, displayMetrics);
        }
    }

}
