/*
 * Runs a product-listing screen. When the view is created it finds its views through the host
 * activity, fills the delivery-location header from preferences and requests the cart summary. The
 * summary reply updates the local cart database and cart preferences. It then either fetches the
 * child-category strip or resets all shared sort and filter state and loads ProductListFragment
 * into the inner frame. A slide-up filter panel edits a pending sort code and brand and type
 * selections, which live in Constants and in the SQLite filter tables. Apply builds
 * Constants.jsonFilterObject from those tables and reloads the listing; cancel clears everything
 * first and then reloads.
 */
package com.valrodex.safari.Ui.Fragment.ui.ProductListing.ProductCallFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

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
import com.valrodex.safari.ModelClass.SummeryResponce;
import com.valrodex.safari.ModelClass.SummeryResult;
import com.valrodex.safari.R;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.StaticItems.ShowCustom;
import com.valrodex.safari.Ui.Fragment.ui.ProductListing.ProductListingFragment.ProductListFragment;
import com.valrodex.safari.Ui.Fragment.ui.SearchProduct.SearchListFragment;
import com.valrodex.safari.sqlite.CartDatabaseHandler;
import com.valrodex.safari.sqlite.DatabaseHandler;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Most state shared with the listing and adapters goes through static fields of Constants: the
 * pending sort code SortValue, the applied code Sort, the cached brand and type lists, the filter
 * JSON and the cart lines.
 */
public class ProductCallFragment extends Fragment {

    public ImageView product_call_back,product_call_search,sort_img,type_img,brand_img;
    public PreferenceManager preferences;
    public LinearLayout sort_lay_btn,brand_lay_btn,productTypeLayoutBtn;
    public TextView location_one,location_two,filter_apply,filter_cancel;
    /**
     * Static, so the reference is shared across instances and is overwritten each time initView
     * runs.
     */
    public static RecyclerView sub_childCategory_recycler_list;
    public FrameLayout filter_layout;
    public ImageView close_filter;
    public RadioGroup sort_radioGroup;
    public RadioButton newest,price_lh,price_hl,name_az,name_za;
    public RecyclerView product_type_recycler,brand_name_recycler;
    public Fragment fragment=null;
    /**
     * Static and replaced with a new horizontal manager each time the child-category strip is
     * loaded.
     */
    public static LinearLayoutManager subChildLayoutManager;

    public ChildSubResponse childSubResponse;
    public String message;
    public List<ChildSubDetails> childSubDetails=null;
    public boolean status;
    public Boolean status1=false;

    public SummeryResponce Summeryresponce;
    public SummeryResult summeryresult;

    /**
     * Request bodies are created once per fragment instance and reused; their setters overwrite
     * the previous values before each call.
     */
    public DeleteCartjson deletecartjson=new DeleteCartjson();
    public SummeryJson summeryJson=new SummeryJson();

    public DatabaseHandler sq_db;
    public CartDatabaseHandler Cart_sq_db;
    public FilterTypeAdapter FiltertypeAdapter;
    public FilterBrandAdapter FilterbrandAdapter;

    /**
     * Both come from preferences; country_id decides in initView whether the zone or the city
     * prefixes the pickup name.
     */
    public Integer branch_id,country_id;
    public List<Cart> carts=null;
    /**
     * Holds the local quantity lookup for the cart line being synced; null means the local cart
     * has no row for that user, product and package.
     */
    public String ItemCount;
    public LinearLayout sort_ly;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_product_call, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The preference and database helpers are rebuilt from the current context every time the
        // view is recreated.
        preferences=new PreferenceManager(getContext());
        sq_db=new DatabaseHandler(getContext());
        Cart_sq_db=new CartDatabaseHandler(getContext());
        branch_id=preferences.getBranch_Id();


        //Reset sort value
        Constants.Sort="";

        //UI intilization View
       initView();

        //Click listeners
        clickEvents();

