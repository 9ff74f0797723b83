/*
 * Shows search results as product rows in a RecyclerView, with an optional trailing loading row,
 * and runs cart and wishlist actions from each row. Binding picks one of three layouts: several
 * variants (product types), several packages, or a single product. It then chooses between the add
 * button, the plus/minus stepper and the sold-out label, using the local cart table and the stock
 * figure. Taps on add, plus and minus send Retrofit requests, and their replies rewrite the local
 * cart table through saveCartLines and refresh the cart badge through GetSammey. Adapter-wide
 * fields carry each action from tap to reply: ItemClick, Cart_product_ID, Cart_package_ID,
 * Line_package_id, Line_ID and Quantity. The selected package tab for each product is stored in
 * DatabaseHandler, so later add, plus and minus taps act on that package.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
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
import com.valrodex.safari.Ui.Activity.Emi_Terms.EmiTerms;
import com.valrodex.safari.Ui.Fragment.ui.Bottom_Fragment.Variant.VariantBottomDialogFragment;
import com.valrodex.safari.Ui.Fragment.ui.ProductDetailPage.ProductDetailPageFragment;
import com.valrodex.safari.sqlite.CartDatabaseHandler;
import com.valrodex.safari.sqlite.DatabaseHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adapter for product rows whose state is spread over public fields rather than kept per row.
 * Every click listener and network reply writes these fields, so at most one cart action should be
 * pending at a time; ItemClick enforces this. Static state in Constants (the badge TextView, cart
 * lines, EMI choices, list type) is read and written here and is shared with other screens.
 */
