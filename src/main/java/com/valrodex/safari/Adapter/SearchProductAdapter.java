/*
 * Shows a list of products with their cart controls, and changes the remote cart when the user
 * taps a control. Callers fill the list through add and addAll. For each row, onBindViewHolder
 * reads the product, the quantity the local cart database holds for it, and the user's
 * preferences, then chooses between an Add button, a plus/minus counter and a sold-out label.
 * Tapping a control sends an add, update or quantity request through Retrofit, and a successful
 * request is followed by a cart-summary request. The adapter's fields are shared by every row, and
 * the single ItemClick flag lets only one cart action run at a time across the whole list.
 */
package com.valrodex.safari.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.internal.LinkedTreeMap;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.Json.DeleteCartjson;
import com.valrodex.safari.Json.InsertCartjson;
import com.valrodex.safari.Json.SummeryJson;
import com.valrodex.safari.Json.UpdateCartjson;
import com.valrodex.safari.Json.UpdateProductjson;
import com.valrodex.safari.ModelClass.AppData;
import com.valrodex.safari.ModelClass.Cart;
import com.valrodex.safari.ModelClass.CreateResult;
import com.valrodex.safari.ModelClass.InsertToCartResponce;
import com.valrodex.safari.ModelClass.ProductType;
import com.valrodex.safari.ModelClass.ProductsData;
import com.valrodex.safari.ModelClass.SummeryResponce;
import com.valrodex.safari.ModelClass.SummeryResult;
import com.valrodex.safari.ModelClass.UpdateCartResult;
import com.valrodex.safari.ModelClass.UpdateProductResponce;
import com.valrodex.safari.ModelClass.UpdateProductResult;
import com.valrodex.safari.ModelClass.UpdateToCartResponce;
import com.valrodex.safari.ModelClass.WishListResponse;
import com.valrodex.safari.R;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.StaticItems.ShowCustom;
import com.valrodex.safari.Ui.Activity.Product_details.ProductDetailsPage;
import com.valrodex.safari.Ui.Fragment.ui.Bottom_Fragment.VariantBottomDialogFragment;
import com.valrodex.safari.sqlite.CartDatabaseHandler;
import com.valrodex.safari.sqlite.DatabaseHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each row is bound once and then kept, and its listeners capture that row's position. Rows read
 * their product only through productList.get(position), so the list must not be reordered between
 * a bind and a later tap without rebinding.
 */
