/*
 * Binds a list of products to home_product_item rows and drives cart and wishlist changes from
 * those rows. Each bind picks one of three layouts (several product types, several package tabs,
 * or one plain product) and reads the quantities it shows from the local cart table. Add, plus and
 * minus clicks build a request from shared fields and call the cart API. On success
 * getLineCodeFromApi fetches the summary, saveCartLines rewrites the local cart and the whole list
 * rebinds. The adapter-wide ItemClick flag lets only one cart change run at a time, and it is
 * cleared when that change ends.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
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
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.internal.LinkedTreeMap;
import com.valrodex.safari.Adapter.EmiInfoAdapter;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.Json.DeleteCartjson;
import com.valrodex.safari.Json.SummeryJson;
import com.valrodex.safari.Json.UpdateProductjson;
import com.valrodex.safari.ModelClass.ApiError;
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

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Many public fields are scratch state shared by all rows. A bind or a click writes them and a
 * later callback reads them, so a value such as Cart_product_ID or inventory_type belongs to
 * whichever row set it last, not to the row whose callback is running. Row views are reached only
 * through the holder passed into each listener.
 */
public class HomeProductAdapter extends RecyclerView.Adapter<HomeProductAdapter.ViewHolder> {
    /**
     * ItemPosition is the package tab index stored for a product in sq_db. Cart_Max_Qty is the
     * product's per-order ceiling as an int. Cart_Count is the quantity the local cart table holds
     * for the line that plus or minus is about to change.
     */
    public Integer ItemPosition, Cart_Max_Qty, Cart_Count;
    public Integer id_code;
    public Integer My_itemQuantity;
    /**
     * Product type id of type 0 of a package-tab row. The tab listener and add, plus and minus use
     * it as the key of the stored tab index and as the first key of the local cart table.
     */
    public String package_product_id;
    public String packagePrice;
    public String packageId;
    public String packageName;
    public String hedPackageName;
    /**
     * Inventory availability string of the last bound row. The value "never" skips the stock
     * checks: such a row is never shown sold out because of stock, and plus is then limited only
     * by the maximum quantity.
     */
    public String inventory_type;
    public String qesProductId;
    public String qesProductImage;
    public String qesProductName;
    public String qesProductPrice;
    public String itemCartPrize;
    public String Cart_product_ID, Cart_package_ID;
    public Integer itemQuantity;
    /**
     * Loop counters kept as fields. j walks product types in the variant layout and i walks
     * packages while tabs are built; the tab listener declares its own local i.
     */
    public int i;
    public int j;
    /**
     * The most recently created package tab. Each new tab overwrites this field, so after a bind
     * it refers to the last tab of the last package row bound.
     */
    public TextView tv;
    public RecyclerView.ViewHolder viewHolder;
    public AlertDialog.Builder alertDialog;
    public Fragment fragment = null;
    public Context context;

    /**
     * Rows in display order. getItemCount returns its size, so it must not be null. The wishlist
     * remove callback writes the isWishlist flag of an entry here so that later binds agree with
     * the server.
     */
    public List<ProductsData> productList = null;
    public static final int ITEM = 1;
    public static final int LOADING = 0;
    public DatabaseHandler sq_db;
    public CartDatabaseHandler Cart_sq_db;
    /**
     * Two-decimal price format used for every shown price, e.g. 12.5 shows as "12.50" and 3 as
     * "3.00", placed after the currency and a space.
     */
    public DecimalFormat df = new DecimalFormat("0.00");
    public PreferenceManager preferences;
    public boolean isLoadingAdded = false;
    public String itemCartQuantity;
    public String MyCurrency;
    public WishListResponse wishListResponse;
    public String WishlistStatus;
    public String getPackagePosition;
    /**
     * Request bodies reused across calls. Each plus or minus overwrites uid, line id and quantity
     * on the same updateProduct object just before enqueueing, and each summary call overwrites
     * uid and branch on summeryJson.
     */
    public UpdateProductjson updateProduct = new UpdateProductjson();
    public DeleteCartjson deletecartjson = new DeleteCartjson();
    public SummeryJson summeryJson = new SummeryJson();
    /**
     * Reset to true at the start of each bind and set false once a variant with a non-zero cart
     * quantity is found. While false, the remaining variants in the loop are skipped.
     */
    public Boolean ValueLoading = true;
    //JSON
    public JSONObject InsertData, jsonArrayObject;
    public JSONArray Product_info;
    //Response
    public InsertToCartResponce insertToCartResponce;
    public SummeryResult summeryresult;
    public SummeryResponce Summeryresponce;
    public UpdateProductResponce updateProductResponce;
    public UpdateProductResult updateproductresult;
    public CreateResult createresult;
    public UpdateToCartResponce updateToCartResponce;
    public UpdateCartResult updateCartResult;
    //model
    public List<Cart> carts = null;
    /**
     * True when the add click opened the variant sheet. That click then skips both the EMI dialog
     * and the direct add request, since the sheet takes over the choice.
     */
    public Boolean VariantLoad = false;
    public Integer availableItemQuantity, Quantity;
    public String message = "", My_Click_Product_ID;
    /**
     * Values copied from a tapped tab's tag, plus the cart keys that plus and minus choose.
     * Line_package_id is the second key of the local cart table and Line_ID is the server line id
     * found under both keys.
     */
    public String Delivery_Mode,
            My_package_product_Name, My_package_Name,
            My_package_type_price, Line_ID, My_inventory_type,
            My_package_product_id,
            My_package_type_id, Line_package_id,
            Saved_Variant_ID, ItemCount;
    /**
     * cart_id holds the cart id from the latest add or quantity reply; it is saved to preferences
     * and passed to getLineCodeFromApi.
     */
    public Integer cart_id, EMI_ID;
    /**
     * ItemClick is the adapter-wide busy flag. It is set when a cart change starts on any row and
     * cleared when that change ends, so taps on add, plus or minus anywhere in the list are
     * ignored in between.
     */
    public boolean status = false, status2 = false, status3 = false, status4 = false, ItemClick = false;


