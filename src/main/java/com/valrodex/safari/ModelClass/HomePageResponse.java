package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the home page reply. The current reply keeps everything inside result; status,
 * message and data are the older reply's shape.
 */
public class HomePageResponse {

    @SerializedName("result")
    @Expose
    private HomePageResult result;
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private HomePageDetails data;

    public HomePageResult getResult() {
        return result;
    }

    public void setResult(HomePageResult result) {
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

    public HomePageDetails getData() {
        return data;
    }

    public void setData(HomePageDetails data) {
        this.data = data;
    }

}