public class SearchProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows are appended here by add and addAll and cleared by removeAll. It starts empty, and
     * getItemCount also treats null as zero rows.
     */
    List<ProductsData> productList = null;

    Context context;
    CartDatabaseHandler Cart_sq_db;
    /**
     * These two values are the view types that getItemViewType returns and that onCreateViewHolder
     * and onBindViewHolder switch on.
     */
    private static final int ITEM = 1;
    private static final int LOADING = 0;
    private RecyclerView.ViewHolder viewHolder;
    InsertToCartResponce InserttoCart;
    WishListResponse Wishlistresponse;
    CreateResult createresult;
    UpdateToCartResponce updatetocart;
    SummeryResponce Summeryresponce;
    UpdateProductResponce updateproduct;
    /**
     * Every price is shown with exactly two decimals. For example, 5.5 becomes "5.50" and 12
     * becomes "12.00".
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    /**
     * While this is true, getItemViewType reports the last position as a loading row.
     */
    private boolean isLoadingAdded = false;
    DatabaseHandler sq_db;
    PreferenceManager preferences;
    /**
     * The cart, update and summary request bodies are single objects that every request reuses.
     * Each request sets all of their fields before it is enqueued, and it replaces the product
     * list with a new one-element list, so nothing from the previous request is sent again.
     */
    InsertCartjson Insertcart = new InsertCartjson();
    UpdateCartjson Updatecart = new UpdateCartjson();
    UpdateCartResult updateresult;
    private UpdateProductjson Updateproduct = new UpdateProductjson();

    SummeryResult summeryresult;
    UpdateProductResult updateproductresult;

    DeleteCartjson deletecartjson = new DeleteCartjson();
    SummeryJson summeryJson = new SummeryJson();

    /**
     * The counts are scratch values for the cart action in progress. Cart_Count comes from the
     * local cart, Cart_Max_Qty and AvilableitemQuantity come from the product, and ItemPosition is
     * the saved package tab index.
     */
    private Integer itemQuantity, Cart_Count, AvilableitemQuantity, Cart_Max_Qty, ItemPosition, My_itemQuantity;
    Integer cart_id, Quantity, id_code;
    /**
     * These strings are overwritten on every bind, so they hold values from whichever row was
     * bound last. Listeners therefore take per-row data from productList.get(position) or from a
     * tab's tag, not from these fields.
     */
    private String qesProductName, qesProductImage, qesProductPrice,
            itemCartPrize, itemCartQuantity, MyCurrency, getPackagePositon,
            My_package_product_id, My_package_type_id, My_package_product_Name,
            My_inventory_type, My_package_Name, My_package_type_price, packagePrice, packageId, packageName;
    private String Savaed_Variant_ID, Line_ID;
    private String package_product_id, inventory_type, HedpackageName, Delivey_Mode, WishlistStatus;
    private int packageIndex, variantIndex;
    private TextView tv;
    List<Cart> carts = null;
    String qesproductId, Cart_package_ID, ItemCount, Cart_product_ID, Line_package_id;
    /**
     * ValueLoading lets only the first variant that is in the cart set a row's counter and price.
     * VariantLoad marks an Add tap that was handed to the variant sheet instead of sending a
     * request.
     */
    private Boolean ValueLoading = true, VariantLoad = false;
    /**
     * ItemClick is set when an Add, plus or minus action starts. Every response, failure and early
     * exit of that action clears it again. While it is set, further taps on these buttons in any
     * row are ignored, and if it were left set, the cart buttons of the whole list would stay
     * locked.
     */
    boolean status = false, status2 = false, status3 = false, status4 = false, ItemClick = false;
    private String My_Click_Product_ID;

    /**
     * The database handlers and preferences are created only when a context is given.
     * onBindViewHolder reads preferences and the cart database without checking for null, so a
     * non-null context is required before any row is bound.
     */
    public SearchProductAdapter(Context context) {
        this.context = context;
        productList = new ArrayList<>();
        ItemClick = false;
        if (context != null) {
            Cart_sq_db = new CartDatabaseHandler(context);
            sq_db = new DatabaseHandler(context);
            preferences = new PreferenceManager(context);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The product row layout is used for ITEM and the progress layout for LOADING. Any other
        // view type returns whatever holder was created last.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                View viewItem = inflater.inflate(R.layout.product_item, parent, false);
                viewHolder = new ItemViewHolder(viewItem);
                break;
            case LOADING:
                View viewLoading = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingViewHolder(viewLoading);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Marking the holder non-recyclable keeps its listeners, the dynamically added package
        // tabs and the captured position tied to this one row, so another product cannot reuse
        // them.
        holder.setIsRecyclable(false);
        switch (getItemViewType(position)) {
            case ITEM:
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                // Everything below, including every listener, is skipped while the list is empty.
                if (productList.size() > 0) {

                    // The shared cart badge is set to the number of lines held in Constants.lines
                    // each time a row is bound.
                    if (Constants.lines != null) {
                        Constants.Cart_count_Text.setText(Constants.lines.size() + "");
                    }
                    // The currency and delivery mode are re-read from preferences on every bind,
                    // so a change is picked up by the next rows that are drawn.
                    MyCurrency = preferences.getCurrency();
                    Delivey_Mode = preferences.getDeliveryStatus();
                    // This resets the flag for the current row, so the variant loop below can pick
                    // that row's first variant that is in the cart.
                    ValueLoading = true;


                    // A product with more than one product type is shown as a variant product. Its
                    // price starts at the first variant's price, and the package tab strip is
                    // hidden.
                    if (productList.get(position).getProductType().size() > 1) {
                        itemViewHolder.package_ly.setVisibility(View.INVISIBLE);
                        qesproductId = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                        qesProductName = productList.get(position).getQesProduct();
                        qesProductImage = productList.get(position).getQesProductImage();
                        qesProductPrice = productList.get(position).getProductType().get(0).getQesPrize().toString();
                        inventory_type = productList.get(position).getInventoryAvailability();
                        itemQuantity = productList.get(position).getQesQuantity().intValue();
                        itemViewHolder.product_name.setText(qesProductName);
                        // The price is the currency string, a space, then the two-decimal amount.
                        // parseDouble throws if the price's string form is not numeric.
                        itemViewHolder.product_price.setText(MyCurrency + " " + df.format(Double.parseDouble(qesProductPrice)));

                        // An empty image URL skips Glide, so the view keeps whatever drawable the
                        // layout gives it.
                        if (!qesProductImage.equals("")) {
                            Glide.with(context).load(qesProductImage).centerInside().placeholder(R.drawable.ic_loading).error(R.drawable.ic_no_img).into(itemViewHolder.product_image);
                        }


                        // For each variant, the local cart is queried with the variant's type id
                        // as both the product key and the line key.
                        for (variantIndex = 0; variantIndex < productList.get(position).getProductType().size(); variantIndex++) {
                            qesproductId = productList.get(position).getProductType().get(variantIndex).getProductTypeId().toString();
                            itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), qesproductId, qesproductId);
                            // Once a variant with a nonzero cart quantity has set the counter and
                            // its price, ValueLoading is false and later variants change nothing.
                            // For example, with variants A (no row), B ("2") and C ("0"): A shows
                            // Add, B switches the row to a counter of 2 at B's price, and C is
                            // skipped.
                            if (ValueLoading) {

                                // An availability of "never" skips the stock check, so the row
                                // never shows sold out and only the cart quantity chooses between
                                // Add and the counter.
                                if (inventory_type.equals("never")) {

                                    if (itemCartQuantity != null) {

                                        if (!itemCartQuantity.equals("0")) {
                                            itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                                            itemViewHolder.add_to_cart.setVisibility(View.GONE);
                                            itemViewHolder.quantity_product.setVisibility(View.VISIBLE);
                                            itemViewHolder.sold_out_lay.setVisibility(View.GONE);
                                            itemViewHolder.quantity_product.setText(itemCartQuantity);
                                            itemCartPrize = productList.get(position).getProductType().get(variantIndex).getQesPrize().toString();
                                            itemViewHolder.product_price.setText(MyCurrency + " " + df.format(Double.parseDouble(itemCartPrize)));
                                            ValueLoading = false;
                                        } else {
                                            itemViewHolder.plus_minus_ly.setVisibility(View.GONE);
                                            itemViewHolder.add_to_cart.setVisibility(View.VISIBLE);
                                            itemViewHolder.sold_out_lay.setVisibility(View.GONE);
                                        }
                                    } else {
                                        itemViewHolder.plus_minus_ly.setVisibility(View.GONE);
                                        itemViewHolder.add_to_cart.setVisibility(View.VISIBLE);
                                        itemViewHolder.sold_out_lay.setVisibility(View.GONE);
                                    }
                                } else {
                                    // Tracked stock uses the product-level quantity. A quantity of
                                    // zero or less shows sold out, hiding both Add and the
                                    // counter, whatever the cart holds.
                                    if (itemQuantity > 0) {
                                        if (itemCartQuantity != null) {

                                            if (!itemCartQuantity.equals("0")) {
                                                itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                                                itemViewHolder.add_to_cart.setVisibility(View.GONE);
                                                itemViewHolder.quantity_product.setVisibility(View.VISIBLE);
                                                itemViewHolder.sold_out_lay.setVisibility(View.GONE);
                                                itemViewHolder.quantity_product.setText(itemCartQuantity);
                                                itemCartPrize = productList.get(position).getProductType().get(variantIndex).getQesPrize().toString();
                                                itemViewHolder.product_price.setText(MyCurrency + " " + df.format(Double.parseDouble(itemCartPrize)));
                                                ValueLoading = false;
                                            } else {
                                                itemViewHolder.plus_minus_ly.setVisibility(View.GONE);
                                                itemViewHolder.add_to_cart.setVisibility(View.VISIBLE);
                                                itemViewHolder.sold_out_lay.setVisibility(View.GONE);
                                            }
                                        } else {
                                            itemViewHolder.plus_minus_ly.setVisibility(View.GONE);
                                            itemViewHolder.add_to_cart.setVisibility(View.VISIBLE);
                                            itemViewHolder.sold_out_lay.setVisibility(View.GONE);
                                        }

                                    } else {
                                        itemViewHolder.plus_minus_ly.setVisibility(View.GONE);
                                        itemViewHolder.add_to_cart.setVisibility(View.GONE);
                                        itemViewHolder.sold_out_lay.setVisibility(View.VISIBLE);
                                    }
                                }

                            }

                        }


                    } else {

                        // A single product type with several package sizes gets a strip of
                        // tappable tabs. The row starts on the first package, with the product's
                        // own price.
                        if (productList.get(position).getPackageType().size() > 1) {
                            itemViewHolder.package_ly.setVisibility(View.VISIBLE);
                            // Tabs from an earlier bind of this holder are removed first, so the
                            // strip never holds duplicates.
                            itemViewHolder.linear_tab.removeAllViews();
                            // Each tab is stored at its package index, so a tab's id can be used
                            // to index this array later.
                            final TextView[] myTextViews = new TextView[productList.get(position).getPackageType().size()]; // create an empty array;
                            package_product_id = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                            qesProductName = productList.get(position).getQesProduct();
                            packageName = productList.get(position).getPackageType().get(0).getPackageName();
                            // The quantity label is the package quantity, up to two decimals,
                            // followed by its unit. For example, 500 and "g" give "500 g".
                            HedpackageName = new DecimalFormat("0.##").format(productList.get(position).getPackageType().get(0).getQuantity().doubleValue()) + " " + productList.get(position).getPackageType().get(0).getPackageUom();
                            qesProductImage = productList.get(position).getQesProductImage();
                            qesProductPrice = productList.get(position).getQesPrize().toString();
                            inventory_type = productList.get(position).getInventoryAvailability();
                            itemQuantity = productList.get(position).getQesQuantity().intValue();


                            // The name shows the first package's label in brackets. For example,
                            // "Tea" and "500 g" give "Tea( 500 g )".
                            itemViewHolder.product_name.setText(qesProductName + "( " + HedpackageName + " )");
                            itemViewHolder.product_price.setText(MyCurrency + " " + df.format(Double.parseDouble(qesProductPrice)));


                            if (!qesProductImage.equals("")) {

                                Glide.with(context).load(qesProductImage).centerInside().placeholder(R.drawable.ic_loading).error(R.drawable.ic_no_img).into(itemViewHolder.product_image);

                            }

                            // Each pass overwrites packageId, packageName, HedpackageName and
                            // packagePrice. This is why each tab carries its own values in its
                            // tag.
                            for (packageIndex = 0; packageIndex < productList.get(position).getPackageType().size(); packageIndex++) {

                                packageId = productList.get(position).getPackageType().get(packageIndex).getPackageId().toString();
                                packageName = productList.get(position).getPackageType().get(packageIndex).getPackageName();
                                HedpackageName = new DecimalFormat("0.##").format(productList.get(position).getPackageType().get(packageIndex).getQuantity().doubleValue()) + " " + productList.get(position).getPackageType().get(packageIndex).getPackageUom();
                                packagePrice = productList.get(position).getPackageType().get(packageIndex).getQesPrize().toString();


                                if (context != null) {
                                    tv = new TextView(context);
                                    // A weight of 1 with MATCH_PARENT shares the strip's width
                                    // equally, so three packages give three equal tabs.
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
                                    params.setMargins(5, 5, 5, 5);
                                    tv.setLayoutParams(params);
                                    tv.setGravity(Gravity.CENTER);
                                    // The id equals the package index. It indexes myTextViews, and
                                    // it is the value later saved as the selected package
                                    // position.
                                    tv.setId(Integer.parseInt(String.valueOf(packageIndex)));
                                    tv.setPadding(20, 10, 20, 10);
                                    final int id_ = tv.getId();

                                    tv.setTextAppearance(context, R.style.TextStyle);
                                    tv.setText(packageName);
                                    tv.setGravity(Gravity.CENTER);

                                    // The tag holds eight colon-separated fields that the tab's
                                    // listener splits: product type id, package id, price, package
                                    // name, product name, availability, stock and label. For
                                    // example, "12:34:5.5:Box:Tea:never:8:500 g". A colon inside
                                    // any field would shift the later fields.
                                    tv.setTag(package_product_id + ":" + packageId + ":" + packagePrice + ":" + packageName + ":" + qesProductName + ":" + inventory_type + ":" + itemQuantity + ":" + HedpackageName);
                                    itemViewHolder.linear_tab.addView(tv);
                                    myTextViews[packageIndex] = tv;

                                    if (context != null) {
                                        // Only the first tab is styled as selected and used to set
                                        // the cart controls on bind. The other tabs get the
                                        // unselected style below.
                                        if (packageIndex == 0) {

                                            // On every bind, the saved package position for this
                                            // product type is created or reset to "0". The Add,
                                            // plus and minus handlers read this value back, so it
                                            // matches the first tab shown as selected.
                                            getPackagePositon = sq_db.getPackagePosition("0", package_product_id);

                                            if (getPackagePositon == null) {
                                                sq_db.addPackage("0", package_product_id, "0");
                                            } else {
                                                sq_db.updatePackage("0", package_product_id, "0");
                                            }


                                            myTextViews[0].setBackground(context.getDrawable(R.drawable.blue_bg));
                                            myTextViews[0].setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                                            // The first package's cart line is keyed by the
                                            // product type id for both keys. Other packages use
                                            // the package id as the line key, as in the tab
                                            // listener and the plus and minus handlers.
                                            itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), package_product_id, package_product_id);
                                            if (inventory_type.equals("never")) {

                                                if (itemCartQuantity != null) {

                                                    if (!itemCartQuantity.equals("0")) {
                                                        itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                                                        itemViewHolder.add_to_cart.setVisibility(View.GONE);
                                                        itemViewHolder.quantity_product.setVisibility(View.VISIBLE);
                                                        itemViewHolder.quantity_product.setText(itemCartQuantity);
                                                        itemViewHolder.sold_out_lay.setVisibility(View.GONE);
                                                    } else {
                                                        itemViewHolder.plus_minus_ly.setVisibility(View.GONE);
                                                        itemViewHolder.add_to_cart.setVisibility(View.VISIBLE);
                                                        itemViewHolder.sold_out_lay.setVisibility(View.GONE);
                                                    }
                                                } else {
                                                    itemViewHolder.plus_minus_ly.setVisibility(View.GONE);
                                                    itemViewHolder.add_to_cart.setVisibility(View.VISIBLE);
                                                    itemViewHolder.sold_out_lay.setVisibility(View.GONE);
                                                }
                                            } else {


                                                if (itemQuantity > 0) {
                                                    if (itemCartQuantity != null) {

                                                        if (!itemCartQuantity.equals("0")) {
                                                            itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                                                            itemViewHolder.add_to_cart.setVisibility(View.GONE);
                                                            itemViewHolder.quantity_product.setVisibility(View.VISIBLE);
                                                            itemViewHolder.sold_out_lay.setVisibility(View.GONE);
                                                            itemViewHolder.quantity_product.setText(itemCartQuantity);
                                                        } else {
                                                            itemViewHolder.plus_minus_ly.setVisibility(View.GONE);
                                                            itemViewHolder.add_to_cart.setVisibility(View.VISIBLE);
                                                            itemViewHolder.sold_out_lay.setVisibility(View.GONE);
                                                        }
                                                    } else {
                                                        itemViewHolder.plus_minus_ly.setVisibility(View.GONE);
                                                        itemViewHolder.add_to_cart.setVisibility(View.VISIBLE);
                                                        itemViewHolder.sold_out_lay.setVisibility(View.GONE);
                                                    }


                                                } else {
                                                    itemViewHolder.plus_minus_ly.setVisibility(View.GONE);
                                                    itemViewHolder.add_to_cart.setVisibility(View.GONE);
                                                    itemViewHolder.sold_out_lay.setVisibility(View.VISIBLE);
                                                }
                                            }

                                        } else {
                                            // Tabs other than the first get the unselected
                                            // background and accent text color.
                                            myTextViews[packageIndex].setBackground(context.getResources().getDrawable(R.drawable.blue_bng));
                                            if (context != null) {
                                                tv.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                                            }
                                        }
                                    }


                                    // Tapping a tab shows that package's name and price, re-reads
                                    // its cart quantity, restyles the strip and saves the tab
                                    // index as the selected package.
                                    tv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The fields are read back by index from the tag
                                            // format. The package name field, index 3, is not used
                                            // here.
                                            String[] myPos = v.getTag().toString().split(":");
                                            My_package_product_id = myPos[0];
                                            My_package_type_id = myPos[1];
                                            My_package_type_price = myPos[2];
                                            My_package_product_Name = myPos[4];
                                            My_inventory_type = myPos[5];
                                            My_itemQuantity = Integer.valueOf(myPos[6]);
                                            My_package_Name = myPos[7];

                                            itemViewHolder.product_name.setText(My_package_product_Name + "( " + My_package_Name + " )");
                                            itemViewHolder.product_price.setText(MyCurrency + " " + df.format(Double.parseDouble(My_package_type_price)));

                                            // The first tab's cart row is keyed by the product
                                            // type id. Any other tab's row is keyed by its package
                                            // id, which matches what the plus and minus handlers
                                            // compute from the saved position.
                                            if (id_ == myTextViews[0].getId()) {

                                                itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), My_package_product_id, My_package_product_id);


                                            } else {

                                                itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), My_package_product_id, My_package_type_id);

                                            }


                                            // The same rules as on bind: "never" ignores stock,
                                            // and otherwise a stock of zero shows sold out. The
                                            // stock used is the value captured in the tag when the
                                            // row was bound.
                                            if (My_inventory_type.equals("never")) {

                                                if (itemCartQuantity != null) {

                                                    if (!itemCartQuantity.equals("0")) {
                                                        itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                                                        itemViewHolder.add_to_cart.setVisibility(View.GONE);
                                                        itemViewHolder.quantity_product.setVisibility(View.VISIBLE);
                                                        itemViewHolder.quantity_product.setText(itemCartQuantity);
                                                        itemViewHolder.sold_out_lay.setVisibility(View.GONE);
                                                    } else {
                                                        itemViewHolder.plus_minus_ly.setVisibility(View.GONE);
                                                        itemViewHolder.add_to_cart.setVisibility(View.VISIBLE);
                                                        itemViewHolder.sold_out_lay.setVisibility(View.GONE);
                                                    }
                                                } else {
                                                    itemViewHolder.plus_minus_ly.setVisibility(View.GONE);
                                                    itemViewHolder.add_to_cart.setVisibility(View.VISIBLE);
                                                    itemViewHolder.sold_out_lay.setVisibility(View.GONE);
                                                }
                                            } else {


                                                if (My_itemQuantity > 0) {
                                                    if (itemCartQuantity != null) {

                                                        if (!itemCartQuantity.equals("0")) {
                                                            itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                                                            itemViewHolder.add_to_cart.setVisibility(View.GONE);
                                                            itemViewHolder.quantity_product.setVisibility(View.VISIBLE);
                                                            itemViewHolder.sold_out_lay.setVisibility(View.GONE);
                                                            itemViewHolder.quantity_product.setText(itemCartQuantity);
                                                        } else {
                                                            itemViewHolder.plus_minus_ly.setVisibility(View.GONE);
                                                            itemViewHolder.add_to_cart.setVisibility(View.VISIBLE);
                                                            itemViewHolder.sold_out_lay.setVisibility(View.GONE);
                                                        }
                                                    } else {
                                                        itemViewHolder.plus_minus_ly.setVisibility(View.GONE);
                                                        itemViewHolder.add_to_cart.setVisibility(View.VISIBLE);
                                                        itemViewHolder.sold_out_lay.setVisibility(View.GONE);
                                                    }


                                                } else {
                                                    itemViewHolder.plus_minus_ly.setVisibility(View.GONE);
                                                    itemViewHolder.add_to_cart.setVisibility(View.GONE);
                                                    itemViewHolder.sold_out_lay.setVisibility(View.VISIBLE);
                                                }
                                            }

                                            tv.setPadding(20, 10, 20, 10);

                                            if (itemViewHolder.linear_tab == null) {
                                                return;
                                            }
                                            // Every tab is first reset to the unselected style,
                                            // then the tapped one is highlighted, so exactly one
                                            // tab looks selected.
                                            int k = itemViewHolder.linear_tab.getChildCount();
                                            for (int i = 0; i < k; i++) {
                                                TextView tt = (TextView) itemViewHolder.linear_tab.getChildAt(i);
                                                tt.setBackground(context.getDrawable(R.drawable.blue_bng));
                                                tt.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                                            }

                                            if (context != null) {
                                                v.setBackground(context.getDrawable(R.drawable.blue_bg));
                                            }
                                            // The listener belongs to the tab whose id is id_, so
                                            // v's id equals id_ here, and the tapped tab's text
                                            // turns white.
                                            if (v.getId() == myTextViews[id_].getId()) {
                                                myTextViews[v.getId()].setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                                            } else {
                                                myTextViews[v.getId()].setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                                            }

                                            // Saving the tapped index lets the next Add, plus or
                                            // minus pick this package. For example, tapping the
                                            // second of "250 g", "500 g" and "1 kg" saves "1".
                                            sq_db.updatePackage("0", My_package_product_id, String.valueOf(id_));


                                        }
                                    });
                                }

                            }

                        } else {
                            // A product with one type and at most one package shows no tabs, and
                            // its cart row is keyed by its type id for both keys.
                            itemViewHolder.package_ly.setVisibility(View.INVISIBLE);
                            qesproductId = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                            qesProductName = productList.get(position).getQesProduct();
                            qesProductImage = productList.get(position).getQesProductImage();
                            qesProductPrice = productList.get(position).getQesPrize().toString();
                            inventory_type = productList.get(position).getInventoryAvailability();
                            itemQuantity = productList.get(position).getQesQuantity().intValue();

                            itemViewHolder.product_name.setText(qesProductName);
                            itemViewHolder.product_price.setText(MyCurrency + " " + df.format(Double.parseDouble(qesProductPrice)));


                            if (!qesProductImage.equals("")) {

                                Glide.with(context).load(qesProductImage).centerInside().placeholder(R.drawable.ic_loading).error(R.drawable.ic_no_img).into(itemViewHolder.product_image);

                            }


                            // A null result means the local cart has no row for this product,
                            // which shows Add just as "0" does.
                            itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), qesproductId, qesproductId);
                            if (inventory_type.equals("never")) {
                                if (itemCartQuantity != null) {

                                    if (!itemCartQuantity.equals("0")) {
                                        itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                                        itemViewHolder.add_to_cart.setVisibility(View.GONE);
                                        itemViewHolder.quantity_product.setVisibility(View.VISIBLE);
                                        itemViewHolder.quantity_product.setText(itemCartQuantity);
                                        itemViewHolder.sold_out_lay.setVisibility(View.GONE);
                                    } else {
                                        itemViewHolder.plus_minus_ly.setVisibility(View.GONE);
                                        itemViewHolder.add_to_cart.setVisibility(View.VISIBLE);
                                        itemViewHolder.sold_out_lay.setVisibility(View.GONE);
                                    }
                                } else {
                                    itemViewHolder.plus_minus_ly.setVisibility(View.GONE);
                                    itemViewHolder.add_to_cart.setVisibility(View.VISIBLE);
                                    itemViewHolder.sold_out_lay.setVisibility(View.GONE);
                                }
                            } else {


                                if (itemQuantity > 0) {
                                    if (itemCartQuantity != null) {

                                        if (!itemCartQuantity.equals("0")) {
                                            itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                                            itemViewHolder.add_to_cart.setVisibility(View.GONE);
                                            itemViewHolder.quantity_product.setVisibility(View.VISIBLE);
                                            itemViewHolder.sold_out_lay.setVisibility(View.GONE);
                                            itemViewHolder.quantity_product.setText(itemCartQuantity);
                                        } else {
                                            itemViewHolder.plus_minus_ly.setVisibility(View.GONE);
                                            itemViewHolder.add_to_cart.setVisibility(View.VISIBLE);
                                            itemViewHolder.sold_out_lay.setVisibility(View.GONE);
                                        }
                                    } else {
                                        itemViewHolder.plus_minus_ly.setVisibility(View.GONE);
                                        itemViewHolder.add_to_cart.setVisibility(View.VISIBLE);
                                        itemViewHolder.sold_out_lay.setVisibility(View.GONE);
                                    }


                                } else {
                                    itemViewHolder.plus_minus_ly.setVisibility(View.GONE);
                                    itemViewHolder.add_to_cart.setVisibility(View.GONE);
                                    itemViewHolder.sold_out_lay.setVisibility(View.VISIBLE);
                                }
                            }


                        }

                    }


                    // The main list shows the wishlist toggle. Any other list type shows the
                    // delete layout instead.
                    if (Constants.ListType.equals("Main_list")) {
                        itemViewHolder.favorite_delete_lay.setVisibility(View.GONE);
                        itemViewHolder.Wishlist_layout.setVisibility(View.VISIBLE);

                    } else {
                        itemViewHolder.favorite_delete_lay.setVisibility(View.VISIBLE);
                        itemViewHolder.Wishlist_layout.setVisibility(View.GONE);
                    }

                    // The prices are compared as strings. When they differ, the old price is shown
                    // struck through. For example, a price of 90.0 and an old price of 100.0 show
                    // "100.00" crossed out beside the current price. INVISIBLE hides an equal old
                    // price but keeps its space.
                    if (!productList.get(position).getQesPrize().toString().equals(productList.get(position).getOldPrice().toString())) {
                        itemViewHolder.old_product_price.setText(MyCurrency + " " + df.format(Double.parseDouble(productList.get(position).getOldPrice().toString())));
                        itemViewHolder.old_product_price.setPaintFlags(itemViewHolder.old_product_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                    } else {
                        itemViewHolder.old_product_price.setVisibility(View.INVISIBLE);
                    }


                    // The server's wishlist flag is checked first. Only when it is false is the
                    // local wishlist table consulted.
                    if (productList.get(position).getIsWishlist()) {
                        itemViewHolder.favorite_add_lay.setVisibility(View.GONE);
                        itemViewHolder.favorite_remove_lay.setVisibility(View.VISIBLE);
                    } else {

                        // Only a null local status shows the add control. Any stored value shows
                        // the remove control.
                        WishlistStatus = sq_db.getWishlistStatus(preferences.getUserId(), productList.get(position).getQesProductId().toString());
                        if (WishlistStatus == null) {
                            itemViewHolder.favorite_add_lay.setVisibility(View.VISIBLE);
                            itemViewHolder.favorite_remove_lay.setVisibility(View.GONE);

                        } else {
                            itemViewHolder.favorite_add_lay.setVisibility(View.GONE);
                            itemViewHolder.favorite_remove_lay.setVisibility(View.VISIBLE);
                        }

                    }


                    // The delivery warnings are evaluated only in home delivery mode. A product
                    // without the delivery method shows not_home_deliver. A product that has it
                    // shows not_deliver only when it is outside the location.
                    if (Delivey_Mode.equals("HOME DELIVERY")) {

                        if (productList.get(position).getDeliveryMethod()) {

                            if (productList.get(position).getInLocation()) {
                                itemViewHolder.not_deliver.setVisibility(View.GONE);
                            } else {
                                itemViewHolder.not_deliver.setVisibility(View.VISIBLE);
                            }
                            itemViewHolder.not_home_deliver.setVisibility(View.GONE);
                        } else {
                            itemViewHolder.not_home_deliver.setVisibility(View.VISIBLE);
                        }
                    } else {
                        itemViewHolder.not_deliver.setVisibility(View.GONE);
                        itemViewHolder.not_home_deliver.setVisibility(View.GONE);

                    }


                    // Add sends one unit of the chosen product type and package to the server. It
                    // opens the variant sheet instead when the product has several types.
                    itemViewHolder.add_to_cart.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Guest users get no response to the tap.
                            if (!preferences.getIsUserOrGuest().equals("Guest")) {

                                // This gate is shared by every row, so a second tap anywhere while
                                // a request is running is ignored until a callback clears it.
                                if (!ItemClick) {

                                    ItemClick = true;
                                    itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);

                                    // Variant products send no request here. The flag and progress
                                    // are cleared at once, and the sheet gets the whole product.
                                    // The cast needs the context to be an AppCompatActivity.
                                    if (productList.get(position).getProductType().size() > 1) {
                                        VariantLoad = true;
                                        ItemClick = false;
                                        itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                        VariantBottomDialogFragment variantBottomSheet = new VariantBottomDialogFragment(productList.get(position));
                                        variantBottomSheet.show(((AppCompatActivity) context).getSupportFragmentManager(), "ActionBottomDialog");
                                    } else {
                                        if (productList.get(position).getPackageType().size() > 1) {
                                            VariantLoad = false;
                                            Cart_product_ID = productList.get(position).getProductType().get(0).getProductTypeId().toString();

                                            // Binding the row stores "0" for this product type, so
                                            // a saved position always exists, and a tab tap
                                            // replaces it with that tab's index. The index chooses
                                            // which package id is sent.
                                            ItemPosition = Integer.valueOf(sq_db.getPackagePosition("0", Cart_product_ID));

                                            Cart_package_ID = productList.get(position).getPackageType().get(ItemPosition).getPackageId().toString();
                                        } else {
                                            VariantLoad = false;
                                            Cart_product_ID = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                                            // A product without packages sends an empty package
                                            // id.
                                            Cart_package_ID = "";

                                        }
                                    }

                                    // Only non-variant taps reach the request code.
                                    if (!VariantLoad) {

                                        // A cart status of "Empty" creates a new cart with
                                        // addCart, using the user, branch and location. Any other
                                        // status adds the line to the existing cart through
                                        // UpdateCart, using the saved cart id.
                                        if (preferences.getCartStatus().equals("Empty")) {

                                            Insertcart.setuid(preferences.getUserId());
                                            Insertcart.setbranchid(preferences.getBranch_Id());
                                            Insertcart.setLocation_id(preferences.getLocation_Id());

                                            InsertCartjson.products_info product_info = new InsertCartjson.products_info();
                                            product_info.setProduct_type_id(Cart_product_ID);
                                            product_info.setPackage_id(Cart_package_ID);
                                            // Add always sends a quantity of one. Later changes go
                                            // through the plus and minus handlers, which send a
                                            // new total.
                                            product_info.setQuantity("1");

                                            ArrayList<InsertCartjson.products_info> product_infoArrayList = new ArrayList<InsertCartjson.products_info>();
                                            product_infoArrayList.add(product_info);
                                            Insertcart.setproducts_info(product_infoArrayList);

                                            // A new ApiInterface is created for each request from
                                            // the client that RetrofitClient builds for this
                                            // context.
                                            ApiInterface apiService = RetrofitClient.getClient(context).create(ApiInterface.class);
                                            Call<InsertToCartResponce> addCart = apiService.addCart(Insertcart);
                                            addCart.enqueue(new Callback<InsertToCartResponce>() {
                                                @Override
                                                public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {

                                                    // ItemClick is cleared as soon as any response
                                                    // arrives, so the summary request that follows does
                                                    // not block other taps.
                                                    InserttoCart = response.body();
                                                    ItemClick = false;
                                                    if (InserttoCart == null) {
                                                        itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                        return;
                                                    }

                                                    // Only a successful add marks the cart non-empty and
                                                    // stores the new cart id. Later adds then take the
                                                    // UpdateCart path, and the summary below uses that
                                                    // id.
                                                    if (InserttoCart.getStatus().equals("Success")) {
                                                        preferences.setCartStatus("Not_Empty");
                                                        preferences.setCartID(InserttoCart.getCartId());

                                                        itemViewHolder.cart_Progress.setVisibility(View.GONE);

                                                    } else {
                                                        itemViewHolder.cart_Progress.setVisibility(View.GONE);

                                                    }


                                                    // A summary is requested after every non-null add
                                                    // response, including a failed status. In that case
                                                    // it uses whatever cart id was stored before.
                                                    summeryJson.setuid(preferences.getUserId());
                                                    summeryJson.setbranchid(preferences.getBranch_Id());
                                                    summeryJson.setcart_id(preferences.getCartId());

                                                    ApiInterface apiService = RetrofitClient.getClient(context).create(ApiInterface.class);
                                                    Call<SummeryResponce> addsummery = apiService.Getsummery(summeryJson);
                                                    addsummery.enqueue(new Callback<SummeryResponce>() {
                                                        @Override
                                                        public void onResponse(Call<SummeryResponce> call, Response<SummeryResponce> response) {


                                                            Summeryresponce = response.body();
                                                            if (Summeryresponce == null) {
                                                                itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                                return;
                                                            }

                                                            // A summary error message is shown only when it is
                                                            // non-empty, and a failed summary status shows the
                                                            // server's message.
                                                            if (Summeryresponce.getStatus().equals("Success")) {
                                                                itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                                summeryresult = response.body().getResult();
                                                                if (!summeryresult.getErrorMessage().equals("")) {
                                                                    ShowCustom.showMessage(context, summeryresult.getErrorMessage());
                                                                }


                                                            } else {
                                                                itemViewHolder.cart_Progress.setVisibility(View.GONE);

                                                                ShowCustom.showMessage(context, Summeryresponce.getMessage());
                                                            }


                                                        }

                                                        @Override
                                                        public void onFailure(Call<SummeryResponce> call, Throwable t) {
                                                            itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                            call.cancel();
                                                            Log.e("error", t.toString());
                                                        }
                                                    });

                                                }

                                                @Override
                                                public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
                                                    // A network failure clears the gate and hides the
                                                    // progress, and the cart status is left unchanged.
                                                    ItemClick = false;

                                                    itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                    call.cancel();
                                                    Log.e("error", t.toString());
                                                }
                                            });

                                        } else {
                                            // The existing cart id from preferences is sent, with
                                            // the same single line of quantity one.
                                            Updatecart.setuid(preferences.getUserId());
                                            Updatecart.setbranchid(preferences.getBranch_Id());
                                            Updatecart.setcart_id(preferences.getCartId());

                                            UpdateCartjson.products_info product_info = new UpdateCartjson.products_info();
                                            product_info.setProduct_type_id(Cart_product_ID);
                                            product_info.setPackage_id(Cart_package_ID);
                                            product_info.setQuantity("1");

                                            ArrayList<UpdateCartjson.products_info> product_infoArrayList = new ArrayList<UpdateCartjson.products_info>();
                                            product_infoArrayList.add(product_info);
                                            Updatecart.setproducts_info(product_infoArrayList);

                                            ApiInterface apiService = RetrofitClient.getClient(context).create(ApiInterface.class);
                                            Call<UpdateToCartResponce> addCart = apiService.UpdateCart(Updatecart);
                                            addCart.enqueue(new Callback<UpdateToCartResponce>() {
                                                @Override
                                                public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
                                                    // As with addCart, the gate is cleared at once, and
                                                    // the summary is requested for any non-null body,
                                                    // whatever its status.
                                                    updatetocart = response.body();
                                                    ItemClick = false;
                                                    if (updatetocart == null) {
                                                        itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                        return;
                                                    }

                                                    if (updatetocart.getStatus().equals("Success")) {

                                                        itemViewHolder.cart_Progress.setVisibility(View.GONE);

                                                    } else {
                                                        itemViewHolder.cart_Progress.setVisibility(View.GONE);

                                                    }


                                                    summeryJson.setuid(preferences.getUserId());
                                                    summeryJson.setbranchid(preferences.getBranch_Id());
                                                    summeryJson.setcart_id(preferences.getCartId());

                                                    ApiInterface apiService = RetrofitClient.getClient(context).create(ApiInterface.class);
                                                    Call<SummeryResponce> addsummery = apiService.Getsummery(summeryJson);
                                                    addsummery.enqueue(new Callback<SummeryResponce>() {
                                                        @Override
                                                        public void onResponse(Call<SummeryResponce> call, Response<SummeryResponce> response) {


                                                            Summeryresponce = response.body();
                                                            if (Summeryresponce == null) {
                                                                itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                                return;
                                                            }

                                                            if (Summeryresponce.getStatus().equals("Success")) {
                                                                itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                                summeryresult = response.body().getResult();
                                                                if (!summeryresult.getErrorMessage().equals("")) {
                                                                    ShowCustom.showMessage(context, summeryresult.getErrorMessage());
                                                                }


                                                            } else {
                                                                itemViewHolder.cart_Progress.setVisibility(View.GONE);

                                                                ShowCustom.showMessage(context, Summeryresponce.getMessage());
                                                            }


                                                        }

                                                        @Override
                                                        public void onFailure(Call<SummeryResponce> call, Throwable t) {
                                                            itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                            call.cancel();
                                                            Log.e("error", t.toString());
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
                                                    ItemClick = false;
                                                    itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                    call.cancel();
                                                    Log.e("error", t.toString());
                                                }
                                            });

                                        }


                                    }
                                }


                            }

                        }
                    });


                    // Plus sends the line's new total quantity, the current count plus one, after
                    // checking it against the product's maximum and, unless availability is
                    // "never", its stock.
                    itemViewHolder.plus_product.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (!ItemClick) {
                                itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
                                ItemClick = true;
                                // For variant products, the variant id that sq_db holds for this
                                // user and product replaces the product id. It serves as both the
                                // product key and the line key, with an empty package id.
                                if (productList.get(position).getProductType().size() > 1) {
                                    Cart_product_ID = productList.get(position).getQesProductId().toString();

                                    Savaed_Variant_ID = sq_db.getVariantID(preferences.getUserId(), Cart_product_ID);

                                    Cart_product_ID = Savaed_Variant_ID;

                                    Cart_package_ID = "";

                                    Line_package_id = Savaed_Variant_ID;

                                } else {
                                    // For package products, the saved tab position chooses both
                                    // the package id and the line key.
                                    if (productList.get(position).getPackageType().size() > 1) {

                                        Cart_product_ID = productList.get(position).getProductType().get(0).getProductTypeId().toString();

                                        ItemPosition = Integer.valueOf(sq_db.getPackagePosition("0", Cart_product_ID));

                                        // Position 0 keys the line by the product type id, and any
                                        // other position keys it by the package id, which matches
                                        // how the tab listener and the bind read quantities.
                                        if (ItemPosition == 0) {
                                            Cart_package_ID = productList.get(position).getPackageType().get(ItemPosition).getPackageId().toString();

                                            Line_package_id = Cart_product_ID;
                                        } else {
                                            Cart_package_ID = productList.get(position).getPackageType().get(ItemPosition).getPackageId().toString();

                                            Line_package_id = productList.get(position).getPackageType().get(ItemPosition).getPackageId().toString();
                                        }

                                    } else {

                                        Cart_product_ID = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                                        Cart_package_ID = "";

                                        Line_package_id = Cart_product_ID;
                                    }

                                }


                                // Available stock and the maximum come from the product data
                                // loaded into the list, not from the cart.
                                AvilableitemQuantity = productList.get(position).getQesQuantity().intValue();
                                // The line id identifies the server-side cart line that the update
                                // request changes.
                                Line_ID = Cart_sq_db.getLineId(String.valueOf(preferences.getUserId()), Cart_product_ID, Line_package_id);

                                Cart_Max_Qty = productList.get(position).getMaxProductQty().intValue();

                                // The counter is shown only when this lookup returns a nonzero
                                // quantity, and that is the state this handler needs: a null
                                // string here would make Integer.valueOf throw.
                                Cart_Count = Integer.valueOf(Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_product_ID, Line_package_id));


                                // With "never", only the maximum applies. With tracked stock, the
                                // count must be below both the stock and the maximum.
                                if (productList.get(position).getInventoryAvailability().equals("never")) {

                                    // The new total must not exceed the maximum. For example, a
                                    // count of 4 with a maximum of 5 sends 5, and a count of 5
                                    // shows the maximum message.
                                    if (Cart_Count < Cart_Max_Qty) {
                                        Quantity = Cart_Count;

                                        Quantity = Quantity + 1;

                                        // The user id and line id are parsed to integers, so both
                                        // must be numeric strings.
                                        Updateproduct.setUid(Integer.valueOf(preferences.getUserId()));
                                        Updateproduct.setLine_id(Integer.valueOf(Line_ID));
                                        Updateproduct.setQuantity(Quantity);

                                        ApiInterface apiService = RetrofitClient.getClient(context).create(ApiInterface.class);
                                        Call<UpdateProductResponce> updateproducts = apiService.Updateproduct(Updateproduct);
                                        updateproducts.enqueue(new Callback<UpdateProductResponce>() {
                                            @Override
                                            public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {

                                                // The local cart is not changed here. A null body
                                                // only clears the progress and the gate.
                                                updateproduct = response.body();
                                                if (updateproduct == null) {
                                                    itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                    ItemClick = false;
                                                    return;
                                                }

                                                if (updateproduct.getStatus().equals("Success")) {
                                                    itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                    updateproductresult = response.body().getResult();
                                                    // Only an update with no error message goes on to
                                                    // request the summary. A non-empty message is shown,
                                                    // and the gate is cleared.
                                                    if (updateproductresult.getErrorMessage().equals("")) {


                                                        summeryJson.setuid(preferences.getUserId());
                                                        summeryJson.setbranchid(preferences.getBranch_Id());
                                                        summeryJson.setcart_id(preferences.getCartId());

                                                        ApiInterface apiService = RetrofitClient.getClient(context).create(ApiInterface.class);
                                                        Call<SummeryResponce> addsummery = apiService.Getsummery(summeryJson);
                                                        addsummery.enqueue(new Callback<SummeryResponce>() {
                                                            @Override
                                                            public void onResponse(Call<SummeryResponce> call, Response<SummeryResponce> response) {


                                                                Summeryresponce = response.body();
                                                                if (Summeryresponce == null) {
                                                                    itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                                    ItemClick = false;
                                                                    return;
                                                                }

                                                                if (Summeryresponce.getStatus().equals("Success")) {
                                                                    itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                                    summeryresult = response.body().getResult();
                                                                    // Both branches clear the gate, and only a non-empty
                                                                    // summary error is shown.
                                                                    if (summeryresult.getErrorMessage().equals("")) {
                                                                        ItemClick = false;
                                                                    } else {
                                                                        ShowCustom.showMessage(context, summeryresult.getErrorMessage());
                                                                        ItemClick = false;
                                                                    }


                                                                } else {
                                                                    itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                                    ItemClick = false;
                                                                    ShowCustom.showMessage(context, Summeryresponce.getMessage());
                                                                }


                                                            }

                                                            @Override
                                                            public void onFailure(Call<SummeryResponce> call, Throwable t) {
                                                                itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                                ItemClick = false;
                                                                call.cancel();
                                                                Log.e("error", t.toString());
                                                            }
                                                        });

                                                    } else {
                                                        // The progress was already hidden by the success
                                                        // branch above, so only the message and the gate
                                                        // remain.
                                                        ShowCustom.showMessage(context, updateproductresult.getErrorMessage());
                                                        ItemClick = false;
                                                    }


                                                } else {
                                                    itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                    ItemClick = false;
                                                    ShowCustom.showMessage(context, updateproduct.getMessage());
                                                }


                                            }

                                            @Override
                                            public void onFailure(Call<UpdateProductResponce> call, Throwable t) {
                                                itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                ItemClick = false;
                                                call.cancel();
                                                Log.e("error", t.toString());
                                            }
                                        });
                                    } else {
                                        itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                        ShowCustom.showMessage(context, "You have reached maximum quantity");
                                        ItemClick = false;
                                    }

                                } else {
                                    // The stock check comes first. For example, a count of 4 with
                                    // a stock of 5 and a maximum of 4 passes the stock check but
                                    // fails the maximum. Both failures show the same
                                    // maximum-quantity message.
                                    if (Cart_Count < AvilableitemQuantity) {
                                        if (Cart_Count < Cart_Max_Qty) {
                                            Quantity = Cart_Count;

                                            Quantity = Quantity + 1;

                                            Updateproduct.setUid(Integer.valueOf(preferences.getUserId()));
                                            Updateproduct.setLine_id(Integer.valueOf(Line_ID));
                                            Updateproduct.setQuantity(Quantity);

                                            ApiInterface apiService = RetrofitClient.getClient(context).create(ApiInterface.class);
                                            Call<UpdateProductResponce> updateproducts = apiService.Updateproduct(Updateproduct);
                                            updateproducts.enqueue(new Callback<UpdateProductResponce>() {
                                                @Override
                                                public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {

                                                    updateproduct = response.body();
                                                    if (updateproduct == null) {
                                                        itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                        ItemClick = false;
                                                        return;
                                                    }

                                                    if (updateproduct.getStatus().equals("Success")) {
                                                        itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                        updateproductresult = response.body().getResult();
                                                        if (updateproductresult.getErrorMessage().equals("")) {


                                                            summeryJson.setuid(preferences.getUserId());
                                                            summeryJson.setbranchid(preferences.getBranch_Id());
                                                            summeryJson.setcart_id(preferences.getCartId());

                                                            ApiInterface apiService = RetrofitClient.getClient(context).create(ApiInterface.class);
                                                            Call<SummeryResponce> addsummery = apiService.Getsummery(summeryJson);
                                                            addsummery.enqueue(new Callback<SummeryResponce>() {
                                                                @Override
                                                                public void onResponse(Call<SummeryResponce> call, Response<SummeryResponce> response) {


                                                                    Summeryresponce = response.body();
                                                                    if (Summeryresponce == null) {
                                                                        itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                                        ItemClick = false;
                                                                        return;
                                                                    }

                                                                    if (Summeryresponce.getStatus().equals("Success")) {
                                                                        itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                                        summeryresult = response.body().getResult();
                                                                        if (summeryresult.getErrorMessage().equals("")) {
                                                                            ItemClick = false;
                                                                        } else {
                                                                            ShowCustom.showMessage(context, summeryresult.getErrorMessage());
                                                                            ItemClick = false;
                                                                        }


                                                                    } else {
                                                                        itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                                        ItemClick = false;
                                                                        ShowCustom.showMessage(context, Summeryresponce.getMessage());
                                                                    }


                                                                }

                                                                @Override
                                                                public void onFailure(Call<SummeryResponce> call, Throwable t) {
                                                                    itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                                    ItemClick = false;
                                                                    call.cancel();
                                                                    Log.e("error", t.toString());
                                                                }
                                                            });

                                                        } else {
                                                            ShowCustom.showMessage(context, updateproductresult.getErrorMessage());
                                                            ItemClick = false;
                                                        }


                                                    } else {
                                                        itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                        ItemClick = false;
                                                        ShowCustom.showMessage(context, updateproduct.getMessage());
                                                    }


                                                }

                                                @Override
                                                public void onFailure(Call<UpdateProductResponce> call, Throwable t) {
                                                    itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                    ItemClick = false;
                                                    call.cancel();
                                                    Log.e("error", t.toString());
                                                }
                                            });
                                        } else {
                                            itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                            ShowCustom.showMessage(context, "You have reached maximum quantity");
                                            ItemClick = false;
                                        }

                                    } else {
                                        itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                        ShowCustom.showMessage(context, "You have reached maximum quantity");
                                        ItemClick = false;
                                    }
                                }
                            }
                        }
                    });

                    // Minus sends the current count minus one. There is no lower-bound check here,
                    // so a count of 1 sends zero, which removes the line below.
                    itemViewHolder.minus_product.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            if (!ItemClick) {
                                ItemClick = true;
                                itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
                                // For variant products, the saved variant id is used as both keys,
                                // as in plus.
                                if (productList.get(position).getProductType().size() > 1) {

                                    qesproductId = productList.get(position).getQesProductId().toString();
                                    Cart_product_ID = productList.get(position).getQesProductId().toString();


                                    Savaed_Variant_ID = sq_db.getVariantID(preferences.getUserId(), Cart_product_ID);

                                    Cart_product_ID = Savaed_Variant_ID;

                                    Line_package_id = Savaed_Variant_ID;

                                } else {
                                    if (productList.get(position).getPackageType().size() > 1) {

                                        Cart_product_ID = productList.get(position).getProductType().get(0).getProductTypeId().toString();

                                        ItemPosition = Integer.valueOf(sq_db.getPackagePosition("0", Cart_product_ID));
                                        if (ItemPosition == 0) {
                                            Cart_package_ID = productList.get(position).getPackageType().get(ItemPosition).getPackageId().toString();

                                            Line_package_id = Cart_product_ID;
                                        } else {
                                            Cart_package_ID = productList.get(position).getPackageType().get(ItemPosition).getPackageId().toString();

                                            Line_package_id = productList.get(position).getPackageType().get(ItemPosition).getPackageId().toString();

                                        }

                                    } else {


                                        Cart_product_ID = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                                        Cart_package_ID = "";

                                        Line_package_id = Cart_product_ID;
                                    }

                                }

                                // The line id and count are looked up with the same keys that plus
                                // uses, so both buttons act on the same cart line.
                                Line_ID = Cart_sq_db.getLineId(String.valueOf(preferences.getUserId()), Cart_product_ID, Line_package_id);

                                Cart_Max_Qty = productList.get(position).getMaxProductQty().intValue();

                                Cart_Count = Integer.valueOf(Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_product_ID, Line_package_id));
                                // Quantity is an adapter field that the callback reads again
                                // later. The gate stops any other plus or minus tap from changing
                                // it before the response arrives.
                                Quantity = Cart_Count;

                                Quantity = Quantity - 1;


                                // The new absolute quantity is sent, not a difference. For
                                // example, a count of 3 sends 2.
                                Updateproduct.setUid(Integer.valueOf(preferences.getUserId()));
                                Updateproduct.setLine_id(Integer.valueOf(Line_ID));
                                Updateproduct.setQuantity(Quantity);

                                ApiInterface apiService = RetrofitClient.getClient(context).create(ApiInterface.class);
                                Call<UpdateProductResponce> updateproducts = apiService.Updateproduct(Updateproduct);
                                updateproducts.enqueue(new Callback<UpdateProductResponce>() {
                                    @Override
                                    public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {

                                        updateproduct = response.body();
                                        if (updateproduct == null) {
                                            itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                            ItemClick = false;
                                            return;
                                        }

                                        if (updateproduct.getStatus().equals("Success")) {
                                            itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                            updateproductresult = response.body().getResult();
                                            if (updateproductresult.getErrorMessage().equals("")) {

                                                // A total above zero only refreshes the summary. A
                                                // total of zero skips the summary and updates local
                                                // state instead.
                                                if (Quantity != 0) {
                                                    summeryJson.setuid(preferences.getUserId());
                                                    summeryJson.setbranchid(preferences.getBranch_Id());
                                                    summeryJson.setcart_id(preferences.getCartId());

                                                    ApiInterface apiService = RetrofitClient.getClient(context).create(ApiInterface.class);
                                                    Call<SummeryResponce> addsummery = apiService.Getsummery(summeryJson);
                                                    addsummery.enqueue(new Callback<SummeryResponce>() {
                                                        @Override
                                                        public void onResponse(Call<SummeryResponce> call, Response<SummeryResponce> response) {


                                                            Summeryresponce = response.body();
                                                            if (Summeryresponce == null) {
                                                                itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                                ItemClick = false;
                                                                return;
                                                            }

                                                            if (Summeryresponce.getStatus().equals("Success")) {
                                                                itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                                summeryresult = response.body().getResult();
                                                                if (summeryresult.getErrorMessage().equals("")) {
                                                                    ItemClick = false;
                                                                } else {
                                                                    ShowCustom.showMessage(context, summeryresult.getErrorMessage());
                                                                    ItemClick = false;
                                                                }


                                                            } else {
                                                                itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                                ItemClick = false;
                                                                ShowCustom.showMessage(context, Summeryresponce.getMessage());
                                                            }


                                                        }

                                                        @Override
                                                        public void onFailure(Call<SummeryResponce> call, Throwable t) {
                                                            itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                            ItemClick = false;
                                                            call.cancel();
                                                            Log.e("error", t.toString());
                                                        }
                                                    });
                                                } else {
                                                    // A count of zero removes only this product's
                                                    // line from the local cart, and the row shows
                                                    // Add again. The status is set to "Empty" only
                                                    // when the server's cart has no lines left, so the
                                                    // next add goes through addCart and creates a new
                                                    // cart instead of UpdateCart.
                                                    Cart_sq_db.removeFromCart(preferences.getUserId(), Cart_product_ID, Line_package_id);
                                                    notifyDataSetChanged();
                                                    if (updateproductresult.getLines().size() == 0) {
                                                        preferences.setCartStatus("Empty");
                                                    }
                                                    ItemClick = false;
                                                }
                                            } else {
                                                ShowCustom.showMessage(context, updateproductresult.getErrorMessage());
                                                ItemClick = false;
                                            }


                                        } else {
                                            // A failed status clears the progress and the gate and
                                            // shows the server's message.
                                            itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                            ItemClick = false;
                                            ShowCustom.showMessage(context, updateproduct.getMessage());
                                        }


                                    }

                                    @Override
                                    public void onFailure(Call<UpdateProductResponce> call, Throwable t) {
                                        itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                        ItemClick = false;
                                        call.cancel();
                                        Log.e("error", t.toString());
                                    }
                                });


                            }

                        }
                    });


                    itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Gson parses untyped JSON objects into LinkedTreeMap, and that is
                            // what the first cast expects. A failing cast or any other exception
                            // here leaves empty variant prices and this product's types, and the
                            // details page still opens.
                            try {
                                AppData.getInstance().setProductVariant((LinkedTreeMap<String, String>) productList.get(position).getProductTypePrices());
                                AppData.getInstance().setProductTypeArrayList((ArrayList<ProductType>) productList.get(position).getProductType());
                            } catch (Exception e) {
                                AppData.getInstance().setProductVariant(new LinkedTreeMap<String, String>());
                                AppData.getInstance().setProductTypeArrayList(new ArrayList<ProductType>(productList.get(position).getProductType()));
                            }


                            // The details page gets the product id as a string extra under
                            // "PRODUCT_ID". The variant prices and types go through the AppData
                            // singleton, which is set above before the activity starts.
                            My_Click_Product_ID = String.valueOf(productList.get(position).getQesProductId());

                            Intent intent = new Intent(context, ProductDetailsPage.class);
                            intent.putExtra("PRODUCT_ID", My_Click_Product_ID);
                            context.startActivity(intent);

                        }
                    });


                    // Adding to the wishlist is not possible for guests. On success, the local
                    // wishlist table records "true" and the row switches to the remove control.
                    itemViewHolder.favorite_add_lay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!preferences.getIsUserOrGuest().equals("Guest")) {

                                itemViewHolder.favorite_add_progress.setVisibility(View.VISIBLE);

                                ApiInterface apiService = RetrofitClient.getClient(context).create(ApiInterface.class);
                                // The request sends the user id and the product id.
                                Call<WishListResponse> wishlist = apiService.addWishlist(preferences.getUserId(), productList.get(position).getQesProductId().toString());
                                wishlist.enqueue(new Callback<WishListResponse>() {
                                    @Override
                                    public void onResponse(Call<WishListResponse> call, Response<WishListResponse> response) {

                                        Wishlistresponse = response.body();
                                        if (Wishlistresponse == null) {
                                            itemViewHolder.favorite_add_progress.setVisibility(View.GONE);
                                            return;
                                        }


                                        // A non-success status shows the server's message in a
                                        // toast and leaves the control as it was.
                                        if (Wishlistresponse.getStatus().equals("Success")) {

                                            itemViewHolder.favorite_add_progress.setVisibility(View.GONE);
                                            sq_db.addWishlist(preferences.getUserId(), productList.get(position).getQesProductId().toString(), "true");
                                            itemViewHolder.favorite_add_lay.setVisibility(View.GONE);
                                            itemViewHolder.favorite_remove_lay.setVisibility(View.VISIBLE);
                                        } else {
                                            itemViewHolder.favorite_add_progress.setVisibility(View.GONE);
                                            Toast.makeText(context, Wishlistresponse.getMessage(), Toast.LENGTH_SHORT).show();
                                        }

                                    }

                                    @Override
                                    public void onFailure(Call<WishListResponse> call, Throwable t) {
                                        itemViewHolder.favorite_add_progress.setVisibility(View.GONE);
                                        Log.e("error", t.toString());
                                    }
                                });
                            }

                        }
                    });

                    // Removing from the wishlist has no guest check. On success, the local status
                    // is set to "false".
                    itemViewHolder.favorite_remove_lay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            itemViewHolder.favorite_remove_progress.setVisibility(View.VISIBLE);

                            ApiInterface apiService = RetrofitClient.getClient(context).create(ApiInterface.class);
                            Call<WishListResponse> wishlist = apiService.removeWishlist(preferences.getUserId(), productList.get(position).getQesProductId().toString());
                            wishlist.enqueue(new Callback<WishListResponse>() {
                                @Override
                                public void onResponse(Call<WishListResponse> call, Response<WishListResponse> response) {

                                    Wishlistresponse = response.body();
                                    if (Wishlistresponse == null) {
                                        itemViewHolder.favorite_remove_progress.setVisibility(View.GONE);
                                        return;
                                    }


                                    if (Wishlistresponse.getStatus().equals("Success")) {

                                        itemViewHolder.favorite_remove_progress.setVisibility(View.GONE);
                                        sq_db.updateWishlist(preferences.getUserId(), productList.get(position).getQesProductId().toString(), "false");
                                        // The main list switches back to the add control. Other
                                        // lists show "REMOVED" in place of the price and leave the
                                        // row in the list.
                                        if (Constants.ListType.equals("Main_list")) {
                                            itemViewHolder.favorite_add_lay.setVisibility(View.VISIBLE);
                                            itemViewHolder.favorite_remove_lay.setVisibility(View.GONE);
                                        } else {
                                            itemViewHolder.product_price.setText("REMOVED");

                                        }

                                    } else {
                                        itemViewHolder.favorite_remove_progress.setVisibility(View.GONE);
                                        Toast.makeText(context, Wishlistresponse.getMessage(), Toast.LENGTH_SHORT).show();
                                    }

                                }

                                @Override
                                public void onFailure(Call<WishListResponse> call, Throwable t) {
                                    itemViewHolder.favorite_remove_progress.setVisibility(View.GONE);
                                    Log.e("error", t.toString());
                                }
                            });
                        }
                    });


                }
                break;

            // Binding a loading row only hides its progress bar.
            case LOADING:
                LoadingViewHolder loadingVH = (LoadingViewHolder) holder;
                loadingVH.progressBar.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    public int getItemCount() {
        // Zero rows are reported when the list is null or empty.
        return productList == null ? 0 : productList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position can be a loading row, and only while isLoadingAdded is true. With
        // three items and the flag set, position 2 is LOADING and positions 0 and 1 are ITEM.
        return (position == productList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /**
     * Holds the footer progress bar of the loading layout.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.loadmore_progress);
        }
    }

    /**
     * Holds every view of a product row that onBindViewHolder shows, hides or attaches a listener
     * to.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView product_image;
        public TextView product_name, product_price, add_to_cart, quantity_product, plus_product, minus_product, sold_out_lay, old_product_price;
        LinearLayout plus_minus_ly;
        private LinearLayout package_ly, linear_tab;
        private FrameLayout Wishlist_layout, favorite_delete_lay, not_deliver, not_home_deliver;
        FrameLayout favorite_add_lay, favorite_remove_lay, cart_Progress;
        ProgressBar favorite_add_progress, favorite_remove_progress;

        /**
         * Every id is looked up once, when the holder is created. Because holders are not
         * recycled, each lookup serves a single product.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            product_image = itemView.findViewById(R.id.product_image);
            package_ly = itemView.findViewById(R.id.package_ly);
            linear_tab = itemView.findViewById(R.id.linear_tab);
            plus_minus_ly = itemView.findViewById(R.id.plus_minus_ly);
            product_name = itemView.findViewById(R.id.product_name);
            product_price = itemView.findViewById(R.id.product_price);
            add_to_cart = itemView.findViewById(R.id.add_to_cart);
            quantity_product = itemView.findViewById(R.id.quantity_products);
            plus_product = itemView.findViewById(R.id.plus_product);
            minus_product = itemView.findViewById(R.id.minus_product);
            sold_out_lay = itemView.findViewById(R.id.sold_out_lay);
            old_product_price = itemView.findViewById(R.id.old_product_price);
            Wishlist_layout = itemView.findViewById(R.id.Wishlist_layout);
            favorite_delete_lay = itemView.findViewById(R.id.favorite_delete_lay);
            favorite_add_lay = itemView.findViewById(R.id.favorite_add_lay);
            favorite_add_progress = itemView.findViewById(R.id.favorite_add_progress);
            favorite_remove_lay = itemView.findViewById(R.id.favorite_remove_lay);
            favorite_remove_progress = itemView.findViewById(R.id.favorite_remove_progress);
            cart_Progress = itemView.findViewById(R.id.cart_Progress);
            not_deliver = itemView.findViewById(R.id.not_deliver);
            not_home_deliver = itemView.findViewById(R.id.not_home_deliver);

        }
    }

    /**
     * Appending notifies only the new last position, so existing rows are not rebound.
     */
    public void add(ProductsData e) {
        productList.add(e);
        notifyItemInserted(productList.size() - 1);
    }

    /**
     * Items are appended one at a time, each with its own insert notification. An empty list
     * changes nothing.
     */
    public void addAll(List<ProductsData> _emp) {
        for (ProductsData productsData : _emp) {
            add(productsData);
        }
    }

    /**
     * Clearing the list followed by a full refresh removes every row.
     */
    public void removeAll() {
        productList.clear();
        notifyDataSetChanged();
    }

    /**
     * The id is the position itself, so it changes when rows before it are removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

}
