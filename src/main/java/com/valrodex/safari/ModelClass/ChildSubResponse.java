package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the sub-category reply of one main category: a status flag, a message and
 * the sub-categories. data is null when its key is absent.
 */
public class ChildSubResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<ChildSubDetails> data = null;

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

    public List<ChildSubDetails> getData() {
        return data;
    }

    public void setData(List<ChildSubDetails> data) {
        this.data = data;
    }

}
