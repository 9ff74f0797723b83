/*
 * Hosts the app's main screen, where a bottom navigation bar swaps one fragment at a time into a
 * single container and tags the home fragment differently from the rest so the back key can tell
 * them apart. On creation it calls the local delete methods for the stored user, inflates a count
 * badge onto the fourth navigation item, and starts an asynchronous cart summary request whose
 * reply rewrites the local cart table and sets the badge text. Every resume refetches the user
 * profile into preferences, compares the server's Android version with the installed one to start
 * a forced update, and reapplies the saved language. State is shared through static fields on
 * Constants, the static ScreenType here, and the preference store.
 */
package com.valrodex.safari.Ui.Activity.Home_Screen;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.Service;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.Json.DeleteCartjson;
import com.valrodex.safari.Json.SummeryJson;
import com.valrodex.safari.ModelClass.Cart;
import com.valrodex.safari.ModelClass.DeleteCartResponce;
import com.valrodex.safari.ModelClass.ProductPackaging;
import com.valrodex.safari.ModelClass.SummeryResponce;
import com.valrodex.safari.ModelClass.SummeryResult;
import com.valrodex.safari.ModelClass.UpdateVersionData;
import com.valrodex.safari.ModelClass.UpdateVersionResponse;
import com.valrodex.safari.ModelClass.UserDetails;
import com.valrodex.safari.ModelClass.UserProfileResponse;
import com.valrodex.safari.ModelClass.UserResponseDetails;
import com.valrodex.safari.R;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.StaticItems.ShowCustom;
import com.valrodex.safari.Ui.Fragment.ui.HomeScreen.AllCategoryList.AllCategoryListFragment;
import com.valrodex.safari.Ui.Fragment.ui.HomeScreen.Cart.CartFragment;
import com.valrodex.safari.Ui.Fragment.ui.HomeScreen.Deals.DealFragment;
import com.valrodex.safari.Ui.Fragment.ui.HomeScreen.Profile.ProfileFragment;
import com.valrodex.safari.Ui.Fragment.ui.HomeScreen.home.HomeFragment;
import com.valrodex.safari.Ui.Fragment.ui.LoadFragment.LoadFragment;
import com.valrodex.safari.Ui.Fragment.ui.ProductDetailPage.ProductDetailPageFragment;
import com.valrodex.safari.sqlite.CartDatabaseHandler;
import com.valrodex.safari.sqlite.DatabaseHandler;
import com.valrodex.safari.utilities.ForceUpdateAsync;

