/*
 * Maps one date entry and its slot list from JSON through Gson key names, with plain accessors.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for one pickup date (dd-MM-yyyy) and its time slots.
 */
public class DateSlotData {

    /**
     * Kept as the raw string from the reply and not parsed here.
     */
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * Null when the slots key is absent.
     */
    @SerializedName("slots")
    @Expose
    private List<QRTimeSlotData> slots = null;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<QRTimeSlotData> getSlots() {
        return slots;
    }

    public void setSlots(List<QRTimeSlotData> slots) {
        this.slots = slots;
    }

}
