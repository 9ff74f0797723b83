/*
 * Hosts a product listing fragment, either top-branded or multi-category as chosen by an intent
 * extra, under a header showing the delivery or pickup location. A slide-up panel lets the user
 * pick a sort order, product types and brands. Those choices travel through static fields in
 * Constants and the filter rows in DatabaseHandler. Applying or cancelling rebuilds
 * Constants.jsonFilterObject and swaps in a fresh fragment instance. On start the activity also
 * fetches the server cart summary, copies its lines into the local cart database and updates the
 * cart badge; a cart that exists but has no lines is deleted on the server.
 */
package com.valrodex.safari.Ui.Activity.Load_Fragment;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrodex.safari.Adapter.FilterBrandAdapter;
import com.valrodex.safari.Adapter.FilterTypeAdapter;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.Json.DeleteCartjson;
import com.valrodex.safari.Json.SummeryJson;
import com.valrodex.safari.ModelClass.Cart;
import com.valrodex.safari.ModelClass.DeleteCartResponce;
import com.valrodex.safari.ModelClass.ProductPackaging;
import com.valrodex.safari.ModelClass.SummeryResponce;
import com.valrodex.safari.ModelClass.SummeryResult;
import com.valrodex.safari.R;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.StaticItems.ShowCustom;
import com.valrodex.safari.Ui.Activity.Home_Screen.HomeScreen;
import com.valrodex.safari.Ui.Activity.Search_product.SearchProduct;
import com.valrodex.safari.Ui.Fragment.ui.Multi_Category.MultiCategoryFragment;
import com.valrodex.safari.Ui.Fragment.ui.Topbranded.TopBrandedFragment;
import com.valrodex.safari.sqlite.CartDatabaseHandler;
import com.valrodex.safari.sqlite.DatabaseHandler;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoadMyFragment extends AppCompatActivity {

    private ImageView brand_back;
    /**
     * Read from the launching intent; only "TOP_BRANDED" and "MULTI_CATEGORY" load a fragment in
     * onCreate, apply and cancel, and any other value leaves the container empty.
     */
    private String FRAGMENT_TYPE;
    /**
     * Static so other classes can read the current type id without a reference to this activity;
     * each new instance overwrites it in onCreate.
     */
    public static String TYPE_ID;
    private TextView location_one_1,location_two_2;
    private Integer country_id;
    private PreferenceManager preferences;
    private ImageView brand_img, sort_img, type_img;
    /**
     * Static and hidden in initView until the cart summary shows it; tapping it opens the cart
     * page of HomeScreen.
     */
    public static RelativeLayout brand_cart_count_ly;
    private FrameLayout filter_layout;
    private LinearLayout sort_lay_btn, producttype_lay_btn, brand_lay_btn;
    private RadioGroup sort_radioGroup;
    private RadioButton newest, price_lh, price_hl, name_az, name_za;
    public FilterTypeAdapter FiltertypeAdapter;
    private RecyclerView product_type_recycler, brand_name_recycler;
    public FilterBrandAdapter FilterbrandAdapter;
    private TextView filter_cancel, filter_apply;
    private ImageView close_filter;
    private DatabaseHandler sq_db;
    private LinearLayout frag_sort_ly;
    private ImageView load_search;

      //CART/////
    private String cart_countval, ItemCounT;
    private SummeryResult summeryresult;
    private CartDatabaseHandler Cart_sq_db;
    private DeleteCartjson deletecartjson = new DeleteCartjson();
    private SummeryJson summeryJson = new SummeryJson();
    private SummeryResponce Summeryresponce;
    private List<Cart> carts = null;
    /**
     * Status of the most recent cart summary; false means the server reports no cart.
     */
    private boolean status = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is fixed to portrait, so no rotation ever recreates the activity while the
        // filter panel is open.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_load_my_fragment);

        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
        // The launching intent must carry extras, because getExtras() returns null when an intent
        // has none.
        FRAGMENT_TYPE = getIntent().getExtras().getString("FRAGMENT_TYPE");
        TYPE_ID= getIntent().getExtras().getString("TYPE_ID");
        preferences = new PreferenceManager(LoadMyFragment.this);
        sq_db = new DatabaseHandler(LoadMyFragment.this);

        Cart_sq_db = new CartDatabaseHandler(LoadMyFragment.this);

        // Clears the shared sort and filter state so a new listing does not start with another
        // screen's choices. The null lists keep the type and brand sections hidden in the panel
        // until something fills them.
        Constants.Sort = "";
        Constants.SortValue = "";
        Constants.filterbrands = null;
        Constants.filterproductTypes = null;
        // Listeners attach to views found in initView, so initView must run before clickEvent.
        initView();
        clickEvent();
        getCartSummary();
        if (FRAGMENT_TYPE.equals("TOP_BRANDED")) {
            loadFragment(new TopBrandedFragment());
        } else if (FRAGMENT_TYPE.equals("MULTI_CATEGORY")) {
            loadFragment(new MultiCategoryFragment());
        }
    }

    private void initView() {
        brand_back = findViewById(R.id.brand_back);
        load_search = findViewById(R.id.load_search);
        close_filter = findViewById(R.id.close_filter);
        frag_sort_ly = findViewById(R.id.frag_sort_ly);

        ///////////DELIVERY AND PICKUP ID////////////
        location_one_1 = findViewById(R.id.location_one_1);
        location_two_2 = findViewById(R.id.location_two_2);
        /// CART VIEW //////
        brand_cart_count_ly =  findViewById(R.id.brand_cart_count_ly);
        // Stays hidden until getCartSummary finds cart lines.
        brand_cart_count_ly.setVisibility(View.GONE);
        // Global handle to the badge text, so the summary callback can set the count.
        Constants.Cart_count_Text = findViewById(R.id.brand_cart_count);
        filter_layout = findViewById(R.id.filter_layout);
        sort_lay_btn = findViewById(R.id.sort_lay_btn);
        producttype_lay_btn = findViewById(R.id.producttype_lay_btn);
        brand_lay_btn = findViewById(R.id.brand_lay_btn);
        sort_radioGroup = findViewById(R.id.sort_radioGroup);
        product_type_recycler = findViewById(R.id.product_type_recycler);
        brand_name_recycler = findViewById(R.id.brand_name_recycler);
        filter_cancel = findViewById(R.id.filter_cancel);
        filter_apply = findViewById(R.id.filter_apply);
        sort_img = findViewById(R.id.sort_img);
        type_img = findViewById(R.id.type_img);
        brand_img = findViewById(R.id.brand_img);
        newest = findViewById(R.id.newest);
        price_lh = findViewById(R.id.price_lh);
        price_hl = findViewById(R.id.price_hl);
        name_az = findViewById(R.id.name_az);
        name_za = findViewById(R.id.name_za);
        ////////////////DELIVERY AND PICKUP COUNTRY///////
        country_id = preferences.getCountry_code();
        location_one_1.setText(preferences.getDeliveryStatus());
        if (country_id == 1){
            if (preferences.getZone().equals("")){
                location_two_2.setText(preferences.getDelivery_Pick_Name());
            }else {
                location_two_2.setText(preferences.getZone() +" , "+ preferences.getDelivery_Pick_Name());
            }
        }else {
            if (!preferences.getDelivery_City_Name().equals("")){
                location_two_2.setText(preferences.getDelivery_City_Name() +" , "+ preferences.getDelivery_Pick_Name());
            }else {
                location_two_2.setText(preferences.getDelivery_Pick_Name());
            }
        }
    }

    private void clickEvent() {
        // When Constants.nofificationclick is set, going back opens HomeScreen instead of only
        // finishing. The flag is cleared first so the next screen does not repeat the redirect.
        brand_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constants.nofificationclick == false){
                    LoadMyFragment.this.finish();
                }else {
                    Intent intent = new Intent(LoadMyFragment.this, HomeScreen.class);
                    Constants.nofificationclick = false;
                    startActivity(intent);
                    LoadMyFragment.this.finish();
                }
            }
        });
        load_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoadMyFragment.this, SearchProduct.class);
                startActivity(intent);
            }
        });
        // Sets the static HomeScreen.ScreenType to "Cart_Page" before starting HomeScreen; this
        // activity stays on the stack.
        brand_cart_count_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeScreen.ScreenType = "Cart_Page";
                Intent intent = new Intent(LoadMyFragment.this, HomeScreen.class);
                startActivity(intent);
            }
        });
        // Opening the panel collapses all three sections and resets their arrows. It then
        // re-checks the radio button for the pending SortValue so the panel shows the last choice.
        frag_sort_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort_radioGroup.setVisibility(View.GONE);
                brand_name_recycler.setVisibility(View.GONE);
                product_type_recycler.setVisibility(View.GONE);
                sort_img.setRotation(0f);
                type_img.setRotation(0f);
                brand_img.setRotation(0f);

                // For example, "LH" checks price_lh. Checking a button fires the group listener,
                // which writes the same code back. An empty SortValue matches no branch, so the
                // group keeps its current check state.
                if (Constants.SortValue.equals("NW")) {
                    newest.setChecked(true);
                    Constants.SortValue ="NW";
                }else if (Constants.SortValue.equals("LH")){
                    price_lh.setChecked(true);
                    Constants.SortValue ="LH";
                }else if (Constants.SortValue.equals("HL")){
                    price_hl.setChecked(true);
                    Constants.SortValue ="HL";
                }else if (Constants.SortValue.equals("AZ")){
                    name_az.setChecked(true);
                    Constants.SortValue ="AZ";
                }else if (Constants.SortValue.equals("ZA")){
                    name_za.setChecked(true);
                    Constants.SortValue ="ZA";
                }
                filter_layout.setVisibility(View.VISIBLE);
                // Slides the panel up from the bottom each time it opens.
                Animation Fromdown = AnimationUtils.loadAnimation(LoadMyFragment.this, R.anim.bottom_up);
                filter_layout.startAnimation(Fromdown);
                filter_layout.setVisibility(View.VISIBLE);

                //Top Brand and MultiCategory Page Types and Brands
                if (Constants.filterproductTypes != null) {
                    if (Constants.filterproductTypes.size() == 0){
                        producttype_lay_btn.setVisibility(View.GONE);
                    }else {
                        producttype_lay_btn.setVisibility(View.VISIBLE);
                        FiltertypeAdapter = new FilterTypeAdapter(LoadMyFragment.this, Constants.filterproductTypes);
                        product_type_recycler.setItemViewCacheSize(Constants.filterproductTypes.size());
                        product_type_recycler.setLayoutManager(new LinearLayoutManager(LoadMyFragment.this));
                        product_type_recycler.setAdapter(FiltertypeAdapter);
                    }
                }else {
                    producttype_lay_btn.setVisibility(View.GONE);
                }

                // Same rule for brands: a null or empty list hides the brand section.
                if (Constants.filterbrands != null) {
                    if (Constants.filterbrands.size() == 0){
                        brand_lay_btn.setVisibility(View.GONE);
                    }else {
                        brand_lay_btn.setVisibility(View.VISIBLE);
                        FilterbrandAdapter = new FilterBrandAdapter(LoadMyFragment.this, Constants.filterbrands);
                        brand_name_recycler.setItemViewCacheSize(Constants.filterbrands.size());
                        brand_name_recycler.setLayoutManager(new LinearLayoutManager(LoadMyFragment.this));
                        brand_name_recycler.setAdapter(FilterbrandAdapter);
                    }
                }else {
                    brand_lay_btn.setVisibility(View.GONE);
                }
            }
        });
        // The three sections act as an accordion: toggling one closes the other two. An arrow
        // rotation of 270 marks an open section and 0 a closed one.
        sort_lay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(sort_radioGroup.getVisibility() == View.VISIBLE){
                    sort_radioGroup.setVisibility(View.GONE);
                    sort_img.setRotation(0f);
                }else {
                    sort_radioGroup.setVisibility(View.VISIBLE);
                    sort_img.setRotation(270f);
                }
                product_type_recycler.setVisibility(View.GONE);
                brand_name_recycler.setVisibility(View.GONE);
                brand_img.setRotation(0f);
                type_img.setRotation(0f);
            }
        });
        producttype_lay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(product_type_recycler.getVisibility() == View.VISIBLE){
                    product_type_recycler.setVisibility(View.GONE);
                    type_img.setRotation(0f);
                }else {
                    product_type_recycler.setVisibility(View.VISIBLE);
                    type_img.setRotation(270f);
                }
                sort_radioGroup.setVisibility(View.GONE);
                brand_name_recycler.setVisibility(View.GONE);
                brand_img.setRotation(0f);
                sort_img.setRotation(0f);
            }
        });
        brand_lay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(brand_name_recycler.getVisibility() == View.VISIBLE){
                    brand_name_recycler.setVisibility(View.GONE);
                    brand_img.setRotation(0f);
                }else {
                    brand_name_recycler.setVisibility(View.VISIBLE);
                    brand_img.setRotation(270f);
                }
                sort_radioGroup.setVisibility(View.GONE);
                product_type_recycler.setVisibility(View.GONE);
                type_img.setRotation(0f);
                sort_img.setRotation(0f);
            }
        });
        // Only the pending SortValue changes here; Constants.Sort, the value actually applied,
        // changes only when Apply is tapped.
        sort_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int id) {
                switch (id) {
                    case R.id.newest:
                        Constants.SortValue ="NW";
                        break;
                    case R.id.price_lh:
                        Constants.SortValue ="LH";
                        break;
                    case R.id.price_hl:
                        Constants.SortValue ="HL";
                        break;
                    case R.id.name_az:
                        Constants.SortValue ="AZ";
                        break;
                    case R.id.name_za:
                        Constants.SortValue ="ZA";
                        break;
                }
            }
        });
        // Copies the pending sort into Sort and rebuilds jsonFilterObject from the stored filter
        // rows. For example, brand rows with brand_filter_id "12" and "15" and no type rows give
        // {"brand_id":[12,15],"products_types":[]}.
        filter_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.Sort = Constants.SortValue;
                Constants.jsonFilterObject = new JSONObject();
                Constants.Brand_ID = new JSONArray();
                Constants.Productes_TYPE = new JSONArray();
                // Reads the brand filter rows stored under "0", the same key that cancel deletes.
                // Each row's string id is converted to an Integer before it is added.
                JSONArray brandarray= sq_db.getBrandFiltreIDList("0");
                if (brandarray!=null){
                    for (int i = 0; i < brandarray.length(); i++) {
                        try {
                            Integer brand_id = Integer.valueOf(brandarray.getJSONObject(i).getString("brand_filter_id"));
                            Constants.Brand_ID.put(brand_id);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }else {
                    Constants.Brand_ID = new JSONArray();
                }
                // Same conversion for product type rows under "0", giving the "products_types"
                // array.
                JSONArray typearray= sq_db.getTypeFiltreIDList("0");
                if (typearray!=null) {
                    for (int i = 0; i < typearray.length(); i++) {
                        try {
                            Integer pro_type_id = Integer.valueOf(typearray.getJSONObject(i).getString("type_filter_id"));
                            Constants.Productes_TYPE.put(pro_type_id);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }else {
                    Constants.Productes_TYPE = new JSONArray();
                }
                try {
                    Constants.jsonFilterObject.put("brand_id", Constants.Brand_ID);
                    Constants.jsonFilterObject.put("products_types", Constants.Productes_TYPE);
                }catch (JSONException e) {
                    e.printStackTrace();
                }
                // Hides the panel and loads a new fragment instance; because loadFragment adds to
                // the back stack, each apply adds one entry.
                filter_layout.setVisibility(View.GONE);
                if (FRAGMENT_TYPE.equals("TOP_BRANDED")) {
                    loadFragment(new TopBrandedFragment());
                } else if (FRAGMENT_TYPE.equals("MULTI_CATEGORY")) {
                    loadFragment(new MultiCategoryFragment());
                }

            }
        });
        // Resets the pending and applied sort, nulls both lists and deletes the stored filter rows
        // under "0". It then writes a filter object with two empty arrays and reloads the
        // fragment. clearCheck fires the group listener with id -1, which matches no case, so
        // SortValue is then set to "" directly.
        filter_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.Sort = "";
                sort_radioGroup.clearCheck();
                Constants.SortValue = "";
                Constants.filterbrands = null;
                Constants.filterproductTypes = null;
                Constants.jsonFilterObject = new JSONObject();
                Constants.Brand_ID = new JSONArray();
                Constants.Productes_TYPE= new JSONArray();
                sq_db.deleteBrandFilter("0");
                sq_db.deleteTypeFilter("0");
                try {
                    Constants.jsonFilterObject.put("brand_id", Constants.Brand_ID);
                    Constants.jsonFilterObject.put("products_types", Constants.Productes_TYPE);
                }catch (JSONException e) {
                    e.printStackTrace();
                }
                filter_layout.setVisibility(View.GONE);
                if (FRAGMENT_TYPE.equals("TOP_BRANDED")) {
                    loadFragment(new TopBrandedFragment());
                } else if (FRAGMENT_TYPE.equals("MULTI_CATEGORY")) {
                    loadFragment(new MultiCategoryFragment());
                }
            }
        });
        // Closes the panel without applying anything; the pending sort and stored selections
        // remain and appear again on the next open.
        close_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filter_layout.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Sends the user id and branch id to the summary endpoint. The asynchronous callback sets the
     * saved cart status and id, the badge, and the local cart rows.
     */
    private void getCartSummary(){
        summeryJson.setUid(Integer.valueOf(preferences.getUserId()));
        summeryJson.setBranch_id(preferences.getBranch_Id());
        RetrofitClient.getClient(LoadMyFragment.this)
                .create(ApiInterface.class)
                .getSummery(summeryJson)
                .enqueue(new Callback<SummeryResponce>() {
                    @Override
                    public void onResponse(Call<SummeryResponce> call, Response<SummeryResponce> response) {
                        // A response with no body, such as an HTTP error, is ignored and nothing
                        // changes.
                        Summeryresponce = response.body();
                        if (Summeryresponce == null) {
                            return;
                        }
                        summeryresult = Summeryresponce.getResult();
                        status = summeryresult.getStatus();
                        // No cart on the server: marks the cart "Empty", saves id 0 and hides the
                        // cart button.
                        if (status ==false){
                            preferences.saveCartStatus("cartstatus","Empty");
                            preferences.saveCartId("cart_id",0);
                            ShowCustom.hideCartButton(LoadMyFragment.this);
                        }else {
                            carts = summeryresult.getCart();
                            Constants.lines = summeryresult.getLines();
                            // The badge shows the number of lines, not the total quantity; three
                            // lines with quantities 2, 1 and 5 show "3". The saved cart id comes
                            // from the first cart entry.
                            if (Constants.lines.size()>0){
                                preferences.saveCartStatus("cartstatus","Avilable");
                                Integer cart_id= carts.get(0).getId();
                                preferences.saveCartId("cart_id",cart_id);
                                ShowCustom.showCartButton(LoadMyFragment.this);
                                Constants.Cart_count_Text.setText(""+Constants.lines.size());
                                for (int i = 0; i <Constants.lines.size(); i ++) {
                                    String pro_id = String.valueOf(Constants.lines.get(i).getId());
                                    String pro_type_id = Constants.lines.get(i).getProductTypeId().toString();
                                    String pro_type_pack;
                                    // The local key is user, product type and package. When a line
                                    // has no packaging, the product type id is also used as the
                                    // package id.
                                    if (Constants.lines.get(i).getProductPackaging().size()!=0){
                                        pro_type_pack = ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                                    }else {
                                        pro_type_pack=pro_type_id;
                                    }
                                    // intValue() drops any fractional part, so a quantity or price
                                    // of 12.75 is stored as "12".
                                    String qty = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                    String unitprice = String.valueOf(Constants.lines.get(i).getPrice().intValue());
                                    // A null lookup means no local row exists, so the line is
                                    // inserted; otherwise the row is updated with the server
                                    // quantity and price. This loop never deletes local rows.
                                    ItemCounT = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()),pro_type_id,pro_type_pack);
                                    if (ItemCounT ==null){
                                        Cart_sq_db.addProductToCart(preferences.getUserId(), pro_type_id, pro_type_pack, pro_id,qty,unitprice);
                                    }else {
                                        Cart_sq_db.updatecart(preferences.getUserId(), pro_type_id, pro_type_pack, pro_id,qty,unitprice);
                                    }
                                }
                            }else {
                                // The server has a cart but no lines. The cart id is saved first
                                // because deleteCart reads it from preferences.
                                if (carts.size()>0){
                                    Integer cart_id= carts.get(0).getId();
                                    preferences.saveCartId("cart_id",cart_id);
                                    deleteCart();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SummeryResponce> call, Throwable t) {
                        // Only a network or conversion failure reaches here; the user sees a
                        // generic retry message.
                        ShowCustom.showMessage(LoadMyFragment.this, "Something went wrong. Please try again");
                    }
                });
    }
    /**
     * Deletes the saved cart on the server using the user id and cart id from preferences.
     */
    private void deleteCart(){
        deletecartjson.setUid(Integer.valueOf(preferences.getUserId()));
        deletecartjson.setCart_id(preferences.getCartId());
        RetrofitClient.getClient(LoadMyFragment.this)
                .create(ApiInterface.class)
                .deleteCart(deletecartjson)
                .enqueue(new Callback<DeleteCartResponce>() {
                    @Override
                    public void onResponse(Call<DeleteCartResponce> call, Response<DeleteCartResponce> response) {
                        // Any response, including an error status, marks the cart "Empty" and
                        // resets the id to 0. A failed call changes nothing, so the saved id
                        // remains.
                        preferences.saveCartStatus("cartstatus","Empty");
                        preferences.saveCartId("cart_id",0);
                    }
                    @Override
                    public void onFailure(Call<DeleteCartResponce> call, Throwable t) {
                    }
                });
    }

    /**
     * Replaces whatever is in the container with the given fragment. Because onBackPressed calls
     * finish() right after the super call, Back still closes the whole activity.
     */
    private void loadFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.my_cart_frame_cart, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
    /**
     * Mirrors the back arrow: with the notification flag set, HomeScreen is opened and the flag
     * cleared before finishing.
     */
    @Override
    public void onBackPressed() {
        if (Constants.nofificationclick ==false){
            super.onBackPressed();
            finish();
        }else {
            Intent intent = new Intent(LoadMyFragment.this, HomeScreen.class);
            Constants.nofificationclick = false;
            startActivity(intent);
            finish();
        }
    }

    /**
     * Nothing is refreshed on return; the cart summary is fetched only once, in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

}
