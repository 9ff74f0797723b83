/*
 * Declares the app's server calls as Retrofit endpoints: Retrofit generates the implementation
 * from these annotations, and each method returns an unexecuted Call that the caller runs or
 * enqueues, with the reply converted into the named response class. Two request styles appear:
 * JSON bodies (a Gson JsonObject or one of the Json request classes) posted with a JSON content
 * type, and form-encoded posts whose @Field parameters become name=value pairs. Several paths are
 * shared by more than one method, which then differ only in the fields sent or in the class the
 * reply is read into. Paths carry no leading slash, so they resolve against the base URL's path.
 */
package com.valrodex.safari.RetrofitApi;

import com.google.gson.JsonObject;
import com.valrodex.safari.Json.DeleteCartjson;
import com.valrodex.safari.Json.InsertCartjson;
import com.valrodex.safari.Json.SummeryJson;
import com.valrodex.safari.Json.UpdateCartjson;
import com.valrodex.safari.Json.UpdateProductjson;
import com.valrodex.safari.Json.ViewCartjson;
import com.valrodex.safari.ModelClass.AddressDeleteResponse;
import com.valrodex.safari.ModelClass.AllCategoryListResponse;
import com.valrodex.safari.ModelClass.AreaResponse;
import com.valrodex.safari.ModelClass.CancelOrderResponse;
import com.valrodex.safari.ModelClass.CarouselResponse;
import com.valrodex.safari.ModelClass.CartReorderResponce;
import com.valrodex.safari.ModelClass.CheckoutResponce;
import com.valrodex.safari.ModelClass.ChildSubResponse;
import com.valrodex.safari.ModelClass.CitiesResponse;
import com.valrodex.safari.ModelClass.CommonResponse;
import com.valrodex.safari.ModelClass.DealsListResponce;
import com.valrodex.safari.ModelClass.DealsResponse;
import com.valrodex.safari.ModelClass.DeleteCartResponce;
import com.valrodex.safari.ModelClass.DeliveryUpdateResponse;
import com.valrodex.safari.ModelClass.ForgotPasswordResponse;
import com.valrodex.safari.ModelClass.HomeCheckoutResponce;
import com.valrodex.safari.ModelClass.HomePageResponse;
import com.valrodex.safari.ModelClass.InsertAddressResponse;
import com.valrodex.safari.ModelClass.InsertToCartResponce;
import com.valrodex.safari.ModelClass.KmResult;
import com.valrodex.safari.ModelClass.LocationResponse;
import com.valrodex.safari.ModelClass.LoginResponse;
import com.valrodex.safari.ModelClass.MultiBrandResponse;
import com.valrodex.safari.ModelClass.MyWishListResponse;
import com.valrodex.safari.ModelClass.OrderHistoryResponse;
import com.valrodex.safari.ModelClass.PaymentStatusResponse;
import com.valrodex.safari.ModelClass.ProductDetailsResponse;
import com.valrodex.safari.ModelClass.ProductsResponse;
import com.valrodex.safari.ModelClass.PromoCodeResponce;
import com.valrodex.safari.ModelClass.RatingResponse;
import com.valrodex.safari.ModelClass.RatingWizardResponse;
import com.valrodex.safari.ModelClass.RegisterResponce;
import com.valrodex.safari.ModelClass.ReorderItemResponce;
import com.valrodex.safari.ModelClass.SearchCategoryResponse;
import com.valrodex.safari.ModelClass.SearchProductResponse;
import com.valrodex.safari.ModelClass.ShppingMethodResponse;
import com.valrodex.safari.ModelClass.SliderImageResponse;
import com.valrodex.safari.ModelClass.StoreResponse;
import com.valrodex.safari.ModelClass.SummeryResponce;
import com.valrodex.safari.ModelClass.TimeSlotResponse;
import com.valrodex.safari.ModelClass.TopBrandResponse;
import com.valrodex.safari.ModelClass.UpdateNumberResponce;
import com.valrodex.safari.ModelClass.UpdateProductResponce;
import com.valrodex.safari.ModelClass.UpdateToCartResponce;
import com.valrodex.safari.ModelClass.UpdateVersionResponse;
import com.valrodex.safari.ModelClass.UserProfileResponse;
import com.valrodex.safari.ModelClass.ViewAddressResponse;
import com.valrodex.safari.ModelClass.ViewBillAddressResponse;
import com.valrodex.safari.ModelClass.ViewCartResponce;
import com.valrodex.safari.ModelClass.WishListResponse;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Retrofit ignores the Java method and parameter names; only the annotations set the HTTP method,
 * path, headers and field names, so renaming a parameter never changes a request but editing an
 * annotation string does.
 */
