package com.valrodex.safari.Ui.Fragment.ui.ProductDetailPage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrodex.safari.Adapter.EmiInfoAdapter;
import com.valrodex.safari.Adapter.EmiOptionAdapter;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.Json.DeleteCartjson;
import com.valrodex.safari.Json.UpdateProductjson;
import com.valrodex.safari.ModelClass.Cart;
import com.valrodex.safari.ModelClass.CreateResult;
import com.valrodex.safari.ModelClass.DeleteCartResponce;
import com.valrodex.safari.ModelClass.InsertToCartResponce;
import com.valrodex.safari.ModelClass.PackageType;
import com.valrodex.safari.ModelClass.ProductDetailsData;
import com.valrodex.safari.ModelClass.ProductPackaging;
import com.valrodex.safari.ModelClass.ProductType;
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
import com.valrodex.safari.Ui.Activity.MyYouTubePlayer.MyYouTubePlayer;
import com.valrodex.safari.Ui.Fragment.ui.ProductSummery.ProductSummeryFragment;
import com.valrodex.safari.sqlite.CartDatabaseHandler;
import com.valrodex.safari.sqlite.DatabaseHandler;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Product detail screen covering wishlist toggling, EMI info, video playback, add to cart with or
 * without EMI, and the plus/minus quantity controls. After every server response it brings the
 * local cart table (Cart_sq_db) back in line with the returned lines. It records variant choices
 * and wishlist state in sq_db and stores the returned lines in the shared Constants.lines.
 */
public class ProductDetailPageFragment extends Fragment {

    public ImageView details_back_btn,details_variant_play,detail_minus_product,detail_plus_product;
    public RelativeLayout progress_ly;
    public Fragment fragment=null;
    public LinearLayout emi_info_layout,detail_plus_minus_ly;
    public TextView product_detail_all,detail_add_to_cart,detail_quantity_products;
    public FrameLayout det_favorite_add_ly, det_favorite_remove_ly;
    public ProgressBar det_favorite_add_progress,det_favorite_remove_progress;
    public String FullVideoUrl="",End_link="";
    public PreferenceManager preferences;
    public DatabaseHandler sq_db;
    public CartDatabaseHandler Cart_sq_db;
    //Json class
    public UpdateProductjson Updateproduct = new UpdateProductjson();
    /**
     * A shared request object. Uid and cart id are set before every delete.
     */
    public DeleteCartjson deletecartjson = new DeleteCartjson();
    public AlertDialog.Builder alertDialog;



    //responce class
    public InsertToCartResponce InserttoCart;
    /**
     * These response holders are overwritten by each callback of their kind, including callbacks
     * of nested retries.
     */
    public UpdateToCartResponce updatetocart;
    public WishListResponse Wishlistresponse;
    public UpdateProductResponce updateproduct;
    public CreateResult createresult;
    public UpdateCartResult updateresult;
    public UpdateProductResult updateproductresult;


    // json object
    public JSONObject jsonArrayObject,InsertData;
    // json array
    public JSONArray Product_info;

    /**
     * Holds the cart list from the latest update. Its first entry's id is saved as the current
     * cart id.
     */
    public List<Cart> carts = null;
    /**
     * status is written by create responses, status2 by updates, status3 by plus and status4 by
     * minus. Each is overwritten by the latest response of its kind, including nested retries.
     */
    public boolean status=false,status2=false,status3=false,status4=false;
    /**
     * The field cart_id is written only by the rejected-update branches. Success paths read the
     * cart id into locals of the same name. Comparisons with 404 and 0 unbox these Integer fields.
     */
    public Integer cart_id,Quantity,EMI_ID,Cart_Count,id_code,availableItemQuantity,itemMaxQuantity;
    public String saved_Variant_ID,variantId = "",qesProductId,message,Cart_product_ID,Cart_package_ID,
            My_Package_TypeId,My_Product_ID,My_package_type_id,ItemCount,ProductId,
            Line_ID,Line_package_id;
    /**
     * True only after an add tap on a product with more than one type. It gates writing the chosen
     * variant to sq_db.
     */
    public Boolean VariantLoad=false;

    //models
    public List<ProductDetailsData> productDetailsData = null;
    public List<ProductType> productType = null;
    public List<PackageType> packageType = null;

