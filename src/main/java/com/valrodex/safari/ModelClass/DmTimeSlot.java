/*
 * Maps one delivery slot object from JSON onto its id, label, capacity and restriction list
 * through Gson key names. The accessors get and set the fields directly.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for one delivery time slot. A negative capacity means the slot is full.
 */
public class DmTimeSlot {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("slot_name")
    @Expose
    private String slotName;
    /**
     * Boxed Integer, so it is null when the key is absent. Compare it only after a null check,
     * since unboxing null throws.
     */
    @SerializedName("total_capacity_of_orders")
    @Expose
    private Integer totalCapacityOfOrders;
    /**
     * Null when the restriction key is missing. Each entry carries one reason string.
     */
    @SerializedName("restriction")
    @Expose
    private List<DmTimeRestriction> restriction = null;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getSlotName() {
        return slotName;
    }

    public void setSlotName(String slotName) {
        this.slotName = slotName;
    }

    public Integer getTotalCapacityOfOrders() {
        return totalCapacityOfOrders;
    }

    public void setTotalCapacityOfOrders(Integer totalCapacityOfOrders) {
        this.totalCapacityOfOrders = totalCapacityOfOrders;
    }

    public List<DmTimeRestriction> getRestriction() {
        return restriction;
    }

    public void setRestriction(List<DmTimeRestriction> restriction) {
        this.restriction = restriction;
    }

}