public interface ApiInterface {

    /**
     * The JsonObject is sent with whatever keys the caller put in it; the interface fixes neither
     * their names nor their types, so the caller and the server alone decide what this body holds.
     */
    @Headers("Content-Type: application/json")
    @POST("mobileHome")
    Call<HomePageResponse> getHomePage(@Body JsonObject obj);
    /**
     * mobileDeals returns the deals overview, while getDealsList below posts to the filterProducts
     * path beneath it and maps into a different response class.
     */
    @Headers("Content-Type: application/json")
    @POST("mobileDeals")
    Call<DealsResponse> getDeals(@Body JsonObject obj);
    @Headers("Content-Type: application/json")
    @POST("mobileDeals/filterProducts")
    Call<DealsListResponce> getDealsList(@Body JsonObject object);
    /**
     * Posts to reorder/popup, a different path from cartReOrder, which posts to reorder and reads
     * a CartReorderResponce.
     */
    @Headers("Content-Type: application/json")
    @POST("reorder/popup")
    Call<ReorderItemResponce> ReOrderItems(@Body JsonObject objectitem);
    /**
     * A null Integer or String argument is left out of the form body rather than sent empty; other
     * values go through toString, so a branch_id of 12 is sent as branch_id=12. The filter
     * JSONObject becomes one form field holding its JSON text.
     */
    @FormUrlEncoded
    @POST("mobile/category/products")
    Call<ProductsResponse> getProducts(@Field("main_categId") String main_categId,
                                      @Field("sub_categId") String sub_categId,
                                      @Field("branch_id") Integer branch_id,
                                      @Field("sort") String sort,
                                      @Field("offset") Integer offset,
                                      @Field("user_id") String user_id,
                                       @Field("location_id") Integer location_id,
                                       @Field("filtered") JSONObject filter);

    /**
     * This call, the slider call and the carousel call below each send one keyword field; a null
     * keyword leaves the form body with no fields at all.
     */
    @FormUrlEncoded
    @POST("web/allcategory")
    Call<AllCategoryListResponse> getAllCategoryList(@Field("keyword") String keyword);

    @FormUrlEncoded
    @POST("web/homeSliders")
    Call<SliderImageResponse> getHomeSliders(@Field("keyword") String keyword);

    @FormUrlEncoded
    @POST("web/carousel")
    Call<CarouselResponse> getCarouselDetails(@Field("keyword") String keyword);

    /**
     * Sends only categ_id as a string; the reply is read into ChildSubResponse.
     */
    @FormUrlEncoded
    @POST("web/subCategory")
    Call<ChildSubResponse> getAllChildSub(@Field("categ_id") String categ_id);

    /**
     * A GET with no parameters, so every call requests the same URL and sends no body.
     */
    @GET("branch_list")
    Call<StoreResponse> getStore();

    /**
     * The fcmid argument goes out under the field name device_token.
     */
    @FormUrlEncoded
    @POST("web/login")
    Call<LoginResponse> LoginUser(@Field("email") String email,
                                  @Field("password") String password,
                                  @Field("db") String db,
                                  @Field("device_token") String fcmid);

    /**
     * Sends six form fields in parameter order; the otp is part of the same request as the account
     * details, not a separate call.
     */
    @FormUrlEncoded
    @POST("web/create/customer")
    Call<RegisterResponce> SignupUser(@Field("name") String name,
                                      @Field("email") String email,
                                      @Field("phone") String phone,
                                      @Field("password") String password,
                                      @Field("device_token") String device_token,
                                      @Field("otp") String otp);

