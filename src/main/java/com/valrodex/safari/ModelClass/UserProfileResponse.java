/*
 * Carries the profile reply's status, message and details wrapper as Gson decodes them; the
 * accessors only read and write the fields.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the web/user/details reply: status, message and the profile.
 */
public class UserProfileResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Reaching the user takes two steps, getData().getUserDetails(), and either step can give null
     * when its key is absent.
     */
    @SerializedName("data")
    @Expose
    private UserResponseDetails data;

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

    public UserResponseDetails getData() {
        return data;
    }

    public void setData(UserResponseDetails data) {
        this.data = data;
    }

}
