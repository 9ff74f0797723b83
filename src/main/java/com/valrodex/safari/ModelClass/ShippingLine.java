/*
 * Holds one cart line of a shipment group as Gson decodes it, each field bound to its JSON key by
 * SerializedName; the getters and setters only read and write the fields, with no checks or
 * conversion. Boxed types let every field stay null when its key is missing from the reply.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one cart line inside a shipment group; id is the cart line's id.
 */
public class ShippingLine {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("product_name")
    @Expose
    private String productName;
    @SerializedName("price")
    @Expose
    private Double price;
    /**
     * Quantity is a Double as sent, so a value such as 2.0 or 1.5 passes through unchanged; a
     * caller that needs a whole count must convert it.
     */
    @SerializedName("quantity")
    @Expose
    private Double quantity;
    /**
     * sub_total is kept as the server sends it; nothing here recomputes it from price and
     * quantity.
     */
    @SerializedName("sub_total")
    @Expose
    private Double subTotal;
    @SerializedName("emi")
    @Expose
    private String emi;
    @SerializedName("emi_month")
    @Expose
    private Integer emiMonth;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }

    public Double getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(Double subTotal) {
        this.subTotal = subTotal;
    }

    public String getEmi() {
        return emi;
    }

    public void setEmi(String emi) {
        this.emi = emi;
    }

    public Integer getEmiMonth() {
        return emiMonth;
    }

    public void setEmiMonth(Integer emiMonth) {
        this.emiMonth = emiMonth;
    }

}
