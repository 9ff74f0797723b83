/*
 * Runs the account screen. It shows the user's name, email and phone from preferences and a flag
 * chosen by the stored country id, and it has rows that open other screens. onViewCreated reads
 * the country id before initView, because initView uses it to pick the flag and hide the language
 * card, and clickEvent then wires the rows. Most rows open a screen through loadFragment, stacked
 * over this one. The country-change and logout rows each ask for confirmation in a dialog, clear
 * stored session values and restart the app's task at country selection or at login.
 */
package com.valrodex.safari.Ui.Fragment.ui.HomeScreen.Profile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.valrodex.safari.R;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.Ui.Activity.CountrySelection.CountrySelection;
import com.valrodex.safari.Ui.Activity.Login_user.LoginUser;
import com.valrodex.safari.Ui.Fragment.ui.ChangeLanguageFragment.ChangeLanguage;
import com.valrodex.safari.Ui.Fragment.ui.History.HistoryFragment;
import com.valrodex.safari.Ui.Fragment.ui.MyAddress.MyAddress;
import com.valrodex.safari.Ui.Fragment.ui.ProfleEdit.ProfileEdit;
import com.valrodex.safari.Ui.Fragment.ui.WebView.AboutUs.AboutUs;
import com.valrodex.safari.Ui.Fragment.ui.WebView.Privacy.Privacy_Policy;
import com.valrodex.safari.Ui.Fragment.ui.WebView.Terms_Conditions.Terms_conditions;
import com.valrodex.safari.Ui.Fragment.ui.WishList.My_Wish_List;

public class ProfileFragment extends Fragment {

