/*
 * Holds search results grouped by category and brand, with Gson filling each list from the key in
 * its annotation.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchCategoryData {
    @SerializedName("category_info")
    @Expose
    private List<SearchCategoryInfo> categoryInfo = null;
    /**
     * Typed as a list of Object, so each brand entry arrives as a map or another basic type, not
     * as a model class.
     */
    @SerializedName("brand_info")
    @Expose
    private List<Object> brandInfo = null;

    public List<SearchCategoryInfo> getCategoryInfo() {
        return categoryInfo;
    }

    public void setCategoryInfo(List<SearchCategoryInfo> categoryInfo) {
        this.categoryInfo = categoryInfo;
    }

    public List<Object> getBrandInfo() {
        return brandInfo;
    }

    public void setBrandInfo(List<Object> brandInfo) {
        this.brandInfo = brandInfo;
    }

}
