/*
 * Binds product cards in a RecyclerView and lets the user add them to a server cart, change their
 * quantity, mark them as wishlist items and open a detail page. Each row takes one of three
 * layouts: several product types (variants, chosen in a bottom sheet), several package types (one
 * tab per package, with the chosen index kept in DatabaseHandler), or a single product. Cart
 * changes go through Retrofit: addCart while the saved cart status is "Empty", UpdateCart
 * otherwise, and Updateproduct with a line id for plus and minus. The answers are mirrored into
 * CartDatabaseHandler, whose stored quantity is what later binds and taps read. The click handlers
 * share adapter fields for the ids of the current action, and the ItemClick flag turns away new
 * add, plus and minus taps until a callback or dialog clears it.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.internal.LinkedTreeMap;
import com.valrodex.safari.Adapter.EmiInfoAdapter;
import com.valrodex.safari.Adapter.EmiOptionAdapter;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.Json.DeleteCartjson;
import com.valrodex.safari.Json.SummeryJson;
import com.valrodex.safari.Json.UpdateProductjson;
import com.valrodex.safari.ModelClass.AppData;
import com.valrodex.safari.ModelClass.Cart;
import com.valrodex.safari.ModelClass.CreateResult;
import com.valrodex.safari.ModelClass.InsertToCartResponce;
import com.valrodex.safari.ModelClass.Line;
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
import com.valrodex.safari.Ui.Fragment.ui.Bottom_Fragment.Variant.VariantBottomDialogFragment;
import com.valrodex.safari.Ui.Fragment.ui.ProductDetailPage.ProductDetailPageFragment;
import com.valrodex.safari.sqlite.CartDatabaseHandler;
import com.valrodex.safari.sqlite.DatabaseHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every bound row shares this adapter's fields. The click handlers of all rows read and write the
 * same public values, so fields such as Cart_product_ID, Cart_package_ID or Line_package_id
 * describe the most recent tap, not a particular row. A handler must set all of them before it
 * uses them.
 */