import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HomeScreen extends AppCompatActivity {
    /**
     * Created in onCreate before any other step, since the badge setup, the cart request and the
     * deletions all use these helpers.
     */
    public DatabaseHandler sq_db;
    public CartDatabaseHandler Cart_sq_db;
    public PreferenceManager preferences;
    public UpdateVersionResponse updateversionresponse;
    public List<UpdateVersionData> updateVersionData = null;

    public UserProfileResponse userProfileResponse;
    public UserResponseDetails data;
    public UserDetails userDetails;
    public String message;
    /**
     * status holds the cart summary result, status1 the profile result and status2 the version
     * result; each is overwritten by its own callback.
     */
    public Boolean status = false, status1 = false, status2 = false;
    /**
     * Read once per onCreate to choose the first fragment; only "Cart_Page" is reset after use, so
     * the other values still apply the next time this activity is created.
     */
    public static String ScreenType = "";

    public BottomNavigationView navigation;


    public Fragment fragment = null;
    public View badge;
    /**
     * The fourth bottom-navigation item, found by position; the cart badge layout is inflated into
     * it.
     */
    public BottomNavigationItemView itemView;
    public String itemCount;
    public String User_ID;
    public Integer country_id;
    /**
     * Starts at 0.00 so no installed version can compare below it until the server's version has
     * been parsed.
     */
    public Double MyAppApiVersion = 0.00;
    public static TextView account_phone;
    /**
     * Request bodies are kept as fields and refilled before each call, so repeated calls reuse the
     * same objects.
     */
    public DeleteCartjson deletecartjson = new DeleteCartjson();
    public SummeryJson summeryJson = new SummeryJson();
    public List<Cart> carts = null;

    public SummeryResponce Summeryresponce;
    public SummeryResult summeryresult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait, so rotation never recreates the activity or resends the
        // onCreate requests.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_home_screen);
        // Entry animation that pairs with the reversed animations set in finish().
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
        // The keyboard neither resizes nor pans the window, so the bottom bar stays fixed when a
        // fragment shows a text field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        sq_db = new DatabaseHandler(this);
        Cart_sq_db = new CartDatabaseHandler(this);
        preferences = new PreferenceManager(this);

        //Bottom navigation view for switching fragment.

        navigation = findViewById(R.id.navigation);

        // The listener field is assigned when the instance is constructed, so it already exists
        // here; later setSelectedItemId calls route through it.
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        //Delete Package id for Detail Page
        sq_db.deletePackage(preferences.getUserId());

        // The material BottomNavigationView keeps its menu view as its first child, and the items
        // sit inside that view by menu position.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) navigation.getChildAt(0);

        itemView = (BottomNavigationItemView) menuView.getChildAt(3);


        //cart Count Method call(cart button item count show in Badge, Method name: initView();)

        initView();

        // The badge TextView must exist before getCartSummary, because the summary callback writes
        // the line count into Constants.Cart_count_Text.
        clickEvent();

        getCartSummary();

        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Service.NOTIFICATION_SERVICE);
        // Clears every notification this app has posted, once the main screen opens.
        notificationManager.cancelAll();

        //Opens the detail page, the category page, the cart or, by default, the home fragment.
        if (HomeScreen.ScreenType.equals("Detaile_Page")) {
            fragment = new ProductDetailPageFragment();
            loadFragment(fragment);
        } else if (HomeScreen.ScreenType.equals("Category_Page")) {
            Constants.FragmentType = "MULTI_CATEGORY";
            fragment = new LoadFragment();
            loadFragment(fragment);
        } else if (HomeScreen.ScreenType.equals("Cart_Page")) {
            // The older screens' cart buttons open the cart tab, once; later starts open Home.
            HomeScreen.ScreenType = "";
            // Selecting the item fires mOnNavigationItemSelectedListener, which loads a new
            // CartFragment tagged "OtherFragment".
            navigation.setSelectedItemId(R.id.navigation_cart);
        } else {
            fragment = new HomeFragment();
            // Only this path and the home tab use the "HomeFragment" tag, which onBackPressed
            // treats as the point to exit.
            loadHomeFragment(fragment);
        }
        User_ID = preferences.getUserId();
        country_id = preferences.getCountry_code();
        // An empty id means no stored user, so no per-user rows are deleted. With Retrofit's
        // default Android executor, the summary reply enqueued above runs on the main thread after
        // onCreate returns, so it refills the cart table after this delete.
        if (!User_ID.equals( "")){
            sq_db.deleteWishList(User_ID);
            Cart_sq_db.deleteCart(User_ID);
        }
    }

    @SuppressLint({"SetTextI18n", "ResourceAsColor"})
    private void initView() {
        // With attachToRoot true, inflate returns the root, so badge is the navigation item itself
        // and the findViewById search runs inside it.
        badge = LayoutInflater.from(this).inflate(R.layout.cart_count_layout, itemView, true);
        Constants.Cart_count_Text = badge.findViewById(R.id.cart_count);
        // The count stays hidden until a summary reply reports cart lines.
        Constants.Cart_count_Text.setVisibility(View.GONE);
    }

    private void loadHomeFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment is in the container, and nothing is added to the back
        // stack, so back navigation is handled only by the tags in onBackPressed.
        transaction.replace(R.id.nav_host_fragment, fragment, "HomeFragment");
        transaction.commit();
    }

    private void loadFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every fragment other than home uses this tag, so a back press from any of them first
        // returns to the home tab.
        transaction.replace(R.id.nav_host_fragment, fragment, "OtherFragment");
        transaction.commit();
    }


    /**
     * Each branch builds a fresh fragment and returns true so the tapped item shows as selected;
     * an id not listed returns false and the selection does not change.
     */
    private final BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {

            switch (item.getItemId()) {
                case R.id.navigation_home: {
                    HomeFragment fragment = new HomeFragment();
                    loadHomeFragment(fragment);
                    return true;
                }
                case R.id.navigation_category: {
                    AllCategoryListFragment fragment = new AllCategoryListFragment();
                    loadFragment(fragment);
                    return true;
                }
                case R.id.navigation_deal: {
                    DealFragment fragment = new DealFragment();
                    loadFragment(fragment);
                    return true;
                }
                case R.id.navigation_cart: {
                    CartFragment fragment = new CartFragment();
                    loadFragment(fragment);
                    return true;
                }
                case R.id.navigation_profile: {
                    ProfileFragment fragment = new ProfileFragment();
                    loadFragment(fragment);
                    return true;
                }

            }
            return false;
        }
    };

    /**
     * Runs on every resume with the User_ID read at the end of onCreate. A true status copies
     * name, phone, email and id into preferences and marks the session as "User"; a false status
     * only keeps the message; a null status shows an error toast; an unsuccessful HTTP reply is
     * ignored.
     */
    private void getUserDetails() {

        Retrofit retrofit = RetrofitClient.getClient(this);
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        Call<UserProfileResponse> call = apiInterface.getUserProfile(User_ID);
        call.enqueue(new Callback<UserProfileResponse>() {
            @Override
            public void onResponse(Call<UserProfileResponse> call, Response<UserProfileResponse> response) {
                if (response.isSuccessful()) {
                    try {
                        // Exceptions inside this block, such as a missing body or missing details,
                        // are caught and printed, so a malformed reply leaves preferences
                        // unchanged from that point on.
                        userProfileResponse = response.body();
                        if (userProfileResponse.getStatus() != null) {
                            status1 = userProfileResponse.getStatus();
                            message = userProfileResponse.getMessage();
                            if (status1) {
                                data = userProfileResponse.getData();
                                userDetails = data.getUserDetails();
                                preferences.saveIsUserOrGuest("user_status", "User");

                                preferences.saveUserName("name", userDetails.getQesFirstName());

                                preferences.saveUserPhone("phone", userDetails.getQesMobile());

                                preferences.saveUserEmail("profileemail", userDetails.getQesEmailId());

                                // The server's numeric user id is stored back as a string, the
                                // same form that getCartSummary later parses with Integer.valueOf.
                                preferences.saveUserId("userid", userDetails.getQesUserId().toString());

                            }
                        } else {
                            ShowCustom.showMessage(HomeScreen.this, getString(R.string.something_went_wrong_please_try_again));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                }
            }

            @Override
            public void onFailure(Call<UserProfileResponse> call, Throwable t) {
                ShowCustom.showMessage(HomeScreen.this, getString(R.string.something_went_wrong_please_try_again));
            }
        });
    }

    /**
     * Only the first data entry is used: its Android version string is parsed as a double, so
     * "1.6" gives 1.6. forceUpdate is called inside the same try, so a parse error in either step
     * is caught and printed here.
     */
    private void getUpdationVersion() {

        Retrofit retrofit = RetrofitClient.getClient(this);
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        Call<UpdateVersionResponse> call = apiInterface.getUpdateVersion();
        call.enqueue(new Callback<UpdateVersionResponse>() {
            @Override
            public void onResponse(Call<UpdateVersionResponse> call, Response<UpdateVersionResponse> response) {
                if (response.isSuccessful()) {
                    try {
                        updateversionresponse = response.body();
                        status2 = updateversionresponse.getStatus();
                        message = updateversionresponse.getMessage();
                        if (status2) {
                            updateVersionData = updateversionresponse.getData();
                            MyAppApiVersion = Double.valueOf(updateVersionData.get(0).getAndroidVersion());
                            forceUpdate();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                }
            }

            @Override
            public void onFailure(Call<UpdateVersionResponse> call, Throwable t) {
                ShowCustom.showMessage(HomeScreen.this, getString(R.string.something_went_wrong_please_try_again));
            }
        });
    }
    private void getCartSummary() {

        // An empty id means no logged-in user, so there is no server cart to sync. Otherwise the
        // stored user id must be a numeric string, or Integer.valueOf throws before any request
        // is sent.
        if (preferences.getUserId().equals("")) {
            return;
        }
        // The branch id is sent with the user id, so the summary returned matches the branch
        // stored in preferences.
        summeryJson.setUid(Integer.valueOf(preferences.getUserId()));
        summeryJson.setBranch_id(preferences.getBranch_Id());

        Retrofit retrofit = RetrofitClient.getClient(this);
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        Call<SummeryResponce> call = apiInterface.getSummery(summeryJson);
        call.enqueue(new Callback<SummeryResponce>() {
            @Override
            public void onResponse(Call<SummeryResponce> call, Response<SummeryResponce> response) {

                // A failed HTTP status or empty body leaves the cart preferences and badge as they
                // were, without showing a message.
                if (!response.isSuccessful() || response.body() == null) {
                    return;
                }
                Summeryresponce = response.body();
                summeryresult = Summeryresponce.getResult();
                status = summeryresult.getStatus();
                // A false status marks the cart empty and stores cart id 0 in preferences.
                if (!status) {
                    preferences.saveCartStatus("cartstatus", "Empty");
                    preferences.saveCartId("cart_id", 0);
                } else {
                    carts = summeryresult.getCart();
                    Constants.lines = summeryresult.getLines();
                    // A true status with at least one line means a live cart, so the first cart's
                    // id is saved and the badge shows the line count; for example, three lines set
                    // the text "3".
                    if (Constants.lines.size()>0) {
                        preferences.saveCartStatus("cartstatus", "Avilable");
                        Integer cart_id = carts.get(0).getId();
                        preferences.saveCartId("cart_id", cart_id);

                        ShowCustom.showCartButton(HomeScreen.this);
                        Constants.Cart_count_Text.setText(""+Constants.lines.size());
                        for (int i = 0; i < Constants.lines.size(); i++) {

                            String CART_PRODUCT_ID = String.valueOf(Constants.lines.get(i).getId());
                            String CART_PRODUCT_TYPE_ID = Constants.lines.get(i).getProductTypeId().toString();
                            // The package id defaults to the product type id and is replaced by
                            // the first packaging entry's id only when that list is non-empty; the
                            // (type id, package id) pair is the key used for the local lookup
                            // below.
                            String CART_PRODUCT_PACKAGE_ID = CART_PRODUCT_TYPE_ID;
                            if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                                CART_PRODUCT_PACKAGE_ID = ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                            }
                            String CART_QUANTITY = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                            // intValue truncates, so a quantity of 2.0 is stored as "2" and a
                            // price of 12.75 as "12".
                            String CART_PRICE = String.valueOf(Constants.lines.get(i).getPrice().intValue());

                            itemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()),
                                    CART_PRODUCT_TYPE_ID, CART_PRODUCT_PACKAGE_ID);
                            // A null quantity means no local row exists for this user, type and
                            // package, so a row is inserted; otherwise the existing row is
                            // overwritten with the server's values.
                            if (itemCount == null) {
                                Cart_sq_db.addProductToCart(preferences.getUserId(),
                                        CART_PRODUCT_TYPE_ID, CART_PRODUCT_PACKAGE_ID,
                                        CART_PRODUCT_ID, CART_QUANTITY, CART_PRICE);
                            } else {
                                Cart_sq_db.updatecart(preferences.getUserId(),
                                        CART_PRODUCT_TYPE_ID, CART_PRODUCT_PACKAGE_ID,
                                        CART_PRODUCT_ID, CART_QUANTITY, CART_PRICE);

                            }
                        }
                    } else {
                        // A true status with zero lines means the server still holds an empty
                        // cart, so its first cart id is saved and then sent in a delete request.
                        Integer cart_id = carts.get(0).getId();
                        preferences.saveCartId("cart_id", cart_id);
                        deletecartjson.setUid(Integer.valueOf(preferences.getUserId()));
                        // The cart id is read back from the preferences just written, so the
                        // delete uses the same id.
                        deletecartjson.setCart_id(preferences.getCartId());

                        Retrofit retrofit = RetrofitClient.getClient(HomeScreen.this);
                        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
                        Call<DeleteCartResponce> call2 = apiInterface.deleteCart(deletecartjson);
                        call2.enqueue(new Callback<DeleteCartResponce>() {
                            @Override
                            public void onResponse(Call<DeleteCartResponce> call, Response<DeleteCartResponce> response) {
                                // This runs for any HTTP reply, successful or not, and marks the
                                // cart empty with id 0; a network failure changes nothing, so the
                                // id saved before the request stays.
                                preferences.saveCartStatus("cartstatus", "Empty");
                                preferences.saveCartId("cart_id", 0);
                            }

                            @Override
                            public void onFailure(Call<DeleteCartResponce> call, Throwable t) {

                            }
                        });
                    }

                }
            }

            @Override
            public void onFailure(Call<SummeryResponce> call, Throwable t) {
                ShowCustom.showMessage(HomeScreen.this, getString(R.string.something_went_wrong_please_try_again));

            }
        });
    }

    private void clickEvent() {
    }

    @Override
    public void onBackPressed() {

        //exit from app
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The fragment in the container is checked by tag: "HomeFragment" closes the activity,
        // while "OtherFragment" selects the home tab, whose listener loads a new HomeFragment.
        // From any other tab, one back press returns home and a second exits.
        if (f.getTag().equals("HomeFragment")) {
            finish();
        } else if (f.getTag().equals("OtherFragment")) {
            navigation.setSelectedItemId(R.id.navigation_home);
        } else {

            // Only a fragment with another tag reaches this branch; it pops the framework
            // manager's back stack if it has entries and otherwise uses the default back
            // behaviour.
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();

            } else {
                super.onBackPressed();
            }
        }
        // The saved language is applied again after each back press, whichever branch ran.
        if (preferences.getLanguage().equals("Arabic")) {
            setApplicationLanguage("ar");
        } else {
            setApplicationLanguage("en");
        }
    }

    /**
     * Changes the locale in the current Resources configuration: setLocale from API 17 on, the
     * public locale field before that. Only resource lookups made afterwards use the new locale,
     * because the activity is not recreated here.
     */
    public void setApplicationLanguage(String language) {
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(new Locale(language));
        } else {
            config.locale = new Locale(language);
        }
        resources.updateConfiguration(config, dm);
    }

    @Override
    public void finish() {
        super.finish();
        // The transition must be set right after super.finish() to replace the default exit
        // animation with the reversed slide.
        overridePendingTransition(R.anim.slide_down_reverse, R.anim.slide_up_reverse);
    }

    /**
     * Runs after onCreate and again each time the activity returns to the foreground, so the
     * profile and version requests are sent on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        //user details get from here
        getUserDetails();

        //check Version updation
        getUpdationVersion();

        //Language Update
        if (preferences.getLanguage().equals("Arabic")) {
            setApplicationLanguage("ar");
        } else {
            setApplicationLanguage("en");
        }

    }


    /**
     * Called only from the version callback after MyAppApiVersion is set. The installed
     * versionName is parsed as a double and stored in Constants.AppVersion in Double's string
     * form, so "2" becomes "2.0". If the installed version is 1.5 and the server's is 1.6, 1.5 <
     * 1.6 and ForceUpdateAsync starts; equal or higher versions start nothing.
     */
    public void forceUpdate() {
        PackageManager packageManager = this.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String currentVersion = packageInfo.versionName;
        Double currentVersnDouble = Double.valueOf(currentVersion);
        Constants.AppVersion = String.valueOf(currentVersnDouble);
        if (currentVersnDouble < MyAppApiVersion) {
            new ForceUpdateAsync(currentVersion, this).execute();
        }
    }
}
