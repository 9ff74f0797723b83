package com.valrodex.safari.Ui.Fragment.ui.ProductDetailPage;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.valrodex.safari.Adapter.MainSummaryInfoAdapter;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.Json.DeleteCartjson;
import com.valrodex.safari.Json.SummeryJson;
import com.valrodex.safari.Json.UpdateProductjson;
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
import com.valrodex.safari.sqlite.CartDatabaseHandler;
import com.valrodex.safari.sqlite.DatabaseHandler;
import com.smarteist.autoimageslider.SliderView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Product detail screen. Sets up the screen's fields, binds its views, and loads the cart
 * summary from the server before showing the product details.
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
    public String Line_ID,Line_package_id,MyCurrency,deliveryMode,hedPackageName,packageName;
    public Double Product_Price;
    public String ProductId;
    public Integer EMI_ID;
    public ProgressBar det_favorite_add_progress,det_favorite_remove_progress;
    public MainSummaryInfoAdapter MainsummaryInfoAdapter;
    public int j = 0;
    public String qesProductId, qesProductName, qesProductPrice;
    public JSONObject jsonArrayObject,InsertData;
    public JSONArray Product_info;

    public Integer Cart_Count;
    public String Cart_package_ID, Cart_product_ID;
    public InsertToCartResponce InserttoCart;
    public String ItemCounT, ItemCount;
    public String My_Package_TypeId, My_Product_ID, My_inventory_type, My_package_Name;
    public String My_package_product_Name, My_package_product_id, My_package_type_id, My_package_type_price;
    public String Package_TypeId;
    public Integer Quantity;
    public SummeryResponce Summeryresponce;
    public WishListResponse Wishlistresponse;
    public AlertDialog.Builder alertDialog;
    public Integer availableItemQuantity, cart_id, country_id;
    public CreateResult createresult;
    public Integer id_code;
    public String inventory_type, itemCartPrize, itemCartQuantity;
    public Integer itemMaxQuantity;
    public String message;
    public ProductDetailsResponse productDetailsResponse;
    public Integer productQuantity;
    public String saved_Variant_ID;
    public SummeryResult summeryresult;
    public UpdateProductResponce updateproduct;
    public UpdateProductResult updateproductresult;
    public UpdateCartResult updateresult;
    public UpdateToCartResponce updatetocart;
    /**
     * This always formats with two decimals, for example 5 becomes "5.00" and 3.456 becomes
     * "3.46".
     */
    public DecimalFormat df = new DecimalFormat("0.00");
    public Fragment fragment = null;
    public SummeryJson summeryJson = new SummeryJson();
    public UpdateProductjson Updateproduct = new UpdateProductjson();
    public DeleteCartjson deletecartjson = new DeleteCartjson();
    public List<Cart> carts = null;
    public String variantId = "";
    public String FullVideoUrl = "";
    public String End_link = "";
    public boolean status = false;
    public boolean status1 = false;
    public boolean status2 = false;
    public boolean status3 = false;
    public boolean status4 = false;
    public boolean ShowMessage = false;
    public Boolean ValueLoading = true;
    public Boolean VariantLoad = false;
    public List<ProductDetailsData> productDetailsData = null;
    public List<ProductType> productType = null;
    public List<PackageType> packageType = null;
    public List<DetailsImage> detailsImage = null;
    public ArrayList<VariantData> variantDataArrayList = null;
    public List<DeliveryMethod> deliveryMethods = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_product_detail_page, container, false);

        return v;
    }

    /**
     * Order matters here. Preferences and both databases must exist before the summary call uses
     * them, and the views must be bound before the VAT note and the reply callbacks touch them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        preferences = new PreferenceManager(getContext());
        sq_db = new DatabaseHandler(getContext());
        Cart_sq_db = new CartDatabaseHandler(getContext());

        // The summary info type is reset each time this screen opens.
        Constants.summaryInfotype = "";
        // The local cart rows for this user are wiped before the summary call, so the loop in the
        // reply rebuilds them only from the server's current lines.
        Cart_sq_db.deleteCart(preferences.getUserId());

        deliveryMode = preferences.getDeliveryStatus();
        MyCurrency = preferences.getCurrency();
        ProductId = Constants.Product_ID;
        // Both the product id and the package type id start from the same selected product id.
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

        // Country 1 hides the VAT note and country 2 shows it. Any other code leaves the
        // visibility the layout gave it.
        if(country_id == 1){
            uae_vat.setVisibility(View.GONE);
        }else if(country_id == 2){
            uae_vat.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {

        // Views are looked up through the activity rather than the inflated view. This works
        // because, by onActivityCreated, the fragment's layout is already attached to the
        // activity.
        details_back_btn = (ImageView) getActivity().findViewById(R.id.details_back);
        details_variant_play = (ImageView) getActivity().findViewById(R.id.details_variant_play);
        DetailsImageSlider = (SliderView) getActivity().findViewById(R.id.DetailsSlider);
        detail_name = (TextView) getActivity().findViewById(R.id.detail_name);
        detail_desc = (TextView) getActivity().findViewById(R.id.detail_desc);
        not_deliver = (RelativeLayout) getActivity().findViewById(R.id.detail_not_deliver);
        not_home_deliver = (RelativeLayout) getActivity().findViewById(R.id.detail_not_home_deliver);
        details_price = (TextView) getActivity().findViewById(R.id.details_price);
        old_details_price = (TextView) getActivity().findViewById(R.id.old_details_price);
        uae_vat = (TextView) getActivity().findViewById(R.id.uae_vat);
        detail_plus_product = (ImageView) getActivity().findViewById(R.id.detail_plus_product);
        detail_minus_product = (ImageView) getActivity().findViewById(R.id.detail_minus_product);
        detail_quantity_products = (TextView) getActivity().findViewById(R.id.detail_quantity_products);
        detail_add_to_cart = (TextView) getActivity().findViewById(R.id.detail_add_to_cart);
        sold_out_cart = (TextView) getActivity().findViewById(R.id.sold_out_cart);
        product_detail_all = (TextView) getActivity().findViewById(R.id.product_detail_all);
        days_count = (TextView) getActivity().findViewById(R.id.days_count);
        detail_plus_minus_ly = (LinearLayout) getActivity().findViewById(R.id.detail_plus_minus_ly);
        product_detail_ly = (LinearLayout) getActivity().findViewById(R.id.product_detail_layout);
        det_favorite_add_ly = (FrameLayout) getActivity().findViewById(R.id.det_favorite_add_lay);
        det_favorite_remove_ly = (FrameLayout) getActivity().findViewById(R.id.det_favorite_remove_lay);
        package_detail_ly = (LinearLayout) getActivity().findViewById(R.id.package_detail_ly);
        details_variant_ly = (LinearLayout) getActivity().findViewById(R.id.details_variant);
        linear_detail_ly = (LinearLayout) getActivity().findViewById(R.id.linear_detail_tab);
        progress_ly = (RelativeLayout) getActivity().findViewById(R.id.progress_ly);
        summery_info_recycler = (RecyclerView) getActivity().findViewById(R.id.summery_info_recycler);
        det_favorite_add_progress = (ProgressBar) getActivity().findViewById(R.id.det_favorite_add_progress);
        det_favorite_remove_progress = (ProgressBar) getActivity().findViewById(R.id.det_favorite_remove_progress);
        emi_info_layout = (LinearLayout) getActivity().findViewById(R.id.emi_info_layout);
        emi_info = (TextView) getActivity().findViewById(R.id.emi_info);
    }

    /* for getting Summary detaisl */

    private void getCartSummary() {

        // The progress bar is hidden here only on failure. On success, control passes to
        // ProductDetails().
        ShowCustom.showProgressBar(getContext());

        summeryJson.setUid(Integer.valueOf(preferences.getUserId()));
        summeryJson.setBranch_id(preferences.getBranch_Id());

        ApiInterface apiService = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
        apiService.getSummery(summeryJson).enqueue(new Callback<SummeryResponce>() {

            @Override
            public void onResponse(Call<SummeryResponce> call, Response<SummeryResponce> response) {

                Summeryresponce = response.body();

                summeryresult = Summeryresponce.getResult();

                status = summeryresult.getStatus();

                // No cart on the server: the stored status becomes "Empty", the cart id becomes 0,
                // and the cart badge is hidden.
                if (status != true) {
                    preferences.saveCartStatus("cartstatus", "Empty");
                    preferences.saveCartId("cart_id", 0);
                    Constants.Cart_count_Text.setVisibility(View.GONE);
                } else {
                    carts = summeryresult.getCart();
                    Constants.lines = summeryresult.getLines();
                    // The server reports a cart that has no lines. That empty cart is deleted on
                    // the server, and locally the cart is treated as empty once the delete
                    // succeeds.
                    if (Constants.lines.size() <= 0) {
                        // When status is true, at least one cart is expected, because the first
                        // cart's id is taken as the user's cart id.
                        Integer SaveCartId = carts.get(0).getId();
                        preferences.saveCartId("cart_id", SaveCartId);
                        deletecartjson.setUid(Integer.valueOf(preferences.getUserId()));
                        // The cart id is read back from preferences, so the saveCartId call just
                        // above must run first or the delete would carry the previous id.
                        deletecartjson.setCart_id(preferences.getCartId());
                        // This local apiService shadows the outer one and is used only for the
                        // cart delete.
                        ApiInterface apiService = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
                        apiService.deleteCart(deletecartjson).enqueue(new Callback<DeleteCartResponce>() {

                            @Override
                            public void onResponse(Call<DeleteCartResponce> call, Response<DeleteCartResponce> response) {
                                preferences.saveCartStatus("cartstatus", "Empty");
                                preferences.saveCartId("cart_id", 0);
                            }

                            // On failure the cart id saved above stays stored and the cart status
                            // keeps whatever value it had before.
                            @Override
                            public void onFailure(Call<DeleteCartResponce> call, Throwable t) {

                            }
                        });
                    } else {
                        preferences.saveCartStatus("cartstatus", "Avilable");
                        Integer SaveCartId = carts.get(0).getId();
                        preferences.saveCartId("cart_id", SaveCartId);
                        Constants.Cart_count_Text.setVisibility(View.VISIBLE);
                        // The badge shows the number of cart lines, not the total quantity. Three
                        // lines of two items each show "3".
                        String LineCount = String.valueOf(Constants.lines.size());
                        Constants.Cart_count_Text.setText(LineCount);

                        for (int i = 0; i < Constants.lines.size(); i++) {

                            final String product_id = String.valueOf(Constants.lines.get(i).getId());
                            final String product_Type_id = Constants.lines.get(i).getProductTypeId().toString();
                            String package_Type_id;
                            // Without packaging, the product type id doubles as the package id, so
                            // the local key (user, product type, package) is always filled. For
                            // example, product type 15 with no packaging is stored under ("15",
                            // "15").
                            if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                                package_Type_id = ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                            } else {
                                package_Type_id = product_Type_id;
                            }
                            final String My_Quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                            // intValue drops the fraction, so a line priced 12.75 is stored
                            // locally as "12". Quantity is truncated the same way.
                            final String My_Amount = String.valueOf(Constants.lines.get(i).getPrice().intValue());
                            ItemCounT = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()),product_Type_id,package_Type_id);

                            // A null count means no local row yet for this user, product type and
                            // package, so one is inserted. Two server lines with the same key make
                            // the second one an update.
                            if(ItemCounT == null){
                                Cart_sq_db.addProductToCart(preferences.getUserId(),product_Type_id,package_Type_id,product_id,My_Quantity,My_Amount);
                            }else{
                                Cart_sq_db.updatecart(preferences.getUserId(),product_Type_id,package_Type_id,product_id,My_Quantity,My_Amount);
                            }

                        }
                    }
                }

                // This runs after every response that arrives, whether or not the user has a cart.
                // It does not wait for the cart delete above to finish. On failure it is never
                // reached, so the details do not load.
                ProductDetails();
            }

            @Override
            public void onFailure(Call<SummeryResponce> call, Throwable t) {
                ShowCustom.showMessage(getContext(), getString(R.string.something_went_wrong_please_try_again));
                ShowCustom.hideProgressBar(getContext());
            }
        });

    }

}
