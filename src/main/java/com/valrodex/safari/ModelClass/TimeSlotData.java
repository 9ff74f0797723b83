/*
 * Pairs one date string with the list of TimeSlotDateDatum entries under it, both filled by Gson.
 * The date stays a raw string. The list is null when date_data is missing and empty when it is [].
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TimeSlotData {

    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("date_data")
    @Expose
    private List<TimeSlotDateDatum> dateData = null;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<TimeSlotDateDatum> getDateData() {
        return dateData;
    }

    public void setDateData(List<TimeSlotDateDatum> dateData) {
        this.dateData = dateData;
    }

}
