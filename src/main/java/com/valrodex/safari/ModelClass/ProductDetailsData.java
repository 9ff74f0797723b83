/*
 * Holds the full detail record of one product as Gson binds it from JSON, with each field filled
 * from the key named in its @SerializedName. Alongside scalar fields for names, code, brand,
 * prices, stock, status and timestamps, it nests lists of images, summary entries, delivery
 * methods, variants, packages, alternate products and instalment options. Every accessor reads or
 * writes a single field with no conversion, so boxed values and lists are null whenever their key
 * is missing.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductDetailsData {
    @Expose
    @SerializedName("qes_product_id")
    private Integer qesProductId;

    @Expose
    @SerializedName("qes_product")
    private String qesProduct;

    @Expose
    @SerializedName("product_url")
    private String productUrl;

    /**
     * Typed String here, whereas MultiBrandProduct declares the qes_product_arabic and
     * qes_product_det keys as Object. A JSON object or array under these keys makes Gson fail with
     * a parse error for this class.
     */
    @Expose
    @SerializedName("qes_product_arabic")
    private String qesProductArabic;

    @Expose
    @SerializedName("qes_product_code")
    private String qesProductCode;

    @Expose
    @SerializedName("qes_product_det")
    private String qesProductDet;

    @Expose
    @SerializedName("brand")
    private String brand;

    @Expose
    @SerializedName("qes_quantity")
    private Double qesQuantity;

    /**
     * Declared Double, unlike the Integer that MultiBrandProduct uses for the same max_product_qty
     * key. A JSON 3 therefore arrives as 3.0, and intValue() is needed to get a whole count.
     */
    @Expose
    @SerializedName("max_product_qty")
    private Double maxProductQty;

    @Expose
    @SerializedName("inventory_availability")
    private String inventoryAvailability;

    @Expose
    @SerializedName("qes_prize")
    private Double qesPrize;

    /**
     * old_price sits beside qes_prize, and both are nullable Double. Nothing here relates the two,
     * so any price difference has to be computed by the caller after null checks.
     */
    @Expose
    @SerializedName("old_price")
    private Double oldPrice;

    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("vendor_type")
    private String vendorType;

    /**
     * Timestamps are kept as raw strings exactly as sent, with no date parsing or format check in
     * this class.
     */
    @Expose
    @SerializedName("qes_updated_at")
    private String qesUpdatedAt;

    @Expose
    @SerializedName("created_at_date")
    private String createdAtDate;

    @Expose
    @SerializedName("qes_product_image")
    private String qesProductImage;

    /**
     * Declared Object, so Gson fills it with a map for a JSON object, a list for an array, a
     * Double for a number, or a String or Boolean. Callers must check the type before casting.
     */
    @Expose
    @SerializedName("product_type_prices")
    private Object productTypePrices;

    /**
     * delivery_method is a single Boolean flag, separate from the delivery_methods list below. The
     * two are read from different keys and are not kept in step here.
     */
    @Expose
    @SerializedName("delivery_method")
    private Boolean deliveryMethod;

    @Expose
    @SerializedName("in_location")
    private Boolean inLocation;

    /**
     * has_emi is a separate flag from the emi_availed_on list, so a true flag does not guarantee
     * the list is non-null or non-empty.
     */
    @Expose
    @SerializedName("has_emi")
    private Boolean hasEmi;

    @Expose
    @SerializedName("is_wishlist")
    private Boolean isWishlist;

    /**
     * All list fields start null, stay null for a missing key, and are returned by reference, so
     * edits made through a getter change this object's data.
     */
    @Expose
    @SerializedName("emi_availed_on")
    private List<EmiAvailedOn> emiAvailedOn = null;

    @Expose
    @SerializedName("images")
    private List<DetailsImage> images = null;

    @Expose
    @SerializedName("summary_info")
    private List<SummaryInfo> summaryInfo = null;

    @Expose
    @SerializedName("delivery_methods")
    private List<DeliveryMethod> deliveryMethods = null;

    @Expose
    @SerializedName("product_type")
    private List<ProductType> productType = null;

    @Expose
    @SerializedName("package_type")
    private List<PackageType> packageType = null;

    @Expose
    @SerializedName("alternate_products")
    private List<AlternateProduct> alternateProducts = null;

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

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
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

    public List<EmiAvailedOn> getEmiAvailedOn() {
        return emiAvailedOn;
    }

    public void setEmiAvailedOn(List<EmiAvailedOn> emiAvailedOn) {
        this.emiAvailedOn = emiAvailedOn;
    }

    /**
     * A missing is_wishlist gives null rather than false, so unboxing this result needs a null
     * check.
     */
    public Boolean getIsWishlist() {
        return isWishlist;
    }

    public void setIsWishlist(Boolean isWishlist) {
        this.isWishlist = isWishlist;
    }

    public List<DetailsImage> getImages() {
        return images;
    }

    public void setImages(List<DetailsImage> images) {
        this.images = images;
    }

    public List<SummaryInfo> getSummaryInfo() {
        return summaryInfo;
    }

    public void setSummaryInfo(List<SummaryInfo> summaryInfo) {
        this.summaryInfo = summaryInfo;
    }

    public List<DeliveryMethod> getDeliveryMethods() {
        return deliveryMethods;
    }

    public void setDeliveryMethods(List<DeliveryMethod> deliveryMethods) {
        this.deliveryMethods = deliveryMethods;
    }

    public Object getProductTypePrices() {
        return productTypePrices;
    }

    public void setProductTypePrices(Object productTypePrices) {
        this.productTypePrices = productTypePrices;
    }

    /**
     * Returns the delivery_method flag; unboxing a null value into a boolean throws
     * NullPointerException.
     */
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

    /**
     * Returns the alternate product list that Gson built, or null when alternate_products was
     * absent.
     */
    public List<AlternateProduct> getAlternateProducts() {
        return alternateProducts;
    }

    public void setAlternateProducts(List<AlternateProduct> alternateProducts) {
        this.alternateProducts = alternateProducts;
    }
}
