package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the reply to re-ordering a whole past order.
 */
public class CartReorderResponce {

    @SerializedName("result")
    @Expose
    private CartReorderResult result;

    public CartReorderResult getResult() {
        return result;
    }

    public void setResult(CartReorderResult result) {
        this.result = result;
    }

}
