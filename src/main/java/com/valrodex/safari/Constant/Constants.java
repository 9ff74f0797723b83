/*
 * Holds process-wide shared state as public static fields of one class: fixed string names for
 * stored settings, plus mutable values for the chosen branch and delivery location, the category
 * and filter selection, cart and payment totals, widget references and a Retrofit client. No logic
 * runs here. Any code may read or overwrite any field at any time, so each value is whatever the
 * last writer left. Non-final fields go back to their initializers only when the class is loaded
 * again in a new process.
 */
package com.valrodex.safari.Constant;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrodex.safari.ModelClass.EmiAvailedOn;
import com.valrodex.safari.ModelClass.FilterBrand;
import com.valrodex.safari.ModelClass.FilterProductType;
import com.valrodex.safari.ModelClass.Line;
import com.valrodex.safari.ModelClass.SummaryInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Retrofit;

public class Constants {

    /**
     * Null until some code assigns a list; iterating it before then throws NullPointerException.
     */
    public static List<String> saleOrderNo;

    /**
     * Not final, unlike the names below, so it can be replaced at run time.
     */
    public static String SAFARI_DB = "";
    /**
     * Final string names: they cannot be reassigned, so code that writes a value under one of them
     * and later reads it under the same constant uses the same name.
     */
    public static final String MY_KEY_USERID = "userid";
    public static final String MY_KEY_USERPHONE = "phone";
    public static final String MY_COUNTRY_ID = "country_id";
    public static final String MY_CURRENCY = "currency";
    public static final String MY_LANGUAGE_CODE = "language_code";
    public static final String MY_CART_STATUS = "cartstatus";
    public static final String MY_FULL_ADDRESS = "myaddress";
    public static final String MY_BILLING_ADDRESS_ID = "billingaddressid";
    public static final String MY_ADDRESS_ID = "addressid";
    public static final String MY_CART_ID = "cart_id";
    public static final String MY_NEW_ORDER_ID = "new_order_id";
    public static final String MY_PAYMENT_TYPE = "paymenttype";
    public static final String MY_DATE = "mydate";
    public static final String MY_TIME_ID = "mytimeid";
    public static final String MY_TIME = "mytime";
    public static final String MY_DELIVERY_STATUS = "deliverystatus";
    public static final String MY_KEY_EMAIL = "profileemail";
    public static final String MY_LOGIN_STATUS = "loginstatus";
    public static final String MY_ZONE = "zone";
    public static final String MY_NAME = "name";
    public static final String MY_LANGUAGE = "language";
    public static final String MY_DETAILS = "my_details";
    public static final String IS_REFERANCE_ID = "referance_id";
    public static final String IS_UPDATE_FIRST = "update_first";
    public static final String IS_TOKEN_ID = "token_id";
    public static final String IS_USER_OR_GUSET = "user_status";
    public static final String MY_BRANCH_ID = "branch_id";
    public static final String MY_LOCATION_ID = "location_id";
    public static final String MY_DELIVERY_CITY_NAME = "delivery_city_name";
    public static final String MY_DELIVERY_PICK_NAME = "delivery_pick_name";
    public static final String MY_DELIVERY_PICK_ID = "delivery_pick_id";
    public static final String MIN_EMI_AMOUNT = "min_emi_amount";
    public static final String MIN_HOME_AMOUNT = "min_home_amount";
    public static final String MIN_CLOCK_AMOUNT = "min_click_amount";

    public static final String PREF_NAME = "safari-app";

    public static String MyCodeNumber = "";