public class MultiBrandProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for Glide, dialogs, databases and string resources. The add handler casts it to
     * AppCompatActivity to show the variant sheet, and loadFragment casts it to FragmentActivity,
     * so it has to be an activity of those types when those paths run.
     */
    public Context context;
    public Fragment fragment = null;
    /**
     * The null initializer is replaced by an empty list in the constructor, so getItemCount and
     * the add methods always find a list once the adapter is built.
     */
    public List<ProductsData> productList = null;

    /**
     * Scratch objects for the add-to-cart request body. They are built here, and each add tap
     * builds them again before filling them, so a request never carries products from an earlier
     * tap.
     */
    public JSONArray Product_info;
    /**
     * Formats every displayed price with exactly two decimals: 12.5 becomes "12.50" and 3 becomes
     * "3.00". It follows the default locale's number symbols, as DecimalFormat does.
     */
    public DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Both are read from preferences at each item bind. MyCurrency prefixes every price text, and
     * deliveryMode selects whether the delivery banners are evaluated.
     */
    public String MyCurrency,deliveryMode;

    /**
     * Replaced with a new builder each time the EMI purchase dialog or the EMI info dialog is
     * opened.
     */
    public AlertDialog.Builder alertDialog;

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    public static final int LOADING = 0;
    public static final int ITEM = 1;

    /**
     * While true, getItemViewType reports the last position as LOADING instead of ITEM.
     */
    public boolean isLoadingAdded = false;
    /**
     * One request object is reused by every plus and minus tap. Each tap overwrites uid, line id
     * and quantity before enqueueing, and the ItemClick guard keeps a second tap from changing it
     * while a call is pending.
     */
    public UpdateProductjson updateProduct = new UpdateProductjson();

    public DeleteCartjson deletecartjson = new DeleteCartjson();
    public SummeryJson summeryJson = new SummeryJson();

    /**
     * sq_db keeps per-product UI state: the selected package index, the chosen variant id and
     * local wishlist flags. Cart_sq_db keeps cart lines keyed by user, product type id and package
     * key, with line id, quantity and subtotal.
     */
    public DatabaseHandler sq_db;
    public CartDatabaseHandler Cart_sq_db;
    public PreferenceManager preferences;
    public JSONObject InsertData, jsonArrayObject;
    /**
     * ItemPosition is the selected package index read back from sq_db. Cart_Count is the local
     * quantity of the line being changed, Quantity is the count sent to the server, Cart_Max_Qty
     * and availableItemQuantity are the per-product limit and stock, and cart_id is the server
     * cart id saved after a successful add.
     */
    public Integer ItemPosition,cart_id, EMI_ID, Cart_Count, Cart_Max_Qty, Quantity, itemQuantity, availableItemQuantity, id_code;
    public String Line_ID;
    /**
     * ValueLoading is reset for each bind and turned off once a variant with a non-zero cart
     * quantity has been shown, so later variants cannot overwrite it. VariantLoad marks an add tap
     * that opened the variant sheet and keeps the EMI and direct-add paths from running for it.
     */
    public Boolean ValueLoading = true, VariantLoad =false;
    public TextView tv;
    public RecyclerView.ViewHolder viewHolder;
    /**
     * getPackagePosition holds the raw string from sq_db.getPackagePosition; null means no
     * position row exists yet for that product. saved_Variant_ID is the variant id stored when a
     * variant was chosen, and ItemCount is the badge text.
     */
    public String getPackagePosition, saved_Variant_ID, Line_package_id, ItemCount;
    /**
     * The My_ values are copied from the tag of the package tab that was tapped, so that the name,
     * price and stock shown match that package.
     */
    public String My_Click_Product_ID, My_package_product_id, My_package_type_id, My_package_type_price, My_package_product_Name, My_inventory_type, My_package_Name;
    public Integer My_itemQuantity;
    public List<Cart> carts = null;
    public CreateResult createresult;
    public String message = "";
    public SummeryResult summeryresult;
    public SummeryResponce Summeryresponce;
    public UpdateCartResult updateCartResult;
    public UpdateProductResult updateProductResult;
    /**
     * Each cart and wishlist callback writes one of these flags from the server result and then
     * branches on it.
     */
    public boolean status = false,status2 = false,status3 = false,status4 = false;
    public UpdateProductResponce updateProductResponce;
    public InsertToCartResponce insertToCartResponce;
    public UpdateToCartResponce updateToCartResponce;
    public WishListResponse wishListResponse;
    public String WishlistStatus;

    /**
     * These values describe the row currently being bound, and the next bind overwrites them. For
     * that reason the click handlers read productList again, or use the tab tag, instead of
     * relying on these fields later.
     */
    public String qesProductId,qesProductName,qesProductImage,qesProductPrice,inventory_type,package_product_id, Cart_product_ID, Cart_package_ID, itemCartQuantity,itemCartPrize;
    /**
     * The loop counters are fields. The tab listener therefore captures a local copy
     * (finalPackageIndex), because the field holds the package count once the loop ends.
     */
    public int packageIndex,variantIndex;
    public String packageId, packageName, hedPackageName, packagePrice;

    /**
     * A single flag for the whole adapter. While it is true, add, plus and minus taps on any row
     * are ignored. Each handler sets it before its work and clears it in the network callback, on
     * dialog close, or straight away when no call is made.
     */
    public boolean ItemClick = false;
    /**
     * Databases, preferences and the JSON scratch objects are created only for a non-null context.
     * The product list always starts empty and is filled through add or addAll.
     */
    public MultiBrandProductAdapter(Context context) {
        this.context = context;
        this.productList = new ArrayList<>();
        ItemClick = false;

        if (context != null) {
            Cart_sq_db = new CartDatabaseHandler(context);
            sq_db = new DatabaseHandler(context);
            preferences = new PreferenceManager(context);
            InsertData = new JSONObject();
            Product_info = new JSONArray();
            jsonArrayObject = new JSONObject();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case LOADING:
                view = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingViewHolder(view);
                break;
            case ITEM:
                view = inflater.inflate(R.layout.product_item, parent, false);
                viewHolder = new ItemViewHolder(view);
                break;
        }
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Marking the holder non-recyclable keeps RecyclerView from reusing it for another
        // position. This matters because its listeners capture this position and its package tabs
        // are built for this product only.
        holder.setIsRecyclable(false);
        int viewType = getItemViewType(position);
        switch (viewType) {
            case LOADING:
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                // The footer row keeps its progress bar hidden.
                loadingViewHolder.progressBar.setVisibility(View.GONE);
                break;
            case ITEM:
                final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                // Everything below runs only when the list has products. The cart badge is
                // refreshed from the shared Constants.lines at every bind whenever that list
                // exists.
                if (productList.size() > 0) {
                    if (Constants.lines !=null) {
                        Constants.Cart_count_Text.setText("" + Constants.lines.size());
                    }
                    MyCurrency = preferences.getCurrency();
                    deliveryMode = preferences.getDeliveryStatus();
                    ValueLoading = true;
                    // Layout choice: more than one product type means variants, and this test
                    // comes first. Otherwise more than one package type gives package tabs.
                    // Anything else is a single product. A product with two variants and three
                    // packages is therefore shown as a variant product with no tabs.
                    if (productList.get(position).getProductType().size() > 1) {
                        itemViewHolder.package_ly.setVisibility(View.INVISIBLE);
                        // Before the loop, the first variant's id and price are shown. The loop
                        // may replace the price with the price of a variant that is already in the
                        // cart.
                        qesProductId = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                        qesProductName = productList.get(position).getQesProduct();
                        qesProductImage = productList.get(position).getQesProductImage();
                        qesProductPrice = productList.get(position).getProductType().get(0).getQesPrize().toString();
                        inventory_type =productList.get(position).getInventoryAvailability();
                        itemQuantity = productList.get(position).getQesQuantity().intValue();
                        itemViewHolder.product_name.setText(qesProductName);
                        itemViewHolder.product_price.setText(MyCurrency + " " + df.format(Double.parseDouble(qesProductPrice)));


                        // An empty image URL skips Glide, leaving the image view as inflated. Any
                        // other value is loaded with a loading placeholder and an error image.
                        if (qesProductImage.equals("")) {

                        } else {
                            Glide.with(context).load(qesProductImage).centerInside().placeholder(R.drawable.ic_loading).error(R.drawable.ic_no_img).into(itemViewHolder.product_image);

                        }
                        // Checks each variant's local cart quantity. A variant's cart key repeats
                        // its own product type id, as for single products, so the lookup passes
                        // the same id twice.
                        for( variantIndex=0;variantIndex<productList.get(position).getProductType().size();variantIndex++) {
                        qesProductId = productList.get(position).getProductType().get(variantIndex).getProductTypeId().toString();

                        itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), qesProductId, qesProductId);
                        if (ValueLoading) {
                            // Decision rules repeated in every layout. Inventory "never" ignores
                            // stock and shows the stepper for a non-zero cart count, or Add. Any
                            // other inventory shows sold out when stock is 0 or less, before the
                            // cart is checked. Example: stock 0 with cart "2" shows sold out,
                            // while stock 5 with cart null shows Add.
                            if (inventory_type.equals("never")) {
                                if (itemCartQuantity != null) {
                                    if (!itemCartQuantity.equals("0")) {
                                        itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                                        itemViewHolder.add_to_cart.setVisibility(View.GONE);
                                        itemViewHolder.quantity_product.setVisibility(View.VISIBLE);
                                        itemViewHolder.sold_out_lay.setVisibility(View.GONE);

                                        itemViewHolder.quantity_product.setText(itemCartQuantity);
                                        // The row shows the price of the variant that is in the
                                        // cart, not the first variant's price, and ValueLoading
                                        // then freezes this state for the rest of the loop.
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
                            } else if (itemQuantity <= 0) {
                                itemViewHolder.plus_minus_ly.setVisibility(View.GONE);
                                itemViewHolder.add_to_cart.setVisibility(View.GONE);
                                itemViewHolder.sold_out_lay.setVisibility(View.VISIBLE);

                            } else if (itemCartQuantity != null) {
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
                            }
                        }
                    } else if (productList.get(position).getPackageType().size() > 1) {
                        // Package layout. The tab strip is cleared before tabs are added, so
                        // binding the row again does not duplicate tabs.
                        itemViewHolder.package_ly.setVisibility(View.VISIBLE);

                        itemViewHolder.linear_tab.removeAllViews();
                        // Every tab shares this product type id. Only the package id, price, name
                        // and label change from one tab to the next.
                        package_product_id = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                        qesProductName = productList.get(position).getQesProduct();
                        packageName = productList.get(position).getPackageType().get(0).getPackageName();
                        // The package label is the quantity, up to two decimals, plus its unit. A
                        // quantity of 5.0 with unit "kg" gives "5 kg", and 2.5 gives "2.5 kg".
                        hedPackageName = new DecimalFormat("0.##").format(productList.get(position).getPackageType().get(0).getQuantity().doubleValue()) + " " + productList.get(position).getPackageType().get(0).getPackageUom();
                        qesProductImage = productList.get(position).getQesProductImage();
                        // The starting price is the product's own price, not the first package's
                        // price. The price is replaced when a tab is tapped.
                        qesProductPrice = productList.get(position).getQesPrize().toString();
                        inventory_type =productList.get(position).getInventoryAvailability();
                        itemQuantity = productList.get(position).getQesQuantity().intValue();

                        itemViewHolder.product_name.setText(qesProductName + "( " + hedPackageName + " )");
                        itemViewHolder.product_price.setText(MyCurrency + " " + df.format(Double.parseDouble(qesProductPrice)));
                        if (qesProductImage.equals("")) {

                        } else {
                            Glide.with(context).load(qesProductImage).centerInside().placeholder(R.drawable.ic_loading).error(R.drawable.ic_no_img).into(itemViewHolder.product_image);

                        }
                        // Holds the tabs by package index so the click handler can reach a tab
                        // from its view id.
                        final TextView[] textviews = new TextView[productList.get(position).getPackageType().size()];

                        for (packageIndex = 0; packageIndex < productList.get(position).getPackageType().size(); packageIndex++) {

                            packageId = productList.get(position).getPackageType().get(packageIndex).getPackageId().toString();
                            packageName = productList.get(position).getPackageType().get(packageIndex).getPackageName();
                            hedPackageName = new DecimalFormat("0.##").format(productList.get(position).getPackageType().get(packageIndex).getQuantity().doubleValue()) + " " + productList.get(position).getPackageType().get(packageIndex).getPackageUom();
                            packagePrice = productList.get(position).getPackageType().get(packageIndex).getQesPrize().toString();
                            if (context != null) {
                                tv = new TextView(context);
                                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                params1.weight = 1;
                                params1.setMargins(5, 5, 5, 5);
                                tv.setLayoutParams(params1);
                                tv.setGravity(Gravity.CENTER);
                                // The tab's view id is its package index (0, 1, 2 and so on).
                                // Because of this, v.getId() in the click handler indexes
                                // textviews directly, and id 0 marks the first package.
                                tv.setId(Integer.parseInt(String.valueOf(packageIndex)));
                                tv.setPadding(20, 10, 20, 10);
                                int id = tv.getId();
                                tv.setTextAppearance(context, R.style.TextStyle);
                                tv.setText(packageName);
                                tv.setGravity(Gravity.CENTER);
                                // tag: product type id, package id, price, package name, product name, inventory type, stock, package label
                                tv.setTag(new String[]{package_product_id, packageId, packagePrice, packageName, qesProductName, inventory_type, String.valueOf(itemQuantity), hedPackageName});
                                itemViewHolder.linear_tab.addView(tv);
                                final int id_ = id;
                                textviews[packageIndex] = tv;
                                int finalPackageIndex = packageIndex;
                                if (context != null) {
                                    // Binding the first tab resets the stored selection for this
                                    // product to index "0" in sq_db. It inserts a row when none
                                    // exists and updates it otherwise. The add, plus and minus
                                    // handlers read this index, so after a rebind they act on the
                                    // first package, matching the highlighted tab.
                                    if (packageIndex == 0) {
                                        getPackagePosition = sq_db.getPackagePosition("0", package_product_id);
                                        if (getPackagePosition == null) {
                                            sq_db.addPackage("0", package_product_id, "0");

                                        } else {
                                            sq_db.updatePackage("0", package_product_id, "0");

                                        }

                                        textviews[0].setBackground(context.getDrawable(R.drawable.blue_bg));
                                        textviews[0].setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                                        // The first package is keyed by the product type id twice,
                                        // the same key the add handler derives when ItemPosition
                                        // is 0.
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
                                        } else if (itemQuantity <= 0) {
                                            itemViewHolder.plus_minus_ly.setVisibility(View.GONE);
                                            itemViewHolder.add_to_cart.setVisibility(View.GONE);
                                            itemViewHolder.sold_out_lay.setVisibility(View.VISIBLE);

                                        } else if (itemCartQuantity != null) {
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
                                        // Every tab after the first is drawn with the unselected
                                        // background and accent text.
                                        textviews[packageIndex].setBackground(context.getResources().getDrawable(R.drawable.blue_bng));
                                        if (context != null) {
                                            tv.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));

                                        }

                                    }
                                }

                                // Tapping a tab switches the row to that package: name with label,
                                // price, cart state, highlight and the stored selection index.
                                tv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // The tag's layout is in the comment where it is set.
                                        // Index 3, the package name, is not read here.
                                        String[] array = (String[]) v.getTag();
                                        My_package_product_id = array[0];
                                        My_package_type_id = array[1];
                                        My_package_type_price = array[2];

                                        My_package_product_Name = array[4];
                                        My_inventory_type = array[5];
                                        My_itemQuantity = Integer.valueOf(array[6]);
                                        My_package_Name = array[7];


                                        itemViewHolder.product_name.setText(My_package_product_Name + "( " + My_package_Name + " )");
                                        itemViewHolder.product_price.setText(MyCurrency + " " + df.format(Double.parseDouble(My_package_type_price)));

                                        // Cart key rule: the first tab (id 0) looks up the product
                                        // type id twice, and any other tab looks up the product
                                        // type id with its package id. Example: product 40 with
                                        // packages 7 and 9 gives the key 40/40 for the first tab
                                        // and 40/9 for the second.
                                        if (id_ == 0) {
                                            itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), My_package_product_id, My_package_product_id);

                                        } else {
                                            itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), My_package_product_id, My_package_type_id);

                                        }
                                        // The same visibility rules as at bind time, applied to
                                        // the inventory type and stock carried in the tapped tab's
                                        // tag.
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
                                        } else if (My_itemQuantity <= 0) {
                                            itemViewHolder.plus_minus_ly.setVisibility(View.GONE);
                                            itemViewHolder.add_to_cart.setVisibility(View.GONE);
                                            itemViewHolder.sold_out_lay.setVisibility(View.VISIBLE);

                                        } else if (itemCartQuantity != null) {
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


                                        tv.setPadding(20, 10, 20, 10);
                                        if (itemViewHolder.linear_tab == null) {
                                            return;
                                        } else {
                                            // All tabs are reset to the unselected look, and then
                                            // the tapped view gets the selected background and
                                            // white text. This keeps exactly one tab highlighted.
                                            int count = itemViewHolder.linear_tab.getChildCount();

                                            for (int i = 0; i < count; i++) {
                                                TextView textView = (TextView) itemViewHolder.linear_tab.getChildAt(i);
                                                textView.setBackground(context.getDrawable(R.drawable.blue_bng));
                                                textView.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));


                                            }
                                            if (context != null) {
                                                v.setBackground(context.getDrawable(R.drawable.blue_bg));
                                            }
                                            if (v.getId() == textviews[finalPackageIndex].getId()) {
                                                textviews[v.getId()].setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                                            } else {
                                                textviews[v.getId()].setTextColor(ContextCompat.getColor(context, R.color.colorAccent));


                                            }
                                            // Saves the tapped index for this product. For
                                            // example, tapping the third tab stores "2", and the
                                            // next add, plus or minus uses getPackageType().get(2)
                                            // for its package id and line key.
                                            sq_db.updatePackage("0", My_package_product_id, String.valueOf(finalPackageIndex));


                                        }


                                    }
                                });
                            }
                        }
                    }
                    else {
                        itemViewHolder.package_ly.setVisibility(View.INVISIBLE);
                        qesProductId = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                        qesProductName = productList.get(position).getQesProduct();
                        qesProductImage = productList.get(position).getQesProductImage();
                        qesProductPrice = productList.get(position).getQesPrize().toString();
                        inventory_type =productList.get(position).getInventoryAvailability();
                        itemQuantity = productList.get(position).getQesQuantity().intValue();
                        itemViewHolder.product_name.setText(qesProductName);
                        itemViewHolder.product_price.setText(MyCurrency + " " + df.format(Double.parseDouble(qesProductPrice)));


                        if (qesProductImage.equals("")) {

                        } else {
                            Glide.with(context).load(qesProductImage).centerInside().placeholder(R.drawable.ic_loading).error(R.drawable.ic_no_img).into(itemViewHolder.product_image);

                        }
                        itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), qesProductId, qesProductId);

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
                        } else if (itemQuantity <= 0) {
                            itemViewHolder.plus_minus_ly.setVisibility(View.GONE);
                            itemViewHolder.add_to_cart.setVisibility(View.GONE);
                            itemViewHolder.sold_out_lay.setVisibility(View.VISIBLE);

                        } else if (itemCartQuantity != null) {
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
                    }
