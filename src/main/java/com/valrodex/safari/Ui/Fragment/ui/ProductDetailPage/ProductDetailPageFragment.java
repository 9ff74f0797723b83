/*
 * Shows one product and keeps its add-to-cart and quantity controls in step with the server cart
 * and two local SQLite tables. onActivityCreated wipes the user's rows in Cart_sq_db and binds
 * views and listeners. Then getCartSummary rebuilds that table from the server's lines and only
 * afterwards calls ProductDetails, whose data drives the image slider and SetTextValues.
 * SetTextValues picks variant mode (more than one product type), package mode (more than one
 * package type) or single mode, and every cart tap branches on the same test. Each tap writes the
 * ids it sends into shared fields just before its request, and each success replaces
 * Constants.lines and re-syncs Cart_sq_db line by line.
 */
package com.valrodex.safari.Ui.Fragment.ui.ProductDetailPage;

import android.app.AlertDialog;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.valrodex.safari.Adapter.MainSummaryInfoAdapter;
import com.valrodex.safari.Adapter.DetailImageAdapter;
import com.valrodex.safari.Adapter.EmiInfoAdapter;
import com.valrodex.safari.Adapter.EmiOptionAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.internal.LinkedTreeMap;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.Json.DeleteCartjson;
import com.valrodex.safari.Json.SummeryJson;
import com.valrodex.safari.Json.UpdateProductjson;
import com.valrodex.safari.ModelClass.Cart;
import com.valrodex.safari.ModelClass.AppData;
import com.valrodex.safari.ModelClass.CreateResult;
import com.valrodex.safari.ModelClass.DeleteCartResponce;
import com.valrodex.safari.ModelClass.DeliveryMethod;
import com.valrodex.safari.ModelClass.DetailsImage;
import com.valrodex.safari.ModelClass.InsertToCartResponce;
import com.valrodex.safari.ModelClass.PackageType;
import com.valrodex.safari.ModelClass.ProductDetailsData;
import com.valrodex.safari.ModelClass.ProductDetailsResponse;
import com.valrodex.safari.ModelClass.ProductPackaging;
import com.valrodex.safari.ModelClass.ProductType;
import com.valrodex.safari.ModelClass.SummeryResponce;
import com.valrodex.safari.ModelClass.SummeryResult;
import com.valrodex.safari.ModelClass.UpdateCartResult;
import com.valrodex.safari.ModelClass.UpdateProductResponce;
import com.valrodex.safari.ModelClass.UpdateProductResult;
import com.valrodex.safari.ModelClass.UpdateToCartResponce;
import com.valrodex.safari.ModelClass.VariantData;
import com.valrodex.safari.ModelClass.WishListResponse;
import com.valrodex.safari.R;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.StaticItems.ShowCustom;
import com.valrodex.safari.Ui.Activity.Emi_Terms.EmiTerms;
import com.valrodex.safari.Ui.Activity.MyYouTubePlayer.MyYouTubePlayer;
import com.valrodex.safari.Ui.Fragment.ui.ProductSummery.ProductSummeryFragment;
import com.valrodex.safari.sqlite.CartDatabaseHandler;
import com.valrodex.safari.sqlite.DatabaseHandler;
import com.smarteist.autoimageslider.SliderView;
import com.smarteist.autoimageslider.IndicatorAnimations;
import com.smarteist.autoimageslider.SliderAnimations;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Product detail screen. Sets up the screen's fields, binds its views, and loads the cart
 * summary from the server before showing the product details.
 * Product detail screen: fetches one product by ProductId and binds its images, variants or
 * packages, cart state, wishlist, delivery and summary info into the views declared below.
 * Product detail screen: builds the package tabs and the variant radio groups, and keeps the price
 * label and the add-to-cart / quantity controls in step with what the cart databases hold.
 * Product detail screen covering wishlist toggling, EMI info, video playback, add to cart with or
 * without EMI, and the plus/minus quantity controls. After every server response it brings the
 * local cart table (Cart_sq_db) back in line with the returned lines. It records variant choices
 * and wishlist state in sq_db and stores the returned lines in the shared Constants.lines.
 */
public class ProductDetailPageFragment extends Fragment {

    public ImageView details_back_btn,details_variant_play;
    public TextView product_detail_all,detail_name,detail_desc,detail_quantity_products,old_details_price,days_count;
    public TextView detail_add_to_cart,sold_out_cart,TV,uae_vat,details_price,emi_info;
    public SliderView DetailsImageSlider;
    public ImageView detail_minus_product,detail_plus_product;
    public PreferenceManager preferences;
    public DatabaseHandler sq_db;
    public CartDatabaseHandler Cart_sq_db;
    public FrameLayout det_favorite_add_ly,det_favorite_remove_ly;
    public LinearLayout product_detail_ly,package_detail_ly,details_variant_ly;
    public LinearLayout linear_detail_ly,emi_info_layout;
    public RelativeLayout not_deliver,not_home_deliver;
    public RecyclerView summery_info_recycler;
    public RelativeLayout progress_ly;
    public LinearLayout detail_plus_minus_ly;
    /**
     * Line_ID is the server line id that plus and minus read from Cart_sq_db just before their
     * request. Line_package_id is the package key for that lookup: the saved variant id in variant
     * mode, the selected package id in package mode, or the product type id in single mode.
     * deliveryMode must equal "HOME DELIVERY" for the delivery notices to be shown at all.
     */
    public String Line_ID,Line_package_id,MyCurrency,deliveryMode,hedPackageName,packageName;
    /**
     * Written by onVariantChecked as the product's base price, rounded to two decimals, plus the
     * variant total that sq_db returns for this user and product.
     */
    public Double Product_Price;
    /**
     * Taken from Constants.Product_ID when the screen starts. It is the id sent with the details
     * request and with both wishlist calls, and it is the key of this product's rows in sq_db.
     */
    public String ProductId;
    /**
     * Copied from Constants.Emi_ID when the EMI popup's add button is tapped and sent as emi_id.
     * Constants.Emi_ID is reset to 0 each time the popup opens and again whenever the 'when
     * delivered' option is chosen.
     */
    public Integer EMI_ID;
    public ProgressBar det_favorite_add_progress,det_favorite_remove_progress;
    public MainSummaryInfoAdapter MainsummaryInfoAdapter;
    public int j = 0;
    /**
     * In variant mode SetTextValues overwrites qesProductId with each product type id inside its
     * loop, so afterwards it holds the last type's id. In package mode it keeps the first type's
     * id, which becomes the first field of every package tab's tag.
     */
    public String qesProductId, qesProductName, qesProductPrice;
    /**
     * Request bodies for the add and update calls. Every request path assigns fresh objects before
     * filling them, so items from an earlier tap never carry over into the next products_info
     * array.
     */
    public JSONObject jsonArrayObject,InsertData;
    public JSONArray Product_info;

    /**
     * Quantity read from Cart_sq_db by plus and minus; the new target quantity is this value plus
     * or minus one.
     */
    public Integer Cart_Count;
    /**
     * The ids sent as product_type_id and package_id, and used as the Cart_sq_db lookup key.
     * Variant mode sends the chosen variant's product type id with an empty package id. Package
     * mode sends the first product type id with the selected package id. Single mode sends the
     * first product type id with an empty package id.
     */
    public String Cart_package_ID, Cart_product_ID;
    public InsertToCartResponce InserttoCart;
    /**
     * Results of Cart_sq_db.getProductquantity. They are used only to choose between
     * addProductToCart (null, no row yet) and updatecart (a row already exists).
     */
    public String ItemCounT, ItemCount;
    /**
     * In variant mode My_Product_ID and My_Package_TypeId both hold the product's QesProductId.
     * Together they form the key of the sq_db row that saveVariantChoice writes and getVariantID
     * later reads back.
     */
    public String My_Package_TypeId, My_Product_ID, My_inventory_type, My_package_Name;
    /**
     * Values parsed from the tag of the tapped package tab. My_package_type_id is also set to the
     * first package's id when the tabs are built, so a package-mode add before any tab tap still
     * sends a package id.
     */
    public String My_package_product_Name, My_package_product_id, My_package_type_id, My_package_type_price;
    public String Package_TypeId;
    /**
     * Target quantity sent by plus and minus, which is the stored count plus or minus one. After a
     * successful update it is also the value the quantity label shows.
     */
    public Integer Quantity;
    public SummeryResponce Summeryresponce;
    public WishListResponse Wishlistresponse;
    public AlertDialog.Builder alertDialog;
    /**
     * availableItemQuantity is the stock figure, read again on each plus tap. cart_id is written
     * from a failed update's result: 0 leads to creating a new cart, and any other value is saved
     * and the update is sent again.
     */
    public Integer availableItemQuantity, cart_id, country_id;
    public CreateResult createresult;
    /**
     * Error code from a failed cart or line update. Only 404 triggers the local wipe and the
     * follow-up request; any other code ends the flow with the overlay hidden.
     */
    public Integer id_code;
    /**
     * An inventory_type equal to "never" means stock is not checked, only the per-order maximum.
     * itemCartQuantity is null when Cart_sq_db has no row for the key looked up, and that is what
     * shows the add button instead of the plus and minus controls.
     */
    public String inventory_type, itemCartPrize, itemCartQuantity;
    /**
     * Per-order cap from getMaxProductQty; plus refuses to go past it whatever the stock figure
     * says.
     */
    public Integer itemMaxQuantity;
    public String message;
    public ProductDetailsResponse productDetailsResponse;
    /**
     * Stock from getQesQuantity at load. Zero or less shows the sold-out label, unless
     * inventory_type is "never".
     */
    public Integer productQuantity;
    /**
     * Variant product type id that plus and minus read back from sq_db through getVariantID.
     */
    public String saved_Variant_ID;
    public SummeryResult summeryresult;
    public UpdateProductResponce updateproduct;
    public UpdateProductResult updateproductresult;
    public UpdateCartResult updateresult;
    public UpdateToCartResponce updatetocart;
    /**
     * Two-decimal formatter used for every price label; for example 12.5 becomes 12.50 and 7
     * becomes 7.00.
     */
    public DecimalFormat df = new DecimalFormat("0.00");
    public Fragment fragment = null;
    /**
     * Request bodies reused across calls. Each use overwrites the fields it needs before the call
     * is enqueued.
     */
    public SummeryJson summeryJson = new SummeryJson();
    public UpdateProductjson Updateproduct = new UpdateProductjson();
    public DeleteCartjson deletecartjson = new DeleteCartjson();
    /**
     * Cart list from the latest summary or update result; the first element's id is what gets
     * saved as cart_id.
     */
    public List<Cart> carts = null;
    /**
     * Product type id whose name matches the current variant selection. It starts empty and stays
     * unchanged when no type name matches.
     */
    public String variantId = "";
    /**
     * Video url of the first product type, empty when it has none. End_link receives the part
     * after the first "=" and is passed to the player as VIDEO_ID.
     */
    public String FullVideoUrl = "";
    public String End_link = "";
    /**
     * Status flags of the latest summary, details, add and update responses. They are fields so
     * that the nested anonymous callbacks can write them.
     */
    public boolean status = false;
    public boolean status1 = false;
    public boolean status2 = false;
    public boolean status3 = false;
    public boolean status4 = false;
    public boolean ShowMessage = false;
    /**
     * True until the variant loop in SetTextValues finds a type already in the cart. After that,
     * later types no longer change the quantity or price labels.
     */
    public Boolean ValueLoading = true;
    /**
     * True only when the last add tap took the variant branch. Plus and minus leave it unchanged
     * in variant mode and set it to false in the other two modes.
     */
    public Boolean VariantLoad = false;
    /**
     * Parsed details response. The code reads only the first element of productDetailsData, and
     * the lists below are taken from that element.
     */
    public List<ProductDetailsData> productDetailsData = null;
    public List<ProductType> productType = null;
    public List<PackageType> packageType = null;
    public List<DetailsImage> detailsImage = null;
    public ArrayList<VariantData> variantDataArrayList = null;
    public List<DeliveryMethod> deliveryMethods = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching it to the container. The views are looked up later through
        // the activity in initViews, once this layout is part of the activity's hierarchy.
        View v = inflater.inflate(R.layout.fragment_product_detail_page, container, false);

