/*
 * Shows wish-list products as RecyclerView rows and lets each row change the user's server cart.
 * Binding handles three product shapes: several product types (variants), one type with several
 * packages (a tab strip whose chosen index is kept in the local package table), or a single
 * product. For each, it sets the add, quantity or sold-out controls from the quantity stored in
 * the local cart table. Add, plus and minus taps fill shared id fields and post to the cart API;
 * on success getSummery rewrites the local cart table, rebinds the rows and hands the totals to
 * CheckLocation. One ItemClick flag, shared by all rows, holds back further cart taps until a
 * request chain ends.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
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
import com.valrodex.safari.ModelClass.KmResult;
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
import com.valrodex.safari.Ui.Fragment.ui.EmiGateway.EmiGatewayfragment;
import com.valrodex.safari.Ui.Fragment.ui.ProductDetailPage.ProductDetailPageFragment;
import com.valrodex.safari.Ui.Fragment.ui.WishList.My_Wish_List;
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
 * The adapter's fields are shared by every row and every callback, so each bind or tap overwrites
 * them; anything read inside an async callback is whatever the latest bind or tap left there.
 */
public class  WishListProductAdapter extends RecyclerView.Adapter<WishListProductAdapter.ViewHolder>  {

    /**
     * The caller's list, held by reference, so removals made here are visible to the caller and
     * the caller's later edits show up on the next bind.
     */
    public List<ProductsData> productList = null;

    public static final int LOADING = 0;
    public static final int ITEM = 1;
    public boolean isLoadingAdded = false;

    /**
     * Loop indexes are fields, so they keep their last value after a bind. After binding a row
     * with three packages, i is 3, and the tab listeners therefore use their own final copy,
     * idtemp_package.
     */
    public int i, j;
    /**
     * Holds the most recently created package tab. The tab click handler's setPadding call reads
     * this field when the click happens, not when the tab is built.
     */
    public TextView tv;
    public RecyclerView.ViewHolder viewHolder;


    /**
     * Scratch strings shared by all rows. Cart_product_ID and Cart_package_ID are written by the
     * add, plus and minus taps and are read later by UpdateCartProduct, so a tap must set them
     * before any request that uses them is built.
     */
    public String Cart_product_ID, qesProductName, qesProductId, qesProductImage,qesProductPrice,package_product_id,
            packageId,packageName,hedPackageName, packagePrice,MyCurrency,inventory_type,itemCartPrize,itemCartQuantity,deliveryMode,
            Cart_package_ID,WishlistStatus,ItemCount,getPackagePosition,My_package_product_id,My_package_type_id,My_package_type_price,
            My_package_product_Name,My_package_Name,My_inventory_type,Line_ID, savedVariantID, Line_package_id, My_Click_Product_ID;
    /**
     * EMI_ID is the popup's payment choice: 0 for pay in full, 1 for card. Cart_Count is the
     * current line quantity parsed from the local cart table, and Cart_Max_Qty is the product's
     * per-order cap.
     */
    public Integer ItemPosition,itemQuantity,availableItemQuantity,Quantity,Cart_Max_Qty,id_code, cart_id,EMI_ID,Cart_Count,My_itemQuantity;

    /**
     * Rebuilt for each popup, so every popup gets a fresh builder and view.
     */
    public AlertDialog.Builder alertDialog;

    /**
     * The request body pieces are created again before each cart request, so lines from an earlier
     * tap are never carried into the next one.
     */
    public JSONArray Product_info;
    public JSONObject InsertData, jsonArrayObject;

    /**
     * Always shows two decimals: 12.5 becomes "12.50" and 7 becomes "7.00".
     */
    public DecimalFormat df = new DecimalFormat("0.00");

    /**
     * The latest parsed responses, overwritten by each call and read only inside that call's own
     * callback.
     */
    public UpdateToCartResponce updateToCartResponce;
    public InsertToCartResponce insertToCartResponce;
    public UpdateProductResponce updateProductResponce;
    public WishListResponse Wishlistresponse;
    public SummeryResponce Summeryresponce;
    public SummeryResult summeryresult;
    public UpdateProductResult updateproductresult;
    public UpdateCartResult updateCartResult;
    public CreateResult createresult;

    /**
     * Created in the constructor only when a context is given, and used by every bind and tap, so
     * a non-null context is required before rows are bound.
     */
    public CartDatabaseHandler Cart_sq_db;
    public DatabaseHandler sq_db;
    public PreferenceManager preferences;
    public Context context;
    public Fragment fragment = null;
    /**
     * Request bodies are reused across taps. Each tap sets every field it sends before it enqueues
     * the call.
     */
    public UpdateProductjson updateProductjson = new UpdateProductjson();
    public DeleteCartjson deletecartjson = new DeleteCartjson();
    public SummeryJson summeryJson = new SummeryJson();
    public List<Cart> carts = null;

    /**
     * The context is later cast to AppCompatActivity and FragmentActivity to show the variant
     * sheet and add fragments, so it must be an activity of that kind, not an application context.
     */
    public WishListProductAdapter(Context context, List<ProductsData> productList) {
        this.context = context;
        this.productList = productList;


        // The shared cart-tap guard starts clear, so the first add, plus or minus tap on any row
        // goes through.
        ItemClick = false;
        if (context != null){
            Cart_sq_db = new CartDatabaseHandler(context);
            sq_db = new DatabaseHandler(context);
            preferences = new PreferenceManager(context);
            InsertData = new JSONObject();
            Product_info = new JSONArray();
            jsonArrayObject = new JSONObject();
        }
    }


    @Override
    public WishListProductAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates with the parent so the row gets the parent's layout params, but does not attach
        // it, because the RecyclerView attaches rows itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_item, parent, false);

