/*
 * A Gson model for the top level of the banner and box reply, holding four lists keyed
 * web_banner_info, web_box_info, mob_banner_info and mob_box_info. Only the mobile lists are bound
 * to model classes. The web lists stay untyped, so their entries arrive as generic JSON
 * structures.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SliderImageDetails {

    @SerializedName("web_banner_info")
    @Expose
    private List<Object> webBannerInfo = null;
    @SerializedName("web_box_info")
    @Expose
    private List<Object> webBoxInfo = null;
    @SerializedName("mob_banner_info")
    @Expose
    private List<MobBannerInfo> mobBannerInfo = null;
    @SerializedName("mob_box_info")
    @Expose
    private List<MobBoxInfo> mobBoxInfo = null;

    /**
     * No args constructor for use in serialization
     *
     */
    public SliderImageDetails() {
    }



    public List<Object> getWebBannerInfo() {
        return webBannerInfo;
    }

    public void setWebBannerInfo(List<Object> webBannerInfo) {
        this.webBannerInfo = webBannerInfo;
    }

    public List<Object> getWebBoxInfo() {
        return webBoxInfo;
    }

    public void setWebBoxInfo(List<Object> webBoxInfo) {
        this.webBoxInfo = webBoxInfo;
    }

    public List<MobBannerInfo> getMobBannerInfo() {
        return mobBannerInfo;
    }

    public void setMobBannerInfo(List<MobBannerInfo> mobBannerInfo) {
        this.mobBannerInfo = mobBannerInfo;
    }

    public List<MobBoxInfo> getMobBoxInfo() {
        return mobBoxInfo;
    }

    public void setMobBoxInfo(List<MobBoxInfo> mobBoxInfo) {
        this.mobBoxInfo = mobBoxInfo;
    }

}
