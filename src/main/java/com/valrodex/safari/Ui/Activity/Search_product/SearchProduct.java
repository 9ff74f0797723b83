/*
 * Runs a two-stage product search screen. Typing three or more characters schedules a debounced
 * lookup that fills a category list and a paged product-name list. Pressing the keyboard's search
 * action loads a two-column grid of matching products, whose paging, sort and brand/type filters
 * live in static fields of Constants and in filter rows of the local database. A Timer that each
 * keystroke cancels and replaces makes sure only the last edit within the delay sends network
 * calls, while a nested-scroll listener and a pagination listener request further pages of the two
 * lists. On start, filter state is reset and the server cart summary is mirrored into preferences,
 * the cart badge and the local cart table.
 */
package com.valrodex.safari.Ui.Activity.Search_product;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrodex.safari.Adapter.FilterBrandAdapter;
import com.valrodex.safari.Adapter.FilterTypeAdapter;
import com.valrodex.safari.Adapter.SearchCategoryAdapter;
import com.valrodex.safari.Adapter.ProductListAdapter.SearchProductAdapter;
import com.valrodex.safari.Adapter.SearchProductListAdapter;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.Interfaces.PaginationScrollListener;
import com.valrodex.safari.Json.DeleteCartjson;
import com.valrodex.safari.Json.SummeryJson;
import com.valrodex.safari.ModelClass.Cart;
import com.valrodex.safari.ModelClass.DeleteCartResponce;
import com.valrodex.safari.ModelClass.ProductPackaging;
import com.valrodex.safari.ModelClass.ProductsData;
import com.valrodex.safari.ModelClass.SearchCategoryData;
import com.valrodex.safari.ModelClass.SearchCategoryInfo;
import com.valrodex.safari.ModelClass.SearchCategoryResponse;
import com.valrodex.safari.ModelClass.SearchData;
import com.valrodex.safari.ModelClass.SearchProductResponse;
import com.valrodex.safari.ModelClass.SummeryResponce;
import com.valrodex.safari.ModelClass.SummeryResult;
import com.valrodex.safari.R;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.StaticItems.ShowCustom;
import com.valrodex.safari.Ui.Activity.Home_Screen.HomeScreen;
import com.valrodex.safari.sqlite.CartDatabaseHandler;
import com.valrodex.safari.sqlite.DatabaseHandler;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity holding both result views. Several views and adapters are public static, so they always
 * point at the most recently created instance's objects.
 */
public class SearchProduct extends AppCompatActivity {

    /**
     * Public static so code outside this class can toggle it; it is only looked up here, never
     * shown or hidden by this class.
     */
    public static LinearLayout no_product;
    private PreferenceManager preferences;
    private LinearLayoutManager gridLayoutManager,gridLayoutManager1;
    private int pastVisiblesItems, visibleItemCount, totalItemCount;

    /**
     * Flags read by the grid's PaginationScrollListener. isLoading is set when a next grid page is
     * requested and cleared when any non-empty page arrives. isLastPage is cleared by each grid
     * first-page load and set by product-name responses that carry a false status or an error
     * code.
     */
    private boolean isLoading = false, isLastPage = false;
    /**
     * currentPage starts at PAGE_START and is compared with TOTAL_PAGES after every non-empty
     * page. TOTAL_PAGES is 0 until the grid's first downward scroll sets it to 1000000.
     */
    private int currentPage = PAGE_START, TOTAL_PAGES;
    private static int PAGE_START = 0;

    private EditText searchproduct_area;
    private TextView search_wait;
    private TextView search_no;
    private ImageView search_back, search_lay_back;
    private ImageView product_search;
    public static FrameLayout search_result_lay;
    public static RelativeLayout search_cart_count_ly;

    /**
     * Keyword sent with every search request. It is set from the text box when the debounce timer
     * fires or the search action is pressed, and cleared when the box empties or the search icon
     * is tapped.
     */
    public static String NewsearchKeyword="";
    /**
     * Latest text read in afterTextChanged, used only to decide whether a lookup should be
     * scheduled.
     */
    private String searchKeyword = "";

    /**
     * MyPageCount is the page index for the product-name list and ProductPageCount for the grid.
     * Each first-page load resets its counter to 0, and each next-page trigger increments it
     * before sending the request, so the second page is requested as 1.
     */
    private Integer Branch_ID, MyPageCount = 0, ProductPageCount = 0;
    private int country_id;

    /*----------------------------Search products List-----------------------------------*/
    private List<ProductsData> productsData = null, productsDataResult = null;
    /**
     * Adapter for the vertical product-name list. It accumulates rows across pages, whereas
     * productsData only references the page most recently returned, because each response replaces
     * that reference.
     */
    public static SearchProductListAdapter searchproductListAdapter;
    /**
     * Latest body of any of the four product-search calls; the loaders overwrite it in turn rather
     * than keeping separate copies.
     */
    private SearchProductResponse searchCategoryResponse;

    private RecyclerView recycler_search_product_name;
    private ProgressBar searchloadmore_progress;
    private SearchData searchData;
    private NestedScrollView mScrollView;

    /*--------------------------Searching Search category products------------------------*/
    public static SearchProductAdapter searchProductAdapter;
    /**
     * Two-column grid of full search results, filled by SearchResultProductsFirstPage and extended
     * by SearchResultProductsNextPage.
     */
    private static RecyclerView recycler_search_category_product;