    /**
     * Wires every click handler. Views, preferences, both databases and productType, packageType
     * and productDetailsData must all be set before any tap, because the cart handlers call size()
     * and get(0) on the lists.
     */
    private void clickEvents() {
        details_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back press goes to the activity, so an entry added with addToBackStack is
                // popped before the activity itself closes.
                getActivity().onBackPressed();
            }
        });

        emi_info_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The builder field is replaced on every tap, while the dialog itself stays local
                // to this tap.
                alertDialog = new AlertDialog.Builder(getContext());
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialogView = inflater.inflate(R.layout.emi_info_popup_layout, null);
                alertDialog.setView(dialogView);
                AlertDialog alert = alertDialog.create();
                ImageView popup_cancel = dialogView.findViewById(R.id.cancel_popup);
                RecyclerView emi_popup_option = dialogView.findViewById(R.id.emi_popup_option);
                TextView emi_terms = dialogView.findViewById(R.id.emi_terms);
                // The info popup and the option list in the add dialog both read the shared
                // Constants.emiAvailedOn.
                EmiInfoAdapter emiInfoAdapter = new EmiInfoAdapter(getContext(), Constants.emiAvailedOn);
                emi_popup_option.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
                emi_popup_option.setAdapter(emiInfoAdapter);
                // Returning true consumes every key, so only back has an effect, and it closes the
                // popup.
                alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface arg0, int keyCode,KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            alert.dismiss();
                        }
                        return true;
                    }
                });
                popup_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.dismiss();
                    }
                });

                emi_terms.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(getContext(), EmiTerms.class);
                        startActivity(intent);
                    }
                });
                // A transparent window background means only the inflated layout's own background
                // is drawn.
                alert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                alert.setCanceledOnTouchOutside(false);
                alert.show();
            }
        });

        product_detail_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The summary is added on top of this screen, so going back returns here with its
                // state intact.
                fragment = new ProductSummeryFragment();
                loadFragment(fragment);
            }
        });

        details_variant_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // the video id is the part after "=" in the url
                StringTokenizer st = new StringTokenizer(FullVideoUrl,"=");
                st.nextToken();
                End_link=st.nextToken();
                Intent intent=new Intent(getContext(), MyYouTubePlayer.class);
                intent.putExtra("VIDEO_ID",End_link);
                startActivity(intent);
            }
        });

        det_favorite_add_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For guests the tap does nothing: no request is sent and no message is shown.
                if (!preferences.getIsUserOrGuest().equals("Guest")) {
                    det_favorite_add_progress.setVisibility(View.VISIBLE);
                    ApiInterface apiInterface = RetrofitClient.getClient( getContext()).create(ApiInterface.class);
                    Call<WishListResponse> wishListResponseCall = apiInterface.addWishlist(preferences.getUserId(), ProductId);
                    wishListResponseCall.enqueue(new Callback<WishListResponse>() {
                        @Override
                        public void onResponse(Call<WishListResponse> call, Response<WishListResponse> response) {
                            if (response.isSuccessful()) {
                                Wishlistresponse = response.body();
                            }
                            // These locals shadow the fields status and message, so those fields
                            // are not changed by the wishlist calls.
                            Boolean status = Wishlistresponse.getStatus();
                            String message = Wishlistresponse.getMessage();
                            if (status) {
                                det_favorite_add_progress.setVisibility(View.INVISIBLE);
                                ShowCustom.showMessage(getContext(), "" + message);
                                // After a success exactly one of the add and remove layouts is
                                // visible. A rejection or failure leaves the current one showing.
                                det_favorite_add_ly.setVisibility(View.GONE);
                                det_favorite_remove_ly.setVisibility(View.VISIBLE);
                                // The local wishlist row is written only after the server
                                // confirms. notifiAllAdapter then lets other lists show the new
                                // state.
                                sq_db.addWishList(preferences.getUserId(),ProductId,"true");
                                ShowCustom.notifiAllAdapter(getContext());
                            } else {
                                det_favorite_add_progress.setVisibility(View.INVISIBLE);
                                ShowCustom.showMessage(getContext(), "" + message);
                            }
                        }
                        @Override
                        public void onFailure(Call<WishListResponse> call, Throwable t) {
                            ShowCustom.showMessage(getContext(), getString(R.string.something_went_wrong_please_try_again));
                            det_favorite_add_progress.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            }
        });

        det_favorite_remove_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike adding, removing has no guest check and runs for any user type.
                det_favorite_remove_progress.setVisibility(View.VISIBLE);
                ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
                Call<WishListResponse> wishListResponseCall = apiInterface.removeWishlist(preferences.getUserId(), ProductId);
                wishListResponseCall.enqueue(new Callback<WishListResponse>() {
                    @Override
                    public void onResponse(Call<WishListResponse> call, Response<WishListResponse> response) {
                        if (response.isSuccessful()) {
                            Wishlistresponse = response.body();
                        }
                        Boolean status = Wishlistresponse.getStatus();
                        String message = Wishlistresponse.getMessage();
                        if (status) {
                            det_favorite_remove_progress.setVisibility(View.INVISIBLE);
                            ShowCustom.showMessage(getContext(), "" + message);
                            det_favorite_remove_ly.setVisibility(View.GONE);
                            det_favorite_add_ly.setVisibility(View.VISIBLE);
                            // The local wishlist row is deleted only after the server confirms the
                            // removal.
                            sq_db.removeFromWishList(preferences.getUserId(),ProductId);
                            ShowCustom.notifiAllAdapter(getContext());
                        } else {
                            det_favorite_remove_progress.setVisibility(View.INVISIBLE);
                            ShowCustom.showMessage(getContext(), "" + message);
                        }
                    }
                    @Override
                    public void onFailure(Call<WishListResponse> call, Throwable t) {
                        ShowCustom.showMessage(getContext(), getString(R.string.something_went_wrong_please_try_again));
                        det_favorite_remove_progress.setVisibility(View.INVISIBLE);
                    }
                });
            }
        });


        //cart
        detail_add_to_cart.setOnClickListener(new View.OnClickListener() {
            // Add to cart: builds the cart key for the product shape, then either opens the EMI
            // dialog or sends at once. When no cart is stored it creates one, otherwise it updates
            // the stored cart, and on a 404 rejection it rebuilds. Each success makes the local
            // table and Constants.lines match the server.
            @Override
            public void onClick(View view) {
                // check user logged in status
                if (!preferences.getIsUserOrGuest().equals("Guest")) {
                            progress_ly.setVisibility(View.VISIBLE);

                            // There are three product shapes. With more than one product type, the
                            // line is the selected variant with no package id. With one type but
                            // more than one package type, it is that type with the chosen package.
                            // Otherwise it is the single type with no package id.
                            if(productType.size()>1){
                                VariantLoad=true;
                                // Setting the package key equal to the product id makes sq_db
                                // record the variant under (product id, product id). The plus and
                                // minus handlers build the same pair.
                                My_Product_ID=productDetailsData.get(0).getQesProductId().toString();
                                My_Package_TypeId=My_Product_ID;

                                //  check product variant
                                Cart_product_ID=variantId;
                                // No package id is sent for a variant line, because the variant id
                                // alone identifies it.
                                Cart_package_ID="";

                            }else if(packageType.size()>1){
                                VariantLoad=false;
                                Cart_product_ID=productType.get(0).getProductTypeId().toString();
                                // The package picked on screen is sent as package_id. Through the
                                // upsert, it also becomes the package half of the local key.
                                Cart_package_ID=My_package_type_id;

                            }else{
                                VariantLoad=false;
                                Cart_product_ID=productType.get(0).getProductTypeId().toString();
                                Cart_package_ID="";
                            }



                    // if emi enable
                    if (Constants.Emi_available) {
                        // With EMI enabled, the add is deferred to the dialog. The full-screen
                        // overlay is hidden and the dialog's own progress view is used instead.
                        progress_ly.setVisibility(View.GONE);
                        // Resetting to 0 stops a choice from an earlier dialog from carrying over.
                        // 0 is also the value the pay-in-full option sets.
                        Constants.Emi_ID=0;
                        alertDialog = new AlertDialog.Builder(getContext());
                        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View dialogView = inflater.inflate(R.layout.emi_popup_layout, null);
                        alertDialog.setView(dialogView);
                        AlertDialog alert = alertDialog.create();
                        Button popup_add_to_cart = dialogView.findViewById(R.id.popup_add_to_cart);
                        ImageView popup_cancel = dialogView.findViewById(R.id.cancel_popup);
                        RadioGroup rg_emi_method = dialogView.findViewById(R.id.rg_emi_method);
                        RecyclerView emi_popup_option = dialogView.findViewById(R.id.emi_popup_option);
                        LinearLayout emi_option_dropdown = dialogView.findViewById(R.id.emi_option_dropdown);
                        FrameLayout emi_Progress = dialogView.findViewById(R.id.emi_Progress1);
                        TextView emi_terms = dialogView.findViewById(R.id.emi_terms);

                        // Every key is consumed and only back dismisses. Together with
                        // cancel-outside being off, the dialog closes only through back, the
                        // cancel icon or a successful add.
                        alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface arg0, int keyCode,KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    alert.dismiss();
                                }
                                return true;
                            }
                        });

                        popup_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alert.dismiss();
                            }
                        });

                        emi_terms.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent=new Intent(getContext(), EmiTerms.class);
                                startActivity(intent);
                            }
                        });

                        // Pay in full hides the option list and sets the EMI id back to 0. No-cost
                        // shows the list and builds a new adapter on every selection. This
                        // listener never sets a non-zero EMI id.
                        rg_emi_method.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                if (checkedId == R.id.rb_payinfull) {
                                    emi_option_dropdown.setVisibility(View.GONE);
                                    Constants.Emi_ID=0;
                                } else if (checkedId == R.id.rb_nocost) {
                                    emi_option_dropdown.setVisibility(View.VISIBLE);
                                    EmiOptionAdapter emiOptionAdapter = new EmiOptionAdapter(getContext(), Constants.emiAvailedOn);
                                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
                                    emi_popup_option.setLayoutManager(layoutManager);
                                    emi_popup_option.setAdapter(emiOptionAdapter);

                                }
                            }
                        });

                        popup_add_to_cart.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                emi_Progress.setVisibility(View.VISIBLE);
                                // The EMI id is captured when add is tapped. Every request built
                                // from this tap, including the retries after a 404, sends this
                                // value.
                                EMI_ID=Constants.Emi_ID;
                                // Only the exact value "Empty" selects creating a cart. Any other
                                // stored value, including the "Avilable" spelling saved after a
                                // create, sends an update against the stored cart id.
                                if (preferences.getCartStatus().equals("Empty")) {
                                    InsertData = new JSONObject();
                                    Product_info = new JSONArray();
                                    jsonArrayObject = new JSONObject();
                                    try {
                                        // Payload shape: products_info is an array with one
                                        // object,
                                        // {"product_type_id":"57","package_id":"12","quantity":1,"emi_id":0}.
                                        // The quantity is always 1 because this button adds a
                                        // single unit.
                                        jsonArrayObject.put("product_type_id", Cart_product_ID);
                                        jsonArrayObject.put("package_id",Cart_package_ID);
                                        jsonArrayObject.put("quantity",1);
                                        jsonArrayObject.put("emi_id",EMI_ID);
                                        Product_info.put(jsonArrayObject);
                                    } catch (JSONException e) {
                                        // org.json put throws only for a null key or a non-finite
                                        // number. Neither occurs with these keys, and the request
                                        // is sent with whatever was put.
                                        e.printStackTrace();
                                    }

                                    try {
                                        // A create request carries location_id and source but no
                                        // cart_id. An update request carries cart_id but no
                                        // location_id or source.
                                        InsertData.put("uid", preferences.getUserId());
                                        InsertData.put("branch_id", preferences.getBranch_Id());
                                        InsertData.put("location_id",preferences.getLocation_Id());
                                        InsertData.put("source","Android");
                                        InsertData.put("products_info", Product_info);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    JSONObject Cart_Jsonobj = InsertData;
                                    JsonParser jsonParser = new JsonParser();
                                    // The org.json object is turned into text and parsed again
                                    // because addCart and UpdateCart take a Gson JsonObject. The
                                    // cast holds because the text is always a JSON object.
                                    JsonObject gsonObject = (JsonObject) jsonParser.parse(String.valueOf(Cart_Jsonobj));
                                    ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
                                    Call<InsertToCartResponce> addCart = apiInterface.addCart(gsonObject);
                                    addCart.enqueue(new Callback<InsertToCartResponce>() {
                                        @Override
                                        public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
                                            // The server's line list replaces the shared
                                            // Constants.lines as a whole. Every screen reading it
                                            // afterwards sees this response's lines.
                                            InserttoCart = response.body();
                                            createresult = InserttoCart.getResult();
                                            // In this EMI create path, lines are taken before
                                            // status is checked, so a rejected create also
                                            // replaces Constants.lines. The non-EMI create path
                                            // takes them only on success.
                                            Constants.lines = createresult.getLines();
                                            status = createresult.getStatus();
                                            if (status) {
                                                Integer cart_id = createresult.getCartId();
                                                // The new cart id and an available status are saved
                                                // before the lines are stored. The next add tap then
                                                // updates this cart instead of creating another.
                                                preferences.saveCartId("cart_id", cart_id);
                                                preferences.saveCartStatus("cartstatus", "Avilable");
                                                // This loop upserts each returned line. The key is
                                                // user, product type id and package id, using the
                                                // first packaging's id or the product type id when
                                                // there is none. The row stores the line id, the
                                                // quantity as integer text and the subtotal as text.
                                                // Example: line 901, type 57, packaging [12],
                                                // quantity 2.0 becomes row (57, 12) with "901", "2".
                                                for (int i = 0; i < Constants.lines.size(); i++) {

                                                    String id = String.valueOf(Constants.lines.get(i).getId());
                                                    String Cart_products_id = Constants.lines.get(i).getProductTypeId().toString();
                                                    String Cart_package_id;
                                                    // Only the first packaging entry counts, so a line
                                                    // with several packagings is keyed by the first one
                                                    // alone.
                                                    if(Constants.lines.get(i).getProductPackaging().size()!=0){
                                                        Cart_package_id= ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                                                    }else{
                                                        Cart_package_id= Cart_products_id;
                                                    }
                                                    String Cart_products_quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                                    String Cart_products_price = String.valueOf(Constants.lines.get(i).getSubTotal());

                                                    // ItemCount is shared scratch space. Only whether it
                                                    // is null matters: null means no local row yet, so
                                                    // one is inserted, and otherwise the row is updated.
                                                    ItemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_products_id, Cart_package_id);
                                                    if (ItemCount == null) {
                                                        Cart_sq_db.addProductToCart(preferences.getUserId(), Cart_products_id,Cart_package_id, id, Cart_products_quantity, Cart_products_price);
                                                    } else {
                                                        Cart_sq_db.updatecart(preferences.getUserId(), Cart_products_id,Cart_package_id, id, Cart_products_quantity, Cart_products_price);
                                                    }
                                                }

                                                emi_Progress.setVisibility(View.GONE);
                                                alert.dismiss();
                                                Constants.Cart_count_Text.setVisibility(View.VISIBLE);
                                                // The badge shows the number of lines. Adding a unit
                                                // of a product already in the cart leaves this count
                                                // unchanged.
                                                Constants.Cart_count_Text.setText(""+Constants.lines.size());

                                                // The add button gives way to the plus/minus row.
                                                // The counter is set to "1" whatever quantity the
                                                // server reports for this line.
                                                detail_add_to_cart.setVisibility(View.GONE);
                                                detail_plus_minus_ly.setVisibility(View.VISIBLE);
                                                detail_quantity_products.setText("1");
                                                // showCartButton and notifiAllAdapter let other
                                                // screens and lists reflect the new cart state.
                                                ShowCustom.showCartButton(getContext());
                                                ShowCustom.notifiAllAdapter(getContext());
                                            } else {
                                                emi_Progress.setVisibility(View.GONE);
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
                                            ShowCustom.showMessage(getContext(), getString(R.string.something_went_wrong_please_try_again));
                                            emi_Progress.setVisibility(View.GONE);
                                        }
                                    });
                                } else {
                                    InsertData = new JSONObject();
                                    Product_info = new JSONArray();
                                    jsonArrayObject = new JSONObject();
                                    try {
                                        jsonArrayObject.put("product_type_id", Cart_product_ID);
                                        jsonArrayObject.put("package_id",Cart_package_ID);
                                        jsonArrayObject.put("quantity",1);
                                        jsonArrayObject.put("emi_id",EMI_ID);
                                        Product_info.put(jsonArrayObject);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        InsertData.put("uid", preferences.getUserId());
                                        InsertData.put("branch_id", preferences.getBranch_Id());
                                        InsertData.put("cart_id",preferences.getCartId());
                                        InsertData.put("products_info", Product_info);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    JSONObject Cart_Jsonobj = InsertData;
                                    JsonParser jsonParser = new JsonParser();
                                    JsonObject gsonObject = (JsonObject) jsonParser.parse(String.valueOf(Cart_Jsonobj));
                                    ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
                                    Call<UpdateToCartResponce> updateCart = apiInterface.UpdateCart(gsonObject);
                                    updateCart.enqueue(new Callback<UpdateToCartResponce>() {
                                        @Override
                                        public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
                                            updatetocart = response.body();
                                            updateresult = updatetocart.getResult();
                                            status2 = updateresult.getStatus();
                                            if (status2) {
                                                carts = updateresult.getCart();
                                                Constants.lines = updateresult.getLines();
                                                // On an update, the cart id comes from the first
                                                // entry of the returned cart list, not from a cart
                                                // id field as on create.
                                                Integer cart_id = carts.get(0).getId();
                                                preferences.saveCartId("cart_id", cart_id);
                                                for (int i = 0; i < Constants.lines.size(); i++) {

                                                    String id = String.valueOf(Constants.lines.get(i).getId());
                                                    String Cart_products_id = Constants.lines.get(i).getProductTypeId().toString();
                                                    String Cart_package_id;
                                                    if(Constants.lines.get(i).getProductPackaging().size()!=0){
                                                        Cart_package_id= ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                                                    }else{
                                                        Cart_package_id= Cart_products_id;
                                                    }
                                                    String Cart_products_quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                                    String Cart_products_price = String.valueOf(Constants.lines.get(i).getSubTotal());

                                                    ItemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_products_id,Cart_package_id);
                                                    if (ItemCount == null) {
                                                        Cart_sq_db.addProductToCart(preferences.getUserId(), Cart_products_id,Cart_package_id, id, Cart_products_quantity, Cart_products_price);
                                                    } else {
                                                        Cart_sq_db.updatecart(preferences.getUserId(), Cart_products_id, Cart_package_id,id, Cart_products_quantity, Cart_products_price);
                                                    }
                                                }

                                                emi_Progress.setVisibility(View.GONE);
                                                alert.dismiss();
                                                Constants.Cart_count_Text.setVisibility(View.VISIBLE);
                                                Constants.Cart_count_Text.setText(""+Constants.lines.size());

                                                detail_add_to_cart.setVisibility(View.GONE);
                                                detail_plus_minus_ly.setVisibility(View.VISIBLE);
                                                detail_quantity_products.setText("1");
                                                ShowCustom.showCartButton(getContext());
                                                ShowCustom.notifiAllAdapter(getContext());

                                            }else {
                                                emi_Progress.setVisibility(View.GONE);
                                               // These write the fields id_code and cart_id, not
                                               // locals. On 404 the local table is cleared. Cart id
                                               // 0 then means there is no cart, so a new one is
                                               // created. Any other id is saved and the update is
                                               // retried against it.
                                               id_code = updateresult.getIdCode();
                                               cart_id = updateresult.getCartId();
                                                if (id_code == 404) {
                                                    Cart_sq_db.deleteCart(preferences.getUserId());
                                                    if(cart_id==0) {
                                                        emi_Progress.setVisibility(View.VISIBLE);
                                                        InsertData = new JSONObject();
                                                        Product_info = new JSONArray();
                                                        jsonArrayObject = new JSONObject();
                                                        try {
                                                            jsonArrayObject.put("product_type_id", Cart_product_ID);
                                                            jsonArrayObject.put("package_id",Cart_package_ID);
                                                            jsonArrayObject.put("quantity",1);
                                                            jsonArrayObject.put("emi_id",EMI_ID);
                                                            Product_info.put(jsonArrayObject);
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }

                                                        try {
                                                            InsertData.put("uid", preferences.getUserId());
                                                            InsertData.put("branch_id", preferences.getBranch_Id());
                                                            InsertData.put("location_id",preferences.getLocation_Id());
                                                            InsertData.put("source","Android");
                                                            InsertData.put("products_info", Product_info);
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                        JSONObject Cart_Jsonobj = InsertData;
                                                        JsonParser jsonParser = new JsonParser();
                                                        JsonObject gsonObject = (JsonObject) jsonParser.parse(String.valueOf(Cart_Jsonobj));
                                                        ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
                                                        Call<InsertToCartResponce> addCart = apiInterface.addCart(gsonObject);
                                                        addCart.enqueue(new Callback<InsertToCartResponce>() {
                                                            @Override
                                                            public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
                                                                InserttoCart = response.body();
                                                                createresult = InserttoCart.getResult();
                                                                Constants.lines = createresult.getLines();
                                                                status = createresult.getStatus();
                                                                if (status) {
                                                                    Integer cart_id = createresult.getCartId();
                                                                    preferences.saveCartId("cart_id", cart_id);
                                                                    preferences.saveCartStatus("cartstatus", "Avilable");
                                                                    for (int i = 0; i < Constants.lines.size(); i++) {

                                                                        String id = String.valueOf(Constants.lines.get(i).getId());
                                                                        String Cart_products_id = Constants.lines.get(i).getProductTypeId().toString();

                                                                        String Cart_package_id;
                                                                        if(Constants.lines.get(i).getProductPackaging().size()!=0){
                                                                            Cart_package_id= ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                                                                        }else{
                                                                            Cart_package_id= Cart_products_id;
                                                                        }

                                                                        String Cart_products_quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                                                        String Cart_products_price = String.valueOf(Constants.lines.get(i).getSubTotal());

                                                                        ItemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_products_id,Cart_package_id);
                                                                        if (ItemCount == null) {
                                                                            Cart_sq_db.addProductToCart(preferences.getUserId(), Cart_products_id, Cart_package_id,id, Cart_products_quantity, Cart_products_price);
                                                                        } else {
                                                                            Cart_sq_db.updatecart(preferences.getUserId(), Cart_products_id, Cart_package_id,id, Cart_products_quantity, Cart_products_price);
                                                                        }
                                                                    }

                                                                    emi_Progress.setVisibility(View.GONE);
                                                                    alert.dismiss();
                                                                    Constants.Cart_count_Text.setVisibility(View.VISIBLE);
                                                                    Constants.Cart_count_Text.setText(""+Constants.lines.size());

                                                                    detail_add_to_cart.setVisibility(View.GONE);
                                                                    detail_plus_minus_ly.setVisibility(View.VISIBLE);
                                                                    detail_quantity_products.setText("1");
                                                                    ShowCustom.showCartButton(getContext());
                                                                    ShowCustom.notifiAllAdapter(getContext());

                                                                } else {
                                                                    emi_Progress.setVisibility(View.GONE);
                                                                }
                                                            }

                                                            @Override
                                                            public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
                                                                ShowCustom.showMessage(getContext(), getString(R.string.something_went_wrong_please_try_again));
                                                                emi_Progress.setVisibility(View.GONE);
                                                            }
                                                        });

                                                    }else {
                                                        // cart is not null
                                                        preferences.saveCartId("cart_id", cart_id);

                                                        // The cart id saved just above must stay before this
                                                        // request is built, because the request reads
                                                        // cart_id back from preferences.
                                                        InsertData = new JSONObject();
                                                        Product_info = new JSONArray();
                                                        jsonArrayObject = new JSONObject();
                                                        try {
                                                            jsonArrayObject.put("product_type_id", Cart_product_ID);
                                                            jsonArrayObject.put("package_id",Cart_package_ID);
                                                            jsonArrayObject.put("quantity",1);
                                                            jsonArrayObject.put("emi_id",EMI_ID);
                                                            Product_info.put(jsonArrayObject);
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }

                                                        try {
                                                            InsertData.put("uid", preferences.getUserId());
                                                            InsertData.put("branch_id", preferences.getBranch_Id());
                                                            InsertData.put("cart_id",preferences.getCartId());
                                                            InsertData.put("products_info", Product_info);
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                        JSONObject Cart_Jsonobj = InsertData;
                                                        JsonParser jsonParser = new JsonParser();
                                                        JsonObject gsonObject = (JsonObject) jsonParser.parse(String.valueOf(Cart_Jsonobj));
                                                        ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
                                                        Call<UpdateToCartResponce> updateCart = apiInterface.UpdateCart(gsonObject);
                                                        updateCart.enqueue(new Callback<UpdateToCartResponce>() {
                                                            @Override
                                                            public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
                                                                // In this retry, carts and lines are taken before
                                                                // status is checked.
                                                                updatetocart = response.body();
                                                                updateresult = updatetocart.getResult();
                                                                carts = updateresult.getCart();
                                                                Constants.lines = updateresult.getLines();
                                                                status2 = updateresult.getStatus();
                                                                if (status2) {
                                                                    Integer cart_id = carts.get(0).getId();
                                                                    preferences.saveCartId("cart_id", cart_id);
                                                                    for (int i = 0; i < Constants.lines.size(); i++) {

                                                                        String id = String.valueOf(Constants.lines.get(i).getId());
                                                                        String Cart_products_id = Constants.lines.get(i).getProductTypeId().toString();
                                                                        String Cart_package_id;
                                                                        if(Constants.lines.get(i).getProductPackaging().size()!=0){
                                                                            Cart_package_id= ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                                                                        }else{
                                                                            Cart_package_id= Cart_products_id;
                                                                        }

                                                                        String Cart_products_quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                                                        String Cart_products_price = String.valueOf(Constants.lines.get(i).getSubTotal());

                                                                        ItemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_products_id,Cart_package_id);
                                                                        if (ItemCount == null) {
                                                                            Cart_sq_db.addProductToCart(preferences.getUserId(), Cart_products_id,Cart_package_id, id, Cart_products_quantity, Cart_products_price);
                                                                        } else {
                                                                            Cart_sq_db.updatecart(preferences.getUserId(), Cart_products_id,Cart_package_id, id, Cart_products_quantity, Cart_products_price);
                                                                        }
                                                                    }

                                                                    emi_Progress.setVisibility(View.GONE);
                                                                    alert.dismiss();
                                                                    Constants.Cart_count_Text.setVisibility(View.VISIBLE);
                                                                    Constants.Cart_count_Text.setText(""+Constants.lines.size());

                                                                    detail_add_to_cart.setVisibility(View.GONE);
                                                                    detail_plus_minus_ly.setVisibility(View.VISIBLE);
                                                                    detail_quantity_products.setText("1");
                                                                    ShowCustom.showCartButton(getContext());
                                                                    ShowCustom.notifiAllAdapter(getContext());


                                                                } else {
                                                                    emi_Progress.setVisibility(View.GONE);

                                                                }
                                                            }

                                                            @Override
                                                            public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
                                                                ShowCustom.showMessage(getContext(), getString(R.string.something_went_wrong_please_try_again));
                                                                emi_Progress.setVisibility(View.GONE);

                                                            }
                                                        });


                                                    }
                                                }

                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
                                            ShowCustom.showMessage(getContext(), getString(R.string.something_went_wrong_please_try_again));
                                            emi_Progress.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            }

                        });
                        alert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        alert.setCanceledOnTouchOutside(false);
                        alert.show();

                    } else {
                        // if emi disable

                        if (preferences.getCartStatus().equals("Empty")) {
                            InsertData = new JSONObject();
                            Product_info = new JSONArray();
                            jsonArrayObject = new JSONObject();
                            try {
                                jsonArrayObject.put("product_type_id", Cart_product_ID);
                                jsonArrayObject.put("package_id",Cart_package_ID);
                                jsonArrayObject.put("quantity",1);
                                Product_info.put(jsonArrayObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                InsertData.put("uid", preferences.getUserId());
                                InsertData.put("branch_id", preferences.getBranch_Id());
                                InsertData.put("location_id",preferences.getLocation_Id());
                                InsertData.put("source","Android");
                                InsertData.put("products_info", Product_info);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            JSONObject Cart_Jsonobj = InsertData;
                            JsonParser jsonParser = new JsonParser();
                            JsonObject gsonObject = (JsonObject) jsonParser.parse(String.valueOf(Cart_Jsonobj));
                            ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
                            Call<InsertToCartResponce> addCart = apiInterface.addCart(gsonObject);
                            addCart.enqueue(new Callback<InsertToCartResponce>() {
                                @Override
                                public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
                                    InserttoCart = response.body();
                                    createresult = InserttoCart.getResult();
                                    status = createresult.getStatus();
                                    if (status) {
                                        // In the non-EMI create path, lines are replaced only once
                                        // the server reports success.
                                        Constants.lines = createresult.getLines();
                                        Integer cart_id = createresult.getCartId();
                                        preferences.saveCartId("cart_id", cart_id);
                                        preferences.saveCartStatus("cartstatus", "Avilable");
                                        for (int i = 0; i < Constants.lines.size(); i++) {

                                            String id = String.valueOf(Constants.lines.get(i).getId());
                                            String Cart_products_id = Constants.lines.get(i).getProductTypeId().toString();

                                            String Cart_package_id;
                                            if(Constants.lines.get(i).getProductPackaging().size()!=0){
                                                Cart_package_id= ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                                            }else{
                                                Cart_package_id= Cart_products_id;
                                            }

                                            String Cart_products_quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                            String Cart_products_price = String.valueOf(Constants.lines.get(i).getSubTotal());

                                            ItemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_products_id,Cart_package_id);
                                            if (ItemCount == null) {
                                                Cart_sq_db.addProductToCart(preferences.getUserId(), Cart_products_id,Cart_package_id, id, Cart_products_quantity, Cart_products_price);
                                            } else {
                                                Cart_sq_db.updatecart(preferences.getUserId(), Cart_products_id, Cart_package_id,id, Cart_products_quantity, Cart_products_price);
                                            }
                                        }
                                        // VariantLoad is true only when the add tap took the
                                        // more-than-one-type branch. The variant choice is then
                                        // stored in sq_db under (product id, product id) with
                                        // quantity "1" and the chosen variant id, which plus/minus
                                        // read back through getVariantID. The update-cart
                                        // callbacks of the add button and of the EMI dialog do not
                                        // write this row.
                                        if(VariantLoad) {
                                            if (sq_db.getProductquantity(preferences.getUserId(), My_Product_ID,My_Package_TypeId) == null) {
                                                sq_db.addProductToCart(preferences.getUserId(), My_Product_ID, My_Package_TypeId,"1", variantId);
                                            } else {
                                                sq_db.updatecart(preferences.getUserId(), My_Product_ID, My_Package_TypeId,"1", variantId);
                                            }
                                        }

                                        progress_ly.setVisibility(View.GONE);
                                        Constants.Cart_count_Text.setVisibility(View.VISIBLE);
                                        Constants.Cart_count_Text.setText(""+Constants.lines.size());

                                        detail_add_to_cart.setVisibility(View.GONE);
                                        detail_plus_minus_ly.setVisibility(View.VISIBLE);
                                        detail_quantity_products.setText("1");
                                        ShowCustom.showCartButton(getContext());
                                        ShowCustom.notifiAllAdapter(getContext());


                                    } else {
                                        progress_ly.setVisibility(View.GONE);
                                    }

                                }

                                @Override
                                public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
                                    ShowCustom.showMessage(getContext(), getString(R.string.something_went_wrong_please_try_again));
                                    progress_ly.setVisibility(View.GONE);

                                }
                            });

                        } else {
                            InsertData = new JSONObject();
                            Product_info = new JSONArray();
                            jsonArrayObject = new JSONObject();
                            try {
                                jsonArrayObject.put("product_type_id", Cart_product_ID);
                                jsonArrayObject.put("package_id",Cart_package_ID);
                                jsonArrayObject.put("quantity",1);
                                Product_info.put(jsonArrayObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                InsertData.put("uid", preferences.getUserId());
                                InsertData.put("branch_id", preferences.getBranch_Id());
                                InsertData.put("cart_id",preferences.getCartId());
                                InsertData.put("products_info", Product_info);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            JSONObject Cart_Jsonobj =  InsertData ;
                            JsonParser jsonParser = new JsonParser();
                            JsonObject gsonObject = (JsonObject) jsonParser.parse(String.valueOf(Cart_Jsonobj));
                            ApiInterface apiInterface = RetrofitClient.getClient( getContext()).create(ApiInterface.class);
                            Call<UpdateToCartResponce> updateCart = apiInterface.UpdateCart(gsonObject);
                            updateCart.enqueue(new Callback<UpdateToCartResponce>() {
                                @Override
                                public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
                                    updatetocart = response.body();
                                    updateresult = updatetocart.getResult();
                                    status2 = updateresult.getStatus();
                                    if (status2) {
                                        carts = updateresult.getCart();
                                        Constants.lines = updateresult.getLines();
                                        Integer cart_id = carts.get(0).getId();
                                        preferences.saveCartId("cart_id", cart_id);
                                        for (int i = 0; i < Constants.lines.size(); i++) {
                                            String id = String.valueOf(Constants.lines.get(i).getId());
                                            String Cart_products_id = Constants.lines.get(i).getProductTypeId().toString();

                                            String Cart_package_id;
                                            if(Constants.lines.get(i).getProductPackaging().size()!=0){
                                                Cart_package_id= ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                                            }else{
                                                Cart_package_id= Cart_products_id;
                                            }

                                            String Cart_products_quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                            String Cart_products_price = String.valueOf(Constants.lines.get(i).getSubTotal());

                                            ItemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_products_id,Cart_package_id);
                                            if (ItemCount == null) {
                                                Cart_sq_db.addProductToCart(preferences.getUserId(), Cart_products_id,Cart_package_id, id, Cart_products_quantity, Cart_products_price);
                                            } else {
                                                Cart_sq_db.updatecart(preferences.getUserId(), Cart_products_id, Cart_package_id,id, Cart_products_quantity, Cart_products_price);
                                            }
                                        }
                                        progress_ly.setVisibility(View.GONE);
                                        Constants.Cart_count_Text.setText(""+Constants.lines.size());
                                        detail_add_to_cart.setVisibility(View.GONE);
                                        detail_plus_minus_ly.setVisibility(View.VISIBLE);
                                        detail_quantity_products.setText("1");
                                        ShowCustom.showCartButton(getContext());
                                        ShowCustom.notifiAllAdapter(getContext());

                                    }else {
                                        progress_ly.setVisibility(View.GONE);
                                        id_code = updateresult.getIdCode();
                                        cart_id = updateresult.getCartId();
                                        // The overlay is shown again while the recovery request
                                        // runs. The local table is cleared before deciding between
                                        // creating a cart and retrying the update.
                                        if (id_code == 404) {
                                            progress_ly.setVisibility(View.VISIBLE);
                                            Cart_sq_db.deleteCart(preferences.getUserId());
                                            if(cart_id==0) {
                                                InsertData = new JSONObject();
                                                Product_info = new JSONArray();
                                                jsonArrayObject = new JSONObject();
                                                try {
                                                    jsonArrayObject.put("product_type_id", Cart_product_ID);
                                                    jsonArrayObject.put("package_id",Cart_package_ID);
                                                    jsonArrayObject.put("quantity",1);
                                                    Product_info.put(jsonArrayObject);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }

                                                try {
                                                    InsertData.put("uid", preferences.getUserId());
                                                    InsertData.put("branch_id", preferences.getBranch_Id());
                                                    InsertData.put("location_id",preferences.getLocation_Id());
                                                    InsertData.put("source","Android");
                                                    InsertData.put("products_info", Product_info);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                JSONObject Cart_Jsonobj = InsertData;
                                                JsonParser jsonParser = new JsonParser();
                                                JsonObject gsonObject = (JsonObject) jsonParser.parse(String.valueOf(Cart_Jsonobj));
                                                ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
                                                Call<InsertToCartResponce> addCart = apiInterface.addCart(gsonObject);
                                                addCart.enqueue(new Callback<InsertToCartResponce>() {
                                                    @Override
                                                    public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
                                                        InserttoCart = response.body();
                                                        createresult = InserttoCart.getResult();
                                                        status = createresult.getStatus();
                                                        if (status) {
                                                            Constants.lines = createresult.getLines();
                                                            Integer cart_id = createresult.getCartId();
                                                            preferences.saveCartId("cart_id", cart_id);
                                                            preferences.saveCartStatus("cartstatus", "Avilable");
                                                            for (int i = 0; i < Constants.lines.size(); i++) {

                                                                String id = String.valueOf(Constants.lines.get(i).getId());
                                                                String Cart_products_id = Constants.lines.get(i).getProductTypeId().toString();

                                                                String Cart_package_id;
                                                                if(Constants.lines.get(i).getProductPackaging().size()!=0){
                                                                    Cart_package_id= ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                                                                }else{
                                                                    Cart_package_id= Cart_products_id;
                                                                }

                                                                String Cart_products_quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                                                String Cart_products_price = String.valueOf(Constants.lines.get(i).getSubTotal());

                                                                ItemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_products_id,Cart_package_id);
                                                                if (ItemCount == null) {
                                                                    Cart_sq_db.addProductToCart(preferences.getUserId(), Cart_products_id,Cart_package_id, id, Cart_products_quantity, Cart_products_price);
                                                                } else {
                                                                    Cart_sq_db.updatecart(preferences.getUserId(), Cart_products_id,Cart_package_id, id, Cart_products_quantity, Cart_products_price);
                                                                }
                                                            }
                                                            if(VariantLoad) {
                                                                if (sq_db.getProductquantity(preferences.getUserId(), My_Product_ID,My_Package_TypeId) == null) {
                                                                    sq_db.addProductToCart(preferences.getUserId(), My_Product_ID, My_Package_TypeId,"1", variantId);
                                                                } else {
                                                                    sq_db.updatecart(preferences.getUserId(), My_Product_ID, My_Package_TypeId,"1", variantId);
                                                                }
                                                            }

                                                            progress_ly.setVisibility(View.GONE);
                                                            Constants.Cart_count_Text.setVisibility(View.VISIBLE);
                                                            Constants.Cart_count_Text.setText(""+Constants.lines.size());

                                                            detail_add_to_cart.setVisibility(View.GONE);
                                                            detail_plus_minus_ly.setVisibility(View.VISIBLE);
                                                            detail_quantity_products.setText("1");
                                                            ShowCustom.showCartButton(getContext());
                                                            ShowCustom.notifiAllAdapter(getContext());

                                                        } else {
                                                            progress_ly.setVisibility(View.GONE);
                                                        }

                                                    }

                                                    @Override
                                                    public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
                                                        ShowCustom.showMessage(getContext(), getString(R.string.something_went_wrong_please_try_again));
                                                        progress_ly.setVisibility(View.GONE);

                                                    }
                                                });
                                            }else {
                                                // The returned cart id is saved first because the
                                                // retry request below reads cart_id from
                                                // preferences.
                                                preferences.saveCartId("cart_id", cart_id);
                                                InsertData = new JSONObject();
                                                Product_info = new JSONArray();
                                                jsonArrayObject = new JSONObject();
                                                try {
                                                    jsonArrayObject.put("product_type_id", Cart_product_ID);
                                                    jsonArrayObject.put("package_id",Cart_package_ID);
                                                    jsonArrayObject.put("quantity",1);
                                                    Product_info.put(jsonArrayObject);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }

                                                try {
                                                    InsertData.put("uid", preferences.getUserId());
                                                    InsertData.put("branch_id", preferences.getBranch_Id());
                                                    InsertData.put("cart_id",preferences.getCartId());
                                                    InsertData.put("products_info", Product_info);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                JSONObject Cart_Jsonobj = InsertData;
                                                JsonParser jsonParser = new JsonParser();
                                                JsonObject gsonObject = (JsonObject) jsonParser.parse(String.valueOf(Cart_Jsonobj));
                                                ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
                                                Call<UpdateToCartResponce> updateCart = apiInterface.UpdateCart(gsonObject);
                                                updateCart.enqueue(new Callback<UpdateToCartResponce>() {
                                                    @Override
                                                    public void onResponse(Call<UpdateToCartResponce> call, Response<UpdateToCartResponce> response) {
                                                        updatetocart = response.body();
                                                        updateresult = updatetocart.getResult();
                                                        status2 = updateresult.getStatus();
                                                        if (status2) {
                                                            carts = updateresult.getCart();
                                                            Constants.lines = updateresult.getLines();
                                                            Integer cart_id = carts.get(0).getId();
                                                            preferences.saveCartId("cart_id", cart_id);
                                                            for (int i = 0; i < Constants.lines.size(); i++) {

                                                                String id = String.valueOf(Constants.lines.get(i).getId());
                                                                String Cart_products_id = Constants.lines.get(i).getProductTypeId().toString();

                                                                String Cart_package_id;
                                                                if(Constants.lines.get(i).getProductPackaging().size()!=0){
                                                                    Cart_package_id= ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                                                                }else{
                                                                    Cart_package_id= Cart_products_id;
                                                                }

                                                                String Cart_products_quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                                                String Cart_products_price = String.valueOf(Constants.lines.get(i).getSubTotal());

                                                                ItemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_products_id,Cart_package_id);
                                                                if (ItemCount == null) {
                                                                    Cart_sq_db.addProductToCart(preferences.getUserId(), Cart_products_id,Cart_package_id, id, Cart_products_quantity, Cart_products_price);
                                                                } else {
                                                                    Cart_sq_db.updatecart(preferences.getUserId(), Cart_products_id, Cart_package_id,id, Cart_products_quantity, Cart_products_price);
                                                                }
                                                            }
                                                            progress_ly.setVisibility(View.GONE);
                                                            Constants.Cart_count_Text.setText(""+Constants.lines.size());
                                                            detail_add_to_cart.setVisibility(View.GONE);
                                                            detail_plus_minus_ly.setVisibility(View.VISIBLE);
                                                            detail_quantity_products.setText("1");
                                                            ShowCustom.showCartButton(getContext());
                                                            ShowCustom.notifiAllAdapter(getContext());

                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
                                                        ShowCustom.showMessage(getContext(), getString(R.string.something_went_wrong_please_try_again));
                                                        progress_ly.setVisibility(View.GONE);
                                                    }
                                                });
                                            }
                                        }
                                    }

                                }

                                @Override
                                public void onFailure(Call<UpdateToCartResponce> call, Throwable t) {
                                    ShowCustom.showMessage(getContext(), getString(R.string.something_went_wrong_please_try_again));
                                    progress_ly.setVisibility(View.GONE);

                                }
                            });
                        }
                    }
                }
            }
        });

        // Plus: resolves the line key as the add button does, checks the stock and per-order
        // limits, and sends the count plus one. On success it resyncs the local table. On
        // rejection it clears it, and after a 404 it creates a fresh cart with one unit.
        detail_plus_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progress_ly.setVisibility(View.VISIBLE);
                // check variants
                if(productType.size()>1){
                    // VariantLoad is not assigned in this branch, so it keeps the value left by
                    // the last add tap or package branch. It decides whether the variant row in
                    // sq_db is written again after a successful update.
                    My_Product_ID=productDetailsData.get(0).getQesProductId().toString();
                    My_Package_TypeId=My_Product_ID;
                    //  check product variant
                    Cart_product_ID=productDetailsData.get(0).getQesProductId().toString();

                    //  check product variant
                    saved_Variant_ID= sq_db.getVariantID(preferences.getUserId(),Cart_product_ID);
                    // The parent product id is swapped for the variant recorded in sq_db for this
                    // product. From here on, the request and every local lookup address the
                    // variant's own cart line.
                    Cart_product_ID=saved_Variant_ID;

                    variantId=saved_Variant_ID;
                    Cart_package_ID="";
                    // For a variant product, the saved variant id is used as both the product type
                    // id and the package id. The lookup key is therefore (variant, variant), which
                    // matches a server line for that variant that has no packaging.
                    Line_package_id=saved_Variant_ID;


                }else if(packageType.size()>1){
                    VariantLoad=false;
                    Cart_product_ID=productType.get(0).getProductTypeId().toString();
                    Cart_package_ID=My_package_type_id;
                    Line_package_id=My_package_type_id;

                }else{
                    VariantLoad=false;
                    Cart_product_ID=productType.get(0).getProductTypeId().toString();
                    Cart_package_ID="";
                    // This mirrors the upsert rule that stores the product type id as the package
                    // id when a server line carries no packaging. If one side changes without the
                    // other, the lookup misses the row and the count and line id cannot be found.
                    Line_package_id=Cart_product_ID;
                }

                // intValue drops any fractional part, for example 2.9 becomes 2. Stock is
                // therefore compared in whole units.
                availableItemQuantity = productDetailsData.get(0).getQesQuantity().intValue();
                // Line_ID is the server line id that the upsert loops store with each row. It is
                // passed through Integer.valueOf, so it must be numeric text. In this file the
                // plus/minus row is made visible only after a successful add or update, and each
                // of those stores the line first.
                Line_ID = Cart_sq_db.getLineId(String.valueOf(preferences.getUserId()),Cart_product_ID,Line_package_id);
                // Cart_Count is the quantity held in the local cart table for this line, parsed
                // from its stored text. The key (user, product type id, package id) must match the
                // key the upsert loops write. For a line without packaging, both ids are the
                // product type id. Example: product type 57 with no packaging is stored and read
                // back as (57, 57).
                Cart_Count = Integer.valueOf(Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()),Cart_product_ID,Line_package_id));
                itemMaxQuantity = productDetailsData.get(0).getMaxProductQty().intValue();

                // check inventory stock
                if(productDetailsData.get(0).getInventoryAvailability().equals("never")) {

                    // Example: with a maximum of 5, a stored count of 4 sends 5. A stored count of
                    // 5 shows the maximum-quantity message and sends nothing.
                    if (Cart_Count < itemMaxQuantity) {
                        // Only the new quantity is sent, addressed by line id. The server's lines
                        // then replace the local ones.
                        Quantity = Integer.valueOf(Cart_Count + 1);
                        // Updateproduct is a shared instance. Uid, line id and quantity are all
                        // set before every send, so nothing carries over between taps.
                        Updateproduct.setUid(preferences.getUserId());
                        Updateproduct.setLine_id(Integer.valueOf(Line_ID));
                        Updateproduct.setQuantity(Quantity);
                        ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
                        Call<UpdateProductResponce> updateProductResponce = apiInterface.Updateproduct(Updateproduct);
                        updateProductResponce.enqueue(new Callback<UpdateProductResponce>() {
                            @Override
                            public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {
                                updateproduct = response.body();
                                updateproductresult = updateproduct.getResult();
                                status3 = updateproductresult.getStatus();
                                if (status3) {
                                    carts = updateproductresult.getCart();
                                    // Lines are replaced and the cart id is saved again from the
                                    // first cart entry before the upsert, as in the add paths.
                                    Constants.lines = updateproductresult.getLines();
                                    //set new cart
                                    Integer cart_id = carts.get(0).getId();
                                    preferences.saveCartId("cart_id", cart_id);

                                    for (int i = 0; i < Constants.lines.size(); i++) {

                                        // Cart_products_ID holds the server line id and
                                        // Cart_products_id the product type id. The two names
                                        // differ only in case.
                                        String Cart_products_ID = String.valueOf(Constants.lines.get(i).getId());
                                        String Cart_products_id = Constants.lines.get(i).getProductTypeId().toString();
                                        String Cart_package_id;
                                        if(Constants.lines.get(i).getProductPackaging().size()!=0){
                                            Cart_package_id= ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                                        }else{
                                            Cart_package_id= Cart_products_id;
                                        }
                                        String Cart_products_quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                        String Cart_products_price = String.valueOf(Constants.lines.get(i).getSubTotal());

                                        ItemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_products_id,Cart_package_id);
                                        if (ItemCount == null) {
                                            Cart_sq_db.addProductToCart(preferences.getUserId(), Cart_products_id,Cart_package_id, Cart_products_ID, Cart_products_quantity, Cart_products_price);
                                        } else {
                                            Cart_sq_db.updatecart(preferences.getUserId(), Cart_products_id, Cart_package_id,Cart_products_ID, Cart_products_quantity, Cart_products_price);
                                        }
                                    }
                                    if(VariantLoad) {
                                        if (sq_db.getProductquantity(preferences.getUserId(), My_Product_ID,My_Package_TypeId) == null) {
                                            sq_db.addProductToCart(preferences.getUserId(), My_Product_ID, My_Package_TypeId,"1", variantId);
                                        } else {
                                            sq_db.updatecart(preferences.getUserId(), My_Product_ID, My_Package_TypeId,"1", variantId);
                                        }
                                    }
                                    progress_ly.setVisibility(View.GONE);
                                    // The counter shows the quantity that was requested.
                                    String Cart_date = String.valueOf(Quantity);
                                    detail_quantity_products.setText(Cart_date);
                                    ShowCustom.notifiAllAdapter(getContext());
                                }else {
                                    progress_ly.setVisibility(View.GONE);
                                    // As in the minus handler, the local cart table is emptied for
                                    // every rejected status before the id code is checked.
                                    Cart_sq_db.deleteCart(preferences.getUserId());
                                    id_code = updateproductresult.getIdCode();
                                    // Id code 404 leads to creating a fresh cart with no cart_id
                                    // and one unit of this line. Any other code stops here, with
                                    // the overlay hidden and the local table already cleared.
                                    if (id_code == 404) {
                                        // The overlay is shown again while the new cart is
                                        // created.
                                        progress_ly.setVisibility(View.VISIBLE);
                                        InsertData = new JSONObject();
                                        Product_info = new JSONArray();
                                        jsonArrayObject = new JSONObject();
                                        try {
                                            jsonArrayObject.put("product_type_id", Cart_product_ID);
                                            // The recreated line uses this tap's package id: none
                                            // for a variant, the chosen package for packaged
                                            // products.
                                            jsonArrayObject.put("package_id",Cart_package_ID);
                                            jsonArrayObject.put("quantity",1);
                                            Product_info.put(jsonArrayObject);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            InsertData.put("uid", preferences.getUserId());
                                            InsertData.put("branch_id", preferences.getBranch_Id());
                                            InsertData.put("location_id",preferences.getLocation_Id());
                                            InsertData.put("source","Android");
                                            InsertData.put("products_info", Product_info);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        JSONObject Cart_Jsonobj = InsertData;
                                        JsonParser jsonParser = new JsonParser();
                                        JsonObject gsonObject = (JsonObject) jsonParser.parse(String.valueOf(Cart_Jsonobj));
                                        ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
                                        Call<InsertToCartResponce> addCart = apiInterface.addCart(gsonObject);
                                        addCart.enqueue(new Callback<InsertToCartResponce>() {
                                            @Override
                                            public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
                                                InserttoCart = response.body();
                                                createresult = InserttoCart.getResult();
                                                status = createresult.getStatus();
                                                if (status) {
                                                    Constants.lines = createresult.getLines();
                                                    Integer cart_id = createresult.getCartId();
                                                    preferences.saveCartId("cart_id", cart_id);
                                                    preferences.saveCartStatus("cartstatus", "Avilable");
                                                    for (int i = 0; i < Constants.lines.size(); i++) {

                                                        String id = String.valueOf(Constants.lines.get(i).getId());
                                                        String Cart_products_id = Constants.lines.get(i).getProductTypeId().toString();

                                                        String Cart_package_id;
                                                        if(Constants.lines.get(i).getProductPackaging().size()!=0){
                                                            Cart_package_id= ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                                                        }else{
                                                            Cart_package_id= Cart_products_id;
                                                        }

                                                        String Cart_products_quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                                        String Cart_products_price = String.valueOf(Constants.lines.get(i).getSubTotal());

                                                        ItemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_products_id,Cart_package_id);
                                                        if (ItemCount == null) {
                                                            Cart_sq_db.addProductToCart(preferences.getUserId(), Cart_products_id,Cart_package_id, id, Cart_products_quantity, Cart_products_price);
                                                        } else {
                                                            Cart_sq_db.updatecart(preferences.getUserId(), Cart_products_id,Cart_package_id, id, Cart_products_quantity, Cart_products_price);
                                                        }
                                                    }
                                                    if(VariantLoad) {
                                                        if (sq_db.getProductquantity(preferences.getUserId(), My_Product_ID,My_Package_TypeId) == null) {
                                                            sq_db.addProductToCart(preferences.getUserId(), My_Product_ID, My_Package_TypeId,"1", variantId);
                                                        } else {
                                                            sq_db.updatecart(preferences.getUserId(), My_Product_ID, My_Package_TypeId,"1", variantId);
                                                        }
                                                    }
                                                    progress_ly.setVisibility(View.GONE);
                                                    Constants.Cart_count_Text.setVisibility(View.VISIBLE);
                                                    Constants.Cart_count_Text.setText(""+Constants.lines.size());

                                                    detail_add_to_cart.setVisibility(View.GONE);
                                                    detail_plus_minus_ly.setVisibility(View.VISIBLE);
                                                    detail_quantity_products.setText("1");
                                                    ShowCustom.showCartButton(getContext());
                                                    ShowCustom.notifiAllAdapter(getContext());

                                                } else {
                                                    progress_ly.setVisibility(View.GONE);
                                                }

                                            }

                                            @Override
                                            public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
                                                ShowCustom.showMessage(getContext(), getString(R.string.something_went_wrong_please_try_again));
                                                progress_ly.setVisibility(View.GONE);

                                            }
                                        });
                                    }
                                }

                            }
                            @Override
                            public void onFailure(Call<UpdateProductResponce> call, Throwable t) {
                                ShowCustom.showMessage(getContext(), getString(R.string.something_went_wrong_please_try_again));
                                progress_ly.setVisibility(View.GONE);

                            }
                        });


                    } else {
                        progress_ly.setVisibility(View.GONE);
                        ShowCustom.showMessage(getContext(), getString(R.string.you_have_reached_maximum_quantity));
                    }
                }else {
                    // Both stock and the per-order maximum apply, so the smaller one caps the
                    // count. Example: stock 3 and maximum 5 let counts 0, 1 and 2 go up by one. At
                    // 3 the same maximum-quantity message shows as for the per-order limit.
                    if (Cart_Count < availableItemQuantity) {
                        if (Cart_Count < itemMaxQuantity) {
                            Quantity = Integer.valueOf(Cart_Count + 1);
                            Updateproduct.setUid(preferences.getUserId());
                            Updateproduct.setLine_id(Integer.valueOf(Line_ID));
                            Updateproduct.setQuantity(Quantity);
                            ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
                            Call<UpdateProductResponce> updateProductResponce = apiInterface.Updateproduct(Updateproduct);
                            updateProductResponce.enqueue(new Callback<UpdateProductResponce>() {
                                @Override
                                public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {
                                    updateproduct = response.body();
                                    updateproductresult = updateproduct.getResult();
                                    status3 = updateproductresult.getStatus();
                                    if (status3) {
                                        carts = updateproductresult.getCart();
                                        Constants.lines = updateproductresult.getLines();
                                        //set new cart
                                        Integer cart_id = carts.get(0).getId();
                                        preferences.saveCartId("cart_id", cart_id);

                                        for (int i = 0; i < Constants.lines.size(); i++) {

                                            String Cart_products_ID = String.valueOf(Constants.lines.get(i).getId());
                                            String Cart_products_id = Constants.lines.get(i).getProductTypeId().toString();

                                            String Cart_package_id;
                                            if(Constants.lines.get(i).getProductPackaging().size()!=0){
                                                Cart_package_id= ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                                            }else{
                                                Cart_package_id= Cart_products_id;
                                            }

                                            String Cart_products_quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                            String Cart_products_price = String.valueOf(Constants.lines.get(i).getSubTotal());

                                            ItemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_products_id,Cart_package_id);
                                            if (ItemCount == null) {
                                                Cart_sq_db.addProductToCart(preferences.getUserId(), Cart_products_id,Cart_package_id, Cart_products_ID, Cart_products_quantity, Cart_products_price);
                                            } else {
                                                Cart_sq_db.updatecart(preferences.getUserId(), Cart_products_id, Cart_package_id,Cart_products_ID, Cart_products_quantity, Cart_products_price);
                                            }
                                        }
                                        if(VariantLoad) {
                                            if (sq_db.getProductquantity(preferences.getUserId(), My_Product_ID,My_Package_TypeId) == null) {
                                                sq_db.addProductToCart(preferences.getUserId(), My_Product_ID, My_Package_TypeId,"1", variantId);
                                            } else {
                                                sq_db.updatecart(preferences.getUserId(), My_Product_ID, My_Package_TypeId,"1", variantId);
                                            }
                                        }
                                        progress_ly.setVisibility(View.GONE);
                                        String Cart_date = String.valueOf(Quantity);
                                        detail_quantity_products.setText(Cart_date);
                                        ShowCustom.notifiAllAdapter(getContext());
                                    }else {
                                        progress_ly.setVisibility(View.GONE);
                                        Cart_sq_db.deleteCart(preferences.getUserId());
                                        id_code = updateproductresult.getIdCode();
                                        if (id_code == 404) {
                                            progress_ly.setVisibility(View.VISIBLE);
                                            InsertData = new JSONObject();
                                            Product_info = new JSONArray();
                                            jsonArrayObject = new JSONObject();
                                            try {
                                                jsonArrayObject.put("product_type_id", Cart_product_ID);
                                                jsonArrayObject.put("package_id",Cart_package_ID);
                                                jsonArrayObject.put("quantity",1);
                                                Product_info.put(jsonArrayObject);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                InsertData.put("uid", preferences.getUserId());
                                                InsertData.put("branch_id", preferences.getBranch_Id());
                                                InsertData.put("location_id",preferences.getLocation_Id());
                                                InsertData.put("source","Android");
                                                InsertData.put("products_info", Product_info);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            JSONObject Cart_Jsonobj = InsertData;
                                            JsonParser jsonParser = new JsonParser();
                                            JsonObject gsonObject = (JsonObject) jsonParser.parse(String.valueOf(Cart_Jsonobj));
                                            ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
                                            Call<InsertToCartResponce> addCart = apiInterface.addCart(gsonObject);
                                            addCart.enqueue(new Callback<InsertToCartResponce>() {
                                                @Override
                                                public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
                                                    InserttoCart = response.body();
                                                    createresult = InserttoCart.getResult();
                                                    status = createresult.getStatus();
                                                    if (status) {
                                                        Constants.lines = createresult.getLines();
                                                        Integer cart_id = createresult.getCartId();
                                                        preferences.saveCartId("cart_id", cart_id);
                                                        preferences.saveCartStatus("cartstatus", "Avilable");
                                                        for (int i = 0; i < Constants.lines.size(); i++) {

                                                            String id = String.valueOf(Constants.lines.get(i).getId());
                                                            String Cart_products_id = Constants.lines.get(i).getProductTypeId().toString();

                                                            String Cart_package_id;
                                                            if(Constants.lines.get(i).getProductPackaging().size()!=0){
                                                                Cart_package_id= ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                                                            }else{
                                                                Cart_package_id= Cart_products_id;
                                                            }

                                                            String Cart_products_quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                                            String Cart_products_price = String.valueOf(Constants.lines.get(i).getSubTotal());

                                                            ItemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_products_id,Cart_package_id);
                                                            if (ItemCount == null) {
                                                                Cart_sq_db.addProductToCart(preferences.getUserId(), Cart_products_id,Cart_package_id, id, Cart_products_quantity, Cart_products_price);
                                                            } else {
                                                                Cart_sq_db.updatecart(preferences.getUserId(), Cart_products_id,Cart_package_id, id, Cart_products_quantity, Cart_products_price);
                                                            }
                                                        }
                                                        if(VariantLoad) {
                                                            if (sq_db.getProductquantity(preferences.getUserId(), My_Product_ID,My_Package_TypeId) == null) {
                                                                sq_db.addProductToCart(preferences.getUserId(), My_Product_ID, My_Package_TypeId,"1", variantId);
                                                            } else {
                                                                sq_db.updatecart(preferences.getUserId(), My_Product_ID, My_Package_TypeId,"1", variantId);
                                                            }
                                                        }
                                                        progress_ly.setVisibility(View.GONE);
                                                        Constants.Cart_count_Text.setVisibility(View.VISIBLE);
                                                        Constants.Cart_count_Text.setText(""+Constants.lines.size());

                                                        detail_add_to_cart.setVisibility(View.GONE);
                                                        detail_plus_minus_ly.setVisibility(View.VISIBLE);
                                                        detail_quantity_products.setText("1");
                                                        ShowCustom.showCartButton(getContext());
                                                        ShowCustom.notifiAllAdapter(getContext());

                                                    } else {
                                                        progress_ly.setVisibility(View.GONE);
                                                    }

                                                }

                                                @Override
                                                public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
                                                    ShowCustom.showMessage(getContext(), getString(R.string.something_went_wrong_please_try_again));
                                                    progress_ly.setVisibility(View.GONE);

                                                }
                                            });
                                        }
                                    }

                                }
                                @Override
                                public void onFailure(Call<UpdateProductResponce> call, Throwable t) {
                                    ShowCustom.showMessage(getContext(), getString(R.string.something_went_wrong_please_try_again));
                                    progress_ly.setVisibility(View.GONE);

                                }
                            });


                        } else {
                            progress_ly.setVisibility(View.GONE);
                            ShowCustom.showMessage(getContext(), getString(R.string.you_have_reached_maximum_quantity));
                        }
                    } else {
                        progress_ly.setVisibility(View.GONE);
                        ShowCustom.showMessage(getContext(), getString(R.string.you_have_reached_maximum_quantity));
                    }
                }
            }
        });

        // Minus: resolves the line key and sends the count minus one. At 0 it removes the line
        // locally, and when no lines remain it deletes the server cart. On rejection it clears the
        // local table, and on a 404 it creates a fresh cart with one unit unless the target was 0.
        detail_minus_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progress_ly.setVisibility(View.VISIBLE);
                // check product variant
                if(productType.size()>1){
                    // As in the plus handler, the variant branch reads the variant saved in sq_db
                    // and leaves VariantLoad unchanged.
                    My_Product_ID=productDetailsData.get(0).getQesProductId().toString();
                    My_Package_TypeId=My_Product_ID;
                    //  check product variant
                    Cart_product_ID=productDetailsData.get(0).getQesProductId().toString();

                    //  check product variant
                    saved_Variant_ID= sq_db.getVariantID(preferences.getUserId(),Cart_product_ID);
                    Cart_product_ID=saved_Variant_ID;

                    variantId=saved_Variant_ID;
                    Cart_package_ID="";
                    Line_package_id=saved_Variant_ID;


                }else if(packageType.size()>1){
                    VariantLoad=false;
                    Cart_product_ID=productType.get(0).getProductTypeId().toString();
                    Cart_package_ID=My_package_type_id;
                    Line_package_id=My_package_type_id;

                }else{
                    VariantLoad=false;
                    Cart_product_ID=productType.get(0).getProductTypeId().toString();
                    Cart_package_ID="";
                    Line_package_id=Cart_product_ID;
                }

                Line_ID = Cart_sq_db.getLineId(String.valueOf(preferences.getUserId()),Cart_product_ID,Line_package_id);
                Cart_Count = Integer.valueOf(Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()),Cart_product_ID,Line_package_id));
                itemMaxQuantity = productDetailsData.get(0).getMaxProductQty().intValue();
                // The new quantity is one below the stored count. Example: stored 3 sends 2.
                // Stored 1 sends 0, and the success branch treats 0 as removing the line locally
                // and bringing back the add button.
                Quantity = Integer.valueOf(Cart_Count - 1);

                Updateproduct.setUid(preferences.getUserId());
                Updateproduct.setLine_id(Integer.valueOf(Line_ID));
                Updateproduct.setQuantity(Quantity);
                ApiInterface apiInterface  = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
                Call<UpdateProductResponce> updateProductResponce = apiInterface.Updateproduct(Updateproduct);
                updateProductResponce.enqueue(new Callback<UpdateProductResponce>() {
                    @Override
                    public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {
                        updateproduct = response.body();
                        updateproductresult = updateproduct.getResult();
                        status4 = updateproductresult.getStatus();
                        if(status4) {
                            carts = updateproductresult.getCart();
                            Constants.lines = updateproductresult.getLines();
                            // A target of 0 removes this line's row from Cart_sq_db using the same
                            // key as the lookup. It also removes the product and variant rows from
                            // sq_db, keyed by qesProductId as both ids, and swaps the plus/minus
                            // row back to the add button. This runs before the empty-list check,
                            // so the view is already reset if the cart turns out empty.
                            if (Quantity == 0) {
                                // This removes the row by the same key that was used to read the
                                // count and the line id.
                                Cart_sq_db.removeFromCart(String.valueOf(preferences.getUserId()), Cart_product_ID,Line_package_id);
                                sq_db.removeFromCart(preferences.getUserId(), qesProductId, qesProductId);
                                sq_db.removeFromProductVariant(preferences.getUserId(), qesProductId, qesProductId);
                                detail_add_to_cart.setVisibility(View.VISIBLE);
                                detail_plus_minus_ly.setVisibility(View.GONE);
                            }
                            // An empty line list means the last line was removed. The badge and
                            // cart button are hidden, and the server is asked to delete the now
                            // empty cart.
                            if (Constants.lines.size() <= 0) {
                                Constants.Cart_count_Text.setVisibility(View.GONE);
                                ShowCustom.hideCartButton(getContext());
                                ShowCustom.notifiAllAdapter(getContext());
                                ShowCustom.hideCartButton(getContext());
                                // The delete uses the cart id still held in preferences, because
                                // the reset to 0 happens only in the response callback.
                                deletecartjson.setUid(preferences.getUserId());
                                deletecartjson.setCart_id(preferences.getCartId());
                                ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
                                Call<DeleteCartResponce> deleteCartResponceCall = apiInterface.deleteCart(deletecartjson);
                                deleteCartResponceCall.enqueue(new Callback<DeleteCartResponce>() {
                                    @Override
                                    public void onResponse(Call<DeleteCartResponce> call, Response<DeleteCartResponce> response) {
                                        // The status and cart id are reset only when a delete
                                        // response arrives. After a network failure, the stored
                                        // status and cart id stay as they were. "Empty" is the
                                        // exact value the add button compares to choose creating
                                        // over updating. Cart id 0 is the same value tested after
                                        // a rejected update to mean no cart.
                                        preferences.saveCartStatus("cartstatus", "Empty");
                                        preferences.saveCartId("cart_id", 0);
                                    }
                                    @Override
                                    public void onFailure(Call<DeleteCartResponce> call, Throwable t) {}
                                });
                            }else {
                                // The cart id is saved again from the first cart entry, so the
                                // cart list must hold an entry whenever lines are returned. The
                                // loop only adds or updates rows. A line missing from the response
                                // is not deleted here, and the zero-quantity removal above covers
                                // this screen's line.
                                Integer cart_id = carts.get(0).getId();
                                preferences.saveCartId("cart_id", cart_id);
                                for (int i = 0; i < Constants.lines.size(); i++) {
                                    String id = String.valueOf(Constants.lines.get(i).getId());
                                    String Cart_products_id = Constants.lines.get(i).getProductTypeId().toString();
                                    String Cart_package_id;
                                    if(Constants.lines.get(i).getProductPackaging().size()!=0){
                                        Cart_package_id= ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                                    }else{
                                        Cart_package_id= Cart_products_id;
                                    }

                                    String Cart_products_quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                    String Cart_products_price = String.valueOf(Constants.lines.get(i).getSubTotal());
                                    ItemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_products_id,Cart_package_id);
                                    if (ItemCount == null) {
                                        Cart_sq_db.addProductToCart(preferences.getUserId(), Cart_products_id,Cart_package_id, id, Cart_products_quantity, Cart_products_price);
                                    } else {
                                        Cart_sq_db.updatecart(preferences.getUserId(), Cart_products_id, Cart_package_id,id, Cart_products_quantity, Cart_products_price);
                                    }
                                }
                            }
                            progress_ly.setVisibility(View.GONE);
                            // The counter shows the requested Quantity, not the quantity the
                            // server returned for the line. At 0 the text is still written,
                            // although the plus/minus row is hidden above.
                            String Cart_date = String.valueOf(Quantity);
                            // The badge counts cart lines, not units. Example: three lines with
                            // quantities 4, 2 and 1 show "3".
                            Constants.Cart_count_Text.setText(""+Constants.lines.size());
                            detail_quantity_products.setText(Cart_date);
                            ShowCustom.notifiAllAdapter(getContext());

                        } else {
                            progress_ly.setVisibility(View.GONE);
                            // Every rejected status clears the user's whole local cart table
                            // before the id code is read. With any code other than 404, the
                            // handler ends with an empty local mirror and sends no further
                            // request.
                            Cart_sq_db.deleteCart(preferences.getUserId());
                            id_code = updateproductresult.getIdCode();
                            if (id_code == 404)
                            {
                                progress_ly.setVisibility(View.VISIBLE);
                                // On 404, a target of 0 only removes the local rows and restores
                                // the add button, and no cart is created. Otherwise a fresh cart
                                // is created holding one unit of this line, not Quantity, and the
                                // counter then shows "1".
                                if(Quantity==0){
                                    progress_ly.setVisibility(View.GONE);
                                    Cart_sq_db.removeFromCart(String.valueOf(preferences.getUserId()), Cart_product_ID,Line_package_id);
                                    sq_db.removeFromCart(preferences.getUserId(), qesProductId, qesProductId);
                                    sq_db.removeFromProductVariant(preferences.getUserId(), qesProductId, qesProductId);
                                    detail_add_to_cart.setVisibility(View.VISIBLE);
                                    detail_plus_minus_ly.setVisibility(View.GONE);
                                }else {
                                    InsertData = new JSONObject();
                                    Product_info = new JSONArray();
                                    jsonArrayObject = new JSONObject();
                                    try {
                                        jsonArrayObject.put("product_type_id", Cart_product_ID);
                                        jsonArrayObject.put("package_id",Cart_package_ID);
                                        jsonArrayObject.put("quantity",1);
                                        Product_info.put(jsonArrayObject);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        InsertData.put("uid", preferences.getUserId());
                                        InsertData.put("branch_id", preferences.getBranch_Id());
                                        InsertData.put("location_id",preferences.getLocation_Id());
                                        InsertData.put("source","Android");
                                        InsertData.put("products_info", Product_info);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    JSONObject Cart_Jsonobj = InsertData;
                                    JsonParser jsonParser = new JsonParser();
                                    JsonObject gsonObject = (JsonObject) jsonParser.parse(String.valueOf(Cart_Jsonobj));
                                    ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
                                    Call<InsertToCartResponce> addCart = apiInterface.addCart(gsonObject);
                                    addCart.enqueue(new Callback<InsertToCartResponce>() {
                                        @Override
                                        public void onResponse(Call<InsertToCartResponce> call, Response<InsertToCartResponce> response) {
                                            InserttoCart = response.body();
                                            createresult = InserttoCart.getResult();
                                            status = createresult.getStatus();
                                            if (status) {
                                                Constants.lines = createresult.getLines();
                                                Integer cart_id = createresult.getCartId();
                                                preferences.saveCartId("cart_id", cart_id);
                                                preferences.saveCartStatus("cartstatus", "Avilable");
                                                for (int i = 0; i < Constants.lines.size(); i++) {

                                                    String id = String.valueOf(Constants.lines.get(i).getId());
                                                    String Cart_products_id = Constants.lines.get(i).getProductTypeId().toString();

                                                    String Cart_package_id;
                                                    if(Constants.lines.get(i).getProductPackaging().size()!=0){
                                                        Cart_package_id= ((ProductPackaging) Constants.lines.get(i).getProductPackaging().get(0)).getPackageId().toString();
                                                    }else{
                                                        Cart_package_id= Cart_products_id;
                                                    }

                                                    String Cart_products_quantity = String.valueOf(Constants.lines.get(i).getQuantity().intValue());
                                                    String Cart_products_price = String.valueOf(Constants.lines.get(i).getSubTotal());

                                                    ItemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), Cart_products_id,Cart_package_id);
                                                    if (ItemCount == null) {
                                                        Cart_sq_db.addProductToCart(preferences.getUserId(), Cart_products_id,Cart_package_id, id, Cart_products_quantity, Cart_products_price);
                                                    } else {
                                                        Cart_sq_db.updatecart(preferences.getUserId(), Cart_products_id,Cart_package_id, id, Cart_products_quantity, Cart_products_price);
                                                    }
                                                }

                                                if(VariantLoad) {
                                                    if (sq_db.getProductquantity(preferences.getUserId(), My_Product_ID,My_Package_TypeId) == null) {
                                                        sq_db.addProductToCart(preferences.getUserId(), My_Product_ID, My_Package_TypeId,"1", variantId);
                                                    } else {
                                                        sq_db.updatecart(preferences.getUserId(), My_Product_ID, My_Package_TypeId,"1", variantId);
                                                    }
                                                }

                                                progress_ly.setVisibility(View.GONE);
                                                Constants.Cart_count_Text.setVisibility(View.VISIBLE);
                                                Constants.Cart_count_Text.setText(""+Constants.lines.size());

                                                detail_add_to_cart.setVisibility(View.GONE);
                                                detail_plus_minus_ly.setVisibility(View.VISIBLE);
                                                detail_quantity_products.setText("1");
                                                ShowCustom.showCartButton(getContext());
                                                ShowCustom.notifiAllAdapter(getContext());

                                            } else {
                                                progress_ly.setVisibility(View.GONE);
                                            }

                                        }
                                        @Override
                                        public void onFailure(Call<InsertToCartResponce> call, Throwable t) {
                                            ShowCustom.showMessage(getContext(), getString(R.string.something_went_wrong_please_try_again));
                                            progress_ly.setVisibility(View.GONE);

                                        }
                                    });
                                }

                            }
                        }

                    }
                    @Override
                    public void onFailure(Call<UpdateProductResponce> call, Throwable t) {
                        ShowCustom.showMessage(getContext(), getString(R.string.something_went_wrong_please_try_again));
                        progress_ly.setVisibility(View.GONE);

                    }
                });
            }
        });




    }


    // load fragment
    private void loadFragment(Fragment fragment) {
        // The host context must be a FragmentActivity for this cast. add keeps this fragment
        // underneath in nav_host_fragment. The back stack entry makes back remove the summary, and
        // the "SubFragment" tag allows it to be found by tag.
        FragmentManager fragmentManager = ((FragmentActivity) getContext()).getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.nav_host_fragment, fragment,"SubFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }


}
