/*
 * Maps one city object from JSON onto three boxed fields through Gson key names. The accessors
 * read and write them directly.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one city of the UAE locationList reply, with the branch that serves it.
 */
public class CitiesData {

    @SerializedName("location_id")
    @Expose
    private Integer locationId;
    @SerializedName("location_name")
    @Expose
    private String locationName;
    /**
     * Boxed Integer, so it is null when the branch_id key is absent. A caller that unboxes it to
     * an int must check for null first.
     */
    @SerializedName("branch_id")
    @Expose
    private Integer branchId;

    public Integer getLocationId() {
        return locationId;
    }

    public void setLocationId(Integer locationId) {
        this.locationId = locationId;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public Integer getBranchId() {
        return branchId;
    }

    public void setBranchId(Integer branchId) {
        this.branchId = branchId;
    }

}
