/*
 * Describes one package option as bound by Gson, using the same JSON keys as PackageType but
 * different Java types for qes_product_id and package_description. The accessors only read and
 * write fields, so a value is null wherever its key is missing.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductPackaging {

    @Expose
    @SerializedName("package_id")
    private Integer packageId;

    /**
     * String rather than Integer: Gson accepts a JSON number here and stores its text, so 12
     * becomes "12". Comparing it with an Integer id needs a parse.
     */
    @Expose
    @SerializedName("qes_product_id")
    private String qesProductId;

    @Expose
    @SerializedName("package_name")
    private String packageName;

    /**
     * Boolean: Gson reads a JSON string here with Boolean.parseBoolean, so any text other than
     * "true" (case ignored) becomes false.
     */
    @Expose
    @SerializedName("package_description")
    private Boolean packageDescription;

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

    public String getQesProductId() {
        return qesProductId;
    }

    public void setQesProductId(String qesProductId) {
        this.qesProductId = qesProductId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Boolean getPackageDescription() {
        return packageDescription;
    }

    public void setPackageDescription(Boolean packageDescription) {
        this.packageDescription = packageDescription;
    }

    public String getPackageUom() {
        return packageUom;
    }

    public void setPackageUom(String packageUom) {
        this.packageUom = packageUom;
    }
}
