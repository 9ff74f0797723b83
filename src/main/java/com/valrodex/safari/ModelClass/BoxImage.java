/*
 * A Gson model for one image of a mobile home box, listed in MobBoxInfo.boxImage. It carries the
 * image id, a name and a URL string taken directly from the box_img_* keys.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BoxImage {

    @SerializedName("box_img_id")
    @Expose
    private Integer boxImgId;
    @SerializedName("box_img_name")
    @Expose
    private String boxImgName;
    /**
     * The URL is kept exactly as received, with no parsing or validation here.
     */
    @SerializedName("box_img_url")
    @Expose
    private String boxImgUrl;


    public Integer getBoxImgId() {
        return boxImgId;
    }

    public void setBoxImgId(Integer boxImgId) {
        this.boxImgId = boxImgId;
    }

    public String getBoxImgName() {
        return boxImgName;
    }

    public void setBoxImgName(String boxImgName) {
        this.boxImgName = boxImgName;
    }

    public String getBoxImgUrl() {
        return boxImgUrl;
    }

    public void setBoxImgUrl(String boxImgUrl) {
        this.boxImgUrl = boxImgUrl;
    }
}
