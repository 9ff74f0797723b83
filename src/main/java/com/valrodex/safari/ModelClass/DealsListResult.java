package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the body of the deal products reply: a status code (200 when it worked) and
 * the products of the chosen deal and category.
 */
public class DealsListResult {

    @SerializedName("status_code")
    @Expose
    private Integer statusCode;
    @SerializedName("product_info")
    @Expose
    private List<ProductsData> productInfo = null;

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public List<ProductsData> getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(List<ProductsData> productInfo) {
        this.productInfo = productInfo;
    }

}
