/*
 * Holds the decoded checkout reply as three Gson-mapped fields with plain accessors. data is a
 * single SalesOrder object, not a list.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the reply to a click and collect checkout; data holds the order number.
 */
public class CheckoutResponce {

    /**
     * Null, not false, when the status key is missing, so a null check must come before unboxing
     * it.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private SalesOrder data;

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

    public SalesOrder getData() {
        return data;
    }

    public void setData(SalesOrder data) {
        this.data = data;
    }

}
