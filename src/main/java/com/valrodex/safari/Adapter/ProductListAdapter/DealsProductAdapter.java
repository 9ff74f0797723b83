/*
 * Binds a list of ProductsData into product_item rows and handles the cart, wishlist, EMI and
 * detail-page taps on each row. onBindViewHolder picks one of three layouts: products with more
 * than one product type (variants), products with more than one package type (shown as tappable
 * tabs), or single products. Each layout reads the row's cart quantity from the local cart
 * database and combines it with the inventory mode to show add, plus/minus or sold out. Cart taps
 * build a request, send it through RetrofitClient and pass this adapter and the holder to a
 * callback class. The adapter's public fields carry the product, line and quantity values from a
 * tap to its callback, and ItemClick lets only one cart tap run at a time.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Build;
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
import androidx.annotation.RequiresApi;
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
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.Json.DeleteCartjson;
import com.valrodex.safari.Json.SummeryJson;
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
 * All per-tap and per-bind values live in the public fields below and are shared by every row, so
 * each bind or tap overwrites the values left by the previous one.
 */
public class DealsProductAdapter extends RecyclerView.Adapter<DealsProductAdapter.ViewHolder> {
    /**
     * Package label in the form "quantity unit", rebuilt for each package tab while its row is
     * bound.
     */
    public String hedPackageName;
    /**
     * Backing list. getItemCount returns its size, and onBindViewHolder does nothing when it is
     * empty.
     */
    public List<ProductsData> productList;
    /**
     * Scratch values for the row being bound, overwritten by every later bind.
     */
    public String qesProductImage, qesProductId, qesProductName;
    /**
     * Product id of the last tapped row, copied into Constants.Product_ID before the detail page
     * opens.
     */
    public String My_Click_Product_ID;
    public Context context;
    /**
     * Values of the last tapped package tab, copied from the final locals that each tab listener
     * captures.
     */
    public String My_package_product_id, My_package_type_id, My_package_type_price,
            My_package_Name, My_package_product_Name, My_inventory_type;
    /**
     * Product-level stock quantity of the tapped tab's row, checked against zero when the
     * inventory mode is not "never".
     */
    public Integer My_itemQuantity;
    /**
     * Loop values for the package tab being built: its package id, name and price, plus the first
     * product type id that every tab of the row shares.
     */
    public String packageId, packageName, packagePrice, package_product_id;
    /**
     * itemCartQuantity holds the cart-database quantity as a string: null means no cart row and
     * "0" is treated the same as not in cart. linePackageId is the second key for cart lookups:
     * the product type id for variants, single products and the first package, and the package id
     * for any other package.
     */
    public String  itemCartQuantity, qesProductPrice, linePackageId;
    /**
     * Inventory mode of the row. "never" skips every stock check, so only the cart quantity and
     * the maximum quantity matter.
     */
    public String inventoryType;
    public Integer itemQuantity, EMI_ID, id_code;
    /**
     * Formats prices with exactly two decimals; for example, 12.5 becomes "12.50" and 80 becomes
     * "80.00".
     */
    public DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Stock quantity read on a plus tap; the plus tap compares the current cart count against it.
     */
    public Integer availableItemQuantity;
    /**
     * One-at-a-time guard for cart taps. add_to_cart, plus and minus each set it on entry. The
     * shown code clears it on limit messages, on opening the variant sheet and when the EMI popup
     * is closed by back or cancel.
     */
    public boolean ItemClick;
    /**
     * Cart_package_ID is "" for variants and single products. lineID is the cart line id from the
     * cart database and is parsed as an int for the update request. Saved_Variant_ID is the
     * variant chosen earlier, read from sq_db.
     */
    public String Cart_package_ID, lineID, Saved_Variant_ID, itemCartPrize, ItemCount;
    /**
     * Cart_Count is the current cart quantity, Quantity is the value sent (count plus or minus
     * one), and ItemPosition is the stored index of the selected package tab.
     */
    public Integer Cart_Max_Qty, Cart_Count, Quantity, cart_id,ItemPosition;
    /**
     * getPackagePosition holds the stored tab index as a string; it is null when this product has
     * no stored position yet.
     */
    public String myCurrency, Cart_product_ID,getPackagePosition;
    /**
     * Both database handlers are created only when the constructor gets a non-null context.
     */
    public CartDatabaseHandler Cart_sq_db;
    public DatabaseHandler sq_db;
    /**
     * Loop counters kept as fields. Tab listeners use final copies of the index because these
     * counters keep changing after a listener is attached.
     */
    public  int i, j;
    /**
     * The most recently created package tab view.
     */
    public  TextView tv;
    public Fragment fragment = null;
    public PreferenceManager preferences;
    /**
     * Local wishlist lookup result. Null means the product is not saved locally, and anything else
     * shows the remove button.
     */
    public String wishlistStatus;
    public static final int ITEM = 1;
    public static final int LOADING = 0;
    public boolean isLoadingAdded = false;
    /**
     * Reused for every plus and minus request; each tap resets uid, line id and quantity before
     * sending it.
     */
    public UpdateProductjson updateProduct = new UpdateProductjson();
    public DeleteCartjson deletecartjson = new DeleteCartjson();
    public SummeryJson summeryJson = new SummeryJson();
    public List<Cart> carts = null;

