/*
 * Carries the status, message and date slot list of a slot list reply as Gson decodes them; the
 * accessors do no checks.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the result of a pickup slot list request.
 */
public class TimeSlotResult {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Each element is a DateSlotData; the list is null when the slots key is absent and empty for
     * an empty array.
     */
    @SerializedName("slots")
    @Expose
    private List<DateSlotData> slots = null;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DateSlotData> getSlots() {
        return slots;
    }

    public void setSlots(List<DateSlotData> slots) {
        this.slots = slots;
    }

}