        return v;
    }

    /**
     * Runs startup in a fixed order: helpers first, because the wipe and every later read use
     * them; then views, then listeners, and last the summary request, whose callback starts the
     * details request.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Preference and database helpers must exist before the clears and reads below.
        preferences = new PreferenceManager(getContext());
        sq_db = new DatabaseHandler(getContext());
        Cart_sq_db = new CartDatabaseHandler(getContext());

        // Reset to empty. SetTextValues writes "Sort_Summery" into it only when the product has
        // summary rows, so a value left over from an earlier screen does not remain.
        Constants.summaryInfotype = "";
        // The user's local cart rows are wiped so that getCartSummary rebuilds the table only from
        // the server's current lines. Without this, rows for lines removed elsewhere would still
        // show as being in the cart.
        Cart_sq_db.deleteCart(preferences.getUserId());

        deliveryMode = preferences.getDeliveryStatus();
        MyCurrency = preferences.getCurrency();
        ProductId = Constants.Product_ID;
        // Both the product id and the package key used with sq_db are set to the same product id.
        // onVariantChecked looks up the saved product row with this pair.
        Package_TypeId = Constants.Product_ID;
        country_id = preferences.getCountry_code();
        InsertData = new JSONObject();
        Product_info = new JSONArray();
        jsonArrayObject = new JSONObject();


        //initView
        initViews();

        //ClickEvents
        clickEvents();

        //summeryInfo
        getCartSummary();

        // Country 1 hides the VAT label and country 2 shows it; any other code leaves the label as
        // the layout defines it. country_id is an Integer and is unboxed for these comparisons.
        if(country_id == 1){
            uae_vat.setVisibility(View.GONE);
        }else if(country_id == 2){
            uae_vat.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks views up through the activity rather than through the returned view. This works
     * because it runs from onActivityCreated, after the fragment layout has been attached. It must
     * run before clickEvents, which sets listeners on these fields.
     */
    private void initViews() {

        details_back_btn = getActivity().findViewById(R.id.details_back);
        details_variant_play = getActivity().findViewById(R.id.details_variant_play);
        DetailsImageSlider = getActivity().findViewById(R.id.DetailsSlider);
        detail_name = getActivity().findViewById(R.id.detail_name);
        detail_desc = getActivity().findViewById(R.id.detail_desc);
        not_deliver = getActivity().findViewById(R.id.detail_not_deliver);
        not_home_deliver = getActivity().findViewById(R.id.detail_not_home_deliver);
        details_price = getActivity().findViewById(R.id.details_price);
        old_details_price = getActivity().findViewById(R.id.old_details_price);
        uae_vat = getActivity().findViewById(R.id.uae_vat);
        detail_plus_product = getActivity().findViewById(R.id.detail_plus_product);
        detail_minus_product = getActivity().findViewById(R.id.detail_minus_product);
        detail_quantity_products = getActivity().findViewById(R.id.detail_quantity_products);
        detail_add_to_cart = getActivity().findViewById(R.id.detail_add_to_cart);
        sold_out_cart = getActivity().findViewById(R.id.sold_out_cart);
        product_detail_all = getActivity().findViewById(R.id.product_detail_all);
        days_count = getActivity().findViewById(R.id.days_count);
        detail_plus_minus_ly = getActivity().findViewById(R.id.detail_plus_minus_ly);
        product_detail_ly = getActivity().findViewById(R.id.product_detail_layout);
        det_favorite_add_ly = getActivity().findViewById(R.id.det_favorite_add_lay);
        det_favorite_remove_ly = getActivity().findViewById(R.id.det_favorite_remove_lay);
        package_detail_ly = getActivity().findViewById(R.id.package_detail_ly);
        details_variant_ly = getActivity().findViewById(R.id.details_variant);
        linear_detail_ly = getActivity().findViewById(R.id.linear_detail_tab);
        progress_ly = getActivity().findViewById(R.id.progress_ly);
        summery_info_recycler = getActivity().findViewById(R.id.summery_info_recycler);
        det_favorite_add_progress = getActivity().findViewById(R.id.det_favorite_add_progress);
        det_favorite_remove_progress = getActivity().findViewById(R.id.det_favorite_remove_progress);
        emi_info_layout = getActivity().findViewById(R.id.emi_info_layout);
        emi_info = getActivity().findViewById(R.id.emi_info);
    }

    /* for getting Summary detaisl */

    private void getCartSummary() {

        // Shown here and hidden either by ProductDetails when its response is successful or by
        // either onFailure handler.
        ShowCustom.showProgressBar(getContext());

        // Body for the summary request: the user id converted to an Integer, and the branch id.
        summeryJson.setUid(Integer.valueOf(preferences.getUserId()));
        summeryJson.setBranch_id(preferences.getBranch_Id());

        ApiInterface apiService = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
        apiService.getSummery(summeryJson).enqueue(new Callback<SummeryResponce>() {

            @Override
            public void onResponse(Call<SummeryResponce> call, Response<SummeryResponce> response) {

                // A missing body, as with an error status, is routed to onFailure, which shows the
                // error and hides progress. ProductDetails is then never called, so the screen
                // stays without details.
                Summeryresponce = response.body();
                if (Summeryresponce == null) {
                    onFailure(call, null);
                    return;
                }

                summeryresult = Summeryresponce.getResult();

                // false means the user has no server cart. The status becomes "Empty", cart_id
                // becomes 0, and the shared count text is hidden.
                status = summeryresult.getStatus();

                if (status != true) {
                    preferences.saveCartStatus("cartstatus", "Empty");
                    preferences.saveCartId("cart_id", 0);
                    Constants.Cart_count_Text.setVisibility(View.GONE);
                } else {
                    carts = summeryresult.getCart();
                    // Constants.lines is shared outside this class and is replaced by each cart
                    // response this class handles.
                    Constants.lines = summeryresult.getLines();
                    // A cart that exists but has no lines is deleted on the server. Its id is
                    // saved first because the delete body reads it back from preferences. The
                    // delete callback then sets "Empty" and 0 on any response, while a network
                    // failure leaves both as they were.
                    if (Constants.lines.size() <= 0) {
                        Integer SaveCartId = carts.get(0).getId();
                        preferences.saveCartId("cart_id", SaveCartId);
                        deletecartjson.setUid(Integer.valueOf(preferences.getUserId()));
                        deletecartjson.setCart_id(preferences.getCartId());
                        ApiInterface apiService = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
                        apiService.deleteCart(deletecartjson).enqueue(new Callback<DeleteCartResponce>() {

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
                        // Any status other than "Empty" makes the add button send an update with
                        // the saved cart_id instead of creating a new cart.
                        preferences.saveCartStatus("cartstatus", "Avilable");
                        Integer SaveCartId = carts.get(0).getId();
                        preferences.saveCartId("cart_id", SaveCartId);
                        Constants.Cart_count_Text.setVisibility(View.VISIBLE);
                        // The count text shows the number of lines, not units: two lines of 3
                        // units each show 2.
                        String LineCount = String.valueOf(Constants.lines.size());
                        Constants.Cart_count_Text.setText(LineCount);

                        for (int i = 0; i < Constants.lines.size(); i++) {

                            final String product_id = String.valueOf(Constants.lines.get(i).getId());
                            final String product_Type_id = Constants.lines.get(i).getProductTypeId().toString();
                            String package_Type_id;
                            // The package key is the line's first packaging id, or the product
                            // type id when the line has no packaging. Lookups elsewhere in this
                            // class use the same rule, so single and variant items are found under
                            // (type id, type id).
                            if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                                package_Type_id = ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                            } else {
                                package_Type_id = product_Type_id;
                            }
                            // Quantity and price are truncated to whole numbers here, so a price
                            // of 12.75 is stored as "12". The add and update handlers store the
                            // line's subtotal instead.
                            final String My_Quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                            final String My_Amount = String.valueOf(Constants.lines.get(i).getPrice().intValue());
                            // Because the table was wiped at start, update runs here only when two
                            // returned lines share the same product and package key; the later
                            // line then overwrites the earlier one.
                            ItemCounT = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()),product_Type_id,package_Type_id);

                            if(ItemCounT == null){
                                Cart_sq_db.addProductToCart(preferences.getUserId(),product_Type_id,package_Type_id,product_id,My_Quantity,My_Amount);
                            }else{
                                Cart_sq_db.updatecart(preferences.getUserId(),product_Type_id,package_Type_id,product_id,My_Quantity,My_Amount);
                            }

                        }
                    }
                }

                // Runs after any non-null summary, whatever its status, so details are always
                // bound after Cart_sq_db has been rebuilt. SetTextValues depends on that table to
                // choose between the add button and the quantity controls.
                ProductDetails();
            }

            @Override
            public void onFailure(Call<SummeryResponce> call, Throwable t) {
                // Shown for network failures and for missing bodies forwarded from onResponse. In
                // both cases the details are not requested.
                ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                ShowCustom.hideProgressBar(getContext());
            }
        });

    }


    private void ProductDetails() {
        ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
        // The request carries the product id, user id, branch id and location id, so the wishlist
        // flag and the delivery data in the response belong to this user and location.
        Call<ProductDetailsResponse> call = apiInterface.getProductDetails(ProductId, preferences.getUserId(), String.valueOf(preferences.getBranch_Id()), preferences.getLocation_Id());

        call.enqueue(new Callback<ProductDetailsResponse>() {
            @Override
            public void onResponse(Call<ProductDetailsResponse> call, Response<ProductDetailsResponse> response) {
                // Only a successful response hides the progress bar and binds data.
                if (response.isSuccessful()) {
                    ShowCustom.hideProgressBar(getContext());
                    productDetailsResponse = response.body();

                    // With status false nothing is bound; the message is stored but not shown.
                    status1 = productDetailsResponse.getStatus();
                    message = productDetailsResponse.getMessage();
                    if (status1) {
                        productDetailsData = productDetailsResponse.getData();
                        // Every list below comes from the first data element.
                        packageType = productDetailsData.get(0).getPackageType();
                        productType = productDetailsData.get(0).getProductType();
                        detailsImage = productDetailsData.get(0).getImages();
                        Constants.summaryInfo = productDetailsData.get(0).getSummaryInfo();
                        deliveryMethods = productDetailsData.get(0).getDeliveryMethods();
                        // These shared values feed the EMI popups and the add button. emiAvailedOn
                        // lists the EMI options. Emi_amount starts as the product price and is
                        // replaced by the variant-adjusted price in onVariantChanges.
                        // Emi_available decides whether an add tap opens the EMI popup.
                        Constants.emiAvailedOn = productDetailsData.get(0).getEmiAvailedOn();
                        Constants.Emi_amount = productDetailsData.get(0).getQesPrize();
                        Constants.Emi_available = productDetailsData.get(0).getHasEmi();

                        if (productDetailsData.get(0).getHasEmi()) {
                            emi_info_layout.setVisibility(View.VISIBLE);
                            // Html.fromHtml with a flags argument exists only from API 24, so
                            // older devices use the single-argument form; both render the same two
                            // coloured spans.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                emi_info.setText(Html.fromHtml("<font color=#ff0013>0% EMI:</font>" + " "
                                        + "<font color=#323245>Available 0% EMI</font>", Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
                            } else {
                                emi_info.setText(Html.fromHtml("<font color=#ff0013>0% EMI:</font>" + " "
                                        + "<font color=#323245>Available 0% EMI</font>"), TextView.BufferType.SPANNABLE);
                            }
                        }
                        // The slider is set up first, then the texts, cart controls and summary,
                        // all from the same response.
                        DetailImageSlider();
                        SetTextValues();
                    }
                }
            }

            @Override
            public void onFailure(Call<ProductDetailsResponse> call, Throwable t) {

                ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                ShowCustom.hideProgressBar(getContext());
            }

        });

    }

    /**
     * Slides fade between images and cycle back and forth on their own every 4 seconds. The
     * indicator is white for the current image and grey for the rest.
     */
    private void DetailImageSlider() {
        //set Image Slider
        DetailsImageSlider.setIndicatorAnimation(IndicatorAnimations.DROP); //set indicator animation
        DetailsImageSlider.setSliderTransformAnimation(SliderAnimations.FADETRANSFORMATION);
        DetailsImageSlider.setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_BACK_AND_FORTH);
        DetailsImageSlider.setIndicatorSelectedColor(Color.WHITE);
        DetailsImageSlider.setIndicatorUnselectedColor(Color.GRAY);
        DetailsImageSlider.setScrollTimeInSec(4);
        DetailsImageSlider.startAutoCycle();
        // The adapter receives the image list from the latest details response.
        DetailImageAdapter DetailImageAdapter = new DetailImageAdapter(getContext(), detailsImage);
        DetailsImageSlider.setSliderAdapter(DetailImageAdapter);
    }

    @SuppressLint({"SetTextI18n", "ShowToast"})
    private void SetTextValues() {
        // Variant mode wins whenever there are several product types, even if there are several
        // package types too. Package mode needs a single product type with several packages, and
        // everything else is treated as a single item.
        if (productType.size() > 1) {
            package_detail_ly.setVisibility(View.GONE);
            try {
                // The raw Gson maps are stored in AppData for setVariantLayout and
                // onVariantChecked. If a cast fails, the exception is swallowed and AppData is not
                // updated by this call.
                AppData.getInstance().setProductVariant((LinkedTreeMap) productDetailsData.get(0).getProductTypePrices());
                AppData.getInstance().setProductTypeArrayList((ArrayList) productDetailsData.get(0).getProductType());
            } catch (Exception ignored) {
            }
            // Builds the radio groups and sets variantId from the saved selection. The price text
            // it writes is replaced below by the first type's price, or by the price of the first
            // type found in the cart.
            setVariantLayout();

            // The first product type's video url decides the play button: an empty url hides it,
            // and anything else shows it and is kept for the play tap.
            if (productType.get(0).getVariantVideoUrl().equals("")) {
                details_variant_play.setVisibility(View.GONE);
            } else {
                details_variant_play.setVisibility(View.VISIBLE);
                FullVideoUrl = productType.get(0).getVariantVideoUrl();
            }
            // Name, stock and limits come from the product, but the price shown comes from the
            // first product type, not the product-level price the other two modes use.
            qesProductId = productDetailsData.get(0).getProductType().get(0).getProductTypeId().toString();
            qesProductName = productDetailsData.get(0).getQesProduct();
            qesProductPrice = productDetailsData.get(0).getProductType().get(0).getQesPrize().toString();
            inventory_type = productDetailsData.get(0).getInventoryAvailability();
            itemMaxQuantity = productDetailsData.get(0).getMaxProductQty().intValue();
            productQuantity = productDetailsData.get(0).getQesQuantity().intValue();

            detail_name.setText(qesProductName);
            // Shows the currency, a space and the price with two decimals, so 25 becomes
            // "<currency> 25.00".
            details_price.setText(MyCurrency + " " + df.format(Double.parseDouble(qesProductPrice)));
            detail_desc.setText(productDetailsData.get(0).getQesProductDet());

            // the first variant already in the cart decides the shown quantity and price
            for (j = 0; j < productType.size(); j++) {
                qesProductId = productType.get(j).getProductTypeId().toString();
                // Variant lines have no packaging, so the sync stored them under (type id, type
                // id), and the same id is passed twice here.
                itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), qesProductId, qesProductId);

                // Once a type in the cart has set the labels, later iterations skip all of this,
                // including the sold-out branch.
                if (ValueLoading) {
                    // "never" skips the stock test, so the add button or the quantity controls
                    // show even when the stock figure is zero.
                    if (inventory_type.equals("never")) {
                        sold_out_cart.setVisibility(View.GONE);
                        if (itemCartQuantity == null) {
                            detail_add_to_cart.setVisibility(View.VISIBLE);
                            detail_plus_minus_ly.setVisibility(View.GONE);
                        } else {
                            detail_add_to_cart.setVisibility(View.GONE);
                            detail_plus_minus_ly.setVisibility(View.VISIBLE);
                            detail_quantity_products.setText(itemCartQuantity + "");

                            // The cart type's own price replaces the first type's price in the
                            // label. For example, with types priced 10 and 12 and the second in
                            // the cart, the label shows 12.00.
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
                        sold_out_cart.setVisibility(View.VISIBLE);
                        detail_add_to_cart.setVisibility(View.GONE);
                        detail_plus_minus_ly.setVisibility(View.GONE);
                    }
                }

            }

        } else if (packageType.size() > 1) {
            // Package mode: the tabs row is shown and cleared first, so building it again after a
            // reload does not duplicate tabs.
            package_detail_ly.setVisibility(View.VISIBLE);
            linear_detail_ly.removeAllViews();

            qesProductId = productDetailsData.get(0).getProductType().get(0).getProductTypeId().toString();
            qesProductName = productDetailsData.get(0).getQesProduct();
            packageName = productDetailsData.get(0).getPackageType().get(0).getPackageName();
            // Quantity formatted with at most two decimals and no trailing zeros, then the unit:
            // 1.5 with "kg" gives "1.5 kg", and 2.0 gives "2 kg".
            hedPackageName = new DecimalFormat("0.##").format(productDetailsData.get(0).getPackageType().get(0).getQuantity().doubleValue()) + " " + productDetailsData.get(0).getPackageType().get(0).getPackageUom();
            qesProductPrice = productDetailsData.get(0).getQesPrize().toString();
            inventory_type = productDetailsData.get(0).getInventoryAvailability();
            itemMaxQuantity = productDetailsData.get(0).getMaxProductQty().intValue();
            productQuantity = productDetailsData.get(0).getQesQuantity().intValue();

            // The heading takes the form Name( 1.5 kg ) for the first package; tab taps replace it
            // with the tapped package's values.
            detail_name.setText(qesProductName + "( " + hedPackageName + " )");
            details_price.setText(MyCurrency + " " + df.format(Double.parseDouble(qesProductPrice)));
            detail_desc.setText(productDetailsData.get(0).getQesProductDet());

            // Also sets the cart controls for the first package, which starts selected.
            setPakageLayout();

        } else {
            // Single mode: one product type and at most one package, so the tabs row stays hidden.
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

            if (inventory_type.equals("never")) {
                sold_out_cart.setVisibility(View.GONE);
                // Single items are stored under (type id, type id), which matches the sync rule
                // for lines without packaging.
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

        // The server's wishlist flag picks which heart layout shows; the tap handlers swap the two
        // after a successful change.
        if (productDetailsData.get(0).getIsWishlist()) {
            det_favorite_add_ly.setVisibility(View.GONE);
            det_favorite_remove_ly.setVisibility(View.VISIBLE);
        } else {
            det_favorite_add_ly.setVisibility(View.VISIBLE);
            det_favorite_remove_ly.setVisibility(View.GONE);
        }

        // Delivery notices can appear only in home delivery mode; in any other mode both are
        // hidden.
        if (deliveryMode.equals("HOME DELIVERY")) {
            if (deliveryMethods != null && !deliveryMethods.isEmpty()) {
                // Shows the days count of the first delivery method; the label keeps its layout
                // state when there are no methods.
                days_count.setVisibility(View.VISIBLE);
                days_count.setText(deliveryMethods.get(0).getDaysCount());
            }
            // With no delivery methods the not-home-deliver notice shows. Otherwise that notice
            // hides and InLocation decides whether the not-deliver notice shows.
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

        // Compares the string forms of price and old price. So 25.0 against 30.0 shows the old
        // price struck through, while equal strings hide the old price label.
        if (!productDetailsData.get(0).getQesPrize().toString().equals(productDetailsData.get(0).getOldPrice().toString())) {
            old_details_price.setText(MyCurrency + " " + df.format(Double.parseDouble(productDetailsData.get(0).getOldPrice().toString())));
            // The OR keeps the label's existing paint flags and adds strike-through.
            old_details_price.setPaintFlags(old_details_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            old_details_price.setVisibility(View.GONE);
        }
        // Summary rows show in a vertical list; with no rows the whole section is hidden.
        if (Constants.summaryInfo.size() > 0) {
            product_detail_ly.setVisibility(View.VISIBLE);

            Constants.summaryInfotype = "Sort_Summery";
            MainsummaryInfoAdapter = new MainSummaryInfoAdapter(getContext(), Constants.summaryInfo);
            summery_info_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
            summery_info_recycler.setAdapter(MainsummaryInfoAdapter);
        } else {
            product_detail_ly.setVisibility(View.GONE);
        }
    }


    /*pakage products layout */
    private void setPakageLayout() {
        // Holds the tabs by position. Since each tab's id is also its position, a listener can
        // index this array with v.getId().
        TextView[] myTextView = new TextView[packageType.size()];
        // Advances in step with j, so both are 0 on the first pass and the first package is the
        // one marked selected.
        int i=0;
        for(j=0;j<packageType.size();j++){

            final String pkgId = packageType.get(j).getPackageId().toString();
            final String packageName = packageType.get(j).getPackageName();
            final String packageUom = new DecimalFormat("0.##").format(packageType.get(j).getQuantity().doubleValue()) + " " + packageType.get(j).getPackageUom();
            final String quesPrize = packageType.get(j).getQesPrize().toString();
            TV = new TextView(getContext());
            // Each tab gets weight 2 with match_parent sizes, so the tabs share the row equally.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,2f);
            layoutParams.setMargins(5,5,5,5);
            TV.setLayoutParams(layoutParams);
            TV.setGravity(Gravity.CENTER);
            // Ids are 0, 1, 2 and so on, matching the array index; they only need to be distinct
            // within this row.
            TV.setId(Integer.parseInt(String.valueOf(j)));
            TV.setPadding(20, 10, 20, 10);
            int TVId=TV.getId();
            TV.setTextAppearance(getContext(), R.style.TextStyle);
            TV.setText(packageName);
            TV.setGravity(Gravity.CENTER);
            // Tag layout is type id:package id:price:package name:product name:inventory
            // type:formatted quantity, for example 11:5:12.0:Box:Tea:never:2 kg. The listener
            // splits on ":" and reads positions 0, 1, 2, 4, 5 and 6, so a colon inside any value
            // would shift every later field.
            TV.setTag(qesProductId+":"+pkgId+":"+quesPrize+":"+packageName+":"+qesProductName+":"+inventory_type+":"+packageUom);
            linear_detail_ly.addView(TV);

            myTextView[j]=TV;
            // The first tab starts selected. Its package id goes into My_package_type_id for
            // add-to-cart, and its cart controls are set from the local cart table.
            if(j==0) {
                My_package_type_id = packageType.get(i).getPackageId().toString();
                myTextView [i].setBackground(getResources().getDrawable(R.drawable.blue_bg));
                myTextView [i].setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
                if(inventory_type.equals("never")){
                    sold_out_cart.setVisibility(View.GONE);
                    // With "never", the first tab is looked up under (type id, package id).
                    itemCartQuantity =Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), qesProductId, pkgId);
                    if(itemCartQuantity==null){
                        detail_add_to_cart.setVisibility(View.VISIBLE);
                        detail_plus_minus_ly.setVisibility(View.GONE);
                    }
                    else{
                        detail_add_to_cart.setVisibility(View.GONE);
                        detail_plus_minus_ly.setVisibility(View.VISIBLE);
                        detail_quantity_products.setText(""+itemCartQuantity);
                    }
                }
                else if(productQuantity<=0){
                    sold_out_cart.setVisibility(View.VISIBLE);
                    detail_add_to_cart.setVisibility(View.GONE);
                    detail_plus_minus_ly.setVisibility(View.GONE);
                }
                else {
                    sold_out_cart.setVisibility(View.GONE);
                    // With stock above zero, the lookup key here is (type id, type id).
                    itemCartQuantity =Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), qesProductId, qesProductId);
                    if(itemCartQuantity==null){
                        detail_add_to_cart.setVisibility(View.VISIBLE);
                        detail_plus_minus_ly.setVisibility(View.GONE);
                    }
                    else{
                        detail_add_to_cart.setVisibility(View.GONE);
                        detail_plus_minus_ly.setVisibility(View.VISIBLE);
                        detail_quantity_products.setText(""+itemCartQuantity);
                    }
                }
            }
            else {
                // Tabs after the first start with the unselected background and accent-coloured
                // text.
                myTextView[j].setBackground(getResources().getDrawable(R.drawable.blue_bng));
                TV.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            }
            // Index of the package this tab was created for
            final int currentIndex = j;
            // Each listener re-reads its values from its own tab's tag, so the shared My_package
            // fields always describe the last tapped tab.
            View.OnClickListener listener = new View.OnClickListener() {
                public void onClick(View v) {
                    String[] id=v.getTag().toString().split(":");
                    My_package_product_id =id[0];
                    My_package_type_id =id[1];
                    My_package_type_price =id[2];
                    My_package_product_Name =id[4];
                    My_inventory_type =id[5];
                    My_package_Name =id[6];
                    // Heading and price switch to the tapped package, for example Tea( 2 kg ) at
                    // 12.00.
                    detail_name.setText(My_package_product_Name+"( "+ My_package_Name +" )");
                    details_price.setText(MyCurrency+" " +df.format(Double.parseDouble( My_package_type_price)));

                    // Uses inventory_type and productQuantity of the whole product, not the
                    // inventory value parsed from the tag.
                    if(inventory_type.equals("never")){
                        sold_out_cart.setVisibility(View.GONE);
                        // Tab 0 is looked up under (type id, type id), and the other tabs under
                        // (type id, package id).
                        if(currentIndex==0) {
                            itemCartQuantity =Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), My_package_product_id, My_package_product_id);
                        }
                        else {
                            itemCartQuantity =Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), My_package_product_id, My_package_type_id);
                        }
                        if(itemCartQuantity==null){
                            detail_add_to_cart.setVisibility(View.VISIBLE);
                            detail_plus_minus_ly.setVisibility(View.GONE);
                        }
                        else{
                            detail_add_to_cart.setVisibility(View.GONE);
                            detail_plus_minus_ly.setVisibility(View.VISIBLE);
                            detail_quantity_products.setText(""+itemCartQuantity);
                        }
                    }
                    else if(productQuantity<=0){
                        sold_out_cart.setVisibility(View.VISIBLE);
                        detail_add_to_cart.setVisibility(View.GONE);
                        detail_plus_minus_ly.setVisibility(View.GONE);
                    }
                    else {
                        sold_out_cart.setVisibility(View.GONE);
                        if(currentIndex==0){
                            itemCartQuantity =Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), My_package_product_id, My_package_product_id);
                        }
                        else {
                            itemCartQuantity =Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), My_package_product_id, My_package_type_id);
                        }
                        if(itemCartQuantity==null){
                            detail_add_to_cart.setVisibility(View.VISIBLE);
                            detail_plus_minus_ly.setVisibility(View.GONE);
                        }
                        else{
                            detail_add_to_cart.setVisibility(View.GONE);
                            detail_plus_minus_ly.setVisibility(View.VISIBLE);
                            detail_quantity_products.setText(""+itemCartQuantity);
                        }
                    }
                    TV.setPadding(20, 10, 20, 10);
                    if(linear_detail_ly==null)
                        return;
                    // Every tab is reset to the unselected style before the tapped one gets the
                    // selected background, so exactly one tab looks selected.
                    int count = linear_detail_ly.getChildCount();
                    for(int x=0;x<count;x++){
                        TextView text = (TextView) linear_detail_ly.getChildAt(x);
                        text.setBackground(getResources().getDrawable(R.drawable.blue_bng));
                        text.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                    }
                    v.setBackground(getResources().getDrawable(R.drawable.blue_bg));
                    // The tapped tab's text turns white; the tab is found in myTextView by its id.
                    if(v.getId()==myTextView[currentIndex].getId()){
                        myTextView[v.getId()].setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
                    }
                    else{
                        myTextView[v.getId()].setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                    }
                }
            };
            // A listener is attached to each tab and captures that tab's index.
            TV.setOnClickListener(listener);
            i++;
        }
    }

    // Builds a radio group per product variant, preselecting the choices saved in the variant table
    private void setVariantLayout()
    {

        // The variant container is cleared and the list is rebuilt, so repeated calls start from
        // nothing.
        LinearLayout linearLayoutVariant = getActivity().findViewById(R.id.linearLayoutVariant);
        linearLayoutVariant.removeAllViews();
        variantDataArrayList = new ArrayList<>();
        // Each saved row holds the row id at index 0, the variant name at index 1 and the chosen
        // value at index 2.
        String[][] savedVariants = sq_db.getVariantData(preferences.getUserId(), ProductId);
        ArrayList<String> savedVariantType = new ArrayList<>();
        if(savedVariants!=null){

            // Chosen values from every saved variant go into one list. A button is therefore
            // preselected when its text matches any saved value, under whichever variant name it
            // was saved.
            for(String[] savedVariant: savedVariants){
                savedVariantType.add(savedVariant[2]);
            }
        }
        if(AppData.getInstance().getProductVariant()!=null) {
            for (Map.Entry<String, ArrayList<LinkedTreeMap<String, Object>>> entry : AppData.getInstance().getProductVariant().entrySet()) {
                String variantKey = entry.getKey();
                ArrayList<LinkedTreeMap<String,Object>> variantValue = entry.getValue();
                // Stays -1 when no saved row has this variant name. When several rows match, the
                // last one whose id parses wins.
                long savedVariantId =-1;
                if(savedVariants!=null){
                    for(int i=0;i<savedVariants.length;i++){
                        if(variantKey.equals(savedVariants[i][1])){
                            try {
                                savedVariantId = Long.parseLong(savedVariants[i][0]);
                            }catch (Exception ignored){}
                        }
                    }
                }

                // One VariantData per variant name collects its option names, its prices and the
                // selected position.
                VariantData variantData = new VariantData();
                variantData.setVariantName(variantKey);
                // Each variant appears as a label followed by its radio group.
                TextView textView = new TextView(getContext());
                textView.setText(variantKey);
                linearLayoutVariant.addView(textView);
                final RadioGroup rg = new RadioGroup(getContext());
                ArrayList<String> variantTypeArrayList = new ArrayList<>();
                ArrayList<Double> variantPriceArrayList = new ArrayList<>();
                // Counts option maps, so positions line up with both the name list and the price
                // list as long as every map has both keys.
                int position=0;
                for(LinkedTreeMap<String,Object> linkedTreeMap : variantValue){
                    for (Map.Entry<String, Object> entrySet :linkedTreeMap.entrySet()){
                        if(entrySet.getKey().equals("variantName")){
                            RadioButton radioButton = new RadioButton(getContext());

                            radioButton.setText(String.valueOf(entrySet.getValue()));

                            // A saved value marks its option as selected; if several options
                            // match, the last one wins.
                            if(savedVariantType.contains(String.valueOf(entrySet.getValue()))){
                                variantData.setSelectedItemPosition(position);
                            }
                            final int finalPosition = position;
                            final long finalVariantId = savedVariantId;
                            // The listener receives this button's position and option map, plus
                            // the saved row id captured at this point.
                            radioButton.setOnCheckedChangeListener(new VariantCheckedListener(this, variantData, finalPosition, variantKey, entrySet, linkedTreeMap, finalVariantId));
                            rg.addView(radioButton);
                            variantTypeArrayList.add(String.valueOf(entrySet.getValue()));
                        } else if (entrySet.getKey().equals("price")){
                            // Gson reads JSON numbers as doubles, so a price of 5 reads as "5.0"
                            // and parses back to 5.0.
                            variantPriceArrayList.add(Double.parseDouble(String.valueOf(entrySet.getValue())));
                        }
                    }
                    position++;
                }
                variantData.setVariantTypeArrayList(variantTypeArrayList);
                variantData.setVariantPriceArrayList(variantPriceArrayList);
                variantDataArrayList.add(variantData);
                // RadioGroup gives added buttons generated ids, so getId is valid here. Checking
                // fires the button's listener, so onVariantChecked runs for each group as it is
                // built; the group was added to the list just before, so that run already includes
                // it.
                rg.check(rg.getChildAt(variantData.getSelectedItemPosition()).getId());
                linearLayoutVariant.addView(rg);
            }
        }
        // Joins the selections as "Name: value" pairs separated by commas. For example, Color Red
        // and Size L give "Color: Red,Size: L", which is compared to each product type name
        // ignoring case. A match sets variantId, the last match wins, and no match leaves it
        // unchanged.
        String variantTypes="";
        for (VariantData variantData : variantDataArrayList) {
            if(variantTypes.length()!=0)
                variantTypes = variantTypes+",";
            variantTypes = variantTypes+variantData.getVariantName()+": "+variantData.getVariantTypeArrayList().get(variantData.getSelectedItemPosition());
        }
        for(ProductType productType : AppData.getInstance().getProductTypeArrayList()){
            if(variantTypes.equalsIgnoreCase(productType.getProductTypeName())){
                variantId = String.valueOf(productType.getProductTypeId());
            }
        }
    }
    // A variant option's radio button changed (through VariantCheckedListener, which carries the
    // values captured when the button was built)
    public void onVariantChecked(VariantData variantData, int finalPosition, String variantKey, Map.Entry entrySet, LinkedTreeMap linkedTreeMap, long finalVariantId, CompoundButton buttonView, boolean isChecked) {
        // Switching buttons also fires an uncheck on the old button; only the checked event does
        // any work.
        if(isChecked) {
            variantData.setSelectedItemPosition(finalPosition);

            // Rebuilds the joined selection string with the new position and matches it against
            // the type names, in the same way as setVariantLayout.
            String variantTypes="";
            for (VariantData variantData1 : variantDataArrayList) {
                if(variantTypes.length()!=0)
                    variantTypes = variantTypes+",";
                variantTypes = variantTypes+variantData1.getVariantName()+": "+variantData1.getVariantTypeArrayList().get(variantData1.getSelectedItemPosition());
            }
            for(ProductType productType : AppData.getInstance().getProductTypeArrayList()){
                if(variantTypes.equalsIgnoreCase(productType.getProductTypeName())){
                    variantId = String.valueOf(productType.getProductTypeId());
                }
            }
            // The saved variant row in sq_db is updated only when a product row exists for
            // (ProductId, Package_TypeId). finalVariantId is the row id captured when the buttons
            // were built, or -1 when none was saved.
            if (sq_db.getProductquantity(preferences.getUserId(),ProductId,Package_TypeId)!=null){

                // Gson stores JSON numbers in its maps as Double, which is the type this cast
                // expects.
                sq_db.updateVariant(variantKey,String.valueOf(entrySet.getValue()),(Double) linkedTreeMap.get("price"),String.valueOf(finalVariantId));
            }
            // Formatting then parsing rounds the base price to two decimals, so 19.999 becomes
            // 20.0, before the sq_db variant total is added. Any exception in this block is
            // swallowed.
            try{
                Product_Price = Double.valueOf(df.format(productDetailsData.get(0).getQesPrize()));
                Double variantTotal = sq_db.getVariantTotal(preferences.getUserId(),ProductId);
                Product_Price = Product_Price+variantTotal;
                int variantQuantity = Integer.parseInt(sq_db.getProductquantity(preferences.getUserId(),ProductId,Package_TypeId));
            }catch (Exception e){

            }
            // The price label and the in-cart check are refreshed after every selection.
            onVariantChanges();
        }
    }
    private void onVariantChanges(){
        // Adds the price of each variant's selected option to the product price. For example, a
        // base of 100 with Color +5 and Size +10 shows 115.00.
        Double variantsPrice = 0.0;
        String itemPrice = productDetailsData.get(0).getQesPrize().toString();

        if(variantDataArrayList!=null) {
            String variantTypes="";
            for (VariantData variantData : variantDataArrayList) {
                if(variantTypes.length()!=0)
                    variantTypes = variantTypes+",";
                variantTypes = variantTypes+variantData.getVariantName()+": "+variantData.getVariantTypeArrayList().get(variantData.getSelectedItemPosition());
                Double variantPrice = variantData.getVariantPriceArrayList().get(variantData.getSelectedItemPosition());
                variantsPrice = variantsPrice+variantPrice;
            }
        }
        try {
            String prodPrice = String.valueOf(Double.parseDouble(itemPrice) + (variantsPrice));
            details_price.setText(MyCurrency + " " + df.format(Double.parseDouble(prodPrice)));
            // The variant-adjusted price is shared as Constants.Emi_amount.
            Constants.Emi_amount = Double.parseDouble(prodPrice);
        }catch (Exception e){
            e.printStackTrace();
        }
        //Check whether any variant of the product is already in the cart
        int variantCartItem = 0;


        // Stops marking once any product type of this product is found in Cart_sq_db under (type
        // id, type id); the message then appears on every selection change.
        for (int i = 0; i < productType.size(); i++) {
            if(variantCartItem==0) {
                String productTypePost = productType.get(i).getProductTypeId().toString();
                String itemQantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), productTypePost, productTypePost);
                if (itemQantity != null) {
                    variantCartItem = 1;
                }
            }
        }
        if(variantCartItem==1){
            ShowCustom.showMessage(getContext(),getString(R.string.you_can_only_add_one_variant_at_a_time));
        }
    }

    private void clickEvents() {
        details_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes through the activity's normal back handling.
                getActivity().onBackPressed();
            }
        });

        emi_info_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The EMI info dialog is built anew on each tap, with the options from the latest
                // details response.
                alertDialog = new AlertDialog.Builder(getContext());
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialogView = inflater.inflate(R.layout.emi_info_popup_layout, null);
                alertDialog.setView(dialogView);
                AlertDialog alert = alertDialog.create();
                ImageView popup_cancel = dialogView.findViewById(R.id.cancel_popup);
                RecyclerView emi_popup_option = dialogView.findViewById(R.id.emi_popup_option);
                TextView emi_terms = dialogView.findViewById(R.id.emi_terms);
                EmiInfoAdapter emiInfoAdapter = new EmiInfoAdapter(getContext(), Constants.emiAvailedOn);
                emi_popup_option.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
                emi_popup_option.setAdapter(emiInfoAdapter);
                // Returning true consumes every key event and only back dismisses, so this dialog
                // closes by back or the cancel icon and not by touching outside.
                alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface arg0, int keyCode,KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            alert.dismiss();
                        }
                        return true;
                    }
                });
                popup_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.dismiss();
                    }
                });

                emi_terms.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The terms open in a separate activity on top of the dialog, which stays
                        // open behind it.
                        Intent intent=new Intent(getContext(), EmiTerms.class);
                        startActivity(intent);
                    }
                });
                // A transparent window background means only the popup layout's own drawing shows.
                alert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                alert.setCanceledOnTouchOutside(false);
                alert.show();
            }
        });

        product_detail_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The summary fragment is added on top of this one in nav_host_fragment and put on
                // the back stack, so back returns here with this screen's state kept.
                fragment = new ProductSummeryFragment();
                loadFragment(fragment);
            }
        });

        details_variant_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // the video id is the part after "=" in the url
                StringTokenizer st = new StringTokenizer(FullVideoUrl,"=");
                // The first token is the part before "=". A url without "=" has no second token,
                // and the tap does nothing. With more than one "=", only the text up to the next
                // "=" is kept, so a?v=abc=def gives abc.
                st.nextToken();
                if (!st.hasMoreTokens()) {
                    return;
                }
                End_link=st.nextToken();
                Intent intent=new Intent(getContext(), MyYouTubePlayer.class);
                intent.putExtra("VIDEO_ID",End_link);
                startActivity(intent);
            }
        });

        det_favorite_add_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests get no request and no message.
                if (!preferences.getIsUserOrGuest().equals("Guest")) {
                    det_favorite_add_progress.setVisibility(View.VISIBLE);
                    ApiInterface apiInterface = RetrofitClient.getClient( getContext()).create(ApiInterface.class);
                    // Adds this product for the user. The spinner on the add layout shows until a
                    // response or a failure arrives.
                    Call<WishListResponse> wishListResponseCall = apiInterface.addWishlist(preferences.getUserId(), ProductId);
                    wishListResponseCall.enqueue(new Callback<WishListResponse>() {
                        @Override
                        public void onResponse(Call<WishListResponse> call, Response<WishListResponse> response) {
                            // An error status hides the spinner and shows the generic error,
                            // leaving the hearts unchanged.
                            if (response.isSuccessful()) {
                                Wishlistresponse = response.body();
                            } else {
                                det_favorite_add_progress.setVisibility(View.INVISIBLE);
                                ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                                return;
                            }
                            Boolean status = Wishlistresponse.getStatus();
                            String message = Wishlistresponse.getMessage();
                            // Success swaps to the remove layout, stores the wishlist flag in
                            // sq_db and asks ShowCustom to refresh all adapters; a false status
                            // only shows the server's message.
                            if (status) {
                                det_favorite_add_progress.setVisibility(View.INVISIBLE);
                                ShowCustom.showMessage(getContext(), "" + message);
                                det_favorite_add_ly.setVisibility(View.GONE);
                                det_favorite_remove_ly.setVisibility(View.VISIBLE);
                                sq_db.addWishList(preferences.getUserId(),ProductId,"true");
                                ShowCustom.notifiAllAdapter(getContext());
                            } else {
                                det_favorite_add_progress.setVisibility(View.INVISIBLE);
                                ShowCustom.showMessage(getContext(), "" + message);
                            }
                        }
                        @Override
                        public void onFailure(Call<WishListResponse> call, Throwable t) {
                            // A network failure hides the spinner and keeps the current heart.
                            ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                            det_favorite_add_progress.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            }
        });

        det_favorite_remove_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal has no guest check and mirrors the add flow: success swaps back to the
                // add layout and removes the sq_db wishlist row.
                det_favorite_remove_progress.setVisibility(View.VISIBLE);
                ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
                Call<WishListResponse> wishListResponseCall = apiInterface.removeWishlist(preferences.getUserId(), ProductId);
                wishListResponseCall.enqueue(new Callback<WishListResponse>() {
                    @Override
                    public void onResponse(Call<WishListResponse> call, Response<WishListResponse> response) {
                        if (response.isSuccessful()) {
                            Wishlistresponse = response.body();
                        } else {
                            det_favorite_remove_progress.setVisibility(View.INVISIBLE);
                            ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                            return;
                        }
                        Boolean status = Wishlistresponse.getStatus();
                        String message = Wishlistresponse.getMessage();
                        if (status) {
                            det_favorite_remove_progress.setVisibility(View.INVISIBLE);
                            ShowCustom.showMessage(getContext(), "" + message);
                            det_favorite_remove_ly.setVisibility(View.GONE);
                            det_favorite_add_ly.setVisibility(View.VISIBLE);
                            sq_db.removeFromWishList(preferences.getUserId(),ProductId);
                            ShowCustom.notifiAllAdapter(getContext());
                        } else {
                            det_favorite_remove_progress.setVisibility(View.INVISIBLE);
                            ShowCustom.showMessage(getContext(), "" + message);
                        }
                    }
                    @Override
                    public void onFailure(Call<WishListResponse> call, Throwable t) {
                        ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                        det_favorite_remove_progress.setVisibility(View.INVISIBLE);
                    }
                });
            }
        });


        //cart
        detail_add_to_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // check user logged in status
                if (!preferences.getIsUserOrGuest().equals("Guest")) {
                            // The overlay covers the screen while the ids are chosen and, on the
                            // non-EMI path, until the request finishes.
                            progress_ly.setVisibility(View.VISIBLE);

                            // The same three-mode test as SetTextValues decides which ids go into
                            // the request.
                            if(productType.size()>1){
                                // Variant mode sends variantId, the type that matches the radio
                                // selection, with no package. VariantLoad makes saveVariantChoice
                                // record that choice after a success.
                                VariantLoad=true;
                                My_Product_ID=productDetailsData.get(0).getQesProductId().toString();
                                My_Package_TypeId=My_Product_ID;

                                //  check product variant
                                Cart_product_ID=variantId;
                                Cart_package_ID="";

                            }else if(packageType.size()>1){
                                VariantLoad=false;
                                // Package mode sends the first product type with the selected
                                // tab's package id.
                                Cart_product_ID=productType.get(0).getProductTypeId().toString();
                                Cart_package_ID=My_package_type_id;

                            }else{
                                VariantLoad=false;
                                // Single mode sends the first product type with an empty package
                                // id.
                                Cart_product_ID=productType.get(0).getProductTypeId().toString();
                                Cart_package_ID="";
                            }



                    // if emi enable
                    if (Constants.Emi_available) {
                        progress_ly.setVisibility(View.GONE);
                        // Reset each time the popup opens, so a choice from an earlier popup is
                        // not sent.
                        Constants.Emi_ID=0;
                        alertDialog = new AlertDialog.Builder(getContext());
                        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View dialogView = inflater.inflate(R.layout.emi_popup_layout, null);
                        alertDialog.setView(dialogView);
                        AlertDialog alert = alertDialog.create();
                        Button popup_add_to_cart = dialogView.findViewById(R.id.popup_add_to_cart);
                        ImageView popup_cancel = dialogView.findViewById(R.id.cancel_popup);
                        RadioGroup rg_emi_method = dialogView.findViewById(R.id.rg_emi_method);
                        RecyclerView emi_popup_option = dialogView.findViewById(R.id.emi_popup_option);
                        LinearLayout emi_option_dropdown = dialogView.findViewById(R.id.emi_option_dropdown);
                        FrameLayout emi_Progress = dialogView.findViewById(R.id.emi_Progress1);
                        TextView emi_terms = dialogView.findViewById(R.id.emi_terms);

                        // Consumes all keys and dismisses on back, like the EMI info dialog.
                        alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface arg0, int keyCode,KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    alert.dismiss();
                                }
                                return true;
                            }
                        });

                        popup_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alert.dismiss();
                            }
                        });

                        emi_terms.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent=new Intent(getContext(), EmiTerms.class);
                                startActivity(intent);
                            }
                        });

                        // 'When delivered' hides the option list and sets Emi_ID to 0. 'When
                        // order' shows the list, with a new EmiOptionAdapter each time it is
                        // chosen.
                        rg_emi_method.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                if (checkedId == R.id.rb_when_delivered) {
                                    emi_option_dropdown.setVisibility(View.GONE);
                                    Constants.Emi_ID=0;
                                } else if (checkedId == R.id.rb_when_order) {
                                    emi_option_dropdown.setVisibility(View.VISIBLE);
                                    EmiOptionAdapter emiOptionAdapter = new EmiOptionAdapter(getContext(), Constants.emiAvailedOn);
                                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
                                    emi_popup_option.setLayoutManager(layoutManager);
                                    emi_popup_option.setAdapter(emiOptionAdapter);

                                }
                            }
                        });

                        popup_add_to_cart.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The popup's own progress view shows while the request runs.
                                // EMI_ID takes whatever Constants.Emi_ID holds at the moment of
                                // the tap.
                                emi_Progress.setVisibility(View.VISIBLE);
                                EMI_ID=Constants.Emi_ID;
                                // "Empty" creates a cart and sends location_id and source; any
                                // other status updates the saved cart by cart_id.
                                if (preferences.getCartStatus().equals("Empty")) {
                                    InsertData = new JSONObject();
                                    Product_info = new JSONArray();
                                    jsonArrayObject = new JSONObject();
                                    try {
                                        // One item with quantity 1 and the EMI choice.
                                        jsonArrayObject.put("product_type_id", Cart_product_ID);
                                        jsonArrayObject.put("package_id",Cart_package_ID);
                                        jsonArrayObject.put("quantity",1);
                                        jsonArrayObject.put("emi_id",EMI_ID);
                                        Product_info.put(jsonArrayObject);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        InsertData.put("uid", preferences.getUserId());
                                        InsertData.put("branch_id", preferences.getBranch_Id());
                                        InsertData.put("location_id",preferences.getLocation_Id());
                                        InsertData.put("source","Android");
                                        InsertData.put("products_info", Product_info);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // The org.json object is converted to a Gson JsonObject
                                    // through its string form, because the API method takes a Gson
                                    // body.
                                    JSONObject Cart_Jsonobj = InsertData;
                                    JsonParser jsonParser = new JsonParser();
                                    JsonObject gsonObject = (JsonObject) jsonParser.parse(String.valueOf(Cart_Jsonobj));
                                    ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
                                    Call<InsertToCartResponce> addCart = apiInterface.addCart(gsonObject);
                                    addCart.enqueue(new Callback<InsertToCartResponce>() {
                                        @Override
                                        public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
                                            // A missing body is treated as a network failure.
                                            InserttoCart = response.body();
                                            if (InserttoCart == null) {
                                                onFailure(call, null);
                                                return;
                                            }
                                            createresult = InserttoCart.getResult();
                                            // On this path Constants.lines is replaced before the
                                            // status check.
                                            Constants.lines = createresult.getLines();
                                            status = createresult.getStatus();
                                            if (status) {
                                                // A created cart's id comes straight from the
                                                // result, not from a cart list.
                                                Integer cart_id = createresult.getCartId();
                                                preferences.saveCartId("cart_id", cart_id);
                                                preferences.saveCartStatus("cartstatus", "Avilable");
                                                // Each returned line is written to Cart_sq_db under
                                                // the same package-key rule as the summary sync,
                                                // with its subtotal as the stored price.
                                                for (int i = 0; i < Constants.lines.size(); i++) {

                                                    String id = String.valueOf(Constants.lines.get(i).getId());
                                                    String Cart_products_id = Constants.lines.get(i).getProductTypeId().toString();
                                                    String Cart_package_id;
                                                    if(Constants.lines.get(i).getProductPackaging().size()!=0){
                                                        Cart_package_id= ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                                                    }else{
                                                        Cart_package_id= Cart_products_id;
                                                    }
                                                    String Cart_products_quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                                    String Cart_products_price = String.valueOf(Constants.lines.get(i).getSubTotal());

                                                    ItemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_products_id, Cart_package_id);
                                                    if (ItemCount == null) {
                                                        Cart_sq_db.addProductToCart(preferences.getUserId(), Cart_products_id,Cart_package_id, id, Cart_products_quantity, Cart_products_price);
                                                    } else {
                                                        Cart_sq_db.updatecart(preferences.getUserId(), Cart_products_id,Cart_package_id, id, Cart_products_quantity, Cart_products_price);
                                                    }
                                                }
                                                // Records the variant choice only while VariantLoad
                                                // is true.
                                                saveVariantChoice();

                                                // Success closes the popup, shows the count text
                                                // with the line count and switches to the quantity
                                                // controls, starting at 1.
                                                emi_Progress.setVisibility(View.GONE);
                                                alert.dismiss();
                                                Constants.Cart_count_Text.setVisibility(View.VISIBLE);
                                                Constants.Cart_count_Text.setText(""+Constants.lines.size());

                                                detail_add_to_cart.setVisibility(View.GONE);
                                                detail_plus_minus_ly.setVisibility(View.VISIBLE);
                                                detail_quantity_products.setText("1");
                                                ShowCustom.showCartButton(getContext());
                                                ShowCustom.notifiAllAdapter(getContext());
                                            } else {
                                                // A false status hides the progress view but leaves
                                                // the popup open, so the user can tap add again or
                                                // cancel.
                                                emi_Progress.setVisibility(View.GONE);
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
                                            ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                                            emi_Progress.setVisibility(View.GONE);
                                        }
                                    });
                                } else {
                                    // Update body: the saved cart_id takes the place of
                                    // location_id and source.
                                    InsertData = new JSONObject();
                                    Product_info = new JSONArray();
                                    jsonArrayObject = new JSONObject();
                                    try {
                                        jsonArrayObject.put("product_type_id", Cart_product_ID);
                                        jsonArrayObject.put("package_id",Cart_package_ID);
                                        jsonArrayObject.put("quantity",1);
                                        jsonArrayObject.put("emi_id",EMI_ID);
                                        Product_info.put(jsonArrayObject);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        InsertData.put("uid", preferences.getUserId());
                                        InsertData.put("branch_id", preferences.getBranch_Id());
                                        InsertData.put("cart_id",preferences.getCartId());
                                        InsertData.put("products_info", Product_info);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    JSONObject Cart_Jsonobj = InsertData;
                                    JsonParser jsonParser = new JsonParser();
                                    JsonObject gsonObject = (JsonObject) jsonParser.parse(String.valueOf(Cart_Jsonobj));
                                    ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
                                    Call<UpdateToCartResponce> updateCart = apiInterface.UpdateCart(gsonObject);
                                    updateCart.enqueue(new Callback<UpdateToCartResponce>() {
                                        @Override
                                        public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
                                            updatetocart = response.body();
                                            if (updatetocart == null) {
                                                onFailure(call, null);
                                                return;
                                            }
                                            updateresult = updatetocart.getResult();
                                            // On success the cart id is taken from the first
                                            // element of the returned cart list.
                                            status2 = updateresult.getStatus();
                                            if (status2) {
                                                carts = updateresult.getCart();
                                                Constants.lines = updateresult.getLines();
                                                Integer cart_id = carts.get(0).getId();
                                                preferences.saveCartId("cart_id", cart_id);
                                                for (int i = 0; i < Constants.lines.size(); i++) {

                                                    String id = String.valueOf(Constants.lines.get(i).getId());
                                                    String Cart_products_id = Constants.lines.get(i).getProductTypeId().toString();
                                                    String Cart_package_id;
                                                    if(Constants.lines.get(i).getProductPackaging().size()!=0){
                                                        Cart_package_id= ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                                                    }else{
                                                        Cart_package_id= Cart_products_id;
                                                    }
                                                    String Cart_products_quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                                    String Cart_products_price = String.valueOf(Constants.lines.get(i).getSubTotal());

                                                    ItemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_products_id,Cart_package_id);
                                                    if (ItemCount == null) {
                                                        Cart_sq_db.addProductToCart(preferences.getUserId(), Cart_products_id,Cart_package_id, id, Cart_products_quantity, Cart_products_price);
                                                    } else {
                                                        Cart_sq_db.updatecart(preferences.getUserId(), Cart_products_id, Cart_package_id,id, Cart_products_quantity, Cart_products_price);
                                                    }
                                                }
                                                saveVariantChoice();

                                                emi_Progress.setVisibility(View.GONE);
                                                alert.dismiss();
                                                Constants.Cart_count_Text.setVisibility(View.VISIBLE);
                                                Constants.Cart_count_Text.setText(""+Constants.lines.size());

                                                detail_add_to_cart.setVisibility(View.GONE);
                                                detail_plus_minus_ly.setVisibility(View.VISIBLE);
                                                detail_quantity_products.setText("1");
                                                ShowCustom.showCartButton(getContext());
                                                ShowCustom.notifiAllAdapter(getContext());

                                            }else {
                                                emi_Progress.setVisibility(View.GONE);
                                               id_code = updateresult.getIdCode();
                                               cart_id = updateresult.getCartId();
                                                if (id_code == 404) {
                                                    Cart_sq_db.deleteCart(preferences.getUserId());
                                                    // A cart_id of 0 creates a new cart with the same
                                                    // item and EMI choice.
                                                    if(cart_id==0) {
                                                        // Progress shows again for the follow-up request.
                                                        emi_Progress.setVisibility(View.VISIBLE);
                                                        InsertData = new JSONObject();
                                                        Product_info = new JSONArray();
                                                        jsonArrayObject = new JSONObject();
                                                        try {
                                                            jsonArrayObject.put("product_type_id", Cart_product_ID);
                                                            jsonArrayObject.put("package_id",Cart_package_ID);
                                                            jsonArrayObject.put("quantity",1);
                                                            jsonArrayObject.put("emi_id",EMI_ID);
                                                            Product_info.put(jsonArrayObject);
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }

                                                        try {
                                                            InsertData.put("uid", preferences.getUserId());
                                                            InsertData.put("branch_id", preferences.getBranch_Id());
                                                            InsertData.put("location_id",preferences.getLocation_Id());
                                                            InsertData.put("source","Android");
                                                            InsertData.put("products_info", Product_info);
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                        JSONObject Cart_Jsonobj = InsertData;
                                                        JsonParser jsonParser = new JsonParser();
                                                        JsonObject gsonObject = (JsonObject) jsonParser.parse(String.valueOf(Cart_Jsonobj));
                                                        ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
                                                        Call<InsertToCartResponce> addCart = apiInterface.addCart(gsonObject);
                                                        addCart.enqueue(new Callback<InsertToCartResponce>() {
                                                            @Override
                                                            public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
                                                                // This nested create handles its result like the
                                                                // first-level create: sync the lines, save the
                                                                // variant choice, close the popup.
                                                                InserttoCart = response.body();
                                                                if (InserttoCart == null) {
                                                                    onFailure(call, null);
                                                                    return;
                                                                }
                                                                createresult = InserttoCart.getResult();
                                                                Constants.lines = createresult.getLines();
                                                                status = createresult.getStatus();
                                                                if (status) {
                                                                    Integer cart_id = createresult.getCartId();
                                                                    preferences.saveCartId("cart_id", cart_id);
                                                                    preferences.saveCartStatus("cartstatus", "Avilable");
                                                                    for (int i = 0; i < Constants.lines.size(); i++) {

                                                                        String id = String.valueOf(Constants.lines.get(i).getId());
                                                                        String Cart_products_id = Constants.lines.get(i).getProductTypeId().toString();

                                                                        String Cart_package_id;
                                                                        if(Constants.lines.get(i).getProductPackaging().size()!=0){
                                                                            Cart_package_id= ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                                                                        }else{
                                                                            Cart_package_id= Cart_products_id;
                                                                        }

                                                                        String Cart_products_quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                                                        String Cart_products_price = String.valueOf(Constants.lines.get(i).getSubTotal());

                                                                        ItemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_products_id,Cart_package_id);
                                                                        if (ItemCount == null) {
                                                                            Cart_sq_db.addProductToCart(preferences.getUserId(), Cart_products_id, Cart_package_id,id, Cart_products_quantity, Cart_products_price);
                                                                        } else {
                                                                            Cart_sq_db.updatecart(preferences.getUserId(), Cart_products_id, Cart_package_id,id, Cart_products_quantity, Cart_products_price);
                                                                        }
                                                                    }
                                                                    saveVariantChoice();

                                                                    emi_Progress.setVisibility(View.GONE);
                                                                    alert.dismiss();
                                                                    Constants.Cart_count_Text.setVisibility(View.VISIBLE);
                                                                    Constants.Cart_count_Text.setText(""+Constants.lines.size());

                                                                    detail_add_to_cart.setVisibility(View.GONE);
                                                                    detail_plus_minus_ly.setVisibility(View.VISIBLE);
                                                                    detail_quantity_products.setText("1");
                                                                    ShowCustom.showCartButton(getContext());
                                                                    ShowCustom.notifiAllAdapter(getContext());

                                                                } else {
                                                                    emi_Progress.setVisibility(View.GONE);
                                                                }
                                                            }

                                                            @Override
                                                            public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
                                                                ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                                                                emi_Progress.setVisibility(View.GONE);
                                                            }
                                                        });

                                                    }else {
                                                        // cart is not null
                                                        preferences.saveCartId("cart_id", cart_id);

                                                        // The non-zero cart_id was saved just above, so this
                                                        // update body reads it back through getCartId.
                                                        InsertData = new JSONObject();
                                                        Product_info = new JSONArray();
                                                        jsonArrayObject = new JSONObject();
                                                        try {
                                                            jsonArrayObject.put("product_type_id", Cart_product_ID);
                                                            jsonArrayObject.put("package_id",Cart_package_ID);
                                                            jsonArrayObject.put("quantity",1);
                                                            jsonArrayObject.put("emi_id",EMI_ID);
                                                            Product_info.put(jsonArrayObject);
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }

                                                        try {
                                                            InsertData.put("uid", preferences.getUserId());
                                                            InsertData.put("branch_id", preferences.getBranch_Id());
                                                            InsertData.put("cart_id",preferences.getCartId());
                                                            InsertData.put("products_info", Product_info);
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                        JSONObject Cart_Jsonobj = InsertData;
                                                        JsonParser jsonParser = new JsonParser();
                                                        JsonObject gsonObject = (JsonObject) jsonParser.parse(String.valueOf(Cart_Jsonobj));
                                                        ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
                                                        Call<UpdateToCartResponce> updateCart = apiInterface.UpdateCart(gsonObject);
                                                        updateCart.enqueue(new Callback<UpdateToCartResponce>() {
                                                            @Override
                                                            public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
                                                                updatetocart = response.body();
                                                                if (updatetocart == null) {
                                                                    onFailure(call, null);
                                                                    return;
                                                                }
                                                                // On this path lines and cart are taken from the
                                                                // result before the status check.
                                                                updateresult = updatetocart.getResult();
                                                                carts = updateresult.getCart();
                                                                Constants.lines = updateresult.getLines();
                                                                status2 = updateresult.getStatus();
                                                                if (status2) {
                                                                    Integer cart_id = carts.get(0).getId();
                                                                    preferences.saveCartId("cart_id", cart_id);
                                                                    for (int i = 0; i < Constants.lines.size(); i++) {

                                                                        String id = String.valueOf(Constants.lines.get(i).getId());
                                                                        String Cart_products_id = Constants.lines.get(i).getProductTypeId().toString();
                                                                        String Cart_package_id;
                                                                        if(Constants.lines.get(i).getProductPackaging().size()!=0){
                                                                            Cart_package_id= ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                                                                        }else{
                                                                            Cart_package_id= Cart_products_id;
                                                                        }

                                                                        String Cart_products_quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                                                        String Cart_products_price = String.valueOf(Constants.lines.get(i).getSubTotal());

                                                                        ItemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_products_id,Cart_package_id);
                                                                        if (ItemCount == null) {
                                                                            Cart_sq_db.addProductToCart(preferences.getUserId(), Cart_products_id,Cart_package_id, id, Cart_products_quantity, Cart_products_price);
                                                                        } else {
                                                                            Cart_sq_db.updatecart(preferences.getUserId(), Cart_products_id,Cart_package_id, id, Cart_products_quantity, Cart_products_price);
                                                                        }
                                                                    }
                                                                    saveVariantChoice();

                                                                    emi_Progress.setVisibility(View.GONE);
                                                                    alert.dismiss();
                                                                    Constants.Cart_count_Text.setVisibility(View.VISIBLE);
                                                                    Constants.Cart_count_Text.setText(""+Constants.lines.size());

                                                                    detail_add_to_cart.setVisibility(View.GONE);
                                                                    detail_plus_minus_ly.setVisibility(View.VISIBLE);
                                                                    detail_quantity_products.setText("1");
                                                                    ShowCustom.showCartButton(getContext());
                                                                    ShowCustom.notifiAllAdapter(getContext());


                                                                } else {
                                                                    // A second failure only hides progress; no further
                                                                    // retry is made.
                                                                    emi_Progress.setVisibility(View.GONE);

                                                                }
                                                            }

                                                            @Override
                                                            public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
                                                                ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                                                                emi_Progress.setVisibility(View.GONE);

                                                            }
                                                        });


                                                    }
                                                }

                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
                                            ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                                            emi_Progress.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            }

                        });
                        // Transparent background and no dismiss on outside touch, then the popup
                        // is shown.
                        alert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        alert.setCanceledOnTouchOutside(false);
                        alert.show();

                    } else {
                        // if emi disable

                        if (preferences.getCartStatus().equals("Empty")) {
                            // Non-EMI bodies carry no emi_id key.
                            InsertData = new JSONObject();
                            Product_info = new JSONArray();
                            jsonArrayObject = new JSONObject();
                            try {
                                jsonArrayObject.put("product_type_id", Cart_product_ID);
                                jsonArrayObject.put("package_id",Cart_package_ID);
                                jsonArrayObject.put("quantity",1);
                                Product_info.put(jsonArrayObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                InsertData.put("uid", preferences.getUserId());
                                InsertData.put("branch_id", preferences.getBranch_Id());
                                InsertData.put("location_id",preferences.getLocation_Id());
                                InsertData.put("source","Android");
                                InsertData.put("products_info", Product_info);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            JSONObject Cart_Jsonobj = InsertData;
                            JsonParser jsonParser = new JsonParser();
                            JsonObject gsonObject = (JsonObject) jsonParser.parse(String.valueOf(Cart_Jsonobj));
                            ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
                            Call<InsertToCartResponce> addCart = apiInterface.addCart(gsonObject);
                            addCart.enqueue(new Callback<InsertToCartResponce>() {
                                @Override
                                public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
                                    InserttoCart = response.body();
                                    if (InserttoCart == null) {
                                        onFailure(call, null);
                                        return;
                                    }
                                    createresult = InserttoCart.getResult();
                                    // On the non-EMI path Constants.lines changes only when the
                                    // status is true.
                                    status = createresult.getStatus();
                                    if (status) {
                                        Constants.lines = createresult.getLines();
                                        Integer cart_id = createresult.getCartId();
                                        preferences.saveCartId("cart_id", cart_id);
                                        preferences.saveCartStatus("cartstatus", "Avilable");
                                        for (int i = 0; i < Constants.lines.size(); i++) {

                                            String id = String.valueOf(Constants.lines.get(i).getId());
                                            String Cart_products_id = Constants.lines.get(i).getProductTypeId().toString();

                                            String Cart_package_id;
                                            if(Constants.lines.get(i).getProductPackaging().size()!=0){
                                                Cart_package_id= ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                                            }else{
                                                Cart_package_id= Cart_products_id;
                                            }

                                            String Cart_products_quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                            String Cart_products_price = String.valueOf(Constants.lines.get(i).getSubTotal());

                                            ItemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_products_id,Cart_package_id);
                                            if (ItemCount == null) {
                                                Cart_sq_db.addProductToCart(preferences.getUserId(), Cart_products_id,Cart_package_id, id, Cart_products_quantity, Cart_products_price);
                                            } else {
                                                Cart_sq_db.updatecart(preferences.getUserId(), Cart_products_id, Cart_package_id,id, Cart_products_quantity, Cart_products_price);
                                            }
                                        }
                                        // VariantLoad is true only when the add tap took the
                                        // more-than-one-type branch. The variant choice is then
                                        // stored in sq_db under (product id, product id) with
                                        // quantity "1" and the chosen variant id, which plus/minus
                                        // read back through getVariantID. Every successful add,
                                        // create or update, with or without EMI, writes this row.
                                        saveVariantChoice();

                                        // The overlay hides and the count text is made visible
                                        // with the new line count.
                                        progress_ly.setVisibility(View.GONE);
                                        Constants.Cart_count_Text.setVisibility(View.VISIBLE);
                                        Constants.Cart_count_Text.setText(""+Constants.lines.size());

                                        detail_add_to_cart.setVisibility(View.GONE);
                                        detail_plus_minus_ly.setVisibility(View.VISIBLE);
                                        detail_quantity_products.setText("1");
                                        ShowCustom.showCartButton(getContext());
                                        ShowCustom.notifiAllAdapter(getContext());


                                    } else {
                                        progress_ly.setVisibility(View.GONE);
                                    }

                                }

                                @Override
                                public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
                                    ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                                    progress_ly.setVisibility(View.GONE);

                                }
                            });

                        } else {
                            // Updates the saved cart, identified by cart_id.
                            InsertData = new JSONObject();
                            Product_info = new JSONArray();
                            jsonArrayObject = new JSONObject();
                            try {
                                jsonArrayObject.put("product_type_id", Cart_product_ID);
                                jsonArrayObject.put("package_id",Cart_package_ID);
                                jsonArrayObject.put("quantity",1);
                                Product_info.put(jsonArrayObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                InsertData.put("uid", preferences.getUserId());
                                InsertData.put("branch_id", preferences.getBranch_Id());
                                InsertData.put("cart_id",preferences.getCartId());
                                InsertData.put("products_info", Product_info);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            JSONObject Cart_Jsonobj =  InsertData ;
                            JsonParser jsonParser = new JsonParser();
                            JsonObject gsonObject = (JsonObject) jsonParser.parse(String.valueOf(Cart_Jsonobj));
                            ApiInterface apiInterface = RetrofitClient.getClient( getContext()).create(ApiInterface.class);
                            Call<UpdateToCartResponce> updateCart = apiInterface.UpdateCart(gsonObject);
                            updateCart.enqueue(new Callback<UpdateToCartResponce>() {
                                @Override
                                public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
                                    updatetocart = response.body();
                                    if (updatetocart == null) {
                                        onFailure(call, null);
                                        return;
                                    }
                                    updateresult = updatetocart.getResult();
                                    status2 = updateresult.getStatus();
                                    if (status2) {
                                        carts = updateresult.getCart();
                                        Constants.lines = updateresult.getLines();
                                        Integer cart_id = carts.get(0).getId();
                                        preferences.saveCartId("cart_id", cart_id);
                                        for (int i = 0; i < Constants.lines.size(); i++) {
                                            String id = String.valueOf(Constants.lines.get(i).getId());
                                            String Cart_products_id = Constants.lines.get(i).getProductTypeId().toString();

                                            String Cart_package_id;
                                            if(Constants.lines.get(i).getProductPackaging().size()!=0){
                                                Cart_package_id= ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                                            }else{
                                                Cart_package_id= Cart_products_id;
                                            }

                                            String Cart_products_quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                            String Cart_products_price = String.valueOf(Constants.lines.get(i).getSubTotal());

                                            ItemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_products_id,Cart_package_id);
                                            if (ItemCount == null) {
                                                Cart_sq_db.addProductToCart(preferences.getUserId(), Cart_products_id,Cart_package_id, id, Cart_products_quantity, Cart_products_price);
                                            } else {
                                                Cart_sq_db.updatecart(preferences.getUserId(), Cart_products_id, Cart_package_id,id, Cart_products_quantity, Cart_products_price);
                                            }
                                        }
                                        saveVariantChoice();
                                        progress_ly.setVisibility(View.GONE);
                                        // This path sets the count text without changing its
                                        // visibility.
                                        Constants.Cart_count_Text.setText(""+Constants.lines.size());
                                        detail_add_to_cart.setVisibility(View.GONE);
                                        detail_plus_minus_ly.setVisibility(View.VISIBLE);
                                        detail_quantity_products.setText("1");
                                        ShowCustom.showCartButton(getContext());
                                        ShowCustom.notifiAllAdapter(getContext());

                                    }else {
                                        // On 404 the overlay shows again and the local table is
                                        // wiped. The result's cart_id then chooses between
                                        // creating a cart (0) and updating the cart it names.
                                        progress_ly.setVisibility(View.GONE);
                                        id_code = updateresult.getIdCode();
                                        cart_id = updateresult.getCartId();
                                        if (id_code == 404) {
                                            progress_ly.setVisibility(View.VISIBLE);
                                            Cart_sq_db.deleteCart(preferences.getUserId());
                                            if(cart_id==0) {
                                                InsertData = new JSONObject();
                                                Product_info = new JSONArray();
                                                jsonArrayObject = new JSONObject();
                                                try {
                                                    jsonArrayObject.put("product_type_id", Cart_product_ID);
                                                    jsonArrayObject.put("package_id",Cart_package_ID);
                                                    jsonArrayObject.put("quantity",1);
                                                    Product_info.put(jsonArrayObject);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }

                                                try {
                                                    InsertData.put("uid", preferences.getUserId());
                                                    InsertData.put("branch_id", preferences.getBranch_Id());
                                                    InsertData.put("location_id",preferences.getLocation_Id());
                                                    InsertData.put("source","Android");
                                                    InsertData.put("products_info", Product_info);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                JSONObject Cart_Jsonobj = InsertData;
                                                JsonParser jsonParser = new JsonParser();
                                                JsonObject gsonObject = (JsonObject) jsonParser.parse(String.valueOf(Cart_Jsonobj));
                                                ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
                                                Call<InsertToCartResponce> addCart = apiInterface.addCart(gsonObject);
                                                addCart.enqueue(new Callback<InsertToCartResponce>() {
                                                    @Override
                                                    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
                                                        InserttoCart = response.body();
                                                        if (InserttoCart == null) {
                                                            onFailure(call, null);
                                                            return;
                                                        }
                                                        createresult = InserttoCart.getResult();
                                                        status = createresult.getStatus();
                                                        if (status) {
                                                            Constants.lines = createresult.getLines();
                                                            Integer cart_id = createresult.getCartId();
                                                            preferences.saveCartId("cart_id", cart_id);
                                                            preferences.saveCartStatus("cartstatus", "Avilable");
                                                            for (int i = 0; i < Constants.lines.size(); i++) {

                                                                String id = String.valueOf(Constants.lines.get(i).getId());
                                                                String Cart_products_id = Constants.lines.get(i).getProductTypeId().toString();

                                                                String Cart_package_id;
                                                                if(Constants.lines.get(i).getProductPackaging().size()!=0){
                                                                    Cart_package_id= ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                                                                }else{
                                                                    Cart_package_id= Cart_products_id;
                                                                }

                                                                String Cart_products_quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                                                String Cart_products_price = String.valueOf(Constants.lines.get(i).getSubTotal());

                                                                ItemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_products_id,Cart_package_id);
                                                                if (ItemCount == null) {
                                                                    Cart_sq_db.addProductToCart(preferences.getUserId(), Cart_products_id,Cart_package_id, id, Cart_products_quantity, Cart_products_price);
                                                                } else {
                                                                    Cart_sq_db.updatecart(preferences.getUserId(), Cart_products_id,Cart_package_id, id, Cart_products_quantity, Cart_products_price);
                                                                }
                                                            }
                                                            saveVariantChoice();

                                                            progress_ly.setVisibility(View.GONE);
                                                            Constants.Cart_count_Text.setVisibility(View.VISIBLE);
                                                            Constants.Cart_count_Text.setText(""+Constants.lines.size());

                                                            detail_add_to_cart.setVisibility(View.GONE);
                                                            detail_plus_minus_ly.setVisibility(View.VISIBLE);
                                                            detail_quantity_products.setText("1");
                                                            ShowCustom.showCartButton(getContext());
                                                            ShowCustom.notifiAllAdapter(getContext());

                                                        } else {
                                                            progress_ly.setVisibility(View.GONE);
                                                        }

                                                    }

                                                    @Override
                                                    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
                                                        ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                                                        progress_ly.setVisibility(View.GONE);

                                                    }
                                                });
                                            }else {
                                                // The server's cart id is saved before the body is
                                                // built, because the body reads it back.
                                                preferences.saveCartId("cart_id", cart_id);
                                                InsertData = new JSONObject();
                                                Product_info = new JSONArray();
                                                jsonArrayObject = new JSONObject();
                                                try {
                                                    jsonArrayObject.put("product_type_id", Cart_product_ID);
                                                    jsonArrayObject.put("package_id",Cart_package_ID);
                                                    jsonArrayObject.put("quantity",1);
                                                    Product_info.put(jsonArrayObject);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }

                                                try {
                                                    InsertData.put("uid", preferences.getUserId());
                                                    InsertData.put("branch_id", preferences.getBranch_Id());
                                                    InsertData.put("cart_id",preferences.getCartId());
                                                    InsertData.put("products_info", Product_info);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                JSONObject Cart_Jsonobj = InsertData;
                                                JsonParser jsonParser = new JsonParser();
                                                JsonObject gsonObject = (JsonObject) jsonParser.parse(String.valueOf(Cart_Jsonobj));
                                                ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
                                                Call<UpdateToCartResponce> updateCart = apiInterface.UpdateCart(gsonObject);
                                                updateCart.enqueue(new Callback<UpdateToCartResponce>() {
                                                    @Override
                                                    public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
                                                        updatetocart = response.body();
                                                        if (updatetocart == null) {
                                                            onFailure(call, null);
                                                            return;
                                                        }
                                                        updateresult = updatetocart.getResult();
                                                        status2 = updateresult.getStatus();
                                                        if (status2) {
                                                            carts = updateresult.getCart();
                                                            Constants.lines = updateresult.getLines();
                                                            Integer cart_id = carts.get(0).getId();
                                                            preferences.saveCartId("cart_id", cart_id);
                                                            for (int i = 0; i < Constants.lines.size(); i++) {

                                                                String id = String.valueOf(Constants.lines.get(i).getId());
                                                                String Cart_products_id = Constants.lines.get(i).getProductTypeId().toString();

                                                                String Cart_package_id;
                                                                if(Constants.lines.get(i).getProductPackaging().size()!=0){
                                                                    Cart_package_id= ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                                                                }else{
                                                                    Cart_package_id= Cart_products_id;
                                                                }

                                                                String Cart_products_quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                                                String Cart_products_price = String.valueOf(Constants.lines.get(i).getSubTotal());

                                                                ItemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_products_id,Cart_package_id);
                                                                if (ItemCount == null) {
                                                                    Cart_sq_db.addProductToCart(preferences.getUserId(), Cart_products_id,Cart_package_id, id, Cart_products_quantity, Cart_products_price);
                                                                } else {
                                                                    Cart_sq_db.updatecart(preferences.getUserId(), Cart_products_id, Cart_package_id,id, Cart_products_quantity, Cart_products_price);
                                                                }
                                                            }
                                                            saveVariantChoice();
                                                            progress_ly.setVisibility(View.GONE);
                                                            Constants.Cart_count_Text.setText(""+Constants.lines.size());
                                                            detail_add_to_cart.setVisibility(View.GONE);
                                                            detail_plus_minus_ly.setVisibility(View.VISIBLE);
                                                            detail_quantity_products.setText("1");
                                                            ShowCustom.showCartButton(getContext());
                                                            ShowCustom.notifiAllAdapter(getContext());

                                                        } else {
                                                            // A failed retry only hides the overlay.
                                                            progress_ly.setVisibility(View.GONE);
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
                                                        ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                                                        progress_ly.setVisibility(View.GONE);
                                                    }
                                                });
                                            }
                                        }
                                    }

                                }

                                @Override
                                public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
                                    ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                                    progress_ly.setVisibility(View.GONE);

                                }
                            });
                        }
                    }
                }
            }
        });

        detail_plus_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The overlay shows at once; every exit path below hides it, including the early
                // return through storedQuantity.
                progress_ly.setVisibility(View.VISIBLE);
                // check variants
                if(productType.size()>1){
                    // Variant mode uses the variant id saved in sq_db under the product id, not
                    // the current radio selection. That id serves as type key, package key and
                    // variantId, and the package id sent on a 404 re-create is empty.
                    My_Product_ID=productDetailsData.get(0).getQesProductId().toString();
                    My_Package_TypeId=My_Product_ID;
                    //  check product variant
                    Cart_product_ID=productDetailsData.get(0).getQesProductId().toString();

                    //  check product variant
                    saved_Variant_ID= sq_db.getVariantID(preferences.getUserId(),Cart_product_ID);
                    Cart_product_ID=saved_Variant_ID;

                    variantId=saved_Variant_ID;
                    Cart_package_ID="";
                    Line_package_id=saved_Variant_ID;


                }else if(packageType.size()>1){
                    // Package mode keys the line by the selected tab's package id.
                    VariantLoad=false;
                    Cart_product_ID=productType.get(0).getProductTypeId().toString();
                    Cart_package_ID=My_package_type_id;
                    Line_package_id=My_package_type_id;

                }else{
                    // Single mode keys the line by (type id, type id).
                    VariantLoad=false;
                    Cart_product_ID=productType.get(0).getProductTypeId().toString();
                    Cart_package_ID="";
                    Line_package_id=Cart_product_ID;
                }

                // Stock is read again from the loaded details on each tap.
                availableItemQuantity = productDetailsData.get(0).getQesQuantity().intValue();
                // Line_ID is the server line id stored by the last sync under this key; the update
                // request identifies the line only by this id.
                Line_ID = Cart_sq_db.getLineId(String.valueOf(preferences.getUserId()),Cart_product_ID,Line_package_id);
                // A missing row means the line is gone locally. The helper restores the add button
                // and hides the overlay, and nothing is sent.
                String storedQuantity = storedQuantity();
                if (storedQuantity == null) {
                    return;
                }
                Cart_Count = Integer.valueOf(storedQuantity);
                itemMaxQuantity = productDetailsData.get(0).getMaxProductQty().intValue();

                // check inventory stock
                if(productDetailsData.get(0).getInventoryAvailability().equals("never")) {

                    // Untracked stock: only the per-order cap applies. With a maximum of 5, a
                    // count of 4 goes to 5 and a count of 5 is refused.
                    if (Cart_Count < itemMaxQuantity) {
                        Quantity = Integer.valueOf(Cart_Count + 1);
                        Updateproduct.setUid(preferences.getUserId());
                        // The body names the line by its id and gives the new total quantity, not
                        // a difference.
                        Updateproduct.setLine_id(Integer.valueOf(Line_ID));
                        Updateproduct.setQuantity(Quantity);
                        ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
                        Call<UpdateProductResponce> updateProductResponce = apiInterface.Updateproduct(Updateproduct);
                        updateProductResponce.enqueue(new Callback<UpdateProductResponce>() {
                            @Override
                            public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {
                                updateproduct = response.body();
                                if (updateproduct == null) {
                                    onFailure(call, null);
                                    return;
                                }
                                updateproductresult = updateproduct.getResult();
                                // On true, the result carries the whole cart, and its lines
                                // re-sync Cart_sq_db.
                                status3 = updateproductresult.getStatus();
                                if (status3) {
                                    carts = updateproductresult.getCart();
                                    Constants.lines = updateproductresult.getLines();
                                    //set new cart
                                    Integer cart_id = carts.get(0).getId();
                                    preferences.saveCartId("cart_id", cart_id);

                                    for (int i = 0; i < Constants.lines.size(); i++) {

                                        String Cart_products_ID = String.valueOf(Constants.lines.get(i).getId());
                                        String Cart_products_id = Constants.lines.get(i).getProductTypeId().toString();
                                        String Cart_package_id;
                                        if(Constants.lines.get(i).getProductPackaging().size()!=0){
                                            Cart_package_id= ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                                        }else{
                                            Cart_package_id= Cart_products_id;
                                        }
                                        String Cart_products_quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                        String Cart_products_price = String.valueOf(Constants.lines.get(i).getSubTotal());

                                        ItemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_products_id,Cart_package_id);
                                        if (ItemCount == null) {
                                            Cart_sq_db.addProductToCart(preferences.getUserId(), Cart_products_id,Cart_package_id, Cart_products_ID, Cart_products_quantity, Cart_products_price);
                                        } else {
                                            Cart_sq_db.updatecart(preferences.getUserId(), Cart_products_id, Cart_package_id,Cart_products_ID, Cart_products_quantity, Cart_products_price);
                                        }
                                    }
                                    // Writes the variant row only when VariantLoad is still true
                                    // from the last add tap.
                                    saveVariantChoice();
                                    progress_ly.setVisibility(View.GONE);
                                    // The label shows the quantity that was sent, for example 3
                                    // after going up from 2.
                                    String Cart_date = String.valueOf(Quantity);
                                    detail_quantity_products.setText(Cart_date);
                                    ShowCustom.notifiAllAdapter(getContext());
                                }else {
                                    progress_ly.setVisibility(View.GONE);
                                    id_code = updateproductresult.getIdCode();
                                    // Id code 404 empties the local cart table and leads to
                                    // creating a fresh cart with no cart_id and one unit of this
                                    // line. Any other code stops here, with the overlay hidden
                                    // and the local table as it was.
                                    if (id_code == 404) {
                                        Cart_sq_db.deleteCart(preferences.getUserId());
                                        // The overlay shows again for the create request.
                                        progress_ly.setVisibility(View.VISIBLE);
                                        InsertData = new JSONObject();
                                        Product_info = new JSONArray();
                                        jsonArrayObject = new JSONObject();
                                        try {
                                            // The create reuses the ids this tap chose, with
                                            // quantity 1.
                                            jsonArrayObject.put("product_type_id", Cart_product_ID);
                                            jsonArrayObject.put("package_id",Cart_package_ID);
                                            jsonArrayObject.put("quantity",1);
                                            Product_info.put(jsonArrayObject);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            InsertData.put("uid", preferences.getUserId());
                                            InsertData.put("branch_id", preferences.getBranch_Id());
                                            InsertData.put("location_id",preferences.getLocation_Id());
                                            InsertData.put("source","Android");
                                            InsertData.put("products_info", Product_info);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        JSONObject Cart_Jsonobj = InsertData;
                                        JsonParser jsonParser = new JsonParser();
                                        JsonObject gsonObject = (JsonObject) jsonParser.parse(String.valueOf(Cart_Jsonobj));
                                        ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
                                        Call<InsertToCartResponce> addCart = apiInterface.addCart(gsonObject);
                                        addCart.enqueue(new Callback<InsertToCartResponce>() {
                                            @Override
                                            public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
                                                InserttoCart = response.body();
                                                if (InserttoCart == null) {
                                                    onFailure(call, null);
                                                    return;
                                                }
                                                createresult = InserttoCart.getResult();
                                                status = createresult.getStatus();
                                                if (status) {
                                                    Constants.lines = createresult.getLines();
                                                    Integer cart_id = createresult.getCartId();
                                                    preferences.saveCartId("cart_id", cart_id);
                                                    preferences.saveCartStatus("cartstatus", "Avilable");
                                                    for (int i = 0; i < Constants.lines.size(); i++) {

                                                        String id = String.valueOf(Constants.lines.get(i).getId());
                                                        String Cart_products_id = Constants.lines.get(i).getProductTypeId().toString();

                                                        String Cart_package_id;
                                                        if(Constants.lines.get(i).getProductPackaging().size()!=0){
                                                            Cart_package_id= ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                                                        }else{
                                                            Cart_package_id= Cart_products_id;
                                                        }

                                                        String Cart_products_quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                                        String Cart_products_price = String.valueOf(Constants.lines.get(i).getSubTotal());

                                                        ItemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_products_id,Cart_package_id);
                                                        if (ItemCount == null) {
                                                            Cart_sq_db.addProductToCart(preferences.getUserId(), Cart_products_id,Cart_package_id, id, Cart_products_quantity, Cart_products_price);
                                                        } else {
                                                            Cart_sq_db.updatecart(preferences.getUserId(), Cart_products_id,Cart_package_id, id, Cart_products_quantity, Cart_products_price);
                                                        }
                                                    }
                                                    saveVariantChoice();
                                                    progress_ly.setVisibility(View.GONE);
                                                    Constants.Cart_count_Text.setVisibility(View.VISIBLE);
                                                    Constants.Cart_count_Text.setText(""+Constants.lines.size());

                                                    detail_add_to_cart.setVisibility(View.GONE);
                                                    detail_plus_minus_ly.setVisibility(View.VISIBLE);
                                                    // A re-created cart holds one unit, so the label
                                                    // shows 1 whatever the count was before the tap.
                                                    detail_quantity_products.setText("1");
                                                    ShowCustom.showCartButton(getContext());
                                                    ShowCustom.notifiAllAdapter(getContext());

                                                } else {
                                                    progress_ly.setVisibility(View.GONE);
                                                }

                                            }

                                            @Override
                                            public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
                                                ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                                                progress_ly.setVisibility(View.GONE);

                                            }
                                        });
                                    }
                                }

                            }
                            @Override
                            public void onFailure(Call<UpdateProductResponce> call, Throwable t) {
                                ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                                progress_ly.setVisibility(View.GONE);

                            }
                        });


                    } else {
                        // At the cap the request is skipped and the maximum message is shown.
                        progress_ly.setVisibility(View.GONE);
                        ShowCustom.showMessage(getContext(), getString(R.string.you_have_reached_maximum_quantity));
                    }
                }else {
                    // Tracked stock: the count must be below both the stock and the cap. With
                    // stock 3 and cap 5 it stops at 3; with stock 8 and cap 5 it stops at 5.
                    if (Cart_Count < availableItemQuantity) {
                        if (Cart_Count < itemMaxQuantity) {
                            Quantity = Integer.valueOf(Cart_Count + 1);
                            Updateproduct.setUid(preferences.getUserId());
                            Updateproduct.setLine_id(Integer.valueOf(Line_ID));
                            Updateproduct.setQuantity(Quantity);
                            ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
                            Call<UpdateProductResponce> updateProductResponce = apiInterface.Updateproduct(Updateproduct);
                            updateProductResponce.enqueue(new Callback<UpdateProductResponce>() {
                                @Override
                                public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {
                                    updateproduct = response.body();
                                    if (updateproduct == null) {
                                        onFailure(call, null);
                                        return;
                                    }
                                    updateproductresult = updateproduct.getResult();
                                    status3 = updateproductresult.getStatus();
                                    // Success handling matches the untracked branch: re-sync the
                                    // lines, save the variant choice and show the sent quantity.
                                    if (status3) {
                                        carts = updateproductresult.getCart();
                                        Constants.lines = updateproductresult.getLines();
                                        //set new cart
                                        Integer cart_id = carts.get(0).getId();
                                        preferences.saveCartId("cart_id", cart_id);

                                        for (int i = 0; i < Constants.lines.size(); i++) {

                                            String Cart_products_ID = String.valueOf(Constants.lines.get(i).getId());
                                            String Cart_products_id = Constants.lines.get(i).getProductTypeId().toString();

                                            String Cart_package_id;
                                            if(Constants.lines.get(i).getProductPackaging().size()!=0){
                                                Cart_package_id= ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                                            }else{
                                                Cart_package_id= Cart_products_id;
                                            }

                                            String Cart_products_quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                            String Cart_products_price = String.valueOf(Constants.lines.get(i).getSubTotal());

                                            ItemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_products_id,Cart_package_id);
                                            if (ItemCount == null) {
                                                Cart_sq_db.addProductToCart(preferences.getUserId(), Cart_products_id,Cart_package_id, Cart_products_ID, Cart_products_quantity, Cart_products_price);
                                            } else {
                                                Cart_sq_db.updatecart(preferences.getUserId(), Cart_products_id, Cart_package_id,Cart_products_ID, Cart_products_quantity, Cart_products_price);
                                            }
                                        }
                                        saveVariantChoice();
                                        progress_ly.setVisibility(View.GONE);
                                        String Cart_date = String.valueOf(Quantity);
                                        detail_quantity_products.setText(Cart_date);
                                        ShowCustom.notifiAllAdapter(getContext());
                                    }else {
                                        progress_ly.setVisibility(View.GONE);
                                        id_code = updateproductresult.getIdCode();
                                        // Same 404 recovery as the untracked branch: wipe the
                                        // table and create a new cart holding one unit.
                                        if (id_code == 404) {
                                            Cart_sq_db.deleteCart(preferences.getUserId());
                                            progress_ly.setVisibility(View.VISIBLE);
                                            InsertData = new JSONObject();
                                            Product_info = new JSONArray();
                                            jsonArrayObject = new JSONObject();
                                            try {
                                                jsonArrayObject.put("product_type_id", Cart_product_ID);
                                                jsonArrayObject.put("package_id",Cart_package_ID);
                                                jsonArrayObject.put("quantity",1);
                                                Product_info.put(jsonArrayObject);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                InsertData.put("uid", preferences.getUserId());
                                                InsertData.put("branch_id", preferences.getBranch_Id());
                                                InsertData.put("location_id",preferences.getLocation_Id());
                                                InsertData.put("source","Android");
                                                InsertData.put("products_info", Product_info);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            JSONObject Cart_Jsonobj = InsertData;
                                            JsonParser jsonParser = new JsonParser();
                                            JsonObject gsonObject = (JsonObject) jsonParser.parse(String.valueOf(Cart_Jsonobj));
                                            ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
                                            Call<InsertToCartResponce> addCart = apiInterface.addCart(gsonObject);
                                            addCart.enqueue(new Callback<InsertToCartResponce>() {
                                                @Override
                                                public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
                                                    InserttoCart = response.body();
                                                    if (InserttoCart == null) {
                                                        onFailure(call, null);
                                                        return;
                                                    }
                                                    createresult = InserttoCart.getResult();
                                                    status = createresult.getStatus();
                                                    if (status) {
                                                        Constants.lines = createresult.getLines();
                                                        Integer cart_id = createresult.getCartId();
                                                        preferences.saveCartId("cart_id", cart_id);
                                                        preferences.saveCartStatus("cartstatus", "Avilable");
                                                        for (int i = 0; i < Constants.lines.size(); i++) {

                                                            String id = String.valueOf(Constants.lines.get(i).getId());
                                                            String Cart_products_id = Constants.lines.get(i).getProductTypeId().toString();

                                                            String Cart_package_id;
                                                            if(Constants.lines.get(i).getProductPackaging().size()!=0){
                                                                Cart_package_id= ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                                                            }else{
                                                                Cart_package_id= Cart_products_id;
                                                            }

                                                            String Cart_products_quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                                            String Cart_products_price = String.valueOf(Constants.lines.get(i).getSubTotal());

                                                            ItemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_products_id,Cart_package_id);
                                                            if (ItemCount == null) {
                                                                Cart_sq_db.addProductToCart(preferences.getUserId(), Cart_products_id,Cart_package_id, id, Cart_products_quantity, Cart_products_price);
                                                            } else {
                                                                Cart_sq_db.updatecart(preferences.getUserId(), Cart_products_id,Cart_package_id, id, Cart_products_quantity, Cart_products_price);
                                                            }
                                                        }
                                                        saveVariantChoice();
                                                        progress_ly.setVisibility(View.GONE);
                                                        Constants.Cart_count_Text.setVisibility(View.VISIBLE);
                                                        Constants.Cart_count_Text.setText(""+Constants.lines.size());

                                                        detail_add_to_cart.setVisibility(View.GONE);
                                                        detail_plus_minus_ly.setVisibility(View.VISIBLE);
                                                        detail_quantity_products.setText("1");
                                                        ShowCustom.showCartButton(getContext());
                                                        ShowCustom.notifiAllAdapter(getContext());

                                                    } else {
                                                        progress_ly.setVisibility(View.GONE);
                                                    }

                                                }

                                                @Override
                                                public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
                                                    ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                                                    progress_ly.setVisibility(View.GONE);

                                                }
                                            });
                                        }
                                    }

                                }
                                @Override
                                public void onFailure(Call<UpdateProductResponce> call, Throwable t) {
                                    ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                                    progress_ly.setVisibility(View.GONE);

                                }
                            });


                        } else {
                            // Below the stock figure but at the cap.
                            progress_ly.setVisibility(View.GONE);
                            ShowCustom.showMessage(getContext(), getString(R.string.you_have_reached_maximum_quantity));
                        }
                    } else {
                        // At or above the stock figure; the same maximum message is shown.
                        progress_ly.setVisibility(View.GONE);
                        ShowCustom.showMessage(getContext(), getString(R.string.you_have_reached_maximum_quantity));
                    }
                }
            }
        });

        detail_minus_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The overlay shows while the ids are chosen and the request runs.
                progress_ly.setVisibility(View.VISIBLE);
                // check product variant
                if(productType.size()>1){
                    // Same key choice as plus: variant mode uses the id saved in sq_db, package
                    // mode uses the selected tab, and single mode uses the type id.
                    My_Product_ID=productDetailsData.get(0).getQesProductId().toString();
                    My_Package_TypeId=My_Product_ID;
                    //  check product variant
                    Cart_product_ID=productDetailsData.get(0).getQesProductId().toString();

                    //  check product variant
                    saved_Variant_ID= sq_db.getVariantID(preferences.getUserId(),Cart_product_ID);
                    Cart_product_ID=saved_Variant_ID;

                    variantId=saved_Variant_ID;
                    Cart_package_ID="";
                    Line_package_id=saved_Variant_ID;


                }else if(packageType.size()>1){
                    VariantLoad=false;
                    Cart_product_ID=productType.get(0).getProductTypeId().toString();
                    Cart_package_ID=My_package_type_id;
                    Line_package_id=My_package_type_id;

                }else{
                    VariantLoad=false;
                    Cart_product_ID=productType.get(0).getProductTypeId().toString();
                    Cart_package_ID="";
                    Line_package_id=Cart_product_ID;
                }

                // The line id and the quantity must be read with the same key the sync wrote.
                Line_ID = Cart_sq_db.getLineId(String.valueOf(preferences.getUserId()),Cart_product_ID,Line_package_id);
                String storedQuantity = storedQuantity();
                if (storedQuantity == null) {
                    return;
                }
                Cart_Count = Integer.valueOf(storedQuantity);
                itemMaxQuantity = productDetailsData.get(0).getMaxProductQty().intValue();
                // There is no lower-bound test before sending: a count of 1 sends 0, which the
                // success handler treats as a removal.
                Quantity = Integer.valueOf(Cart_Count - 1);

                Updateproduct.setUid(preferences.getUserId());
                Updateproduct.setLine_id(Integer.valueOf(Line_ID));
                Updateproduct.setQuantity(Quantity);
                ApiInterface apiInterface  = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
                Call<UpdateProductResponce> updateProductResponce = apiInterface.Updateproduct(Updateproduct);
                updateProductResponce.enqueue(new Callback<UpdateProductResponce>() {
                    @Override
                    public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {
                        updateproduct = response.body();
                        if (updateproduct == null) {
                            onFailure(call, null);
                            return;
                        }
                        updateproductresult = updateproduct.getResult();
                        status4 = updateproductresult.getStatus();
                        if(status4) {
                            carts = updateproductresult.getCart();
                            Constants.lines = updateproductresult.getLines();
                            // A target of 0 removes this line's row from Cart_sq_db using the same
                            // key as the lookup. It also removes the product and variant rows from
                            // sq_db, keyed by the product id as both ids, and swaps the plus/minus
                            // row back to the add button. This runs before the empty-list check,
                            // so the view is already reset if the cart turns out empty.
                            if (Quantity == 0) {
                                Cart_sq_db.removeFromCart(String.valueOf(preferences.getUserId()), Cart_product_ID,Line_package_id);
                                sq_db.removeFromCart(preferences.getUserId(), ProductId, ProductId);
                                sq_db.removeFromProductVariant(preferences.getUserId(), ProductId, ProductId);
                                detail_add_to_cart.setVisibility(View.VISIBLE);
                                detail_plus_minus_ly.setVisibility(View.GONE);
                            }
                            // An empty line list means the cart is now empty. The count text and
                            // cart button hide, adapters refresh and the server cart is deleted.
                            // The delete callback sets "Empty" and cart_id 0 on any response,
                            // while a network failure leaves them as they were.
                            if (Constants.lines.size() <= 0) {
                                Constants.Cart_count_Text.setVisibility(View.GONE);
                                ShowCustom.hideCartButton(getContext());
                                ShowCustom.notifiAllAdapter(getContext());
                                ShowCustom.hideCartButton(getContext());
                                deletecartjson.setUid(preferences.getUserId());
                                deletecartjson.setCart_id(preferences.getCartId());
                                ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
                                Call<DeleteCartResponce> deleteCartResponceCall = apiInterface.deleteCart(deletecartjson);
                                deleteCartResponceCall.enqueue(new Callback<DeleteCartResponce>() {
                                    @Override
                                    public void onResponse(Call<DeleteCartResponce> call, Response<DeleteCartResponce> response) {
                                        preferences.saveCartStatus("cartstatus", "Empty");
                                        preferences.saveCartId("cart_id", 0);
                                    }
                                    @Override
                                    public void onFailure(Call<DeleteCartResponce> call, Throwable t) {}
                                });
                            }else {
                                // Otherwise the saved cart id is refreshed and each returned line
                                // is added or updated. Rows whose lines are no longer returned
                                // stay, unless the zero-quantity step removed them.
                                Integer cart_id = carts.get(0).getId();
                                preferences.saveCartId("cart_id", cart_id);
                                for (int i = 0; i < Constants.lines.size(); i++) {
                                    String id = String.valueOf(Constants.lines.get(i).getId());
                                    String Cart_products_id = Constants.lines.get(i).getProductTypeId().toString();
                                    String Cart_package_id;
                                    if(Constants.lines.get(i).getProductPackaging().size()!=0){
                                        Cart_package_id= ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                                    }else{
                                        Cart_package_id= Cart_products_id;
                                    }

                                    String Cart_products_quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                    String Cart_products_price = String.valueOf(Constants.lines.get(i).getSubTotal());
                                    ItemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_products_id,Cart_package_id);
                                    if (ItemCount == null) {
                                        Cart_sq_db.addProductToCart(preferences.getUserId(), Cart_products_id,Cart_package_id, id, Cart_products_quantity, Cart_products_price);
                                    } else {
                                        Cart_sq_db.updatecart(preferences.getUserId(), Cart_products_id, Cart_package_id,id, Cart_products_quantity, Cart_products_price);
                                    }
                                }
                            }
                            // Runs after both branches: the count text gets the line count, 0 when
                            // the cart emptied, and the quantity label shows the target that was
                            // sent.
                            progress_ly.setVisibility(View.GONE);
                            String Cart_date = String.valueOf(Quantity);
                            Constants.Cart_count_Text.setText(""+Constants.lines.size());
                            detail_quantity_products.setText(Cart_date);
                            ShowCustom.notifiAllAdapter(getContext());

                        } else {
                            progress_ly.setVisibility(View.GONE);
                            // Id code 404 clears the user's whole local cart table. With any
                            // other code, the handler keeps the local mirror and sends no
                            // further request.
                            id_code = updateproductresult.getIdCode();
                            if (id_code == 404)
                            {
                                Cart_sq_db.deleteCart(preferences.getUserId());
                                progress_ly.setVisibility(View.VISIBLE);
                                // A target of 0 needs nothing re-created: the removals run, the
                                // add button returns and the overlay is hidden again.
                                if(Quantity==0){
                                    progress_ly.setVisibility(View.GONE);
                                    Cart_sq_db.removeFromCart(String.valueOf(preferences.getUserId()), Cart_product_ID,Line_package_id);
                                    sq_db.removeFromCart(preferences.getUserId(), ProductId, ProductId);
                                    sq_db.removeFromProductVariant(preferences.getUserId(), ProductId, ProductId);
                                    detail_add_to_cart.setVisibility(View.VISIBLE);
                                    detail_plus_minus_ly.setVisibility(View.GONE);
                                }else {
                                    // Any other target re-creates a cart holding one unit, so
                                    // going from 4 to 3 leaves a new cart with 1.
                                    InsertData = new JSONObject();
                                    Product_info = new JSONArray();
                                    jsonArrayObject = new JSONObject();
                                    try {
                                        jsonArrayObject.put("product_type_id", Cart_product_ID);
                                        jsonArrayObject.put("package_id",Cart_package_ID);
                                        jsonArrayObject.put("quantity",1);
                                        Product_info.put(jsonArrayObject);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        InsertData.put("uid", preferences.getUserId());
                                        InsertData.put("branch_id", preferences.getBranch_Id());
                                        InsertData.put("location_id",preferences.getLocation_Id());
                                        InsertData.put("source","Android");
                                        InsertData.put("products_info", Product_info);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    JSONObject Cart_Jsonobj = InsertData;
                                    JsonParser jsonParser = new JsonParser();
                                    JsonObject gsonObject = (JsonObject) jsonParser.parse(String.valueOf(Cart_Jsonobj));
                                    ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
                                    Call<InsertToCartResponce> addCart = apiInterface.addCart(gsonObject);
                                    addCart.enqueue(new Callback<InsertToCartResponce>() {
                                        @Override
                                        public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
                                            InserttoCart = response.body();
                                            if (InserttoCart == null) {
                                                onFailure(call, null);
                                                return;
                                            }
                                            createresult = InserttoCart.getResult();
                                            status = createresult.getStatus();
                                            if (status) {
                                                Constants.lines = createresult.getLines();
                                                Integer cart_id = createresult.getCartId();
                                                preferences.saveCartId("cart_id", cart_id);
                                                preferences.saveCartStatus("cartstatus", "Avilable");
                                                for (int i = 0; i < Constants.lines.size(); i++) {

                                                    String id = String.valueOf(Constants.lines.get(i).getId());
                                                    String Cart_products_id = Constants.lines.get(i).getProductTypeId().toString();

                                                    String Cart_package_id;
                                                    if(Constants.lines.get(i).getProductPackaging().size()!=0){
                                                        Cart_package_id= ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                                                    }else{
                                                        Cart_package_id= Cart_products_id;
                                                    }

                                                    String Cart_products_quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                                    String Cart_products_price = String.valueOf(Constants.lines.get(i).getSubTotal());

                                                    ItemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_products_id,Cart_package_id);
                                                    if (ItemCount == null) {
                                                        Cart_sq_db.addProductToCart(preferences.getUserId(), Cart_products_id,Cart_package_id, id, Cart_products_quantity, Cart_products_price);
                                                    } else {
                                                        Cart_sq_db.updatecart(preferences.getUserId(), Cart_products_id,Cart_package_id, id, Cart_products_quantity, Cart_products_price);
                                                    }
                                                }

                                                saveVariantChoice();

                                                progress_ly.setVisibility(View.GONE);
                                                Constants.Cart_count_Text.setVisibility(View.VISIBLE);
                                                Constants.Cart_count_Text.setText(""+Constants.lines.size());

                                                detail_add_to_cart.setVisibility(View.GONE);
                                                detail_plus_minus_ly.setVisibility(View.VISIBLE);
                                                detail_quantity_products.setText("1");
                                                ShowCustom.showCartButton(getContext());
                                                ShowCustom.notifiAllAdapter(getContext());

                                            } else {
                                                progress_ly.setVisibility(View.GONE);
                                            }

                                        }
                                        @Override
                                        public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
                                            ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                                            progress_ly.setVisibility(View.GONE);

                                        }
                                    });
                                }

                            }
                        }

                    }
                    @Override
                    public void onFailure(Call<UpdateProductResponce> call, Throwable t) {
                        ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                        progress_ly.setVisibility(View.GONE);

                    }
                });
            }
        });




    }


    // load fragment
    private void loadFragment(Fragment fragment) {
        // The context is cast to FragmentActivity to reach its support fragment manager. The new
        // fragment is added rather than replacing this one, under the tag "SubFragment", and its
        // back stack entry lets back remove it.
        FragmentManager fragmentManager = ((FragmentActivity) getContext()).getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.nav_host_fragment, fragment,"SubFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Records the chosen variant in sq_db under (product id, package type id) with quantity "1",
     * where plus and minus read it back through getVariantID. Runs after every successful add.
     */
    private void saveVariantChoice() {
        if(VariantLoad) {
            // Insert or update, keyed by the product id pair. The quantity column always gets "1"
            // whatever the cart count, and variantId is whatever the last radio selection or
            // plus/minus tap left in it.
            if (sq_db.getProductquantity(preferences.getUserId(), My_Product_ID,My_Package_TypeId) == null) {
                sq_db.addProductToCart(preferences.getUserId(), My_Product_ID, My_Package_TypeId,"1", variantId);
            } else {
                sq_db.updatecart(preferences.getUserId(), My_Product_ID, My_Package_TypeId,"1", variantId);
            }
        }
    }

    /**
     * The quantity stored for this line, or null when no row exists, as after a change found the
     * server cart gone and wiped the local cart: the add button then shows again in place of plus
     * and minus.
     */
    private String storedQuantity() {
        // Keyed by Cart_product_ID and Line_package_id, so the caller must set both for its mode
        // before calling.
        String quantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()),Cart_product_ID,Line_package_id);
        if (quantity == null) {
            progress_ly.setVisibility(View.GONE);
            detail_add_to_cart.setVisibility(View.VISIBLE);
            detail_plus_minus_ly.setVisibility(View.GONE);
        }
        return quantity;
    }
}
