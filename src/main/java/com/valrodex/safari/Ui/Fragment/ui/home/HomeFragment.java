/*
 * Builds the home screen: it shows the stored delivery mode and area in a header, sends taps to
 * the location, category and search screens, and fills sliders and horizontal lists from three
 * Retrofit calls. The views are looked up through the hosting activity, not the inflated view, so
 * initViews must run after onCreateView has returned the layout. onActivityCreated makes one pass
 * of setup, and the three requests then run at the same time with no order between their
 * callbacks. onResume refreshes only the header from preferences. The brand request also saves the
 * minimum order amounts back into preferences.
 */
package com.valrodex.safari.Ui.Fragment.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valrodex.safari.Adapter.BoxsliderAdapter;
import com.valrodex.safari.Adapter.CarouselAdapter;
import com.valrodex.safari.Adapter.SliderAdapter;
import com.valrodex.safari.Adapter.TopBrandAdapter;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.Brand;
import com.valrodex.safari.ModelClass.CarouselData;
import com.valrodex.safari.ModelClass.CarouselResponse;
import com.valrodex.safari.ModelClass.HomePageDetails;
import com.valrodex.safari.ModelClass.HomePageResponse;
import com.valrodex.safari.ModelClass.MobBannerInfo;
import com.valrodex.safari.ModelClass.MobBoxInfo;
import com.valrodex.safari.ModelClass.MobCarouselInfo;
import com.valrodex.safari.ModelClass.OrderRules;
import com.valrodex.safari.ModelClass.SliderImageDetails;
import com.valrodex.safari.ModelClass.SliderImageResponse;
import com.valrodex.safari.R;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.StaticItems.ShowCustom;
import com.valrodex.safari.Ui.Activity.All_Category_List.AllCategoryList;
import com.valrodex.safari.Ui.Activity.Location_Screen.QrLocationScreen;
import com.valrodex.safari.Ui.Activity.Location_Screen.UaeLocationScreen;
import com.valrodex.safari.Ui.Activity.Search_product.SearchProduct;
import com.smarteist.autoimageslider.IndicatorAnimations;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment {
    private TextView delivery_mode;
    private TextView delivery_area;
    private RelativeLayout location_change;
    private SliderView sliderView;
    private SliderView boxSlider;
    /**
     * Activity captured in onCreateView; the two slider adapters are built with it rather than
     * with getContext().
     */
    private Context mContext;

    private EditText edit_search;
    private LinearLayout search_product_lay;
    private RecyclerView carousel_recycler_layout;
    private CardView all_categories_btn;
    private RecyclerView branded_recycler_layout;
    /**
     * Shared by the carousel and brand callbacks; each puts a new manager here, so it holds
     * whichever callback ran last.
     */
    public LinearLayoutManager BrandedLayoutManagaer;

    private SliderImageResponse sliderImageResponse;
    private SliderImageDetails sliderImageDetails;
    private List<Brand> Topbrands = null;
    private List<MobBannerInfo> mobBannerInfo = null;
    private List<MobBoxInfo> mobBoxInfo = null;

    private List<MobCarouselInfo> mobCarouselInfo = null;
    private CarouselResponse carouselResponse;
    private CarouselData carouselData;
    private HomePageResponse homePageResponse;
    private HomePageDetails homePageDetails;
    private OrderRules orderRules;
    /**
     * Overwritten by every callback that gets a body; only the brand callback ever shows it.
     */
    private String message;
    private PreferenceManager preferences;
    private String Delivey_Mode, Delivery_Location ,Zone;
    /**
     * Country code read in setValues; 1 selects zone-based area text and the QR location screen, 2
     * selects the UAE location screen.
     */
    private Integer country_id;
    /**
     * One flag per request, taken from that response's status; each only decides whether its own
     * callback fills the views.
     */
    private Boolean status1 = false, status2 = false, status3 = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        mContext =getActivity();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must exist before setValues and the brand request, which both read from it.
        preferences = new PreferenceManager(getContext());
        initViews();
        // The listeners read country_id only when tapped, so running this before setValues assigns
        // it is fine.
        clickEvents();
        setValues();
        // The three requests are only enqueued here; any of their callbacks may run first.
        getSliderImage();
        getCarousel();
        brandedItemRetro();

    }

    /**
     * Caches preference values in fields and writes the header text. For country 1 with zone "Z"
     * and location "L" the area reads "Z , L"; with an empty zone it reads just "L".
     */
    private void setValues() {
        Delivey_Mode = preferences.getDeliveryStatus();
        Delivery_Location = preferences.getDelivery_Pick_Name();
        Zone = preferences.getZone();
        country_id = preferences.getCountry_code();

        delivery_mode.setText(Delivey_Mode);
        // Country 1 prefixes the zone; every other country prefixes the delivery city name
        // instead.
        if (country_id==1){
            if (Zone.equals("")){
                delivery_area.setText(Delivery_Location);
            }else {
                delivery_area.setText(Zone+" , "+ Delivery_Location);
            }

        }else {
            // The city name is read from preferences again here rather than cached in a field.
            if (preferences.getDelivery_City_Name().equals("")) {
                delivery_area.setText(Delivery_Location);
            } else {
                delivery_area.setText(preferences.getDelivery_City_Name() + " , " + Delivery_Location);
            }
        }

    }

    /**
     * Searches the activity's whole view hierarchy, so these ids must be unique there; onResume
     * calls it again to rebind the same views.
     */
    private void initViews() {
        delivery_mode = getActivity().findViewById(R.id.delivery_mode);
        delivery_area = getActivity().findViewById(R.id.delivery_area);
        location_change = getActivity().findViewById(R.id.location_change);
        sliderView = getActivity().findViewById(R.id.imageSlider);
        boxSlider = getActivity().findViewById(R.id.boxSlider);

        edit_search = getActivity().findViewById(R.id.edit_search);
        search_product_lay = getActivity().findViewById(R.id.search_product_lay);
        carousel_recycler_layout = getActivity().findViewById(R.id.carousel_recycler_layout);

        all_categories_btn = getActivity().findViewById(R.id.all_categories_btn);
        branded_recycler_layout = getActivity().findViewById(R.id.branded_layout);
    }

    private void clickEvents() {
        location_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chosen when tapped, so a country code refreshed by onResume is used; codes other
                // than 1 and 2 make the tap do nothing.
                if (country_id==1) {
                    Intent i = new Intent(getContext(), QrLocationScreen.class);
                    i.putExtra("ENTER_TYPE", "Change");
                    startActivity(i);
                }else if (country_id==2) {
                    Intent i = new Intent(getContext(), UaeLocationScreen.class);
                    i.putExtra("ENTER_TYPE", "Change");
                    startActivity(i);
                }
            }
        });

        all_categories_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(), AllCategoryList.class);
                // A global value set just before launch instead of an extra on the intent.
                Constants.AllCategory_ID = "0";
                startActivity(i);
            }
        });
        search_product_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search row and the edit text below both open the same search screen, so the
                // field acts as a button.
                Intent i = new Intent(getContext(), SearchProduct.class);
                startActivity(i);
            }
        });

        edit_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(), SearchProduct.class);
                startActivity(i);
            }
        });

    }

    //Get home Slider Images
    private void getSliderImage() {
        // A new ApiInterface is created for each request from the shared client.
        ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
        Call<SliderImageResponse> call = apiInterface.getHomeSliders("");
        call.enqueue(new Callback<SliderImageResponse>() {
            @Override
            public void onResponse(Call<SliderImageResponse> call, Response<SliderImageResponse> response) {
                // An HTTP error returns silently, with no message, and both sliders keep their
                // default state.
                if (!response.isSuccessful()) {
                    return;
                }
                sliderImageResponse = response.body();
                status1 = sliderImageResponse.getStatus();
                message = sliderImageResponse.getMessage();

                // A false status is also ignored silently; only a transport failure reaches
                // onFailure.
                if (status1) {
                    sliderImageDetails = sliderImageResponse.getData();
                    mobBannerInfo = sliderImageDetails.getMobBannerInfo();
                    mobBoxInfo = sliderImageDetails.getMobBoxInfo();

                    // An empty banner list hides the banner slider, but an empty box list leaves
                    // boxSlider untouched.
                    if (mobBannerInfo.size() > 0) {
                        AutoSlider();
                    } else {
                        sliderView.setVisibility(View.GONE);
                    }

                    if (mobBoxInfo.size() > 0) {
                        AutoBoxSlider();
                    }

                }
            }

            @Override
            public void onFailure(Call<SliderImageResponse> call, Throwable t) {
                // Shown for network or parsing failures; the sliders stay unfilled.
                ShowCustom.showMessage(getContext(),"Something went wrong. Please try again");
            }
        });

    }
