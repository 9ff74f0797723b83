/*
 * Gson maps a reply's emi_options array into this holder's list, which stays null when that key is
 * missing; the getter and setter pass the same list through.
 */
package com.valrodex.safari.ModelClass.Emi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EmiData {

    @SerializedName("emi_options")
    @Expose
    private List<EmiOption> emiOptions = null;

    public List<EmiOption> getEmiOptions() {
        return emiOptions;
    }

    public void setEmiOptions(List<EmiOption> emiOptions) {
        this.emiOptions = emiOptions;
    }

}
