package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one brand of the home page brand strip: its id and its logo URL.
 */
public class Brand {

    @SerializedName("brand_id")
    @Expose
    private Integer brandId;
    @SerializedName("brand_image")
    @Expose
    private String brandImage;

    public Integer getBrandId() {
        return brandId;
    }

    public void setBrandId(Integer brandId) {
        this.brandId = brandId;
    }

    public String getBrandImage() {
        return brandImage;
    }

    public void setBrandImage(String brandImage) {
        this.brandImage = brandImage;
    }

}
