/*
 * Groups the delivery_methods and lines arrays of one JSON response into two lists that Gson
 * fills. Each list is null when its key is missing or sent as null, and empty when the JSON array
 * is empty.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShppingMethodData {

    @SerializedName("delivery_methods")
    @Expose
    private List<DeliveryMethod> deliveryMethods = null;
    @SerializedName("lines")
    @Expose
    private List<ShippingLine> lines = null;

    public List<DeliveryMethod> getDeliveryMethods() {
        return deliveryMethods;
    }

    public void setDeliveryMethods(List<DeliveryMethod> deliveryMethods) {
        this.deliveryMethods = deliveryMethods;
    }

    public List<ShippingLine> getLines() {
        return lines;
    }

    public void setLines(List<ShippingLine> lines) {
        this.lines = lines;
    }

}
