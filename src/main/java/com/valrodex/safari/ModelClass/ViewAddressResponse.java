/*
 * Carries the shipping address reply's status, message and address list as Gson decodes them; it
 * shares ViewAddressDetails with the billing reply.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the web/viewShippingAddress reply: status, message and the delivery addresses.
 */
public class ViewAddressResponse {

    /**
     * A reply without status leaves null, and unboxing that in a condition throws.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when data is absent; elements keep the reply's order, one ViewAddressDetails each.
     */
    @SerializedName("data")
    @Expose
    private List<ViewAddressDetails> data = null;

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

    public List<ViewAddressDetails> getData() {
        return data;
    }

    public void setData(List<ViewAddressDetails> data) {
        this.data = data;
    }

}
