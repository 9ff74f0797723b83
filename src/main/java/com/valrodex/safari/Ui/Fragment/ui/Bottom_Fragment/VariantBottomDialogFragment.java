/*
 * Lets the user pick one option from each variant group of a product in a bottom sheet, shows the
 * resulting price, and adds the matching product type to the server cart. onCreateView builds a
 * radio group per variant group and fills variantDataArrayList. Each checked button stores its
 * position there and calls SetvariantPrice to reprice. The add-to-cart handler joins the chosen
 * options into a label and looks up the product type with that name to get variantId. It then
 * creates or updates the server cart, mirrors the returned lines into the local SQLite tables and
 * the shared Constants.lines, refreshes the cart badge, and closes the sheet.
 */
package com.valrodex.safari.Ui.Fragment.ui.Bottom_Fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.Json.InsertCartjson;
import com.valrodex.safari.Json.UpdateCartjson;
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
import com.valrodex.safari.Ui.Activity.MyYouTubePlayer.MyYouTubePlayer;
import com.valrodex.safari.sqlite.CartDatabaseHandler;
import com.valrodex.safari.sqlite.DatabaseHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Most per-click and per-response state lives in fields rather than locals. The Retrofit callbacks
 * write status, createresult, updatetocart and the request objects, so each response or click
 * overwrites what the previous one left there.
 */
public class VariantBottomDialogFragment extends BottomSheetDialogFragment {
    public static final String TAG = "ActionBottomDialog";
    private TextView variant_name,variant_price;
    /**
     * Formats the displayed total with exactly two decimals, so 13.5 is shown as "13.50". Only
     * SetvariantPrice uses it.
     */
    private DecimalFormat df=new DecimalFormat("0.00");

    /**
     * Set by the one-argument constructor, or parsed back from the arguments in onCreateView after
     * recreation. Every later method reads it without a null check.
     */
    private ProductsData productsData=null;
    /**
     * Holds one VariantData per variant group, in the map's iteration order. Each entry keeps its
     * option names and option prices as parallel lists indexed by option position, plus the
     * checked position. It is null until onCreateView builds it.
     */
    private ArrayList<VariantData> variantDataArrayList=null;

    /**
     * sq_db holds one record per user and product, plus the chosen variants. Cart_sq_db mirrors
     * the server's cart lines. Both are created in onViewCreated.
     */
    DatabaseHandler sq_db;
    CartDatabaseHandler Cart_sq_db;
    private FrameLayout pop_video_layout;
    private String MyCurrency;
    /**
     * Stays "" unless the first product type has a non-empty video URL. In that case the play
     * button is visible and parses this value on each click.
     */
    private String FullVideoUrl = "";
    private String End_link = "";
    FrameLayout variant_Progress;
    /**
     * variantId is the id of the product type whose name matches the chosen-option label.
     * SetvariantPrice resets it to "" first, but the add-to-cart handler does not, so with no
     * match it keeps its earlier value. Cart_product_ID copies it at click time and is sent as the
     * product type id. Cart_package_ID is never reassigned in this class.
     */
    String Cart_product_ID = "", Cart_package_ID = "",variantId="";
    String My_Product_ID, My_Package_TypeId;
    /**
     * These values are filled on each add-to-cart click and read later by the callbacks to upsert
     * the product record in sq_db.
     */
    private String My_Product_Image, My_Product_Name, My_Product_Max, My_Product_Price;
    String ItemCount;
    PreferenceManager preferences;
    boolean status = false, status2 = false;
    /**
     * A single request object of each kind is reused on every click and in the 404 recovery. Its
     * product list is replaced each time, so every request carries exactly one item with quantity
     * "1".
     */
    InsertCartjson Insertcart = new InsertCartjson();
    UpdateCartjson Updatecart = new UpdateCartjson();
    UpdateToCartResponce updatetocart;
    InsertToCartResponce InserttoCart;
    CreateResult createresult;
    UpdateCartResult updateresult;
    List<Cart> carts = null;
    /**
     * Both are set only from a failed update result. The callbacks declare a local Integer cart_id
     * that shadows this field.
     */
    Integer cart_id, id_code;

