package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the body of the deals reply: a status code (200 when it worked) and the deals.
 */
public class DealsResult {

    @SerializedName("status_code")
    @Expose
    private Integer statusCode;
    @SerializedName("deal_info")
    @Expose
    private List<DealList> dealInfo = null;

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public List<DealList> getDealInfo() {
        return dealInfo;
    }

    public void setDealInfo(List<DealList> dealInfo) {
        this.dealInfo = dealInfo;
    }

}
