package com.valrodex.safari.Json;

/**
 * Holds a user id and a branch id. Both are null until set.
 */
public class SummeryJson {

    private Integer uid;
    private Integer branch_id;


    public void setUid(Integer uid) {
        this.uid = uid;
    }

    // Screens pass the stored user id, which PreferenceManager keeps as a String.
    public void setUid(String uid) {
        this.uid = Integer.valueOf(uid);
    }

    public void setBranch_id(Integer branch_id) {
        this.branch_id = branch_id;
    }


    public Integer getUid() {
        return uid;
    }

    public Integer getBranch_id() {
        return branch_id;
    }


}