public class SearchProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for a normal product row, inflated from product_item. getItemViewType returns it
     * for every position except the loading slot.
     */
    public static final int ITEM = 1;
    /**
     * View type for the trailing progress row, inflated from item_progress. It is returned only
     * for the last position while isLoadingAdded is true.
     */
    public static final int LOADING = 0;
    public Context context;
    public Fragment fragment = null;
    /**
     * Only getItemViewType reads this flag. While it is true, the last entry of productList binds
     * as the loading row, even though that slot still holds a ProductsData.
     */
    public boolean isLoadingAdded = false;
    /**
     * Backing list for every row. The constructor replaces the null start value with an empty
     * ArrayList, and add, addAll and removeAll change it. Bind and click handlers index it by the
     * adapter position they captured.
     */
    public List<ProductsData> productList = null;
    /**
     * Loop counters kept as fields. The package loop uses i, so a click lambda that read i
     * directly would see the value left after the loop ends (the package count). That is why the
     * tab listener copies it into finalI.
     */
    public int i, j;
    public String MyCurrency,deliveryMode;
    /**
     * Two fixed decimals for every shown price: 12.5 formats as "12.50" and 3 as "3.00".
     */
    public DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Request bodies reused across taps. Each plus or minus tap overwrites uid, line id and
     * quantity before sending, and GetSammey overwrites the summary body the same way.
     */
    public UpdateProductjson updateProductjson = new UpdateProductjson();
    public DeleteCartjson deletecartjson = new DeleteCartjson();
    public SummeryJson summeryJson = new SummeryJson();
    /**
     * Builder recreated for each EMI popup, for both the add-to-cart popup and the info popup.
     */
    public AlertDialog.Builder alertDialog;
    /**
     * Request pieces for insert and update calls. Every cart request builds fresh objects, so
     * entries from an earlier request never carry over into the next body.
     */
    public JSONObject InsertData;
    public JSONArray Product_info;
    public JSONObject jsonArrayObject;
    public InsertToCartResponce insertToCartResponce;
    public UpdateToCartResponce updateToCartResponce;
    public UpdateCartResult updateCartResult;
    public CreateResult createresult;
    public SummeryResult summeryresult;
    public SummeryResponce Summeryresponce;
    public UpdateProductResponce updateProductResponce;
    public UpdateProductResult updateproductresult;
    public DatabaseHandler sq_db;
    public CartDatabaseHandler Cart_sq_db;
    public List<Cart> carts = null;
    public PreferenceManager preferences;
    /**
     * Latch for the variant loop during binding. It is reset to true for each row and set false
     * once a variant with a nonzero cart quantity has filled the stepper, so later variants cannot
     * overwrite that display.
     */
    public Boolean ValueLoading = true;
    /**
     * Scratch strings shared by binding and click handlers. Cart_product_ID together with
     * Line_package_id forms the key pair used to read and write the local cart table.
     * Cart_package_ID is the package id sent to the server, and Line_ID is the server line id
     * looked up for plus and minus.
     */
    public String qesProductId, qesProductName, qesProductPrice, packagePrice, qesProductImage, inventory_type, itemCartQuantity, itemCartPrize, packageId, packageName, package_product_id, My_package_product_id,
            My_package_type_id, My_package_type_price, My_package_product_Name, hedPackageName, My_package_Name, saved_Variant_ID, getPackagePosition, My_inventory_type,
            Cart_product_ID, Cart_package_ID, Line_ID, Line_package_id, ItemCount;
    /**
     * Counters for the current action. Cart_Count is the quantity stored locally, Cart_Max_Qty is
     * the product's maximum per order, availableItemQuantity is stock, and Quantity is the new
     * quantity sent with plus or minus and read back in its reply.
     */
    public Integer My_itemQuantity, Quantity, availableItemQuantity, itemQuantity, id_code, Cart_Count, Cart_Max_Qty, EMI_ID, cart_id;
    /**
     * Index of the selected package tab, parsed from the string that DatabaseHandler stores for
     * the product. It selects which package's id goes into the request.
     */
    public Integer ItemPosition;
    /**
     * True only for a variant product's add tap, which opens the variant sheet. Both the EMI popup
     * and the plain insert/update branch are skipped while it is set.
     */
    public Boolean VariantLoad = false;
    public String message = "";
    /**
     * Of these flags, only status2 is read here: the EMI update reply in initializeRetrofit closes
     * the dialog only when status2 is true after the shared callback has run.
     */
    public boolean status=false,status2=false,status3=false,status4=false;
    /**
     * Adapter-wide busy flag for cart actions. It starts false and is also cleared in the
     * constructor.
     */
    public boolean ItemClick = false;
    /**
     * Id of the last tapped product, assigned together with Constants.Product_ID before the detail
     * page opens.
     */
    public String My_Click_Product_ID;
    public WishListResponse Wishlistresponse;
    /**
     * Wishlist value read from DatabaseHandler during binding. A null result means the product is
     * not on the local wishlist.
     */
    public String WishlistStatus;
    /**
     * Hidden inside the package branch by a local TextView array of the same name, so tab views
     * are never stored here.
     */
    public TextView tv;
    /**
     * Holder built by the last onCreateViewHolder call. It is a field, so a view type other than
     * ITEM or LOADING returns whichever holder was built before, or null on the first call.
     */
    public RecyclerView.ViewHolder viewHolder;

    /**
     * Needs a non-null context before any row binds. Without one, the databases, preferences and
     * JSON objects stay null, and binding reads preferences and Cart_sq_db on every item row.
     */
    public SearchProductAdapter(Context context) {
        this.context = context;
        productList = new ArrayList<>();
        ItemClick=false;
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
        // Inflates from the parent's context so the row layouts pick up the RecyclerView's theme.
        // With false as the attach argument, the RecyclerView attaches each view itself.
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
        // Returns the shared field, which has just been set when viewType is ITEM or LOADING.
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Keeping holders out of the recycle pool means a row's built tab views, visibility states
        // and the position captured by its listeners are never handed to another product's
        // binding.
        holder.setIsRecyclable(false);
        switch (getItemViewType(position)) {
            case ITEM:
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                // An empty list leaves the holder exactly as inflated.
                if (productList.size() > 0) {
                    // Updates the shared badge TextView from the last summary on every bind.
                    // Constants.Cart_count_Text must already hold a view whenever Constants.lines
                    // is non-null.
                    if (Constants.lines != null) {
                        Constants.Cart_count_Text.setText("" + Constants.lines.size());
                    }
                    // Currency and delivery mode are read fresh for each row, so a change in
                    // preferences shows at the next bind.
                    MyCurrency = preferences.getCurrency();
                    deliveryMode = preferences.getDeliveryStatus();
                    // Resets the variant latch so each row starts from its own first variant.
                    ValueLoading = true;
                    // Variants are checked before packages, so a product with several product
                    // types and several packages always uses the variant layout, and its package
                    // tabs stay hidden.
                    if (productList.get(position).getProductType().size() > 1) {
                        itemViewHolder.package_ly.setVisibility(View.INVISIBLE);
                        // The first variant's id and price are shown by default. The loop below
                        // replaces the price with the first variant that is already in the cart.
                        qesProductId = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                        qesProductName = productList.get(position).getQesProduct();
                        qesProductImage = productList.get(position).getQesProductImage();
                        qesProductPrice = productList.get(position).getProductType().get(0).getQesPrize().toString();
                        inventory_type = productList.get(position).getInventoryAvailability();
                        // Stock is product-level and is the same for every variant of the row. It
                        // matters only when the inventory type is not "never".
                        itemQuantity = productList.get(position).getQesQuantity().intValue();

                        itemViewHolder.product_name.setText(qesProductName);
                        // Example: a currency of "X" and a price of 12.5 show "X 12.50".
                        // Double.parseDouble reads the string form of the price number.
                        itemViewHolder.product_price.setText(MyCurrency + " " + df.format(Double.parseDouble(qesProductPrice)));
                        // An empty image URL skips Glide, so the view keeps the image from the
                        // layout. Otherwise Glide shows ic_loading while loading and ic_no_img on
                        // error.
                        if (!qesProductImage.equals("")) {
                            Glide.with(context).load(qesProductImage).centerInside().placeholder(R.drawable.ic_loading).error(R.drawable.ic_no_img).into(itemViewHolder.product_image);
                        }

                        // Example with variants A (quantity 0), B (quantity 2) and C (quantity 1)
                        // in the cart: A shows the add button, B switches to the stepper with 2
                        // and B's price and clears ValueLoading, and C is skipped.
                        for (j = 0; j < productList.get(position).getProductType().size(); j++) {
                            qesProductId = productList.get(position).getProductType().get(j).getProductTypeId().toString();

                            // A variant line has no packaging, so saveCartLines stores it with the
                            // product type id as both keys; the query passes that id twice to
                            // match.
                            itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), qesProductId, qesProductId);
                            if (ValueLoading) {
                                // Inventory type "never" never shows sold out and depends only on
                                // the cart quantity. Any other value first checks itemQuantity and
                                // shows sold out at zero or below.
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
                                    // Checked for each variant, but it is the product-level stock,
                                    // so a product with no stock shows sold out for all its
                                    // variants.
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
                        // Binding builds new tab views each time, so the old tabs are removed
                        // first to avoid duplicates in the strip.
                        itemViewHolder.linear_tab.removeAllViews();
                        package_product_id = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                        qesProductName = productList.get(position).getQesProduct();
                        packageName = productList.get(position).getPackageType().get(0).getPackageName();
                        // The label keeps up to two decimals: 500.0 with uom "g" gives "500 g",
                        // and 1.5 with uom "kg" gives "1.5 kg".
                        hedPackageName = new DecimalFormat("0.##").format(productList.get(position).getPackageType().get(0).getQuantity().doubleValue()) + " " + productList.get(position).getPackageType().get(0).getPackageUom();
                        qesProductImage = productList.get(position).getQesProductImage();
                        qesProductPrice = productList.get(position).getQesPrize().toString();
                        inventory_type = productList.get(position).getInventoryAvailability();
                        itemQuantity = productList.get(position).getQesQuantity().intValue();

                        // Example: product "Rice" with label "500 g" shows "Rice( 500 g )".
                        itemViewHolder.product_name.setText(qesProductName + "( " + hedPackageName + " )");
                        itemViewHolder.product_price.setText(MyCurrency + " " + df.format(Double.parseDouble(qesProductPrice)));
                        if (!qesProductImage.equals("")) {
                            Glide.with(context).load(qesProductImage).centerInside().placeholder(R.drawable.ic_loading).error(R.drawable.ic_no_img).into(itemViewHolder.product_image);
                        }
                        // One TextView per package, indexed by tab position. The click handler
                        // reaches tabs through this array using the view's id.
                        final TextView[] tv = new TextView[productList.get(position).getPackageType().size()];
                        for (i = 0; i < productList.get(position).getPackageType().size(); i++) {
                            packageId = productList.get(position).getPackageType().get(i).getPackageId().toString();
                            packageName = productList.get(position).getPackageType().get(i).getPackageName();
                            // The label is computed again for each package with the same "0.##"
                            // format, and is stored in the tag so a tap can rebuild the heading.
                            hedPackageName = new DecimalFormat("0.##").format(productList.get(position).getPackageType().get(i).getQuantity().doubleValue()) + " " + productList.get(position).getPackageType().get(i).getPackageUom();
                            packagePrice = productList.get(position).getPackageType().get(i).getQesPrize().toString();
                            if (context != null) {
                                tv[i] = new TextView(context);
                                // A MATCH_PARENT width with weight 1 gives every tab an equal
                                // share of the strip's width.
                                final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                                lp.setMargins(5, 5, 5, 5);
                                tv[i].setLayoutParams(lp);
                                tv[i].setGravity(Gravity.CENTER);
                                // Tab ids are 0 to n-1 in package order, so a tapped view's id is
                                // also its index into tv. For example, the third tab has id 2 and
                                // maps to tv[2].
                                tv[i].setId(Integer.parseInt(String.valueOf(i)));
                                tv[i].setPadding(20, 10, 20, 10);
                                tv[i].getId();
                                tv[i].setTextAppearance(context, R.style.TextStyle);
                                tv[i].setText(packageName);
                                tv[i].setGravity(Gravity.CENTER);
                                // Tag fields: product id, package id, price, package name, product name, inventory type, stock, package label
                                tv[i].setTag(new String[]{package_product_id, packageId, packagePrice, packageName, qesProductName, inventory_type, String.valueOf(itemQuantity), hedPackageName});
                                itemViewHolder.linear_tab.addView(tv[i]);
                                if (context != null) {
                                    // The first tab is selected on every bind, and the stored
                                    // package position is reset to "0". A tab other than the
                                    // first, chosen earlier, falls back to the first package
                                    // whenever the row binds again.
                                    if (i == 0) {
                                        getPackagePosition = sq_db.getPackagePosition("0", package_product_id);
                                        // Null means no stored position exists yet for this
                                        // product id, so a row is added; otherwise the existing
                                        // row is overwritten with "0".
                                        if (getPackagePosition == null) {
                                            sq_db.addPackage("0", package_product_id, "0");
                                        } else {
                                            sq_db.updatePackage("0", package_product_id, "0");
                                        }
                                        tv[0].setBackground(context.getDrawable(R.drawable.blue_bg));
                                        tv[0].setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                                        // The first package is keyed by the product type id twice,
                                        // which is how saveCartLines stores a line without
                                        // packaging. Other packages use their own package id as
                                        // the second key.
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
                                        // Tabs after the first get the unselected background and
                                        // accent text.
                                        tv[i].setBackground(context.getResources().getDrawable(R.drawable.blue_bng));
                                        if (context != null) {
                                            tv[i].setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                                        }
                                    }
                                }
                                // Copies the loop index so the lambda sees this tab's position and
                                // not the field's later value.
                                int finalI = i;
                                // A tab tap updates the heading, price and cart controls for that
                                // package and stores its index in sq_db, so add, plus and minus
                                // act on this package.
                                tv[i].setOnClickListener(view -> {
                                    // Index 3, the package name, is not read back because the
                                    // tab's own text already shows it.
                                    String[] product_details = (String[]) view.getTag();
                                    My_package_product_id = product_details[0];
                                    My_package_type_id = product_details[1];
                                    My_package_type_price = product_details[2];
                                    My_package_product_Name = product_details[4];
                                    My_inventory_type = product_details[5];
                                    // Stock travels in the tag as a string and is parsed back
                                    // here. Every tab of a row carries the same product-level
                                    // stock.
                                    My_itemQuantity = Integer.valueOf(product_details[6]);
                                    My_package_Name = product_details[7];

                                    itemViewHolder.product_name.setText(My_package_product_Name + "( " + My_package_Name + " )");
                                    itemViewHolder.product_price.setText(MyCurrency + " " + df.format(Double.parseDouble(My_package_type_price)));
                                    // Example: tapping the first tab reads the cart row
                                    // (productId, productId); tapping the tab for package 7 reads
                                    // (productId, 7). This matches the keys saveCartLines writes
                                    // for each case.
                                    if (finalI == 0) {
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
                                    tv[finalI].setPadding(20, 10, 20, 10);
                                    if (itemViewHolder.linear_tab == null)
                                        return;
                                    // Every tab in the strip is first set to unselected, then the
                                    // tapped view is highlighted, so exactly one tab looks
                                    // selected afterwards.
                                    for (int t = 0; t < itemViewHolder.linear_tab.getChildCount(); t++) {
                                        TextView tv1 = (TextView) itemViewHolder.linear_tab.getChildAt(t);
                                        tv1.setBackground(context.getDrawable(R.drawable.blue_bng));
                                        tv1.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                                    }
                                    if (context != null) {
                                        view.setBackground(context.getDrawable(R.drawable.blue_bg));
                                    }
                                    // The tapped view is tv[finalI], whose id is finalI, so its
                                    // text turns white to match its selected background.
                                    if (view.getId() == tv[finalI].getId()) {
                                        tv[view.getId()].setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                                    } else {
                                        tv[view.getId()].setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                                    }
                                    // Stores the tapped index as a string, for example "2". Add,
                                    // plus and minus parse it into ItemPosition to choose the
                                    // package id and the cart key.
                                    sq_db.updatePackage("0", My_package_product_id, String.valueOf(finalI));
                                });
                            }
                        }
                    } else {
                        // Single product with no variants or packages. package_ly is INVISIBLE
                        // rather than GONE, so the row keeps the same height as package rows.
                        itemViewHolder.package_ly.setVisibility(View.INVISIBLE);
                        qesProductId = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                        qesProductName = productList.get(position).getQesProduct();
                        qesProductImage = productList.get(position).getQesProductImage();
                        // Uses the product-level price, and the first product type id for the cart
                        // key.
                        qesProductPrice = productList.get(position).getQesPrize().toString();
                        inventory_type = productList.get(position).getInventoryAvailability();
                        itemQuantity = productList.get(position).getQesQuantity().intValue();

                        itemViewHolder.product_name.setText(qesProductName);
                        itemViewHolder.product_price.setText(MyCurrency + " " + df.format(Double.parseDouble(qesProductPrice)));
                        if (!qesProductImage.equals("")) {
                            Glide.with(context).load(qesProductImage).centerInside().placeholder(R.drawable.ic_loading).error(R.drawable.ic_no_img).into(itemViewHolder.product_image);
                        }

                        // Same key pair as the variant case: the product type id passed twice.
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
                    // "Main_list" shows the wishlist toggle; any other list type shows the delete
                    // layout instead.
                    if (Constants.ListType.equals("Main_list")) {
                        itemViewHolder.favorite_delete_lay.setVisibility(View.GONE);
                        itemViewHolder.Wishlist_layout.setVisibility(View.VISIBLE);
                    } else {
                        itemViewHolder.favorite_delete_lay.setVisibility(View.VISIBLE);
                        itemViewHolder.Wishlist_layout.setVisibility(View.GONE);
                    }
                    // Compares the prices as strings. Example: a current price of 10.0 with an old
                    // price of 12.0 shows "12.00" struck through; equal strings hide the old price
                    // and keep its space.
                    if (!productList.get(position).getQesPrize().toString().equals(productList.get(position).getOldPrice().toString())) {
                        itemViewHolder.old_product_price.setText(MyCurrency + " " + df.format(Double.parseDouble(productList.get(position).getOldPrice().toString())));
                        // ORs the strike-through flag into the existing paint flags, so the other
                        // text flags stay set.
                        itemViewHolder.old_product_price.setPaintFlags(itemViewHolder.old_product_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        itemViewHolder.old_product_price.setVisibility(View.INVISIBLE);
                    }
                    // The server's flag is checked first. If it is false, the local wishlist table
                    // decides, so a product added in this session still shows as saved.
                    if (productList.get(position).getIsWishlist()){
                        itemViewHolder.favorite_add_lay.setVisibility(View.GONE);
                        itemViewHolder.favorite_remove_lay.setVisibility(View.VISIBLE);
                    }else {
                        WishlistStatus = sq_db.getWishlistStatus(preferences.getUserId(),productList.get(position).getQesProductId().toString());
                        if (WishlistStatus == null){
                            itemViewHolder.favorite_add_lay.setVisibility(View.VISIBLE);
                            itemViewHolder.favorite_remove_lay.setVisibility(View.GONE);
                        }else {
                            itemViewHolder.favorite_add_lay.setVisibility(View.GONE);
                            itemViewHolder.favorite_remove_lay.setVisibility(View.VISIBLE);
                        }
                    }
                    // Only "HOME DELIVERY" shows delivery warnings. If the product supports the
                    // method, not_deliver depends on whether it is in the location; if not,
                    // not_home_deliver is shown and not_deliver keeps its previous state.
                    if (deliveryMode.equals("HOME DELIVERY")){
                        if (productList.get(position).getDeliveryMethod()){
                            if (productList.get(position).getInLocation()){
                                itemViewHolder.not_deliver.setVisibility(View.GONE);
                            }else {
                                itemViewHolder.not_deliver.setVisibility(View.VISIBLE);
                            }
                            itemViewHolder.not_home_deliver.setVisibility(View.GONE);
                        }else {
                            itemViewHolder.not_home_deliver.setVisibility(View.VISIBLE);
                        }
                    }else{
                        itemViewHolder.not_deliver.setVisibility(View.GONE);
                        itemViewHolder.not_home_deliver.setVisibility(View.GONE);
                    }
                    // INVISIBLE keeps the space of the EMI badge, so rows line up with or without
                    // EMI.
                    if(productList.get(position).getHasEmi()){
                        itemViewHolder.emi_avilable_layout.setVisibility(View.VISIBLE);
                    }else{
                        itemViewHolder.emi_avilable_layout.setVisibility(View.INVISIBLE);
                    }


                    // Guests get no response from add. For users, the branch chooses the ids to
                    // send: variant products open the variant sheet, package products use the
                    // stored tab, and plain products use their single type id.
                    itemViewHolder.add_to_cart.setOnClickListener(view -> {
                        if(!preferences.getIsUserOrGuest().equals("Guest")) {
                            // ItemClick is one flag for the whole adapter, so only one cart action
                            // runs at a time across all rows. It is cleared by ShowToast, the
                            // maximum-quantity branches, the EMI dialog's cancel paths, the
                            // variant branch and every cart reply.
                            if (!ItemClick) {
                                ItemClick = true;
                                itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
                                // Variant products release the busy flag and spinner at once,
                                // because the bottom sheet carries the flow from here. EMI data is
                                // passed through Constants so the sheet can read it.
                                if (productList.get(position).getProductType().size() > 1) {
                                    VariantLoad = true;
                                    ItemClick = false;
                                    itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                    Constants.emiAvailedOn = productList.get(position).getEmiAvailedOn();
                                    Constants.Emi_available = productList.get(position).getHasEmi();
                                    VariantBottomDialogFragment variantBottomDialogFragment = new VariantBottomDialogFragment(productList.get(position));
                                    // The context must be an AppCompatActivity for the sheet's
                                    // fragment manager.
                                    variantBottomDialogFragment.show(((AppCompatActivity) context).getSupportFragmentManager(), "ActionBottomDialog");
                                } else if (productList.get(position).getPackageType().size() > 1) {
                                    VariantLoad = false;
                                    Cart_product_ID = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                                    // Parses the stored tab index. Example: stored "1" selects
                                    // package 1; its id becomes Cart_package_ID and also
                                    // Line_package_id, while tab 0 uses the product type id as
                                    // Line_package_id.
                                    ItemPosition = Integer.valueOf(sq_db.getPackagePosition("0", Cart_product_ID));
                                    Cart_package_ID = productList.get(position).getPackageType().get(ItemPosition).getPackageId().toString();
                                    Line_package_id = ItemPosition == 0 ? Cart_product_ID : Cart_package_ID;
                                } else {
                                    VariantLoad = false;
                                    Cart_product_ID = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                                    // An empty package_id is sent for products without packages,
                                    // and the local key falls back to the product type id.
                                    Cart_package_ID = "";
                                    Line_package_id = Cart_product_ID;
                                }
                                // EMI products always go through the popup before any request is
                                // sent. The row spinner is hidden because the popup has its own.
                                if (productList.get(position).getHasEmi() && !VariantLoad) {
                                    itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                    Constants.emiAvailedOn = productList.get(position).getEmiAvailedOn();
                                    Constants.Emi_amount = productList.get(position).getQesPrize();
                                    // An Emi_ID of 0 means no plan is chosen. The add button
                                    // checks it when the EMI type is "YES", and initializeRetrofit
                                    // sends an empty emi_id for it. The type starts unset too, as
                                    // the popup opens on paying in full.
                                    Constants.Emi_ID = 0;
                                    Constants.Emi_type = "";
                                    alertDialog = new AlertDialog.Builder(context);
                                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                    @SuppressLint("InflateParams") View popUpView = inflater.inflate(R.layout.emi_popup_layout, null);
                                    alertDialog.setView(popUpView);

                                    final AlertDialog dialog = alertDialog.create();
                                    Button addToCart = popUpView.findViewById(R.id.popup_add_to_cart);
                                    ImageView cancel_popup = popUpView.findViewById(R.id.cancel_popup);
                                    RadioGroup radio_group = popUpView.findViewById(R.id.rg_emi_method);
                                    RecyclerView emi_popup_options = popUpView.findViewById(R.id.emi_popup_option);
                                    LinearLayout emi_option_dropdown = popUpView.findViewById(R.id.emi_option_dropdown);
                                    FrameLayout emi_Progress = popUpView.findViewById(R.id.emi_Progress1);
                                    TextView emi_terms = popUpView.findViewById(R.id.emi_terms);

                                    // The back key clears the chosen ids and releases the busy
                                    // flag before closing. Without this, ItemClick would stay true
                                    // and every cart button would stop responding. Here the
                                    // lambda's i is the key code, not the loop field.
                                    dialog.setOnKeyListener((dialogInterface, i, keyEvent) -> {
                                        if (i == KeyEvent.KEYCODE_BACK) {
                                            Cart_product_ID = "";
                                            Cart_package_ID = "";
                                            ItemClick=false;
                                            dialog.dismiss();
                                            return true;
                                        }
                                        return false;
                                    });
                                    // The close icon resets the same state as the back key.
                                    cancel_popup.setOnClickListener(v -> {
                                        ItemClick=false;
                                        Cart_product_ID = "";
                                        Cart_package_ID = "";
                                        dialog.dismiss();
                                    });
                                    // Opens the EMI terms screen on top without closing the popup.
                                    emi_terms.setOnClickListener(v -> context.startActivity(new Intent(context, EmiTerms.class)));
                                    radio_group.setOnCheckedChangeListener((group, checkedId) -> {
                                        // The checked button is looked up inside the group by the
                                        // id the listener passes.
                                        RadioButton radioButton = group.findViewById(checkedId);
                                        // The selected radio button's content description carries
                                        // the EMI type. "YES" reveals the plan dropdown with its
                                        // plans, and any other value hides it.
                                        Constants.Emi_type = radioButton.getContentDescription().toString();
                                        if (Constants.Emi_type.equals("YES")) {
                                            emi_option_dropdown.setVisibility(View.VISIBLE);
                                            emi_popup_options.setVisibility(View.VISIBLE);
                                            emi_popup_options.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
                                            // A new option adapter is built each time "YES" is
                                            // chosen. Constants.Emi_ID is only reset in this
                                            // class, never set to a plan.
                                            emi_popup_options.setAdapter(new EmiOptionAdapter(context, Constants.emiAvailedOn));
                                        } else {
                                            emi_popup_options.setVisibility(View.GONE);
                                            emi_option_dropdown.setVisibility(View.GONE);
                                            // Leaving the EMI choice resets the plan id, so a plan
                                            // picked earlier is not sent with a full payment.
                                            Constants.Emi_ID = 0;
                                        }
                                    });
                                    addToCart.setOnClickListener(v -> {
                                        emi_Progress.setVisibility(View.VISIBLE);
                                        // Example: type "YES" with Emi_ID 0 shows the select-terms
                                        // message and keeps the popup open. ShowToast also clears
                                        // ItemClick even though the popup is still open.
                                        if (Constants.Emi_type.equals("YES") && Constants.Emi_ID == 0) {
                                            ShowToast(context.getString(R.string.please_select_any_emi_terms), itemViewHolder.cart_Progress);
                                            emi_Progress.setVisibility(View.GONE);
                                        } else {
                                            itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                            // Uses the ids chosen by the add tap; Line_package_id
                                            // stays in its field for the reply to read.
                                            initializeRetrofit(Cart_product_ID, Cart_package_ID, itemViewHolder, dialog, emi_Progress);
                                        }
                                    });
                                    // A transparent window background lets the popup layout's own
                                    // shape show at the edges.
                                    Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
                                    // An outside tap does not dismiss the popup, so only back,
                                    // cancel or a successful add close it. Each of these paths
                                    // takes care of ItemClick.
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.show();
                                } else if (!VariantLoad) {
                                    // The cart status in preferences chooses the endpoint: "Empty"
                                    // creates a cart with addCart, and anything else adds to the
                                    // saved cart through UpdateCart.
                                    if (preferences.getCartStatus().equals("Empty")) {
                                        InsertData = new JSONObject();
                                        Product_info = new JSONArray();
                                        jsonArrayObject = new JSONObject();
                                        try {
                                            jsonArrayObject.put("product_type_id", Cart_product_ID);
                                            jsonArrayObject.put("package_id", Cart_package_ID);
                                            // Add always sends quantity 1; plus and minus change
                                            // the amount later through Updateproduct.
                                            jsonArrayObject.put("quantity", 1);
                                            Product_info.put(jsonArrayObject);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            // Example body:
                                            // {"uid":..,"branch_id":..,"location_id":..,"source":"Android","products_info":[{"product_type_id":"15","package_id":"","quantity":1}]}.
                                            InsertData.put("uid", preferences.getUserId());
                                            InsertData.put("branch_id", preferences.getBranch_Id());
                                            InsertData.put("location_id", preferences.getLocation_Id());
                                            InsertData.put("source", "Android");
                                            InsertData.put("products_info", Product_info);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // Converts the org.json object to a Gson JsonObject
                                        // through its string form, which is what the Retrofit
                                        // method accepts.
                                        JsonObject gsonObject = (JsonObject) new JsonParser().parse(String.valueOf(InsertData));
                                        RetrofitClient.getClient(context)
                                                .create(ApiInterface.class)
                                                .addCart(gsonObject)
                                                .enqueue(new Callback<InsertToCartResponce>() {
                                                    @Override
                                                    public void onResponse(@NonNull Call<InsertToCartResponce> call, @NonNull Response<InsertToCartResponce> response) {
                                                        itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                        // The busy flag is cleared as soon as any reply
                                                        // arrives, before the body is checked.
                                                        ItemClick = false;
                                                        if (response.body() != null) {
                                                            if (response.code() == 200) {
                                                                insertToCartResponce = response.body();
                                                                createresult = insertToCartResponce.getResult();
                                                                cart_id = createresult.getCartId();
                                                                // Maps the boolean status to 1 for success and 2
                                                                // otherwise.
                                                                id_code = createresult.getStatus() ? 1 : 2;
                                                                if (id_code != 0) {
                                                                    if (id_code == 1) {
                                                                        preferences.saveCartStatus("cartstatus", "Available");
                                                                        // The new cart id is saved, so later adds take the
                                                                        // UpdateCart branch with this id.
                                                                        preferences.saveCartId("cart_id", cart_id);
                                                                        saveCartLines(createresult.getLines());
                                                                        Show_Msg(context.getString(R.string.cart_added_successfully));
                                                                        GetSammey();
                                                                    } else {
                                                                        Show_Msg(context.getString(R.string.cart_not_added_successfully));
                                                                    }
                                                                }
                                                                // Reads the quantity back from the local table that
                                                                // saveCartLines has just rewritten. When the add
                                                                // failed, the row keeps its add button.
                                                                itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_product_ID, Line_package_id);
                                                                if (itemCartQuantity != null) {
                                                                    if (!itemCartQuantity.equals("0")) {
                                                                        itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                                                                        itemViewHolder.add_to_cart.setVisibility(View.GONE);
                                                                        itemViewHolder.quantity_product.setVisibility(View.VISIBLE);
                                                                        itemViewHolder.quantity_product.setText(itemCartQuantity);
                                                                    }
                                                                }
                                                            } else {
                                                                ShowToast(context.getString(R.string.oops_response_error), itemViewHolder.cart_Progress);
                                                            }
                                                        } else {
                                                            ShowToast(context.getString(R.string.oops_response_error), itemViewHolder.cart_Progress);
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(@NonNull Call<InsertToCartResponce> call, @NonNull Throwable t) {
                                                        itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                        // ShowToast hides the spinner again and clears
                                                        // ItemClick, so the row can be retried.
                                                        ShowToast(context.getString(R.string.fail_to_connect), itemViewHolder.cart_Progress);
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
                                            // An existing cart is addressed by cart_id, and this
                                            // body leaves out location_id and source.
                                            InsertData.put("cart_id", preferences.getCartId());
                                            InsertData.put("products_info", Product_info);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        JsonObject gsonObject = (JsonObject) new JsonParser().parse(String.valueOf(InsertData));
                                        RetrofitClient.getClient(context)
                                                .create(ApiInterface.class)
                                                .UpdateCart(gsonObject)
                                                .enqueue(new Callback<UpdateToCartResponce>() {
                                                    @Override
                                                    public void onResponse(@NonNull Call<UpdateToCartResponce> call, @NonNull Response<UpdateToCartResponce> response) {
                                                        itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                        ItemClick = false;
                                                        if (response.body() != null) {
                                                            if (response.code() == 200) {
                                                                updateToCartResponce = response.body();
                                                                updateCartResult = updateToCartResponce.getResult();
                                                                int updateid = updateCartResult.getStatus() ? 1 : 2;
                                                                if (updateid == 1) {
                                                                    preferences.saveCartStatus("cartstatus", "Available");
                                                                    saveCartLines(updateCartResult.getLines());
                                                                    Show_Msg(context.getString(R.string.cart_added_successfully));
                                                                    GetSammey();
                                                                } else if (updateCartResult.getIdCode() == 404) {
                                                                    new SearchUpdateToCartCallback(SearchProductAdapter.this, itemViewHolder).onResponse(call, response);
                                                                } else {
                                                                    Show_Msg(context.getString(R.string.cart_not_added_successfully));
                                                                }
                                                                // Read after the local table may have been
                                                                // rewritten, with the key pair set by this tap.
                                                                itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_product_ID, Line_package_id);
                                                                if (itemCartQuantity != null) {
                                                                    if (!itemCartQuantity.equals("0")) {
                                                                        itemViewHolder.plus_minus_ly.setVisibility(View.VISIBLE);
                                                                        itemViewHolder.add_to_cart.setVisibility(View.GONE);
                                                                        itemViewHolder.quantity_product.setVisibility(View.VISIBLE);
                                                                        itemViewHolder.quantity_product.setText(itemCartQuantity);
                                                                    }
                                                                }
                                                            } else {
                                                                ShowToast(context.getString(R.string.oops_response_error), itemViewHolder.cart_Progress);
                                                            }
                                                        } else {
                                                            ShowToast(context.getString(R.string.oops_response_error), itemViewHolder.cart_Progress);
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(@NonNull Call<UpdateToCartResponce> call, @NonNull Throwable t) {
                                                        itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                        ShowToast(context.getString(R.string.fail_to_connect), itemViewHolder.cart_Progress);
                                                    }
                                                });
                                    }
                                }
                            }
                        }
                    });
                    // Plus has no guest check; the stepper only becomes visible once the row has a
                    // cart quantity. The id branches match add, except that variants use the
                    // variant id saved for the product.
                    itemViewHolder.plus_product.setOnClickListener(v -> {
                        if (!ItemClick) {
                            ItemClick = true;
                            itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
                            if (productList.get(position).getProductType().size() > 1) {
                                Cart_product_ID = productList.get(position).getQesProductId().toString();
                                // Variant rows look up the variant stored in DatabaseHandler for
                                // this user and product, and that id becomes both the sent id and
                                // the cart key.
                                saved_Variant_ID = sq_db.getVariantID(preferences.getUserId(), Cart_product_ID);
                                Cart_product_ID = saved_Variant_ID;
                                Cart_package_ID = "";
                                Line_package_id = saved_Variant_ID;
                            } else if (productList.get(position).getPackageType().size() > 1) {
                                Cart_product_ID = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                                ItemPosition = Integer.valueOf(sq_db.getPackagePosition("0", Cart_product_ID));
                                // Both branches send the tab's package id. Only the local key
                                // differs: tab 0 is keyed by the product type id.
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
                            availableItemQuantity = productList.get(position).getQesQuantity().intValue();
                            // The server line id comes from the local cart table. Integer.valueOf
                            // below needs this lookup to find a row.
                            Line_ID = Cart_sq_db.getLineId(String.valueOf(preferences.getUserId()), Cart_product_ID, Line_package_id);
                            Cart_Max_Qty = productList.get(position).getMaxProductQty().intValue();
                            // The local quantity is a string and is parsed here, so the row must
                            // already be in the cart table.
                            Cart_Count = Integer.valueOf(Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_product_ID, Line_package_id));
                            if (productList.get(position).getInventoryAvailability().equals("never")) {
                                // Example: Cart_Count 4 with Cart_Max_Qty 5 sends quantity 5; at a
                                // count of 5 the maximum message appears and no request is sent.
                                if (Cart_Count < Cart_Max_Qty) {
                                    Quantity = Cart_Count + 1;
                                    // Updateproduct sets the absolute quantity of one line, not a
                                    // change relative to the current amount.
                                    updateProductjson.setUid(Integer.valueOf(preferences.getUserId()));
                                    updateProductjson.setLine_id(Integer.valueOf(Line_ID));
                                    updateProductjson.setQuantity(Quantity);

                                    RetrofitClient.getClient(context)
                                            .create(ApiInterface.class)
                                            .Updateproduct(updateProductjson)
                                            .enqueue(new Callback<UpdateProductResponce>() {
                                                @Override
                                                public void onResponse(@NonNull Call<UpdateProductResponce> call, @NonNull Response<UpdateProductResponce> response) {
                                                    itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                    ItemClick = false;
                                                    if (response.body() != null) {
                                                        if (response.code() == 200) {
                                                            updateProductResponce = response.body();
                                                            updateproductresult = updateProductResponce.getResult();
                                                            int update_id = updateproductresult.getStatus() ? 1 : 2;
                                                            // On update id 1, a build code of 1 means the
                                                            // quantity is re-read from the local cart database
                                                            // and the summary refreshed. Any other code (this
                                                            // backend sends 200) writes the server's lines into
                                                            // the local table first and then displays the row's.
                                                            // Any update id other than 1 changes neither the
                                                            // display nor the local row.
                                                            int mBuildCode = updateproductresult.getIdCode();
                                                            if (update_id == 1) {
                                                                if (mBuildCode == 1) {
                                                                    preferences.saveCartStatus("cartstatus", "Available");
                                                                    itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_product_ID, Line_package_id);
                                                                    // Updates the stepper from the local table and not
                                                                    // from the reply.
                                                                    itemViewHolder.quantity_product.setText(itemCartQuantity);
                                                                    GetSammey();
                                                                } else {
                                                                    saveCartLines(updateproductresult.getLines());
                                                                    itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_product_ID, Line_package_id);
                                                                    itemViewHolder.quantity_product.setText(itemCartQuantity);
                                                                }
                                                            }
                                                        } else {
                                                            ShowToast(context.getString(R.string.oops_response_error), itemViewHolder.cart_Progress);
                                                        }
                                                    } else {
                                                        ShowToast(context.getString(R.string.oops_response_error), itemViewHolder.cart_Progress);
                                                    }
                                                }

                                                @Override
                                                public void onFailure(@NonNull Call<UpdateProductResponce> call, @NonNull Throwable t) {
                                                    itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                    ShowToast(context.getString(R.string.fail_to_connect), itemViewHolder.cart_Progress);
                                                }
                                            });
                                } else {
                                    itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                    // The limit path clears the busy flag itself, because no reply
                                    // will arrive to clear it.
                                    ShowCustom.showMessage(context, context.getString(R.string.you_have_reached_maximum_quantity));
                                    ItemClick = false;
                                }
                            } else {
                                // Stock is checked before the maximum. Example: stock 3, maximum 5
                                // and count 3 shows the maximum message, even though the maximum
                                // has not been reached.
                                if (Cart_Count < availableItemQuantity) {
                                    if (Cart_Count < Cart_Max_Qty) {
                                        Quantity = Cart_Count + 1;
                                        updateProductjson.setUid(Integer.valueOf(preferences.getUserId()));
                                        updateProductjson.setLine_id(Integer.valueOf(Line_ID));
                                        updateProductjson.setQuantity(Quantity);

                                        RetrofitClient.getClient(context)
                                                .create(ApiInterface.class)
                                                .Updateproduct(updateProductjson)
                                                .enqueue(new Callback<UpdateProductResponce>() {
                                                    @Override
                                                    public void onResponse(@NonNull Call<UpdateProductResponce> call, @NonNull Response<UpdateProductResponce> response) {
                                                        itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                        ItemClick = false;
                                                        if (response.body() != null) {
                                                            if (response.code() == 200) {
                                                                updateProductResponce = response.body();
                                                                updateproductresult = updateProductResponce.getResult();
                                                                int update_id = updateproductresult.getStatus() ? 1 : 2;
                                                                int mBuildCode = updateproductresult.getIdCode();
                                                                if (update_id == 1) {
                                                                    if (mBuildCode == 1) {
                                                                        preferences.saveCartStatus("cartstatus", "Available");
                                                                        itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_product_ID, Line_package_id);
                                                                        itemViewHolder.quantity_product.setText(itemCartQuantity);
                                                                        GetSammey();
                                                                    } else {
                                                                        saveCartLines(updateproductresult.getLines());
                                                                        itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_product_ID, Line_package_id);
                                                                        itemViewHolder.quantity_product.setText(itemCartQuantity);
                                                                    }
                                                                }
                                                            } else {
                                                                ShowToast(context.getString(R.string.oops_response_error), itemViewHolder.cart_Progress);
                                                            }
                                                        } else {
                                                            ShowToast(context.getString(R.string.oops_response_error), itemViewHolder.cart_Progress);
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(@NonNull Call<UpdateProductResponce> call, @NonNull Throwable t) {
                                                        itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                                        ShowToast(context.getString(R.string.fail_to_connect), itemViewHolder.cart_Progress);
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
                    // Minus applies no lower-bound check of its own. A count of 1 sends quantity
                    // 0, and the reply then returns the row to the add button.
                    itemViewHolder.minus_product.setOnClickListener(v -> {
                        if (!ItemClick) {
                            ItemClick = true;
                            itemViewHolder.cart_Progress.setVisibility(View.VISIBLE);
                            if (productList.get(position).getProductType().size() > 1) {
                                // The id branches match plus, including the stored package tab and
                                // the saved variant id.
                                qesProductId = productList.get(position).getQesProductId().toString();
                                Cart_product_ID = productList.get(position).getQesProductId().toString();
                                saved_Variant_ID = sq_db.getVariantID(preferences.getUserId(), Cart_product_ID);
                                Cart_product_ID = saved_Variant_ID;
                                Line_package_id = saved_Variant_ID;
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
                            // Example: a local count of 2 sends 1; a count of 1 sends 0.
                            Quantity = Cart_Count - 1;
                            updateProductjson.setUid(Integer.valueOf(preferences.getUserId()));
                            updateProductjson.setLine_id(Integer.valueOf(Line_ID));
                            updateProductjson.setQuantity(Quantity);
                            RetrofitClient.getClient(context)
                                    .create(ApiInterface.class)
                                    .Updateproduct(updateProductjson)
                                    .enqueue(new Callback<UpdateProductResponce>() {
                                        @Override
                                        public void onResponse(@NonNull Call<UpdateProductResponce> call, @NonNull Response<UpdateProductResponce> response) {
                                            itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                            ItemClick = false;
                                            if (response.body() != null) {
                                                if (response.code() == 200) {
                                                    updateProductResponce = response.body();
                                                    updateproductresult = updateProductResponce.getResult();
                                                    int update_id = updateproductresult.getStatus() ? 1 : 2;
                                                    // Takes the quantity that was sent. ItemClick keeps
                                                    // other taps from changing the field between the
                                                    // request and this reply.
                                                    Integer CartItemQuantity = Quantity;
                                                    if (update_id == 1) {
                                                        // The local cart table is rewritten before the
                                                        // branch below, so later reads see the server's
                                                        // lines.
                                                        saveCartLines(updateproductresult.getLines());
                                                        // A CartItemQuantity of 0 with no lines left marks
                                                        // the cart "Empty" in preferences, so the next Add
                                                        // tap goes through addCart and creates a cart
                                                        // instead of calling UpdateCart.
                                                        if (CartItemQuantity == 0) {
                                                            // Also clears the user's cart data held in
                                                            // DatabaseHandler, which is separate from the cart
                                                            // table that saveCartLines rewrote.
                                                            sq_db.deleteCart(preferences.getUserId());
                                                            CartItemQuantity = 0;
                                                            Line_ID = null;
                                                            // Example: removing the last unit of the only line
                                                            // returns no lines, so the status becomes "Empty"
                                                            // and the next add creates a new cart.
                                                            if (updateproductresult.getLines().size() == 0) preferences.saveCartStatus("cartstatus", "Empty");
                                                            GetSammey();
                                                            itemViewHolder.plus_minus_ly.setVisibility(View.GONE);
                                                            itemViewHolder.add_to_cart.setVisibility(View.VISIBLE);
                                                        } else {
                                                            preferences.saveCartStatus("cartstatus", "Available");
                                                            // Shows the sent quantity directly rather than
                                                            // reading it back from the table.
                                                            itemViewHolder.quantity_product.setText(String.valueOf(CartItemQuantity));
                                                            GetSammey();
                                                        }
                                                    }
                                                } else {
                                                    // This error path does not reset the spinner or the
                                                    // flag itself, because both were cleared at the top
                                                    // of the reply.
                                                    ShowCustom.showMessage(context, context.getString(R.string.oops_response_error));
                                                }
                                            } else {
                                                ShowCustom.showMessage(context, context.getString(R.string.oops_response_error));
                                            }
                                        }

                                        @Override
                                        public void onFailure(@NonNull Call<UpdateProductResponce> call, @NonNull Throwable t) {
                                            itemViewHolder.cart_Progress.setVisibility(View.GONE);
                                            ItemClick = false;
                                            ShowCustom.showMessage(context, context.getString(R.string.fail_to_connect));
                                        }
                                    });
                        }
                    });
                    // A row tap opens the product detail page. Any exception from the casts is
                    // swallowed, so the page still opens without the variant data.
                    itemViewHolder.itemView.setOnClickListener(v -> {
                        try {
                            // Gson reads untyped JSON objects as LinkedTreeMap, and the cast
                            // relies on that.
                            AppData.getInstance().setProductVariant((LinkedTreeMap) productList.get(position).getProductTypePrices());
                            AppData.getInstance().setProductTypeArrayList((ArrayList<ProductType>) productList.get(position).getProductType());
                        }catch (Exception e){}
                        // The detail fragment is given the product id through the shared Constants
                        // field.
                        Constants.Product_ID = My_Click_Product_ID = String.valueOf(productList.get(position).getQesProductId());

                        fragment = new ProductDetailPageFragment();
                        loadFragment(fragment);
                    });
                    // Guests are ignored here as well. A successful add records the product in
                    // DatabaseHandler, so the wishlist state holds when the row binds again.
                    itemViewHolder.favorite_add_lay.setOnClickListener(view -> {
                        if (!preferences.getIsUserOrGuest().equals("Guest")) {
                            itemViewHolder.favorite_add_progress.setVisibility(View.VISIBLE);
                            RetrofitClient.getClient(context)
                                    .create(ApiInterface.class)
                                    .addWishlist(preferences.getUserId(), productList.get(position).getQesProductId().toString())
                                    .enqueue(new Callback<WishListResponse>() {
                                        @Override
                                        public void onResponse(@NonNull Call<WishListResponse> call, @NonNull Response<WishListResponse> response) {
                                            itemViewHolder.favorite_add_progress.setVisibility(View.GONE);
                                            if (response.body() != null) {
                                                if (response.code() == 200) {
                                                    Wishlistresponse = response.body();
                                                    // Only an updateid of 1 changes the model, the local
                                                    // table and the icons; other values just show the
                                                    // server's message.
                                                    if (Wishlistresponse.getUpdateid() == 1) {
                                                        productList.get(position).setIsWishlist(true);
                                                        sq_db.addWishList(preferences.getUserId(), productList.get(position).getQesProductId().toString(), "true");
                                                        itemViewHolder.favorite_remove_lay.setVisibility(View.VISIBLE);
                                                        itemViewHolder.favorite_add_lay.setVisibility(View.GONE);
                                                        Show_Msg(Wishlistresponse.getMessage());
                                                    } else {
                                                        Show_Msg(Wishlistresponse.getMessage());
                                                    }
                                                } else {
                                                    ShowToast(context.getString(R.string.oops_response_error), itemViewHolder.favorite_add_progress);
                                                }
                                            } else {
                                                ShowToast(context.getString(R.string.oops_response_error), itemViewHolder.favorite_add_progress);
                                            }
                                        }

                                        @Override
                                        public void onFailure(@NonNull Call<WishListResponse> call, @NonNull Throwable t) {
                                            itemViewHolder.favorite_add_progress.setVisibility(View.GONE);
                                            ShowToast(context.getString(R.string.fail_to_connect), itemViewHolder.favorite_add_progress);
                                        }
                                    });
                        }
                    });

                    // Removing has no guest check, since the remove icon only shows for products
                    // already on the wishlist.
                    itemViewHolder.favorite_remove_lay.setOnClickListener(view -> {
                        itemViewHolder.favorite_remove_progress.setVisibility(View.VISIBLE);
                        RetrofitClient.getClient(context)
                                .create(ApiInterface.class)
                                .removeWishlist(preferences.getUserId(), productList.get(position).getQesProductId().toString())
                                .enqueue(new Callback<WishListResponse>() {
                                    @Override
                                    public void onResponse(@NonNull Call<WishListResponse> call, @NonNull Response<WishListResponse> response) {
                                        itemViewHolder.favorite_remove_progress.setVisibility(View.GONE);
                                        if (response.body() != null) {
                                            if (response.code() == 200) {
                                                Wishlistresponse = response.body();
                                                if (Wishlistresponse.getUpdateid() == 1) {
                                                    productList.get(position).setIsWishlist(false);
                                                    sq_db.removeFromWishList(preferences.getUserId(), productList.get(position).getQesProductId().toString());
                                                    itemViewHolder.favorite_add_lay.setVisibility(View.VISIBLE);
                                                    itemViewHolder.favorite_remove_lay.setVisibility(View.GONE);
                                                    Show_Msg(Wishlistresponse.getMessage());
                                                    // On the wishlist screen every row is rebound, so
                                                    // the icons and list refresh after a removal.
                                                    if (Constants.MainClickListName.equals("Wishlist")){
                                                        notifyDataSetChanged();
                                                    }
                                                } else {
                                                    Show_Msg(Wishlistresponse.getMessage());
                                                }
                                            } else {
                                                ShowToast(context.getString(R.string.oops_response_error), itemViewHolder.favorite_remove_progress);
                                            }
                                        } else {
                                            ShowToast(context.getString(R.string.oops_response_error), itemViewHolder.favorite_remove_progress);
                                        }
                                    }

                                    @Override
                                    public void onFailure(@NonNull Call<WishListResponse> call, @NonNull Throwable t) {
                                        itemViewHolder.favorite_remove_progress.setVisibility(View.GONE);
                                        ShowToast(context.getString(R.string.fail_to_connect), itemViewHolder.favorite_remove_progress);
                                    }
                                });

                    });
                    // An information popup only: it lists the EMI plans and terms and touches
                    // neither ItemClick nor the cart.
                    itemViewHolder.emi_avilable_layout.setOnClickListener(view -> {
                        Constants.emiAvailedOn = productList.get(position).getEmiAvailedOn();
                        Constants.Emi_amount = productList.get(position).getQesPrize();
                        alertDialog = new AlertDialog.Builder(context);
                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        @SuppressLint("InflateParams") View popUpView = inflater.inflate(R.layout.emi_info_popup_layout, null);
                        alertDialog.setView(popUpView);

                        final AlertDialog dialog = alertDialog.create();
                        ImageView cancel_popup = popUpView.findViewById(R.id.cancel_popup);
                        RecyclerView emi_options = popUpView.findViewById(R.id.emi_popup_option);
                        TextView emi_terms = popUpView.findViewById(R.id.emi_terms);

                        EmiInfoAdapter emiInfoAdapter = new EmiInfoAdapter(context, Constants.emiAvailedOn);
                        emi_options.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
                        emi_options.setAdapter(emiInfoAdapter);

                        // Back closes the info popup; any other key is left to the dialog's
                        // default handling.
                        dialog.setOnKeyListener((dialogInterface, i, keyEvent) -> {
                            if (i == KeyEvent.KEYCODE_BACK) {
                                dialog.dismiss();
                                return true;
                            }
                            return false;
                        });
                        cancel_popup.setOnClickListener(v -> dialog.dismiss());
                        emi_terms.setOnClickListener(v -> context.startActivity(new Intent(context, EmiTerms.class)));
                        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    });
                }
                break;
            case LOADING:
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                // Loading rows bind with their progress bar hidden.
                loadingViewHolder.progressBar.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * An empty cart is created with addCart, with location_id and source. An existing cart takes
     * the product through UpdateCart with the saved cart id, as the plain Add does, and its reply
     * is handled as the plain Add's 404 hand-off handles it. An emi_id of 0 is sent as an empty
     * string and any other id as a number.
     */
    private void initializeRetrofit(String Cart_PID, String Cart_PackageID, ItemViewHolder holder, Dialog dialog, FrameLayout emi_Progress) {
        // Fresh objects keep the body of an earlier add out of this request.
        InsertData = new JSONObject();
        Product_info = new JSONArray();
        jsonArrayObject = new JSONObject();
        try {
            jsonArrayObject.put("product_type_id", Cart_PID);
            jsonArrayObject.put("package_id", Cart_PackageID);
            jsonArrayObject.put("quantity", 1);
            Product_info.put(jsonArrayObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if (Constants.Emi_ID == 0) {
                // jsonArrayObject is already inside Product_info, and JSONArray.put keeps that
                // same object, so this emi_id still lands in products_info[0].
                jsonArrayObject.put("emi_id", "");
            } else {
                jsonArrayObject.put("emi_id", Constants.Emi_ID);
            }
            InsertData.put("uid", preferences.getUserId());
            InsertData.put("branch_id", preferences.getBranch_Id());
            InsertData.put("location_id", preferences.getLocation_Id());
            InsertData.put("source", "Android");
            InsertData.put("products_info", Product_info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is first built in the addCart shape and then trimmed if a cart already exists.
        JsonObject gsonObject = (JsonObject) new JsonParser().parse(String.valueOf(InsertData));
        if (!preferences.getCartStatus().equals("Empty")) {
            // Turns the addCart body into the UpdateCart shape: location_id and source are dropped
            // and the saved cart_id is added.
            gsonObject.remove("location_id");
            gsonObject.remove("source");
            gsonObject.addProperty("cart_id", preferences.getCartId());
            RetrofitClient.getClient(context).create(ApiInterface.class)
                    .UpdateCart(gsonObject).enqueue(new SearchUpdateToCartCallback(this, holder) {
                @Override
                public void onResponse(@NonNull Call<UpdateToCartResponce> call, @NonNull Response<UpdateToCartResponce> response) {
                    emi_Progress.setVisibility(View.GONE);
                    // super.onResponse runs before status2 is checked, so the check sees the flag
                    // after the callback has handled the reply.
                    super.onResponse(call, response);
                    if (response.body() != null && status2) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<UpdateToCartResponce> call, @NonNull Throwable t) {
                    emi_Progress.setVisibility(View.GONE);
                    super.onFailure(call, t);
                }
            });
            // Returns so the addCart request below is not also sent.
            return;
        }
        RetrofitClient.getClient(context).create(ApiInterface.class)
                .addCart(gsonObject).enqueue(new Callback<InsertToCartResponce>() {
            @Override
            public void onResponse(@NonNull Call<InsertToCartResponce> call, @NonNull Response<InsertToCartResponce> response) {
                holder.cart_Progress.setVisibility(View.GONE);
                emi_Progress.setVisibility(View.GONE);
                // Clears the busy flag for any reply, because no other path resets it once the
                // popup request has started.
                ItemClick = false;
                if (response.body() != null) {
                    if (response.code() == 200) {
                        insertToCartResponce = response.body();
                        createresult = insertToCartResponce.getResult();
                        cart_id = createresult.getCartId();
                        id_code = createresult.getStatus() ? 1 : 2;
                        if (id_code != 0) {
                            if (id_code == 1) {
                                preferences.saveCartStatus("cartstatus", "Available");
                                preferences.saveCartId("cart_id", cart_id);
                                saveCartLines(createresult.getLines());
                                Show_Msg(context.getString(R.string.cart_added_successfully));
                                GetSammey();
                            } else {
                                Show_Msg(context.getString(R.string.cart_not_added_successfully));
                            }
                        }
                        // Reads with the Line_package_id field left by the add tap, paired with
                        // the type id passed in.
                        itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_PID, Line_package_id);
                        if (itemCartQuantity != null) {
                            if (!itemCartQuantity.equals("0")) {
                                holder.plus_minus_ly.setVisibility(View.VISIBLE);
                                holder.add_to_cart.setVisibility(View.GONE);
                                holder.quantity_product.setVisibility(View.VISIBLE);
                                holder.quantity_product.setText(itemCartQuantity);
                                // The popup closes only once the local table shows a nonzero
                                // quantity; on a failed add it stays open for another try.
                                dialog.dismiss();
                            }
                        }
                    } else {
                        Show_Msg(context.getString(R.string.oops_response_error));
                    }
                } else {
                    Show_Msg(context.getString(R.string.oops_response_error));
                }
            }

            @Override
            public void onFailure(@NonNull Call<InsertToCartResponce> call, @NonNull Throwable t) {
                holder.cart_Progress.setVisibility(View.GONE);
                emi_Progress.setVisibility(View.GONE);
                ItemClick = false;
                Show_Msg(context.getString(R.string.fail_to_connect));
            }
        });
    }

    /**
     * Holds one product row's views. Binding changes their visibility and text, and attaches
     * listeners that capture the holder.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView product_image, plus_product, minus_product;
        public TextView product_name, product_price, add_to_cart, quantity_product, sold_out_lay,old_product_price;
        private LinearLayout package_ly, emi_avilable_layout;
        LinearLayout plus_minus_ly;
        private LinearLayout linear_tab;
        private FrameLayout favorite_delete_lay, not_deliver, not_home_deliver,Wishlist_layout;
        ProgressBar favorite_remove_progress, favorite_add_progress;
        FrameLayout favorite_add_lay,favorite_remove_lay,cart_Progress;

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


    /**
     * The fragment is added on top of nav_host_fragment instead of replacing it, and goes on the
     * back stack, so back returns to this list. The context must be a FragmentActivity.
     */
    private void loadFragment(Fragment fragment) {
        FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.nav_host_fragment, fragment, "SubFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return productList == null ? 0 : productList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 10 items and isLoadingAdded set, position 9 is LOADING and 0 to 8 are
        // ITEM.
        return (position == productList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /**
     * Holder for the trailing progress row; its bar is hidden while it binds.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.loadmore_progress);
        }
    }

    /**
     * Appends and notifies a single insertion at the new last index.
     */
    public void add(ProductsData product) {
        productList.add(product);
        notifyItemInserted(productList.size() - 1);
    }

    /**
     * The parameter hides the field of the same name. Each element goes through add, so every item
     * gets its own insert notification.
     */
    public void addAll(List<ProductsData> productList) {
        for (ProductsData result : productList) {
            add(result);
        }
    }

    /**
     * Clears every row and notifies a full data change.
     */
    public void removeAll() {
        productList.clear();
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int i) {
        // Returns the position itself as the id.
        return i;
    }

    /**
     * Hides the given spinner, releases the busy flag and shows the message. With a null context
     * nothing happens, and the flag stays set.
     */
    private void ShowToast(String msg, FrameLayout layout) {
        if (context != null) {
            layout.setVisibility(View.GONE);
            ItemClick = false;
            ShowCustom.showMessage(context, msg);
        }
    }

    /**
     * Same as the FrameLayout version, for the wishlist progress bars.
     */
    private void ShowToast(String msg, ProgressBar progressBar) {
        if (context != null) {
            progressBar.setVisibility(View.GONE);
            ItemClick = false;
            ShowCustom.showMessage(context, msg);
        }
    }

    /**
     * Fetches the cart summary to update the badge count and Constants.lines, which binding later
     * uses for the badge. A failure or non-success reply leaves both as they were.
     */
    private void GetSammey() {
        summeryJson.setUid(Integer.valueOf(preferences.getUserId()));
        summeryJson.setBranch_id(preferences.getBranch_Id());
        RetrofitClient.getClient(context)
                .create(ApiInterface.class)
                .getSummery(summeryJson).enqueue(new Callback<SummeryResponce>() {
            @Override
            public void onResponse(@NonNull Call<SummeryResponce> call, @NonNull Response<SummeryResponce> response) {
                if (response.body() != null) {
                    if (response.code() == 200) {
                        Summeryresponce = response.body();
                        summeryresult = Summeryresponce.getResult();
                        int update_id = summeryresult.getStatus() ? 1 : 2;
                        if (update_id == 1) {
                            Constants.Cart_count_Text.setText("" + summeryresult.getLines().size());
                            Constants.lines = summeryresult.getLines();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<SummeryResponce> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * Replaces the local cart table with the server's lines, under the keys binding reads (a line
     * without packaging is keyed by its product type id twice), and shows the cart badge unless the
     * cart is empty.
     */
    private void saveCartLines(List<Line> lines) {
        // The whole local cart for this user is deleted before the server's lines are written, so
        // lines missing from the reply disappear from the table.
        Cart_sq_db.deleteCart(preferences.getUserId());
        for (Line line : lines) {
            String typeId = line.getProductTypeId().toString();
            // Example: a line with type 15 and packaging [package 7] is stored as (15, 7); a line
            // with no packaging is stored as (15, 15).
            String packageId = line.getProductPackaging().size() != 0 ? line.getProductPackaging().get(0).getPackageId().toString() : typeId;
            // The quantity is stored as a whole number: 2.0 becomes "2", which the plus and minus
            // handlers parse with Integer.valueOf.
            Cart_sq_db.addProductToCart(preferences.getUserId(), typeId, packageId, String.valueOf(line.getId()), String.valueOf(line.getQuantity().intValue()), String.valueOf(line.getSubTotal()));
        }
        // The cart button shows when at least one line was saved and hides when none were.
        if (lines.size() > 0) ShowCustom.showCartButton(context); else ShowCustom.hideCartButton(context);
    }

    /**
     * Shows a message without touching spinners or ItemClick; it does nothing when the context is
     * null.
     */
    private void Show_Msg(String msg){
        if (context != null) {
            ShowCustom.showMessage(context, msg);
        }
    }
}
