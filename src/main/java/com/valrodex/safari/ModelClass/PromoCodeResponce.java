package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the reply to a coupon request.
 */
public class PromoCodeResponce {

    @SerializedName("result")
    @Expose
    private CouponResult result;

    public CouponResult getResult() {
        return result;
    }

    public void setResult(CouponResult result) {
        this.result = result;
    }

}
