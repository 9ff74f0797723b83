/*
 * Shows one product fetched from the server and keeps the server cart in step with local SQLite
 * tables while the user adds the product or raises or lowers its quantity. onCreate calls
 * deleteCart on the local cart table for the user, then getCartSummary reads the server cart and
 * writes its lines into CartDatabaseHandler. Only after that does it call ProductDetails, which
 * fills the image slider, the texts and either the variant radio groups or the package tabs. The
 * add, plus and minus handlers read id fields that this rendering set (variantId,
 * My_package_type_id), fill Cart_product_ID, Cart_package_ID and Line_package_id, and call the
 * insert, update-cart or update-product endpoints. They then copy the returned lines into
 * Constants.lines and the local table. When an update reports 404, the handler clears the local
 * cart and inserts the item into a new cart with quantity one.
 */
package com.valrodex.safari.Ui.Activity.Product_details;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.LinkedTreeMap;
import com.valrodex.safari.Adapter.DetailImageAdapter;
import com.valrodex.safari.Adapter.MainSummaryInfoAdapter;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.Json.DeleteCartjson;
import com.valrodex.safari.Json.InsertCartjson;
import com.valrodex.safari.Json.SummeryJson;
import com.valrodex.safari.Json.UpdateCartjson;
import com.valrodex.safari.Json.UpdateProductjson;
import com.valrodex.safari.ModelClass.AppData;
import com.valrodex.safari.ModelClass.Cart;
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
import com.valrodex.safari.Ui.Activity.Home_Screen.HomeScreen;
import com.valrodex.safari.Ui.Activity.MyYouTubePlayer.MyYouTubePlayer;
import com.valrodex.safari.Ui.Activity.SummeryDetails.SummeryDetails;
import com.valrodex.safari.sqlite.CartDatabaseHandler;
import com.valrodex.safari.sqlite.DatabaseHandler;
import com.smarteist.autoimageslider.IndicatorAnimations;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductDetailsPage extends AppCompatActivity {

    private ImageView details_back_btn, details_variant_play;
    private SliderView DetailsImageSlider;
    private TextView detail_name, detail_desc, details_price, detail_plus_product, detail_minus_product, detail_quantity_products, detail_add_to_cart,
            detail_cart_count, sold_out_cart, product_detail_all, days_count;
    private TextView TV, old_details_price, uae_vat;
    /**
     * Every price shown on the page goes through this pattern, which always prints two decimals.
     * For example, 12.5 becomes "12.50" and 7 becomes "7.00".
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    private LinearLayout detail_plus_minus_ly, linear_detail_ly, product_detail_ly, details_variant_ly;
    private RecyclerView summery_info_recycler;
    private LinearLayout package_detail_ly;
    private FrameLayout det_favorite_add_ly, det_favorite_remove_ly;
    private ProgressBar det_favorite_add_progress, det_favorite_remove_progress;
    private RelativeLayout detail_cart_count_ly, progress_ly,
            not_home_deliver, not_deliver;


    private DatabaseHandler sq_db;
    private CartDatabaseHandler Cart_sq_db;
    /**
     * These request bodies are created once and reused by every tap. Each handler sets their
     * fields just before it enqueues the call, so the values come from the most recent tap, not
     * from the first one.
     */
    private SummeryJson summeryJson = new SummeryJson();
    private SummeryResponce Summeryresponce;
    private SummeryResult summeryresult;
    private InsertCartjson Insertcart = new InsertCartjson();
    private InsertToCartResponce InserttoCart;
    private CreateResult createresult;
    private UpdateCartjson Updatecart = new UpdateCartjson();
    private UpdateProductjson Updateproduct = new UpdateProductjson();
    private UpdateCartResult updateresult;
    private UpdateToCartResponce updatetocart;
    private UpdateProductResponce updateproduct;
    private UpdateProductResult updateproductresult;
    private DeleteCartjson deletecartjson = new DeleteCartjson();

    private PreferenceManager preferences;
    private ProductDetailsResponse productDetailsResponse;
    private WishListResponse Wishlistresponse;
    private MainSummaryInfoAdapter MainsummaryInfoAdapter;

    /**
     * Holds the cart list returned by the summary and update responses. Only the id of element 0
     * is read, and it is saved as the cart id preference.
     */
    private List<Cart> carts = null;

    /**
     * ProductId and Package_TypeId both come from the same intent extra, so they are equal.
     * variantId starts empty and later holds the product type id whose name matches the current
     * radio selection.
     */
    private String ProductId, packageName, HedpackageName, Package_TypeId, qesProductName, variantId = "", qesproductId, qesProductPrice;
    /**
     * itemCartQuantity is the quantity string of the local cart row for the item on screen, or
     * null when that row does not exist. Delivey_Mode and MyCurrency are read once from
     * preferences in onCreate.
     */
    private String inventory_type, itemCartQuantity, ItemCounT, MyCurrency, Delivey_Mode;
    /**
     * Cart_product_ID and Cart_package_ID are the ids sent with the next cart request.
     * Savaed_Variant_ID is the product type id stored in sq_db for a variant product and is read
     * back by the plus and minus handlers.
     */
    private String My_package_product_Name, My_Product_ID, My_Package_TypeId, Cart_product_ID, Cart_package_ID, ItemCount, Savaed_Variant_ID;
    /**
     * My_package_type_id is the package id of the selected package tab. The first tab sets it
     * while the tabs are built, and every tap on a tab replaces it. Line_package_id is the second
     * key used for local cart lookups.
     */
    private String My_package_type_id, My_package_product_id, My_package_type_price, My_package_Name, My_inventory_type, Line_package_id, Line_ID, itemCartPrize;
    private String FullVideoUrl = "", End_link = "";

    /**
     * Quantity is the target quantity of the latest plus or minus tap. The response callbacks read
     * this field, not a local copy, when they display the new count or decide on removal.
     */
    private Integer itemMaxQuantity, productQuantity, id_code, cart_id, Quantity, AvilableitemQuantity, Cart_Count, country_id;
    private Double Product_Price;
    /**
     * j is a field, not a local variable. SetTextValues and setPakageLayout both use it as a loop
     * index, and its value stays behind after each loop ends.
     */
    private int j;

    /**
     * Each flag holds the status of the last response of one kind. status is used for the summary
     * and insert calls, status1 for product details, status2 for update-cart, status3 for plus and
     * status4 for minus.
     */
    private boolean status = false, status1 = false, status2 = false, status3 = false, status4 = false, ShowMesage = false;
    /**
     * ValueLoading starts true. SetTextValues sets it to false at the first product type that has
     * a local cart row, so later types in the loop no longer change the buttons, the quantity or
     * the price.
     */
    private Boolean ValueLoading = true;
    /**
     * VariantLoad is set to true only by an add tap on a product with several types. While it is
     * true, a successful insert or update also writes the chosen variant into sq_db under the
     * product id.
     */
    private Boolean VariantLoad = false;


    /**
     * The lists below are filled from the first entry of the product details response and read by
     * the rendering methods and the tap handlers.
     */
    private List<ProductDetailsData> productDetailsData = null;
    private List<ProductType> productType = null;
    private List<PackageType> packageType = null;
    private List<DetailsImage> detailsImage = null;
    private ArrayList<VariantData> variantDataArrayList = null;
    private List<DeliveryMethod> deliveryMethods = null;

    private String message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page is locked to portrait, so the activity is not recreated on rotation and the
        // fields set by the network callbacks are kept.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_product_details_page);

        // Pairs with the reverse animation in finish, so the page slides up on entry and slides
        // back down when it closes.
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);

        preferences = new PreferenceManager(this);
        sq_db = new DatabaseHandler(this);
        Cart_sq_db = new CartDatabaseHandler(this);

        // Cleared on every open. SetTextValues sets it to "Sort_Summery" only when the product has
        // summary info to list.
        Constants.summaryInfotype = "";

        // The local cart rows for this user are dropped at every open. getCartSummary writes the
        // server's current lines back, and until it answers, lookups against this table return
        // nothing.
        Cart_sq_db.deleteCart(preferences.getUserId());

        Delivey_Mode = preferences.getDeliveryStatus();
        MyCurrency = preferences.getCurrency();

        // Both ids come from the same PRODUCT_ID extra. Package_TypeId therefore equals ProductId,
        // and sq_db rows are keyed by the product id in both slots.
        ProductId = getIntent().getExtras().getString("PRODUCT_ID");
        Package_TypeId = getIntent().getExtras().getString("PRODUCT_ID");

        // Only code 2 shows the uae_vat label and only code 1 hides it. Any other code leaves the
        // label as the layout declares it.
        country_id = preferences.getCountry_code();

        // The order matters: views are found first, listeners are attached to them next, and only
        // then does getCartSummary start the network chain whose callbacks write into those views.
        initViews();
        clickEvents();
        getCartSummary();

        if (country_id == 1) {
            uae_vat.setVisibility(View.GONE);
        } else if (country_id == 2) {
            uae_vat.setVisibility(View.VISIBLE);
        }

    }

    private void initViews() {
        details_back_btn = findViewById(R.id.details_back);
        details_variant_play = findViewById(R.id.details_variant_play);
        DetailsImageSlider = findViewById(R.id.DetailsSlider);
        detail_name = findViewById(R.id.detail_name);
        detail_desc = findViewById(R.id.detail_desc);
        not_deliver = findViewById(R.id.not_deliver);
        not_home_deliver = findViewById(R.id.not_home_deliver);
        details_price = findViewById(R.id.details_price);
        old_details_price = findViewById(R.id.old_details_price);
        uae_vat = findViewById(R.id.uae_vat);
        detail_plus_product = findViewById(R.id.detail_plus_product);
        detail_minus_product = findViewById(R.id.detail_minus_product);
        detail_quantity_products = findViewById(R.id.detail_quantity_products);
        detail_add_to_cart = findViewById(R.id.detail_add_to_cart);
        detail_cart_count = findViewById(R.id.detail_cart_count);
        sold_out_cart = findViewById(R.id.sold_out_cart);
        product_detail_all = findViewById(R.id.product_detail_all);
        days_count = findViewById(R.id.days_count);
        detail_plus_minus_ly = findViewById(R.id.detail_plus_minus_ly);
        detail_cart_count_ly = findViewById(R.id.detail_cart_count_ly);
        product_detail_ly = findViewById(R.id.product_detail_layout);
        det_favorite_add_ly = findViewById(R.id.det_favorite_add_lay);
        det_favorite_remove_ly = findViewById(R.id.det_favorite_remove_lay);
        package_detail_ly = findViewById(R.id.package_detail_ly);
        details_variant_ly = findViewById(R.id.details_variant);
        linear_detail_ly = findViewById(R.id.linear_detail_tab);
        progress_ly = findViewById(R.id.progress_ly);
        summery_info_recycler = findViewById(R.id.summery_info_recycler);
        det_favorite_add_progress = findViewById(R.id.det_favorite_add_progress);
        det_favorite_remove_progress = findViewById(R.id.det_favorite_remove_progress);
    }

    private void getCartSummary() {
        // The progress indicator shown here is hidden either by the ProductDetails callback or by
        // the error paths below. If the summary returns a body, that indicator stays up until the
        // details call answers.
        ShowCustom.showProgressBar(this);
        summeryJson.setUid(preferences.getUserId());
        summeryJson.setBranch_id(preferences.getBranch_Id());

        RetrofitClient.getClient(this).create(ApiInterface.class).getSummery(summeryJson).enqueue(new Callback<SummeryResponce>() {
            @Override
            public void onResponse(Call<SummeryResponce> call, Response<SummeryResponce> response) {
                Summeryresponce = response.body();
                // A response without a body shows a message and stops. ProductDetails is not
                // called in that case, so the page keeps its layout defaults.
                if (Summeryresponce == null) {
                    ShowCustom.showMessage(ProductDetailsPage.this, "Something went wrong. Please try again");
                    ShowCustom.hideProgressBar(ProductDetailsPage.this);
                    return;
                }
                summeryresult = Summeryresponce.getResult();
                status = summeryresult.getStatus();
                // A false status means the user has no server cart. The cart is recorded as
                // "Empty" with id 0, and the count badge is hidden.
                if (!status) {
                    preferences.saveCartStatus("cartstatus", "Empty");
                    preferences.saveCartId("cart_id", 0);
                    detail_cart_count_ly.setVisibility(View.GONE);
                } else {
                    carts = summeryresult.getCart();
                    Constants.lines = summeryresult.getLines();
                    // A cart that exists but has no lines is deleted on the server. Its id is
                    // saved first because deletecartjson reads it back from preferences. Only a
                    // delete response resets the status and the id, and a failure leaves both as
                    // they were.
                    if (Constants.lines.size() <= 0) {
                        Integer Cart_id=carts.get(0).getId();
                        preferences.saveCartId("cart_id",Cart_id);
                        deletecartjson.setUid(preferences.getUserId());
                        deletecartjson.setCart_id(preferences.getCartId());
                        RetrofitClient.getClient(ProductDetailsPage.this).create(ApiInterface.class).deleteCart(deletecartjson).enqueue(new Callback<DeleteCartResponce>() {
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
                        // A cart with lines is marked "Avilable", its first cart id is saved, and
                        // the badge shows the line count. For example, three lines show "3".
                        preferences.saveCartStatus("cartstatus", "Avilable");
                        Integer Cart_id=carts.get(0).getId();
                        preferences.saveCartId("cart_id",Cart_id);
                        detail_cart_count_ly.setVisibility(View.VISIBLE);
                        detail_cart_count.setText("" + Constants.lines.size());
                        // Each server line is mirrored into the local table, keyed by its product
                        // type id and package id. A line without packaging uses its product type
                        // id as the package key, so an unpackaged type 7 is stored under (7, 7).
                        for (int i = 0; i < Constants.lines.size(); i++) {
                            String line_id = String.valueOf(Constants.lines.get(i).getId());
                            String product_id = Constants.lines.get(i).getProductTypeId().toString();
                            String Package_id = product_id;
                            if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                                Package_id = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                            }
                            // The variable user_id actually holds the line quantity, and quantity
                            // holds the price, both cut to whole numbers. A line with quantity 2.0
                            // and price 4.75 is stored as "2" and "4". The add, plus and minus
                            // paths put String.valueOf of the line subtotal in that last slot
                            // instead.
                            String user_id = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                            String quantity = String.valueOf(Constants.lines.get(i).getPrice().intValue());
                            // A null quantity means no row exists for that key yet, so the line is
                            // inserted. If two lines share a key, the second one updates the row
                            // the first one created.
                            ItemCounT = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), product_id, Package_id);
                            if (ItemCounT == null) {
                                Cart_sq_db.addProductToCart(preferences.getUserId(), product_id, Package_id, line_id, user_id, quantity);
                            } else {
                                Cart_sq_db.updatecart(preferences.getUserId(), product_id, Package_id, line_id, user_id, quantity);
                            }
                        }
                    }
                }
                // Reached after both the empty and the non-empty branch. This order makes sure
                // SetTextValues reads a local cart table that already matches the server.
                ProductDetails();
            }

            @Override
            public void onFailure(Call<SummeryResponce> call, Throwable t) {
                ShowCustom.showMessage(ProductDetailsPage.this, "Something went wrong. Please try again");
                ShowCustom.hideProgressBar(ProductDetailsPage.this);
            }
        });

    }


    private void ProductDetails() {
        // The product is requested for the current user, branch and location. The response decides
        // the layout, the stock and the delivery flags.
        RetrofitClient.getClient(this).create(ApiInterface.class).getProductDetails(ProductId, preferences.getUserId(), String.valueOf(preferences.getBranch_Id()), preferences.getLocation_Id())
                .enqueue(new Callback<ProductDetailsResponse>() {
                    @Override
                    public void onResponse(Call<ProductDetailsResponse> call, Response<ProductDetailsResponse> response) {
                        // The progress bar shown by getCartSummary is hidden here, and a non-2xx
                        // response also shows a message. Only the first data entry is used, and it must exist when
                        // status is true.
                        if (response.isSuccessful()) {
                            ShowCustom.hideProgressBar(ProductDetailsPage.this);
                            productDetailsResponse = response.body();
                            // When status1 is false, nothing is rendered, but the progress
                            // indicator has already been hidden.
                            status1 = productDetailsResponse.getStatus();
                            message = productDetailsResponse.getMessage();
                            if (status1) {
                                productDetailsData = productDetailsResponse.getData();
                                // Every list is taken from the first data entry. SetTextValues and
                                // the tap handlers later index into these fields.
                                packageType = productDetailsData.get(0).getPackageType();
                                productType = productDetailsData.get(0).getProductType();
                                detailsImage = productDetailsData.get(0).getImages();
                                Constants.summaryInfo = productDetailsData.get(0).getSummaryInfo();
                                deliveryMethods = productDetailsData.get(0).getDeliveryMethods();
                                // The slider is set up before the texts. SetTextValues relies on
                                // the lists assigned just above, not on anything the slider does.
                                DetailImageSlider();
                                SetTextValues();
                            }
                        } else {
                            ShowCustom.showMessage(ProductDetailsPage.this, "Something went wrong. Please try again");
                            ShowCustom.hideProgressBar(ProductDetailsPage.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<ProductDetailsResponse> call, Throwable t) {
                        ShowCustom.showMessage(ProductDetailsPage.this, "Something went wrong. Please try again");
                        ShowCustom.hideProgressBar(ProductDetailsPage.this);
                    }
                });

    }

    private void DetailImageSlider() {
        DetailsImageSlider.setIndicatorAnimation(IndicatorAnimations.DROP); //set indicator animation by using IndicatorAnimations. :WORM or THIN_WORM or COLOR or DROP or FILL or NONE or SCALE or SCALE_DOWN or SLIDE and SWAP!!
        DetailsImageSlider.setSliderTransformAnimation(SliderAnimations.FADETRANSFORMATION);
        // The slider cycles back and forth every four seconds. Auto-cycle starts before the
        // adapter is attached, and the images come from the detailsImage list set by
        // ProductDetails.
        DetailsImageSlider.setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_BACK_AND_FORTH);
        DetailsImageSlider.setIndicatorSelectedColor(Color.WHITE);
        DetailsImageSlider.setIndicatorUnselectedColor(Color.GRAY);
        DetailsImageSlider.setScrollTimeInSec(4); //set scroll delay in seconds :
        DetailsImageSlider.startAutoCycle();
        final DetailImageAdapter detailImageAdapter = new DetailImageAdapter(ProductDetailsPage.this, detailsImage);
        DetailsImageSlider.setSliderAdapter(detailImageAdapter);

    }

    private void SetTextValues() {

        // The layout is chosen by count. More than one product type gives variant radio groups;
        // otherwise more than one package gives package tabs; otherwise the single view is used.
        // For example, 3 types and 2 packages give variants, while 1 type and 2 packages give
        // tabs.
        if (productType.size() > 1) {
            package_detail_ly.setVisibility(View.GONE);
            setVariantLayout();
            // The play button appears only when the first product type has a non-empty video URL.
            // That URL is kept in FullVideoUrl for the play handler.
            if (productType.get(0).getVariantVideoUrl().equals("")) {
                details_variant_play.setVisibility(View.GONE);
            } else {
                details_variant_play.setVisibility(View.VISIBLE);
                FullVideoUrl = productType.get(0).getVariantVideoUrl();
            }
            // In variant mode, the id and price shown in the header come from the first product
            // type. Stock, the maximum quantity and the inventory mode come from the product
            // itself.
            qesproductId = productDetailsData.get(0).getProductType().get(0).getProductTypeId().toString();
            qesProductName = productDetailsData.get(0).getQesProduct();
            qesProductPrice = productDetailsData.get(0).getProductType().get(0).getQesPrize().toString();
            inventory_type = productDetailsData.get(0).getInventoryAvailability();
            itemMaxQuantity = productDetailsData.get(0).getMaxProductQty().intValue();
            productQuantity = productDetailsData.get(0).getQesQuantity().intValue();

            detail_name.setText(qesProductName);
            details_price.setText(MyCurrency + " " + df.format(Double.parseDouble(qesProductPrice)));
            detail_desc.setText(productDetailsData.get(0).getQesProductDet());

            // Each product type is looked up in the local cart under (typeId, typeId). The first
            // type found switches the page to plus and minus, with that row's quantity and that
            // type's price, and then clears ValueLoading. For example, with types 11, 12 and 13
            // and a row for 12, the quantity and price of 12 are shown.
            for (j = 0; j < productType.size(); j++) {
                qesproductId = productType.get(j).getProductTypeId().toString();
                itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), qesproductId, qesproductId);
                if (ValueLoading) {
                    // An inventory type of "never" skips the stock check entirely. Otherwise, a
                    // product-level quantity of zero or less shows sold out, whichever variant is
                    // selected.
                    if (inventory_type.equals("never")) {
                        sold_out_cart.setVisibility(View.GONE);
                        if (itemCartQuantity == null) {
                            detail_add_to_cart.setVisibility(View.VISIBLE);
                            detail_plus_minus_ly.setVisibility(View.GONE);
                        } else {
                            detail_add_to_cart.setVisibility(View.GONE);
                            detail_plus_minus_ly.setVisibility(View.VISIBLE);
                            detail_quantity_products.setText("" + itemCartQuantity);
                            itemCartPrize = productType.get(j).getQesPrize().toString();
                            details_price.setText(MyCurrency + " " + df.format(Double.parseDouble(itemCartPrize)));
                            ValueLoading = false;
                        }
                    } else if (productQuantity <= 0) {
                        sold_out_cart.setVisibility(View.VISIBLE);
                        detail_add_to_cart.setVisibility(View.GONE);
                        detail_plus_minus_ly.setVisibility(View.GONE);
                    } else {
                        sold_out_cart.setVisibility(View.GONE);
                        itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), qesproductId, qesproductId);
                        if (itemCartQuantity == null) {
                            detail_add_to_cart.setVisibility(View.VISIBLE);
                            detail_plus_minus_ly.setVisibility(View.GONE);
                        } else {
                            detail_add_to_cart.setVisibility(View.GONE);
                            detail_plus_minus_ly.setVisibility(View.VISIBLE);
                            detail_quantity_products.setText("" + itemCartQuantity);
                            itemCartPrize = productType.get(j).getQesPrize().toString();
                            details_price.setText(MyCurrency + " " + df.format(Double.parseDouble(itemCartPrize)));
                            ValueLoading = false;
                        }
                    }

                }
            }

        } else if (packageType.size() > 1) {
            // The tab container is emptied before setPakageLayout adds one tab per package, so
            // building the tabs again does not duplicate them.
            package_detail_ly.setVisibility(View.VISIBLE);
            linear_detail_ly.removeAllViews();
            qesproductId = productDetailsData.get(0).getProductType().get(0).getProductTypeId().toString();
            qesProductName = productDetailsData.get(0).getQesProduct();
            packageName = productDetailsData.get(0).getPackageType().get(0).getPackageName();
            // The header label is the package quantity, up to two decimals, then its unit. A quantity of
            // 500.0 with unit "g" gives "500 g", shown as "Name( 500 g )".
            HedpackageName = new DecimalFormat("0.##").format(productDetailsData.get(0).getPackageType().get(0).getQuantity().doubleValue()) + " " + productDetailsData.get(0).getPackageType().get(0).getPackageUom();
            // In package mode, the header price is the product's own price. The tabs carry the
            // price of each package.
            qesProductPrice = productDetailsData.get(0).getQesPrize().toString();
            inventory_type = productDetailsData.get(0).getInventoryAvailability();
            itemMaxQuantity = productDetailsData.get(0).getMaxProductQty().intValue();
            productQuantity = productDetailsData.get(0).getQesQuantity().intValue();

            detail_name.setText(qesProductName + "( " + HedpackageName + " )");
            details_price.setText(MyCurrency + " " + df.format(Double.parseDouble(qesProductPrice)));
            detail_desc.setText(productDetailsData.get(0).getQesProductDet());

            // setPakageLayout also decides between the add button and plus and minus, based on the
            // first tab, because this branch sets no buttons itself.
            setPakageLayout();
        } else {
            // The single-item view uses the first product type, keyed (typeId, typeId) in the
            // local cart. It follows the same three-way rule: the "never" mode, then sold out,
            // then in stock.
            package_detail_ly.setVisibility(View.GONE);
            qesproductId = productDetailsData.get(0).getProductType().get(0).getProductTypeId().toString();
            qesProductName = productDetailsData.get(0).getQesProduct();
            qesProductPrice = productDetailsData.get(0).getQesPrize().toString();
            inventory_type = productDetailsData.get(0).getInventoryAvailability();
            itemMaxQuantity = productDetailsData.get(0).getMaxProductQty().intValue();
            productQuantity = productDetailsData.get(0).getQesQuantity().intValue();

            detail_name.setText(qesProductName);
            details_price.setText(MyCurrency + " " + df.format(Double.parseDouble(qesProductPrice)));
            detail_desc.setText(productDetailsData.get(0).getQesProductDet());

            // Under the "never" inventory mode the item can always be added. Whether the add
            // button or plus and minus are shown depends only on whether a local row exists.
            if (inventory_type.equals("never")) {
                sold_out_cart.setVisibility(View.GONE);
                itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), qesproductId, qesproductId);
                if (itemCartQuantity == null) {
                    detail_add_to_cart.setVisibility(View.VISIBLE);
                    detail_plus_minus_ly.setVisibility(View.GONE);
                } else {
                    detail_add_to_cart.setVisibility(View.GONE);
                    detail_plus_minus_ly.setVisibility(View.VISIBLE);
                    detail_quantity_products.setText("" + itemCartQuantity);
                }
            } else if (productQuantity <= 0) {
                sold_out_cart.setVisibility(View.VISIBLE);
                detail_add_to_cart.setVisibility(View.GONE);
                detail_plus_minus_ly.setVisibility(View.GONE);
            } else {
                sold_out_cart.setVisibility(View.GONE);
                itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), qesproductId, qesproductId);
                if (itemCartQuantity == null) {
                    detail_add_to_cart.setVisibility(View.VISIBLE);
                    detail_plus_minus_ly.setVisibility(View.GONE);
                } else {
                    detail_add_to_cart.setVisibility(View.GONE);
                    detail_plus_minus_ly.setVisibility(View.VISIBLE);
                    detail_quantity_products.setText("" + itemCartQuantity);
                }
            }
        }


        // The wishlist flag decides which of the two heart layouts is visible. The tap handlers
        // later swap them after each server answer.
        Boolean whislist = productDetailsData.get(0).getIsWishlist();
        if (whislist) {
            det_favorite_add_ly.setVisibility(View.GONE);
            det_favorite_remove_ly.setVisibility(View.VISIBLE);
        } else {
            det_favorite_add_ly.setVisibility(View.VISIBLE);
            det_favorite_remove_ly.setVisibility(View.GONE);
        }

        // The delivery notices apply only when the stored delivery status is "HOME DELIVERY". In
        // any other mode, both notices are hidden.
        if (Delivey_Mode.equals("HOME DELIVERY")) {

            // When the list exists, the day count text is taken from the first delivery method.
            if (deliveryMethods != null) {
                days_count.setVisibility(View.VISIBLE);
                days_count.setText(deliveryMethods.get(0).getDaysCount());
            }

            // A true delivery method flag hides not_home_deliver and lets the in-location flag
            // decide whether not_deliver shows. A false delivery method flag shows
            // not_home_deliver and leaves not_deliver as it was.
            if(productDetailsData.get(0).getDeliveryMethod()){
                if(productDetailsData.get(0).getInLocation()){
                    not_deliver.setVisibility(View.GONE);
                }else{
                    not_deliver.setVisibility(View.VISIBLE);
                }
                not_home_deliver.setVisibility(View.GONE);
            }else{
                not_home_deliver.setVisibility(View.VISIBLE);
            }

        } else {
            not_deliver.setVisibility(View.GONE);
            not_home_deliver.setVisibility(View.GONE);
        }

        // The current and old prices are compared as strings. When they differ, the old price is
        // shown with a strike-through; for example, an old price of 12.5 shows as MyCurrency
        // followed by "12.50", crossed out. When they are equal, the old price is hidden.
        String Prize = productDetailsData.get(0).getQesPrize().toString();
        String Old_prize = productDetailsData.get(0).getOldPrice().toString();

        if (!Prize.equals(Old_prize)) {
            old_details_price.setText(MyCurrency + " " + df.format(Double.parseDouble(productDetailsData.get(0).getOldPrice().toString())));
            old_details_price.setPaintFlags(old_details_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            old_details_price.setVisibility(View.GONE);
        }

        // When summary info exists, the list is shown in a vertical RecyclerView and the summary
        // type is set. With an empty list, the whole section is hidden.
        if (Constants.summaryInfo.size() > 0) {
            product_detail_ly.setVisibility(View.VISIBLE);
            Constants.summaryInfotype = "Sort_Summery";
            MainsummaryInfoAdapter = new MainSummaryInfoAdapter(this, Constants.summaryInfo);
            summery_info_recycler.setLayoutManager(new LinearLayoutManager(this));
            summery_info_recycler.setAdapter(MainsummaryInfoAdapter);
        } else {
            product_detail_ly.setVisibility(View.GONE);
        }
    }

    private void setVariantLayout() {
        // The container is cleared first so that each call rebuilds the radio groups from scratch.
        LinearLayout linearLayoutVariant = findViewById(R.id.linearLayoutVariant);
        linearLayoutVariant.removeAllViews();
        variantDataArrayList = new ArrayList<VariantData>();
        // These are the variant rows saved for this user and product. In each row, column 0 is
        // parsed as an item id, column 1 is matched against the variant name, and column 2 holds
        // the chosen option.
        String[][] CartVariantList = sq_db.getVariantData(preferences.getUserId(), ProductId);
        ArrayList<String> savedOptions = new ArrayList<>();
        if (CartVariantList!=null) {
            for (String[] chars : CartVariantList) {
                // The option texts chosen before are collected so that the matching radio buttons
                // can be preselected below.
                savedOptions.add(chars[2]);
            }
        }

        // AppData holds a map from each variant name to a list of Gson option maps, each read for
        // a "variantName" key and a "price" key. Without that map, no groups are built, and
        // variantId stays as it was.
        if(AppData.getInstance().getProductVariant()!=null){
            for (Map.Entry<String, ArrayList<LinkedTreeMap<String, Object>>> mapEntry : AppData.getInstance().getProductVariant().entrySet()) {
                String variantName = mapEntry.getKey();
                ArrayList<LinkedTreeMap<String, Object>> value = mapEntry.getValue();

                final long itemId;
                // itemId is taken from the last saved row whose column 1 equals this variant name.
                // It is -1 when no row matches or the id cannot be parsed, and it is copied into a
                // final variable so the listener can use it.
                long itemId2 = -1L;
                if (CartVariantList!=null) {
                    for (int i = 0; i < CartVariantList.length; i++) {


                        if (variantName.equals(CartVariantList[i][1])) {
                            try {
                                itemId2 = Long.parseLong(CartVariantList[i][0]);
                            }catch (Exception e){}
                        }
                    }
                }
                itemId = itemId2;

                // One VariantData per variant group records the option names, their prices and the
                // selected index. The price and variantId code reads them later.
                final VariantData variantData = new VariantData();
                variantData.setVariantName(variantName);
                TextView textView = new TextView(this);
                textView.setText(variantName);
                linearLayoutVariant.addView(textView);
                RadioGroup radioGroup = new RadioGroup(this);
                ArrayList<String> variantTypeArrayList = new ArrayList<>();
                ArrayList<Double> variantPriceArrayList = new ArrayList<>();
                // position is the index of the option map within this group. It lines up the radio
                // buttons, the option names and the prices only while every map holds both keys.
                int position = 0;
                for (final LinkedTreeMap<String, Object> objectHashMap : value) {
                    for (final Map.Entry<String, Object> items: objectHashMap.entrySet()) {
                        if (items.getKey().equals("variantName")) {
                            RadioButton radioButton = new RadioButton(this);
                            radioButton.setText(String.valueOf(items.getValue()));
                            // A previously saved option text moves the selected index to that
                            // option. Otherwise the index keeps whatever value VariantData starts
                            // with.
                            if(savedOptions.contains(String.valueOf(items.getValue()))){
                                variantData.setSelectedItemPosition(position);
                            }

                            final int finalPosition = position;
                            // On a check, the selected index is stored, and a key such as "Color:
                            // Red,Size: L" is built from every group. That key is compared,
                            // ignoring case, with each product type name, and the last match
                            // becomes variantId. The default check below also fires this listener,
                            // so the price is set while the page loads.
                            radioButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
                                if (isChecked) {
                                    variantData.setSelectedItemPosition(finalPosition);
                                    String variantID = "";
                                    for (VariantData data: variantDataArrayList) {
                                        if (variantID.length() != 0) {
                                            variantID += ",";
                                        }
                                        variantID += data.getVariantName() + ": " + data.getVariantTypeArrayList().get(data.getSelectedItemPosition());
                                    }
                                    for (ProductType data: AppData.getInstance().getProductTypeArrayList()) {
                                        if(variantID.equalsIgnoreCase(data.getProductTypeName())) {
                                            variantId = String.valueOf(data.getProductTypeId());
                                        }
                                    }
                                    Integer varianttotalItems;

                                    // Only when sq_db already has a cart row for this product is
                                    // the saved variant row, found through itemId, updated with
                                    // the new option and its price.
                                    if (sq_db.getProductquantity(preferences.getUserId(), ProductId, Package_TypeId) != null) {
                                        sq_db.updateVariant(variantName, String.valueOf(items.getValue()), (Double) objectHashMap.get("price"), String.valueOf(itemId));
                                    }
                                    try {
                                        Product_Price = Double.valueOf(df.format(productDetailsData.get(0).getQesPrize()));
                                        Double Product_plusPrice = sq_db.getVariantTotal(preferences.getUserId(), ProductId);
                                        Product_Price = Product_Price + Product_plusPrice;
                                        varianttotalItems = Integer.parseInt(sq_db.getProductquantity(preferences.getUserId(), ProductId, Package_TypeId));

                                    }catch (Exception e){}

                                    // Recomputes the displayed price from the new selections and
                                    // warns when another variant is already in the cart.
                                    onVariantChanges();
                                }
                            });
                            radioGroup.addView(radioButton);
                            variantTypeArrayList.add(String.valueOf(items.getValue()));
                        } else if (items.getKey().equals("price")) {
                            variantPriceArrayList.add(Double.parseDouble(String.valueOf(items.getValue())));
                        }
                    }
                    position++;
                }
                // Names and prices are stored in option order, so getSelectedItemPosition indexes
                // both lists.
                variantData.setVariantTypeArrayList(variantTypeArrayList);
                variantData.setVariantPriceArrayList(variantPriceArrayList);
                variantDataArrayList.add(variantData);
                // The radio button at the selected index is checked, which marks the saved or
                // default option.
                int defaultPositionId = radioGroup.getChildAt(variantData.getSelectedItemPosition()).getId();
                radioGroup.check(defaultPositionId);
                linearLayoutVariant.addView(radioGroup);
            }
        }


        // After every group is built, the key is rebuilt from the final selections so that
        // variantId matches what the screen shows, even when no listener ran.
        String variantID = "";
        for (VariantData data: variantDataArrayList) {
            if (variantID.length() != 0) {
                variantID += ",";
            }
            variantID += data.getVariantName() + ": " + data.getVariantTypeArrayList().get(data.getSelectedItemPosition());
        }
        for (ProductType data: AppData.getInstance().getProductTypeArrayList()) {
            if(variantID.equalsIgnoreCase(data.getProductTypeName())) {
                variantId = String.valueOf(data.getProductTypeId());
            }
        }
    }

    private void onVariantChanges() {

        // The price shown is the product price plus the price of each selected option. For
        // example, 20.0 plus 1.5 plus 3.0 gives 24.5, displayed as "24.50". A parse failure leaves
        // the previous price text in place.
        String qespric = productDetailsData.get(0).getQesPrize().toString();
        double totalVariantPrice = 0.0;
        if (variantDataArrayList != null) {
            String variantID = "";
            for (VariantData data: variantDataArrayList) {
                if (variantID.length() != 0) {
                    variantID += ",";
                }
                variantID += data.getVariantName() + ": " + data.getVariantTypeArrayList().get(data.getSelectedItemPosition());
                totalVariantPrice+=data.getVariantPriceArrayList().get(data.getSelectedItemPosition());
            }
        }
        try {
            qespric = String.valueOf(Double.parseDouble(qespric) + totalVariantPrice);
            details_price.setText(MyCurrency + " " + df.format(Double.parseDouble(qespric)));
        }catch (Exception e){
            e.printStackTrace();
        }

        // If any product type already has a local cart row, a message says only one variant can be
        // added. The selection and the price still change. After the first hit, the loop stops
        // looking.
        boolean isUpdatedAlready = false;

        for (int j = 0; j < productType.size(); j++) {
            if (!isUpdatedAlready) {
                String qespro_id = productType.get(j).getProductTypeId().toString();
                if (Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), qespro_id, qespro_id) != null) {
                    isUpdatedAlready = true;
                }
            }
        }
        if(isUpdatedAlready){
            ShowCustom.showMessage(this, "You can only add one variant at a time");
        }

    }

    private void setPakageLayout() {
        // One TextView is created per package and kept in this array so the click handler can
        // restyle the tapped tab by its id.
        TextView[] views = new TextView[packageType.size()];
        for (j = 0; j < packageType.size(); j++) {
            String Package_id = packageType.get(j).getPackageId().toString();
            String packageName = packageType.get(j).getPackageName();
            // The quantity label drops trailing zeros: 250.0 with unit "g" becomes "250 g", and
            // 1.25 becomes "1.25".
            String packageUom = new DecimalFormat("0.##").format(packageType.get(j).getQuantity().doubleValue()) + " " + packageType.get(j).getPackageUom();
            String qesPrize = packageType.get(j).getQesPrize().toString();
            TV = new TextView(this);
            // Each tab gets weight 2 with 5-pixel margins, so all tabs share the row equally.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 2);
            layoutParams.setMargins(5, 5, 5, 5);
            TV.setLayoutParams(layoutParams);
            TV.setGravity(Gravity.CENTER);
            // The view id equals the loop index, starting at 0. That is why views[v.getId()] in
            // the click listener finds the tapped tab.
            TV.setId(Integer.parseInt(String.valueOf(j)));
            TV.setPadding(20, 10, 20, 10);
            TV.getId();
            TV.setTextAppearance(this, R.style.TextStyle);
            TV.setText(packageName);
            TV.setGravity(Gravity.CENTER);
            // tag layout: productId:packageId:price:packageName:productName:inventoryType:quantityUom
            TV.setTag(qesproductId + ":" + Package_id + ":" + qesPrize + ":" + packageName + ":" + qesProductName + ":" + inventory_type + ":" + packageUom);
            // The tag is split on ':' when the tab is tapped. Index 3 holds the package name, but
            // the handler reads the quantity label from index 6 for the header. A ':' inside any
            // value shifts every later field.
            linear_detail_ly.addView(TV);
            final int finalj = j;
            views[finalj] = TV;
            // The first tab starts selected. It is filled, its package id becomes
            // My_package_type_id, and it decides the buttons. The "never" path looks up
            // (productId, packageId), while the in-stock path looks up (productId, productId).
            if (j == 0) {
                My_package_type_id = packageType.get(0).getPackageId().toString();
                views[0].setBackground(getResources().getDrawable(R.drawable.blue_bg));
                views[0].setTextColor(ContextCompat.getColor(ProductDetailsPage.this, R.color.colorWhite));

                if (inventory_type.equals("never")) {
                    sold_out_cart.setVisibility(View.GONE);
                    itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), qesproductId, Package_id);
                    if (itemCartQuantity == null) {
                        detail_add_to_cart.setVisibility(View.VISIBLE);
                        detail_plus_minus_ly.setVisibility(View.GONE);
                    } else {
                        detail_add_to_cart.setVisibility(View.GONE);
                        detail_plus_minus_ly.setVisibility(View.VISIBLE);
                        detail_quantity_products.setText("" + itemCartQuantity);
                    }
                } else if (productQuantity <= 0) {
                    sold_out_cart.setVisibility(View.VISIBLE);
                    detail_add_to_cart.setVisibility(View.GONE);
                    detail_plus_minus_ly.setVisibility(View.GONE);
                } else {
                    sold_out_cart.setVisibility(View.GONE);
                    itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), qesproductId, qesproductId);
                    if (itemCartQuantity == null) {
                        detail_add_to_cart.setVisibility(View.VISIBLE);
                        detail_plus_minus_ly.setVisibility(View.GONE);
                    } else {
                        detail_add_to_cart.setVisibility(View.GONE);
                        detail_plus_minus_ly.setVisibility(View.VISIBLE);
                        detail_quantity_products.setText("" + itemCartQuantity);
                    }
                }


            } else {
                // All the other tabs start in the outline style with accent-coloured text.
                views[finalj].setBackground(getResources().getDrawable(R.drawable.blue_bng));
                TV.setTextColor(ContextCompat.getColor(ProductDetailsPage.this, R.color.colorAccent));
            }

            // A tap reads the tag, shows "Name( label )" and the package price, and looks up the
            // local row. The first tab is keyed by the product id twice, and any other tab by
            // (product, package). For example, the tag "11:5:4.5:Box:Tea:never:250 g" shows "Tea(
            // 250 g )" with "4.50" and looks up (11, 5).
            TV.setOnClickListener(v -> {
                String MyResult = v.getTag().toString();
                String[] Split_id = MyResult.split(":");
                My_package_product_id = Split_id[0];
                My_package_type_id = Split_id[1];
                My_package_type_price = Split_id[2];
                My_package_product_Name = Split_id[4];
                My_inventory_type = Split_id[5];
                My_package_Name = Split_id[6];

                detail_name.setText(My_package_product_Name + "( " + My_package_Name + " )");
                details_price.setText(MyCurrency + " " + df.format(Double.parseDouble(My_package_type_price)));

                // The branch uses the inventory_type and productQuantity of the product, not the
                // inventory value parsed from the tag.
                if (inventory_type.equals("never")) {
                    sold_out_cart.setVisibility(View.GONE);
                    if (finalj == 0) {
                        itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), My_package_product_id, My_package_product_id);
                    } else {
                        itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), My_package_product_id, My_package_type_id);
                    }
                    if (itemCartQuantity == null) {
                        detail_add_to_cart.setVisibility(View.VISIBLE);
                        detail_plus_minus_ly.setVisibility(View.GONE);
                    } else {
                        detail_add_to_cart.setVisibility(View.GONE);
                        detail_plus_minus_ly.setVisibility(View.VISIBLE);
                        detail_quantity_products.setText("" + itemCartQuantity);
                    }
                } else if (productQuantity <= 0) {
                    sold_out_cart.setVisibility(View.VISIBLE);
                    detail_add_to_cart.setVisibility(View.GONE);
                    detail_plus_minus_ly.setVisibility(View.GONE);
                } else {
                    sold_out_cart.setVisibility(View.GONE);
                    if (finalj == 0) {
                        itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), My_package_product_id, My_package_product_id);
                    } else {
                        itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), My_package_product_id, My_package_type_id);
                    }
                    if (itemCartQuantity == null) {
                        detail_add_to_cart.setVisibility(View.VISIBLE);
                        detail_plus_minus_ly.setVisibility(View.GONE);
                    } else {
                        detail_add_to_cart.setVisibility(View.GONE);
                        detail_plus_minus_ly.setVisibility(View.VISIBLE);
                        detail_quantity_products.setText("" + itemCartQuantity);
                    }
                }

                // TV is the field, and after the loop it holds the last tab created, so this
                // padding goes to that tab, not necessarily the tapped one.
                TV.setPadding(20, 10, 20, 10);

                if (linear_detail_ly == null)
                    return;
                // Every tab is reset to the outline style, then the tapped view is filled, so
                // exactly one tab looks selected.
                int tabCount = linear_detail_ly.getChildCount();
                for (int i = 0; i < tabCount; i++) {
                    TextView mTextView = (TextView) linear_detail_ly.getChildAt(i);
                    mTextView.setBackground(getResources().getDrawable(R.drawable.blue_bng));
                    mTextView.setTextColor(ContextCompat.getColor(ProductDetailsPage.this, R.color.colorAccent));
                }
                v.setBackground(getResources().getDrawable(R.drawable.blue_bg));

                // v is the same view as views[finalj], so the ids match, and the tapped tab's text
                // turns white.
                if (v.getId() == views[finalj].getId()) {
                    views[v.getId()].setTextColor(ContextCompat.getColor(ProductDetailsPage.this, R.color.colorWhite));
                } else {
                    views[v.getId()].setTextColor(ContextCompat.getColor(ProductDetailsPage.this, R.color.colorAccent));
                }
            });
        }
    }

    private void clickEvents() {
        details_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the page was opened from a notification, back goes to HomeScreen and clears
                // the flag. Otherwise the page simply finishes.
                if (!Constants.nofificationclick) {
                    finish();
                } else {
                    Intent intent = new Intent(ProductDetailsPage.this, HomeScreen.class);
                    Constants.nofificationclick = false;
                    startActivity(intent);
                    finish();
                }
            }
        });

        detail_cart_count_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // HomeScreen reads the static ScreenType, so it is set before the intent is
                // started.
                HomeScreen.ScreenType = "Cart_Page";
                Intent intent = new Intent(ProductDetailsPage.this, HomeScreen.class);
                startActivity(intent);
            }
        });

        product_detail_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProductDetailsPage.this, SummeryDetails.class);
                startActivity(intent);
            }
        });

        details_variant_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The video id is the text between the first and second '='. A URL ending in
                // "?v=abc123" yields "abc123". With no '=', the tap does nothing.
                StringTokenizer st = new StringTokenizer(FullVideoUrl, "=");
                // The token before the first '=' is dropped. The play button is visible only when
                // FullVideoUrl is non-empty, which SetTextValues enforces.
                st.nextToken();
                if (!st.hasMoreTokens()) {
                    return;
                }
                End_link = st.nextToken();
                Intent intent = new Intent(ProductDetailsPage.this, MyYouTubePlayer.class);
                intent.putExtra("VIDEO_ID", End_link);
                startActivity(intent);
            }
        });

        det_favorite_add_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests get no response to the tap. Only other users reach the wishlist endpoint.
                if (!preferences.getIsUserOrGuest().equals("Guest")) {
                    det_favorite_add_progress.setVisibility(View.VISIBLE);
                    RetrofitClient.getClient(ProductDetailsPage.this).create(ApiInterface.class).addWishlist(preferences.getUserId(), ProductId).enqueue(new Callback<WishListResponse>() {
                        @Override
                        public void onResponse(Call<WishListResponse> call, Response<WishListResponse> response) {
                            // The body is read only for a 2xx response. A null Wishlistresponse
                            // then hides the spinner and shows the generic message.
                            if (response.isSuccessful()) {
                                Wishlistresponse = response.body();
                            }
                            if (Wishlistresponse == null) {
                                det_favorite_add_progress.setVisibility(View.INVISIBLE);
                                ShowCustom.showMessage(ProductDetailsPage.this, "Something went wrong. Please try again");
                                return;
                            }
                            Boolean status = Wishlistresponse.getStatus();
                            String message = Wishlistresponse.getMessage();
                            // On success, the hearts are swapped, a local wishlist row is written
                            // with "true", and every adapter is refreshed so other lists show the
                            // change.
                            if (status) {
                                det_favorite_add_progress.setVisibility(View.INVISIBLE);
                                ShowCustom.showMessage(ProductDetailsPage.this, "" + message);
                                det_favorite_add_ly.setVisibility(View.GONE);
                                det_favorite_remove_ly.setVisibility(View.VISIBLE);
                                sq_db.addWishList(preferences.getUserId(), ProductId, "true");
                                ShowCustom.notifiAllAdapter(ProductDetailsPage.this);
                            } else {
                                det_favorite_add_progress.setVisibility(View.INVISIBLE);
                                ShowCustom.showMessage(ProductDetailsPage.this, "" + message);
                            }
                        }

                        @Override
                        public void onFailure(Call<WishListResponse> call, Throwable t) {
                            ShowCustom.showMessage(ProductDetailsPage.this, "Something went wrong. Please try again");
                            det_favorite_add_progress.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            }
        });

        det_favorite_remove_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal has no guest check. It calls the endpoint, and on success it swaps the
                // hearts back and deletes the local wishlist row.
                det_favorite_remove_progress.setVisibility(View.VISIBLE);
                RetrofitClient.getClient(ProductDetailsPage.this).create(ApiInterface.class).removeWishlist(preferences.getUserId(), ProductId).enqueue(new Callback<WishListResponse>() {
                    @Override
                    public void onResponse(Call<WishListResponse> call, Response<WishListResponse> response) {
                        if (response.isSuccessful()) {
                            Wishlistresponse = response.body();
                        }
                        if (Wishlistresponse == null) {
                            det_favorite_remove_progress.setVisibility(View.INVISIBLE);
                            ShowCustom.showMessage(ProductDetailsPage.this, "Something went wrong. Please try again");
                            return;
                        }
                        Boolean status = Wishlistresponse.getStatus();
                        String message = Wishlistresponse.getMessage();
                        if (status) {
                            det_favorite_remove_progress.setVisibility(View.INVISIBLE);
                            ShowCustom.showMessage(ProductDetailsPage.this, "" + message);
                            det_favorite_remove_ly.setVisibility(View.GONE);
                            det_favorite_add_ly.setVisibility(View.VISIBLE);
                            sq_db.removeFromWishList(preferences.getUserId(), ProductId);
                            ShowCustom.notifiAllAdapter(ProductDetailsPage.this);
                        } else {
                            det_favorite_remove_progress.setVisibility(View.INVISIBLE);
                            ShowCustom.showMessage(ProductDetailsPage.this, "" + message);
                        }
                    }

                    @Override
                    public void onFailure(Call<WishListResponse> call, Throwable t) {
                        ShowCustom.showMessage(ProductDetailsPage.this, "Something went wrong. Please try again");
                        det_favorite_remove_progress.setVisibility(View.INVISIBLE);
                    }
                });
            }
        });

        detail_add_to_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests get no response to an add tap. For other users, the progress overlay
                // stays up until the cart call answers.
                if (!preferences.getIsUserOrGuest().equals("Guest")) {
                    progress_ly.setVisibility(View.VISIBLE);
                    // The request ids depend on the layout. In variant mode, the server type is
                    // variantId, there is no package, and VariantLoad is set. In package mode, it
                    // is the first type plus the selected tab's package. In single mode, it is the
                    // first type alone.
                    if (productType.size() > 1) {
                        VariantLoad = true;
                        My_Product_ID = productDetailsData.get(0).getQesProductId().toString();
                        My_Package_TypeId = My_Product_ID;
                        Cart_product_ID = variantId;
                        Cart_package_ID = "";
                    } else if (packageType.size() > 1) {
                        VariantLoad = false;
                        Cart_product_ID = productType.get(0).getProductTypeId().toString();
                        Cart_package_ID = My_package_type_id;
                    } else {
                        VariantLoad = false;
                        Cart_product_ID = productType.get(0).getProductTypeId().toString();
                        Cart_package_ID = "";
                    }
                    // An "Empty" status sends the insert endpoint, which creates a cart. Any other
                    // status updates the cart whose id is stored in preferences.
                    if (preferences.getCartStatus().equals("Empty")) {    //Add Insert api .............
                        Insertcart.setuid(preferences.getUserId());
                        Insertcart.setbranchid(preferences.getBranch_Id());
                        Insertcart.setLocation_id(preferences.getLocation_Id());
                        InsertCartjson.products_info product_info = new InsertCartjson.products_info();
                        product_info.setProduct_type_id(Cart_product_ID);
                        product_info.setPackage_id(Cart_package_ID);
                        product_info.setQuantity("1");
                        ArrayList<InsertCartjson.products_info> products_info = new ArrayList<InsertCartjson.products_info>();
                        products_info.add(product_info);
                        Insertcart.setproducts_info(products_info);

                        RetrofitClient.getClient(ProductDetailsPage.this).create(ApiInterface.class).addCart(Insertcart).enqueue(new Callback<InsertToCartResponce>() {
                            @Override
                            public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
                                // A true status stores the new lines and cart id, marks the cart
                                // "Avilable" and mirrors each line into the local table. A false
                                // status only hides the progress overlay.
                                InserttoCart = response.body();
                                createresult = InserttoCart.getResult();
                                status = createresult.getStatus();
                                if (status) {
                                    Constants.lines = createresult.getLines();
                                    Integer cart_id = createresult.getCartId();
                                    preferences.saveCartId("cart_id", cart_id);
                                    preferences.saveCartStatus("cartstatus", "Avilable");
                                    for (int i = 0; i < Constants.lines.size(); i++) {
                                        String line_id = String.valueOf(Constants.lines.get(i).getId());
                                        String product_id = Constants.lines.get(i).getProductTypeId().toString();
                                        String Package_id_unique = product_id;
                                        if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                                            Package_id_unique = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                                        }
                                        String user_id = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                        String subtotal = String.valueOf(Constants.lines.get(i).getSubTotal());
                                        ItemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), product_id, Package_id_unique);
                                        if (ItemCount == null) {
                                            Cart_sq_db.addProductToCart(preferences.getUserId(), product_id, Package_id_unique, line_id, user_id, subtotal);
                                        } else {
                                            Cart_sq_db.updatecart(preferences.getUserId(), product_id, Package_id_unique, line_id, user_id, subtotal);
                                        }
                                    }
                                    // For a variant add, sq_db gets or updates a row keyed by the
                                    // product id twice, holding quantity "1" and variantId. The
                                    // plus and minus handlers read it back through getVariantID.
                                    if (VariantLoad) {
                                        if (sq_db.getProductquantity(preferences.getUserId(), My_Product_ID, My_Package_TypeId) == null) {
                                            sq_db.addProductToCart(preferences.getUserId(), My_Product_ID, My_Package_TypeId, "1", variantId);
                                        } else {
                                            sq_db.updatecart(preferences.getUserId(), My_Product_ID, My_Package_TypeId, "1", variantId);
                                        }
                                    }

                                    // The badge shows the line count. Plus and minus replace the
                                    // add button with a quantity of 1, and the floating cart
                                    // button is shown.
                                    progress_ly.setVisibility(View.GONE);
                                    detail_cart_count_ly.setVisibility(View.VISIBLE);
                                    detail_cart_count.setText("" + Constants.lines.size());
                                    detail_add_to_cart.setVisibility(View.GONE);
                                    detail_plus_minus_ly.setVisibility(View.VISIBLE);
                                    detail_quantity_products.setText("1");
                                    ShowCustom.showCartButton(ProductDetailsPage.this);
                                    ShowCustom.notifiAllAdapter(ProductDetailsPage.this);
                                } else {
                                    progress_ly.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
                                ShowCustom.showMessage(ProductDetailsPage.this, "Something went wrong. Please try again");
                                progress_ly.setVisibility(View.GONE);
                            }
                        });
                    } else {  // Update api .............
                        // The update call adds one unit of the chosen type and package to the
                        // stored cart id. The reply carries the whole cart, so every line is
                        // mirrored again.
                        Updatecart.setuid(preferences.getUserId());
                        Updatecart.setbranchid(preferences.getBranch_Id());
                        Updatecart.setcart_id(preferences.getCartId());
                        UpdateCartjson.products_info product_info = new UpdateCartjson.products_info();
                        product_info.setProduct_type_id(Cart_product_ID);
                        product_info.setPackage_id(Cart_package_ID);
                        product_info.setQuantity("1");
                        ArrayList<UpdateCartjson.products_info> products_info = new ArrayList<UpdateCartjson.products_info>();
                        products_info.add(product_info);
                        Updatecart.setproducts_info(products_info);

                        RetrofitClient.getClient(ProductDetailsPage.this).create(ApiInterface.class).UpdateCart(Updatecart).enqueue(new Callback<UpdateToCartResponce>() {
                            @Override
                            public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
                                updatetocart = response.body();
                                updateresult = updatetocart.getResult();
                                status2 = updateresult.getStatus();
                                if (status2) {
                                    carts = updateresult.getCart();
                                    Constants.lines = updateresult.getLines();
                                    // The saved cart id is refreshed from the first cart in the
                                    // reply.
                                    Integer cart_id=carts.get(0).getId();
                                    preferences.saveCartId("cart_id",cart_id);
                                    for (int i = 0; i < Constants.lines.size(); i++) {
                                        String line_id = String.valueOf(Constants.lines.get(i).getId());
                                        String product_id = Constants.lines.get(i).getProductTypeId().toString();
                                        String Package_id_unique = product_id;
                                        if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                                            Package_id_unique = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                                        }
                                        String user_id = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                        String subtotal = String.valueOf(Constants.lines.get(i).getSubTotal());
                                        ItemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), product_id, Package_id_unique);
                                        if (ItemCount == null) {
                                            Cart_sq_db.addProductToCart(preferences.getUserId(), product_id, Package_id_unique, line_id, user_id, subtotal);
                                        } else {
                                            Cart_sq_db.updatecart(preferences.getUserId(), product_id, Package_id_unique, line_id, user_id, subtotal);
                                        }
                                    }
                                    progress_ly.setVisibility(View.GONE);
                                    detail_cart_count.setText("" + Constants.lines.size());
                                    detail_add_to_cart.setVisibility(View.GONE);
                                    detail_plus_minus_ly.setVisibility(View.VISIBLE);
                                    detail_quantity_products.setText("1");
                                    ShowCustom.showCartButton(ProductDetailsPage.this);
                                    ShowCustom.notifiAllAdapter(ProductDetailsPage.this);
                                } else {  // cart gone into corrupted state
                                    progress_ly.setVisibility(View.GONE);
                                    // Only an id code of 404 is handled. Any other failure just
                                    // hides the overlay and leaves the local table untouched.
                                    id_code = updateresult.getIdCode();
                                    cart_id = updateresult.getCartId();
                                    if (id_code == 404) {
                                        progress_ly.setVisibility(View.VISIBLE);
                                        // The local cart is wiped before the retry, so the rows
                                        // mirrored from the reply are the only ones left.
                                        Cart_sq_db.deleteCart(preferences.getUserId());
                                        // A cart id of 0 in the failure means there is no cart to
                                        // reuse, so the item goes through the insert endpoint
                                        // exactly as on an "Empty" status.
                                        if (cart_id == 0) {// Add product into cart
                                            //Add Insert api .............
                                            Insertcart.setuid(preferences.getUserId());
                                            Insertcart.setbranchid(preferences.getBranch_Id());
                                            Insertcart.setLocation_id(preferences.getLocation_Id());
                                            InsertCartjson.products_info product_info = new InsertCartjson.products_info();
                                            product_info.setProduct_type_id(Cart_product_ID);
                                            product_info.setPackage_id(Cart_package_ID);
                                            product_info.setQuantity("1");
                                            ArrayList<InsertCartjson.products_info> products_info = new ArrayList<InsertCartjson.products_info>();
                                            products_info.add(product_info);
                                            Insertcart.setproducts_info(products_info);

                                            RetrofitClient.getClient(ProductDetailsPage.this).create(ApiInterface.class).addCart(Insertcart).enqueue(new Callback<InsertToCartResponce>() {
                                                @Override
                                                public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
                                                    InserttoCart = response.body();
                                                    createresult = InserttoCart.getResult();
                                                    status = createresult.getStatus();
                                                    if (status) {
                                                        Constants.lines = createresult.getLines();
                                                        Integer cart_id = createresult.getCartId();
                                                        preferences.saveCartId("cart_id", cart_id);
                                                        preferences.saveCartStatus("cartstatus", "Avilable");
                                                        for (int i = 0; i < Constants.lines.size(); i++) {
                                                            String line_id = String.valueOf(Constants.lines.get(i).getId());
                                                            String product_id = Constants.lines.get(i).getProductTypeId().toString();
                                                            String Package_id_unique = product_id;
                                                            if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                                                                Package_id_unique = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                                                            }
                                                            String user_id = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                                            String subtotal = String.valueOf(Constants.lines.get(i).getSubTotal());
                                                            ItemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), product_id, Package_id_unique);
                                                            if (ItemCount == null) {
                                                                Cart_sq_db.addProductToCart(preferences.getUserId(), product_id, Package_id_unique, line_id, user_id, subtotal);
                                                            } else {
                                                                Cart_sq_db.updatecart(preferences.getUserId(), product_id, Package_id_unique, line_id, user_id, subtotal);
                                                            }
                                                        }
                                                        if (VariantLoad) {
                                                            if (sq_db.getProductquantity(preferences.getUserId(), My_Product_ID, My_Package_TypeId) == null) {
                                                                sq_db.addProductToCart(preferences.getUserId(), My_Product_ID, My_Package_TypeId, "1", variantId);
                                                            } else {
                                                                sq_db.updatecart(preferences.getUserId(), My_Product_ID, My_Package_TypeId, "1", variantId);
                                                            }
                                                        }
                                                        progress_ly.setVisibility(View.GONE);
                                                        detail_cart_count_ly.setVisibility(View.VISIBLE);
                                                        detail_cart_count.setText("" + Constants.lines.size());
                                                        detail_add_to_cart.setVisibility(View.GONE);
                                                        detail_plus_minus_ly.setVisibility(View.VISIBLE);
                                                        detail_quantity_products.setText("1");
                                                        ShowCustom.showCartButton(ProductDetailsPage.this);
                                                        ShowCustom.notifiAllAdapter(ProductDetailsPage.this);
                                                    } else {
                                                        progress_ly.setVisibility(View.GONE);
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
                                                    ShowCustom.showMessage(ProductDetailsPage.this, "Something went wrong. Please try again");
                                                    progress_ly.setVisibility(View.GONE);
                                                }
                                            });
                                        } else {// update product into cart
                                            // The cart id the server reported is saved first,
                                            // because Updatecart reads it back from preferences
                                            // for the retry.
                                            preferences.saveCartId("cart_id", cart_id);
                                            //Update api .............
                                            Updatecart.setuid(preferences.getUserId());
                                            Updatecart.setbranchid(preferences.getBranch_Id());
                                            Updatecart.setcart_id(preferences.getCartId());
                                            UpdateCartjson.products_info product_info = new UpdateCartjson.products_info();
                                            product_info.setProduct_type_id(Cart_product_ID);
                                            product_info.setPackage_id(Cart_package_ID);
                                            product_info.setQuantity("1");
                                            ArrayList<UpdateCartjson.products_info> products_info = new ArrayList<UpdateCartjson.products_info>();
                                            products_info.add(product_info);
                                            Updatecart.setproducts_info(products_info);

                                            RetrofitClient.getClient(ProductDetailsPage.this).create(ApiInterface.class).UpdateCart(Updatecart).enqueue(new Callback<UpdateToCartResponce>() {
                                                @Override
                                                public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
                                                    updatetocart = response.body();
                                                    updateresult = updatetocart.getResult();
                                                    status2 = updateresult.getStatus();
                                                    if (status2) {
                                                        carts = updateresult.getCart();
                                                        Constants.lines = updateresult.getLines();
                                                        Integer cart_id=carts.get(0).getId();
                                                        preferences.saveCartId("cart_id",cart_id);
                                                        for (int i = 0; i < Constants.lines.size(); i++) {
                                                            String line_id = String.valueOf(Constants.lines.get(i).getId());
                                                            String product_id = Constants.lines.get(i).getProductTypeId().toString();
                                                            String Package_id_unique = product_id;
                                                            if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                                                                Package_id_unique = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                                                            }
                                                            String user_id = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                                            String subtotal = String.valueOf(Constants.lines.get(i).getSubTotal());
                                                            ItemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), product_id, Package_id_unique);
                                                            if (ItemCount == null) {
                                                                Cart_sq_db.addProductToCart(preferences.getUserId(), product_id, Package_id_unique, line_id, user_id, subtotal);
                                                            } else {
                                                                Cart_sq_db.updatecart(preferences.getUserId(), product_id, Package_id_unique, line_id, user_id, subtotal);
                                                            }
                                                        }
                                                        progress_ly.setVisibility(View.GONE);
                                                        detail_cart_count.setText("" + Constants.lines.size());
                                                        detail_add_to_cart.setVisibility(View.GONE);
                                                        detail_plus_minus_ly.setVisibility(View.VISIBLE);
                                                        detail_quantity_products.setText("1");
                                                        ShowCustom.showCartButton(ProductDetailsPage.this);
                                                        ShowCustom.notifiAllAdapter(ProductDetailsPage.this);
                                                    } else {
                                                        progress_ly.setVisibility(View.GONE);
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
                                                    ShowCustom.showMessage(ProductDetailsPage.this, "Something went wrong. Please try again");
                                                    progress_ly.setVisibility(View.GONE);
                                                }
                                            });
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
                                ShowCustom.showMessage(ProductDetailsPage.this, "Something went wrong. Please try again");
                                progress_ly.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            }
        });

        detail_plus_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progress_ly.setVisibility(View.VISIBLE);
                // In variant mode, the server type and the lookup keys both come from the variant
                // id saved in sq_db for this product. VariantLoad is not changed here and keeps
                // its last value. Package and single mode use the same ids as the add tap.
                if (productType.size() > 1) {
                    My_Product_ID = productDetailsData.get(0).getQesProductId().toString();
                    My_Package_TypeId = My_Product_ID;
                    Cart_product_ID = productDetailsData.get(0).getQesProductId().toString();
                    Savaed_Variant_ID = sq_db.getVariantID(preferences.getUserId(), Cart_product_ID);
                    Cart_product_ID = Savaed_Variant_ID;
                    variantId = Savaed_Variant_ID;
                    Cart_package_ID = "";
                    Line_package_id = Savaed_Variant_ID;
                } else if (packageType.size() > 1) {
                    VariantLoad = false;
                    Cart_product_ID = productType.get(0).getProductTypeId().toString();
                    Cart_package_ID = My_package_type_id;
                    Line_package_id = My_package_type_id;

                } else {
                    VariantLoad = false;
                    Cart_product_ID = productType.get(0).getProductTypeId().toString();
                    Cart_package_ID = "";
                    Line_package_id = Cart_product_ID;
                }


                // Stock is read fresh from the details on every tap. The in-stock branch uses it
                // as an upper bound.
                AvilableitemQuantity = productDetailsData.get(0).getQesQuantity().intValue();
                // The server changes quantities by line id, so the id is read from the local row
                // under the same keys that storedQuantity uses.
                Line_ID = Cart_sq_db.getLineId(String.valueOf(preferences.getUserId()), Cart_product_ID, Line_package_id);
                // A null result means the row is gone. storedQuantity has already reset the
                // buttons and hidden the overlay.
                String storedQuantity = storedQuantity();
                if (storedQuantity == null) {
                    return;
                }
                Cart_Count = Integer.valueOf(storedQuantity);
                itemMaxQuantity = productDetailsData.get(0).getMaxProductQty().intValue();

                // Under "never", only the maximum applies. With a maximum of 5, a count of 4
                // requests 5, while a count of 5 shows the maximum message.
                if (productDetailsData.get(0).getInventoryAvailability().equals("never")) {  //Never Inventory (plus)
                    if (Cart_Count < itemMaxQuantity) {
                        Quantity = Integer.valueOf(Cart_Count) + 1;
                        Updateproduct.setUid(preferences.getUserId());
                        Updateproduct.setLine_id(Integer.valueOf(Line_ID));
                        Updateproduct.setQuantity(Quantity);
                        RetrofitClient.getClient(ProductDetailsPage.this).create(ApiInterface.class).Updateproduct(Updateproduct).enqueue(new Callback<UpdateProductResponce>() {
                            @Override
                            public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {
                                // On success, the lines and the cart id are mirrored, and the
                                // quantity text shows Quantity, the requested count, not a value
                                // from the reply.
                                updateproduct = response.body();
                                updateproductresult = updateproduct.getResult();
                                status3 = updateproductresult.getStatus();
                                if (status3) {
                                    carts = updateproductresult.getCart();
                                    Constants.lines = updateproductresult.getLines();
                                    Integer cart_id=carts.get(0).getId();
                                    preferences.saveCartId("cart_id",cart_id);
                                    for (int i = 0; i < Constants.lines.size(); i++) {
                                        String line_id = String.valueOf(Constants.lines.get(i).getId());
                                        String product_id = Constants.lines.get(i).getProductTypeId().toString();
                                        String Package_id_unique = product_id;
                                        if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                                            Package_id_unique = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                                        }
                                        String user_id = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                        String subtotal = String.valueOf(Constants.lines.get(i).getSubTotal());
                                        ItemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), product_id, Package_id_unique);
                                        if (ItemCount == null) {
                                            Cart_sq_db.addProductToCart(preferences.getUserId(), product_id, Package_id_unique, line_id, user_id, subtotal);
                                        } else {
                                            Cart_sq_db.updatecart(preferences.getUserId(), product_id, Package_id_unique, line_id, user_id, subtotal);
                                        }
                                    }
                                    if (VariantLoad) {
                                        if (sq_db.getProductquantity(preferences.getUserId(), My_Product_ID, My_Package_TypeId) == null) {
                                            sq_db.addProductToCart(preferences.getUserId(), My_Product_ID, My_Package_TypeId, "1", variantId);
                                        } else {
                                            sq_db.updatecart(preferences.getUserId(), My_Product_ID, My_Package_TypeId, "1", variantId);
                                        }
                                    }
                                    progress_ly.setVisibility(View.GONE);
                                    String newQuntity = String.valueOf(Quantity);
                                    detail_quantity_products.setText(newQuntity);
                                    ShowCustom.notifiAllAdapter(ProductDetailsPage.this);
                                } else {
                                    progress_ly.setVisibility(View.GONE);
                                    id_code = updateproductresult.getIdCode();
                                    // A 404 means the server cart is gone: the local cart table is
                                    // wiped and the item is inserted into a fresh cart with
                                    // quantity 1, not with the incremented count, and the UI shows
                                    // 1. Other codes leave the local table as it was.
                                    if (id_code == 404) {
                                        Cart_sq_db.deleteCart(preferences.getUserId());
                                        progress_ly.setVisibility(View.VISIBLE);
                                        // add product into cart
                                        Insertcart.setuid(preferences.getUserId());
                                        Insertcart.setbranchid(preferences.getBranch_Id());
                                        Insertcart.setLocation_id(preferences.getLocation_Id());
                                        InsertCartjson.products_info product_info = new InsertCartjson.products_info();
                                        product_info.setProduct_type_id(Cart_product_ID);
                                        product_info.setPackage_id(Cart_package_ID);
                                        product_info.setQuantity("1");
                                        ArrayList<InsertCartjson.products_info> products_info = new ArrayList<InsertCartjson.products_info>();
                                        products_info.add(product_info);
                                        Insertcart.setproducts_info(products_info);

                                        RetrofitClient.getClient(ProductDetailsPage.this).create(ApiInterface.class).addCart(Insertcart).enqueue(new Callback<InsertToCartResponce>() {
                                            @Override
                                            public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
                                                InserttoCart = response.body();
                                                createresult = InserttoCart.getResult();
                                                status = createresult.getStatus();
                                                if (status) {
                                                    Constants.lines = createresult.getLines();
                                                    Integer cart_id = createresult.getCartId();
                                                    preferences.saveCartId("cart_id", cart_id);
                                                    preferences.saveCartStatus("cartstatus", "Avilable");
                                                    for (int i = 0; i < Constants.lines.size(); i++) {
                                                        String line_id = String.valueOf(Constants.lines.get(i).getId());
                                                        String product_id = Constants.lines.get(i).getProductTypeId().toString();
                                                        String Package_id_unique = product_id;
                                                        if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                                                            Package_id_unique = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                                                        }
                                                        String user_id = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                                        String subtotal = String.valueOf(Constants.lines.get(i).getSubTotal());
                                                        ItemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), product_id, Package_id_unique);
                                                        if (ItemCount == null) {
                                                            Cart_sq_db.addProductToCart(preferences.getUserId(), product_id, Package_id_unique, line_id, user_id, subtotal);
                                                        } else {
                                                            Cart_sq_db.updatecart(preferences.getUserId(), product_id, Package_id_unique, line_id, user_id, subtotal);
                                                        }
                                                    }
                                                    if (VariantLoad) {
                                                        if (sq_db.getProductquantity(preferences.getUserId(), My_Product_ID, My_Package_TypeId) == null) {
                                                            sq_db.addProductToCart(preferences.getUserId(), My_Product_ID, My_Package_TypeId, "1", variantId);
                                                        } else {
                                                            sq_db.updatecart(preferences.getUserId(), My_Product_ID, My_Package_TypeId, "1", variantId);
                                                        }
                                                    }
                                                    progress_ly.setVisibility(View.GONE);
                                                    detail_cart_count_ly.setVisibility(View.VISIBLE);
                                                    detail_cart_count.setText("" + Constants.lines.size());
                                                    detail_add_to_cart.setVisibility(View.GONE);
                                                    detail_plus_minus_ly.setVisibility(View.VISIBLE);
                                                    detail_quantity_products.setText("1");
                                                    ShowCustom.showCartButton(ProductDetailsPage.this);
                                                    ShowCustom.notifiAllAdapter(ProductDetailsPage.this);
                                                } else {
                                                    progress_ly.setVisibility(View.GONE);
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
                                                ShowCustom.showMessage(ProductDetailsPage.this, "Something went wrong. Please try again");
                                                progress_ly.setVisibility(View.GONE);
                                            }
                                        });
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<UpdateProductResponce> call, Throwable t) {
                                ShowCustom.showMessage(ProductDetailsPage.this, "Something went wrong. Please try again");
                                progress_ly.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        progress_ly.setVisibility(View.GONE);
                        ShowCustom.showMessage(ProductDetailsPage.this, "You have reached maximum quantity");
                    }
                } else {  //Instock Inventory (plus)
                    // In stock, both limits apply. With stock 3 and maximum 5, a count of 3 shows
                    // the message without a request, and a count of 2 requests 3.
                    if (Cart_Count < AvilableitemQuantity) {
                        if (Cart_Count < itemMaxQuantity) {
                            Quantity = Integer.valueOf(Cart_Count) + 1;
                            Updateproduct.setUid(preferences.getUserId());
                            Updateproduct.setLine_id(Integer.valueOf(Line_ID));
                            Updateproduct.setQuantity(Quantity);
                            RetrofitClient.getClient(ProductDetailsPage.this).create(ApiInterface.class).Updateproduct(Updateproduct).enqueue(new Callback<UpdateProductResponce>() {
                                @Override
                                public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {
                                    updateproduct = response.body();
                                    updateproductresult = updateproduct.getResult();
                                    status3 = updateproductresult.getStatus();
                                    if (status3) {
                                        carts = updateproductresult.getCart();
                                        Constants.lines = updateproductresult.getLines();
                                        Integer cart_id=carts.get(0).getId();
                                        preferences.saveCartId("cart_id",cart_id);
                                        for (int i = 0; i < Constants.lines.size(); i++) {
                                            String line_id = String.valueOf(Constants.lines.get(i).getId());
                                            String product_id = Constants.lines.get(i).getProductTypeId().toString();
                                            String Package_id_unique = product_id;
                                            if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                                                Package_id_unique = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                                            }
                                            String user_id = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                            String subtotal = String.valueOf(Constants.lines.get(i).getSubTotal());
                                            ItemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), product_id, Package_id_unique);
                                            if (ItemCount == null) {
                                                Cart_sq_db.addProductToCart(preferences.getUserId(), product_id, Package_id_unique, line_id, user_id, subtotal);
                                            } else {
                                                Cart_sq_db.updatecart(preferences.getUserId(), product_id, Package_id_unique, line_id, user_id, subtotal);
                                            }
                                        }
                                        if (VariantLoad) {
                                            if (sq_db.getProductquantity(preferences.getUserId(), My_Product_ID, My_Package_TypeId) == null) {
                                                sq_db.addProductToCart(preferences.getUserId(), My_Product_ID, My_Package_TypeId, "1", variantId);
                                            } else {
                                                sq_db.updatecart(preferences.getUserId(), My_Product_ID, My_Package_TypeId, "1", variantId);
                                            }
                                        }
                                        progress_ly.setVisibility(View.GONE);
                                        String newQuntity = String.valueOf(Quantity);
                                        detail_quantity_products.setText(newQuntity);
                                        ShowCustom.notifiAllAdapter(ProductDetailsPage.this);
                                    } else {
                                        progress_ly.setVisibility(View.GONE);
                                        id_code = updateproductresult.getIdCode();
                                        // As in the never branch, a 404 wipes the local cart and
                                        // inserts the item afresh with quantity 1.
                                        if (id_code == 404) {
                                            Cart_sq_db.deleteCart(preferences.getUserId());
                                            progress_ly.setVisibility(View.VISIBLE);
                                            // add product into cart
                                            Insertcart.setuid(preferences.getUserId());
                                            Insertcart.setbranchid(preferences.getBranch_Id());
                                            Insertcart.setLocation_id(preferences.getLocation_Id());
                                            InsertCartjson.products_info product_info = new InsertCartjson.products_info();
                                            product_info.setProduct_type_id(Cart_product_ID);
                                            product_info.setPackage_id(Cart_package_ID);
                                            product_info.setQuantity("1");
                                            ArrayList<InsertCartjson.products_info> products_info = new ArrayList<InsertCartjson.products_info>();
                                            products_info.add(product_info);
                                            Insertcart.setproducts_info(products_info);

                                            RetrofitClient.getClient(ProductDetailsPage.this).create(ApiInterface.class).addCart(Insertcart).enqueue(new Callback<InsertToCartResponce>() {
                                                @Override
                                                public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
                                                    InserttoCart = response.body();
                                                    createresult = InserttoCart.getResult();
                                                    status = createresult.getStatus();
                                                    if (status) {
                                                        Constants.lines = createresult.getLines();
                                                        Integer cart_id = createresult.getCartId();
                                                        preferences.saveCartId("cart_id", cart_id);
                                                        preferences.saveCartStatus("cartstatus", "Avilable");
                                                        for (int i = 0; i < Constants.lines.size(); i++) {
                                                            String line_id = String.valueOf(Constants.lines.get(i).getId());
                                                            String product_id = Constants.lines.get(i).getProductTypeId().toString();
                                                            String Package_id_unique = product_id;
                                                            if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                                                                Package_id_unique = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                                                            }
                                                            String user_id = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                                            String subtotal = String.valueOf(Constants.lines.get(i).getSubTotal());
                                                            ItemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), product_id, Package_id_unique);
                                                            if (ItemCount == null) {
                                                                Cart_sq_db.addProductToCart(preferences.getUserId(), product_id, Package_id_unique, line_id, user_id, subtotal);
                                                            } else {
                                                                Cart_sq_db.updatecart(preferences.getUserId(), product_id, Package_id_unique, line_id, user_id, subtotal);
                                                            }
                                                        }
                                                        if (VariantLoad) {
                                                            if (sq_db.getProductquantity(preferences.getUserId(), My_Product_ID, My_Package_TypeId) == null) {
                                                                sq_db.addProductToCart(preferences.getUserId(), My_Product_ID, My_Package_TypeId, "1", variantId);
                                                            } else {
                                                                sq_db.updatecart(preferences.getUserId(), My_Product_ID, My_Package_TypeId, "1", variantId);
                                                            }
                                                        }
                                                        progress_ly.setVisibility(View.GONE);
                                                        detail_cart_count_ly.setVisibility(View.VISIBLE);
                                                        detail_cart_count.setText("" + Constants.lines.size());
                                                        detail_add_to_cart.setVisibility(View.GONE);
                                                        detail_plus_minus_ly.setVisibility(View.VISIBLE);
                                                        detail_quantity_products.setText("1");
                                                        ShowCustom.showCartButton(ProductDetailsPage.this);
                                                        ShowCustom.notifiAllAdapter(ProductDetailsPage.this);
                                                    } else {
                                                        progress_ly.setVisibility(View.GONE);
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
                                                    ShowCustom.showMessage(ProductDetailsPage.this, "Something went wrong. Please try again");
                                                    progress_ly.setVisibility(View.GONE);
                                                }
                                            });
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<UpdateProductResponce> call, Throwable t) {
                                    ShowCustom.showMessage(ProductDetailsPage.this, "Something went wrong. Please try again");
                                    progress_ly.setVisibility(View.GONE);
                                }
                            });
                        } else {
                            progress_ly.setVisibility(View.GONE);
                            ShowCustom.showMessage(ProductDetailsPage.this, "You have reached maximum quantity");
                        }

                    } else {
                        progress_ly.setVisibility(View.GONE);
                        ShowCustom.showMessage(ProductDetailsPage.this, "You have reached maximum quantity");
                    }
                }
            }

        });

        detail_minus_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progress_ly.setVisibility(View.VISIBLE);
                if (productType.size() > 1) {
                    My_Product_ID = productDetailsData.get(0).getQesProductId().toString();
                    My_Package_TypeId = My_Product_ID;
                    Cart_product_ID = productDetailsData.get(0).getQesProductId().toString();
                    Savaed_Variant_ID = sq_db.getVariantID(preferences.getUserId(), Cart_product_ID);
                    Cart_product_ID = Savaed_Variant_ID;
                    variantId = Savaed_Variant_ID;
                    Cart_package_ID = "";
                    Line_package_id = Savaed_Variant_ID;
                } else if (packageType.size() > 1) {
                    VariantLoad = false;
                    Cart_product_ID = productType.get(0).getProductTypeId().toString();
                    Cart_package_ID = My_package_type_id;
                    Line_package_id = My_package_type_id;
                } else {
                    VariantLoad = false;
                    Cart_product_ID = productType.get(0).getProductTypeId().toString();
                    Cart_package_ID = "";
                    Line_package_id = Cart_product_ID;
                }

                Line_ID = Cart_sq_db.getLineId(String.valueOf(preferences.getUserId()), Cart_product_ID, Line_package_id);
                String storedQuantity = storedQuantity();
                if (storedQuantity == null) {
                    return;
                }
                Cart_Count = Integer.valueOf(storedQuantity);
                itemMaxQuantity = productDetailsData.get(0).getMaxProductQty().intValue();
                // The target is the stored count minus one. A count of 1 gives 0, which the
                // success path treats as removing the item.
                Quantity = Integer.valueOf(Cart_Count) - 1;
                Updateproduct.setUid(preferences.getUserId());
                Updateproduct.setLine_id(Integer.valueOf(Line_ID));
                Updateproduct.setQuantity(Quantity);
                RetrofitClient.getClient(ProductDetailsPage.this).create(ApiInterface.class).Updateproduct(Updateproduct).enqueue(new Callback<UpdateProductResponce>() {
                    @Override
                    public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {
                        updateproduct = response.body();
                        updateproductresult = updateproduct.getResult();
                        status4 = updateproductresult.getStatus();
                        if (status4) {
                            carts = updateproductresult.getCart();
                            Constants.lines = updateproductresult.getLines();
                            if (Quantity == 0) { // remove from cart here
                                // The local cart row is removed with the same product and package
                                // key used for the lookup above. The sq_db rows are keyed by
                                // the product id in both slots, matching how they are written on
                                // add.
                                Cart_sq_db.removeFromCart(String.valueOf(preferences.getUserId()), Cart_product_ID, Line_package_id);
                                sq_db.removeFromCart(preferences.getUserId(), ProductId, Package_TypeId);
                                sq_db.removeFromProductVariant(preferences.getUserId(), ProductId, Package_TypeId);
                                detail_add_to_cart.setVisibility(View.VISIBLE);
                                detail_plus_minus_ly.setVisibility(View.GONE);
                            }
                            // if the cart has no lines left, hide the cart ui and delete the cart
                            if (Constants.lines.size() <= 0) {
                                detail_cart_count_ly.setVisibility(View.GONE);
                                ShowCustom.hideCartButton(ProductDetailsPage.this);
                                ShowCustom.notifiAllAdapter(ProductDetailsPage.this);
                                ShowCustom.hideCartButton(ProductDetailsPage.this);
                                deletecartjson.setUid(preferences.getUserId());
                                deletecartjson.setCart_id(preferences.getCartId());
                                RetrofitClient.getClient(ProductDetailsPage.this).create(ApiInterface.class).deleteCart(deletecartjson).enqueue(new Callback<DeleteCartResponce>() {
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
                                // Here save the cart id into share preference
                                Integer Cart_id=carts.get(0).getId();
                                preferences.saveCartId("cart_id",Cart_id);
                                for (int i = 0; i < Constants.lines.size(); i++) {
                                    String line_id = String.valueOf(Constants.lines.get(i).getId());
                                    String product_id = Constants.lines.get(i).getProductTypeId().toString();
                                    String Package_id_unique = product_id;
                                    if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                                        Package_id_unique = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                                    }
                                    String user_id = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                    String subtotal = String.valueOf(Constants.lines.get(i).getSubTotal());
                                    ItemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), product_id, Package_id_unique);
                                    if (ItemCount == null) {
                                        Cart_sq_db.addProductToCart(preferences.getUserId(), product_id, Package_id_unique, line_id, user_id, subtotal);
                                    } else {
                                        Cart_sq_db.updatecart(preferences.getUserId(), product_id, Package_id_unique, line_id, user_id, subtotal);
                                    }
                                }
                            }
                            progress_ly.setVisibility(View.GONE);
                            String newQuntity = String.valueOf(Quantity);
                            // Constants.Cart_count_Text is a shared TextView outside this layout.
                            // It gets the new line count, while this page shows the target
                            // quantity, including "0" after a removal.
                            Constants.Cart_count_Text.setText(""+ Constants.lines.size());
                            detail_quantity_products.setText(newQuntity);
                            ShowCustom.notifiAllAdapter(ProductDetailsPage.this);
                        } else {  // the cart gone to corrupt state
                            progress_ly.setVisibility(View.GONE);
                            // The local cart is cleared when a failed minus finds the cart gone
                            // (404).
                            id_code = updateproductresult.getIdCode();
                            // After a 404, the local cart is wiped. A target of 0 only removes the
                            // local variant and cart rows and brings back the add button. Any
                            // other target inserts the item into a new cart with quantity 1.
                            if (id_code == 404) {
                                Cart_sq_db.deleteCart(preferences.getUserId());
                                progress_ly.setVisibility(View.VISIBLE);
                                if (Quantity == 0) { // remove from cart here
                                    progress_ly.setVisibility(View.GONE);
                                    Cart_sq_db.removeFromCart(String.valueOf(preferences.getUserId()), Cart_product_ID, Line_package_id);
                                    sq_db.removeFromCart(preferences.getUserId(), ProductId, Package_TypeId);
                                    sq_db.removeFromProductVariant(preferences.getUserId(), ProductId, Package_TypeId);
                                    detail_add_to_cart.setVisibility(View.VISIBLE);
                                    detail_plus_minus_ly.setVisibility(View.GONE);
                                } else {
                                    // add product into cart here
                                    Insertcart.setuid(preferences.getUserId());
                                    Insertcart.setbranchid(preferences.getBranch_Id());
                                    Insertcart.setLocation_id(preferences.getLocation_Id());
                                    InsertCartjson.products_info product_info = new InsertCartjson.products_info();
                                    product_info.setProduct_type_id(Cart_product_ID);
                                    product_info.setPackage_id(Cart_package_ID);
                                    product_info.setQuantity("1");
                                    ArrayList<InsertCartjson.products_info> products_info = new ArrayList<InsertCartjson.products_info>();
                                    products_info.add(product_info);
                                    Insertcart.setproducts_info(products_info);

                                    RetrofitClient.getClient(ProductDetailsPage.this).create(ApiInterface.class).addCart(Insertcart).enqueue(new Callback<InsertToCartResponce>() {
                                        @Override
                                        public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
                                            InserttoCart = response.body();
                                            createresult = InserttoCart.getResult();
                                            status = createresult.getStatus();
                                            if (status) {
                                                Constants.lines = createresult.getLines();
                                                Integer cart_id = createresult.getCartId();
                                                preferences.saveCartId("cart_id", cart_id);
                                                preferences.saveCartStatus("cartstatus", "Avilable");
                                                for (int i = 0; i < Constants.lines.size(); i++) {
                                                    String line_id = String.valueOf(Constants.lines.get(i).getId());
                                                    String product_id = Constants.lines.get(i).getProductTypeId().toString();
                                                    String Package_id_unique = product_id;
                                                    if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                                                        Package_id_unique = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                                                    }
                                                    String user_id = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                                    String subtotal = String.valueOf(Constants.lines.get(i).getSubTotal());
                                                    ItemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), product_id, Package_id_unique);
                                                    if (ItemCount == null) {
                                                        Cart_sq_db.addProductToCart(preferences.getUserId(), product_id, Package_id_unique, line_id, user_id, subtotal);
                                                    } else {
                                                        Cart_sq_db.updatecart(preferences.getUserId(), product_id, Package_id_unique, line_id, user_id, subtotal);
                                                    }
                                                }
                                                if (VariantLoad) {
                                                    if (sq_db.getProductquantity(preferences.getUserId(), My_Product_ID, My_Package_TypeId) == null) {
                                                        sq_db.addProductToCart(preferences.getUserId(), My_Product_ID, My_Package_TypeId, "1", variantId);
                                                    } else {
                                                        sq_db.updatecart(preferences.getUserId(), My_Product_ID, My_Package_TypeId, "1", variantId);
                                                    }
                                                }
                                                progress_ly.setVisibility(View.GONE);
                                                detail_cart_count_ly.setVisibility(View.VISIBLE);
                                                detail_cart_count.setText("" + Constants.lines.size());
                                                detail_add_to_cart.setVisibility(View.GONE);
                                                detail_plus_minus_ly.setVisibility(View.VISIBLE);
                                                detail_quantity_products.setText("1");
                                                ShowCustom.showCartButton(ProductDetailsPage.this);
                                                ShowCustom.notifiAllAdapter(ProductDetailsPage.this);
                                            } else {
                                                progress_ly.setVisibility(View.GONE);
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
                                            ShowCustom.showMessage(ProductDetailsPage.this, "Something went wrong. Please try again");
                                            progress_ly.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<UpdateProductResponce> call, Throwable t) {
                        ShowCustom.showMessage(ProductDetailsPage.this, "Something went wrong. Please try again");
                        progress_ly.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Matches the toolbar back button: after a notification open, HomeScreen is started and
        // the flag cleared. Otherwise the default back handling runs.
        if (!Constants.nofificationclick) {
            super.onBackPressed();
        } else {
            Intent intent = new Intent(ProductDetailsPage.this, HomeScreen.class);
            Constants.nofificationclick = false;
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every close, including the back paths and the notification path, plays the reverse of
        // the entry animation.
        overridePendingTransition(R.anim.slide_down_reverse, R.anim.slide_up_reverse);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The quantity stored for this line, or null when no row exists, as after a change found the
     * server cart gone and wiped the local cart: the add button then shows again in place of plus
     * and minus.
     */
    private String storedQuantity() {
        // The handler that calls this sets Cart_product_ID and Line_package_id first, so the
        // lookup uses the same keys as the line id read just before.
        String quantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_product_ID, Line_package_id);
        // Besides returning null, the add button is put back and the overlay hidden, because the
        // calling handler returns at once without touching the views.
        if (quantity == null) {
            progress_ly.setVisibility(View.GONE);
            detail_add_to_cart.setVisibility(View.VISIBLE);
            detail_plus_minus_ly.setVisibility(View.GONE);
        }
        return quantity;
    }
}