//Get Carousel Details
    private void getCarousel() {
        ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
        Call<CarouselResponse> call = apiInterface.getCarouselDetails("");
        call.enqueue(new Callback<CarouselResponse>() {
            @Override
            public void onResponse(Call<CarouselResponse> call, Response<CarouselResponse> response) {
                // Same silent exit as the slider request; the carousel list stays empty.
                if (!response.isSuccessful()) {
                    return;
                }
                carouselResponse = response.body();
                status2 = carouselResponse.getStatus();
                message = carouselResponse.getMessage();

                if (status2) {
                    carouselData = carouselResponse.getData();
                    mobCarouselInfo = carouselData.getMobCarouselInfo();
                    CarouselAdapter carouselAdapter = new CarouselAdapter(getContext(), mobCarouselInfo);
                    // A new manager for each list is needed because a LayoutManager can be
                    // attached to only one RecyclerView at a time.
                    BrandedLayoutManagaer = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                    carousel_recycler_layout.setLayoutManager(BrandedLayoutManagaer);
                    carousel_recycler_layout.setAdapter(carouselAdapter);

                }
            }

            @Override
            public void onFailure(Call<CarouselResponse> call, Throwable t) {
                ShowCustom.showMessage(getContext(),"Something went wrong. Please try again");
            }
        });

    }

    /**
     * Reads mobBannerInfo, which the slider callback assigns just before calling this, so it must
     * not be called before that response.
     */
    private void AutoSlider() {

        SliderAdapter adapter = new SliderAdapter(mContext, mobBannerInfo);
        sliderView.setSliderAdapter(adapter);
        sliderView.setIndicatorAnimation(IndicatorAnimations.WORM); //set indicator animation
        sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        sliderView.setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_RIGHT);
        sliderView.setIndicatorSelectedColor(Color.GRAY);
        sliderView.setIndicatorUnselectedColor(Color.LTGRAY);
        // Banners advance every 4 seconds, and the box slider below every 5, so the two do not
        // turn in step.
        sliderView.setScrollTimeInSec(4); //set scroll delay in seconds
        sliderView.startAutoCycle();

    }

    private void AutoBoxSlider() {

        // Like AutoSlider, depends on mobBoxInfo having just been set by the slider callback.
        BoxsliderAdapter adapter = new BoxsliderAdapter(mContext,mobBoxInfo);
        boxSlider.setSliderAdapter(adapter);
        boxSlider.setIndicatorAnimation(IndicatorAnimations.SCALE_DOWN); //set indicator animation
        boxSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        boxSlider.setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_RIGHT);
        boxSlider.setIndicatorSelectedColor(Color.WHITE);
        boxSlider.setIndicatorUnselectedColor(Color.GRAY);
        boxSlider.setScrollTimeInSec(5); //set scroll delay in seconds

        boxSlider.startAutoCycle();
    }
