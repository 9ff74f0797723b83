package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the deals reply; everything is inside result.
 */
public class DealsResponse {

    @SerializedName("result")
    @Expose
    private DealsResult result;

    public DealsResult getResult() {
        return result;
    }

    public void setResult(DealsResult result) {
        this.result = result;
    }

}
