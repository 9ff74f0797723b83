/*
 * Carries the user, branch, location and cart ids for a cart request; each boxed field stays null
 * until set, and the uid and cart_id accessors use lowercase names.
 */
package com.valrodex.safari.Json;

public class ViewCartjson {

    private Integer uid;
    private Integer branch_id;
    private Integer location_id;
    private Integer cart_id;

    public void setuid(Integer uid) {
        this.uid = uid;
    }

    // Screens pass the stored user id, which PreferenceManager keeps as a String.
    public void setuid(String uid) {
        // Integer.valueOf("42") stores 42; null or non-numeric text throws NumberFormatException
        // instead.
        this.uid = Integer.valueOf(uid);
    }

    public void setBranch_id(Integer branch_id) {
        this.branch_id = branch_id;
    }

    public void setLocation_id(Integer location_id) {
        this.location_id = location_id;
    }

    public void setcart_id(Integer cart_id) {
        this.cart_id = cart_id;
    }

    public Integer getuid() {
        return uid;
    }

    public Integer getBranch_id() {
        return branch_id;
    }

    public Integer getLocation_id() {
        return location_id;
    }

    public Integer getcart_id() {
        return cart_id;
    }
}
