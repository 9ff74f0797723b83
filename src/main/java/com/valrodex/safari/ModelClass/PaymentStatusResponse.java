package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the reply to a cart payment state update.
 */
public class PaymentStatusResponse {

    @SerializedName("result")
    @Expose
    private PaymentStatusResult result;

    public PaymentStatusResult getResult() {
        return result;
    }

    public void setResult(PaymentStatusResult result) {
        this.result = result;
    }

}
