/*
 * Shows a list of products as product_item rows with name, price, image, stock state and cart
 * quantity, and ties each row's buttons to cart and wish-list requests made through Retrofit.
 * onBindViewHolder lays a product out in one of three ways: several product types (variants),
 * several package types drawn as tappable tabs whose chosen index is stored in DatabaseHandler, or
 * a single type. Cart quantities come from the local CartDatabaseHandler, while add, plus, minus
 * and wish-list removal go to the server through ApiInterface and clear a progress view when the
 * callback arrives. The adapter's fields, such as ItemClick, the status flags and the Cart_ IDs,
 * are shared by every row and every callback, so ItemClick lets only one cart request be in flight
 * at a time across the whole list.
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
import com.valrodex.safari.Ui.Fragment.ui.WishList.My_Wish_List;
import com.valrodex.safari.sqlite.CartDatabaseHandler;
import com.valrodex.safari.sqlite.DatabaseHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WishListProductAdapter extends RecyclerView.Adapter<WishListProductAdapter.ViewHolder> {

    Context context;
    /**
     * Holds the reference the caller passed in, not a copy; getItemCount and every bind and click
     * handler index into it by row position.
     */
    List<ProductsData> productList = null;
    /**
     * itemCartQuantity is the last quantity string read from the cart database; the bind logic
     * treats both null and "0" as not in the cart.
     */
    private String itemCartQuantity, itemCartPrize;
    private String My_Click_Product_ID;
    /**
     * packageIndex and variantIndex are loop counters kept as fields, so their values keep
     * changing after a row is bound; click listeners therefore capture a final copy instead.
     */
    private int packageIndex;
    private TextView tv;
    private int variantIndex;
    private String qesProductName;
    private String qesProductImage;
    private String qesProductPrice;
    private String My_inventory_type;
    /**
     * Stock count parsed from the tapped package tab's tag, used in place of itemQuantity when a
     * tab is clicked.
     */
    private Integer My_itemQuantity;
    private String packageName;
    private String HedpackageName;
    private String packagePrice;
    String qesproductId;
    private String Line_ID;
    private String inventory_type;
    private Integer itemQuantity;
    private Integer AvilableitemQuantity;
    private String package_product_id;
    private String packageId;
    private String My_package_product_id;
    /**
     * Savaed_Variant_ID is the variant id that sq_db.getVariantID returns for the user and
     * product; plus and minus use it as both cart keys for multi-variant products.
     */
    private String My_package_type_id, Savaed_Variant_ID;
    private String My_package_type_price;
    private String My_package_product_Name;
    private String My_package_Name;
    private RecyclerView.ViewHolder viewHolder;
    /**
     * Two fixed decimal places for every displayed price, for example 12.5 becomes "12.50" and 3
     * becomes "3.00".
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    private boolean isLoadingAdded = false;

    Integer id_code;
    PreferenceManager preferences;

    /**
     * Cart_Max_Qty is the product's per-order limit, Cart_Count the current quantity in the local
     * cart, and Quantity the new value sent to the server after adding or subtracting one.
     */
    private Integer Cart_Max_Qty;
    private Integer Cart_Count;
    Integer Quantity;
    /**
     * Stored package position as a string, read from DatabaseHandler to decide whether the row's
     * package entry must be added or updated.
     */
    private String getPackagePositon;

    /**
     * Index into the product's package type list, taken from the position stored when a tab was
     * last chosen.
     */
    private Integer ItemPosition;

    /**
     * One request object reused for every insert; each add sets user, branch and location again
     * and replaces its product list, so nothing from an earlier add is sent.
     */
    InsertCartjson Insertcart = new InsertCartjson();

    /**
     * Cart_product_ID and Cart_package_ID are the product type and package sent in cart requests;
     * Cart_package_ID is set to an empty string for products without package tabs.
     */
    String Cart_product_ID;
    String Cart_package_ID;
    InsertToCartResponce InserttoCart;
    UpdateToCartResponce updatetocart;
    WishListResponse Wishlistresponse;
    /**
     * Like Insertcart, Updatecart and Updateproduct are single instances whose fields are
     * overwritten before each request.
     */
    UpdateCartjson Updatecart = new UpdateCartjson();
    private UpdateProductjson Updateproduct = new UpdateProductjson();
    DeleteCartjson deletecartjson = new DeleteCartjson();
    SummeryJson summeryJson = new SummeryJson();

    SummeryResponce Summeryresponce;
    SummeryResult summeryresult;
    CreateResult createresult;
    UpdateCartResult updateresult;
    UpdateProductResponce updateproduct;
    UpdateProductResult updateproductresult;
    private String MyCurrency;
    private String Delivey_Mode;
    private String WishlistStatus;

    String ItemCount;
    List<Cart> carts = null;
    Integer cart_id;

    /**
     * Set true before the variant scan in each bind and cleared once a variant already in the cart
     * is found, so later variants cannot overwrite the quantity and price shown for it.
     */
    private Boolean ValueLoading = true;
    /**
     * True when an add tap opened the variant chooser instead of sending a request; the request
     * block below runs only while it is false.
     */
    private Boolean VariantLoad = false;
    /**
     * Callbacks set these flags on a successful response and test them straight after; they are
     * adapter fields shared by every request.
     */
    boolean status = false, status2 = false, status3 = false, status4 = false;
    /**
     * Single busy flag for the whole adapter: add, plus and minus taps are ignored while it is
     * true, and every callback path and every rejected tap sets it back to false.
     */
    boolean ItemClick = false;

    /**
     * sq_db stores the chosen package position, saved variant ids and local wish-list rows;
     * Cart_sq_db stores cart lines with their quantity and line id.
     */
    DatabaseHandler sq_db;
    CartDatabaseHandler Cart_sq_db;
    /**
     * Second key for cart line lookups: the product type id for a single product or the first
     * package, the package id for any other package, and the saved variant id for a variant
     * product.
     */
    String Line_package_id;

    /**
     * With a null context the database handlers and preferences are not created and stay null;
     * every bind and click handler uses them.
     */
    public WishListProductAdapter(Context context, List<ProductsData> productList) {
        this.context = context;
        this.productList = productList;

        ItemClick = false;
        if (context != null) {
            Cart_sq_db = new CartDatabaseHandler(context);
            sq_db = new DatabaseHandler(context);
            preferences = new PreferenceManager(context);
        }
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself; the position
     * argument here is the view type, which is always the default since getItemViewType is not
     * customised.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_item, parent, false);
        return new ViewHolder(item);
    }

    /**
     * Fills one row: chooses the variant, package or single-type layout, sets cart, sold-out,
     * price, wish-list and delivery views, then installs click handlers that capture this
     * position.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (productList.size() > 0) {
            // Package tabs are rebuilt inside linear_tab on each bind, and a holder marked not
            // recyclable is not handed back to the pool for reuse by another position.
            holder.setIsRecyclable(false);
            // The global cart counter text is refreshed from Constants.lines on every bind, so it
            // follows the size of that list.
            if (Constants.lines != null)
                Constants.Cart_count_Text.setText("" + Constants.lines.size());

            // Currency and delivery mode are read again for each row so a change in preferences
            // shows on the next bind.
            MyCurrency = preferences.getCurrency();
            Delivey_Mode = preferences.getDeliveryStatus();

            ValueLoading = true;
            // Variant layout wins when there is more than one product type; the package layout is
            // used only with at most one product type and more than one package type; anything
            // else falls to the single-type layout.
            if (productList.get(position).getProductType().size() > 1) {
                holder.package_ly.setVisibility(View.INVISIBLE);
                // Until the scan below finds a variant in the cart, the row shows the first
                // variant's price.
                qesproductId = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                qesProductName = productList.get(position).getQesProduct();
                qesProductImage = productList.get(position).getQesProductImage();
                qesProductPrice = productList.get(position).getProductType().get(0).getQesPrize().toString();
                inventory_type = productList.get(position).getInventoryAvailability();
                itemQuantity = productList.get(position).getQesQuantity().intValue();

                holder.product_name.setText(qesProductName);
                holder.product_price.setText(MyCurrency + " " + df.format(Double.parseDouble(qesProductPrice)));

                if (!qesProductImage.equals(""))
                    Glide.with(context).load(qesProductImage).centerInside().placeholder(R.drawable.ic_loading).error(R.drawable.ic_no_img).into(holder.product_image);

                // Each variant's cart quantity is looked up with its product type id as both keys.
                // Example with variants A, B, C whose quantities are null, "2" and "1": A shows
                // the add button, B shows quantity 2 and B's price and clears ValueLoading, and C
                // is skipped.
                for (variantIndex = 0; variantIndex < productList.get(position).getProductType().size(); variantIndex++) {

                    qesproductId = productList.get(position).getProductType().get(variantIndex).getProductTypeId().toString();
                    itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), qesproductId, qesproductId);
                    if (ValueLoading) {

                        // With inventory availability "never" the stock count is not consulted and
                        // only the cart quantity decides between the quantity controls and the add
                        // button.
                        if (inventory_type.equals("never")) {
                            if (itemCartQuantity != null) {
                                if (!itemCartQuantity.equals("0")) {
                                    holder.plus_minus_ly.setVisibility(View.VISIBLE);
                                    holder.add_to_cart.setVisibility(View.GONE);
                                    holder.quantity_product.setVisibility(View.VISIBLE);
                                    holder.sold_out_lay.setVisibility(View.GONE);
                                    holder.quantity_product.setText(itemCartQuantity);
                                    itemCartPrize = productList.get(position).getProductType().get(variantIndex).getQesPrize().toString();
                                    holder.product_price.setText(MyCurrency + " " + df.format(Double.parseDouble(itemCartPrize)));
                                    ValueLoading = false;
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
                        } else {
                            // Stock here is the product-level getQesQuantity value, not a
                            // per-variant count; at zero or below, sold out is shown whatever the
                            // cart holds.
                            if (itemQuantity <= 0) {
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
                                        itemCartPrize = productList.get(position).getProductType().get(variantIndex).getQesPrize().toString();
                                        holder.product_price.setText(MyCurrency + " " + df.format(Double.parseDouble(itemCartPrize)));
                                        ValueLoading = false;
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
            } else if (productList.get(position).getPackageType().size() > 1) {
                // Package tabs are visible only in this layout; the other two layouts hide
                // package_ly with INVISIBLE, so its space is kept.
                holder.package_ly.setVisibility(View.VISIBLE);
                // Clears the tabs left from an earlier bind before adding one tab per package.
                holder.linear_tab.removeAllViews();
                // The first product type's id stands for the whole product in every package key
                // below.
                package_product_id = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                qesProductName = productList.get(position).getQesProduct();
                packageName = productList.get(position).getPackageType().get(0).getPackageName();
                // Header label is quantity plus unit with up to two decimals, for example 1.5 and
                // "kg" gives "1.5 kg" and 2.0 gives "2 kg".
                HedpackageName = new DecimalFormat("0.##").format(productList.get(position).getPackageType().get(0).getQuantity().doubleValue()) + " " + productList.get(position).getPackageType().get(0).getPackageUom();
                qesProductImage = productList.get(position).getQesProductImage();
                // The price shown at first is the product-level price, not the first package's
                // price; a tab click replaces it with that package's price.
                qesProductPrice = productList.get(position).getQesPrize().toString();
                inventory_type = productList.get(position).getInventoryAvailability();
                itemQuantity = productList.get(position).getQesQuantity().intValue();

                holder.product_name.setText(qesProductName + "( " + HedpackageName + " )");
                holder.product_price.setText(MyCurrency + " " + df.format(Double.parseDouble(qesProductPrice)));
                if (!qesProductImage.equals(""))
                    Glide.with(context).load(qesProductImage).centerInside().placeholder(R.drawable.ic_loading).error(R.drawable.ic_no_img).into(holder.product_image);
                // Kept so the click listeners can restyle tabs by index after the loop ends.
                TextView[] myTabs = new TextView[productList.get(position).getPackageType().size()];
                for (packageIndex = 0; packageIndex < productList.get(position).getPackageType().size(); packageIndex++) {

                    // Final copy of the loop index; packageIndex itself has moved on by the time a
                    // tab is clicked.
                    final int pos = packageIndex;
                    packageId = productList.get(position).getPackageType().get(packageIndex).getPackageId().toString();
                    packageName = productList.get(position).getPackageType().get(packageIndex).getPackageName();
                    HedpackageName = new DecimalFormat("0.##").format(productList.get(position).getPackageType().get(packageIndex).getQuantity().doubleValue()) + " " + productList.get(position).getPackageType().get(packageIndex).getPackageUom();
                    packagePrice = productList.get(position).getPackageType().get(packageIndex).getQesPrize().toString();
                    if (context != null) {
                        tv = new TextView(context);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                        params.setMargins(5, 5, 5, 5);
                        tv.setLayoutParams(params);
                        tv.setGravity(Gravity.CENTER);
                        // Each tab's view id is its index, which the click handler uses to index
                        // myTabs.
                        tv.setId(Integer.parseInt(String.valueOf(packageIndex)));
                        tv.setPadding(20, 10, 20, 10);
                        tv.getId();
                        tv.setTextAppearance(context, R.style.TextStyle);
                        tv.setText(packageName);
                        tv.setGravity(Gravity.CENTER);
                        // Tag: productId:packageId:price:packageName:productName:inventoryType:quantity:displayName
                        tv.setTag(package_product_id + ":" + packageId + ":" + packagePrice + ":" + packageName + ":" + qesProductName + ":" + inventory_type + ":" + itemQuantity + ":" + HedpackageName);
                        holder.linear_tab.addView(tv);
                        myTabs[packageIndex] = tv;
                        if (context != null) {
                            if (packageIndex == 0) {
                                // On the first tab the stored position for this product is set to
                                // "0", added when absent and updated otherwise, so every bind
                                // starts with the first package selected and the add, plus and
                                // minus handlers read index 0 until a tab is tapped.
                                getPackagePositon = sq_db.getPackagePosition("0", package_product_id);
                                if (getPackagePositon == null)
                                    sq_db.addPackage("0", package_product_id, "0");
                                else
                                    sq_db.updatePackage("0", package_product_id, "0");

                                // The first tab gets the selected background and white text; the
                                // others get the unselected style in the else branch below.
                                myTabs[0].setBackground(context.getDrawable(R.drawable.blue_bg));
                                myTabs[0].setTextColor(ContextCompat.getColor(context, R.color.colorWhite));

                                // The first package's cart line is looked up with the product type
                                // id as both keys, the same pairing plus and minus use when the
                                // stored position is 0.
                                itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), package_product_id, package_product_id);
                                if (inventory_type.equals("never")) {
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
                                } else {
                                    if (itemQuantity <= 0) {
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
                            } else {
                                // Every tab after the first starts in the unselected style with
                                // accent-coloured text.
                                myTabs[pos].setBackground(context.getResources().getDrawable(R.drawable.blue_bng));
                                if (context != null)
                                    tv.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                            }
                        }
                        // Tab click: reads the tab's own tag, shows that package's name and price,
                        // recomputes the quantity, sold-out and add-button views, restyles all
                        // tabs and stores the chosen index.
                        tv.setOnClickListener(view -> {
                            // Tag fields used are 0 product id, 1 package id, 2 price, 4 product
                            // name, 5 inventory type, 6 stock and 7 display name; field 3 is not
                            // read.
                            String[] str = view.getTag().toString().split(":");
                            My_package_product_id = str[0];
                            My_package_type_id = str[1];
                            My_package_type_price = str[2];
                            My_package_product_Name = str[4];
                            My_inventory_type = str[5];
                            My_itemQuantity = Integer.valueOf(str[6]);
                            My_package_Name = str[7];
                            holder.product_name.setText(My_package_product_Name + "( " + My_package_Name + " )");
                            holder.product_price.setText(MyCurrency + " " + df.format(Double.parseDouble(My_package_type_price)));

                            // Index 0 looks up with the product id twice, any other index with the
                            // package id as the second key, matching Line_package_id in the plus
                            // and minus handlers.
                            if (pos == 0)
                                itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), My_package_product_id, My_package_product_id);
                            else
                                itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), My_package_product_id, My_package_type_id);

                            // Same three-way choice as in the bind, driven by the tapped tab's
                            // inventory type and stock instead of the row-level fields.
                            if (My_inventory_type.equals("never")) {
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
                            } else {
                                if (My_itemQuantity <= 0) {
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
                            tv.setPadding(20, 10, 20, 10);
                            if (holder.linear_tab == null) {
                                return;
                            }
                            // All tabs are first reset to the unselected look, then only the
                            // tapped one is marked, so exactly one tab appears selected.
                            for (int i = 0; i < holder.linear_tab.getChildCount(); i++) {
                                TextView tv_child = (TextView) holder.linear_tab.getChildAt(i);
                                tv_child.setBackground(context.getDrawable(R.drawable.blue_bng));
                                tv_child.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                            }
                            if (context != null)
                                view.setBackground(context.getDrawable(R.drawable.blue_bg));
                            // The tapped view's id is its own index, which equals pos for this
                            // listener, so the tapped tab's text turns white.
                            if (view.getId() == myTabs[pos].getId()) {
                                myTabs[view.getId()].setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                            } else {
                                myTabs[view.getId()].setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                            }
                            // The stored index is what the add, plus and minus handlers read back
                            // through getPackagePosition, so the cart action applies to the tab
                            // last chosen.
                            sq_db.updatePackage("0", My_package_product_id, String.valueOf(pos));
                        });
                    }
                }
            } else {
                // Single-type layout: no tabs, the product-level price is shown, and the cart line
                // is found with the first product type id as both keys.
                holder.package_ly.setVisibility(View.INVISIBLE);
                qesproductId = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                qesProductName = productList.get(position).getQesProduct();
                qesProductImage = productList.get(position).getQesProductImage();
                qesProductPrice = productList.get(position).getQesPrize().toString();
                inventory_type = productList.get(position).getInventoryAvailability();
                itemQuantity = productList.get(position).getQesQuantity().intValue();

                holder.product_name.setText(qesProductName);
                holder.product_price.setText(MyCurrency + " " + df.format(Double.parseDouble(qesProductPrice)));
                if (!qesProductImage.equals(""))
                    Glide.with(context).load(qesProductImage).centerInside().placeholder(R.drawable.ic_loading).error(R.drawable.ic_no_img).into(holder.product_image);

                itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), qesproductId, qesproductId);
                if (inventory_type.equals("never")) {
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
                } else {
                    if (itemQuantity <= 0) {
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

            // On the main list the wish-list toggle area shows and the delete button hides; on any
            // other list type the delete button shows instead.
            if (Constants.ListType.equals("Main_list")) {
                holder.favorite_delete_lay.setVisibility(View.GONE);
                holder.Wishlist_layout.setVisibility(View.VISIBLE);
            } else {
                holder.favorite_delete_lay.setVisibility(View.VISIBLE);
                holder.Wishlist_layout.setVisibility(View.GONE);
            }

            // The old price is shown struck through only when its string form differs from the
            // current price's, for example current 90.0 and old 120.0 shows the currency followed
            // by "120.00".
            if (!productList.get(position).getQesPrize().toString().equals(productList.get(position).getOldPrice().toString())) {
                holder.old_product_price.setText(MyCurrency + " " + df.format(Double.parseDouble(productList.get(position).getOldPrice().toString())));
                // OR-ing the flag keeps the paint flags the view already had and only adds
                // strike-through.
                holder.old_product_price.setPaintFlags(holder.old_product_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                holder.old_product_price.setVisibility(View.INVISIBLE);
            }

            // The server flag marks a product as wish-listed first; otherwise a non-null status
            // from the local wish-list table counts as wish-listed.
            if (productList.get(position).getIsWishlist()) {
                holder.favorite_add_lay.setVisibility(View.GONE);
                holder.favorite_remove_lay.setVisibility(View.VISIBLE);
            } else {
                WishlistStatus = sq_db.getWishlistStatus(preferences.getUserId(), productList.get(position).getQesProductId().toString());
                if (WishlistStatus == null) {
                    holder.favorite_add_lay.setVisibility(View.VISIBLE);
                    holder.favorite_remove_lay.setVisibility(View.GONE);
                } else {
                    holder.favorite_add_lay.setVisibility(View.GONE);
                    holder.favorite_remove_lay.setVisibility(View.VISIBLE);
                }
            }


            // Only in "HOME DELIVERY" mode: a product with a delivery method shows not_deliver
            // when it is outside the location, and a product without one shows not_home_deliver;
            // other modes hide both warnings.
            if (Delivey_Mode.equals("HOME DELIVERY")) {
                if (productList.get(position).getDeliveryMethod()) {
                    if (productList.get(position).getInLocation())
                        holder.not_deliver.setVisibility(View.GONE);
                    else
                        holder.not_deliver.setVisibility(View.VISIBLE);

                    holder.not_home_deliver.setVisibility(View.GONE);
                } else
                    holder.not_home_deliver.setVisibility(View.VISIBLE);
            } else {
                holder.not_deliver.setVisibility(View.GONE);
                holder.not_home_deliver.setVisibility(View.GONE);
            }

            // Add tap: guests get no action; a variant product opens the chooser; otherwise one
            // unit is sent, inserting a new cart when the cart status is "Empty" and updating the
            // stored cart otherwise.
            holder.add_to_cart.setOnClickListener(view -> {

                if (!preferences.getIsUserOrGuest().equals("Guest")) {
                    // Ignored while another cart request is running; taking the lock before
                    // choosing the path means every branch below must release it.
                    if (!ItemClick) {
                        ItemClick = true;
                        holder.cart_Progress.setVisibility(View.VISIBLE);

                        // Variant products need the user to pick a variant first, so the lock and
                        // spinner are released at once and no request is sent; the cast needs the
                        // adapter's context to be an AppCompatActivity.
                        if (productList.get(position).getProductType().size() > 1) {
                            VariantLoad = true;
                            ItemClick = false;
                            holder.cart_Progress.setVisibility(View.GONE);
                            VariantBottomDialogFragment actionBottomDialogFragment = new VariantBottomDialogFragment(productList.get(position));
                            actionBottomDialogFragment.show(((AppCompatActivity) context).
                                    getSupportFragmentManager(), "ActionBottomDialog");
                        } else if (productList.get(position).getPackageType().size() > 1) {
                            VariantLoad = false;
                            Cart_product_ID = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                            // Uses the index stored during bind and tab clicks, so the package
                            // added is the one whose tab is currently selected.
                            ItemPosition = Integer.valueOf(sq_db.getPackagePosition("0", Cart_product_ID));
                            Cart_package_ID = productList.get(position).getPackageType().get(ItemPosition).getPackageId().toString();
                        } else {
                            VariantLoad = false;
                            Cart_product_ID = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                            Cart_package_ID = "";
                        }

                        if (!VariantLoad) {
                            // A cart status of "Empty" creates a cart with user, branch and
                            // location; any other status adds the line to the cart id kept in
                            // preferences.
                            if (preferences.getCartStatus().equals("Empty")) {
                                Insertcart.setuid(preferences.getUserId());
                                Insertcart.setbranchid(preferences.getBranch_Id());
                                Insertcart.setLocation_id(preferences.getLocation_Id());
                                InsertCartjson.products_info products_info = new InsertCartjson.products_info();
                                products_info.setProduct_type_id(Cart_product_ID);
                                products_info.setPackage_id(Cart_package_ID);
                                products_info.setQuantity("1");
                                // A new one-item list is built per tap, so each request carries
                                // exactly one product line with quantity "1".
                                ArrayList<InsertCartjson.products_info> products_infoslist = new ArrayList<InsertCartjson.products_info>();
                                products_infoslist.add(products_info);
                                Insertcart.setproducts_info(products_infoslist);
                                Call<InsertToCartResponce> call = RetrofitClient.getClient(context).create(ApiInterface.class).addCart(Insertcart);
                                call.enqueue(new Callback<InsertToCartResponce>() {
                                    @Override
                                    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
                                        if (response.isSuccessful() && response.body() != null) {
                                            status = true;
                                            InserttoCart = response.body();
                                        } else {
                                            ItemClick = false;
                                            holder.cart_Progress.setVisibility(View.GONE);
                                            ShowCustom.showMessage(context, "Insert API Error");
                                        }

                                        if (status) {
                                            ItemClick = false;
                                            holder.cart_Progress.setVisibility(View.GONE);
                                        } else {
                                            ItemClick = false;
                                            holder.cart_Progress.setVisibility(View.GONE);
                                            ShowCustom.showMessage(context, "Insert Response Error");
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
                                        ItemClick = false;
                                        holder.cart_Progress.setVisibility(View.GONE);
                                        ShowCustom.showMessage(context, "Insert Fail Error");
                                    }
                                });
                            } else {
                                Updatecart.setuid(preferences.getUserId());
                                Updatecart.setbranchid(preferences.getBranch_Id());
                                Updatecart.setcart_id(preferences.getCartId());
                                UpdateCartjson.products_info products_info = new UpdateCartjson.products_info();
                                products_info.setProduct_type_id(Cart_product_ID);
                                products_info.setPackage_id(Cart_package_ID);
                                products_info.setQuantity("1");
                                ArrayList<UpdateCartjson.products_info> products_infoslist = new ArrayList<UpdateCartjson.products_info>();
                                products_infoslist.add(products_info);
                                Updatecart.setproducts_info(products_infoslist);
                                Call<UpdateToCartResponce> call = RetrofitClient.getClient(context).create(ApiInterface.class).UpdateCart(Updatecart);
                                call.enqueue(new Callback<UpdateToCartResponce>() {
                                    @Override
                                    public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
                                        if (response.isSuccessful() && response.body() != null) {
                                            status = true;
                                            updatetocart = response.body();
                                            if (updatetocart.getResult() != null) {
                                                updateresult = updatetocart.getResult();
                                                status2 = true;
                                            } else {
                                                ItemClick = false;
                                                holder.cart_Progress.setVisibility(View.GONE);
                                                ShowCustom.showMessage(context, updatetocart.getMessage());
                                            }
                                        } else {
                                            ItemClick = false;
                                            holder.cart_Progress.setVisibility(View.GONE);
                                            ShowCustom.showMessage(context, "Update API Error");
                                        }
                                        if (status && status2) {
                                            ItemClick = false;
                                            holder.cart_Progress.setVisibility(View.GONE);
                                        } else {
                                            ItemClick = false;
                                            holder.cart_Progress.setVisibility(View.GONE);
                                            ShowCustom.showMessage(context, "Update Response Error");
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
                                        ItemClick = false;
                                        holder.cart_Progress.setVisibility(View.GONE);
                                        ShowCustom.showMessage(context, "Update Fail Error");
                                    }
                                });
                            }
                        }
                    }
                }
            });

            // Plus tap: finds the cart keys for this row's layout, checks stock and the per-order
            // limit against the local cart quantity, then sends the quantity plus one for that
            // cart line.
            holder.plus_product.setOnClickListener(view -> {

                if (!ItemClick) {
                    ItemClick = true;
                    holder.cart_Progress.setVisibility(View.VISIBLE);
                    if (productList.get(position).getProductType().size() > 1) {
                        // For variant products the saved variant id replaces the product id and
                        // also serves as the package key, matching the keys the bind used for each
                        // variant.
                        Cart_product_ID = productList.get(position).getQesProductId().toString();
                        Savaed_Variant_ID = sq_db.getVariantID(preferences.getUserId(), Cart_product_ID);
                        Cart_product_ID = Savaed_Variant_ID;
                        Cart_package_ID = "";
                        Line_package_id = Savaed_Variant_ID;
                    } else if (productList.get(position).getPackageType().size() > 1) {
                        Cart_product_ID = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                        ItemPosition = Integer.valueOf(sq_db.getPackagePosition("0", Cart_product_ID));
                        // Index 0 pairs the product id with itself, any other index pairs it with
                        // that package's id, the same pairing the bind and tab click use.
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
                    AvilableitemQuantity = productList.get(position).getQesQuantity().intValue();
                    // Line id and quantity both come from the local cart, so they must already
                    // hold a line for these keys; the line id is sent as an integer.
                    Line_ID = Cart_sq_db.getLineId(String.valueOf(preferences.getUserId()), Cart_product_ID, Line_package_id);
                    Cart_Max_Qty = productList.get(position).getMaxProductQty().intValue();
                    Cart_Count = Integer.valueOf(Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_product_ID, Line_package_id));
                    // With inventory availability "never" only the per-order limit applies.
                    // Example with limit 5: a cart count of 3 sends 4, and a cart count of 5 shows
                    // "You have reached maximum quantity" without a request.
                    if (productList.get(position).getInventoryAvailability().equals("never")) {
                        if (Cart_Count < Cart_Max_Qty) {
                            Quantity = Integer.valueOf(Cart_Count);
                            Quantity = Quantity + 1;
                            Updateproduct.setUid(Integer.valueOf(preferences.getUserId()));
                            Updateproduct.setLine_id(Integer.valueOf(Line_ID));
                            Updateproduct.setQuantity(Quantity);
                            Call<UpdateProductResponce> call = RetrofitClient.getClient(context).create(ApiInterface.class).Updateproduct(Updateproduct);
                            call.enqueue(new Callback<UpdateProductResponce>() {
                                @Override
                                public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {
                                    if (response.isSuccessful() && response.body() != null) {
                                        status = true;
                                        updateproduct = response.body();
                                        if (updateproduct.getResult() != null) {
                                            updateproductresult = updateproduct.getResult();

                                            status2 = true;
                                        } else {
                                            ItemClick = false;
                                            holder.cart_Progress.setVisibility(View.GONE);
                                            ShowCustom.showMessage(context, "Update Product Response Error");
                                        }
                                    } else {
                                        ItemClick = false;
                                        holder.cart_Progress.setVisibility(View.GONE);
                                        ShowCustom.showMessage(context, "Update Product API Error");
                                    }
                                    // Only when both flags are set does the row change; every
                                    // branch still releases the lock and hides the spinner.
                                    if (status && status2) {
                                        ItemClick = false;
                                        holder.cart_Progress.setVisibility(View.GONE);
                                        // The local cart and the row take the quantity just sent, so the next
                                        // tap sends one more.
                                        Cart_sq_db.updatecart(preferences.getUserId(), Cart_product_ID, Line_package_id, Line_ID, String.valueOf(Quantity), "");
                                        holder.quantity_product.setText(String.valueOf(Quantity));
                                    } else {
                                        ItemClick = false;
                                        holder.cart_Progress.setVisibility(View.GONE);
                                        ShowCustom.showMessage(context, "Update Product Response Error");
                                    }
                                }

                                @Override
                                public void onFailure(Call<UpdateProductResponce> call, Throwable t) {
                                    ItemClick = false;
                                    holder.cart_Progress.setVisibility(View.GONE);
                                    ShowCustom.showMessage(context, "Update Product Fail Error");
                                }
                            });
                        } else {
                            holder.cart_Progress.setVisibility(View.GONE);
                            ShowCustom.showMessage(context, "You have reached maximum quantity");
                            ItemClick = false;
                        }
                    } else {
                        // Stock is checked before the limit. Example with stock 2 and limit 5: a
                        // cart count of 2 is rejected with the maximum-quantity message, and a
                        // cart count of 1 sends 2.
                        if (Cart_Count < AvilableitemQuantity) {
                            if (Cart_Count < Cart_Max_Qty) {
                                Quantity = Integer.valueOf(Cart_Count);
                                Quantity = Quantity + 1;
                                Updateproduct.setUid(Integer.valueOf(preferences.getUserId()));
                                Updateproduct.setLine_id(Integer.valueOf(Line_ID));
                                Updateproduct.setQuantity(Quantity);
                                Call<UpdateProductResponce> call = RetrofitClient.getClient(context).create(ApiInterface.class).Updateproduct(Updateproduct);
                                call.enqueue(new Callback<UpdateProductResponce>() {
                                    @Override
                                    public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {
                                        if (response.isSuccessful() && response.body() != null) {
                                            status = true;
                                            updateproduct = response.body();
                                            if (updateproduct.getResult() != null) {
                                                updateproductresult = updateproduct.getResult();
                                                status2 = true;
                                            } else {
                                                ItemClick = false;
                                                holder.cart_Progress.setVisibility(View.GONE);
                                                ShowCustom.showMessage(context, "Update Product Response Error");
                                            }
                                        } else {
                                            ItemClick = false;
                                            holder.cart_Progress.setVisibility(View.GONE);
                                            ShowCustom.showMessage(context, "Update Product API Error");
                                        }
                                        if (status && status2) {
                                            ItemClick = false;
                                            holder.cart_Progress.setVisibility(View.GONE);
                                            // The local cart and the row take the quantity just sent, so the next
                                            // tap sends one more.
                                            Cart_sq_db.updatecart(preferences.getUserId(), Cart_product_ID, Line_package_id, Line_ID, String.valueOf(Quantity), "");
                                            holder.quantity_product.setText(String.valueOf(Quantity));
                                        } else {
                                            ItemClick = false;
                                            holder.cart_Progress.setVisibility(View.GONE);
                                            ShowCustom.showMessage(context, "Update Product Response Error");
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<UpdateProductResponce> call, Throwable t) {
                                        ItemClick = false;
                                        holder.cart_Progress.setVisibility(View.GONE);
                                        ShowCustom.showMessage(context, "Update Product Fail Error");
                                    }
                                });
                            } else {
                                holder.cart_Progress.setVisibility(View.GONE);
                                ShowCustom.showMessage(context, "You have reached maximum quantity");
                                ItemClick = false;
                            }
                        } else {
                            holder.cart_Progress.setVisibility(View.GONE);
                            ShowCustom.showMessage(context, "You have reached maximum quantity");
                            ItemClick = false;
                        }
                    }
                }
            });


            // Minus tap: resolves the same cart keys as the plus handler and sends the local cart
            // count minus one for that line; no lower bound is checked here, so a count of 1 sends
            // 0.
            holder.minus_product.setOnClickListener(view -> {
                if (!ItemClick) {
                    ItemClick = true;
                    holder.cart_Progress.setVisibility(View.VISIBLE);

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
                    // The new quantity is derived only from the local cart table, not from what
                    // the row shows.
                    Quantity = Integer.valueOf(Cart_Count);
                    Quantity = Quantity - 1;
                    Updateproduct.setUid(Integer.valueOf(preferences.getUserId()));
                    Updateproduct.setLine_id(Integer.valueOf(Line_ID));
                    Updateproduct.setQuantity(Quantity);
                    Call<UpdateProductResponce> call = RetrofitClient.getClient(context).create(ApiInterface.class).Updateproduct(Updateproduct);
                    call.enqueue(new Callback<UpdateProductResponce>() {
                        @Override
                        public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {
                            if (response.isSuccessful() && response.body() != null) {
                                status = true;
                                updateproduct = response.body();
                                if (updateproduct.getResult() != null) {
                                    updateproductresult = updateproduct.getResult();
                                    status2 = true;
                                } else {
                                    ItemClick = false;
                                    holder.cart_Progress.setVisibility(View.GONE);
                                    ShowCustom.showMessage(context, "Update Product Response Error");
                                }
                            } else {
                                ItemClick = false;
                                holder.cart_Progress.setVisibility(View.GONE);
                                ShowCustom.showMessage(context, "Update Product API  Error");
                            }

                            // Every branch releases the lock and hides the spinner; this callback
                            // writes nothing to the local cart and changes no row text.
                            if (status && status2) {
                                ItemClick = false;
                                holder.cart_Progress.setVisibility(View.GONE);
                            } else {
                                ItemClick = false;
                                holder.cart_Progress.setVisibility(View.GONE);
                                ShowCustom.showMessage(context, "Update Product Response Error");
                            }
                        }

                        @Override
                        public void onFailure(Call<UpdateProductResponce> call, Throwable t) {
                            ItemClick = false;
                            holder.cart_Progress.setVisibility(View.GONE);
                            ShowCustom.showMessage(context, "Update Product Fail Error");
                        }
                    });
                }
            });

            // Row tap: hands the product's variant prices and type list to the AppData singleton,
            // then opens ProductDetailsPage with the product id as a string extra named
            // "PRODUCT_ID".
            holder.itemView.setOnClickListener(view -> {
                try {
                    // Casts to LinkedTreeMap and ArrayList; any exception, such as a failed cast,
                    // is swallowed so the detail page still opens.
                    AppData.getInstance().setProductVariant((LinkedTreeMap<String, Object>) productList.get(position).getProductTypePrices());
                    AppData.getInstance().setProductTypeArrayList((ArrayList<ProductType>) productList.get(position).getProductType());
                } catch (Exception e) {
                }

                My_Click_Product_ID = String.valueOf(productList.get(position).getQesProductId());
                Intent intent = new Intent(context, ProductDetailsPage.class);
                intent.putExtra("PRODUCT_ID", My_Click_Product_ID);
                context.startActivity(intent);
            });


            // Delete tap: asks the server to remove this product from the user's wish list, then
            // deletes the local row and reloads the wish list screen.
            holder.favorite_delete_lay.setOnClickListener(view -> {

                holder.favorite_delete_progress.setVisibility(View.VISIBLE);
                Call<WishListResponse> call = RetrofitClient.getClient(context).create(ApiInterface.class).removeWishlist(preferences.getUserId(), productList.get(position).getQesProductId().toString());
                call.enqueue(new Callback<WishListResponse>() {
                    @Override
                    public void onResponse(Call<WishListResponse> call, Response<WishListResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            status = true;
                            Wishlistresponse = response.body();
                        } else {
                            holder.favorite_delete_progress.setVisibility(View.GONE);
                            ShowCustom.showMessage(context, "Remove Wishlist API Failed");
                        }

                        if (response.isSuccessful() && response.body() != null) {
                            // The local row is deleted by product key, while the server call above
                            // used the product id.
                            Long deletedRows = sq_db.deleteWishlist(preferences.getUserId(), productList.get(position).getProductKey().toString());
                            // A result other than -1 counts as a success and reloads the list
                            // through My_Wish_List's static method, which rebinds the remaining
                            // products.
                            if (deletedRows != -1) {
                                My_Wish_List.LoadWishLit();
                            }
                            holder.favorite_delete_progress.setVisibility(View.GONE);
                            ShowCustom.showMessage(context, "Product Deleted From Wishlist");
                        } else {
                            holder.favorite_delete_progress.setVisibility(View.GONE);
                            ShowCustom.showMessage(context, "Remove Wishlist Response Failed");
                        }
                    }

                    @Override
                    public void onFailure(Call<WishListResponse> call, Throwable t) {
                        holder.favorite_delete_progress.setVisibility(View.GONE);
                        ShowCustom.showMessage(context, "Remove Wishlist Fail");
                    }
                });

            });

        } else {
            // Toggles static views on the My_Wish_List screen to show its no-product state.
            My_Wish_List.wish_list_cart_count_ly.setVisibility(View.GONE);
            My_Wish_List.wish_list_no_product.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Only one row layout exists, so the default view type is returned for every position.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Row count follows the backing list's current size.
     */
    @Override
    public int getItemCount() {
        return productList.size();
    }

    /**
     * Stable ids are not set up here, so RecyclerView's default item id is returned.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Looks up each child view of product_item once per inflated row; the adapter then only
     * changes visibility, text and listeners on these references.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView product_image;
        public TextView product_name;
        public TextView product_price;
        public TextView quantity_product;
        public TextView add_to_cart;
        public TextView plus_product;
        LinearLayout plus_minus_ly;
        public TextView minus_product;
        public TextView sold_out_lay;
        public TextView old_product_price;
        private LinearLayout package_ly;
        private LinearLayout linear_tab;
        private FrameLayout Wishlist_layout;
        private FrameLayout favorite_add_lay;
        private ProgressBar favorite_add_progress;
        private FrameLayout favorite_remove_lay;
        ProgressBar favorite_remove_progress;
        private FrameLayout favorite_delete_lay;
        ProgressBar favorite_delete_progress;
        FrameLayout cart_Progress;
        private FrameLayout not_deliver;
        private FrameLayout not_home_deliver;

        public ViewHolder(View itemView) {
            super(itemView);
            product_image = (ImageView) itemView.findViewById(R.id.product_image);
            product_name = (TextView) itemView.findViewById(R.id.product_name);
            product_price = (TextView) itemView.findViewById(R.id.product_price);
            // The field quantity_product maps to the layout id quantity_products.
            quantity_product = (TextView) itemView.findViewById(R.id.quantity_products);
            add_to_cart = (TextView) itemView.findViewById(R.id.add_to_cart);
            plus_product = (TextView) itemView.findViewById(R.id.plus_product);
            plus_minus_ly = (LinearLayout) itemView.findViewById(R.id.plus_minus_ly);
            minus_product = (TextView) itemView.findViewById(R.id.minus_product);
            sold_out_lay = (TextView) itemView.findViewById(R.id.sold_out_lay);
            old_product_price = (TextView) itemView.findViewById(R.id.old_product_price);
            package_ly = (LinearLayout) itemView.findViewById(R.id.package_ly);
            linear_tab = (LinearLayout) itemView.findViewById(R.id.linear_tab);
            Wishlist_layout = (FrameLayout) itemView.findViewById(R.id.Wishlist_layout);
            favorite_add_lay = (FrameLayout) itemView.findViewById(R.id.favorite_add_lay);
            favorite_add_progress = (ProgressBar) itemView.findViewById(R.id.favorite_add_progress);
            favorite_remove_lay = (FrameLayout) itemView.findViewById(R.id.favorite_remove_lay);
            favorite_remove_progress = (ProgressBar) itemView.findViewById(R.id.favorite_remove_progress);
            favorite_delete_lay = (FrameLayout) itemView.findViewById(R.id.favorite_delete_lay);
            favorite_delete_progress = (ProgressBar) itemView.findViewById(R.id.favorite_delete_progress);
            // A FrameLayout overlay shown while a cart request runs and hidden by every callback
            // path.
            cart_Progress = (FrameLayout) itemView.findViewById(R.id.cart_Progress);
            not_deliver = (FrameLayout) itemView.findViewById(R.id.not_deliver);
            not_home_deliver = (FrameLayout) itemView.findViewById(R.id.not_home_deliver);
        }
    }

}