    /**
     * Phone, otp and the new password travel together in one form post.
     */
    @FormUrlEncoded
    @POST("web/data/forget")
    Call<ForgotPasswordResponse> getForgotPasswordDetails(@Field("phone") String phone,
                                                            @Field("otp") String otp,
                                                             @Field("password") String password);

    /**
     * categId takes a list, and Retrofit repeats the field once per element, so [3, 7] becomes
     * categId=3&categId=7; an empty list adds no categId field. The Java parameter is named
     * branchId, while the separate branch_id field carries the Integer.
     */
    @FormUrlEncoded
    @POST("web/new/category/products")
    Call<MultiBrandResponse> getMultiBrandProducts(@Field("categId") ArrayList<Integer> branchId,
                                                   @Field("branch_id") Integer branch_id,
                                                   @Field("sort") String sort,
                                                   @Field("offset") Integer offset,
                                                   @Field("user_id") String userid,
                                                   @Field("location_id") Integer location_id,
                                      @Field("filtered") JSONObject filtered);

    /**
     * Same branch, sort, offset, user and location fields as the category product calls, but with
     * no filtered field, so no filter JSON is sent.
     */
    @FormUrlEncoded
    @POST("web/brand/products")
    Call<TopBrandResponse> getTopBrandProducts(@Field("brand_id") String brandId,
                                                   @Field("branch_id") Integer branch_id,
                                                   @Field("sort") String sort,
                                                   @Field("offset") Integer offset,
                                                   @Field("user_id") String userid,
                                               @Field("location_id") Integer location_id);

    /**
     * branch_id is a String here, where most calls take an Integer; on the wire both are plain
     * text in the form body.
     */
    @FormUrlEncoded
    @POST("web/product")
    Call<ProductDetailsResponse> getProductDetails(@Field("productId") String productId,
                                                   @Field("user_id") String user_id,
                                                   @Field("branch_id") String branch_id,
                                                   @Field("location_id") Integer location_id);

    /**
     * Both addCart overloads post to cart/create; Retrofit parses each signature separately, and
     * this one sends the caller's JsonObject as it stands.
     */
    @Headers("Content-Type: application/json")
    @POST("cart/create")
    Call<InsertToCartResponce> addCart(@Body JsonObject object);
    /**
     * The typed overload lets the converter build the JSON from InsertCartjson's fields instead of
     * hand-assembled keys.
     */
    @Headers("Content-Type: application/json")
    @POST("cart/create")
    Call<InsertToCartResponce> addCart(@Body InsertCartjson insertCartjson);
    /**
     * Updateproduct and UpdateCart both post to cart/update. They differ only in the body type
     * (UpdateProductjson, or a free JsonObject or UpdateCartjson) and in the response class the
     * reply is mapped into.
     */
    @Headers("Content-Type: application/json")
    @POST("cart/update")
    Call<UpdateProductResponce> Updateproduct(@Body UpdateProductjson updateProductjson);
    @Headers("Content-Type: application/json")
    @POST("cart/update")
    Call<UpdateToCartResponce> UpdateCart(@Body JsonObject object);
    @Headers("Content-Type: application/json")
    @POST("cart/update")
    Call<UpdateToCartResponce> UpdateCart(@Body UpdateCartjson updateCartjson);
    /**
     * cart/delivery_update is a separate path from cart/update and returns its own
     * DeliveryUpdateResponse.
     */
    @Headers("Content-Type: application/json")
    @POST("cart/delivery_update")
    Call<DeliveryUpdateResponse> UpdateDelivery(@Body JsonObject object);
    /**
     * Adding and removing a wish-list entry send the same two fields and read the same
     * WishListResponse; only the path tells them apart.
     */
    @FormUrlEncoded
    @POST("web/addWishlist")
    Call<WishListResponse> addWishlist(@Field("user_id") String user_id,
                                       @Field("product_id") String product_id);
    @FormUrlEncoded
    @POST("web/removefromwishlist")
    Call<WishListResponse> removeWishlist(@Field("user_id") String user_id,
                                          @Field("product_id") String product_id);

    /**
     * Mixes a String branch_id with an Integer location_id; a null location_id is left out of the
     * body.
     */
    @FormUrlEncoded
    @POST("web/userWishlist")
    Call<MyWishListResponse> getWishlist(@Field("user_id") String user_id,
                                         @Field("branch_id") String branch_id,
                                         @Field("location_id") Integer location_id);

