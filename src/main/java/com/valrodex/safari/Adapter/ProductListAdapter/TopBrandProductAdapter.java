/*
 * Shows a paged list of products as cards and lets the user change cart quantities, pick a package
 * size, toggle the wishlist and view EMI options from each card. Each card is bound to one of
 * three layouts: several product types (variants), several package types (a row of tabs), or a
 * single type. For each card the quantity stored in the local cart table chooses between the add
 * button, the plus and minus counter and the sold out label. Taps send Retrofit requests and, on
 * success, copy the server's cart line into the local cart table, Constants.lines and the shared
 * cart badge. The tab chosen at bind or tap is stored in the local database and read back later by
 * the add, plus and minus handlers. Many public fields are scratch values shared by every row and
 * handler, and the single ItemClick flag lets only one cart request run at a time across all rows.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.internal.LinkedTreeMap;
import com.valrodex.safari.Adapter.EmiInfoAdapter;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.Json.DeleteCartjson;
import com.valrodex.safari.Json.SummeryJson;
import com.valrodex.safari.Json.UpdateProductjson;
import com.valrodex.safari.ModelClass.AppData;
import com.valrodex.safari.ModelClass.Cart;
import com.valrodex.safari.ModelClass.CreateResult;
import com.valrodex.safari.ModelClass.InsertToCartResponce;
import com.valrodex.safari.ModelClass.Line;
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
 * Holds the product list and two view types: full product cards, and a progress footer that takes
 * the place of the last entry while isLoadingAdded is set.
 */
