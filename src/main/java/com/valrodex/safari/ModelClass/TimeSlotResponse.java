package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the reply to a pickup slot list request.
 */
public class TimeSlotResponse {

    @SerializedName("result")
    @Expose
    private TimeSlotResult result;

    public TimeSlotResult getResult() {
        return result;
    }

    public void setResult(TimeSlotResult result) {
        this.result = result;
    }

}