    /**
     * Boxed and without an initializer, so it is null until set, and unboxing it into an int
     * before then throws NullPointerException; the other *_loc strings are null too, except
     * DELIVERY_MODE_loc.
     */
    public static Integer BRANCH_ID_loc;
    public static String DELIVERY_CITY_NAME_loc;
    public static String DELIVERY_PICK_NAME_loc;
    public static String DELIVERY_MODE_loc = "";
    public static String DELIVERY_PICK_ID_loc;
    public static Integer LoCAtion_ID = 0, City_ID = 0;
    public static String ZONE_loc;
    /**
     * Widget references stay null until a screen assigns them, and afterwards point at the views
     * of whichever screen assigned them last.
     */
    public static EditText search_area_loc;
    public static TextView search_branch_loc, search_cities_loc;
    public static RecyclerView list_address_recycler, recycler_area_loc;
    public static Boolean LOCATION_CLICK_loc = false;
    public static TextView no_address_add, Cart_count_Text;
    public static Boolean IS_SELECTED_loc = false;
    /**
     * Category ids are kept as text starting at "0", so comparing them needs equals() rather than
     * ==, and numeric use needs parsing first.
     */
    public static String AllCategory_ID = "0", MainCategory_ID = "0", SubCategory_ID = "0", ChildCategory_ID = "0", ApiMainCategory_ID = "0", ApiSubCategory_ID = "0";

    //=====VERSION===========
    public static String AppVersion = "";
    //-------------------------------Variables-------------------------------\\
    public static Boolean ActiveCart = true;
    // Set by the older product list after each cart change.
    public static Boolean showlistdata = false;
    public static JSONArray Productes_TYPE;
    public static JSONObject UpDateDelivery;
    public static JSONArray Brand_ID;
    public static JSONObject jsonFilterObject;
    public static String Product_ID;
    public static String BAND_ID = "";


    /**
     * 0 is the value of Android's Context.MODE_PRIVATE; the field is not final, so it can be
     * changed.
     */
    public static int PRIVATE_MODE = 0;

    /**
     * Starts at -1, so until code sets a position it matches no list index.
     */
    public static int MyitemClickPosition = -1;

    /**
     * Null until code stores a built Retrofit client; every reader then shares that one instance.
     */
    public static Retrofit retrofit;

    public static Integer Emi_ID = 0;
    /**
     * The content description of the checked payment choice in the EMI popup ("YES" for EMI), and
     * the name of the list the user opened ("Wishlist" for the wish list).
     */
    public static String Emi_type = "", MainClickListName = "";

    /**
     * A primitive double, so it can never be null, unlike the boxed Total_price further down.
     */
    public static double totalcartAmount = 0;
    public static double Total_Amount_To_Pay = 0, Total_Amount_To_Emi = 0, FinalDiscount = 0, FinalDeliveryfee = 0;
    public static String CouponCode = "", CustomerCareEmail = "", CustomerCareNumber = "";
    public static Boolean nofificationclick = false;

    public static String content = "";
    public static String FragmentType = "";
    /**
     * Starts as an empty list, not null, so code can add to it at once; all screens share this one
     * list.
     */
    public static ArrayList<Integer> Id_array = new ArrayList<>();
    public static Boolean ChildAvilable = true, Emi_available = false;
    public static Boolean EmiGateway = false, Price_Distance_status = false;
    /**
     * LastCartPosition and preLastCartPosition start at -1, matching no list index; the other
     * counters start at 0.
     */
    public static Integer recentOrdersListFragmentFrom = 0, Check = 0, preCheck = 0, LastCartPosition = -1, preLastCartPosition = -1;
    public static Double Total_price = 0.0;
    /**
     * Prices, coordinates, counts and distance are stored as text, so arithmetic needs parsing
     * first, which throws NumberFormatException for non-numeric text.
     */
    public static String Current_checkout_product_price = "", Checkout_product_price = "", Live_Latitude = "", Live_Longitude = "", ItemCount = "", Farthest_Distance = "";
    /**
     * Model lists start null rather than empty, so callers must check for null before iterating.
     */
    public static List<SummaryInfo> summaryInfo = null;
    public static List<EmiAvailedOn> emiAvailedOn = null;
    public static Double Emi_amount = 0.0;
    public static String summaryInfotype = "", ListType = "";

    public static List<Line> lines = null;

    public static String Sort = "", SortValue = "";

    public static Integer Deal_ID = 0, Deal_Cat_ID = 0;

    public static List<FilterBrand> filterbrands = null;
    public static List<FilterProductType> filterproductTypes = null;

}