    /**
     * Shares web/insert/address with insertQaAddress; the two requests differ in that this one
     * sends a free-text address field where the other sends zip_code.
     */
    @FormUrlEncoded
    @POST("web/insert/address")
    Call<InsertAddressResponse> insertUaeAddress(@Field("user_id") String user_id,
                                                 @Field("address_type") String address_type,
                                                 @Field("name") String name,
                                                 @Field("address") String address,
                                                 @Field("zone") String zone,
                                                 @Field("city") String city,
                                                 @Field("phone") String phone);

    /**
     * Field order in the form body follows parameter order, so here city comes before zone, the
     * reverse of the UAE variant.
     */
    @FormUrlEncoded
    @POST("web/insert/address")
    Call<InsertAddressResponse> insertQaAddress(@Field("user_id") String user_id,
                                                 @Field("address_type") String address_type,
                                                 @Field("name") String name,
                                                 @Field("zip_code") String zip_code,
                                                 @Field("city") String city,
                                                 @Field("zone") String zone,
                                                 @Field("phone") String phone);

    /**
     * Billing addresses post to web/insert/invoice/addres, and the path is sent exactly as
     * written; the two variants split on address versus zip_code just as the delivery-address pair
     * does.
     */
    @FormUrlEncoded
    @POST("web/insert/invoice/addres")
    Call<InsertAddressResponse> insertUaeBillingAddress(@Field("user_id") String user_id,
                                                        @Field("address_type") String address_type,
                                                        @Field("name") String name,
                                                        @Field("address") String address,
                                                        @Field("zone") String zone,
                                                        @Field("city") String city,
                                                        @Field("phone") String phone);

    @FormUrlEncoded
    @POST("web/insert/invoice/addres")
    Call<InsertAddressResponse> insertQaBillingAddress(@Field("user_id") String user_id,
                                                        @Field("address_type") String address_type,
                                                        @Field("name") String name,
                                                        @Field("zip_code") String zip_code,
                                                        @Field("city") String city,
                                                        @Field("zone") String zone,
                                                        @Field("phone") String phone);

    /**
     * Carries aid ahead of the UAE address fields, the same aid field that deleteDeliveryAddress
     * sends, and reads a CommonResponse rather than the InsertAddressResponse of the insert calls.
     */
    @FormUrlEncoded
    @POST("web/update/delivery")
    Call<CommonResponse> UpdatUaeAddress(@Field("aid") String aid,
                                          @Field("user_id") String user_id,
                                          @Field("address_type") String address_type,
                                          @Field("name") String name,
                                          @Field("address") String address,
                                          @Field("zone") String zone,
                                          @Field("city") String city,
                                          @Field("phone") String phone);

    /**
     * Same request as the UAE update but with zip_code in place of address and city before zone.
     */
    @FormUrlEncoded
    @POST("web/update/delivery")
    Call<CommonResponse> UpdatQaAddress(@Field("aid") String aid,
                                         @Field("user_id") String user_id,
                                         @Field("address_type") String address_type,
                                         @Field("name") String name,
                                         @Field("zip_code") String zip_code,
                                         @Field("city") String city,
                                         @Field("zone") String zone,
                                         @Field("phone") String phone);

    /**
     * Shipping and invoice addresses are fetched by user_id alone, from separate paths into
     * separate response classes.
     */
    @FormUrlEncoded
    @POST("web/viewShippingAddress")
    Call<ViewAddressResponse> viewMyAddress(@Field("user_id") String user_id);

    @FormUrlEncoded
    @POST("web/viewInvoiceAddress")
    Call<ViewBillAddressResponse> viewBillingAddress(@Field("user_id") String user_id);

    /**
     * Takes only user_id, so each call requests the whole history the server returns for that
     * user.
     */
    @FormUrlEncoded
    @POST("web/orderHistory")
    Call<OrderHistoryResponse> getOrderHistory(@Field("user_id") String user_id);

