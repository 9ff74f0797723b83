/*
 * Holds one group from JSON: an id, a label and its nested summ_details array. Gson turns that
 * array into SummDetail objects in the same read. Each field is null when its key is absent, and
 * the list is empty when the array is [].
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SummaryInfo {

    @SerializedName("summ_categ_id")
    @Expose
    private Integer summCategId;
    @SerializedName("summ_categ")
    @Expose
    private String summCateg;
    @SerializedName("summ_details")
    @Expose
    private List<SummDetail> summDetails = null;

    /**
     * Unboxing a null id here throws NullPointerException.
     */
    public Integer getSummCategId() {
        return summCategId;
    }

    public void setSummCategId(Integer summCategId) {
        this.summCategId = summCategId;
    }

    public String getSummCateg() {
        return summCateg;
    }

    public void setSummCateg(String summCateg) {
        this.summCateg = summCateg;
    }

    public List<SummDetail> getSummDetails() {
        return summDetails;
    }

    public void setSummDetails(List<SummDetail> summDetails) {
        this.summDetails = summDetails;
    }

}
