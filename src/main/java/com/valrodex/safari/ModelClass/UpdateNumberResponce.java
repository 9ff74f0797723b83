package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the update/customer reply, which wraps its values in result.
 */
public class UpdateNumberResponce {

    @SerializedName("result")
    @Expose
    private UpdateNumberResult result;

    public UpdateNumberResult getResult() {
        return result;
    }

    public void setResult(UpdateNumberResult result) {
        this.result = result;
    }

}
