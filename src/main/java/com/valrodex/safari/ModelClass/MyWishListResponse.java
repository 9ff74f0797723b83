package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the user wishlist reply; the products are inside data.
 */
public class MyWishListResponse {

    @SerializedName("data")
    @Expose
    private WishData data;

    public WishData getData() {
        return data;
    }

    public void setData(WishData data) {
        this.data = data;
    }

}
