/*
 * Hosts a product list screen that puts a child list fragment into a container and drives a bottom
 * filter panel for sort order, product types and brands. The child is chosen by the shared
 * fragment-type setting. On view creation it clears the shared sort and filter state in Constants,
 * finds its views in the host activity, attaches the click handlers, and requests a cart summary
 * that is copied into preferences and the local cart database. The chosen sort code stays pending
 * in Constants.SortValue until Apply copies it to Constants.Sort and builds
 * Constants.jsonFilterObject from filter ids stored in the local database. Apply and Cancel then
 * replace the child fragment so it is recreated under the new shared state, while the deals type
 * shows a horizontal category row instead of the sort bar.
 */
package com.valrodex.safari.Ui.Fragment.ui.LoadFragment;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrodex.safari.Adapter.DealsAdapter;
import com.valrodex.safari.Adapter.DealsCategoryAdapter;
import com.valrodex.safari.Adapter.FilterBrandAdapter;
import com.valrodex.safari.Adapter.FilterTypeAdapter;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.Json.DeleteCartjson;
import com.valrodex.safari.Json.SummeryJson;
import com.valrodex.safari.ModelClass.Cart;
import com.valrodex.safari.ModelClass.DealsCategInfo;
import com.valrodex.safari.ModelClass.DeleteCartResponce;
import com.valrodex.safari.ModelClass.ProductPackaging;
import com.valrodex.safari.ModelClass.SummeryResponce;
import com.valrodex.safari.ModelClass.SummeryResult;
import com.valrodex.safari.R;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.StaticItems.ShowCustom;
import com.valrodex.safari.Ui.Fragment.ui.LoadFragment.MultiCategory.MultiCategoryFragment;
import com.valrodex.safari.Ui.Fragment.ui.LoadFragment.TopBrand.TopBrandedFragment;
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
 * This Class Load the Data Base on FragmentType also use for Sorting Data by Sort value
 * The Fragment Type Such as TOP_BRANDED , MULTI_CATEGORY , TOP_DEALS.
 * and sort value Such as newest , price High to low, price Low to High etc.
 * also use for filter the product Data by type and by brand also
 */
public class LoadFragment extends Fragment {

