/*
 * Carries the status, message and branch list of the branch_list reply as Gson decodes them, with
 * plain accessors.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the branch_list reply: status, message and the branches.
 */
public class StoreResponse {

    /**
     * A Boolean, so a reply without status gives null, and unboxing that in a condition throws.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the reply has no data key; each JSON array element becomes one StoreDetails, in
     * reply order.
     */
    @SerializedName("data")
    @Expose
    private List<StoreDetails> data = null;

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

    public List<StoreDetails> getData() {
        return data;
    }

    public void setData(List<StoreDetails> data) {
        this.data = data;
    }

}
