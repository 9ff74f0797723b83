package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the reply to an older pickup slot list request.
 */
public class QRTimeSlotResponse {

    @SerializedName("result")
    @Expose
    private QRTimeSlotResult result;

    public QRTimeSlotResult getResult() {
        return result;
    }

    public void setResult(QRTimeSlotResult result) {
        this.result = result;
    }

}
