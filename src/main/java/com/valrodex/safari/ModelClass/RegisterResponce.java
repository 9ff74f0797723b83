/*
 * Holds a signup reply decoded by Gson: a boxed status flag, a message, and a RegisterDetails
 * object for the data key. Each stays null when its key is absent.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the web/create/customer reply: status, message and the new customer.
 */
public class RegisterResponce {

    /**
     * This is a Boolean, not a boolean, so a missing status is null, and an unchecked if
     * (getStatus()) would throw NullPointerException.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private RegisterDetails data;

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

    public RegisterDetails getData() {
        return data;
    }

    public void setData(RegisterDetails data) {
        this.data = data;
    }

}
