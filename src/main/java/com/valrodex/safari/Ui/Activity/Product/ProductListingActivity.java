/*
 * Shows a product listing screen for a category, with a top bar, a horizontal strip of sub child
 * categories, a sort and filter panel and a fragment container. On creation it fetches the user's
 * cart summary, copies the server cart lines into the local SQLite cart and then, from inside that
 * callback, either fetches the sub child category strip or clears every filter and loads
 * ChildFragment. The filter panel reads its brand and product type lists from static fields in
 * Constants, and Apply builds Constants.jsonFilterObject from the selections stored in SQLite
 * before reloading ChildFragment. Much of the state is shared through static fields (Constants,
 * HomeScreen.ScreenType and the ProductCallFragment fields), so other screens and adapters see
 * what this activity writes.
 */
package com.valrodex.safari.Ui.Activity.Product;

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

import com.valrodex.safari.Adapter.ChildSubAdapter;
import com.valrodex.safari.Adapter.FilterBrandAdapter;
import com.valrodex.safari.Adapter.FilterTypeAdapter;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.Json.DeleteCartjson;
import com.valrodex.safari.Json.SummeryJson;
import com.valrodex.safari.ModelClass.Cart;
import com.valrodex.safari.ModelClass.ChildSubDetails;
import com.valrodex.safari.ModelClass.ChildSubResponse;
import com.valrodex.safari.ModelClass.DeleteCartResponce;
import com.valrodex.safari.ModelClass.ProductPackaging;
import com.valrodex.safari.ModelClass.SummeryResponce;
import com.valrodex.safari.ModelClass.SummeryResult;
import com.valrodex.safari.R;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.StaticItems.ShowCustom;
import com.valrodex.safari.Ui.Activity.Search_product.SearchProduct;
import com.valrodex.safari.Ui.Activity.Home_Screen.HomeScreen;
import com.valrodex.safari.Ui.Fragment.ui.Childfragment.ChildFragment;
import com.valrodex.safari.Ui.Fragment.ui.ProductListing.ProductCallFragment.ProductCallFragment;
import com.valrodex.safari.sqlite.CartDatabaseHandler;
import com.valrodex.safari.sqlite.DatabaseHandler;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductListingActivity extends AppCompatActivity {
    private ImageView product_back, sort_img, type_img, brand_img, product_search, close_filter;
    /**
     * Public static, so code outside this class can reach the strip without a reference to the
     * activity; it is overwritten each time the views are bound.
     */
    public static RecyclerView sub_childcategory_recycler_list;
    /**
     * Public static cart badge container, hidden when the views are bound; tapping it opens
     * HomeScreen on the cart page.
     */
    public static RelativeLayout cart_count_ly;
    private TextView location_one, location_two, filter_cancel, filter_apply;
    private Fragment fragment = null;
    public static LinearLayoutManager subChildLayoutManagaer;
    private ChildSubResponse childSubResponse;
    /**
     * Filled from the sub child category response and handed to ChildSubAdapter.
     */
    private List<ChildSubDetails> childSubDetails = null; //Recycler Category Model
    private String message;
    private Boolean status1 = false;
    private LinearLayout sort_ly, sort_lay_btn, producttype_lay_btn, brand_lay_btn;
    private RecyclerView product_type_recycler, brand_name_recycler;
    private FrameLayout filter_layout;
    private RadioGroup sort_radioGroup;
    /**
     * Both filter adapters are rebuilt each time the filter panel opens, over the current
     * Constants lists.
     */
    public FilterTypeAdapter FiltertypeAdapter;
    public FilterBrandAdapter FilterbrandAdapter;
    private RadioButton newest, price_lh, price_hl, name_az, name_za;
    private PreferenceManager preferences;
    /**
     * country_id is read in initView; the value 1 selects the zone-based location text.
     */
    private Integer country_id, branch_id;
    /**
     * Request bodies are kept as fields and refilled before each call.
     */
    private DeleteCartjson deletecartjson = new DeleteCartjson();
    private SummeryJson summeryJson = new SummeryJson();
    private boolean status;
    private SummeryResponce Summeryresponce;
    private SummeryResult summeryresult;
    private List<Cart> carts = null;
    /**
     * sq_db holds the brand and type filter selections under the key "0"; Cart_sq_db holds the
     * local copy of the cart lines.
     */
    private DatabaseHandler sq_db;
    private CartDatabaseHandler Cart_sq_db;
    /**
     * Quantity found for a cart line in the local cart; null means no local row exists yet.
     */
    private String ItemCounT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_product_listing);
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
        preferences = new PreferenceManager(this);
        branch_id = preferences.getBranch_Id();
        sq_db = new DatabaseHandler(this);
        Cart_sq_db = new CartDatabaseHandler(this);
        // Only Sort is cleared here, not SortValue, so the listing starts unsorted while the panel
        // can still pre-check the last chosen sort option.
        Constants.Sort = "";
        // initView must run before clickEvents, because the listeners are attached to the views it
        // binds.
        initView();//To bind view to id
        clickEvents();//OnClick Events
        // Runs last because its callback writes to the cart badge text and loads the listing
        // content.
        getCartSummary();
    }

    private void initView() {
        sort_ly = findViewById(R.id.sort_ly);
        location_one = findViewById(R.id.location_one);
        location_two = findViewById(R.id.location_two);
        cart_count_ly = findViewById(R.id.cart_count_ly);
        cart_count_ly.setVisibility(View.GONE);
        // Shared static badge text view that getCartSummary fills with the number of cart lines.
        Constants.Cart_count_Text = findViewById(R.id.cart_count);
        product_back = findViewById(R.id.product_back);
        product_search = findViewById(R.id.product_search);
        sub_childcategory_recycler_list = findViewById(R.id.sub_childcategory_recycler_list);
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
        country_id = preferences.getCountry_code();
        //******** Zone Name *******//
        location_one.setText(preferences.getDeliveryStatus());
        // For country 1 the zone is shown before the pick name: zone "Zone A" and pick name "Store
        // B" give "Zone A , Store B", and an empty zone gives only "Store B".
        if (country_id == 1) {
            if (preferences.getZone().equals("")) {
                location_two.setText(preferences.getDelivery_Pick_Name());
            } else {
                location_two.setText(preferences.getZone() + " , " + preferences.getDelivery_Pick_Name());
            }
        } else {
            // Other countries use the delivery city in the same way, falling back to the pick name
            // alone when the city is empty.
            if (!(preferences.getDelivery_City_Name().equals(""))) {
                location_two.setText(preferences.getDelivery_City_Name() + " , " + preferences.getDelivery_Pick_Name());
            } else {
                location_two.setText(preferences.getDelivery_Pick_Name());
            }
        }
    }

    /**
     * Wires the filter panel, with its accordion sections for sort, product types and brands, and
     * the cart, back and search buttons.
     */
    private void clickEvents() {

        //************* Filter clickEvent  **************//
        sort_ly.setOnClickListener(view -> {

            // Each time the panel opens, all three sections start collapsed and their arrows
            // reset.
            sort_radioGroup.setVisibility(View.GONE);
            brand_name_recycler.setVisibility(View.GONE);
            product_type_recycler.setVisibility(View.GONE);
            sort_img.setRotation(0);
            type_img.setRotation(0);
            brand_img.setRotation(0);
            // Re-checks the radio button that matches the stored sort code; setChecked also fires
            // the check listener below, which writes the same code back. An unknown or empty code
            // leaves the radios as they were.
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
            //****** Animation Code Start ********//
            filter_layout.setVisibility(View.VISIBLE);
            // Slides the panel up from the bottom once it is visible.
            Animation bottomUp = AnimationUtils.loadAnimation(ProductListingActivity.this, R.anim.bottom_up);
            filter_layout.startAnimation(bottomUp);
            filter_layout.setVisibility(View.VISIBLE);
            //******** Animation Code End *********//
            if (Constants.filterproductTypes != null) {
                // The product type section is hidden when the shared list is null or empty, so a
                // reset that nulls the list also removes this section.
                if (Constants.filterproductTypes.size() == 0) {
                    producttype_lay_btn.setVisibility(View.GONE);
                } else {
                    producttype_lay_btn.setVisibility(View.VISIBLE);
                    //************ Filter Types Adapter ****************//
                    FiltertypeAdapter = new FilterTypeAdapter(ProductListingActivity.this, Constants.filterproductTypes);
                    // A cache as large as the list keeps every row's view as it is rather than
                    // rebinding it when scrolled off screen.
                    product_type_recycler.setItemViewCacheSize(Constants.filterproductTypes.size());
                    product_type_recycler.setLayoutManager(new LinearLayoutManager(ProductListingActivity.this));
                    product_type_recycler.setAdapter(FiltertypeAdapter);
                }
            } else {
                producttype_lay_btn.setVisibility(View.GONE);
            }
            if (Constants.filterbrands != null) {
                // Brands follow the same rules as product types: the section is hidden for a null
                // or empty list, and otherwise gets a fresh adapter with a cache the size of the
                // list.
                if (Constants.filterbrands.size() == 0) {
                    brand_lay_btn.setVisibility(View.GONE);
                } else {
                    brand_lay_btn.setVisibility(View.VISIBLE);
                    //************ Brands Adapter ****************//
                    FilterbrandAdapter = new FilterBrandAdapter(ProductListingActivity.this, Constants.filterbrands);
                    brand_name_recycler.setItemViewCacheSize(Constants.filterbrands.size());
                    brand_name_recycler.setLayoutManager(new LinearLayoutManager(ProductListingActivity.this));
                    brand_name_recycler.setAdapter(FilterbrandAdapter);
                }
            } else {
                brand_lay_btn.setVisibility(View.GONE);
            }
        });
        //********* Filter Sort ClickEvent *************//
        sort_lay_btn.setOnClickListener(view -> {
            // Accordion toggle: opening one section closes the other two. A rotation of 270 marks
            // the open section's arrow and 0 marks a closed one.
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

        });
        //********* ProductTypes ClickEvent *************//
        producttype_lay_btn.setOnClickListener(view -> {
            // Same toggle for the product type section.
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
        });
        //********* Brands ClickEvent *************//
        brand_lay_btn.setOnClickListener(view -> {
            // Same toggle for the brand section.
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
        });
        //********* Sort CheckChangeListener *****************//
        sort_radioGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            // Maps the checked radio id to a two-letter sort code. clearCheck reports -1, which
            // matches no case, so it leaves SortValue unchanged.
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
        });

        // Apply copies the pending sort into Sort and rebuilds the filter JSON from scratch, so
        // earlier selections never carry over.
        filter_apply.setOnClickListener(view -> {
            Constants.Sort = Constants.SortValue;
            Constants.jsonFilterObject = new JSONObject();
            Constants.Brand_ID = new JSONArray();
            Constants.Productes_TYPE = new JSONArray();
            //********* Brand SqLite Store Data Get In JSON Array  *****************//
            JSONArray brandList = sq_db.getBrandFiltreIDList("0");
            if (brandList != null) {
                for (int i = 0; i < brandList.length(); i++) {
                    try {
                        Integer Brand_id = Integer.valueOf(brandList.getJSONObject(i).getString("brand_filter_id"));
                        Constants.Brand_ID.put(Brand_id);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // With no stored rows, the brand array stays empty.
                Constants.Brand_ID = new JSONArray();
            }
            //********* Types SqLite Store Data Get In JSON Array  *****************//
            JSONArray typeList = sq_db.getTypeFiltreIDList("0");
            if (typeList != null) {
                for (int i = 0; i < typeList.length(); i++) {
                    try {
                        Integer type_id = Integer.valueOf(typeList.getJSONObject(i).getString("type_filter_id"));
                        Constants.Productes_TYPE.put(type_id);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Constants.Productes_TYPE = new JSONArray();
            }
            try {
                // Both keys are always written, even with empty arrays, so the filter object
                // always has the same shape.
                Constants.jsonFilterObject.put("brand_id", Constants.Brand_ID);
                Constants.jsonFilterObject.put("products_types", Constants.Productes_TYPE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The panel is hidden and a new ChildFragment is created only after every Constants
            // field has been updated.
            filter_layout.setVisibility(View.GONE);
            loadFragment(new ChildFragment());
        });

        // Cancel resets all filter state: sort codes, the shared brand and type lists, the JSON
        // arrays and the SQLite selections under "0".
        filter_cancel.setOnClickListener(view -> {
            Constants.Sort = "";
            // The radios are cleared before SortValue is emptied; the listener ignores the -1 that
            // clearCheck reports.
            sort_radioGroup.clearCheck();
            Constants.SortValue = "";
            // Nulling these lists hides the type and brand sections the next time the panel opens.
            Constants.filterbrands = null;
            Constants.filterproductTypes = null;
            Constants.jsonFilterObject = new JSONObject();
            Constants.Brand_ID = new JSONArray();
            Constants.Productes_TYPE = new JSONArray();
            sq_db.deleteBrandFilter("0");
            sq_db.deleteTypeFilter("0");
            try {
                Constants.jsonFilterObject.put("brand_id", Constants.Brand_ID);
                Constants.jsonFilterObject.put("products_types", Constants.Productes_TYPE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            filter_layout.setVisibility(View.GONE);
            fragment = new ChildFragment();
            loadFragment(fragment);
        });
        //********* CloseFilter ClickEvent *************//
        close_filter.setOnClickListener(view -> filter_layout.setVisibility(View.GONE));

        //******************* CartActivity ClickEvent *****************//
        cart_count_ly.setOnClickListener(view -> {
            // The target page is passed through the static HomeScreen.ScreenType field, set before
            // the activity starts, rather than through intent extras.
            HomeScreen.ScreenType = "Cart_Page";
            Intent intent = new Intent(ProductListingActivity.this, HomeScreen.class);
            startActivity(intent);
        });
        //******************** Back BtnPressed **********************//
        product_back.setOnClickListener(view -> finish());

        //******************** Search ClickEvent **********************//
        product_search.setOnClickListener(view -> {
            Intent intent = new Intent(ProductListingActivity.this, SearchProduct.class);
            startActivity(intent);
        });

    }


    /**
     * Fetches the sub child categories of Constants.MainCategory_ID behind a progress bar. A true
     * status builds the strip, and a false status shows the server's message.
     */
    private void SubChildCAtegory() {
        ShowCustom.showProgressBar(this);
        ApiInterface apiInterface = RetrofitClient.getClient(this).create(ApiInterface.class);
        Call<ChildSubResponse> call = apiInterface.getAllChildSub(Constants.MainCategory_ID);
        call.enqueue(new Callback<ChildSubResponse>() {
            @Override
            public void onResponse(Call<ChildSubResponse> call, Response<ChildSubResponse> response) {
                // On an unsuccessful HTTP response the field keeps its earlier value, which is
                // null on a first call and so leads to the error message below.
                if (response.isSuccessful()) {
                    childSubResponse = response.body();
                }
                if (childSubResponse == null) {
                    ShowCustom.hideProgressBar(ProductListingActivity.this);
                    ShowCustom.showMessage(ProductListingActivity.this, "Something went wrong. Please try again");
                    return;
                }
                status1 = childSubResponse.getStatus();
                message = childSubResponse.getMessage();
                // The progress bar is hidden before the status is checked, so it closes on both
                // the success and the message path.
                ShowCustom.hideProgressBar(ProductListingActivity.this);
                if (status1) {
                    childSubDetails = childSubResponse.getData();

                    LoadMainSubCategoryList();//list View Child Set

                } else {
                    ShowCustom.showMessage(ProductListingActivity.this, "" + message);
                }
            }

            @Override
            public void onFailure(Call<ChildSubResponse> call, Throwable t) {
                // Network failures only report an error; the strip stays empty.
                ShowCustom.showMessage(ProductListingActivity.this, "Something went wrong. Please try again");
                ShowCustom.hideProgressBar(ProductListingActivity.this);//close progress bar
            }
        });
    }

    /**
     * The strip uses a new horizontal LinearLayoutManager on each call, stored in the static field
     * so it can be shared.
     */
    private void LoadMainSubCategoryList() {// list sub child categories
        ChildSubAdapter recyclerAdapterMaincategory = new ChildSubAdapter(this, childSubDetails);// Show sub child category list horizontally
        subChildLayoutManagaer = new LinearLayoutManager(ProductListingActivity.this, RecyclerView.HORIZONTAL, false);
        sub_childcategory_recycler_list.setLayoutManager(subChildLayoutManagaer);
        sub_childcategory_recycler_list.setAdapter(recyclerAdapterMaincategory);
        // ChildSubAdapter scrolls the strip through the listing fragment's static fields.
        ProductCallFragment.sub_childCategory_recycler_list = sub_childcategory_recycler_list;
        ProductCallFragment.subChildLayoutManager = subChildLayoutManagaer;
    }


    /**
     * Loads the server cart for this user and branch and brings the local state in line with it,
     * then continues to the category strip or the listing. Nothing after the request runs until
     * the callback fires, so the strip and fragment never load before the cart is known.
     */
    private void getCartSummary() {
        ShowCustom.showProgressBar(this);
        // The user id from preferences is parsed with Integer.valueOf, so it must be numeric text.
        summeryJson.setUid(Integer.valueOf(preferences.getUserId()));
        summeryJson.setBranch_id(preferences.getBranch_Id());
        ApiInterface apiInterface = RetrofitClient.getClient(this).create(ApiInterface.class);
        Call<SummeryResponce> call = apiInterface.getSummery(summeryJson);
        call.enqueue(new Callback<SummeryResponce>() {
            @Override
            public void onResponse(Call<SummeryResponce> call, Response<SummeryResponce> response) {

                // Retrofit returns a null body for an unsuccessful response, so HTTP errors take
                // the same path as an empty reply.
                Summeryresponce = response.body();
                if (Summeryresponce == null) {
                    ShowCustom.hideProgressBar(ProductListingActivity.this);
                    ShowCustom.showMessage(ProductListingActivity.this, "Something went wrong. Please try again");
                    return;
                }
                summeryresult = Summeryresponce.getResult();
                status = summeryresult.getStatus();
                if (status) {
                    carts = summeryresult.getCart();
                    Constants.lines = summeryresult.getLines();
                    // A cart that exists on the server but has no lines is deleted. For example,
                    // lines [] with carts [id 55] saves 55, sends the delete, and then resets the
                    // preferences.
                    if (Constants.lines.size() <= 0) {
                        if (carts.size() > 0) {
                            ShowCustom.hideProgressBar(ProductListingActivity.this);
                            Integer cartId = carts.get(0).getId();
                            preferences.saveCartId("cart_id", cartId);
                            deletecartjson.setUid(Integer.valueOf(preferences.getUserId()));
                            // The cart id is read back from preferences right after saving it, so
                            // the delete request uses the id just stored.
                            deletecartjson.setCart_id(preferences.getCartId());
                            ApiInterface apiInterface = RetrofitClient.getClient(ProductListingActivity.this).create(ApiInterface.class);
                            Call<DeleteCartResponce> call1 = apiInterface.deleteCart(deletecartjson);
                            call1.enqueue(new Callback<DeleteCartResponce>() {
                                @Override
                                public void onResponse(Call<DeleteCartResponce> call, Response<DeleteCartResponce> response) {
                                    // Preferences are reset whenever the server answers, whatever
                                    // its status; on a failure nothing is changed.
                                    preferences.saveCartStatus("cartstatus", "Empty");
                                    preferences.saveCartId("cart_id", 0);
                                }

                                @Override
                                public void onFailure(Call<DeleteCartResponce> call, Throwable t) {

                                }
                            });

                        }
                    } else {
                        // With lines present, the first cart's id is stored and the status is set
                        // to the literal "Avilable".
                        preferences.saveCartStatus("cartstatus", "Avilable");
                        Integer cartId = carts.get(0).getId();
                        preferences.saveCartId("cart_id", cartId);
                        ShowCustom.showCartButton(ProductListingActivity.this);
                        // The badge counts lines, not units: two lines with quantities 3 and 1
                        // show "2".
                        Constants.Cart_count_Text.setText("" + Constants.lines.size());
                        for (int i = 0; i < Constants.lines.size(); i++) {

                            String Cartitem_id = String.valueOf(Constants.lines.get(i).getId());
                            String ItemId = Constants.lines.get(i).getProductTypeId().toString();
                            String PackingType;
                            // The packing key is the first packaging's package id, or the product
                            // type id when there is no packaging. For example, type 40 with no
                            // packaging gives PackingType "40". Together with the user and item
                            // ids it finds the local row.
                            int packageSize = Constants.lines.get(i).getProductPackaging().size();
                            if (packageSize != 0) {
                                PackingType = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                            } else {
                                PackingType = ItemId;
                            }
                            // intValue drops any fraction, so a price of 12.75 is stored as "12".
                            String ItemQnTY = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                            String Item_Price = String.valueOf(Constants.lines.get(i).getPrice().intValue());
                            ItemCounT = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), ItemId, PackingType);
                            // Upsert: a missing local row is inserted and an existing one is
                            // updated. Local rows that are absent from the server lines are not
                            // touched here.
                            if (ItemCounT == null) {
                                Cart_sq_db.addProductToCart(preferences.getUserId(), ItemId, PackingType, Cartitem_id, ItemQnTY, Item_Price);
                            } else {
                                Cart_sq_db.updatecart(preferences.getUserId(), ItemId, PackingType, Cartitem_id, ItemQnTY, Item_Price);
                            }
                        }
                    }
                } else {
                    // A false status marks the cart empty, clears the stored id and hides the cart
                    // button.
                    preferences.saveCartStatus("cartstatus", "Empty");
                    preferences.saveCartId("cart_id", 0);
                    ShowCustom.hideCartButton(ProductListingActivity.this);
                }
                // When child categories exist, only the strip is fetched here and no fragment is
                // loaded. The progress bar is hidden first because SubChildCAtegory shows its own.
                if (Constants.ChildAvilable) {
                    ShowCustom.hideProgressBar(ProductListingActivity.this);
                    SubChildCAtegory();//ChildCategory Api Call
                } else {
                    ShowCustom.hideProgressBar(ProductListingActivity.this);
                    // Otherwise the same reset as Cancel is applied, except that the radio group
                    // is left unchanged, and ChildFragment is loaded with no sort or filter.
                    Constants.Sort = "";
                    Constants.SortValue = "";
                    Constants.filterbrands = null;
                    Constants.filterproductTypes = null;
                    Constants.jsonFilterObject = new JSONObject();
                    Constants.Brand_ID = new JSONArray();
                    Constants.Productes_TYPE = new JSONArray();
                    sq_db.deleteBrandFilter("0");
                    sq_db.deleteTypeFilter("0");
                    try {
                        Constants.jsonFilterObject.put("brand_id", Constants.Brand_ID);
                        Constants.jsonFilterObject.put("products_types", Constants.Productes_TYPE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    fragment = new ChildFragment();
                    loadFragment(fragment);
                }
            }

            @Override
            public void onFailure(Call<SummeryResponce> call, Throwable t) {
                ShowCustom.showMessage(ProductListingActivity.this, "Something went wrong. Please try again");
                ShowCustom.hideProgressBar(ProductListingActivity.this);//close progress bar
            }
        });
    }


    /**
     * Replaces the content of frame_Sub_cat_product and adds the change to the back stack.
     * commitAllowingStateLoss lets the commit run from a network callback after the activity state
     * has been saved, though that commit can then be lost.
     */
    private void loadFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_Sub_cat_product, fragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();

    }

    /**
     * Plays the reverse slide whenever the activity closes, whether from the back button or a back
     * press.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_down_reverse, R.anim.slide_up_reverse);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed may only pop a fragment entry, so finish() is called as well to make
        // sure a back press always closes the activity.
        super.onBackPressed();
        finish();
    }

}
