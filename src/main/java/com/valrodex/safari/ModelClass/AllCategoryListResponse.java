package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the all-category reply: a status flag, a message and the main categories,
 * each with its sub-categories and brands. data is null when its key is absent.
 */
public class AllCategoryListResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<MainCategoryList> data = null;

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

    public List<MainCategoryList> getData() {
        return data;
    }

    public void setData(List<MainCategoryList> data) {
        this.data = data;
    }

}