        //Load cart summary, then product list
        getCartSummary();

    }

    /**
     * Views are looked up with getActivity().findViewById, which searches the whole activity
     * hierarchy rather than only this fragment's view.
     */
    private void initView() {

        //----------------------LinearLayout------------
        sort_ly=getActivity().findViewById(R.id.sort_ly);

        //Text
        location_one=getActivity().findViewById(R.id.location_one);
        location_two=getActivity().findViewById(R.id.location_two);

        //Button
        product_call_back=getActivity().findViewById(R.id.product_call_back);
        product_call_search=getActivity().findViewById(R.id.product_call_search);

        //RecyclerView
        sub_childCategory_recycler_list=getActivity().findViewById(R.id.sub_childcategory_recycler_list);

        //FrameLayout
        filter_layout=getActivity().findViewById(R.id.filter_layout);

        //Close Filter
        close_filter=getActivity().findViewById(R.id.close_filter);

        //Button
        sort_lay_btn=getActivity().findViewById(R.id.sort_lay_btn);
        productTypeLayoutBtn =getActivity().findViewById(R.id.producttype_lay_btn);
        brand_lay_btn=getActivity().findViewById(R.id.brand_lay_btn);

        sort_radioGroup=getActivity().findViewById(R.id.sort_radioGroup);
        product_type_recycler=getActivity().findViewById(R.id.product_type_recycler);
        brand_name_recycler=getActivity().findViewById(R.id.brand_name_recycler);

        filter_cancel=getActivity().findViewById(R.id.filter_cancel);
        filter_apply=getActivity().findViewById(R.id.filter_apply);

        sort_img=getActivity().findViewById(R.id.sort_img);
        type_img=getActivity().findViewById(R.id.type_img);
        brand_img=getActivity().findViewById(R.id.brand_img);

        newest=getActivity().findViewById(R.id.newest);
        price_lh=getActivity().findViewById(R.id.price_lh);
        price_hl=getActivity().findViewById(R.id.price_hl);
        name_az=getActivity().findViewById(R.id.name_az);
        name_za=getActivity().findViewById(R.id.name_za);

        country_id=preferences.getCountry_code();

        // Only an exact "HOME DELIVERY" status selects the home-delivery label; any other stored
        // value, including an empty one, shows click-and-collect.
        if(preferences.getDeliveryStatus().equals("HOME DELIVERY")) {
            location_one.setText(getString(R.string.home_delivery));
        }else{
            location_one.setText(getString(R.string.click_collect));
        }

        // For country 1 a non-empty zone prefixes the pickup name; for every other country a
        // non-empty city does. With zone "Z" and pickup "P" the text is "Z , P"; with an empty
        // zone it is just "P".
        if(country_id==1) {
            if(preferences.getZone().equals("")) {
                location_two.setText(preferences.getDelivery_Pick_Name());
            }else{
                location_two.setText(preferences.getZone()+" , "+preferences.getDelivery_Pick_Name());
            }
        }
        else {
            if(!preferences.getDelivery_City_Name().equals("")) {
                location_two.setText(preferences.getDelivery_City_Name() + " , " + preferences.getDelivery_Pick_Name());
            }else{
                location_two.setText(preferences.getDelivery_Pick_Name());
            }
        }

    }

    /**
     * The three section toggles work the same way: each flips its own section, collapses the other
     * two and resets their arrows to 0 degrees, so at most one section is open at a time.
     */
    private void clickEvents() {



        // Opening the panel collapses every section, re-checks the saved sort, slides the panel up
        // and rebuilds the type and brand lists from the cached lists in Constants.
        sort_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sort_radioGroup.setVisibility(View.GONE);
                brand_name_recycler.setVisibility(View.GONE);
                product_type_recycler.setVisibility(View.GONE);

                sort_img.setRotation(0);
                type_img.setRotation(0);
                brand_img.setRotation(0);

                // For example, SortValue "LH" checks price_lh. Checking it fires the group
                // listener, which writes the same code back. An empty or unknown value leaves the
                // group unchanged.
                if (Constants.SortValue.equals("NW")){
                    newest.setChecked(true);
                    Constants.SortValue="NW";
                }else if(Constants.SortValue.equals("LH")){
                    price_lh.setChecked(true);
                    Constants.SortValue="LH";
                }else if(Constants.SortValue.equals("HL")){
                    price_hl.setChecked(true);
                    Constants.SortValue="HL";
                }else if(Constants.SortValue.equals("AZ")){
                    name_az.setChecked(true);
                    Constants.SortValue="AZ";
                }else if(Constants.SortValue.equals("ZA")){
                    name_za.setChecked(true);
                    Constants.SortValue="ZA";
                }

                // The panel is made visible before the bottom_up animation starts, so the
                // animation plays on a view that is shown.
                filter_layout.setVisibility(View.VISIBLE);
                Animation animation= AnimationUtils.loadAnimation(getContext(),R.anim.bottom_up);
                filter_layout.startAnimation(animation);
                filter_layout.setVisibility(View.VISIBLE);

                {
                    // The section is hidden when the cached type list is null or empty, and shown
                    // again when a later opening finds it filled. The brand section below follows
                    // the same rule.
                    if (Constants.filterproductTypes != null) {
                        if (Constants.filterproductTypes.size() == 0) {
                            productTypeLayoutBtn.setVisibility(View.GONE);
                        } else {
                            productTypeLayoutBtn.setVisibility(View.VISIBLE);
                            FiltertypeAdapter = new FilterTypeAdapter(getContext(), Constants.filterproductTypes);
                            // The cache size equals the list size, so scrolled-off rows are kept
                            // in the view cache instead of being rebound.
                            product_type_recycler.setItemViewCacheSize(Constants.filterproductTypes.size());
                            product_type_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
                            product_type_recycler.setAdapter(FiltertypeAdapter);
                        }
                    } else {
                        productTypeLayoutBtn.setVisibility(View.GONE);
                    }
                }

                //Filter brand list
                {
                    if (Constants.filterbrands != null) {
                        if (Constants.filterbrands.size() == 0) {
                            brand_lay_btn.setVisibility(View.GONE);
                        } else {
                            brand_lay_btn.setVisibility(View.VISIBLE);
                            FilterbrandAdapter = new FilterBrandAdapter(getContext(), Constants.filterbrands);
                            // Same caching rule as the type list: one cached view per brand.
                            brand_name_recycler.setItemViewCacheSize(Constants.filterbrands.size());
                            brand_name_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
                            brand_name_recycler.setAdapter(FilterbrandAdapter);
                        }
                    } else {
                        brand_lay_btn.setVisibility(View.GONE);
                    }
                }

            }
        });

        //Sort Radio Group Button Expand
        sort_lay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rotation of 270 degrees marks the arrow of the open section, and 0 marks a
                // closed one.
                if (sort_radioGroup.getVisibility() == View.VISIBLE) {
                    sort_radioGroup.setVisibility(View.GONE);
                    sort_img.setRotation(0);
                }else {
                    sort_radioGroup.setVisibility(View.VISIBLE);
                    sort_img.setRotation(270);
                }

                product_type_recycler.setVisibility(View.GONE);
                brand_name_recycler.setVisibility(View.GONE);

                brand_img.setRotation(0);
                type_img.setRotation(0);

            }
        });
        //Product Type Buttom Recyclerview Button Expand
        productTypeLayoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same toggle pattern for the product-type list; its arrow is type_img.
                if (product_type_recycler.getVisibility() == View.VISIBLE) {
                    product_type_recycler.setVisibility(View.GONE);
                    type_img.setRotation(0);
                }
                else {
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
                // Same toggle pattern for the brand list; its arrow is brand_img.
                if (brand_name_recycler.getVisibility() == View.VISIBLE) {
                    brand_name_recycler.setVisibility(View.GONE);
                    brand_img.setRotation(0);

                }
                else {
                    brand_name_recycler.setVisibility(View.VISIBLE);
                    brand_img.setRotation(270);
                }

                sort_radioGroup.setVisibility(View.GONE);
                product_type_recycler.setVisibility(View.GONE);

                type_img.setRotation(0);
                sort_img.setRotation(0);
            }
        });

        // Maps the checked radio button to a two-letter code in SortValue. The code only becomes
        // the applied sort when apply copies it into Constants.Sort. A clearCheck call reports id
        // -1, which matches no case, so SortValue is left as it was.
        sort_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.newest:
                        Constants.SortValue="NW";
                        break;
                    case R.id.price_lh:
                        Constants.SortValue="LH";
                        break;
                    case R.id.price_hl:
                        Constants.SortValue="HL";
                        break;
                    case R.id.name_az:
                        Constants.SortValue="AZ";
                        break;
                    case R.id.name_za:
                        Constants.SortValue="ZA";
                        break;
                }
            }
        });

        //Apply button: store sort and filters in the global filter json object
        {
            filter_apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pending sort chosen in the radio group becomes the applied sort.
                    Constants.Sort = Constants.SortValue;


                    // Fresh objects are created on every apply, so IDs from an earlier apply do
                    // not pile up in the arrays.
                    Constants.jsonFilterObject = new JSONObject();
                    Constants.Brand_ID = new JSONArray();
                    Constants.Productes_TYPE = new JSONArray();

                    //Brand Filter Add in Filter JsonArray
                    JSONArray brandArray=sq_db.getBrandFiltreIDList("0");
                    if (brandArray != null) {

                        for (int i = 0; i < brandArray.length(); i++) {
                            try {
                                Integer BrandFilter = Integer.valueOf(brandArray.getJSONObject(i).getString("brand_filter_id"));
                                Constants.Brand_ID.put(BrandFilter);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }else{
                        // A null table result leaves brand_id as an empty array, the same as a
                        // table with no rows.
                        Constants.Brand_ID=new JSONArray();
                    }

                    //Type Filter Add in Filter JsonArray
                    JSONArray typeArray=sq_db.getTypeFiltreIDList("0");
                    if (typeArray != null) {

                        for (int i = 0; i < typeArray.length(); i++) {
                            try {
                                Integer TypeFilter =Integer.valueOf(typeArray.getJSONObject(i).getString("type_filter_id"));
                                Constants.Productes_TYPE.put(TypeFilter);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }else{
                        Constants.Productes_TYPE=new JSONArray();
                    }

                    // The result always has both keys, for example
                    // {"brand_id":[3,7],"products_types":[]} when two brands and no types are
                    // selected.
                    try {
                        Constants.jsonFilterObject.put("brand_id", Constants.Brand_ID);
                        Constants.jsonFilterObject.put("products_types", Constants.Productes_TYPE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The globals are set before a new ProductListFragment replaces the inner
                    // frame.
                    filter_layout.setVisibility(View.GONE);
                    fragment = new ProductListFragment();
                    loadFragment(fragment);

                }
            });
        }
        //Cancel button
        filter_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel clears both the applied and the pending sort and drops the cached brand
                // and type lists. Until something refills those lists, the next panel opening
                // hides both sections.
                Constants.Sort = "";
                // clearCheck triggers the group listener with id -1, which changes nothing, so the
                // next line clears SortValue explicitly.
                sort_radioGroup.clearCheck();
                Constants.SortValue="";
                Constants.filterbrands=null;
                Constants.filterproductTypes=null;

                Constants.jsonFilterObject = new JSONObject();
                Constants.Brand_ID = new JSONArray();
                Constants.Productes_TYPE = new JSONArray();

                // Deleting the rows under key "0" means the next apply reads no brand or type
                // selections.
                sq_db.deleteBrandFilter("0");
                sq_db.deleteTypeFilter("0");

                // The filter object is rebuilt with the same two keys as apply, each holding an
                // empty array.
                try {
                    Constants.jsonFilterObject.put("brand_id", Constants.Brand_ID);
                    Constants.jsonFilterObject.put("products_types", Constants.Productes_TYPE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                filter_layout.setVisibility(View.GONE);
                fragment = new ProductListFragment();
                loadFragment(fragment);
            }
        });

        //close button
        close_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only hides the panel; the pending sort and the stored brand and type
                // selections stay as they are.
                filter_layout.setVisibility(View.GONE);
            }
        });
        //back
        product_call_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        //Search
        product_call_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen is added over this one with a back-stack entry, so back
                // returns here.
                fragment = new SearchListFragment();
                loadFragmentSearch(fragment);
            }
        });

    }

    /**
     * Starts the load chain: the progress bar stays up until the summary reply either loads the
     * strip or the listing, or reports an error.
     */
    private void getCartSummary() {

        ShowCustom.showProgressBar(getContext());

        // The stored user ID is a string and is parsed with Integer.valueOf for the request body.
        summeryJson.setUid(Integer.valueOf(preferences.getUserId()));
        summeryJson.setBranch_id(preferences.getBranch_Id());

        Call<SummeryResponce> sumcall=RetrofitClient.getClient(getContext()).create(ApiInterface.class).getSummery(summeryJson);
        sumcall.enqueue(new Callback<SummeryResponce>() {
            @Override
            public void onResponse(Call<SummeryResponce> call, Response<SummeryResponce> response) {

                Summeryresponce=response.body();
                // A missing body is sent through onFailure with a null Throwable. That shows the
                // error message and hides progress, and neither the strip nor the listing is
                // loaded.
                if (Summeryresponce == null) {
                    onFailure(call, null);
                    return;
                }

                summeryresult = Summeryresponce.getResult();

                status=summeryresult.getStatus();

                // A false status is treated as an empty cart: the cart status and ID preferences
                // are reset and the cart button is hidden.
                if(status == false){



                    preferences.saveCartStatus("cartstatus","Empty");
                    preferences.saveCartId("cart_id", 0);

                    ShowCustom.hideCartButton(getContext());

                }else{

                    carts=summeryresult.getCart();


                    // The server's cart lines are kept in Constants.lines for use outside this
                    // fragment.
                    Constants.lines=summeryresult.getLines();


                        // With at least one line, the first cart's ID is saved, the cart button is
                        // shown and every line is mirrored into the local cart database.
                        if(Constants.lines.size()>0){

                            preferences.saveCartStatus("cartstatus","Avilable");


                            Integer cart_id=carts.get(0).getId();

                            preferences.saveCartId("cart_id", cart_id);

                            ShowCustom.showCartButton(getContext());

                            //Updating Cart sqlitedb////
                            //count Item top of the app
                            Constants.Cart_count_Text.setText(""+Constants.lines.size());
                            for(int i=0;i<Constants.lines.size();i++){

                                String id=String.valueOf(Constants.lines.get(i).getId());
                                String product_id=Constants.lines.get(i).getProductTypeId().toString();

                                String package_id;
                                // The first packaging entry supplies the package ID. Without
                                // packaging, the product type ID is used as the package ID, so
                                // product 15 is stored under package "15".
                                if(Constants.lines.get(i).getProductPackaging().size()!=0){
                                    package_id=Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                                }else{
                                    package_id=product_id;
                                }
                                // Quantity and price are cut to whole numbers by intValue before
                                // being stored as strings, so a price of 9.75 is stored as "9".
                                String qty=String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                String price=String.valueOf(Constants.lines.get(i).getPrice().intValue());

                                // The lookup is keyed on user, product and package. A null result
                                // inserts a new row; otherwise the row is overwritten with the
                                // server's quantity and price.
                                ItemCount= Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()),product_id,package_id);
                                if(ItemCount==null){
                                    Cart_sq_db.addProductToCart(preferences.getUserId(), product_id,package_id,id,qty,price);
                                }else{
                                    Cart_sq_db.updatecart(preferences.getUserId(), product_id,package_id,id,qty,price);
                                }
                            }
                        }else{
                            // The summary has no lines but does have a cart record, so that server
                            // cart is deleted.
                            if(carts.size()>0){

                                ShowCustom.hideProgressBar(getContext());

                                // The cart ID is saved first because the delete request reads it
                                // back from preferences on the next lines.
                                Integer cart_id=carts.get(0).getId();
                                preferences.saveCartId("cart_id",cart_id);

                                deletecartjson.setUid(Integer.valueOf(preferences.getUserId()));
                                deletecartjson.setCart_id(preferences.getCartId());

                                Call<DeleteCartResponce> deletecall=RetrofitClient.getClient(getContext()).create(ApiInterface.class).deleteCart(deletecartjson);
                                deletecall.enqueue(new Callback<DeleteCartResponce>() {
                                    @Override
                                    public void onResponse(Call<DeleteCartResponce> call, Response<DeleteCartResponce> response) {

                                        // The preferences are reset only when the delete call
                                        // returns a reply; on failure the saved cart ID remains.
                                        preferences.saveCartStatus("cartstatus","Empty");
                                        preferences.saveCartId("cart_id", 0);

                                    }

                                    @Override
                                    public void onFailure(Call<DeleteCartResponce> call, Throwable t) {

                                    }
                                });


                            }
                        }


                }
                // Runs after either status branch, without waiting for the delete call.
                // ChildAvilable decides between loading the category strip and resetting the
                // filters before loading the listing directly.
                if(Constants.ChildAvilable){
                    ShowCustom.hideProgressBar(getContext());
                    SubChildCategory();
                }
                else {
                    ShowCustom.hideProgressBar(getContext());

                    // This is the same reset that cancel performs, so a category without children
                    // always opens its listing with no sort and no filters.
                    Constants.Sort = "";
                    Constants.SortValue="";
                    Constants.filterbrands=null;
                    Constants.filterproductTypes=null;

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
                    fragment = new ProductListFragment();
                    loadFragment(fragment);
                }

            }

            @Override
            public void onFailure(Call<SummeryResponce> call, Throwable t) {
                // On failure, only the message and the hidden progress bar follow; neither the
                // strip nor the listing is loaded.
                ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                ShowCustom.hideProgressBar(getContext());
            }
        });


    }

    /**
     * Fetches the child and sub-child categories for Constants.ApiMainCategory_ID and fills the
     * horizontal strip.
     */
    private void SubChildCategory() {

        //loading Child And Subchild List

        Call<ChildSubResponse> call =RetrofitClient.getClient(getContext()).create(ApiInterface.class).getAllChildSub(Constants.ApiMainCategory_ID);
        call.enqueue(new Callback<ChildSubResponse>() {
            @Override
            public void onResponse(Call<ChildSubResponse> call, Response<ChildSubResponse> response) {

                // The body is read only on a successful reply. Otherwise the field keeps whatever
                // an earlier call stored, which is null on the first call, and in that case the
                // method returns.
                if(response.isSuccessful()){
                    childSubResponse=response.body();
                }
                if(childSubResponse==null){
                    return;
                }
                status1=childSubResponse.getStatus();
                message=childSubResponse.getMessage();
                // A false status stores the message but shows nothing and leaves the strip
                // unchanged.
                if(status1){

                    childSubDetails=childSubResponse.getData();

                    LoadMainSubCategoryList();

                }
            }

            @Override
            public void onFailure(Call<ChildSubResponse> call, Throwable t) {
                ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                ShowCustom.hideProgressBar(getContext());
            }
        });
    }

    /**
     * Each call builds a new adapter and a new horizontal layout manager, replacing any the strip
     * already had.
     */
    private void LoadMainSubCategoryList(){
        //Assign the child category adapter and a horizontal LayoutManager to the RecyclerView
        ChildSubAdapter childSubAdapter = new ChildSubAdapter(getContext(), childSubDetails);
        subChildLayoutManager=new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

        sub_childCategory_recycler_list.setLayoutManager(subChildLayoutManager);

        sub_childCategory_recycler_list.setAdapter(childSubAdapter);
    }


    private void loadFragmentSearch(Fragment fragment) {

        // Uses the activity's fragment manager. The search screen goes into nav_host_fragment with
        // the tag "SUB_FRAGMENT", and add keeps this fragment beneath it.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

        transaction.add(R.id.nav_host_fragment, fragment, "SUB_FRAGMENT");

        transaction.addToBackStack(null);

        transaction.commit();
    }

    private void loadFragment(Fragment fragment) {

        // Also uses the activity's fragment manager, but targets the inner frame_Sub_cat_product
        // container.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

        // Listing reloads replace the inner frame without a back-stack entry, so repeated apply or
        // cancel does not stack up listings for back to step through. The summary reply may come
        // after the app was left and its state saved, so the commit allows that.
        transaction.replace(R.id.frame_Sub_cat_product, fragment);

        transaction.commitAllowingStateLoss();

    }
}
