/*
 * Maps one delivery date entry and its slot list from JSON through Gson key names, with plain
 * accessors.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for one delivery date (dd-MM-yyyy) and its time slots.
 */
public class DmSlot {

    @SerializedName("date")
    @Expose
    private String date;
    /**
     * Null, not an empty list, when the slots key is missing, so check it before iterating.
     */
    @SerializedName("slots")
    @Expose
    private List<DmTimeSlot> slots = null;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<DmTimeSlot> getSlots() {
        return slots;
    }

    public void setSlots(List<DmTimeSlot> slots) {
        this.slots = slots;
    }

}
