package com.valrodex.safari.Ui.Fragment.ui.ProductDetailPage;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.internal.LinkedTreeMap;
import com.valrodex.safari.Adapter.DetailImageAdapter;
import com.valrodex.safari.Adapter.MainSummaryInfoAdapter;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.AppData;
import com.valrodex.safari.ModelClass.DeliveryMethod;
import com.valrodex.safari.ModelClass.DetailsImage;
import com.valrodex.safari.ModelClass.PackageType;
import com.valrodex.safari.ModelClass.ProductDetailsData;
import com.valrodex.safari.ModelClass.ProductDetailsResponse;
import com.valrodex.safari.ModelClass.ProductType;
import com.valrodex.safari.R;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.StaticItems.ShowCustom;
import com.valrodex.safari.sqlite.CartDatabaseHandler;
import com.smarteist.autoimageslider.IndicatorAnimations;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Product detail screen: fetches one product by ProductId and binds its images, variants or
 * packages, cart state, wishlist, delivery and summary info into the views declared below.
 */
public class ProductDetailPageFragment extends Fragment {

    public Fragment fragment = null;
    public PreferenceManager preferences;
    public CartDatabaseHandler Cart_sq_db;
    public String MyCurrency;
    /**
     * Prices always show exactly two decimals with no grouping, e.g. 12.5 becomes "12.50" and
     * 1234.5 becomes "1234.50".
     */
    public DecimalFormat df = new DecimalFormat("0.00");
    public String deliveryMode;
    public String ProductId;

    public TextView detail_name, details_price, detail_quantity_products, detail_desc, sold_out_cart, detail_add_to_cart, emi_info;
    public SliderView DetailsImageSlider;
    public RelativeLayout not_home_deliver, not_deliver;
    public FrameLayout det_favorite_add_ly, det_favorite_remove_ly;
    public LinearLayout detail_plus_minus_ly, product_detail_ly, emi_info_layout;
    public LinearLayout linear_detail_ly, package_detail_ly;

    public ImageView details_variant_play;
    public String FullVideoUrl = "";

    public TextView days_count, old_details_price;
    public MainSummaryInfoAdapter MainsummaryInfoAdapter;
    public RecyclerView summery_info_recycler;

    public ProductDetailsResponse productDetailsResponse;
    public String message;
    public boolean status1 = false;
    public Boolean ValueLoading = true;

    public List<ProductDetailsData> productDetailsData = null;
    public List<ProductType> productType = null;
    public List<PackageType> packageType = null;
    public List<DetailsImage> detailsImage = null;
    public List<DeliveryMethod> deliveryMethods = null;