    public TextView account_name, account_email, account_phone;
    public ImageView account_edit, country_flag;
    /**
     * Clickable rows, each of which gets its listener in clickEvent.
     */
    public LinearLayout wishlist, my_address, order_history, about_us, privacy_policy, terms_condition, county_change, logout_app, changeLanguage;
    /**
     * Rebuilt each time a confirmation dialog is opened, so it only ever holds the latest builder.
     */
    public AlertDialog.Builder alertDialog;
    /**
     * Holds the screen most recently opened, and each row click overwrites it before calling
     * loadFragment.
     */
    public Fragment fragment = null;
    public PreferenceManager preferences;
    /**
     * Stored country id, and only the values 1 and 2 change the flag.
     */
    public Integer country_id;
    public CardView languageCard = null;

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_profile, container, false);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        preferences = new PreferenceManager(getContext());
        // Read before initView, which branches on it.
        country_id = preferences.getCountry_code();
        initView();
        clickEvent();
    }

    private void initView(){
        // Every view is looked up through the host activity's hierarchy, and clickEvent and
        // onResume rely on these fields being filled.
        account_name = getActivity().findViewById(R.id.nameView);
        account_email = getActivity().findViewById(R.id.emailView);
        account_phone = getActivity().findViewById(R.id.phoneView);
        account_edit = getActivity().findViewById(R.id.editView);
        county_change = getActivity().findViewById(R.id.county_change);
        changeLanguage = getActivity().findViewById(R.id.changeLanguage);
        languageCard = getActivity().findViewById(R.id.languageCard);
        logout_app = getActivity().findViewById(R.id.logout_app);
        wishlist = getActivity().findViewById(R.id.wishlist);
        my_address = getActivity().findViewById(R.id.my_address);
        order_history = getActivity().findViewById(R.id.order_history);
        about_us = getActivity().findViewById(R.id.about_us);
        privacy_policy = getActivity().findViewById(R.id.privacy_policy);
        terms_condition = getActivity().findViewById(R.id.terms_condition);
        country_flag = getActivity().findViewById(R.id.country_flag);

        // Id 1 sets the Qatar flag. Id 2 sets the UAE flag and also hides the language card. Any
        // other id, such as the 0 that country change stores, leaves the layout's default flag and
        // keeps the language card visible.
        if (country_id == 1){
            country_flag.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.flag_qatar));
        }
        else if (country_id == 2){
            country_flag.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.flag_uae));
            languageCard.setVisibility(View.GONE);
        }
    }

    private void clickEvent() {
        // Each row that opens a screen creates a fresh fragment instance on every click and hands
        // it to loadFragment, so two taps stack two copies.
        account_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment = new ProfileEdit();
                loadFragment(fragment);
            }
        });

        county_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declared final so the inner button listeners can dismiss this dialog.
                final AlertDialog alert;
                alertDialog = new AlertDialog.Builder(getContext());
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // No parent is passed because setView places the layout inside the dialog's own
                // window.
                View deleteDialogView = inflater.inflate(R.layout.country_change_layout, null);
                alertDialog.setView(deleteDialogView);
                alert = alertDialog.create();
                Button cancel = deleteDialogView.findViewById(R.id.cancel_country_change);
                Button yes = deleteDialogView.findViewById(R.id.yes_country_change);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.dismiss();
                    }
                });

                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the delivery choice, branch, location, zone, delivery status,
                        // login status and user id, and resets country_id to 0; that last reset is
                        // the difference from logout below.
                        preferences.saveDelivery_Pick_Id("delivery_pick_id", "");
                        preferences.saveDelivery_Pick_Name("delivery_pick_name", "");
                        preferences.saveDelivery_City_Name("delivery_city_name", "");
                        preferences.saveBranch_Id("branch_id", 0);
                        preferences.saveLocation_Id("location_id", 0);
                        preferences.saveZone("zone", "");
                        preferences.saveDeliveryStatus("deliverystatus","");
                        preferences.saveLoginDetail("loginstatus", "");
                        preferences.saveUserId("userid", "");
                        preferences.saveCountry_code("country_id", 0);
                        alert.dismiss();
                        // finishAffinity closes this activity and those below it in the task.
                        // CLEAR_TASK together with NEW_TASK then starts country selection as the
                        // root of a fresh task, so Back cannot return to this screen.
                        getActivity().finishAffinity();
                        Intent loginIntent = new Intent(getContext(), CountrySelection.class);
                        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(loginIntent);
                        getActivity().finish();
                    }
                });
                // A transparent window background lets the inflated layout's own shape and corners
                // show instead of the default dialog frame.
                alert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                // A touch outside the dialog does not close it, so the user must use its buttons
                // or the back key.
                alert.setCanceledOnTouchOutside(false);
                alert.show();
            }
        });

        changeLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment = new ChangeLanguage();
                loadFragment(fragment);
            }
        });

        wishlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment = new My_Wish_List();
                loadFragment(fragment);
            }
        });

        my_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment = new MyAddress();
                loadFragment(fragment);
            }
        });

        order_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment = new HistoryFragment();
                loadFragment(fragment);
            }
        });

        about_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment = new AboutUs();
                loadFragment(fragment);
            }
        });

        privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment = new Privacy_Policy();
                loadFragment(fragment);
            }
        });

        terms_condition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment = new Terms_conditions();
                loadFragment(fragment);
           }
        });

        logout_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog alert;
                alertDialog = new AlertDialog.Builder(getContext());
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated without a parent, as in the country-change dialog, because setView
                // supplies the container.
                View deleteDialogView = inflater.inflate(R.layout.log_out_layout, null);
                alertDialog.setView(deleteDialogView);
                alert = alertDialog.create();
                Button cancel = deleteDialogView.findViewById(R.id.cancel_logout);
                Button yes = deleteDialogView.findViewById(R.id.yes_logout);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.dismiss();
                    }
                });

                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same reset as for country change except that country_id is kept, so
                        // after logout the stored country still selects the flag and the language
                        // card.
                        preferences.saveDelivery_Pick_Id("delivery_pick_id", "");
                        preferences.saveDelivery_Pick_Name("delivery_pick_name", "");
                        preferences.saveDelivery_City_Name("delivery_city_name", "");
                        preferences.saveBranch_Id("branch_id", 0);
                        preferences.saveLocation_Id("location_id", 0);
                        preferences.saveZone("zone", "");
                        preferences.saveDeliveryStatus("deliverystatus","");
                        preferences.saveLoginDetail("loginstatus", "");
                        preferences.saveUserId("userid", "");
                        getActivity().finishAffinity();
                        // Login opens as the root of a new task, with the same flags as for
                        // country change, so the old screens are not reachable with Back.
                        Intent loginIntent = new Intent(getContext(), LoginUser.class);
                        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(loginIntent);
                        getActivity().finish();
                        alert.dismiss();
                    }
                });
                // Same transparent background and outside-touch setting as the country-change
                // dialog.
                alert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                alert.setCanceledOnTouchOutside(false);
                alert.show();
            }
        });
    }

    private void loadFragment(Fragment fragment) {
        // Uses add rather than replace, so this profile fragment stays in nav_host_fragment
        // beneath the new screen. Every sub-screen shares the tag SUB_FRAGMENT.
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.nav_host_fragment, fragment, "SUB_FRAGMENT");
        // With an unnamed back-stack entry, Back pops just this transaction and shows the profile
        // again.
        fragmentTransaction.addToBackStack(null);
        // commit schedules the transaction to run later on the main thread instead of applying it
        // at once.
        fragmentTransaction.commit();
    }


    @Override
    public void onResume() {
        // Runs after onViewCreated on each resume, so the views from initView are set and the
        // name, email and phone are re-read from preferences rather than kept from an earlier
        // pass.
        super.onResume();
        //GET_USER_DETAILS_FROM_SHARED_PREFERENCE
        account_name.setText(preferences.getUserName());
        account_email.setText(preferences.getUserEmail());
        account_phone.setText(preferences.getUserPhone());
    }
}
