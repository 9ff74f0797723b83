package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the reply to a re-order item list request.
 */
public class ReorderItemResponce {

    @SerializedName("result")
    @Expose
    private ReorderItemResult result;

    public ReorderItemResult getResult() {
        return result;
    }

    public void setResult(ReorderItemResult result) {
        this.result = result;
    }

}