    /**
     * The path sits at the root (cancelOrder), with no web/ prefix, and both ids go as strings.
     */
    @FormUrlEncoded
    @POST("cancelOrder")
    Call<CancelOrderResponse> getCancelOrder(@Field("user_id") String user_id,
                                             @Field("sale_order_id") String sale_order_id);


    /**
     * getLocation below posts the same keyword field to the same locationList path; the same reply
     * is parsed into CitiesResponse here and LocationResponse there, each filling only the fields
     * it declares.
     */
    @FormUrlEncoded
    @POST("locationList")
    Call<CitiesResponse> getCities(@Field("keyword") String keyword);

    /**
     * city_id is an Integer and is left out of the body when null, so the server then receives
     * only the keyword.
     */
    @FormUrlEncoded
    @POST("areaList")
    Call<AreaResponse> getAreaS(@Field("city_id") Integer city_id,
                              @Field("keyword") String keyword);

    @FormUrlEncoded
    @POST("locationList")
    Call<LocationResponse> getLocation(@Field("keyword") String keyword);


    /**
     * Cart delete and view send typed JSON bodies built by the converter from DeleteCartjson and
     * ViewCartjson.
     */
    @Headers("Content-Type: application/json")
    @POST("cart/delete")
    Call<DeleteCartResponce> deleteCart(@Body DeleteCartjson deleteCartjson);

    @Headers("Content-Type: application/json")
    @POST("cart/view")
    Call<ViewCartResponce> getCart(@Body ViewCartjson viewCartjson);

    /**
     * Searches categories by keyword for a user and branch; the reply is read into
     * SearchCategoryResponse, not the product search response.
     */
    @FormUrlEncoded
    @POST("search/categoryListing")
    Call<SearchCategoryResponse> searchCategory(@Field("user_id") String user_id,
                                                @Field("keyword") String keyword,
                                                @Field("branch_id") Integer branch_id);

    /**
     * The full search form: keyword and category plus branch, user, location, paging offset, sort
     * and a filter JSON carried as text in one field.
     */
    @FormUrlEncoded
    @POST("web/search")
    Call<SearchProductResponse> searchProduct(@Field("keyword") String keyword,
                                              @Field("categ_id") String categ_id,
                                              @Field("branch_id") Integer branch_id,
                                              @Field("user_id") String user_id,
                                              @Field("location_id") Integer location_id,
                                              @Field("offset") Integer offset,
                                              @Field("sort") String sort,
                                              @Field("filtered") JSONObject filtered);

    /**
     * Posts to web/search like searchProduct but sends only four fields; categ_id, location_id,
     * sort and filtered are absent from the body rather than empty.
     */
    @FormUrlEncoded
    @POST("web/search")
    Call<SearchProductResponse> searchProductlist(@Field("user_id") String user_id,
                                                  @Field("keyword") String keyword,
                                                  @Field("branch_id") Integer branch_id,
                                                  @Field("offset") Integer offset);


    /**
     * Sends a typed SummeryJson body to cart/summary and reads SummeryResponce.
     */
    @Headers("Content-Type: application/json")
    @POST("cart/summary")
    Call<SummeryResponce> getSummery(@Body SummeryJson summeryJson);
    /** The branch's delivery distance and order amount limits for a point (the wish list's check after a cart change). */
    @FormUrlEncoded
    @POST("delivery/distance")
    Call<KmResult> kmlresponce(@Field("branch_id") int branch_id, @Field("user_id") String user_id, @Field("latitude") String latitude, @Field("longitude") String longitude);


    /**
     * Rating wizard, number update and rating submission each post a caller-built JsonObject, so
     * the keys they need are set by each caller.
     */
    @Headers("Content-Type: application/json")
    @POST("order/ratingWizard")
    Call<RatingWizardResponse> getRatingWizard(@Body JsonObject object);

    /**
     * Despite its name, the call posts to update/customer; its reply is read into
     * UpdateNumberResponce.
     */
    @Headers("Content-Type: application/json")
    @POST("update/customer")
    Call<UpdateNumberResponce> submitUpdateNumber(@Body JsonObject object);

    @Headers("Content-Type: application/json")
    @POST("rating")
    Call<RatingResponse> submitRating(@Body JsonObject object);