// With ListType "Main_list" the row shows the wishlist toggles. Any other list type hides them and
// shows the delete control.
if (Constants.ListType.equals("Main_list")){
    itemViewHolder.favorite_delete_lay.setVisibility(View.GONE);
    itemViewHolder.Wishlist_layout.setVisibility(View.VISIBLE);

}else {
    itemViewHolder.favorite_delete_lay.setVisibility(View.VISIBLE);
    itemViewHolder.Wishlist_layout.setVisibility(View.GONE);

}
                    // The prices are compared as their toString texts. With a price of 100.0 and
                    // an old price of 120.0, "120.00" is shown struck through. When they are equal
                    // the old price becomes INVISIBLE, which keeps its space in the layout.
                    if (!productList.get(position).getQesPrize().toString().equals(productList.get(position).getOldPrice().toString())) {

                        itemViewHolder.old_product_price.setText(MyCurrency + " " + df.format(Double.parseDouble(productList.get(position).getOldPrice().toString())));
                        itemViewHolder.old_product_price.setPaintFlags(itemViewHolder.old_product_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    } else
                        itemViewHolder.old_product_price.setVisibility(View.INVISIBLE);
                    // A product the server flags as wishlisted shows the remove control. Otherwise
                    // the local sq_db record decides, so a product added during this session still
                    // shows as wishlisted before the list is fetched again.
                    if (productList.get(position).getIsWishlist()) {
                        itemViewHolder.favorite_add_lay.setVisibility(View.GONE);
                        itemViewHolder.favorite_remove_lay.setVisibility(View.VISIBLE);

                    } else {
                        WishlistStatus = sq_db.getWishlistStatus(preferences.getUserId(), productList.get(position).getQesProductId().toString());
                        if (WishlistStatus == null){
                            itemViewHolder.favorite_add_lay.setVisibility(View.VISIBLE);
                            itemViewHolder.favorite_remove_lay.setVisibility(View.GONE);
                        }else {
                            itemViewHolder.favorite_add_lay.setVisibility(View.GONE);
                            itemViewHolder.favorite_remove_lay.setVisibility(View.VISIBLE);

                        }

                    }
                    // Delivery banners are only evaluated in "HOME DELIVERY" mode. A product
                    // without home delivery gets not_home_deliver. One with home delivery hides it
                    // and shows not_deliver only when the product is not in the current location.
                    // In any other mode both banners are hidden.
                    if(deliveryMode.equals("HOME DELIVERY")) {
                        if(productList.get(position).getDeliveryMethod()) {
                            if (productList.get(position).getInLocation()){
                                itemViewHolder.not_deliver.setVisibility(View.GONE);
                            }else {
                                itemViewHolder.not_deliver.setVisibility(View.VISIBLE);
                            }

                            itemViewHolder.not_home_deliver.setVisibility(View.GONE);
                        }
                        else {
                            itemViewHolder.not_home_deliver.setVisibility(View.VISIBLE);
                        }
                    }
                    else{
                        itemViewHolder.not_deliver.setVisibility(View.GONE);
                        itemViewHolder.not_home_deliver.setVisibility(View.GONE);
                    }

                    if (productList.get(position).getHasEmi()) {
                        itemViewHolder.emi_avilable_layout.setVisibility(View.VISIBLE);
                    } else {
                        itemViewHolder.emi_avilable_layout.setVisibility(View.INVISIBLE);
                    }


                    // Guests are ignored, and so is any tap while ItemClick is set. The progress
                    // indicator is shown before the layout decides which ids to send.
                    itemViewHolder.add_to_cart.setOnClickListener(v -> {
                        if (!preferences.getIsUserOrGuest().equals("Guest") && !ItemClick) {
                            ItemClick = true;


                            itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
                            // Variant products make no call here. ItemClick is cleared straight
                            // away, the EMI data is put in Constants for the sheet, and
                            // VariantBottomDialogFragment receives the whole product to handle the
                            // choice.
                            if(productList.get(position).getProductType().size() > 1) {
                                VariantLoad = true;
                                ItemClick = false;
                                itemViewHolder.cart_Progress.setVisibility(View.GONE);

                                Constants.emiAvailedOn = productList.get(position).getEmiAvailedOn();
                                Constants.Emi_available = productList.get(position).getHasEmi();
                                VariantBottomDialogFragment bottomSheetDialog = new VariantBottomDialogFragment(productList.get(position));
                                bottomSheetDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "ActionBottomDialog");
                            }else  if (productList.get(position).getPackageType().size() > 1) {
                                VariantLoad = false;
                                Cart_product_ID = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                                ItemPosition = Integer.valueOf(sq_db.getPackagePosition("0", Cart_product_ID));
                                Cart_package_ID = productList.get(position).getPackageType().get(ItemPosition).getPackageId().toString();
                            }else {
                                VariantLoad = false;
                                Cart_product_ID = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                                Cart_package_ID = "";
                            }

                            // Products with EMI first open the EMI dialog. Emi_ID starts at 0,
                            // which the request treats as a purchase without EMI, and the Add
                            // button in the dialog sends the request.
                            if(productList.get(position).getHasEmi()  && !VariantLoad) {
                                itemViewHolder.cart_Progress.setVisibility(View.GONE);
                               Constants.emiAvailedOn = productList.get(position).getEmiAvailedOn();
                                Constants.Emi_amount = productList.get(position).getQesPrize();
                                Constants.Emi_ID = 0;
                                alertDialog = new AlertDialog.Builder(context);
                            LayoutInflater inflaterEmi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            final View view1 = inflaterEmi.inflate(R.layout.emi_popup_layout, null);
                            alertDialog.setView(view1);
                            AlertDialog alertAddCId = alertDialog.create();
                            Button Add = view1.findViewById(R.id.popup_add_to_cart);
                            ImageView Cancel_btn = view1.findViewById(R.id.cancel_popup);
                            RadioGroup rG = view1.findViewById(R.id.rg_emi_method);
                            RecyclerView emi_popup_option = view1.findViewById(R.id.emi_popup_option);
                            LinearLayout emi_option_dropdown = view1.findViewById(R.id.emi_option_dropdown);
                            FrameLayout emi_Progress1 = view1.findViewById(R.id.emi_Progress1);
                            TextView emi_terms = view1.findViewById(R.id.emi_terms);

                                // Returning true consumes every key. Only the back key acts,
                                // closing the dialog and clearing ItemClick so that add taps work
                                // again.
                                alertAddCId.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface arg0, int keyCode,
                                                     KeyEvent event) {
                                    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                                        ItemClick = false;
                                        alertAddCId.dismiss();

                                    }
                                    return true;
                                }
                            });

                                Cancel_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ItemClick = false;
                                    alertAddCId.dismiss();

                                }
                            });
                                emi_terms.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        new Emi_policy(context);

                                    }
                                });
                                // "When delivered" hides the option list and resets Emi_ID to 0.
                                // "When order" fills the list from Constants.emiAvailedOn, and
                                // picking an entry copies its id and amount into Constants for the
                                // request.
                                rG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                                        switch(checkedId){
                                            case R.id.rb_when_delivered:

                                                emi_option_dropdown.setVisibility(View.GONE);
                                                Constants.Emi_ID = 0 ;
                                                break;

                                            case R.id.rb_when_order:

                                                emi_option_dropdown.setVisibility(View.VISIBLE);

                                                if(Constants.emiAvailedOn != null ){
                                                    EmiOptionAdapter emiOptionAdapter = new EmiOptionAdapter(context ,Constants.emiAvailedOn);
                                                    emi_popup_option.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
                                                    emi_popup_option.setAdapter(emiOptionAdapter);
                                                    emiOptionAdapter.setClickListener(new EmiOptionAdapter.ItemClickListener() {
                                                        @Override
                                                        public void onItemClick(View view, int position) {
                                                            EMI_ID = Constants.emiAvailedOn.get(position).getId();
                                                            Constants.Emi_ID = EMI_ID;
                                                            Constants.Emi_amount = Constants.emiAvailedOn.get(position).getAmount();
                                                        }
                                                    });
                                                }
                                                break;
                                        }
                                    }
                                });
                                // An empty cart is created with addCart, with location and
                                // source. An existing cart takes the product through UpdateCart
                                // with its cart_id, as the plain Add does. The quantity is fixed
                                // at 1.
                                Add.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        emi_Progress1.setVisibility(View.VISIBLE);

                                        // The request objects are rebuilt on each tap, so
                                        // Product_info holds exactly one product.
                                        InsertData = new JSONObject();
                                        Product_info = new JSONArray();
                                        jsonArrayObject = new JSONObject();
                                        try {
                                            jsonArrayObject.put("product_type_id", Cart_product_ID);
                                            jsonArrayObject.put("package_id", Cart_package_ID);
                                            jsonArrayObject.put("quantity", 1);
                                            // an EMI id of 0 means buying without EMI
                                            if (Constants.Emi_ID != 0) {
                                                jsonArrayObject.put("emi_term_id", Constants.Emi_ID);
                                                jsonArrayObject.put("emi_amount", Constants.Emi_amount);
                                            }
                                            Product_info.put(jsonArrayObject);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            InsertData.put("uid", preferences.getUserId());
                                            InsertData.put("branch_id", preferences.getBranch_Id());
                                            InsertData.put("location_id", preferences.getLocation_Id());
                                            InsertData.put("source", "Android");
                                            InsertData.put("products_info", Product_info);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // The org.json body is converted to a Gson JsonObject
                                        // through its string form, since the Retrofit methods take
                                        // JsonObject. Any JSONException above is only printed, and
                                        // the body is sent without the field that failed.
                                        JsonObject insertData = (JsonObject) new JsonParser().parse(String.valueOf(InsertData));
                                        ApiInterface retrofitInterface = RetrofitClient.getClient(context).create(ApiInterface.class);
                                        // For an active cart the body drops location_id and source
                                        // and gains cart_id, turning the addCart body into an
                                        // UpdateCart body: uid, branch_id, products_info and
                                        // cart_id.
                                        if (!preferences.getCartStatus().equals("Empty")) {
                                            insertData.remove("location_id");
                                            insertData.remove("source");
                                            insertData.addProperty("cart_id", preferences.getCartId());
                                            // The dialog's progress is hidden and the dialog is
                                            // closed before the response is passed to
                                            // MultiBrandUpdateCartCallback, which gets this
                                            // adapter and the row holder.
                                            retrofitInterface.UpdateCart(insertData).enqueue(new MultiBrandUpdateCartCallback(MultiBrandProductAdapter.this, itemViewHolder) {
                                                @Override
                                                public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
                                                    emi_Progress1.setVisibility(View.GONE);
                                                    alertAddCId.dismiss();
                                                    super.onResponse(call, response);
                                                    if (response.body() != null && status2) {
                                                        sq_db.removeFromWishList(preferences.getUserId(), Cart_product_ID);
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
                                                    emi_Progress1.setVisibility(View.GONE);
                                                    super.onFailure(call, t);
                                                }
                                            });
                                            // Returning here keeps the same tap from also sending
                                            // addCart.
                                            return;
                                        }
                                        Call<InsertToCartResponce> call = retrofitInterface.addCart(insertData);

                                        call.enqueue(new Callback<InsertToCartResponce>() {
                                            @Override
                                            public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {

                                                emi_Progress1.setVisibility(View.GONE);
                                                alertAddCId.dismiss();
                                                // On a successful addCart the returned cart id is
                                                // saved and the cart status becomes "Active", so
                                                // later adds go through UpdateCart. The product is
                                                // also dropped from the local wishlist.
                                                if (response.isSuccessful() == true) {
                                                    insertToCartResponce = response.body();
                                                    if (insertToCartResponce != null) {
                                                        status = insertToCartResponce.getResult().getStatus();
                                                    }
                                                    if (status) {
                                                        sq_db.removeFromWishList(preferences.getUserId(), Cart_product_ID);

                                                        cart_id = insertToCartResponce.getResult().getCartId();
                                                        preferences.saveCartId(Constants.MY_CART_ID, cart_id);
                                                        preferences.saveCartStatus(Constants.MY_CART_STATUS, "Active");
                                                        itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                                                        itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                        itemViewHolder.add_to_cart.setVisibility(View.GONE);
                                                        ShowCustom.showMessage(context, "Cart updated!");

                                                        CartDatabaseHandler db = new CartDatabaseHandler(context);
                                                        // The server's line for this product is mirrored into the local cart
                                                        // database, which later keys quantity lookups.
                                                        for (Line line : insertToCartResponce.getResult().getLines()) {
                                                            // A server line matches when its product type id
                                                            // equals Cart_product_ID and its first packaging's
                                                            // package id equals Cart_package_ID, with "" used
                                                            // when it has no packaging. A single product (""
                                                            // package) therefore matches only its line without
                                                            // packaging.
                                                            if (line.getProductTypeId().toString().equals(Cart_product_ID) && (line.getProductPackaging().isEmpty() ? "" : line.getProductPackaging().get(0).getPackageId().toString()).equals(Cart_package_ID)) {
                                                                // The local key is the product type id for single
                                                                // products and for the first package, and the
                                                                // package id otherwise. Because the empty check
                                                                // comes first, ItemPosition is not read for single
                                                                // products, where it may never have been set.
                                                                Line_package_id = Cart_package_ID.isEmpty() || ItemPosition == 0 ? Cart_product_ID : Cart_package_ID;
                                                                // Inserts the line when no local quantity exists
                                                                // under this key and updates it otherwise, storing
                                                                // the server's line id, whole-number quantity and
                                                                // subtotal.
                                                                if (db.getProductquantity(preferences.getUserId(), Cart_product_ID, Line_package_id) == null) {
                                                                    db.addProductToCart(preferences.getUserId(), Cart_product_ID, Line_package_id, String.valueOf(line.getId()), String.valueOf(line.getQuantity().intValue()), String.valueOf(line.getSubTotal()));
                                                                } else {
                                                                    db.updatecart(preferences.getUserId(), Cart_product_ID, Line_package_id, String.valueOf(line.getId()), String.valueOf(line.getQuantity().intValue()), String.valueOf(line.getSubTotal()));
                                                                }
                                                            }
                                                        }

                                                        db.close();

                                                        // The count is read back under the key the plus and
                                                        // minus buttons use: the product id twice for single
                                                        // products and the first package, the package id
                                                        // otherwise.
                                                        Cart_Count = Integer.valueOf(Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_product_ID, Line_package_id));
                                                        itemViewHolder.quantity_product.setText(String.valueOf(Cart_Count));
                                                        // The badge follows the size of Constants.lines.
                                                        Constants.lines = insertToCartResponce.getResult().getLines();
                                                        ShowCustom.showCartButton(context);
                                                        Constants.Cart_count_Text.setText(String.valueOf(Constants.lines.size()));
                                                    }
                                                }
                                                // ItemClick is cleared after any HTTP answer,
                                                // successful or not, so the row accepts taps again.
                                                ItemClick = false;
                                            }

                                            @Override
                                            public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
                                                emi_Progress1.setVisibility(View.GONE);
                                                ItemClick = false;
                                                ShowCustom.showMessage(context, "Please check your connection");
                                            }
                                        });
                                    }
                                });
                            // The transparent window shows the layout's own shape. Touches outside
                            // are ignored, so only Cancel, the back key or the Add response closes
                            // the dialog.
                            alertAddCId.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            alertAddCId.setCanceledOnTouchOutside(false);
                            alertAddCId.show();
                        }
                            else if (!VariantLoad ) {
                                // Without EMI the cart status picks the call: "Empty" sends
                                // addCart with location and source, and any other status sends
                                // UpdateCart with the saved cart_id. Both send quantity 1 of the
                                // selected product or package.
                                if (preferences.getCartStatus().equals("Empty")) {
                                    InsertData = new JSONObject();
                                    Product_info = new JSONArray();
                                    jsonArrayObject = new JSONObject();
                                    try {
                                        jsonArrayObject.put("product_type_id", Cart_product_ID);
                                        jsonArrayObject.put("package_id", Cart_package_ID);
                                        jsonArrayObject.put("quantity", 1);
                                        Product_info.put(jsonArrayObject);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        InsertData.put("uid", preferences.getUserId());
                                        InsertData.put("branch_id", preferences.getBranch_Id());
                                        InsertData.put("location_id", preferences.getLocation_Id());
                                        InsertData.put("source", "Android");
                                        InsertData.put("products_info", Product_info);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    JsonObject insertData = (JsonObject) new JsonParser().parse(String.valueOf(InsertData));
                                    ApiInterface retrofitInterface = RetrofitClient.getClient(context).create(ApiInterface.class);
                                    Call<InsertToCartResponce> call = retrofitInterface.addCart(insertData);

                                    call.enqueue(new Callback<InsertToCartResponce>() {
                                        @Override
                                        public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {

                                            itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                            // ItemClick is cleared as soon as the response
                                            // arrives, before the body is checked.
                                            ItemClick = false;
                                            if (response.isSuccessful() == true) {
                                                insertToCartResponce = response.body();
                                                if (insertToCartResponce != null) {
                                                    status = insertToCartResponce.getResult().getStatus();
                                                }
                                                if (status) {
                                                    sq_db.removeFromWishList(preferences.getUserId(), Cart_product_ID);

                                                    cart_id = insertToCartResponce.getResult().getCartId();
                                                    preferences.saveCartId(Constants.MY_CART_ID, cart_id);
                                                    preferences.saveCartStatus(Constants.MY_CART_STATUS, "Active");
                                                    itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                                                    itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                    itemViewHolder.add_to_cart.setVisibility(View.GONE);
                                                    ItemClick = false;
                                                    ShowCustom.showMessage(context, "Cart updated!");

                                                    CartDatabaseHandler db = new CartDatabaseHandler(context);
                                                    // The server's line for this product is mirrored into the local cart
                                                    // database, which later keys quantity lookups.
                                                    for (Line line : insertToCartResponce.getResult().getLines()) {
                                                        if (line.getProductTypeId().toString().equals(Cart_product_ID) && (line.getProductPackaging().isEmpty() ? "" : line.getProductPackaging().get(0).getPackageId().toString()).equals(Cart_package_ID)) {
                                                            Line_package_id = Cart_package_ID.isEmpty() || ItemPosition == 0 ? Cart_product_ID : Cart_package_ID;
                                                            if (db.getProductquantity(preferences.getUserId(), Cart_product_ID, Line_package_id) == null) {
                                                                db.addProductToCart(preferences.getUserId(), Cart_product_ID, Line_package_id, String.valueOf(line.getId()), String.valueOf(line.getQuantity().intValue()), String.valueOf(line.getSubTotal()));
                                                            } else {
                                                                db.updatecart(preferences.getUserId(), Cart_product_ID, Line_package_id, String.valueOf(line.getId()), String.valueOf(line.getQuantity().intValue()), String.valueOf(line.getSubTotal()));
                                                            }
                                                        }
                                                    }


                                                    db.close();

                                                    Cart_Count = Integer.valueOf(Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_product_ID, Line_package_id));
                                                    itemViewHolder.quantity_product.setText(String.valueOf(Cart_Count));
                                                    // The badge follows the size of Constants.lines.
                                                    Constants.lines = insertToCartResponce.getResult().getLines();
                                                    ShowCustom.showCartButton(context);
                                                    Constants.Cart_count_Text.setText(String.valueOf(Constants.lines.size()));
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
                                            itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                            ItemClick = false;
                                            ShowCustom.showMessage(context, "Please check your connection");
                                        }
                                    });

                                } else {

                                    InsertData = new JSONObject();
                                    Product_info = new JSONArray();
                                    jsonArrayObject = new JSONObject();
                                    try {
                                        jsonArrayObject.put("product_type_id", Cart_product_ID);
                                        jsonArrayObject.put("package_id", Cart_package_ID);
                                        jsonArrayObject.put("quantity", 1);
                                        Product_info.put(jsonArrayObject);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        InsertData.put("uid", preferences.getUserId());
                                        InsertData.put("branch_id", preferences.getBranch_Id());
                                        // This body has no location_id or source, matching what
                                        // the EMI path removes for an active cart.
                                        InsertData.put("cart_id", preferences.getCartId());
                                        InsertData.put("products_info", Product_info);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    JsonObject insertData = (JsonObject) new JsonParser().parse(String.valueOf(InsertData));
                                    ApiInterface retrofitInterface = RetrofitClient.getClient(context).create(ApiInterface.class);
                                    Call<UpdateToCartResponce> call = retrofitInterface.UpdateCart(insertData);

                                    call.enqueue(new Callback<UpdateToCartResponce>() {
                                        @Override
                                        public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {

                                            itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                            ItemClick = false;
                                            if (response.isSuccessful() == true) {
                                                updateToCartResponce = response.body();
                                                if (updateToCartResponce != null) {
                                                    status2 = updateToCartResponce.getResult().getStatus();
                                                }
                                                if (status2) {
                                                    sq_db.removeFromWishList(preferences.getUserId(), Cart_product_ID);

                                                    cart_id = updateToCartResponce.getResult().getCartId();
                                                    preferences.saveCartId(Constants.MY_CART_ID, cart_id);
                                                    preferences.saveCartStatus(Constants.MY_CART_STATUS, "Active");
                                                    itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                                                    itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                    itemViewHolder.add_to_cart.setVisibility(View.GONE);
                                                    ItemClick = false;
                                                    ShowCustom.showMessage(context, "Cart updated!");

                                                    CartDatabaseHandler db = new CartDatabaseHandler(context);
                                                    // The server's line for this product is mirrored into the local cart
                                                    // database, which later keys quantity lookups.
                                                    for (Line line : updateToCartResponce.getResult().getLines()) {
                                                        if (line.getProductTypeId().toString().equals(Cart_product_ID) && (line.getProductPackaging().isEmpty() ? "" : line.getProductPackaging().get(0).getPackageId().toString()).equals(Cart_package_ID)) {
                                                            Line_package_id = Cart_package_ID.isEmpty() || ItemPosition == 0 ? Cart_product_ID : Cart_package_ID;
                                                            if (db.getProductquantity(preferences.getUserId(), Cart_product_ID, Line_package_id) == null) {
                                                                db.addProductToCart(preferences.getUserId(), Cart_product_ID, Line_package_id, String.valueOf(line.getId()), String.valueOf(line.getQuantity().intValue()), String.valueOf(line.getSubTotal()));
                                                            } else {
                                                                db.updatecart(preferences.getUserId(), Cart_product_ID, Line_package_id, String.valueOf(line.getId()), String.valueOf(line.getQuantity().intValue()), String.valueOf(line.getSubTotal()));
                                                            }
                                                        }
                                                    }

                                                    db.close();

                                                    Cart_Count = Integer.valueOf(Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_product_ID, Line_package_id));
                                                    itemViewHolder.quantity_product.setText(String.valueOf(Cart_Count));

                                                    // The badge follows the size of Constants.lines.
                                                    Constants.lines = updateToCartResponce.getResult().getLines();
                                                    ItemCount = String.valueOf(Constants.lines.size());
                                                    if (ItemCount != null) {
                                                        Constants.Cart_count_Text.setText(ItemCount);
                                                    }
                                                } else if (updateToCartResponce.getResult().getIdCode() == 404) {
                                                    new MultiBrandUpdateCartCallback(MultiBrandProductAdapter.this, itemViewHolder).onResponse(call, response);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
                                            itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                            ItemClick = false;
                                            ShowCustom.showMessage(context, "Please check your connection");
                                        }
                                    });

                                }
                        }
                        }
                    });
                    // Plus tap. It first works out the product id, package id and local key the
                    // same way the add handler does, then raises the line's quantity by one if the
                    // limits allow.
                    itemViewHolder.plus_product.setOnClickListener(v -> {
                        if (!ItemClick) {

                            ItemClick = true;
                            itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
                            // For variant products the stored variant id from sq_db.getVariantID
                            // replaces the product id and also serves as the key, so the step
                            // applies to the variant chosen in the sheet, not the first variant.
                            if(productList.get(position).getProductType().size() > 1) {
                                Cart_product_ID = productList.get(position).getQesProductId().toString();
                                saved_Variant_ID = sq_db.getVariantID(preferences.getUserId(),Cart_product_ID);
                                Cart_product_ID = saved_Variant_ID ;
                                Cart_package_ID ="";
                                Line_package_id = saved_Variant_ID ;
                            }else if (productList.get(position).getPackageType().size() > 1) {

                            Cart_product_ID = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                            ItemPosition = Integer.valueOf(sq_db.getPackagePosition("0", Cart_product_ID));
                            // Both branches send the selected package id. They differ only in the
                            // local key: the product id for index 0, and the package id for other
                            // indexes.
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
                                Line_package_id =Cart_product_ID;

                            }
                            availableItemQuantity = productList.get(position).getQesQuantity().intValue();
                            // The local line id and quantity under this key determine which server
                            // line is changed and from which count. Both have to exist, because
                            // Integer.valueOf runs on them.
                            Line_ID = Cart_sq_db.getLineId(String.valueOf(preferences.getUserId()), Cart_product_ID, Line_package_id);
                            Cart_Max_Qty = productList.get(position).getMaxProductQty().intValue();
                            Cart_Count = Integer.valueOf(Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_product_ID, Line_package_id));
                            // Inventory "never" checks only the per-product maximum. Otherwise the
                            // count must also be below stock. Example: stock 3, maximum 5 and 3 in
                            // the cart shows the maximum-quantity message, while 2 in the cart
                            // sends quantity 3.
                            if (productList.get(position).getInventoryAvailability().equals("never")) {
                                if (Cart_Count < Cart_Max_Qty) {
                                    Quantity = Integer.valueOf(Cart_Count) + 1;

                                    updateProduct.setUid(preferences.getUserId());
                                    updateProduct.setLine_id(Integer.valueOf(Line_ID));
                                    updateProduct.setQuantity(Quantity);

                                    ApiInterface retrofitInterface = RetrofitClient.getClient(context).create(ApiInterface.class);
                                    Call<UpdateProductResponce> call = retrofitInterface.Updateproduct(updateProduct);

                                    call.enqueue(new Callback<UpdateProductResponce>() {
                                        @Override
                                        public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {

                                            itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                            ItemClick = false;
                                            if (response.isSuccessful() == true) {
                                                updateProductResponce = response.body();
                                                if (updateProductResponce != null) {
                                                    status3 = updateProductResponce.getResult().getStatus();
                                                }
                                                if (status3) {
                                                    sq_db.removeFromWishList(preferences.getUserId(), Cart_product_ID);

                                                    updateProductResult = updateProductResponce.getResult();
                                                    if (updateProductResult != null) {
                                                        message = updateProductResult.getMessage();
                                                        // The stored subtotal is the sum of the subtotals of
                                                        // the server lines whose id equals Line_ID. One
                                                        // matching line of 240.0 stores "240.0", and no
                                                        // match stores "0.0". The quantity stored is the one
                                                        // that was sent.
                                                        Cart_sq_db.updatecart(preferences.getUserId(), Cart_product_ID, Line_package_id, Line_ID, String.valueOf(Quantity), "" + updateProductResult.getLines().stream().filter(line -> String.valueOf(line.getId()).equals(Line_ID)).mapToDouble(Line::getSubTotal).sum());
                                                        // The cart total is taken from the first cart entry
                                                        // in the result.
                                                        Constants.Total_price = updateProductResult.getCart().get(0).getAmountTotal();
                                                        Cart_Count = Integer.valueOf(Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_product_ID, Line_package_id));
                                                        itemViewHolder.quantity_product.setText(String.valueOf(Cart_Count));
                                                        ShowCustom.showMessage(context, message);

                                                    }
                                                    ItemClick = false;


                                                }
                                                else {
                                                    ItemClick = false;

                                                    // A successful HTTP reply whose result status is
                                                    // false shows "Failed" and leaves the local cart
                                                    // unchanged.
                                                    ShowCustom.showMessage(context,"Failed");
                                                }

                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<UpdateProductResponce> call, Throwable t) {
                                            itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                            ItemClick = false;
                                            ShowCustom.showMessage(context, "Please check your connection");
                                        }
                                    });
                                } else {
                                    itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                    ShowCustom.showMessage(context, context.getString(R.string.you_have_reached_maximum_quantity));
                                    ItemClick = false;
                                }
                            } else if (Cart_Count < availableItemQuantity) {
                                if (Cart_Count < Cart_Max_Qty) {
                                    Quantity = Integer.valueOf(Cart_Count) + 1;

                                    updateProduct.setUid(preferences.getUserId());
                                    updateProduct.setLine_id(Integer.valueOf(Line_ID));
                                    updateProduct.setQuantity(Quantity);

                                    ApiInterface retrofitInterface = RetrofitClient.getClient(context).create(ApiInterface.class);
                                    Call<UpdateProductResponce> call = retrofitInterface.Updateproduct(updateProduct);

                                    call.enqueue(new Callback<UpdateProductResponce>() {
                                        @Override
                                        public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {
                                            itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                            ItemClick = false;
                                            if (response.isSuccessful() == true) {
                                                updateProductResponce = response.body();
                                                if (updateProductResponce != null) {
                                                    status4 = updateProductResponce.getResult().getStatus();
                                                }
                                                if (status4) {
                                                    sq_db.removeFromWishList(preferences.getUserId(), Cart_product_ID);

                                                    updateProductResult = updateProductResponce.getResult();
                                                    if (updateProductResult != null) {
                                                        message = updateProductResult.getMessage();
                                                        Cart_sq_db.updatecart(preferences.getUserId(), Cart_product_ID, Line_package_id, Line_ID, String.valueOf(Quantity), "" + updateProductResult.getLines().stream().filter(line -> String.valueOf(line.getId()).equals(Line_ID)).mapToDouble(Line::getSubTotal).sum());
                                                        Constants.Total_price = updateProductResult.getCart().get(0).getAmountTotal();
                                                        Cart_Count = Integer.valueOf(Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_product_ID, Line_package_id));
                                                        itemViewHolder.quantity_product.setText(String.valueOf(Cart_Count));
                                                        ShowCustom.showMessage(context, message);
                                                    }
                                                    ItemClick = false;


                                                } else {
                                                    ItemClick = false;

                                                    ShowCustom.showMessage(context,"Failed");
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<UpdateProductResponce> call, Throwable t) {
                                            itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                            ItemClick = false;
                                            ShowCustom.showMessage(context, "Please check your connection");
                                        }
                                    });
                                } else {
                                    itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                    ShowCustom.showMessage(context, context.getString(R.string.you_have_reached_maximum_quantity));
                                    ItemClick = false;
                                }
                            } else {
                                itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                ShowCustom.showMessage(context, context.getString(R.string.you_have_reached_maximum_quantity));
                                ItemClick = false;
                            }
                        }
                    });
                    // Minus tap. It uses the same key selection as plus but has no lower bound, so
                    // a count of 1 sends quantity 0, which the success branch treats as removing
                    // the line.
                    itemViewHolder.minus_product.setOnClickListener(v -> {
                        if (!ItemClick) {

                            ItemClick = true;
                            itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
                            if(productList.get(position).getProductType().size() > 1) {
                                qesProductId = productList.get(position).getQesProductId().toString();
                                Cart_product_ID = productList.get(position).getQesProductId().toString();
                                saved_Variant_ID = sq_db.getVariantID(preferences.getUserId(),Cart_product_ID);
                                Cart_product_ID = saved_Variant_ID ;
                                Line_package_id = saved_Variant_ID ;

                            }else  if (productList.get(position).getPackageType().size() > 1) {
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
                                Line_package_id =Cart_product_ID;


                            }

                            Line_ID = Cart_sq_db.getLineId(String.valueOf(preferences.getUserId()), Cart_product_ID, Line_package_id);
                            Cart_Max_Qty = productList.get(position).getMaxProductQty().intValue();
                            Cart_Count = Integer.valueOf(Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_product_ID, Line_package_id));
                            Quantity = Integer.valueOf(Cart_Count) - 1;

                            updateProduct.setUid(preferences.getUserId());
                            updateProduct.setLine_id(Integer.valueOf(Line_ID));
                            updateProduct.setQuantity(Quantity);

                            ApiInterface retrofitInterface = RetrofitClient.getClient(context).create(ApiInterface.class);
                            Call<UpdateProductResponce> call = retrofitInterface.Updateproduct(updateProduct);

                            call.enqueue(new Callback<UpdateProductResponce>() {
                                @Override
                                public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {
                                    itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                    ItemClick = false;

                                    if (response.isSuccessful() == true) {
                                        updateProductResponce = response.body();
                                        if (updateProductResponce != null) {
                                            status = updateProductResponce.getResult().getStatus();
                                        }
                                        if (status) {
                                            sq_db.removeFromWishList(preferences.getUserId(), Cart_product_ID);

                                            updateProductResult = updateProductResponce.getResult();
                                            if (updateProductResult != null) {
                                                // Unlike plus, minus replaces Constants.lines with
                                                // the server's lines, so the badge update below
                                                // counts the lines after this change.
                                                Constants.lines = updateProductResult.getLines();
                                                message = updateProductResult.getMessage();
                                                Cart_sq_db.updatecart(preferences.getUserId(), Cart_product_ID, Line_package_id, Line_ID, String.valueOf(Quantity), "" + updateProductResult.getLines().stream().filter(line -> String.valueOf(line.getId()).equals(Line_ID)).mapToDouble(Line::getSubTotal).sum());
                                                Constants.Total_price = updateProductResult.getCart().get(0).getAmountTotal();
                                                // This local int hides the itemQuantity field. A
                                                // count of 0 means the line has left the cart: its
                                                // local line is dropped, so that an add records the
                                                // server's new line. If the server reports zero cart
                                                // lines, the whole local cart is reset: status
                                                // "Empty", records deleted, badge "0",
                                                // Constants.lines cleared.
                                                int itemQuantity= Integer.parseInt(Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_product_ID, Line_package_id));
                                                if(itemQuantity != 0){
                                                    itemViewHolder.quantity_product.setText(String.valueOf(itemQuantity));
                                                }
                                                else{
                                                    Cart_sq_db.removeFromCart(preferences.getUserId(), Cart_product_ID, Line_package_id);
                                                    if(updateProductResult.getLines().size() == 0) {
                                                        preferences.saveCartStatus(Constants.MY_CART_STATUS, "Empty");
                                                        Cart_sq_db.deleteCart(preferences.getUserId());
                                                        Constants.Check = 5;
                                                        Constants.preCheck = 5;
                                                        Constants.Cart_count_Text.setText("0");
                                                        Constants.lines.clear();
                                                    }
                                                    // notifyDataSetChanged rebinds every row. A row
                                                    // whose local line was just removed finds no
                                                    // quantity and shows Add again.
                                                    Constants.preLastCartPosition = Constants.LastCartPosition;
                                                    Constants.LastCartPosition = -1 ;

                                                    notifyDataSetChanged();

                                                }
                                                ItemClick = false;

                                                // Sets the badge to the new line count after every
                                                // successful minus, including "0" after the reset
                                                // above.
                                                ItemCount = String.valueOf(Constants.lines.size());
                                                if(ItemCount!=null) {
                                                    Constants.Cart_count_Text.setText(ItemCount);
                                                }
                                                ShowCustom.showMessage(context, message);
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<UpdateProductResponce> call, Throwable t) {
                                    itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                    ItemClick = false;
                                    ShowCustom.showMessage(context, "Please check your connection");
                                }
                            });
                        }
                    });
                    // Tapping the card puts the product's variant prices and types into AppData
                    // for the detail page. A failed cast is swallowed, so the detail page opens
                    // anyway. The product id is placed in Constants.Product_ID before
                    // ProductDetailPageFragment is added.
                    itemViewHolder.itemView.setOnClickListener(v -> {
                   try {
                       AppData.getInstance().setProductVariant((LinkedTreeMap<String, Object>) productList.get(position).getProductTypePrices());
                       AppData.getInstance().setProductTypeArrayList((ArrayList<ProductType>) productList.get(position).getProductType());

                   }catch (Exception e){
                   }
                        Constants.Product_ID = My_Click_Product_ID = String.valueOf(productList.get(position).getQesProductId());

                        fragment = new ProductDetailPageFragment();
                        loadFragment(fragment);
                    });

                    // Guests are ignored. On success the row switches to the remove control and
                    // sq_db records the product with "true", which later binds read when the
                    // server flag is false.
                    itemViewHolder.favorite_add_lay.setOnClickListener(v->{
                        if (!preferences.getIsUserOrGuest().equals("Guest")) {
                            itemViewHolder.favorite_add_progress.setVisibility(View.VISIBLE);

                            ApiInterface retrofitInterface = RetrofitClient.getClient(context).create(ApiInterface.class);
                            Call<WishListResponse> call = retrofitInterface.addWishlist(preferences.getUserId(),productList.get(position).getQesProductId().toString());

                            call.enqueue(new Callback<WishListResponse>() {
                                @Override
                                public void onResponse(Call<WishListResponse> call, Response<WishListResponse> response) {
                                    itemViewHolder.favorite_add_progress.setVisibility(View.GONE);
                                    wishListResponse = response.body();

                                    // A non-successful HTTP reply only shows an empty message.
                                    if (response.isSuccessful()==true) {

                                        if (wishListResponse != null) {
                                            status = wishListResponse.getSuccess();
                                        }

                                        if (status) {
                                            if (Constants.ListType.equals("Main_list")) {
                                                itemViewHolder.favorite_delete_lay.setVisibility(View.GONE);
                                                itemViewHolder.Wishlist_layout.setVisibility(View.VISIBLE);
                                            }
                                            // Html.fromHtml turns the server message into plain
                                            // text, so "Added &amp; saved" shows as "Added &
                                            // saved".
                                            ShowCustom.showMessage(context, String.valueOf(Html.fromHtml(wishListResponse.getResult().getMessage())));
                                            itemViewHolder.favorite_add_lay.setVisibility(View.GONE);
                                            itemViewHolder.favorite_remove_lay.setVisibility(View.VISIBLE);
                                            sq_db.addWishList(preferences.getUserId(), productList.get(position).getQesProductId().toString(), "true");


                                        }


                                        } else {

                                            ShowCustom.showMessage(context, "");
                                        }
                                    }

                                @Override
                                public void onFailure(Call<WishListResponse> call, Throwable t) {
                                    itemViewHolder.favorite_add_progress.setVisibility(View.GONE);
                                    ShowCustom.showMessage(context, "Please check your connection");
                                }
                            });

                }
            });

                    // Removal has no guest check. On success the add control comes back, the
                    // delete control is hidden, the local wishlist record is deleted, and the
                    // badge is shown again whenever Constants.lines has lines.
                    itemViewHolder.favorite_remove_lay.setOnClickListener(v->{
                        itemViewHolder.favorite_remove_progress.setVisibility(View.VISIBLE);

                        ApiInterface retrofitInterface = RetrofitClient.getClient(context).create(ApiInterface.class);
                        Call<WishListResponse> call = retrofitInterface.removeWishlist(preferences.getUserId(),productList.get(position).getQesProductId().toString());
                        call.enqueue(new Callback<WishListResponse>() {
                            @Override
                            public void onResponse(Call<WishListResponse> call, Response<WishListResponse> response) {
                                itemViewHolder.favorite_remove_progress.setVisibility(View.GONE);
                                wishListResponse = response.body();

                                if (response.isSuccessful()==true) {

                                    if (wishListResponse != null) {
                                        status = wishListResponse.getSuccess();
                                    }

                                    if (status) {
                                        ShowCustom.showMessage(context,String.valueOf(Html.fromHtml(wishListResponse.getResult().getMessage())));

                                        itemViewHolder.favorite_add_lay.setVisibility(View.VISIBLE);
                                        itemViewHolder.favorite_remove_lay.setVisibility(View.GONE);
                                        itemViewHolder.favorite_delete_lay.setVisibility(View.GONE);

                                        sq_db.removeFromWishList(preferences.getUserId(),productList.get(position).getQesProductId().toString());

                                        if(Constants.lines.size() > 0) {
                                            Constants.Cart_count_Text.setVisibility(View.VISIBLE);
                                            Constants.Cart_count_Text.setText("" + Constants.lines.size());
                                        }
                                    } else {
                                        // A false result shows the server's message, converted
                                        // from HTML.
                                        ShowCustom.showMessage(context, String.valueOf(Html.fromHtml(wishListResponse.getResult().getMessage())));
                                    }
                                } else {
                                    ShowCustom.showMessage(context, "");
                                }
                            }

                            @Override
                            public void onFailure(Call<WishListResponse> call, Throwable t) {
                                itemViewHolder.favorite_remove_progress.setVisibility(View.GONE);
                                ShowCustom.showMessage(context, "Please check your connection");
                            }
                        });

                    });

                    // Read-only EMI information: the product's EMI options are listed with
                    // EmiInfoAdapter, and the cart is not touched. The back key and Cancel close
                    // it, and touches outside are ignored.
                    itemViewHolder.emi_avilable_layout.setOnClickListener(v -> {
                        Constants.emiAvailedOn = productList.get(position).getEmiAvailedOn();
                        Constants.Emi_amount = productList.get(position).getQesPrize();
                        alertDialog = new AlertDialog.Builder(context);
                        LayoutInflater inflaterEmi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        final View view1 = inflaterEmi.inflate(R.layout.emi_info_popup_layout, null);
                        alertDialog.setView(view1);
                        AlertDialog alertAddCId = alertDialog.create();
                        ImageView Cancel_btn = view1.findViewById(R.id.cancel_popup);
                        RecyclerView emi_popup_option = view1.findViewById(R.id.emi_popup_option);
                        TextView emi_terms = view1.findViewById(R.id.emi_terms);

                        EmiInfoAdapter emiInfoAdapter = new EmiInfoAdapter(context ,Constants.emiAvailedOn);
                        emi_popup_option.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
                        emi_popup_option.setAdapter(emiInfoAdapter);

                        alertAddCId.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface arg0, int keyCode,
                                                 KeyEvent event) {
                                if ((keyCode == KeyEvent.KEYCODE_BACK)) {

                                    alertAddCId.dismiss();

                                }
                                return true;
                            }
                        });

                        Cancel_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                alertAddCId.dismiss();

                            }
                        });
                        emi_terms.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new Emi_policy(context);

                            }
                        });


                        alertAddCId.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        alertAddCId.setCanceledOnTouchOutside(false);
                        alertAddCId.show();

                    });
                }
                break;

        }
    }

    /**
     * Adds the fragment on top of nav_host_fragment with the tag "SubFragment" instead of
     * replacing it. Because the transaction is on the back stack, pressing back removes the detail
     * page and shows the list again.
     */
    private void loadFragment(Fragment fragment) {
        FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.nav_host_fragment, fragment, "SubFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public int getItemCount() {
        // Returns 0 instead of failing if productList has been set to null from outside.
        return productList == null ? 0 : productList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position can be LOADING, and only while isLoadingAdded is true. With 10
        // products and the flag set, position 9 is the loading row and positions 0 to 8 are items.
        // An empty list never matches, because size minus one is -1.
        return (position == productList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    public void add(ProductsData productsData) {
        // Appends the product and notifies an insert at its new index, so only that row is bound.
        productList.add(productsData);
        notifyItemInserted(productList.size() - 1);
    }

    /**
     * Adds items one at a time, sending one insert notification for each product.
     */
    public void addAll(List<ProductsData> productsData) {
        for (ProductsData result : productsData) {
            add(result);
        }
    }


    /**
     * Clears the list and asks RecyclerView to rebind everything, leaving no rows.
     */
    public void removeAll() {
        productList.clear();
        notifyDataSetChanged();
    }

    public ProductsData getItem(int position) {

        // Throws IndexOutOfBoundsException for a position outside the list, as List.get does.
        return productList.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The item id is simply the position, so it follows the row slot rather than the product.
        return position;
    }


    /**
     * Holder for the footer row. It only keeps the progress bar that onBindViewHolder hides.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {

        private ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.loadmore_progress);
        }
    }

    /**
     * Looks up every view of product_item once. onBindViewHolder and its click handlers then
     * toggle these views between the Add button, the plus and minus stepper, sold out, the
     * wishlist controls and the delivery and EMI banners.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView product_image;
        private LinearLayout package_ly,linear_tab;
        LinearLayout plus_minus_ly;
        public TextView product_name, product_price, old_product_price, add_to_cart, quantity_product,sold_out_lay;
        public ImageView plus_product, minus_product;
        private LinearLayout emi_avilable_layout;
        ProgressBar favorite_add_progress,favorite_remove_progress;
        FrameLayout favorite_add_lay,favorite_remove_lay, cart_Progress;
        private FrameLayout favorite_delete_lay,Wishlist_layout,not_deliver,not_home_deliver;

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
            plus_product = itemView.findViewById(R.id.plus_product_item);
            minus_product = itemView.findViewById(R.id.minus_product_item);
            sold_out_lay = itemView.findViewById(R.id.sold_out_lay);
            old_product_price = itemView.findViewById(R.id.old_product_price);
            emi_avilable_layout = itemView.findViewById(R.id.emi_avilable_layout);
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
}
