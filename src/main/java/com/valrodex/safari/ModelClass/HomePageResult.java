package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the body of the home page reply: a status code (200 when it worked), the home
 * rows, the brand strip and the order rules.
 */
public class HomePageResult {

    @SerializedName("status_code")
    @Expose
    private Integer statusCode;
    @SerializedName("banner_info")
    @Expose
    private List<HomePageDetails> bannerInfo = null;
    @SerializedName("brand_info")
    @Expose
    private List<Brand> brandInfo = null;
    @SerializedName("order_rules")
    @Expose
    private OrderRules orderRules;

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public List<HomePageDetails> getBannerInfo() {
        return bannerInfo;
    }

    public void setBannerInfo(List<HomePageDetails> bannerInfo) {
        this.bannerInfo = bannerInfo;
    }

    public List<Brand> getBrandInfo() {
        return brandInfo;
    }

    public void setBrandInfo(List<Brand> brandInfo) {
        this.brandInfo = brandInfo;
    }

    public OrderRules getOrderRules() {
        return orderRules;
    }

    public void setOrderRules(OrderRules orderRules) {
        this.orderRules = orderRules;
    }

}