    /**
     * valueLoading is reset to true on every bind and set to false once a variant with a cart
     * quantity has been shown, so later variants cannot overwrite it. variantLoad is true when an
     * add tap opened the variant sheet, which skips both the EMI popup and the direct cart
     * request.
     */
    public Boolean valueLoading = true,variantLoad = false;
    /**
     * Builder shared by the EMI cart popup and the EMI info popup; each tap replaces it.
     */
    public AlertDialog.Builder alertDialog;
    public RecyclerView.ViewHolder viewHolder;
    public CreateResult createResult;
    public SummeryResult summeryresult;
    public UpdateToCartResponce updateToCartResponce;
    public UpdateProductResponce updateProductResponce;
    public UpdateCartResult updateCartResult;
    public UpdateProductResult updateProductResult;
    public InsertToCartResponce insertToCartResponce;
    public SummeryResponce Summeryresponce;
    public WishListResponse wishlistResponse;
    /**
     * Request parts for add_to_cart. They are created here and rebuilt from scratch for every add
     * request, so values from an earlier payload are not carried over.
     */
    public JSONArray Product_info;
    public JSONObject InsertData,jsonArrayObject;
    /**
     * Delivery mode from preferences; only "HOME DELIVERY" turns on the delivery warnings in a
     * row.
     */
    public String deliveryMode;
    public String message = "";
    public boolean status =false,status2 = false,status3 = false,status4 = false;



