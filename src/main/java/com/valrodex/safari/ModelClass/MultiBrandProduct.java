/*
 * Carries one product entry as bound by Gson, pairing each field with the JSON key in its
 * @SerializedName. Beside scalar details such as name, code, price, quantity, status and images,
 * it nests the product's variants as ProductType and its packages as PackageType. Every getter
 * hands back the stored value or reference as is. Boxed types make a missing or null key read as
 * null rather than zero or false.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MultiBrandProduct {

    @Expose
    @SerializedName("qes_product_id")
    private Integer qesProductId;

    @Expose
    @SerializedName("is_wishlist")
    private Boolean isWishlist;

    /**
     * Declared Object, so Gson picks the runtime type from the JSON token: a number arrives as
     * Double, a string as String, an object as a map and an array as a list. Callers must check
     * the type before casting.
     */
    @Expose
    @SerializedName("main_category_id")
    private Object mainCategoryId;

    @Expose
    @SerializedName("qes_product")
    private String qesProduct;

    /**
     * Same Object handling as mainCategoryId: the Java type follows whatever JSON token is sent,
     * and a null token leaves the field null.
     */
    @Expose
    @SerializedName("qes_product_arabic")
    private Object qesProductArabic;

    @Expose
    @SerializedName("qes_product_code")
    private String qesProductCode;

    @Expose
    @SerializedName("qes_product_det")
    private Object qesProductDet;

    /**
     * Quantity is a Double while maxProductQty below is an Integer. Gson rejects a fractional JSON
     * number such as 2.5 for the Integer field with a parse error, whereas 2 or 2.0 fits both
     * fields.
     */
    @Expose
    @SerializedName("qes_quantity")
    private Double qesQuantity;

    @Expose
    @SerializedName("max_product_qty")
    private Integer maxProductQty;

    @Expose
    @SerializedName("inventory_availability")
    private String inventoryAvailability;

    @Expose
    @SerializedName("qes_prize")
    private Double qesPrize;

    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("vendor_type")
    private String vendorType;

    @Expose
    @SerializedName("qes_product_image")
    private String qesProductImage;

    @Expose
    @SerializedName("qes_product_image_512")
    private String qesProductImage512;

    /**
     * The variant and package lists default to null, and the getters return the same list object.
     * Changes a caller makes through that list show up in this instance.
     */
    @Expose
    @SerializedName("product_type")
    private List<ProductType> productType = null;

    @Expose
    @SerializedName("package_type")
    private List<PackageType> packageType = null;

    public Integer getQesProductId() {
        return qesProductId;
    }

    public void setQesProductId(Integer qesProductId) {
        this.qesProductId = qesProductId;
    }

    public Object getMainCategoryId() {
        return mainCategoryId;
    }

    public void setMainCategoryId(Object mainCategoryId) {
        this.mainCategoryId = mainCategoryId;
    }

    /**
     * Returns the boxed Boolean, which is null when is_wishlist was absent. Unboxing it straight
     * into a boolean condition throws NullPointerException.
     */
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

    public Object getQesProductArabic() {
        return qesProductArabic;
    }

    public void setQesProductArabic(Object qesProductArabic) {
        this.qesProductArabic = qesProductArabic;
    }

    public String getQesProductCode() {
        return qesProductCode;
    }

    public void setQesProductCode(String qesProductCode) {
        this.qesProductCode = qesProductCode;
    }

    public Object getQesProductDet() {
        return qesProductDet;
    }

    public void setQesProductDet(Object qesProductDet) {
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
