package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one EMI plan (key emi_availed_on): its id, which is sent back as the chosen
 * plan, its months and duration (the instalment count), and its amount.
 */
public class EmiAvailedOn {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("month")
    @Expose
    private Integer month;
    @SerializedName("duration")
    @Expose
    private Integer duration;
    @SerializedName("amount")
    @Expose
    private Double amount;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getMonth() {
        return month;
    }

    public void setMonth(Integer month) {
        this.month = month;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

}
