package com.valrodex.safari.ModelClass.Emi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one EMI option (key emi_options): its duration in months.
 */
public class EmiOption {

    @SerializedName("duration")
    @Expose
    private Integer duration;

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

}
