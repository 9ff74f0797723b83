/*
 * Carries a user id, cart line id and quantity; each boxed field stays null until its setter runs.
 */
package com.valrodex.safari.Json;

public class UpdateProductjson {

    private Integer uid;
    private Integer line_id;
    private Integer quantity;

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    // Screens pass the stored user id, which PreferenceManager keeps as a String.
    public void setUid(String uid) {
        // Integer.valueOf throws NumberFormatException for null or non-numeric text, such as
        // "12a".
        this.uid = Integer.valueOf(uid);
    }

    public void setLine_id(Integer line_id) {
        this.line_id = line_id;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Integer getUid() {
        return uid;
    }

    public Integer getLine_id() {
        return line_id;
    }

    public Integer getQuantity() {
        return quantity;
    }
}
