/*
 * Carries the decoded carousel reply as plain fields that Gson fills by JSON key. The accessors
 * only get and set them.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the carousel reply: a status flag, a message and the mobile carousel rows.
 */
public class CarouselResponse {

    /**
     * Boxed, so it is null rather than false when the reply lacks a status key. Check for null
     * before unboxing.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private CarouselData data;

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

    public CarouselData getData() {
        return data;
    }

    public void setData(CarouselData data) {
        this.data = data;
    }

}
