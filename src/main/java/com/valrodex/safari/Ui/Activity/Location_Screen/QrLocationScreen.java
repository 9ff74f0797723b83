/*
 * Lets the user choose between home delivery and click and collect, then an area or a branch, and
 * saves that choice into preferences. initView restores a saved mode into the two toggles and
 * stages its values in static Constants fields. clickEvent wires the toggles, the area text
 * watcher, the branch row tap and the save and clear-cart buttons. Typing in the area field calls
 * LocationInformation, which fills the shared recycler with areas; in click and collect, tapping
 * the search row calls StoreInformation, which fills the same recycler with branches. Saving
 * copies the staged Constants values into preferences, then either finishes back to the caller
 * when ENTER_TYPE is Change or opens HomeScreen.
 */
package com.valrodex.safari.Ui.Activity.Location_Screen;

import android.app.Activity;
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
import com.valrodex.safari.Constant.Constants;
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
import retrofit2.Retrofit;

/**
 * The selection is staged in static Constants fields ending in _loc and only reaches preferences
 * when the user saves or confirms the clear-cart panel, so leaving by back writes nothing.
 */
public class QrLocationScreen extends AppCompatActivity {

    /**
     * Last parsed branch reply, kept so later reads reuse it without a new request.
     */
    public StoreResponse storeResponse;
    /**
     * Branch list from the last successful StoreInformation call; it stays null until the first
     * such reply and is emptied when the user switches to home delivery.
     */
    public List<StoreDetails> storeList = null;
    public ImageView area_icon, home_delivery_icon, click_collect_icon, search_icon;
    public DatabaseHandler sq_db;
    public TextView show_location_layout, selection_text, home_delivery_text, click_collect_text, cart_cancel, cart_continue, locationNotFound, please_wait;
    /**
     * Enter_type comes from the ENTER_TYPE extra; the value Change makes saving return to the
     * calling screen, and any other value opens HomeScreen.
     */
    public String modeDelivery = "", deliveryMode, message, cartCountVal, Enter_type = "";
    public LinearLayout Home_delivery, click_collect, main_location_layout, home_delivery_details, save_details, search_area_lay;
    public LocationResponse locationResponse;
    public SelectAreaAdapter selectAreaAdapter;
    /**
     * Area list from the last successful search; it is emptied when the user switches to click and
     * collect so stale areas are not reused.
     */
    public List<LocationList> locationList = null;
    public SelectBranchAdapter selectBranchAdapter;
    /**
     * Boxed flags that hold the status of the last location and store replies; comparing them with
     * true unboxes them.
     */
    public Boolean status1 = false, status2 = false;
    /**
     * searchKeyword holds the latest text typed in the area field and is what stale replies are
     * checked against; mySearchKeyword is a re-read of the field made after a reply arrives.
     */
    public String searchKeyword = "", mySearchKeyword = "";
    public PreferenceManager preferences;
    /**
     * Panel asking whether to continue when a cart exists and the branch check fails; it slides up
     * from the bottom and holds cart_cancel and cart_continue.
     */
    public FrameLayout clear_cart_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locked to portrait, so rotation never recreates the activity and the staged selection is
        // not lost that way.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_location_screen);
        // Slides in with the pair of animations that finish later reverses.
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
        // Adjust-pan moves the window up to keep the focused search field above the keyboard
        // instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        preferences = new PreferenceManager(QrLocationScreen.this);

        Bundle bundle = getIntent().getExtras();
        // The ENTER_TYPE extra decides where saving leads, so the caller is expected to supply it.
        Enter_type = bundle.getString("ENTER_TYPE");