    /*-------------------Searching Search category---------------------*/
    private RecyclerView recycler_search_category;
    /**
     * Rebuilt with a fresh adapter each time a non-empty category response arrives.
     */
    private SearchCategoryAdapter searchcategoryAdapter;
    private SearchCategoryResponse scearchcategoryResponse;
    private SearchCategoryData searchsategoryData;
    /**
     * Footer spinner for grid paging, shown in loadMoreItems and hidden when the next grid page
     * answers.
     */
    private ProgressBar search_progress_layout;


    private TextView location_one, location_two;

    /**
     * Debounce timer. Text callbacks cancel it and afterTextChanged replaces it, because a
     * cancelled java.util.Timer rejects any further schedule call.
     */
    private Timer timer = new Timer();
    /**
     * Starts at 400, but beforeTextChanged and onTextChanged set it to 300 before afterTextChanged
     * schedules anything, so lookups fire 300 ms after the last edit.
     */
    private long DELAY = 400; // milliseconds

    /**
     * Category id sent with every grid request. This class only ever clears it, via the search
     * icon, so grid requests send whatever value it holds at that moment.
     */
    public static String categ_id = "";
    private List<SearchCategoryInfo> searchcategorylist = null;
    /**
     * Request bodies reused across calls; their fields are overwritten before each send.
     */
    private DeleteCartjson deletecartjson = new DeleteCartjson();
    private SummeryJson summeryJson = new SummeryJson();
    private SummeryResponce Summeryresponce;
    private SummeryResult summeryresult;
    private List<Cart> carts = null;
    /**
     * Shared by the cart-summary and category callbacks; each assigns it right before reading it.
     */
    private boolean status = false;
    private boolean status1 = false;

