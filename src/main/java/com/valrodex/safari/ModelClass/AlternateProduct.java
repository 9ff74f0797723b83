/*
 * Gson model for one product entry. Each field is filled from the JSON key in its @SerializedName,
 * and @Expose only matters when Gson is built to skip fields that lack it. Numeric fields are
 * boxed, so a key that is missing or null leaves the field null. Dates stay as unparsed strings,
 * and the accessors only read and replace fields.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AlternateProduct {

    /**
     * Boxed Integer: null when the key is absent, and reading a fractional number such as 5.5 into
     * it makes Gson fail.
     */
    @SerializedName("qes_product_id")
    @Expose
    private Integer qesProductId;
    @SerializedName("qes_product")
    @Expose
    private String qesProduct;
    @SerializedName("product_url")
    @Expose
    private String productUrl;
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
     * Double, so a JSON integer such as 3 arrives as 3.0, and comparing it with whole quantities
     * should be done numerically.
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
     * Price as a Double, null if the key is absent or null.
     */
    @SerializedName("qes_prize")
    @Expose
    private Double qesPrize;
    @SerializedName("vendor_type")
    @Expose
    private String vendorType;
    /**
     * Timestamps are kept as raw text; any date arithmetic needs parsing by the caller.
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
    /**
     * Typed Object, so Gson fills it with whatever it finds: a map for a JSON object, an ArrayList
     * for an array, a Double for a number or a String.
     */
    @SerializedName("product_type_prices")
    @Expose
    private Object productTypePrices;
    /**
     * Null until Gson finds the key; an empty JSON array gives an empty list instead.
     */
    @SerializedName("product_type")
    @Expose
    private List<ProductType> productType = null;
    @SerializedName("package_type")
    @Expose
    private List<PackageType> packageType = null;
    @SerializedName("status")
    @Expose
    private String status;

    public Integer getQesProductId() {
        return qesProductId;
    }

    public void setQesProductId(Integer qesProductId) {
        this.qesProductId = qesProductId;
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

    /**
     * Callers must check the runtime type with instanceof before casting, because the shape
     * depends on the JSON received.
     */
    public Object getProductTypePrices() {
        return productTypePrices;
    }

    public void setProductTypePrices(Object productTypePrices) {
        this.productTypePrices = productTypePrices;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object.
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
