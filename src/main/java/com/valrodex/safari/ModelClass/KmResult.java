/*
 * Carries the result of a distance check as Gson maps it from JSON keys: two flags, the measured
 * distance and three limits. All six fields are boxed, so any key missing from the reply leaves
 * its field null, and callers must check before unboxing or comparing. The getters and setters
 * read and write the fields directly, with no checks and no derived values.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a delivery distance check: whether the point is served (error_status), its
 * distance and the branch's distance and order amount limits.
 */
public class KmResult {

    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * The field and accessor names keep the JSON key's underscore, so the getter is
     * getError_status and not a camel-case form.
     */
    @SerializedName("error_status")
    @Expose
    private Boolean error_status;
    @SerializedName("distance")
    @Expose
    private Double distance;
    @SerializedName("max_distance")
    @Expose
    private Double maxDistance;
    @SerializedName("min_order_amount")
    @Expose
    private Double minOrderAmount;
    @SerializedName("max_order_amount")
    @Expose
    private Double maxOrderAmount;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public Boolean getError_status() {
        return error_status;
    }

    public void setError_status(Boolean error_status) {
        this.error_status = error_status;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public Double getMaxDistance() {
        return maxDistance;
    }

    public void setMaxDistance(Double maxDistance) {
        this.maxDistance = maxDistance;
    }

    public Double getMinOrderAmount() {
        return minOrderAmount;
    }

    public void setMinOrderAmount(Double minOrderAmount) {
        this.minOrderAmount = minOrderAmount;
    }

    public Double getMaxOrderAmount() {
        return maxOrderAmount;
    }

    public void setMaxOrderAmount(Double maxOrderAmount) {
        this.maxOrderAmount = maxOrderAmount;
    }

}
