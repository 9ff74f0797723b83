/*
 * Wraps the single sale_order_no string that Gson reads from a JSON response and returns
 * unchanged.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SalesOrder {
    @SerializedName("sale_order_no")
    @Expose
    private String saleOrderNo;

    public String getSaleOrderNo() {
        return saleOrderNo;
    }

    public void setSaleOrderNo(String saleOrderNo) {
        this.saleOrderNo = saleOrderNo;
    }
}
