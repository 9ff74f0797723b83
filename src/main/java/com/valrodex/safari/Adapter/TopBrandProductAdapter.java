/*
 * Binds a scrolling list of product cards and turns taps on them into cart, wishlist and
 * navigation actions. Each card takes one of three layouts chosen from the product data: several
 * product types give a variant card, several package types give a row of selectable package tabs,
 * and otherwise the single product type is used. Cart quantities are read from a local cart
 * database keyed by user, product and package ids. The selected package tab is saved in a second
 * local database so the add, plus and minus handlers can find it later. Tap handlers send Retrofit
 * calls whose callbacks update preferences, the global cart badge and the global cart line list in
 * Constants, and a single adapter-wide busy flag lets only one cart request run at a time.
 */
package com.valrodex.safari.Adapter;

import android.annotation.SuppressLint;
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
import com.google.android.material.snackbar.Snackbar;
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
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Adapter over a growing list of ProductsData that can also show a loading row at the end. Most
 * fields below are scratch values rewritten on each bind or tap and read by the next step or
 * callback, so at any moment they describe whichever card was bound or touched last, not a fixed
 * row. The context must be non-null before any item card is bound, because binding reads
 * preferences and both databases, and the constructor only creates those for a non-null context.
 */
public class TopBrandProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holder for the footer row inflated from item_progress; binding only hides its progress bar.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.loadmore_progress);
        }
    }

    /**
     * Caches every view a product card touches so that binding and the click callbacks do no
     * further lookups. The add button, the plus/minus group and the sold-out label share one spot
     * on the card, and each state the binding code sets shows one of them and hides the other two.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView product_image;
        public TextView product_name,product_price,quantity_product;
        public TextView add_to_cart,plus_product,minus_product,old_product_price;
        public TextView sold_out_lay;
        private FrameLayout not_deliver,not_home_deliver,favorite_delete_lay,Wishlist_layout;
        FrameLayout favorite_add_lay,favorite_remove_lay,cart_Progress;
        ProgressBar favorite_add_progress,favorite_remove_progress;
        LinearLayout  plus_minus_ly;
        private LinearLayout package_ly,linear_tab;

        public ItemViewHolder(View itemView) {
            super(itemView);
            product_image = itemView.findViewById(R.id.product_image);
            package_ly = itemView.findViewById(R.id.package_ly);
            linear_tab = itemView.findViewById(R.id.linear_tab);
            plus_minus_ly= itemView.findViewById(R.id.plus_minus_ly);
            product_name = itemView.findViewById(R.id.product_name);
            product_price = itemView.findViewById(R.id.product_price);
            add_to_cart=itemView.findViewById(R.id.add_to_cart);
            quantity_product=itemView.findViewById(R.id.quantity_products);
            plus_product=itemView.findViewById(R.id.plus_product);
            minus_product=itemView.findViewById(R.id.minus_product);
            sold_out_lay=itemView.findViewById(R.id.sold_out_lay);
            old_product_price=itemView.findViewById(R.id.old_product_price);
            Wishlist_layout = itemView.findViewById(R.id.Wishlist_layout);
            favorite_delete_lay =  itemView.findViewById(R.id.favorite_delete_lay);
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
     * Backing list for the cards; getItemCount, getItemViewType and every bind index into it, and
     * the helper methods at the end add to it or clear it, each call notifying the RecyclerView.
     */
    List<ProductsData> productList = null;
    Context context;
    private int variantIndex,tabIndex;
    /**
     * AvilableitemQuantity is the product stock and Cart_Max_Qty the per-product ceiling that the
     * plus handler compares with Cart_Count, the quantity read from the local cart. ItemPosition
     * is the selected package tab index read back from the local product database.
     */
    private Integer AvilableitemQuantity,itemQuantity,Cart_Max_Qty,Cart_Count,ItemPosition;
    private TextView tv;
    /**
     * String scratch values written during bind or inside the tab listener and read later.
     * itemCartQuantity holds the local cart quantity as text: null means no cart row and "0" means
     * a row with nothing in it, and both cases show the add button.
     */
    private String MyCurrency, qesProductName,qesProductImage,qesProductPrice,itemCartPrize,itemCartQuantity,getPackagePositon,
            packageId,packageName,packagePrice,HedpackageName,My_package_type_id,package_product_id,inventory_type, Line_ID,Delivey_Mode,
            WishlistStatus,My_Click_Product_ID,Savaed_Variant_ID,My_package_product_id,My_package_type_price,My_package_Name,My_package_product_Name,My_inventory_type;
    String qesproductId;
    private Integer My_itemQuantity;
    /**
     * Formats every price with exactly two decimals, so 12.5 shows as 12.50 and 7 shows as 7.00.
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    /**
     * When true, the last position is treated as the loading footer instead of a product card.
     */
    private boolean isLoadingAdded = false;
    /**
     * View type codes returned by getItemViewType and switched on by both onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int LOADING = 0;
    private static final int ITEM = 1;
    /**
     * Holds the holder most recently built by onCreateViewHolder, which is what that method
     * returns.
     */
    private RecyclerView.ViewHolder viewHolder;
    CartDatabaseHandler Cart_sq_db;
    DatabaseHandler sq_db;
    PreferenceManager preferences;
    /**
     * Request bodies reused across taps; each tap overwrites their fields just before enqueuing,
     * and the ItemClick flag keeps two cart taps from filling them at the same time.
     */
    InsertCartjson Insertcart = new InsertCartjson();
    UpdateCartjson Updatecart = new UpdateCartjson();
    private UpdateProductjson Updateproduct = new UpdateProductjson();
    DeleteCartjson deletecartjson=new DeleteCartjson();
    SummeryJson summeryJson=new SummeryJson();
    List<Cart> carts=null;
    String Cart_product_ID, Cart_package_ID,Line_package_id;
    Integer id_code,cart_id,Quantity;
    /**
     * ValueLoading is reset to true on each bind and cleared once a variant with a nonzero cart
     * quantity is found, so the variant loop stops changing the card after its first match.
     * VariantLoad records that the add tap opened the variant picker, which skips the direct cart
     * request.
     */
    private Boolean ValueLoading = true,VariantLoad=false;
    /**
     * ItemClick is one adapter-wide busy flag, set when a cart tap starts and cleared when its
     * request ends or is refused. While any card has a cart request pending, add, plus and minus
     * taps on every card are ignored.
     */
    boolean status = false,status2= false,status3= false,status4= false,ItemClick=false;
    SummeryResult summeryresult;
    UpdateCartResult updateresult;
    UpdateProductResult updateproductresult;
    SummeryResponce Summeryresponce;
    InsertToCartResponce InserttoCart;
    UpdateToCartResponce updatetocart;
    UpdateProductResponce updateproduct;
    CreateResult createresult;
    String ItemCount;
    WishListResponse Wishlistresponse;

    /**
     * Starts with an empty list and a cleared busy flag. The cart database, product database and
     * preferences are created only for a non-null context; with a null context they stay null, and
     * binding an item card would then fail on its first preferences read.
     */
    public TopBrandProductAdapter(Context context){
        this.context = context;
        productList = new ArrayList<>();
        ItemClick = false;
        if(context!=null){
            Cart_sq_db = new CartDatabaseHandler(context);
            sq_db = new DatabaseHandler(context);
            preferences= new PreferenceManager(context);
        }

    }

    /**
     * Inflates the card layout for ITEM and the progress layout for LOADING, keeping the new
     * holder in the viewHolder field before returning it. getItemViewType only yields these two
     * codes.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case ITEM:
                View viewItem = inflater.inflate(R.layout.product_item, parent, false);
                viewHolder = new ItemViewHolder(viewItem);
                break;
            case LOADING:
                View progress = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingViewHolder(progress);
                break;
        }
        return viewHolder;
    }

    /**
     * Dispatches on view type. For a product card it fills in name, price and image, sets the add
     * / plus-minus / sold-out state from the local cart and stock, shows old price, wishlist and
     * delivery badges, then attaches listeners for add, plus, minus, card tap and the two wishlist
     * toggles. Every listener captures this position and holder, and reads and writes adapter
     * fields at tap time rather than values fixed at bind time.
     */
    @SuppressLint({"ResourceType", "SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The listeners set below close over this position and holder, so RecyclerView is told not
        // to recycle the holder, which keeps it from being reused for a different product.
        holder.setIsRecyclable(false);
        switch (getItemViewType(position)) {
            case LOADING:
                ((LoadingViewHolder) holder).progressBar.setVisibility(View.GONE);
                break;
            case ITEM:
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                // An empty list binds nothing, so the card keeps the defaults from its inflated
                // layout.
                if(productList.size() >0) {

                    // The cart badge is set from the size of the global cart line list on every
                    // bind; the cart callbacks below later overwrite it with the count the server
                    // returns.
                    if(Constants.lines != null) {
                        Constants.Cart_count_Text.setText("" + Constants.lines.size());
                    }

                    // Currency prefix and delivery mode are read from preferences on each bind, so
                    // a change there appears as soon as cards are rebound.
                    MyCurrency = preferences.getCurrency();
                    Delivey_Mode = preferences.getDeliveryStatus();
                    ValueLoading = true;
                     // Several product types mean variants: the package tab row is hidden, the
                     // card first shows the first variant's id and price, and the loop below then
                     // looks for a variant that is already in the cart.
                     if (productList.get(position).getProductType().size() > 1) {
                        itemViewHolder.package_ly.setVisibility(View.INVISIBLE);
                        qesproductId = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                        qesProductName = productList.get(position).getQesProduct();
                        qesProductImage = productList.get(position).getQesProductImage();
                        qesProductPrice = productList.get(position).getProductType().get(0).getQesPrize().toString();
                        inventory_type = productList.get(position).getInventoryAvailability();
                        itemQuantity = productList.get(position).getQesQuantity().intValue();

                        itemViewHolder.product_name.setText(qesProductName);
                        itemViewHolder.product_price.setText(MyCurrency + " " + df.format(Double.parseDouble(qesProductPrice)));
                        // An empty image URL skips Glide, leaving whatever image the layout starts
                        // with.
                        if (!qesProductImage.equals("")) {
                            Glide.with(context).load(qesProductImage)
                                    .centerInside().placeholder(R.drawable.ic_loading).error(R.drawable.ic_no_img)
                                    .into(itemViewHolder.product_image);
                        }
                        // Each variant is checked in order, using its product type id as both the
                        // product key and the package key of the local cart lookup. Until a match
                        // is found, every pass that finds no quantity re-shows the add button. The
                        // first variant with a nonzero quantity shows that quantity and its own
                        // price and clears ValueLoading. Example: variants A, B and C with cart
                        // quantities none, 2 and 5 show 2 with B's price, and C is never
                        // consulted.
                        for (variantIndex = 0; variantIndex < productList.get(position).getProductType().size(); variantIndex++) {
                            qesproductId = productList.get(position).getProductType().get(variantIndex).getProductTypeId().toString();
                            itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), qesproductId, qesproductId);
                           if (ValueLoading) {

                                // An availability of "never" skips the stock check, so the card
                                // offers add or plus/minus based only on the cart quantity. Any
                                // other availability first compares the stock count, and zero or
                                // less shows sold out whatever the cart holds. The same three-way
                                // choice is repeated for every layout below.
                                if (inventory_type.equals("never")) {

                                    // A missing cart row and a stored "0" are treated alike: both
                                    // show the add button instead of the quantity controls.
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
                                    // The stock used here is the product's overall quantity, so
                                    // every variant of the product shares the same sold-out
                                    // result.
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

                            }

                        }

                    } else if (productList.get(position).getPackageType().size() > 1) {
                        // Several package types with a single product type: the tab row is shown
                        // and emptied first, so tabs from an earlier bind of this holder do not
                        // pile up.
                        itemViewHolder.package_ly.setVisibility(View.VISIBLE);
                        itemViewHolder.linear_tab.removeAllViews();

                        // The first product type id stands for the whole product here; all its
                        // packages share this id and are told apart by package id.
                        package_product_id = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                        qesProductName = productList.get(position).getQesProduct();
                        packageName = productList.get(position).getPackageType().get(0).getPackageName();
                        // The label is the package quantity, up to two decimals, plus its unit.
                        // Example: 500.0 and "g" give "500 g"; 1.5 and "kg" give "1.5 kg".
                        HedpackageName = new DecimalFormat("0.##").format(productList.get(position).getPackageType().get(0).getQuantity().doubleValue())+" " +productList.get(position).getPackageType().get(0).getPackageUom();
                        qesProductImage = productList.get(position).getQesProductImage();
                        // The starting price is the product-level price, not the first package's;
                        // tapping a tab switches to that package's own price.
                        qesProductPrice = productList.get(position).getQesPrize().toString();
                        inventory_type = productList.get(position).getInventoryAvailability();
                        itemQuantity = productList.get(position).getQesQuantity().intValue();

                        // Title appends the first package's quantity label in parentheses, so a
                        // product named Tea with 250 g shows as Tea( 250 g ).
                        itemViewHolder.product_name.setText(qesProductName+"( "+HedpackageName+" )");
                        itemViewHolder.product_price.setText(MyCurrency + " " +df.format(Double.parseDouble(qesProductPrice)));
                        if (!qesProductImage.equals("")) {
                            Glide.with(context).load(qesProductImage)
                                    .centerInside().placeholder(R.drawable.ic_loading).error(R.drawable.ic_no_img)
                                    .into(itemViewHolder.product_image);
                        }

                          // Keeps the tab views by index so the styling below and the click
                          // handler can reach them; each index equals the id given to that tab.
                          final TextView[] views = new TextView[productList.get(position).getPackageType().size()];

                        for (tabIndex = 0; tabIndex < productList.get(position).getPackageType().size(); tabIndex++) {

                            // Each tab takes package id, name, quantity label and price from the
                            // package at the same index.
                            packageId = productList.get(position).getPackageType().get(tabIndex).getPackageId().toString();
                            packageName = productList.get(position).getPackageType().get(tabIndex).getPackageName();
                            HedpackageName = new DecimalFormat("0.##").format(productList.get(position).getPackageType().get(tabIndex).getQuantity().doubleValue())+" "+ productList.get(position).getPackageType().get(tabIndex).getPackageUom();
                            packagePrice =productList.get(position).getPackageType().get(tabIndex).getQesPrize().toString();

                            if(context!=null) {
                                // Each tab is a TextView with weight 1.0, so the tabs split the
                                // row's width equally.
                                tv = new TextView(context);
                                LinearLayout.LayoutParams params =
                                        new LinearLayout.LayoutParams(
                                                ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
                                params.setMargins(5, 5, 5, 5);
                                tv.setLayoutParams(params);
                                tv.setGravity(Gravity.CENTER);
                                // The view id is the tab index, which the click handler uses to
                                // index the views array.
                                tv.setId(Integer.parseInt(String.valueOf(tabIndex)));
                                tv.setPadding(20, 10, 20, 10);
                                views[tabIndex] = tv;

                                tv.setTextAppearance(context, R.style.TextStyle);

                                tv.setText(packageName);
                                tv.setGravity(Gravity.CENTER);

                                // The tag carries eight colon-separated fields in fixed order:
                                // product type id, package id, price, package name, product name,
                                // inventory availability, stock count and quantity label. The
                                // click handler reads them back by position and skips the package
                                // name at index 3, so no field may contain a colon, or every later
                                // field would shift. Example tag: 17:4:120.0:Box:Tea:never:30:250
                                // g.
                                tv.setTag(package_product_id +":"+ packageId+":"+ packagePrice+":"+ packageName+":"+qesProductName+":"+inventory_type+":"+itemQuantity+":"+HedpackageName);
                                itemViewHolder.linear_tab.addView(tv);

                                if(context!=null){
                                    // Binding always makes the first tab the selected one: index
                                    // "0" is written to the local package store for this product,
                                    // inserting a row when none exists and updating it otherwise.
                                    // Add, plus and minus therefore read position 0 until another
                                    // tab is tapped, and the first tab gets the selected
                                    // background with white text.
                                    if (tabIndex == 0) {
                                        getPackagePositon = sq_db.getPackagePosition("0",package_product_id);
                                        if (getPackagePositon == null) {
                                            sq_db.addPackage("0",package_product_id,"0");
                                        } else {
                                            sq_db.updatePackage("0",package_product_id,"0");
                                        }
                                        views[0].setBackground(context.getDrawable(R.drawable.blue_bg));
                                        views[0].setTextColor(ContextCompat.getColor(context,R.color.colorWhite));
                                        // The first tab's cart row is looked up with the product
                                        // type id in both key slots; the tab tap and the plus and
                                        // minus handlers use the same pairing for position 0 and
                                        // the package id for every other position.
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
                                        // Every tab after the first starts in the unselected style
                                        // with accent-coloured text.
                                        views[tabIndex].setBackground(context.getResources().getDrawable(R.drawable.blue_bng));
                                        if(context!=null){
                                            tv.setTextColor(ContextCompat.getColor(context,R.color.colorAccent));
                                        }

                                    }
                                }

                            // Index of this tab, kept for the click handler after the loop has moved on
                            final int tabPosition = tabIndex;
                            tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Reads the tapped tab's data back from its tag rather than
                                    // from the loop fields, which by now hold the values of the
                                    // last tab built. The stock field is parsed with
                                    // Integer.valueOf.
                                    final String[] getTag_Data=view.getTag().toString().split(":");
                                    My_package_product_id=getTag_Data[0];
                                    My_package_type_id=getTag_Data[1];
                                    My_package_type_price=getTag_Data[2];
                                    My_package_product_Name=getTag_Data[4];
                                    My_inventory_type=getTag_Data[5];
                                    My_itemQuantity=Integer.valueOf(getTag_Data[6]);
                                    My_package_Name=getTag_Data[7];
                                    // Title and price switch to the tapped package, for example
                                    // Tea( 250 g ) at 120.00.
                                    itemViewHolder.product_name.setText(My_package_product_Name+"( "+My_package_Name+" )");
                                    itemViewHolder.product_price.setText(MyCurrency+" "+df.format(Double.parseDouble(My_package_type_price)));

                                    // Key choice matches the bind: position 0 looks up the cart
                                    // row with the product id twice, while any other tab uses the
                                    // product id plus its package id.
                                    if (tabPosition == 0) {
                                        itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), My_package_product_id, My_package_product_id);
                                    } else {
                                        itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), My_package_product_id, My_package_type_id);
                                    }

                                    // Same add / plus-minus / sold-out choice as in the bind, but
                                    // using the availability and stock carried in the tapped tab's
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

                                    if(itemViewHolder.linear_tab==null){
                                        return;
                                    }
                                    // Every tab is reset to the unselected background and accent
                                    // text, then the tapped one gets the selected background and
                                    // white text, leaving only the tapped tab highlighted.
                                    int Size = itemViewHolder.linear_tab.getChildCount();

                                    for(int i = 0; i < Size; i++) {


                                        TextView newTV = (TextView) itemViewHolder.linear_tab.getChildAt(i);
                                        newTV.setBackground(context.getDrawable(R.drawable.blue_bng));
                                        newTV.setTextColor(ContextCompat.getColor(context,R.color.colorAccent));
                                    }
                                    if(context!=null){
                                        view.setBackground(context.getDrawable(R.drawable.blue_bg));
                                    }
                                    if (view.getId() == views[tabPosition].getId()) {
                                        views[view.getId()].setTextColor(ContextCompat.getColor(context,R.color.colorWhite));
                                    } else {
                                        views[view.getId()].setTextColor(ContextCompat.getColor(context,R.color.colorAccent));
                                    }

                                    // Saves the tapped index so add, plus and minus use this
                                    // package. Example: tapping the third tab stores "2", and the
                                    // add handler then sends the package id from
                                    // getPackageType().get(2).
                                    sq_db.updatePackage("0",My_package_product_id,String.valueOf(tabPosition));
                                }

                            });

                            }


                        }

                    } else {

                        // One product type and at most one package type: no tabs are shown, and
                        // the card uses the product-level price and the first product type id.
                        itemViewHolder.package_ly.setVisibility(View.INVISIBLE);
                        qesproductId = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                        qesProductName = productList.get(position).getQesProduct();
                        qesProductImage = productList.get(position).getQesProductImage();
                        qesProductPrice = productList.get(position).getQesPrize().toString();
                        inventory_type = productList.get(position).getInventoryAvailability();
                        itemQuantity = productList.get(position).getQesQuantity().intValue();

                        itemViewHolder.product_name.setText(qesProductName);
                        itemViewHolder.product_price.setText(MyCurrency + " " +df.format(Double.parseDouble(qesProductPrice)));
                        if (!qesProductImage.equals("")) {
                            Glide.with(context).load(qesProductImage)
                                    .centerInside().placeholder(R.drawable.ic_loading).error(R.drawable.ic_no_img)
                                    .into(itemViewHolder.product_image);
                        }
                        // A single product is keyed by its product type id in both slots, the same
                        // pairing plus and minus use when there are no packages.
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


                    // Main_list shows the heart toggles and hides the delete control; any other
                    // list type shows the delete control and hides the hearts.
                    if (Constants.ListType.equals("Main_list")) {

                        itemViewHolder.favorite_delete_lay.setVisibility(View.GONE);
                        itemViewHolder.Wishlist_layout.setVisibility(View.VISIBLE);

                    }else {

                        itemViewHolder.favorite_delete_lay.setVisibility(View.VISIBLE);
                        itemViewHolder.Wishlist_layout.setVisibility(View.GONE);
                    }

                    // Current and old price are compared as text. When they differ, the old price
                    // is shown with a strike-through, so a current 80.0 and an old 100.0 show the
                    // prefix and 100.00 struck out. Equal text hides the old price with INVISIBLE,
                    // which keeps its space in the layout.
                    if (!productList.get(position).getQesPrize().toString().equals(productList.get(position).getOldPrice().toString())) {
                        itemViewHolder.old_product_price.setText(MyCurrency + " " + df.format(Double.parseDouble(productList.get(position).getOldPrice().toString())));
                        itemViewHolder.old_product_price.setPaintFlags(itemViewHolder.old_product_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }else {
                        itemViewHolder.old_product_price.setVisibility(View.INVISIBLE);
                    }


                    // The server flag is checked first; when it is false, the local wishlist table
                    // is consulted, and any stored status for this user and product also shows the
                    // filled heart, so a product added through this adapter is marked even when
                    // the server flag is false.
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


                    // Delivery badges only matter in home delivery mode. A product without home
                    // delivery shows the not-home-delivery badge, and one with home delivery that
                    // is outside the user's location shows the not-deliver badge. In any other
                    // mode both badges are hidden.
                    if (Delivey_Mode.equals("HOME DELIVERY")) {

                        if (productList.get(position).getDeliveryMethod()) {
                            if (productList.get(position).getInLocation()) {
                                itemViewHolder.not_deliver.setVisibility(View.GONE);
                            }else {
                                itemViewHolder.not_deliver.setVisibility(View.VISIBLE);
                            }
                            itemViewHolder.not_home_deliver.setVisibility(View.GONE);
                        }else {

                            itemViewHolder.not_home_deliver.setVisibility(View.VISIBLE);
                        }

                    } else {
                        itemViewHolder.not_deliver.setVisibility(View.GONE);
                        itemViewHolder.not_home_deliver.setVisibility(View.GONE);

                    }


                    // Add-to-cart tap. Variant products open the variant picker and send nothing
                    // from here; package products use the package at the stored tab index; single
                    // products send an empty package id. Every request from this handler asks for
                    // quantity 1.
                    itemViewHolder.add_to_cart.setOnClickListener(view -> {
                        if (!preferences.getIsUserOrGuest().equals("Guest")) {  //Guests cannot add to cart
                            // Setting the busy flag before anything else keeps a second tap, on
                            // this or any other card, from sending a duplicate request while this
                            // one is pending.
                            if (!ItemClick) {
                                ItemClick = true;
                                itemViewHolder.cart_Progress.setVisibility(View.VISIBLE); //Show Progress during  Adding

                                // For variants the busy flag and spinner are reset at once because
                                // no request follows; the picker receives the whole product.
                                if (productList.get(position).getProductType().size() > 1) {
                                    VariantLoad = true;
                                    ItemClick = false;
                                    itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                    VariantBottomDialogFragment bottomSheetVarientFragment = new VariantBottomDialogFragment(productList.get(position));
                                    bottomSheetVarientFragment.show(((AppCompatActivity) context).getSupportFragmentManager(),
                                            "ActionBottomDialog");

                                } else {
                                    if (productList.get(position).getPackageType().size() > 1) {
                                        VariantLoad = false;
                                        Cart_product_ID = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                                        // Reads the tab index saved by the bind or by the last tab
                                        // tap. Binding writes "0" for this product, so the value
                                        // parses as an index into the package list.
                                        ItemPosition = Integer.valueOf(sq_db.getPackagePosition("0", Cart_product_ID));
                                        Cart_package_ID = productList.get(position).getPackageType().get(ItemPosition).getPackageId().toString();
                                    } else {
                                        VariantLoad = false;
                                        Cart_product_ID = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                                        Cart_package_ID = "";
                                    }
                                }

                                if (!VariantLoad) {

                                    // A cart status of Empty means there is no cart yet, so the
                                    // insert call creates one with the user, branch and location;
                                    // otherwise the update call adds the line to the cart whose id
                                    // is stored in preferences.
                                    if (preferences.getCartStatus().equals("Empty")) {
                                        Insertcart.setuid(preferences.getUserId());
                                        Insertcart.setbranchid(preferences.getBranch_Id());
                                        Insertcart.setLocation_id(preferences.getLocation_Id());
                                        InsertCartjson.products_info products_info = new InsertCartjson.products_info();
                                        products_info.setProduct_type_id(Cart_product_ID);
                                        products_info.setPackage_id(Cart_package_ID);
                                        products_info.setQuantity("1");
                                        ArrayList<InsertCartjson.products_info> product_info = new ArrayList<>();
                                        product_info.add(products_info);
                                        Insertcart.setproducts_info(product_info);
                                        ApiInterface apiService = RetrofitClient.getClient(context).create(ApiInterface.class);
                                        Call<InsertToCartResponce> add_Cart = apiService.addCart(Insertcart);

                                        add_Cart.enqueue(new Callback<InsertToCartResponce>() {
                                            @Override
                                            public void onResponse(@NonNull Call<InsertToCartResponce> call, @NonNull retrofit2.Response<InsertToCartResponce> response) {

                                                if (response.isSuccessful()) {
                                                    InserttoCart = response.body();

                                                    // On success the new cart id, status, total and
                                                    // count go to preferences and Constants, so later
                                                    // taps take the update path unless the server
                                                    // reports the status Empty.
                                                    if (Objects.requireNonNull(InserttoCart).getSuccess()) {

                                                        if(context!=null){
                                                            preferences.setCartID(String.valueOf(InserttoCart.getResult().getCartId()));
                                                            preferences.setCartStatus(InserttoCart.getResult().getCartStatus());
                                                            preferences.setCartprice(InserttoCart.getResult().getTotal().toString());
                                                            preferences.setCartCount(InserttoCart.getResult().getCount());
                                                            Constants.user_cart_id = InserttoCart.getResult().getCartId();
                                                            Constants.checkoutFragment = true;
                                                            Constants.Cart_count_Text.setText("" + InserttoCart.getResult().getCount());
                                                            if (itemViewHolder != null) {
                                                                itemViewHolder.cart_Progress.setVisibility(View.GONE);

                                                            }
                                                            // The global line list may not exist yet for a first
                                                            // cart, so it is created here and the badge set to 1
                                                            // before the new line is appended.
                                                            if(Constants.lines == null) {
                                                                Constants.Cart_count_Text.setText("1");
                                                                Constants.lines = new ArrayList<>();
                                                            }
                                                            Constants.lines.add(InserttoCart.getResult().getCartItem());
                                                            ItemClick = false;
                                                        }


                                                    }

                                                } else {
                                                    ItemClick = false;
                                                    ShowCustom.showMessage(context, "Please try again later");
                                                }
                                            }

                                            @Override
                                            public void onFailure(@NonNull Call<InsertToCartResponce> call, @NonNull Throwable t) {
                                                // A network failure clears the busy flag and the
                                                // spinner so the user can tap again.
                                                ItemClick = false;
                                                itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                ShowCustom.showMessage(context, context.getResources().getString(R.string.no_internet));

                                            }
                                        });
                                    } else {
                                        // The update path sends the stored cart id with user and
                                        // branch; unlike the insert it sends no location id.
                                        Updatecart.setuid(preferences.getUserId());
                                        Updatecart.setbranchid(preferences.getBranch_Id());
                                        Updatecart.setcart_id(preferences.getCartId());
                                        UpdateCartjson.products_info products_info = new UpdateCartjson.products_info();
                                        products_info.setProduct_type_id(Cart_product_ID);
                                        products_info.setPackage_id(Cart_package_ID);
                                        products_info.setQuantity("1");
                                        ArrayList<UpdateCartjson.products_info> product_info = new ArrayList<>();
                                        product_info.add(products_info);
                                        Updatecart.setproducts_info(product_info);
                                        ApiInterface apiService = RetrofitClient.getClient(context).create(ApiInterface.class);
                                        Call<UpdateToCartResponce> update_Cart = apiService.UpdateCart(Updatecart);
                                        update_Cart.enqueue(new Callback<UpdateToCartResponce>() {
                                            @Override
                                            public void onResponse(@NonNull Call<UpdateToCartResponce> call, @NonNull retrofit2.Response<UpdateToCartResponce> response) {

                                                // A successful update stores the new total and
                                                // count, refreshes the badge with the server count
                                                // and appends the returned line to the global line
                                                // list.
                                                if (response.isSuccessful()) {

                                                    updatetocart = response.body();
                                                    if (Objects.requireNonNull(updatetocart).getSuccess()) {

                                                        preferences.setCartprice(updatetocart.getResult().getTotal().toString());
                                                        ItemCount = updatetocart.getResult().getCount().toString();
                                                        Constants.Cart_count_Text.setText("" + updatetocart.getResult().getCount());

                                                        if (itemViewHolder != null) {
                                                            itemViewHolder.cart_Progress.setVisibility(View.GONE);

                                                        }

                                                        Constants.lines.add(updatetocart.getResult().getCartItem());
                                                        preferences.setCartCount(updatetocart.getResult().getCount());
                                                        ItemClick = false;
                                                    }
                                                } else {
                                                    ItemClick = false;
                                                    if ((Integer) response.code() != null) {
                                                        ShowCustom.showMessage(context, context.getResources().getString(R.string.no_internet));
                                                    } else {
                                                        ShowCustom.showMessage(context, "Please try again later");
                                                    }
                                                }

                                            }

                                            @Override
                                            public void onFailure(@NonNull Call<UpdateToCartResponce> call, @NonNull Throwable t) {
                                                ItemClick = false;
                                                itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                ShowCustom.showMessage(context, context.getResources().getString(R.string.no_internet));

                                            }

                                        });
                                    }
                                }

                            }
                        }
                    });


                    // Plus tap raises the quantity of the cart line for the selected variant,
                    // package or single product by one after checking the limits below. The
                    // request carries the new absolute quantity for the line id found in the local
                    // cart database, not an increment.
                    itemViewHolder.plus_product.setOnClickListener(view -> {
                        if (!ItemClick) {
                            ItemClick = true;
                            itemViewHolder.cart_Progress.setVisibility(View.VISIBLE); //Show Progress During Quantity Update

                            // For variants, the variant id saved in the product database for this
                            // user and product replaces the product id and also serves as the line
                            // key, matching how the bind looked up variant quantities.
                            if (productList.get(position).getProductType().size() > 1) {

                                Cart_product_ID=productList.get(position).getQesProductId().toString();
                                Savaed_Variant_ID=sq_db.getVariantID(preferences.getUserId(),Cart_product_ID);
                                Cart_product_ID=Savaed_Variant_ID;
                                Cart_package_ID = "";
                                Line_package_id=Savaed_Variant_ID;

                            } else {
                                // Position 0 uses the product type id as the line key and any
                                // other tab uses its package id, the same pairing the bind and the
                                // tab tap use for their lookups.
                                if (productList.get(position).getPackageType().size() > 1) {
                                    Cart_product_ID = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                                    ItemPosition = Integer.valueOf(sq_db.getPackagePosition("0", Cart_product_ID));
                                    if(ItemPosition ==0) {
                                        Cart_package_ID = productList.get(position).getPackageType().get(ItemPosition).getPackageId().toString();
                                        Line_package_id = Cart_product_ID;
                                    }else{
                                        Cart_package_ID = productList.get(position).getPackageType().get(ItemPosition).getPackageId().toString();
                                        Line_package_id = productList.get(position).getPackageType().get(ItemPosition).getPackageId().toString();
                                    }

                                } else {
                                    Cart_product_ID = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                                    Cart_package_ID = "";
                                    Line_package_id = Cart_product_ID;
                                }
                            }

                            // The plus control is only visible when the local cart holds a nonzero
                            // quantity for this key pair, so the lookups here expect a stored line
                            // id and a number.
                            AvilableitemQuantity = productList.get(position).getQesQuantity().intValue();
                            Line_ID = Cart_sq_db.getLineId(String.valueOf(preferences.getUserId()), Cart_product_ID, Line_package_id);
                            Cart_Max_Qty = productList.get(position).getMaxProductQty().intValue();
                            Cart_Count = Integer.valueOf(Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_product_ID, Line_package_id));
                            // With availability "never" only the per-product maximum limits the
                            // count; otherwise the count must be below both stock and maximum.
                            // Example: count 3, stock 5, max 4 sends 4; count 4 with the same
                            // limits shows the maximum message; count 5, stock 5, max 10 also
                            // shows it because stock is reached.
                            if (productList.get(position).getInventoryAvailability().equals("never")) {

                                if (Cart_Count < Cart_Max_Qty) {
                                    Quantity = Cart_Count;
                                    // The new quantity is the local count plus one, so a local
                                    // count of 2 sends 3.
                                    Quantity = Quantity + 1;
                                    Updateproduct.setUid(Integer.valueOf(preferences.getUserId()));
                                    Updateproduct.setLine_id(Integer.valueOf(Line_ID));
                                    Updateproduct.setQuantity(Quantity);

                                    ApiInterface apiService = RetrofitClient.getClient(context).create(ApiInterface.class);
                                    Call<UpdateProductResponce> update_Cart = apiService.Updateproduct(Updateproduct);

                                    update_Cart.enqueue(new Callback<UpdateProductResponce>() {
                                        @Override
                                        public void onResponse(@NonNull Call<UpdateProductResponce> call, @NonNull retrofit2.Response<UpdateProductResponce> response) {

                                            if (response.isSuccessful()) {

                                                updateproduct = response.body();
                                                if (Objects.requireNonNull(updateproduct).getSuccess()) {

                                                    preferences.setCartprice(updateproduct.getResult().getTotal().toString());
                                                    ItemCount = updateproduct.getResult().getCount().toString();
                                                    Constants.Cart_count_Text.setText("" + updateproduct.getResult().getCount());
                                                    preferences.setCartCount(updateproduct.getResult().getCount());
                                                    if (itemViewHolder != null) {
                                                        itemViewHolder.cart_Progress.setVisibility(View.GONE);

                                                    }

                                                    Constants.lines.add(updateproduct.getResult().getCartItem());
                                                    ItemClick = false;
                                                }
                                            } else {
                                                ItemClick = false;
                                                if ((Integer) response.code() != null) {
                                                    ShowCustom.showMessage(context, context.getResources().getString(R.string.no_internet));
                                                } else {
                                                    ShowCustom.showMessage(context, "Please try again later");
                                                }
                                            }

                                        }

                                        @Override
                                        public void onFailure(@NonNull Call<UpdateProductResponce> call, @NonNull Throwable t) {
                                            ItemClick = false;
                                            ShowCustom.showMessage(context, context.getResources().getString(R.string.no_internet));

                                        }

                                    });
                                }else {
                                    itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                    ShowCustom.showMessage(context,"You have reached maximum quantity");
                                    ItemClick= false;
                                }
                            } else {
                                if (Cart_Count < AvilableitemQuantity) {

                                    if (Cart_Count < Cart_Max_Qty) {
                                        Quantity = Cart_Count;
                                        Quantity = Quantity + 1;
                                        Updateproduct.setUid(Integer.valueOf(preferences.getUserId()));
                                        Updateproduct.setLine_id(Integer.valueOf(Line_ID));
                                        Updateproduct.setQuantity(Quantity);

                                        ApiInterface apiService = RetrofitClient.getClient(context).create(ApiInterface.class);
                                        Call<UpdateProductResponce> update_Cart = apiService.Updateproduct(Updateproduct);

                                        update_Cart.enqueue(new Callback<UpdateProductResponce>() {
                                            @Override
                                            public void onResponse(@NonNull Call<UpdateProductResponce> call, @NonNull retrofit2.Response<UpdateProductResponce> response) {

                                                if (response.isSuccessful()) {

                                                    updateproduct = response.body();
                                                    if (Objects.requireNonNull(updateproduct).getSuccess()) {

                                                        preferences.setCartprice(updateproduct.getResult().getTotal().toString());
                                                        ItemCount = updateproduct.getResult().getCount().toString();
                                                        Constants.Cart_count_Text.setText("" + updateproduct.getResult().getCount());

                                                        if (itemViewHolder != null) {
                                                            itemViewHolder.cart_Progress.setVisibility(View.GONE);

                                                        }

                                                        Constants.lines.add(updateproduct.getResult().getCartItem());
                                                        preferences.setCartCount(updateproduct.getResult().getCount());
                                                        ItemClick = false;
                                                    }
                                                } else {
                                                    ItemClick = false;
                                                    if ((Integer) response.code() != null) {
                                                        ShowCustom.showMessage(context, context.getResources().getString(R.string.no_internet));
                                                    } else {
                                                        ShowCustom.showMessage(context, "Please try again later");
                                                    }
                                                }

                                            }

                                            @Override
                                            public void onFailure(@NonNull Call<UpdateProductResponce> call, @NonNull Throwable t) {
                                                ItemClick = false;
                                                ShowCustom.showMessage(context, context.getResources().getString(R.string.no_internet));

                                            }

                                        });
                                    }else {
                                        itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                        ShowCustom.showMessage(context,"You have reached maximum quantity");
                                        ItemClick= false;
                                    }

                                } else {
                                    itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                    ShowCustom.showMessage(context,"You have reached maximum quantity");
                                    ItemClick= false;
                                }
                            }
                        }
                    });


                    // Minus tap lowers the selected line's quantity by one, using the same key
                    // selection as plus. There is no lower limit here: from 3 the request carries
                    // 2, and from 1 it carries 0.
                    itemViewHolder.minus_product.setOnClickListener(view -> {
                        if (!ItemClick) {
                            ItemClick = true;
                            itemViewHolder.cart_Progress.setVisibility(View.VISIBLE); //Show Progress Here as well

                            // Variant lookup mirrors the plus handler: the saved variant id
                            // becomes both the product key and the line key.
                            if (productList.get(position).getProductType().size() > 1) {
                                qesproductId = productList.get(position).getQesProductId().toString();
                                Cart_product_ID=productList.get(position).getQesProductId().toString();
                                Savaed_Variant_ID=sq_db.getVariantID(preferences.getUserId(),Cart_product_ID);
                                Cart_product_ID=Savaed_Variant_ID;
                                Line_package_id=Savaed_Variant_ID;

                            } else {
                                if (productList.get(position).getPackageType().size() > 1) {
                                    Cart_product_ID = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                                    ItemPosition = Integer.valueOf(sq_db.getPackagePosition("0", Cart_product_ID));
                                    if(ItemPosition ==0) {
                                        Cart_package_ID = productList.get(position).getPackageType().get(ItemPosition).getPackageId().toString();
                                        Line_package_id = Cart_product_ID;
                                    }else{
                                        Cart_package_ID = productList.get(position).getPackageType().get(ItemPosition).getPackageId().toString();
                                        Line_package_id = productList.get(position).getPackageType().get(ItemPosition).getPackageId().toString();
                                    }

                                } else {
                                    Cart_product_ID = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                                    Cart_package_ID = "";
                                    Line_package_id = Cart_product_ID;
                                }
                            }

                            // Line id and current count come from the local cart for the chosen
                            // key pair, and the request sends the count minus one for that line.
                            Line_ID = Cart_sq_db.getLineId(String.valueOf(preferences.getUserId()), Cart_product_ID, Line_package_id);
                            Cart_Max_Qty = productList.get(position).getMaxProductQty().intValue();
                            Cart_Count = Integer.valueOf(Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_product_ID, Line_package_id));
                            Quantity = Cart_Count;
                            Quantity = Quantity - 1;
                            Updateproduct.setUid(Integer.valueOf(preferences.getUserId()));
                            Updateproduct.setLine_id(Integer.valueOf(Line_ID));
                            Updateproduct.setQuantity(Quantity);

                            ApiInterface apiService = RetrofitClient.getClient(context).create(ApiInterface.class);
                            Call<UpdateProductResponce> update_Cart = apiService.Updateproduct(Updateproduct);  //Sent Update Cart minus item

                            update_Cart.enqueue(new Callback<UpdateProductResponce>() {
                                @Override
                                public void onResponse(@NonNull Call<UpdateProductResponce> call, @NonNull retrofit2.Response<UpdateProductResponce> response) {

                                    if (response.isSuccessful()) {

                                        updateproduct = response.body();
                                        if (Objects.requireNonNull(updateproduct).getSuccess()) {

                                            preferences.setCartprice(updateproduct.getResult().getTotal().toString());
                                            ItemCount = updateproduct.getResult().getCount().toString();
                                            Constants.Cart_count_Text.setText("" + updateproduct.getResult().getCount());
                                            preferences.setCartCount(updateproduct.getResult().getCount());

                                            if (itemViewHolder != null) {
                                                itemViewHolder.cart_Progress.setVisibility(View.GONE);

                                            }
                                            Constants.lines.add(updateproduct.getResult().getCartItem());
                                            ItemClick = false;
                                        }
                                    } else {
                                        ItemClick = false;
                                        if ((Integer) response.code() != null) {
                                            ShowCustom.showMessage(context, context.getResources().getString(R.string.no_internet));
                                        } else {
                                            ShowCustom.showMessage(context, "Please try again later");
                                        }
                                    }

                                }

                                @Override
                                public void onFailure(@NonNull Call<UpdateProductResponce> call, @NonNull Throwable t) {
                                    ItemClick = false;
                                    ShowCustom.showMessage(context, context.getResources().getString(R.string.no_internet));

                                }

                            });


                        }
                    });

                    // Card tap copies the variant price map and the product type list into the
                    // AppData singleton, then opens the details page with the product id as
                    // PRODUCT_ID. The casts assume the parsed JSON arrived as a LinkedTreeMap and
                    // an ArrayList; if either cast fails, the exception is swallowed and the page
                    // still opens.
                    itemViewHolder.itemView.setOnClickListener(v -> {
                        try {

                            AppData.getInstance().setProductVariant(((LinkedTreeMap) productList.get(position).getProductTypePrices()));
                            AppData.getInstance().setProductTypeArrayList(((ArrayList<ProductType>) productList.get(position).getProductType()));
                        } catch (Exception e) {

                        }
                        My_Click_Product_ID = String.valueOf(productList.get(position).getQesProductId());
                        Intent proceed = new Intent(context, ProductDetailsPage.class);
                        proceed.putExtra("PRODUCT_ID", My_Click_Product_ID);
                        context.startActivity(proceed);
                    });


                    // Heart tap adds the product to the server wishlist. Only a successful
                    // response swaps the heart, records Added in the local wishlist table and
                    // updates the stored wishlist count, so later binds show the product as added.
                    itemViewHolder.favorite_add_lay.setOnClickListener(view -> {
                        if (!preferences.getIsUserOrGuest().equals("Guest")) { //Guests cannot add to the wishlist
                            itemViewHolder.favorite_add_progress.setVisibility(View.VISIBLE);
                            ApiInterface apiService1 = RetrofitClient.getClient(context).create(ApiInterface.class);
                            Call<WishListResponse> send_details = apiService1.addWishlist(preferences.getUserId(), productList.get(position).getQesProductId().toString());
                            send_details.enqueue(new Callback<WishListResponse>() {
                                @SuppressLint("DefaultLocale")
                                @Override
                                public void onResponse(@NonNull Call<WishListResponse> call, @NonNull retrofit2.Response<WishListResponse> response) {
                                    if (response.isSuccessful()) {
                                        Wishlistresponse = response.body();
                                        if (Objects.requireNonNull(Wishlistresponse).getSuccess()) {
                                            itemViewHolder.favorite_add_progress.setVisibility(View.GONE);
                                            itemViewHolder.favorite_delete_lay.setVisibility(View.GONE);
                                            itemViewHolder.favorite_add_lay.setVisibility(View.GONE);
                                            itemViewHolder.favorite_remove_lay.setVisibility(View.VISIBLE);
                                            sq_db.addWishlist(preferences.getUserId(), Wishlistresponse.getResult().getProductId().toString(), "Added");
                                            preferences.setWishListCount(Wishlistresponse.getResult().getWishListCount());
                                            // The Snackbar is anchored on the shared main layout
                                            // in Constants, not on this card, and stays up for
                                            // three seconds.
                                            Snackbar.make(Constants.main_lay, (Wishlistresponse.getMessage()), Snackbar.LENGTH_LONG).setDuration(3000).show();
                                        }

                                    } else {
                                        itemViewHolder.favorite_add_progress.setVisibility(View.GONE);
                                        if ((Integer) response.code() != null) {
                                            ShowCustom.showMessage(context, context.getResources().getString(R.string.no_internet));
                                        } else {
                                            ShowCustom.showMessage(context, "Please try again later");
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(@NonNull Call<WishListResponse> call, @NonNull Throwable t) {
                                    itemViewHolder.favorite_add_progress.setVisibility(View.GONE);
                                    ShowCustom.showMessage(context, context.getResources().getString(R.string.no_internet));

                                }
                            });
                        }

                    });

                    // Remove tap has no guest check; on success the local wishlist row is deleted,
                    // the empty heart returns and the stored wishlist count is updated.
                    itemViewHolder.favorite_remove_lay.setOnClickListener(view -> {
                        itemViewHolder.favorite_remove_progress.setVisibility(View.VISIBLE);
                        ApiInterface apiService1 = RetrofitClient.getClient(context).create(ApiInterface.class);
                        Call<WishListResponse> send_details = apiService1.removeWishlist(preferences.getUserId(), productList.get(position).getQesProductId().toString());
                        send_details.enqueue(new Callback<WishListResponse>() {
                            @SuppressLint("DefaultLocale")
                            @Override
                            public void onResponse(@NonNull Call<WishListResponse> call, @NonNull retrofit2.Response<WishListResponse> response) {
                                if (response.isSuccessful()) {
                                    Wishlistresponse = response.body();
                                    if (Objects.requireNonNull(Wishlistresponse).getSuccess()) {
                                        itemViewHolder.favorite_remove_progress.setVisibility(View.GONE);
                                        itemViewHolder.favorite_delete_lay.setVisibility(View.GONE);
                                        itemViewHolder.favorite_add_lay.setVisibility(View.VISIBLE);
                                        itemViewHolder.favorite_remove_lay.setVisibility(View.GONE);
                                        sq_db.deleteWishlist(Wishlistresponse.getResult().getProductId().toString());
                                        preferences.setWishListCount(Wishlistresponse.getResult().getWishListCount());

                                        if (Constants.Wishlist_page) {  //Tells whether the list is shown on the wishlist page
                                            if (Constants.WishListfragment != null) {
                                                // Passes this card's bind-time position so the
                                                // wishlist page can drop the product from its own
                                                // list.
                                                Constants.WishListfragment.pageItemRemoved(position);
                                            }
                                        }

                                        Snackbar.make(Constants.main_lay, (Wishlistresponse.getMessage()), Snackbar.LENGTH_LONG).setDuration(3000).show();

                                    }

                                } else {
                                    itemViewHolder.favorite_remove_progress.setVisibility(View.GONE);
                                    if ((Integer) response.code() != null) {
                                        ShowCustom.showMessage(context, context.getResources().getString(R.string.no_internet));
                                    } else {
                                        ShowCustom.showMessage(context, "Please try again later");
                                    }
                                }
                            }

                            @Override
                            public void onFailure(@NonNull Call<WishListResponse> call, @NonNull Throwable t) {
                                itemViewHolder.favorite_remove_progress.setVisibility(View.GONE);
                                ShowCustom.showMessage(context, context.getResources().getString(R.string.no_internet));


                            }
                        });
                    });
                }
        }
    }

    /**
     * A null list counts as zero rows.
     */
    @Override
    public int getItemCount() {
        return productList == null ? 0 : productList.size();
    }

    /**
     * The last row is the loading footer only while isLoadingAdded is set; with ten items that is
     * position 9, and every other position is a product card.
     */
    @Override
    public int getItemViewType(int position) {
        return (position == productList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /*
     *   Helper
     * */

    public void add(ProductsData mc) {
        // Appends and notifies only the new last index, so existing rows are not rebound.
        productList.add(mc);
        notifyItemInserted(productList.size() - 1);
    }

    /**
     * Adds products one at a time, giving one insert notification per product; an empty list
     * changes nothing.
     */
    public void addAll(List<ProductsData> cyCategories) {
        for (ProductsData cyCategory : cyCategories) {
            add(cyCategory);
        }
    }

    /**
     * Clears every product and asks the RecyclerView to redraw all rows.
     */
    public void removeAll() {
        productList.clear();
        notifyDataSetChanged();
    }

    /**
     * Direct index into the backing list; an out-of-range position throws
     * IndexOutOfBoundsException.
     */
    public ProductsData getItem(int position) {
        return productList.get(position);
    }
    /**
     * Uses the position as the id, so a product's id changes whenever items before it are added or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