//Get Brands
    private void brandedItemRetro() {
        // The only request with a progress bar; every exit path below hides it: HTTP error, the
        // branch after parsing, and onFailure.
        ShowCustom.showProgressBar(getContext());
        ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
        // The stored branch id picks the branch's home page.
        JsonObject branch = new JsonObject();
        branch.addProperty("branch_id", preferences.getBranch_Id());
        Call<HomePageResponse> call = apiInterface.getHomePage(branch);
        call.enqueue(new Callback<HomePageResponse>() {
            @Override
            public void onResponse(Call<HomePageResponse> call, Response<HomePageResponse> response) {
                if (!response.isSuccessful()) {
                    ShowCustom.hideProgressBar(getContext());
                    return;
                }
                homePageResponse = response.body();
                status3 = homePageResponse.getStatus();
                message = homePageResponse.getMessage();

                ShowCustom.hideProgressBar(getContext());
                if (status3) {
                    homePageDetails = homePageResponse.getData();
                    // Brands and order rules come from getResult(), while getData() is stored
                    // separately in homePageDetails.
                    Topbrands = homePageResponse.getResult().getBrandInfo();
                    orderRules = homePageResponse.getResult().getOrderRules();
                    // The minimum amounts are saved as whole numbers; if the server sends a
                    // fractional value, intValue drops the fraction, so 49.5 becomes 49.
                    preferences.saveMin_Home_Amount("min_home_amount",orderRules.getMinHomeDeliveryAmount().intValue());
                    preferences.saveMin_Click_Amount("min_click_amount",orderRules.getMinClickAndCollectAmount().intValue());
                    TopBrandAdapter topBrandAdapter = new TopBrandAdapter(getContext(), Topbrands);

                    BrandedLayoutManagaer = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                    branded_recycler_layout.setLayoutManager(BrandedLayoutManagaer);
                    branded_recycler_layout.setAdapter(topBrandAdapter);

                } else {
                    // When the status is false, the server's own message is shown instead of the
                    // generic one.
                    ShowCustom.showMessage(getContext(), "" + message);
                }
            }

            @Override
            public void onFailure(Call<HomePageResponse> call, Throwable t) {
                ShowCustom.showMessage(getContext(),"Something went wrong. Please try again");
                // The progress bar is hidden after the message is queued, so a failed call never
                // leaves it spinning.
                ShowCustom.hideProgressBar(getContext());
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        initViews();
        setValues();

    }
}
