package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the reply to a cart summary request.
 */
public class SummeryResponce {

    @SerializedName("result")
    @Expose
    private SummeryResult result;

    public SummeryResult getResult() {
        return result;
    }

    public void setResult(SummeryResult result) {
        this.result = result;
    }

}
