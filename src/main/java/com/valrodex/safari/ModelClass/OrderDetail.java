/*
 * Represents one order from a JSON reply. Gson decodes it key by key into a boxed id and total,
 * string fields for order number, delivery date and time, status and rating, and a list of
 * OrderLine entries. Absent keys leave fields null, the order_line list included. The accessors
 * store and return values unchanged, so any meaning of the strings is left to the code that reads
 * them.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for one past order. delivery_time is "false" when none was set, and rating is
 * empty until the order is rated.
 */
public class OrderDetail {

    @SerializedName("sale_order_id")
    @Expose
    private Integer saleOrderId;
    @SerializedName("order_number")
    @Expose
    private String orderNumber;
    @SerializedName("total")
    @Expose
    private Double total;
    @SerializedName("delivery_date")
    @Expose
    private String deliveryDate;
    /**
     * A String field also takes a JSON boolean: Gson's string handling turns false into the text
     * "false". A check for null therefore does not catch that case.
     */
    @SerializedName("delivery_time")
    @Expose
    private String deliveryTime;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * A missing key gives null, which differs from any text the reply sends, so callers need to
     * handle both cases.
     */
    @SerializedName("rating")
    @Expose
    private String rating;
    @SerializedName("order_line")
    @Expose
    private List<OrderLine> orderLine = null;

    public Integer getSaleOrderId() {
        return saleOrderId;
    }

    public void setSaleOrderId(Integer saleOrderId) {
        this.saleOrderId = saleOrderId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public Double getTotal() {
        return total;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public List<OrderLine> getOrderLine() {
        return orderLine;
    }

    public void setOrderLine(List<OrderLine> orderLine) {
        this.orderLine = orderLine;
    }

}
