/*
 * Holds one product entry that Gson fills from JSON. It has the same keys as SearchResult except
 * in_location and product_type_prices, and it reads max_product_qty as Integer instead of Double.
 * Every field is a boxed type or a reference, so an absent or null key leaves it null. The
 * product_type and package_type arrays become ProductType and PackageType lists in the same read.
 * The setters store values without checks.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopBrandProduct {

    /**
     * Unboxing a null id into an int throws NullPointerException, so check it when the JSON may
     * omit the key.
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
     * Gson also accepts a string here and reads it with Boolean.parseBoolean: "TRUE" gives true
     * and "yes" gives false.
     */
    @SerializedName("is_wishlist")
    @Expose
    private Boolean isWishlist;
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
     * A whole JSON number such as 4 is stored as 4.0.
     */
    @SerializedName("qes_quantity")
    @Expose
    private Double qesQuantity;
    /**
     * Being an Integer, this accepts 2 and also 2.0, which is read as 2. A fractional value such
     * as 2.5 makes Gson throw while parsing the whole response.
     */
    @SerializedName("max_product_qty")
    @Expose
    private Integer maxProductQty;
    @SerializedName("inventory_availability")
    @Expose
    private String inventoryAvailability;
    /**
     * A double, so values such as 9.99 are not exact; round or format them before display or
     * summing.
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
     * Kept as the strings sent, so any date parsing is up to the caller.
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
     * Null when the key is missing, and empty when the JSON array is []. Check for both before
     * reading an element.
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

    public Integer getMaxProductQty() {
        return maxProductQty;
    }

    public void setMaxProductQty(Integer maxProductQty) {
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

    /**
     * Returns the same list that Gson stored, not a copy.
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
