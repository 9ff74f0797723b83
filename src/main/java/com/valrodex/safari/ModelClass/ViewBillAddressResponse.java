/*
 * Carries the billing address reply's status and address list as Gson decodes them; unlike the
 * shipping reply it maps no message.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the web/viewInvoiceAddress reply: status and the billing addresses.
 */
public class ViewBillAddressResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * Null when data is absent; entries use the same ViewAddressDetails as shipping addresses.
     */
    @SerializedName("data")
    @Expose
    private List<ViewAddressDetails> data = null;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public List<ViewAddressDetails> getData() {
        return data;
    }

    public void setData(List<ViewAddressDetails> data) {
        this.data = data;
    }

}
