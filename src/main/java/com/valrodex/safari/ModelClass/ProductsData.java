/*
 * Holds one product record that Gson builds from a JSON object. Each private field takes the value
 * of the key named in its @SerializedName annotation, and every member is a plain getter or setter
 * with no checks or conversions. Fields use wrapper types, so a key that is absent or JSON null
 * leaves the field null, and callers must test it before unboxing. The three list fields and the
 * untyped price field hold nested JSON arrays and objects, which link this record to the
 * EmiAvailedOn, ProductType and PackageType models. SearchData carries a list of these records
 * under its search_results key.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductsData {
    @SerializedName("qes_product_id")
    @Expose
    private Integer qesProductId;
    @SerializedName("main_category_id")
    @Expose
    private Integer mainCategoryId;
    @SerializedName("main_category_name")
    @Expose
    private String mainCategoryName;
    @SerializedName("qes_product")
    @Expose
    private String qesProduct;
    @SerializedName("product_url")
    @Expose
    private String productUrl;
    /**
     * Typed Boolean here, while ReorderItemData maps the same key to String, so the two classes
     * expect a different JSON type for this value.
     */
    @SerializedName("qes_product_arabic")
    @Expose
    private Boolean qesProductArabic;
    @SerializedName("qes_product_code")
    @Expose
    private String qesProductCode;
    @SerializedName("qes_product_det")
    @Expose
    private Boolean qesProductDet;
    /**
     * Quantities are Double, so a JSON value of either 2 or 2.5 parses, and 2 is stored as 2.0. A
     * caller comparing this field with maxProductQty therefore compares doubles, not ints.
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
     * Prices are kept as Double with no rounding. For example, adding prices of 0.1 and 0.2 taken
     * from these fields gives 0.30000000000000004, so any total built from them needs rounding
     * before it is shown.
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
    @SerializedName("vendor_type")
    @Expose
    private String vendorType;
    /**
     * A Boolean that stays null when the key is missing, so a test such as if (getAvailable())
     * throws NullPointerException while unboxing in that case.
     */
    @SerializedName("available")
    @Expose
    private Boolean available;
    @SerializedName("qes_updated_at")
    @Expose
    private String qesUpdatedAt;
    @SerializedName("created_at_date")
    @Expose
    private String createdAtDate;
    @SerializedName("qes_product_image")
    @Expose
    private String qesProductImage;
    @SerializedName("is_wishlist")
    @Expose
    private Boolean isWishlist;
    @SerializedName("in_location")
    @Expose
    private Boolean inLocation;
    @SerializedName("has_emi")
    @Expose
    private Boolean hasEmi;
    /**
     * Gson replaces the null initializer with a new list when the key holds an array. An absent
     * key or a JSON null leaves the field null, so callers must check it before iterating.
     */
    @SerializedName("emi_availed_on")
    @Expose
    private List<EmiAvailedOn> emiAvailedOn = null;

    /**
     * Declared as Object, so Gson picks the Java type from the JSON value: an object becomes a map
     * of its keys, an array becomes a list, and a number becomes a Double. Callers must check the
     * runtime type before casting.
     */
    @SerializedName("product_type_prices")
    @Expose
    private Object productTypePrices;

    @SerializedName("delivery_method")
    @Expose
    private Boolean deliveryMethod;

    /**
     * Each element of the JSON array is parsed into the named model class. The same
     * null-when-absent rule as emiAvailedOn applies here and to packageType.
     */
    @SerializedName("product_type")
    @Expose
    private List<ProductType> productType = null;
    @SerializedName("package_type")
    @Expose
    private List<PackageType> packageType = null;

    /**
     * Returns null when qes_product_id was missing, so assigning the result straight to an int
     * throws NullPointerException during unboxing.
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

    public String getMainCategoryName() {
        return mainCategoryName;
    }

    public void setMainCategoryName(String mainCategoryName) {
        this.mainCategoryName = mainCategoryName;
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

    public Boolean getQesProductArabic() {
        return qesProductArabic;
    }

    public void setQesProductArabic(Boolean qesProductArabic) {
        this.qesProductArabic = qesProductArabic;
    }

    public String getQesProductCode() {
        return qesProductCode;
    }

    public void setQesProductCode(String qesProductCode) {
        this.qesProductCode = qesProductCode;
    }

    public Boolean getQesProductDet() {
        return qesProductDet;
    }

    public void setQesProductDet(Boolean qesProductDet) {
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

    public String getVendorType() {
        return vendorType;
    }

    public void setVendorType(String vendorType) {
        this.vendorType = vendorType;
    }

    public Boolean getAvailable() {
        return available;
    }

    public void setAvailable(Boolean available) {
        this.available = available;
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

    public Boolean getHasEmi() {
        return hasEmi;
    }

    public void setHasEmi(Boolean hasEmi) {
        this.hasEmi = hasEmi;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes entries changes
     * this record as well.
     */
    public List<EmiAvailedOn> getEmiAvailedOn() {
        return emiAvailedOn;
    }

    public void setEmiAvailedOn(List<EmiAvailedOn> emiAvailedOn) {
        this.emiAvailedOn = emiAvailedOn;
    }

    /**
     * The result may be a map, a list, a Double, a String, a Boolean or null, depending on the
     * JSON that was parsed.
     */
    public Object getProductTypePrices() {
        return productTypePrices;
    }

    public void setProductTypePrices(Object productTypePrices) {
        this.productTypePrices = productTypePrices;
    }

    public Boolean getDeliveryMethod() {
        return deliveryMethod;
    }

    public void setDeliveryMethod(Boolean deliveryMethod) {
        this.deliveryMethod = deliveryMethod;
    }

    public List<ProductType> getProductType() {
        return productType;
    }

    public void setProductType(List<ProductType> productType) {
        this.productType = productType;
    }

    public List<PackageType> getPackageType() {
        return packageType;
    }

    public void setPackageType(List<PackageType> packageType) {
        this.packageType = packageType;
    }
}
