package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for one item of a home page row (banner, carousel, box, grid or category tile).
 * productId and categId say what a tap opens (0 when unset); color, categName and subCategIds are
 * sent for category tiles only.
 */
public class HomeBannerData {

    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("product_id")
    @Expose
    private Integer productId;
    @SerializedName("categ_id")
    @Expose
    private Integer categId;
    @SerializedName("color")
    @Expose
    private String color;
    @SerializedName("categ_name")
    @Expose
    private String categName;
    @SerializedName("sub_categ_ids")
    @Expose
    private List<HomeSubCategId> subCategIds = null;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public Integer getCategId() {
        return categId;
    }

    public void setCategId(Integer categId) {
        this.categId = categId;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getCategName() {
        return categName;
    }

    public void setCategName(String categName) {
        this.categName = categName;
    }

    public List<HomeSubCategId> getSubCategIds() {
        return subCategIds;
    }

    public void setSubCategIds(List<HomeSubCategId> subCategIds) {
        this.subCategIds = subCategIds;
    }

}
