/*
 * Wraps the sale_order_no JSON array as a list of order number strings. The list is null when the
 * key is absent.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Order_ID_Data {

    @Expose
    @SerializedName("sale_order_no")
    private List<String> saleOrderNo = null;

    public List<String> getSaleOrderNo() {
        return saleOrderNo;
    }

    public void setSaleOrderNo(List<String> saleOrderNo) {
        this.saleOrderNo = saleOrderNo;
    }
}
