/*
 * Shows a two-column grid of product search results for the keyword held by SearchListFragment,
 * fetched from the server page by page, with a sliding sheet for sorting and filtering them.
 * onViewCreated resets the shared filter state and the local filter tables. Then initView binds
 * views, fills the delivery header and requests the first page, clickEvent wires the sheet, and
 * getCartSummary copies the server cart into the local cart database. The pending and applied
 * sort, the selected brand and type ids and the filter options from the server all live in static
 * Constants fields, so the page requests and the sheet read the same values. Applying or
 * cancelling the sheet always reloads from the first page.
 */
package com.valrodex.safari.Ui.Fragment.ui.SearchProduct;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrodex.safari.Adapter.FilterBrandAdapter;
import com.valrodex.safari.Adapter.FilterTypeAdapter;
import com.valrodex.safari.Adapter.ProductListAdapter.SearchProductAdapter;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.Interfaces.PaginationScrollListener;
import com.valrodex.safari.Json.DeleteCartjson;
import com.valrodex.safari.Json.SummeryJson;
import com.valrodex.safari.ModelClass.Cart;
import com.valrodex.safari.ModelClass.DeleteCartResponce;
import com.valrodex.safari.ModelClass.ProductPackaging;
import com.valrodex.safari.ModelClass.ProductsData;
import com.valrodex.safari.ModelClass.SearchData;
import com.valrodex.safari.ModelClass.SearchProductResponse;
import com.valrodex.safari.ModelClass.SummeryResponce;
import com.valrodex.safari.ModelClass.SummeryResult;
import com.valrodex.safari.R;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.StaticItems.ShowCustom;
import com.valrodex.safari.sqlite.CartDatabaseHandler;
import com.valrodex.safari.sqlite.DatabaseHandler;

