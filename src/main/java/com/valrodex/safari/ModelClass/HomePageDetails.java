/*
 * Gson model for one home-page section: a type string, a name and two lists, one of ProductsData
 * and one of HomeBannerData. Either list stays null when its key is absent.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomePageDetails {

    @SerializedName("element_type")
    @Expose
    private String elementType;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Despite its key, this holds ProductsData objects, not plain numbers.
     */
    @SerializedName("product_ids")
    @Expose
    private List<ProductsData> productIds = null;
    @SerializedName("banner_items")
    @Expose
    private List<HomeBannerData> bannerItems = null;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getElementType() {
        return elementType;
    }

    public void setElementType(String elementType) {
        this.elementType = elementType;
    }

    public List<ProductsData> getProductIds() {
        return productIds;
    }

    public void setProductIds(List<ProductsData> productIds) {
        this.productIds = productIds;
    }

    public List<HomeBannerData> getBannerItems() {
        return bannerItems;
    }

    public void setBannerItems(List<HomeBannerData> bannerItems) {
        this.bannerItems = bannerItems;
    }

}
