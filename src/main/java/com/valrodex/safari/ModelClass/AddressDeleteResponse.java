/*
 * Gson fills the two fields from the reply's JSON keys "status" and "message"; the getters return
 * them as stored and the setters replace them.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the web/delete/delivery reply: status and message.
 */
public class AddressDeleteResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Returns a Boolean, so a reply without "status" gives null, and unboxing that to boolean
     * throws.
     */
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

}
