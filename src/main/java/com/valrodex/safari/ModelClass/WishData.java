package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the body of the user wishlist reply: the wished products. products is null when
 * its key is absent.
 */
public class WishData {

    @SerializedName("products")
    @Expose
    private List<ProductsData> products = null;

    public List<ProductsData> getProducts() {
        return products;
    }

    public void setProducts(List<ProductsData> products) {
        this.products = products;
    }

}
