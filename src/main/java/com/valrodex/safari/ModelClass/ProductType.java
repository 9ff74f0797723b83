/*
 * Describes one product variant as bound by Gson: its id, owning product id, name, price,
 * quantity, creation date, video link and status. The accessors only read and write fields, so
 * each value is exactly what the JSON carried, or null where its key is missing.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductType {

    /**
     * productTypeId and qesProductId are Integer, so a fractional JSON number such as 1.5 makes
     * the Gson parse fail.
     */
    @Expose
    @SerializedName("product_type_id")
    private Integer productTypeId;

    @Expose
    @SerializedName("qes_product_id")
    private Integer qesProductId;

    @Expose
    @SerializedName("product_type_name")
    private String productTypeName;

    /**
     * Price and quantity are nullable Double: a JSON 10 arrives as 10.0 and an absent key as null,
     * so double arithmetic on them needs a null check.
     */
    @Expose
    @SerializedName("qes_prize")
    private Double qesPrize;

    @Expose
    @SerializedName("quantity")
    private Double quantity;

    /**
     * The creation date, video link and status are kept as raw strings, with no parsing or format
     * check.
     */
    @Expose
    @SerializedName("created_at_date")
    private String createdAtDate;

    @Expose
    @SerializedName("variant_video_url")
    private String variantVideoUrl;

    @Expose
    @SerializedName("status")
    private String status;

    public Integer getProductTypeId() {
        return productTypeId;
    }

    public void setProductTypeId(Integer productTypeId) {
        this.productTypeId = productTypeId;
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

    public String getCreatedAtDate() {
        return createdAtDate;
    }

    public void setCreatedAtDate(String createdAtDate) {
        this.createdAtDate = createdAtDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getProductTypeName() {
        return productTypeName;
    }

    public void setProductTypeName(String productTypeName) {
        this.productTypeName = productTypeName;
    }

    public String getVariantVideoUrl() {
        return variantVideoUrl;
    }

    public void setVariantVideoUrl(String variantVideoUrl) {
        this.variantVideoUrl = variantVideoUrl;
    }
}
