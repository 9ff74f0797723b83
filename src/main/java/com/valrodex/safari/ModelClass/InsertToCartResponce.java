package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the reply to a cart creation request.
 */
public class InsertToCartResponce {

    @SerializedName("result")
    @Expose
    private CreateResult result;

    public CreateResult getResult() {
        return result;
    }

    public void setResult(CreateResult result) {
        this.result = result;
    }

}
