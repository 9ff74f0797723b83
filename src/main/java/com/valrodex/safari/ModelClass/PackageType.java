/*
 * Describes one package option of a product as bound by Gson from JSON: its id, owning product id,
 * name, description, price, quantity and unit of measure. Each accessor reads or writes one field
 * directly, with no validation, so every value is whatever the JSON carried, or null.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PackageType {
    @Expose
    @SerializedName("package_id")
    private Integer packageId;

    /**
     * Read from the same qes_product_id key that MultiBrandProduct and ProductDetailsData use for
     * their own product ids.
     */
    @Expose
    @SerializedName("qes_product_id")
    private Integer qesProductId;

    @Expose
    @SerializedName("package_name")
    private String packageName;

    @Expose
    @SerializedName("package_description")
    private String packageDescription;

    /**
     * Price and quantity are Double, so a JSON integer such as 5 arrives as 5.0. Both stay null
     * when their keys are missing.
     */
    @Expose
    @SerializedName("qes_prize")
    private Double qesPrize;

    @Expose
    @SerializedName("quantity")
    private Double quantity;

    @Expose
    @SerializedName("package_uom")
    private String packageUom;

    public Integer getPackageId() {
        return packageId;
    }

    public void setPackageId(Integer packageId) {
        this.packageId = packageId;
    }

    public Double getQesPrize() {
        return qesPrize;
    }

    public void setQesPrize(Double qesPrize) {
        this.qesPrize = qesPrize;
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }

    public Integer getQesProductId() {
        return qesProductId;
    }

    public void setQesProductId(Integer qesProductId) {
        this.qesProductId = qesProductId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageDescription() {
        return packageDescription;
    }

    public void setPackageDescription(String packageDescription) {
        this.packageDescription = packageDescription;
    }

    public String getPackageUom() {
        return packageUom;
    }

    public void setPackageUom(String packageUom) {
        this.packageUom = packageUom;
    }
}
