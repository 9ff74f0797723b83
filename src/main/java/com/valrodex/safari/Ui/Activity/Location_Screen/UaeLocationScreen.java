/*
 * Lets the user pick a delivery mode, then either an area within a city for home delivery or a
 * store branch for click & collect, and saves that choice. onCreate reads the ENTER_TYPE extra and
 * the preferences. initView binds the views and restores any saved mode, and clickEvent wires the
 * mode buttons, the area search field and the save flow. Choices are held as a draft in static
 * fields from Constants (DELIVERY_MODE_loc, BRANCH_ID_loc, City_ID and others), which only the
 * save and continue handlers copy into PreferenceManager. Cities, areas and branches come from
 * three Retrofit calls whose results fill two RecyclerViews through adapters.
 */
package com.valrodex.safari.Ui.Activity.Location_Screen;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrodex.safari.Adapter.SelectAreaAdapter;
import com.valrodex.safari.Adapter.SelectBranchAdapter;
import com.valrodex.safari.Adapter.SelectCitiesAdapter;
import com.valrodex.safari.Adapter.SelectCityAreaAdapter;
import com.valrodex.safari.ModelClass.AreaData;
import com.valrodex.safari.ModelClass.AreaResponse;
import com.valrodex.safari.ModelClass.CitiesData;
import com.valrodex.safari.ModelClass.CitiesResponse;
import com.valrodex.safari.ModelClass.LocationList;
import com.valrodex.safari.ModelClass.LocationResponse;
import com.valrodex.safari.ModelClass.StoreDetails;
import com.valrodex.safari.ModelClass.StoreResponse;
import com.valrodex.safari.R;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.StaticItems.ShowCustom;
import com.valrodex.safari.Ui.Activity.Home_Screen.HomeScreen;
import com.valrodex.safari.Ui.Fragment.ui.HomeScreen.home.HomeFragment;
import com.valrodex.safari.sqlite.DatabaseHandler;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.valrodex.safari.Constant.Constants.BRANCH_ID_loc;
import static com.valrodex.safari.Constant.Constants.City_ID;
import static com.valrodex.safari.Constant.Constants.DELIVERY_CITY_NAME_loc;
import static com.valrodex.safari.Constant.Constants.DELIVERY_MODE_loc;
import static com.valrodex.safari.Constant.Constants.DELIVERY_PICK_ID_loc;
import static com.valrodex.safari.Constant.Constants.DELIVERY_PICK_NAME_loc;
import static com.valrodex.safari.Constant.Constants.IS_SELECTED_loc;
import static com.valrodex.safari.Constant.Constants.LOCATION_CLICK_loc;
import static com.valrodex.safari.Constant.Constants.LoCAtion_ID;
import static com.valrodex.safari.Constant.Constants.ZONE_loc;
import static com.valrodex.safari.Constant.Constants.recycler_area_loc;
import static com.valrodex.safari.Constant.Constants.search_area_loc;
import static com.valrodex.safari.Constant.Constants.search_branch_loc;
import static com.valrodex.safari.Constant.Constants.search_cities_loc;

public class UaeLocationScreen extends AppCompatActivity {

    /**
     * The two mode buttons, the panel with the search fields, the save button, the tappable search
     * row and the collapsible layout holding the mode selector.
     */
    public LinearLayout Home_delivery,click_collect,home_delivery_details,save_details,search_area_lay,main_location_layout,
            home_delivery_cities_uae;
    public TextView cart_cancel,cartContinue,show_location_layout,selection_text,home_delivery_text,click_collect_text,
            locationNotFound,please_wait,city_wait_uae;
    public ImageView area_icon,searchIcon,home_delivery_icon,click_collect_icon;
    public DatabaseHandler sq_db;
    public FrameLayout clear_cart_layout;
    /**
     * Mode_Delivery is the mode read from preferences at start. Enter_type is the ENTER_TYPE
     * extra, which decides whether leaving returns to the caller or opens HomeScreen. cartCountVal
     * is the cart status read on each save.
     */
    public String Mode_Delivery,message,Enter_type,cartCountVal;
    public PreferenceManager preferences;
    /**
     * The last parsed body of each request. Each is replaced on every successful reply.
     */
    public LocationResponse locationResponse;
    public StoreResponse storeResponse;
    public AreaResponse Arearesponse;
    public CitiesResponse citiesResponse;
    /**
     * The current result lists. The mode buttons clear the list of the other mode when the user
     * switches.
     */
    public List<LocationList> locationList=null;
    public List<StoreDetails> storeList=null;
    public List<AreaData> areaList=null;
    public List<CitiesData> cityData=null;
    public SelectAreaAdapter selectAreaAdapter;
    public SelectCityAreaAdapter selectCityAreaAdapter;
    public SelectBranchAdapter selectBranchAdapter;
    public SelectCitiesAdapter selectcitiesAdapter;
    /**
     * The status flag of the last area, store and city reply, in that order. Each one decides
     * whether that reply's list is shown.
     */
    public Boolean status1 = false;
    public Boolean status2 = false;
    public Boolean status3 = false;
    /**
     * searchKeyword is the latest text of the area field and is used to drop late replies.
     * mySearchKeyword is the field text read again when a reply arrives.
     */
    public String searchKeyword = "";
    public String mySearchKeyword = "";

