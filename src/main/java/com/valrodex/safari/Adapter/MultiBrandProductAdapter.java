/*
 * Shows products as RecyclerView rows with name, image, price, stock and delivery notes, and lets
 * the user change cart quantities and the wishlist from the row itself. Each bind picks one of
 * three layouts: a variant product (several product types) whose counter shows whichever variant
 * is already in the cart, a package product (several package types) with a row of selectable tabs,
 * or a plain product. Cart and wishlist taps send Retrofit requests and, on success, write the
 * returned line or mark into the local database handlers and update the row. Later binds and taps
 * read quantities, line ids, the chosen variant and the selected package position back from those
 * handlers. All rows share the adapter's fields, including one busy flag that blocks a new cart
 * request until the pending one answers, and rows enter through add, addAll and removeAll.
 */
package com.valrodex.safari.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.valrodex.safari.StaticItems.ALL_TEXT;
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
 * Both row kinds are built from the same list: every position binds as a product row unless
 * isLoadingAdded marks the last position as a loading row. State that a later tap must see, such
 * as the selected package, cart quantities and wishlist marks, is kept in the local database
 * handlers rather than in the holder. Most non-final fields below are scratch values shared by
 * every row and every callback, so their contents belong to whichever bind or tap ran last.
 */
public class MultiBrandProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * View-type codes: getItemViewType returns only these two, and onCreateViewHolder inflates
     * item_progress for LOADING and product_item for ITEM.
     */
    private static final int LOADING = 0;
    private static final int ITEM = 1;

    /**
     * When true, getItemViewType reports the last position as LOADING, so that position shows a
     * loading row instead of its product.
     */
    private boolean isLoadingAdded = false;

    /**
     * Request body shared by every plus and minus tap on every row; each tap sets uid, line id and
     * quantity just before enqueueing, so at each enqueue it holds that tap's values.
     */
    private UpdateProductjson Updateproduct = new UpdateProductjson();
    UpdateProductResponce updateproduct;
    UpdateProductResult updateproductresult;

    PreferenceManager preferences;

    UpdateCartResult updateresult;
    InsertToCartResponce InserttoCart;
    List<Cart> carts = null;

    /**
     * Request bodies for the first add to an empty cart and for an add to an existing cart; both
     * are reused across taps, and each add-to-cart tap replaces their product list with a single
     * entry of quantity 1.
     */
    InsertCartjson Insertcart = new InsertCartjson();
    UpdateCartjson Updatecart = new UpdateCartjson();
    /**
     * Product-level stock of the tapped product, compared with its cart count by the plus handler
     * when inventory is tracked.
     */
    private Integer AvilableitemQuantity;
    private Integer My_itemQuantity;

    private String My_package_product_Name;

    SummeryJson summeryJson = new SummeryJson();
    SummeryResponce Summeryresponce;
    SummeryResult summeryresult;

    DeleteCartjson deletecartjson = new DeleteCartjson();
    /**
     * Products in display order; the constructor creates it empty, and in this class it changes
     * only through add, addAll, removeAll and the wishlist-remove callback.
     */
    List<ProductsData> productList = null;
    UpdateToCartResponce updatetocart;
    WishListResponse Wishlistresponse;
    CreateResult createresult;

    /**
     * The holder most recently created by onCreateViewHolder, which returns it; onBindViewHolder
     * works on its own local variable of the same name.
     */
    private RecyclerView.ViewHolder viewHolder;

    /**
     * Scratch values for the row being bound; every bind and many taps overwrite them, so none of
     * them keeps a given row's data after its bind returns.
     */
    String qesproductId;
    private String qesProductName;
    private String qesProductImage;
    private String Savaed_Variant_ID;

    /**
     * Values of the most recently tapped package tab, set by the tab listener and used to relabel
     * that row and look up its cart quantity.
     */
    private String My_package_product_id;
    private String My_package_type_price;
    private String My_package_type_id;
    private String My_package_Name;

    /**
     * Per-package values rewritten on each pass of the tab-building loop; after the loop they hold
     * the last package's values.
     */
    private String package_product_id;
    private String packageId;
    private String packageName;
    private String HedpackageName;
    private String packagePrice;

    /**
     * Limits read fresh on each plus tap: the product's maximum quantity and the current quantity
     * of its cart line from the cart table.
     */
    private Integer Cart_Max_Qty;
    private Integer Cart_Count;
    /**
     * Stored tab index of a package product, read at bind only to decide whether a position record
     * must be added or overwritten.
     */
    private String getPackagePositon;

    /**
     * Cart_sq_db answers the quantity and line-id lookups; sq_db holds the selected package
     * position and wishlist marks, answers the variant lookup, and receives the cart lines
     * returned by each successful cart request.
     */
    CartDatabaseHandler Cart_sq_db;

    DatabaseHandler sq_db;

    private String qesProductPrice;
    private int packageIndex;
    private int productTypeIndex;
    /**
     * Currency text read from preferences at each bind and put before every price this adapter
     * shows, including prices set later by tab taps.
     */
    private String MyCurrency;

    private String My_Click_Product_ID;
    private String inventory_type;
    private String WishlistStatus;
    private Integer ItemPosition;
    private String My_inventory_type;
    /**
     * Formats every price with exactly two decimals, so 12.5 shows as 12.50 and 3 as 3.00.
     */
    private DecimalFormat df = new DecimalFormat("0.00");

    Integer Quantity;

    private String Line_ID;

    private String Delivey_Mode;

    /**
     * Cart quantity text from the cart table; for display, null and "0" both mean the product is
     * not in the cart and show the add button.
     */
    private String itemCartQuantity;

    private String itemCartPrize;

    private TextView tv;

    /**
     * Second key of the cart-table lookups in the plus and minus handlers: the saved variant id,
     * the product id, or a package id, depending on the product kind and the selected tab.
     */
    String Line_package_id;
    private Integer itemQuantity;

    /**
     * Reset to true for each bind; in the variant branch it turns false once a variant with a
     * non-zero cart quantity has set the row, so later variants cannot overwrite that counter and
     * price.
     */
    private Boolean ValueLoading = true;

    /**
     * Set by the add-to-cart handler: true when the product has variants and the choice is left to
     * the variant sheet, which skips the cart request.
     */
    private Boolean VariantLoad = false;

    /**
     * Status copied from the last cart response; the wishlist callbacks use status2 and status3
     * the same way, and each is read only right after it is set in the same callback.
     */
    boolean status = false;

    boolean status2 = false;
    boolean status3 = false;
    boolean status4 = false;

    /**
     * Holds a line quantity taken from a cart response, shown in the counter and written to the
     * local line.
     */
    Integer cart_id;
    Integer id_code;

    String Cart_product_ID;
    String Cart_package_ID;

    /**
     * Busy flag shared by all rows: add, plus and minus taps set it, and each outcome of their
     * request (true or false status, non-200 code, exception, network failure) clears it, so while
     * one row's request is pending the cart buttons of every row ignore taps.
     */
    boolean ItemClick = false;

    String ItemCount;

    Context context;

    /**
     * Starts with an empty list that add and addAll fill. The database handlers and preferences
     * are created only for a non-null context, and binding reads preferences and both handlers, so
     * rows can bind only when a context was given.
     */
    public MultiBrandProductAdapter(Context context) {
        this.context = context;
        this.productList = new ArrayList<>();

        ItemClick = false;

        if(context!=null){
            Cart_sq_db = new CartDatabaseHandler(context);
            sq_db = new DatabaseHandler(context);
            preferences = new PreferenceManager(context);
        }


    }

    /**
     * Inflates the layout for the requested type, stores the new holder in the viewHolder field
     * and returns it; getItemViewType only ever yields ITEM or LOADING.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:

                View v1 = inflater.inflate(R.layout.product_item, parent, false);
                viewHolder = new ItemViewHolder(v1);

                break;

            case LOADING:
                View v3 = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingViewHolder(v3);

                break;
        }
        return viewHolder;
    }


    /**
     * Fills one row and attaches its listeners. For a product row it chooses the variant, package
     * or plain layout, sets the cart controls from the local cart quantity and the product's
     * inventory, then sets wishlist, old price and delivery notes. The listeners capture this
     * position and holder, and read shared fields and the local tables when tapped, not at bind
     * time.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // Keeping the holder out of the recycle pool leaves each holder tied to the position whose
        // tabs and listeners were attached here, since those listeners capture the bind position.
        holder.setIsRecyclable(false);

        int X = getItemViewType(position);

        switch (X) {

            case ITEM:

                ItemViewHolder viewHolder = (ItemViewHolder) holder;

                // An empty list binds nothing; the LOADING case below never reaches this check.
                if (productList.size() > 0) {

                    // Refreshes the shared cart-count label with the number of lines in
                    // Constants.lines on every bind; a null list leaves the label as it was.
                    if(Constants.lines!=null){
                        Constants.Cart_count_Text.setText("" + Constants.lines.size());
                    }

                    // Currency and delivery mode are read again on every bind, so a change in
                    // preferences shows on the next bind of each row.
                    MyCurrency = preferences.getCurrency();
                    Delivey_Mode = preferences.getDeliveryStatus();

                    ValueLoading = true;


                    // More than one product type means a variant product: the tab row is hidden,
                    // and the counter reflects whichever variant is already in the cart.
                    if (productList.get(position).getProductType().size() > 1) {

                        viewHolder.package_ly.setVisibility(View.INVISIBLE);

                        // Starts with the first variant's id and price; the loop below replaces
                        // the id on each pass and replaces the shown price only for a variant
                        // found in the cart.
                        qesproductId = productList.get(position).getProductType().get(0).getProductTypeId().toString();

                        qesProductName = productList.get(position).getQesProduct();

                        qesProductImage = productList.get(position).getQesProductImage();


                        qesProductPrice = productList.get(position).getProductType().get(0).getQesPrize().toString();

                        inventory_type = productList.get(position).getInventoryAvailability();
                        // Product-level stock, shared by all variants; together with inventory
                        // availability it decides whether the row shows sold out.
                        itemQuantity = productList.get(position).getQesQuantity().intValue();

                        viewHolder.product_name.setText(qesProductName);
                        viewHolder.product_price.setText(MyCurrency + " " + df.format(Double.parseDouble(qesProductPrice)));

                        // An empty image URL skips Glide, so the image view keeps what the layout
                        // was inflated with.
                        if (!qesProductImage.equals("")) {
                            Glide.with(context)
                                    .load(qesProductImage)
                                    .centerInside()
                                    .placeholder(R.drawable.ic_loading)
                                    .error(R.drawable.ic_no_img)
                                    .into(viewHolder.product_image);
                        }

                        // Each pass looks up one variant's cart quantity. Example with two
                        // variants, A not in the cart and B at "2": pass A shows add to cart, then
                        // pass B shows the counter at 2 with B's price and ends the changes.
                        for (productTypeIndex = 0; productTypeIndex < productList.get(position).getProductType().size(); productTypeIndex++) {

                            qesproductId = productList.get(position).getProductType().get(productTypeIndex).getProductTypeId().toString();

                            // Variant lines are looked up with the variant id as both product key
                            // and package key, the same pair the plus and minus handlers build
                            // from the saved variant id.
                            itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), qesproductId, qesproductId);

                            // Once a variant has set the counter, the remaining passes still run
                            // their lookups but change nothing on the row.
                            if (ValueLoading) {
                                // Inventory availability "never" skips the stock check, so such a
                                // product is not shown sold out; any other value shows sold out
                                // whenever stock is zero or below.
                                if (inventory_type.equals("never")) {
                                    if (itemCartQuantity != null) {
                                        if (!itemCartQuantity.equals("0")) {

                                            viewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                                            viewHolder.add_to_cart.setVisibility(View.GONE);
                                            viewHolder.quantity_product.setVisibility(View.VISIBLE);
                                            viewHolder.sold_out_lay.setVisibility(View.GONE);
                                            viewHolder.quantity_product.setText(itemCartQuantity);

                                            itemCartPrize = productList.get(position).getProductType().get(productTypeIndex).getQesPrize().toString();
                                            viewHolder.product_price.setText(MyCurrency + " " + df.format(Double.parseDouble(itemCartPrize)));

                                            ValueLoading = false;

                                        } else {
                                            viewHolder.plus_minus_ly.setVisibility(View.GONE);
                                            viewHolder.add_to_cart.setVisibility(View.VISIBLE);
                                            viewHolder.sold_out_lay.setVisibility(View.GONE);
                                        }
                                    } else {
                                        viewHolder.plus_minus_ly.setVisibility(View.GONE);
                                        viewHolder.add_to_cart.setVisibility(View.VISIBLE);
                                        viewHolder.sold_out_lay.setVisibility(View.GONE);
                                    }
                                } else {


                                    // Zero or negative stock hides both cart controls and shows
                                    // the sold-out label, even if a quantity for this product is
                                    // still in the cart table.
                                    if (itemQuantity <= 0) {
                                        viewHolder.plus_minus_ly.setVisibility(View.GONE);
                                        viewHolder.add_to_cart.setVisibility(View.GONE);
                                        viewHolder.sold_out_lay.setVisibility(View.VISIBLE);
                                    } else {
                                        if (itemCartQuantity != null) {
                                            if (!itemCartQuantity.equals("0")) {

                                                viewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                                                viewHolder.add_to_cart.setVisibility(View.GONE);
                                                viewHolder.quantity_product.setVisibility(View.VISIBLE);
                                                viewHolder.sold_out_lay.setVisibility(View.GONE);
                                                viewHolder.quantity_product.setText(itemCartQuantity);

                                                itemCartPrize = productList.get(position).getProductType().get(productTypeIndex).getQesPrize().toString();
                                                viewHolder.product_price.setText(MyCurrency + " " + df.format(Double.parseDouble(itemCartPrize)));

                                                ValueLoading = false;
                                            } else {
                                                viewHolder.plus_minus_ly.setVisibility(View.GONE);
                                                viewHolder.add_to_cart.setVisibility(View.VISIBLE);
                                                viewHolder.sold_out_lay.setVisibility(View.GONE);
                                            }
                                        } else {
                                            viewHolder.plus_minus_ly.setVisibility(View.GONE);
                                            viewHolder.add_to_cart.setVisibility(View.VISIBLE);
                                            viewHolder.sold_out_lay.setVisibility(View.GONE);
                                        }
                                    }
                                }

                            }

                        }

                    } else if (productList.get(position).getPackageType().size() > 1) {

                        // More than one package type: the tab row is shown with one tab per
                        // package, the first tab selected, and the name carries the first
                        // package's quantity label.
                        viewHolder.package_ly.setVisibility(View.VISIBLE);

                        // Removes tabs left by an earlier bind of this holder so each bind builds
                        // exactly one set.
                        viewHolder.linear_tab.removeAllViews();

                        // All packages of the product share the first product type's id; cart
                        // lookups pair it with itself for the first package and with the package
                        // id for the others.
                        package_product_id = productList.get(position).getProductType().get(0).getProductTypeId().toString();

                        qesProductName = productList.get(position).getQesProduct();

                        packageName = productList.get(position).getPackageType().get(0).getPackageName();
                        // The header label is quantity and unit, e.g. 500 and "g" give "500 g",
                        // and 1.5 keeps its fraction.
                        HedpackageName = new DecimalFormat("0.##").format(productList.get(position).getPackageType().get(0).getQuantity().doubleValue()) + " " + productList.get(position).getPackageType().get(0).getPackageUom();


                        qesProductImage = productList.get(position).getQesProductImage();

                        // The first price shown comes from the product level, not from a package;
                        // a tab tap replaces it with that package's price.
                        qesProductPrice = productList.get(position).getQesPrize().toString();

                        inventory_type = productList.get(position).getInventoryAvailability();
                        itemQuantity = productList.get(position).getQesQuantity().intValue();

                        // Holds this bind's tabs by package index; each tab's view id equals its
                        // index, which lets the tab listener reach a tab through its id.
                        final TextView[] buttons = new TextView[productList.get(position).getPackageType().size()];

                        viewHolder.product_name.setText(qesProductName + "( " + HedpackageName + " )");
                        viewHolder.product_price.setText(MyCurrency + " " + df.format(Double.parseDouble(qesProductPrice)));

                        if (!qesProductImage.equals("")) {
                            Glide.with(context)
                                    .load(qesProductImage)
                                    .centerInside()
                                    .placeholder(R.drawable.ic_loading)
                                    .error(R.drawable.ic_no_img)
                                    .into(viewHolder.product_image);
                        }


                        // One pass per package builds and styles its tab; the tag and the final
                        // locals below freeze each tab's own values because the fields used here
                        // are rewritten on the next pass.
                        for (packageIndex = 0; packageIndex < productList.get(position).getPackageType().size(); packageIndex++) {

                            packageId = productList.get(position).getPackageType().get(packageIndex).getPackageId().toString();

                            packageName = productList.get(position).getPackageType().get(packageIndex).getPackageName();
                            HedpackageName = new DecimalFormat("0.##").format(productList.get(position).getPackageType().get(packageIndex).getQuantity().doubleValue()) + " " + productList.get(position).getPackageType().get(packageIndex).getPackageUom();
                            packagePrice = productList.get(position).getPackageType().get(packageIndex).getQesPrize().toString();


                            if (context != null) {
                                tv = new TextView(context);

                                // Every tab gets weight 1, so each takes an equal share of
                                // linear_tab; margins and padding are given in pixels.
                                LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1F);
                                lparams.setMargins(5, 5, 5, 5);

                                tv.setLayoutParams(lparams);
                                tv.setGravity(Gravity.CENTER);

                                // The view id is the package index (0, 1, 2, ...), so
                                // buttons[v.getId()] in the tab listener is the tapped tab itself.
                                tv.setId(Integer.parseInt(String.valueOf(packageIndex)));
                                tv.setPadding(20, 10, 20, 10);
                                final int id = tv.getId();

                                tv.setTextAppearance(context, R.style.TextStyle);
                                tv.setText(packageName);
                                tv.setGravity(Gravity.CENTER);
                                // Tag: productId:packageId:price:packageName:productName:inventory:quantity:packageLabel
                                tv.setTag(package_product_id + ":" + packageId + ":" + packagePrice + ":" + packageName + ":" + qesProductName + ":" + inventory_type + ":" + itemQuantity + ":" + HedpackageName);

                                viewHolder.linear_tab.addView(tv);

                                buttons[packageIndex] = tv;

                                // Without these per-tab copies the listener would read whatever
                                // the shared fields hold at tap time, which after the loop is the
                                // last package's data or another row's.
                                final int finalI = packageIndex;
                                final String tabProductName = qesProductName;
                                final String tabInventoryType = inventory_type;
                                final Integer tabItemQuantity = itemQuantity;
                                final String tabPackageLabel = HedpackageName;

                                if (context != null) {
                                    // The first tab is drawn selected, and the product's stored
                                    // package position is reset to "0" on every bind so the
                                    // position the cart handlers read matches the highlighted tab.
                                    if (packageIndex == 0) {

                                        // A null position means the product has no record yet, so
                                        // one is added; otherwise the existing record is
                                        // overwritten.
                                        getPackagePositon = sq_db.getPackagePosition("0", package_product_id);

                                        if (getPackagePositon == null) {
                                            sq_db.addPackage("0", package_product_id, "0");
                                        } else {
                                            sq_db.updatePackage("0", package_product_id, "0");
                                        }

                                        // Selected style: blue_bg background with white text.
                                        buttons[0].setBackground(context.getDrawable(R.drawable.blue_bg));
                                        buttons[0].setTextColor(ContextCompat.getColor(context, R.color.colorWhite));

                                        // For the first package the product id serves as both
                                        // keys, matching what the plus and minus handlers build
                                        // when the stored position is 0.
                                        itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), package_product_id, package_product_id);

                                        if (inventory_type.equals("never")) {

                                            if (itemCartQuantity != null) {
                                                if (!itemCartQuantity.equals("0")) {

                                                    viewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                                                    viewHolder.add_to_cart.setVisibility(View.GONE);
                                                    viewHolder.quantity_product.setVisibility(View.VISIBLE);
                                                    viewHolder.quantity_product.setText(itemCartQuantity);
                                                    viewHolder.sold_out_lay.setVisibility(View.GONE);

                                                } else {
                                                    viewHolder.plus_minus_ly.setVisibility(View.GONE);
                                                    viewHolder.add_to_cart.setVisibility(View.VISIBLE);
                                                    viewHolder.sold_out_lay.setVisibility(View.GONE);
                                                }
                                            } else {
                                                viewHolder.plus_minus_ly.setVisibility(View.GONE);
                                                viewHolder.add_to_cart.setVisibility(View.VISIBLE);
                                                viewHolder.sold_out_lay.setVisibility(View.GONE);
                                            }
                                        } else {

                                            if (itemQuantity <= 0) {
                                                viewHolder.plus_minus_ly.setVisibility(View.GONE);
                                                viewHolder.add_to_cart.setVisibility(View.GONE);
                                                viewHolder.sold_out_lay.setVisibility(View.VISIBLE);
                                            } else {
                                                if (itemCartQuantity != null) {
                                                    if (!itemCartQuantity.equals("0")) {

                                                        viewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                                                        viewHolder.add_to_cart.setVisibility(View.GONE);
                                                        viewHolder.quantity_product.setVisibility(View.VISIBLE);
                                                        viewHolder.sold_out_lay.setVisibility(View.GONE);
                                                        viewHolder.quantity_product.setText(itemCartQuantity);

                                                    } else {
                                                        viewHolder.plus_minus_ly.setVisibility(View.GONE);
                                                        viewHolder.add_to_cart.setVisibility(View.VISIBLE);
                                                        viewHolder.sold_out_lay.setVisibility(View.GONE);
                                                    }
                                                } else {
                                                    viewHolder.plus_minus_ly.setVisibility(View.GONE);
                                                    viewHolder.add_to_cart.setVisibility(View.VISIBLE);
                                                    viewHolder.sold_out_lay.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                    } else {
                                        // Tabs after the first are drawn unselected: blue_bng
                                        // background with accent-coloured text.
                                        buttons[packageIndex].setBackground(context.getResources().getDrawable(R.drawable.blue_bng));
                                        if (context != null) {
                                            tv.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                                        }

                                    }
                                }

                                // A tab tap shows that package's label and price, looks up its
                                // cart quantity, restyles the tabs so only the tapped one is
                                // selected, and stores the tapped index as the product's package
                                // position for the add, plus and minus handlers.
                                tv.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {

                                        // Only the ids and price at the front of the tag are
                                        // read from the split; the name, inventory type, stock
                                        // and label come from values captured for this tab.
                                        String[] values = v.getTag().toString().split(":");

                                        My_package_product_id = values[0];
                                        My_package_type_id = values[1];
                                        My_package_type_price = values[2];

                                        My_package_product_Name = tabProductName;

                                        My_inventory_type = tabInventoryType;
                                        My_itemQuantity = tabItemQuantity;

                                        My_package_Name = tabPackageLabel;

                                        // A product named Tea with the tapped package labelled 500
                                        // g shows as Tea( 500 g ).
                                        viewHolder.product_name.setText(My_package_product_Name + "( " + My_package_Name + " )");
                                        viewHolder.product_price.setText(MyCurrency + " " + df.format(Double.parseDouble(My_package_type_price)));


                                        // Keys follow the same rule as bind: the first package
                                        // pairs the product id with itself, any other pairs it
                                        // with its package id. Tapping the third tab (index 2),
                                        // for example, looks up the product id with package 2's
                                        // id.
                                        if (finalI == 0) {
                                            itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), My_package_product_id, My_package_product_id);
                                        } else {
                                            itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), My_package_product_id, My_package_type_id);
                                        }

                                        // Inventory type and stock are product-level copies, so
                                        // this check gives the same sold-out answer whichever tab
                                        // is tapped; only the cart quantity differs between tabs.
                                        if (My_inventory_type.equals("never")) {

                                            if (itemCartQuantity != null) {
                                                if (!itemCartQuantity.equals("0")) {

                                                    viewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                                                    viewHolder.add_to_cart.setVisibility(View.GONE);
                                                    viewHolder.quantity_product.setVisibility(View.VISIBLE);
                                                    viewHolder.quantity_product.setText(itemCartQuantity);
                                                    viewHolder.sold_out_lay.setVisibility(View.GONE);

                                                } else {
                                                    viewHolder.plus_minus_ly.setVisibility(View.GONE);
                                                    viewHolder.add_to_cart.setVisibility(View.VISIBLE);
                                                    viewHolder.sold_out_lay.setVisibility(View.GONE);
                                                }
                                            } else {
                                                viewHolder.plus_minus_ly.setVisibility(View.GONE);
                                                viewHolder.add_to_cart.setVisibility(View.VISIBLE);
                                                viewHolder.sold_out_lay.setVisibility(View.GONE);
                                            }
                                        } else {
                                            if (My_itemQuantity <= 0) {
                                                viewHolder.plus_minus_ly.setVisibility(View.GONE);
                                                viewHolder.add_to_cart.setVisibility(View.GONE);
                                                viewHolder.sold_out_lay.setVisibility(View.VISIBLE);
                                            } else {

                                                if (itemCartQuantity != null) {
                                                    if (!itemCartQuantity.equals("0")) {

                                                        viewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                                                        viewHolder.add_to_cart.setVisibility(View.GONE);
                                                        viewHolder.quantity_product.setVisibility(View.VISIBLE);
                                                        viewHolder.sold_out_lay.setVisibility(View.GONE);
                                                        viewHolder.quantity_product.setText(itemCartQuantity);

                                                    } else {
                                                        viewHolder.plus_minus_ly.setVisibility(View.GONE);
                                                        viewHolder.add_to_cart.setVisibility(View.VISIBLE);
                                                        viewHolder.sold_out_lay.setVisibility(View.GONE);
                                                    }
                                                } else {
                                                    viewHolder.plus_minus_ly.setVisibility(View.GONE);
                                                    viewHolder.add_to_cart.setVisibility(View.VISIBLE);
                                                    viewHolder.sold_out_lay.setVisibility(View.GONE);
                                                }
                                            }
                                        }


                                        tv.setPadding(20, 10, 20, 10);

                                        // Every child of linear_tab is first reset to the
                                        // unselected style; the tapped tab then gets the selected
                                        // background and white text.
                                        if (viewHolder.linear_tab == null) {
                                            return;
                                        } else {
                                            for (int item = 0; item < viewHolder.linear_tab.getChildCount(); item++) {

                                                TextView te = (TextView) viewHolder.linear_tab.getChildAt(item);
                                                te.setBackground(context.getDrawable(R.drawable.blue_bng));
                                                te.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));

                                            }
                                        }
                                        if (context != null) {
                                            v.setBackground(context.getDrawable(R.drawable.blue_bg));
                                        }

                                        // The tapped tab's id equals finalI, so buttons[v.getId()]
                                        // is this tab and its text turns white.
                                        if (v.getId() == buttons[finalI].getId()) {

                                            buttons[v.getId()].setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                                        } else {

                                            buttons[v.getId()].setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                                        }

                                        // Records the tapped index; the add, plus and minus
                                        // handlers read it back with getPackagePosition to pick
                                        // the package and the cart keys, and the next bind resets
                                        // it to "0".
                                        sq_db.updatePackage("0", My_package_product_id, String.valueOf(finalI));
                                    }
                                });
                            }


                        }

                    } else {

                        // One product type and at most one package: no tabs, the product-level
                        // price, and the first product type's id as both cart keys.
                        viewHolder.package_ly.setVisibility(View.INVISIBLE);

                        qesproductId = productList.get(position).getProductType().get(0).getProductTypeId().toString();

                        qesProductName = productList.get(position).getQesProduct();

                        qesProductImage = productList.get(position).getQesProductImage();


                        qesProductPrice = productList.get(position).getQesPrize().toString();

                        inventory_type = productList.get(position).getInventoryAvailability();
                        itemQuantity = productList.get(position).getQesQuantity().intValue();

                        viewHolder.product_name.setText(qesProductName);
                        viewHolder.product_price.setText(MyCurrency + " " + df.format(Double.parseDouble(qesProductPrice)));

                        if (!qesProductImage.equals("")) {
                            Glide.with(context)
                                    .load(qesProductImage)
                                    .centerInside()
                                    .placeholder(R.drawable.ic_loading)
                                    .error(R.drawable.ic_no_img)
                                    .into(viewHolder.product_image);
                        }


                        itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), qesproductId, qesproductId);

                        if (inventory_type.equals("never")) {

                            if (itemCartQuantity != null) {
                                if (!itemCartQuantity.equals("0")) {

                                    viewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                                    viewHolder.add_to_cart.setVisibility(View.GONE);
                                    viewHolder.quantity_product.setVisibility(View.VISIBLE);
                                    viewHolder.quantity_product.setText(itemCartQuantity);
                                    viewHolder.sold_out_lay.setVisibility(View.GONE);

                                } else {
                                    viewHolder.plus_minus_ly.setVisibility(View.GONE);
                                    viewHolder.add_to_cart.setVisibility(View.VISIBLE);
                                    viewHolder.sold_out_lay.setVisibility(View.GONE);
                                }
                            } else {
                                viewHolder.plus_minus_ly.setVisibility(View.GONE);
                                viewHolder.add_to_cart.setVisibility(View.VISIBLE);
                                viewHolder.sold_out_lay.setVisibility(View.GONE);
                            }
                        } else {

                            if (itemQuantity <= 0) {
                                viewHolder.plus_minus_ly.setVisibility(View.GONE);
                                viewHolder.add_to_cart.setVisibility(View.GONE);
                                viewHolder.sold_out_lay.setVisibility(View.VISIBLE);
                            } else {
                                if (itemCartQuantity != null) {
                                    if (!itemCartQuantity.equals("0")) {

                                        viewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                                        viewHolder.add_to_cart.setVisibility(View.GONE);
                                        viewHolder.quantity_product.setVisibility(View.VISIBLE);
                                        viewHolder.sold_out_lay.setVisibility(View.GONE);
                                        viewHolder.quantity_product.setText(itemCartQuantity);

                                    } else {
                                        viewHolder.plus_minus_ly.setVisibility(View.GONE);
                                        viewHolder.add_to_cart.setVisibility(View.VISIBLE);
                                        viewHolder.sold_out_lay.setVisibility(View.GONE);
                                    }
                                } else {
                                    viewHolder.plus_minus_ly.setVisibility(View.GONE);
                                    viewHolder.add_to_cart.setVisibility(View.VISIBLE);
                                    viewHolder.sold_out_lay.setVisibility(View.GONE);
                                }
                            }
                        }

                    }

                    // The same adapter serves two lists chosen by Constants.ListType: for
                    // "Main_list" the wishlist layout shows, for any other value the delete layout
                    // shows instead.
                    if (Constants.ListType.equals("Main_list")) {
                        viewHolder.favorite_delete_lay.setVisibility(View.GONE);
                        viewHolder.Wishlist_layout.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.favorite_delete_lay.setVisibility(View.VISIBLE);
                        viewHolder.Wishlist_layout.setVisibility(View.GONE);
                    }

                    // Current and old price are compared as text; when they differ the old price
                    // is shown struck through, otherwise it is hidden. Example: price 80 and old
                    // price 100 show the old price as the currency followed by 100.00 with a line
                    // through it.
                    if (!productList.get(position).getQesPrize().toString().equals(productList.get(position).getOldPrice().toString())) {
                        viewHolder.old_product_price.setText(MyCurrency + " " + df.format(Double.parseDouble(productList.get(position).getOldPrice().toString())));
                        viewHolder.old_product_price.setPaintFlags(viewHolder.old_product_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        viewHolder.old_product_price.setVisibility(View.INVISIBLE);
                    }

                    // A product counts as wishlisted if the server marks it so or the local
                    // wishlist table has an entry for this user and product, such as one written
                    // by the add-to-wishlist callback.
                    if (productList.get(position).getIsWishlist()) {
                        viewHolder.favorite_add_lay.setVisibility(View.GONE);
                        viewHolder.favorite_remove_lay.setVisibility(View.VISIBLE);
                    } else {
                        WishlistStatus = sq_db.getWishlistStatus(preferences.getUserId(), productList.get(position).getQesProductId().toString());
                        if (WishlistStatus == null) {
                            viewHolder.favorite_add_lay.setVisibility(View.VISIBLE);
                            viewHolder.favorite_remove_lay.setVisibility(View.GONE);
                        } else {
                            viewHolder.favorite_add_lay.setVisibility(View.GONE);
                            viewHolder.favorite_remove_lay.setVisibility(View.VISIBLE);
                        }
                    }

                    // Delivery notes apply only in "HOME DELIVERY" mode: a product without home
                    // delivery shows not_home_deliver, one with it shows not_deliver when it is
                    // outside the location, and any other mode hides both notes.
                    if (Delivey_Mode.equals("HOME DELIVERY")) {
                        if (productList.get(position).getDeliveryMethod()) {
                            if (productList.get(position).getInLocation()) {
                                viewHolder.not_deliver.setVisibility(View.GONE);
                            } else {
                                viewHolder.not_deliver.setVisibility(View.VISIBLE);
                            }
                            viewHolder.not_home_deliver.setVisibility(View.GONE);

                        } else {
                            viewHolder.not_home_deliver.setVisibility(View.VISIBLE);
                        }
                    } else {
                        viewHolder.not_deliver.setVisibility(View.GONE);
                        viewHolder.not_home_deliver.setVisibility(View.GONE);
                    }

                    // Add-to-cart tap, ignored for guests. A variant product opens the variant
                    // sheet and sends nothing; a package product adds the package at the stored
                    // tab index; a plain product adds with an empty package id. An add to an empty
                    // cart creates the cart, later adds go to the stored cart id.
                    viewHolder.add_to_cart.setOnClickListener(v ->
                            {

                                if(!preferences.getIsUserOrGuest().equals("Guest")){

                                    // Taps arriving while any row's cart request is pending are
                                    // dropped.
                                    if(!ItemClick){
                                        ItemClick = true;

                                        viewHolder.cart_Progress.setVisibility(View.VISIBLE);

                                        // The sheet receives the whole product; the busy flag and
                                        // spinner are cleared at once because no request is made
                                        // on this path.
                                        if(productList.get(position).getProductType().size()>1){
                                            VariantLoad = true;
                                            ItemClick = false;
                                            viewHolder.cart_Progress.setVisibility(View.GONE);
                                            VariantBottomDialogFragment actionBottomDialog = new VariantBottomDialogFragment(productList.get(position));
                                            actionBottomDialog.show(((AppCompatActivity)context).getSupportFragmentManager(), "ActionBottomDialog");

                                        }else if(productList.get(position).getPackageType().size()>1){
                                            VariantLoad = false;
                                            Cart_product_ID = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                                            // The stored position is a tab index written at bind
                                            // and on tab taps; a stored "2", for example, adds the
                                            // third package's id.
                                            ItemPosition =Integer.valueOf( sq_db.getPackagePosition("0", Cart_product_ID));
                                            Cart_package_ID = productList.get(position).getPackageType().get(ItemPosition).getPackageId().toString();
                                        }else{
                                            VariantLoad = false;
                                            Cart_product_ID = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                                            Cart_package_ID = "";
                                        }

                                        if(!VariantLoad){
                                            // Cart status "Empty" in preferences selects the
                                            // create request; any other value adds to the cart
                                            // whose id is stored in preferences.
                                            if (preferences.getCartStatus().equals("Empty")) {

                                                // The create request carries user, branch and
                                                // location ids from preferences.
                                                Insertcart.setuid(preferences.getUserId());
                                                Insertcart.setbranchid(preferences.getBranch_Id());
                                                Insertcart.setLocation_id(preferences.getLocation_Id());

                                                InsertCartjson.products_info info = new InsertCartjson.products_info();
                                                info.setProduct_type_id(Cart_product_ID);
                                                info.setPackage_id(Cart_package_ID);
                                                info.setQuantity("1");

                                                ArrayList<InsertCartjson.products_info> array = new ArrayList<>();
                                                array.add(info);
                                                Insertcart.setproducts_info(array);

                                                ApiInterface apiInterface = RetrofitClient.getClient(context).create(ApiInterface.class);
                                                Call<InsertToCartResponce> call = apiInterface.addCart(Insertcart);

                                                call.enqueue(new Callback<InsertToCartResponce>() {
                                                    @Override
                                                    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {

                                                        try {

                                                            // Only HTTP 200 counts as an answer; a null body or
                                                            // an empty line list throws inside this try and
                                                            // lands in the catch below, which still clears the
                                                            // busy flag.
                                                            if (response.code() == 200) {
                                                                InserttoCart = response.body();

                                                                status = InserttoCart.getStatus();

                                                                if (status) {

                                                                    viewHolder.cart_Progress.setVisibility(View.GONE);
                                                                    // Marking the cart filled and saving its id sends
                                                                    // the next add through the update request instead.
                                                                    preferences.setCartStatus("Filled");
                                                                    preferences.setCartId(InserttoCart.getCartId());

                                                                    // Only the first returned line is stored, since this
                                                                    // request carried a single product.
                                                                    sq_db.addCart(String.valueOf(preferences.getUserId()), InserttoCart.getLines().get(0).getLineProductID(), InserttoCart.getLines().get(0).getLineID(), InserttoCart.getLines().get(0).getLineAttachedPackage(), InserttoCart.getLines().get(0).getProductName(), InserttoCart.getLines().get(0).getProductQty(), InserttoCart.getLines().get(0).getLinePrice());
                                                                    viewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                                                                    viewHolder.add_to_cart.setVisibility(View.GONE);
                                                                    viewHolder.quantity_product.setText(String.valueOf(InserttoCart.getLines().get(0).getProductQty()));

                                                                    try {
                                                                        // The label shows the number of lines in the
                                                                        // response; an error while setting it is ignored so
                                                                        // the busy flag below is still cleared.
                                                                        Constants.Cart_count_Text.setText("" + InserttoCart.getLines().size());
                                                                    } catch (Exception e) {

                                                                    }

                                                                    ItemClick = false;

                                                                } else {

                                                                    // A false status keeps the add button, frees the
                                                                    // busy flag and shows the insert error.
                                                                    ItemClick = false;
                                                                    viewHolder.cart_Progress.setVisibility(View.GONE);
                                                                    ShowCustom.showMessage(context, ALL_TEXT.insert_error);

                                                                }

                                                            } else {
                                                                ItemClick = false;
                                                                viewHolder.cart_Progress.setVisibility(View.GONE);
                                                                ShowCustom.showMessage(context, ALL_TEXT.Server_Error_Message);

                                                            }
                                                        } catch (Exception e) {
                                                            // Any exception while handling the response only
                                                            // hides the spinner and frees the busy flag; no
                                                            // message is shown.
                                                            ItemClick = false;
                                                            viewHolder.cart_Progress.setVisibility(View.GONE);

                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
                                                        // Network failure: spinner hidden and busy flag
                                                        // cleared without a message.
                                                        ItemClick = false;
                                                        viewHolder.cart_Progress.setVisibility(View.GONE);

                                                    }
                                                });
                                            } else {

                                                Updatecart.setuid(preferences.getUserId());
                                                Updatecart.setbranchid(preferences.getBranch_Id());

                                                // The cart id saved by the first successful create
                                                // tells the server which cart to add to.
                                                Updatecart.setcart_id(preferences.getCartId());

                                                UpdateCartjson.products_info info = new UpdateCartjson.products_info();
                                                info.setProduct_type_id(Cart_product_ID);
                                                info.setPackage_id(Cart_package_ID);
                                                info.setQuantity("1");

                                                ArrayList<UpdateCartjson.products_info> array = new ArrayList<>();
                                                array.add(info);
                                                Updatecart.setproducts_info(array);

                                                ApiInterface apiInterface = RetrofitClient.getClient(context).create(ApiInterface.class);
                                                Call<UpdateToCartResponce> call = apiInterface.UpdateCart(Updatecart);

                                                call.enqueue(new Callback<UpdateToCartResponce>() {
                                                    @Override
                                                    public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {

                                                        try {

                                                            if (response.code() == 200) {
                                                                assert response.body() != null;
                                                                status = response.body().getStatus();

                                                                if (status) {

                                                                    viewHolder.cart_Progress.setVisibility(View.GONE);

                                                                    for (int i = 0; i < response.body().getCarts().size(); i++) {

                                                                        // The line's quantity goes into cart_id; it is
                                                                        // written to the local line and, for the tapped
                                                                        // product, shown in the counter.
                                                                        Integer lineId = response.body().getCarts().get(i).getLineID();
                                                                        String lineProductId = response.body().getCarts().get(i).getLineProductID();
                                                                        String lineProductName = response.body().getCarts().get(i).getProductName();
                                                                        String linePrice = response.body().getCarts().get(i).getLinePrice().toString();
                                                                        cart_id = response.body().getCarts().get(i).getProductQty();

                                                                        sq_db.addCart(String.valueOf(preferences.getUserId()), lineProductId, String.valueOf(lineId), response.body().getCarts().get(i).getLineAttachedPackage(), lineProductName, Integer.parseInt(String.valueOf(cart_id)), linePrice);
                                                                        // Lines are written to the local table until the one
                                                                        // of the product this row just added, and only then
                                                                        // is this row's counter shown, so later lines in the
                                                                        // response are not written.
                                                                        if (lineProductId.equals(Cart_product_ID)) {
                                                                            viewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                                                                            viewHolder.add_to_cart.setVisibility(View.GONE);
                                                                            viewHolder.quantity_product.setText(String.valueOf(cart_id));
                                                                            break;
                                                                        }
                                                                    }
                                                                    try {
                                                                        // The count label is set from the number of lines in
                                                                        // the response.
                                                                        ItemCount = "" + response.body().getCarts().size();
                                                                        Constants.Cart_count_Text.setText(ItemCount);
                                                                    } catch (Exception e) {

                                                                    }

                                                                    ItemClick = false;

                                                                } else {
                                                                    ItemClick = false;

                                                                    viewHolder.cart_Progress.setVisibility(View.GONE);
                                                                    ShowCustom.showMessage(context, ALL_TEXT.update_error);

                                                                }
                                                            } else {
                                                                ItemClick = false;

                                                                viewHolder.cart_Progress.setVisibility(View.GONE);
                                                                ShowCustom.showMessage(context, ALL_TEXT.Server_Error_Message);
                                                            }
                                                        } catch (Exception e) {

                                                            ItemClick = false;

                                                            viewHolder.cart_Progress.setVisibility(View.GONE);

                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {

                                                        ItemClick = false;

                                                        viewHolder.cart_Progress.setVisibility(View.GONE);


                                                    }
                                                });

                                            }
                                        }
                                    }
                                }
                            });

                    // Plus tap: resolves which cart line belongs to this row, reads its current
                    // quantity from the cart table, checks the limits and asks the server to set
                    // the line to one more. On success the returned line is written to sq_db and
                    // the counter shows the server's quantity.
                    viewHolder.plus_product.setOnClickListener(
                            (v) ->
                            {
                                if (!ItemClick) {
                                    ItemClick = true;
                                    viewHolder.cart_Progress.setVisibility(View.VISIBLE);

                                    // A variant product's line is found through the variant id
                                    // saved for the product in sq_db, used as both cart keys.
                                    if (productList.get(position).getProductType().size() > 1) {

                                        Cart_product_ID = productList.get(position).getQesProductId().toString();
                                        Savaed_Variant_ID = sq_db.getVariantID(preferences.getUserId(), Cart_product_ID);
                                        Cart_product_ID = Savaed_Variant_ID;
                                        Cart_package_ID = "";
                                        Line_package_id = Savaed_Variant_ID;

                                    } else if (productList.get(position).getPackageType().size() > 1) {

                                        Cart_product_ID = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                                        // Package keys depend on the stored tab index: index 0
                                        // pairs the product id with itself, any other index pairs
                                        // it with that package's id, the same pairs bind and the
                                        // tab listener use.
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


                                    // Product-level stock, used only when inventory is tracked.
                                    AvilableitemQuantity = productList.get(position).getQesQuantity().intValue();

                                    // Line id of the cart line, sent in the update request; it and
                                    // the quantity are read with the keys resolved above.
                                    Line_ID = Cart_sq_db.getLineId(String.valueOf(preferences.getUserId()), Cart_product_ID, Line_package_id);
                                    Cart_Max_Qty = productList.get(position).getMaxProductQty().intValue();

                                    // The stored quantity text is parsed to an integer and becomes
                                    // the base of the new quantity.
                                    Cart_Count = Integer.valueOf(Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_product_ID, Line_package_id));

                                    // Untracked inventory ("never") checks only the maximum;
                                    // tracked inventory checks stock first and then the maximum.
                                    if (productList.get(position).getInventoryAvailability().equals("never")) {

                                        if (Cart_Count < Cart_Max_Qty) {

                                            // Example: count 2 with maximum 5 sends quantity 3; at
                                            // count 5 no request is sent and the maximum message
                                            // shows.
                                            Quantity = Cart_Count + 1;

                                            Updateproduct.setUid(Integer.valueOf(preferences.getUserId()));
                                            Updateproduct.setLine_id(Integer.valueOf(Line_ID));
                                            Updateproduct.setQuantity(Quantity);

                                            ApiInterface apiInterface = RetrofitClient.getClient(context).create(ApiInterface.class);
                                            Call<UpdateProductResponce> call = apiInterface.Updateproduct(Updateproduct);

                                            call.enqueue(new Callback<UpdateProductResponce>() {
                                                @Override
                                                public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {

                                                    try {

                                                        if (response.code() == 200) {
                                                            assert response.body() != null;
                                                            status = response.body().getStatus();
                                                            if (status) {

                                                                viewHolder.cart_Progress.setVisibility(View.GONE);

                                                                sq_db.addCart(String.valueOf(preferences.getUserId()), response.body().getLine().get(0).getLineProductID(), String.valueOf(response.body().getLine().get(0).getLineID()), response.body().getLine().get(0).getLineAttachedPackage(), response.body().getLine().get(0).getProductName(), Integer.valueOf(String.valueOf(response.body().getLine().get(0).getProductQty())), response.body().getLine().get(0).getLinePrice());
                                                                viewHolder.quantity_product.setText(String.valueOf(response.body().getLine().get(0).getProductQty()));

                                                                ItemClick = false;

                                                            } else {
                                                                ItemClick = false;

                                                                viewHolder.cart_Progress.setVisibility(View.GONE);
                                                                ShowCustom.showMessage(context, ALL_TEXT.update_error);

                                                            }

                                                        } else {
                                                            ItemClick = false;

                                                            viewHolder.cart_Progress.setVisibility(View.GONE);
                                                            // The non-200 status code is appended to the server
                                                            // error message.
                                                            ShowCustom.showMessage(context, ALL_TEXT.Server_Error_Message + response.code());

                                                        }
                                                    } catch (Exception e) {
                                                        ItemClick = false;
                                                        viewHolder.cart_Progress.setVisibility(View.GONE);
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Call<UpdateProductResponce> call, Throwable t) {
                                                    ItemClick = false;
                                                    viewHolder.cart_Progress.setVisibility(View.GONE);
                                                }
                                            });

                                        } else {
                                            ItemClick = false;

                                            viewHolder.cart_Progress.setVisibility(View.GONE);
                                            ShowCustom.showMessage(context, "You have reached maximum quantity");
                                        }
                                    } else {

                                        // Example with stock 3 and maximum 5: count 2 passes both
                                        // checks and sends 3; count 3 fails the stock check and
                                        // shows the same maximum message.
                                        if (Cart_Count < AvilableitemQuantity) {

                                            if (Cart_Count < Cart_Max_Qty) {

                                                Quantity = Cart_Count + 1;

                                                Updateproduct.setUid(Integer.valueOf(preferences.getUserId()));
                                                Updateproduct.setLine_id(Integer.valueOf(Line_ID));
                                                Updateproduct.setQuantity(Quantity);

                                                ApiInterface apiInterface = RetrofitClient.getClient(context).create(ApiInterface.class);
                                                Call<UpdateProductResponce> call = apiInterface.Updateproduct(Updateproduct);

                                                call.enqueue(new Callback<UpdateProductResponce>() {
                                                    @Override
                                                    public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {

                                                        try {

                                                            if (response.code() == 200) {
                                                                assert response.body() != null;
                                                                status = response.body().getStatus();
                                                                if (status) {

                                                                    viewHolder.cart_Progress.setVisibility(View.GONE);

                                                                    sq_db.addCart(String.valueOf(preferences.getUserId()), response.body().getLine().get(0).getLineProductID(), String.valueOf(response.body().getLine().get(0).getLineID()), response.body().getLine().get(0).getLineAttachedPackage(), response.body().getLine().get(0).getProductName(), Integer.valueOf(String.valueOf(response.body().getLine().get(0).getProductQty())), response.body().getLine().get(0).getLinePrice());
                                                                    viewHolder.quantity_product.setText(String.valueOf(response.body().getLine().get(0).getProductQty()));

                                                                    ItemClick = false;

                                                                } else {
                                                                    ItemClick = false;

                                                                    viewHolder.cart_Progress.setVisibility(View.GONE);
                                                                    ShowCustom.showMessage(context, ALL_TEXT.update_error);

                                                                }

                                                            } else {
                                                                ItemClick = false;

                                                                viewHolder.cart_Progress.setVisibility(View.GONE);
                                                                ShowCustom.showMessage(context, ALL_TEXT.Server_Error_Message + response.code());

                                                            }
                                                        } catch (Exception e) {
                                                            ItemClick = false;

                                                            viewHolder.cart_Progress.setVisibility(View.GONE);
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(Call<UpdateProductResponce> call, Throwable t) {
                                                        ItemClick = false;

                                                        viewHolder.cart_Progress.setVisibility(View.GONE);
                                                    }
                                                });

                                            } else {
                                                ItemClick = false;

                                                viewHolder.cart_Progress.setVisibility(View.GONE);
                                                ShowCustom.showMessage(context, "You have reached maximum quantity");
                                            }
                                        } else {
                                            ItemClick = false;

                                            viewHolder.cart_Progress.setVisibility(View.GONE);
                                            ShowCustom.showMessage(context, "You have reached maximum quantity");
                                        }
                                    }
                                }

                            });

                    // Minus tap: resolves the row's cart line with the same key rules as plus and
                    // asks the server to set it to one less than the stored count. A returned
                    // quantity of 0 deletes the local line and brings back the add button; any
                    // other quantity rewrites the local line.
                    viewHolder.minus_product.setOnClickListener(
                            (v) ->
                            {
                                if (!ItemClick) {
                                    ItemClick = true;
                                    viewHolder.cart_Progress.setVisibility(View.VISIBLE);


                                    if (productList.get(position).getProductType().size() > 1) {

                                        qesproductId = productList.get(position).getQesProductId().toString();
                                        Cart_product_ID = productList.get(position).getQesProductId().toString();
                                        Savaed_Variant_ID = sq_db.getVariantID(preferences.getUserId(), Cart_product_ID);
                                        Cart_product_ID = Savaed_Variant_ID;
                                        Line_package_id = Savaed_Variant_ID;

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
                                    // Example: a stored count of 1 sends quantity 0, which returns
                                    // the row to the add button once the server confirms 0.
                                    Quantity = Cart_Count - 1;

                                    Updateproduct.setUid(Integer.valueOf(preferences.getUserId()));
                                    Updateproduct.setLine_id(Integer.valueOf(Line_ID));
                                    Updateproduct.setQuantity(Quantity);

                                    ApiInterface apiInterface = RetrofitClient.getClient(context).create(ApiInterface.class);
                                    Call<UpdateProductResponce> call = apiInterface.Updateproduct(Updateproduct);

                                    call.enqueue(new Callback<UpdateProductResponce>() {
                                        @Override
                                        public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {

                                            try {

                                                if (response.code() == 200) {
                                                    assert response.body() != null;
                                                    status = response.body().getStatus();

                                                    if (status) {

                                                        viewHolder.cart_Progress.setVisibility(View.GONE);

                                                        // The counter shows the server's quantity, not the
                                                        // locally computed one.
                                                        viewHolder.quantity_product.setText(String.valueOf(response.body().getLine().get(0).getProductQty()));

                                                        cart_id = Integer.parseInt(String.valueOf(response.body().getLine().get(0).getProductQty()));

                                                        if (cart_id == 0) {

                                                            // The local line is removed by user and line product
                                                            // id, and the counter gives way to add to cart; the
                                                            // spinner was already hidden above.
                                                            sq_db.deleteCartItem(String.valueOf(preferences.getUserId()), response.body().getLine().get(0).getLineProductID());
                                                            viewHolder.plus_minus_ly.setVisibility(View.GONE);
                                                            viewHolder.add_to_cart.setVisibility(View.VISIBLE);

                                                            ItemClick = false;

                                                        } else {
                                                            // A non-zero result rewrites the local line with the
                                                            // server's line id, package, name, quantity and
                                                            // price.
                                                            sq_db.updateCartItem(String.valueOf(preferences.getUserId()), response.body().getLine().get(0).getLineProductID(), String.valueOf(response.body().getLine().get(0).getLineID()), response.body().getLine().get(0).getLineAttachedPackage(), response.body().getLine().get(0).getProductName(), Integer.parseInt(String.valueOf(response.body().getLine().get(0).getProductQty())), response.body().getLine().get(0).getLinePrice());
                                                            ItemClick = false;
                                                        }

                                                    } else {
                                                        ItemClick = false;

                                                        viewHolder.cart_Progress.setVisibility(View.GONE);
                                                        ShowCustom.showMessage(context, ALL_TEXT.update_error);

                                                    }

                                                } else {

                                                    ItemClick = false;

                                                    viewHolder.cart_Progress.setVisibility(View.GONE);
                                                    ShowCustom.showMessage(context, ALL_TEXT.Server_Error_Message + response.code());

                                                }
                                            } catch (Exception e) {

                                                ItemClick = false;

                                                viewHolder.cart_Progress.setVisibility(View.GONE);
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<UpdateProductResponce> call, Throwable t) {

                                            ItemClick = false;

                                            viewHolder.cart_Progress.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            });

                    // Row tap: hands the product's type-price map and type list to the AppData
                    // singleton, then opens ProductDetailsPage with the product id as PRODUCT_ID.
                    viewHolder.itemView.setOnClickListener(v -> {

                        // The casts expect the parsed map and list types; if either throws, the
                        // remaining setter is skipped silently and the details page still opens.
                        try {
                            AppData.getInstance().setProductVariant((LinkedTreeMap) productList.get(position).getProductTypePrices());
                            AppData.getInstance().setProductTypeArrayList((ArrayList<ProductType>) productList.get(position).getProductType());
                        } catch (Exception ignore) {

                        }

                        My_Click_Product_ID = String.valueOf(productList.get(position).getQesProductId());
                        Intent intent = new Intent(context, ProductDetailsPage.class);
                        intent.putExtra("PRODUCT_ID", My_Click_Product_ID);
                        context.startActivity(intent);
                    });

                    // Add-to-wishlist tap, ignored for guests. On success the row swaps to the
                    // remove control, the local wishlist table gets an entry and the shared
                    // favorite_status_change flag is set; a false status or non-200 code shows the
                    // server error.
                    viewHolder.favorite_add_lay.setOnClickListener(v ->
                            {
                                if(!preferences.getIsUserOrGuest().equals("Guest")) {

                                    viewHolder.favorite_add_progress.setVisibility(View.VISIBLE);
                                    ApiInterface apiInterface = RetrofitClient.getClient(context).create(ApiInterface.class);
                                    Call<WishListResponse> call = apiInterface.addWishlist(preferences.getUserId(), productList.get(position).getQesProductId().toString());

                                    call.enqueue(new Callback<WishListResponse>() {
                                        @Override
                                        public void onResponse(Call<WishListResponse> call, Response<WishListResponse> response) {

                                            try {
                                                if (response.code() == 200) {

                                                    Wishlistresponse = response.body();

                                                    status2 = Wishlistresponse.getStatus();

                                                    if (status2) {

                                                        viewHolder.favorite_add_progress.setVisibility(View.GONE);

                                                        viewHolder.favorite_add_lay.setVisibility(View.GONE);
                                                        viewHolder.favorite_remove_lay.setVisibility(View.VISIBLE);

                                                        Constants.favorite_status_change = "yes";

                                                        // This local entry makes later binds show the remove
                                                        // control even when the server's wishlist flag for
                                                        // the product is false.
                                                        sq_db.addWishlist(preferences.getUserId(), productList.get(position).getQesProductId().toString(), "yes");


                                                    } else {

                                                        viewHolder.favorite_add_progress.setVisibility(View.GONE);
                                                        ShowCustom.showMessage(context, ALL_TEXT.Server_Error_Message);

                                                    }
                                                } else {
                                                    viewHolder.favorite_add_progress.setVisibility(View.GONE);

                                                    ShowCustom.showMessage(context, ALL_TEXT.Server_Error_Message);

                                                }
                                            } catch (Exception e) {
                                                viewHolder.favorite_add_progress.setVisibility(View.GONE);
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<WishListResponse> call, Throwable t) {
                                            viewHolder.favorite_add_progress.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            });

                    // Remove-from-wishlist tap, with no guest check. On success the local entry is
                    // deleted, the shared change flag is set and the product is taken out of this
                    // adapter's list.
                    viewHolder.favorite_remove_lay.setOnClickListener(
                            (v) ->
                            {

                                viewHolder.favorite_remove_progress.setVisibility(View.VISIBLE);
                                ApiInterface apiInterface = RetrofitClient.getClient(context).create(ApiInterface.class);
                                Call<WishListResponse> call = apiInterface.removeWishlist(preferences.getUserId(), productList.get(position).getQesProductId().toString());

                                call.enqueue(new Callback<WishListResponse>() {
                                    @Override
                                    public void onResponse(Call<WishListResponse> call, Response<WishListResponse> response) {

                                        try {
                                            if (response.code() == 200) {

                                                Wishlistresponse = response.body();

                                                status3 = Wishlistresponse.getStatus();

                                                if (status3) {
                                                    viewHolder.favorite_remove_progress.setVisibility(View.GONE);

                                                    sq_db.deleteWishlistStatus(preferences.getUserId(), productList.get(position).getQesProductId().toString());

                                                    Constants.favorite_status_change = "yes";


                                                    // After removal the rows below shift up; notifying
                                                    // the changed range rebinds them so their listeners
                                                    // capture their new positions.
                                                    productList.remove(position);
                                                    notifyItemRemoved(position);
                                                    notifyItemRangeChanged(position, productList.size());

                                                } else {

                                                    viewHolder.favorite_remove_progress.setVisibility(View.GONE);
                                                    ShowCustom.showMessage(context, ALL_TEXT.Server_Error_Message);
                                                }
                                            } else {
                                                viewHolder.favorite_remove_progress.setVisibility(View.GONE);

                                                ShowCustom.showMessage(context, ALL_TEXT.Server_Error_Message);

                                            }
                                        } catch (Exception e) {
                                            viewHolder.favorite_remove_progress.setVisibility(View.GONE);

                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<WishListResponse> call, Throwable t) {
                                        viewHolder.favorite_remove_progress.setVisibility(View.GONE);
                                    }
                                });

                            });
                }
                break;

            case LOADING:

                // The loading row's progress bar is hidden whenever it binds.
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                loadingViewHolder.progressBar.setVisibility(View.GONE);
                break;

        }
    }


    /**
     * Counts every entry of productList, including a position reported as LOADING; a null list
     * counts as 0.
     */
    @Override
    public int getItemCount() {
        return productList == null ? 0 : productList.size();
    }

    /**
     * Only the last position can be LOADING, and only while isLoadingAdded is set; all others are
     * product rows.
     */
    @Override
    public int getItemViewType(int position) {
        return (position == (productList.size() - 1) && isLoadingAdded) ? LOADING : ITEM;
    }


    /**
     * Appends one product and notifies an insertion at the new last index.
     */
    public void add(ProductsData mc) {
        productList.add(mc);
        notifyItemInserted(productList.size() - 1);
    }

    /**
     * Adds each product in turn, so the RecyclerView gets one insertion notice per product.
     */
    public void addAll(List<ProductsData> mcList) {
        for (ProductsData mc : mcList) {
            add(mc);
        }
    }

    /**
     * Empties the list and has every row redrawn.
     */
    public void removeAll() {
        productList.clear();
        notifyDataSetChanged();
    }


    /**
     * The position must be inside the list; List.get throws otherwise.
     */
    public ProductsData getItem(int position) {
        return productList.get(position);
    }

    /**
     * Item ids are positions, so an item's id changes when items before it are removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Looks up each view of product_item once; package_ly and linear_tab hold the package tabs,
     * plus_minus_ly the quantity counter, and the favorite and progress views the wishlist and
     * cart controls.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView  product_image;
        private LinearLayout package_ly;
        private LinearLayout linear_tab;
        LinearLayout plus_minus_ly;
        public TextView product_name;
        public TextView  product_price;
        public TextView add_to_cart;
        public TextView  quantity_product;
        public TextView  plus_product;
        public TextView  minus_product;
        public TextView sold_out_lay;

        public TextView  old_product_price;


        private FrameLayout Wishlist_layout;

        private FrameLayout favorite_delete_lay;

        FrameLayout favorite_add_lay;
        ProgressBar favorite_add_progress;

        FrameLayout favorite_remove_lay;
        ProgressBar favorite_remove_progress;

        FrameLayout cart_Progress;

        private FrameLayout not_deliver,not_home_deliver;

        public ItemViewHolder(View view) {
            super(view);
            product_image = view.findViewById(R.id.product_image);
            package_ly = view.findViewById(R.id.package_ly);
            linear_tab = view.findViewById(R.id.linear_tab);
            plus_minus_ly = view.findViewById(R.id.plus_minus_ly);
            product_name = view.findViewById(R.id.product_name);
            product_price = view.findViewById(R.id.product_price);
            add_to_cart = view.findViewById(R.id.add_to_cart);
            // The quantity counter is the view with id quantity_products.
            quantity_product = view.findViewById(R.id.quantity_products);
            plus_product = view.findViewById(R.id.plus_product);
            minus_product = view.findViewById(R.id.minus_product);
            sold_out_lay = view.findViewById(R.id.sold_out_lay);

            old_product_price = view.findViewById(R.id.old_product_price);

            Wishlist_layout = view.findViewById(R.id.Wishlist_layout);

            favorite_delete_lay = view.findViewById(R.id.favorite_delete_lay);

            favorite_add_lay = view.findViewById(R.id.favorite_add_lay);
            favorite_add_progress = view.findViewById(R.id.favorite_add_progress);

            favorite_remove_lay = view.findViewById(R.id.favorite_remove_lay);
            favorite_remove_progress = view.findViewById(R.id.favorite_remove_progress);
            cart_Progress = view.findViewById(R.id.cart_Progress);
            not_deliver = view.findViewById(R.id.not_deliver);
            not_home_deliver = view.findViewById(R.id.not_home_deliver);
        }
    }

    /**
     * Holder for item_progress; only its progress bar is used.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {

        private ProgressBar progressBar;

        public LoadingViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.loadmore_progress);

        }
    }
}
