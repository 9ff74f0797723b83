package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the reply to a cart grouping request. The shipment screen reads result; the
 * older shipment activity reads the same status, message and data at the top level.
 */
public class ShppingMethodResponse {

    @SerializedName("result")
    @Expose
    private ShppingMethodResult result;
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<ShppingMethodData> data = null;

    public ShppingMethodResult getResult() {
        return result;
    }

    public void setResult(ShppingMethodResult result) {
        this.result = result;
    }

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

    public List<ShppingMethodData> getData() {
        return data;
    }

    public void setData(List<ShppingMethodData> data) {
        this.data = data;
    }

}
