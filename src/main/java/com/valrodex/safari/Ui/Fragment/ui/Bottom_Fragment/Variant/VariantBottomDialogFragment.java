/*
 * Shows a product's variant groups in a bottom sheet, tracks the price of the chosen options and
 * adds the matching product type to the user's server-side cart. onCreateView builds one
 * RadioGroup and one VariantData per group; each checked button stores its index and calls
 * SetvariantPrice, which sets variantId and the price label. The add-to-cart button repeats that
 * work, may first ask for an EMI choice, then sends addCart for an empty cart or UpdateCart
 * otherwise, recovering from a 404 reply. Each successful reply copies the server's lines into the
 * local cart tables, records the product and closes the sheet.
 */
package com.valrodex.safari.Ui.Fragment.ui.Bottom_Fragment.Variant;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.valrodex.safari.Adapter.EmiOptionAdapter;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.Cart;
import com.valrodex.safari.ModelClass.CreateResult;
import com.valrodex.safari.ModelClass.InsertToCartResponce;
import com.valrodex.safari.ModelClass.ProductType;
import com.valrodex.safari.ModelClass.ProductsData;
import com.valrodex.safari.ModelClass.UpdateCartResult;
import com.valrodex.safari.ModelClass.UpdateToCartResponce;
import com.valrodex.safari.ModelClass.VariantData;
import com.valrodex.safari.R;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.StaticItems.ShowCustom;
import com.valrodex.safari.Ui.Activity.Emi_Terms.EmiTerms;
import com.valrodex.safari.Ui.Activity.MyYouTubePlayer.MyYouTubePlayer;
import com.valrodex.safari.sqlite.CartDatabaseHandler;
import com.valrodex.safari.sqlite.DatabaseHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The reply callbacks read My_Product_ID, My_Package_TypeId and variantId from the fields when the
 * reply arrives, not when the request was sent, so a selection change or a second tap in between
 * is what those callbacks see.
 */
public class VariantBottomDialogFragment extends BottomSheetDialogFragment {

    public static final String TAG = "ActionBottomDialog";

    /**
     * Two fixed decimals, e.g. 125.5 is formatted as "125.50"; the decimal separator follows the
     * default locale. SetvariantPrice is its one user in this class.
     */
    public DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Set by the one-argument constructor or, after the system rebuilds the sheet, parsed from the
     * "productsData" argument in onCreateView; every later method dereferences it without a null
     * check.
     */
    public ProductsData productsData = null;
    public TextView variant_name,variant_price;
    /**
     * FullVideoUrl stays empty unless the first product type has a non-empty video URL. variantId
     * is the product type id whose name matches the current selection string, and Cart_product_ID
     * copies it at add-to-cart time. Cart_package_ID keeps its initial value throughout this class
     * and is sent as the package id.
     */
    public String MyCurrency,FullVideoUrl = "",End_link ="",Cart_product_ID = "",Cart_package_ID = "",variantId = "";
    /**
     * One entry per variant group, in the order the type-price map iterates; each entry's selected
     * position indexes both its option-name list and its option-price list at once.
     */
    public ArrayList<VariantData> variantDataArrayList = null;
    /**
     * Request body parts; every cart request in this class replaces all three with new objects
     * before filling them, so entries from an earlier request never carry into the next one.
     */
    public JSONObject InsertData;
    public JSONObject jsonArrayObject;
    public JSONArray Product_info;
    /**
     * variant_Progress marks a pending request sent straight from the sheet; the EMI flow uses its
     * own progress view inside the dialog instead.
     */
    public FrameLayout variant_Progress,pop_video_layout;
    /**
     * Cart_sq_db receives a copy of the server's cart lines keyed by user, product type and
     * packaging id; sq_db receives the chosen options and one product-level row per product.
     */
    public CartDatabaseHandler Cart_sq_db;
    public DatabaseHandler sq_db;
    public PreferenceManager preferences;
    /**
     * Filled on each add-to-cart tap from productsData. My_Package_TypeId is given the product id,
     * so it and My_Product_ID carry the same value and together key the product row in sq_db.
     */
    public String My_Product_ID, My_Package_TypeId, My_Product_Image, My_Product_Name, My_Product_Max,My_Product_Price;
    /**
     * Last status read from an insert reply (status) or from an update reply (status2); each reply
     * overwrites it before it is tested.
     */
    public boolean status = false,status2 = false;
    public InsertToCartResponce insertToCartResponce;
    public UpdateToCartResponce updateToCartResponce;
    public CreateResult createresult;
    public UpdateCartResult updateCartResult;
    public List<Cart> carts = null;
    /**
     * id_code and cart_id come from a failed update reply: code 404 with cart_id 0 leads to a new
     * insert, code 404 with any other cart_id to an update retried under that id. EMI_ID is copied
     * from Constants.Emi_ID when the EMI dialog's add button is pressed.
     */
    public Integer id_code;
    public Integer cart_id,EMI_ID;
    /**
     * Result of the local quantity lookup while server lines are copied; null means no row exists
     * for that key yet, so the line is inserted rather than updated.
     */
    public String ItemCount;
    public AlertDialog reOrderDialog;
    /**
     * Builder for the EMI dialog, replaced with a new one on every add-to-cart tap while EMI is
     * available.
     */
    public AlertDialog.Builder alertDialog;

    /** Used by the system to recreate the sheet; the product comes back from the arguments. */
    public VariantBottomDialogFragment() {
        // Gives the request fields non-null starting values; each request still builds its own
        // fresh objects before sending.
        InsertData = new JSONObject();
        Product_info = new JSONArray();
        jsonArrayObject = new JSONObject();
    }

    /**
     * Serialises the product with Gson into the arguments bundle so that, when the system rebuilds
     * the sheet through the no-argument constructor, onCreateView can parse it back; the live
     * object is kept too, so the first creation skips that parse.
     */
    public VariantBottomDialogFragment(ProductsData productsData) {
        // Runs the no-argument constructor first so the request fields exist before the product is
        // stored.
        this();
        this.productsData = productsData;
        Bundle arguments = new Bundle();
        arguments.putString("productsData", new Gson().toJson(productsData));
        setArguments(arguments);
    }

