/*
 * Maps the user_id and name keys of the reset reply onto two fields with plain accessors.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the account found by a password reset request.
 */
public class ForgotPasswordDetails {

    /**
     * Boxed, so it is null when user_id is missing from the reply. Check for null before unboxing
     * it.
     */
    @SerializedName("user_id")
    @Expose
    private Integer userId;
    @SerializedName("name")
    @Expose
    private String name;

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
