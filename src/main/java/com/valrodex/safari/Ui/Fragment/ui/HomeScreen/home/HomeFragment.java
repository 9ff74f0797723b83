/*
 * Shows the home screen. It reads the saved delivery choice into header views, wires the
 * location-change and search buttons, and posts the user, branch and location ids to the home-page
 * endpoint. The response fills a vertical banner list and, when brands are returned, a horizontal
 * brand strip. onViewCreated runs initViews, clickEvents, setValues and getHomePage in that order,
 * because each later step uses the views or the country id that an earlier step set. A 200 result
 * also writes the EMI rule into the shared Constants field and the minimum order amounts into
 * preferences. onResume repeats the same sequence only when the static LocationChange flag is
 * true.
 */
package com.valrodex.safari.Ui.Fragment.ui.HomeScreen.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrodex.safari.Adapter.HomeScreenAdapter.HomeScreenAdapter;
import com.valrodex.safari.Adapter.TopBrandAdapter;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.Brand;
import com.valrodex.safari.ModelClass.HomePageDetails;
import com.valrodex.safari.ModelClass.HomePageResponse;
import com.valrodex.safari.ModelClass.HomePageResult;
import com.valrodex.safari.ModelClass.OrderRules;
import com.valrodex.safari.R;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.StaticItems.ShowCustom;
import com.valrodex.safari.Ui.Activity.Location_Screen.QrLocationScreen;
import com.valrodex.safari.Ui.Activity.Location_Screen.UaeLocationScreen;
import com.valrodex.safari.Ui.Fragment.ui.SearchProduct.SearchListFragment;
import com.valrodex.safari.utilities.HomeSpacesItemDecoration;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment {

    public Fragment fragment = null;
    /**
     * Static, so it can be set true without a reference to this fragment; onResume reads it and
     * resets it.
     */
    public static Boolean LocationChange = false;
    private RecyclerView home_recycler_layout;
    private RecyclerView branded_recycler_layout;
    public LinearLayoutManager VerticalLayoutManager;
    public Context mContext;
    public PreferenceManager preferences;

    public Integer country_id;
    /**
     * Starts at 0 and is overwritten by each response's status code.
     */
    public Integer status = 0;
    public JSONObject jsonHomeObject;
    public HomePageResponse homepageresponse;
    public List<HomePageDetails> homePageDetails = null;
    public List<Brand> brandsData = null;
    public HomePageResult homepageresult;
    public OrderRules orderRules;
    public TopBrandAdapter top_brand_adapter;
    /**
     * Static, so the adapter from the latest successful load can be reached without an instance;
     * each 200 result replaces it.
     */
    public static HomeScreenAdapter homescreenadapter;

    public TextView delivery_area, delivery_mode;
    public CardView location_change;
    public ImageView home_product_search;
    public String Delivery_Location;
    public String Zone;
    public LinearLayout brandedLayout;

    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mContext = getActivity();
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        preferences = new PreferenceManager(getContext());
        // Cleared before the request so an EMI value from an earlier load is not visible while
        // this one is pending; it is set again only on a 200 result.
        Constants.emiAvailedOn = null;

        initViews();
        // Added once per view: the reload after a location change keeps the same brand strip.
        branded_recycler_layout.addItemDecoration(new HomeSpacesItemDecoration(10));
        clickEvents();
        setValues();
        getHomePage();
    }

    @SuppressLint("SetTextI18n")
    private void setValues() {

        Delivery_Location = preferences.getDelivery_Pick_Name();
        Zone = preferences.getZone();
        country_id = preferences.getCountry_code();

        // Any status other than exactly "HOME DELIVERY" shows the click-and-collect label.
        if (preferences.getDeliveryStatus().equals("HOME DELIVERY")) {
            delivery_mode.setText(getString(R.string.home_delivery));
        } else {
            delivery_mode.setText(getString(R.string.click_collect));
        }

        // Country 1 puts the zone before the place name and other countries put the city there.
        // For example, zone "A" and location "B" give "A , B", while an empty zone shows just "B".
        if (country_id == 1) {

            if (Zone.equals("")) {
                delivery_area.setText(Delivery_Location);
            } else {
                delivery_area.setText(Zone + " , " + Delivery_Location);
            }
        } else {

            if (!preferences.getDelivery_City_Name().equals("")) {
                delivery_area.setText(preferences.getDelivery_City_Name() + " , " + Delivery_Location);
            } else {
                delivery_area.setText(Delivery_Location);
            }
        }
    }

    private void initViews() {

        // Found through the activity, so each id is searched in the activity's whole view tree
        // rather than only in this fragment's layout.
        delivery_mode = getActivity().findViewById(R.id.delivery_mode);
        delivery_area = getActivity().findViewById(R.id.delivery_area);
        location_change = getActivity().findViewById(R.id.location_change);
        home_product_search = getActivity().findViewById(R.id.home_product_search);

        home_recycler_layout = getActivity().findViewById(R.id.home_recycler_layout);
        branded_recycler_layout = getActivity().findViewById(R.id.branded_recyclerview);
        brandedLayout = getActivity().findViewById(R.id.brnded_layout);
    }

    private void clickEvents() {

        location_change.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // country_id is read at click time, as setValues last left it. Country 1 opens
                // QrLocationScreen and country 2 opens UaeLocationScreen, each with ENTER_TYPE
                // "Change"; any other id makes the click do nothing.
                if (country_id == 1) {

                    Intent intent = new Intent(getContext(), QrLocationScreen.class);
                    intent.putExtra("ENTER_TYPE", "Change");
                    startActivity(intent);

                } else if (country_id == 2) {

                    Intent intent = new Intent(getContext(), UaeLocationScreen.class);
                    intent.putExtra("ENTER_TYPE", "Change");
                    startActivity(intent);
                }
            }
        });

        home_product_search.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                fragment = new SearchListFragment();
                loadFragment(fragment);
            }
        });
    }

    private void loadFragment(Fragment fragment) {

        FragmentManager childFragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = childFragmentManager.beginTransaction();
        // Uses add rather than replace, so the home view stays underneath the search list. The
        // back-stack entry lets Back remove the added fragment.
        mFragmentTransaction.add(R.id.nav_host_fragment, (fragment), "SUB_FRAGMENT");
        mFragmentTransaction.addToBackStack(null);
        mFragmentTransaction.commit();
    }

    private void getHomePage() {

        // Hidden again in onResponse once the body is read, or in onFailure.
        ShowCustom.showProgressBar(getContext());

        jsonHomeObject = new JSONObject();

        try {
            jsonHomeObject.put("user_id", preferences.getUserId());
            jsonHomeObject.put("branch_id", preferences.getBranch_Id());
            jsonHomeObject.put("location_id", preferences.getLocation_Id());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Converted from an org.json object to a Gson JsonObject through its string form, because
        // the Retrofit call takes a Gson JsonObject.
        JsonElement mJsonElement = new JsonParser().parse(String.valueOf(jsonHomeObject));
        JsonObject mJsonObject = (JsonObject) mJsonElement;
        ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
        Call<HomePageResponse> register = apiInterface.getHomePage(mJsonObject);
        register.enqueue(new Callback<HomePageResponse>() {
            public void onResponse(Call<HomePageResponse> call, Response<HomePageResponse> response) {

                // This checks HTTP success only. An unsuccessful HTTP code is passed to onFailure
                // with a null throwable, so it shows the same error message.
                if (response.isSuccessful()) {

                    homepageresponse = response.body();
                    homepageresult = homepageresponse.getResult();
                    status = homepageresult.getStatusCode();

                    ShowCustom.hideProgressBar(getContext());

                    // This is the app-level status inside the body. Any value other than 200
                    // leaves both lists as they were and shows no message.
                    if (status == 200) {

                        homePageDetails = homepageresult.getBannerInfo();
                        brandsData = homepageresult.getBrandInfo();
                        orderRules = homepageresult.getOrderRules();

                        Constants.emiAvailedOn = orderRules.getEmiAvailedOn();

                        homescreenadapter = new HomeScreenAdapter(getContext(), homePageDetails);
                        // Every successful load builds a fresh manager and adapter, replacing
                        // whatever the previous load attached.
                        VerticalLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
                        home_recycler_layout.setLayoutManager(VerticalLayoutManager);
                        home_recycler_layout.setAdapter(homescreenadapter);

                        // intValue drops any fractional part before saving, so a minimum of 49.5
                        // would be stored as 49.
                        preferences.saveMin_Home_Amount("min_home_amount", orderRules.getMinHomeDeliveryAmount().intValue());
                        preferences.saveMin_Click_Amount("min_click_amount", orderRules.getMinClickAndCollectAmount().intValue());
                        preferences.saveMin_Emi_Amount("min_emi_amount", orderRules.getMinAmountForEmi().intValue());

                        // The brand section is made visible only here. With an empty list, the
                        // section keeps the visibility it already had.
                        if (brandsData.size() > 0) {

                            brandedLayout.setVisibility(View.VISIBLE);
                            top_brand_adapter = new TopBrandAdapter(getContext(), brandsData);
                            // Reuses the VerticalLayoutManager field for the horizontal strip.
                            // After a load that returns brands, the field holds the brand strip's
                            // manager, not the banner list's.
                            VerticalLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
                            branded_recycler_layout.setLayoutManager(VerticalLayoutManager);
                            branded_recycler_layout.setAdapter(top_brand_adapter);
                        }
                    }

                } else {
                    onFailure(call, null);
                }
            }

            public void onFailure(Call<HomePageResponse> call, Throwable t) {

                // The message is shown before the progress bar is hidden; both failure paths end
                // here.
                ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                ShowCustom.hideProgressBar(getContext());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        if (LocationChange) {

            // Reset before reloading, so a later resume with no new location change skips the
            // reload.
            LocationChange = false;

            // Rebuilds preferences so the newly saved location is read. Rebinding the views and
            // listeners replaces the earlier click handlers, because setOnClickListener keeps only
            // one listener per view.
            preferences = new PreferenceManager(getContext());
            initViews();
            clickEvents();
            setValues();
            getHomePage();
        }
    }
}
