/*
 * Carries one search response: the matching products as ProductsData records, along with the brand
 * and product-type lists used for filtering.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchData {
    /**
     * The field is named data, but it is read from the search_results key. Renaming the field is
     * harmless, but changing the annotation is not.
     */
    @SerializedName("search_results")
    @Expose
    private List<ProductsData> data = null;

    @SerializedName("brands")
    @Expose
    private List<FilterBrand> brands = null;

    @SerializedName("product_types")
    @Expose
    private List<FilterProductType> productTypes = null;

    public List<FilterBrand> getBrands() {
        return brands;
    }

    public void setBrands(List<FilterBrand> brands) {
        this.brands = brands;
    }

    public List<FilterProductType> getProductTypes() {
        return productTypes;
    }

    public void setProductTypes(List<FilterProductType> productTypes) {
        this.productTypes = productTypes;
    }

    public List<ProductsData> getData() {
        return data;
    }

    public void setData(List<ProductsData> data) {
        this.data = data;
    }

}
