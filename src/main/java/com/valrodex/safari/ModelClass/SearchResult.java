/*
 * Holds one product entry from a JSON response that Gson fills by matching each @SerializedName
 * key to its field, and that callers then read through the getters. Every field uses a boxed type
 * or a reference, so any key missing from the JSON, or sent as null, leaves that field null.
 * @Expose only matters when the Gson instance is built to exclude fields without it; otherwise all
 * fields are read anyway. Nested objects in the product_type and package_type arrays become
 * ProductType and PackageType instances. The setters store values without checks.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchResult {

    /**
     * Stays null when the key is absent, so unboxing it into an int throws NullPointerException.
     */
    @SerializedName("qes_product_id")
    @Expose
    private Integer qesProductId;
    @SerializedName("qes_product")
    @Expose
    private String qesProduct;
    @SerializedName("main_category_id")
    @Expose
    private Integer mainCategoryId;
    /**
     * A JSON string here is read with Boolean.parseBoolean, so "true" in any letter case gives
     * true and any other text gives false. A JSON number makes parsing fail.
     */
    @SerializedName("is_wishlist")
    @Expose
    private Boolean isWishlist;
    /**
     * Like isWishlist, this may be null, so a check such as if (getInLocation()) throws
     * NullPointerException when the key was not sent.
     */
    @SerializedName("in_location")
    @Expose
    private Boolean inLocation;
    @SerializedName("product_url")
    @Expose
    private String productUrl;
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
     * Any JSON number fits here. A whole number such as 3 is stored as 3.0, so compare it with
     * ints only after converting.
     */
    @SerializedName("qes_quantity")
    @Expose
    private Double qesQuantity;
    /**
     * Declared as Double here but as Integer in TopBrandProduct, so the same key accepts 2.5 in
     * this class and rejects it there.
     */
    @SerializedName("max_product_qty")
    @Expose
    private Double maxProductQty;
    @SerializedName("inventory_availability")
    @Expose
    private String inventoryAvailability;
    /**
     * Binary floating point, so sums such as 0.1 + 0.2 give 0.30000000000000004; round or format
     * the value before showing a total.
     */
    @SerializedName("qes_prize")
    @Expose
    private Double qesPrize;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("vendor_type")
    @Expose
    private String vendorType;
    /**
     * Both timestamps are kept as the raw strings sent in the JSON. No parsing happens here, so
     * any date format is accepted unchanged.
     */
    @SerializedName("qes_updated_at")
    @Expose
    private String qesUpdatedAt;
    @SerializedName("created_at_date")
    @Expose
    private String createdAtDate;
    @SerializedName("qes_product_image")
    @Expose
    private String qesProductImage;
    @SerializedName("qes_product_image_512")
    @Expose
    private String qesProductImage512;
    /**
     * Declared as Object, so Gson fills it with whatever shape the JSON holds: a map for an
     * object, a list for an array, a Double for a number, or a String or Boolean. Callers must
     * check the type before casting.
     */
    @SerializedName("product_type_prices")
    @Expose
    private Object productTypePrices;
    /**
     * The null initializer means an absent key leaves no list at all, while an empty JSON array
     * gives an empty list. Callers must check for both before iterating.
     */
    @SerializedName("product_type")
    @Expose
    private List<ProductType> productType = null;
    @SerializedName("package_type")
    @Expose
    private List<PackageType> packageType = null;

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

    public String getQesProductImage512() {
        return qesProductImage512;
    }

    public void setQesProductImage512(String qesProductImage512) {
        this.qesProductImage512 = qesProductImage512;
    }

    public Object getProductTypePrices() {
        return productTypePrices;
    }

    public void setProductTypePrices(Object productTypePrices) {
        this.productTypePrices = productTypePrices;
    }

    /**
     * Returns the stored list itself, so changes made through it change this object.
     */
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
