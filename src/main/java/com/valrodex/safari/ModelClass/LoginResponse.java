/*
 * Holds a login reply decoded by Gson: a boxed status flag, a message string, and a nested
 * LoginUserDetails object filled from the data key.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the web/login reply: status, message and the logged-in user.
 */
public class LoginResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * This stays null when data is absent or JSON null, so callers reading the user must test it
     * first, whatever status says.
     */
    @SerializedName("data")
    @Expose
    private LoginUserDetails data;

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

    public LoginUserDetails getData() {
        return data;
    }

    public void setData(LoginUserDetails data) {
        this.data = data;
    }

}