    /** Used by the system to recreate the sheet; the product comes back from the arguments. */
    public VariantBottomDialogFragment() {
    }

    /**
     * Keeps the object so the first onCreateView skips parsing. It also writes the product to the
     * arguments as Gson JSON under "productsData", which is what survives when the system
     * recreates the sheet through the no-argument constructor.
     */
    public VariantBottomDialogFragment(ProductsData productsData) {
        this.productsData=productsData;
        Bundle arguments = new Bundle();
        arguments.putString("productsData", new Gson().toJson(productsData));
        setArguments(arguments);
    }

    /**
     * Inflates the sheet and appends, for each variant group, a TextView with the group name
     * followed by a RadioGroup of its options. It also builds variantDataArrayList, so the
     * selection state and the buttons share the same option positions.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.bottom_sheet_variant, container, false);
        // After recreation only the arguments remain, so the product is rebuilt from the JSON the
        // constructor stored. getArguments() must be non-null here.
        if (productsData == null) {
            productsData = new Gson().fromJson(getArguments().getString("productsData"), ProductsData.class);
        }
        LinearLayout linearLayoutType = rootView.findViewById(R.id.linearLayoutType);

        // Gson leaves the type-price field untyped, so it arrives as nested LinkedTreeMaps: group
        // name to a list of option maps. LinkedTreeMap iterates in insertion order, so groups and
        // options appear, and are later joined into the label, in the order they have in the JSON.
        LinkedTreeMap<String, ArrayList<LinkedTreeMap<String, Object>>> productTypePrices = (LinkedTreeMap<String, ArrayList<LinkedTreeMap<String, Object>>>) productsData.getProductTypePrices();
        variantDataArrayList=new ArrayList<>();
        for (Map.Entry<String, ArrayList<LinkedTreeMap<String, Object>>> entry : productTypePrices.entrySet()) {
            String key = entry.getKey();
            ArrayList<LinkedTreeMap<String, Object>> value = entry.getValue();

            // Collects this group's option names and prices. The same object is captured by every
            // button listener in the group.
            VariantData data=new VariantData();
            data.setVariantName(key);
            TextView variantNameTextView = new TextView(getActivity());
            variantNameTextView.setText(key);
            linearLayoutType.addView(variantNameTextView);

            RadioGroup radioGroup=new RadioGroup(getActivity());
            ArrayList<String> variantList=new ArrayList<>();
            ArrayList<Double> variantPriceList=new ArrayList<>();
            // index counts option maps, not buttons. It equals a button's child position in the
            // RadioGroup only while every option map has a "variantName" key.
            int index=0;
            for (LinkedTreeMap<String, Object> map : value) {
                for (Map.Entry<String, Object> mapentry : map.entrySet()) {
                    String mapkey = mapentry.getKey();
                    Object mapvalue = mapentry.getValue();

                    // Only the "variantName" and "price" keys are read. The order of keys inside
                    // an option map does not matter, since each lands in its own list.
                    if(mapkey.equals("variantName")){
                        RadioButton radioButton=new RadioButton(getActivity());
                        radioButton.setText(String.valueOf(mapvalue));
                        // The lambda needs an effectively final copy. Without it, every button
                        // would record the last value of index.
                        int finalIndex = index;
                        // Only the newly checked button (b true) stores its position and reprices.
                        // The unchecked sibling receives b false and does nothing, so each change
                        // is handled once.
                        radioButton.setOnCheckedChangeListener((compoundButton, b) -> {
                            if(b){
                                data.setSelectedItemPosition(finalIndex);
                                SetvariantPrice();
                            }
                        });
                        radioGroup.addView(radioButton);
                        variantList.add(String.valueOf(mapvalue));
                    }else if(mapkey.equals("price")){
                        // String.valueOf then parseDouble accepts the price whether Gson gave a
                        // number or a text value, e.g. 2.5 or "2.5". A non-numeric value throws
                        // NumberFormatException out of onCreateView.
                        variantPriceList.add(Double.parseDouble(String.valueOf(mapvalue)));
                    }
                }
                index++;
            }
            data.setVariantTypeArrayList(variantList);
            data.setVariantPriceArrayList(variantPriceList);
            variantDataArrayList.add(data);
            int selectedPosition=data.getSelectedItemPosition();
            // RadioGroup gives buttons generated ids when they are added, which check() needs.
            // getChildAt returns null when the stored position has no button, so a group must have
            // an option at that position. Checking also fires that button's listener, which stores
            // the same position again.
            radioGroup.check(radioGroup.getChildAt(selectedPosition).getId());

            linearLayoutType.addView(radioGroup);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Wires the static part of the sheet: the title, the first product type's price and video
     * button, cancel, and the add-to-cart flow. The database handlers and preferences are created
     * here, so they exist only after the view is set up.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sq_db = new DatabaseHandler(getActivity());
        preferences = new PreferenceManager(getActivity());
        Cart_sq_db = new CartDatabaseHandler(getContext());

        MyCurrency = preferences.getCurrency();
        variant_name = view.findViewById(R.id.variant_name);
        variant_price = view.findViewById(R.id.variant_price);
        variant_Progress = view.findViewById(R.id.variant_Progress);

        variant_name.setText(productsData.getQesProduct());
        // Shows the first product type's price with the currency prefixed directly, which requires
        // getProductType() to be non-empty. Later checks replace this text through SetvariantPrice
        // with the base price plus the chosen option prices.
        variant_price.setText(MyCurrency+productsData.getProductType().get(0).getQesPrize());

        //Initializing Video paly btn
        if (productsData.getProductType().get(0).getVariantVideoUrl() != null) {
            // Both a null and an empty URL hide the button and leave FullVideoUrl as "".
            if (productsData.getProductType().get(0).getVariantVideoUrl().equals("")) {
                view.findViewById(R.id.var_play_btn).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.var_play_btn).setVisibility(View.VISIBLE);
                FullVideoUrl = productsData.getProductType().get(0).getVariantVideoUrl();
            }
        } else {
            view.findViewById(R.id.var_play_btn).setVisibility(View.GONE);
        }
        view.findViewById(R.id.var_play_btn).setOnClickListener(v -> {
            // the video id is the "v" query parameter, or the last path segment for short links
            Uri videoUri = Uri.parse(FullVideoUrl);
            End_link = videoUri.getQueryParameter("v");
            if (End_link == null) {
                End_link = videoUri.getLastPathSegment();
            }
            Intent intent = new Intent(getContext(), MyYouTubePlayer.class);
            // MyYouTubePlayer reads the id from the "VIDEO_ID" extra.
            intent.putExtra("VIDEO_ID",End_link);
            startActivity(intent);
        });

        view.findViewById(R.id.cancel).setOnClickListener(view1 -> {
           dismiss();
        });
        // Each click rebuilds the product fields, the label and the variant price from the current
        // selections. It then sends one item to the server: it creates a cart when preferences
        // report "Empty", and otherwise updates the saved cart.
        view.findViewById(R.id.add_cart).setOnClickListener(view1 -> {
            My_Product_ID = String.valueOf(productsData.getQesProductId());
            My_Product_Image = String.valueOf(productsData.getQesProductImage());
            My_Product_Name = String.valueOf(productsData.getQesProduct());
            My_Product_Max = String.valueOf(productsData.getMaxProductQty());
            My_Package_TypeId = "";
            My_Product_Price = "";
            // My_Package_TypeId gets the same product id as My_Product_ID. Together with the user
            // id, the pair keys the product's record in sq_db.
            My_Package_TypeId = productsData.getQesProductId().toString();
            My_Product_Price = productsData.getQesPrize().toString();

            //getting product name
            My_Product_Name = productsData.getQesProduct();
            // Built the same way as in SetvariantPrice: "group: option" for each group, joined by
            // commas with no space. For example, Size with Large checked and Color with Blue
            // checked gives "Size: Large,Color: Blue". It is matched against product type names
            // below.
            String variantLabel = "";
            double variant_price=0;
            if(variantDataArrayList!=null){
                // Every chosen option is written to sq_db here, before the network call, so these
                // rows exist even if the request later fails.
                for(VariantData data:variantDataArrayList){
                    if (variantLabel.length() != 0) {
                        variantLabel = variantLabel + ",";
                    }
                    variantLabel = variantLabel + data.getVariantName()+": "+  data.getVariantTypeArrayList().get(data.getSelectedItemPosition());
                    // The option name and its price are read from the parallel lists at the same
                    // selected position. For example, Large at 2.5 plus Blue at 1.0 adds up to
                    // 3.5.
                    variant_price+=  data.getVariantPriceArrayList().get(data.getSelectedItemPosition());
                    //Storing Product Variants to local SQLite
                    sq_db.addProductVariants(preferences.getUserId(),My_Product_ID,My_Package_TypeId,data.getVariantName(),data.getVariantTypeArrayList().get(data.getSelectedItemPosition()),data.getVariantPriceArrayList().get(data.getSelectedItemPosition()));
                }
            }
            // The match ignores case and does not stop early, so the last matching product type
            // wins.
            for(ProductType productType:productsData.getProductType()) {
                if (variantLabel.equalsIgnoreCase(productType.getProductTypeName())) {
                    variantId=String.valueOf(productType.getProductTypeId());
                }
            }
            // add price
            try {
                // For example, base "10.0" plus 3.5 gives "13.5". If the base price does not
                // parse, the stack trace is printed and My_Product_Price keeps the base string.
                My_Product_Price = String.valueOf(Double.parseDouble(My_Product_Price)+variant_price);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Cart_product_ID = variantId;
            // Every callback outcome below hides this view again, including null bodies, false
            // statuses and network failures.
            variant_Progress.setVisibility(View.VISIBLE);

            // A successful create stores "Avilable". Any status other than exactly "Empty" takes
            // the update path with the saved cart id.
            if (preferences.getCartStatus().equals("Empty")) {
                Insertcart.setuid(preferences.getUserId());
                Insertcart.setbranchid(preferences.getBranch_Id());
                Insertcart.setLocation_id(preferences.getLocation_Id());
                InsertCartjson.products_info products_info = new InsertCartjson.products_info();
                products_info.setProduct_type_id(Cart_product_ID);
                products_info.setPackage_id(Cart_package_ID);
                products_info.setQuantity("1");
                ArrayList<InsertCartjson.products_info> arrayList = new ArrayList<>();
                arrayList.add(products_info);
                Insertcart.setproducts_info(arrayList);
                // Retrofit delivers enqueue callbacks on the Android main thread, which lets the
                // callbacks below update views and call dismiss() directly.
                ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
                Call<InsertToCartResponce> responceCall = apiInterface.addCart(Insertcart);
                responceCall.enqueue(new Callback<InsertToCartResponce>() {
                    @Override
                    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
                        // A null body, as on an unsuccessful HTTP response, is handled like a
                        // failure: the progress view is hidden and a message is shown.
                        InserttoCart = response.body();
                        if (InserttoCart == null) {
                            variant_Progress.setVisibility(View.GONE);
                            ShowCustom.showMessage(getContext(), "Something went wrong. Please try again");
                            return;
                        }
                        createresult = InserttoCart.getResult();
                        status = createresult.getStatus();
                        if (status) {
                            // Replaces the shared line list with the server's full cart. Code
                            // outside this class reads it, and the badge below shows its size.
                            Constants.lines = createresult.getLines();
                            Integer cart_id = createresult.getCartId();
                            // Saving the new cart id and marking the cart available makes the next
                            // click go through the update path.
                            preferences.saveCartId("cart_id", cart_id);
                            preferences.saveCartStatus("cartstatus", "Avilable");
                            // Mirrors each server line into Cart_sq_db, keyed by user, product
                            // type id and package id. The package is the first packaging entry's
                            // id, or the product type id when the line has none; for example, type
                            // 42 without packaging is stored under package "42". A row is updated
                            // when a quantity is already stored, and added otherwise.
                            for (int i = 0; i < Constants.lines.size(); i++) {

                                String Cart_id = String.valueOf(Constants.lines.get(i).getId());
                                String myid = Constants.lines.get(i).getProductTypeId().toString();
                                String Mypackage;
                                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                                    Mypackage = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                                } else {
                                    Mypackage = myid;
                                }
                                // intValue drops any fraction, so a quantity of 2.0 is stored as
                                // "2". The subtotal is stored as its String.valueOf text.
                                String quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                String price = String.valueOf(Constants.lines.get(i).getSubTotal());
                                ItemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), myid, Mypackage);
                                if (ItemCount == null) {
                                    Cart_sq_db.addProductToCart(preferences.getUserId(), myid, Mypackage, Cart_id, quantity, price);
                                } else {
                                    Cart_sq_db.updatecart(preferences.getUserId(), myid, Mypackage, Cart_id, quantity, price);
                                }
                            }
                            variant_Progress.setVisibility(View.GONE);
                            ShowCustom.showCartButton(getContext());
                            ShowCustom.notifiAllAdapter(getContext());
                            // The badge counts cart lines, not the total quantity. Three lines
                            // with quantity 2 each show "3".
                            Constants.Cart_count_Text.setText(Constants.lines.size()+"");

                            // The product record is upserted with quantity "1" and the chosen
                            // variantId. The sheet is dismissed only after every local write.
                            if (sq_db.getProductquantity(preferences.getUserId(), My_Product_ID, My_Package_TypeId) == null) {
                                sq_db.addProductToCart(preferences.getUserId(), My_Product_ID, My_Package_TypeId, "1",variantId);
                            } else {
                                sq_db.updatecart(preferences.getUserId(), My_Product_ID, My_Package_TypeId, "1",variantId);
                            }
                            dismiss();

                        } else {
                            variant_Progress.setVisibility(View.GONE);
                            ShowCustom.showMessage(getContext(), "Something went wrong. Please try again");
                        }
                    }

                    @Override
                    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
                        variant_Progress.setVisibility(View.GONE);
                        ShowCustom.showMessage(getContext(), "Something went wrong. Please try again");
                    }
                });
            } else {
                // Unlike the create request, the update carries the saved cart id and sets no
                // location.
                Updatecart.setuid(preferences.getUserId());
                Updatecart.setbranchid(preferences.getBranch_Id());
                Updatecart.setcart_id(preferences.getCartId());
                UpdateCartjson.products_info products_info = new UpdateCartjson.products_info();
                products_info.setProduct_type_id(Cart_product_ID);
                products_info.setPackage_id(Cart_package_ID);
                products_info.setQuantity("1");
                ArrayList<UpdateCartjson.products_info> arrayList = new ArrayList<>();
                arrayList.add(products_info);
                Updatecart.setproducts_info(arrayList);
                ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
                Call<UpdateToCartResponce> updateresponce = apiInterface.UpdateCart(Updatecart);
                updateresponce.enqueue(new Callback<UpdateToCartResponce>() {
                    @Override
                    public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
                        updatetocart = response.body();
                        if (updatetocart == null) {
                            ShowCustom.showMessage(getContext(), "Something went wrong. Please try again");
                            variant_Progress.setVisibility(View.GONE);
                            return;
                        }
                        updateresult = updatetocart.getResult();
                        status2 = updateresult.getStatus();
                        if (status2) {
                            carts = updateresult.getCart();
                            Constants.lines = updateresult.getLines();
                            // This local cart_id shadows the field. It takes the first cart in the
                            // response, which must be non-empty, and overwrites the saved id.
                            Integer cart_id = carts.get(0).getId();
                            preferences.saveCartId("cart_id", cart_id);
                            // The same line mirror as the create path, keyed by user, product type
                            // id and package id.
                            for (int i = 0; i < Constants.lines.size(); i++) {

                                String Cart_id = String.valueOf(Constants.lines.get(i).getId());
                                String myid = Constants.lines.get(i).getProductTypeId().toString();
                                String Mypackage;
                                if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                                    Mypackage = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                                } else {
                                    Mypackage = myid;
                                }
                                String quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                String price = String.valueOf(Constants.lines.get(i).getSubTotal());
                                ItemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), myid, Mypackage);
                                if (ItemCount == null) {
                                    Cart_sq_db.addProductToCart(preferences.getUserId(), myid, Mypackage, Cart_id, quantity, price);
                                } else {
                                    Cart_sq_db.updatecart(preferences.getUserId(), myid, Mypackage, Cart_id, quantity, price);
                                }
                            }

                            variant_Progress.setVisibility(View.GONE);
                            // Unlike the create path, this success path does not call
                            // showCartButton. It only refreshes the badge and the adapters.
                            Constants.Cart_count_Text.setText(Constants.lines.size()+"");
                            ShowCustom.notifiAllAdapter(getContext());

                            if (sq_db.getProductquantity(preferences.getUserId(), My_Product_ID, My_Package_TypeId) == null) {
                                sq_db.addProductToCart(preferences.getUserId(), My_Product_ID, My_Package_TypeId, "1",variantId);
                            } else {
                                sq_db.updatecart(preferences.getUserId(), My_Product_ID, My_Package_TypeId, "1",variantId);
                            }
                            dismiss();
                        } else {
                            // When the update fails, id_code and cart_id from the response decide
                            // the recovery. Only id_code 404 is handled, and any other code hides
                            // the progress view and shows a message.
                            id_code = updateresult.getIdCode();
                            cart_id = updateresult.getCartId();
                            if (id_code != null && id_code == 404) {
                                // The user's local cart rows are cleared first. The mirror after
                                // recovery then finds no existing rows and adds every server line
                                // afresh.
                                Cart_sq_db.deleteCart(preferences.getUserId());
                                // A cart id of 0 in the result leads to creating a new cart; any
                                // other value is used to retry the update. The result must carry a
                                // cart id, because comparing the Integer with 0 unboxes it.
                                if (cart_id == 0) {


                                    // Reuses the shared Insertcart and the same single item, so
                                    // this behaves like a first create.
                                    Insertcart.setuid(preferences.getUserId());
                                    Insertcart.setbranchid(preferences.getBranch_Id());
                                    Insertcart.setLocation_id(preferences.getLocation_Id());
                                    InsertCartjson.products_info products_info = new InsertCartjson.products_info();
                                    products_info.setProduct_type_id(Cart_product_ID);
                                    products_info.setPackage_id(Cart_package_ID);
                                    products_info.setQuantity("1");
                                    ArrayList<InsertCartjson.products_info> arrayList = new ArrayList<>();
                                    arrayList.add(products_info);
                                    Insertcart.setproducts_info(arrayList);
                                    ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
                                    Call<InsertToCartResponce> responceCall = apiInterface.addCart(Insertcart);
                                    responceCall.enqueue(new Callback<InsertToCartResponce>() {
                                        @Override
                                        public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
                                            InserttoCart = response.body();
                                            if (InserttoCart == null) {
                                                ShowCustom.showMessage(getContext(), "Something went wrong. Please try again");
                                                variant_Progress.setVisibility(View.GONE);
                                                return;
                                            }
                                            createresult = InserttoCart.getResult();
                                            // Unlike the first create callback, the shared lines
                                            // are replaced before the status check, so a false
                                            // status still overwrites Constants.lines.
                                            Constants.lines = createresult.getLines();
                                            status = createresult.getStatus();
                                            if (status) {
                                                Integer cart_id = createresult.getCartId();
                                                preferences.saveCartId("cart_id", cart_id);
                                                preferences.saveCartStatus("cartstatus", "Avilable");
                                                for (int i = 0; i < Constants.lines.size(); i++) {

                                                    String Cart_id = String.valueOf(Constants.lines.get(i).getId());
                                                    String myid = Constants.lines.get(i).getProductTypeId().toString();
                                                    String Mypackage;
                                                    if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                                                        Mypackage = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                                                    } else {
                                                        Mypackage = myid;
                                                    }
                                                    String quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                                    String price = String.valueOf(Constants.lines.get(i).getSubTotal());
                                                    ItemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), myid, Mypackage);
                                                    if (ItemCount == null) {
                                                        Cart_sq_db.addProductToCart(preferences.getUserId(), myid, Mypackage, Cart_id, quantity, price);
                                                    } else {
                                                        Cart_sq_db.updatecart(preferences.getUserId(), myid, Mypackage, Cart_id, quantity, price);
                                                    }
                                                }
                                                variant_Progress.setVisibility(View.GONE);
                                                ShowCustom.showCartButton(getContext());
                                                ShowCustom.notifiAllAdapter(getContext());
                                                Constants.Cart_count_Text.setText(Constants.lines.size()+"");

                                                if (sq_db.getProductquantity(preferences.getUserId(), My_Product_ID, My_Package_TypeId) == null) {
                                                    sq_db.addProductToCart(preferences.getUserId(), My_Product_ID, My_Package_TypeId, "1",variantId);
                                                } else {
                                                    sq_db.updatecart(preferences.getUserId(), My_Product_ID, My_Package_TypeId, "1",variantId);
                                                }
                                                dismiss();

                                            } else {
                                                ShowCustom.showMessage(getContext(), "Something went wrong. Please try again");
                                                variant_Progress.setVisibility(View.GONE);
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
                                            ShowCustom.showMessage(getContext(), "Something went wrong. Please try again");
                                            variant_Progress.setVisibility(View.GONE);
                                        }
                                    });

                                } else {
                                    // The response's cart id is saved first, because the retry
                                    // request reads it back through getCartId().
                                    preferences.saveCartId("cart_id", cart_id);
                                    Updatecart.setuid(preferences.getUserId());
                                    Updatecart.setbranchid(preferences.getBranch_Id());
                                    Updatecart.setcart_id(preferences.getCartId());
                                    UpdateCartjson.products_info products_info = new UpdateCartjson.products_info();
                                    products_info.setProduct_type_id(Cart_product_ID);
                                    products_info.setPackage_id(Cart_package_ID);
                                    products_info.setQuantity("1");
                                    ArrayList<UpdateCartjson.products_info> arrayList = new ArrayList<>();
                                    arrayList.add(products_info);
                                    Updatecart.setproducts_info(arrayList);
                                    ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
                                    Call<UpdateToCartResponce> updateresponce = apiInterface.UpdateCart(Updatecart);
                                    // This retry has no 404 handling of its own. Any false status
                                    // shows the message, so one click makes at most one retry.
                                    updateresponce.enqueue(new Callback<UpdateToCartResponce>() {
                                        @Override
                                        public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
                                            updatetocart = response.body();
                                            if (updatetocart == null) {
                                                ShowCustom.showMessage(getContext(), "Something went wrong. Please try again");
                                                variant_Progress.setVisibility(View.GONE);
                                                return;
                                            }
                                            updateresult = updatetocart.getResult();
                                            status2 = updateresult.getStatus();
                                            if (status2) {
                                                carts = updateresult.getCart();
                                                Constants.lines = updateresult.getLines();
                                                Integer cart_id = carts.get(0).getId();
                                                preferences.saveCartId("cart_id", cart_id);
                                                for (int i = 0; i < Constants.lines.size(); i++) {

                                                    String Cart_id = String.valueOf(Constants.lines.get(i).getId());
                                                    String myid = Constants.lines.get(i).getProductTypeId().toString();
                                                    String Mypackage;
                                                    if (Constants.lines.get(i).getProductPackaging().size() != 0) {
                                                        Mypackage = Constants.lines.get(i).getProductPackaging().get(0).getPackageId().toString();
                                                    } else {
                                                        Mypackage = myid;
                                                    }
                                                    String quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                                    String price = String.valueOf(Constants.lines.get(i).getSubTotal());
                                                    ItemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), myid, Mypackage);
                                                    if (ItemCount == null) {
                                                        Cart_sq_db.addProductToCart(preferences.getUserId(), myid, Mypackage, Cart_id, quantity, price);
                                                    } else {
                                                        Cart_sq_db.updatecart(preferences.getUserId(), myid, Mypackage, Cart_id, quantity, price);
                                                    }
                                                }


                                            } else {
                                                ShowCustom.showMessage(getContext(), "Something went wrong. Please try again");
                                                variant_Progress.setVisibility(View.GONE);
                                                return;
                                            }
                                            // As in the first update response, these steps run
                                            // only when status2 is true: the progress view is
                                            // hidden, the badge and local record are refreshed,
                                            // and the sheet is dismissed.
                                            variant_Progress.setVisibility(View.GONE);
                                            Constants.Cart_count_Text.setText(Constants.lines.size()+"");
                                            ShowCustom.notifiAllAdapter(getContext());
                                            if (sq_db.getProductquantity(preferences.getUserId(), My_Product_ID, My_Package_TypeId) == null) {
                                                sq_db.addProductToCart(preferences.getUserId(), My_Product_ID, My_Package_TypeId, "1",variantId);
                                            } else {
                                                sq_db.updatecart(preferences.getUserId(), My_Product_ID, My_Package_TypeId, "1",variantId);
                                            }
                                            dismiss();

                                        }

                                        @Override
                                        public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
                                            ShowCustom.showMessage(getContext(), "Something went wrong. Please try again");
                                            variant_Progress.setVisibility(View.GONE);
                                        }
                                    });
                                }

                            } else {
                                ShowCustom.showMessage(getContext(), "Something went wrong. Please try again");
                                variant_Progress.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
                        ShowCustom.showMessage(getContext(), "Something went wrong. Please try again");
                        variant_Progress.setVisibility(View.GONE);
                    }
                });
            }
        });

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Runs when a radio button becomes checked. It rebuilds the label and the option-price sum
     * across all groups from their stored positions, picks variantId by name, and shows the base
     * price plus that sum. For example, base 10, Large at 2.5 and Blue at 1.0 display as the
     * currency, a space, then "13.50".
     */
    private void SetvariantPrice(){
        String variant_mr=productsData.getQesPrize().toString();
        double variant_price=0;
        String variantLabel="";
        if(variantDataArrayList!=null){
            for(VariantData data:variantDataArrayList){
                if (variantLabel.length() != 0) {
                    variantLabel = variantLabel + ",";
                }
                variantLabel = variantLabel + data.getVariantName()+": "+  data.getVariantTypeArrayList().get(data.getSelectedItemPosition());
                variant_price+=  data.getVariantPriceArrayList().get(data.getSelectedItemPosition());
            }
        }
        // Resetting first means a label with no matching product type leaves variantId empty
        // rather than holding the previous choice.
        variantId="";
        for(ProductType productType:productsData.getProductType()) {
            if (variantLabel.equalsIgnoreCase(productType.getProductTypeName())) {
                variantId=String.valueOf(productType.getProductTypeId());
            }
        }
        // Any exception here, such as a base price that does not parse, is printed and leaves the
        // displayed price unchanged.
        try {
            String price=String.valueOf(Double.parseDouble(variant_mr)+variant_price);
            // The sum is parsed back from its string form so that df can format it to two
            // decimals.
            this.variant_price.setText(MyCurrency+" "+df.format(Double.parseDouble(price)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
