package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the reply to a cart view request.
 */
public class ViewCartResponce {

    @SerializedName("result")
    @Expose
    private ViewResult result;

    public ViewResult getResult() {
        return result;
    }

    public void setResult(ViewResult result) {
        this.result = result;
    }

}
