package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wrapper for the mob_carousel_info array; the list stays null, not empty, when the key is
 * missing.
 */
public class CarouselData {

    @SerializedName("mob_carousel_info")
    @Expose
    private List<MobCarouselInfo> mobCarouselInfo = null;

    /**
     * No args constructor for use in serialization
     *
     */
    public CarouselData() {
    }


    public List<MobCarouselInfo> getMobCarouselInfo() {
        return mobCarouselInfo;
    }

    public void setMobCarouselInfo(List<MobCarouselInfo> mobCarouselInfo) {
        this.mobCarouselInfo = mobCarouselInfo;
    }
}
