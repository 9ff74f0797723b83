/*
 * Holds the decoded result of cart creation. Gson maps status, message, cart_id and lines onto
 * fields that the plain accessors get and set.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the result of creating a cart: the new cart's id and its lines.
 */
public class CreateResult {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Boxed, so it stays null when the cart_id key is absent. Unboxing it without a null check
     * throws a NullPointerException.
     */
    @SerializedName("cart_id")
    @Expose
    private Integer cartId;
    /**
     * Null rather than an empty list when the lines key is missing.
     */
    @SerializedName("lines")
    @Expose
    private List<Line> lines = null;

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

    public Integer getCartId() {
        return cartId;
    }

    public void setCartId(Integer cartId) {
        this.cartId = cartId;
    }

    public List<Line> getLines() {
        return lines;
    }

    public void setLines(List<Line> lines) {
        this.lines = lines;
    }

}
