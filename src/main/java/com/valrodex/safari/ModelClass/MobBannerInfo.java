package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for one mobile banner of the slider reply: its images and the categories a tap
 * opens. Both lists stay null when their key is absent.
 */
public class MobBannerInfo {

    @SerializedName("banner_image")
    @Expose
    private List<BannerImage> bannerImage = null;
    @SerializedName("banner_category")
    @Expose
    private List<BannerCategory> bannerCategory = null;

    public List<BannerImage> getBannerImage() {
        return bannerImage;
    }

    public void setBannerImage(List<BannerImage> bannerImage) {
        this.bannerImage = bannerImage;
    }

    public List<BannerCategory> getBannerCategory() {
        return bannerCategory;
    }

    public void setBannerCategory(List<BannerCategory> bannerCategory) {
        this.bannerCategory = bannerCategory;
    }

    /**
     * One image of a banner.
     */
    public static class BannerImage {

        @SerializedName("banner_img_url")
        @Expose
        private String bannerImgUrl;

        public String getBannerImgUrl() {
            return bannerImgUrl;
        }

        public void setBannerImgUrl(String bannerImgUrl) {
            this.bannerImgUrl = bannerImgUrl;
        }
    }

}