    /**
     * With a null context, the database handlers, preferences and JSON holders stay null. Binding
     * reads preferences and the cart database, so rows can only be bound when a context was given.
     */
    public DealsProductAdapter(Context context, List<ProductsData> orderList) {
        this.context = context;
        this.productList = orderList;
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
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.product_item, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        if (productList.size() > 0) {

            // Each holder stays with the position it was bound for and is not rebound for another,
            // so the tabs and listeners built here keep matching their row.
            holder.setIsRecyclable(false);

            // Refreshes the shared cart badge to the size of Constants.lines whenever any row is
            // bound; Constants.Cart_count_Text must already exist when lines is set.
            if (Constants.lines != null) {
                Constants.Cart_count_Text.setText("" + Constants.lines.size());
            }
            myCurrency = preferences.getCurrency();
            deliveryMode = preferences.getDeliveryStatus();

            // Cleared on every bind so the variant loop below can show the first variant that is
            // in the cart.
            valueLoading = true;

            // Variant layout: the package row is hidden, and the name and first variant's price
            // are shown until a variant found in the cart replaces that price.
            if (productList.get(position).getProductType().size() > 1) {
                holder.package_ly.setVisibility(View.INVISIBLE);
                qesProductId = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                qesProductName = productList.get(position).getQesProduct();
                qesProductImage = productList.get(position).getQesProductImage();
                qesProductPrice = productList.get(position).getProductType().get(0).getQesPrize().toString();
                inventoryType = productList.get(position).getInventoryAvailability();
                // intValue truncates a fractional stock, so 0.5 becomes 0 and counts as sold out
                // in the stocked branch.
                itemQuantity = productList.get(position).getQesQuantity().intValue();

                holder.product_name.setText(qesProductName);
                // Price text is the currency prefix, a space and the two-decimal price; for
                // example, 12.5 is shown as "<currency> 12.50".
                holder.product_price.setText(myCurrency + " " + df.format(Double.parseDouble(qesProductPrice)));

                // An empty image URL skips Glide and leaves the image view as it is; otherwise
                // Glide shows ic_loading while loading and ic_no_img on failure.
                if (!qesProductImage.equals("")) {
                    Glide
                            .with(context)
                            .load(qesProductImage)
                            .centerInside()
                            .placeholder(R.drawable.ic_loading)
                            .error(R.drawable.ic_no_img)
                            .into(holder.product_image);
                }

                // Looks up every variant using its own type id for both keys. For example, with
                // variants A (not in cart), B (quantity 2) and C (quantity 1), A shows the add
                // button, then B shows quantity 2 with B's price and turns valueLoading off, so C
                // changes nothing.
                for (j = 0; j < productList.get(position).getProductType().size(); j++) {
                    qesProductId = productList.get(position).getProductType().get(j).getProductTypeId().toString();
                    itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), qesProductId, qesProductId);

                    if (valueLoading) {

                        // With "never", the stock count is ignored: a non-null quantity other than
                        // "0" shows the plus/minus controls, and any other value shows the add
                        // button.
                        if (inventoryType.equals("never")) {

                            if (itemCartQuantity != null) {
                                if (!itemCartQuantity.equals("0")) {
                                    holder.plus_minus_ly.setVisibility(View.VISIBLE);
                                    holder.add_to_cart.setVisibility(View.GONE);
                                    holder.quantity_product.setVisibility(View.VISIBLE);
                                    holder.sold_out_lay.setVisibility(View.GONE);
                                    holder.quantity_product.setText(itemCartQuantity);
                                    itemCartPrize = productList.get(position).getProductType().get(j).getQesPrize().toString();
                                    holder.product_price.setText(myCurrency + " " + df.format(Double.parseDouble(itemCartPrize)));
                                    valueLoading = false;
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


                            // For stocked products, zero or negative stock shows sold out before
                            // the cart quantity is even checked; the stock is the product's, not
                            // the variant's.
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

                                        itemCartPrize = productList.get(position).getProductType().get(j).getQesPrize().toString();
                                        holder.product_price.setText(myCurrency + " " + df.format(Double.parseDouble(itemCartPrize)));

                                        valueLoading = false;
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

                // Package layout. The tab strip is cleared before tabs are added so that binding
                // the same holder again does not stack a second set of tabs.
                holder.package_ly.setVisibility(View.VISIBLE);
                holder.linear_tab.removeAllViews();

                // All tabs of this row share the first product type id; packages differ only by
                // package id.
                package_product_id = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                qesProductName = productList.get(position).getQesProduct();
                packageName = productList.get(position).getPackageType().get(0).getPackageName();
                // The label is the package quantity, up to two decimals, plus its unit; for
                // example, 5.0 and "KG" give "5 KG", 0.5 gives "0.5 KG".
                hedPackageName = new DecimalFormat("0.##").format(productList.get(position).getPackageType().get(0).getQuantity().doubleValue()) + " "+ productList.get(position).getPackageType().get(0).getPackageUom();
                qesProductImage = productList.get(position).getQesProductImage();
                // The first shown price is the product-level price, not a package price; tapping a
                // tab replaces it with that package's price.
                qesProductPrice = productList.get(position).getQesPrize().toString();
                inventoryType = productList.get(position).getInventoryAvailability();
                itemQuantity = productList.get(position).getQesQuantity().intValue();

                // The title shows the first package's label in brackets, for example "Name( 5 KG
                // )".
                holder.product_name.setText(qesProductName + "( " + hedPackageName + " )");
                holder.product_price.setText(myCurrency + " " + df.format(Double.parseDouble(qesProductPrice)));

                if (!qesProductImage.equals("")) {
                    Glide
                            .with(context)
                            .load(qesProductImage)
                            .centerInside()
                            .placeholder(R.drawable.ic_loading)
                            .error(R.drawable.ic_no_img)
                            .into(holder.product_image);
                }

                // Holds the tab views by package index so a tap can find its own tab through the
                // view id.
                final TextView[] textViews = new TextView[productList.get(position).getPackageType().size()];

                for (i = 0; i < productList.get(position).getPackageType().size(); i++) {
                    packageId = productList.get(position).getPackageType().get(i).getPackageId().toString();
                    packageName = productList.get(position).getPackageType().get(i).getPackageName();
                    hedPackageName = new DecimalFormat("0.##").format(productList.get(position).getPackageType().get(i).getQuantity().doubleValue())+" "+productList.get(position).getPackageType().get(i).getPackageUom();
                    packagePrice = productList.get(position).getPackageType().get(i).getQesPrize().toString();


                    if (context != null) {

                        // Each tab gets an equal weight of 1.0, so every tab takes the same share
                        // of the strip's width.
                        tv = new TextView(context);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                1.0f);
                        params.setMargins(5, 5, 5, 5);
                        tv.setLayoutParams(params);
                        tv.setGravity(Gravity.CENTER);
                        // The view id is the package index (0, 1, 2...), which lets the click
                        // handler use v.getId() as an index into textViews.
                        tv.setId(Integer.parseInt(String.valueOf(i)));
                        tv.setPadding(20, 10, 20, 10);

                        tv.getId();
                        tv.setTextAppearance(context, R.style.TextStyle);
                        tv.setText(packageName);
                        tv.setGravity(Gravity.CENTER);

                        holder.linear_tab.addView(tv);
                        textViews[i] = tv;

                        if (context != null) {

                            // Building the first tab resets this product's stored package position
                            // to 0, adding a row if none exists. After every bind the first
                            // package is therefore selected, and add, plus and minus can always
                            // read a stored index.
                            if (i == 0) {

                                getPackagePosition = sq_db.getPackagePosition("0", package_product_id);

                                if(getPackagePosition==null){
                                    sq_db.addPackage("0",package_product_id,"0");
                                }else{
                                    sq_db.updatePackage("0", package_product_id, "0");
                                }


                                    // The first tab starts selected, with the blue_bg background
                                    // and white text.
                                    textViews[0].setBackground(context.getDrawable(R.drawable.blue_bg));
                                    textViews[0].setTextColor(ContextCompat.getColor(context, R.color.colorWhite));

                                // The first package's cart line is keyed by the product type id in
                                // both places, matching plus and minus, which use linePackageId =
                                // Cart_product_ID when the stored index is 0.
                                itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), package_product_id, package_product_id);

                                // Same display rules as the variant loop, applied to the first
                                // package only.
                                if (inventoryType.equals("never")) {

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
                                // Tabs other than the first start unselected, with the blue_bng
                                // background and accent text.
                                textViews[i].setBackground(context.getResources().getDrawable(R.drawable.blue_bng));
                                if (context != null)
                                    tv.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                            }
                        }

                        // Index of this package tab, fixed when the tab is created
                        final int final_package_index = i;
                        // Final copies freeze this tab's values, because the shared fields are
                        // overwritten by later loop iterations and later binds. For example, the
                        // listener of the tab at index 2 still sends its own package id after the
                        // loop has moved on.
                        final String tab_product_id = package_product_id;
                        final String tab_type_id = packageId;
                        final String tab_price = packagePrice;
                        final String tab_product_name = qesProductName;
                        final String tab_inventory_type = inventoryType;
                        final Integer tab_item_quantity = itemQuantity;
                        final String tab_label = hedPackageName;
                        // A tap shows the tab's label and price, recomputes the cart controls for
                        // that package, restyles the tab strip and stores the chosen index.
                        tv.setOnClickListener(new View.OnClickListener() {
                            @RequiresApi(api = Build.VERSION_CODES.M)
                            @Override
                            public void onClick(View v) {

                                My_package_product_id = tab_product_id;
                                My_package_type_id = tab_type_id;
                                My_package_type_price = tab_price;
                                My_package_product_Name = tab_product_name;
                                My_inventory_type = tab_inventory_type;
                                My_itemQuantity = tab_item_quantity;
                                My_package_Name = tab_label;


                                holder.product_name.setText(My_package_product_Name + "( " + My_package_Name + " )");
                                holder.product_price.setText(myCurrency + " " + df.format(Double.parseDouble(My_package_type_price)));

                                // Index 0 looks up the cart line by (product id, product id) and
                                // other tabs by (product id, package id). For example, product 15
                                // with package 40 at index 1 is looked up as (15, 40), while index
                                // 0 is looked up as (15, 15).
                                if (final_package_index == 0) {
                                    itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), My_package_product_id, My_package_product_id);

                                } else {
                                    itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), My_package_product_id, My_package_type_id);

                                }

                                // Applies the same cart and stock rules as binding, using the
                                // tapped tab's captured inventory mode and stock.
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
                                    // Every tab in the strip is first reset to the unselected
                                    // style, then the tapped view gets the selected background.
                                    int tabCount = holder.linear_tab.getChildCount();
                                    for (int i = 0; i < tabCount; i++) {
                                        TextView tab = (TextView) holder.linear_tab.getChildAt(i);
                                        tab.setBackground(context.getDrawable(R.drawable.blue_bng));
                                        tab.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                                    }

                                    if(context != null)
                                        v.setBackground(context.getDrawable(R.drawable.blue_bg));
                                    // Because a tab's id is its index, textViews[v.getId()] is the
                                    // tapped tab itself, which gets white text on the selected
                                    // background.
                                    if (v.getId() == textViews[final_package_index].getId()) {
                                        textViews[v.getId()].setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                                    } else {
                                        textViews[v.getId()].setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                                    }
                                }

                                // Saves the chosen index under the key "0" for this product; add,
                                // plus and minus read it back through getPackagePosition to pick
                                // the package id.
                                sq_db.updatePackage("0", My_package_product_id, String.valueOf(final_package_index));

                            }
                        });
                    }
                }


            } else {

                // Single-product layout: no tabs, the product-level price, and the cart line keyed
                // by the first product type id in both places.
                holder.package_ly.setVisibility(View.INVISIBLE);

                qesProductId = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                qesProductName = productList.get(position).getQesProduct();
                qesProductImage = productList.get(position).getQesProductImage();
                qesProductPrice = productList.get(position).getQesPrize().toString();
                inventoryType = productList.get(position).getInventoryAvailability();
                itemQuantity = productList.get(position).getQesQuantity().intValue();

                holder.product_name.setText(qesProductName);
                holder.product_price.setText(myCurrency + " " + df.format(Double.parseDouble(qesProductPrice)));

                if (!qesProductImage.equals("")) {
                    Glide
                            .with(context)
                            .load(qesProductImage)
                            .centerInside()
                            .placeholder(R.drawable.ic_loading)
                            .error(R.drawable.ic_no_img)
                            .into(holder.product_image);
                }

                // Both keys are the product type id, matching the single-product keys used by plus
                // and minus.
                itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), qesProductId, qesProductId);

                if (inventoryType.equals("never")) {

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

                    }

                }
            }

            // Constants.ListType decides between the wishlist heart ("Main_list") and the delete
            // control shown in other lists.
            if (Constants.ListType.equals("Main_list")) {
                holder.favorite_delete_lay.setVisibility(View.GONE);
                holder.Wishlist_layout.setVisibility(View.VISIBLE);
            } else {
                holder.favorite_delete_lay.setVisibility(View.VISIBLE);
                holder.Wishlist_layout.setVisibility(View.GONE);
            }

            // The old price is shown only when its text differs from the current price. For
            // example, a price of 80 with an old price of 100 shows "<currency> 100.00" struck
            // through; equal values hide it.
            if (!productList.get(position).getQesPrize().toString().equals(productList.get(position).getOldPrice().toString())) {
                holder.old_product_price.setText(myCurrency + " " + df.format(Double.parseDouble(productList.get(position).getOldPrice().toString())));
                // OR-ing in the flag adds the strike-through and keeps the paint flags already
                // set.
                holder.old_product_price.setPaintFlags(holder.old_product_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                holder.old_product_price.setVisibility(View.INVISIBLE);
            }

            // The server's wishlist flag is checked first; only when it is false does the local
            // wishlist table decide which button shows.
            if (productList.get(position).getIsWishlist()) {
                holder.favorite_add_lay.setVisibility(View.GONE);
                holder.favorite_remove_lay.setVisibility(View.VISIBLE);
            } else {
                wishlistStatus = sq_db.getWishlistStatus(preferences.getUserId(), productList.get(position).getQesProductId().toString());

                if (wishlistStatus == null) {
                    holder.favorite_add_lay.setVisibility(View.VISIBLE);
                    holder.favorite_remove_lay.setVisibility(View.GONE);
                } else {

                    holder.favorite_add_lay.setVisibility(View.GONE);
                    holder.favorite_remove_lay.setVisibility(View.VISIBLE);

                }
            }
            // For home delivery, products that support the delivery method show not_deliver only
            // when they are outside the location, and products that do not support it show
            // not_home_deliver. Any other mode hides both warnings.
            if (deliveryMode.equals("HOME DELIVERY")) {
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
            if (productList.get(position).getHasEmi()) {
                holder.emi_avilable_layout.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the badge's space, so rows without EMI keep the
                // same layout.
                holder.emi_avilable_layout.setVisibility(View.INVISIBLE);
            }

            // This check runs after all the inventory branches, so an unavailable product always
            // ends with the "currently not available" text and no cart controls, whatever the cart
            // or stock says.
            if (!productList.get(position).getAvailable()){
                holder.sold_out_lay.setText(context.getString(R.string.currently_not_available));
                holder.sold_out_lay.setVisibility(View.VISIBLE);
                holder.plus_minus_ly.setVisibility(View.GONE);
                holder.add_to_cart.setVisibility(View.GONE);
            }

            // Guests get no response. Otherwise the ItemClick guard is set and the product shape
            // chooses what happens next: variants open the sheet, and packages and single products
            // go to the EMI popup or a direct request.
            holder.add_to_cart.setOnClickListener(view -> {
                if (!preferences.getIsUserOrGuest().equals("Guest")){
                    if (!ItemClick) {
                        ItemClick = true;
                        holder.cart_Progress.setVisibility(View.VISIBLE);

                        // Variants are added through the bottom sheet, which receives the whole
                        // product. The EMI constants are set for the sheet, and the guard and
                        // progress are cleared at once because this adapter sends no request.
                        if (productList.get(position).getProductType().size() > 1) {
                            variantLoad = true;
                            ItemClick = false;
                            holder.cart_Progress.setVisibility(View.GONE);
                            Constants.emiAvailedOn = productList.get(position).getEmiAvailedOn();
                            Constants.Emi_available = productList.get(position).getHasEmi();
                            VariantBottomDialogFragment variant = new VariantBottomDialogFragment(productList.get(position));
                            variant.show(((AppCompatActivity) context).getSupportFragmentManager(), "ActionBottomDialog");
                        } else {
                            // The package id comes from the index stored by the last bind or tab
                            // tap; Integer.valueOf needs that stored value to be a number.
                            if (productList.get(position).getPackageType().size() > 1) {
                                variantLoad = false;
                                Cart_product_ID = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                                ItemPosition = Integer.valueOf(sq_db.getPackagePosition("0", Cart_product_ID));
                                Cart_package_ID = productList.get(position).getPackageType().get(ItemPosition).getPackageId().toString();

                            } else {
                                variantLoad = false;
                                Cart_product_ID = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                                // Single products are sent with an empty package id.
                                Cart_package_ID = "";
                            }
                        }

                        // EMI products get the payment-choice popup instead of a direct request;
                        // the popup's add button sends it with the chosen plan.
                        if (productList.get(position).getHasEmi() && !variantLoad) {
                            // The row spinner is hidden because the popup has its own
                            // emi_Progress. Emi_ID is reset to 0 so no plan chosen in an earlier
                            // popup is carried into this one.
                            holder.cart_Progress.setVisibility(View.GONE);
                            Constants.emiAvailedOn = productList.get(position).getEmiAvailedOn();
                            Constants.Emi_amount = productList.get(position).getQesPrize();
                            Constants.Emi_ID = 0;
                            alertDialog = new AlertDialog.Builder(context);
                            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View liveConsultDialogView = inflater.inflate(R.layout.emi_popup_layout, null);
                            alertDialog.setView(liveConsultDialogView);
                            final AlertDialog b = alertDialog.create();

                            Button addToCartPopup = liveConsultDialogView.findViewById(R.id.popup_add_to_cart);
                            ImageView cancelPopup = liveConsultDialogView.findViewById(R.id.cancel_popup);
                            RadioGroup emiOption = liveConsultDialogView.findViewById(R.id.rg_emi_method);
                            RecyclerView emiList = liveConsultDialogView.findViewById(R.id.emi_popup_option);
                            LinearLayout emiListLay = liveConsultDialogView.findViewById(R.id.emi_option_dropdown);
                            FrameLayout emi_Progress = liveConsultDialogView.findViewById(R.id.emi_Progress1);
                            TextView emiTeams = liveConsultDialogView.findViewById(R.id.emi_terms);

                            // Back dismisses the popup and clears ItemClick so the row's cart
                            // buttons work again; the cancel icon below does the same.
                            b.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                                        b.dismiss();
                                        ItemClick = false;
                                        return true;
                                    }
                                    return false;
                                }
                            });

                            cancelPopup.setOnClickListener(view1 -> {
                                b.dismiss();
                                ItemClick = false;
                            });

                            // The terms link opens Emi_policy with the adapter's context.
                            emiTeams.setOnClickListener(v -> {
                                new Emi_policy(context);
                            });

                            // The radio listener gets the dropdown layout and list, so the chosen
                            // payment option can change the plan list.
                            emiOption.setOnCheckedChangeListener(new EmiOptionCheckedListener(DealsProductAdapter.this, emiListLay, emiList));

                            // The add button's listener gets the adapter, the popup spinner, the
                            // dialog and the holder, and sends the cart request itself.
                            addToCartPopup.setOnClickListener(new CartClickListener(DealsProductAdapter.this, emi_Progress, b, holder));

                            b.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            // Taps outside the popup cannot close it, so it cannot be dismissed
                            // without one of the handlers that clear ItemClick.
                            b.setCanceledOnTouchOutside(false);
                            b.show();

                        } else if (!variantLoad) {

                            // Cart status "Empty" creates a cart through addCart, with location
                            // and source. Any other status adds to the existing cart through
                            // UpdateCart with the stored cart_id. Both send one product with
                            // quantity 1.
                            if (preferences.getCartStatus().equals("Empty")) {

                                // Example body:
                                // {"uid":..,"branch_id":..,"location_id":..,"source":"Android","products_info":[{"product_type_id":"15","package_id":"","quantity":1}]}.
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


                                // The org.json payload is turned into text and parsed again as a
                                // Gson JsonObject, the type the Retrofit API methods take as the
                                // request body.
                                Object jsonTree = new JsonParser().parse(String.valueOf(InsertData));
                                JsonObject requestbody = (JsonObject) jsonTree;
                                Call<InsertToCartResponce> call = RetrofitClient
                                        .getClient(context)
                                        .create(ApiInterface.class)
                                        .addCart(requestbody);

                                // The callback gets this adapter and the holder, so it can read
                                // the fields set above and update the row.
                                call.enqueue(new DealsAddCartCallback(DealsProductAdapter.this, holder));

                            } else {

                                // Compared with the create request, this body leaves out
                                // location_id and source and adds cart_id.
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


                                Object jsonTree = new JsonParser().parse(String.valueOf(InsertData));
                                JsonObject requestbody = (JsonObject) jsonTree;
                                Call<UpdateToCartResponce> call = RetrofitClient
                                        .getClient(context)
                                        .create(ApiInterface.class)
                                        .UpdateCart(requestbody);

                                call.enqueue(new DealsUpdateCartCallback(DealsProductAdapter.this, holder));


                            }

                        }


                    }
                }
            });

            // Plus works out the same cart keys as binding: the saved variant id for variants, the
            // stored tab index for packages, or the first type id. It then asks the server to set
            // the line to the count plus one.
            holder.plus_product.setOnClickListener(view -> {
                if (!ItemClick) {
                    ItemClick = true;
                    holder.cart_Progress.setVisibility(View.VISIBLE);

                    if (productList.get(position).getProductType().size() > 1) {

                        Cart_product_ID = productList.get(position).getQesProductId().toString();

                        Saved_Variant_ID = sq_db.getVariantID(preferences.getUserId(), Cart_product_ID);

                        // For variants, the product id is replaced by the variant saved in sq_db
                        // for this user, and that id is used as both cart keys.
                        Cart_product_ID = Saved_Variant_ID;
                        Cart_package_ID = "";
                        linePackageId = Cart_product_ID;

                    } else if (productList.get(position).getPackageType().size() > 1) {
                        Cart_product_ID = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                        ItemPosition = Integer.valueOf(sq_db.getPackagePosition("0", Cart_product_ID));

                        // Index 0 keys the cart line by the product id and other indexes by the
                        // package id, matching the keys used by the tab lookup and the first-tab
                        // lookup.
                        if (ItemPosition == 0) {
                            Cart_package_ID = productList.get(position).getPackageType().get(ItemPosition).getPackageId().toString();

                            linePackageId = Cart_product_ID;
                        } else {
                            Cart_package_ID = productList.get(position).getPackageType().get(ItemPosition).getPackageId().toString();

                            linePackageId = productList.get(position).getPackageType().get(ItemPosition).getPackageId().toString();
                        }
                    } else {
                        Cart_product_ID = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                        Cart_package_ID = "";
                        linePackageId = Cart_product_ID;
                    }

                    availableItemQuantity = productList.get(position).getQesQuantity().intValue();
                    // The line id and count are read from the cart database with the keys chosen
                    // above; lineID must parse as an int for the request.
                    lineID = Cart_sq_db.getLineId(String.valueOf(preferences.getUserId()), Cart_product_ID, linePackageId);
                    Cart_Max_Qty = productList.get(position).getMaxProductQty().intValue();
                    // The count must parse as an integer. The plus control is only made visible
                    // for rows whose cart lookup returned a quantity other than "0".
                    Cart_Count = Integer.valueOf(Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_product_ID, linePackageId));

                    if (productList.get(position).getInventoryAvailability().equals("never")) {

                        // With "never", only the maximum quantity limits plus. For example, with a
                        // maximum of 5, a count of 4 sends 5 and a count of 5 shows the limit
                        // message.
                        if (Cart_Count < Cart_Max_Qty) {

                            Quantity = Integer.valueOf(Cart_Count);
                            Quantity = Quantity + 1;
                            updateProduct.setUid(preferences.getUserId());
                            updateProduct.setLine_id(Integer.valueOf(lineID));
                            updateProduct.setQuantity(Quantity);

                            Call<UpdateProductResponce> call = RetrofitClient
                                    .getClient(context)
                                    .create(ApiInterface.class)
                                    .Updateproduct(updateProduct);

                            call.enqueue(new DealsUpdateProductCallback(DealsProductAdapter.this, holder));


                        } else {
                            holder.cart_Progress.setVisibility(View.GONE);
                            ShowCustom.showMessage(context, context.getString(R.string.you_have_reached_maximum_quantity));
                            ItemClick = false;
                        }


                    } else {

                        // Stocked products must stay below both the stock and the maximum. For
                        // example, stock 3, maximum 5 and count 3 shows the limit message, the
                        // same text used for the maximum.
                        if (Cart_Count < availableItemQuantity) {

                            if (Cart_Count < Cart_Max_Qty) {

                                Quantity = Integer.valueOf(Cart_Count);
                                Quantity = Quantity + 1;
                                updateProduct.setUid(preferences.getUserId());
                                updateProduct.setLine_id(Integer.valueOf(lineID));
                                updateProduct.setQuantity(Quantity);

                                Call<UpdateProductResponce> call = RetrofitClient
                                        .getClient(context)
                                        .create(ApiInterface.class)
                                        .Updateproduct(updateProduct);

                                // Stocked and "never" updates use different callback classes; both
                                // get this adapter and the holder.
                                call.enqueue(new DealsUpdateStockedProductCallback(DealsProductAdapter.this, holder));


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

            // Minus uses the same key choice as plus and sends the count minus one, with no lower
            // bound here; for example, a count of 1 is sent as 0.
            holder.minus_product.setOnClickListener(view -> {

                if (!ItemClick) {
                    ItemClick = true;
                    holder.cart_Progress.setVisibility(View.VISIBLE);

                    if (productList.get(position).getProductType().size() > 1) {
                        qesProductId = productList.get(position).getQesProductId().toString();
                        Cart_product_ID = productList.get(position).getQesProductId().toString();

                        Saved_Variant_ID = sq_db.getVariantID(preferences.getUserId(), Cart_product_ID);

                        Cart_product_ID = Saved_Variant_ID;
                        linePackageId = Cart_product_ID;

                    } else if (productList.get(position).getPackageType().size() > 1) {
                        Cart_product_ID = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                        ItemPosition = Integer.valueOf(sq_db.getPackagePosition("0", Cart_product_ID));

                        if (ItemPosition == 0) {
                            Cart_package_ID = productList.get(position).getPackageType().get(ItemPosition).getPackageId().toString();

                            linePackageId = Cart_product_ID;
                        } else {
                            Cart_package_ID = productList.get(position).getPackageType().get(ItemPosition).getPackageId().toString();

                            linePackageId = productList.get(position).getPackageType().get(ItemPosition).getPackageId().toString();
                        }
                    } else {
                        Cart_product_ID = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                        Cart_package_ID = "";
                        linePackageId = Cart_product_ID;
                    }

                    lineID = Cart_sq_db.getLineId(String.valueOf(preferences.getUserId()), Cart_product_ID, linePackageId);
                    Cart_Max_Qty = productList.get(position).getMaxProductQty().intValue();
                    Cart_Count = Integer.valueOf(Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_product_ID, linePackageId));

                    Quantity = Integer.valueOf(Cart_Count);
                    Quantity = Quantity - 1;

                    updateProduct.setUid(preferences.getUserId());
                    updateProduct.setLine_id(Integer.valueOf(lineID));
                    updateProduct.setQuantity(Quantity);


                    Call<UpdateProductResponce> call = RetrofitClient
                            .getClient(context)
                            .create(ApiInterface.class)
                            .Updateproduct(updateProduct);

                    // CartUpdateCallback receives the adapter and holder and handles the row once
                    // the server answers.
                    call.enqueue(new CartUpdateCallback(DealsProductAdapter.this, holder));

                }


            });

            // Only non-guests can add to the wishlist. The spinner shows until the callback, which
            // also gets the row position.
            holder.favorite_add_lay.setOnClickListener(view -> {
                if (!preferences.getIsUserOrGuest().equals("Guest")){
                    holder.favorite_add_progress.setVisibility(View.VISIBLE);
                    Call<WishListResponse> call = RetrofitClient
                            .getClient(context)
                            .create(ApiInterface.class)
                            .addWishlist(preferences.getUserId(), productList.get(position).getQesProductId().toString());

                    call.enqueue(new WishListAddCallback(DealsProductAdapter.this, holder, position));
                }
            });

            holder.favorite_remove_lay.setOnClickListener(view -> {

                holder.favorite_remove_progress.setVisibility(View.VISIBLE);


                Call<WishListResponse> call = RetrofitClient
                        .getClient(context)
                        .create(ApiInterface.class)
                        .removeWishlist(preferences.getUserId(), productList.get(position).getQesProductId().toString());

                call.enqueue(new WishListRemoveCallback(DealsProductAdapter.this, holder, position));
            });


            // A row tap stores the variant price map and product type list in the AppData
            // singleton, then opens the detail page for this product id.
            holder.itemView.setOnClickListener(view -> {
                try {
                    // Gson parses untyped JSON objects into LinkedTreeMap. Any cast failure is
                    // ignored so that navigation still happens.
                    AppData.getInstance().setProductVariant((LinkedTreeMap) productList.get(position).getProductTypePrices());
                    AppData.getInstance().setProductTypeArrayList((ArrayList<ProductType>) productList.get(position).getProductType());
                } catch (Exception ignore) {
                }

                My_Click_Product_ID = String.valueOf(productList.get(position).getQesProductId());

                Constants.Product_ID = My_Click_Product_ID;
                fragment = new ProductDetailPageFragment();
                loadFragment(fragment);
            });

            // The info popup only lists the EMI options for Constants.emiAvailedOn through
            // EmiInfoAdapter and never changes cart state or ItemClick.
            holder.emi_avilable_layout.setOnClickListener(view -> {

                Constants.emiAvailedOn = productList.get(position).getEmiAvailedOn();
                Constants.Emi_amount = productList.get(position).getQesPrize();

                alertDialog = new AlertDialog.Builder(context);
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View liveConsultDialogView = inflater.inflate(R.layout.emi_info_popup_layout, null);
                alertDialog.setView(liveConsultDialogView);
                final AlertDialog b = alertDialog.create();

                ImageView cancelPopup = liveConsultDialogView.findViewById(R.id.cancel_popup);
                RecyclerView emiList = liveConsultDialogView.findViewById(R.id.emi_popup_option);
                TextView emiTeams = liveConsultDialogView.findViewById(R.id.emi_terms);

                EmiInfoAdapter emiInfoAdapter = new EmiInfoAdapter(context, Constants.emiAvailedOn);
                emiList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
                emiList.setAdapter(emiInfoAdapter);

                b.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            b.dismiss();
                            return true;
                        }
                        return false;
                    }
                });

                cancelPopup.setOnClickListener(view1 -> {
                    b.dismiss();
                });

                emiTeams.setOnClickListener(v -> {
                    new Emi_policy(context);
                });

                b.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                b.setCanceledOnTouchOutside(false);
                b.show();

            });

        }


    }

    /**
     * Adds the fragment on top of nav_host_fragment, tagged "SubFragment" and put on the back
     * stack, so back removes it and the list below stays in place. The context must be a
     * FragmentActivity.
     */
    private void loadFragment(Fragment fragment) {
        FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        //noinspection ConstantConditions
        transaction.add(R.id.nav_host_fragment, fragment, "SubFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }


    /**
     * Caches the row's views once, from ids in product_item; the quantity, plus and minus views
     * use the ids quantity_products, plus_product_item and minus_product_item.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView product_image;
        private LinearLayout package_ly;
        private LinearLayout linear_tab;
        LinearLayout plus_minus_ly;
        public TextView product_name, product_price, add_to_cart, quantity_product;
        public ImageView plus_product, minus_product;
        public TextView sold_out_lay;
        public TextView old_product_price;
        private LinearLayout emi_avilable_layout;
        private FrameLayout Wishlist_layout, favorite_delete_lay;
        FrameLayout favorite_add_lay;
        ProgressBar favorite_add_progress;
        FrameLayout favorite_remove_lay;
        ProgressBar favorite_remove_progress;
        private ProgressBar favorite_delete_progress;
        FrameLayout cart_Progress;
        private FrameLayout not_deliver,not_home_deliver;

        public ViewHolder(View view) {
            super(view);

            product_image = view.findViewById(R.id.product_image);
            package_ly = view.findViewById(R.id.package_ly);
            linear_tab = view.findViewById(R.id.linear_tab);
            plus_minus_ly = view.findViewById(R.id.plus_minus_ly);
            product_name = view.findViewById(R.id.product_name);
            product_price = view.findViewById(R.id.product_price);
            add_to_cart = view.findViewById(R.id.add_to_cart);
            quantity_product = view.findViewById(R.id.quantity_products);
            plus_product = view.findViewById(R.id.plus_product_item);
            minus_product = view.findViewById(R.id.minus_product_item);
            sold_out_lay = view.findViewById(R.id.sold_out_lay);
            old_product_price = view.findViewById(R.id.old_product_price);
            emi_avilable_layout = view.findViewById(R.id.emi_avilable_layout);
            Wishlist_layout = view.findViewById(R.id.Wishlist_layout);
            favorite_delete_lay = view.findViewById(R.id.favorite_delete_lay);
            favorite_add_lay = view.findViewById(R.id.favorite_add_lay);
            favorite_add_progress = view.findViewById(R.id.favorite_add_progress);
            favorite_remove_lay = view.findViewById(R.id.favorite_remove_lay);
            favorite_remove_progress = view.findViewById(R.id.favorite_remove_progress);
            favorite_delete_progress = view.findViewById(R.id.favorite_delete_progress);
            cart_Progress = view.findViewById(R.id.cart_Progress);
            not_deliver =  view.findViewById(R.id.not_deliver);
            not_home_deliver =  view.findViewById(R.id.not_home_deliver);

        }


    }

    @Override
    public int getItemViewType(final int position) {
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

}
