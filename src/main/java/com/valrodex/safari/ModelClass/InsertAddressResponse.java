/*
 * Holds an address insert reply as Gson fills it from JSON. It keeps the message text and an
 * InsertAddressDetails object, and each stays null when its key is absent; they are read and
 * replaced only through the getters and setters.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for an address insert reply: message and the stored address.
 */
public class InsertAddressResponse {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private InsertAddressDetails data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public InsertAddressDetails getData() {
        return data;
    }

    public void setData(InsertAddressDetails data) {
        this.data = data;
    }

}
