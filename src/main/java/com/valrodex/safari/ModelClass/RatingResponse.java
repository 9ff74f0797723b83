package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the rating reply, which wraps its values in result.
 */
public class RatingResponse {

    @SerializedName("result")
    @Expose
    private RatingResult result;

    public RatingResult getResult() {
        return result;
    }

    public void setResult(RatingResult result) {
        this.result = result;
    }

}
