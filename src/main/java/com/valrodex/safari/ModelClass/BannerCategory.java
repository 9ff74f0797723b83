/*
 * A Gson model for one banner category: an id and a display name. @SerializedName maps the
 * snake_case JSON keys onto camelCase fields. @Expose only has an effect when Gson is built to
 * exclude fields without it.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BannerCategory {

    /**
     * Integer rather than int, so a missing or null key leaves null instead of 0.
     */
    @SerializedName("banner_categ_id")
    @Expose
    private Integer bannerCategId;
    @SerializedName("banner_categ_name")
    @Expose
    private String bannerCategName;

    public Integer getBannerCategId() {
        return bannerCategId;
    }

    public void setBannerCategId(Integer bannerCategId) {
        this.bannerCategId = bannerCategId;
    }

    public String getBannerCategName() {
        return bannerCategName;
    }

    public void setBannerCategName(String bannerCategName) {
        this.bannerCategName = bannerCategName;
    }

}
