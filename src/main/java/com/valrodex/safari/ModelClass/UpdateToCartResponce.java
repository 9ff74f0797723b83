package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the reply to adding products to an existing cart.
 */
public class UpdateToCartResponce {

    @SerializedName("result")
    @Expose
    private UpdateCartResult result;

    public UpdateCartResult getResult() {
        return result;
    }

    public void setResult(UpdateCartResult result) {
        this.result = result;
    }

}