public class TopBrandProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; the footer code is 0 and the product card code is 1.
     */
    public static final int ITEM = 1;
    public static final int LOADING = 0;

    /**
     * Set to a new product detail fragment each time a row is tapped, then handed to loadFragment.
     */
    public Fragment fragment = null;
    public Context context;
    /**
     * Backing list for every position; the constructor sets it to an empty list, so getItemCount
     * returns 0 rather than failing before any add call.
     */
    public List<ProductsData> productList = null;


    /**
     * Currency prefix read from preferences at every bind; the click handlers also use it, so they
     * see the value from the most recent bind.
     */
    public String MyCurrency;

    public SummeryResponce Summeryresponce;
    public SummeryResult summeryresult;

    public WishListResponse Wishlistresponse;

    /**
     * Set together with Constants.Product_ID to the tapped product's id just before the detail
     * fragment is added.
     */
    public String My_Click_Product_ID;
    /**
     * Holds the last holder built by onCreateViewHolder, which returns it.
     */
    public RecyclerView.ViewHolder viewHolder;
    public AlertDialog.Builder alertDialog;
    /**
     * Always gives two decimal places, for example 12.5 becomes "12.50" and 3 becomes "3.00";
     * every shown price goes through it.
     */
    public DecimalFormat df = new DecimalFormat("0.00");
    /**
     * When true, getItemViewType reports the last position as the loading footer instead of a
     * product card.
     */
    public boolean isLoadingAdded = false;
    /**
     * One request body shared by the plus and minus handlers; uid, line id and quantity are
     * overwritten just before each Updateproduct call.
     */
    public UpdateProductjson updateProductjson = new UpdateProductjson();
    public DeleteCartjson deletecartjson = new DeleteCartjson();
    public SummeryJson summeryJson = new SummeryJson();
    public InsertToCartResponce insertToCartResponce;
    public UpdateToCartResponce updateToCartResponce;
    public CreateResult createresult;
    public UpdateProductResponce updateProductResponce;
    public UpdateProductResult updateproductresult;
    public UpdateCartResult updateCartResult;
    /**
     * Local cart table. Rows are keyed by user id, product type id and a package key, and hold the
     * server line id, quantity and subtotal as written by addProductToCart and updatecart.
     */
    public CartDatabaseHandler Cart_sq_db;
    public List<Cart> carts = null;
    /**
     * Local table for selected package positions, saved variant ids and wishlist flags.
     */
    public DatabaseHandler sq_db;
    public PreferenceManager preferences;
    /**
     * Request body for addCart or UpdateCart; it is rebuilt from scratch on every add, together
     * with Product_info and jsonArrayObject, so no earlier product is sent again.
     */
    public JSONObject InsertData;
    public JSONArray Product_info;
    public JSONObject jsonArrayObject;
    public String packageName;
    public String hedPackageName;
    public String packagePrice;
    public String packageId;
    /**
     * Stored tab position of a package product as a string, or null when no row has been recorded
     * yet.
     */
    public String getPackagePosition;
    /**
     * Second key of the local cart table. It is the product type id for single products and for
     * the first package tab, the package id for other tabs, and the saved variant id for variant
     * products.
     */
    public String Line_package_id;
    /**
     * Per-line limit taken from the product's maximum quantity; the plus handler will not go past
     * it.
     */
    public Integer Cart_Max_Qty;
    /**
     * Quantity read from the local cart table just before a plus or minus request.
     */
    public Integer Cart_Count;
    public String Cart_product_ID;
    public String package_product_id;
    public String Cart_package_ID;
    public String qesProductName;
    public String qesProductImage;
    public String qesProductPrice;
    public String qesProductId;
    public String inventory_type;
    public String My_package_product_id;
    public String My_package_type_id;
    public String My_package_type_price;
    public String My_package_product_Name;
    /**
     * Stock of the product being bound, truncated to an int; zero or less shows the sold out label
     * unless inventory is "never".
     */
    public Integer itemQuantity;
    public String My_inventory_type;
    public Integer My_itemQuantity;
    public String My_package_Name;
    public String itemCartQuantity;
    public String itemCartPrize;
    /**
     * EMI choice from the popup: 1 for paying when ordering, 2 for paying on delivery. It stays
     * null until a radio button is checked, so Constants.Emi_ID keeps its reset value of 0 until
     * then.
     */
    public Integer EMI_ID;
    public String savedVariantID;
    /**
     * Reset to true on each bind and set false once a variant with a nonzero cart quantity is
     * found, so later variants in the loop cannot change the counter or price.
     */
    public Boolean ValueLoading = true;
    /**
     * True when the tapped product has variants. Then the bottom sheet handles the add, and both
     * the EMI popup and the direct cart request are skipped.
     */
    public Boolean VariantLoad = false;
    /**
     * Selected package tab index, parsed from the stored position; it indexes the product's
     * package list.
     */
    public Integer ItemPosition;
    public String message = "";

    public String deliveryMode;

    public Integer cart_id;
    public String Line_ID;
    public Integer Quantity;
    public Integer availableItemQuantity;
    public String ItemCount;
    public Integer id_code;
    public String WishlistStatus;
    public TextView tv;

    public Boolean status = false;
    public boolean status2 = false;
    public boolean status3 = false;
    public Boolean status4 = false;
    /**
     * Shared busy flag for cart taps. The add, plus and minus handlers return at once while it is
     * true, and each request outcome sets it back to false.
     */
    public boolean ItemClick = false;


    /**
     * Builds the database, preference and JSON helpers only when a context is given; with a null
     * context these stay null and binding would fail on first use.
     */
    public TopBrandProductAdapter(Context context) {
        this.context = context;
        productList = new ArrayList<>();
        ItemClick = false;
        if (this.context != null) {
            this.Cart_sq_db = new CartDatabaseHandler(this.context);
            this.sq_db = new DatabaseHandler(this.context);
            this.preferences = new PreferenceManager(this.context);
            this.InsertData = new JSONObject();
            this.Product_info = new JSONArray();
            this.jsonArrayObject = new JSONObject();
            // Stored package rows are deleted through deletePackage with the user id before any
            // bind records new tab positions.
            this.sq_db.deletePackage(preferences.getUserId());
        }
    }

    /**
     * Inflates the product card for ITEM and the progress row for LOADING, and stores the new
     * holder in the viewHolder field before returning it.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                View v1 = inflater.inflate(R.layout.product_item, parent, false);
                viewHolder = new ItemViewHolder(v1);
                break;
            case LOADING:
                View v2 = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingViewHolder(v2);
                break;
        }
        return viewHolder;
    }

    public int i;
    public int j;

    /**
     * Binds one position. Product cards get their layout, cart state and every click listener
     * here; each listener captures this position and this holder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Holders are never recycled, so the tab views and listeners set below stay with this one
        // position and are never rebound to another product.
        holder.setIsRecyclable(false);
        int viewType = getItemViewType(position);
        switch (viewType) {

            case ITEM:
                final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                // With an empty list nothing is bound and the card keeps its inflated defaults.
                if (!productList.isEmpty() && productList.size() > 0) {
                    // Refreshes the shared cart badge from the current server lines on every bind;
                    // the badge view in Constants must be set whenever lines is non-null.
                    if (Constants.lines != null) {
                        Constants.Cart_count_Text.setText("" + Constants.lines.size());
                    }
                    MyCurrency = preferences.getCurrency();
                    deliveryMode = preferences.getDeliveryStatus();
                    ValueLoading = true;

                    // Variant layout: more than one product type. The first type's id and price
                    // are shown first, then the loop below can replace them with a variant already
                    // in the cart.
                    if (productList.get(position).getProductType().size() > 1) {
                        itemViewHolder.package_ly.setVisibility(View.INVISIBLE);
                        qesProductId = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                        qesProductName = productList.get(position).getQesProduct();
                        qesProductImage = productList.get(position).getQesProductImage();
                        qesProductPrice = productList.get(position).getProductType().get(0).getQesPrize().toString();
                        inventory_type = productList.get(position).getInventoryAvailability();
                        // Stock is the product's quantity truncated to an int, for example 4.7
                        // gives 4.
                        itemQuantity = productList.get(position).getQesQuantity().intValue();
                        itemViewHolder.product_name.setText(qesProductName);
                        // The price string is parsed as a double and then formatted, for example
                        // "149.5" with currency "AED" shows "AED 149.50".
                        itemViewHolder.product_price.setText(MyCurrency + " " + df.format(Double.parseDouble(qesProductPrice)));

                        // With an empty image address Glide is not called, so the image view keeps
                        // its layout default; otherwise the placeholder shows while loading and
                        // the fallback image on error.
                        if (!qesProductImage.equals("")) {
                            Glide.with(context)
                                    .load(qesProductImage)
                                    .centerInside()
                                    .placeholder(R.drawable.ic_loading)
                                    .error(R.drawable.ic_no_img)
                                    .into(itemViewHolder.product_image);
                        }

                        // Checks each variant in the cart table, using its type id as both keys.
                        // For example with variants A (not in cart) and B (2 in cart), the counter
                        // shows 2 and B's price. If none is in the cart, the add button stays, or
                        // sold out when stock is zero or less.
                        for (j = 0; j < productList.get(position).getProductType().size(); j++) {
                            qesProductId = productList.get(position).getProductType().get(j).getProductTypeId().toString();

                            itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), qesProductId, qesProductId);

                            if (ValueLoading) {

                                // Inventory "never" skips the stock check; only the cart quantity
                                // decides between counter and add button.
                                if (inventory_type.equals("never")) {
                                    if (itemCartQuantity != null) {
                                        if (!itemCartQuantity.equals("0")) {
                                            itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                                            itemViewHolder.add_to_cart.setVisibility(View.GONE);
                                            itemViewHolder.quantity_product.setVisibility(View.VISIBLE);
                                            itemViewHolder.sold_out_lay.setVisibility(View.GONE);
                                            itemViewHolder.quantity_product.setText(itemCartQuantity);
                                            // The card shows the price of the variant that is in
                                            // the cart, not the first variant's price.
                                            itemCartPrize = productList.get(position).getProductType().get(j).getQesPrize().toString();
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
                                    // Tracked inventory with stock at or below zero shows only the
                                    // sold out label and hides both cart controls.
                                    if (itemQuantity <= 0) {
                                        itemViewHolder.plus_minus_ly.setVisibility(View.GONE);
                                        itemViewHolder.add_to_cart.setVisibility(View.GONE);
                                        itemViewHolder.sold_out_lay.setVisibility(View.VISIBLE);
                                    } else {
                                        if (itemCartQuantity != null) {
                                            if (!itemCartQuantity.equals("0")) {
                                                itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                                                itemViewHolder.add_to_cart.setVisibility(View.GONE);
                                                itemViewHolder.quantity_product.setVisibility(View.VISIBLE);
                                                itemViewHolder.sold_out_lay.setVisibility(View.GONE);
                                                itemViewHolder.quantity_product.setText(itemCartQuantity);
                                                itemCartPrize = productList.get(position).getProductType().get(j).getQesPrize().toString();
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
                            }
                        }
                    } else if (productList.get(position).getPackageType().size() > 1) {
                        itemViewHolder.package_ly.setVisibility(View.VISIBLE);
                        // Clears tabs from any earlier bind of this holder before the row is
                        // rebuilt.
                        itemViewHolder.linear_tab.removeAllViews();

                        // Every tab of the row shares this first product type id as its product
                        // id.
                        package_product_id = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                        qesProductName = productList.get(position).getQesProduct();
                        packageName = productList.get(position).getPackageType().get(0).getPackageName();
                        // Up to two decimals are kept. For example, a quantity of 2.0 with uom
                        // "kg" gives "2 kg", and 1.5 gives "1.5 kg".
                        hedPackageName = new DecimalFormat("0.##").format(productList.get(position).getPackageType().get(0).getQuantity().doubleValue()) + " " + productList.get(position).getPackageType().get(0).getPackageUom();
                        qesProductImage = productList.get(position).getQesProductImage();
                        // The header price is the product's own price, while each tab carries its
                        // package price in its tag.
                        qesProductPrice = productList.get(position).getQesPrize().toString();
                        inventory_type = productList.get(position).getInventoryAvailability();
                        itemQuantity = productList.get(position).getQesQuantity().intValue();
                        itemViewHolder.product_name.setText(qesProductName + "( " + hedPackageName + " )");
                        itemViewHolder.product_price.setText(MyCurrency + " " + df.format(Double.parseDouble(qesProductPrice)));

                        if (!qesProductImage.equals("")) {
                            Glide.with(context)
                                    .load(qesProductImage)
                                    .centerInside()
                                    .placeholder(R.drawable.ic_loading)
                                    .error(R.drawable.ic_no_img)
                                    .into(itemViewHolder.product_image);
                        }

                        // Keeps this row's tabs by index so the click handler can restyle the
                        // tapped one.
                        final TextView[] views = new TextView[productList.get(position).getPackageType().size()];
                        for (i = 0; i < productList.get(position).getPackageType().size(); i++) {
                            packageId = productList.get(position).getPackageType().get(i).getPackageId().toString();
                            packageName = productList.get(position).getPackageType().get(i).getPackageName();
                            hedPackageName = new DecimalFormat("0.##").format(productList.get(position).getPackageType().get(i).getQuantity().doubleValue()) + " " + productList.get(position).getPackageType().get(i).getPackageUom();
                            packagePrice = productList.get(position).getPackageType().get(i).getQesPrize().toString();

                            if (this.context != null) {
                                tv = new TextView(this.context);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
                                params.setMargins(5, 5, 5, 5);
                                tv.setLayoutParams(params);
                                tv.setGravity(Gravity.CENTER);
                                // The tab's view id equals its index (0, 1, 2 and so on), so the
                                // same ids repeat on every card. The click handler uses the id
                                // both as the stored position and as the index into views.
                                tv.setId(Integer.parseInt(String.valueOf(i)));
                                tv.setPadding(20, 10, 20, 10);
                                // Captured by the tab's click listener as its position; the loop
                                // counter i is a field and would hold its final value by tap time.
                                int id = tv.getId();
                                tv.setTextAppearance(this.context, R.style.TextStyle);
                                tv.setText(packageName);
                                tv.setGravity(Gravity.CENTER);
                                // The tag holds eight fields in the order 0 product id, 1 package
                                // id, 2 price, 3 package name, 4 product name, 5 inventory type,
                                // 6 stock quantity, 7 size label. The click handler reads them
                                // back by these positions. Index 6 must parse as an Integer.
                                tv.setTag(new String[]{package_product_id, packageId, packagePrice, packageName,
                                        qesProductName, inventory_type, String.valueOf(itemQuantity), hedPackageName});
                                itemViewHolder.linear_tab.addView(tv);
                                views[i] = tv;
                                if (this.context != null) {
                                    // The first tab resets the stored position for this product to
                                    // "0" on every bind, adding the row if getPackagePosition
                                    // finds none. Later add, plus and minus taps therefore use the
                                    // first package until another tab is tapped.
                                    if (i == 0) {
                                        getPackagePosition = sq_db.getPackagePosition("0", package_product_id);
                                        if (getPackagePosition == null) {
                                            sq_db.addPackage("0", package_product_id, "0");
                                        } else {
                                            sq_db.updatePackage("0", package_product_id, "0");
                                        }
                                        views[0].setBackground(this.context.getDrawable(R.drawable.blue_bg));
                                        views[0].setTextColor(ContextCompat.getColor(this.context, R.color.colorWhite));
                                        // The first tab's cart row is keyed by the product type id
                                        // in both places, matching how add, plus and minus store
                                        // it when the position is 0.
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
                                            if (itemQuantity <= 0) {
                                                itemViewHolder.plus_minus_ly.setVisibility(View.GONE);
                                                itemViewHolder.add_to_cart.setVisibility(View.GONE);
                                                itemViewHolder.sold_out_lay.setVisibility(View.VISIBLE);
                                            } else {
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
                                            }
                                        }
                                    } else {
                                        // Tabs other than the first start in the unselected look.
                                        tv.setBackground(this.context.getResources().getDrawable(R.drawable.blue_bng));
                                        if (this.context != null)
                                            tv.setTextColor(ContextCompat.getColor(this.context, R.color.colorAccent));
                                    }
                                }
                                // A tab tap shows that package's name and price, looks up its cart
                                // quantity, sets the controls as at bind time, restyles the tabs
                                // and stores the tapped position.
                                tv.setOnClickListener(v -> {
                                    int tabPosition = id;
                                    String[] tag = (String[]) v.getTag();
                                    My_package_product_id = tag[0];
                                    My_package_type_id = tag[1];
                                    My_package_type_price = tag[2];
                                    My_package_product_Name = tag[4];
                                    My_inventory_type = tag[5];
                                    // The stock in tag slot 6 was written with String.valueOf from
                                    // an Integer and is parsed back here.
                                    My_itemQuantity = Integer.valueOf(tag[6]);
                                    My_package_Name = tag[7];
                                    itemViewHolder.product_name.setText(My_package_product_Name + "( " + My_package_Name + " )");
                                    itemViewHolder.product_price.setText(MyCurrency + " " + df.format(Double.parseDouble(My_package_type_price)));
                                    // The first tab is looked up with the product id in both keys,
                                    // other tabs with product id and package id. For example, tab
                                    // 2 with package id 57 reads the row for product id and 57.
                                    if (tabPosition == 0) {
                                        itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), My_package_product_id, My_package_product_id);
                                    } else {
                                        itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), My_package_product_id, My_package_type_id);
                                    }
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
                                        if (My_itemQuantity <= 0) {
                                            itemViewHolder.plus_minus_ly.setVisibility(View.GONE);
                                            itemViewHolder.add_to_cart.setVisibility(View.GONE);
                                            itemViewHolder.sold_out_lay.setVisibility(View.VISIBLE);
                                        } else {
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
                                        }
                                    }
                                    tv.setPadding(20, 10, 20, 10);
                                    if (itemViewHolder.linear_tab == null) {
                                        return;
                                    }
                                    // Every child of the tab row is set back to the unselected
                                    // look first; the cast holds because this row only ever
                                    // receives the TextViews added above.
                                    int child = itemViewHolder.linear_tab.getChildCount();
                                    int n = 0;
                                    for (; n < child; n++) {
                                        TextView childAt = (TextView) itemViewHolder.linear_tab.getChildAt(n);
                                        childAt.setBackground(this.context.getDrawable(R.drawable.blue_bng));
                                        childAt.setTextColor(ContextCompat.getColor(this.context, R.color.colorAccent));
                                    }
                                    // The tapped tab gets the selected background, and the branch
                                    // below gives its text the selected color.
                                    if (this.context != null)
                                        v.setBackground(this.context.getDrawable(R.drawable.blue_bg));
                                    if (v.getId() == tabPosition) {
                                        views[tabPosition].setTextColor(ContextCompat.getColor(this.context, R.color.colorWhite));
                                    } else {
                                        views[v.getId()].setTextColor(ContextCompat.getColor(this.context, R.color.colorAccent));
                                    }
                                    // Persists the tapped position so the add, plus and minus
                                    // handlers use this package.
                                    sq_db.updatePackage("0", My_package_product_id, String.valueOf(tabPosition));
                                });
                            }
                        }

                    } else {
                        // Single layout: one product type and at most one package, with no tab
                        // row.
                        itemViewHolder.package_ly.setVisibility(View.INVISIBLE);
                        qesProductId = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                        qesProductName = productList.get(position).getQesProduct();
                        qesProductImage = productList.get(position).getQesProductImage();
                        qesProductPrice = productList.get(position).getQesPrize().toString();
                        inventory_type = productList.get(position).getInventoryAvailability();
                        itemQuantity = productList.get(position).getQesQuantity().intValue();
                        itemViewHolder.product_name.setText(qesProductName);
                        itemViewHolder.product_price.setText(MyCurrency + " " + df.format(Double.parseDouble(qesProductPrice)));

                        if (!qesProductImage.equals("")) {
                            Glide.with(context)
                                    .load(qesProductImage)
                                    .centerInside()
                                    .placeholder(R.drawable.ic_loading)
                                    .error(R.drawable.ic_no_img)
                                    .into(itemViewHolder.product_image);
                        }

                        // Single products use the product type id for both keys of the cart table.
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
                        } else {
                            if (itemQuantity <= 0) {
                                itemViewHolder.plus_minus_ly.setVisibility(View.GONE);
                                itemViewHolder.add_to_cart.setVisibility(View.GONE);
                                itemViewHolder.sold_out_lay.setVisibility(View.VISIBLE);
                            } else {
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
                            }
                        }
                    }


                    // The main list shows the wishlist toggle; any other list type shows the
                    // delete-from-favorites layout.
                    if (Constants.ListType.equals("Main_list")) {
                        itemViewHolder.favorite_delete_lay.setVisibility(View.GONE);
                        itemViewHolder.Wishlist_layout.setVisibility(View.VISIBLE);
                    } else {
                        itemViewHolder.favorite_delete_lay.setVisibility(View.VISIBLE);
                        itemViewHolder.Wishlist_layout.setVisibility(View.GONE);
                    }
                    // The old price appears struck through only when its string differs from the
                    // current price string. For example, a price of 80.0 with an old price of
                    // 100.0 shows "100.00" crossed out; equal strings hide the label but keep its
                    // space.
                    if (!productList.get(position).getQesPrize().toString().equals(productList.get(position).getOldPrice().toString())) {

                        itemViewHolder.old_product_price.setText(MyCurrency + " " + df.format(Double.parseDouble(productList.get(position).getOldPrice().toString())));
                        itemViewHolder.old_product_price.setPaintFlags(itemViewHolder.old_product_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        itemViewHolder.old_product_price.setVisibility(View.INVISIBLE);
                    }
                    // A server-side wishlist flag wins. Otherwise a row in the local wishlist
                    // table, for example from an add made in this list, also shows the remove
                    // toggle.
                    if (productList.get(position).getIsWishlist()) {
                        itemViewHolder.favorite_add_lay.setVisibility(View.GONE);
                        itemViewHolder.favorite_remove_lay.setVisibility(View.VISIBLE);
                    } else {
                        WishlistStatus = sq_db.getWishlistStatus(preferences.getUserId(), productList.get(position).getQesProductId().toString());
                        if (WishlistStatus == null) {
                            itemViewHolder.favorite_add_lay.setVisibility(View.VISIBLE);
                            itemViewHolder.favorite_remove_lay.setVisibility(View.GONE);
                        } else {
                            itemViewHolder.favorite_add_lay.setVisibility(View.GONE);
                            itemViewHolder.favorite_remove_lay.setVisibility(View.VISIBLE);
                        }
                    }
                    // Only for home delivery: products without a delivery method show the
                    // no-home-delivery label, and deliverable products outside the location show
                    // the not-deliver label. Other delivery modes hide both.
                    if (deliveryMode.equals("HOME DELIVERY")) {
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


                    // The EMI badge is hidden but keeps its space when the product has no EMI.
                    if (productList.get(position).getHasEmi()) {
                        itemViewHolder.emi_avilable_layout.setVisibility(View.VISIBLE);
                    } else {
                        itemViewHolder.emi_avilable_layout.setVisibility(View.INVISIBLE);
                    }

                    // Guests get no response. Otherwise the tap picks the cart keys by product
                    // kind, then either opens the variant sheet, opens the EMI popup, or sends the
                    // add request directly.
                    itemViewHolder.add_to_cart.setOnClickListener(v -> {
                        if (!preferences.getIsUserOrGuest().equals("Guest")) {
                            if (!ItemClick) {
                                ItemClick = true;
                                itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
                                // Variant products open the variant bottom sheet and release the
                                // busy flag at once; the sheet receives the product and the EMI
                                // data through Constants. The context must be an
                                // AppCompatActivity.
                                if (productList.get(position).getProductType().size() > 1) {
                                    VariantLoad = true;
                                    ItemClick = false;
                                    itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                    Constants.emiAvailedOn = productList.get(position).getEmiAvailedOn();
                                    Constants.Emi_available = productList.get(position).getHasEmi();
                                    VariantBottomDialogFragment actionBottomDialog = new VariantBottomDialogFragment(productList.get(position));
                                    actionBottomDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "ActionBottomDialog");
                                } else if (productList.get(position).getPackageType().size() > 1) {
                                    VariantLoad = false;
                                    Cart_product_ID = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                                    ItemPosition = Integer.valueOf(sq_db.getPackagePosition("0", Cart_product_ID));
                                    Cart_package_ID = productList.get(position).getPackageType().get(ItemPosition).getPackageId().toString();

                                } else {
                                    VariantLoad = false;
                                    Cart_product_ID = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                                    Cart_package_ID = "";
                                }
                                // EMI products go through the popup first, and the request is sent
                                // only from its add button.
                                if (productList.get(position).getHasEmi() && !VariantLoad) {
                                    itemViewHolder.cart_Progress.setVisibility(View.GONE);

                                    Constants.emiAvailedOn = productList.get(position).getEmiAvailedOn();
                                    Constants.Emi_amount = productList.get(position).getQesPrize();
                                    // Reset so the request uses 0 unless the user picks an EMI
                                    // option in this popup.
                                    Constants.Emi_ID = 0;
                                    alertDialog = new AlertDialog.Builder(context);
                                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                    View dialogView = inflater.inflate(R.layout.emi_popup_layout, null);
                                    alertDialog.setView(dialogView);
                                    final AlertDialog dialog = alertDialog.create();
                                    Button add_to_cart = dialogView.findViewById(R.id.popup_add_to_cart);
                                    ImageView cancel_popup = dialogView.findViewById(R.id.cancel_popup);
                                    RadioGroup rg_emi_method = dialogView.findViewById(R.id.rg_emi_method);
                                    RecyclerView emi_popup_option = dialogView.findViewById(R.id.emi_popup_option);
                                    LinearLayout emi_option_dropdown = dialogView.findViewById(R.id.emi_option_dropdown);
                                    FrameLayout emi_Progress1 = dialogView.findViewById(R.id.emi_Progress1);
                                    TextView emi_terms = dialogView.findViewById(R.id.emi_terms);

                                    // The search key closes the popup; other keys pass on to the
                                    // default handling, so Back still cancels.
                                    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                        @Override
                                        public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                                            if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0) {
                                                dialog.dismiss();
                                                return true; // Consumed
                                            } else {
                                                return false; // Not consumed
                                            }
                                        }
                                    });
                                    cancel_popup.setOnClickListener(v1 -> {
                                        dialog.dismiss();
                                    });
                                    // However the dialog closes (cancel, Back, the search key or a
                                    // completed add), taps on the rows work again.
                                    dialog.setOnDismissListener(d -> ItemClick = false);

                                    // The terms label opens a fixed web address through an
                                    // ACTION_VIEW intent.
                                    emi_terms.setOnClickListener(v1 -> {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse("http://apps.apple.com/us/app/app-name/idAPP_ID"));
                                        context.startActivity(intent);
                                    });
                                    // Paying when ordering shows the list of EMI options from
                                    // Constants.emiAvailedOn; paying on delivery hides it.
                                    rg_emi_method.setOnCheckedChangeListener((group, checkedId) -> {
                                        if (checkedId == R.id.rb_when_order) {
                                            EMI_ID = 1;
                                            emi_option_dropdown.setVisibility(View.VISIBLE);
                                            emi_popup_option.setVisibility(View.VISIBLE);
                                            EmiInfoAdapter emiAdapter = new EmiInfoAdapter(context, Constants.emiAvailedOn);
                                            emi_popup_option.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                                            emi_popup_option.setAdapter(emiAdapter);
                                        } else if (checkedId == R.id.rb_when_delivered) {
                                            EMI_ID = 2;
                                            emi_option_dropdown.setVisibility(View.GONE);
                                            emi_popup_option.setVisibility(View.GONE);
                                        }
                                    });

                                    // Builds a one-line request for quantity 1 of the chosen
                                    // product and package and sends it, showing the popup's
                                    // spinner until the reply arrives.
                                    add_to_cart.setOnClickListener(v1 -> {
                                        if (EMI_ID != null) {
                                            Constants.Emi_ID = EMI_ID;
                                        }
                                        emi_Progress1.setVisibility(View.VISIBLE);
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

                                        // A cart status of "Empty" creates a new cart through
                                        // addCart and sends the location and source. Any other
                                        // status adds to the saved cart through UpdateCart with
                                        // cart_id.
                                        boolean emptyCart = preferences.getCartStatus().equals("Empty");
                                        try {
                                            InsertData.put("uid", preferences.getUserId());
                                            InsertData.put("branch_id", preferences.getBranch_Id());
                                            if (emptyCart) {
                                                InsertData.put("location_id", preferences.getLocation_Id());
                                                InsertData.put("source", "Android");
                                            } else {
                                                InsertData.put("cart_id", preferences.getCartId());
                                            }
                                            InsertData.put("products_info", Product_info);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        JSONObject jsonObject = InsertData;
                                        // The org.json body is turned into a Gson JsonObject
                                        // through its string form, because the Retrofit calls take
                                        // Gson objects.
                                        JsonObject datapart = (JsonObject) new JsonParser().parse(String.valueOf(jsonObject));

                                        if (emptyCart) {
                                            RetrofitClient.getClient(context).
                                                    create(ApiInterface.class).
                                                    addCart(datapart).enqueue(new Callback<InsertToCartResponce>() {
                                                @Override
                                                public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
                                                    emi_Progress1.setVisibility(View.GONE);
                                                    // Success needs both an HTTP success and a true
                                                    // status in the result; anything else keeps the
                                                    // popup open with a retry message.
                                                    if (response.isSuccessful() && response.body().getResult().getStatus()) {
                                                        cart_id = response.body().getResult().getCartId();
                                                        // The new cart's id is saved and the status set to
                                                        // "1", so later adds take the UpdateCart path.
                                                        preferences.saveCartId(Constants.MY_CART_ID, cart_id);
                                                        preferences.saveCartStatus(Constants.MY_CART_STATUS, "1");
                                                        // The server's line for this product is mirrored into the
                                                        // local cart table, keyed as the plus and minus buttons
                                                        // look it up.
                                                        for (Line line : response.body().getResult().getLines()) {
                                                            // A server line matches when its product type id
                                                            // equals the tapped product and its first package
                                                            // id, or "" when it has none, equals the sent
                                                            // package id. For example, product 31 with package
                                                            // "" matches only a line for 31 without packaging.
                                                            if (line.getProductTypeId().toString().equals(Cart_product_ID) && (line.getProductPackaging().isEmpty() ? "" : line.getProductPackaging().get(0).getPackageId().toString()).equals(Cart_package_ID)) {
                                                                // For example, the first package tab stores under
                                                                // the product type id, while tab 2 with package id
                                                                // 57 stores under 57.
                                                                Line_package_id = Cart_package_ID.isEmpty() || ItemPosition == 0 ? Cart_product_ID : Cart_package_ID;
                                                                // A new row is added when the cart table has none
                                                                // for these keys; otherwise the existing row gets
                                                                // the new line id, quantity and subtotal.
                                                                if (Cart_sq_db.getProductquantity(preferences.getUserId(), Cart_product_ID, Line_package_id) == null) {
                                                                    Cart_sq_db.addProductToCart(preferences.getUserId(), Cart_product_ID, Line_package_id, String.valueOf(line.getId()), String.valueOf(line.getQuantity().intValue()), String.valueOf(line.getSubTotal()));
                                                                } else {
                                                                    Cart_sq_db.updatecart(preferences.getUserId(), Cart_product_ID, Line_package_id, String.valueOf(line.getId()), String.valueOf(line.getQuantity().intValue()), String.valueOf(line.getSubTotal()));
                                                                }
                                                                itemViewHolder.quantity_product.setText(String.valueOf(line.getQuantity().intValue()));
                                                            }
                                                        }
                                                        Constants.recentOrdersListFragmentFrom = 0;
                                                        // The badge follows the server's lines.
                                                        Constants.lines = response.body().getResult().getLines();
                                                        // Shows the shared cart button and sets the badge to
                                                        // the number of server lines, then swaps the add
                                                        // button for the counter.
                                                        ShowCustom.showCartButton(context);
                                                        Constants.Cart_count_Text.setText(String.valueOf(Constants.lines.size()));
                                                        itemViewHolder.add_to_cart.setVisibility(View.GONE);
                                                        itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                                                        dialog.dismiss();
                                                    } else {
                                                        ShowCustom.showMessage(context, "Please try again");
                                                    }
                                                    // The busy flag is released for success and for
                                                    // failure.
                                                    ItemClick = false;
                                                }

                                                @Override
                                                public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
                                                    emi_Progress1.setVisibility(View.GONE);
                                                    ShowCustom.showMessage(context, "Please try again");
                                                    ItemClick = false;
                                                }
                                            });
                                        } else {
                                            RetrofitClient.getClient(context).
                                                    create(ApiInterface.class).
                                                    UpdateCart(datapart).enqueue(new Callback<UpdateToCartResponce>() {
                                                @Override
                                                public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
                                                    emi_Progress1.setVisibility(View.GONE);
                                                    if (response.isSuccessful() && response.body().getResult().getStatus()) {
                                                        // The server's line for this product is mirrored into the
                                                        // local cart table, keyed as the plus and minus buttons
                                                        // look it up.
                                                        for (Line line : response.body().getResult().getLines()) {
                                                            if (line.getProductTypeId().toString().equals(Cart_product_ID) && (line.getProductPackaging().isEmpty() ? "" : line.getProductPackaging().get(0).getPackageId().toString()).equals(Cart_package_ID)) {
                                                                Line_package_id = Cart_package_ID.isEmpty() || ItemPosition == 0 ? Cart_product_ID : Cart_package_ID;
                                                                if (Cart_sq_db.getProductquantity(preferences.getUserId(), Cart_product_ID, Line_package_id) == null) {
                                                                    Cart_sq_db.addProductToCart(preferences.getUserId(), Cart_product_ID, Line_package_id, String.valueOf(line.getId()), String.valueOf(line.getQuantity().intValue()), String.valueOf(line.getSubTotal()));
                                                                } else {
                                                                    Cart_sq_db.updatecart(preferences.getUserId(), Cart_product_ID, Line_package_id, String.valueOf(line.getId()), String.valueOf(line.getQuantity().intValue()), String.valueOf(line.getSubTotal()));
                                                                }
                                                                itemViewHolder.quantity_product.setText(String.valueOf(line.getQuantity().intValue()));
                                                            }
                                                        }
                                                        Constants.recentOrdersListFragmentFrom = 0;
                                                        // The badge follows the server's lines.
                                                        Constants.lines = response.body().getResult().getLines();
                                                        ShowCustom.showCartButton(context);
                                                        Constants.Cart_count_Text.setText(String.valueOf(Constants.lines.size()));
                                                        itemViewHolder.add_to_cart.setVisibility(View.GONE);
                                                        itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                                                        dialog.dismiss();
                                                    } else if (response.isSuccessful() && response.body().getResult().getIdCode() == 404) {
                                                        dialog.dismiss();
                                                        new TopBrandUpdateCartCallback(TopBrandProductAdapter.this, itemViewHolder).onResponse(call, response);
                                                    } else {
                                                        ShowCustom.showMessage(context, "Please try again");
                                                    }
                                                    ItemClick = false;
                                                }

                                                @Override
                                                public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
                                                    emi_Progress1.setVisibility(View.GONE);
                                                    ShowCustom.showMessage(context, "Please try again");
                                                    ItemClick = false;
                                                }
                                            });
                                        }
                                    });
                                    // The transparent window lets the popup layout's own
                                    // background show, and outside taps do not close it.
                                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.show();
                                } else {
                                    // Non-EMI products are sent straight away; the card's own
                                    // spinner stays visible until the reply.
                                    if (!VariantLoad) {
                                        // Same create-or-update choice as in the EMI popup:
                                        // "Empty" creates a cart with location and source, any
                                        // other status updates the saved cart.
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

                                            JSONObject jsonObject = InsertData;
                                            JsonObject datapart = (JsonObject) new JsonParser().parse(String.valueOf(jsonObject));

                                            RetrofitClient.getClient(context).
                                                    create(ApiInterface.class).
                                                    addCart(datapart).enqueue(new Callback<InsertToCartResponce>() {
                                                @Override
                                                public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
                                                    // Each failure branch shows a retry message, hides
                                                    // the spinner and releases the busy flag, leaving
                                                    // the add button in place.
                                                    if (response.isSuccessful()) {
                                                        if (response.body().getResult().getStatus()) {
                                                            // The new cart id and status "1" are saved, so the
                                                            // next add goes through UpdateCart.
                                                            cart_id = response.body().getResult().getCartId();
                                                            preferences.saveCartId(Constants.MY_CART_ID, cart_id);
                                                            preferences.saveCartStatus(Constants.MY_CART_STATUS, "1");
                                                            itemViewHolder.cart_Progress.setVisibility(View.GONE);

                                                            // The server's line for this product is mirrored into the
                                                            // local cart table, keyed as the plus and minus buttons
                                                            // look it up.
                                                            for (Line line : response.body().getResult().getLines()) {
                                                                if (line.getProductTypeId().toString().equals(Cart_product_ID) && (line.getProductPackaging().isEmpty() ? "" : line.getProductPackaging().get(0).getPackageId().toString()).equals(Cart_package_ID)) {
                                                                    Line_package_id = Cart_package_ID.isEmpty() || ItemPosition == 0 ? Cart_product_ID : Cart_package_ID;
                                                                    if (Cart_sq_db.getProductquantity(preferences.getUserId(), Cart_product_ID, Line_package_id) == null) {
                                                                        Cart_sq_db.addProductToCart(preferences.getUserId(), Cart_product_ID, Line_package_id, String.valueOf(line.getId()), String.valueOf(line.getQuantity().intValue()), String.valueOf(line.getSubTotal()));
                                                                    } else {
                                                                        Cart_sq_db.updatecart(preferences.getUserId(), Cart_product_ID, Line_package_id, String.valueOf(line.getId()), String.valueOf(line.getQuantity().intValue()), String.valueOf(line.getSubTotal()));
                                                                    }
                                                                    itemViewHolder.quantity_product.setText(String.valueOf(line.getQuantity().intValue()));
                                                                }
                                                            }
                                                            Constants.recentOrdersListFragmentFrom = 0;
                                                            // The badge follows the server's lines.
                                                            Constants.lines = response.body().getResult().getLines();
                                                            ShowCustom.showCartButton(context);
                                                            Constants.Cart_count_Text.setText(String.valueOf(Constants.lines.size()));
                                                            itemViewHolder.add_to_cart.setVisibility(View.GONE);
                                                            itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                                                            ItemClick = false;
                                                        } else {
                                                            ShowCustom.showMessage(context, "Please try again");
                                                            itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                            ItemClick = false;
                                                        }
                                                    } else {
                                                        ShowCustom.showMessage(context, "Please try again");
                                                        itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                        ItemClick = false;
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
                                                    ShowCustom.showMessage(context, "Please try again");
                                                    itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                    ItemClick = false;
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
                                                InsertData.put("cart_id", preferences.getCartId());
                                                InsertData.put("products_info", Product_info);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            JSONObject jsonObject = InsertData;
                                            JsonObject datapart = (JsonObject) new JsonParser().parse(String.valueOf(jsonObject));

                                            RetrofitClient.getClient(context).
                                                    create(ApiInterface.class).
                                                    UpdateCart(datapart).enqueue(new Callback<UpdateToCartResponce>() {
                                                @Override
                                                public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
                                                    if (response.isSuccessful()) {
                                                        if (response.body().getResult().getStatus()) {
                                                            itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                            // The server's line for this product is mirrored into the
                                                            // local cart table, keyed as the plus and minus buttons
                                                            // look it up.
                                                            for (Line line : response.body().getResult().getLines()) {
                                                                if (line.getProductTypeId().toString().equals(Cart_product_ID) && (line.getProductPackaging().isEmpty() ? "" : line.getProductPackaging().get(0).getPackageId().toString()).equals(Cart_package_ID)) {
                                                                    Line_package_id = Cart_package_ID.isEmpty() || ItemPosition == 0 ? Cart_product_ID : Cart_package_ID;
                                                                    if (Cart_sq_db.getProductquantity(preferences.getUserId(), Cart_product_ID, Line_package_id) == null) {
                                                                        Cart_sq_db.addProductToCart(preferences.getUserId(), Cart_product_ID, Line_package_id, String.valueOf(line.getId()), String.valueOf(line.getQuantity().intValue()), String.valueOf(line.getSubTotal()));
                                                                    } else {
                                                                        Cart_sq_db.updatecart(preferences.getUserId(), Cart_product_ID, Line_package_id, String.valueOf(line.getId()), String.valueOf(line.getQuantity().intValue()), String.valueOf(line.getSubTotal()));
                                                                    }
                                                                    itemViewHolder.quantity_product.setText(String.valueOf(line.getQuantity().intValue()));
                                                                }
                                                            }
                                                            Constants.recentOrdersListFragmentFrom = 0;
                                                            // The badge follows the server's lines.
                                                            Constants.lines = response.body().getResult().getLines();
                                                            ShowCustom.showCartButton(context);
                                                            Constants.Cart_count_Text.setText(String.valueOf(Constants.lines.size()));
                                                            itemViewHolder.add_to_cart.setVisibility(View.GONE);
                                                            itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                                                            ItemClick = false;
                                                        } else if (response.body().getResult().getIdCode() == 404) {
                                                            new TopBrandUpdateCartCallback(TopBrandProductAdapter.this, itemViewHolder).onResponse(call, response);
                                                        } else {
                                                            ShowCustom.showMessage(context, "Please try again");
                                                            itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                            ItemClick = false;
                                                        }
                                                    } else {
                                                        ShowCustom.showMessage(context, "Please try again");
                                                        itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                        ItemClick = false;
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
                                                    ShowCustom.showMessage(context, "Please try again");
                                                    itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                    ItemClick = false;
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        }
                    });


                    // Raises the line by one. It finds the cart keys for the product kind, checks
                    // the limits, then sends the new quantity for the stored line id.
                    itemViewHolder.plus_product.setOnClickListener(v -> {
                        if (!ItemClick) {
                            ItemClick = true;
                            itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
                            if (productList.get(position).getProductType().size() > 1) {
                                // Variant products use the variant id saved for this product in
                                // the local table as both the product id and the package key.
                                Cart_product_ID = productList.get(position).getQesProductId().toString();
                                savedVariantID = sq_db.getVariantID(preferences.getUserId(), Cart_product_ID);
                                Cart_product_ID = savedVariantID;
                                Cart_package_ID = "";
                                Line_package_id = savedVariantID;

                            } else if (productList.get(position).getPackageType().size() > 1) {
                                Cart_product_ID = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                                // The stored tab position picks the package. Position 0 keys the
                                // cart row by product type id; for example, position 2 with
                                // package id 57 keys it by 57.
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

                            // Stock for the limit check below, truncated to an int.
                            availableItemQuantity = productList.get(position).getQesQuantity().intValue();

                            // Line id and quantity come from the local cart table under the keys
                            // above. A stored row is expected, because the counter is only shown
                            // once a nonzero quantity is stored.
                            Line_ID = Cart_sq_db.getLineId(String.valueOf(preferences.getUserId()), Cart_product_ID, Line_package_id);
                            Cart_Max_Qty = productList.get(position).getMaxProductQty().intValue();
                            Cart_Count = Integer.valueOf(Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_product_ID, Line_package_id));
                            // With inventory "never" only the product maximum applies. For
                            // example, with a maximum of 5, a cart count of 3 sends 4, while a
                            // count of 5 shows the maximum quantity message.
                            if (productList.get(position).getInventoryAvailability().equals("never")) {
                                if (Cart_Count < Cart_Max_Qty) {
                                    Quantity = Integer.valueOf(Cart_Count) + 1;
                                    updateProductjson.setUid(preferences.getUserId());
                                    updateProductjson.setLine_id(Integer.valueOf(Line_ID));
                                    updateProductjson.setQuantity(Quantity);
                                    RetrofitClient.getClient(context)
                                            .create(ApiInterface.class)
                                            .Updateproduct(updateProductjson)
                                            .enqueue(new Callback<UpdateProductResponce>() {

                                                @Override
                                                public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {
                                                    if (response.isSuccessful()) {
                                                        // Success is read from the result's id code 200, not
                                                        // from the HTTP status alone.
                                                        if (response.body().getResult().getIdCode().equals(200)) {
                                                            itemViewHolder.quantity_product.setText(String.valueOf(Quantity));
                                                            // The new subtotal is the sum of the subtotals of
                                                            // the returned lines whose id equals this line id,
                                                            // or 0.0 when none match.
                                                            Cart_sq_db.updatecart(preferences.getUserId(), Cart_product_ID, Line_package_id, Line_ID, String.valueOf(Quantity), "" + response.body().getResult().getLines().stream().filter(line -> String.valueOf(line.getId()).equals(Line_ID)).mapToDouble(Line::getSubTotal).sum());
                                                            itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                            ItemClick = false;
                                                        } else {
                                                            ShowCustom.showMessage(context, "Please try again");
                                                            itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                            ItemClick = false;
                                                        }
                                                    } else {
                                                        ShowCustom.showMessage(context, "Please try again");
                                                        itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                        ItemClick = false;
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Call<UpdateProductResponce> call, Throwable t) {
                                                    ShowCustom.showMessage(context, "Please try again");
                                                    itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                    ItemClick = false;
                                                }
                                            });
                                } else {
                                    itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                    ShowCustom.showMessage(context, context.getString(R.string.you_have_reached_maximum_quantity));
                                    ItemClick = false;
                                }
                            } else {
                                // Tracked inventory checks stock first, then the maximum. For
                                // example, with stock 2 and a maximum of 5, a cart count of 2
                                // shows the maximum quantity message and sends nothing.
                                if (Cart_Count < availableItemQuantity) {
                                    if (Cart_Count < Cart_Max_Qty) {
                                        Quantity = Integer.valueOf(Cart_Count) + 1;
                                        updateProductjson.setUid(preferences.getUserId());
                                        updateProductjson.setLine_id(Integer.valueOf(Line_ID));
                                        updateProductjson.setQuantity(Quantity);
                                        RetrofitClient.getClient(context)
                                                .create(ApiInterface.class)
                                                .Updateproduct(updateProductjson)
                                                .enqueue(new Callback<UpdateProductResponce>() {

                                                    @Override
                                                    public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {
                                                        if (response.isSuccessful()) {
                                                            if (response.body().getResult().getIdCode().equals(200)) {
                                                                itemViewHolder.quantity_product.setText(String.valueOf(Quantity));
                                                                Cart_sq_db.updatecart(preferences.getUserId(), Cart_product_ID, Line_package_id, Line_ID, String.valueOf(Quantity), "" + response.body().getResult().getLines().stream().filter(line -> String.valueOf(line.getId()).equals(Line_ID)).mapToDouble(Line::getSubTotal).sum());
                                                                itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                                ItemClick = false;
                                                            } else {
                                                                ShowCustom.showMessage(context, "Please try again");
                                                                itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                                ItemClick = false;
                                                            }
                                                        } else {
                                                            ShowCustom.showMessage(context, "Please try again");
                                                            itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                            ItemClick = false;
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(Call<UpdateProductResponce> call, Throwable t) {
                                                        ShowCustom.showMessage(context, "Please try again");
                                                        itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                        ItemClick = false;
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
                        }
                    });

                    // Lowers the line by one with no stock or maximum check. The keys are found
                    // the same way as in the plus handler, except that variant products keep the
                    // previous package id field.
                    itemViewHolder.minus_product.setOnClickListener(v -> {
                        if (!ItemClick) {
                            ItemClick = true;
                            itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
                            if (productList.get(position).getProductType().size() > 1) {
                                // Both fields start as the product id; the variant id saved for it
                                // in the local table then replaces Cart_product_ID and becomes the
                                // package key.
                                qesProductId = productList.get(position).getQesProductId().toString();
                                Cart_product_ID = productList.get(position).getQesProductId().toString();
                                savedVariantID = sq_db.getVariantID(preferences.getUserId(), Cart_product_ID);
                                Cart_product_ID = savedVariantID;
                                Line_package_id = savedVariantID;
                            } else if (productList.get(position).getPackageType().size() > 1) {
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

                            Line_ID = Cart_sq_db.getLineId(String.valueOf(preferences.getUserId()), Cart_product_ID, Line_package_id);
                            Cart_Max_Qty = productList.get(position).getMaxProductQty().intValue();
                            Cart_Count = Integer.valueOf(Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_product_ID, Line_package_id));
                            // For example, a count of 1 sends 0, which the success branch below
                            // treats as removing the line.
                            Quantity = Integer.valueOf(Cart_Count) - 1;
                            updateProductjson.setUid(preferences.getUserId());
                            updateProductjson.setLine_id(Integer.valueOf(Line_ID));
                            updateProductjson.setQuantity(Quantity);
                            RetrofitClient.getClient(context)
                                    .create(ApiInterface.class)
                                    .Updateproduct(updateProductjson)
                                    .enqueue(new Callback<UpdateProductResponce>() {

                                        @Override
                                        public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {
                                            if (response.isSuccessful()) {
                                                if (response.body().getResult().getIdCode().equals(200)) {
                                                    itemViewHolder.quantity_product.setText(String.valueOf(Quantity));
                                                    // The local row takes the new quantity and the
                                                    // matching line's subtotal, summed the same way as
                                                    // in the plus handler.
                                                    Cart_sq_db.updatecart(preferences.getUserId(), Cart_product_ID, Line_package_id, Line_ID, String.valueOf(Quantity), "" + response.body().getResult().getLines().stream().filter(line -> String.valueOf(line.getId()).equals(Line_ID)).mapToDouble(Line::getSubTotal).sum());
                                                    // The badge follows the server's lines.
                                                    Constants.lines = response.body().getResult().getLines();
                                                    Constants.Cart_count_Text.setText(String.valueOf(Constants.lines.size()));
                                                    // At zero the local line is dropped (an add records
                                                    // the server's new line), the counter is hidden and
                                                    // the add button comes back.
                                                    if (Quantity == 0) {
                                                        // At zero the row is removed under the same keys
                                                        // used for the update just above.
                                                        Cart_sq_db.removeFromCart(preferences.getUserId(), Cart_product_ID, Line_package_id);
                                                        itemViewHolder.plus_minus_ly.setVisibility(View.GONE);
                                                        itemViewHolder.add_to_cart.setVisibility(View.VISIBLE);
                                                    }
                                                    itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                    ItemClick = false;
                                                } else {
                                                    ShowCustom.showMessage(context, "Please try again");
                                                    itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                    ItemClick = false;
                                                }
                                            } else {
                                                ShowCustom.showMessage(context, "Please try again");
                                                itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                ItemClick = false;
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<UpdateProductResponce> call, Throwable t) {
                                            ShowCustom.showMessage(context, "Please try again");
                                            itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                            ItemClick = false;
                                        }
                                    });
                        }
                    });


                    // Opens the detail page for this product. It first stores the product's
                    // variant price map and type list in AppData; any exception there, such as a
                    // failed cast, is swallowed, so navigation still happens.
                    itemViewHolder.itemView.setOnClickListener(v -> {
                        try {
                            AppData.getInstance().setProductVariant((LinkedTreeMap) productList.get(position).getProductTypePrices());
                            AppData.getInstance().setProductTypeArrayList((ArrayList) productList.get(position).getProductType());
                        } catch (Exception e) {
                        }
                        // The product id goes into both the shared Constants field and the adapter
                        // field before the fragment is created.
                        Constants.Product_ID = My_Click_Product_ID = String.valueOf(productList.get(position).getQesProductId());
                        fragment = new ProductDetailPageFragment();
                        loadFragment(fragment);

                    });

                    // Guests get no response. Otherwise the add request runs with its own spinner
                    // and does not use the cart busy flag.
                    itemViewHolder.favorite_add_lay.setOnClickListener(v -> {
                        if (!preferences.getIsUserOrGuest().equals("Guest")) {
                            itemViewHolder.favorite_add_progress.setVisibility(View.VISIBLE);
                            RetrofitClient.getClient(context)
                                    .create(ApiInterface.class)
                                    .addWishlist(preferences.getUserId(), productList.get(position).getQesProductId().toString())
                                    .enqueue(new Callback<WishListResponse>() {

                                        @Override
                                        public void onResponse(Call<WishListResponse> call, Response<WishListResponse> response) {
                                            if (response.isSuccessful()) {
                                                if (response.body().getSuccess()) {
                                                    itemViewHolder.favorite_add_progress.setVisibility(View.GONE);
                                                    itemViewHolder.favorite_add_lay.setVisibility(View.GONE);
                                                    itemViewHolder.favorite_remove_lay.setVisibility(View.VISIBLE);
                                                    // Only the first entry in the product list with this
                                                    // product id is updated, so the list agrees with the
                                                    // server until it is reloaded.
                                                    for (int i = 0; i < productList.size(); i++) {
                                                        // The match is on product id as a string; break
                                                        // stops at the first match, so duplicates later in
                                                        // the list keep their old flag.
                                                        if (productList.get(i).getQesProductId().toString().equals(productList.get(position).getQesProductId().toString())) {
                                                            productList.get(i).setIsWishlist(true);
                                                            break;
                                                        }
                                                    }
                                                    // Recorded locally as well, so a later bind shows
                                                    // the remove toggle even though the server flag on
                                                    // the product data is not reloaded.
                                                    sq_db.addWishList(preferences.getUserId(), productList.get(position).getQesProductId().toString(), "true");
                                                } else {
                                                    itemViewHolder.favorite_add_progress.setVisibility(View.GONE);
                                                    ShowCustom.showMessage(context, "Unable to add item to Favlist");
                                                }
                                            } else {
                                                itemViewHolder.favorite_add_progress.setVisibility(View.GONE);
                                                ShowCustom.showMessage(context, "Unable to add item to Favlist");
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<WishListResponse> call, Throwable t) {
                                            itemViewHolder.favorite_add_progress.setVisibility(View.GONE);
                                            ShowCustom.showMessage(context, "Unable to add item to Favlist");
                                        }
                                    });
                        }
                    });
                    // On success the product list entry and the local table are cleared, the
                    // reverse of adding.
                    itemViewHolder.favorite_remove_lay.setOnClickListener(v -> {
                            // The remove request shows its own spinner and, on success, turns the
                            // add toggle back on.
                            itemViewHolder.favorite_remove_progress.setVisibility(View.VISIBLE);
                            RetrofitClient.getClient(context)
                                    .create(ApiInterface.class)
                                    .removeWishlist(preferences.getUserId(), productList.get(position).getQesProductId().toString())
                                    .enqueue(new Callback<WishListResponse>() {

                                        @Override
                                        public void onResponse(Call<WishListResponse> call, Response<WishListResponse> response) {
                                            if (response.isSuccessful()) {
                                                if (response.body().getSuccess()) {
                                                    itemViewHolder.favorite_remove_progress.setVisibility(View.GONE);
                                                    itemViewHolder.favorite_add_lay.setVisibility(View.VISIBLE);
                                                    itemViewHolder.favorite_remove_lay.setVisibility(View.GONE);
                                                    for (int i = 0; i < productList.size(); i++) {
                                                        if (productList.get(i).getQesProductId().toString().equals(productList.get(position).getQesProductId().toString())) {
                                                            productList.get(i).setIsWishlist(false);
                                                            break;
                                                        }
                                                    }
                                                    // Removes the local wishlist row so a later bind
                                                    // falls back to the add toggle.
                                                    sq_db.removeFromWishList(preferences.getUserId(), productList.get(position).getQesProductId().toString());
                                                } else {
                                                    itemViewHolder.favorite_remove_progress.setVisibility(View.GONE);
                                                    ShowCustom.showMessage(context, "Unable to remove item from Favlist");
                                                }
                                            } else {
                                                itemViewHolder.favorite_remove_progress.setVisibility(View.GONE);
                                                ShowCustom.showMessage(context, "Unable to remove item from Favlist");
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<WishListResponse> call, Throwable t) {
                                            itemViewHolder.favorite_remove_progress.setVisibility(View.GONE);
                                            ShowCustom.showMessage(context, "Unable to remove item from Favlist");
                                        }
                                    });


                    });


                    /*......EMI product Info click......*/

                    itemViewHolder.emi_avilable_layout.setOnClickListener(v -> {
                        // Shows the EMI options for this product in a read-only popup; unlike the
                        // add path, it sends no request.
                        Constants.emiAvailedOn = productList.get(position).getEmiAvailedOn();
                        Constants.Emi_amount = productList.get(position).getQesPrize();
                        alertDialog = new AlertDialog.Builder(context);
                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View dialogView = inflater.inflate(R.layout.emi_info_popup_layout, null);
                        alertDialog.setView(dialogView);
                        final AlertDialog dialog = alertDialog.create();

                        ImageView cancel_popup = dialogView.findViewById(R.id.cancel_popup);
                        RecyclerView emi_popup_option = dialogView.findViewById(R.id.emi_popup_option);
                        TextView emi_terms = dialogView.findViewById(R.id.emi_terms);
                        // The options list reads Constants.emiAvailedOn, set on the line just
                        // before, so it shows this product's options.
                        EmiInfoAdapter emiInfoAdapter = new EmiInfoAdapter(context, Constants.emiAvailedOn);
                        emi_popup_option.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                        emi_popup_option.setAdapter(emiInfoAdapter);

                        // As in the add popup, the search key closes the dialog and other keys are
                        // passed on.
                        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0) {
                                    dialog.dismiss();
                                    return true; // Consumed
                                } else {
                                    return false; // Not consumed
                                }
                            }
                        });

                        cancel_popup.setOnClickListener(v1 -> {
                            dialog.dismiss();
                        });
                        emi_terms.setOnClickListener(v1 -> {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("http://apps.apple.com/us/app/app-name/idAPP_ID"));
                            context.startActivity(intent);
                        });

                        // Transparent window background, closed only by the cancel icon, Back or
                        // the search key.
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    });


                }
                break;

            // The footer row's progress bar is hidden on every bind.
            case LOADING:
                final LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                loadingViewHolder.progressBar.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Adds the fragment on top of the nav host instead of replacing it, and puts the change on the
     * back stack so Back returns to this list. The context must be a FragmentActivity.
     */
    private void loadFragment(Fragment fragment) {
        FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.nav_host_fragment, fragment, "SubFragment");
        transaction.addToBackStack(null);
        transaction.commit();

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return productList == null ? 0 : productList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with ten entries and isLoadingAdded set, position 9 is the footer and
        // positions 0 to 8 are product cards.
        return (position == productList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /**
     * Appends one product and notifies only the inserted position.
     */
    public void add(ProductsData r) {
        productList.add(r);
        notifyItemInserted(productList.size() - 1);
    }

    /**
     * Adds each result in order, sending one insert notification per item.
     */
    public void addAll(List<ProductsData> moveResults) {
        for (ProductsData result : moveResults) {
            add(result);
        }
    }

    /**
     * Empties the list and redraws everything.
     */
    public void removeAll() {
        productList.clear();
        notifyDataSetChanged();
    }


    public ProductsData getItem(int position) {
        return productList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids move when items are inserted before a position.
        return position;
    }


    /**
     * Caches the card's views once per holder. Its private fields are still reachable from the
     * adapter because the class is nested in it.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView product_image;
        public TextView product_name, product_price, add_to_cart,quantity_product, sold_out_lay, old_product_price;
        public ImageView plus_product;
        public ImageView minus_product;
        private LinearLayout package_ly;
        private LinearLayout linear_tab;
        LinearLayout plus_minus_ly;
        private LinearLayout emi_avilable_layout;
        private FrameLayout Wishlist_layout, favorite_delete_lay, not_deliver, not_home_deliver;
        FrameLayout favorite_add_lay, favorite_remove_lay, cart_Progress;
        ProgressBar favorite_add_progress, favorite_remove_progress;

        public ItemViewHolder(View itemView) {
            super(itemView);
            product_image = itemView.findViewById(R.id.product_image);
            package_ly = itemView.findViewById(R.id.package_ly);
            linear_tab = itemView.findViewById(R.id.linear_tab);
            plus_minus_ly = itemView.findViewById(R.id.plus_minus_ly);
            product_name = itemView.findViewById(R.id.product_name);
            product_price = itemView.findViewById(R.id.product_price);
            add_to_cart = itemView.findViewById(R.id.add_to_cart);
            // The counter text is bound to the view id quantity_products.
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

    /**
     * Holds only the footer's progress bar, which onBindViewHolder hides.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.loadmore_progress);
        }
    }

}
