/*
 * Maps one location entry of a JSON reply onto five boxed fields through Gson, which writes them
 * by key name and leaves any absent one null. The getters and setters only read and write these
 * fields; nothing checks the values or links a location to its branch.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one delivery location of the Qatar locationList reply. zone is "" when the
 * location has none; notAvailable is true where the location is not served.
 */
public class LocationList {

    @SerializedName("location_id")
    @Expose
    private Integer locationId;
    @SerializedName("location_name")
    @Expose
    private String locationName;
    @SerializedName("zone")
    @Expose
    private String zone;
    /**
     * This is a Boolean, not a boolean, so callers can see three states: true, false, and null
     * when the key is missing. Unboxing it without a check can throw NullPointerException.
     */
    @SerializedName("not_available")
    @Expose
    private Boolean notAvailable;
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

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public Boolean getNotAvailable() {
        return notAvailable;
    }

    public void setNotAvailable(Boolean notAvailable) {
        this.notAvailable = notAvailable;
    }

    public Integer getBranchId() {
        return branchId;
    }

    public void setBranchId(Integer branchId) {
        this.branchId = branchId;
    }

}
