package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the reply to a line quantity update.
 */
public class UpdateProductResponce {

    @SerializedName("result")
    @Expose
    private UpdateProductResult result;

    public UpdateProductResult getResult() {
        return result;
    }

    public void setResult(UpdateProductResult result) {
        this.result = result;
    }

}
