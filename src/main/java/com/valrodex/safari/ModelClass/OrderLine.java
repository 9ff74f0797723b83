/*
 * Maps one ordered product's image, name, price and quantity from JSON through Gson, with each
 * field null when its key is absent.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one line of a past order. image is "False" when the product has none.
 */
public class OrderLine {

    /**
     * Any text the reply sends is stored as it is, including a placeholder value, so a non-null
     * image does not prove there is an image to load.
     */
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("product_name")
    @Expose
    private String productName;
    @SerializedName("price")
    @Expose
    private Double price;
    @SerializedName("quantity")
    @Expose
    private Double quantity;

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

}