    /**
     * Builds the variant UI from the product's type-price map: per group a text label and a
     * RadioGroup with one button per option, plus a VariantData holding option names, option
     * prices and the chosen index. Each map value must be a list of option maps that each carry
     * both a "variantName" and a "price" key, because names and prices are later read from two
     * separate lists at the same index.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.bottom_sheet_variant, container, false);
        // Null after a system rebuild, since only the no-argument constructor runs then;
        // getArguments() then supplies the JSON stored by the other constructor.
        if (productsData == null) {
            productsData = new Gson().fromJson(getArguments().getString("productsData"), ProductsData.class);
        }
        // Created here, not only in onViewCreated, because the label alignment below reads the
        // language code before onViewCreated runs.
        preferences = new PreferenceManager(getActivity());
        LinearLayout ll = v.findViewById(R.id.linearLayoutType);
        // Gson reads an untyped JSON object as a LinkedTreeMap, which keeps insertion order, so
        // groups appear in the order the JSON lists them.
        LinkedTreeMap productTypePrices = (LinkedTreeMap) productsData.getProductTypePrices();
        variantDataArrayList = new ArrayList<>();

        // Each entry is one variant group: the key is the group label shown to the user and the
        // value is that group's list of option maps.
        for (Map.Entry mapElement : (Set<Map.Entry>) productTypePrices.entrySet()) {
            String key = (String) mapElement.getKey();
            ArrayList<LinkedTreeMap> value = (ArrayList) mapElement.getValue();
            // Index of the current option map within this group; it advances once per map whatever
            // keys the map holds, so it equals the map's index in the list.
            final int[] position = {0};

            // Filled while the options are read, then appended to variantDataArrayList once the
            // group is complete.
            VariantData variantData = new VariantData();
            variantData.setVariantName(key);

            TextView txt1 = new TextView(getActivity());
            txt1.setText(key);
            // Labels align to the start for the language code "EN" and to the end for any other
            // code.
            if (preferences.getLanguageCode().equals("EN")) {
                txt1.setGravity(Gravity.START);
            } else {
                txt1.setGravity(Gravity.END);
            }
            ll.addView(txt1);

            // A new RadioGroup per variant group keeps choices in one group from unchecking
            // buttons in another.
            RadioGroup radioGroup = new RadioGroup(getActivity());
            ArrayList<String> variantTypeArrayList = new ArrayList<>();
            ArrayList<Double> variantPriceArrayList = new ArrayList<>();

            // Each option map's keys are walked: a "variantName" key creates a radio button and
            // records the name, a "price" key records the price; every other key is skipped.
            for (LinkedTreeMap item : value) {
                for (Map.Entry items : (Set<Map.Entry>) item.entrySet()) {
                    if (((String) items.getKey()).equals("variantName")) {
                        RadioButton radioButton = new RadioButton(getActivity());
                        radioButton.setText(String.valueOf(items.getValue()));

                        // The listener captures this copy of the index, so picking, e.g., the
                        // third option of a group stores 2 as that group's selection before the
                        // price is refreshed; unchecking a button does nothing.
                        int finalPosition = position[0];
                        radioButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
                            if(isChecked){
                                variantData.setSelectedItemPosition(finalPosition);
                                SetvariantPrice();
                            }
                        });

                        // Buttons get no explicit id; RadioGroup assigns generated ids to such
                        // children when they are added, and the check call below relies on those
                        // ids.
                        radioGroup.addView(radioButton);
                        variantTypeArrayList.add(String.valueOf(items.getValue()));

                    } else if (((String) items.getKey()).equals("price")) {
                        // The value goes through its string form before parsing, so a Gson number
                        // such as 20.0 or a JSON string such as "20" both become 20.0; a
                        // non-numeric price throws NumberFormatException out of onCreateView.
                        variantPriceArrayList.add(Double.parseDouble(String.valueOf(items.getValue())));
                    }
                }
                // Advances even for maps without a "variantName" key, so button index and list
                // index match only when every option map has that key.
                position[0]++;
            }
            // These two lists are read at the same selected index by SetvariantPrice and the
            // add-to-cart handler.
            variantData.setVariantTypeArrayList(variantTypeArrayList);
            variantData.setVariantPriceArrayList(variantPriceArrayList);

            variantDataArrayList.add(variantData);
            // Pre-checks the button at the VariantData's current selected position, which fires
            // that button's listener and so SetvariantPrice. variant_price is assigned only in
            // onViewCreated, so the setText inside SetvariantPrice's try block throws and is
            // caught at this stage, and onViewCreated writes the first label instead. An option
            // list with no "variantName" entries makes getChildAt return null, so each group needs
            // at least one option.
            radioGroup.check(radioGroup.getChildAt(variantData.getSelectedItemPosition()).getId());
            ll.addView(radioGroup);

        }
        return v;
    }

    /**
     * Only delegates to the superclass; all setup happens in onCreateView and onViewCreated.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Runs after onCreateView, so variantDataArrayList is already filled when the add-to-cart
     * handler is attached; binds the header, the video button, the cancel button and that handler.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both database handlers and the preferences are created anew on every view creation and
        // shared by all the reply callbacks below.
        sq_db = new DatabaseHandler(getActivity());
        preferences = new PreferenceManager(getActivity());
        Cart_sq_db = new CartDatabaseHandler(getContext());
        // Currency prefix for every price label; read once per view creation, after the radio
        // listeners have already fired once in onCreateView.
        MyCurrency = preferences.getCurrency();
        variant_name = view.findViewById(R.id.variant_name);
        variant_price = view.findViewById(R.id.variant_price);
        variant_Progress = view.findViewById(R.id.variant_Progress);
        variant_name.setText(productsData.getQesProduct());
        // The first label is the first product type's price appended to the currency with no space
        // and no formatting, e.g. "$" and 100.0 give "$100.0"; SetvariantPrice later replaces it
        // with a spaced, two-decimal total. getProductType() must hold at least one entry.
        variant_price.setText(MyCurrency + productsData.getProductType().get(0).getQesPrize());
        // The play button is visible only for a non-null, non-empty video URL on the first product
        // type; otherwise FullVideoUrl keeps its empty default.
        if(productsData.getProductType().get(0).getVariantVideoUrl() != null) {
            if (productsData.getProductType().get(0).getVariantVideoUrl().equals("")) {
                view.findViewById(R.id.var_play_btn).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.var_play_btn).setVisibility(View.VISIBLE);
                FullVideoUrl = productsData.getProductType().get(0).getVariantVideoUrl();
            }
        } else {
            view.findViewById(R.id.var_play_btn).setVisibility(View.GONE);
        }
        // Opens the player activity for FullVideoUrl; the button is hidden whenever that URL was
        // not set.
        view.findViewById(R.id.var_play_btn).setOnClickListener(v -> {
            // VIDEO_ID is the "v" query parameter, so "watch?v=abc" gives "abc", or else the last
            // path segment, as in a short "youtu.be/abc" link.
            Uri videoUri = Uri.parse(FullVideoUrl);
            End_link = videoUri.getQueryParameter("v");
            // Reached when the URL has no "v" parameter; a URL with neither a "v" parameter nor a
            // path segment leaves End_link null, and null is what the player receives.
            if (End_link == null) {
                End_link = videoUri.getLastPathSegment();
            }
            Intent myIntent = new Intent(getContext(), MyYouTubePlayer.class);
            myIntent.putExtra("VIDEO_ID", End_link);
            startActivity(myIntent);
        });
        // Closes the sheet without touching any cart or database state.
        view.findViewById(R.id.cancel).setOnClickListener(view12 -> {
            dismiss();
        });
        // Collects the selection, records each chosen option in sq_db, resolves the product type
        // id, and then either shows the EMI dialog or sends the cart request at once. The
        // addProductVariants calls run on every tap, once per group, before any server reply is
        // known.
        view.findViewById(R.id.add_cart).setOnClickListener(view1 -> {

            // Snapshot of the product for the reply callbacks, which read these fields when they
            // run.
            My_Product_ID = String.valueOf(productsData.getQesProductId());
            My_Product_Image = String.valueOf(productsData.getQesProductImage());
            My_Product_Name = String.valueOf(productsData.getQesProduct());
            My_Product_Max = String.valueOf(productsData.getMaxProductQty());
            // Both end up as id strings of the product: My_Package_TypeId is set to the product
            // id, not a packaging id.
            My_Package_TypeId = "";
            My_Product_Price = "";
            My_Package_TypeId = productsData.getQesProductId().toString();
            My_Product_Price = productsData.getQesPrize().toString();
            My_Product_Name = productsData.getQesProduct();
            // Same selection walk as SetvariantPrice: groups are joined by "," as "name: option",
            // e.g. Size with L at 20.0 and Color with Red at 5.5 give "Size: L,Color: Red" and an
            // option total of 25.5.
            String selectedVariant = "";
            double finalPrice = 0.0;

            if(variantDataArrayList != null) {
                for (VariantData item : variantDataArrayList) {

                    if (selectedVariant.length() != 0) {
                        selectedVariant = selectedVariant + ",";
                    }
                    selectedVariant = selectedVariant +
                            item.getVariantName() + ": " +
                            item.getVariantTypeArrayList().get(item.getSelectedItemPosition());
                    finalPrice = finalPrice + item.getVariantPriceArrayList().get(item.getSelectedItemPosition());


                    // One row per group on every tap: user, product, group name, chosen option and
                    // that option's price.
                    sq_db.addProductVariants(preferences.getUserId(),
                            My_Product_ID,
                            My_Package_TypeId,
                            item.getVariantName(),
                            item.getVariantTypeArrayList().get(item.getSelectedItemPosition()),
                            item.getVariantPriceArrayList().get(item.getSelectedItemPosition())
                    );
                }
            }

            // Takes the product type whose name equals the selection string ignoring case; with
            // several matches the last one wins. variantId is not cleared here, so with no match
            // it keeps the value SetvariantPrice last gave it.
            for(ProductType productType :productsData.getProductType()){
                if (selectedVariant.equalsIgnoreCase(productType.getProductTypeName())){
                    variantId = String.valueOf(productType.getProductTypeId());
                }
            }
            // Base price plus option total, e.g. 100.0 + 25.5 gives "125.5"; a non-numeric base
            // price is caught and leaves My_Product_Price as the base string.
            try {
                String productPrice = Double.parseDouble(My_Product_Price) + finalPrice + "";
                My_Product_Price = productPrice;
            } catch (Exception c) {
                c.printStackTrace();
            }
            // This product type id is what the server receives as "product_type_id" in every
            // request below.
            Cart_product_ID = variantId;

            // Constants.Emi_available chooses the path: true opens a dialog whose own button sends
            // the request, false sends it immediately from the sheet. The shared EMI choice is
            // reset to 0 each time the dialog is opened.
            if (Constants.Emi_available) {
                Constants.Emi_ID = 0;
                // A new dialog and layout on every tap, so listeners and the option list from an
                // earlier tap are not reused.
                alertDialog = new AlertDialog.Builder(getContext());
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(R.layout.emi_popup_layout,null);
                alertDialog.setView(layout);
                AlertDialog dialog =  alertDialog.create();
                Button add_cart = layout.findViewById(R.id.popup_add_to_cart);
                ImageView cancel_popup = layout.findViewById(R.id.cancel_popup);
                RadioGroup rg_emi_method = layout.findViewById(R.id.rg_emi_method);
                RecyclerView emi_popup_option = layout.findViewById(R.id.emi_popup_option);
                LinearLayout emi_option_dropdown = layout.findViewById(R.id.emi_option_dropdown);
                FrameLayout emi_Progress1 = layout.findViewById(R.id.emi_Progress1);
                TextView emi_terms = layout.findViewById(R.id.emi_terms);
                // Returns true for every key, so all key events are consumed by this listener; the
                // back key is the only key that closes the dialog.
                dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialog.dismiss();
                        }
                        return true;
                    }
                });
                // Closing the dialog leaves the sheet open and sends nothing.
                cancel_popup.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view){
                        dialog.dismiss();
                    }
                });
                // Opens the EMI terms activity on top while the dialog stays open underneath.
                emi_terms.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view){
                        Intent intent = new Intent(getContext(), EmiTerms.class);
                        startActivity(intent);
                    }
                });
                // Paying on delivery hides the option list and resets the EMI id to 0; paying on
                // order shows the list, attaching a new adapter over Constants.emiAvailedOn each
                // time that button is checked.
                rg_emi_method.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.rb_when_delivered){
                            emi_option_dropdown.setVisibility(View.GONE);
                            Constants.Emi_ID = 0;
                        } else if (checkedId == R.id.rb_when_order){
                            emi_option_dropdown.setVisibility(View.VISIBLE);
                            // The adapter is built from the shared Constants.emiAvailedOn list as
                            // it stands when the button is checked.
                            EmiOptionAdapter adapter = new EmiOptionAdapter(getContext(), Constants.emiAvailedOn);
                            final LinearLayoutManager layoutManager;
                            layoutManager = new LinearLayoutManager(getContext(),RecyclerView.VERTICAL, false);
                            emi_popup_option.setLayoutManager(layoutManager);
                            emi_popup_option.setAdapter(adapter);
                        }
                    }
                });
                // Sends the cart request with the EMI id current at press time. This branch
                // mirrors the direct flow further down, adds an "emi_id" field to the product
                // entry and, on success, closes both the sheet and the dialog.
                add_cart.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view){
                        // Shown before the request; every reply path below, success or failure,
                        // hides it again.
                        emi_Progress1.setVisibility(View.VISIBLE);
                        // Copied from the shared Constants.Emi_ID; this class only ever sets that
                        // value to 0, so any other id comes from code outside this class.
                        EMI_ID = Constants.Emi_ID;
                        // A stored cart status of "Empty" means no server cart is known, so a new
                        // cart is created; any other status sends an update against the stored
                        // cart id.
                        if(preferences.getCartStatus().equals("Empty")) {
                            // Fresh objects for this request; the earlier request's body is
                            // dropped.
                            InsertData = new JSONObject();
                            Product_info = new JSONArray();
                            jsonArrayObject = new JSONObject();
                            try {
                                // A single product entry with quantity 1 and the EMI id; a
                                // JSONException from one put is printed and the later puts in this
                                // block are skipped.
                                jsonArrayObject.put("product_type_id", Cart_product_ID);
                                jsonArrayObject.put("package_id", Cart_package_ID);
                                jsonArrayObject.put("quantity", 1);
                                jsonArrayObject.put("emi_id", EMI_ID);
                                Product_info.put(jsonArrayObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                // Insert body: user, branch, location, the source tag "Android"
                                // and the one-entry product list; there is no cart id because the
                                // server creates the cart.
                                InsertData.put("uid", preferences.getUserId());
                                InsertData.put("branch_id", preferences.getBranch_Id());
                                InsertData.put("location_id", preferences.getLocation_Id());
                                InsertData.put("source", "Android");
                                InsertData.put("products_info", Product_info);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Converted to Gson's JsonObject through its string form, since
                            // addCart is called with a Gson JsonObject rather than an org.json
                            // object.
                            JSONObject jsonObject = InsertData;
                            JsonObject object = (JsonObject) new JsonParser().parse(String.valueOf(jsonObject));
                            ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
                            Call<InsertToCartResponce> call = apiInterface.addCart(object);
                            // Retrofit's enqueue runs the call in the background and, on Android,
                            // delivers these callbacks on the main thread, so the views are
                            // touched directly in them.
                            call.enqueue(new Callback<InsertToCartResponce>() {
                                @Override
                                public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
                                    insertToCartResponce = response.body();
                                    // A null body, as Retrofit gives for a non-success HTTP
                                    // status, is reported with the generic message and leaves the
                                    // dialog open for another try.
                                    if (insertToCartResponce == null) {
                                        emi_Progress1.setVisibility(View.GONE);
                                        ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                                        return;
                                    }
                                    createresult = insertToCartResponce.getResult();
                                    status = createresult.getStatus();
                                    // The result's status decides success; false shows the same
                                    // generic message.
                                    if(status)
                                    {
                                        // The server's lines replace the shared Constants.lines,
                                        // which the count label below reads.
                                        Constants.lines = createresult.getLines();
                                        Integer cart_id = createresult.getCartId();
                                        // Stores the new cart id and saves a status other than
                                        // "Empty" under "cartstatus" before the lines are copied.
                                        preferences.saveCartId("cart_id",cart_id);
                                        preferences.saveCartStatus("cartstatus", "Avilable");
                                        // Copies each server line into the local cart table under
                                        // user, product type id and packaging id; the packaging id
                                        // is the line's first package id or, with no packaging,
                                        // the type id itself. E.g. a line of type 12 with no
                                        // packaging and quantity 2.0 is stored under (user, "12",
                                        // "12") with quantity "2".
                                        for(int i=0;i<Constants.lines.size(); i++)
                                        {
                                            String ProductId = String.valueOf(Constants.lines.get(i).getId());
                                            String ProductTypeId=Constants.lines.get(i).getProductTypeId().toString();  //Variants
                                            String Product_PackagingId;
                                            if(Constants.lines.get(i).getProductPackaging().size()!=0){
                                                Product_PackagingId = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                                            }else{
                                                Product_PackagingId = ProductTypeId;
                                            }
                                            // intValue drops any fractional part, so a quantity of
                                            // 2.0 is written as "2".
                                            String Quantity= String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                            String SubTotal=String.valueOf(Constants.lines.get(i).getSubTotal());
                                            // A null count means no local row for this key, so the
                                            // line is added; otherwise that row is overwritten
                                            // with the server's quantity and subtotal.
                                            ItemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()),ProductTypeId,Product_PackagingId);
                                            if (ItemCount == null) {
                                                Cart_sq_db.addProductToCart(preferences.getUserId(),ProductTypeId, Product_PackagingId, ProductId, Quantity,SubTotal);
                                            }
                                            else {
                                                Cart_sq_db.updatecart(preferences.getUserId(),ProductTypeId, Product_PackagingId, ProductId, Quantity,SubTotal);
                                            }
                                        }
                                        // Hidden before the UI updates so the dialog shows no busy
                                        // state while it closes.
                                        emi_Progress1.setVisibility(View.GONE);
                                        ShowCustom.showCartButton(getContext());
                                        ShowCustom.notifiAllAdapter(getContext());
                                        // Shows the number of distinct server lines, not the total
                                        // quantity, e.g. two lines of quantity 3 each show "2".
                                        Constants.Cart_count_Text.setText(""+Constants.lines.size());
                                        // Records the product with quantity "1" and the chosen
                                        // variantId, keyed by user, product id and
                                        // My_Package_TypeId; an existing row is updated rather
                                        // than duplicated. This local ItemCount hides the field of
                                        // the same name.
                                        String ItemCount = sq_db.getProductquantity(preferences.getUserId(), My_Product_ID, My_Package_TypeId);
                                        if (ItemCount == null) {
                                            sq_db.addProductToCart(preferences.getUserId(), My_Product_ID, My_Package_TypeId, "1",variantId);
                                        }
                                        else {
                                            sq_db.updatecart(preferences.getUserId(), My_Product_ID, My_Package_TypeId, "1",variantId);
                                        }
                                        // Both the sheet and the EMI dialog close only after a
                                        // successful reply; on every error path the dialog stays
                                        // open.
                                        dismiss();
                                        dialog.dismiss();
                                    } else {
                                        // Same failure handling as a null body.
                                        emi_Progress1.setVisibility(View.GONE);
                                        ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                                    }
                                }
                                // A network or conversion failure hides progress and shows the
                                // message; no local state has been changed at this point.
                                @Override
                                public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
                                    emi_Progress1.setVisibility(View.GONE);
                                    ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                                }
                            });
                        } else {
                            // Update path: same product entry, but the body carries the stored
                            // cart id and no location or source.
                            InsertData = new JSONObject();
                            Product_info = new JSONArray();
                            jsonArrayObject = new JSONObject();
                            try {
                                jsonArrayObject.put("product_type_id", Cart_product_ID);
                                jsonArrayObject.put("package_id", Cart_package_ID);
                                jsonArrayObject.put("quantity", 1);
                                jsonArrayObject.put("emi_id", EMI_ID);
                                Product_info.put(jsonArrayObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                // The cart id comes from preferences, so it is whatever the last
                                // successful insert or update stored.
                                InsertData.put("uid", preferences.getUserId());
                                InsertData.put("branch_id", preferences.getBranch_Id());
                                InsertData.put("cart_id", preferences.getCartId());
                                InsertData.put("products_info", Product_info);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            JSONObject jsonObject = InsertData;
                            JsonObject object = (JsonObject) new JsonParser().parse(String.valueOf(jsonObject));
                            ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
                            // UpdateCart adds the entry to the existing server cart; its reply
                            // lists all lines of the cart, not only the new one.
                            Call<UpdateToCartResponce> call = apiInterface.UpdateCart(object);
                            call.enqueue(new Callback<UpdateToCartResponce>() {
                                @Override
                                public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
                                    // A null body is treated like a failed call: progress hidden,
                                    // message shown, dialog left open.
                                    updateToCartResponce = response.body();
                                    if (updateToCartResponce == null) {
                                        emi_Progress1.setVisibility(View.GONE);
                                        ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                                        return;
                                    }
                                    // The update result carries both the cart list and the full
                                    // line list.
                                    updateCartResult = updateToCartResponce.getResult();
                                    status2 = updateCartResult.getStatus();
                                    if(status2)
                                    {
                                        carts = updateCartResult.getCart();
                                        Constants.lines =  updateCartResult.getLines();
                                        // The cart id comes from the first entry of the returned
                                        // cart list, so a successful update reply must carry at
                                        // least one cart entry.
                                        Integer cart_id = carts.get(0).getId();
                                        preferences.saveCartId("cart_id",cart_id);
                                        // Same line copying as the insert path: each line is added
                                        // or refreshed under user, type id and packaging id.
                                        for(int i=0;i<Constants.lines.size(); i++)
                                        {
                                            String ProductId = String.valueOf(Constants.lines.get(i).getId());
                                            String ProductTypeId=Constants.lines.get(i).getProductTypeId().toString();  //Variants
                                            String Product_PackagingId;
                                            if(Constants.lines.get(i).getProductPackaging().size()!=0){
                                                Product_PackagingId = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                                            }else{
                                                Product_PackagingId = ProductTypeId;
                                            }
                                            String Quantity= String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                            String SubTotal=String.valueOf(Constants.lines.get(i).getSubTotal());
                                            ItemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()),ProductTypeId,Product_PackagingId);
                                            if (ItemCount == null) {
                                                Cart_sq_db.addProductToCart(preferences.getUserId(),ProductTypeId, Product_PackagingId, ProductId, Quantity,SubTotal);
                                            }
                                            else {
                                                Cart_sq_db.updatecart(preferences.getUserId(),ProductTypeId, Product_PackagingId, ProductId, Quantity,SubTotal);
                                            }
                                        }
                                        emi_Progress1.setVisibility(View.GONE);
                                        // The cart status is not rewritten here and showCartButton
                                        // is not called; the count label is still set to the
                                        // number of returned lines.
                                        Constants.Cart_count_Text.setText(""+Constants.lines.size());

                                        ShowCustom.notifiAllAdapter(getContext());
                                        // Records the product row with quantity "1" and variantId,
                                        // exactly as after an insert.
                                        String ItemCount = sq_db.getProductquantity(preferences.getUserId(), My_Product_ID, My_Package_TypeId);
                                        if (ItemCount == null) {
                                            sq_db.addProductToCart(preferences.getUserId(), My_Product_ID, My_Package_TypeId, "1",variantId);
                                        }
                                        else {
                                            sq_db.updatecart(preferences.getUserId(), My_Product_ID, My_Package_TypeId, "1",variantId);
                                        }
                                        // Closes the sheet first, then the dialog that is shown
                                        // over it.
                                        dismiss();
                                        dialog.dismiss();
                                    }else{
                                        // A failed update reply can carry an id code and a cart
                                        // id; only code 404 is recovered from, after clearing this
                                        // user's local cart lines.
                                        id_code = updateCartResult.getIdCode();
                                        cart_id = updateCartResult.getCartId();
                                        if(id_code != null && id_code == 404){
                                            // The local copy of the server cart is deleted before
                                            // either recovery request, so the lines from the next
                                            // successful reply rebuild it.
                                            Cart_sq_db.deleteCart(preferences.getUserId());
                                            // cart_id is unboxed here, so a 404 reply must include
                                            // a cart id. Zero means there is no server cart to
                                            // update, so a fresh insert is sent with the same
                                            // product entry and EMI id.
                                            if(cart_id == 0){
                                                // The retried insert body matches the first insert:
                                                // location and source included, no cart id.
                                                InsertData = new JSONObject();
                                                Product_info = new JSONArray();
                                                jsonArrayObject = new JSONObject();
                                                try {
                                                    jsonArrayObject.put("product_type_id", Cart_product_ID);
                                                    jsonArrayObject.put("package_id", Cart_package_ID);
                                                    jsonArrayObject.put("quantity", 1);
                                                    jsonArrayObject.put("emi_id", EMI_ID);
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
                                                JsonObject object = (JsonObject) new JsonParser().parse(String.valueOf(jsonObject));
                                                ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
                                                // A separate call object; the reply handling below
                                                // matches the first insert's, apart from when
                                                // Constants.lines is set.
                                                Call<InsertToCartResponce> cartCall = apiInterface.addCart(object);
                                                cartCall.enqueue(new Callback<InsertToCartResponce>() {
                                                    @Override
                                                    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
                                                        insertToCartResponce = response.body();
                                                        if (insertToCartResponce == null) {
                                                            emi_Progress1.setVisibility(View.GONE);
                                                            ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                                                            return;
                                                        }
                                                        createresult = insertToCartResponce.getResult();
                                                        // Unlike the first insert path, Constants.lines is
                                                        // replaced before the status check, so a false
                                                        // status still overwrites it.
                                                        Constants.lines = createresult.getLines();
                                                        status = createresult.getStatus();
                                                        if(status)
                                                        {
                                                            // The new cart id and the non-"Empty" status are
                                                            // saved, so the next add from any sheet uses the
                                                            // update path.
                                                            Integer cart_id = createresult.getCartId();
                                                            preferences.saveCartId("cart_id",cart_id);
                                                            preferences.saveCartStatus("cartstatus", "Avilable");
                                                            // Same line copying into the local cart table as in
                                                            // the other successful replies.
                                                            for(int i=0;i<Constants.lines.size(); i++)
                                                            {
                                                                String ProductId = String.valueOf(Constants.lines.get(i).getId());
                                                                String ProductTypeId=Constants.lines.get(i).getProductTypeId().toString();  //Variants
                                                                String Product_PackagingId;
                                                                if(Constants.lines.get(i).getProductPackaging().size()!=0){
                                                                    Product_PackagingId = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                                                                }else{
                                                                    Product_PackagingId = ProductTypeId;
                                                                }
                                                                String Quantity= String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                                                String SubTotal=String.valueOf(Constants.lines.get(i).getSubTotal());
                                                                ItemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()),ProductTypeId,Product_PackagingId);
                                                                if (ItemCount == null) {
                                                                    Cart_sq_db.addProductToCart(preferences.getUserId(),ProductTypeId, Product_PackagingId, ProductId, Quantity,SubTotal);
                                                                }
                                                                else {
                                                                    Cart_sq_db.updatecart(preferences.getUserId(),ProductTypeId, Product_PackagingId, ProductId, Quantity,SubTotal);
                                                                }
                                                            }
                                                            // Same tail as the first insert: hide progress, show
                                                            // the cart button, refresh adapters, set the line
                                                            // count.
                                                            emi_Progress1.setVisibility(View.GONE);
                                                            ShowCustom.showCartButton(getContext());
                                                            ShowCustom.notifiAllAdapter(getContext());
                                                            Constants.Cart_count_Text.setText(""+Constants.lines.size());
                                                            // Product row recorded with quantity "1", as in the
                                                            // other successful paths.
                                                            String ItemCount = sq_db.getProductquantity(preferences.getUserId(), My_Product_ID, My_Package_TypeId);
                                                            if (ItemCount == null) {
                                                                sq_db.addProductToCart(preferences.getUserId(), My_Product_ID, My_Package_TypeId, "1",variantId);
                                                            }
                                                            else {
                                                                sq_db.updatecart(preferences.getUserId(), My_Product_ID, My_Package_TypeId, "1",variantId);
                                                            }
                                                            // Success closes both windows.
                                                            dismiss();
                                                            dialog.dismiss();
                                                        } else {
                                                            // A false status after recovery ends with the
                                                            // generic message; the local cart lines stay
                                                            // deleted.
                                                            emi_Progress1.setVisibility(View.GONE);
                                                            ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                                                        }
                                                    }
                                                    // Failure of the recovery insert hides progress and
                                                    // shows the message; the local cart lines stay
                                                    // deleted.
                                                    @Override
                                                    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
                                                        ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                                                        emi_Progress1.setVisibility(View.GONE);
                                                    }
                                                });
                                            }else{
                                                // A non-zero id from the 404 reply is saved first;
                                                // the body built next reads the cart id back from
                                                // preferences.
                                                preferences.saveCartId("cart_id",cart_id);
                                                InsertData = new JSONObject();
                                                Product_info = new JSONArray();
                                                jsonArrayObject = new JSONObject();
                                                // Same single product entry with quantity 1 and EMI
                                                // id as the first update.
                                                try {
                                                    jsonArrayObject.put("product_type_id", Cart_product_ID);
                                                    jsonArrayObject.put("package_id", Cart_package_ID);
                                                    jsonArrayObject.put("quantity", 1);
                                                    jsonArrayObject.put("emi_id", EMI_ID);
                                                    Product_info.put(jsonArrayObject);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    // Update body with the cart id just saved from the
                                                    // 404 reply.
                                                    InsertData.put("uid", preferences.getUserId());
                                                    InsertData.put("branch_id", preferences.getBranch_Id());
                                                    InsertData.put("cart_id", preferences.getCartId());
                                                    InsertData.put("products_info", Product_info);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                JSONObject jsonObject = InsertData;
                                                JsonObject object = (JsonObject) new JsonParser().parse(String.valueOf(jsonObject));
                                                ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
                                                // A second UpdateCart call; a 404 from this one is
                                                // not recovered from again, it takes the failure
                                                // branch below.
                                                Call<UpdateToCartResponce> cartCall = apiInterface.UpdateCart(object);
                                                cartCall.enqueue(new Callback<UpdateToCartResponce>() {
                                                    @Override
                                                    public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
                                                        updateToCartResponce = response.body();
                                                        if (updateToCartResponce == null) {
                                                            emi_Progress1.setVisibility(View.GONE);
                                                            ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                                                            return;
                                                        }
                                                        // The result is read the same way as the first
                                                        // update reply.
                                                        updateCartResult = updateToCartResponce.getResult();
                                                        status2 = updateCartResult.getStatus();
                                                        if(status2)
                                                        {
                                                            carts = updateCartResult.getCart();
                                                            Constants.lines =  updateCartResult.getLines();
                                                            // As before, the first cart entry supplies the id to
                                                            // store.
                                                            Integer cart_id = carts.get(0).getId();
                                                            preferences.saveCartId("cart_id",cart_id);
                                                            // Lines are copied locally before the shared tail
                                                            // below runs.
                                                            for(int i=0;i<Constants.lines.size(); i++)
                                                            {
                                                                String ProductId = String.valueOf(Constants.lines.get(i).getId());
                                                                String ProductTypeId=Constants.lines.get(i).getProductTypeId().toString();  //Variants
                                                                String Product_PackagingId;
                                                                if(Constants.lines.get(i).getProductPackaging().size()!=0){
                                                                    Product_PackagingId = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                                                                }else{
                                                                    Product_PackagingId = ProductTypeId;
                                                                }
                                                                String Quantity= String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                                                String SubTotal=String.valueOf(Constants.lines.get(i).getSubTotal());
                                                                ItemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()),ProductTypeId,Product_PackagingId);
                                                                if (ItemCount == null) {
                                                                    Cart_sq_db.addProductToCart(preferences.getUserId(),ProductTypeId, Product_PackagingId, ProductId, Quantity,SubTotal);
                                                                }
                                                                else {
                                                                    Cart_sq_db.updatecart(preferences.getUserId(),ProductTypeId, Product_PackagingId, ProductId, Quantity,SubTotal);
                                                                }
                                                            }
                                                        } else {
                                                            // Failure returns early, so the shared tail below
                                                            // runs only for a successful retry.
                                                            ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                                                            emi_Progress1.setVisibility(View.GONE);
                                                            return;
                                                        }
                                                        // Shared tail after a successful retry: progress
                                                        // hidden, count label set to the number of lines,
                                                        // adapters refreshed.
                                                        emi_Progress1.setVisibility(View.GONE);
                                                        Constants.Cart_count_Text.setText(""+Constants.lines.size());
                                                        ShowCustom.notifiAllAdapter(getContext());
                                                        // Product row recorded with quantity "1" and
                                                        // variantId.
                                                        String ItemCount = sq_db.getProductquantity(preferences.getUserId(), My_Product_ID, My_Package_TypeId);
                                                        if (ItemCount == null) {
                                                            sq_db.addProductToCart(preferences.getUserId(), My_Product_ID, My_Package_TypeId, "1",variantId);
                                                        }
                                                        else {
                                                            sq_db.updatecart(preferences.getUserId(), My_Product_ID, My_Package_TypeId, "1",variantId);
                                                        }
                                                        // Closes the sheet and the dialog after the retried
                                                        // update succeeds.
                                                        dismiss();
                                                        dialog.dismiss();
                                                    }
                                                    // Failure of the retried update leaves the local
                                                    // cart lines deleted and the dialog open.
                                                    @Override
                                                    public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
                                                        ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                                                        emi_Progress1.setVisibility(View.GONE);
                                                    }
                                                });
                                            }
                                        } else {
                                            // Any failure code other than 404, or no code at all,
                                            // ends with the generic message and no local change.
                                            ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                                            emi_Progress1.setVisibility(View.GONE);
                                        }
                                    }
                                }
                                // Network or conversion failure of the first update: message
                                // shown, progress hidden, nothing changed locally.
                                @Override
                                public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
                                    ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                                    emi_Progress1.setVisibility(View.GONE);
                                }
                            });
                        }
                    }
                });
                // The window background is made transparent and outside touches are ignored, so
                // the dialog closes only through the close icon, the back key or a successful add.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } else {
                // Without EMI the same insert and update sequence runs straight from the sheet,
                // with no "emi_id" field and with variant_Progress as the busy indicator; success
                // closes only the sheet.
                if(preferences.getCartStatus().equals("Empty")) {
                    // Shown for the insert request; each reply path below hides it again.
                    variant_Progress.setVisibility(View.VISIBLE);
                    InsertData = new JSONObject();
                    Product_info = new JSONArray();
                    jsonArrayObject = new JSONObject();
                    try {
                        // One product entry of quantity 1, without an EMI id; a JSONException is
                        // printed and the remaining puts are skipped.
                        jsonArrayObject.put("product_type_id", Cart_product_ID);
                        jsonArrayObject.put("package_id", Cart_package_ID);
                        jsonArrayObject.put("quantity", 1);
                        Product_info.put(jsonArrayObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        // Insert body: user, branch, location, source "Android" and the product
                        // list, with no cart id.
                        InsertData.put("uid", preferences.getUserId());
                        InsertData.put("branch_id", preferences.getBranch_Id());
                        InsertData.put("location_id", preferences.getLocation_Id());
                        InsertData.put("source", "Android");
                        InsertData.put("products_info", Product_info);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JSONObject jsonObject = InsertData;
                    // Round-trips through the JSON string to get the Gson JsonObject passed to
                    // addCart.
                    JsonObject object = (JsonObject) new JsonParser().parse(String.valueOf(jsonObject));
                    ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
                    // addCart creates a new server cart containing this one entry.
                    Call<InsertToCartResponce> call = apiInterface.addCart(object);
                    call.enqueue(new Callback<InsertToCartResponce>() {
                        @Override
                        public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
                            // A null body hides progress, shows the generic message and returns
                            // before any local change.
                            insertToCartResponce = response.body();
                            if (insertToCartResponce == null) {
                                variant_Progress.setVisibility(View.GONE);
                                ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                                return;
                            }
                            // The status from the result decides success or the generic message.
                            createresult = insertToCartResponce.getResult();
                            status = createresult.getStatus();
                            if (status) {
                                // Success replaces Constants.lines, stores the new cart id and
                                // saves a status other than "Empty" before copying lines.
                                Constants.lines = createresult.getLines();
                                Integer cart_id = createresult.getCartId();
                                preferences.saveCartId("cart_id", cart_id);
                                preferences.saveCartStatus("cartstatus", "Avilable");
                                // Each server line is stored or refreshed locally under user,
                                // product type and packaging id, falling back to the type id when
                                // the line has no packaging.
                                for (int i = 0; i < Constants.lines.size(); i++) {
                                    String ProductId = String.valueOf(Constants.lines.get(i).getId());
                                    String ProductTypeId = Constants.lines.get(i).getProductTypeId().toString();  //Variants
                                    String Product_PackagingId;
                                    if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                                        Product_PackagingId = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                                    } else {
                                        Product_PackagingId = ProductTypeId;
                                    }
                                    // The quantity is truncated to an int, e.g. 1.0 becomes "1";
                                    // the subtotal keeps its string form.
                                    String Quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                    String SubTotal = String.valueOf(Constants.lines.get(i).getSubTotal());
                                    // A null count inserts a new local row; a non-null count
                                    // overwrites the existing one.
                                    ItemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), ProductTypeId, Product_PackagingId);
                                    if (ItemCount == null) {
                                        Cart_sq_db.addProductToCart(preferences.getUserId(), ProductTypeId, Product_PackagingId, ProductId, Quantity, SubTotal);
                                    } else {
                                        Cart_sq_db.updatecart(preferences.getUserId(), ProductTypeId, Product_PackagingId, ProductId, Quantity, SubTotal);
                                    }
                                }
                                // Hidden before the remaining UI updates and the dismissal.
                                variant_Progress.setVisibility(View.GONE);
                                ShowCustom.showCartButton(getContext());
                                ShowCustom.notifiAllAdapter(getContext());
                                // Shows the number of server lines in the cart, not the summed
                                // quantity.
                                Constants.Cart_count_Text.setText("" + Constants.lines.size());
                                // Product row keyed by user, product id and My_Package_TypeId,
                                // written with quantity "1" and the chosen variantId.
                                String ItemCount = sq_db.getProductquantity(preferences.getUserId(), My_Product_ID, My_Package_TypeId);
                                if (ItemCount == null) {
                                    sq_db.addProductToCart(preferences.getUserId(), My_Product_ID, My_Package_TypeId, "1",variantId);
                                } else {
                                    sq_db.updatecart(preferences.getUserId(), My_Product_ID, My_Package_TypeId, "1",variantId);
                                }
                                // Only the sheet closes; there is no EMI dialog on this path.
                                dismiss();
                            } else {
                                // A false status leaves the sheet open so the user can try again.
                                variant_Progress.setVisibility(View.GONE);
                                ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                            }
                        }

                        // Network or conversion failure: progress hidden, message shown, nothing
                        // stored.
                        @Override
                        public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
                            variant_Progress.setVisibility(View.GONE);
                            ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                        }
                    });
                } else {
                    // Update path without EMI: the same product entry sent against the stored cart
                    // id.
                    InsertData = new JSONObject();
                    Product_info = new JSONArray();
                    jsonArrayObject = new JSONObject();
                    try {
                        // Same single entry of quantity 1 as the insert, without an EMI id.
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
                        // Cart id read from preferences, as saved by the last successful insert or
                        // update.
                        InsertData.put("cart_id", preferences.getCartId());
                        InsertData.put("products_info", Product_info);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JSONObject jsonObject = InsertData;
                    JsonObject object = (JsonObject) new JsonParser().parse(String.valueOf(jsonObject));
                    ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
                    // The reply to UpdateCart lists every line of the cart, which replaces the
                    // local copy line by line.
                    Call<UpdateToCartResponce> call = apiInterface.UpdateCart(object);
                    call.enqueue(new Callback<UpdateToCartResponce>() {
                        @Override
                        public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
                            // A null body is handled like a network failure.
                            updateToCartResponce = response.body();
                            if (updateToCartResponce == null) {
                                variant_Progress.setVisibility(View.GONE);
                                ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                                return;
                            }
                            // The update result carries the cart list, the lines and, on failure,
                            // an id code and a cart id.
                            updateCartResult = updateToCartResponce.getResult();
                            status2 = updateCartResult.getStatus();
                            if (status2) {
                                carts = updateCartResult.getCart();
                                Constants.lines = updateCartResult.getLines();
                                // The first cart entry supplies the id to store, so a successful
                                // reply must carry at least one cart entry.
                                Integer cart_id = carts.get(0).getId();
                                preferences.saveCartId("cart_id", cart_id);
                                // Each returned line is added or refreshed locally, as in every
                                // other success path.
                                for (int i = 0; i < Constants.lines.size(); i++) {
                                    String ProductId = String.valueOf(Constants.lines.get(i).getId());
                                    String ProductTypeId = Constants.lines.get(i).getProductTypeId().toString();  //Variants
                                    String Product_PackagingId;
                                    if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                                        Product_PackagingId = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                                    } else {
                                        Product_PackagingId = ProductTypeId;
                                    }
                                    String Quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                    String SubTotal = String.valueOf(Constants.lines.get(i).getSubTotal());
                                    ItemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), ProductTypeId, Product_PackagingId);
                                    if (ItemCount == null) {
                                        Cart_sq_db.addProductToCart(preferences.getUserId(), ProductTypeId, Product_PackagingId, ProductId, Quantity, SubTotal);
                                    } else {
                                        Cart_sq_db.updatecart(preferences.getUserId(), ProductTypeId, Product_PackagingId, ProductId, Quantity, SubTotal);
                                    }
                                }
                                // Progress hidden, then the count label is set to the number of
                                // returned lines.
                                variant_Progress.setVisibility(View.GONE);
                                Constants.Cart_count_Text.setText("" + Constants.lines.size());
                                ShowCustom.notifiAllAdapter(getContext());
                                // Product row recorded with quantity "1" and variantId.
                                String ItemCount = sq_db.getProductquantity(preferences.getUserId(), My_Product_ID, My_Package_TypeId);
                                if (ItemCount == null) {
                                    sq_db.addProductToCart(preferences.getUserId(), My_Product_ID, My_Package_TypeId, "1",variantId);
                                } else {
                                    sq_db.updatecart(preferences.getUserId(), My_Product_ID, My_Package_TypeId, "1",variantId);
                                }
                                // Closes the sheet after a successful update.
                                dismiss();
                            }else{
                                // On failure only code 404 is recovered from; any other code shows
                                // the generic message.
                                id_code = updateCartResult.getIdCode();
                                cart_id = updateCartResult.getCartId();
                                if(id_code != null && id_code == 404){
                                    // Clears this user's local cart lines before either recovery
                                    // request.
                                    Cart_sq_db.deleteCart(preferences.getUserId());
                                    // cart_id is unboxed, so a 404 reply must include one; zero
                                    // leads to a fresh insert, any other value to an update
                                    // retried under that id.
                                    if(cart_id == 0){
                                        // Fresh insert body: same product entry, plus location and
                                        // source, with no cart id.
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
                                        JsonObject object = (JsonObject) new JsonParser().parse(String.valueOf(jsonObject));
                                        ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
                                        // A separate insert call; its reply handling follows the
                                        // first insert apart from when the lines are stored.
                                        Call<InsertToCartResponce> cartCall = apiInterface.addCart(object);
                                        cartCall.enqueue(new Callback<InsertToCartResponce>() {
                                            @Override
                                            public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
                                                // A null body ends with the generic message and the
                                                // local cart left cleared.
                                                insertToCartResponce = response.body();
                                                if (insertToCartResponce == null) {
                                                    variant_Progress.setVisibility(View.GONE);
                                                    ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                                                    return;
                                                }
                                                createresult = insertToCartResponce.getResult();
                                                // Lines are replaced before the status check, so a
                                                // false status still overwrites Constants.lines.
                                                Constants.lines = createresult.getLines();
                                                status = createresult.getStatus();
                                                if(status)
                                                {
                                                    // Success stores the new cart id and a non-"Empty"
                                                    // status so later adds use the update path.
                                                    Integer cart_id = createresult.getCartId();
                                                    preferences.saveCartId("cart_id",cart_id);
                                                    preferences.saveCartStatus("cartstatus", "Avilable");
                                                    // The new cart's lines are copied into the cleared
                                                    // local table.
                                                    for(int i=0;i<Constants.lines.size(); i++)
                                                    {
                                                        String ProductId = String.valueOf(Constants.lines.get(i).getId());
                                                        String ProductTypeId=Constants.lines.get(i).getProductTypeId().toString();  //Variants
                                                        String Product_PackagingId;
                                                        if(Constants.lines.get(i).getProductPackaging().size()!=0){
                                                            Product_PackagingId = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                                                        }else{
                                                            Product_PackagingId = ProductTypeId;
                                                        }
                                                        String Quantity= String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                                        String SubTotal=String.valueOf(Constants.lines.get(i).getSubTotal());
                                                        ItemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()),ProductTypeId,Product_PackagingId);
                                                        if (ItemCount == null) {
                                                            Cart_sq_db.addProductToCart(preferences.getUserId(),ProductTypeId, Product_PackagingId, ProductId, Quantity,SubTotal);
                                                        }
                                                        else {
                                                            Cart_sq_db.updatecart(preferences.getUserId(),ProductTypeId, Product_PackagingId, ProductId, Quantity,SubTotal);
                                                        }
                                                    }
                                                    // Shows the cart button, refreshes adapters and sets
                                                    // the line count, as after the first insert.
                                                    variant_Progress.setVisibility(View.GONE);
                                                    ShowCustom.showCartButton(getContext());
                                                    ShowCustom.notifiAllAdapter(getContext());
                                                    Constants.Cart_count_Text.setText(""+Constants.lines.size());
                                                    // Product row written or updated with quantity "1"
                                                    // and variantId.
                                                    String ItemCount = sq_db.getProductquantity(preferences.getUserId(), My_Product_ID, My_Package_TypeId);
                                                    if (ItemCount == null) {
                                                        sq_db.addProductToCart(preferences.getUserId(), My_Product_ID, My_Package_TypeId, "1",variantId);
                                                    }
                                                    else {
                                                        sq_db.updatecart(preferences.getUserId(), My_Product_ID, My_Package_TypeId, "1",variantId);
                                                    }
                                                    // Only the sheet closes on this path.
                                                    dismiss();
                                                } else {
                                                    // A false status after recovery shows the message;
                                                    // the local cart stays cleared.
                                                    variant_Progress.setVisibility(View.GONE);
                                                    ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                                                }
                                            }
                                            // Failure of the recovery insert leaves the local cart
                                            // cleared and the sheet open.
                                            @Override
                                            public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
                                                ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                                                variant_Progress.setVisibility(View.GONE);
                                            }
                                        });
                                    }else{
                                        // The cart id from the 404 reply is saved first; the body
                                        // built next reads it back from preferences.
                                        preferences.saveCartId("cart_id",cart_id);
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
                                            // The cart id just saved, so the retry targets the
                                            // cart the 404 reply named.
                                            InsertData.put("cart_id", preferences.getCartId());
                                            InsertData.put("products_info", Product_info);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        JSONObject jsonObject = InsertData;
                                        JsonObject object = (JsonObject) new JsonParser().parse(String.valueOf(jsonObject));
                                        ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
                                        // A second UpdateCart call; a failure here is not
                                        // recovered from again.
                                        Call<UpdateToCartResponce> cartCall = apiInterface.UpdateCart(object);
                                        cartCall.enqueue(new Callback<UpdateToCartResponce>() {
                                            @Override
                                            public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
                                                // A null body ends with the generic message and no
                                                // further retry.
                                                updateToCartResponce = response.body();
                                                if (updateToCartResponce == null) {
                                                    variant_Progress.setVisibility(View.GONE);
                                                    ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                                                    return;
                                                }
                                                updateCartResult = updateToCartResponce.getResult();
                                                status2 = updateCartResult.getStatus();
                                                // Success copies the lines; failure returns early,
                                                // so the shared tail below runs only for a
                                                // successful retry.
                                                if(status2)
                                                {
                                                    carts = updateCartResult.getCart();
                                                    Constants.lines =  updateCartResult.getLines();
                                                    // The first cart entry's id replaces the stored cart
                                                    // id.
                                                    Integer cart_id = carts.get(0).getId();
                                                    preferences.saveCartId("cart_id",cart_id);
                                                    // Lines copied into the local table, which the 404
                                                    // handling cleared.
                                                    for(int i=0;i<Constants.lines.size(); i++)
                                                    {
                                                        String ProductId = String.valueOf(Constants.lines.get(i).getId());
                                                        String ProductTypeId=Constants.lines.get(i).getProductTypeId().toString();  //Variants
                                                        String Product_PackagingId;
                                                        if(Constants.lines.get(i).getProductPackaging().size()!=0){
                                                            Product_PackagingId = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                                                        }else{
                                                            Product_PackagingId = ProductTypeId;
                                                        }
                                                        String Quantity= String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                                        String SubTotal=String.valueOf(Constants.lines.get(i).getSubTotal());
                                                        ItemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()),ProductTypeId,Product_PackagingId);
                                                        if (ItemCount == null) {
                                                            Cart_sq_db.addProductToCart(preferences.getUserId(),ProductTypeId, Product_PackagingId, ProductId, Quantity,SubTotal);
                                                        }
                                                        else {
                                                            Cart_sq_db.updatecart(preferences.getUserId(),ProductTypeId, Product_PackagingId, ProductId, Quantity,SubTotal);
                                                        }
                                                    }
                                                } else {
                                                    // A false status on the retry shows the message and
                                                    // stops.
                                                    ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                                                    variant_Progress.setVisibility(View.GONE);
                                                    return;
                                                }
                                                // Shared tail after a successful retry: progress
                                                // hidden, line count shown, adapters refreshed.
                                                variant_Progress.setVisibility(View.GONE);
                                                Constants.Cart_count_Text.setText(""+Constants.lines.size());
                                                ShowCustom.notifiAllAdapter(getContext());
                                                // Product row recorded with quantity "1" and
                                                // variantId.
                                                String ItemCount = sq_db.getProductquantity(preferences.getUserId(), My_Product_ID, My_Package_TypeId);
                                                if (ItemCount == null) {
                                                    sq_db.addProductToCart(preferences.getUserId(), My_Product_ID, My_Package_TypeId, "1",variantId);
                                                }
                                                else {
                                                    sq_db.updatecart(preferences.getUserId(), My_Product_ID, My_Package_TypeId, "1",variantId);
                                                }
                                                // Closes the sheet after the retried update
                                                // succeeds.
                                                dismiss();
                                            }
                                            // Failure of the retried update leaves the local cart
                                            // cleared and the sheet open.
                                            @Override
                                            public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
                                                ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                                                variant_Progress.setVisibility(View.GONE);
                                            }
                                        });
                                    }
                                } else {
                                    // A failure code other than 404, or none, shows the generic
                                    // message and changes nothing locally.
                                    ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                                    variant_Progress.setVisibility(View.GONE);
                                }
                            }
                        }

                        // Network or conversion failure of the first update: message shown,
                        // progress hidden.
                        @Override
                        public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
                            ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                            variant_Progress.setVisibility(View.GONE);
                        }
                    });

                }
            }
        });
    }

    /**
     * No extra work on attach; the database handlers and preferences are created in onCreateView
     * and onViewCreated instead.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Recomputes the selection string, variantId and the price label from each group's chosen
     * index. The total is the base price plus every chosen option's price, e.g. base 100.0 with
     * options 20.0 and 5.5 gives 125.5, shown as the currency, a space and "125.50", and also
     * stored in Constants.Emi_amount.
     */
    private void SetvariantPrice() {
      // getQesPrize must be non-null; it is turned into a string here and parsed back to a double
      // below.
      String productPrice = productsData.getQesPrize().toString();
      double finalPrice = 0.0;
      String selectedVariant = "";
      // Null only before onCreateView fills it; the listeners that call this method are attached
      // in onCreateView.
      if (variantDataArrayList != null) {
          for (VariantData item : variantDataArrayList) {
              // A comma without a space separates groups, e.g. "Size: L,Color: Red"; a product
              // type name must equal this string apart from case for variantId to be set.
              if (selectedVariant.length() != 0) {
                  selectedVariant = selectedVariant + ",";
              }
              selectedVariant = selectedVariant +
                      item.getVariantName() + ": " +
                      item.getVariantTypeArrayList().get(item.getSelectedItemPosition());
              // Each group's price is read at the same index as its option name, so the two lists
              // must stay aligned.
              finalPrice = finalPrice + item.getVariantPriceArrayList().get(item.getSelectedItemPosition());
          }
      }



        // Cleared first, so a selection that matches no product type leaves variantId empty
        // instead of keeping an earlier id.
        variantId = "";
        // With several product types of the same name ignoring case, the last one in the list
        // wins.
        for(ProductType productType :productsData.getProductType()){
            if (selectedVariant.equalsIgnoreCase(productType.getProductTypeName())){
                variantId = String.valueOf(productType.getProductTypeId());
            }
        }
        // A parse failure is caught before anything is stored, leaving Emi_amount and the label
        // unchanged; an exception from setText, as during onCreateView, comes after Emi_amount has
        // already been stored.
        try {
            // The double sum is turned into a string and parsed again, e.g. 100.0 + 25.5 gives
            // "125.5" and then 125.5.
            String itemTotalStr = Double.parseDouble(productPrice) + finalPrice + "";
            // Published through the static Constants.Emi_amount for code outside this sheet; it
            // holds the unformatted total.
            Constants.Emi_amount = Double.valueOf(itemTotalStr);
            // Currency, a space, then the two-decimal total, e.g. "$ 125.50".
            variant_price.setText(MyCurrency + " " + df.format(Double.parseDouble(itemTotalStr)));
        } catch (Exception c) {
            c.printStackTrace();
        }
    }
}
