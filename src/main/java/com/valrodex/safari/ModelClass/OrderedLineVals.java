/*
 * Captures one ordered line as Gson decodes it: product and package ids, two amounts and the
 * product name. Each is boxed and null when its key is missing. The accessors store and return
 * values with no checks and no conversion between quantity and package_qty.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the line as it was ordered. package_id is 0 for a loose product, and
 * package_qty is the number of packages.
 */
public class OrderedLineVals {

    @SerializedName("product_id")
    @Expose
    private Integer productId;
    /**
     * This is an Integer, so 0 and a missing key differ: the first gives 0 and the second gives
     * null.
     */
    @SerializedName("package_id")
    @Expose
    private Integer packageId;
    @SerializedName("quantity")
    @Expose
    private Double quantity;
    /**
     * This is a Double like quantity and is kept apart from it; the class does not derive one from
     * the other.
     */
    @SerializedName("package_qty")
    @Expose
    private Double packageQty;
    @SerializedName("product_name")
    @Expose
    private String productName;

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public Integer getPackageId() {
        return packageId;
    }

    public void setPackageId(Integer packageId) {
        this.packageId = packageId;
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }

    public Double getPackageQty() {
        return packageQty;
    }

    public void setPackageQty(Double packageQty) {
        this.packageQty = packageQty;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

}
