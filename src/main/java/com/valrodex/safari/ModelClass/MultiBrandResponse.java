/*
 * Decodes a product listing reply through Gson into a status flag, a message and three lists: the
 * products, and the product types and brands offered for filtering. Each list starts as null and
 * stays null when its key is absent, so callers must tell a missing list from an empty one. The
 * accessors pass the stored lists by reference, without copying.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the multi-category products reply: a status flag, a message, one page of
 * products and the product types and brands the filter offers.
 */
public class MultiBrandResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<ProductsData> data = null;
    @SerializedName("product_types")
    @Expose
    private List<FilterProductType> productTypes = null;
    /**
     * This is null when brands is missing, even if data is filled.
     */
    @SerializedName("brands")
    @Expose
    private List<FilterBrand> brands = null;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<ProductsData> getData() {
        return data;
    }

    public void setData(List<ProductsData> data) {
        this.data = data;
    }

    public List<FilterProductType> getProductTypes() {
        return productTypes;
    }

    public void setProductTypes(List<FilterProductType> productTypes) {
        this.productTypes = productTypes;
    }

    public List<FilterBrand> getBrands() {
        return brands;
    }

    public void setBrands(List<FilterBrand> brands) {
        this.brands = brands;
    }

}
