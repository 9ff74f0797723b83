/*
 * Carries a quantity update's status, message, refreshed cart and lines, and id_code as Gson
 * decodes them; message has only a getter, so Gson's field access is what sets it.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the result of a line quantity update. id_code is 404 when the cart no longer
 * exists.
 */
public class UpdateProductResult {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * cart and lines stay null when their keys are absent, so read them only after a null check.
     */
    @SerializedName("cart")
    @Expose
    private List<Cart> cart = null;
    @SerializedName("lines")
    @Expose
    private List<Line> lines = null;
    /**
     * Null when id_code is absent, so a check for 404 needs a null check first, or unboxing
     * throws.
     */
    @SerializedName("id_code")
    @Expose
    private Integer idCode;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public List<Cart> getCart() {
        return cart;
    }

    public void setCart(List<Cart> cart) {
        this.cart = cart;
    }

    public List<Line> getLines() {
        return lines;
    }

    public void setLines(List<Line> lines) {
        this.lines = lines;
    }

    public Integer getIdCode() {
        return idCode;
    }

    public void setIdCode(Integer idCode) {
        this.idCode = idCode;
    }

}