    public TextView location_one_1, location_two_2, filter_cancel, filter_apply;
    public ImageView brand_back, close_filter, load_search;
    public PreferenceManager preferences;
    public ImageView sort_img, type_img, brand_img;
    public RadioButton newest, price_lh, price_hl, name_az, name_za;
    public DatabaseHandler sq_db;
    public CartDatabaseHandler Cart_sq_db;
    public DeleteCartjson deletecartjson = new DeleteCartjson();
    public LinearLayout frag_sort_ly, sort_lay_btn, productType_lay_btn, brand_lay_btn;
    public RecyclerView product_type_recycler, brand_name_recycler;
    public Fragment fragment = null;
    public RadioGroup sort_radioGroup;
    public SummeryJson summeryJson = new SummeryJson();
    public SummeryResponce Summeryresponce;
    public SummeryResult summeryresult;
    /**
     * FRAGMENT_TYPE is copied from Constants once in onViewCreated, so Apply and Cancel choose the
     * child from that copy even if the shared value changes later.
     */
    public String ItemCount, FRAGMENT_TYPE;
    public List<Cart> carts = null;
    /**
     * Holds the status flag from the last cart summary response; it stays false until a response
     * arrives.
     */
    public boolean status = false;
    public Integer country_id;
    public FrameLayout filter_layout;
    public FilterTypeAdapter FiltertypeAdapter;
    public FilterBrandAdapter FilterbrandAdapter;
    /**
     * Being static, this view reference and its layout manager outlive any one instance; initView
     * reassigns the recycler each time a view is created.
     */
    public static RecyclerView deals_category_recycler;
    public static LinearLayoutManager dealsCategoryLayoutManager;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned root to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_load, container, false);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
            FRAGMENT_TYPE = Constants.FragmentType;
            // preferences must exist before initView runs, because initView reads the delivery
            // status, zone and country from it.
            preferences = new PreferenceManager(getContext());
            sq_db = new DatabaseHandler(getContext());
            Cart_sq_db = new CartDatabaseHandler(getContext());
            // Clearing the sort codes and nulling both filter lists means each new view opens the
            // panel with nothing checked and with the type and brand sections hidden until those
            // lists are filled elsewhere.
            Constants.Sort = "";
            Constants.SortValue = "";
            Constants.filterbrands = null;
            Constants.filterproductTypes = null;
            // initView must come before clickEvent, because the listeners are set on the views it
            // finds.
            initView();
            clickEvent();
            // The summary request is asynchronous, so the child fragment below is loaded without
            // waiting for it.
            getCartSummary();
            // Any value other than the three known types loads no child fragment and leaves the
            // sort bar as laid out.
            if (FRAGMENT_TYPE.equals("TOP_BRANDED")) {
                loadFragment(new TopBrandedFragment());
            } else if (FRAGMENT_TYPE.equals("MULTI_CATEGORY")) {
                loadFragment(new MultiCategoryFragment());
            } else if (FRAGMENT_TYPE.equals("TOP_DEALS")) {
                // INVISIBLE hides the sort bar but keeps its space in the layout, unlike GONE.
                frag_sort_ly.setVisibility(View.INVISIBLE);
                deals_category_recycler.setVisibility(View.VISIBLE);

                DealsCategInfo dealsCategInfo = new DealsCategInfo();
                dealsCategInfo.setName("All");
                // "All" is inserted at position 0 of the shared deals list so it is the first chip
                // in the row, once: a recreated view finds it there already (it has no id).
                if (DealsAdapter.dealscategInfo.isEmpty() || DealsAdapter.dealscategInfo.get(0).getId() != null) {
                    DealsAdapter.dealscategInfo.add(0, dealsCategInfo);
                }
                // The adapter uses the shared static list directly, so the "All" entry added above
                // is its first item.
                DealsCategoryAdapter dealsCategoryAdapter = new DealsCategoryAdapter(getContext(), DealsAdapter.dealscategInfo);
                dealsCategoryLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                deals_category_recycler.setLayoutManager(dealsCategoryLayoutManager);
                deals_category_recycler.setAdapter(dealsCategoryAdapter);
            }

    }

    /**
     * initialize all the components here
     */
    private void initView() {
        // Every view is looked up in the activity's layout rather than in this fragment's root, so
        // these ids must exist in the host activity's view tree when this runs.
        brand_back = getActivity().findViewById(R.id.brand_back);
        load_search = getActivity().findViewById(R.id.load_search);
        close_filter = getActivity().findViewById(R.id.close_filter);
        frag_sort_ly = getActivity().findViewById(R.id.frag_sort_ly);
        deals_category_recycler = getActivity().findViewById(R.id.deals_category_recycler);
        location_one_1 = getActivity().findViewById(R.id.location_one_1);
        location_two_2 = getActivity().findViewById(R.id.location_two_2);
        filter_layout = getActivity().findViewById(R.id.filter_layout);
        sort_lay_btn = getActivity().findViewById(R.id.sort_lay_btn);
        productType_lay_btn = getActivity().findViewById(R.id.producttype_lay_btn);
        brand_lay_btn = getActivity().findViewById(R.id.brand_lay_btn);
        sort_radioGroup = getActivity().findViewById(R.id.sort_radioGroup);
        product_type_recycler = getActivity().findViewById(R.id.product_type_recycler);
        brand_name_recycler = getActivity().findViewById(R.id.brand_name_recycler);
        filter_cancel = getActivity().findViewById(R.id.filter_cancel);
        filter_apply = getActivity().findViewById(R.id.filter_apply);
        sort_img = getActivity().findViewById(R.id.sort_img);
        type_img = getActivity().findViewById(R.id.type_img);
        brand_img = getActivity().findViewById(R.id.brand_img);
        newest = getActivity().findViewById(R.id.newest);
        price_lh = getActivity().findViewById(R.id.price_lh);
        price_hl = getActivity().findViewById(R.id.price_hl);
        name_az = getActivity().findViewById(R.id.name_az);
        name_za = getActivity().findViewById(R.id.name_za);
        // Country 1 is the only one that shows a zone; every other country shows the delivery city
        // name instead.
        country_id = preferences.getCountry_code();
        // Any delivery status other than "HOME DELIVERY" is shown as click and collect.
        if (preferences.getDeliveryStatus().equals("HOME DELIVERY")) {
            location_one_1.setText(getString(R.string.home_delivery));
        } else {
            location_one_1.setText(getString(R.string.click_collect));
        }
        // With zone "Z" and pick name "P" this shows "Z , P"; with an empty zone it shows just
        // "P".
        if (country_id == 1) {
            if (preferences.getZone().equals("")) {
                location_two_2.setText(preferences.getDelivery_Pick_Name());
            } else {
                location_two_2.setText(preferences.getZone() + " , " + preferences.getDelivery_Pick_Name());
            }

        } else if (!preferences.getDelivery_City_Name().equals("")) {
            location_two_2.setText(preferences.getDelivery_City_Name() + " , " + preferences.getDelivery_Pick_Name());
        } else {
            location_two_2.setText(preferences.getDelivery_Pick_Name());
        }

    }

    /**
     * give click event to all the components here
     */
    private void clickEvent() {
        brand_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // The search screen is added over the navigation host and placed on the back stack, so
        // pressing back returns to this screen.
        load_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    fragment = new SearchListFragment();
                    loadFragmentSearch(fragment);
            }
        });

        // Opening the panel first collapses all three sections and resets their arrows, then
        // checks the radio that matches the pending sort code.
        frag_sort_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort_radioGroup.setVisibility(View.GONE);
                brand_name_recycler.setVisibility(View.GONE);
                product_type_recycler.setVisibility(View.GONE);

                sort_img.setRotation(0.0f);
                type_img.setRotation(0.0f);
                brand_img.setRotation(0.0f);
                // Checking a radio also fires the group listener, which writes the same code back,
                // so SortValue is unchanged; an empty code checks no radio.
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
                // The panel is made visible before the bottom-up animation starts, so the slide is
                // drawn on screen.
                filter_layout.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_up);
                filter_layout.startAnimation(animation);
                filter_layout.setVisibility(View.VISIBLE);
                // A section is hidden when its list is null or empty and shown when it is filled,
                // so only sections with choices are offered.
                if (Constants.filterproductTypes != null) {
                    if (Constants.filterproductTypes.size() == 0) {
                        productType_lay_btn.setVisibility(View.GONE);
                    } else {
                        productType_lay_btn.setVisibility(View.VISIBLE);
                        FiltertypeAdapter = new FilterTypeAdapter(getContext(), Constants.filterproductTypes);
                        // Setting the view cache to the list size keeps every row cached off
                        // screen, so rows are not rebound while scrolling.
                        product_type_recycler.setItemViewCacheSize(Constants.filterproductTypes.size());
                        product_type_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
                        product_type_recycler.setAdapter(FiltertypeAdapter);
                    }
                } else {
                    productType_lay_btn.setVisibility(View.GONE);
                }

                // The brand section follows the same rule using Constants.filterbrands.
                if (Constants.filterbrands != null) {
                    if (Constants.filterbrands.size() == 0) {
                        brand_lay_btn.setVisibility(View.GONE);
                    } else {
                        brand_lay_btn.setVisibility(View.VISIBLE);
                        FilterbrandAdapter = new FilterBrandAdapter(getContext(), Constants.filterbrands);
                        brand_name_recycler.setItemViewCacheSize(Constants.filterbrands.size());
                        brand_name_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
                        brand_name_recycler.setAdapter(FilterbrandAdapter);
                    }
                } else {
                    brand_lay_btn.setVisibility(View.GONE);
                }
            }
        });

        // The three headers act as an accordion: each one toggles its own section, turns its arrow
        // to 270 degrees while open, and closes the other two sections with their arrows reset to
        // 0.
        sort_lay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sort_radioGroup.getVisibility() == View.VISIBLE) {
                    sort_radioGroup.setVisibility(View.GONE);
                    sort_img.setRotation(0.0f);
                } else {
                    sort_radioGroup.setVisibility(View.VISIBLE);
                    sort_img.setRotation(270.0f);
                }
                product_type_recycler.setVisibility(View.GONE);
                brand_name_recycler.setVisibility(View.GONE);
                brand_img.setRotation(0.0f);
                type_img.setRotation(0.0f);
            }
        });
        productType_lay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (product_type_recycler.getVisibility() == View.VISIBLE) {
                    product_type_recycler.setVisibility(View.GONE);
                    type_img.setRotation(0.0f);
                } else {
                    product_type_recycler.setVisibility(View.VISIBLE);
                    type_img.setRotation(270.0f);
                }
                sort_radioGroup.setVisibility(View.GONE);
                brand_name_recycler.setVisibility(View.GONE);
                brand_img.setRotation(0.0f);
                sort_img.setRotation(0.0f);
            }
        });
        brand_lay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (brand_name_recycler.getVisibility() == View.VISIBLE) {
                    brand_name_recycler.setVisibility(View.GONE);
                    brand_img.setRotation(0.0f);
                } else {
                    brand_name_recycler.setVisibility(View.VISIBLE);
                    brand_img.setRotation(270.0f);
                }
                sort_radioGroup.setVisibility(View.GONE);
                product_type_recycler.setVisibility(View.GONE);
                type_img.setRotation(0.0f);
                sort_img.setRotation(0.0f);
            }
        });

        // Maps the checked radio id to a two-letter sort code held as pending; a cleared group
        // reports -1, which matches no case and leaves the code as it was.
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
                }
            }
        });
        filter_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only here does the pending code become the active Constants.Sort that the
                // reloaded child sees.
                Constants.Sort = Constants.SortValue;
                Constants.jsonFilterObject = new JSONObject();
                Constants.Brand_ID = new JSONArray();
                Constants.Productes_TYPE = new JSONArray();
                // Brand filter rows are read from the local database under key "0"; each row's
                // brand_filter_id string becomes an Integer, and a row whose JSON lookup fails is
                // skipped with a stack trace.
                JSONArray Brandidarray = sq_db.getBrandFiltreIDList("0");
                if (Brandidarray != null) {
                    for (int k = 0; k < Brandidarray.length(); k++) {
                        try {
                            Integer qty = Integer.valueOf(Brandidarray.getJSONObject(k).getString("brand_filter_id"));
                            Constants.Brand_ID.put(qty);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Constants.Brand_ID = new JSONArray();
                }
                // Type filter ids are gathered the same way from type_filter_id, so stored rows
                // "3" and "7" give [3,7].
                JSONArray Type_idarray = sq_db.getTypeFiltreIDList("0");
                if (Type_idarray != null) {
                    for (int k = 0; k < Type_idarray.length(); k++) {
                        try {
                            Integer qty = Integer.valueOf(Type_idarray.getJSONObject(k).getString("type_filter_id"));
                            Constants.Productes_TYPE.put(qty);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Constants.Productes_TYPE = new JSONArray();
                }
                // With brands 3 and 7 and no types this yields
                // {"brand_id":[3,7],"products_types":[]}; both keys are always present, even when
                // empty.
                try {
                    Constants.jsonFilterObject.put("brand_id", Constants.Brand_ID);
                    Constants.jsonFilterObject.put("products_types", Constants.Productes_TYPE);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // After hiding the panel the child is replaced to reload under the new filter; for
                // the deals type nothing is reloaded.
                filter_layout.setVisibility(View.GONE);
                if (FRAGMENT_TYPE.equals("TOP_BRANDED")) {
                    loadFragment(new TopBrandedFragment());
                } else if (FRAGMENT_TYPE.equals("MULTI_CATEGORY")) {
                    loadFragment(new MultiCategoryFragment());
                }
            }
        });

        filter_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel resets the active and pending sort, both filter lists, the JSON filter
                // and the stored filter rows for key "0", so a later Apply builds empty arrays.
                Constants.Sort = "";
                // clearCheck fires the group listener with -1, which changes nothing, and
                // SortValue is cleared on the next line.
                sort_radioGroup.clearCheck();
                Constants.SortValue = "";
                Constants.filterbrands = null;
                Constants.filterproductTypes = null;
                // The filter object is rebuilt with empty brand and type arrays rather than left
                // without keys, matching the shape that Apply produces.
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
                if (FRAGMENT_TYPE.equals("TOP_BRANDED")) {
                    loadFragment(new TopBrandedFragment());
                } else if (FRAGMENT_TYPE.equals("MULTI_CATEGORY")) {
                    loadFragment(new MultiCategoryFragment());
                }

            }
        });
        // Closing only hides the panel: the pending sort code stays and is checked again when the
        // panel reopens, while the active Constants.Sort is untouched.
        close_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filter_layout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Requests the server cart for the stored user and branch and copies the result into
     * preferences, the cart button, the shared line list and the local cart table.
     */
    private void getCartSummary() {

        summeryJson.setUid(preferences.getUserId());
        summeryJson.setBranch_id(preferences.getBranch_Id());
        final Call<SummeryResponce> _call = RetrofitClient.getClient(getContext()).create(ApiInterface.class).getSummery(summeryJson);
        _call.enqueue(new Callback<SummeryResponce>() {
            @Override
            public void onResponse(Call<SummeryResponce> call, Response<SummeryResponce> response) {
                Summeryresponce = response.body();
                // A missing body, for example from an error response, goes through onFailure, so
                // the same retry message is shown.
                if (Summeryresponce == null) {
                    onFailure(call, null);
                    return;
                }
                summeryresult = Summeryresponce.getResult();
                status = summeryresult.getStatus();
                // A false status marks the cart empty, stores cart id 0 and hides the cart button.
                if (!status) {
                    preferences.saveCartStatus("cartstatus", "Empty");
                    preferences.saveCartId("cart_id", 0);
                    ShowCustom.hideCartButton(getContext());
                } else {
                    carts = summeryresult.getCart();
                    Constants.lines = summeryresult.getLines();
                    String productId = "", productTypeId = "", pacId = "", itemPrice = "", itemQty = "";
                    // When lines exist, the first cart's id is stored and the badge shows the
                    // number of lines, not the sum of their quantities.
                    if (Constants.lines.size() > 0) {
                        preferences.saveCartStatus("cartstatus", "Avilable");
                        Integer cartId = carts.get(0).getId();
                        preferences.saveCartId("cart_id", cartId);
                        ShowCustom.showCartButton(getContext());
                        Constants.Cart_count_Text.setText(String.valueOf(Constants.lines.size()));
                        // Each line is upserted into the local cart keyed by user, product type
                        // and package id; the package id is the first packaging entry's id, or the
                        // product type id when the line has no packaging.
                        for (int i = 0; i < Constants.lines.size(); i++) {
                            productId = String.valueOf((Constants.lines).get(i).getId());
                            productTypeId = (Constants.lines).get(i).getProductTypeId().toString();
                            if ((Constants.lines).get(i).getProductPackaging().size() != 0) {
                                pacId = ((ProductPackaging) (Constants.lines).get(i)
                                        .getProductPackaging().get(0))
                                        .getPackageId().toString();
                            } else {
                                pacId = productTypeId;
                            }
                            // Quantity and price are truncated to whole numbers by intValue before
                            // being stored as strings, so a price of 12.9 is saved as "12".
                            itemQty = String.valueOf((Constants.lines).get(i).getQuantity().intValue());
                            itemPrice = String.valueOf((Constants.lines).get(i).getPrice().intValue());
                            // A null quantity means no local row exists for this key yet, so one
                            // is inserted; otherwise the row is updated with the server's quantity
                            // and price.
                            ItemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), productTypeId, pacId);
                            if (ItemCount == null) {
                                Cart_sq_db.addProductToCart(preferences.getUserId(), productTypeId, pacId, productId, itemQty, itemPrice);
                            } else {
                                Cart_sq_db.updatecart(preferences.getUserId(), productTypeId, pacId, productId, itemQty, itemPrice);
                            }
                        }
                    } else {
                        // A server cart with no lines is deleted on the server, and the local
                        // status turns empty only when that call returns a response; a failed
                        // delete is ignored.
                        if (carts.size() > 0) {
                            Integer cartId = carts.get(0).getId();
                            preferences.saveCartId("cart_id", cartId);
                            deletecartjson.setUid(preferences.getUserId());
                            // This reads back the id saved two lines above, so saveCartId must run
                            // first.
                            deletecartjson.setCart_id(preferences.getCartId());
                            final Call<DeleteCartResponce> _call = RetrofitClient.getClient(getContext()).create(ApiInterface.class).deleteCart(deletecartjson);
                            _call.enqueue(new Callback<DeleteCartResponce>() {
                                @Override
                                public void onResponse(Call<DeleteCartResponce> call, Response<DeleteCartResponce> response) {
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
            }

            @Override
            public void onFailure(Call<SummeryResponce> call, Throwable t) {
                // Both network failures and empty bodies end here with the same retry message;
                // cart state is left unchanged.
                ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
            }
        });

    }

    /**
     * This Method Load the Fragment in the Fragment_container Using FragmentManager
     * load_fragment and commit it into the fragment container
     */
    private void loadFragment(Fragment fragment) {
        // Uses the activity's fragment manager, so the child is placed in the activity's container
        // and is not a child of this fragment.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace drops the previous child, and with no back stack entry, pressing back does not
        // step through earlier sort or filter states.
        fragmentTransaction.replace(R.id.my_fragment_load, fragment);
        fragmentTransaction.commit();
    }

    private void loadFragmentSearch(Fragment fragment) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The tag "SUB_FRAGMENT" lets the added search screen be found by tag later, and add keeps
        // this screen underneath it.
        fragmentTransaction.add(R.id.nav_host_fragment, fragment, "SUB_FRAGMENT");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

}
