/*
 * Holds ordering thresholds bound by Gson: minimum amounts for home delivery, click and collect
 * and instalment eligibility, an instalment terms string and a list of EmiAvailedOn entries. Each
 * field maps to the JSON key in its @SerializedName, and the accessors pass values through
 * unchanged, with no check or comparison done here.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderRules {
    /**
     * The minimums are nullable Double values. A missing key gives null, not 0.0, so comparing one
     * against a cart total needs a null check first.
     */
    @Expose
    @SerializedName("min_home_delivery_amount")
    private Double minHomeDeliveryAmount;

    @Expose
    @SerializedName("min_click_and_collect_amount")
    private Double minClickAndCollectAmount;

    @Expose
    @SerializedName("min_amount_for_emi")
    private Double minAmountForEmi;

    @Expose
    @SerializedName("emi_terms")
    private String emiTerms;

    @Expose
    @SerializedName("emi_availed_on")
    private List<EmiAvailedOn> emiAvailedOn = null;

    public Double getMinHomeDeliveryAmount() {
        return minHomeDeliveryAmount;
    }

    public void setMinHomeDeliveryAmount(Double minHomeDeliveryAmount) {
        this.minHomeDeliveryAmount = minHomeDeliveryAmount;
    }

    public Double getMinClickAndCollectAmount() {
        return minClickAndCollectAmount;
    }

    public void setMinClickAndCollectAmount(Double minClickAndCollectAmount) {
        this.minClickAndCollectAmount = minClickAndCollectAmount;
    }

    public Double getMinAmountForEmi() {
        return minAmountForEmi;
    }

    public void setMinAmountForEmi(Double minAmountForEmi) {
        this.minAmountForEmi = minAmountForEmi;
    }

    public String getEmiTerms() {
        return emiTerms;
    }

    public void setEmiTerms(String emiTerms) {
        this.emiTerms = emiTerms;
    }

    public List<EmiAvailedOn> getEmiAvailedOn() {
        return emiAvailedOn;
    }

    public void setEmiAvailedOn(List<EmiAvailedOn> emiAvailedOn) {
        this.emiAvailedOn = emiAvailedOn;
    }
}
