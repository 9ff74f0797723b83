/*
 * Gson fills the id and name from the JSON keys "area_id" and "area_name"; each stays null when
 * its key is missing.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one area of a city, as listed by areaList.
 */
public class AreaData {

    @SerializedName("area_id")
    @Expose
    private Integer areaId;
    @SerializedName("area_name")
    @Expose
    private String areaName;

    /**
     * Null when "area_id" is absent, so unboxing it to int would throw.
     */
    public Integer getAreaId() {
        return areaId;
    }

    public void setAreaId(Integer areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

}
