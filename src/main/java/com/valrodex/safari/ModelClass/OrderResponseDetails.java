/*
 * Holds only the order_details list from a history reply. Gson fills it with OrderDetail entries
 * and leaves it null when the key is missing; the getter returns that same list.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the orders of an order history reply.
 */
public class OrderResponseDetails {

    @SerializedName("order_details")
    @Expose
    private List<OrderDetail> orderDetails = null;

    public List<OrderDetail> getOrderDetails() {
        return orderDetails;
    }

    public void setOrderDetails(List<OrderDetail> orderDetails) {
        this.orderDetails = orderDetails;
    }

}