        return new ViewHolder(v);
    }

    /**
     * ValueLoading is true while the variant loop is still looking for a variant that has a cart
     * line. VariantLoad is true when the add tap has handed the product to the variant sheet,
     * which keeps the direct add request from being sent.
     */
    public Boolean ValueLoading = true;
    public Boolean VariantLoad = false;

    public String message = "";
    /**
     * The status fields are written by CheckLocation's callbacks.
     */
    public boolean status = false;
    public boolean status2 = false;
    public boolean status3 = false;
    public boolean status4 = false;
    /**
     * Cart-tap guard shared by all rows. It is set when an add, plus or minus tap starts and
     * cleared on every failure path and when getSummery finishes.
     */
    public boolean ItemClick = false;

    @Override
    public void onBindViewHolder(WishListProductAdapter.ViewHolder holder, int position) {

        // Guards the position lookups. With an empty list the else branch shows the wish list's
        // empty view instead.
        if(productList.size() > 0) {
            // Holders are never recycled. This way the package tabs, listeners and visibility set
            // for one product stay on that product's row and don't appear on another product's
            // row.
            holder.setIsRecyclable(false);

            // Updates the cart badge on every bind to the number of cart lines held in
            // Constants.lines, which getSummery refreshes.
            if(Constants.lines != null){
                Constants.Cart_count_Text.setText(Constants.lines.size()+"");
            }
            // Currency and delivery mode are read again on every bind, so a change saved by
            // CheckLocation shows the next time rows rebind.
            MyCurrency = preferences.getCurrency();
            deliveryMode = preferences.getDeliveryStatus();

            // Reset for each row so that its variant search starts over.
            ValueLoading = true;

            // Variant products. Their cart controls follow the first variant, in list order, that
            // has a non-zero cart quantity.
            if (productList.get(position).getProductType().size() > 1) {

                // INVISIBLE rather than GONE keeps the package strip's space, so rows of every
                // shape line up the same.
                holder.package_ly.setVisibility(View.INVISIBLE);

                qesProductId = productList.get(position).getProductType().get(0).getProductTypeId().toString();


                qesProductName = productList.get(position).getQesProduct();
                qesProductImage = productList.get(position).getQesProductImage();
                // Until a variant in the cart is found, the row shows the first variant's price.
                qesProductPrice = productList.get(position).getProductType().get(0).getQesPrize().toString();
                inventory_type = productList.get(position).getInventoryAvailability();
                // intValue truncates the stock, so 3.7 counts as 3 and 0.5 counts as 0, which is
                // then treated as sold out.
                itemQuantity = productList.get(position).getQesQuantity().intValue();

                holder.product_name.setText(qesProductName);
                holder.product_price.setText(MyCurrency + " " + df.format(Double.parseDouble(qesProductPrice)));

                // An empty URL skips loading, and the image view keeps its layout default.
                if (!qesProductImage.equals(""))
                    Glide.with(context).load(qesProductImage).centerInside().placeholder(R.drawable.ic_loading).error(R.drawable.ic_no_img).into(holder.product_image);

                // Looks up each variant's cart quantity with its type id passed as both the
                // product key and the package key. getSummery stores lines that have no packaging
                // under that same key.
                for (j = 0; j < productList.get(position).getProductType().size(); j++) {

                    qesProductId = productList.get(position).getProductType().get(j).getProductTypeId().toString();

                    // Returns the stored quantity as a string, or null when the user has no line
                    // for that key.
                    itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), qesProductId, qesProductId);

                    // After a variant with a non-zero quantity is found, the remaining variants
                    // are skipped. With variants A (no line), B (2) and C (1), A sets the add
                    // button, then B shows 2 and B's price, and C is never checked.
                    if (ValueLoading) {

                        // Inventory "never" ignores stock entirely, so only the cart quantity
                        // decides between showing the quantity controls and the add button.
                        if (inventory_type.equals("never")) {

                            if (itemCartQuantity != null) {

                                if (!itemCartQuantity.equals("0")) {

                                    holder.plus_minus_ly.setVisibility(View.VISIBLE);
                                    holder.add_to_cart.setVisibility(View.GONE);
                                    holder.quantity_product.setVisibility(View.VISIBLE);
                                    holder.sold_out_lay.setVisibility(View.GONE);

                                    holder.quantity_product.setText(itemCartQuantity);

                                    itemCartPrize = productList.get(position).getProductType().get(j).getQesPrize().toString();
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

                        } else if (itemQuantity <= 0) {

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

            } else if (productList.get(position).getPackageType().size() > 1) {

                holder.package_ly.setVisibility(View.VISIBLE);

                // Clears the tabs from an earlier bind of this holder, so a rebind does not add a
                // second set.
                holder.linear_tab.removeAllViews();

                // The single product type id. It is the product key for every package and also the
                // package key for the first package's cart line.
                package_product_id = productList.get(position).getProductType().get(0).getProductTypeId().toString();

                qesProductName = productList.get(position).getQesProduct();
                packageName = productList.get(position).getPackageType().get(0).getPackageName();

                // Builds the package label from the quantity, up to two decimals, and the unit.
                // Quantity 6.0 with unit "pcs" gives "6 pcs", shown in the title as "Tea( 6 pcs
                // )".
                hedPackageName = new DecimalFormat("0.##").format(productList.get(position).getPackageType().get(0).getQuantity().doubleValue()) + " " +
                        productList.get(position).getPackageType().get(0).getPackageUom();

                qesProductImage = productList.get(position).getQesProductImage();
                // The title and price start from the product-level values. A tab click later
                // replaces them with the chosen package's values.
                qesProductPrice = productList.get(position).getQesPrize().toString();
                inventory_type = productList.get(position).getInventoryAvailability();
                itemQuantity = productList.get(position).getQesQuantity().intValue();

                holder.product_name.setText(qesProductName + "( " + hedPackageName + " )");
                holder.product_price.setText(MyCurrency + " " + df.format(Double.parseDouble(qesProductPrice)));

                if (!qesProductImage.equals(""))
                    Glide.with(context).load(qesProductImage).centerInside().placeholder(R.drawable.ic_loading).error(R.drawable.ic_no_img).into(holder.product_image);

                // Indexed by tab position, which is also each tab's view id. The click handler
                // relies on that to find the clicked tab in this array.
                TextView[] mTextViews = new TextView[productList.get(position).getPackageType().size()];

                for (i = 0; i < productList.get(position).getPackageType().size(); i++) {

                    packageId = productList.get(position).getPackageType().get(i).getPackageId().toString();
                    packageName = productList.get(position).getPackageType().get(i).getPackageName();
                    // The label is built the same way as above for each package, for example
                    // quantity 0.5 and unit "kg" give "0.5 kg".
                    hedPackageName = new DecimalFormat("0.##").format(productList.get(position).getPackageType().get(i).getQuantity().doubleValue()) + " " +
                            productList.get(position).getPackageType().get(i).getPackageUom();

                    packagePrice = productList.get(position).getPackageType().get(i).getQesPrize().toString();

                    if (context != null) {

                        tv = new TextView(context);

                        // Every tab has weight 1, so the tabs share the strip's width equally.
                        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1);
                        layoutparams.setMargins(5,5,5,5);
                        tv.setLayoutParams(layoutparams);

                        tv.setGravity(Gravity.CENTER);

                        // The tab's id is its position (0, 1, 2 and so on), which lets
                        // view.getId() be used directly as an index into mTextViews.
                        tv.setId(Integer.parseInt(String.valueOf(i)));
                        tv.setPadding(20, 10, 20, 10);

                        final int id_ = tv.getId();
                        tv.setTextAppearance(context, R.style.TextStyle);
                        tv.setText(packageName);

                        tv.setGravity(Gravity.CENTER);


                        String[] Package_Values = new String[8];

                        Package_Values[0] = package_product_id;
                        Package_Values[1] = packageId;
                        Package_Values[2] = packagePrice;
                        Package_Values[3] = packageName;
                        Package_Values[4] = qesProductName;
                        Package_Values[5] = inventory_type;
                        Package_Values[6] = String.valueOf(itemQuantity);
                        Package_Values[7] = hedPackageName;


                        // The tab's values travel in its tag because the adapter fields
                        // (packageId, packagePrice and the rest) are overwritten by the next tab
                        // and the next bound row before any click happens. The tag holds eight
                        // fields in this order: product type id, package id, price, package name,
                        // product name, inventory type, stock quantity and package label.
                        tv.setTag(Package_Values);

                        holder.linear_tab.addView(tv);

                        // The listener captures this final copy because the field i keeps changing
                        // as the loop goes on.
                        final int idtemp_package = i;

                        mTextViews[i] = tv;

                        if (context != null) {

                            // Every bind resets the stored package choice for this product to
                            // index 0 and highlights the first tab. The add, plus and minus taps
                            // therefore use the first package until a tab is clicked again.
                            if (idtemp_package == 0) {

                                // Package positions are stored under the key "0" with the product
                                // type id. A row is added the first time and updated afterwards,
                                // so there is one row per product.
                                getPackagePosition = sq_db.getPackagePosition("0", package_product_id);

                                if (getPackagePosition == null) {

                                    sq_db.addPackage("0", package_product_id, "0");
                                } else {

                                    sq_db.updatePackage("0", package_product_id, "0");
                                }

                                mTextViews[0].setBackground(context.getDrawable(R.drawable.blue_bg));
                                mTextViews[0].setTextColor(ContextCompat.getColor(context, R.color.colorWhite));

                                // The first package's cart line uses the product type id as its
                                // package key too, the same key the tab click uses for tab 0.
                                itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), package_product_id, package_product_id);

                                // Same decision as for variants: ignore stock for "never", show
                                // sold-out when tracked stock is 0 or less, otherwise choose by
                                // the cart quantity.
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

                                } else if (itemQuantity <= 0) {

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

                            } else {

                                // Every tab other than the first is drawn unselected.
                                mTextViews[idtemp_package].setBackground(context.getResources().getDrawable(R.drawable.blue_bng));

                                if (context != null)
                                    tv.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                            }
                        }

                        // A tab click switches the row to that package. It updates the title,
                        // price and cart controls, restyles the strip and saves the chosen index.
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String[] CheckValues;

                                // Reads the values from the tag, so the click uses the values of
                                // the package that was bound to this tab and not the shared
                                // fields.
                                CheckValues = (String[]) view.getTag();

                                My_package_product_id = CheckValues[0];
                                My_package_type_id = CheckValues[1];
                                My_package_type_price = CheckValues[2];

                                My_package_product_Name = CheckValues[4];
                                My_inventory_type = CheckValues[5];
                                My_itemQuantity = Integer.valueOf(CheckValues[6]);

                                My_package_Name = CheckValues[7];

                                holder.product_name.setText(My_package_product_Name + "( " + My_package_Name + " )");
                                holder.product_price.setText(MyCurrency + " " + df.format(Double.parseDouble(My_package_type_price)));

                                // Tab 0 looks up its line with the type id as the package key; any
                                // other tab uses its own package id. The plus and minus taps pick
                                // their keys in the same way.
                                if (idtemp_package == 0) {

                                    itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()),
                                            My_package_product_id, My_package_product_id);

                                } else {

                                    itemCartQuantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()),
                                            My_package_product_id, My_package_type_id);

                                }


                                // Applies the same sold-out and cart-quantity rules as the bind,
                                // but with the inventory type and stock carried in the tag.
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

                                } else if (My_itemQuantity <= 0) {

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

                                tv.setPadding(20, 10, 20, 10);

                                // If the strip is missing, the text and cart controls have already
                                // changed but the tabs are not restyled and the choice is not
                                // saved.
                                if (holder.linear_tab == null) {

                                    return;
                                }
                                int tabChildSize = holder.linear_tab.getChildCount();

                                // Sets every tab to the unselected style first, so only the
                                // clicked tab ends up highlighted. This loop's i hides the field
                                // i.
                                for (int i = 0; i < tabChildSize; i++) {
                                    final TextView tab = (TextView) holder.linear_tab.getChildAt(i);
                                    tab.setBackground(context.getDrawable(R.drawable.blue_bng));
                                    tab.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                                }


                                if (context != null)
                                    view.setBackground(context.getDrawable(R.drawable.blue_bg));

                                // The clicked view is mTextViews[idtemp_package] itself, so the
                                // ids match and the clicked tab's text turns white.
                                if (view.getId() == mTextViews[idtemp_package].getId()) {

                                    mTextViews[view.getId()].setTextColor(ContextCompat.getColor(context, R.color.colorWhite));

                                } else {

                                    mTextViews[view.getId()].setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                                }

                                // Saves the clicked index. The add, plus and minus taps later read
                                // it to choose the package id and the line key.
                                sq_db.updatePackage("0", My_package_product_id, String.valueOf(idtemp_package));

                            }
                        });
                    }
                }

            } else {

                // Plain products, which have a single product type and no package strip.
                holder.package_ly.setVisibility(View.INVISIBLE);

                qesProductId = productList.get(position).getProductType().get(0).getProductTypeId().toString();

                qesProductName = productList.get(position).getQesProduct();
                qesProductImage = productList.get(position).getQesProductImage();
                qesProductPrice = productList.get(position).getQesPrize().toString();

                inventory_type = productList.get(position).getInventoryAvailability();
                itemQuantity = productList.get(position).getQesQuantity().intValue();

                holder.product_name.setText(qesProductName);
                holder.product_price.setText(MyCurrency + " " + df.format(Double.parseDouble(qesProductPrice)));

                if (!qesProductImage.equals(""))
                    Glide.with(context).load(qesProductImage).centerInside().placeholder(R.drawable.ic_loading).error(R.drawable.ic_no_img).into(holder.product_image);

                // Looks up the line with the type id as both keys, the key getSummery uses for
                // lines without packaging.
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

                } else if (itemQuantity <= 0) {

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


            // In the main list the row shows the wish-list toggle. Everywhere else, the wish list
            // screen included, it shows the delete button.
            if (Constants.ListType.equals("Main_list")) {

                holder.favorite_delete_lay.setVisibility(View.GONE);
                holder.Wishlist_layout.setVisibility(View.VISIBLE);

            } else {

                holder.favorite_delete_lay.setVisibility(View.VISIBLE);
                holder.Wishlist_layout.setVisibility(View.GONE);
            }


            // Compares the text forms of the two prices. With a current price of 90.0 and an old
            // price of 100.0, the old price shows as 100.00 with a line through it.
            if (!productList.get(position).getQesPrize().toString().equals(productList.get(position).getOldPrice().toString())) {

                holder.old_product_price.setText(MyCurrency + " " + df.format(Double.parseDouble(productList.get(position).getOldPrice().toString())));
                // ORs in the strike-through flag, so the view's other paint flags stay as they
                // are.
                holder.old_product_price.setPaintFlags(holder.old_product_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {

                holder.old_product_price.setVisibility(View.INVISIBLE);
            }


            // The server's wish-list flag is used first. Without it, any row for the product in
            // the local wish-list table also counts as wished.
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

            // Delivery warnings only appear in home delivery mode. No home delivery shows
            // not_home_deliver, and home delivery outside the location shows not_deliver.
            if (deliveryMode.equals("HOME DELIVERY")) {

                if (productList.get(position).getDeliveryMethod()) {

                    if (productList.get(position).getInLocation()) {

                        holder.not_deliver.setVisibility(View.GONE);

                    }else {

                        holder.not_deliver.setVisibility(View.VISIBLE);
                    }
                    holder.not_home_deliver.setVisibility(View.GONE);

                }else {

                    holder.not_home_deliver.setVisibility(View.VISIBLE);
                }

            }else {

                holder.not_deliver.setVisibility(View.GONE);
                holder.not_home_deliver.setVisibility(View.GONE);
            }

            if (productList.get(position).getHasEmi()) {

                holder.emi_avilable_layout.setVisibility(View.VISIBLE);

            } else {

                holder.emi_avilable_layout.setVisibility(View.INVISIBLE);

            }


            // Applied last so that it overrides the button states chosen above. An unavailable
            // product always shows the not-available text and has no cart controls.
            if (!productList.get(position).getAvailable()) {

                holder.sold_out_lay.setText("Currently not available");
                holder.sold_out_lay.setVisibility(View.VISIBLE);
                holder.plus_minus_ly.setVisibility(View.GONE);
                holder.add_to_cart.setVisibility(View.GONE);
            }


            // Guest users get no response to the tap. Signed-in users go through the shared guard,
            // so a second cart tap on any row is ignored while a request is in flight.
            holder.add_to_cart.setOnClickListener(v1 -> {

                if (!preferences.getIsUserOrGuest().equals("Guest")) {

                    if (!ItemClick) {

                        ItemClick = true;

                        holder.cart_Progress.setVisibility(View.VISIBLE);

                        // Variant products are handed to the variant sheet. The guard and spinner
                        // are cleared at once because this adapter sends no request for them.
                        if (productList.get(position).getProductType().size() > 1) {

                            VariantLoad = true;

                            ItemClick = false;

                            holder.cart_Progress.setVisibility(View.GONE);

                            // The EMI details are put in shared Constants before the sheet opens,
                            // so the sheet has them when it is shown.
                            Constants.emiAvailedOn = productList.get(position).getEmiAvailedOn();
                            Constants.Emi_available = productList.get(position).getHasEmi();
                            VariantBottomDialogFragment addPhotoBottomDialogFragment = new VariantBottomDialogFragment(productList.get(position));
                            addPhotoBottomDialogFragment.show(((AppCompatActivity) context).getSupportFragmentManager(),
                                    "ActionBottomDialog");

                        } else if (productList.get(position).getPackageType().size() > 1) {

                            // For package products, the saved tab index chooses which package's id
                            // is sent.
                            Cart_product_ID = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                            VariantLoad = false;

                            ItemPosition = Integer.valueOf(sq_db.getPackagePosition("0", Cart_product_ID));

                            Cart_package_ID = productList.get(position).getPackageType().get(ItemPosition).getPackageId().toString();
                        } else {

                            // Plain products send an empty package id.
                            VariantLoad = false;

                            Cart_product_ID = productList.get(position).getProductType().get(0).getProductTypeId().toString();
                            Cart_package_ID = "";
                        }


                        // EMI products first show the payment popup. The request is sent from the
                        // popup through UpdateCartProduct and not from the code below.
                        if (productList.get(position).getHasEmi() && !VariantLoad) {

                            holder.cart_Progress.setVisibility(View.GONE);

                            Constants.emiAvailedOn = productList.get(position).getEmiAvailedOn();
                            Constants.Emi_amount = productList.get(position).getQesPrize();

                            // Clears the shared EMI id and the popup's choice each time the popup
                            // opens, so the preselected pay-in-full option counts as EMI_ID 0.
                            Constants.Emi_ID = EMI_ID = 0;


                            alertDialog = new AlertDialog.Builder(context);
                            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View emiPopUp = inflater.inflate(R.layout.emi_popup_layout, null);
                            alertDialog.setView(emiPopUp);

                            AlertDialog dialog = alertDialog.create();

                            Button popup_add_to_cart = emiPopUp.findViewById(R.id.popup_add_to_cart);

                            ImageView cancel_popup = emiPopUp.findViewById(R.id.cancel_popup);
                            RadioGroup rg_emi_method = emiPopUp.findViewById(R.id.rg_emi_method);

                            RecyclerView emi_popup_option = emiPopUp.findViewById(R.id.emi_popup_option);


                            LinearLayout emi_option_dropdown = emiPopUp.findViewById(R.id.emi_option_dropdown);

                            FrameLayout emi_Progress1 = emiPopUp.findViewById(R.id.emi_Progress1);

                            TextView emi_terms = emiPopUp.findViewById(R.id.emi_terms);

                            // Returns true for every key, so the dialog handles all key events
                            // itself. Only back closes it, and back also clears the guard.
                            dialog.setOnKeyListener(new Dialog.OnKeyListener() {

                                @Override
                                public boolean onKey(DialogInterface arg0, int keyCode,
                                                     KeyEvent event) {

                                    if (keyCode == KeyEvent.KEYCODE_BACK) {

                                        ItemClick = false;
                                        dialog.dismiss();
                                    }


                                    return true;
                                }
                            });

                            // Cancelling clears the guard, so the row's add button works again.
                            cancel_popup.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {

                                    ItemClick = false;
                                    dialog.dismiss();
                                }
                            });

                            // Opens the gateway terms screen with EmiGateway false. The info popup
                            // opens the same screen with true.
                            emi_terms.setOnClickListener(v12 -> {

                                Constants.EmiGateway = false;

                                loadEmiFragment(new EmiGatewayfragment());
                            });

                            // Picking rb_when_order shows the card options and sets EMI_ID to 1.
                            // Any other choice hides them and sets it back to 0.
                            rg_emi_method.setOnCheckedChangeListener((radioGroup, i) -> {

                                if (i == R.id.rb_when_order) {

                                    emi_option_dropdown.setVisibility(View.VISIBLE);
                                    emi_popup_option.setVisibility(View.VISIBLE);
                                    emi_popup_option.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
                                    emi_popup_option.setAdapter(new EmiOptionAdapter(context, Constants.emiAvailedOn));
                                    EMI_ID = 1;

                                } else {

                                    emi_popup_option.setVisibility(View.GONE);
                                    emi_option_dropdown.setVisibility(View.GONE);
                                    EMI_ID = 0;
                                }
                            });


                            popup_add_to_cart.setOnClickListener(v15 -> {

                                emi_Progress1.setVisibility(View.VISIBLE);

                                // EMI_ID 0 adds the product without a card. Card payment needs
                                // the card list and a selected Constants.Emi_ID, meaning anything
                                // but 0. Without them the dialog closes with a prompt and nothing
                                // is sent.
                                if (EMI_ID == 0) {

                                    // The button is disabled before the dialog is dismissed, so a
                                    // second tap cannot send a second request.
                                    v15.setEnabled(false);

                                    dialog.dismiss();

                                    UpdateCartProduct(holder);

                                } else {

                                    // Any exception in the card checks is caught and ignored, and
                                    // the dialog stays as it is.
                                    try {

                                        // The adapter is only set when rb_when_order is picked, so
                                        // a null adapter means the card list was never opened.
                                        if (emi_popup_option.getAdapter() == null) {

                                            ItemClick = false;
                                            dialog.dismiss();
                                            ShowCustom.showMessage(context, "Please Select Card for payment");

                                        } else {

                                            if (Constants.Emi_ID == 0) {

                                                ItemClick = false;
                                                dialog.dismiss();
                                                ShowCustom.showMessage(context, "Please Select Card for payment");

                                            } else {

                                                v15.setEnabled(false);

                                                dialog.dismiss();
                                                UpdateCartProduct(holder);
                                            }
                                        }

                                    } catch (Exception e) {

                                    }
                                }

                            });

                            // A transparent window background lets the popup layout's own shape
                            // and background show.
                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                            // Taps outside the popup do not close it, so the guard is cleared only
                            // by back, cancel, or the outcome of the request.
                            dialog.setCanceledOnTouchOutside(false);

                            dialog.show();

                        } else {

                            if (!VariantLoad) {

                                // A cart marked "Empty" is created with addCart, which sends
                                // location and source. Otherwise the line is added to the saved
                                // cart through UpdateCart with the cart_id.
                                if (preferences.getCartStatus().equals("Empty")) {

                                    InsertData = new JSONObject();
                                    Product_info = new JSONArray();
                                    jsonArrayObject = new JSONObject();

                                    try {

                                        // Each add sends one line with quantity 1.
                                        jsonArrayObject.put("product_type_id", Cart_product_ID);
                                        jsonArrayObject.put("package_id", Cart_package_ID);
                                        jsonArrayObject.put("quantity", 1);

                                        Product_info.put(jsonArrayObject);

                                    } catch (JSONException e2) {
                                        e2.printStackTrace();
                                    }

                                    // adding top layer object
                                    try {
                                        InsertData.put("uid", preferences.getUserId());
                                        InsertData.put("branch_id", preferences.getBranch_Id());
                                        InsertData.put("location_id", preferences.getLocation_Id());
                                        InsertData.put("source", "Android");
                                        InsertData.put("products_info", Product_info);

                                    } catch (JSONException e) {
                                        e.printStackTrace();

                                    }

                                    // The org.json body is turned into a Gson JsonObject by
                                    // parsing its text, because the Retrofit call takes a Gson
                                    // object.
                                    JsonParser parser = new JsonParser();
                                    JsonObject gsonObject = (JsonObject) parser.parse(String.valueOf(InsertData));
                                    Call<InsertToCartResponce> call = RetrofitClient.getClient(context).create(ApiInterface.class).addCart(gsonObject);
                                    call.enqueue(new Callback<InsertToCartResponce>() {
                                        @Override
                                        public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {

                                            if (response.body() != null) {

                                                createresult = response.body().getResult();

                                                // When the server refuses, its message is shown and
                                                // the guard is cleared, so the user can try again.
                                                if (!createresult.getStatus()) {

                                                    holder.cart_Progress.setVisibility(View.GONE);
                                                    ItemClick = false;
                                                    ShowCustom.showMessage(context, createresult.getMessage());

                                                } else {

                                                    // Saves the cart id.
                                                    preferences.saveCartId(Constants.MY_CART_ID, createresult.getCartId());

                                                    // getSummery clears the spinner and the guard itself
                                                    // once its own call ends.
                                                    getSummery(holder);
                                                }


                                            } else {

                                                holder.cart_Progress.setVisibility(View.GONE);

                                                ItemClick = false;

                                                ShowCustom.showMessage(context, "No Response From server");
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
                                            holder.cart_Progress.setVisibility(View.GONE);
                                            ItemClick = false;
                                            ShowCustom.showMessage(context, "No Response From server");
                                        }
                                    });
                                } else {


                                    // For an existing cart, the body carries the saved cart_id and
                                    // leaves out location and source.
                                    InsertData = new JSONObject();
                                    Product_info = new JSONArray();
                                    jsonArrayObject = new JSONObject();

                                    try {

                                        jsonArrayObject.put("product_type_id", Cart_product_ID);
                                        jsonArrayObject.put("package_id", Cart_package_ID);
                                        jsonArrayObject.put("quantity", 1);

                                        Product_info.put(jsonArrayObject);


                                    } catch (JSONException e2) {
                                        e2.printStackTrace();
                                    }

                                    // adding top layer object
                                    try {
                                        InsertData.put("uid", preferences.getUserId());
                                        InsertData.put("branch_id", preferences.getBranch_Id());
                                        InsertData.put("cart_id", preferences.getCartId());
                                        InsertData.put("products_info", Product_info);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    JsonParser parser = new JsonParser();
                                    JsonObject gsonObject = (JsonObject) parser.parse(String.valueOf(InsertData));
                                    Call<UpdateToCartResponce> call = RetrofitClient.getClient(context).create(ApiInterface.class).UpdateCart(gsonObject);
                                    call.enqueue(new Callback<UpdateToCartResponce>() {
                                        @Override
                                        public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {

                                            if (response.body() != null) {
                                                updateCartResult = response.body().getResult();

                                                if (!updateCartResult.getStatus()) {

                                                    holder.cart_Progress.setVisibility(View.GONE);
                                                    ItemClick = false;
                                                    ShowCustom.showMessage(context, updateCartResult.getMessage());

                                                } else {


                                                    // Saves the cart id the server returns, so later
                                                    // requests use it.
                                                    preferences.saveCartId(Constants.MY_CART_ID, updateCartResult.getCartId());

                                                    getSummery(holder);
                                                }

                                            } else {

                                                holder.cart_Progress.setVisibility(View.GONE);

                                                ItemClick = false;
                                                ShowCustom.showMessage(context, "No Response From server");

                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
                                            holder.cart_Progress.setVisibility(View.GONE);
                                            ItemClick = false;
                                            ShowCustom.showMessage(context, "No Response From server");

                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            });


            // Plus sends the line's new total quantity, not an increment. It needs a local cart
            // line for the chosen key, because the line id and the current count both come from
            // the local cart table.
            holder.plus_product.setOnClickListener(v12 -> {

                if (!ItemClick) {

                    ItemClick = true;

                    holder.cart_Progress.setVisibility(View.VISIBLE);

                    // For variant products, the variant saved for this product in the local table
                    // is used both as the type id and as the line's package key.
                    if (productList.get(position).getProductType().size() > 1) {


                        Cart_product_ID = productList.get(position).getQesProductId().toString();

                        savedVariantID = sq_db.getVariantID(preferences.getUserId(), Cart_product_ID);

                        Cart_product_ID = savedVariantID;
                        Cart_package_ID = "";

                        Line_package_id = savedVariantID;


                    } else if (productList.get(position).getPackageType().size() > 1) {

                        // The saved tab index chooses the package. Index 0 looks up its line with
                        // the type id, and any other index with that package's own id, the same
                        // keys the tab click uses.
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


                    // intValue truncates the stock, as in the bind.
                    availableItemQuantity = productList.get(position).getQesQuantity().intValue();

                    Line_ID = Cart_sq_db.getLineId(String.valueOf(
                            preferences.getUserId()),
                            Cart_product_ID,
                            Line_package_id);

                    Cart_Max_Qty = productList.get(position).getMaxProductQty().intValue();

                    // Parses the quantity string from the local cart table. This requires a line
                    // to exist for the key chosen above.
                    Cart_Count = Integer.valueOf(Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()),
                            Cart_product_ID, Line_package_id));


                    // Inventory "never" only has to respect the per-order cap. With a count of 4
                    // and a cap of 5 it sends 5; with a count of 5 it shows the maximum-quantity
                    // message.
                    if (productList.get(position).getInventoryAvailability().equals("never")) {

                        if (Cart_Count < Cart_Max_Qty) {

                            Quantity = Integer.valueOf(Cart_Count);

                            Quantity++;

                            // The update body is the user id, the cart line id and the new
                            // absolute quantity.
                            updateProductjson.setUid(Integer.valueOf(preferences.getUserId()));
                            updateProductjson.setLine_id(Integer.valueOf(Line_ID));
                            updateProductjson.setQuantity(Quantity);

                            Call<UpdateProductResponce> call = RetrofitClient.getClient(context).create(ApiInterface.class).Updateproduct(updateProductjson);
                            call.enqueue(new Callback<UpdateProductResponce>() {
                                @Override
                                public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {

                                    if (response.body() != null) {
                                        updateProductResponce = response.body();

                                        if (!updateProductResponce.getResult().getStatus()) {

                                            holder.cart_Progress.setVisibility(View.GONE);
                                            ItemClick = false;
                                            // Failure paths also clear the shared distance flag
                                            // that CheckLocation reads.
                                            Constants.Price_Distance_status = false;
                                            ShowCustom.showMessage(context, updateProductResponce.getResult().getMessage());


                                        } else {

                                            getSummery(holder);
                                        }

                                    } else {

                                        holder.cart_Progress.setVisibility(View.GONE);

                                        ItemClick = false;
                                        Constants.Price_Distance_status = false;
                                        ShowCustom.showMessage(context, "No Response From server");

                                    }
                                }

                                @Override
                                public void onFailure(Call<UpdateProductResponce> call, Throwable t) {

                                    holder.cart_Progress.setVisibility(View.GONE);
                                    ItemClick = false;
                                    Constants.Price_Distance_status = false;
                                    ShowCustom.showMessage(context, "No Response From server");
                                }
                            });
                        } else {

                            holder.cart_Progress.setVisibility(View.GONE);

                            ShowCustom.showMessage(context, context.getString(R.string.you_have_reached_maximum_quantity));
                            ItemClick = false;
                        }
                    } else {

                        // Tracked inventory needs room below both the stock and the cap. With
                        // stock 3, cap 5 and a count of 3, the first check fails and the
                        // maximum-quantity message appears.
                        if (Cart_Count < availableItemQuantity) {

                            if (Cart_Count < Cart_Max_Qty) {

                                Quantity = Integer.valueOf(Cart_Count);
                                Quantity++;

                                updateProductjson.setUid(Integer.valueOf(preferences.getUserId()));
                                updateProductjson.setLine_id(Integer.valueOf(Line_ID));
                                updateProductjson.setQuantity(Quantity);

                                Call<UpdateProductResponce> call = RetrofitClient.getClient(context).create(ApiInterface.class).Updateproduct(updateProductjson);
                                call.enqueue(new Callback<UpdateProductResponce>() {


                                    @Override
                                    public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {

                                        if (response.body() != null) {

                                            updateProductResponce = response.body();

                                            if (!updateProductResponce.getResult().getStatus()) {

                                                holder.cart_Progress.setVisibility(View.GONE);
                                                ItemClick = false;
                                                Constants.Price_Distance_status = false;
                                                ShowCustom.showMessage(context, updateProductResponce.getResult().getMessage());


                                            } else {

                                                getSummery(holder);

                                            }

                                        } else {

                                            holder.cart_Progress.setVisibility(View.GONE);
                                            ItemClick = false;
                                            Constants.Price_Distance_status = false;
                                            ShowCustom.showMessage(context, "No Response From server");
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<UpdateProductResponce> call, Throwable t) {

                                        holder.cart_Progress.setVisibility(View.GONE);
                                        ItemClick = false;
                                        Constants.Price_Distance_status = false;
                                        ShowCustom.showMessage(context, "No Response From server");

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


            // Minus works out its keys the same way as plus and sends the count minus one. The
            // count is not checked here, so a count of 1 sends 0.
            holder.minus_product.setOnClickListener(v13 -> {

                if (!ItemClick) {

                    ItemClick = true;

                    holder.cart_Progress.setVisibility(View.VISIBLE);

                    if (productList.get(position).getProductType().size() > 1) {

                        // Overwrites the shared qesProductId that binding also writes.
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

                    Line_ID = Cart_sq_db.getLineId(String.valueOf(
                            preferences.getUserId()),
                            Cart_product_ID,
                            Line_package_id);

                    Cart_Max_Qty = productList.get(position).getMaxProductQty().intValue();

                    Cart_Count = Integer.valueOf(Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()),
                            Cart_product_ID, Line_package_id));

                    // A count of 3 sends 2 as the new quantity of the line.
                    Quantity = Integer.valueOf(Cart_Count);
                    Quantity--;

                    updateProductjson.setUid(Integer.valueOf(preferences.getUserId()));
                    updateProductjson.setLine_id(Integer.valueOf(Line_ID));
                    updateProductjson.setQuantity(Quantity);

                    Call<UpdateProductResponce> call = RetrofitClient.getClient(context).create(ApiInterface.class).Updateproduct(updateProductjson);
                    call.enqueue(new Callback<UpdateProductResponce>() {

                        @Override
                        public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {

                            if (response.body() != null) {
                                updateProductResponce = response.body();

                                if (!updateProductResponce.getResult().getStatus()) {

                                    holder.cart_Progress.setVisibility(View.GONE);
                                    ItemClick = false;
                                    Constants.Price_Distance_status = false;
                                    ShowCustom.showMessage(context, updateProductResponce.getResult().getMessage());


                                } else {


                                    getSummery(holder);
                                }

                            } else {

                                holder.cart_Progress.setVisibility(View.GONE);

                                ItemClick = false;
                                Constants.Price_Distance_status = false;
                                ShowCustom.showMessage(context, "No Response From server");

                            }
                        }

                        @Override
                        public void onFailure(Call<UpdateProductResponce> call, Throwable t) {

                            holder.cart_Progress.setVisibility(View.GONE);
                            ItemClick = false;
                            Constants.Price_Distance_status = false;
                            ShowCustom.showMessage(context, "No Response From server");

                        }
                    });
                }
            });


            // Tapping a row opens the detail screen, but only for available products. Unavailable
            // rows do nothing.
            holder.itemView.setOnClickListener(v14 -> {

                if (productList.get(position).getAvailable()) {

                    try {
                        // The casts to Gson's LinkedTreeMap and ArrayList may fail. Any exception
                        // is ignored so the detail screen still opens.
                        AppData.getInstance().setProductVariant((LinkedTreeMap) productList.get(position).getProductTypePrices());
                        AppData.getInstance().setProductTypeArrayList((ArrayList) productList.get(position).getProductType());
                    } catch (Exception e) {
                    }

                    // The product id goes into shared Constants before the detail fragment is
                    // added.
                    Constants.Product_ID = String.valueOf(productList.get(position).getQesProductId());

                    My_Click_Product_ID = Constants.Product_ID;

                    fragment = new ProductDetailPageFragment();
                    loadFragment(fragment);
                }
            });

            holder.favorite_delete_lay.setOnClickListener(v -> {

                holder.favorite_delete_progress.setVisibility(View.VISIBLE);

                // Removes by product id, taking the product at this row's bound position when tapped.
                final ProductsData product = productList.get(position);
                Call<WishListResponse> call = RetrofitClient.getClient(context).create(ApiInterface.class).removeWishlist(preferences.getUserId(), product.getQesProductId().toString());
                call.enqueue(new Callback<WishListResponse>() {
                    @Override
                    public void onResponse(Call<WishListResponse> call, Response<WishListResponse> response) {

                        if (response.body() != null) {
                            WishListResponse Deletecartresult = response.body();

                            // When the server refuses, the row stays and only the message is
                            // shown.
                            if (!Deletecartresult.getStatus()) {

                                holder.favorite_delete_progress.setVisibility(View.GONE);
                                Constants.Price_Distance_status = false;

                                ShowCustom.showMessage(context, Deletecartresult.getMessage());

                            } else {


                                holder.favorite_delete_progress.setVisibility(View.GONE);
                                // The list must shrink before the rows are rebound, so the adapter
                                // count matches the change. Every row is rebound because each
                                // row's listeners hold the position it was bound at. Because
                                // productList is the caller's list, the caller sees the removal too.
                                productList.remove(product);
                                notifyDataSetChanged();
                                // With no rows left nothing binds, so the empty view is shown here.
                                if (productList.isEmpty()) My_Wish_List.wish_list_no_product.setVisibility(View.VISIBLE);

                            }

                        } else {

                            holder.favorite_delete_progress.setVisibility(View.GONE);

                            Constants.Price_Distance_status = false;

                            ShowCustom.showMessage(context, "No Response From server");

                        }
                    }

                    @Override
                    public void onFailure(Call<WishListResponse> call, Throwable t) {

                        holder.favorite_delete_progress.setVisibility(View.GONE);
                        Constants.Price_Distance_status = false;

                        ShowCustom.showMessage(context, "No Response From server");

                    }
                });

            });

            // Only shows the product's EMI plans. It changes no cart data and does not use the
            // cart guard.
            holder.emi_avilable_layout.setOnClickListener(v16 -> {

                Constants.emiAvailedOn = productList.get(position).getEmiAvailedOn();

                Constants.Emi_amount = productList.get(position).getQesPrize();

                alertDialog = new AlertDialog.Builder(context);
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View emiPopUpDetailView = inflater.inflate(R.layout.emi_info_popup_layout, null);
                alertDialog.setView(emiPopUpDetailView);

                AlertDialog dialog = alertDialog.create();

                ImageView cancel_popup = emiPopUpDetailView.findViewById(R.id.cancel_popup);

                RecyclerView emi_popup_option = emiPopUpDetailView.findViewById(R.id.emi_popup_option);

                TextView emi_terms = emiPopUpDetailView.findViewById(R.id.emi_terms);

                // Displays the plans of Constants.emiAvailedOn, which the line above has just set
                // from this row.
                EmiInfoAdapter adapter = new EmiInfoAdapter(context, Constants.emiAvailedOn);
                emi_popup_option.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
                emi_popup_option.setAdapter(adapter);

                // As in the payment popup, every key is handled by the dialog and back closes it.
                dialog.setOnKeyListener(new Dialog.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface arg0, int keyCode,
                                         KeyEvent event) {

                        if (keyCode == KeyEvent.KEYCODE_BACK) {

                            dialog.dismiss();
                        }

                        return true;
                    }
                });

                cancel_popup.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        dialog.dismiss();
                    }
                });

                emi_terms.setOnClickListener(v17 -> {

                    // The info popup opens the terms screen with EmiGateway true. The payment
                    // popup uses false.
                    Constants.EmiGateway = true;

                    loadEmiFragment(new EmiGatewayfragment());
                });

                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                dialog.setCanceledOnTouchOutside(false);

                dialog.show();
            });

        }else{

            // Shown when a bind happens with an empty list.
            My_Wish_List.wish_list_no_product.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Sends one unit of the current Cart_product_ID and Cart_package_ID to the stored cart. A
     * variant_id from Constants.Emi_ID is added only for card EMI, that is when EMI_ID is not 0.
     * On success it saves the cart id, then fetches the summary, which clears the spinner and the
     * guard.
     */
    private void UpdateCartProduct(ViewHolder holder) {

        // Fresh objects for each call, so the body holds only this one line.
        InsertData = new JSONObject();
        Product_info = new JSONArray();
        jsonArrayObject = new JSONObject();

        // EMI_ID 0 sends the product and package ids only. Any other value adds emi_id from
        // Constants.Emi_ID.
        if (EMI_ID == 0) {

            try {

                jsonArrayObject.put("product_type_id", Cart_product_ID);
                jsonArrayObject.put("package_id", Cart_package_ID);

            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        } else {

            try {

                jsonArrayObject.put("product_type_id", Cart_product_ID);
                jsonArrayObject.put("package_id", Cart_package_ID);
                // The card path in the popup only reaches this line when Emi_ID is not 0.
                jsonArrayObject.put("emi_id", Constants.Emi_ID);

            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }

        try {
            // The quantity is added after either branch, so every line sent from here asks for one
            // unit.
            jsonArrayObject.put("quantity", 1);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }

        Product_info.put(jsonArrayObject);

        try {
            InsertData.put("uid", preferences.getUserId());
            InsertData.put("branch_id", preferences.getBranch_Id());
            // Always sends the saved cart id, whatever the saved cart status is.
            InsertData.put("cart_id", preferences.getCartId());
            InsertData.put("products_info", Product_info);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The org.json text is parsed into a Gson JsonObject for the Retrofit call, as in the add
        // path.
        Call<UpdateToCartResponce> call = RetrofitClient.getClient(context).create(ApiInterface.class).UpdateCart((JsonObject) new JsonParser().parse(String.valueOf(InsertData)));
        call.enqueue(new Callback<UpdateToCartResponce>() {

            @Override
            public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {

                if (response.body() != null) {
                    updateToCartResponce = response.body();

                    // On refusal the spinner and guard are cleared and the distance flag is reset
                    // before the message is shown.
                    if (!updateToCartResponce.getResult().getStatus()) {

                        holder.cart_Progress.setVisibility(View.GONE);
                        ItemClick = false;
                        Constants.Price_Distance_status = false;

                        ShowCustom.showMessage(context, updateToCartResponce.getResult().getMessage());

                    } else {


                        // Saves the cart id the server returns before the summary is fetched.
                        preferences.saveCartId(Constants.MY_CART_ID, updateToCartResponce.getResult().getCartId());

                        getSummery(holder);
                    }

                } else {

                    holder.cart_Progress.setVisibility(View.GONE);
                    ItemClick = false;
                    Constants.Price_Distance_status = false;

                    ShowCustom.showMessage(context, "No Response From server");

                }
            }

            @Override
            public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {


                holder.cart_Progress.setVisibility(View.GONE);
                ItemClick = false;

                Constants.Price_Distance_status = false;

                ShowCustom.showMessage(context, "No Response From server");
            }
        });
    }


    /**
     * Fetches the cart summary after a successful cart change. On success it clears the spinner
     * and the ItemClick guard, shows the totals toast, marks the cart "Active", keeps the local
     * cart lines in step and runs CheckLocation.
     */
    void getSummery(ViewHolder holder) {

        // The reused summary body is set to the current user and branch before each call.
        summeryJson.setUid(preferences.getUserId());
        summeryJson.setBranch_id(preferences.getBranch_Id());
        Call<SummeryResponce> call = RetrofitClient.getClient(context).create(ApiInterface.class).getSummery(summeryJson);
        call.enqueue(new Callback<SummeryResponce>() {
            @Override
            public void onResponse(Call<SummeryResponce> call, Response<SummeryResponce> response) {

                if (response.body() != null) {

                    Summeryresponce = response.body();
                    summeryresult = Summeryresponce.getResult();

                    // Only a successful summary clears the guard on this path. Refusals, empty
                    // bodies and failures also clear it below, each with the same message.
                    if (summeryresult.getStatus()) {

                        holder.cart_Progress.setVisibility(View.GONE);
                        ItemClick = false;

                        JSONObject resObj = new JSONObject();

                        try {
                            // The product count is the number of cart lines, not the sum of their
                            // quantities. Two units of one product count as 1.
                            resObj.put("products_count", summeryresult.getLines().size());
                            // Subtotal and grand total both take the first cart record's amount
                            // total, so the summary must contain at least one cart record.
                            resObj.put("subtotal", summeryresult.getCart().get(0).getAmountTotal());
                            resObj.put("grand_total", summeryresult.getCart().get(0).getAmountTotal());

                            // The summary carries no coordinates, so both are sent as "".
                            resObj.put("Latitude", "");
                            resObj.put("Longitude", "");

                            // Both checkout prices are stored with two decimals, so 1234.5 becomes
                            // "1234.50".
                            Constants.Current_checkout_product_price = df.format(summeryresult.getCart().get(0).getAmountTotal());
                            Constants.Checkout_product_price = df.format(summeryresult.getCart().get(0).getAmountTotal());

                            Constants.Live_Latitude = "";
                            Constants.Live_Longitude = "";

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        ShowCustom.showCustomToast(context, resObj);

                        // Marks the cart "Active", so the next add taps use UpdateCart with the
                        // saved cart id instead of creating a cart.
                        preferences.saveCartStatus(Constants.MY_CART_STATUS, "Active");

                        // The local cart table and the shared lines follow the server's, keyed as
                        // the wish list screen keys them, and the rows rebind: the changed row
                        // shows its quantity controls and the badge the number of lines.
                        Constants.lines = summeryresult.getLines();
                        // Deletes the user's local rows first, so lines that are no longer on the
                        // server don't stay behind.
                        Cart_sq_db.deleteCart(preferences.getUserId());
                        for (Line line : Constants.lines) {
                            String typeId = line.getProductTypeId().toString();
                            // A line with packaging is keyed by its first package id, and
                            // otherwise by its type id. Quantity and price are stored truncated,
                            // so 2.0 becomes "2" and 99.9 becomes "99".
                            Cart_sq_db.addProductToCart(preferences.getUserId(), typeId, line.getProductPackaging().size() != 0 ? line.getProductPackaging().get(0).getPackageId().toString() : typeId,
                                    String.valueOf(line.getId()), String.valueOf(line.getQuantity().intValue()), String.valueOf(line.getPrice().intValue()));
                        }
                        // Rebinds every row from the rewritten table, so the changed row's
                        // controls and the badge show the new count.
                        notifyDataSetChanged();

                        // Without coordinates, both are sent as "".
                        CheckLocation(String.valueOf(summeryresult.getLines().size()),
                                String.valueOf(summeryresult.getCart().get(0).getAmountTotal()),
                                String.valueOf(summeryresult.getCart().get(0).getAmountTotal()),"","");

                    } else {

                        // A refused summary clears the spinner, guard and distance flag and shows
                        // a message, but the local cart is left as it was.
                        holder.cart_Progress.setVisibility(View.GONE);

                        ItemClick = false;

                        Constants.Price_Distance_status = false;

                        ShowCustom.showMessage(context, "No Response From server.");

                    }

                } else {

                    holder.cart_Progress.setVisibility(View.GONE);

                    ItemClick = false;

                    Constants.Price_Distance_status = false;

                    ShowCustom.showMessage(context, "No Response From server.");
                }
            }

            @Override
            public void onFailure(Call<SummeryResponce> call, Throwable t) {


                holder.cart_Progress.setVisibility(View.GONE);

                ItemClick = false;

                Constants.Price_Distance_status = false;

                ShowCustom.showMessage(context, "No Response From server.");
            }
        });
    }

    /**
     * Asks the server for the branch's distance and order limits for this user, then clears the
     * shared distance flag. If the cart falls outside those limits while the flag is set, it also
     * replaces the saved delivery status.
     */
    void CheckLocation(String itemCount, String subtotal, String discountTotal, String Latitude, String Longitude) {

        // The item count is kept in this adapter and in shared Constants for other screens.
        ItemCount = String.valueOf(itemCount);
        Constants.ItemCount = String.valueOf(itemCount);

        Call<KmResult> call = RetrofitClient.getClient(context).create(ApiInterface.class).kmlresponce(preferences.getBranch_Id(),
                preferences.getUserId(), Latitude, Longitude);
        call.enqueue(new Callback<KmResult>() {


            @Override
            public void onResponse(Call<KmResult> call, Response<KmResult> response) {

                if (response.body() != null) {

                    status = true;


                    // Cleared on every response with a body. It is set again only when the
                    // distance, minimum and maximum checks all pass.
                    Constants.Farthest_Distance = "";


                    if(response.body().getStatus()){

                        // A null error status means nothing is checked and the flag is left as it
                        // is.
                        if (response.body().getError_status() != null) {

                            // An error status of false skips the limit checks and only clears the
                            // flag, if it was set.
                            if (!response.body().getError_status()) {

                                if (Constants.Price_Distance_status) {

                                    status = false;
                                    Constants.Price_Distance_status = false;
                                }
                            } else {

                                // Distance must not exceed the maximum, the subtotal must reach
                                // the minimum order, and the discounted total must stay under the
                                // maximum order. With distance 4 and maximum 10, subtotal "250.0"
                                // with minimum 100, and total "250.0" with maximum 5000, all three
                                // pass and Farthest_Distance takes the distance.
                                if (response.body().getDistance() <= response.body().getMaxDistance()) {

                                    // The totals arrive as text, such as "250.0", and are parsed
                                    // back to float for the comparisons.
                                    if (Float.parseFloat(subtotal) >= response.body().getMinOrderAmount()) {

                                        if (Float.parseFloat(discountTotal) < response.body().getMaxOrderAmount()) {

                                            Constants.Farthest_Distance = String.valueOf(response.body().getDistance());

                                            if (Constants.Price_Distance_status) {

                                                Constants.Price_Distance_status = false;
                                            }
                                        } else {

                                            if (Constants.Price_Distance_status) {

                                                Constants.Price_Distance_status = false;
                                                status = false;
                                                // The new saved value no longer matches "HOME
                                                // DELIVERY", so on later binds the rows hide both
                                                // delivery warnings.
                                                preferences.saveDeliveryStatus(Constants.MY_DELIVERY_STATUS, "RahiTravel");
                                            }


                                        }
                                    } else {

                                        // A subtotal under the minimum, such as 50 against 100,
                                        // resets the flag and the saved delivery status, but only
                                        // if the flag was set.
                                        if (Constants.Price_Distance_status) {

                                            Constants.Price_Distance_status = false;
                                            status = false;
                                            preferences.saveDeliveryStatus(Constants.MY_DELIVERY_STATUS, "RahiTravel");
                                        }
                                    }

                                } else {

                                    if (Constants.Price_Distance_status) {

                                        Constants.Price_Distance_status = false;
                                        status = false;
                                        preferences.saveDeliveryStatus(Constants.MY_DELIVERY_STATUS, "RahiTravel");
                                    }
                                }
                            }
                        }
                    }else{

                        // When the server status is false, the same rule applies: the delivery
                        // status is replaced only if the flag was set.
                        status = true;

                        if (Constants.Price_Distance_status) {

                            Constants.Price_Distance_status = false;
                            status = false;
                            preferences.saveDeliveryStatus(Constants.MY_DELIVERY_STATUS, "RahiTravel");
                        }
                    }
                } else {


                    // An empty body or a failed call sets status to false and also replaces the
                    // delivery status when the flag is set.
                    status = false;

                    if (Constants.Price_Distance_status) {

                        Constants.Price_Distance_status = false;
                        status = false;
                        preferences.saveDeliveryStatus(Constants.MY_DELIVERY_STATUS, "RahiTravel");
                    }
                }

            }

            @Override
            public void onFailure(Call<KmResult> call, Throwable t) {


                status = false;

                if (Constants.Price_Distance_status) {

                    Constants.Price_Distance_status = false;
                    status = false;
                    preferences.saveDeliveryStatus(Constants.MY_DELIVERY_STATUS, "RahiTravel");
                }

            }
        });
    }

    /**
     * Caches the row's views once. The outer adapter can still read the private fields, because
     * Java lets an outer class access a nested class's private members.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        public ImageView product_image, plus_product, minus_product;

        public TextView product_name, product_price,add_to_cart,quantity_product,sold_out_lay,old_product_price;

        private LinearLayout linear_tab,emi_avilable_layout,package_ly;
        LinearLayout plus_minus_ly;

        private FrameLayout Wishlist_layout,favorite_delete_lay, favorite_add_lay, favorite_remove_lay,not_deliver,not_home_deliver;
        FrameLayout cart_Progress;

        private ProgressBar favorite_add_progress;
        ProgressBar favorite_remove_progress,favorite_delete_progress;

        public ViewHolder(View view) {
            super(view);

            product_image = view.findViewById(R.id.product_image);
            package_ly = view.findViewById(R.id.package_ly);
            linear_tab = view.findViewById(R.id.linear_tab);

            plus_minus_ly = view.findViewById(R.id.plus_minus_ly);

            product_name = view.findViewById(R.id.product_name);
            product_price = view.findViewById(R.id.product_price);

            add_to_cart = view.findViewById(R.id.add_to_cart);
            // The layout ids differ from the field names here (quantity_products,
            // plus_product_item, minus_product_item). Renaming must keep the ids as they are in
            // the layout.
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
            favorite_delete_progress =view.findViewById(R.id.favorite_delete_progress);

            cart_Progress = view.findViewById(R.id.cart_Progress);


            not_deliver = view.findViewById(R.id.not_deliver);
            not_home_deliver = view.findViewById(R.id.not_home_deliver);
        }
    }

    /**
     * Reads the live size of the shared list, so after the delete callback removes a product the
     * count is one lower when the rows rebind.
     */
    @Override
    public int getItemCount() {
        return productList.size();
    }

    /**
     * Uses the base implementation, so every row has the same view type and onCreateViewHolder
     * ignores viewType.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Adds the fragment on top of nav_host_fragment rather than replacing it, and puts the change
     * on the back stack. Back then removes only the detail screen and returns to this list.
     */
    private void loadFragment(Fragment fragment) {

        FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();

        fragmentTransaction.add(R.id.nav_host_fragment, fragment, "SubFragment");

        fragmentTransaction.addToBackStack(null);

        fragmentTransaction.commit();
    }

    /**
     * Passes an empty Bundle. The gateway screen's mode travels through Constants.EmiGateway,
     * which the popups set before calling this.
     */
    private void loadEmiFragment(Fragment fragment) {

        FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();

        fragment.setArguments(new Bundle());

        fragmentTransaction.add(R.id.nav_host_fragment, fragment, "EmiGateway");

        fragmentTransaction.addToBackStack(null);

        fragmentTransaction.commit();
    }


    /**
     * Uses the base implementation, so rows have no stable ids, and notifyDataSetChanged rebinds
     * them by position.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

}
