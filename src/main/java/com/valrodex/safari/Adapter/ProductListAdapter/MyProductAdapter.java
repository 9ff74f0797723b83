/*
 * Shows a paged list of product cards, plus a load-more footer, and lets the user change a
 * server-side cart and wishlist from each card. Binding picks one of three card shapes (variants,
 * package tabs or a single product) and reads the local cart table to show an add button, quantity
 * controls or a sold-out label. Each cart tap sends a Retrofit request, then a summary request
 * whose lines saveCartLines writes to the local table, Constants and the badge. One ItemClick
 * flag, shared by all rows, makes add, plus and minus taps do nothing while it is set.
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
import android.widget.RadioButton;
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
 * All per-row values live in adapter fields rather than in the holders, so each bind or click
 * overwrites what the previous one left. Handlers that send requests recompute their ids from
 * productList at tap time. Rows are built in onBindViewHolder, and every listener there captures
 * the bound position and holder, which the asynchronous callbacks later update.
 */
public class MyProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType. LOADING is used for the last position while
     * isLoadingAdded is true, and ITEM for every other position.
     */
    public static final int ITEM = 1;
    public static final int LOADING = 0;

    /**
     * Used for inflating dialogs, loading images with Glide, creating the database handlers and
     * looking up strings. The code also casts it to AppCompatActivity for the variant sheet and to
     * FragmentActivity for the detail page, so those taps need an activity of those kinds.
     */
    public Context        context;
    /**
     * Holds the detail page created by the latest row click before loadFragment adds it.
     */
    public Fragment       fragment              =null;
    /**
     * Product id of the last clicked row, written together with Constants.Product_ID.
     */
    public String         My_Click_Product_ID;


    /**
     * Backing list for every position. The constructor replaces this null with an empty list, add
     * and addAll append to it, and removing a product from a non-main list deletes from it.
     */
    public List<ProductsData> productList       =null;
    /**
     * Scratch objects for the add-to-cart body: InsertData is the outer request, Product_info its
     * products_info array and jsonArrayObject the single product entry. Each request path
     * recreates all three before filling them, so no values carry over from an earlier tap.
     */
    public JSONObject InsertData;
    public JSONArray Product_info;
    public JSONObject jsonArrayObject;
    /**
     * Formats prices with exactly two decimals, so 12.5 shows as 12.50 and 250 as 250.00. The
     * currency string is added in front separately at each use.
     */
    public DecimalFormat df=new DecimalFormat("0.00");
    /**
     * When true, the last entry of productList renders as the loading footer instead of a product
     * card, as getItemViewType decides.
     */
    public boolean   isLoadingAdded = false;
    public Integer EMI_ID;
    /**
     * Single request body reused by every plus and minus tap. Each tap sets uid, line id and
     * quantity again before sending, and the minus path's removal call sends it with the quantity
     * left over from the first call.
     */
    public UpdateProductjson updateProductjson=new UpdateProductjson();

    public DeleteCartjson deletecartjson=new DeleteCartjson();

    /**
     * The latest response bodies, overwritten by whichever callback finishes last. Each is read in
     * the same callback right after it is assigned.
     */
    public InsertToCartResponce insertToCartResponce;
    public SummeryResponce Summeryresponce;
    public SummeryJson summeryJson=new SummeryJson();
    public SummeryResult summeryresult;
    public WishListResponse Wishlistresponse;
    public UpdateCartResult updateCartResult;
    public CreateResult createResult;

    public UpdateToCartResponce updateToCartResponce;
    /**
     * Cart headers from the latest summary. Only the first entry is read, for the cart total and
     * the cart id.
     */
    public List<Cart> carts = null;
    /**
     * Builder shared by the EMI order popup and the EMI info popup. Each tap assigns a new builder
     * before using it.
     */
    public AlertDialog.Builder alertDialog;
    /**
     * Local cart table keyed by user id, product type id and a package key. Binding reads
     * quantities from it, plus and minus read line ids and counts from it, and saveCartLines
     * rewrites it after server changes.
     */
    public CartDatabaseHandler Cart_sq_db;
    /**
     * Local store for three things: the selected package tab position per product type (under the
     * key "0"), the chosen variant id per product, and the wishlist flag per product.
     */
    public DatabaseHandler sq_db;
    public PreferenceManager preferences;
    public UpdateProductResponce updateProductResponce;
    public UpdateProductResult updateproductresult;
    /**
     * Set to true at the start of each bind. The variant loop sets it to false once a variant with
     * a nonzero cart quantity is found, which freezes the row for the remaining variants.
     */
    public Boolean ValueLoading=true;
    /**
     * True when the add tap on a multi-variant product opened the variant sheet. It keeps the same
     * tap from also sending an add request.
     */
    public Boolean VariantLoad=false;
    /**
     * Variant id that sq_db stored for the tapped product. Plus and minus use it as both the
     * product type key and the package key of the local cart.
     */
    public String  saved_Variant_ID;
    /**
     * Quantity-update callbacks append each server result message to this string.
     */
    public String message ="";
    /**
     * status and status2 are both set from the result status of a quantity update and are tested
     * together. status3 holds the result of the minus path's removal call.
     */
    public boolean status = false;
    public boolean status2 = false;
    public boolean status3 = false;
    public boolean status4 = false;
    /**
     * Adapter-wide busy flag: add, plus and minus taps return at once while it is true. A tap sets
     * it; it is cleared by the request callbacks, by the variant branch or by dismissing the EMI
     * popup. Each path that ends a cart action must clear it, or the cart buttons of all rows stay
     * inactive.
     */
    public boolean ItemClick = false;
    /**
     * Local wishlist flag for the row being bound. Null means sq_db has no wishlist entry for that
     * user and product.
     */
    public String  WishlistStatus;

    /**
     * Shared scratch strings for binding and clicks. Because one adapter serves all rows, a later
     * bind can overwrite them. The add, plus and minus handlers reassign the ids they send at tap
     * time, while the summary callbacks read MyCurrency as the most recent bind left it.
     */
    public String itemCartQuantity, Cart_package_ID, Cart_product_ID ,itemCartPrize, deliveryMode, MyCurrency, Line_ID, Line_package_id,
            getPackagePosition, My_package_Name,My_package_product_id,My_package_product_Name,My_package_type_id, My_package_type_price,
            My_inventory_type,ItemCount,qesProductName,qesProductImage,qesProductPrice,inventory_type,qesProductId, packageId,packageName,
            packagePrice,dedPackageName,package_product_id;
    /**
     * Integer scratch values. Quantity is the target count of the latest plus or minus tap and is
     * shown by that tap's summary callback. ItemPosition is the stored package tab index read back
     * from sq_db.
     */
    public Integer id_code,cart_id,ItemPosition,availableItemQuantity,itemQuantity,Quantity,Cart_Max_Qty,Cart_Count,My_itemQuantity;
    /**
     * Most recently created package tab, from whichever bind ran last.
     */
    public TextView tv;
    /**
     * Loop counters kept as fields. Listeners copy the index into a local final before capturing
     * it, because the field keeps changing.
     */
    public int i,j;
    /**
     * Holder most recently made by onCreateViewHolder and returned from it.
     */
    public RecyclerView.ViewHolder viewHolder;


    /**
     * Stores the context and starts with an empty list. The database handlers, preferences and
     * JSON scratch objects are created only when the context is non-null, and binding uses them
     * without a null check.
     */
    public MyProductAdapter(Context context) {
        this.context = context;
        this.productList = new ArrayList<>();
        ItemClick =false;
        if(context !=null){
            Cart_sq_db = new CartDatabaseHandler(context);
            sq_db = new DatabaseHandler(context);
            preferences =new PreferenceManager(context);

             InsertData=new JSONObject();
             Product_info=new JSONArray();
             jsonArrayObject=new JSONObject();
        }
    }



    /**
     * Inflates product_item for ITEM and item_progress for LOADING and wraps each in the matching
     * holder. getItemViewType produces only these two codes, so the switch covers every type it
     * returns.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating from the parent's context gives the rows the parent's theme.
        LayoutInflater inflater=LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case ITEM:
                //inflate your layout and pass it to view holder
                final View view = inflater.inflate(R.layout.product_item,parent,false);
                viewHolder=new MyProductAdapter.ItemViewHolder(view);
                break;
            case LOADING:
                //inflate your layout and pass it to view holder
                final View view2 = inflater.inflate(R.layout.item_progress,parent,false);
                viewHolder=new MyProductAdapter.LoadingViewHolder(view2);
                break;
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        // Stops RecyclerView from reusing this holder for another position. Listeners and
        // asynchronous callbacks that capture it therefore keep writing to the row they were
        // created for, and new rows are inflated instead of recycled.
        viewHolder.setIsRecyclable(false);

        // Chooses between the product card and the footer; the case decides which holder type the
        // cast expects.
        int getItemViewType = getItemViewType(position);

        switch (getItemViewType){
            case ITEM:

                final ItemViewHolder holder=(ItemViewHolder) viewHolder;



                // A position is bound only when the list has entries, so this guard passes for
                // every product row.
                if(productList.size()>0){
                    // The badge is refreshed from the global cart lines on each bind, so
                    // Constants.Cart_count_Text must already point at a view. When lines is null
                    // the badge keeps its current text.
                    if(Constants.lines !=null){
                        Constants.Cart_count_Text.setText("" +Constants.lines.size());

                    }
                    // Currency and delivery mode come from preferences on every bind, so a change
                    // there shows on the next rebind. Resetting ValueLoading lets the variant loop
                    // below search afresh for this row.
                    MyCurrency = preferences.getCurrency();
                    deliveryMode = preferences.getDeliveryStatus();
                    ValueLoading=true;


                    // Three card shapes. More than one product type means variants; otherwise more
                    // than one package type means package tabs; otherwise a single product. A
                    // product with three types and two packages takes the variant shape, and its
                    // packages are not shown.
                    if(productList.get(position).getProductType().size()>1){
                        // INVISIBLE hides the tab strip but keeps its space in the layout.
                        holder.package_ly.setVisibility(View.INVISIBLE);
                        // The first variant supplies the default id and price. The loop below may
                        // replace the price with that of a variant already in the cart.
                        qesProductId =productList.get(position).getProductType().get(0).getProductTypeId().toString();
                        qesProductName =productList.get(position).getQesProduct();
                        // An empty URL skips Glide and leaves the view as the layout draws it.
                        qesProductImage =productList.get(position).getQesProductImage();
                        qesProductPrice =productList.get(position).getProductType().get(0).getQesPrize().toString();
                        inventory_type =productList.get(position).getInventoryAvailability();
                        // Stock is truncated to an int. A stock of 0.5 counts as 0 and shows sold
                        // out when stock is tracked.
                        itemQuantity =productList.get(position).getQesQuantity().intValue();

                        holder.product_name.setText(qesProductName);
                        holder.product_price.setText(MyCurrency + " " + df.format(Double.parseDouble(qesProductPrice)));

                        if(!qesProductImage.equals("")) {
                            Glide.with(context)
                                    .load(qesProductImage)
                                    .centerInside()
                                    .placeholder(R.drawable.ic_loading)
                                    .error(R.drawable.ic_no_img)
                                    .into(holder.product_image);
                        }


                        // Each variant is looked up in the local cart with its type id as both
                        // keys, matching how saveCartLines stores lines without packaging. The
                        // first variant with a quantity other than "0" shows its quantity and its
                        // own price and clears ValueLoading, so later variants leave the row
                        // alone. With type A not in the cart and type B at quantity 2, A sets the
                        // add button and B then switches the row to quantity 2 at B's price.
                        for(j = 0; j < productList.get(position).getProductType().size(); j++){
                            qesProductId =productList.get(position).getProductType().get(j).getProductTypeId().toString();
                            itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), qesProductId, qesProductId);
                            if(ValueLoading)
                            {
                                // Inventory "never" means stock is not tracked: sold out is never
                                // shown, and the cart quantity alone chooses between the add
                                // button and the quantity controls. A null quantity and "0" both
                                // mean the product is not in the cart.
                                if (inventory_type.equals("never")) {
                                    if (itemCartQuantity != null) {
                                        if (!itemCartQuantity.equals("0")) {
                                            holder.plus_minus_ly.setVisibility(View.VISIBLE);
                                            holder.add_to_cart.setVisibility(View.GONE);
                                            holder.quantity_product.setVisibility(View.VISIBLE);
                                            holder.sold_out_lay.setVisibility(View.GONE);
                                            holder.quantity_product.setText(itemCartQuantity);
                                            itemCartPrize =productList.get(position).getProductType().get(j).getQesPrize().toString();
                                            holder.product_price.setText(MyCurrency + " " + df.format(Double.parseDouble(itemCartPrize)));
                                            ValueLoading=false;
                                        } else {
                                            holder.plus_minus_ly.setVisibility(View.GONE);
                                            holder.add_to_cart.setVisibility(View.VISIBLE);
                                            holder.sold_out_lay.setVisibility(View.GONE);
                                        }
                                    } else {
                                        holder.plus_minus_ly.setVisibility(View.GONE);
                                        holder.add_to_cart.setVisibility(View.VISIBLE);
                                        holder.sold_out_lay.setVisibility(View.GONE);
                                    }
                                }else {
                                    // Tracked stock is checked before the cart. Stock at or below
                                    // 0 shows sold out even when the cart holds the product. The
                                    // stock is the product's own, so every variant sees the same
                                    // value.
                                    if (itemQuantity<=0) {
                                        holder.plus_minus_ly.setVisibility(View.GONE);
                                        holder.add_to_cart.setVisibility(View.GONE);
                                        holder.sold_out_lay.setVisibility(View.VISIBLE);
                                    } else {
                                        if (itemCartQuantity != null) {
                                            if (!itemCartQuantity.equals("0")) {
                                                holder.plus_minus_ly.setVisibility(View.VISIBLE);
                                                holder.add_to_cart.setVisibility(View.GONE);
                                                holder.quantity_product.setVisibility(View.VISIBLE);
                                                holder.sold_out_lay.setVisibility(View.GONE);
                                                holder.quantity_product.setText(itemCartQuantity);
                                                itemCartPrize =productList.get(position).getProductType().get(j).getQesPrize().toString();
                                                holder.product_price.setText(MyCurrency + " " + df.format(Double.parseDouble(itemCartPrize)));
                                                ValueLoading=false;
                                            } else {
                                                holder.plus_minus_ly.setVisibility(View.GONE);
                                                holder.add_to_cart.setVisibility(View.VISIBLE);
                                                holder.sold_out_lay.setVisibility(View.GONE);
                                            }
                                        } else {
                                            holder.plus_minus_ly.setVisibility(View.GONE);
                                            holder.add_to_cart.setVisibility(View.VISIBLE);
                                            holder.sold_out_lay.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                        }

                    }else if (productList.get(position).getPackageType().size()>1){

                        // Tabs are rebuilt on each bind, so the old tabs are removed first to
                        // avoid duplicates.
                        holder.package_ly.setVisibility(View.VISIBLE);
                        holder.linear_tab.removeAllViews();
                        // All packages belong to the first product type. Its id keys the stored
                        // tab position and the package-0 cart lookup.
                        package_product_id=productList.get(position).getProductType().get(0).getProductTypeId().toString();
                        qesProductName =productList.get(position).getQesProduct();
                        packageName =productList.get(position).getPackageType().get(0).getPackageName();
                        // The label joins the package quantity, up to two decimals, with its unit.
                        // Quantity 2.0 with unit "kg" gives "2 kg", and 1.5 gives "1.5 kg".
                        dedPackageName =new DecimalFormat("0.##").format(productList.get(position).getPackageType().get(0).getQuantity().doubleValue())+" "+productList.get(position).getPackageType().get(0).getPackageUom();
                        qesProductImage =productList.get(position).getQesProductImage();
                        // The default price is the product's own price, not package 0's. A tab tap
                        // replaces it with the tapped package's price.
                        qesProductPrice =productList.get(position).getQesPrize().toString();
                        inventory_type =productList.get(position).getInventoryAvailability();
                        itemQuantity =productList.get(position).getQesQuantity().intValue();

                        holder.product_name.setText(qesProductName +"( "+dedPackageName +" )");
                        holder.product_price.setText(MyCurrency + " " + df.format(Double.parseDouble(qesProductPrice)));

                        if(!qesProductImage.equals("")) {
                            Glide.with(context)
                                    .load(qesProductImage)
                                    .centerInside()
                                    .placeholder(R.drawable.ic_loading)
                                    .error(R.drawable.ic_no_img)
                                    .into(holder.product_image);
                        }
                        // Tabs indexed by package position. Each tab's id equals its index, which
                        // the click listener uses to reach the tab in this array.
                        final TextView[] textView = new TextView[productList.get(position).getPackageType().size()];
                        for (i = 0; i < productList.get(position).getPackageType().size(); i++) {
                            // Final copy of the field i for the listener. After the loop, i equals
                            // the package count and no longer matches any tab.
                            final int pos = i;
                            packageId =productList.get(position).getPackageType().get(i).getPackageId().toString();
                            packageName =productList.get(position).getPackageType().get(i).getPackageName();
                            dedPackageName =new DecimalFormat("0.##").format(productList.get(position).getPackageType().get(i).getQuantity().doubleValue())+" "+productList.get(position).getPackageType().get(i).getPackageUom();
                            packagePrice =productList.get(position).getPackageType().get(i).getQesPrize().toString();


                            if (context != null) {
                                tv = new TextView(context);
                                // MATCH_PARENT width with weight 1 makes the tabs share the
                                // strip's width equally, with 5-pixel margins around each.
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                                params.setMargins(5, 5, 5, 5);
                                tv.setLayoutParams(params);
                                tv.setGravity(Gravity.CENTER);
                                // The id is the index i, since parsing its decimal string gives i
                                // back. Ids therefore run from 0 to one less than the package
                                // count.
                                tv.setId(Integer.parseInt(String.valueOf(i)));
                                tv.setPadding(20, 10, 20, 10);
                                tv.getId();
                                // Applies R.style.TextStyle through the form of setTextAppearance
                                // that takes a context.
                                tv.setTextAppearance(context, R.style.TextStyle);
                                tv.setText(packageName);
                                tv.setGravity(Gravity.CENTER);
                                // Each tab carries everything its click listener needs in the tag,
                                // in a fixed order: 0 product type id, 1 package id, 2 package
                                // price, 3 package name, 4 product name, 5 inventory type, 6 stock
                                // quantity, 7 quantity-and-unit label.
                                tv.setTag(new String[]{package_product_id, packageId, packagePrice, packageName, qesProductName, inventory_type, String.valueOf(itemQuantity), dedPackageName});
                                // Tabs are appended in package order, so a tab's child index in
                                // the strip equals its package position.
                                holder.linear_tab.addView(tv);
                                textView[i] = tv;
                                if(context!=null) {
                                    // Binding selects package 0 again. The stored position for
                                    // this product type is created, or reset, as "0". A rebind
                                    // therefore discards an earlier tab choice, and add, plus and
                                    // minus then act on the first package.
                                    if (i == 0) {

                                        // sq_db returns null when no position has been stored yet
                                        // for this product type under key "0".
                                        getPackagePosition=sq_db.getPackagePosition("0",package_product_id);

                                        if (getPackagePosition==null) {
                                            sq_db.addPackage("0",package_product_id,"0");
                                        }else {
                                            sq_db.updatePackage("0",package_product_id,"0");
                                        }

                                        // Package 0 starts out selected, with the blue background
                                        // and white text.
                                        textView[0].setBackground(context.getDrawable(R.drawable.blue_bg));
                                        textView[0].setTextColor(ContextCompat.getColor(context,R.color.colorWhite));


                                        // Package 0 is looked up in the local cart under the
                                        // product type id as its package key. The tab listener
                                        // uses the package id for the other positions.
                                        itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), package_product_id, package_product_id);

                                        if(inventory_type.equals("never")) {
                                            if (itemCartQuantity != null) {
                                                if (!itemCartQuantity.equals("0")) {
                                                    holder.plus_minus_ly.setVisibility(View.VISIBLE);
                                                    holder.add_to_cart.setVisibility(View.GONE);
                                                    holder.quantity_product.setVisibility(View.VISIBLE);
                                                    holder.quantity_product.setText(itemCartQuantity);
                                                    holder.sold_out_lay.setVisibility(View.GONE);

                                                } else {
                                                    holder.plus_minus_ly.setVisibility(View.GONE);
                                                    holder.add_to_cart.setVisibility(View.VISIBLE);
                                                    holder.sold_out_lay.setVisibility(View.GONE);
                                                }
                                            } else {
                                                holder.plus_minus_ly.setVisibility(View.GONE);
                                                holder.add_to_cart.setVisibility(View.VISIBLE);
                                                holder.sold_out_lay.setVisibility(View.GONE);
                                            }

                                        }else{
                                            if (itemQuantity<=0) {
                                                holder.plus_minus_ly.setVisibility(View.GONE);
                                                holder.add_to_cart.setVisibility(View.GONE);
                                                holder.sold_out_lay.setVisibility(View.VISIBLE);
                                            } else {
                                                if (itemCartQuantity != null) {
                                                    if (!itemCartQuantity.equals("0")) {
                                                        holder.plus_minus_ly.setVisibility(View.VISIBLE);
                                                        holder.add_to_cart.setVisibility(View.GONE);
                                                        holder.quantity_product.setVisibility(View.VISIBLE);
                                                        holder.sold_out_lay.setVisibility(View.GONE);
                                                        holder.quantity_product.setText(itemCartQuantity);

                                                    } else {
                                                        holder.plus_minus_ly.setVisibility(View.GONE);
                                                        holder.add_to_cart.setVisibility(View.VISIBLE);
                                                        holder.sold_out_lay.setVisibility(View.GONE);
                                                    }
                                                } else {
                                                    holder.plus_minus_ly.setVisibility(View.GONE);
                                                    holder.add_to_cart.setVisibility(View.VISIBLE);
                                                    holder.sold_out_lay.setVisibility(View.GONE);
                                                }
                                            }


                                        }

                                    }else{
                                        // Every tab after the first gets the unselected background
                                        // and accent-coloured text.
                                        textView[i].setBackground(context.getResources().getDrawable(R.drawable.blue_bng));
                                        if (context != null) {
                                            tv.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                                        }
                                    }
                                }


                                // A tab tap reads all its values from the tab's tag and shows that
                                // package's name and price. It then looks up the package's cart
                                // quantity, reapplies the same add, quantity and sold-out rules as
                                // binding, restyles the tabs and stores pos as the selected
                                // position.
                                tv.setOnClickListener(v -> {
                                    String[] splitStr = (String[]) v.getTag();
                                    My_package_product_id = splitStr[0];
                                    My_package_type_id = splitStr[1];
                                    My_package_type_price = splitStr[2];
                                    My_package_product_Name = splitStr[4];
                                    My_inventory_type = splitStr[5];
                                    // The stock travels as a string in the tag and is parsed back
                                    // here. It is the product's stock, so it is the same on every
                                    // tab.
                                    My_itemQuantity = Integer.valueOf(splitStr[6]);
                                    My_package_Name = splitStr[7];

                                    // Name and price switch to the tapped package at once, before
                                    // any cart data is read.
                                    holder.product_name.setText(My_package_product_Name + "( " + My_package_Name + " )");
                                    holder.product_price.setText(MyCurrency + " " + df.format(Double.parseDouble(My_package_type_price)));

                                    // Cart key for the package: position 0 uses the product type
                                    // id and other positions use the package id. Tapping tab 2,
                                    // with package id 57, on type 12 looks up user, "12", "57".
                                    if (pos == 0) {
                                        itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), My_package_product_id, My_package_product_id);
                                    } else {
                                        itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), My_package_product_id, My_package_type_id);
                                    }


                                    if(My_inventory_type.equals("never")) {
                                        if (itemCartQuantity != null) {
                                            if (!itemCartQuantity.equals("0")) {
                                                holder.plus_minus_ly.setVisibility(View.VISIBLE);
                                                holder.add_to_cart.setVisibility(View.GONE);
                                                holder.quantity_product.setVisibility(View.VISIBLE);
                                                holder.quantity_product.setText(itemCartQuantity);
                                                holder.sold_out_lay.setVisibility(View.GONE);

                                            } else {
                                                holder.plus_minus_ly.setVisibility(View.GONE);
                                                holder.add_to_cart.setVisibility(View.VISIBLE);
                                                holder.sold_out_lay.setVisibility(View.GONE);
                                            }
                                        } else {
                                            holder.plus_minus_ly.setVisibility(View.GONE);
                                            holder.add_to_cart.setVisibility(View.VISIBLE);
                                            holder.sold_out_lay.setVisibility(View.GONE);
                                        }

                                    }else{
                                        if (My_itemQuantity<=0) {
                                            holder.plus_minus_ly.setVisibility(View.GONE);
                                            holder.add_to_cart.setVisibility(View.GONE);
                                            holder.sold_out_lay.setVisibility(View.VISIBLE);
                                        } else {
                                            if (itemCartQuantity != null) {
                                                if (!itemCartQuantity.equals("0")) {
                                                    holder.plus_minus_ly.setVisibility(View.VISIBLE);
                                                    holder.add_to_cart.setVisibility(View.GONE);
                                                    holder.quantity_product.setVisibility(View.VISIBLE);
                                                    holder.sold_out_lay.setVisibility(View.GONE);
                                                    holder.quantity_product.setText(itemCartQuantity);

                                                } else {
                                                    holder.plus_minus_ly.setVisibility(View.GONE);
                                                    holder.add_to_cart.setVisibility(View.VISIBLE);
                                                    holder.sold_out_lay.setVisibility(View.GONE);
                                                }
                                            } else {
                                                holder.plus_minus_ly.setVisibility(View.GONE);
                                                holder.add_to_cart.setVisibility(View.VISIBLE);
                                                holder.sold_out_lay.setVisibility(View.GONE);
                                            }
                                        }


                                    }

                                    // Pads the tv field, which is the last tab created by any
                                    // bind, not the tapped view v.
                                    tv.setPadding(20, 10, 20, 10);



                                    if(holder.linear_tab==null){
                                        return;
                                    }else {
                                        int count = holder.linear_tab.getChildCount();
                                        // All tabs in the strip are reset to the unselected style
                                        // before the tapped one is highlighted. This local j hides
                                        // the field j.
                                        for (int j = 0; j < count; j++) {
                                            View view2 = holder.linear_tab.getChildAt(j);
                                            TextView tv = (TextView) view2;
                                            tv.setBackground(context.getDrawable(R.drawable.blue_bng));
                                            tv.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                                        }

                                        if (context != null) {
                                            v.setBackground(context.getDrawable(R.drawable.blue_bg));
                                        }
                                        // v is the tab stored in textView[pos], so the ids match
                                        // and the tapped tab's text turns white.
                                        if(v.getId()==textView[pos].getId()){
                                            textView[v.getId()].setTextColor(ContextCompat.getColor(context,R.color.colorWhite));
                                        }else {
                                            textView[v.getId()].setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                                        }
                                    }
                                    // The position is stored as a string. Add, plus and minus read
                                    // it back with Integer.valueOf to index the package list, so
                                    // it must stay below the package count.
                                    sq_db.updatePackage("0",My_package_product_id,String.valueOf(pos));
                                });
                            }
                        }



                    }else {
                        // Single-product card: the first product type supplies the id, while name,
                        // price and stock come from the product itself.
                        holder.package_ly.setVisibility(View.INVISIBLE);
                        qesProductId =productList.get(position).getProductType().get(0).getProductTypeId().toString();
                        qesProductName =productList.get(position).getQesProduct();
                        qesProductImage =productList.get(position).getQesProductImage();
                        qesProductPrice =productList.get(position).getQesPrize().toString();
                        inventory_type =productList.get(position).getInventoryAvailability();
                        itemQuantity =productList.get(position).getQesQuantity().intValue();

                        holder.product_name.setText(qesProductName);
                        holder.product_price.setText(MyCurrency + " " + df.format(Double.parseDouble(qesProductPrice)));


                        if(!qesProductImage.equals("")) {
                            Glide.with(context)
                                    .load(qesProductImage)
                                    .centerInside()
                                    .placeholder(R.drawable.ic_loading)
                                    .error(R.drawable.ic_no_img)
                                    .into(holder.product_image);
                        }


                        // A single product is keyed by its type id twice, the way saveCartLines
                        // stores lines without packaging.
                        itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), qesProductId, qesProductId);

                        if(inventory_type.equals("never")) {
                            if (itemCartQuantity != null) {
                                if (!itemCartQuantity.equals("0")) {
                                    holder.plus_minus_ly.setVisibility(View.VISIBLE);
                                    holder.add_to_cart.setVisibility(View.GONE);
                                    holder.quantity_product.setVisibility(View.VISIBLE);
                                    holder.quantity_product.setText(itemCartQuantity);
                                    holder.sold_out_lay.setVisibility(View.GONE);

                                } else {
                                    holder.plus_minus_ly.setVisibility(View.GONE);
                                    holder.add_to_cart.setVisibility(View.VISIBLE);
                                    holder.sold_out_lay.setVisibility(View.GONE);
                                }
                            } else {
                                holder.plus_minus_ly.setVisibility(View.GONE);
                                holder.add_to_cart.setVisibility(View.VISIBLE);
                                holder.sold_out_lay.setVisibility(View.GONE);
                            }
                        }else{
                            if (itemQuantity<=0) {
                                holder.plus_minus_ly.setVisibility(View.GONE);
                                holder.add_to_cart.setVisibility(View.GONE);
                                holder.sold_out_lay.setVisibility(View.VISIBLE);
                            } else {
                                if (itemCartQuantity != null) {
                                    if (!itemCartQuantity.equals("0")) {
                                        holder.plus_minus_ly.setVisibility(View.VISIBLE);
                                        holder.add_to_cart.setVisibility(View.GONE);
                                        holder.quantity_product.setVisibility(View.VISIBLE);
                                        holder.sold_out_lay.setVisibility(View.GONE);
                                        holder.quantity_product.setText(itemCartQuantity);

                                    } else {
                                        holder.plus_minus_ly.setVisibility(View.GONE);
                                        holder.add_to_cart.setVisibility(View.VISIBLE);
                                        holder.sold_out_lay.setVisibility(View.GONE);
                                    }
                                } else {
                                    holder.plus_minus_ly.setVisibility(View.GONE);
                                    holder.add_to_cart.setVisibility(View.VISIBLE);
                                    holder.sold_out_lay.setVisibility(View.GONE);
                                }
                            }

                        }



                    }

                    // "Main_list" shows the add and remove hearts; any other list type shows the
                    // delete layout instead. Constants.ListType must be non-null here.
                    if(Constants.ListType .equals("Main_list")){
                        holder.favorite_delete_lay.setVisibility(View.GONE);
                        holder.Wishlist_layout.setVisibility(View.VISIBLE);

                    }else {
                        holder.favorite_delete_lay.setVisibility(View.VISIBLE);
                        holder.Wishlist_layout.setVisibility(View.GONE);

                    }

                    // Old and current prices are compared as their toString forms. For 100.0
                    // against 120.0 the forms differ, so 120.00 is shown with a strike-through;
                    // equal values hide the old price.
                    if (!productList.get(position).getQesPrize().toString().equals(productList.get(position).getOldPrice().toString())) {
                        holder.old_product_price.setText(MyCurrency + " " + df.format(Double.parseDouble(productList.get(position).getOldPrice().toString())));
                        holder.old_product_price.setPaintFlags(holder.old_product_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        holder.old_product_price.setVisibility(View.INVISIBLE);
                    }


                    // The server flag wins. When it is false, the local wishlist record from sq_db
                    // decides, so a product saved on this device shows as saved even if the list
                    // data says otherwise.
                    if (productList.get(position).getIsWishlist()){
                        holder.favorite_add_lay.setVisibility(View.GONE);
                        holder.favorite_remove_lay.setVisibility(View.VISIBLE);

                    }else {
                        WishlistStatus = sq_db.getWishlistStatus(preferences.getUserId(),productList.get(position).getQesProductId().toString());
                        if (WishlistStatus == null) {
                            holder.favorite_add_lay.setVisibility(View.VISIBLE);
                            holder.favorite_remove_lay.setVisibility(View.GONE);
                        } else {
                            holder.favorite_add_lay.setVisibility(View.GONE);
                            holder.favorite_remove_lay.setVisibility(View.VISIBLE);
                        }
                    }

                    /*============= Delivery Check ==============*/
                    if (deliveryMode.equals("HOME DELIVERY")) {
                        // With home delivery selected, a product without home delivery support
                        // shows not_home_deliver and leaves not_deliver as the layout has it. With
                        // support, getInLocation decides the not_deliver banner. Any other
                        // delivery mode hides both banners.
                        if (productList.get(position).getDeliveryMethod()) {
                            if (productList.get(position).getInLocation()) {
                                holder.not_deliver.setVisibility(View.GONE);
                            } else {
                                holder.not_deliver.setVisibility(View.VISIBLE);
                            }
                            holder.not_home_deliver.setVisibility(View.GONE);

                        } else {
                            holder.not_home_deliver.setVisibility(View.VISIBLE);
                        }

                    } else {

                        holder.not_deliver.setVisibility(View.GONE);
                        holder.not_home_deliver.setVisibility(View.GONE);
                    }



                    // INVISIBLE keeps the EMI badge's space when the product has no EMI.
                    if (productList.get(position).getHasEmi()) {
                        holder.emi_avilable_layout.setVisibility(View.VISIBLE);
                    }else {
                        holder.emi_avilable_layout.setVisibility(View.INVISIBLE);
                    }

                    /*============== AddToCart ================*/
                    holder.add_to_cart.setOnClickListener(v -> {
                        // Add to cart: guests get no reaction. For a non-guest, the tap takes
                        // ItemClick and works out the product type and package ids for this card
                        // shape. It then opens the variant sheet, shows the EMI popup or sends the
                        // request directly.
                        if(!preferences.getIsUserOrGuest().equals("Guest")) {
                            if(!ItemClick) {
                                ItemClick = true;
                                // The row spinner shows while the request runs, and the callbacks
                                // hide it.
                                holder.cart_Progress.setVisibility(View.VISIBLE);

                                // Variant products are added from the bottom sheet instead. The
                                // flag and spinner are released at once, the EMI details go to
                                // Constants for the sheet, and VariantLoad set to true makes both
                                // request paths below skip.
                                if (productList.get(position).getProductType().size() > 1) {
                                    VariantLoad=true;
                                    ItemClick = false;
                                    holder.cart_Progress.setVisibility(View.GONE);
                                    Constants.emiAvailedOn=productList.get(position).getEmiAvailedOn();
                                    Constants.Emi_available=productList.get(position).getHasEmi();
                                    VariantBottomDialogFragment bottomSheet = new VariantBottomDialogFragment(productList.get(position));
                                    // The sheet receives the whole product and is shown through
                                    // the activity's fragment manager.
                                    bottomSheet.show(((AppCompatActivity) context).getSupportFragmentManager(), "ActionBottomDialog");

                                } else if (productList.get(position).getPackageType().size() > 1) {
                                    VariantLoad=false;
                                    Cart_product_ID =productList.get(position).getProductType().get(0).getProductTypeId().toString();
                                    // The stored tab index picks the package, so a stored "1"
                                    // sends the second package's id.
                                    ItemPosition = Integer.valueOf(sq_db.getPackagePosition("0",Cart_product_ID));
                                    Cart_package_ID =productList.get(position).getPackageType().get(ItemPosition).getPackageId().toString();

                                } else {
                                    // A single product sends an empty package id.
                                    VariantLoad=false;
                                    Cart_product_ID =productList.get(position).getProductType().get(0).getProductTypeId().toString();
                                    Cart_package_ID = "";
                                }
                                // EMI products go through a popup, and only its add button sends
                                // the request. Constants.Emi_ID starts at 0 here and is sent as
                                // emi_option when the "when ordered" choice is checked.
                                if(productList.get(position).getHasEmi() && !VariantLoad) {
                                    holder.cart_Progress.setVisibility(View.GONE);
                                    Constants.emiAvailedOn=productList.get(position).getEmiAvailedOn();
                                    Constants.Emi_amount=productList.get(position).getQesPrize();
                                    Constants.Emi_ID = 0;

                                    alertDialog = new AlertDialog.Builder(context);

                                    LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                    // Inflated with no parent; the dialog supplies the window.
                                    final View viewPopup = layoutInflater.inflate(R.layout.emi_popup_layout, null);
                                    alertDialog.setView(viewPopup);
                                    final AlertDialog alertDialog2 = alertDialog.create();

                                    final Button add_to_cart = viewPopup.findViewById(R.id.popup_add_to_cart);
                                    ImageView popupCancel= viewPopup.findViewById(R.id.cancel_popup);
                                    RadioGroup rg_emi_method = viewPopup.findViewById(R.id.rg_emi_method);
                                    RecyclerView emi_option= viewPopup.findViewById(R.id.emi_popup_option);
                                    LinearLayout emi_optionLayout = viewPopup.findViewById(R.id.emi_option_dropdown);
                                    FrameLayout emi_Progress1 =viewPopup.findViewById(R.id.emi_Progress1);
                                    TextView emi_terms_bt =viewPopup.findViewById(R.id.emi_terms);


                                    alertDialog2.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                        @Override
                                        public boolean onKey(DialogInterface arg0, int keyCode,
                                                             KeyEvent event) {
                                            if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0) {
                                                return true; // Pretend we processed it
                                            }
                                            return false; // Any other keys are still processed as normal
                                        }
                                    });

                                    // Back closes the popup by the default handling; like the
                                    // cancel icon it releases ItemClick.
                                    alertDialog2.setOnDismissListener(dialog -> ItemClick = false);

                                    popupCancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            ItemClick = false;
                                            alertDialog2.dismiss();
                                        }
                                    });

                                    // The terms page opens through an ACTION_VIEW intent in
                                    // whatever app handles it.
                                    emi_terms_bt.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            String url = "https://shop.example/emi-terms.html";
                                            Intent i = new Intent(Intent.ACTION_VIEW);
                                            i.setData(Uri.parse(url));
                                            context.startActivity(i);
                                        }
                                    });

                                    // "When ordered" shows the option list built from
                                    // Constants.emiAvailedOn, and "when delivered" hides it. No
                                    // other radio id changes the layout.
                                    rg_emi_method.setOnCheckedChangeListener((radio_group, checked_id) -> {
                                        if (checked_id == R.id.rb_when_order) {
                                            emi_optionLayout.setVisibility(View.VISIBLE);
                                            EmiOptionAdapter adapter = new EmiOptionAdapter(context,Constants.emiAvailedOn);
                                            emi_option.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
                                            emi_option.setAdapter(adapter);
                                        } else if (checked_id == R.id.rb_when_delivered) {
                                            emi_optionLayout.setVisibility(View.GONE);
                                        }
                                    });

                                    // The popup's add button checks the EMI choice. It then builds
                                    // the same body as the non-EMI path, plus emi_payment_method
                                    // and, for "when ordered", emi_option.
                                    add_to_cart.setOnClickListener(v1 -> {
                                        RadioButton rb = rg_emi_method.findViewById(rg_emi_method.getCheckedRadioButtonId());
                                        id_code = rb.getId();
                                        // When the checked button is the "when ordered" button,
                                        // the first entry of emiAvailedOn must have a duration
                                        // other than "0". Otherwise the user is asked to choose an
                                        // EMI option and nothing is sent. The same id decides
                                        // below whether emi_option is added to the request.
                                        if (id_code==R.id.rb_when_order){
                                            if (Constants.emiAvailedOn.get(0).getDuration().toString().equals("0")) {
                                                ShowCustom.showMessage(context, context.getString(R.string.please_select_your_preferred_emi_option));
                                                return;
                                            }
                                        }
                                        emi_Progress1.setVisibility(View.VISIBLE);
                                        // The stored cart status picks the endpoint. "Empty"
                                        // creates a cart with addCart, sending location and
                                        // source; any other value adds to the stored cart with
                                        // UpdateCart, sending cart_id instead.
                                        if(preferences.getCartStatus().equals("Empty")){
                                            InsertData = new JSONObject();
                                            Product_info = new JSONArray();
                                            jsonArrayObject= new JSONObject();
                                            // A JSONException here is only printed, so the request
                                            // still goes out with whatever was put before it.
                                            try {
                                                jsonArrayObject.put("product_type_id",Cart_product_ID);
                                                jsonArrayObject.put("package_id", Cart_package_ID);
                                                jsonArrayObject.put("quantity",1);
                                                Product_info.put(jsonArrayObject);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                InsertData.put("uid", preferences.getUserId());
                                                InsertData.put("branch_id",preferences.getBranch_Id());
                                                InsertData.put("location_id",preferences.getLocation_Id());
                                                InsertData.put("source","Android");
                                                // The server receives the visible label of the
                                                // checked radio button, so changing that string
                                                // resource changes the value sent.
                                                InsertData.put("emi_payment_method",rb.getText().toString());
                                                if (id_code==R.id.rb_when_order)
                                                    InsertData.put("emi_option",Constants.Emi_ID);
                                                InsertData.put("products_info", Product_info);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            JSONObject jo= InsertData;
                                            // The org.json body is turned into a Gson JsonObject
                                            // by printing it and parsing it again, because the API
                                            // method takes a Gson object.
                                            JsonObject gsonObject = (JsonObject) new JsonParser().parse(String.valueOf(jo));



                                            // A client and service are obtained from
                                            // RetrofitClient for each request.
                                            Call<InsertToCartResponce> AddToCartCall = RetrofitClient.getClient(context).create(ApiInterface.class).addCart(gsonObject);
                                            AddToCartCall.enqueue(new Callback<InsertToCartResponce>() {
                                                @Override
                                                public void onResponse(@NonNull Call<InsertToCartResponce> call, @NonNull retrofit2.Response<InsertToCartResponce> response) {

                                                    // For a non-2xx reply the popup is dismissed, and
                                                    // its dismiss listener releases ItemClick.
                                                    if (response.errorBody()!=null) {
                                                        alertDialog2.dismiss();
                                                        holder.cart_Progress.setVisibility(View.GONE);
                                                        ShowCustom.showMessage(context, context.getString(R.string.server_error_please_try_again));
                                                    }else if (response.isSuccessful()) {
                                                        ItemClick =false;
                                                        // Emi_ID is reset after an accepted add, so the next
                                                        // EMI popup starts with no plan chosen.
                                                        Constants.Emi_ID=0;
                                                        // "Avilable" is the stored spelling of the status
                                                        // value. The add paths compare only against "Empty",
                                                        // so any other value means a cart exists.
                                                        preferences.saveCartStatus("cartstatus", "Avilable");
                                                        insertToCartResponce = response.body();
                                                        // The new cart id is saved so that later adds use
                                                        // UpdateCart with it.
                                                        preferences.saveCartId("cart_id", insertToCartResponce.getResult().getCartId());



                                                        // The popup is dismissed before the summary request,
                                                        // and the row spinner then tracks the summary.
                                                        alertDialog2.dismiss();


                                                        // The summary call refreshes the cart total in
                                                        // Constants, the cart id in preferences, the local
                                                        // cart lines and the badge count. The row switches to
                                                        // the quantity controls only after it succeeds.
                                                        SummeryCartList().enqueue(new Callback<SummeryResponce>() {
                                                            @Override
                                                            public void onResponse(@NonNull Call<SummeryResponce> call, @NonNull retrofit2.Response<SummeryResponce> response) {
                                                                if (response.errorBody()!=null) {
                                                                    holder.cart_Progress.setVisibility(View.GONE);
                                                                     ShowCustom.showMessage(context, context.getString(R.string.server_error_please_try_again));
                                                                }else if (response.body().getResult().getStatus() == true) {

                                                                    Summeryresponce = response.body();
                                                                    summeryresult = Summeryresponce.getResult();

                                                                    carts = summeryresult.getCart();
                                                                    // Constants.lines and the total are shared with
                                                                    // other screens. The first cart entry is taken as
                                                                    // the user's cart.
                                                                    Constants.lines = summeryresult.getLines();
                                                                    Constants.totalcartAmount = carts.get(0).getAmountTotal();

                                                                    // The summary's cart id overrides the one saved from
                                                                    // the add reply.
                                                                    preferences.saveCartId("cart_id", carts.get(0).getId());
                                                                    // saveCartLines rewrites the local table from these
                                                                    // lines and updates the badge, so later binds read
                                                                    // the new quantities.
                                                                    saveCartLines(Constants.lines);
                                                                    ShowCustom.showMessage(context, context.getString(R.string.item_added_successfully));
                                                                    holder.cart_Progress.setVisibility(View.GONE);

                                                                    // After an add, the price text shows the total of
                                                                    // the whole cart from the summary, not this
                                                                    // product's price. A total of 250 is shown as
                                                                    // MyCurrency followed by "250.00".
                                                                    String prices = "" + MyCurrency + " " + df.format(Double.parseDouble(String.valueOf(carts.get(0).getAmountTotal())));

                                                                    // After a successful add, the row shows quantity 1
                                                                    // rather than the quantity from the summary lines.
                                                                    holder.add_to_cart.setVisibility(View.GONE);
                                                                    holder.plus_minus_ly.setVisibility(View.VISIBLE);
                                                                    holder.quantity_product.setVisibility(View.VISIBLE);
                                                                    holder.quantity_product.setText("1");
                                                                    holder.product_price.setText(prices);

                                                                } else {
                                                                    // A false result status shows the server's message
                                                                    // and leaves the add button in place.
                                                                    holder.cart_Progress.setVisibility(View.GONE);
                                                                    ShowCustom.showMessage(context, response.body().getResult().getMessage());
                                                                }
                                                            }

                                                            @Override
                                                            public void onFailure(@NonNull Call<SummeryResponce> call, @NonNull Throwable t) {
                                                                // A failed summary call hides the spinner without a
                                                                // message. The item is already in the server cart,
                                                                // but the row keeps the add button until it is
                                                                // rebound.
                                                                holder.cart_Progress.setVisibility(View.GONE);
                                                            }
                                                        });
                                                    } else {
                                                        // Any other unsuccessful reply also dismisses the
                                                        // popup, which releases ItemClick.
                                                        alertDialog2.dismiss();
                                                        holder.cart_Progress.setVisibility(View.GONE);
                                                        ShowCustom.showMessage(context, context.getString(R.string.server_error_please_try_again));

                                                    }

                                                }

                                                @Override
                                                public void onFailure(@NonNull Call<InsertToCartResponce> call, @NonNull Throwable t) {
                                                    holder.cart_Progress.setVisibility(View.GONE);
                                                    ShowCustom.showMessage(context, context.getString(R.string.server_error_please_try_again));
                                                }
                                            });

                                        }else {
                                            InsertData = new JSONObject();
                                            Product_info = new JSONArray();
                                            jsonArrayObject= new JSONObject();
                                            try {
                                                jsonArrayObject.put("product_type_id",Cart_product_ID);
                                                jsonArrayObject.put("package_id", Cart_package_ID);
                                                jsonArrayObject.put("quantity",1);
                                                Product_info.put(jsonArrayObject);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                InsertData.put("uid", preferences.getUserId());
                                                InsertData.put("branch_id",preferences.getBranch_Id());
                                                // Adding to an existing cart sends the stored cart
                                                // id and omits location_id and source.
                                                InsertData.put("cart_id", preferences.getCartId());
                                                InsertData.put("emi_payment_method",rb.getText().toString());
                                                if (id_code==R.id.rb_when_order)
                                                    InsertData.put("emi_option", Constants.Emi_ID);
                                                InsertData.put("products_info", Product_info);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            JSONObject jo= InsertData;
                                            JsonObject gsonObject = (JsonObject) new JsonParser().parse(String.valueOf(jo));

                                            Call<UpdateToCartResponce> UpdateCall = RetrofitClient.getClient(context).create(ApiInterface.class).UpdateCart(gsonObject);
                                            UpdateCall.enqueue(new Callback<UpdateToCartResponce>() {
                                                @Override
                                                public void onResponse(@NonNull Call<UpdateToCartResponce> call, @NonNull retrofit2.Response<UpdateToCartResponce> response) {
                                                    if (response.errorBody()!=null) {
                                                        alertDialog2.dismiss();
                                                        holder.cart_Progress.setVisibility(View.GONE);
                                                        ShowCustom.showMessage(context, context.getString(R.string.server_error_please_try_again));
                                                    }else if (response.isSuccessful()) {
                                                        // ItemClick is cleared on any successful HTTP reply,
                                                        // before the result status is checked.
                                                        ItemClick =false;
                                                        Constants.Emi_ID=0;
                                                        assert response.body() != null;
                                                        // An accepted result stores the status and cart id,
                                                        // dismisses the popup and refreshes the summary.
                                                        if(response.body().getResult().getStatus()==true){
                                                            preferences.saveCartStatus("cartstatus", "Avilable");
                                                            updateToCartResponce = response.body();
                                                            // The cart id from the update result replaces the
                                                            // stored one.
                                                            preferences.saveCartId("cart_id", updateToCartResponce.getResult().getCartId());

                                                            alertDialog2.dismiss();


                                                            SummeryCartList().enqueue(new Callback<SummeryResponce>() {
                                                                @Override
                                                                public void onResponse(@NonNull Call<SummeryResponce> call, @NonNull retrofit2.Response<SummeryResponce> response) {
                                                                    if (response.errorBody()!=null) {
                                                                        holder.cart_Progress.setVisibility(View.GONE);
                                                                        ShowCustom.showMessage(context, context.getString(R.string.server_error_please_try_again));
                                                                    }else if (response.body().getResult().getStatus() == true) {

                                                                        Summeryresponce = response.body();
                                                                        summeryresult = Summeryresponce.getResult();

                                                                        carts = summeryresult.getCart();
                                                                        Constants.lines = summeryresult.getLines();
                                                                        Constants.totalcartAmount = carts.get(0).getAmountTotal();

                                                                        preferences.saveCartId("cart_id", carts.get(0).getId());
                                                                        saveCartLines(Constants.lines);
                                                                        ShowCustom.showMessage(context, context.getString(R.string.item_added_successfully));
                                                                        holder.cart_Progress.setVisibility(View.GONE);

                                                                        String prices = "" + MyCurrency + " " + df.format(Double.parseDouble(String.valueOf(carts.get(0).getAmountTotal())));

                                                                        holder.add_to_cart.setVisibility(View.GONE);
                                                                        holder.plus_minus_ly.setVisibility(View.VISIBLE);
                                                                        holder.quantity_product.setVisibility(View.VISIBLE);
                                                                        holder.quantity_product.setText("1");
                                                                        holder.product_price.setText(prices);

                                                                    } else {
                                                                        holder.cart_Progress.setVisibility(View.GONE);
                                                                        ShowCustom.showMessage(context, response.body().getResult().getMessage());
                                                                    }
                                                                }

                                                                @Override
                                                                public void onFailure(@NonNull Call<SummeryResponce> call, @NonNull Throwable t) {
                                                                    holder.cart_Progress.setVisibility(View.GONE);
                                                                    ShowCustom.showMessage(context, context.getString(R.string.server_error_please_try_again));
                                                                }
                                                            });
                                                        }else {
                                                            // A refused update shows the server's message and
                                                            // keeps the popup open, with ItemClick already
                                                            // released above.
                                                            holder.cart_Progress.setVisibility(View.GONE);
                                                            ShowCustom.showMessage(context,response.body().getResult().getMessage());
                                                        }

                                                    }
                                                    else {
                                                        alertDialog2.dismiss();
                                                        holder.cart_Progress.setVisibility(View.GONE);
                                                        ShowCustom.showMessage(context, context.getString(R.string.server_error_please_try_again));

                                                    }

                                                }
                                                @Override
                                                public void onFailure(@NonNull Call<UpdateToCartResponce> call, @NonNull Throwable t) {
                                                    holder.cart_Progress.setVisibility(View.GONE);
                                                    ShowCustom.showMessage(context, context.getString(R.string.server_error_please_try_again));
                                                }
                                            });
                                        }


                                    });

                                    // The transparent window background lets the popup layout's
                                    // own shape show. Touches outside do not close it, so cancel,
                                    // Back or a server reply ends it.
                                    alertDialog2.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                    alertDialog2.setCanceledOnTouchOutside(false);
                                    alertDialog2.show();

                                }else if(!VariantLoad){
                                    // Non-EMI single and package products are sent at once without
                                    // a popup, using the same choice between creating a cart and
                                    // adding to it.
                                    if(preferences.getCartStatus().equals("Empty")) {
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
                                            // No EMI fields are sent on this path.
                                            InsertData.put("uid", preferences.getUserId());
                                            InsertData.put("branch_id",preferences.getBranch_Id());
                                            InsertData.put("location_id",preferences.getLocation_Id());
                                            InsertData.put("source","Android");
                                            InsertData.put("products_info", Product_info);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        JSONObject jo = InsertData;
                                        JsonObject gsonObject = (JsonObject) new JsonParser().parse(String.valueOf(jo));


                                        Call<InsertToCartResponce> AddToCartCall = RetrofitClient.getClient(context).create(ApiInterface.class).addCart(gsonObject);
                                        AddToCartCall.enqueue(new Callback<InsertToCartResponce>() {
                                            @Override
                                            public void onResponse(@NonNull Call<InsertToCartResponce> call, @NonNull retrofit2.Response<InsertToCartResponce> response) {

                                                // With no popup to dismiss, this path clears
                                                // ItemClick directly in its callbacks.
                                                if (response.errorBody()!=null) {
                                                    ItemClick = false;
                                                    holder.cart_Progress.setVisibility(View.GONE);
                                                    ShowCustom.showMessage(context, context.getString(R.string.server_error_please_try_again));
                                                }else if (response.isSuccessful()) {
                                                    // Emi_ID is reset here as well, although this path
                                                    // sends no EMI fields.
                                                    ItemClick = false;
                                                    Constants.Emi_ID=0;
                                                    preferences.saveCartStatus("cartstatus", "Avilable");
                                                    insertToCartResponce = response.body();
                                                    preferences.saveCartId("cart_id", insertToCartResponce.getResult().getCartId());



                                                    SummeryCartList().enqueue(new Callback<SummeryResponce>() {
                                                        @Override
                                                        public void onResponse(@NonNull Call<SummeryResponce> call, @NonNull retrofit2.Response<SummeryResponce> response) {
                                                            if (response.errorBody()!=null) {
                                                                holder.cart_Progress.setVisibility(View.GONE);
                                                                ShowCustom.showMessage(context, context.getString(R.string.server_error_please_try_again));
                                                            }else  if (response.body().getResult().getStatus() == true) {

                                                                Summeryresponce = response.body();
                                                                summeryresult = Summeryresponce.getResult();

                                                                carts = summeryresult.getCart();
                                                                Constants.lines = summeryresult.getLines();
                                                                Constants.totalcartAmount = carts.get(0).getAmountTotal();

                                                                preferences.saveCartId("cart_id", carts.get(0).getId());
                                                                saveCartLines(Constants.lines);
                                                                ShowCustom.showMessage(context, context.getString(R.string.item_added_successfully));
                                                                holder.cart_Progress.setVisibility(View.GONE);

                                                                String prices = "" + MyCurrency + " " + df.format(Double.parseDouble(String.valueOf(carts.get(0).getAmountTotal())));

                                                                holder.add_to_cart.setVisibility(View.GONE);
                                                                holder.plus_minus_ly.setVisibility(View.VISIBLE);
                                                                holder.quantity_product.setVisibility(View.VISIBLE);
                                                                holder.quantity_product.setText("1");
                                                                holder.product_price.setText(prices);

                                                            } else {
                                                                holder.cart_Progress.setVisibility(View.GONE);
                                                                ShowCustom.showMessage(context, response.body().getResult().getMessage());
                                                            }
                                                        }

                                                        @Override
                                                        public void onFailure(@NonNull Call<SummeryResponce> call, @NonNull Throwable t) {
                                                            // A summary failure hides the spinner without a
                                                            // message, as on the EMI path.
                                                            holder.cart_Progress.setVisibility(View.GONE);
                                                        }
                                                    });
                                                } else {
                                                    holder.cart_Progress.setVisibility(View.GONE);
                                                    ShowCustom.showMessage(context, context.getString(R.string.server_error_please_try_again));

                                                }

                                            }

                                            @Override
                                            public void onFailure(@NonNull Call<InsertToCartResponce> call, @NonNull Throwable t) {
                                                ItemClick = false;
                                                holder.cart_Progress.setVisibility(View.GONE);
                                                ShowCustom.showMessage(context, context.getString(R.string.server_error_please_try_again));
                                            }
                                        });

                                    }else {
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
                                            InsertData.put("branch_id",preferences.getBranch_Id());
                                            // Adding to an existing cart sends the stored cart id,
                                            // with no location or source.
                                            InsertData.put("cart_id", preferences.getCartId());
                                            InsertData.put("products_info", Product_info);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        JSONObject jo = InsertData;
                                        JsonObject gsonObject = (JsonObject) new JsonParser().parse(String.valueOf(jo));

                                        Call<UpdateToCartResponce> UpdateCall = RetrofitClient.getClient(context).create(ApiInterface.class).UpdateCart(gsonObject);
                                        UpdateCall.enqueue(new Callback<UpdateToCartResponce>() {
                                            @Override
                                            public void onResponse(@NonNull Call<UpdateToCartResponce> call, @NonNull retrofit2.Response<UpdateToCartResponce> response) {
                                                if (response.errorBody()!=null) {
                                                    ItemClick = false;
                                                    holder.cart_Progress.setVisibility(View.GONE);
                                                    ShowCustom.showMessage(context, context.getString(R.string.server_error_please_try_again));
                                                }else if (response.isSuccessful()) {
                                                    ItemClick = false;
                                                    Constants.Emi_ID=0;
                                                    assert response.body() != null;
                                                    if (response.body().getResult().getStatus() == true) {
                                                        preferences.saveCartStatus("cartstatus", "Avilable");
                                                        updateToCartResponce = response.body();
                                                        preferences.saveCartId("cart_id", updateToCartResponce.getResult().getCartId());


                                                        SummeryCartList().enqueue(new Callback<SummeryResponce>() {
                                                            @Override
                                                            public void onResponse(@NonNull Call<SummeryResponce> call, @NonNull retrofit2.Response<SummeryResponce> response) {
                                                                if (response.errorBody()!=null) {
                                                                    holder.cart_Progress.setVisibility(View.GONE);
                                                                    ShowCustom.showMessage(context, context.getString(R.string.server_error_please_try_again));
                                                                }else if (response.body().getResult().getStatus() == true) {

                                                                    Summeryresponce = response.body();
                                                                    summeryresult = Summeryresponce.getResult();

                                                                    carts = summeryresult.getCart();
                                                                    Constants.lines = summeryresult.getLines();
                                                                    Constants.totalcartAmount = carts.get(0).getAmountTotal();

                                                                    preferences.saveCartId("cart_id", carts.get(0).getId());
                                                                    saveCartLines(Constants.lines);
                                                                    ShowCustom.showMessage(context, context.getString(R.string.item_added_successfully));
                                                                    holder.cart_Progress.setVisibility(View.GONE);

                                                                    String prices = "" + MyCurrency + " " + df.format(Double.parseDouble(String.valueOf(carts.get(0).getAmountTotal())));

                                                                    holder.add_to_cart.setVisibility(View.GONE);
                                                                    holder.plus_minus_ly.setVisibility(View.VISIBLE);
                                                                    holder.quantity_product.setVisibility(View.VISIBLE);
                                                                    holder.quantity_product.setText("1");
                                                                    holder.product_price.setText(prices);

                                                                } else {
                                                                    holder.cart_Progress.setVisibility(View.GONE);
                                                                    ShowCustom.showMessage(context, response.body().getResult().getMessage());
                                                                }
                                                            }

                                                            @Override
                                                            public void onFailure(@NonNull Call<SummeryResponce> call, @NonNull Throwable t) {
                                                                holder.cart_Progress.setVisibility(View.GONE);
                                                            }
                                                        });
                                                    } else if (response.body().getResult().getIdCode() == 404) {
                                                        // A refused result with id_code 404 hands this
                                                        // response on to MyProductUpdateCartCallback,
                                                        // together with this adapter and the holder.
                                                        new MyProductUpdateCartCallback(MyProductAdapter.this, holder).onResponse(call, response);
                                                    } else {
                                                        holder.cart_Progress.setVisibility(View.GONE);
                                                        ShowCustom.showMessage(context, response.body().getResult().getMessage());
                                                    }

                                                } else {
                                                    holder.cart_Progress.setVisibility(View.GONE);
                                                    ShowCustom.showMessage(context, context.getString(R.string.server_error_please_try_again));

                                                }

                                            }

                                            @Override
                                            public void onFailure(@NonNull Call<UpdateToCartResponce> call, @NonNull Throwable t) {
                                                ItemClick = false;
                                                holder.cart_Progress.setVisibility(View.GONE);
                                                ShowCustom.showMessage(context, context.getString(R.string.server_error_please_try_again));
                                            }
                                        });
                                    }
                                }

                            }
                        }

                    });

                    /*============ PlusProduct ===============*/

                    holder.plus_product.setOnClickListener(v -> {
                        // Plus has no guest check. The tap takes ItemClick and resolves the local
                        // cart keys for the card shape. It then checks the stock and maximum
                        // limits before sending the new quantity.
                        if(!ItemClick) {
                            ItemClick = true;

                            holder.cart_Progress.setVisibility(View.VISIBLE);

                                // Variants: the variant id saved in sq_db for this product
                                // replaces the product id and is used as both cart keys, since
                                // saveCartLines stores lines without packaging that way.
                                if (productList.get(position).getProductType().size() > 1) {
                                    Cart_product_ID =productList.get(position).getQesProductId().toString();
                                    saved_Variant_ID = sq_db.getVariantID(preferences.getUserId(),Cart_product_ID);
                                    Cart_product_ID=saved_Variant_ID;
                                    Cart_package_ID = "";
                                    Line_package_id = saved_Variant_ID;
                                } else if (productList.get(position).getPackageType().size() > 1) {
                                    Cart_product_ID =productList.get(position).getProductType().get(0).getProductTypeId().toString();
                                    // Package products use the stored tab index. Position 0 keys
                                    // the cart by the product type id and other positions by the
                                    // package id, matching the lookups made while binding and on
                                    // tab taps. In both cases Cart_package_ID is the selected
                                    // package's id.
                                    ItemPosition = Integer.valueOf(sq_db.getPackagePosition("0",Cart_product_ID));
                                    if (ItemPosition == 0) {
                                        Cart_package_ID =productList.get(position).getPackageType().get(ItemPosition).getPackageId().toString();
                                        Line_package_id = Cart_product_ID;
                                    } else {
                                        Cart_package_ID =productList.get(position).getPackageType().get(ItemPosition).getPackageId().toString();
                                        Line_package_id =productList.get(position).getPackageType().get(ItemPosition).getPackageId().toString();
                                    }
                                } else {
                                    Cart_product_ID =productList.get(position).getProductType().get(0).getProductTypeId().toString();
                                    Cart_package_ID = "";
                                    Line_package_id = Cart_product_ID;
                                }

                                // Stock and the per-order maximum are truncated to ints, as
                                // binding does with the stock.
                                availableItemQuantity =productList.get(position).getQesQuantity().intValue();
                                // The line id and count come from the local cart. Cart_Count is
                                // parsed from the stored quantity string, which saveCartLines
                                // writes as an integer.
                                Line_ID = Cart_sq_db.getLineId(String.valueOf(preferences.getUserId()), Cart_product_ID, Line_package_id);
                                Cart_Max_Qty =productList.get(position).getMaxProductQty().intValue();
                                Cart_Count = Integer.valueOf(Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_product_ID, Line_package_id));

                                // Untracked stock is limited only by the maximum. With a count of
                                // 4 and a maximum of 5 the request asks for 5; at a count of 5 the
                                // maximum message is shown and no request is sent.
                                if (productList.get(position).getInventoryAvailability().equals("never")) {
                                    if (Cart_Count < Cart_Max_Qty) {

                                        // The request carries the new absolute quantity for the
                                        // line, not a step of one.
                                        Quantity = Integer.valueOf(Cart_Count) + 1;
                                        updateProductjson.setUid(preferences.getUserId());
                                        updateProductjson.setLine_id(Integer.valueOf(Line_ID));
                                        updateProductjson.setQuantity(Quantity);

                                        Call<UpdateProductResponce> UpdateProductCall = RetrofitClient.getClient(context).create(ApiInterface.class).Updateproduct(updateProductjson);
                                        UpdateProductCall.enqueue(new Callback<UpdateProductResponce>() {
                                            @Override
                                            public void onResponse(@NonNull Call<UpdateProductResponce> call, @NonNull Response<UpdateProductResponce> response) {
                                                // An HTTP error reply releases the lock and leaves
                                                // the local count and lines unchanged.
                                                if (response.errorBody()!=null) {
                                                    ItemClick = false;
                                                    holder.cart_Progress.setVisibility(View.GONE);
                                                    ShowCustom.showMessage(context,context.getString(R.string.server_error_please_try_again));
                                                } else if (response.isSuccessful()) {
                                                    ItemClick = false;
                                                    assert response.body()!= null;
                                                    // status and status2 receive the same value, so the
                                                    // test below passes only when the server accepted
                                                    // the update.
                                                    if(response.body().getResult().getStatus()) {
                                                        message = message + response.body().getResult().getMessage();
                                                        status=true;
                                                        status2=true;

                                                    }else {
                                                        message = message + response.body().getResult().getMessage();
                                                        status=false;
                                                        status2=false;
                                                    }
                                                    if (status && status2) {

                                                        // Requests send "" for products without a package;
                                                        // the field is rewritten in place, so
                                                        // Cart_package_ID holds "0" from here on.
                                                        if (Cart_package_ID.equals("")) {
                                                            Cart_package_ID = "0";
                                                        }
                                                        // The local quantities are taken from the server's
                                                        // lines only after it accepts the update, so a refused
                                                        // or failed request leaves the local count as it was.
                                                        saveCartLines(response.body().getResult().getLines());


                                                        // The summary refresh updates Constants, the stored
                                                        // cart id and the local lines before the row shows
                                                        // Quantity.
                                                        SummeryCartList().enqueue(new Callback<SummeryResponce>() {
                                                            @Override
                                                            public void onResponse(@NonNull Call<SummeryResponce> call, @NonNull retrofit2.Response<SummeryResponce> response) {
                                                                if (response.errorBody()!=null) {
                                                                    holder.cart_Progress.setVisibility(View.GONE);
                                                                    ShowCustom.showMessage(context,context.getString(R.string.server_error_please_try_again));
                                                                } else if (response.isSuccessful()) {
                                                                    if (response.body().getResult().getStatus()==true) {

                                                                        Summeryresponce = response.body();
                                                                        summeryresult = Summeryresponce.getResult();

                                                                        carts = summeryresult.getCart();
                                                                        Constants.lines = summeryresult.getLines();
                                                                        Constants.totalcartAmount = carts.get(0).getAmountTotal();

                                                                        preferences.saveCartId("cart_id", carts.get(0).getId());
                                                                        saveCartLines(Constants.lines);
                                                                        holder.cart_Progress.setVisibility(View.GONE);
                                                                        // Quantity is read from the field when this callback
                                                                        // runs.
                                                                        holder.quantity_product.setText(String.valueOf(Quantity));

                                                                    } else {
                                                                        holder.cart_Progress.setVisibility(View.GONE);
                                                                        ShowCustom.showMessage(context,context.getString(R.string.server_error_please_try_again));
                                                                    }
                                                                } else {
                                                                    holder.cart_Progress.setVisibility(View.GONE);
                                                                    ShowCustom.showMessage(context,context.getString(R.string.server_error_please_try_again));
                                                                }
                                                            }

                                                            @Override
                                                            public void onFailure(@NonNull Call<SummeryResponce> call, @NonNull Throwable t) {
                                                                holder.cart_Progress.setVisibility(View.GONE);
                                                                ShowCustom.showMessage(context,context.getString(R.string.server_error_please_try_again));
                                                            }
                                                        });
                                                    } else {
                                                        holder.cart_Progress.setVisibility(View.GONE);
                                                        // A refused update leaves the count unchanged and
                                                        // shows the generic error rather than the server's
                                                        // message.
                                                        ShowCustom.showMessage(context,context.getString(R.string.server_error_please_try_again));
                                                    }
                                                } else {
                                                    holder.cart_Progress.setVisibility(View.GONE);
                                                    ShowCustom.showMessage(context,context.getString(R.string.server_error_please_try_again));
                                                }


                                            }

                                            @Override
                                            public void onFailure(@NonNull Call<UpdateProductResponce> call, @NonNull Throwable t) {
                                                ItemClick = false;
                                                holder.cart_Progress.setVisibility(View.GONE);
                                                ShowCustom.showMessage(context,context.getString(R.string.server_error_please_try_again));
                                            }
                                        });
                                    } else {
                                        // At the maximum no request is sent, and the lock is
                                        // released at once.
                                        holder.cart_Progress.setVisibility(View.GONE);
                                        ShowCustom.showMessage(context,context.getString(R.string.you_have_reached_maximum_quantity));
                                        ItemClick = false;
                                    }
                                } else {

                                    // With tracked stock, the count must be below the stock as
                                    // well as below the maximum. With stock 3, maximum 10 and
                                    // count 3 the tap is refused, and the same maximum message
                                    // covers both limits.
                                    if (Cart_Count < availableItemQuantity) {

                                        if (Cart_Count < Cart_Max_Qty) {

                                            // Once both limits pass, the request is the same as on
                                            // the untracked path.
                                            Quantity = Integer.valueOf(Cart_Count) + 1;
                                            updateProductjson.setUid(preferences.getUserId());
                                            updateProductjson.setLine_id(Integer.valueOf(Line_ID));
                                            updateProductjson.setQuantity(Quantity);

                                            Call<UpdateProductResponce> UpdateProductCall = RetrofitClient.getClient(context).create(ApiInterface.class).Updateproduct(updateProductjson);
                                            UpdateProductCall.enqueue(new Callback<UpdateProductResponce>() {
                                                @Override
                                                public void onResponse(@NonNull Call<UpdateProductResponce> call, @NonNull Response<UpdateProductResponce> response) {
                                                    if (response.errorBody()!=null) {
                                                        ItemClick = false;
                                                        holder.cart_Progress.setVisibility(View.GONE);
                                                        ShowCustom.showMessage(context,context.getString(R.string.server_error_please_try_again));
                                                    } else if (response.isSuccessful()) {
                                                        ItemClick = false;
                                                        assert response.body()!= null;
                                                        if(response.body().getResult().getStatus()) {
                                                            message = message + response.body().getResult().getMessage();
                                                            status=true;
                                                            status2=true;

                                                        }else {
                                                            message = message + response.body().getResult().getMessage();
                                                            status=false;
                                                            status2=false;
                                                        }
                                                        if (status && status2) {

                                                            if (Cart_package_ID.equals("")) {
                                                                Cart_package_ID = "0";
                                                            }
                                                            saveCartLines(response.body().getResult().getLines());


                                                            SummeryCartList().enqueue(new Callback<SummeryResponce>() {
                                                                @Override
                                                                public void onResponse(@NonNull Call<SummeryResponce> call, @NonNull retrofit2.Response<SummeryResponce> response) {
                                                                    if (response.errorBody()!=null) {
                                                                        holder.cart_Progress.setVisibility(View.GONE);
                                                                        ShowCustom.showMessage(context,context.getString(R.string.server_error_please_try_again));
                                                                    } else if (response.isSuccessful()) {
                                                                        if (response.body().getResult().getStatus()==true) {

                                                                            Summeryresponce = response.body();
                                                                            summeryresult = Summeryresponce.getResult();

                                                                            carts = summeryresult.getCart();
                                                                            Constants.lines = summeryresult.getLines();
                                                                            Constants.totalcartAmount = carts.get(0).getAmountTotal();

                                                                            preferences.saveCartId("cart_id", carts.get(0).getId());
                                                                            saveCartLines(Constants.lines);
                                                                            holder.cart_Progress.setVisibility(View.GONE);
                                                                            holder.quantity_product.setText(String.valueOf(Quantity));

                                                                        } else {
                                                                            holder.cart_Progress.setVisibility(View.GONE);
                                                                            ShowCustom.showMessage(context,context.getString(R.string.server_error_please_try_again));
                                                                        }
                                                                    } else {
                                                                        holder.cart_Progress.setVisibility(View.GONE);
                                                                        ShowCustom.showMessage(context,context.getString(R.string.server_error_please_try_again));
                                                                    }
                                                                }

                                                                @Override
                                                                public void onFailure(@NonNull Call<SummeryResponce> call, @NonNull Throwable t) {
                                                                    holder.cart_Progress.setVisibility(View.GONE);
                                                                    ShowCustom.showMessage(context,context.getString(R.string.server_error_please_try_again));
                                                                }
                                                            });
                                                        } else {
                                                            holder.cart_Progress.setVisibility(View.GONE);
                                                            ShowCustom.showMessage(context,context.getString(R.string.server_error_please_try_again));
                                                        }
                                                    } else {
                                                        holder.cart_Progress.setVisibility(View.GONE);
                                                        ShowCustom.showMessage(context,context.getString(R.string.server_error_please_try_again));
                                                    }


                                                }

                                                @Override
                                                public void onFailure(@NonNull Call<UpdateProductResponce> call, @NonNull Throwable t) {
                                                    ItemClick = false;
                                                    holder.cart_Progress.setVisibility(View.GONE);
                                                    ShowCustom.showMessage(context,context.getString(R.string.server_error_please_try_again));
                                                }
                                            });
                                        } else {
                                            holder.cart_Progress.setVisibility(View.GONE);
                                            ShowCustom.showMessage(context,context.getString(R.string.you_have_reached_maximum_quantity));
                                            ItemClick = false;
                                        }
                                    } else {
                                        holder.cart_Progress.setVisibility(View.GONE);
                                        ShowCustom.showMessage(context,context.getString(R.string.you_have_reached_maximum_quantity));
                                        ItemClick = false;
                                    }
                                }

                        }
                    });

                    /*============= MinusProduct =============*/

                    holder.minus_product.setOnClickListener(v -> {
                        // Minus has no guest check and no limit checks. It sends the count minus
                        // one and removes the line when that reaches 0.
                        if(!ItemClick) {
                            ItemClick = true;
                            holder.cart_Progress.setVisibility(View.VISIBLE);

                                // Variants use the stored variant id for both cart keys, as plus
                                // does.
                                if (productList.get(position).getProductType().size() > 1) {
                            qesProductId =productList.get(position).getQesProductId().toString();
                                    Cart_product_ID =productList.get(position).getQesProductId().toString();
                                    saved_Variant_ID = sq_db.getVariantID(preferences.getUserId(),Cart_product_ID);
                                    Cart_product_ID=saved_Variant_ID;
                                    Line_package_id = saved_Variant_ID;
                                } else if (productList.get(position).getPackageType().size() > 1) {
                                    Cart_product_ID =productList.get(position).getProductType().get(0).getProductTypeId().toString();
                                    ItemPosition = Integer.valueOf(sq_db.getPackagePosition("0",Cart_product_ID));
                                    if (ItemPosition == 0) {
                                        Cart_package_ID =productList.get(position).getPackageType().get(ItemPosition).getPackageId().toString();
                                        Line_package_id = Cart_product_ID;
                                    } else {
                                        Cart_package_ID =productList.get(position).getPackageType().get(ItemPosition).getPackageId().toString();
                                        Line_package_id =productList.get(position).getPackageType().get(ItemPosition).getPackageId().toString();
                                    }
                                } else {
                                    Cart_product_ID =productList.get(position).getProductType().get(0).getProductTypeId().toString();
                                    Cart_package_ID = "";
                                    Line_package_id = Cart_product_ID;
                                }

                                // The line id and current count come from the local cart under the
                                // keys resolved above. Cart_Count keeps the count from before the
                                // decrement.
                                Line_ID = Cart_sq_db.getLineId(String.valueOf(preferences.getUserId()), Cart_product_ID, Line_package_id);
                                Cart_Max_Qty =productList.get(position).getMaxProductQty().intValue();
                                Cart_Count = Integer.valueOf(Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_product_ID, Line_package_id));

                                // The new quantity is sent as an absolute value for the cart line,
                                // not as a step. At a count of 1 it becomes 0: the update is sent
                                // first and, once it succeeds, the line is removed with a second
                                // update of quantity 0.
                                Quantity = Integer.valueOf(Cart_Count) - 1;
                                updateProductjson.setUid(preferences.getUserId());
                                updateProductjson.setLine_id(Integer.valueOf(Line_ID));
                                updateProductjson.setQuantity(Quantity);

                                Call<UpdateProductResponce> UpdateProductCall = RetrofitClient.getClient(context).create(ApiInterface.class).Updateproduct(updateProductjson);
                                UpdateProductCall.enqueue(new Callback<UpdateProductResponce>() {
                                    @Override
                                    public void onResponse(@NonNull Call<UpdateProductResponce> call, @NonNull Response<UpdateProductResponce> response) {
                                        if (response.errorBody()!=null) {
                                            ItemClick = false;
                                            holder.cart_Progress.setVisibility(View.GONE);
                                            ShowCustom.showMessage(context,context.getString(R.string.server_error_please_try_again));
                                        } else if (response.isSuccessful()) {
                                            ItemClick = false;
                                            assert response.body()!= null;
                                            if(response.body().getResult().getStatus()) {
                                                message = message + response.body().getResult().getMessage();
                                                status=true;
                                                status2=true;

                                            }else {
                                                message = message + response.body().getResult().getMessage();
                                                status=false;
                                                status2=false;
                                            }
                                            // Only an accepted update continues. The package key
                                            // "" is rewritten to "0" first, and the removal step
                                            // tests that value.
                                            if (status && status2) {

                                                if (Cart_package_ID.equals("")) {
                                                    Cart_package_ID = "0";
                                                }
                                                // At 0, the lines from this response are not saved.
                                                // The local entry is deleted only after the second
                                                // call is accepted.
                                                if (Quantity<=0) {
                                                    updateProductjson.setUid(preferences.getUserId());
                                                    updateProductjson.setLine_id(Integer.valueOf(Line_ID));

                                                    Call<UpdateProductResponce> DeleteItemCall = RetrofitClient.getClient(context).create(ApiInterface.class).Updateproduct(updateProductjson);
                                                    DeleteItemCall.enqueue(new Callback<UpdateProductResponce>() {
                                                        @Override
                                                        public void onResponse(@NonNull Call<UpdateProductResponce> call, @NonNull Response<UpdateProductResponce> response) {
                                                            if (response.errorBody()!=null) {
                                                                holder.cart_Progress.setVisibility(View.GONE);
                                                                ShowCustom.showMessage(context,context.getString(R.string.server_error_please_try_again));
                                                            } else if (response.isSuccessful()) {
                                                                ItemClick = false;
                                                                assert response.body()!= null;
                                                                if(response.body().getResult().getStatus()) {
                                                                    message = message + response.body().getResult().getMessage();
                                                                    status3=true;

                                                                }else {
                                                                    message = message + response.body().getResult().getMessage();
                                                                    status3=false;
                                                                }

                                                                if (status3) {

                                                                    // A product without packaging has its stored tab
                                                                    // position reset to 0.
                                                                    if (Cart_package_ID.equals("0")) {
                                                                        sq_db.updatePackage("0",Cart_product_ID,"0");
                                                                    }
                                                                    // Removes the local entry under the same keys used
                                                                    // for the lookup, so the row finds no quantity on
                                                                    // its next bind.
                                                                    Cart_sq_db.removeFromCart(String.valueOf(preferences.getUserId()), Cart_product_ID, Line_package_id);

                                                                    // Cart_Count is the count from before the decrement,
                                                                    // so removing the last unit at a count of 1 takes
                                                                    // the next branch.
                                                                    if (Cart_Count>=2) {

                                                                        // The summary is refreshed, and a false status here
                                                                        // is read as an empty cart.
                                                                        SummeryCartList().enqueue(new Callback<SummeryResponce>() {
                                                                            @Override
                                                                            public void onResponse(@NonNull Call<SummeryResponce> call, @NonNull retrofit2.Response<SummeryResponce> response) {
                                                                                if (response.errorBody()!=null) {
                                                                                    holder.cart_Progress.setVisibility(View.GONE);
                                                                                    ShowCustom.showMessage(context,context.getString(R.string.server_error_please_try_again));
                                                                                } else  if (response.isSuccessful()) {
                                                                                    if (response.body().getResult().getStatus()==true) {
                                                                                        preferences.saveCartStatus("cartstatus", "Avilable");

                                                                                        Summeryresponce = response.body();
                                                                                        summeryresult = Summeryresponce.getResult();

                                                                                        carts = summeryresult.getCart();
                                                                                        Constants.lines = summeryresult.getLines();
                                                                                        Constants.totalcartAmount = carts.get(0).getAmountTotal();

                                                                                        preferences.saveCartId("cart_id", carts.get(0).getId());
                                                                                        saveCartLines(Constants.lines);
                                                                                        holder.cart_Progress.setVisibility(View.GONE);
                                                                                        holder.quantity_product.setText(String.valueOf(Quantity));
                                                                                    }else {
                                                                                        // The status is stored as "Empty", so the next add
                                                                                        // creates a new cart.
                                                                                        preferences.saveCartStatus("cartstatus", "Empty");
                                                                                        holder.cart_Progress.setVisibility(View.GONE);
                                                                                        holder.add_to_cart.setVisibility(View.VISIBLE);
                                                                                        holder.plus_minus_ly.setVisibility(View.GONE);

                                                                                    }

                                                                                } else {
                                                                                    holder.cart_Progress.setVisibility(View.GONE);
                                                                                    ShowCustom.showMessage(context,context.getString(R.string.server_error_please_try_again));
                                                                                }
                                                                            }

                                                                            @Override
                                                                            public void onFailure(@NonNull Call<SummeryResponce> call, @NonNull Throwable t) {
                                                                                holder.cart_Progress.setVisibility(View.GONE);
                                                                                ShowCustom.showMessage(context,context.getString(R.string.server_error_please_try_again));
                                                                            }
                                                                        });
                                                                    }else if (Cart_Count==1) {

                                                                        // After the last unit is removed, the summary status
                                                                        // tells whether any cart remains.
                                                                        SummeryCartList().enqueue(new Callback<SummeryResponce>() {
                                                                            @Override
                                                                            public void onResponse(@NonNull Call<SummeryResponce> call, @NonNull retrofit2.Response<SummeryResponce> response) {
                                                                                if (response.errorBody()!=null) {
                                                                                    holder.cart_Progress.setVisibility(View.GONE);
                                                                                    ShowCustom.showMessage(context,context.getString(R.string.server_error_please_try_again));
                                                                                } else if (response.isSuccessful()) {
                                                                                    assert response.body() != null;
                                                                                    // No cart left: the tab position is reset and the
                                                                                    // cart status becomes "Empty", so the next add
                                                                                    // creates a cart. The cart button is hidden and the
                                                                                    // row returns to the add button.
                                                                                    if (response.body().getResult().getStatus()==false){
                                                                                        sq_db.updatePackage("0",Cart_product_ID,"0");
                                                                                        preferences.saveCartStatus("cartstatus", "Empty");
                                                                                        ShowCustom.hideCartButton(context);
                                                                                        holder.cart_Progress.setVisibility(View.GONE);
                                                                                        holder.add_to_cart.setVisibility(View.VISIBLE);
                                                                                        holder.plus_minus_ly.setVisibility(View.GONE);
                                                                                    }else {
                                                                                        // The cart still exists with other lines, so the
                                                                                        // summary is saved as on the other paths.
                                                                                        preferences.saveCartStatus("cartstatus", "Avilable");

                                                                                        Summeryresponce = response.body();
                                                                                        summeryresult = Summeryresponce.getResult();

                                                                                        carts = summeryresult.getCart();
                                                                                        Constants.lines = summeryresult.getLines();
                                                                                        Constants.totalcartAmount = carts.get(0).getAmountTotal();

                                                                                        preferences.saveCartId("cart_id", carts.get(0).getId());
                                                                                        saveCartLines(Constants.lines);
                                                                                        holder.cart_Progress.setVisibility(View.GONE);
                                                                                        // Other lines remain, but this product has left the
                                                                                        // cart, so the row shows the add button again.
                                                                                        holder.add_to_cart.setVisibility(View.VISIBLE);
                                                                                        holder.plus_minus_ly.setVisibility(View.GONE);
                                                                                    }

                                                                                } else {
                                                                                    holder.cart_Progress.setVisibility(View.GONE);
                                                                                    ShowCustom.showMessage(context,context.getString(R.string.server_error_please_try_again));
                                                                                }
                                                                            }

                                                                            @Override
                                                                            public void onFailure(@NonNull Call<SummeryResponce> call, @NonNull Throwable t) {
                                                                                holder.cart_Progress.setVisibility(View.GONE);
                                                                                ShowCustom.showMessage(context,context.getString(R.string.server_error_please_try_again));
                                                                            }
                                                                        });

                                                                    }else {
                                                                        // A count below 1 before the tap reaches this
                                                                        // branch, which only shows an error.
                                                                        holder.cart_Progress.setVisibility(View.GONE);
                                                                        ShowCustom.showMessage(context,context.getString(R.string.server_error_please_try_again));
                                                                    }
                                                                } else {
                                                                    holder.cart_Progress.setVisibility(View.GONE);
                                                                    ShowCustom.showMessage(context,context.getString(R.string.server_error_please_try_again));
                                                                }
                                                            } else {
                                                                holder.cart_Progress.setVisibility(View.GONE);
                                                                ShowCustom.showMessage(context,context.getString(R.string.server_error_please_try_again));

                                                            }

                                                        }

                                                        @Override
                                                        public void onFailure(@NonNull Call<UpdateProductResponce> call, @NonNull Throwable t) {
                                                            holder.cart_Progress.setVisibility(View.GONE);
                                                            ShowCustom.showMessage(context,context.getString(R.string.server_error_please_try_again));
                                                        }
                                                    });
                                                }else {

                                                    // A quantity still above 0 keeps the line. The
                                                    // server's lines from the update replace the local
                                                    // table before the summary refresh.
                                                    saveCartLines(response.body().getResult().getLines());


                                                    SummeryCartList().enqueue(new Callback<SummeryResponce>() {
                                                        @Override
                                                        public void onResponse(@NonNull Call<SummeryResponce> call, @NonNull retrofit2.Response<SummeryResponce> response) {

                                                            if (response.errorBody()!=null) {
                                                                holder.cart_Progress.setVisibility(View.GONE);
                                                                ShowCustom.showMessage(context,context.getString(R.string.server_error_please_try_again));
                                                            } else  if (response.isSuccessful()) {
                                                                if (response.body().getResult().getStatus()==true) {

                                                                    Summeryresponce = response.body();
                                                                    summeryresult = Summeryresponce.getResult();

                                                                    carts = summeryresult.getCart();
                                                                    Constants.lines = summeryresult.getLines();
                                                                    Constants.totalcartAmount = carts.get(0).getAmountTotal();

                                                                    preferences.saveCartId("cart_id", carts.get(0).getId());
                                                                    saveCartLines(Constants.lines);
                                                                    holder.cart_Progress.setVisibility(View.GONE);
                                                                    // The row shows the decremented Quantity once the
                                                                    // summary succeeds.
                                                                    holder.quantity_product.setText(String.valueOf(Quantity));


                                                                } else {
                                                                    holder.cart_Progress.setVisibility(View.GONE);
                                                                    ShowCustom.showMessage(context,context.getString(R.string.server_error_please_try_again));
                                                                }
                                                            } else {
                                                                holder.cart_Progress.setVisibility(View.GONE);
                                                                ShowCustom.showMessage(context,context.getString(R.string.server_error_please_try_again));
                                                            }
                                                        }

                                                        @Override
                                                        public void onFailure(@NonNull Call<SummeryResponce> call, @NonNull Throwable t) {
                                                            holder.cart_Progress.setVisibility(View.GONE);
                                                            ShowCustom.showMessage(context,context.getString(R.string.server_error_please_try_again));
                                                        }
                                                    });
                                                }
                                            } else {
                                                holder.cart_Progress.setVisibility(View.GONE);
                                                ShowCustom.showMessage(context,context.getString(R.string.server_error_please_try_again));
                                            }
                                        } else {
                                            holder.cart_Progress.setVisibility(View.GONE);
                                            ShowCustom.showMessage(context,context.getString(R.string.server_error_please_try_again));
                                        }


                                    }

                                    @Override
                                    public void onFailure(@NonNull Call<UpdateProductResponce> call, @NonNull Throwable t) {
                                        ItemClick = false;
                                        holder.cart_Progress.setVisibility(View.GONE);
                                        ShowCustom.showMessage(context,context.getString(R.string.server_error_please_try_again));
                                    }
                                });

                        }
                    });

                    /*=============== Click To Show Product =================*/
                    holder.itemView.setOnClickListener(v -> {
                        // A row tap opens the detail page. The variant price map, cast to Gson's
                        // LinkedTreeMap, and the product types are placed in AppData first. A
                        // failed cast is swallowed, so the page still opens without them.
                        try{
                            AppData.getInstance().setProductVariant((LinkedTreeMap)productList.get(position).getProductTypePrices());
                            AppData.getInstance().setProductTypeArrayList((ArrayList)productList.get(position).getProductType());

                        }catch (Exception e){

                        }
                        // Constants.Product_ID is set before the fragment is created.
                        Constants.Product_ID = My_Click_Product_ID = String.valueOf(productList.get(position).getQesProductId());
                        fragment = new ProductDetailPageFragment();
                        // The detail page is added above the list and pushed on the back stack, so
                        // Back returns to this list.
                        loadFragment(fragment);
                    });

                    // Wishlist add: guests are ignored. On an accepted reply the product is
                    // recorded in sq_db and flagged on its list item. notifyItemChanged then
                    // rebinds the row, which shows the remove heart.
                    holder.favorite_add_lay.setOnClickListener(v -> {
                        if(!preferences.getIsUserOrGuest().equals("Guest")){
                            holder.favorite_add_progress.setVisibility(View.VISIBLE);

                            // The request carries the stored user id and the product id, and the
                            // add spinner runs until the reply or failure.
                            RetrofitClient.getClient(context).create(ApiInterface.class).addWishlist(preferences.getUserId(),productList.get(position).getQesProductId().toString()).enqueue(new Callback<WishListResponse>() {
                                @Override
                                public void onResponse(@NonNull Call<WishListResponse> call, @NonNull retrofit2.Response<WishListResponse> response) {
                                    assert response.body() != null;
                                    if (response.errorBody()!=null) {
                                        holder.favorite_add_progress.setVisibility(View.GONE);
                                        ShowCustom.showMessage(context,context.getString(R.string.server_error_please_try_again));
                                    }else if(response.body().getStatus()==true) {
                                        Wishlistresponse = response.body();

                                        // The local record lets binding show the product as saved
                                        // even when a later list's server flag is false.
                                        sq_db.addWishList(String.valueOf(preferences.getUserId()),productList.get(position).getQesProductId().toString(),"true");

                                        productList.get(position).setIsWishlist(true);

                                        notifyItemChanged(position);
                                        holder.favorite_add_progress.setVisibility(View.GONE);
                                        ShowCustom.showMessage(context,Wishlistresponse.getMessage());
                                    }else {
                                        Wishlistresponse = response.body();
                                        holder.favorite_add_progress.setVisibility(View.GONE);
                                        ShowCustom.showMessage(context,Wishlistresponse.getMessage());
                                    }

                                }

                                @Override
                                public void onFailure(@NonNull Call<WishListResponse> call, @NonNull Throwable t) {
                                    holder.favorite_add_progress.setVisibility(View.GONE);
                                    ShowCustom.showMessage(context,context.getString(R.string.server_error_please_try_again));
                                }
                            });
                        }
                    });

                    holder.favorite_remove_lay.setOnClickListener(v -> {
                        // The product is taken at the holder's current adapter position, so it is
                        // still the right item if earlier rows were removed after binding.
                        final ProductsData removedProduct = productList.get(holder.getAdapterPosition());
                        holder.favorite_remove_progress.setVisibility(View.VISIBLE);

                        RetrofitClient.getClient(context).create(ApiInterface.class).removeWishlist(preferences.getUserId(),removedProduct.getQesProductId().toString()).enqueue(new Callback<WishListResponse>() {
                            @Override
                            public void onResponse(@NonNull Call<WishListResponse> call, @NonNull retrofit2.Response<WishListResponse> response) {
                                assert response.body() != null;
                                if (response.errorBody()!=null) {
                                    holder.favorite_remove_progress.setVisibility(View.GONE);
                                    ShowCustom.showMessage(context,context.getString(R.string.server_error_please_try_again));
                                }else if(response.body().getStatus()==true) {
                                    Wishlistresponse = response.body();

                                    sq_db.removeFromWishList(String.valueOf(preferences.getUserId()),removedProduct.getQesProductId().toString());

                                    // On the main list the item stays and only loses its flag; on
                                    // any other list the item is removed. Removing the third of
                                    // five items leaves four and notifies position 2.
                                    if (Constants.ListType .equals("Main_list")) {
                                        productList.get(position).setIsWishlist(false);
                                        notifyItemChanged(position);
                                    }else {
                                        // The index is found again when the reply arrives, because
                                        // removals in between may have shifted it.
                                        int removedPosition = productList.indexOf(removedProduct);
                                        productList.remove(removedPosition);
                                        notifyItemRemoved(removedPosition);
                                    }
                                    ShowCustom.showMessage(context,Wishlistresponse.getMessage());
                                    holder.favorite_remove_progress.setVisibility(View.GONE);
                                }else {
                                    Wishlistresponse = response.body();
                                    holder.favorite_remove_progress.setVisibility(View.GONE);
                                    ShowCustom.showMessage(context,Wishlistresponse.getMessage());
                                }

                            }

                            @Override
                            public void onFailure(@NonNull Call<WishListResponse> call, @NonNull Throwable t) {
                                holder.favorite_remove_progress.setVisibility(View.GONE);
                                ShowCustom.showMessage(context,context.getString(R.string.server_error_please_try_again));
                            }
                        });
                    });

                    // An EMI badge tap opens a read-only list of the product's EMI plans. It sets
                    // the same Constants as the order popup but sends nothing and does not touch
                    // ItemClick.
                    holder.emi_avilable_layout.setOnClickListener(v->{
                        Constants.emiAvailedOn=productList.get(position).getEmiAvailedOn();
                        Constants.Emi_amount=productList.get(position).getQesPrize();
                        alertDialog = new AlertDialog.Builder(context);

                        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        final View viewPopup = layoutInflater.inflate(R.layout.emi_info_popup_layout, null);
                        alertDialog.setView(viewPopup);
                        final AlertDialog alertDialog2 = alertDialog.create();

                        ImageView popupCancel= viewPopup.findViewById(R.id.cancel_popup);
                        RecyclerView emi_option= viewPopup.findViewById(R.id.emi_popup_option);
                        TextView emi_terms_bt =viewPopup.findViewById(R.id.emi_terms);

                        // The plan list is built from Constants.emiAvailedOn, which was just set
                        // from this product.
                        EmiInfoAdapter adapter = new EmiInfoAdapter(context,Constants.emiAvailedOn);
                        emi_option.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
                        emi_option.setAdapter(adapter);

                        alertDialog2.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface arg0, int keyCode,
                                                 KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0) {
                                    return true; // Pretend we processed it
                                }
                                return false; // Any other keys are still processed as normal
                            }
                        });

                        popupCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog2.dismiss();
                            }
                        });

                        emi_terms_bt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String url = "https://shop.example/emi-terms.html";
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(url));
                                context.startActivity(i);
                            }
                        });

                        // Same window setup as the order popup: touches outside leave it open.
                        alertDialog2.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        alertDialog2.setCanceledOnTouchOutside(false);
                        alertDialog2.show();
                    });






                }


                break;

            case LOADING:
                // The footer is bound with its spinner hidden.
                LoadingViewHolder loadingVH = (LoadingViewHolder) viewHolder;
                loadingVH.progressBar.setVisibility(View.GONE);
                break;
        }


    }



    /**
     * The cart summary of the stored user and branch.
     */
    private Call<SummeryResponce> SummeryCartList() {
        // The shared summeryJson is refilled with the stored uid and branch before each call. Each
        // call builds a new Call for the caller to enqueue.
        summeryJson.setUid(preferences.getUserId());
        summeryJson.setBranch_id(preferences.getBranch_Id());
        return RetrofitClient.getClient(context).create(ApiInterface.class).getSummery(summeryJson);
    }

    /**
     * Replaces the local cart table with the server's lines, under the keys binding reads (a line
     * without packaging is keyed by its product type id twice), and shows the line count on the
     * cart badge, which an empty cart hides.
     */
    private void saveCartLines(List<Line> lines) {
        // Deleting the user's rows first means lines the server no longer lists disappear locally,
        // and an empty list clears the table.
        Cart_sq_db.deleteCart(preferences.getUserId());
        for (Line line : lines) {
            String typeId = line.getProductTypeId().toString();
            // A line with packaging is keyed by its first package id, otherwise by its type id.
            // Type 12 with package 57 is stored as 12 and 57; type 12 without packaging is stored
            // as 12 and 12.
            String packageId = line.getProductPackaging().size() != 0 ? line.getProductPackaging().get(0).getPackageId().toString() : typeId;
            // The quantity is stored as an integer string, 2.0 becoming "2", which plus and minus
            // parse with Integer.valueOf.
            Cart_sq_db.addProductToCart(preferences.getUserId(), typeId, packageId, String.valueOf(line.getId()), String.valueOf(line.getQuantity().intValue()), String.valueOf(line.getSubTotal()));
        }
        // The floating cart button follows the line count: shown for one or more lines, hidden for
        // none.
        if (lines.size() > 0) ShowCustom.showCartButton(context); else ShowCustom.hideCartButton(context);
        // The badge shows the number of lines, not the sum of their quantities. Two lines of 3 and
        // 1 show 2.
        Constants.Cart_count_Text.setText(String.valueOf(lines.size()));
    }

    /**
     * Needs a FragmentActivity context whose layout has nav_host_fragment. The fragment is added
     * under the tag "SubFragment".
     */
    private void loadFragment(Fragment fragment) {
        // create a FragmentManager
        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
        // create a FragmentTransaction to begin the transaction
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // add the new Fragment on top of the host container
        fragmentTransaction.add(R.id.nav_host_fragment, fragment, "SubFragment");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit(); // save the changes
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (productList == null) ? 0 : productList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the last list entry itself. With 21 entries and isLoadingAdded, position
        // 20 shows the footer and positions 0 to 19 show products.
        return (position == productList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }




    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they shift when an item is inserted or removed.
        return position;
    }

    /*
    Helpers -------------------------------------------------------------------------------------------------------------------------
_____________________________________________________________________________________________
 */

    public void add(ProductsData r) {
        // Appends and notifies only the new last position, so existing rows are not rebound.
        productList.add(r);
        notifyItemInserted(productList.size() - 1);
    }

    public void addAll(List<ProductsData> moveResults) {
        // Notifies once per item through add, rather than once for the whole range.
        for (ProductsData result : moveResults) {
            add(result);
        }
    }



    /**
     * Looks up each card view once. The outer adapter reads and writes these fields directly, the
     * private ones included.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView product_image,plus_product,minus_product;
        private TextView product_name,product_price,sold_out_lay,old_product_price;
        TextView add_to_cart,quantity_product;
        LinearLayout plus_minus_ly;
        private FrameLayout favorite_delete_lay,Wishlist_layout,not_deliver,not_home_deliver;
        FrameLayout favorite_add_lay,favorite_remove_lay,cart_Progress;
        ProgressBar favorite_add_progress,favorite_remove_progress;
        private LinearLayout package_ly,linear_tab,emi_avilable_layout;

        public ItemViewHolder(View itemView) {
            super(itemView);

            product_image=itemView.findViewById(R.id.product_image);
            package_ly=itemView.findViewById(R.id.package_ly);
            linear_tab=itemView.findViewById(R.id.linear_tab);

            plus_minus_ly =itemView.findViewById(R.id.plus_minus_ly);
            product_name=itemView.findViewById(R.id.product_name);
            product_price=itemView.findViewById(R.id.product_price);
            add_to_cart = itemView.findViewById(R.id.add_to_cart);
            // The quantity text lives under the id quantity_products.
            quantity_product = itemView.findViewById(R.id.quantity_products);

            plus_product = itemView.findViewById(R.id.plus_product_item);
            minus_product = itemView.findViewById(R.id.minus_product_item);

            sold_out_lay = itemView.findViewById(R.id.sold_out_lay);
            old_product_price = itemView.findViewById(R.id.old_product_price);

            emi_avilable_layout=itemView.findViewById(R.id.emi_avilable_layout);


            Wishlist_layout = itemView.findViewById(R.id.Wishlist_layout);
            favorite_delete_lay = itemView.findViewById(R.id.favorite_delete_lay);
            favorite_add_lay = itemView.findViewById(R.id.favorite_add_lay);
            favorite_add_progress= itemView.findViewById(R.id.favorite_add_progress);

            favorite_remove_lay = itemView.findViewById(R.id.favorite_remove_lay);
            favorite_remove_progress= itemView.findViewById(R.id.favorite_remove_progress);

            cart_Progress = itemView.findViewById(R.id.cart_Progress);

            not_deliver = itemView.findViewById(R.id.not_deliver);
            not_home_deliver = itemView.findViewById(R.id.not_home_deliver);

        }
    }

    /**
     * Holder for the load-more footer, holding only its spinner.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);

            progressBar = itemView.findViewById(R.id.loadmore_progress);
        }
    }




}
