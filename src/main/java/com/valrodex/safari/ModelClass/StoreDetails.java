/*
 * Holds the id and name of one branch as Gson decodes them from branch_id and branch_name; the
 * accessors only read and write the fields.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one branch (store) of the branch_list reply.
 */
public class StoreDetails {

    /**
     * Boxed, so a missing branch_id leaves null rather than 0.
     */
    @SerializedName("branch_id")
    @Expose
    private Integer branchId;
    @SerializedName("branch_name")
    @Expose
    private String branchName;

    public Integer getBranchId() {
        return branchId;
    }

    public void setBranchId(Integer branchId) {
        this.branchId = branchId;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

}
