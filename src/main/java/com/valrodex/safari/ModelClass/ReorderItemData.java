/*
 * Holds one item of an earlier order in a form that Gson fills from JSON, reusing most product
 * keys from ProductsData plus an ordered_line_vals object. Several shared keys are typed
 * differently here: the Arabic and det values are Strings, emi_availed_on is a list of untyped
 * objects, and product_type_prices is a ProductTypePrices object. A JSON value that fits one class
 * can therefore fail or parse differently in the other. All members are plain accessors, and any
 * absent key leaves its field null.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReorderItemData {
    @SerializedName("qes_product_id")
    @Expose
    private Integer qesProductId;
    @SerializedName("main_category_id")
    @Expose
    private Integer mainCategoryId;
    @SerializedName("is_wishlist")
    @Expose
    private Boolean isWishlist;
    @SerializedName("in_location")
    @Expose
    private Boolean inLocation;
    @SerializedName("qes_product")
    @Expose
    private String qesProduct;
    @SerializedName("product_url")
    @Expose
    private String productUrl;
    /**
     * String here but Boolean in ProductsData, so code that moves values between the two classes
     * must convert this field and qesProductDet by hand.
     */
    @SerializedName("qes_product_arabic")
    @Expose
    private String qesProductArabic;
    @SerializedName("qes_product_code")
    @Expose
    private String qesProductCode;
    @SerializedName("qes_product_det")
    @Expose
    private String qesProductDet;
    /**
     * Double, like the quantity fields in ProductsData, so a whole-number quantity such as 3
     * arrives as 3.0.
     */
    @SerializedName("qes_quantity")
    @Expose
    private Double qesQuantity;
    @SerializedName("max_product_qty")
    @Expose
    private Double maxProductQty;
    @SerializedName("inventory_availability")
    @Expose
    private String inventoryAvailability;
    /**
     * Unrounded Double, so a line total such as 3 times 0.1 comes out as 0.30000000000000004
     * unless it is rounded.
     */
    @SerializedName("qes_prize")
    @Expose
    private Double qesPrize;
    @SerializedName("old_price")
    @Expose
    private Double oldPrice;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("available")
    @Expose
    private Boolean available;
    @SerializedName("vendor_type")
    @Expose
    private String vendorType;
    @SerializedName("has_emi")
    @Expose
    private Boolean hasEmi;
    /**
     * Elements of a List<Object> are built by Gson from their JSON type, so each JSON object in
     * the array becomes a map rather than an EmiAvailedOn.
     */
    @SerializedName("emi_availed_on")
    @Expose
    private List<Object> emiAvailedOn = null;
    @SerializedName("qes_updated_at")
    @Expose
    private String qesUpdatedAt;
    @SerializedName("created_at_date")
    @Expose
    private String createdAtDate;
    @SerializedName("qes_product_image")
    @Expose
    private String qesProductImage;
    /**
     * Typed as ProductTypePrices rather than Object, so Gson expects a JSON object under this key
     * and maps its keys onto that class's fields.
     */
    @SerializedName("product_type_prices")
    @Expose
    private ProductTypePrices productTypePrices;

    @SerializedName("delivery_method")
    @Expose
    private Boolean deliveryMethod;

    @SerializedName("product_type")
    @Expose
    private List<ProductType> productType = null;
    @SerializedName("package_type")
    @Expose
    private List<PackageType> packageType = null;

    /**
     * Nested object parsed into OrderedLineVals, and null when the response omits
     * ordered_line_vals.
     */
    @SerializedName("ordered_line_vals")
    @Expose
    private OrderedLineVals orderedLineVals;

    /**
     * May return null, so callers should check the result before reading any of its values.
     */
    public OrderedLineVals getOrderedLineVals() {
        return orderedLineVals;
    }

    public void setOrderedLineVals(OrderedLineVals orderedLineVals) {
        this.orderedLineVals = orderedLineVals;
    }

    public Boolean getDeliveryMethod() {
        return deliveryMethod;
    }

    public void setDeliveryMethod(Boolean deliveryMethod) {
        this.deliveryMethod = deliveryMethod;
    }

    /**
     * Returns null when qes_product_id is missing, so unboxing the result into an int throws
     * NullPointerException.
     */
    public Integer getQesProductId() {
        return qesProductId;
    }

    public void setQesProductId(Integer qesProductId) {
        this.qesProductId = qesProductId;
    }

    public Integer getMainCategoryId() {
        return mainCategoryId;
    }

    public void setMainCategoryId(Integer mainCategoryId) {
        this.mainCategoryId = mainCategoryId;
    }

    public Boolean getIsWishlist() {
        return isWishlist;
    }

    public void setIsWishlist(Boolean isWishlist) {
        this.isWishlist = isWishlist;
    }

    public Boolean getInLocation() {
        return inLocation;
    }

    public void setInLocation(Boolean inLocation) {
        this.inLocation = inLocation;
    }

    public String getQesProduct() {
        return qesProduct;
    }

    public void setQesProduct(String qesProduct) {
        this.qesProduct = qesProduct;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public String getQesProductArabic() {
        return qesProductArabic;
    }

    public void setQesProductArabic(String qesProductArabic) {
        this.qesProductArabic = qesProductArabic;
    }

    public String getQesProductCode() {
        return qesProductCode;
    }

    public void setQesProductCode(String qesProductCode) {
        this.qesProductCode = qesProductCode;
    }

    public String getQesProductDet() {
        return qesProductDet;
    }

    public void setQesProductDet(String qesProductDet) {
        this.qesProductDet = qesProductDet;
    }

    public Double getQesQuantity() {
        return qesQuantity;
    }

    public void setQesQuantity(Double qesQuantity) {
        this.qesQuantity = qesQuantity;
    }

    public Double getMaxProductQty() {
        return maxProductQty;
    }

    public void setMaxProductQty(Double maxProductQty) {
        this.maxProductQty = maxProductQty;
    }

    public String getInventoryAvailability() {
        return inventoryAvailability;
    }

    public void setInventoryAvailability(String inventoryAvailability) {
        this.inventoryAvailability = inventoryAvailability;
    }

    public Double getQesPrize() {
        return qesPrize;
    }

    public void setQesPrize(Double qesPrize) {
        this.qesPrize = qesPrize;
    }

    public Double getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(Double oldPrice) {
        this.oldPrice = oldPrice;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Boolean getAvailable() {
        return available;
    }

    public void setAvailable(Boolean available) {
        this.available = available;
    }

    public String getVendorType() {
        return vendorType;
    }

    public void setVendorType(String vendorType) {
        this.vendorType = vendorType;
    }

    public Boolean getHasEmi() {
        return hasEmi;
    }

    public void setHasEmi(Boolean hasEmi) {
        this.hasEmi = hasEmi;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen through this
     * record.
     */
    public List<Object> getEmiAvailedOn() {
        return emiAvailedOn;
    }

    public void setEmiAvailedOn(List<Object> emiAvailedOn) {
        this.emiAvailedOn = emiAvailedOn;
    }

    public String getQesUpdatedAt() {
        return qesUpdatedAt;
    }

    public void setQesUpdatedAt(String qesUpdatedAt) {
        this.qesUpdatedAt = qesUpdatedAt;
    }

    public String getCreatedAtDate() {
        return createdAtDate;
    }

    public void setCreatedAtDate(String createdAtDate) {
        this.createdAtDate = createdAtDate;
    }

    public String getQesProductImage() {
        return qesProductImage;
    }

    public void setQesProductImage(String qesProductImage) {
        this.qesProductImage = qesProductImage;
    }

    /**
     * Returns the nested object itself, so setting values on it changes this record.
     */
    public ProductTypePrices getProductTypePrices() {
        return productTypePrices;
    }

    public void setProductTypePrices(ProductTypePrices productTypePrices) {
        this.productTypePrices = productTypePrices;
    }

    public List<ProductType> getProductType() {
        return productType;
    }

    public void setProductType(List<ProductType> productType) {
        this.productType = productType;
    }

    /**
     * Returns null when package_type was absent, and an empty list when it was an empty array.
     */
    public List<PackageType> getPackageType() {
        return packageType;
    }

    public void setPackageType(List<PackageType> packageType) {
        this.packageType = packageType;
    }
}