import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchProductFragment extends Fragment {

    public ImageView search_back,close_filter;
    /**
     * Static, so one value is shared by every instance and can be read or replaced from other
     * classes without a reference to this fragment; initView overwrites the recycler and the
     * adapter each time a view is created.
     */
    public static LinearLayout no_product;
    public static RecyclerView recycler_search_category_product;
    public static int PAGE_START = 0;
    public boolean isLoading = false;
    public boolean isLastPage = false;
    /**
     * Compared with TOTAL_PAGES in both page callbacks to decide isLastPage; it starts at
     * PAGE_START, which is 0.
     */
    public int currentPage = PAGE_START;
    public int TOTAL_PAGES;
    /**
     * Passed as the category argument of every search request, first page and later pages alike.
     */
    public static String categoryId = "";
    /**
     * Declared as LinearLayoutManager but holds a two-span GridLayoutManager, which extends it, so
     * findFirstVisibleItemPosition and the pagination listener work on the grid.
     */
    public LinearLayoutManager gridLayoutManager;
    public int visibleItemCount, totalItemCount, pastVisibleItems;
    public static SearchProductAdapter searchProductAdapter;
    public ProgressBar search_progress_layout;

    public SearchProductResponse searchCategoryResponse;
    public SearchData searchData;
    public PreferenceManager preferences;
    public RadioButton newest,price_lh,price_hl,name_az,name_za;
    public DatabaseHandler sq_db;

    public Integer Branch_ID;

    public FilterBrandAdapter FilterbrandAdapter;
    public FilterTypeAdapter FiltertypeAdapter;

    /**
     * ProductPageCount is the page index sent to the server. The first page resets it to 0 and
     * each load-more adds one before its request, so the requests run 0, 1, 2 and so on.
     */
    public Integer MyPageCount = 0,ProductPageCount = 0;

    public TextView location_one,location_two,filter_cancel,filter_apply;

    public RadioGroup sort_radioGroup;
    public LinearLayout sort_ly,sort_lay_btn,productTypeLayoutBtn,brand_lay_btn;
    public FrameLayout filter_layout;
    public RecyclerView product_type_recycler,brand_name_recycler;
    public ImageView sort_img,type_img,brand_img;

    public Timer timer = new Timer();
    public long DELAY = 400;
    /**
     * Copied from the cart summary result; false takes the no-cart branch in getCartSummary.
     */
    public boolean status = false;
    public String ItemCount;
    public SummeryResult summeryresult;
    public SummeryResponce Summeryresponce;
    /**
     * productsDataResult holds only the most recently fetched page, not the whole list shown; the
     * first-page handler clears it along with the adapter before adding a fresh result.
     */
    public List<ProductsData> productsData = null, productsDataResult = null;
    public DeleteCartjson deletecartjson = new DeleteCartjson();
    public SummeryJson summeryJson = new SummeryJson();
    public List<Cart> carts = null;
    public CartDatabaseHandler Cart_sq_db;
    public int country_id;

    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_search_product, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Constants.ListType = "Main_list";
        preferences = new PreferenceManager(getContext());
        sq_db = new DatabaseHandler(getContext());

        Branch_ID = preferences.getBranch_Id();
        Cart_sq_db = new CartDatabaseHandler(getContext());
        // Resetting the shared sort and filter state here makes each new search screen start
        // unsorted and unfiltered, whatever an earlier screen left in Constants.
        Constants.Sort = "";
        Constants.SortValue = "";
        Constants.filterbrands = null;
        Constants.filterproductTypes = null;
        Constants.jsonFilterObject = new JSONObject();
        Constants.Brand_ID = new JSONArray();
        Constants.Productes_TYPE = new JSONArray();

        // Ticked filters are stored in the local database under key "0"; clearing both tables
        // keeps old ticks out of the next apply, which rebuilds the ids from these tables.
        sq_db.deleteBrandFilter("0");
        sq_db.deleteTypeFilter("0");

        // Both keys are put with empty arrays so the first request already carries a complete
        // filter object, {"brand_id":[],"products_types":[]}.
        try {
            Constants.jsonFilterObject.put("brand_id",Constants.Brand_ID);
            Constants.jsonFilterObject.put("products_types",Constants.Productes_TYPE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // initView must run first: it binds the views that clickEvent's listeners use, and it also
        // starts the first page request.
        initView();
        clickEvent();
        getCartSummary();
    }

    private void initView() {

        // The views are looked up on the activity rather than on this fragment's root view, so
        // these ids must exist in the activity's current view hierarchy. The header and filter
        // sheet ids are also in the listing screens this one is added over, so those are looked
        // up on this fragment's own view.
        search_back = getActivity().findViewById(R.id.search_back);

        no_product = getActivity().findViewById(R.id.no_product);
        recycler_search_category_product = getActivity().findViewById(R.id.recycler_search_category_product);
        search_progress_layout = getActivity().findViewById(R.id.search_progress_layout);

        location_one = getView().findViewById(R.id.location_one);
        location_two = getView().findViewById(R.id.location_two);

        sort_ly = getView().findViewById(R.id.sort_ly);
        filter_layout = getView().findViewById(R.id.filter_layout);

        close_filter = getView().findViewById(R.id.close_filter);

        sort_lay_btn = getView().findViewById(R.id.sort_lay_btn);
        productTypeLayoutBtn = getView().findViewById(R.id.producttype_lay_btn);
        brand_lay_btn = getView().findViewById(R.id.brand_lay_btn);

        sort_radioGroup = getView().findViewById(R.id.sort_radioGroup);

        product_type_recycler = getView().findViewById(R.id.product_type_recycler);
        brand_name_recycler = getView().findViewById(R.id.brand_name_recycler);

        filter_cancel = getView().findViewById(R.id.filter_cancel);
        filter_apply = getView().findViewById(R.id.filter_apply);

        sort_img = getView().findViewById(R.id.sort_img);
        type_img = getView().findViewById(R.id.type_img);
        brand_img = getView().findViewById(R.id.brand_img);

        newest = getView().findViewById(R.id.newest);
        price_lh = getView().findViewById(R.id.price_lh);
        price_hl = getView().findViewById(R.id.price_hl);

        name_az = getView().findViewById(R.id.name_az);
        name_za = getView().findViewById(R.id.name_za);


        country_id = preferences.getCountry_code();
        // Any delivery status other than exactly "HOME DELIVERY" shows the click and collect
        // label.
        if(preferences.getDeliveryStatus().equals("HOME DELIVERY")) {
            location_one.setText(getString(R.string.home_delivery));
        }
        else{
            location_one.setText(getString(R.string.click_collect));
        }

        // For country id 1 the zone leads: zone "North" and pick name "Mall" give "North , Mall",
        // while an empty zone shows only "Mall". Other countries build the same format from the
        // delivery city name.
        if(country_id == 1){
            if(preferences.getZone().equals("")) {
                location_two.setText(preferences.getDelivery_Pick_Name());
            }
            else{
                location_two.setText(preferences.getZone()+" , "+preferences.getDelivery_Pick_Name());
            }
        }
        else{
            if(!preferences.getDelivery_City_Name().equals("")) {
                location_two.setText(preferences.getDelivery_City_Name() + " , " + preferences.getDelivery_Pick_Name());
            }
            else{
                location_two.setText(preferences.getDelivery_Pick_Name());
            }
        }

        searchProductAdapter = new SearchProductAdapter(getContext());
        gridLayoutManager = new GridLayoutManager(getContext(),2) ;
        recycler_search_category_product.setLayoutManager(gridLayoutManager);
        recycler_search_category_product.setNestedScrollingEnabled(false);
        recycler_search_category_product.setAdapter(searchProductAdapter);

        recycler_search_category_product.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls (dy > 0) record the counts. TOTAL_PAGES is 0 until the
                // first such scroll and 1000000000 afterwards, and with currentPage at 0 the check
                // currentPage > TOTAL_PAGES is false in both cases.
                if (dy > 0) {
                    visibleItemCount = gridLayoutManager.getChildCount();
                    totalItemCount = gridLayoutManager.getItemCount();
                    pastVisibleItems = gridLayoutManager.findFirstVisibleItemPosition();
                    // Page count is effectively unbounded
                    TOTAL_PAGES = 1000000000;

                }
            }
        });


        // The pagination listener reads these flags through isLastPage() and isLoading().
        // isLoading is set before each next-page request and is cleared only when a page comes
        // back with items, so no second load starts while one is in flight.
        recycler_search_category_product.addOnScrollListener(new PaginationScrollListener(gridLayoutManager) {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
                // Incremented before the request so the new index is sent: after the first page
                // (0), the first load-more asks for page 1.
                ProductPageCount = ProductPageCount+1;
                // This inline spinner, unlike the full-screen progress bar used for the first
                // page, is hidden again in every next-page outcome except a response with null
                // data.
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

        // The first page is fetched only after the adapter and both scroll listeners are attached,
        // so its results land in the grid that is paginated.
        SearchResultProductsFirstPage();
    }

    private void clickEvent() {

        search_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Opening the sheet collapses all three sections and resets their arrows, so it always
        // opens with nothing expanded.
        sort_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort_radioGroup.setVisibility(View.GONE);
                brand_name_recycler.setVisibility(View.GONE);
                product_type_recycler.setVisibility(View.GONE);

                sort_img.setRotation(0);
                type_img.setRotation(0);
                brand_img.setRotation(0);

                // Re-checks the radio button matching the pending SortValue, so reopening the
                // sheet shows the last pick even if it was never applied. Checking a button fires
                // the group's listener, which writes the same code back.
                if (Constants.SortValue.equals("NW")) {
                    newest.setChecked(true);
                    Constants.SortValue = "NW";
                }
                else if (Constants.SortValue.equals("LH")) {
                    price_lh.setChecked(true);
                    Constants.SortValue = "LH";
                }
                else if (Constants.SortValue.equals("HL")) {
                    price_hl.setChecked(true);
                    Constants.SortValue = "HL";
                }
                else if (Constants.SortValue.equals("AZ")) {
                    name_az.setChecked(true);
                    Constants.SortValue = "AZ";
                }
                else if (Constants.SortValue.equals("ZA")) {
                    name_za.setChecked(true);
                    Constants.SortValue = "ZA";
                }
                // The sheet is made visible before the slide-up animation starts so the animation
                // has a visible view to run on.
                filter_layout.setVisibility(View.VISIBLE);
                Animation slide = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_up);
                filter_layout.startAnimation(slide);
                filter_layout.setVisibility(View.VISIBLE);

                // A null or empty options list hides the matching section button, and a filled one
                // shows it again. The item view cache is sized to the list so each row's views stay
                // bound while the list scrolls.
                if(Constants.filterproductTypes != null) {
                    if(Constants.filterproductTypes.size() == 0){
                        productTypeLayoutBtn.setVisibility(View.GONE);
                    }
                    else {
                        productTypeLayoutBtn.setVisibility(View.VISIBLE);
                        FiltertypeAdapter = new FilterTypeAdapter(getContext(), Constants.filterproductTypes);
                        product_type_recycler.setItemViewCacheSize(Constants.filterproductTypes.size());
                        product_type_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
                        product_type_recycler.setAdapter(FiltertypeAdapter);
                    }
                }
                else{
                    productTypeLayoutBtn.setVisibility(View.GONE);
                }

                if(Constants.filterbrands != null) {
                    if(Constants.filterbrands.size() == 0){
                        brand_lay_btn.setVisibility(View.GONE);
                    }
                    else {
                        brand_lay_btn.setVisibility(View.VISIBLE);
                        FilterbrandAdapter = new FilterBrandAdapter(getContext(), Constants.filterbrands);
                        brand_name_recycler.setItemViewCacheSize(Constants.filterbrands.size());
                        brand_name_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
                        brand_name_recycler.setAdapter(FilterbrandAdapter);
                    }
                }
                else{
                    brand_lay_btn.setVisibility(View.GONE);
                }
            }
        });

        // The three section buttons act as an accordion: each toggles its own section and
        // collapses the other two. A rotation of 270 marks an open section's arrow and 0 a closed
        // one.
        sort_lay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(sort_radioGroup.getVisibility() == View.VISIBLE){
                    sort_radioGroup.setVisibility(View.GONE);
                    sort_img.setRotation(0);
                }
                else{
                    sort_radioGroup.setVisibility(View.VISIBLE);
                    sort_img.setRotation(270);
                }
                product_type_recycler.setVisibility(View.GONE);
                brand_name_recycler.setVisibility(View.GONE);

                brand_img.setRotation(0);
                type_img.setRotation(0);
            }
        });
        productTypeLayoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(product_type_recycler.getVisibility() == View.VISIBLE){
                    product_type_recycler.setVisibility(View.GONE);
                    type_img.setRotation(0);
                }
                else{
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
            public void onClick(View v) {
                if(brand_name_recycler.getVisibility() == View.VISIBLE){
                    brand_name_recycler.setVisibility(View.GONE);
                    brand_img.setRotation(0);
                }

                else{
                    brand_name_recycler.setVisibility(View.VISIBLE);
                    brand_img.setRotation(270);
                }

                sort_radioGroup.setVisibility(View.GONE);
                product_type_recycler.setVisibility(View.GONE);

                type_img.setRotation(0);
                sort_img.setRotation(0);
            }
        });

        // Picking a button only records the pending SortValue; Constants.Sort, which the requests
        // send, changes only when the sheet is applied.
        sort_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    // An unlisted id, such as the -1 that clearCheck reports, matches no case and
                    // leaves SortValue as it was.
                    switch (i) {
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
                    }
                }
            });

        // Apply copies the pending sort into Sort and rebuilds both id arrays from the filter rows
        // stored under key "0", not from adapter state, then reloads from the first page.
        filter_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.Sort = Constants.SortValue;
                Constants.jsonFilterObject = new JSONObject();
                Constants.Brand_ID = new JSONArray();
                Constants.Productes_TYPE = new JSONArray();

                JSONArray get_BrandID_list = sq_db.getBrandFiltreIDList("0");
                if (get_BrandID_list != null) {
                    for (int j = 0; j < get_BrandID_list.length(); j++) {
                        try {
                            // Each stored id is a string and is turned into an Integer so the JSON
                            // array holds numbers: rows "12" and "7" give [12,7]. A row whose key
                            // cannot be read throws JSONException, which is logged, and that row
                            // is skipped.
                            Integer Brand_ID = Integer.valueOf(get_BrandID_list.getJSONObject(j).getString("brand_filter_id"));
                            Constants.Brand_ID.put(Brand_ID);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                else{
                    // A null list still leaves an empty array, so the key is always present in the
                    // request.
                    Constants.Brand_ID = new JSONArray();
                }

                JSONArray get_ProdcutTypeID_list = sq_db.getTypeFiltreIDList("0");
                if (get_ProdcutTypeID_list != null) {
                    for (int j = 0; j < get_ProdcutTypeID_list.length(); j++) {
                        try {
                            Integer Type_ID = Integer.valueOf(get_ProdcutTypeID_list.getJSONObject(j).getString("type_filter_id"));
                            Constants.Productes_TYPE.put(Type_ID);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                else{
                    Constants.Productes_TYPE = new JSONArray();
                }

                try {
                    // With the example above and no types ticked, the object becomes
                    // {"brand_id":[12,7],"products_types":[]}.
                    Constants.jsonFilterObject.put("brand_id",Constants.Brand_ID);
                    Constants.jsonFilterObject.put("products_types",Constants.Productes_TYPE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The sheet is hidden before the reload; the full-screen progress bar then covers
                // the fetch.
                filter_layout.setVisibility(View.GONE);
                SearchResultProductsFirstPage();
            }
        });

        filter_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel resets everything onViewCreated resets, including the options lists. The
                // sheet therefore hides the type and brand sections until the next first-page
                // response refills them.
                Constants.Sort = "";
                // clearCheck fires the listener with -1, which matches no case, so SortValue is
                // cleared explicitly on the next line.
                sort_radioGroup.clearCheck();
                Constants.SortValue = "";
                Constants.filterbrands = null;
                Constants.filterproductTypes = null;
                Constants.jsonFilterObject = new JSONObject();
                Constants.Brand_ID = new JSONArray();
                Constants.Productes_TYPE = new JSONArray();
                sq_db.deleteBrandFilter("0");
                sq_db.deleteTypeFilter("0");
                try {
                    Constants.jsonFilterObject.put("brand_id",Constants.Brand_ID);
                    Constants.jsonFilterObject.put("products_types",Constants.Productes_TYPE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                filter_layout.setVisibility(View.GONE);
                SearchResultProductsFirstPage();
            }
        });

        // Closing only hides the sheet: the pending SortValue and the stored ticks are kept but
        // are not sent until apply.
        close_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filter_layout.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Fetches the user's cart for the current branch and mirrors it into preferences, the cart
     * button and the local cart database. It runs once per view creation, independently of the
     * search requests.
     */
    private void getCartSummary(){
        // The user id from preferences is converted with Integer.valueOf for the summary request.
        summeryJson.setUid(Integer.valueOf(preferences.getUserId()));
        summeryJson.setBranch_id(preferences.getBranch_Id());
        ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
        apiInterface.getSummery(summeryJson).enqueue(new Callback<SummeryResponce>() {
            @Override
            public void onResponse(Call<SummeryResponce> call, Response<SummeryResponce> response) {

                Summeryresponce = response.body();
                // Retrofit gives a null body for a non-2xx response or an empty body; that is
                // routed to onFailure with a null throwable, which only shows the generic error
                // message.
                if (Summeryresponce == null) {
                    onFailure(call, null);
                    return;
                }
                summeryresult = Summeryresponce.getResult();

                status = summeryresult.getStatus();

                // A false status means the server holds no cart: the status is stored as empty,
                // the cart id as 0, and the cart button is hidden.
                if (!status) {
                    preferences.saveCartStatus("cartstatus","Empty");
                    preferences.saveCartId("cart_id",0);
                    ShowCustom.hideCartButton(getContext());
                }
                else {
                    carts = summeryresult.getCart();
                    Constants.lines = summeryresult.getLines();

                    // A cart that exists with no lines is deleted on the server. Its id is saved
                    // first because the delete request reads it back from preferences. Preferences
                    // are marked empty only when the delete responds, and a failed delete changes
                    // nothing.
                    if(Constants.lines.size()<=0){
                        ShowCustom.hideProgressBar(getContext());
                        Integer cart_id = carts.get(0).getId();
                        preferences.saveCartId("cart_id",cart_id);

                        deletecartjson.setUid(Integer.valueOf(preferences.getUserId()));
                        deletecartjson.setCart_id(preferences.getCartId());
                        ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
                        apiInterface.deleteCart(deletecartjson).enqueue(new Callback<DeleteCartResponce>() {
                            @Override
                            public void onResponse(Call<DeleteCartResponce> call, Response<DeleteCartResponce> response) {
                                preferences.saveCartStatus("cartstatus","Empty");
                                preferences.saveCartId("cart_id",0);

                            }
                            @Override
                            public void onFailure(Call<DeleteCartResponce> call, Throwable t) {

                            }
                        });
                    }
                    else {
                        // With lines present, the cart id and status are saved and the badge shows
                        // the line count, so three lines show "3".
                        preferences.saveCartStatus("cartstatus","Avilable");
                        Integer cart_id = carts.get(0).getId();
                        preferences.saveCartId("cart_id",cart_id);
                        ShowCustom.showCartButton(getContext());
                        Constants.Cart_count_Text.setText("" + Constants.lines.size());

                        for (int i = 0; i < Constants.lines.size(); i++) {

                            String CartId = String.valueOf(Constants.lines.get(i).getId());
                            String product_id = Constants.lines.get(i).getProductTypeId().toString();
                            // The package id defaults to the line's product type id and is
                            // replaced by the first packaging entry's package id when the line has
                            // any packaging.
                            String package_id = product_id;

                            if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                                package_id = ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                            }

                            // intValue drops any fraction, so a price of 12.75 is stored as "12".
                            String Quntity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                            String Price = String.valueOf(Constants.lines.get(i).getPrice().intValue());
                            // The local row is keyed by user, product and package. A null quantity
                            // means no row yet, so one is inserted; otherwise the row is
                            // overwritten with the server's cart line id, quantity and price.
                            ItemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), product_id, package_id);

                            if (ItemCount == null) {
                                Cart_sq_db.addProductToCart(preferences.getUserId(), product_id, package_id, CartId, Quntity, Price);
                            } else {
                                Cart_sq_db.updatecart(preferences.getUserId(), product_id, package_id, CartId, Quntity, Price);
                            }
                        }
                    }
                }
            }
            @Override
            public void onFailure(Call<SummeryResponce> call, Throwable t) {
                ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
            }
        });
    }

    /**
     * Requests page 0 with the current keyword, category, branch, location, applied sort and
     * filter object, and replaces the grid's contents with the result.
     */
    private void SearchResultProductsFirstPage(){
        // Reset here so later load-more calls continue from page 1 after every fresh search, apply
        // or cancel.
        ProductPageCount = 0;
        ShowCustom.showProgressBar(getContext());
        ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
        Call<SearchProductResponse> numberCall = apiInterface.searchProduct(
                SearchListFragment.NewsearchKeyword,
                categoryId,
                Branch_ID,
                preferences.getUserId(),
                preferences.getLocation_Id(),
                ProductPageCount,
                Constants.Sort,
                Constants.jsonFilterObject);

        numberCall.enqueue(new Callback<SearchProductResponse>() {
            @Override
            public void onResponse(Call<SearchProductResponse> call, Response<SearchProductResponse> response) {
                if (response.isSuccessful()) {
                    // The clear is skipped on the very first call, when no earlier result exists
                    // yet.
                    if(productsDataResult != null) {
                        searchProductAdapter.removeAll();
                        productsDataResult.clear();
                    }
                    searchCategoryResponse = response.body();
                    searchData = searchCategoryResponse.getData();
                    productsDataResult = searchData.getData();

                    // The filter options are replaced on every first-page response, including
                    // after an apply, so the sheet lists the options of the latest filtered
                    // result.
                    Constants.filterproductTypes = searchData.getProductTypes();
                    Constants.filterbrands = searchData.getBrands();

                    // An empty page hides the progress bar and leaves the grid empty after the
                    // clear above.
                    if (productsDataResult != null) {
                        if (productsDataResult.size() > 0) {
                            isLoading = false;
                            searchProductAdapter.addAll(productsDataResult);
                            ShowCustom.hideProgressBar(getContext());

                            if (currentPage > TOTAL_PAGES) {
                                isLastPage = true;
                            }
                        }
                        else {
                            ShowCustom.hideProgressBar(getContext());
                        }
                    }
                } else {
                    // A non-2xx response goes through onFailure with a null throwable, which hides
                    // the progress bar and shows the error message.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<SearchProductResponse> call, Throwable t) {
                ShowCustom.hideProgressBar(getContext());
                ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
            }
        });

    }

    /**
     * Sends the same arguments as the first page except the incremented ProductPageCount, and
     * appends to the grid without clearing it or touching the filter options.
     */
    private void SearchResultProductsNextPage(){
        ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
        Call<SearchProductResponse> numberCall = apiInterface.searchProduct(
                SearchListFragment.NewsearchKeyword,
                categoryId,
                Branch_ID,
                preferences.getUserId(),
                preferences.getLocation_Id(),
                ProductPageCount,
                Constants.Sort,
                Constants.jsonFilterObject);

        numberCall.enqueue(new Callback<SearchProductResponse>() {
            @Override
            public void onResponse(Call<SearchProductResponse> call, Response<SearchProductResponse> response) {
                if (response.isSuccessful()) {
                    searchCategoryResponse = response.body();
                    searchData = searchCategoryResponse.getData();
                    productsDataResult = searchData.getData();
                    if (productsDataResult != null) {
                        if (productsDataResult.size() > 0) {
                            // Only a page with items clears isLoading; an empty page hides the
                            // spinner but leaves isLoading true, so the listener's isLoading()
                            // keeps returning true.
                            isLoading = false;
                            searchProductAdapter.addAll(productsDataResult);
                            search_progress_layout.setVisibility(View.GONE);
                            if (currentPage > TOTAL_PAGES) {
                                isLastPage = true;
                            }
                        }
                        else {
                            search_progress_layout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<SearchProductResponse> call, Throwable t) {
                // A failure also leaves isLoading true, as set by loadMoreItems.
                search_progress_layout.setVisibility(View.GONE);
                ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
            }
        });

    }


}
