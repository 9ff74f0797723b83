/*
 * Holds an order history reply as Gson decodes it: a boxed status flag, a message, and an
 * OrderResponseDetails object under data, whose order_details key carries the orders.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the reply to an order history request.
 */
public class OrderHistoryResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * This is null when data is absent, so getData().getOrderDetails() must be guarded at both
     * steps.
     */
    @SerializedName("data")
    @Expose
    private OrderResponseDetails data;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public OrderResponseDetails getData() {
        return data;
    }

    public void setData(OrderResponseDetails data) {
        this.data = data;
    }

}