    private LinearLayout sort_ly;
    private FrameLayout filter_layout;
    private ImageView close_filter;
    private LinearLayout sort_lay_btn, producttype_lay_btn, brand_lay_btn;
    private RadioGroup sort_radioGroup;
    private RecyclerView product_type_recycler, brand_name_recycler;
    private TextView filter_cancel, filter_apply;
    private ImageView sort_img, type_img, brand_img;
    private RadioButton newest, price_lh, price_hl, name_az, name_za;
    public FilterTypeAdapter FiltertypeAdapter;
    public FilterBrandAdapter FilterbrandAdapter;
    /**
     * Set when the category lookup or the product-name lookup returns nothing. viewResult shows
     * the no-result text only when both are true, and every text edit clears both before a new
     * lookup.
     */
    private boolean categoryEmpty = false;
    private boolean productlistEmpty = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait so a rotation cannot recreate the activity and lose the
        // in-memory lists and timer.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_search_product);
        // Entry animation; finish() plays the matching reverse slide.
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);

        Constants.ListType = "Main_list";

        preferences = new PreferenceManager(this);
        sq_db = new DatabaseHandler(this);
        // Branch id is read once here and reused by the category and product-name requests.
        Branch_ID = preferences.getBranch_Id();

        Cart_sq_db = new CartDatabaseHandler(SearchProduct.this);

        // Clears sort and filter state held in Constants so choices from an earlier search do not
        // carry into this screen's first grid request.
        Constants.Sort = "";
        Constants.SortValue = "";
        Constants.filterbrands = null;
        Constants.filterproductTypes = null;
        Constants.jsonFilterObject = new JSONObject();
        Constants.Brand_ID = new JSONArray();
        Constants.Productes_TYPE = new JSONArray();

        /*-----------------delete filter data------------------*/
        sq_db.deleteBrandFilter("0");
        // Together with the brand call just above, empties the stored filter rows under key "0",
        // the same key filter_apply reads them back with.
        sq_db.deleteTypeFilter("0");
        // jsonFilterObject is rebuilt with empty brand_id and products_types arrays, so every grid
        // request sends both keys even when no filter is chosen.
        try {
            Constants.jsonFilterObject.put("brand_id", Constants.Brand_ID);
            Constants.jsonFilterObject.put("products_types", Constants.Productes_TYPE);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // initView has to run before clickEvent, since the listeners attach to views that initView
        // looks up.
        initView();
        clickEvent();

        // Fetches the cart summary once per creation; the badge is not refreshed when the user
        // returns to this screen.
        getCartSummary();
    }

    private void initView() {
        search_back = findViewById(R.id.search_back);
        search_lay_back = findViewById(R.id.search_lay_back);
        product_search = findViewById(R.id.product_search);
        searchproduct_area = findViewById(R.id.searchproduct_area);
        no_product = findViewById(R.id.no_product);
        search_wait = findViewById(R.id.search_wait);
        search_no = findViewById(R.id.search_no);
        search_result_lay = findViewById(R.id.search_result_lay);
        search_cart_count_ly = findViewById(R.id.search_cart_count_ly);

        // Shared TextView in Constants that getCartSummary writes the cart line count into.
        Constants.Cart_count_Text = findViewById(R.id.search_cart_count);

        recycler_search_category_product = findViewById(R.id.recycler_search_category_product);
        recycler_search_category = findViewById(R.id.recycler_search_category);
        recycler_search_product_name = findViewById(R.id.recycler_search_product_name);
        mScrollView = findViewById(R.id.mScrollView);
        searchloadmore_progress = findViewById(R.id.searchloadmore_progress);
        search_progress_layout = findViewById(R.id.search_progress_layout);

        location_one = findViewById(R.id.location_one);
        location_two = findViewById(R.id.location_two);
        sort_ly = findViewById(R.id.sort_ly);
        filter_layout = findViewById(R.id.filter_layout);
        close_filter = findViewById(R.id.close_filter);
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

        // Country code decides which location text goes in front of the pick-up name below.
        country_id = preferences.getCountry_code();

        location_one.setText(preferences.getDeliveryStatus());
        // Country 1 shows the zone, and other countries show the city name. Either falls back to
        // the pick name alone when that prefix is empty. For example, zone "North" and pick name
        // "Store A" give "North , Store A".
        if(country_id == 1) {
            if (preferences.getZone().equals("")) {
                location_two.setText(preferences.getDelivery_Pick_Name());
            } else {
                location_two.setText(preferences.getZone() + " , " + preferences.getDelivery_Pick_Name());
            }
        }else {
            if (preferences.getDelivery_City_Name().equals("")) {
                location_two.setText(preferences.getDelivery_Pick_Name());
            } else {
                location_two.setText(preferences.getDelivery_City_Name() + " , " + preferences.getDelivery_Pick_Name());
            }
        }

        // Product-name list uses a plain vertical layout and a single adapter that keeps its rows
        // across pages.
        searchproductListAdapter = new SearchProductListAdapter(this);
        gridLayoutManager1 = new LinearLayoutManager(this);
        recycler_search_product_name.setLayoutManager(gridLayoutManager1);
        recycler_search_product_name.setAdapter(searchproductListAdapter);

        /*-------------Nested scrollView------------------*/
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // The last child is the scroll content, and diff is how far its bottom lies below
                // the visible window. For example, a bottom of 2400 with height 1800 and scrollY
                // 600 gives 0. That means the end is reached, so the spinner shows and the next
                // name page is requested.
                View view = (View) mScrollView.getChildAt(mScrollView.getChildCount() - 1);

                int diff = (view.getBottom() - (mScrollView.getHeight() + mScrollView
                        .getScrollY()));
                if (diff == 0) {
                    searchloadmore_progress.setVisibility(View.VISIBLE);
                    // Incremented before the call, so SearchProductlistNextPage sends the new page
                    // index.
                    MyPageCount++;
                    SearchProductlistNextPage();
                }
            }
        });

        /* ------------- Searching Result RecyclerView-----------------*/
        searchProductAdapter = new SearchProductAdapter(this);
        // GridLayoutManager extends LinearLayoutManager, which is why the field's declared type
        // accepts a two-column grid.
        gridLayoutManager = new GridLayoutManager(this, 2);
        recycler_search_category_product.setLayoutManager(gridLayoutManager);
        // Nested scrolling is turned off so the grid does not pass its scroll on to the enclosing
        // scroll view.
        recycler_search_category_product.setNestedScrollingEnabled(false);
        recycler_search_category_product.setAdapter(searchProductAdapter);

        recycler_search_category_product.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are measured. This is also the sole place TOTAL_PAGES is
                // assigned, so it stays 0 until the first downward scroll.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = gridLayoutManager.getChildCount();
                    totalItemCount = gridLayoutManager.getItemCount();
                    pastVisiblesItems = gridLayoutManager.findFirstVisibleItemPosition();

                    TOTAL_PAGES = 1000000;

                }
            }
        });

        // Supplies the flags this listener checks. When it asks for more, loadMoreItems marks
        // loading, advances ProductPageCount and shows the footer spinner before fetching.
        recycler_search_category_product.addOnScrollListener(new PaginationScrollListener(gridLayoutManager) {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
                ProductPageCount++;
                search_progress_layout.setVisibility(View.VISIBLE);
                SearchResultProductsNextPage();
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }

            @Override
            public int getTotalPageCount() {
                return TOTAL_PAGES;
            }
        });
    }

    /*----------------------------------On Click Event
     * ----------------------------------------------------*/
    private void clickEvent() {
        // Both back arrows call finish, which is overridden below to play the reverse slide.
        search_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        search_lay_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Resets to a fresh search: it clears keyword, category, sort and filters, empties both
        // lists, and shows search_result_lay again. The text in the box is left as it is; only the
        // hint is set.
        product_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchproduct_area.setHint("Search Products");
                NewsearchKeyword = "";
                categ_id = "";
                Constants.Sort = "";
                Constants.SortValue = "";
                Constants.filterbrands = null;
                Constants.filterproductTypes = null;
                Constants.jsonFilterObject = new JSONObject();
                Constants.Brand_ID = new JSONArray();
                Constants.Productes_TYPE = new JSONArray();

                /*-----------------delete filter data------------------*/
                sq_db.deleteBrandFilter("0");
                sq_db.deleteTypeFilter("0");

                try {
                    Constants.jsonFilterObject.put("brand_id", Constants.Brand_ID);
                    Constants.jsonFilterObject.put("products_types", Constants.Productes_TYPE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Null checks cover the case where no lookup has answered yet. The product lists
                // are cleared both in their adapters and in the page references.
                if (searchcategorylist != null) {
                    searchcategorylist.clear();
                }
                if (productsData != null) {
                    searchproductListAdapter.removeAll();
                    productsData.clear();
                }
                if (productsDataResult != null) {
                    searchProductAdapter.removeAll();
                    productsDataResult.clear();
                }
                // Brings the search overlay back after a keyboard search hid it.
                search_result_lay.setVisibility(View.VISIBLE);

            }
        });

        /*-------------sorting and filter click----------*/

        sort_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the filter panel with every section collapsed and every arrow reset. It
                // then re-checks the radio button matching the stored SortValue; an empty
                // SortValue checks nothing.
                sort_radioGroup.setVisibility(View.GONE);
                brand_name_recycler.setVisibility(View.GONE);
                product_type_recycler.setVisibility(View.GONE);
                sort_img.setRotation(0);
                type_img.setRotation(0);
                brand_img.setRotation(0);

                // setChecked fires onCheckedChanged, which writes back the same code, so SortValue
                // is unchanged by this block.
                if (Constants.SortValue.equals("NW")) {
                    newest.setChecked(true);
                    Constants.SortValue = "NW";
                } else if (Constants.SortValue.equals("LH")) {
                    price_lh.setChecked(true);
                    Constants.SortValue = "LH";
                } else if (Constants.SortValue.equals("HL")) {
                    price_hl.setChecked(true);
                    Constants.SortValue = "HL";
                } else if (Constants.SortValue.equals("AZ")) {
                    name_az.setChecked(true);
                    Constants.SortValue = "AZ";
                } else if (Constants.SortValue.equals("ZA")) {
                    name_za.setChecked(true);
                    Constants.SortValue = "ZA";
                }


                // The panel is made visible before the slide-up animation starts, so the animation
                // has something to draw.
                filter_layout.setVisibility(View.VISIBLE);
                Animation anim = AnimationUtils.loadAnimation(SearchProduct.this, R.anim.bottom_up);
                filter_layout.startAnimation(anim);
                filter_layout.setVisibility(View.VISIBLE);

                /*---------------set the filter details------------*/
                if (Constants.filterproductTypes != null) {
                    // The type section appears only when the last grid first-page response
                    // supplied a non-empty list. Each opening builds a fresh adapter over that
                    // list, with a view cache as large as the list so no row's view is recycled.
                    if (Constants.filterproductTypes.size() == 0) {
                        producttype_lay_btn.setVisibility(View.GONE);
                    } else {
                        producttype_lay_btn.setVisibility(View.VISIBLE);
                        FiltertypeAdapter = new FilterTypeAdapter(SearchProduct.this, Constants.filterproductTypes);
                        product_type_recycler.setItemViewCacheSize(Constants.filterproductTypes.size());
                        product_type_recycler.setLayoutManager(new LinearLayoutManager(SearchProduct.this));
                        product_type_recycler.setAdapter(FiltertypeAdapter);
                    }
                } else {
                    producttype_lay_btn.setVisibility(View.GONE);
                }

                // The brand section follows the same rule as product types: hidden when the list
                // is null or empty, otherwise given a fresh adapter.
                if (Constants.filterbrands != null) {
                    if (Constants.filterbrands.size() == 0) {
                        brand_lay_btn.setVisibility(View.GONE);
                    } else {
                        brand_lay_btn.setVisibility(View.VISIBLE);
                        FilterbrandAdapter = new FilterBrandAdapter(SearchProduct.this, Constants.filterbrands);
                        brand_name_recycler.setItemViewCacheSize(Constants.filterbrands.size());
                        brand_name_recycler.setLayoutManager(new LinearLayoutManager(SearchProduct.this));
                        brand_name_recycler.setAdapter(FilterbrandAdapter);
                    }
                } else {
                    brand_lay_btn.setVisibility(View.GONE);
                }
            }
        });

        // Toggles its own section and collapses the other two, so at most one section is open. A
        // rotation of 270 marks the section open and 0 marks it closed; the type and brand buttons
        // follow the same pattern.
        sort_lay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sort_radioGroup.getVisibility() == View.VISIBLE) {
                    sort_radioGroup.setVisibility(View.GONE);
                    sort_img.setRotation(0);
                } else {
                    sort_radioGroup.setVisibility(View.VISIBLE);
                    sort_img.setRotation(270);
                }
                product_type_recycler.setVisibility(View.GONE);
                brand_name_recycler.setVisibility(View.GONE);
                brand_img.setRotation(0);
                type_img.setRotation(0);
            }
        });

        producttype_lay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (product_type_recycler.getVisibility() == View.VISIBLE) {
                    product_type_recycler.setVisibility(View.GONE);
                    type_img.setRotation(0);
                } else {
                    product_type_recycler.setVisibility(View.VISIBLE);
                    type_img.setRotation(270);
                }
                sort_radioGroup.setVisibility(View.GONE);
                brand_name_recycler.setVisibility(View.GONE);
                brand_img.setRotation(0);
                sort_img.setRotation(0);
            }
        });

        brand_lay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (brand_name_recycler.getVisibility() == View.VISIBLE) {
                    brand_name_recycler.setVisibility(View.GONE);
                    brand_img.setRotation(0);
                } else {
                    brand_name_recycler.setVisibility(View.VISIBLE);
                    brand_img.setRotation(270);
                }
                sort_radioGroup.setVisibility(View.GONE);
                product_type_recycler.setVisibility(View.GONE);
                type_img.setRotation(0);
                sort_img.setRotation(0);
            }
        });

        // Only records the chosen code in SortValue. Sort, which requests actually send, changes
        // only when the user taps apply.
        sort_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.newest:
                        Constants.SortValue = "NW";
                        break;
                    case R.id.price_lh:
                        Constants.SortValue = "LH";
                        break;
                    case R.id.price_hl:
                        Constants.SortValue = "HL";
                        break;
                    case R.id.name_az:
                        Constants.SortValue = "AZ";
                        break;
                    case R.id.name_za:
                        Constants.SortValue = "ZA";
                        break;
                    default:
                        break;
                }
            }
        });

        filter_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Applies the pending sort code and rebuilds the filter object from scratch, so
                // brand or type ids from an earlier apply are not kept.
                Constants.Sort = Constants.SortValue;

                Constants.jsonFilterObject = new JSONObject();
                Constants.Brand_ID = new JSONArray();
                Constants.Productes_TYPE = new JSONArray();

                // Rebuilds brand ids from the stored filter rows, turning each brand_filter_id
                // string into an Integer; for example "12" becomes 12. A row whose JSON read fails
                // is logged and skipped.
                JSONArray ar = sq_db.getBrandFiltreIDList("0");
                if (ar != null) {
                    for (int i = 0; i < ar.length(); i++) {
                        try {
                            Integer s = Integer.valueOf(ar.getJSONObject(i).getString("brand_filter_id"));
                            Constants.Brand_ID.put(s);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // No stored rows give an empty array, so brand_id is still sent.
                    Constants.Brand_ID = new JSONArray();
                }

                // Product-type ids are rebuilt the same way from type_filter_id.
                JSONArray ar1 = sq_db.getTypeFiltreIDList("0");
                if (ar1 != null) {
                    for (int i = 0; i < ar1.length(); i++) {
                        try {
                            Integer s = Integer.valueOf(ar1.getJSONObject(i).getString("type_filter_id"));
                            Constants.Productes_TYPE.put(s);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Constants.Productes_TYPE = new JSONArray();
                }

                try {
                    Constants.jsonFilterObject.put("brand_id", Constants.Brand_ID);
                    Constants.jsonFilterObject.put("products_types", Constants.Productes_TYPE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The panel is hidden before the reload, so the blocking progress bar of the
                // first-page load is what the user sees.
                filter_layout.setVisibility(View.GONE);

                SearchResultProductsFirstPage();
            }
        });


        filter_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Discards sort and filters entirely, including the type and brand lists that fill
                // the panel, and then reloads the grid unfiltered. clearCheck reports id -1, which
                // reaches the default branch and leaves SortValue untouched until the next line.
                Constants.Sort = "";
                sort_radioGroup.clearCheck();
                Constants.SortValue = "";
                Constants.filterbrands = null;
                Constants.filterproductTypes = null;
                Constants.jsonFilterObject = new JSONObject();
                Constants.Brand_ID = new JSONArray();
                Constants.Productes_TYPE = new JSONArray();

                /*-----------------delete filter data------------------*/
                sq_db.deleteBrandFilter("0");
                sq_db.deleteTypeFilter("0");

                try {
                    Constants.jsonFilterObject.put("brand_id", Constants.Brand_ID);
                    Constants.jsonFilterObject.put("products_types", Constants.Productes_TYPE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                filter_layout.setVisibility(View.GONE);
                SearchResultProductsFirstPage();
            }
        });

        // Only hides the panel. A radio choice made before closing stays in SortValue, unapplied,
        // and is re-checked the next time the panel opens.
        close_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filter_layout.setVisibility(View.GONE);
            }
        });

        searchproduct_area.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled, and it is consumed by returning
                // true. Empty text shows a message instead of sending a request. A non-empty
                // keyword hides the overlay, loads the grid's first page and hides the keyboard.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    NewsearchKeyword = searchproduct_area.getText().toString();
                    if (!NewsearchKeyword.equals("")) {
                        search_result_lay.setVisibility(View.GONE);
                        ProductPageCount = 0;
                        SearchResultProductsFirstPage();
                        InputMethodManager inputManager = (InputMethodManager) v.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);

                        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    } else {
                        ShowCustom.showMessage(SearchProduct.this, "Please enter product name");
                    }
                    return true;
                }
                return false;
            }
        });

        searchproduct_area.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // Any edit cancels a pending lookup, so text typed within the delay is never
                // searched separately.
                if (timer != null) {
                    timer.cancel();
                }
                DELAY = 300;
                categoryEmpty = false;
                productlistEmpty = false;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (timer != null) {
                    timer.cancel();
                }
                DELAY = 300;
                categoryEmpty = false;
                productlistEmpty = false;

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only text of three or more characters schedules a lookup. With one or two
                // characters, the cancel in the earlier callbacks has already stopped any pending
                // run, and the results on screen stay as they are.
                searchKeyword = searchproduct_area.getText().toString();

                if (!searchKeyword.equals("")) {
                    if (searchKeyword.length() >= 3) {
                        // A new Timer is created because the cancelled one cannot schedule again.
                        timer.cancel();
                        timer = new Timer();
                        timer.schedule(new TimerTask() {

                            @Override
                            public void run() {

                                NewsearchKeyword = searchproduct_area.getText().toString();
                                SearchProductsCategory();
                                SearchProductlistFirstPage();
                            }
                        }, DELAY);
                        // Both lists and the waiting text are shown right away; search_wait is
                        // hidden once a successful category response arrives.
                        recycler_search_category.setVisibility(View.VISIBLE);
                        recycler_search_product_name.setVisibility(View.VISIBLE);
                        search_wait.setVisibility(View.VISIBLE);
                        search_no.setVisibility(View.GONE);

                    }
                } else {
                    // Cleared text resets both keywords and empty flags, hides every lookup view,
                    // and empties the lists, matching the reset done by the search icon.
                    searchKeyword = "";
                    NewsearchKeyword = "";
                    categoryEmpty = false;
                    productlistEmpty = false;
                    recycler_search_category.setVisibility(View.GONE);
                    recycler_search_product_name.setVisibility(View.GONE);
                    search_wait.setVisibility(View.GONE);
                    search_no.setVisibility(View.GONE);
                    if (searchcategorylist != null) {
                        searchcategorylist.clear();
                    }
                    if (productsData != null) {
                        searchproductListAdapter.removeAll();
                        productsData.clear();
                    }
                    if (productsDataResult != null) {
                        searchProductAdapter.removeAll();
                        productsDataResult.clear();
                    }
                }
            }
        });

        // The badge records "Cart_Page" in HomeScreen.ScreenType before starting HomeScreen.
        search_cart_count_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeScreen.ScreenType = "Cart_Page";
                Intent intent = new Intent(SearchProduct.this, HomeScreen.class);
                startActivity(intent);
            }
        });
    }

    /*----------Cart Summary-------------*/
    private CartDatabaseHandler Cart_sq_db;
    /**
     * Filter-row database, created in onCreate and used for the brand and type rows under key "0".
     */
    private DatabaseHandler sq_db;
    /**
     * Local quantity found for the current summary line; null means that line is not stored yet.
     */
    private String ItemCounT;

    /**
     * Loads the server cart summary and mirrors it locally. No cart status clears the stored cart
     * id and hides the cart button. A cart with no lines is deleted on the server. Otherwise the
     * badge shows the line count, and each line is added to or updated in the local cart table.
     */
    private void getCartSummary() {
        summeryJson.setUid(preferences.getUserId());
        summeryJson.setBranch_id(preferences.getBranch_Id());

        ApiInterface apiInterface = RetrofitClient.getClient(SearchProduct.this).create(ApiInterface.class);
        Call<SummeryResponce> call = apiInterface.getSummery(summeryJson);
        call.enqueue(new Callback<SummeryResponce>() {
            @Override
            public void onResponse(Call<SummeryResponce> call, Response<SummeryResponce> response) {

                Summeryresponce = response.body();
                // A null body, such as from an error response, only shows a message; stored cart
                // state is left as it was.
                if (Summeryresponce == null) {
                    ShowCustom.showMessage(SearchProduct.this, "Something went wrong. Please try again");
                    return;
                }
                summeryresult = Summeryresponce.getResult();
                status = summeryresult.getStatus();

                // A false status marks the cart Empty with id 0 and hides the cart button.
                if (!status) {
                    preferences.saveCartStatus("cartstatus", "Empty");
                    preferences.saveCartId("cart_id", 0);
                    ShowCustom.hideCartButton(SearchProduct.this);
                } else {
                    carts = summeryresult.getCart();
                /*---------get summery values-----------*/
                    Constants.lines = summeryresult.getLines();

                    // An existing cart with zero lines has its id saved first, because the delete
                    // request reads it back through getCartId. After the delete answers, status
                    // becomes Empty and the id 0; a failed delete leaves the id saved.
                    if (Constants.lines.size() <= 0) {
                        ShowCustom.hideProgressBar(SearchProduct.this);
                        Integer cart_id = carts.get(0).getId();
                        preferences.saveCartId("cart_id", cart_id);

                        deletecartjson.setUid(preferences.getUserId());
                        deletecartjson.setCart_id(preferences.getCartId());
                        ApiInterface apiInterface = RetrofitClient.getClient(SearchProduct.this).create(ApiInterface.class);
                        Call<DeleteCartResponce> call1 = apiInterface.deleteCart(deletecartjson);
                        call1.enqueue(new Callback<DeleteCartResponce>() {
                            @Override
                            public void onResponse(Call<DeleteCartResponce> call, Response<DeleteCartResponce> response) {
                                preferences.saveCartStatus("cartstatus", "Empty");
                                preferences.saveCartId("cart_id", 0);
                            }

                            @Override
                            public void onFailure(Call<DeleteCartResponce> call, Throwable t) {

                            }
                        });
                    } else {
                        // Status text "Avilable" is what gets saved when lines exist; it is stored
                        // exactly as written.
                        preferences.saveCartStatus("cartstatus", "Avilable");
                        Integer cart_id = carts.get(0).getId();
                        preferences.saveCartId("cart_id", cart_id);

                        ShowCustom.showCartButton(SearchProduct.this);
                        /* Update the cart count*/
                        Constants.Cart_count_Text.setText(Constants.lines.size() + "");

                       /*---------------- Cart Summary Result----------------*/
                        for (int itemcount = 0; itemcount < Constants.lines.size(); itemcount++) {
                            // Each line is keyed locally by user id, product type id and package
                            // id. A line with no packaging uses its product type id as the package
                            // id, so type 7 without packaging is stored under package 7.
                            String line_id = String.valueOf(Constants.lines.get(itemcount).getId());
                            String producttype_id = Constants.lines.get(itemcount).getProductTypeId().toString();
                            String packageid;

                            if (Constants.lines.get(itemcount).getProductPackaging().size() != 0) {
                                packageid = Constants.lines.get(itemcount).getProductPackaging().get(0).getPackageId().toString();
                            } else {
                                packageid = producttype_id;
                            }

                            // Quantity and price are cut to whole numbers through intValue before
                            // they are stored as strings; a price of 12.75 becomes "12".
                            String quantity = String.valueOf(Constants.lines.get(itemcount).getQuantity().intValue());
                            String price = String.valueOf(Constants.lines.get(itemcount).getPrice().intValue());

                            // When no local row exists for the key, the line is added; otherwise
                            // the row is overwritten with the server's line id, quantity and
                            // price.
                            ItemCounT = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), producttype_id, packageid);
                            if (ItemCounT == null) {
                                Cart_sq_db.addProductToCart(preferences.getUserId(), producttype_id, packageid, line_id, quantity, price);
                            } else {
                                Cart_sq_db.updatecart(preferences.getUserId(), producttype_id, packageid, line_id, quantity, price);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<SummeryResponce> call, Throwable t) {
                ShowCustom.showMessage(SearchProduct.this, "Something went wrong. Please try again");
            }
        });
    }

    /*---------------------------Getting Search category-----------------------*/
    private void SearchProductsCategory() {

        // Looks up categories matching NewsearchKeyword for this user and branch. A response with
        // an error code changes nothing on screen, including the waiting text.
        ApiInterface apiInterface = RetrofitClient.getClient(SearchProduct.this).create(ApiInterface.class);
        Call<SearchCategoryResponse> call = apiInterface.searchCategory(preferences.getUserId(), NewsearchKeyword,
                Branch_ID);
        call.enqueue(new Callback<SearchCategoryResponse>() {
            @Override
            public void onResponse(Call<SearchCategoryResponse> call, Response<SearchCategoryResponse> response) {
                if (response.isSuccessful()) {
                    scearchcategoryResponse = response.body();
                    // Reuses the shared status field, which the cart summary also writes.
                    status = scearchcategoryResponse.getStatus();
                    search_wait.setVisibility(View.GONE);
                    if (status) {

                        // The previous list is cleared before the reference is replaced with the
                        // new response's list.
                        if(searchcategorylist !=null) {
                            searchcategorylist.clear();
                        }

                        searchsategoryData = scearchcategoryResponse.getData();
                        searchcategorylist = searchsategoryData.getCategoryInfo();
                        // A non-empty list gets a fresh adapter and layout manager on every
                        // lookup. An empty list or a false status marks categoryEmpty, and
                        // viewResult then shows the no-result text if the name list is empty too.
                        if (searchcategorylist.size() > 0) {
                            searchcategoryAdapter = new SearchCategoryAdapter(SearchProduct.this,
                                    NewsearchKeyword, searchcategorylist);
                            recycler_search_category.setLayoutManager(new LinearLayoutManager(SearchProduct.this));
                            recycler_search_category.setAdapter(searchcategoryAdapter);
                        } else {
                            categoryEmpty = true;
                            recycler_search_category.setVisibility(View.GONE);

                            viewResult();
                        }
                    } else {
                        categoryEmpty = true;
                        viewResult();
                        recycler_search_category.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<SearchCategoryResponse> call, Throwable t) {
                ShowCustom.showMessage(SearchProduct.this, "Something went wrong. Please try again");
            }
        });
    }

    /**********
     * get the Search Products first page
     ****************************/
    private void SearchProductlistFirstPage() {
        // Page index resets to 0 so a new keyword always starts at the first page.
        MyPageCount = 0;
        final ApiInterface apiInterface = RetrofitClient.getClient(this).create(ApiInterface.class);
        final Call<SearchProductResponse> call = apiInterface.searchProductlist(preferences.getUserId(),
                NewsearchKeyword, Branch_ID, MyPageCount);
        call.enqueue(new Callback<SearchProductResponse>() {
            @Override
            public void onResponse(Call<SearchProductResponse> call, Response<SearchProductResponse> response) {
                if (response.isSuccessful()) {
                    // body() is read only inside the successful branch.
                    boolean status = response.body().getStatus();
                    if (status) {
                        // Old rows are removed from both the page reference and the adapter before
                        // the new first page is added.
                        if (productsData != null) {
                            productsData.clear();
                            searchproductListAdapter.removeAll();
                        }
                        searchCategoryResponse = response.body();
                        searchData = searchCategoryResponse.getData();
                        productsData = searchData.getData();

                        if(productsData != null) {
                            if (productsData.size() > 0) {
                                isLoading = false;
                                searchproductListAdapter.addAll(productsData);
                                // isLastPage is set only when currentPage exceeds TOTAL_PAGES;
                                // currentPage keeps its starting value PAGE_START throughout this
                                // class.
                                if (currentPage > TOTAL_PAGES) {
                                    isLastPage = true;
                                }
                            }else{
                                // A null or empty first page hides the name list and marks
                                // productlistEmpty, so viewResult can show the no-result text
                                // together with an empty category lookup.
                                productlistEmpty = true;
                                recycler_search_product_name.setVisibility(View.GONE);
                                viewResult();
                            }
                        }else{
                            productlistEmpty = true;
                            recycler_search_product_name.setVisibility(View.GONE);
                            viewResult();
                        }
                    } else {
                        // A false status or an error response marks the last page. The grid shares
                        // isLastPage, so its first page sets it back to false.
                        isLastPage = true;
                    }
                } else {
                    isLastPage = true;
                }
            }

            @Override
            public void onFailure(Call<SearchProductResponse> call, Throwable t) {
                ShowCustom.showMessage(SearchProduct.this, "Something went wrong. Please try again");
            }
        });
    }

    /**********
     * get the Search Products next page
     ****************************/
    private void SearchProductlistNextPage() {
        // Requests page MyPageCount for the same keyword and branch, and appends whatever arrives
        // to the name list's adapter.
        final ApiInterface apiInterface = RetrofitClient.getClient(SearchProduct.this).create(ApiInterface.class);
        final Call<SearchProductResponse> call = apiInterface.searchProductlist(preferences.getUserId(),
                NewsearchKeyword, Branch_ID, MyPageCount);
        call.enqueue(new Callback<SearchProductResponse>() {
            @Override
            public void onResponse(Call<SearchProductResponse> call, Response<SearchProductResponse> response) {
                if (response.isSuccessful()) {
                    boolean status = response.body().getStatus();
                    if (status) {
                        searchCategoryResponse = response.body();
                        searchData = searchCategoryResponse.getData();

                        // Only this page is kept in productsData; a null or empty page adds
                        // nothing to the adapter.
                        productsData = searchData.getData();
                        if(productsData != null) {
                            if (productsData.size() > 0) {
                                isLoading = false;
                                searchproductListAdapter.addAll(productsData);
                                if (currentPage > TOTAL_PAGES) {
                                    isLastPage = true;
                                }
                            }
                        }
                        searchloadmore_progress.setVisibility(View.GONE);
                    } else {
                        isLastPage = true;
                    }
                } else {
                    isLastPage = true;
                }
            }

            @Override
            public void onFailure(Call<SearchProductResponse> call, Throwable t) {
                ShowCustom.showMessage(SearchProduct.this, "Something went wrong. Please try again");
            }
        });
    }


    /*------------------SearchResultProducts FirstPage---------------------*/
    private void SearchResultProductsFirstPage() {
        // Resets the grid's page index and isLastPage, then shows a blocking progress bar that
        // every outcome of this call hides.
        ProductPageCount = 0;
        isLastPage = false;
        ShowCustom.showProgressBar(SearchProduct.this);
        final ApiInterface apiInterface = RetrofitClient.getClient(SearchProduct.this).create(ApiInterface.class);
        // The request carries keyword, category, branch, user, location, page, the applied sort
        // code and the filter object, so apply and cancel both take effect through this call.
        final Call<SearchProductResponse> call = apiInterface.searchProduct(NewsearchKeyword, categ_id,
                Branch_ID, preferences.getUserId(), preferences.getLocation_Id(),ProductPageCount, Constants.Sort, Constants.jsonFilterObject);
        call.enqueue(new Callback<SearchProductResponse>() {
            @Override
            public void onResponse(Call<SearchProductResponse> call, Response<SearchProductResponse> response) {
                if (response.isSuccessful()) {
                    // Existing grid rows are removed before the new first page is added.
                    if (productsDataResult != null) {
                        searchProductAdapter.removeAll();
                        productsDataResult.clear();
                    }
                    searchCategoryResponse = response.body();
                    searchData = searchCategoryResponse.getData();

                    productsDataResult = searchData.getData();

                    // The type and brand lists that fill the filter panel come only from this
                    // first-page response; next pages do not refresh them.
                    Constants.filterproductTypes = searchData.getProductTypes();
                    Constants.filterbrands = searchData.getBrands();


                    if(productsDataResult != null) {
                        if (productsDataResult.size() > 0) {
                            isLoading = false;
                            searchProductAdapter.addAll(productsDataResult);
                            ShowCustom.hideProgressBar(SearchProduct.this);
                            if (currentPage > TOTAL_PAGES) {
                                isLastPage = true;
                            }
                        } else {
                            ShowCustom.hideProgressBar(SearchProduct.this);
                        }
                    } else {
                        ShowCustom.hideProgressBar(SearchProduct.this);
                    }
                } else {
                    // A response with an error code is routed through onFailure with a null
                    // Throwable, so it hides the progress bar and shows the message exactly as a
                    // network failure does.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<SearchProductResponse> call, Throwable t) {
                ShowCustom.hideProgressBar(SearchProduct.this);
                ShowCustom.showMessage(SearchProduct.this, "Something went wrong. Please try again");
            }
        });
    }


    /*------------------SearchResultProducts NextPage---------------------*/
    private void SearchResultProductsNextPage() {

        // Requests page ProductPageCount with the same keyword, category, sort and filter object
        // as the first page, then appends the results. isLoading is cleared only when a non-empty
        // page arrives.
        final ApiInterface apiInterface = RetrofitClient.getClient(SearchProduct.this).create(ApiInterface.class);
        final Call<SearchProductResponse> call = apiInterface.searchProduct(NewsearchKeyword, categ_id,
                Branch_ID, preferences.getUserId(), preferences.getLocation_Id(), ProductPageCount, Constants.Sort, Constants.jsonFilterObject);
        call.enqueue(new Callback<SearchProductResponse>() {
            @Override
            public void onResponse(Call<SearchProductResponse> call, Response<SearchProductResponse> response) {
                if (response.isSuccessful()) {
                    searchCategoryResponse = response.body();
                    searchData = searchCategoryResponse.getData();

                    // Replaces the page reference with only this page; the grid adapter holds the
                    // rows gathered so far.
                    productsDataResult = searchData.getData();

                    if(productsDataResult != null) {
                        if (productsDataResult.size() > 0) {
                            isLoading = false;
                            searchProductAdapter.addAll(productsDataResult);
                            search_progress_layout.setVisibility(View.GONE);

                            if (currentPage > TOTAL_PAGES) {
                                isLastPage = true;
                            }
                        } else {
                            search_progress_layout.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<SearchProductResponse> call, Throwable t) {
                search_progress_layout.setVisibility(View.GONE);
                ShowCustom.showMessage(SearchProduct.this, "Something went wrong. Please try again");
            }
        });
    }

    /**
     * Shows the no-result text only when both lookups for the current keyword came back empty. For
     * example, empty categories with matching names keep it hidden.
     */
    private void viewResult() {
        if(categoryEmpty && productlistEmpty) {
            search_no.setVisibility(View.VISIBLE);
        }else{
            search_no.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Every exit, including the two back arrows, plays the reverse slide.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_down_reverse, R.anim.slide_up_reverse);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