    /**
     * The helpers are built only when context is not null. Bind reads preferences and both
     * database handlers on every call, so a null context leaves them null and the first bind
     * fails.
     */
    public HomeProductAdapter(Context context, List<ProductsData> productList) {

        this.context = context;
        this.productList = productList;
        ItemClick = false;

        if (this.context != null) {
            Cart_sq_db = new CartDatabaseHandler(this.context);
            sq_db = new DatabaseHandler(this.context);
            preferences = new PreferenceManager(this.context);
            InsertData = new JSONObject();
            Product_info = new JSONArray();
            jsonArrayObject = new JSONObject();
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_product_item, parent, false);

        ViewHolder viewHolder = new ViewHolder(v1);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // With an empty list nothing is bound; getItemCount then also returns zero, so
        // RecyclerView asks for no rows.
        if (productList.size() > 0) {
            // Holders are never reused for other positions. The tabs, visibility and listeners set
            // here for one product therefore never appear on another product's row.
            holder.setIsRecyclable(false);
            // The badge shows how many lines the last cart reply held. It is left unchanged until
            // Constants.lines has been filled by some cart call.
            if (Constants.lines != null) {
                Constants.Cart_count_Text.setText("" + Constants.lines.size());
            }

            // Currency and delivery mode are read from preferences on every bind, so a change
            // there shows the next time rows are rebound.
            MyCurrency = preferences.getCurrency();
            Delivery_Mode = preferences.getDeliveryStatus();
            ValueLoading = true;
            // More than one product type selects the variant layout. The name and first price come
            // from type 0, and the add button later opens the variant sheet instead of adding
            // directly.
            if (productList.get(position).getProductType().size() > 1) {

                // INVISIBLE, unlike GONE, keeps the tab strip's space in the row while hiding it.
                holder.package_ly.setVisibility(View.INVISIBLE);

                qesProductId = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                qesProductName = productList.get(position).getQesProduct();
                qesProductImage = productList.get(position).getQesProductImage();
                qesProductPrice = productList.get(position).getProductType().get(0).getQesPrize().toString();
                inventory_type = productList.get(position).getInventoryAvailability();
                // Stock is the product's total quantity and is shared by all of its types. For
                // inventory other than "never", a value of 0 or less shows the row as sold out
                // whichever type is in the cart.
                itemQuantity = productList.get(position).getQesQuantity().intValue();

                holder.product_name.setText(qesProductName);
                String value = MyCurrency + " " + df.format(Double.parseDouble(qesProductPrice));
                holder.product_price.setText(value);

                // An empty image URL leaves the image view as laid out. Any other value loads
                // through Glide, showing a placeholder while loading and a fallback image on
                // error.
                if (!qesProductImage.equals("")) {
                    Glide.with(context)
                            .load(""+qesProductImage)
                            .centerCrop()
                            .placeholder(R.drawable.ic_loading)
                            .error(R.drawable.ic_no_img)
                            .into(holder.product_image);
                }

                // the first variant found in the cart decides the shown quantity and price
                for (j = 0; j < productList.get(position).getProductType().size(); j++) {
                    // Each type is looked up in the local cart under its own id used twice, the
                    // key saveCartLines uses for a line that has no packaging.
                    qesProductId = productList.get(position).getProductType().get(j).getProductTypeId().toString();
                    itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), qesProductId, qesProductId);
                    // When no type is in the cart, every pass sets the same buttons, so the row
                    // ends with add or sold out and keeps type 0's price.
                    if (ValueLoading) {
                        if (inventory_type.equals("never")) {
                            // A missing row (null) and a stored quantity of "0" both count as not
                            // in the cart and show the add button.
                            if (itemCartQuantity != null) {
                                if (!itemCartQuantity.equals("0")) {
                                    holder.plus_minus_ly.setVisibility(View.VISIBLE);
                                    holder.add_to_cart.setVisibility(View.GONE);
                                    holder.quantity_product.setVisibility(View.VISIBLE);
                                    holder.quantity_product.setText(itemCartQuantity);
                                    holder.sold_out_lay.setVisibility(View.GONE);
                                    // The shown price switches to the type found in the cart. For
                                    // example, type 0 at 10.00 with type 2 in the cart at 14.00
                                    // shows 14.00, and the loop stops updating after that.
                                    itemCartPrize = productList.get(position).getProductType().get(j).getQesPrize().toString();
                                    String value1 = MyCurrency + " " + df.format(Double.parseDouble(itemCartPrize));
                                    holder.product_price.setText(value1);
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
                            // For inventory other than "never", sold out is decided by stock
                            // before the cart is looked at. Both cart buttons are hidden, so the
                            // row cannot be added to from here.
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
                                        holder.quantity_product.setText(itemCartQuantity);
                                        holder.sold_out_lay.setVisibility(View.GONE);
                                        itemCartPrize = productList.get(position).getProductType().get(j).getQesPrize().toString();
                                        String value1 = MyCurrency + " " + df.format(Double.parseDouble(itemCartPrize));
                                        holder.product_price.setText(value1);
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
            } else {
                // One type with several packages gives a tab strip of one TextView per package.
                // Tab 0 is shown selected on every bind, whatever was tapped before.
                if (productList.get(position).getPackageType().size() > 1) {
                    holder.package_ly.setVisibility(View.VISIBLE);
                    // Tabs from an earlier bind of this holder are removed first, so rebinding
                    // never duplicates them.
                    holder.linear_tab.removeAllViews();
                    package_product_id = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                    qesProductName = productList.get(position).getQesProduct();
                    packageName = productList.get(position).getPackageType().get(0).getPackageName();
                    // label is quantity and unit, e.g. 500 and "g" gives "500 g", and
                    // 1.5 "kg" shows as "1.5 kg".
                    hedPackageName = new DecimalFormat("0.##").format(productList.get(position).getPackageType().get(0).getQuantity().doubleValue()) + " " + productList.get(position).getPackageType().get(0).getPackageUom();
                    qesProductImage = productList.get(position).getQesProductImage();
                    // The first price shown is the product's own price, not package 0's. Only a
                    // tab click switches the label to a package price.
                    qesProductPrice = productList.get(position).getQesPrize().toString();
                    inventory_type = productList.get(position).getInventoryAvailability();
                    itemQuantity = productList.get(position).getQesQuantity().intValue();
                    holder.product_name.setText(qesProductName + "( " + hedPackageName + " )");
                    String value = MyCurrency + " " + df.format(Double.parseDouble(qesProductPrice));
                    holder.product_price.setText(value);
                    if (!qesProductImage.equals("")) {
                        Glide.with(context)
                                .load(""+qesProductImage)
                                .centerInside()
                                .placeholder(R.drawable.ic_loading)
                                .error(R.drawable.ic_no_img)
                                .into(holder.product_image);
                    }
                    final TextView[] myTextViews2;
                    // Holds this bind's tabs by index. The click listener uses it to find and
                    // recolour the tapped tab.
                    myTextViews2 = new TextView[productList.get(position).getPackageType().size()]; // create an empty array;
                    for (i = 0; i < productList.get(position).getPackageType().size(); i++) {

                        packageId = productList.get(position).getPackageType().get(i).getPackageId().toString();
                        packageName = productList.get(position).getPackageType().get(i).getPackageName();
                        hedPackageName = new DecimalFormat("0.##").format(productList.get(position).getPackageType().get(i).getQuantity().doubleValue()) + " " + productList.get(position).getPackageType().get(i).getPackageUom();
                        packagePrice = productList.get(position).getPackageType().get(i).getQesPrize().toString();
                        if (context != null) {
                            tv = new TextView(context);
                            // Every tab gets weight 1, so the strip is split evenly; three
                            // packages get a third of the width each.
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
                            layoutParams.setMargins(5, 5, 5, 5);
                            tv.setLayoutParams(layoutParams);
                            tv.setGravity(Gravity.CENTER);
                            // The view id equals the tab index, e.g. the third tab gets id 2. The
                            // listener later uses that id to index myTextViews2.
                            tv.setId(Integer.parseInt(String.valueOf(i)));
                            // setPadding takes pixels, so these are 20 px sideways and 10 px
                            // vertically on any screen density.
                            int dp5 = 20;
                            int dp2 = 10;
                            tv.setPadding(dp5, dp2, dp5, dp2);
                            int id = tv.getId();
                            tv.setTextAppearance(context, R.style.TextStyle);
                            tv.setText(packageName);
                            tv.setGravity(Gravity.CENTER);
                            // tag fields, read by index in the tab listener. parts[3] is written
                            // but not read.
                            tv.setTag(new String[]{package_product_id, packageId, packagePrice, packageName, qesProductName, inventory_type, String.valueOf(itemQuantity), hedPackageName});
                            holder.linear_tab.addView(tv);

                            // Copied into a final local because the listener runs after the loop
                            // has moved on and i has changed.
                            final int tabIndex = i;
                            myTextViews2[tabIndex] = tv;
                            if (context != null) {

                                if (tabIndex == 0) {
                                    // Each bind resets the stored tab for this product to 0,
                                    // adding the row if it is missing. Add, plus and minus
                                    // therefore target package 0 until a tab is tapped.
                                    getPackagePosition = sq_db.getPackagePosition("0", package_product_id);
                                    if (getPackagePosition == null) {
                                        sq_db.addPackage("0", package_product_id, "0");
                                    } else {
                                        sq_db.updatePackage("0", package_product_id, "0");
                                    }
                                    // Tab 0 gets the filled background with white text, the
                                    // selected style the listener also applies.
                                    myTextViews2[0].setBackground(context.getDrawable(R.drawable.blue_bg));
                                    myTextViews2[0].setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                                    // Tab 0's cart quantity is keyed by the product type id twice.
                                    // Other tabs are keyed by their package id, as the click
                                    // listener and the plus and minus branches do.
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
                                    // Tabs other than 0 get the outline background and accent
                                    // text, the unselected style.
                                    myTextViews2[tabIndex].setBackground(context.getResources().getDrawable(R.drawable.blue_bng));
                                    if (context != null)
                                        tv.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                                }

                            }

                            tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // tag layout: product id, package id, price, package, product name, inventory type, quantity, package label
                                    String[] parts = (String[]) view.getTag();
                                    My_package_product_id = parts[0];
                                    My_package_type_id = parts[1];
                                    My_package_type_price = parts[2];
                                    My_package_product_Name = parts[4];
                                    My_inventory_type = parts[5];
                                    My_itemQuantity = Integer.valueOf(parts[6]);
                                    My_package_Name = parts[7];

                                    // Name and price switch to the tapped package, e.g. "Rice( 5
                                    // kg )" with that package's price in the row currency.
                                    holder.product_name.setText(My_package_product_Name + "( " + My_package_Name + " )");
                                    String value2 = MyCurrency + " " + df.format(Double.parseDouble(My_package_type_price));
                                    holder.product_price.setText(value2);

                                    // Tab 0 reads the cart under the product type id twice and any
                                    // other tab under the product type id and its package id,
                                    // matching the keys that plus and minus build.
                                    if (tabIndex == 0) {
                                        itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), My_package_product_id, My_package_product_id);
                                    } else {
                                        itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), My_package_product_id, My_package_type_id);
                                    }

                                    // The same inventory rules as in bind, but stock and inventory
                                    // type come from the tag written when this tab was created.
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
                                    } else {
                                        // All tabs go back to the unselected style before the
                                        // tapped one is highlighted, so exactly one tab looks
                                        // selected.
                                        int childcount = holder.linear_tab.getChildCount();
                                        for (int i = 0; i < childcount; i++) {
                                            TextView b = (TextView) holder.linear_tab.getChildAt(i);
                                            b.setBackground(context.getDrawable(R.drawable.blue_bng));
                                            b.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                                        }
                                    }

                                    if (context != null)
                                        view.setBackground(context.getDrawable(R.drawable.blue_bg));

                                    // The tapped view is the one stored at tabIndex and its id
                                    // equals tabIndex, so this branch gives it white text.
                                    if (view.getId() == myTextViews2[tabIndex].getId()) {
                                        myTextViews2[view.getId()].setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                                    } else {
                                        myTextViews2[view.getId()].setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                                    }
                                    // Stores the tapped index. Add, plus and minus read it back
                                    // through getPackagePosition to choose which package id to
                                    // send.
                                    sq_db.updatePackage("0", My_package_product_id, String.valueOf(tabIndex));

                                }
                            });

                        }
                    }

                } else {
                    holder.package_ly.setVisibility(View.INVISIBLE);

                    qesProductId = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                    qesProductName = productList.get(position).getQesProduct();
                    qesProductImage = productList.get(position).getQesProductImage();
                    qesProductPrice = productList.get(position).getQesPrize().toString();
                    inventory_type = productList.get(position).getInventoryAvailability();
                    itemQuantity = productList.get(position).getQesQuantity().intValue();

                    holder.product_name.setText(qesProductName);
                    String value = MyCurrency + " " + df.format(Double.parseDouble(qesProductPrice));
                    holder.product_price.setText(value);

                    if (!qesProductImage.equals("")) {
                        Glide.with(context)
                                .load(""+qesProductImage)
                                .centerInside()
                                .placeholder(R.drawable.ic_loading)
                                .error(R.drawable.ic_no_img)
                                .into(holder.product_image);
                    }

                    itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), qesProductId, qesProductId);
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
            }

            // Constants.ListType chooses the trailing control: "Main_list" shows the wishlist
            // heart and any other list shows the delete control.
            if (Constants.ListType.equals("Main_list")) {
                holder.favorite_delete_lay.setVisibility(View.GONE);
                holder.Wishlist_layout.setVisibility(View.VISIBLE);
            } else {
                holder.favorite_delete_lay.setVisibility(View.VISIBLE);
                holder.Wishlist_layout.setVisibility(View.GONE);
            }

            //old price
            if (!productList.get(position).getQesPrize().toString().equals(productList.get(position).getOldPrice().toString())) {
                String value2 = MyCurrency + " " + df.format(Double.parseDouble(productList.get(position).getOldPrice().toString()));
                holder.old_product_price.setText(value2);
                holder.old_product_price.setPaintFlags(holder.old_product_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                holder.old_product_price.setVisibility(View.INVISIBLE);
            }

            // The server's wishlist flag wins. Otherwise a row in the local wishlist table,
            // written after a successful add, also shows the product as wishlisted.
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


            // Only home delivery shows delivery warnings. A product without home delivery gets
            // not_home_deliver; one with home delivery but outside the location gets not_deliver;
            // other modes hide both.
            if (Delivery_Mode.equals("HOME DELIVERY")) {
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
            }else {
                holder.not_deliver.setVisibility(View.GONE);
                holder.not_home_deliver.setVisibility(View.GONE);
            }


            // The EMI badge stays INVISIBLE rather than GONE when there are no EMI plans, so the
            // row layout keeps its space.
            if (productList.get(position).getHasEmi()) {
                holder.emi_avilable_layout.setVisibility(View.VISIBLE);
            } else {
                holder.emi_avilable_layout.setVisibility(View.INVISIBLE);
            }
            // This runs after the cart controls are set, so an unavailable product always ends
            // with the not-available text at a 10 sp size and no cart buttons, whatever the cart
            // holds.
            if (!productList.get(position).getAvailable()) {
                holder.sold_out_lay.setText(context.getString(R.string.currently_not_available));
                holder.sold_out_lay.setTextSize(10);
                holder.sold_out_lay.setVisibility(View.VISIBLE);
                holder.plus_minus_ly.setVisibility(View.GONE);
                holder.add_to_cart.setVisibility(View.GONE);
            }

            // Guests get no response to add. For users, the busy flag blocks repeat taps on any
            // row until this change has ended.
            holder.add_to_cart.setOnClickListener(v -> {

                if (!preferences.getIsUserOrGuest().equals("Guest")) {
                    if (!ItemClick) {

                        ItemClick = true;
                        holder.cart_Progress.setVisibility(View.VISIBLE);

                        // Products with several types go to the variant sheet, with their EMI data
                        // first copied into Constants. The busy flag and progress are released at
                        // once because no request is made here.
                        if (productList.get(position).getProductType().size() > 1) {

                            VariantLoad = true;
                            ItemClick = false;
                            holder.cart_Progress.setVisibility(View.GONE);
                            Constants.emiAvailedOn = productList.get(position).getEmiAvailedOn();
                            Constants.Emi_available = productList.get(position).getHasEmi();
                            final VariantBottomDialogFragment bottomSheetFragment = new VariantBottomDialogFragment(productList.get(position));
                            bottomSheetFragment.show(((AppCompatActivity) context).getSupportFragmentManager(), "ActionBottomDialog");

                        } else {
                            // For package rows the stored tab index selects the package, e.g.
                            // index 2 sends package 2's id. Integer.valueOf needs the stored
                            // value, which bind writes for tab 0.
                            if (productList.get(position).getPackageType().size() > 1) {
                                VariantLoad = false;
                                Cart_product_ID = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                                ItemPosition = Integer.valueOf(sq_db.getPackagePosition("0", Cart_product_ID));
                                Cart_package_ID = productList.get(position).getPackageType().get(ItemPosition).getPackageId().toString();
                            } else {
                                // A single plain product sends an empty package_id with its only
                                // type.
                                VariantLoad = false;
                                Cart_product_ID = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                                Cart_package_ID = "";

                            }
                        }

                        // EMI products ask for a payment timing first, and the cart request runs
                        // only from the popup's add button. The progress is hidden because the
                        // dialog now stands for the pending action.
                        if (productList.get(position).getHasEmi() && !VariantLoad) {
                            holder.cart_Progress.setVisibility(View.GONE);
                            Constants.emiAvailedOn = productList.get(position).getEmiAvailedOn();
                            Constants.Emi_amount = productList.get(position).getQesPrize();
                            // Emi_ID starts at 0, the value the when-delivered choice also sets,
                            // before the user picks anything.
                            Constants.Emi_ID = 0;
                            alertDialog = new AlertDialog.Builder(context);
                            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            @SuppressLint("InflateParams")
                            View popupView = layoutInflater.inflate(R.layout.emi_popup_layout, null);
                            alertDialog.setView(popupView);
                            final AlertDialog dialog = alertDialog.create();
                            Button popup_add_to_cart = popupView.findViewById(R.id.popup_add_to_cart);
                            ImageView cancelPopup = popupView.findViewById(R.id.cancel_popup);
                            RadioGroup rgEmiMethod = popupView.findViewById(R.id.rg_emi_method);
                            RecyclerView emi_popup_option = popupView.findViewById(R.id.emi_popup_option);
                            LinearLayout emi_option_dropdown = popupView.findViewById(R.id.emi_option_dropdown);
                            FrameLayout emi_Progress1 = popupView.findViewById(R.id.emi_Progress1);
                            TextView emi_terms = popupView.findViewById(R.id.emi_terms);

                            // Every key is consumed. Back closes the dialog and frees the busy
                            // flag, which otherwise stays set while the popup is open.
                            dialog.setOnKeyListener(new Dialog.OnKeyListener() {

                                @Override
                                public boolean onKey(DialogInterface arg0, int keyCode,
                                                     KeyEvent event) {
                                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                                        dialog.dismiss();
                                        ItemClick = false;
                                    }
                                    return true;
                                }
                            });

                            cancelPopup.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    ItemClick = false;
                                }
                            });

                            emi_terms.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String Url = "https://www.studio.example/";
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse(Url));
                                    context.startActivity(i);
                                }
                            });

                            // When-delivered sets 0 and hides the plan list. When-ordered sets 1
                            // and lists the product's EMI plans through EmiInfoAdapter in a
                            // vertical list.
                            rgEmiMethod.setOnCheckedChangeListener((group, checkedId) -> {
                                switch (checkedId) {
                                    case R.id.rb_when_delivered:
                                        Constants.Emi_ID = 0;
                                        emi_option_dropdown.setVisibility(View.GONE);
                                        break;
                                    case R.id.rb_when_order:
                                        Constants.Emi_ID = 1;
                                        EmiInfoAdapter emiAdapter = new EmiInfoAdapter(context, Constants.emiAvailedOn);
                                        emi_popup_option.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                                        emi_popup_option.setAdapter(emiAdapter);
                                        emi_option_dropdown.setVisibility(View.VISIBLE);
                                        break;

                                }
                            });

                            popup_add_to_cart.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Any Emi_ID other than 2 adds the product. The body carries
                                    // only product, package and a quantity of 1; the EMI choice
                                    // stays in Constants.Emi_ID.
                                    if (Constants.Emi_ID != 2) {
                                        emi_Progress1.setVisibility(View.VISIBLE);
                                        v.setVisibility(View.GONE);

                                        // A cart status of "Empty" means no server cart yet, so
                                        // addCart creates one with location and source. Otherwise
                                        // UpdateCart adds the item to the stored cart id.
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

                                            // The org.json body is reparsed into a Gson
                                            // JsonObject, the type the Retrofit method takes.
                                            JsonObject gsonObject = (JsonObject) new JsonParser().parse(String.valueOf(InsertData));
                                            ApiInterface apiInterface = RetrofitClient.getClient(context).create(ApiInterface.class);
                                            Call<InsertToCartResponce> responceCall = apiInterface.addCart(gsonObject);
                                            responceCall.enqueue(new Callback<InsertToCartResponce>() {
                                                @Override
                                                public void onResponse(@NotNull Call<InsertToCartResponce> call, @NotNull Response<InsertToCartResponce> response) {
                                                    // Only HTTP 200 is read. The result's status flag
                                                    // then decides between success and showing the
                                                    // server's message.
                                                    if (response.code() == 200) {
                                                        assert response.body() != null;
                                                        if (response.body().getResult().getStatus()) {

                                                            insertToCartResponce = response.body();
                                                            createresult = insertToCartResponce.getResult();
                                                            cart_id = createresult.getCartId();
                                                            Constants.lines = createresult.getLines();
                                                            // after the first add the status becomes "Avilable",
                                                            // so later adds go to UpdateCart with this cart id.
                                                            preferences.saveCartId("cart_id", cart_id);
                                                            preferences.saveCartStatus("cartstatus", "Avilable");
                                                            // the reply's line count is shown at once and its
                                                            // lines kept locally; getLineCodeFromApi refreshes
                                                            // both from the summary.
                                                            ItemCount = String.valueOf(Constants.lines.size());
                                                            Constants.Cart_count_Text.setText(ItemCount);

                                                            saveCartLines(Constants.lines);

                                                            // The busy flag and progress stay on until the
                                                            // summary call ends.
                                                            getLineCodeFromApi(String.valueOf(preferences.getUserId()), String.valueOf(cart_id), holder);

                                                        } else {
                                                            message = response.body().getResult().getMessage();
                                                            ShowCustom.showMessage(context, message);
                                                            holder.cart_Progress.setVisibility(View.GONE);
                                                            ItemClick = false;
                                                        }
                                                    } else {
                                                        holder.cart_Progress.setVisibility(View.GONE);
                                                        ShowCustom.showMessage(context, context.getString(R.string.intrnl_srvr_err));
                                                        ItemClick = false;
                                                    }
                                                }

                                                @Override
                                                public void onFailure(@NotNull Call<InsertToCartResponce> call, @NotNull Throwable t) {
                                                    holder.cart_Progress.setVisibility(View.GONE);
                                                    // An IOException means no reply was received and is
                                                    // shown as no internet; any other failure gets the
                                                    // server-error text.
                                                    if (t instanceof IOException) {
                                                        ShowCustom.showMessage(context, context.getString(R.string.nointernet));
                                                        ItemClick = false;
                                                    } else {
                                                        ShowCustom.showMessage(context, context.getString(R.string.intrnl_srvr_err));
                                                        ItemClick = false;
                                                    }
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
                                                // For an existing cart the body names cart_id
                                                // instead of location and source; the item part is
                                                // the same as for a new cart.
                                                InsertData.put("cart_id", preferences.getCartId());
                                                InsertData.put("products_info", Product_info);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            JsonObject gsonObject = (JsonObject) new JsonParser().parse(String.valueOf(InsertData));
                                            ApiInterface apiInterface = RetrofitClient.getClient(context).create(ApiInterface.class);
                                            Call<UpdateToCartResponce> responceCall = apiInterface.UpdateCart(gsonObject);
                                            responceCall.enqueue(new Callback<UpdateToCartResponce>() {
                                                @Override
                                                public void onResponse(@NotNull Call<UpdateToCartResponce> call, @NotNull Response<UpdateToCartResponce> response) {
                                                    if (response.code() == 200) {
                                                        assert response.body() != null;
                                                        if (response.body().getResult().getStatus()) {
                                                            updateToCartResponce = response.body();
                                                            updateCartResult = updateToCartResponce.getResult();
                                                            Constants.lines = updateCartResult.getLines();

                                                            ItemCount = String.valueOf(Constants.lines.size());
                                                            Constants.Cart_count_Text.setText(ItemCount);
                                                            saveCartLines(Constants.lines);

                                                            getLineCodeFromApi(String.valueOf(preferences.getUserId()), String.valueOf(preferences.getCartId()), holder);
                                                        } else if (response.body().getResult().getIdCode() == 404) {
                                                            new HomeUpdateCartCallback(HomeProductAdapter.this, holder).onResponse(call, response);
                                                        } else {
                                                            message = response.body().getResult().getMessage();
                                                            ShowCustom.showMessage(context, message);
                                                            holder.cart_Progress.setVisibility(View.GONE);
                                                            ItemClick = false;
                                                        }
                                                    } else {
                                                        holder.cart_Progress.setVisibility(View.GONE);
                                                        ShowCustom.showMessage(context, context.getString(R.string.intrnl_srvr_err));
                                                        ItemClick = false;
                                                    }
                                                }

                                                @Override
                                                public void onFailure(@NotNull Call<UpdateToCartResponce> call, @NotNull Throwable t) {
                                                    holder.cart_Progress.setVisibility(View.GONE);
                                                    if (t instanceof IOException) {
                                                        ShowCustom.showMessage(context, context.getString(R.string.nointernet));
                                                        ItemClick = false;
                                                    } else {
                                                        ShowCustom.showMessage(context, context.getString(R.string.intrnl_srvr_err));
                                                        ItemClick = false;
                                                    }
                                                }
                                            });
                                        }
                                        // The dialog closes right after the request is queued. Its
                                        // callbacks update the row progress, the badge and the
                                        // busy flag.
                                        dialog.dismiss();
                                    } else {
                                        // Reached only when Emi_ID is 2. The dialog stays open,
                                        // and the busy flag stays set until cancel or back.
                                        EMI_ID = 1;
                                        ShowCustom.showMessage(context, context.getString(R.string.please_select_emi_id));
                                    }
                                }
                            });


                            // A transparent window background leaves only the popup layout's own
                            // drawing visible. Tapping outside does not close the dialog, so it
                            // ends only through cancel, back or add.
                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        } else if (!VariantLoad) {

                            // The same add flow as the EMI popup, without the dialog: addCart when
                            // no server cart exists yet, otherwise UpdateCart with the stored cart
                            // id.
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

                                JsonObject gsonObject = (JsonObject) new JsonParser().parse(String.valueOf(InsertData));
                                ApiInterface apiInterface = RetrofitClient.getClient(context).create(ApiInterface.class);
                                Call<InsertToCartResponce> responceCall = apiInterface.addCart(gsonObject);
                                responceCall.enqueue(new Callback<InsertToCartResponce>() {
                                    @Override
                                    public void onResponse(@NotNull Call<InsertToCartResponce> call, @NotNull Response<InsertToCartResponce> response) {
                                        if (response.code() == 200) {
                                            assert response.body() != null;
                                            if (response.body().getResult().getStatus()) {

                                                insertToCartResponce = response.body();
                                                createresult = insertToCartResponce.getResult();
                                                cart_id = createresult.getCartId();
                                                Constants.lines = createresult.getLines();
                                                preferences.saveCartId("cart_id", cart_id);
                                                preferences.saveCartStatus("cartstatus", "Avilable");
                                                ItemCount = String.valueOf(Constants.lines.size());
                                                Constants.Cart_count_Text.setText(ItemCount);
                                                saveCartLines(Constants.lines);

                                                getLineCodeFromApi(String.valueOf(preferences.getUserId()), String.valueOf(cart_id), holder);
                                            } else {
                                                message = response.body().getResult().getMessage();
                                                ShowCustom.showMessage(context, message);
                                                holder.cart_Progress.setVisibility(View.GONE);
                                                ItemClick = false;
                                            }
                                        } else {
                                            holder.cart_Progress.setVisibility(View.GONE);
                                            ShowCustom.showMessage(context, context.getString(R.string.intrnl_srvr_err));
                                            ItemClick = false;
                                        }
                                    }

                                    @Override
                                    public void onFailure(@NotNull Call<InsertToCartResponce> call, @NotNull Throwable t) {
                                        holder.cart_Progress.setVisibility(View.GONE);
                                        if (t instanceof IOException) {
                                            ShowCustom.showMessage(context, context.getString(R.string.nointernet));
                                            ItemClick = false;
                                        } else {
                                            ShowCustom.showMessage(context, context.getString(R.string.intrnl_srvr_err));
                                            ItemClick = false;
                                        }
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

                                JsonObject gsonObject = (JsonObject) new JsonParser().parse(String.valueOf(InsertData));
                                ApiInterface apiInterface = RetrofitClient.getClient(context).create(ApiInterface.class);
                                Call<UpdateToCartResponce> responceCall = apiInterface.UpdateCart(gsonObject);
                                responceCall.enqueue(new Callback<UpdateToCartResponce>() {
                                    @Override
                                    public void onResponse(@NotNull Call<UpdateToCartResponce> call, @NotNull Response<UpdateToCartResponce> response) {
                                        if (response.code() == 200) {
                                            assert response.body() != null;
                                            if (response.body().getResult().getStatus()) {
                                                updateToCartResponce = response.body();
                                                updateCartResult = updateToCartResponce.getResult();
                                                Constants.lines = updateCartResult.getLines();

                                                ItemCount = String.valueOf(Constants.lines.size());
                                                Constants.Cart_count_Text.setText(ItemCount);
                                                saveCartLines(Constants.lines);

                                                getLineCodeFromApi(String.valueOf(preferences.getUserId()), String.valueOf(preferences.getCartId()), holder);
                                            } else if (response.body().getResult().getIdCode() == 404) {
                                                new HomeUpdateCartCallback(HomeProductAdapter.this, holder).onResponse(call, response);
                                            } else {
                                                message = response.body().getResult().getMessage();
                                                ShowCustom.showMessage(context, message);
                                                holder.cart_Progress.setVisibility(View.GONE);
                                                ItemClick = false;
                                            }
                                        } else {
                                            holder.cart_Progress.setVisibility(View.GONE);
                                            ShowCustom.showMessage(context, context.getString(R.string.intrnl_srvr_err));
                                            ItemClick = false;
                                        }
                                    }

                                    @Override
                                    public void onFailure(@NotNull Call<UpdateToCartResponce> call, @NotNull Throwable t) {
                                        holder.cart_Progress.setVisibility(View.GONE);
                                        if (t instanceof IOException) {
                                            ShowCustom.showMessage(context, context.getString(R.string.nointernet));
                                            ItemClick = false;
                                        } else {
                                            ShowCustom.showMessage(context, context.getString(R.string.intrnl_srvr_err));
                                            ItemClick = false;
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            });


            // Plus raises the quantity of the line the row currently shows by one, choosing the
            // cart keys the same way bind does for this layout.
            holder.plus_product.setOnClickListener(v -> {

                if (!ItemClick) {
                    ItemClick = true;
                    holder.cart_Progress.setVisibility(View.VISIBLE);

                    if (productList.get(position).getProductType().size() > 1) {
                        // Variant rows use the type id stored per user in sq_db for this product,
                        // so plus changes the variant last chosen, keyed by that id twice.
                        Cart_product_ID = productList.get(position).getQesProductId().toString();
                        Saved_Variant_ID = sq_db.getVariantID(preferences.getUserId(), Cart_product_ID);
                        Cart_product_ID = Saved_Variant_ID;
                        Cart_package_ID = "";
                        Line_package_id = Cart_product_ID;
                    } else if (productList.get(position).getPackageType().size() > 1) {
                        Cart_product_ID = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                        ItemPosition = Integer.valueOf(sq_db.getPackagePosition("0", Cart_product_ID));
                        // Package 0 is keyed by the product type id twice and any other package by
                        // its own id, matching how bind and the tab listener look quantities up.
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

                    // Stock and maximum are both truncated to int, e.g. a maximum of 5.0 becomes
                    // 5.
                    availableItemQuantity = productList.get(position).getQesQuantity().intValue();
                    // Line id and quantity come from the cart table that saveCartLines filled.
                    // Both must exist for this key, since Integer.valueOf rejects a null.
                    Line_ID = Cart_sq_db.getLineId(String.valueOf(preferences.getUserId()), Cart_product_ID,  Line_package_id);
                    Cart_Max_Qty = productList.get(position).getMaxProductQty().intValue();
                    Cart_Count = Integer.valueOf(Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_product_ID,  Line_package_id));

                    // For "never" inventory only the maximum applies. A count of 4 with a maximum
                    // of 5 sends 5, while a count of 5 shows the limit message and sends nothing.
                    if (productList.get(position).getInventoryAvailability().equals("never")) {
                        if (Cart_Count < Cart_Max_Qty) {
                            Quantity = Cart_Count + 1;
                            updateProduct.setUid(preferences.getUserId());
                            updateProduct.setLine_id(Integer.valueOf(Line_ID));
                            updateProduct.setQuantity(Quantity);
                            ApiInterface apiInterface = RetrofitClient.getClient(context).create(ApiInterface.class);
                            Call<UpdateProductResponce> responceCall = apiInterface.Updateproduct(updateProduct);
                            responceCall.enqueue(new Callback<UpdateProductResponce>() {
                                @Override
                                public void onResponse(@NotNull Call<UpdateProductResponce> call, @NotNull Response<UpdateProductResponce> response) {
                                    if (response.code() == 200) {
                                        assert response.body() != null;
                                        if (response.body().getResult().getStatus()) {
                                            updateProductResponce = response.body();
                                            updateproductresult = updateProductResponce.getResult();
                                            // The first cart in the reply gives the id that is
                                            // saved and then passed to the summary call.
                                            cart_id = updateproductresult.getCart().get(0).getId();
                                            Constants.lines = updateproductresult.getLines();
                                            preferences.saveCartId("cart_id", cart_id);
                                            getLineCodeFromApi(String.valueOf(preferences.getUserId()), String.valueOf(cart_id), holder);
                                        } else {
                                            message = response.body().getResult().getMessage();
                                            ShowCustom.showMessage(context, message);
                                            holder.cart_Progress.setVisibility(View.GONE);
                                            ItemClick = false;
                                        }
                                    } else {
                                        holder.cart_Progress.setVisibility(View.GONE);
                                        ShowCustom.showMessage(context, context.getString(R.string.intrnl_srvr_err));
                                        ItemClick = false;
                                    }
                                }

                                @Override
                                public void onFailure(@NotNull Call<UpdateProductResponce> call, @NotNull Throwable t) {
                                    holder.cart_Progress.setVisibility(View.GONE);
                                    if (t instanceof IOException) {
                                        ShowCustom.showMessage(context, context.getString(R.string.nointernet));
                                        ItemClick = false;
                                    } else {
                                        ShowCustom.showMessage(context, context.getString(R.string.intrnl_srvr_err));
                                        ItemClick = false;
                                    }
                                }
                            });
                        } else {
                            holder.cart_Progress.setVisibility(View.GONE);
                            ShowCustom.showMessage(context, context.getString(R.string.you_have_reached_maximum_quantity));
                            ItemClick = false;
                        }

                    } else {
                        // Other inventory also needs stock. A count of 3 with stock of 3 stops
                        // here even when the maximum is 10, with the same limit message.
                        if (Cart_Count < availableItemQuantity) {

                            if (Cart_Count < Cart_Max_Qty) {
                                Quantity = Cart_Count + 1;
                                updateProduct.setUid(preferences.getUserId());
                                updateProduct.setLine_id(Integer.valueOf(Line_ID));
                                updateProduct.setQuantity(Quantity);
                                ApiInterface apiInterface = RetrofitClient.getClient(context).create(ApiInterface.class);
                                Call<UpdateProductResponce> responceCall = apiInterface.Updateproduct(updateProduct);
                                responceCall.enqueue(new Callback<UpdateProductResponce>() {
                                    @Override
                                    public void onResponse(@NotNull Call<UpdateProductResponce> call, @NotNull Response<UpdateProductResponce> response) {
                                        if (response.code() == 200) {
                                            assert response.body() != null;
                                            if (response.body().getResult().getStatus()) {
                                                updateProductResponce = response.body();
                                                updateproductresult = updateProductResponce.getResult();
                                                cart_id = updateproductresult.getCart().get(0).getId();
                                                Constants.lines = updateproductresult.getLines();
                                                preferences.saveCartId("cart_id", cart_id);
                                                getLineCodeFromApi(String.valueOf(preferences.getUserId()), String.valueOf(cart_id), holder);
                                            } else {
                                                message = response.body().getResult().getMessage();
                                                ShowCustom.showMessage(context, message);
                                                holder.cart_Progress.setVisibility(View.GONE);
                                                ItemClick = false;
                                            }
                                        } else {
                                            holder.cart_Progress.setVisibility(View.GONE);
                                            ShowCustom.showMessage(context, context.getString(R.string.intrnl_srvr_err));
                                            ItemClick = false;
                                        }
                                    }

                                    @Override
                                    public void onFailure(@NotNull Call<UpdateProductResponce> call, @NotNull Throwable t) {
                                        holder.cart_Progress.setVisibility(View.GONE);
                                        if (t instanceof IOException) {
                                            ShowCustom.showMessage(context, context.getString(R.string.nointernet));
                                            ItemClick = false;
                                        } else {
                                            ShowCustom.showMessage(context, context.getString(R.string.intrnl_srvr_err));
                                            ItemClick = false;
                                        }
                                    }
                                });
                            } else {
                                holder.cart_Progress.setVisibility(View.GONE);
                                ShowCustom.showMessage(context, context.getString(R.string.you_have_reached_maximum_quantity));
                                ItemClick = false;
                            }
                        } else {
                            holder.cart_Progress.setVisibility(View.GONE);
                            ShowCustom.showMessage(context, context.getString(R.string.you_have_reached_maximum_quantity));
                            ItemClick = false;
                        }
                    }
                }
            });

            // Minus sends the current quantity less one, with no lower check here. A count of 1
            // sends 0, and the server's reply and the refreshed summary decide how the row then
            // looks.
            holder.minus_product.setOnClickListener(v -> {
                if (!ItemClick) {

                    ItemClick = true;
                    holder.cart_Progress.setVisibility(View.VISIBLE);
                    // Variant rows resolve the stored variant id exactly as plus does, and the
                    // line is keyed by that id twice.
                    if (productList.get(position).getProductType().size() > 1) {
                        qesProductId = productList.get(position).getQesProductId().toString();
                        Cart_product_ID = productList.get(position).getQesProductId().toString();
                        Saved_Variant_ID = sq_db.getVariantID(preferences.getUserId(), Cart_product_ID);
                        Cart_product_ID = Saved_Variant_ID;
                        Line_package_id = Cart_product_ID;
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

                    Line_ID = Cart_sq_db.getLineId(String.valueOf(preferences.getUserId()), Cart_product_ID,  Line_package_id);
                    Cart_Max_Qty = productList.get(position).getMaxProductQty().intValue();
                    Cart_Count = Integer.valueOf(Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_product_ID, Line_package_id));
                    // The new quantity is the local count minus one, e.g. 3 becomes 2.
                    Quantity = Cart_Count -1;

                    updateProduct.setUid(preferences.getUserId());
                    updateProduct.setLine_id(Integer.valueOf(Line_ID));
                    updateProduct.setQuantity(Quantity);
                    ApiInterface apiInterface = RetrofitClient.getClient(context).create(ApiInterface.class);
                    Call<UpdateProductResponce> responceCall = apiInterface.Updateproduct(updateProduct);
                    responceCall.enqueue(new Callback<UpdateProductResponce>() {
                        @Override
                        public void onResponse(@NotNull Call<UpdateProductResponce> call, @NotNull Response<UpdateProductResponce> response) {
                            if (response.code() == 200) {
                                assert response.body() != null;
                                if (response.body().getResult().getStatus()) {
                                    updateProductResponce = response.body();
                                    updateproductresult = updateProductResponce.getResult();
                                    cart_id = updateproductresult.getCart().get(0).getId();
                                    Constants.lines = updateproductresult.getLines();
                                    preferences.saveCartId("cart_id", cart_id);
                                    getLineCodeFromApi(String.valueOf(preferences.getUserId()), String.valueOf(cart_id), holder);
                                } else {
                                    message = response.body().getResult().getMessage();
                                    ShowCustom.showMessage(context, message);
                                    holder.cart_Progress.setVisibility(View.GONE);
                                    ItemClick = false;
                                }
                            } else {
                                holder.cart_Progress.setVisibility(View.GONE);
                                ShowCustom.showMessage(context, context.getString(R.string.intrnl_srvr_err));
                                ItemClick = false;
                            }
                        }

                        @Override
                        public void onFailure(@NotNull Call<UpdateProductResponce> call, @NotNull Throwable t) {
                            holder.cart_Progress.setVisibility(View.GONE);
                            if (t instanceof IOException) {
                                ShowCustom.showMessage(context, context.getString(R.string.nointernet));
                                ItemClick = false;
                            } else {
                                ShowCustom.showMessage(context, context.getString(R.string.intrnl_srvr_err));
                                ItemClick = false;
                            }
                        }
                    });

                }

            });

            // Opens the detail page. Variant prices and types go to AppData first, and a failed
            // cast is ignored so the page still opens without them.
            holder.itemView.setOnClickListener(v -> {

                try {
                    AppData.getInstance().setProductVariant((LinkedTreeMap<String, Double>) productList.get(position).getProductTypePrices());
                    AppData.getInstance().setProductTypeArrayList((ArrayList<ProductType>) productList.get(position).getProductType());

                } catch (Exception ignored) {
                }
                // Constants.Product_ID tells the detail page which product to show. The same id is
                // also kept in My_Click_Product_ID.
                Constants.Product_ID = My_Click_Product_ID = String.valueOf(productList.get(position).getQesProductId());
                fragment = new ProductDetailPageFragment();
                loadFragment(fragment);
            });

            // Guests get no response to the heart. For users the add progress shows until the
            // reply arrives.
            holder.favorite_add_lay.setOnClickListener(v -> {
                if (!preferences.getIsUserOrGuest().equals("Guest")) {
                    holder.favorite_add_progress.setVisibility(View.VISIBLE);
                    ApiInterface wishListaddApi = RetrofitClient
                            .getClient(context)
                            .create(ApiInterface.class);

                    Call<WishListResponse> cartResponseCall = wishListaddApi
                            .addWishlist(preferences.getUserId(),
                                    productList.get(position).getQesProductId().toString());
                    cartResponseCall.enqueue(new Callback<WishListResponse>() {
                        @Override
                        public void onResponse(@NotNull Call<WishListResponse> call, @NotNull Response<WishListResponse> response) {
                            if (response.code() == 200) {
                                assert response.body() != null;
                                if (response.body().getStatus()) {
                                    holder.favorite_add_progress.setVisibility(View.GONE);
                                    holder.favorite_add_lay.setVisibility(View.GONE);
                                    holder.favorite_remove_lay.setVisibility(View.VISIBLE);
                                    // The local row keeps the heart filled on later binds even
                                    // though the list entry's server flag is still false.
                                    sq_db.addWishList(String.valueOf(preferences.getUserId()), productList.get(position).getQesProductId().toString(), "true");
                                } else {
                                    holder.favorite_add_progress.setVisibility(View.GONE);
                                    ShowCustom.showMessage(context, response.body().getMessage());
                                }
                            } else {
                                ShowCustom.showMessage(context, context.getString(R.string.intrnl_srvr_err));
                                holder.favorite_add_progress.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFailure(@NotNull Call<WishListResponse> call, @NotNull Throwable t) {
                            holder.favorite_add_progress.setVisibility(View.GONE);
                            if (t instanceof IOException) {
                                ShowCustom.showMessage(context, context.getString(R.string.nointernet));
                            } else {
                                ShowCustom.showMessage(context, context.getString(R.string.intrnl_srvr_err));
                            }
                        }
                    });

                }
            });

            // Removal has no guest check and no busy flag; only the remove progress marks the
            // pending call.
            holder.favorite_remove_lay.setOnClickListener(v -> {
                holder.favorite_remove_progress.setVisibility(View.VISIBLE);
                ApiInterface deleteWishListApi = RetrofitClient
                        .getClient(context)
                        .create(ApiInterface.class);

                Call<WishListResponse> cartResponseCall = deleteWishListApi
                        .removeWishlist(preferences.getUserId(),
                                productList.get(position).getQesProductId().toString());
                cartResponseCall.enqueue(new Callback<WishListResponse>() {
                    @Override
                    public void onResponse(@NotNull Call<WishListResponse> call, @NotNull Response<WishListResponse> response) {
                        if (response.code() == 200) {
                            assert response.body() != null;
                            if (response.body().getStatus()) {
                                sq_db.removeFromWishList(String.valueOf(preferences.getUserId()), productList.get(position).getQesProductId().toString());
                                // the server's flag in the list goes too, or the next rebind
                                // shows the product wishlisted again.
                                productList.get(position).setIsWishlist(false);
                                holder.favorite_remove_progress.setVisibility(View.GONE);
                                holder.favorite_remove_lay.setVisibility(View.GONE);
                                holder.favorite_add_lay.setVisibility(View.VISIBLE);
                            } else {
                                holder.favorite_remove_progress.setVisibility(View.GONE);
                                ShowCustom.showMessage(context, response.body().getMessage());
                            }
                        } else {
                            ShowCustom.showMessage(context, context.getString(R.string.intrnl_srvr_err));
                            holder.favorite_remove_progress.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(@NotNull Call<WishListResponse> call, @NotNull Throwable t) {
                        holder.favorite_remove_progress.setVisibility(View.GONE);
                        if (t instanceof IOException) {
                            ShowCustom.showMessage(context, context.getString(R.string.nointernet));
                        } else {
                            ShowCustom.showMessage(context, context.getString(R.string.intrnl_srvr_err));
                        }
                    }
                });

            });

            // Shows the product's EMI plans for information only, without adding to the cart, so
            // the busy flag is not touched.
            holder.emi_avilable_layout.setOnClickListener(v -> {

                Constants.emiAvailedOn = productList.get(position).getEmiAvailedOn();
                Constants.Emi_amount = productList.get(position).getQesPrize();

                alertDialog = new AlertDialog.Builder(context);
                LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                @SuppressLint("InflateParams") View popupView = layoutInflater.inflate(R.layout.emi_info_popup_layout, null);
                alertDialog.setView(popupView);
                final AlertDialog dialog1 = alertDialog.create();
                ImageView cancelPopup = popupView.findViewById(R.id.cancel_popup);
                RecyclerView emi_popup_option = popupView.findViewById(R.id.emi_popup_option);
                TextView emi_terms = popupView.findViewById(R.id.emi_terms);

                EmiInfoAdapter emiAdapter = new EmiInfoAdapter(context, Constants.emiAvailedOn);
                emi_popup_option.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                emi_popup_option.setAdapter(emiAdapter);

                dialog1.setOnKeyListener(new Dialog.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface arg0, int keyCode,
                                         KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialog1.dismiss();
                        }
                        // Every key is consumed, and back closes the info dialog.
                        return true;
                    }
                });

                cancelPopup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog1.dismiss();
                    }
                });

                emi_terms.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String Url = "https://www.shop.example/";
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(Url));
                        context.startActivity(i);
                    }
                });

                // A transparent background and no close on outside taps, as in the EMI add popup.
                dialog1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog1.setCanceledOnTouchOutside(false);
                dialog1.show();

            });
        }


    }

    /**
     * lookup after any cart change: fetches the cart summary, whose lines refresh Constants.lines,
     * the local cart table and the badge, then rebinds the list and releases ItemClick. Every add,
     * plus and minus keeps the row locked until it finishes. cartCode is not sent: the summary is
     * the stored user's cart in the stored branch.
     */
    private void getLineCodeFromApi(String user_id, String cartCode, ViewHolder holder) {

        // Builds a client on each call from the adapter context.
        ApiInterface categoryapi =
                RetrofitClient.getClient(context).create(ApiInterface.class);

        // uid and branch are written onto the shared summeryJson, so the summary is for the user
        // and branch stored in preferences.
        summeryJson.setUid(user_id);
        summeryJson.setBranch_id(preferences.getBranch_Id());
        Call<SummeryResponce> cartResponseCall = categoryapi.getSummery(summeryJson);
        cartResponseCall.enqueue(new Callback<SummeryResponce>() {
            @Override
            public void onResponse(@NotNull Call<SummeryResponce> call, @NotNull Response<SummeryResponce> response) {
                if (response.code() == 200) {
                    assert response.body() != null;
                    if (response.body().getResult().getStatus()) {
                        Summeryresponce = response.body();
                        summeryresult = Summeryresponce.getResult();
                        // Constants.lines is what bind uses for the badge count on later
                        // binds, and the local cart table what it reads quantities from.
                        Constants.lines = summeryresult.getLines();
                        saveCartLines(Constants.lines);
                        ItemCount = String.valueOf(Constants.lines.size());
                        Constants.Cart_count_Text.setText(ItemCount);
                        // Every row is rebound, so a product shown in two rows updates in both,
                        // and rows show quantities from the rewritten local cart.
                        notifyDataSetChanged();
                        holder.cart_Progress.setVisibility(View.GONE);
                        ItemClick = false;
                        // Plus and minus end here too, so they show the same added-to-cart message
                        // as add.
                        ShowCustom.showMessage(context, context.getString(R.string.product_ADD_msz));
                    } else {
                        // On a false status the local cart, Constants.lines and the badge keep the
                        // values set by the earlier cart reply.
                        holder.cart_Progress.setVisibility(View.GONE);
                        message = response.body().getResult().getMessage();
                        ShowCustom.showMessage(context, message);
                        ItemClick = false;
                    }
                } else {
                    holder.cart_Progress.setVisibility(View.GONE);
                    ShowCustom.showMessage(context, context.getString(R.string.intrnl_srvr_err));
                    ItemClick = false;
                }
            }

            @Override
            public void onFailure(@NotNull Call<SummeryResponce> call, @NotNull Throwable t) {
                holder.cart_Progress.setVisibility(View.GONE);
                if (t instanceof IOException) {
                    ShowCustom.showMessage(context, context.getString(R.string.nointernet));
                    ItemClick = false;
                } else {
                    ShowCustom.showMessage(context, context.getString(R.string.intrnl_srvr_err));
                    ItemClick = false;
                }
            }
        });

    }


    /**
     * Replaces the local cart table with the server's lines, under the keys bind reads (a line
     * without packaging is keyed by its product type id twice), and shows the cart badge unless the
     * cart is empty.
     */
    private void saveCartLines(List<Line> lines) {
        // The user's rows are deleted first, so a line removed on the server also disappears
        // locally.
        Cart_sq_db.deleteCart(preferences.getUserId());
        for (Line line : lines) {
            String typeId = line.getProductTypeId().toString();
            // Only the first packaging entry is used, e.g. a line with packaging ids 7 and 9 is
            // stored under 7.
            String packageId = line.getProductPackaging().size() != 0 ? line.getProductPackaging().get(0).getPackageId().toString() : typeId;
            Cart_sq_db.addProductToCart(preferences.getUserId(), typeId, packageId, String.valueOf(line.getId()), String.valueOf(line.getQuantity().intValue()), String.valueOf(line.getSubTotal()));
        }
        // The cart button shows when at least one line exists and hides for an empty cart.
        if (lines.size() > 0) ShowCustom.showCartButton(context); else ShowCustom.hideCartButton(context);
    }

    /**
     * Reads an error body as ApiError. Status 498 clears the stored user-or-guest value and opens
     * login; other codes, and a body that cannot be read, show a retry message. An empty body
     * gives null from Gson and shows nothing.
     */
    private void the_Json_Error_parser(ResponseBody body) {
        Gson gson = new Gson();
        ApiError apiError;
        try {
            // body.string() reads the whole body and closes it, so it can be read only once.
            apiError = gson.fromJson(body.string(), ApiError.class);
            if (apiError != null) {
                if (apiError.getStatusCode() == 498) {
                    preferences.saveIsUserOrGuest(Constants.IS_USER_OR_GUSET, "null");
                    ShowCustom.appLogin(context);
                } else {
                    ShowCustom.showMessage(context, context.getString(R.string.error_try_again));
                }
            }
        } catch (IOException e) {
            ShowCustom.showMessage(context, context.getString(R.string.error_try_again));
        }
    }

    /**
     * add keeps the list fragment under the new one and addToBackStack lets back return to it.
     * context must be a FragmentActivity, or the cast fails.
     */
    private void loadFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.nav_host_fragment, fragment, "SubFragment");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Finds every row view once by id. Bind sets their visibility, text and listeners on each
     * call.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView product_image;
        private LinearLayout package_ly,linear_tab;
        LinearLayout plus_minus_ly;
        public TextView product_name, product_price, add_to_cart, quantity_product,sold_out_lay,old_product_price;
        public ImageView plus_product, minus_product;
        private LinearLayout emi_avilable_layout;
        private FrameLayout Wishlist_layout;
        private FrameLayout favorite_delete_lay;
        FrameLayout favorite_add_lay;
        FrameLayout favorite_remove_lay;
        private ProgressBar favorite_delete_progress;
        FrameLayout cart_Progress;
        ProgressBar favorite_remove_progress,favorite_add_progress;
        private FrameLayout not_deliver,not_home_deliver;

        public ViewHolder(final View itemView) {
            super(itemView);

            product_image = itemView.findViewById(R.id.product_image1);
            package_ly = itemView.findViewById(R.id.package_ly1);
            linear_tab = itemView.findViewById(R.id.linear_tab1);
            plus_minus_ly = itemView.findViewById(R.id.plus_minus_ly1);
            product_name = itemView.findViewById(R.id.product_name1);
            product_price = itemView.findViewById(R.id.product_price1);
            add_to_cart = itemView.findViewById(R.id.add_to_cart1);
            quantity_product = itemView.findViewById(R.id.quantity_products1);
            plus_product = itemView.findViewById(R.id.plus_product_item1);
            minus_product = itemView.findViewById(R.id.minus_product_item1);
            sold_out_lay = itemView.findViewById(R.id.sold_out_lay1);
            old_product_price = itemView.findViewById(R.id.old_product_price1);
            emi_avilable_layout = itemView.findViewById(R.id.emi_avilable_layout);
            Wishlist_layout = itemView.findViewById(R.id.Wishlist_layout1);
            favorite_delete_lay = itemView.findViewById(R.id.favorite_delete_lay1);
            favorite_add_lay = itemView.findViewById(R.id.favorite_add_lay1);
            favorite_add_progress = itemView.findViewById(R.id.favorite_add_progress1);
            favorite_remove_lay = itemView.findViewById(R.id.favorite_remove_lay1);
            favorite_remove_progress = itemView.findViewById(R.id.favorite_remove_progress1);
            favorite_delete_progress = itemView.findViewById(R.id.favorite_delete_progress1);
            cart_Progress = itemView.findViewById(R.id.cart_Progress1);
            not_deliver = itemView.findViewById(R.id.not_deliver1);
            not_home_deliver = itemView.findViewById(R.id.not_home_deliver1);

        }
    }



    /**
     * The row count is the list size. The ITEM and LOADING constants play no part in it.
     */
    @Override
    public int getItemCount() {
        return productList.size();
    }


    /**
     * Returns the base value, 0 for every row, which onCreateViewHolder ignores anyway.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Returns the base value, RecyclerView.NO_ID, so item ids do not identify rows.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

}
