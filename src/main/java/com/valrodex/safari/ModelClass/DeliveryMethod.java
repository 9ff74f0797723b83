/*
 * Gson model for one delivery option: name, charge and amount, day text and a list of DmSlot
 * entries. Fields come from the keys in @SerializedName; boxed ones stay null when a key is
 * absent.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeliveryMethod {

    @SerializedName("dm_id")
    @Expose
    private Integer dmId;
    @SerializedName("dm_name")
    @Expose
    private String dmName;
    @SerializedName("dm_product")
    @Expose
    private String dmProduct;
    /**
     * The charge is a Double, but dmAmount below is an Integer, so a fractional value such as 12.5
     * under dm_amount makes Gson fail.
     */
    @SerializedName("dm_charge")
    @Expose
    private Double dmCharge;
    @SerializedName("dm_amount")
    @Expose
    private Integer dmAmount;
    /**
     * Both day values are strings, so a numeric count needs parsing first.
     */
    @SerializedName("days")
    @Expose
    private String days;
    @SerializedName("days_count")
    @Expose
    private String daysCount;
    /**
     * Null if the key is absent; an empty JSON array gives an empty list.
     */
    @SerializedName("dm_slots")
    @Expose
    private List<DmSlot> dmSlots = null;

    public Integer getDmId() {
        return dmId;
    }

    public void setDmId(Integer dmId) {
        this.dmId = dmId;
    }

    public String getDmName() {
        return dmName;
    }

    public void setDmName(String dmName) {
        this.dmName = dmName;
    }

    public String getDmProduct() {
        return dmProduct;
    }

    public void setDmProduct(String dmProduct) {
        this.dmProduct = dmProduct;
    }

    public Double getDmCharge() {
        return dmCharge;
    }

    public void setDmCharge(Double dmCharge) {
        this.dmCharge = dmCharge;
    }

    public Integer getDmAmount() {
        return dmAmount;
    }

    public void setDmAmount(Integer dmAmount) {
        this.dmAmount = dmAmount;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getDaysCount() {
        return daysCount;
    }

    public void setDaysCount(String daysCount) {
        this.daysCount = daysCount;
    }

    public List<DmSlot> getDmSlots() {
        return dmSlots;
    }

    public void setDmSlots(List<DmSlot> dmSlots) {
        this.dmSlots = dmSlots;
    }

}