        sq_db = new DatabaseHandler(this);
        // initView must run before clickEvent, because the listeners are set on the views and
        // Constants fields that initView looks up.
        initView();
        clickEvent();

    }

    private void initView() {
        Home_delivery = findViewById(R.id.Home_delivery_qr);
        click_collect = findViewById(R.id.click_collect_qr);
        home_delivery_details = findViewById(R.id.home_delivery_details_qr);
        save_details = findViewById(R.id.save_details_qr);
        search_area_lay = findViewById(R.id.search_area_lay_qr);
        main_location_layout = findViewById(R.id.main_location_layout_qr);
        show_location_layout = findViewById(R.id.show_location_layout_qr);
        selection_text = findViewById(R.id.selection_text_qr);
        home_delivery_text = findViewById(R.id.home_delivery_text_qr);
        click_collect_text = findViewById(R.id.click_collect_text_qr);
        cart_cancel = findViewById(R.id.cart_cancel_qr);
        cart_continue = findViewById(R.id.cart_continu_qr);
        locationNotFound = findViewById(R.id.location_notfound_qr);
        please_wait = findViewById(R.id.please_wait_qr);
        area_icon = findViewById(R.id.area_icon_qr);
        clear_cart_layout = findViewById(R.id.clear_cart_layout_qr);
        home_delivery_icon = findViewById(R.id.home_delivery_icon_qr);
        click_collect_icon = findViewById(R.id.click_collect_icon_qr);
        search_icon = findViewById(R.id.serch_icon_qr);
        // The search fields and recycler are stored in static Constants fields, so they can be
        // reached without a reference to this activity, and each new instance overwrites them.
        Constants.search_area_loc = findViewById(R.id.search_area_qr);
        Constants.search_branch_loc = findViewById(R.id.search_branch_qr);
        Constants.recycler_area_loc = findViewById(R.id.recycler_area_qr);
        Constants.recycler_area_loc.setLayoutManager(new LinearLayoutManager(this));

        // Default, unselected icons for both modes; the saved-mode branches below swap in the
        // white icon for the active one.
        home_delivery_icon.setBackgroundResource(R.drawable.ic_home_delivery_01);
        click_collect_icon.setBackgroundResource(R.drawable.ic_click_collect_01);
        area_icon.setPadding(5, 5, 5, 5);

        modeDelivery = preferences.getDeliveryStatus();
        // Restores a saved mode as if its button had been tapped, and writes my_details as Saved
        // so the save check passes without a new choice. With no saved mode, neither branch runs
        // and both toggles keep their default look.
        if (modeDelivery.equals("HOME DELIVERY")) {
            preferences.saveDetils("my_details", "Saved");
            home_delivery_details.setVisibility(View.GONE);
            Home_delivery.setBackgroundResource(R.drawable.signup_background);
            home_delivery_text.setTextColor(ContextCompat.getColor(QrLocationScreen.this, R.color.colorWhite));
            click_collect_text.setTextColor(ContextCompat.getColor(QrLocationScreen.this, R.color.colorBlack));
            click_collect.setBackgroundResource(R.drawable.textview_background);
            area_icon.setBackgroundResource(R.drawable.ic_home_01);
            search_icon.setBackgroundResource(R.drawable.ic_search);
            home_delivery_icon.setBackgroundResource(R.drawable.ic_home_delivery_white);
            click_collect_icon.setBackgroundResource(R.drawable.ic_click_collect_01);
            home_delivery_details.setVisibility(View.VISIBLE);
            Constants.search_area_loc.setVisibility(View.VISIBLE);
            Constants.search_branch_loc.setVisibility(View.GONE);
            selection_text.setText(getString(R.string.search_area_zone));
            // The summary joins zone and pick name, so zone North and name Mall show as North ,
            // Mall; setting this text also fires the watcher and can start a search for it.
            Constants.search_area_loc.setText(preferences.getZone() + " , " + preferences.getDelivery_Pick_Name());

            // Seeds the staged Constants values from preferences, so saving without a new pick
            // writes the same values back.
            Constants.DELIVERY_MODE_loc = "HOME DELIVERY";
            Constants.DELIVERY_PICK_ID_loc = preferences.getDelivery_Pick_Id();
            Constants.DELIVERY_PICK_NAME_loc = preferences.getDelivery_Pick_Name();
            Constants.BRANCH_ID_loc = preferences.getBranch_Id();
            Constants.ZONE_loc = preferences.getZone();
            main_location_layout.setVisibility(View.GONE);
            show_location_layout.setVisibility(View.VISIBLE);

        } else if (modeDelivery.equals("CLICK & COLLECT")) {
            preferences.saveDetils("my_details", "Saved");
            home_delivery_details.setVisibility(View.GONE);
            click_collect.setBackgroundResource(R.drawable.signup_background);
            home_delivery_text.setTextColor(ContextCompat.getColor(QrLocationScreen.this, R.color.colorBlack));
            click_collect_text.setTextColor(ContextCompat.getColor(QrLocationScreen.this, R.color.colorWhite));
            Home_delivery.setBackgroundResource(R.drawable.textview_background);
            area_icon.setBackgroundResource(R.drawable.ic_near_me_black);
            search_icon.setBackgroundResource(R.drawable.ic_arrow_drop_down_black);
            home_delivery_icon.setBackgroundResource(R.drawable.ic_home_delivery_01);
            click_collect_icon.setBackgroundResource(R.drawable.ic_click_collect_white);
            home_delivery_details.setVisibility(View.VISIBLE);
            Constants.search_area_loc.setVisibility(View.GONE);
            Constants.search_branch_loc.setVisibility(View.VISIBLE);
            selection_text.setText(getString(R.string.select_branch));
            Constants.search_branch_loc.setText(preferences.getDelivery_Pick_Name());
            Constants.search_area_loc.setText("");

            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            Constants.DELIVERY_MODE_loc = "CLICK & COLLECT";
            Constants.DELIVERY_PICK_ID_loc = preferences.getDelivery_Pick_Id();
            Constants.DELIVERY_PICK_NAME_loc = preferences.getDelivery_Pick_Name();
            Constants.BRANCH_ID_loc = preferences.getBranch_Id();
            Constants.ZONE_loc = preferences.getZone();
            main_location_layout.setVisibility(View.GONE);
            show_location_layout.setVisibility(View.VISIBLE);
        }
    }


    private void clickEvent() {
        // Switching to home delivery clears my_details so save refuses until a new area is picked,
        // forces the keyboard open for typing, and drops any fetched branch list.
        Home_delivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                main_location_layout.setVisibility(View.GONE);
                show_location_layout.setVisibility(View.VISIBLE);
                preferences.saveDetils("my_details", "");
                home_delivery_details.setVisibility(View.GONE);
                Home_delivery.setBackgroundResource(R.drawable.signup_background);
                home_delivery_text.setTextColor(ContextCompat.getColor(QrLocationScreen.this, R.color.colorWhite));
                click_collect_text.setTextColor(ContextCompat.getColor(QrLocationScreen.this, R.color.colorBlack));
                click_collect.setBackgroundResource(R.drawable.textview_background);
                area_icon.setBackgroundResource(R.drawable.ic_home_01);
                search_icon.setBackgroundResource(R.drawable.ic_search);
                home_delivery_icon.setBackgroundResource(R.drawable.ic_home_delivery_white);
                click_collect_icon.setBackgroundResource(R.drawable.ic_click_collect_01);
                home_delivery_details.setVisibility(View.VISIBLE);
                Constants.search_area_loc.setVisibility(View.VISIBLE);
                Constants.search_branch_loc.setVisibility(View.GONE);
                selection_text.setText(getString(R.string.search_area_zone));
                Constants.search_area_loc.setText("");
                // Always-visible state keeps the keyboard up for the area search while pan mode
                // still keeps the field in view.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                Constants.DELIVERY_MODE_loc = "HOME DELIVERY";
                if (storeList != null) {
                    storeList.clear();
                }
            }
        });

        // Switching to click and collect clears both fields and my_details, hides the keyboard
        // because branches come from a list rather than typing, and drops any area results.
        click_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                main_location_layout.setVisibility(View.GONE);
                show_location_layout.setVisibility(View.VISIBLE);
                preferences.saveDetils("my_details", "");
                home_delivery_details.setVisibility(View.GONE);
                click_collect.setBackgroundResource(R.drawable.signup_background);
                home_delivery_text.setTextColor(ContextCompat.getColor(QrLocationScreen.this, R.color.colorBlack));
                click_collect_text.setTextColor(ContextCompat.getColor(QrLocationScreen.this, R.color.colorWhite));
                Home_delivery.setBackgroundResource(R.drawable.textview_background);
                area_icon.setBackgroundResource(R.drawable.ic_near_me_black);
                search_icon.setBackgroundResource(R.drawable.ic_arrow_drop_down_black);
                home_delivery_icon.setBackgroundResource(R.drawable.ic_home_delivery_01);
                click_collect_icon.setBackgroundResource(R.drawable.ic_click_collect_white);
                home_delivery_details.setVisibility(View.VISIBLE);
                Constants.search_area_loc.setVisibility(View.GONE);
                Constants.search_branch_loc.setVisibility(View.VISIBLE);
                selection_text.setText(getString(R.string.select_branch));
                Constants.search_branch_loc.setText("");
                Constants.search_area_loc.setText("");
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                Constants.DELIVERY_MODE_loc = "CLICK & COLLECT";
                if (locationList != null) {
                    locationList.clear();
                }
            }
        });
        // Tapping the summary line reopens the mode chooser and hides the picker until a mode is
        // tapped again.
        show_location_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                main_location_layout.setVisibility(View.VISIBLE);
                show_location_layout.setVisibility(View.GONE);
                home_delivery_details.setVisibility(View.GONE);
            }
        });
        // The search row only loads branches in click and collect; in home delivery the text
        // watcher drives the area search instead. Each tap fetches the full branch list again.
        search_area_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Constants.DELIVERY_MODE_loc.equals("CLICK & COLLECT")){
                    StoreInformation();
                }
            }
        });
        // The list and the not-found text are hidden on every edit, and only afterTextChanged
        // decides whether to search. Every non-empty edit sends one request, so typing abc sends
        // three.
        Constants.search_area_loc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Constants.recycler_area_loc.setVisibility(View.GONE);
                locationNotFound.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Constants.recycler_area_loc.setVisibility(View.GONE);
                locationNotFound.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(final Editable s) {
                searchKeyword = s.toString();
                if (!searchKeyword.equals("")) {
                    LocationInformation(searchKeyword);
                } else {
                    Constants.recycler_area_loc.setVisibility(View.GONE);
                    locationNotFound.setVisibility(View.GONE);
                    Constants.LOCATION_CLICK_loc = false;
                }
            }
        });
        // Cancel only hides the panel; nothing is saved and the user stays on this screen.
        cart_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear_cart_layout.setVisibility(View.GONE);
            }
        });

        // Confirms from the clear-cart panel by writing the staged selection to preferences; the
        // code here does not touch the cart contents itself.
        cart_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preferences.saveDelivery_Pick_Id("delivery_pick_id", Constants.DELIVERY_PICK_ID_loc);
                preferences.saveDelivery_Pick_Name("delivery_pick_name", Constants.DELIVERY_PICK_NAME_loc);
                preferences.saveBranch_Id("branch_id", Constants.BRANCH_ID_loc);
                preferences.saveZone("zone", Constants.ZONE_loc);
                // location_id is first written from the pick id and then rewritten below by mode,
                // so the stored value ends up depending on the mode.
                preferences.saveLocation_Id("location_id", Integer.valueOf(Constants.DELIVERY_PICK_ID_loc));
                preferences.saveDeliveryStatus("deliverystatus", Constants.DELIVERY_MODE_loc);
                deliveryMode = preferences.getDeliveryStatus();
                // Only home delivery keeps the pick id as location_id; any other mode stores 0.
                // For example, click and collect with pick id 12 ends with location_id 0.
                if (deliveryMode.equals("HOME DELIVERY")) {
                    preferences.saveLocation_Id("location_id", Integer.valueOf(Constants.DELIVERY_PICK_ID_loc));
                } else {
                    preferences.saveLocation_Id("location_id", 0);
                }
                // In Change mode, the static HomeFragment.LocationChange flag tells the returning
                // home screen that the location moved; otherwise HomeScreen is started and this
                // screen closes.
                if (Enter_type.equals("Change")) {
                    HomeFragment.LocationChange = true;
                    finish();
                } else {
                    Intent LocSearchIntent = new Intent(QrLocationScreen.this, HomeScreen.class);
                    startActivity(LocSearchIntent);
                    finish();
                }
            }
        });

        // Checks run in order: a mode must be chosen, then my_details must be non-empty, and only
        // then is anything written.
        save_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cartCountVal is compared with the literal Avilable below, so that exact stored
                // value means a cart exists.
                cartCountVal = preferences.getCartStatus();
                if (Constants.DELIVERY_MODE_loc.equals("")) {
                    ShowCustom.showMessage(QrLocationScreen.this, getString(R.string.choose_your_delivery_mode));
                } else if (preferences.getDetails().equals("")) {
                    ShowCustom.showMessage(QrLocationScreen.this, getString(R.string.choose_your_branch_area));
                } else {
                    if (Enter_type.equals("Change")) {
                        // This compares the saved branch id with the staged one; when the check
                        // passes and a cart exists, the panel is shown instead of saving, and
                        // cart_continue does the save.
                        if (preferences.getBranch_Id() != Constants.BRANCH_ID_loc) {
                            if (cartCountVal.equals("Avilable")) {
                                // The bottom_up animation starts before the panel becomes visible,
                                // so it slides in rather than popping up.
                                Animation yoyo2 = AnimationUtils.loadAnimation(QrLocationScreen.this, R.anim.bottom_up);
                                clear_cart_layout.startAnimation(yoyo2);
                                clear_cart_layout.setVisibility(View.VISIBLE);
                            } else {
                                // No cart exists, so the selection is committed at once with the
                                // same write sequence and location_id rule as cart_continue.
                                preferences.saveDelivery_Pick_Id("delivery_pick_id", Constants.DELIVERY_PICK_ID_loc);
                                preferences.saveDelivery_Pick_Name("delivery_pick_name", Constants.DELIVERY_PICK_NAME_loc);
                                preferences.saveBranch_Id("branch_id", Constants.BRANCH_ID_loc);
                                preferences.saveZone("zone", Constants.ZONE_loc);
                                preferences.saveLocation_Id("location_id", Integer.valueOf(Constants.DELIVERY_PICK_ID_loc));
                                preferences.saveDeliveryStatus("deliverystatus", Constants.DELIVERY_MODE_loc);
                                deliveryMode = preferences.getDeliveryStatus();
                                if (deliveryMode.equals("HOME DELIVERY")) {
                                    preferences.saveLocation_Id("location_id", Integer.valueOf(Constants.DELIVERY_PICK_ID_loc));
                                } else {
                                    preferences.saveLocation_Id("location_id", 0);
                                }
                                HomeFragment.LocationChange = true;
                                finish();
                            }
                        } else {
                            // The branch check did not pass, so there is no cart prompt and the
                            // selection is written directly before returning to the caller.
                            preferences.saveDelivery_Pick_Id("delivery_pick_id", Constants.DELIVERY_PICK_ID_loc);
                            preferences.saveDelivery_Pick_Name("delivery_pick_name", Constants.DELIVERY_PICK_NAME_loc);
                            preferences.saveBranch_Id("branch_id", Constants.BRANCH_ID_loc);
                            preferences.saveZone("zone", Constants.ZONE_loc);
                            preferences.saveLocation_Id("location_id", Integer.valueOf(Constants.DELIVERY_PICK_ID_loc));
                            preferences.saveDeliveryStatus("deliverystatus", Constants.DELIVERY_MODE_loc);
                            deliveryMode = preferences.getDeliveryStatus();
                            if (deliveryMode.equals("HOME DELIVERY")) {
                                preferences.saveLocation_Id("location_id", Integer.valueOf(Constants.DELIVERY_PICK_ID_loc));
                            } else {
                                preferences.saveLocation_Id("location_id", 0);
                            }
                            HomeFragment.LocationChange = true;
                            finish();
                        }

                    } else {
                        // First-time entry: the write sequence is the same, but the flow continues
                        // to HomeScreen instead of back to a caller.
                        preferences.saveDelivery_Pick_Id("delivery_pick_id", Constants.DELIVERY_PICK_ID_loc);
                        preferences.saveDelivery_Pick_Name("delivery_pick_name", Constants.DELIVERY_PICK_NAME_loc);
                        preferences.saveBranch_Id("branch_id", Constants.BRANCH_ID_loc);
                        preferences.saveZone("zone", Constants.ZONE_loc);
                        preferences.saveLocation_Id("location_id", Integer.valueOf(Constants.DELIVERY_PICK_ID_loc));
                        preferences.saveDeliveryStatus("deliverystatus", Constants.DELIVERY_MODE_loc);
                        deliveryMode = preferences.getDeliveryStatus();
                        if (deliveryMode.equals("HOME DELIVERY")) {
                            preferences.saveLocation_Id("location_id", Integer.valueOf(Constants.DELIVERY_PICK_ID_loc));
                        } else {
                            preferences.saveLocation_Id("location_id", 0);
                        }
                        Intent LocSearchIntent = new Intent(QrLocationScreen.this, HomeScreen.class);
                        startActivity(LocSearchIntent);
                        finish();
                    }

                }
            }
        });

    }

    /**
     * Asks the server for areas matching the keyword and shows them in the shared recycler. On a
     * false status with text in the field the not-found message is shown. Network failure shows a
     * generic retry message.
     */
    private void LocationInformation(String searchKeyword) {
        // While IS_SELECTED_loc is true, one text change is swallowed without a request and the
        // flag is reset, so only that single edit is skipped.
        if (Constants.IS_SELECTED_loc == false) {
            Retrofit retrofit = RetrofitClient.getClient(this);
            ApiInterface api = retrofit.create(ApiInterface.class);
            // The keyword is passed unchanged; trimming or a minimum length is not checked here.
            Call<LocationResponse> call = api.getLocation(searchKeyword);

            call.enqueue(new Callback<LocationResponse>() {
                @Override
                public void onResponse(Call<LocationResponse> call, Response<LocationResponse> response) {
                    // Drops replies for text that is no longer current. Typing ab then abc sends
                    // two requests; if the ab reply arrives after abc was typed, it is ignored, so
                    // older results never overwrite newer ones.
                    if (!searchKeyword.equals(QrLocationScreen.this.searchKeyword)) {
                        return;
                    }
                    if (response.isSuccessful()) {
                        // Any exception inside, such as a null body or null status, is caught and
                        // printed, and the views stay as the watcher left them, which is hidden.
                        try {
                            locationResponse = response.body();
                            status1 = locationResponse.getStatus();
                            message = locationResponse.getMessage();
                            // The old list is cleared before it is replaced by the new reply's
                            // list.
                            if (locationList != null) {
                                locationList.clear();
                            }
                            if (status1 == true) {
                                locationNotFound.setVisibility(View.GONE);
                                locationList = locationResponse.getData();
                                // A true status with an empty list hides the recycler but does not
                                // show not-found; only a false status shows that message.
                                if (locationList.size() > 0) {
                                    Constants.recycler_area_loc.setVisibility(View.VISIBLE);
                                    selectAreaAdapter = new SelectAreaAdapter(QrLocationScreen.this, locationList);
                                    Constants.recycler_area_loc.setAdapter(selectAreaAdapter);
                                } else {
                                    Constants.recycler_area_loc.setVisibility(View.GONE);
                                }
                                // The field is read again because the user may have cleared it
                                // while the request was in flight; in that case the results are
                                // hidden.
                                mySearchKeyword = Constants.search_area_loc.getText().toString();
                                if (mySearchKeyword.equals("")) {
                                    Constants.recycler_area_loc.setVisibility(View.GONE);
                                    locationNotFound.setVisibility(View.GONE);
                                }
                            } else {
                                mySearchKeyword = Constants.search_area_loc.getText().toString();
                                if (mySearchKeyword.equals("")) {
                                    Constants.recycler_area_loc.setVisibility(View.GONE);
                                    locationNotFound.setVisibility(View.GONE);
                                } else {
                                    locationNotFound.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<LocationResponse> call, Throwable t) {
                    // On a network failure only a message appears; the recycler and not-found text
                    // stay hidden from the last edit.
                    ShowCustom.showMessage(QrLocationScreen.this, getString(R.string.something_went_wrong_please_try_again));
                }
            });
        } else {
            Constants.IS_SELECTED_loc = false;
        }
    }

    private void StoreInformation() {
        // The wait label is shown before the request starts, so repeated taps can each start a
        // request while it is visible.
        please_wait.setVisibility(View.VISIBLE);
        Retrofit retrofit = RetrofitClient.getClient(this);
        ApiInterface api = retrofit.create(ApiInterface.class);
        // getStore takes no filter, so every call fetches the whole branch list.
        Call<StoreResponse> call = api.getStore();
        call.enqueue(new Callback<StoreResponse>() {
            @Override
            public void onResponse(Call<StoreResponse> call, Response<StoreResponse> response) {
                please_wait.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    try {
                        storeResponse = response.body();
                        // A false status leaves the recycler as it was, and no not-found message
                        // is shown for branches.
                        status2 = storeResponse.getStatus();
                        message = storeResponse.getMessage();
                        // please_wait is hidden as soon as any reply or failure arrives.
                        if (status2 == true) {
                            please_wait.setVisibility(View.GONE);
                            storeList = storeResponse.getData();
                            // Branches reuse the area recycler by swapping in a
                            // SelectBranchAdapter, so whichever search replied last decides what
                            // the shared list shows.
                            if (storeList.size() > 0) {
                                Constants.recycler_area_loc.setVisibility(View.VISIBLE);
                                selectBranchAdapter = new SelectBranchAdapter(QrLocationScreen.this, storeList);
                                Constants.recycler_area_loc.setAdapter(selectBranchAdapter);
                            } else {
                                Constants.recycler_area_loc.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<StoreResponse> call, Throwable t) {
                please_wait.setVisibility(View.GONE);
                ShowCustom.showMessage(QrLocationScreen.this, getString(R.string.something_went_wrong_please_try_again));
            }
        });

    }

    /**
     * Every way of closing this screen plays the reverse slide, mirroring the slide-in set in
     * onCreate.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_down_reverse, R.anim.slide_up_reverse);
    }
}