    /**
     * Requests the product for the current user, branch and location, then fills the screen once
     * the server reports success.
     */
    private void ProductDetails() {
        ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
        Call<ProductDetailsResponse> call = apiInterface.getProductDetails(ProductId, preferences.getUserId(), String.valueOf(preferences.getBranch_Id()), preferences.getLocation_Id());

        // The callback runs after the request completes, so the views must still exist by then.
        call.enqueue(new Callback<ProductDetailsResponse>() {
            @Override
            public void onResponse(Call<ProductDetailsResponse> call, Response<ProductDetailsResponse> response) {
                if (response.isSuccessful()) {
                    ShowCustom.hideProgressBar(getContext());
                    productDetailsResponse = response.body();

                    status1 = productDetailsResponse.getStatus();
                    message = productDetailsResponse.getMessage();
                    // Everything below reads element 0 of the data list, so a successful status
                    // must come with at least one product. An empty list throws
                    // IndexOutOfBoundsException.
                    if (status1) {
                        productDetailsData = productDetailsResponse.getData();
                        packageType = productDetailsData.get(0).getPackageType();
                        productType = productDetailsData.get(0).getProductType();
                        detailsImage = productDetailsData.get(0).getImages();
                        // These static Constants values must be set before SetTextValues runs,
                        // because it reads Constants.summaryInfo directly.
                        Constants.summaryInfo = productDetailsData.get(0).getSummaryInfo();
                        deliveryMethods = productDetailsData.get(0).getDeliveryMethods();
                        Constants.emiAvailedOn = productDetailsData.get(0).getEmiAvailedOn();
                        Constants.Emi_amount = productDetailsData.get(0).getQesPrize();
                        Constants.Emi_available = productDetailsData.get(0).getHasEmi();

                        // The EMI line is only written when the product has EMI. Otherwise the
                        // layout keeps its current visibility.
                        if (productDetailsData.get(0).getHasEmi()) {
                            emi_info_layout.setVisibility(View.VISIBLE);
                            // The two-argument Html.fromHtml exists from API 24. Older devices use
                            // the single-argument form.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                emi_info.setText(Html.fromHtml("<font color=#ff0013>0% EMI:</font>" + " "
                                        + "<font color=#323245>Available 0% EMI</font>", Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
                            } else {
                                emi_info.setText(Html.fromHtml("<font color=#ff0013>0% EMI:</font>" + " "
                                        + "<font color=#323245>Available 0% EMI</font>"), TextView.BufferType.SPANNABLE);
                            }
                        }
                        // Both calls depend on the lists assigned above, so they must stay after
                        // those assignments.
                        DetailImageSlider();
                        SetTextValues();
                    }
                }
            }

            @Override
            public void onFailure(Call<ProductDetailsResponse> call, Throwable t) {

                ShowCustom.showMessage(getContext(), getString(R.string.something_went_wrong_please_try_again));
                ShowCustom.hideProgressBar(getContext());
            }

        });

    }

    /**
     * Configures the auto-cycling image slider and attaches detailsImage, so this must run after
     * the response is parsed.
     */
    private void DetailImageSlider() {
        //set Image Slider
        DetailsImageSlider.setIndicatorAnimation(IndicatorAnimations.DROP); //set indicator animation
        DetailsImageSlider.setSliderTransformAnimation(SliderAnimations.FADETRANSFORMATION);
        DetailsImageSlider.setAutoCycleDirection(2);
        DetailsImageSlider.setIndicatorSelectedColor(Color.WHITE);
        DetailsImageSlider.setIndicatorUnselectedColor(Color.GRAY);
        // Each image stays on screen for 4 seconds before the slider moves on.
        DetailsImageSlider.setScrollTimeInSec(4);
        DetailsImageSlider.startAutoCycle();
        DetailImageAdapter DetailImageAdapter = new DetailImageAdapter(getContext(), detailsImage);
        DetailsImageSlider.setSliderAdapter(DetailImageAdapter);
    }

    public String qesProductId;
    public String qesProductName, packageName, hedPackageName;
    public String qesProductPrice, inventory_type;
    public String itemCartPrize, itemCartQuantity;
    public Integer itemMaxQuantity, productQuantity;
    /**
     * Field-level loop index reused by the variant loop in SetTextValues.
     */
    public int j;

    @SuppressLint({"SetTextI18n", "ShowToast"})
    private void SetTextValues() {
        if (productType.size() > 1) {
            package_detail_ly.setVisibility(View.GONE);
            try {
                // A failed cast is swallowed, so AppData keeps whatever it held before and
                // setVariantLayout still runs.
                AppData.getInstance().setProductVariant((LinkedTreeMap) productDetailsData.get(0).getProductTypePrices());
                AppData.getInstance().setProductTypeArrayList((ArrayList) productDetailsData.get(0).getProductType());
            } catch (Exception ignored) {
            }
            setVariantLayout();

            // An empty video URL hides the play button. A null URL would throw here.
            if (productType.get(0).getVariantVideoUrl().equals("")) {
                details_variant_play.setVisibility(View.GONE);
            } else {
                details_variant_play.setVisibility(View.VISIBLE);
                FullVideoUrl = productType.get(0).getVariantVideoUrl();
            }
            // The first variant supplies the name, id and price shown before the cart is checked.
            qesProductId = productDetailsData.get(0).getProductType().get(0).getProductTypeId().toString();
            qesProductName = productDetailsData.get(0).getQesProduct();
            qesProductPrice = productDetailsData.get(0).getProductType().get(0).getQesPrize().toString();
            inventory_type = productDetailsData.get(0).getInventoryAvailability();
            // intValue drops any fraction, e.g. 5.9 becomes 5.
            itemMaxQuantity = productDetailsData.get(0).getMaxProductQty().intValue();
            productQuantity = productDetailsData.get(0).getQesQuantity().intValue();

            detail_name.setText(qesProductName);
            // In this branch the price comes from the first variant, not from the product-level
            // price used by the other branches.
            details_price.setText(MyCurrency + " " + df.format(Double.parseDouble(qesProductPrice)));
            detail_desc.setText(productDetailsData.get(0).getQesProductDet());

            // the first variant already in the cart decides the shown quantity and price
            for (j = 0; j < productType.size(); j++) {
                qesProductId = productType.get(j).getProductTypeId().toString();
                // A null quantity means this variant is not in the cart for this user.
                itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), qesProductId, qesProductId);

                // ValueLoading starts true and is only cleared here. Once a variant in the cart is
                // found, later iterations change nothing.
                if (ValueLoading) {
                    // With "never" inventory the stock count is not consulted, so the item is
                    // never shown as sold out.
                    if (inventory_type.equals("never")) {
                        sold_out_cart.setVisibility(View.GONE);
                        if (itemCartQuantity == null) {
                            detail_add_to_cart.setVisibility(View.VISIBLE);
                            detail_plus_minus_ly.setVisibility(View.GONE);
                        } else {
                            detail_add_to_cart.setVisibility(View.GONE);
                            detail_plus_minus_ly.setVisibility(View.VISIBLE);
                            detail_quantity_products.setText(itemCartQuantity + "");

                            itemCartPrize = productType.get(j).getQesPrize().toString();
                            details_price.setText(MyCurrency + " " + df.format(Double.parseDouble(itemCartPrize)));
                            ValueLoading = false;
                        }
                    } else if (productQuantity > 0) {
                        sold_out_cart.setVisibility(View.GONE);
                        itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), qesProductId, qesProductId);

                        if (itemCartQuantity == (null)) {
                            detail_add_to_cart.setVisibility(View.VISIBLE);
                            detail_plus_minus_ly.setVisibility(View.GONE);
                        } else {
                            detail_add_to_cart.setVisibility(View.GONE);
                            detail_plus_minus_ly.setVisibility(View.VISIBLE);
                            detail_quantity_products.setText(itemCartQuantity + "");

                            itemCartPrize = productType.get(j).getQesPrize().toString();
                            details_price.setText(MyCurrency + " " + df.format(Double.parseDouble(itemCartPrize)));
                            ValueLoading = false;
                        }
                    } else {
                        // Sold out only when inventory is tracked and the product quantity is zero
                        // or below.
                        sold_out_cart.setVisibility(View.VISIBLE);
                        detail_add_to_cart.setVisibility(View.GONE);
                        detail_plus_minus_ly.setVisibility(View.GONE);
                    }
                }

            }

        } else if (packageType.size() > 1) {
            package_detail_ly.setVisibility(View.VISIBLE);
            // Clears rows from an earlier bind before setPakageLayout runs.
            linear_detail_ly.removeAllViews();

            qesProductId = productDetailsData.get(0).getProductType().get(0).getProductTypeId().toString();
            qesProductName = productDetailsData.get(0).getQesProduct();
            packageName = productDetailsData.get(0).getPackageType().get(0).getPackageName();
            // Builds the package label from the first package, e.g. quantity 2.0 with unit "kg"
            // gives "2 kg", shown as "Name( 2 kg )".
            hedPackageName = productDetailsData.get(0).getPackageType().get(0).getQuantity().intValue() + " " + productDetailsData.get(0).getPackageType().get(0).getPackageUom();
            qesProductPrice = productDetailsData.get(0).getQesPrize().toString();
            inventory_type = productDetailsData.get(0).getInventoryAvailability();
            itemMaxQuantity = productDetailsData.get(0).getMaxProductQty().intValue();
            productQuantity = productDetailsData.get(0).getQesQuantity().intValue();

            detail_name.setText(qesProductName + "( " + hedPackageName + " )");
            details_price.setText(MyCurrency + " " + df.format(Double.parseDouble(qesProductPrice)));
            detail_desc.setText(productDetailsData.get(0).getQesProductDet());

            setPakageLayout();

        } else {
            package_detail_ly.setVisibility(View.GONE);

            qesProductId = productDetailsData.get(0).getProductType().get(0).getProductTypeId().toString();
            qesProductName = productDetailsData.get(0).getQesProduct();
            qesProductPrice = productDetailsData.get(0).getQesPrize().toString();
            inventory_type = productDetailsData.get(0).getInventoryAvailability();
            itemMaxQuantity = productDetailsData.get(0).getMaxProductQty().intValue();
            productQuantity = productDetailsData.get(0).getQesQuantity().intValue();
            detail_name.setText(qesProductName);
            details_price.setText(MyCurrency + " " + df.format(Double.parseDouble(qesProductPrice)));
            detail_desc.setText(productDetailsData.get(0).getQesProductDet());

            // Same cart and stock rules as the variant loop, applied to the single product id.
            if (inventory_type.equals("never")) {
                sold_out_cart.setVisibility(View.GONE);
                itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), qesProductId, qesProductId);

                if (itemCartQuantity == (null)) {
                    detail_add_to_cart.setVisibility(View.VISIBLE);
                    detail_plus_minus_ly.setVisibility(View.GONE);
                } else {
                    detail_add_to_cart.setVisibility(View.GONE);
                    detail_plus_minus_ly.setVisibility(View.VISIBLE);
                    detail_quantity_products.setText(itemCartQuantity + "");

                }
            } else if (productQuantity > 0) {
                sold_out_cart.setVisibility(View.GONE);
                itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), qesProductId, qesProductId);

                if (itemCartQuantity == (null)) {
                    detail_add_to_cart.setVisibility(View.VISIBLE);
                    detail_plus_minus_ly.setVisibility(View.GONE);
                } else {
                    detail_add_to_cart.setVisibility(View.GONE);
                    detail_plus_minus_ly.setVisibility(View.VISIBLE);
                    detail_quantity_products.setText(itemCartQuantity + "");

                }
            } else {
                sold_out_cart.setVisibility(View.VISIBLE);
                detail_add_to_cart.setVisibility(View.GONE);
                detail_plus_minus_ly.setVisibility(View.GONE);
            }

        }

        if (productDetailsData.get(0).getIsWishlist()) {
            det_favorite_add_ly.setVisibility(View.GONE);
            det_favorite_remove_ly.setVisibility(View.VISIBLE);
        } else {
            det_favorite_add_ly.setVisibility(View.VISIBLE);
            det_favorite_remove_ly.setVisibility(View.GONE);
        }

        // This is an exact, case-sensitive match. Any other mode hides both delivery warnings.
        if (deliveryMode.equals("HOME DELIVERY")) {
            if (deliveryMethods != null && !deliveryMethods.isEmpty()) {
                days_count.setVisibility(View.VISIBLE);
                days_count.setText(deliveryMethods.get(0).getDaysCount());
            }
            // With at least one delivery method, the in-location flag decides whether the "not
            // deliver" notice shows. With none, the "no home delivery" notice shows instead.
            if (productDetailsData.get(0).getDeliveryMethods().size() > 0) {
                if (productDetailsData.get(0).getInLocation()) {
                    not_deliver.setVisibility(View.GONE);
                } else {
                    not_deliver.setVisibility(View.VISIBLE);
                }
                not_home_deliver.setVisibility(View.GONE);
            } else {
                not_home_deliver.setVisibility(View.VISIBLE);
            }
        } else {
            not_deliver.setVisibility(View.GONE);
            not_home_deliver.setVisibility(View.GONE);
        }

        // Compares the string forms of the two prices. For example, a price of 10.0 with an old
        // price of 12.5 shows "12.50" struck through, while equal prices hide the old price.
        if (!productDetailsData.get(0).getQesPrize().toString().equals(productDetailsData.get(0).getOldPrice().toString())) {
            old_details_price.setText(MyCurrency + " " + df.format(Double.parseDouble(productDetailsData.get(0).getOldPrice().toString())));
            old_details_price.setPaintFlags(old_details_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            old_details_price.setVisibility(View.GONE);
        }
        if (Constants.summaryInfo.size() > 0) {
            product_detail_ly.setVisibility(View.VISIBLE);

            // The static summaryInfotype is set before the adapter is created.
            Constants.summaryInfotype = "Sort_Summery";
            MainsummaryInfoAdapter = new MainSummaryInfoAdapter(getContext(), Constants.summaryInfo);
            summery_info_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
            summery_info_recycler.setAdapter(MainsummaryInfoAdapter);
        } else {
            product_detail_ly.setVisibility(View.GONE);
        }
    }


}
