/*
 * Holds one category entry from JSON, together with its nested child_cat array. Gson builds the
 * nested ChildCategoryList objects in the same pass, so reading one SubCategoryList gives the
 * whole two-level tree. Fields missing from the JSON stay null, and the setters store values
 * without checks.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubCategoryList {

    @SerializedName("qes_category_id")
    @Expose
    private Integer qesCategoryId;
    /**
     * The category name is kept exactly as sent, with no trimming or escaping here.
     */
    @SerializedName("qes_category")
    @Expose
    private String qesCategory;
    /**
     * An Integer, so a JSON string such as "abc" makes parsing fail. It is null when the key is
     * absent, so unbox it only after a null check.
     */
    @SerializedName("qes_parent_category")
    @Expose
    private Integer qesParentCategory;
    /**
     * A free-form string. Any comparison against expected values must be done by the caller, for
     * example with equals.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("qes_category_image")
    @Expose
    private String qesCategoryImage;
    /**
     * Two separate timestamp keys are both kept as raw strings and may differ in format. Neither
     * one is parsed here.
     */
    @SerializedName("created_at_date")
    @Expose
    private String createdAtDate;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    /**
     * Null when child_cat is absent and empty when it is []. The getter hands back this same list
     * object.
     */
    @SerializedName("child_cat")
    @Expose
    private List<ChildCategoryList> childCat = null;

    public Integer getQesCategoryId() {
        return qesCategoryId;
    }

    public void setQesCategoryId(Integer qesCategoryId) {
        this.qesCategoryId = qesCategoryId;
    }

    public String getQesCategory() {
        return qesCategory;
    }

    public void setQesCategory(String qesCategory) {
        this.qesCategory = qesCategory;
    }

    public Integer getQesParentCategory() {
        return qesParentCategory;
    }

    public void setQesParentCategory(Integer qesParentCategory) {
        this.qesParentCategory = qesParentCategory;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getQesCategoryImage() {
        return qesCategoryImage;
    }

    public void setQesCategoryImage(String qesCategoryImage) {
        this.qesCategoryImage = qesCategoryImage;
    }

    public String getCreatedAtDate() {
        return createdAtDate;
    }

    public void setCreatedAtDate(String createdAtDate) {
        this.createdAtDate = createdAtDate;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public List<ChildCategoryList> getChildCat() {
        return childCat;
    }

    public void setChildCat(List<ChildCategoryList> childCat) {
        this.childCat = childCat;
    }

}
