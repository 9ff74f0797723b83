/*
 * Shows a list of products as cards in a RecyclerView, with an optional loading footer, and runs
 * each card's cart stepper and wishlist buttons through Retrofit calls. onBindViewHolder picks one
 * of three card layouts from the product's data: several product types (variants), several package
 * types (shown as selectable tabs), or a single type. In each layout it reads the local cart table
 * to choose between add-to-cart, the plus/minus stepper with the stored quantity, and sold out.
 * Click handlers put the chosen ids into shared adapter fields, send a request, and on success
 * call saveLineQuantity so the local cart row matches the server's line. All rows share those
 * fields and one ItemClick flag, so only one cart request is in flight at a time across the whole
 * list.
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
import com.valrodex.safari.Ui.Activity.Product_details.ProductDetailsPage;
import com.valrodex.safari.Ui.Fragment.ui.Bottom_Fragment.VariantBottomDialogFragment;
import com.valrodex.safari.sqlite.CartDatabaseHandler;
import com.valrodex.safari.sqlite.DatabaseHandler;

import org.jetbrains.annotations.NotNull;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; LOADING is the progress footer and ITEM is a product card.
     */
    private static final int LOADING = 0;
    private static final int ITEM = 1;
    /**
     * Backing list owned by this adapter. add and addAll append to it, and the wishlist remove
     * callback deletes from it. Positions captured by click handlers index straight into it.
     */
    List<ProductsData> productList = null;
    Context context;
    DatabaseHandler sq_db;
    PreferenceManager preferences;
    /**
     * Most recent package tab built by onBindViewHolder; it is overwritten for every tab of every
     * package row, so it does not point at any one row's tab after binding moves on.
     */
    private TextView tv;
    /**
     * Per-bind scratch values for the row being bound; each branch of onBindViewHolder overwrites
     * them, so they only describe the last row bound.
     */
    private String qesProductName,qesProductImage,qesProductPrice,inventory_type;
    private Integer itemQuantity;
    private RecyclerView.ViewHolder viewHolder;
    /**
     * Values of the package tab being built in the tab loop; they are joined into the tab's tag
     * and copied into final locals for that tab's click listener.
     */
    private String packageId, packageName, packagePrice, package_product_id,Delivey_Mode;
    /**
     * Values of the package tab the user last clicked, filled from the tab's tag and captured
     * locals and used to relabel the card and look up its cart quantity.
     */
    private String My_package_product_id, My_package_type_id, My_package_type_price, My_package_product_Name, My_package_Name, My_inventory_type;
    private Integer My_itemQuantity;
    private String HedpackageName;
    /**
     * Every shown price goes through this format, so it always has two decimals: 2.5 becomes
     * "2.50" and 3 becomes "3.00".
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    /**
     * When true, the last position renders the loading footer instead of a product card.
     */
    private boolean isLoadingAdded = false;
    /**
     * getPackagePositon is the stored tab index as text, read from DatabaseHandler; WishlistStatus
     * is non-null when the local wishlist table has the product.
     */
    private String getPackagePositon, WishlistStatus;
    /**
     * itemCartQuantity is the quantity text read from the local cart table; null or "0" both mean
     * the item is not in the cart. Line_ID is the server id of the cart line being changed.
     */
    private String itemCartQuantity, itemCartPrize, MyCurrency, Line_ID;
    /**
     * Request bodies are reused across clicks; each click sets every field it sends before the
     * call is made, so nothing from an earlier click is sent again.
     */
    InsertCartjson Insertcart = new InsertCartjson();
    InsertToCartResponce InserttoCart;
    UpdateCartjson Updatecart = new UpdateCartjson();
    private UpdateProductjson Updateproduct = new UpdateProductjson();
    UpdateToCartResponce updatetocart;
    /**
     * Cart_product_ID, Cart_package_ID and Line_package_id are set by a cart click and then read
     * by its callback and by saveLineQuantity. Line_package_id is the second key of the local cart
     * row: the variant id for variants, the product type id for package tab 0 or single products,
     * and the package id for other tabs.
     */
    String qesproductId, Cart_package_ID, Cart_product_ID, Line_package_id;
    String ItemCount;
    DeleteCartjson deletecartjson = new DeleteCartjson();
    SummeryJson summeryJson = new SummeryJson();
    CreateResult createresult;
    SummeryResponce Summeryresponce;
    SummeryResult summeryresult;
    /**
     * Quantity holds the quantity being sent; the callbacks show this same value once the server
     * accepts it. Cart_Count and Cart_Max_Qty are the current and maximum quantities checked
     * before a plus click.
     */
    Integer id_code, cart_id, Quantity, AvilableitemQuantity, Cart_Max_Qty, Cart_Count;
    List<Cart> carts = null;
    CartDatabaseHandler Cart_sq_db;
    private Integer ItemPosition;
    /**
     * ValueLoading lets the variant loop in onBindViewHolder stop once a variant with a cart
     * quantity is found. VariantLoad marks an add click that opened the variant dialog, so no cart
     * request is sent.
     */
    private Boolean ValueLoading = true, VariantLoad = false;
    private String My_Click_Product_ID,Savaed_Variant_ID;

    WishListResponse Wishlistresponse;
    UpdateCartResult updateresult;
    UpdateProductResult updateproductresult;

    UpdateProductResponce updateproduct;

    /**
     * ItemClick is one flag for the whole adapter. The add, plus and minus handlers set it before
     * a request and clear it in every callback path, so a click on any row is ignored while a cart
     * request is running.
     */
    boolean status = false,status2=false,status3=false,status4=false,ItemClick=false;


    /**
     * Requires a non-null context in practice: with null, the database handlers and preferences
     * stay null, and onBindViewHolder uses them without checking.
     */
    public MyProductAdapter(Context contex) {
        this.context = contex;
        productList = new ArrayList<>();

        ItemClick=false;

        if (context != null) {
            Cart_sq_db = new CartDatabaseHandler(context);
            sq_db = new DatabaseHandler(context);
            preferences = new PreferenceManager(context);
        }
    }

    /**
     * Inflates the card or the footer layout by view type. The holder is kept in the viewHolder
     * field and returned; the two cases match the only two values getItemViewType returns.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                View viewItem = mInflater.inflate(R.layout.product_item, parent, false);
                viewHolder = new ItemViewHolder(viewItem);
                break;
            case LOADING:
                View loadingItem = mInflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingViewHolder(loadingItem);
                break;
        }
        return viewHolder;
    }

    /**
     * Binds one position: it fills the card, sets which cart controls show, and attaches every
     * click listener. The listeners capture this position and the holder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Keeps this holder out of the recycling pool, so the tabs and listeners built here stay
        // tied to this row and are not reused for another position.
        holder.setIsRecyclable(false);

        switch (getItemViewType(position)) {
            case LOADING:
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                // The footer's progress bar is hidden when it is bound.
                loadingViewHolder.progressBar.setVisibility(View.GONE);
                break;
            case ITEM:
                final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                    // Card content is only bound when the list has items.
                    if (productList.size() > 0) {
                        // Refreshes the shared cart badge with the number of entries in
                        // Constants.lines whenever a card is bound.
                        if(Constants.lines!=null){
                            Constants.Cart_count_Text.setText(""+Constants.lines.size());
                        }
                        // Currency and delivery mode are read again on every bind, so a change in
                        // preferences shows as soon as rows rebind.
                        MyCurrency = preferences.getCurrency();
                        Delivey_Mode = preferences.getDeliveryStatus();

                        // Reset for each row so the variant loop below can pick a variant for this
                        // row.
                        ValueLoading = true;

                        // Variant layout: the package tab strip is hidden but keeps its space, and
                        // the card starts from the first product type's id and price.
                        if (productList.get(position).getProductType().size() > 1) {
                            itemViewHolder.package_ly.setVisibility(View.INVISIBLE);
                            qesproductId = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                            qesProductName = productList.get(position).getQesProduct();
                            qesProductImage = productList.get(position).getQesProductImage();
                            qesProductPrice = productList.get(position).getProductType().get(0).getQesPrize().toString();
                            inventory_type = productList.get(position).getInventoryAvailability();
                            itemQuantity = productList.get(position).getQesQuantity().intValue();

                            itemViewHolder.product_name.setText(qesProductName);
                            // Price line, e.g. currency "Rs" and price "12.5" give "Rs 12.50".
                            itemViewHolder.product_price.setText(MyCurrency + " " + df.format(Double.parseDouble(qesProductPrice)));

                            // The image is only loaded for a non-empty URL. Glide shows the
                            // loading drawable while fetching and the no-image drawable if the
                            // load fails.
                            if (!qesProductImage.equals("")) {
                                Glide.with(context).load(qesProductImage).centerInside()
                                        .placeholder(R.drawable.ic_loading)
                                        .error(R.drawable.ic_no_img)
                                        .into(itemViewHolder.product_image);
                            }

                            // Checks each variant's cart quantity in order. The first with a
                            // non-zero quantity shows the stepper with that quantity and that
                            // variant's price, then ValueLoading stops later variants from
                            // changing the card. E.g. with variants A (not in cart) and B
                            // (quantity 2), A sets add-to-cart and B then switches to the stepper
                            // showing "2".
                            for (int j = 0; j < productList.get(position).getProductType().size(); j++) {

                                qesproductId = productList.get(position).getProductType().get(j).getProductTypeId().toString();
                                // Variant rows in the cart table use the variant's type id as both
                                // keys, the same pair the plus and minus handlers build for
                                // variants.
                                itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), qesproductId, qesproductId);

                                if (ValueLoading) {

                                    // With inventory type "never" the stock count is not checked
                                    // and only the cart quantity decides. With any other type,
                                    // stock at or below zero shows sold out whatever is in the
                                    // cart.
                                    if (inventory_type.equals("never")) {
                                        if (itemCartQuantity != null) {
                                            if (!itemCartQuantity.equals("0")) {
                                                itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                                                itemViewHolder.add_to_cart.setVisibility(View.GONE);
                                                itemViewHolder.quantity_product.setVisibility(View.VISIBLE);
                                                itemViewHolder.sold_out_lay.setVisibility(View.GONE);
                                                itemViewHolder.quantity_product.setText(itemCartQuantity);
                                                itemCartPrize = productList.get(position).getProductType().get(j).getQesPrize().toString();
                                                itemViewHolder.product_price.setText(MyCurrency + " " + df.format(Double.parseDouble(itemCartPrize)));
                                                // Stops later variants from overriding the stepper
                                                // and price chosen here.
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
                                        // itemQuantity is the product's stock. Sold out hides both
                                        // the add button and the stepper.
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

                            // Clears tabs from an earlier bind so a rebind does not add a second
                            // set.
                            itemViewHolder.linear_tab.removeAllViews();

                            // Every tab of this product shares the first product type's id, which
                            // is also the key used for the stored tab position.
                            package_product_id = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                            qesProductName = productList.get(position).getQesProduct();
                            packageName = productList.get(position).getPackageType().get(0).getPackageName();
                            // Package quantity keeps up to two decimals for the label, so 1.5 with
                            // unit "KG" shows "1.5 KG".
                            HedpackageName = new DecimalFormat("0.##").format(productList.get(position).getPackageType().get(0).getQuantity().doubleValue()) + " " + productList.get(position).getPackageType().get(0).getPackageUom();
                            qesProductImage = productList.get(position).getQesProductImage();
                            qesProductPrice = productList.get(position).getQesPrize().toString();
                            inventory_type = productList.get(position).getInventoryAvailability();
                            itemQuantity = productList.get(position).getQesQuantity().intValue();

                            // Card title joins the product name with the package label, e.g.
                            // "Rice" and "1.5 KG" give "Rice( 1.5 KG )".
                            itemViewHolder.product_name.setText(qesProductName + "( " + HedpackageName + " )");
                            itemViewHolder.product_price.setText(MyCurrency + " " + df.format(Double.parseDouble(qesProductPrice)));

                            if (!qesProductImage.equals("")) {
                                Glide.with(context).load(qesProductImage).centerInside()
                                        .placeholder(R.drawable.ic_loading)
                                        .error(R.drawable.ic_no_img)
                                        .into(itemViewHolder.product_image);
                            }

                            // Tabs indexed by their position in the package list; the click
                            // handler indexes this array with the tab's view id.
                            TextView[] textView = new TextView[productList.get(position).getPackageType().size()];

                            for (int i = 0; i < productList.get(position).getPackageType().size(); i++) {

                                packageId = productList.get(position).getPackageType().get(i).getPackageId().toString();
                                packageName = productList.get(position).getPackageType().get(i).getPackageName();
                                HedpackageName = new DecimalFormat("0.##").format(productList.get(position).getPackageType().get(i).getQuantity().doubleValue()) + " " + productList.get(position).getPackageType().get(i).getPackageUom();
                                packagePrice = productList.get(position).getPackageType().get(i).getQesPrize().toString();

                                if (context != null) {
                                    tv = new TextView(context);
                                    // Full-size params with weight 1 make every tab take an equal
                                    // share of the strip's width.
                                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                                    textViewParams.setMargins(5, 5, 5, 5);

                                    tv.setLayoutParams(textViewParams);
                                    tv.setGravity(Gravity.CENTER);
                                    // The view id equals the loop index, which is what lets
                                    // textView[v.getId()] find the clicked tab in the array.
                                    tv.setId(Integer.parseInt(String.valueOf(i)));
                                    tv.setPadding(20, 10, 20, 10);
                                    int idCheck = tv.getId();
                                    tv.setTextAppearance(context, R.style.TextStyle);
                                    tv.setText(packageName);
                                    tv.setGravity(Gravity.CENTER);
                                    // The tag carries this tab's ids and price to its click
                                    // listener, in the order product type id, package id, price,
                                    // package name, product name, inventory type, stock and label.
                                    final String result = package_product_id + ":" +
                                            packageId + ":" +
                                            packagePrice + ":" +
                                            packageName + ":" +
                                            qesProductName + ":" +
                                            inventory_type + ":" +
                                            itemQuantity + ":" +
                                            HedpackageName;
                                    tv.setTag(result);
                                    itemViewHolder.linear_tab.addView(tv);

                                    textView[i] = tv;
                                    // Final copies of this iteration's values; the fields they
                                    // come from are overwritten by the next tab and the next row
                                    // before any click happens.
                                    final int tabIndex = i;
                                    final String tabProductName = qesProductName;
                                    final String tabInventoryType = inventory_type;
                                    final Integer tabItemQuantity = itemQuantity;
                                    final String tabPackageLabel = HedpackageName;


                                    if (context != null) {
                                        // Tab 0 is the default selection on every bind.
                                        if (i == 0) {


                                            // The stored tab position for this product is reset to
                                            // "0" on every bind, inserting the row the first time.
                                            // This keeps the stored position in step with tab 0
                                            // being highlighted, e.g. after the user picked tab 2
                                            // and the row is rebound, both show tab 0 again.
                                            getPackagePositon = sq_db.getPackagePosition("0", package_product_id);
                                            if (getPackagePositon == null) {
                                                sq_db.addPackage("0", package_product_id, "0");
                                            } else {
                                                sq_db.updatePackage("0", package_product_id, "0");
                                            }


                                            textView[0].setBackground(context.getDrawable(R.drawable.blue_bg));
                                            textView[0].setTextColor(ContextCompat.getColor(context, R.color.colorWhite));

                                            // For tab 0 the cart row is keyed by the product type
                                            // id twice, the same pair the plus and minus handlers
                                            // build when the stored position is 0.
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
                                            // Tabs other than 0 get the unselected background and
                                            // accent text.
                                            textView[i].setBackground(context.getResources().getDrawable(R.drawable.blue_bng));
                                            if (context != null) {
                                                tv.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                                            }
                                        }
                                    }


                                    // Selecting a tab relabels the card, shows that package's cart
                                    // state, restyles the tabs and stores the chosen index for the
                                    // cart buttons.
                                    tv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Only the ids and price at the front of the tag are
                                            // read from the split. For
                                            // "12:34:2.5:Box:Rice:never:10:5 KG", val[2] is the
                                            // price "2.5". The name, inventory type, stock and
                                            // label come from values captured for this tab.
                                            String[] val = v.getTag().toString().split(":");
                                            My_package_product_id = val[0];
                                            My_package_type_id = val[1];
                                            My_package_type_price = val[2];
                                            My_package_product_Name = tabProductName;
                                            My_inventory_type = tabInventoryType;
                                            My_itemQuantity = tabItemQuantity;
                                            My_package_Name = tabPackageLabel;

                                            // Title and price switch to the clicked package, e.g.
                                            // "Rice( 5 KG )" priced from the tag's price field.
                                            itemViewHolder.product_name.setText(My_package_product_Name + "( " + My_package_Name + " )");
                                            itemViewHolder.product_price.setText(MyCurrency + " " + df.format(Double.parseDouble(My_package_type_price)));

                                            // Tab 0's cart row uses the product type id as both
                                            // keys; other tabs use the product type id and the
                                            // package id. E.g. product 12 with tab 1 being package
                                            // 34 is looked up as (12, 34).
                                            if (tabIndex == 0) {
                                                itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), My_package_product_id, My_package_product_id);

                                            } else {
                                                itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), My_package_product_id, My_package_type_id);

                                            }

                                            // The same three-way choice as in binding: "never"
                                            // ignores stock; otherwise stock at or below zero
                                            // shows sold out, and then a non-zero cart quantity
                                            // shows the stepper.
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

                                            if (itemViewHolder.linear_tab == null)
                                                return;
                                            // Every tab in the strip is first set back to the
                                            // unselected style, then the clicked view is given the
                                            // selected background.
                                            int count = itemViewHolder.linear_tab.getChildCount();
                                            for (int i = 0; i < count; i++) {
                                                TextView tv = (TextView) itemViewHolder.linear_tab.getChildAt(i);
                                                tv.setBackground(context.getDrawable(R.drawable.blue_bng));
                                                tv.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                                            }

                                            if (context != null) {
                                                v.setBackground(context.getDrawable(R.drawable.blue_bg));
                                            }

                                            // The clicked view's id is its index, so
                                            // textView[v.getId()] is the clicked tab and gets the
                                            // white selected text.
                                            if (v.getId() == textView[tabIndex].getId()) {
                                                textView[v.getId()].setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                                            } else {
                                                textView[v.getId()].setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                                            }
                                            // Saves the chosen index so that add, plus and minus
                                            // pick this package the next time they run.
                                            sq_db.updatePackage("0", My_package_product_id, String.valueOf(tabIndex));

                                        }
                                    });

                                }
                            }
                        } else {
                            // Single-type layout: no tabs, and the cart row is keyed by the
                            // product type id twice.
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
                                Glide.with(context).load(qesProductImage).centerInside()
                                        .placeholder(R.drawable.ic_loading)
                                        .error(R.drawable.ic_no_img)
                                        .into(itemViewHolder.product_image);
                            }

                            // Same key pair that the plus and minus handlers build for a
                            // single-type product.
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
                    // In the main list the wishlist heart shows; in any other list type the delete
                    // layout shows instead.
                    if (Constants.ListType.equals("Main_list")) {
                        itemViewHolder.favorite_delete_lay.setVisibility(View.GONE);
                        itemViewHolder.Wishlist_layout.setVisibility(View.VISIBLE);
                    } else {
                        itemViewHolder.favorite_delete_lay.setVisibility(View.VISIBLE);
                        itemViewHolder.Wishlist_layout.setVisibility(View.GONE);
                    }
                    // Old price shows struck through only when its text differs from the current
                    // price's text. The comparison is on the toString text, not the numeric value.
                    if (!productList.get(position).getQesPrize().toString().equals(productList.get(position).getOldPrice().toString())) {
                        itemViewHolder.old_product_price.setText(MyCurrency + " " + df.format(Double.parseDouble(productList.get(position).getOldPrice().toString())));
                        itemViewHolder.old_product_price.setPaintFlags(itemViewHolder.old_product_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        itemViewHolder.old_product_price.setVisibility(View.INVISIBLE);
                    }
                    // The server's wishlist flag is checked first; if it is false, the local
                    // wishlist table decides, so an item added in this session still shows as
                    // wished.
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
                    // Only home delivery mode shows the warnings. A product whose delivery method
                    // is false gets the not-home-delivery notice. Otherwise the not-deliver notice
                    // shows when the product is outside the location.
                    if(Delivey_Mode.equals("HOME DELIVERY")){
                        if(productList.get(position).getDeliveryMethod()){
                            if(productList.get(position).getInLocation()){
                             itemViewHolder.not_deliver.setVisibility(View.GONE);
                            }else{
                                itemViewHolder.not_deliver.setVisibility(View.VISIBLE);
                            }
                            itemViewHolder.not_home_deliver.setVisibility(View.GONE);
                        }else{
                            itemViewHolder.not_home_deliver.setVisibility(View.VISIBLE);
                        }
                    }else{
                        itemViewHolder.not_deliver.setVisibility(View.GONE);
                        itemViewHolder.not_home_deliver.setVisibility(View.GONE);
                    }
                    // Add to cart does nothing for guests and nothing while another cart request
                    // holds ItemClick.
                    itemViewHolder.add_to_cart.setOnClickListener(v -> {
                        if (!preferences.getIsUserOrGuest().equals("Guest")) {
                            if (!ItemClick) {
                                ItemClick = true;
                                itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
                                // A product with several types opens the variant dialog instead of
                                // sending a request, so the flag and spinner are released here and
                                // VariantLoad skips the request block below.
                                if (productList.get(position).getProductType().size() > 1) {
                                    VariantLoad = true;
                                    ItemClick = false;
                                    itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                    VariantBottomDialogFragment addPhotoBottomDialogFragment = new VariantBottomDialogFragment(productList.get(position));
                                    // The cast needs the adapter's context to be an
                                    // AppCompatActivity to reach its fragment manager.
                                    addPhotoBottomDialogFragment.show(((AppCompatActivity) context).getSupportFragmentManager(),
                                            "ActionBottomDialog");
                                } else if (productList.get(position).getPackageType().size() > 1) {
                                    VariantLoad = false;

                                    Cart_product_ID = productList.get(position).getProductType().get(0).getProductTypeId().toString();

                                    // Reads the tab index saved by binding or by a tab click.
                                    // Integer.valueOf needs that stored text to be a number, and
                                    // the index then selects the package, e.g. "1" picks the
                                    // second package's id.
                                    ItemPosition = Integer.valueOf(sq_db.getPackagePosition("0", Cart_product_ID));

                                    Cart_package_ID = productList.get(position).getPackageType().get(ItemPosition).getPackageId().toString();
                                } else {

                                    VariantLoad = false;

                                    Cart_product_ID = productList.get(position).getProductType().get(0).getProductTypeId().toString();

                                    // A single-type product is sent with an empty package id.
                                    Cart_package_ID = "";
                                }

                                if (!VariantLoad) {

                                    // With cart status "Empty" a new cart is created through
                                    // addCart with the user, branch and location. Otherwise the
                                    // item is added to the stored cart id through UpdateCart.
                                    if (preferences.getCartStatus().equals("Empty")) {


                                        Insertcart.setuid(preferences.getUserId());
                                        Insertcart.setbranchid(preferences.getBranch_Id());
                                        Insertcart.setLocation_id(preferences.getLocation_Id());


                                        InsertCartjson.products_info info = new InsertCartjson.products_info();
                                        info.setProduct_type_id(Cart_product_ID);
                                        info.setPackage_id(Cart_package_ID);
                                        // Quantity "1" is sent because add-to-cart only shows when
                                        // the item has no cart quantity.
                                        info.setQuantity("1");

                                        ArrayList<InsertCartjson.products_info> infoArrayList = new ArrayList<>();
                                        infoArrayList.add(info);
                                        Insertcart.setproducts_info(infoArrayList);


                                        Call<InsertToCartResponce> call = RetrofitClient
                                                .getClient(context)
                                                .create(ApiInterface.class)
                                                .addCart(Insertcart);
                                        call.enqueue(new Callback<InsertToCartResponce>() {
                                            @Override
                                            public void onResponse(@NotNull Call<InsertToCartResponce> call, @NotNull Response<InsertToCartResponce> response) {
                                                try {
                                                    InsertToCartResponce getCartResponse = response.body();
                                                    if (response.code() == 200) {

                                                        if (getCartResponse != null) {
                                                            createresult = getCartResponse.getResult();
                                                            cart_id = createresult.getCartId();
                                                            // Cart count saved to preferences is the number of
                                                            // lines in the returned cart.
                                                            ItemCount = String.valueOf(createresult.getLines().size());
                                                            itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                                                            itemViewHolder.add_to_cart.setVisibility(View.GONE);
                                                            itemViewHolder.quantity_product.setVisibility(View.VISIBLE);
                                                            preferences.saveCartStatus("cartstatus", "Not Empty");
                                                            preferences.saveCartId("cart_id", cart_id);
                                                            preferences.setCart_Count(ItemCount);
                                                            itemViewHolder.quantity_product.setText("1");

                                                            Quantity = 1;
                                                            // The last line in the response is taken as the one
                                                            // just added; its id is saved with quantity 1.
                                                            sq_db.updatecart(String.valueOf(preferences.getUserId()), Cart_product_ID, Cart_package_ID, String.valueOf(Quantity), String.valueOf(createresult.getLines().get(createresult.getLines().size() - 1).getId()));
                                                            Line_ID = String.valueOf(createresult.getLines().get(createresult.getLines().size() - 1).getId());
                                                            // Line_package_id follows the cart-row key rule.
                                                            // E.g. an empty package id gives the product type
                                                            // id, tab 0 also gives the product type id, and tab
                                                            // 2 with package 57 gives "57". When the package id
                                                            // is empty, ItemPosition is not read.
                                                            Line_package_id = Cart_package_ID.equals("") || ItemPosition == 0 ? Cart_product_ID : Cart_package_ID;
                                                            // Must run after Line_ID and Line_package_id are
                                                            // set, since saveLineQuantity keys the local row by
                                                            // them.
                                                            saveLineQuantity(createresult.getLines());

                                                                                                              itemViewHolder.cart_Progress.setVisibility(View.GONE);

                                                            ItemClick = false;
                                                            // After any cart change the shared flags are set to
                                                            // showlistdata true and ListType "Main_list".
                                                            Constants.showlistdata = true;
                                                            Constants.ListType = "Main_list";

                                                        }
                                                    } else {
                                                                                                          // A non-200 reply just stops the spinner and frees
                                                                                                          // the flag; no message is shown on this path.
                                                                                                          itemViewHolder.cart_Progress.setVisibility(View.GONE);

                                                        ItemClick = false;
                                                    }
                                                } catch (Exception e) {
                                                                                                      // Any exception while reading the body, such as a
                                                                                                      // missing result, is handled the same way as a
                                                                                                      // failed reply.
                                                                                                      itemViewHolder.cart_Progress.setVisibility(View.GONE);

                                                    ItemClick = false;
                                                }
                                            }

                                            @Override
                                            public void onFailure(@NotNull Call<InsertToCartResponce> call, @NotNull Throwable t) {
                                                                                              // Network failure also releases the flag, so the
                                                                                              // buttons work again.
                                                                                              itemViewHolder.cart_Progress.setVisibility(View.GONE);

                                                ItemClick = false;
                                            }
                                        });


                                    } else {

                                        // Adds the item to the existing cart, using the cart id
                                        // saved when the cart was created.
                                        Updatecart.setuid(preferences.getUserId());
                                        Updatecart.setbranchid(preferences.getBranch_Id());
                                        Updatecart.setcart_id(preferences.getCartId());


                                        UpdateCartjson.products_info info = new UpdateCartjson.products_info();
                                        info.setProduct_type_id(Cart_product_ID);
                                        info.setPackage_id(Cart_package_ID);
                                        info.setQuantity("1");

                                        ArrayList<UpdateCartjson.products_info> infoArrayList = new ArrayList<>();
                                        infoArrayList.add(info);
                                        Updatecart.setproducts_info(infoArrayList);

                                        Call<UpdateToCartResponce> call = RetrofitClient
                                                .getClient(context)
                                                .create(ApiInterface.class)
                                                .UpdateCart(Updatecart);
                                        call.enqueue(new Callback<UpdateToCartResponce>() {
                                            @Override
                                            public void onResponse(@NotNull Call<UpdateToCartResponce> call, @NotNull Response<UpdateToCartResponce> response) {
                                                try {
                                                    UpdateToCartResponce getCartResponse = response.body();
                                                    if (response.code() == 200) {

                                                        if (getCartResponse != null) {
                                                            // Success handling mirrors the create path: save
                                                            // status, cart id and line count, show "1", then
                                                            // store the last line and its key.
                                                            updateresult = getCartResponse.getResult();
                                                            cart_id = updateresult.getCartId();
                                                            ItemCount = String.valueOf(updateresult.getLines().size());

                                                            itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                                                            itemViewHolder.add_to_cart.setVisibility(View.GONE);
                                                            itemViewHolder.quantity_product.setVisibility(View.VISIBLE);
                                                            preferences.saveCartStatus("cartstatus", "Not Empty");
                                                            preferences.saveCartId("cart_id", cart_id);
                                                            preferences.setCart_Count(ItemCount);
                                                            itemViewHolder.quantity_product.setText("1");

                                                            Quantity = 1;                                                      sq_db.updatecart(String.valueOf(preferences.getUserId()), Cart_product_ID, Cart_package_ID, String.valueOf(Quantity), String.valueOf(updateresult.getLines().get(updateresult.getLines().size() - 1).getId()));
                                                            Line_ID = String.valueOf(updateresult.getLines().get(updateresult.getLines().size() - 1).getId());
                                                            Line_package_id = Cart_package_ID.equals("") || ItemPosition == 0 ? Cart_product_ID : Cart_package_ID;
                                                            saveLineQuantity(updateresult.getLines());

                                                                                                                itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                            ItemClick = false;
                                                            Constants.showlistdata = true;
                                                            Constants.ListType = "Main_list";

                                                        }
                                                    } else {
                                                                                                              itemViewHolder.cart_Progress.setVisibility(View.GONE);

                                                        ItemClick = false;
                                                    }
                                                } catch (Exception e) {
                                                                                                      itemViewHolder.cart_Progress.setVisibility(View.GONE);

                                                    ItemClick = false;
                                                }
                                            }

                                            @Override
                                            public void onFailure(@NotNull Call<UpdateToCartResponce> call, @NotNull Throwable t) {
                                                                                          itemViewHolder.cart_Progress.setVisibility(View.GONE);

                                                ItemClick = false;
                                            }
                                        });

                                    }
                                }
                            }
                        }
                    });
                    // Plus works out the same key pair that binding used for this layout, looks up
                    // the line id and the stored quantity, checks the limits and sends the
                    // quantity plus one.
                    itemViewHolder.plus_product.setOnClickListener(v -> {
                        if (!ItemClick) {

                            ItemClick = true;
                            itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
                            if (productList.get(position).getProductType().size() > 1) {

                                // For variants, the saved variant id for this product is read from
                                // DatabaseHandler and used as both the cart product id and the row
                                // key.
                                Cart_product_ID = productList.get(position).getQesProductId().toString();
                                Savaed_Variant_ID = sq_db.getVariantID(preferences.getUserId(),Cart_product_ID);
                                Cart_product_ID = Savaed_Variant_ID;
                                Cart_package_ID = "";
                                Line_package_id = Savaed_Variant_ID;


                            } else if (productList.get(position).getPackageType().size() > 1) {

                                Cart_product_ID = productList.get(position).getProductType().get(0).getProductTypeId().toString();

                                ItemPosition = Integer.valueOf(sq_db.getPackagePosition("0", Cart_product_ID));
                                // Both branches send the selected package's id. Only the row key
                                // differs: tab 0 keys by the product type id and other tabs by the
                                // package id.
                                if(ItemPosition==0){

                                    Cart_package_ID = productList.get(position).getPackageType().get(ItemPosition).getPackageId().toString();
                                    Line_package_id = Cart_product_ID;
                                }else{

                                    Cart_package_ID = productList.get(position).getPackageType().get(ItemPosition).getPackageId().toString();
                                    Line_package_id = productList.get(position).getPackageType().get(ItemPosition).getPackageId().toString();
                                }

                            } else {
                                Cart_product_ID = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                                Cart_package_ID = "";
                                Line_package_id = Cart_product_ID ;

                            }
                            // Stock, line id, maximum and current count are read here; the current
                            // count comes from the local row, so each click counts up from the
                            // last quantity saved.
                            AvilableitemQuantity = productList.get(position).getQesQuantity().intValue();
                            Line_ID=Cart_sq_db.getLineId(String.valueOf(preferences.getUserId()), Cart_product_ID, Line_package_id);
                            Cart_Max_Qty = productList.get(position).getMaxProductQty().intValue();
                            // parseInt needs the row to exist with a numeric quantity; the stepper
                            // is only shown after a non-null, non-zero quantity was found for this
                            // key pair.
                            Cart_Count = Integer.parseInt(Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_product_ID, Line_package_id));

                            // With "never" only the per-product maximum limits the count, e.g.
                            // maximum 3 and count 3 shows the maximum message and sends nothing.
                            if (productList.get(position).getInventoryAvailability().equals("never")) {
                                if (Cart_Count < Cart_Max_Qty) {

                                    // New quantity is the stored count plus one, e.g. 2 becomes 3.
                                    Quantity = Integer.valueOf(Cart_Count) + 1;



                                    Updateproduct.setUid(Integer.valueOf(preferences.getUserId()));
                                    Updateproduct.setLine_id(Integer.valueOf(Line_ID));
                                    Updateproduct.setQuantity(Quantity);


                                    Call<UpdateProductResponce> call = RetrofitClient
                                            .getClient(context)
                                            .create(ApiInterface.class)
                                            .Updateproduct(Updateproduct);
                                    call.enqueue(new Callback<UpdateProductResponce>() {
                                        @Override
                                        public void onResponse(@NotNull Call<UpdateProductResponce> call, @NotNull Response<UpdateProductResponce> response) {
                                            try {
                                                UpdateProductResponce getCartResponse = response.body();
                                                if (response.code() == 200) {
                                                    // A 200 reply with a false status is treated as
                                                    // failure and shows the generic message; the
                                                    // quantity text stays as it was.
                                                    if (getCartResponse.getResult().getStatus()) {
                                                        // Quantity was set before the call; the stepper
                                                        // shows it only once the server accepts it.
                                                        itemViewHolder.quantity_product.setText(String.valueOf(Quantity));
                                                        saveLineQuantity(getCartResponse.getResult().getLines());
                                                        itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                        ItemClick = false;
                                                        Constants.showlistdata=true;
                                                        Constants.ListType="Main_list";
                                                    }else{
                                                        itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                        ItemClick = false;
                                                        ShowCustom.showMessage(context, "Something went wrong please try again later");
                                                    }
                                                } else {
                                                    itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                    ItemClick = false;
                                                    ShowCustom.showMessage(context, "Something went wrong please try again later");
                                                }
                                            } catch (Exception e) {
                                                itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                ItemClick = false;
                                            }
                                        }

                                        @Override
                                        public void onFailure(@NotNull Call<UpdateProductResponce> call, @NotNull Throwable t) {
                                            itemViewHolder.cart_Progress.setVisibility(View.GONE);

                                            ItemClick = false;
                                        }
                                    });

                                }else{
                                    itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                    ShowCustom.showMessage(context, "You have reached maximum quantity");
                                    ItemClick = false;

                                }
                            } else {


                                    // Otherwise both stock and the maximum must be above the
                                    // count. E.g. stock 5, maximum 10 and count 5 is blocked, and
                                    // so is stock 8, maximum 3 and count 3.
                                    if (Cart_Count < AvilableitemQuantity) {
                                        if (Cart_Count < Cart_Max_Qty) {

                                            Quantity = Integer.valueOf(Cart_Count) + 1;

                                            Updateproduct.setUid(Integer.valueOf(preferences.getUserId()));
                                            Updateproduct.setLine_id(Integer.valueOf(Line_ID));
                                            Updateproduct.setQuantity(Quantity);

                                            Call<UpdateProductResponce> call = RetrofitClient
                                                    .getClient(context)
                                                    .create(ApiInterface.class)
                                                    .Updateproduct(Updateproduct);
                                            call.enqueue(new Callback<UpdateProductResponce>() {
                                                @Override
                                                public void onResponse(@NotNull Call<UpdateProductResponce> call, @NotNull Response<UpdateProductResponce> response) {

                                                    try {
                                                        UpdateProductResponce getCartResponse = response.body();
                                                        if (response.code() == 200) {
                                                            if (getCartResponse.getResult().getStatus()) {
                                                                itemViewHolder.quantity_product.setText(String.valueOf(Quantity));
                                                                saveLineQuantity(getCartResponse.getResult().getLines());
                                                                itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                                ItemClick = false;
                                                                Constants.showlistdata=true;
                                                                Constants.ListType="Main_list";
                                                            }else{
                                                                itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                                ItemClick = false;
                                                                ShowCustom.showMessage(context, "Something went wrong please try again later");
                                                            }
                                                        } else {
                                                            itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                            ItemClick = false;
                                                            ShowCustom.showMessage(context, "Something went wrong please try again later");
                                                        }
                                                    } catch (Exception e) {
                                                        itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                        ItemClick = false;
                                                    }
                                                }

                                                @Override
                                                public void onFailure(@NotNull Call<UpdateProductResponce> call, @NotNull Throwable t) {
                                                    itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                    ItemClick = false;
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

                        });
                    // Minus builds the same key pair as plus and sends the stored count minus one.
                    itemViewHolder.minus_product.setOnClickListener(v -> {
                        if (!ItemClick) {
                            ItemClick = true;
                            itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
                            if (productList.get(position).getProductType().size() > 1) {
                                qesproductId = productList.get(position).getQesProductId().toString();
                                Cart_product_ID = productList.get(position).getQesProductId().toString();

                                // Variants use the saved variant id as the cart product id and the
                                // row key, as in plus.
                                Cart_product_ID = sq_db.getVariantID(preferences.getUserId(),Cart_product_ID);
                                Savaed_Variant_ID = Cart_product_ID;
                                Line_package_id = Cart_product_ID;
                            } else if (productList.get(position).getPackageType().size() > 1) {

                                Cart_product_ID = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                                ItemPosition = Integer.valueOf(sq_db.getPackagePosition("0", Cart_product_ID));

                                // Tab 0 keys the row by the product type id and other tabs by the
                                // package id; both send the selected package's id.
                                if(ItemPosition==0){

                                    Cart_package_ID = productList.get(position).getPackageType().get(ItemPosition).getPackageId().toString();
                                    Line_package_id = Cart_product_ID;
                                }else{

                                    Cart_package_ID = productList.get(position).getPackageType().get(ItemPosition).getPackageId().toString();
                                    Line_package_id = productList.get(position).getPackageType().get(ItemPosition).getPackageId().toString();

                                }

                            } else {
                                Cart_product_ID = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                                Cart_package_ID = "";
                                Line_package_id = Cart_product_ID ;

                            }

                            Line_ID=Cart_sq_db.getLineId(String.valueOf(preferences.getUserId()), Cart_product_ID, Line_package_id);

                            Cart_Max_Qty = productList.get(position).getMaxProductQty().intValue();
                            Cart_Count = Integer.parseInt(Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_product_ID, Line_package_id));
                            // There is no lower bound check here. E.g. a count of 1 sends 0, and
                            // the success path then switches back to add-to-cart.
                            Quantity = Integer.valueOf(Cart_Count) - 1;
                                                        Updateproduct.setUid(Integer.valueOf(preferences.getUserId()));
                            Updateproduct.setLine_id(Integer.valueOf(Line_ID));
                            Updateproduct.setQuantity(Quantity);

                            Call<UpdateProductResponce> call = RetrofitClient
                                    .getClient(context)
                                    .create(ApiInterface.class)
                                    .Updateproduct(Updateproduct);
                            call.enqueue(new Callback<UpdateProductResponce>() {
                                @Override
                                public void onResponse(@NotNull Call<UpdateProductResponce> call, @NotNull Response<UpdateProductResponce> response) {
                                    try {
                                        UpdateProductResponce getCartResponse = response.body();
                                        if (response.code() == 200) {
                                            if (getCartResponse.getResult().getStatus()) {
                                                itemViewHolder.quantity_product.setText(String.valueOf(Quantity));
                                                saveLineQuantity(getCartResponse.getResult().getLines());
                                                // A quantity at or below zero puts the add button
                                                // back; saveLineQuantity has already run for the
                                                // returned lines.
                                                if (Quantity <= 0) {
                                                    itemViewHolder.plus_minus_ly.setVisibility(View.GONE);
                                                    itemViewHolder.add_to_cart.setVisibility(View.VISIBLE);
                                                }
                                                itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                ItemClick = false;
                                                Constants.showlistdata=true;
                                                Constants.ListType="Main_list";
                                            }else{
                                                itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                ItemClick = false;
                                                ShowCustom.showMessage(context, "Something went wrong please try again later");
                                            }
                                        } else {
                                            itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                            ItemClick = false;
                                            ShowCustom.showMessage(context, "Something went wrong please try again later");
                                        }
                                    } catch (Exception e) {
                                        itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                        ItemClick = false;
                                    }
                                }

                                @Override
                                public void onFailure(@NotNull Call<UpdateProductResponce> call, @NotNull Throwable t) {
                                    itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                    ItemClick = false;
                                }
                            });

                        }
                    });

                    // Opening a card passes the product's type prices and type list through the
                    // AppData singleton and the product id as the PRODUCT_ID extra.
                    itemViewHolder.itemView.setOnClickListener(v -> {
                        try {
                            // The type prices are cast to Gson's LinkedTreeMap. If either cast
                            // fails, the catch skips the remaining setter and the details page
                            // still opens.
                            AppData.getInstance().setProductVariant((LinkedTreeMap) productList.get(position).getProductTypePrices());
                            AppData.getInstance().setProductTypeArrayList((ArrayList<ProductType>) productList.get(position).getProductType());
                        } catch (Exception e) {
                            //if does not same types
                        }
                        My_Click_Product_ID = String.valueOf(productList.get(position).getQesProductId());
                        Intent myIntent = new Intent(context, ProductDetailsPage.class);
                        myIntent.putExtra("PRODUCT_ID", My_Click_Product_ID);
                        context.startActivity(myIntent);
                    });
                    // Adding to the wishlist is skipped for guests and is not gated by ItemClick.
                    // Only its own progress view shows while the call runs.
                    itemViewHolder.favorite_add_lay.setOnClickListener(v -> {
                        if (!preferences.getIsUserOrGuest().equals("Guest")) {
                            itemViewHolder.favorite_add_progress.setVisibility(View.VISIBLE);
                            Call<WishListResponse> call = RetrofitClient
                                    .getClient(context)
                                    .create(ApiInterface.class)
                                    .addWishlist(preferences.getUserId(), productList.get(position).getQesProductId().toString());
                            call.enqueue(new Callback<WishListResponse>() {
                                @Override
                                public void onResponse(@NotNull Call<WishListResponse> call, @NotNull Response<WishListResponse> response) {
                                    try {
                                        WishListResponse getCartResponse = response.body();
                                        if (response.code() == 200) {

                                            if (getCartResponse != null) {
                                                if (getCartResponse.getStatus()) {
                                                    itemViewHolder.favorite_add_lay.setVisibility(View.GONE);
                                                    itemViewHolder.favorite_remove_lay.setVisibility(View.VISIBLE);
                                                    itemViewHolder.favorite_add_progress.setVisibility(View.GONE);
                                                    // A local wishlist row with "1" is kept so later
                                                    // binds show the filled heart even when the server
                                                    // flag is false.
                                                    sq_db.addWishList(preferences.getUserId(), productList.get(position).getQesProductId().toString(), "1");
                                                } else {
                                                    itemViewHolder.favorite_add_progress.setVisibility(View.GONE);
                                                }
                                            }
                                        } else {
                                            itemViewHolder.favorite_add_progress.setVisibility(View.GONE);
                                        }
                                    } catch (Exception e) {
                                        itemViewHolder.favorite_add_progress.setVisibility(View.GONE);

                                    }
                                }

                                @Override
                                public void onFailure(@NotNull Call<WishListResponse> call, @NotNull Throwable t) {
                                    itemViewHolder.favorite_add_progress.setVisibility(View.GONE);
                                }
                            });

                        }
                    });

                    // Removal sends removeWishlist for this product and, on success, swaps the
                    // heart back and drops the local wishlist row.
                    itemViewHolder.favorite_remove_lay.setOnClickListener(v -> {

                        itemViewHolder.favorite_remove_progress.setVisibility(View.VISIBLE);

                        Call<WishListResponse> call = RetrofitClient
                                .getClient(context)
                                .create(ApiInterface.class)
                                .removeWishlist(preferences.getUserId(), productList.get(position).getQesProductId().toString());
                        call.enqueue(new Callback<WishListResponse>() {
                            @Override
                            public void onResponse(@NotNull Call<WishListResponse> call, @NotNull Response<WishListResponse> response) {
                                try {
                                    WishListResponse getCartResponse = response.body();
                                    if (response.code() == 200) {

                                        if (getCartResponse != null) {
                                            if (getCartResponse.getStatus()) {
                                                itemViewHolder.favorite_add_lay.setVisibility(View.VISIBLE);
                                                itemViewHolder.favorite_remove_lay.setVisibility(View.GONE);
                                                itemViewHolder.favorite_remove_progress.setVisibility(View.GONE);
                                                sq_db.removeFromWishList(preferences.getUserId(), productList.get(position).getQesProductId().toString());
                                                // In the wishlist list the card itself is removed.
                                                // notifyDataSetChanged rebinds every row so each
                                                // listener captures its new position.
                                                if (Constants.ListType.equals("Wishlist")) {
                                                    productList.remove(position);
                                                    notifyDataSetChanged();
                                                }
                                            } else {
                                                itemViewHolder.favorite_remove_progress.setVisibility(View.GONE);
                                            }
                                        }
                                    } else {
                                        itemViewHolder.favorite_remove_progress.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    itemViewHolder.favorite_remove_progress.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onFailure(@NotNull Call<WishListResponse> call, @NotNull Throwable t) {
                                itemViewHolder.favorite_remove_progress.setVisibility(View.GONE);
                            }
                        });
                    });
                    }

                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return productList == null ? 0 : productList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer can only be the last position, e.g. with 10 items and isLoadingAdded true,
        // position 9 is LOADING and 0 to 8 are ITEM.
        return (position == productList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /**
     * Appends one product and notifies only that insertion, so bound rows keep their state.
     */
    public void add(ProductsData r) {
        productList.add(r);
        notifyItemInserted(productList.size() - 1);
    }

    /**
     * Adds one at a time, so there is one insert notification per product.
     */
    public void addAll(List<ProductsData> moveResults) {
        for (ProductsData result : moveResults) {
            add(result);
        }
    }

    /**
     * Keeps the local cart row of the line just added or updated at the quantity the server now
     * holds, so the next plus or minus counts from it. A line the server dropped (quantity 0)
     * loses its row.
     */
    private void saveLineQuantity(List<Line> lines) {
        Cart_sq_db.removeFromCart(String.valueOf(preferences.getUserId()), Cart_product_ID, Line_package_id);
        for (Line line : lines) {
            // Line ids are compared as text, because Line_ID is stored as a string.
            if (String.valueOf(line.getId()).equals(Line_ID)) {
                Cart_sq_db.addProductToCart(preferences.getUserId(), Cart_product_ID, Line_package_id, Line_ID, String.valueOf(line.getQuantity().intValue()), String.valueOf(line.getSubTotal()));
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just positions, so they change when a row is removed.
        return position;
    }

    /**
     * Holds the card's views, looked up once per holder; the adapter reads and shows or hides them
     * in onBindViewHolder and in the click callbacks.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {


        private ImageView product_image;
        private TextView product_name, product_price, old_product_price, sold_out_lay;
        TextView quantity_product, add_to_cart;
        LinearLayout plus_minus_ly;
        private LinearLayout package_ly, linear_tab;
        private TextView plus_product, minus_product;
        private FrameLayout favorite_delete_lay, Wishlist_layout, not_deliver, not_home_deliver;
        FrameLayout favorite_remove_lay, favorite_add_lay, cart_Progress;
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
            // The field is bound to the quantity_products id in the card layout.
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
            cart_Progress=itemView.findViewById(R.id.cart_Progress);
            not_deliver=itemView.findViewById(R.id.not_deliver);
            not_home_deliver=itemView.findViewById(R.id.not_home_deliver);

        }

    }

    /**
     * Holds the footer's progress bar, which onBindViewHolder hides.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.loadmore_progress);
        }
    }


}
