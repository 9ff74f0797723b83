/*
 * Holds the decoded reset reply. Gson maps status, message and data onto fields that the accessors
 * return and replace unchanged.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the web/data/forget reply: status, message and the account.
 */
public class ForgotPasswordResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * A single nested object, null when the data key is absent. Check status and null before
     * reading the account from it.
     */
    @SerializedName("data")
    @Expose
    private ForgotPasswordDetails data;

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

    public ForgotPasswordDetails getData() {
        return data;
    }

    public void setData(ForgotPasswordDetails data) {
        this.data = data;
    }

}
