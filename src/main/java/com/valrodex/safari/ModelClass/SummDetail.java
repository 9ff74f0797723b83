/*
 * Holds one pair of strings from a summ_details array, mapped by Gson from the keys summ_speci and
 * summ_desc. Either field stays null when its key is missing.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SummDetail {

    @SerializedName("summ_speci")
    @Expose
    private String summSpeci;
    @SerializedName("summ_desc")
    @Expose
    private String summDesc;

    public String getSummSpeci() {
        return summSpeci;
    }

    public void setSummSpeci(String summSpeci) {
        this.summSpeci = summSpeci;
    }

    public String getSummDesc() {
        return summDesc;
    }

    public void setSummDesc(String summDesc) {
        this.summDesc = summDesc;
    }

}
