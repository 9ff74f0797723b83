package com.valrodex.safari.Json;

/**
 * Holds a user id and a cart id. Either one stays null until its setter is called.
 */
public class DeleteCartjson {
    private Integer uid;

    public Integer getUid() {
        return uid;
    }

    public Integer getCart_id() {
        return cart_id;
    }

    private Integer cart_id;

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    // Screens pass the stored user id, which PreferenceManager keeps as a String.
    public void setUid(String uid) {
        this.uid = Integer.valueOf(uid);
    }

    public void setCart_id(Integer cart_id) {
        this.cart_id = cart_id;
    }
}
