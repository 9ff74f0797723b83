package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the deal products reply; everything is inside result.
 */
public class DealsListResponce {

    @SerializedName("result")
    @Expose
    private DealsListResult result;

    public DealsListResult getResult() {
        return result;
    }

    public void setResult(DealsListResult result) {
        this.result = result;
    }

}