    /**
     * Takes only user_id and reads the profile into UserProfileResponse.
     */
    @FormUrlEncoded
    @POST("web/user/details")
    Call<UserProfileResponse> getUserProfile(@Field("user_id") String user_id);

    /**
     * Sends user_id then aid; aid is the same field the update-address calls send first.
     */
    @FormUrlEncoded
    @POST("web/delete/delivery")
    Call<AddressDeleteResponse> deleteDeliveryAddress(@Field("user_id") String user_id,
                                                      @Field("aid") String aid);

    /**
     * Posts a caller-built JsonObject to cart/status/update and reads PaymentStatusResponse.
     */
    @Headers("Content-Type: application/json")
    @POST("cart/status/update")
    Call<PaymentStatusResponse> PaymentStatusUpdate(@Body JsonObject object);
    /**
     * Fifteen form fields for a checkout with a date and slot. Arguments passed as null, such as
     * an absent coupon_code, are dropped from the body rather than sent empty. Doubles go through
     * toString, so a discount of 5 is sent as discount=5.0. The field name authrized_amount is
     * spelled as the server reads it.
     */
    @FormUrlEncoded
    @POST("checkOut")
    Call<CheckoutResponce> Checkout(@Field("user_id") String user_id,
                                    @Field("date") String date,
                                    @Field("slot_id") String slot_id,
                                    @Field("shipping_id") String shipping_id,
                                    @Field("cart_id") String cart_id,
                                    @Field("order_note") String order_note,
                                    @Field("branch_id") Integer branch_id,
                                    @Field("purchase_type") String purchase_type,
                                    @Field("order_platform") String order_platform,
                                    @Field("payment_type") String payment_type,
                                    @Field("invoice_id") String invoice_id,
                                    @Field("transaction_id") String transaction_id,
                                    @Field("authrized_amount") Double authrized_amount,
                                    @Field("discount") Double discount,
                                    @Field("coupon_code") String coupon_code);

    /**
     * Posts to the same checkOut path with the same fields except date and slot_id, which are left
     * out entirely, giving thirteen fields, and the reply is read into HomeCheckoutResponce
     * instead.
     */
    @FormUrlEncoded
    @POST("checkOut")
    Call<HomeCheckoutResponce> HomeCheckout(@Field("user_id") String user_id,
                                            @Field("shipping_id") String shipping_id,
                                            @Field("cart_id") String cart_id,
                                            @Field("order_note") String order_note,
                                            @Field("branch_id") Integer branch_id,
                                            @Field("purchase_type") String purchase_type,
                                            @Field("order_platform") String order_platform,
                                            @Field("payment_type") String payment_type,
                                            @Field("invoice_id") String invoice_id,
                                            @Field("transaction_id") String transaction_id,
                                            @Field("authrized_amount") Double authrized_amount,
                                            @Field("discount") Double discount,
                                            @Field("coupon_code") String coupon_code);
    /**
     * Coupon application, reorder, cart grouping and slot listing all take a caller-built
     * JsonObject; this one posts to apply/coupon and reads PromoCodeResponce.
     */
    @Headers("Content-Type: application/json")
    @POST("apply/coupon")
    Call<PromoCodeResponce> submitPromoCode(@Body JsonObject object);

    /**
     * Posts to reorder, unlike ReOrderItems, which uses reorder/popup.
     */
    @Headers("Content-Type: application/json")
    @POST("reorder")
    Call<CartReorderResponce> cartReOrder(@Body JsonObject object);

    /**
     * The path is cartGrouping although the method and reply class speak of shipping methods.
     */
    @Headers("Content-Type: application/json")
    @POST("cartGrouping")
    Call<ShppingMethodResponse> getShippingMethod(@Body JsonObject object);

    /**
     * Posts to slotList with whatever JSON the caller supplies.
     */
    @Headers("Content-Type: application/json")
    @POST("slotList")
    Call<TimeSlotResponse> getSlotList(@Body JsonObject object);

    /**
     * A second parameterless GET; the path Data/app_versions is sent verbatim, capital letter
     * included.
     */
    @GET("Data/app_versions")
    Call<UpdateVersionResponse> getUpdateVersion();
}
