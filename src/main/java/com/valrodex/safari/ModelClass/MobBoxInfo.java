/*
 * A Gson model for one mobile home box. It has an id and a name, plus nested lists of BoxCategory
 * and BoxImage entries that Gson fills in the same pass. Instances are listed in
 * SliderImageDetails.mobBoxInfo.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MobBoxInfo {

    @SerializedName("box_id")
    @Expose
    private Integer boxId;
    @SerializedName("box_name")
    @Expose
    private String boxName;
    @SerializedName("box_category")
    @Expose
    private List<BoxCategory> boxCategory = null;
    @SerializedName("box_image")
    @Expose
    private List<BoxImage> boxImage = null;

    /**
     * No args constructor for use in serialization
     *
     */
    public MobBoxInfo() {
    }

    public Integer getBoxId() {
        return boxId;
    }

    public void setBoxId(Integer boxId) {
        this.boxId = boxId;
    }

    public String getBoxName() {
        return boxName;
    }

    public void setBoxName(String boxName) {
        this.boxName = boxName;
    }

    public List<BoxCategory> getBoxCategory() {
        return boxCategory;
    }

    public void setBoxCategory(List<BoxCategory> boxCategory) {
        this.boxCategory = boxCategory;
    }

    public List<BoxImage> getBoxImage() {
        return boxImage;
    }

    public void setBoxImage(List<BoxImage> boxImage) {
        this.boxImage = boxImage;
    }

}