    /**
     * Static, so this reference outlives the activity unless onDestroy clears it.
     */
    public static RecyclerView recycler_city_uae;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is forced before the layout is set, and the slide-up transition plays on entry.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_uae_location_screen);
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
        // Pan mode moves the window up for the keyboard instead of resizing it, so the lists below
        // the search field keep their size.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Preferences must exist before initView, which reads the saved mode and the names from
        // them.
        preferences = new PreferenceManager(this);
        Enter_type=getIntent().getExtras().getString("ENTER_TYPE");
        sq_db = new DatabaseHandler(this);
        // initView runs before clickEvent because the listeners attach to views that initView
        // finds. The area TextWatcher is also added only after initView fills the field, so
        // restoring a saved name does not start a search.
        initView();
        clickEvent();
    }
    private void initView()
    {
        // The views use ids ending in _uae, but the search fields and the area list are stored in
        // shared static fields in Constants instead of local fields.
        Home_delivery=findViewById(R.id.Home_delivery_uae);
        click_collect=findViewById(R.id.click_collect_uae);
        home_delivery_details=findViewById(R.id.home_delivery_details_uae);
        save_details=findViewById(R.id.save_details_uae);
        search_area_lay=findViewById(R.id.search_area_lay_uae);
        main_location_layout=findViewById(R.id.main_location_layout_uae);
        home_delivery_cities_uae=findViewById(R.id.home_delivery_cities_uae);

        show_location_layout=findViewById(R.id.show_location_layout_uae);
        selection_text=findViewById(R.id.selection_text_uae);
        home_delivery_text=findViewById(R.id.home_delivery_text_uae);
        click_collect_text=findViewById(R.id.click_collect_text_uae);

        cart_cancel=findViewById(R.id.cart_cancel_uae);
        cartContinue=findViewById(R.id.cart_continu_uae);
        locationNotFound=findViewById(R.id.location_notfound_uae);
        please_wait=findViewById(R.id.please_wait_uae);
        city_wait_uae=findViewById(R.id.city_wait_uae);
        area_icon=findViewById(R.id.area_icon_uae);

        clear_cart_layout=findViewById(R.id.clear_cart_layout_uae);
        home_delivery_icon=findViewById(R.id.home_delivery_icon_uae);
        click_collect_icon=findViewById(R.id.click_collect_icon_uae);
        searchIcon=findViewById(R.id.serch_icon_uae);

        search_area_loc =findViewById(R.id.search_area_uae);
        search_branch_loc =findViewById(R.id.search_branch_uae);
        search_cities_loc =findViewById(R.id.search_city_uae);

        recycler_area_loc=findViewById(R.id.recycler_area_uae);
        recycler_area_loc.setLayoutManager(new LinearLayoutManager(this));

        recycler_city_uae=findViewById(R.id.recycler_city_uae);
        recycler_city_uae.setLayoutManager(new LinearLayoutManager(this));


        // Both mode icons start in their unselected form. A saved mode below then recolours one of
        // them.
        home_delivery_icon.setBackgroundResource(R.drawable.ic_home_delivery_01);
        click_collect_icon.setBackgroundResource(R.drawable.ic_click_collect_01);
        area_icon.setPadding(5,5,5,5);
        // Only the exact strings "HOME DELIVERY" and "CLICK & COLLECT" restore a mode. Any other
        // saved value leaves the layout as inflated and the static draft fields as they were.
        Mode_Delivery=preferences.getDeliveryStatus();
        if(Mode_Delivery.equals("HOME DELIVERY")){
            // Marks the details as filled, so save_details accepts a save without a new pick as
            // long as the restored draft is used.
            preferences.saveDetils("my_details","Saved");
            home_delivery_details.setVisibility(View.GONE);
            Home_delivery.setBackgroundResource(R.drawable.signup_background);
            home_delivery_text.setTextColor(ContextCompat.getColor(this,R.color.colorWhite));
            click_collect_text.setTextColor(ContextCompat.getColor(this,R.color.colorBlack));
            click_collect.setBackgroundResource(R.drawable.textview_background);
            area_icon.setBackgroundResource(R.drawable.ic_home_01);
            searchIcon.setBackgroundResource(R.drawable.ic_search);
            home_delivery_icon.setBackgroundResource(R.drawable.ic_home_delivery_white);
            click_collect_icon.setBackgroundResource(R.drawable.ic_click_collect_01);
            home_delivery_cities_uae.setVisibility(View.VISIBLE);
            home_delivery_details.setVisibility(View.VISIBLE);
            search_area_loc.setVisibility(View.VISIBLE);
            search_branch_loc.setVisibility(View.GONE);
            selection_text.setText(getString(R.string.search_area_zone));
            // The saved pick name and city name are shown back in their fields, and the draft
            // fields below are loaded from the same preferences. A save with no change writes the
            // same values again.
            search_area_loc.setText(preferences.getDelivery_Pick_Name());
            search_cities_loc.setText(preferences.getDelivery_City_Name());

            DELIVERY_MODE_loc ="HOME DELIVERY";
            DELIVERY_PICK_ID_loc =preferences.getDelivery_Pick_Id();
            DELIVERY_PICK_NAME_loc =preferences.getDelivery_Pick_Name();
            BRANCH_ID_loc=preferences.getBranch_Id();
            ZONE_loc =preferences.getZone();
            DELIVERY_CITY_NAME_loc=preferences.getDelivery_City_Name();
            // location_id holds the area id that the saves take from City_ID. The city id is not
            // stored, so a new area search asks for the city again.
            City_ID=preferences.getLocation_Id();

            // The mode selector collapses into the summary row. Tapping that row opens the
            // selector again.
            main_location_layout.setVisibility(View.GONE);
            show_location_layout.setVisibility(View.VISIBLE);

        }else if(Mode_Delivery.equals("CLICK & COLLECT")){
            // The click & collect restore mirrors the home delivery branch: the branch field is
            // shown with the saved pick name, and the area field and city row are hidden.
            preferences.saveDetils("my_details","Saved");
            home_delivery_details.setVisibility(View.GONE);
            click_collect.setBackgroundResource(R.drawable.signup_background);
            home_delivery_text.setTextColor(ContextCompat.getColor(this,R.color.colorBlack));
            click_collect_text.setTextColor(ContextCompat.getColor(this,R.color.colorWhite));
            Home_delivery.setBackgroundResource(R.drawable.textview_background);
            area_icon.setBackgroundResource(R.drawable.ic_near_me_black);
            searchIcon.setBackgroundResource(R.drawable.ic_arrow_drop_down_black);
            home_delivery_icon.setBackgroundResource(R.drawable.ic_home_delivery_01);
            click_collect_icon.setBackgroundResource(R.drawable.ic_click_collect_white);
            home_delivery_cities_uae.setVisibility(View.GONE);
            home_delivery_details.setVisibility(View.VISIBLE);
            search_area_loc.setVisibility(View.GONE);
            search_branch_loc.setVisibility(View.VISIBLE);
            selection_text.setText(getString(R.string.select_branch));
            search_branch_loc.setText(preferences.getDelivery_Pick_Name());
            search_area_loc.setText("");
            InputMethodManager im = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);

            DELIVERY_MODE_loc ="CLICK & COLLECT";
            DELIVERY_PICK_ID_loc =preferences.getDelivery_Pick_Id();
            DELIVERY_PICK_NAME_loc =preferences.getDelivery_Pick_Name();
            ZONE_loc =preferences.getZone();
            BRANCH_ID_loc=preferences.getBranch_Id();
            // Click & collect is not tied to a city, so the location id is reset to 0 here.
            // DELIVERY_CITY_NAME_loc keeps whatever value it already holds.
            LoCAtion_ID=0;

            main_location_layout.setVisibility(View.GONE);
            show_location_layout.setVisibility(View.VISIBLE);

        }

    }

    private void clickEvent(){
        // Choosing home delivery resets the selection. The details mark is emptied, so save is
        // refused until a new area is chosen, and the area field is cleared.
        Home_delivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                main_location_layout.setVisibility(View.GONE);
                show_location_layout.setVisibility(View.VISIBLE);

                preferences.saveDetils("my_details","");
                home_delivery_details.setVisibility(View.GONE);
                Home_delivery.setBackgroundResource(R.drawable.signup_background);
                home_delivery_text.setTextColor(ContextCompat.getColor(UaeLocationScreen.this,R.color.colorWhite));
                click_collect_text.setTextColor(ContextCompat.getColor(UaeLocationScreen.this,R.color.colorBlack));
                click_collect.setBackgroundResource(R.drawable.textview_background);
                area_icon.setBackgroundResource(R.drawable.ic_home_01);
                searchIcon.setBackgroundResource(R.drawable.ic_search);
                home_delivery_icon.setBackgroundResource(R.drawable.ic_home_delivery_white);
                click_collect_icon.setBackgroundResource(R.drawable.ic_click_collect_01);
                home_delivery_cities_uae.setVisibility(View.VISIBLE);
                home_delivery_details.setVisibility(View.VISIBLE);
                search_area_loc.setVisibility(View.VISIBLE);
                search_branch_loc.setVisibility(View.GONE);
                selection_text.setText(getString(R.string.search_area_zone));
                // Clearing the field runs the TextWatcher with empty text, which hides both the
                // area list and the not-found text.
                search_area_loc.setText("");
                // Keeps the keyboard open for typing an area name in this mode.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                DELIVERY_MODE_loc ="HOME DELIVERY";

                // Drops the branch results of the other mode.
                if(storeList !=null)
                {
                    storeList.clear();
                }
            }
        });

        // Choosing click & collect shows the branch picker, clears both fields and the details
        // mark, and closes the keyboard, because branches are picked from a list and not typed.
        click_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                main_location_layout.setVisibility(View.GONE);
                show_location_layout.setVisibility(View.VISIBLE);

                preferences.saveDetils("my_details","");
                home_delivery_details.setVisibility(View.GONE);
                click_collect.setBackgroundResource(R.drawable.signup_background);
                home_delivery_text.setTextColor(ContextCompat.getColor(UaeLocationScreen.this,R.color.colorBlack));
                click_collect_text.setTextColor(ContextCompat.getColor(UaeLocationScreen.this,R.color.colorWhite));
                Home_delivery.setBackgroundResource(R.drawable.textview_background);
                area_icon.setBackgroundResource(R.drawable.ic_near_me_black);
                searchIcon.setBackgroundResource(R.drawable.ic_arrow_drop_down_black);
                home_delivery_icon.setBackgroundResource(R.drawable.ic_home_delivery_01);
                click_collect_icon.setBackgroundResource(R.drawable.ic_click_collect_white);
                home_delivery_cities_uae.setVisibility(View.GONE);
                home_delivery_details.setVisibility(View.VISIBLE);
                search_area_loc.setVisibility(View.GONE);
                search_branch_loc.setVisibility(View.VISIBLE);
                selection_text.setText(getString(R.string.select_branch));
                search_branch_loc.setText("");
                search_area_loc.setText("");
                InputMethodManager im = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(v.getWindowToken(), 0);
                DELIVERY_MODE_loc ="CLICK & COLLECT";

                // Drops the area results of the other mode.
                if(locationList !=null)
                {
                    locationList.clear();
                }
            }
        });

        // Tapping the summary row opens the mode selector again and hides both the details panel
        // and the city row until a mode is tapped.
        show_location_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                main_location_layout.setVisibility(View.VISIBLE);
                show_location_layout.setVisibility(View.GONE);

                home_delivery_details.setVisibility(View.GONE);
                home_delivery_cities_uae.setVisibility(View.GONE);


            }
        });


        // The row loads branches only in click & collect mode. In home delivery mode the user
        // types into the area field instead, so the tap does nothing.
        search_area_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DELIVERY_MODE_loc.equals("CLICK & COLLECT")) {
                    StoreInformation();
                }
            }
        });

        // Each tap sends a new city request and builds a new adapter when the reply arrives.
        home_delivery_cities_uae.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCitiesInformation();
            }
        });

        // Every edit hides the area list and clears LOCATION_CLICK_loc first. afterTextChanged
        // then decides whether to search.
        search_area_loc.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LOCATION_CLICK_loc = false;
                recycler_area_loc.setVisibility(View.GONE);
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LOCATION_CLICK_loc = false;
                recycler_area_loc.setVisibility(View.GONE);
            }
            public void afterTextChanged(Editable s) {
                searchKeyword = s.toString();
                if (!searchKeyword.equals("")) {
                    // An area search needs a city. While LoCAtion_ID is 0, as after click &
                    // collect is restored, each non-empty edit only shows the choose-city message.
                    if (LoCAtion_ID != 0)
                    {
                        LocationInformation(searchKeyword);
                    }else {
                        ShowCustom.showMessage(UaeLocationScreen.this, getString(R.string.choose_your_city));
                    }
                }else {
                    recycler_area_loc.setVisibility(View.GONE);
                    locationNotFound.setVisibility(View.GONE);
                    LOCATION_CLICK_loc = false;
                }
            }
        });
        // Closes the clear-cart panel without saving, so the draft stays unsaved and the user can
        // pick again.
        cart_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clear_cart_layout.setVisibility(View.GONE);

            }
        });
        // Confirms the branch change from the clear-cart panel. The seven draft values are written
        // in the same order as the other save paths, City_ID being stored under location_id.
        cartContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preferences.saveDelivery_Pick_Id("delivery_pick_id",DELIVERY_PICK_ID_loc);
                preferences.saveDelivery_Pick_Name("delivery_pick_name",DELIVERY_PICK_NAME_loc);
                preferences.saveDelivery_City_Name("delivery_city_name",DELIVERY_CITY_NAME_loc);
                preferences.saveBranch_Id("branch_id",BRANCH_ID_loc);
                preferences.saveLocation_Id("location_id",City_ID);
                preferences.saveZone("zone",ZONE_loc);
                preferences.saveDeliveryStatus("deliverystatus",DELIVERY_MODE_loc);

                // With ENTER_TYPE "Change", the flag is set on HomeFragment and this screen closes
                // back to the caller. Any other value opens HomeScreen first.
                if(Enter_type.equals("Change")){
                    HomeFragment.LocationChange=true;
                    finish();

                }else {
                    Intent back=new Intent(UaeLocationScreen.this, HomeScreen.class);
                    startActivity(back);
                    finish();
                }

            }
        });
        // Save checks in order: a mode is chosen, then the details mark is non-empty. Only after
        // both does it compare branches when the screen was opened to change the location.
        save_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                cartCountVal=preferences.getCartStatus();
                if (DELIVERY_MODE_loc.equals("")){
                    ShowCustom.showMessage(UaeLocationScreen.this,getString(R.string.choose_your_delivery_mode));
                }
                else if(preferences.getDetails().equals("")){
                    ShowCustom.showMessage(UaeLocationScreen.this,getString(R.string.choose_your_city_area));
                }else {
                    if(Enter_type.equals("Change")){
                        // BRANCH_ID_loc is unboxed for the compare. For example, a saved branch 3
                        // with draft branch 5 and a cart status of "Avilable" slides up the
                        // clear-cart panel and saves nothing yet. With draft branch 3, or with any
                        // other cart status, the draft is saved and the screen closes.
                        if(preferences.getBranch_Id()!=BRANCH_ID_loc.intValue())
                        {
                            if (cartCountVal.equals("Avilable")){
                                // The panel slides up from the bottom. Its continue button then
                                // performs the save.
                                final Animation animationupbottom = AnimationUtils.loadAnimation(UaeLocationScreen.this,
                                        R.anim.bottom_up);
                                clear_cart_layout.startAnimation(animationupbottom);
                                clear_cart_layout.setVisibility(View.VISIBLE);
                            }else {
                                preferences.saveDelivery_Pick_Id("delivery_pick_id",DELIVERY_PICK_ID_loc);
                                preferences.saveDelivery_Pick_Name("delivery_pick_name",DELIVERY_PICK_NAME_loc);
                                preferences.saveDelivery_City_Name("delivery_city_name",DELIVERY_CITY_NAME_loc);
                                preferences.saveBranch_Id("branch_id",BRANCH_ID_loc);
                                preferences.saveLocation_Id("location_id",City_ID);
                                preferences.saveZone("zone",ZONE_loc);
                                preferences.saveDeliveryStatus("deliverystatus",DELIVERY_MODE_loc);
                                HomeFragment.LocationChange=true;
                                finish();
                            }
                        }else {
                            preferences.saveDelivery_Pick_Id("delivery_pick_id",DELIVERY_PICK_ID_loc);
                            preferences.saveDelivery_Pick_Name("delivery_pick_name",DELIVERY_PICK_NAME_loc);
                            preferences.saveDelivery_City_Name("delivery_city_name",DELIVERY_CITY_NAME_loc);
                            preferences.saveBranch_Id("branch_id",BRANCH_ID_loc);
                            preferences.saveLocation_Id("location_id",City_ID);
                            preferences.saveZone("zone",ZONE_loc);
                            preferences.saveDeliveryStatus("deliverystatus",DELIVERY_MODE_loc);
                            HomeFragment.LocationChange=true;
                            finish();
                        }

                    }else {
                        // When the screen was not opened to change the location, there is no cart
                        // check: the draft is saved and HomeScreen is started.
                        preferences.saveDelivery_Pick_Id("delivery_pick_id",DELIVERY_PICK_ID_loc);
                        preferences.saveDelivery_Pick_Name("delivery_pick_name",DELIVERY_PICK_NAME_loc);
                        preferences.saveDelivery_City_Name("delivery_city_name",DELIVERY_CITY_NAME_loc);
                        preferences.saveBranch_Id("branch_id",BRANCH_ID_loc);
                        preferences.saveLocation_Id("location_id",City_ID);
                        preferences.saveZone("zone",ZONE_loc);
                        preferences.saveDeliveryStatus("deliverystatus",DELIVERY_MODE_loc);
                        Intent Home= new Intent(UaeLocationScreen.this, HomeScreen.class);
                        startActivity(Home);
                        finish();
                    }

                }

            }
        });
    }

    /**
     * Searches areas of the city LoCAtion_ID that match the keyword and shows them in the shared
     * area list. When IS_SELECTED_loc is set, one call is taken up without a request and the flag
     * is cleared, so the next edit searches again.
     */
    private void LocationInformation(String argsearchKeyword) {
        if (!IS_SELECTED_loc) {
            Call<AreaResponse> call = RetrofitClient.getClient(UaeLocationScreen.this).create(ApiInterface.class).getAreaS(LoCAtion_ID, argsearchKeyword);
            call.enqueue(new Callback<AreaResponse>() {
                @Override
                public void onResponse(Call<AreaResponse> call, Response<AreaResponse> response) {
                    // Drops late replies. For example, if "Al" is sent and the user then types
                    // "Alb", searchKeyword becomes "Alb", so the reply for "Al" returns here and
                    // only the "Alb" reply can fill the list.
                    if (!argsearchKeyword.equals(searchKeyword)) {
                        return;
                    }
                    if (response.isSuccessful()) {
                        // A null body or null data throws inside this block, and the exception is
                        // caught and printed. The views then stay as the TextWatcher left them.
                        try {
                            Arearesponse = response.body();
                            status1 = Arearesponse.getStatus();
                            message = Arearesponse.getMessage();
                            // The old list is cleared before the reference is replaced by the new
                            // data.
                            if (areaList != null) {
                                areaList.clear();
                            }
                            // A false status keeps the previous list hidden and, with text in the
                            // field, shows the not-found text.
                            if (status1) {
                                locationNotFound.setVisibility(View.GONE);

                                areaList = Arearesponse.getData();
                                if (areaList.size() > 0) {
                                    recycler_area_loc.setVisibility(View.VISIBLE);
                                    // A new adapter is built for every reply and shares the shared
                                    // area RecyclerView with the branch adapter.
                                    selectCityAreaAdapter = new SelectCityAreaAdapter(UaeLocationScreen.this,
                                            areaList);
                                    recycler_area_loc.setAdapter(selectCityAreaAdapter);
                                } else {
                                    recycler_area_loc.setVisibility(View.GONE);
                                    locationNotFound.setVisibility(View.VISIBLE);
                                }
                                // The field is read again, so a field that is empty when the reply
                                // arrives always ends with both the list and the not-found text
                                // hidden.
                                mySearchKeyword = search_area_loc.getText().toString();
                                if (mySearchKeyword.equals("")) {
                                    recycler_area_loc.setVisibility(View.GONE);
                                    locationNotFound.setVisibility(View.GONE);
                                }
                            } else {
                                mySearchKeyword = search_area_loc.getText().toString();
                                if (mySearchKeyword.equals("")) {
                                    recycler_area_loc.setVisibility(View.GONE);
                                    locationNotFound.setVisibility(View.GONE);
                                } else {
                                    locationNotFound.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                @Override
                public void onFailure(Call<AreaResponse> call, Throwable t) {
                    ShowCustom.showMessage(UaeLocationScreen.this, getString(R.string.something_went_wrong_please_try_again));
                }
            });
        } else {
            IS_SELECTED_loc = false;
        }
    }

    /**
     * Loads every branch with no filter and shows them in the same RecyclerView that the area
     * search uses, through the branch adapter.
     */
    private void StoreInformation() {
        // The wait text is shown before the request. It is hidden as soon as any reply or failure
        // arrives.
        please_wait.setVisibility(View.VISIBLE);
        Call<StoreResponse> call = RetrofitClient.getClient(UaeLocationScreen.this).create(ApiInterface.class).getStore();
        call.enqueue(new Callback<StoreResponse>() {
            @Override
            public void onResponse(Call<StoreResponse> call, Response<StoreResponse> response) {
                please_wait.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    try {
                        storeResponse = response.body();
                        status2 = storeResponse.getStatus();
                        message = storeResponse.getMessage();
                        // With a false status, the previous list and its visibility are left
                        // unchanged.
                        if (status2) {
                            please_wait.setVisibility(View.GONE);
                            storeList = storeResponse.getData();
                            // An empty branch list hides the RecyclerView. No not-found text is
                            // shown for branches.
                            if (storeList.size() > 0) {
                                recycler_area_loc.setVisibility(View.VISIBLE);
                                selectBranchAdapter = new SelectBranchAdapter(UaeLocationScreen.this,
                                        storeList);
                                recycler_area_loc.setAdapter(selectBranchAdapter);
                            } else {
                                recycler_area_loc.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(Call<StoreResponse> call, Throwable t) {
                please_wait.setVisibility(View.GONE);
                ShowCustom.showMessage(UaeLocationScreen.this,getString(R.string.something_went_wrong_please_try_again));
            }
        });
    }
    /**
     * Loads the city list into recycler_city_uae through the cities adapter when the city row is
     * tapped.
     */
    private void getCitiesInformation() {
        // The city wait text is shown before the request. It is hidden only on a true status.
        city_wait_uae.setVisibility(View.VISIBLE);
        Call<CitiesResponse> call = RetrofitClient.getClient(UaeLocationScreen.this).create(ApiInterface.class).getCities("");
        call.enqueue(new Callback<CitiesResponse>() {
            @Override
            public void onResponse(Call<CitiesResponse> call, Response<CitiesResponse> response) {
                if (response.isSuccessful()) {
                    try {
                        citiesResponse = response.body();
                        status3 = citiesResponse.getStatus();
                        message = citiesResponse.getMessage();
                        // The wait text and the list change only on a true status. An empty list
                        // hides the RecyclerView.
                        if (status3) {
                            city_wait_uae.setVisibility(View.GONE);
                            cityData = citiesResponse.getData();
                            if (cityData.size() > 0) {
                                recycler_city_uae.setVisibility(View.VISIBLE);
                                selectcitiesAdapter = new SelectCitiesAdapter(UaeLocationScreen.this,
                                        cityData);
                                recycler_city_uae.setAdapter(selectcitiesAdapter);
                            } else {
                                recycler_city_uae.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(Call<CitiesResponse> call, Throwable t) {
                // On failure, only a message is shown.
                ShowCustom.showMessage(UaeLocationScreen.this,getString(R.string.something_went_wrong_please_try_again));
            }
        });
    }
    /**
     * Every exit path goes through finish, so each one plays the reverse slide. The transition is
     * set after super.finish so it applies to this closing.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_down_reverse, R.anim.slide_up_reverse);
    }

    @Override
    protected void onDestroy() {
        if (recycler_city_uae != null && recycler_city_uae.getContext() == this) {
            recycler_city_uae = null;
        }
        super.onDestroy();
    }
}
