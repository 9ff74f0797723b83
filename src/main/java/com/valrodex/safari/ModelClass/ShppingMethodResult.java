/*
 * Carries the status, message and shipment list of a grouping reply as Gson decodes them; the
 * accessors read and write the fields with no checks.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the result of a cart grouping request: one entry per shipment.
 */
public class ShppingMethodResult {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Starts null and stays null when the data key is absent, so a caller must check for null
     * before iterating; an empty JSON array gives an empty list.
     */
    @SerializedName("data")
    @Expose
    private List<ShppingMethodData> data = null;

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

    public List<ShppingMethodData> getData() {
        return data;
    }

    public void setData(List<ShppingMethodData> data) {
        this.data = data;
    }

}
