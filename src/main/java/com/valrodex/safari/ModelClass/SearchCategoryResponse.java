package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the search category reply: a status flag and the matching categories.
 */
public class SearchCategoryResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    private SearchCategoryData data;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public SearchCategoryData getData() {
        return data;
    }

    public void setData(SearchCategoryData data) {
        this.data = data;
    }

}
