/*
 * Gson model for one category entry that points to its parent through qesParentCategory and
 * carries its own children in childCat. Gson fills each field from the key in its @SerializedName,
 * and boxed fields stay null when a key is absent. Both creation timestamps stay as unparsed
 * strings.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChildCategoryList {

    @SerializedName("qes_category_id")
    @Expose
    private Integer qesCategoryId;
    @SerializedName("qes_category")
    @Expose
    private String qesCategory;
    /**
     * Id of the parent category, matched against another entry's qesCategoryId; null when the key
     * is absent.
     */
    @SerializedName("qes_parent_category")
    @Expose
    private Integer qesParentCategory;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("qes_category_image")
    @Expose
    private String qesCategoryImage;
    /**
     * Both creation values are kept as raw text; neither is parsed.
     */
    @SerializedName("created_at_date")
    @Expose
    private String createdAtDate;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    /**
     * Elements are typed Object, so Gson turns each JSON object into a map rather than into a
     * ChildCategoryList; the list is null if the key is absent.
     */
    @SerializedName("child_cat")
    @Expose
    private List<Object> childCat = null;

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

    /**
     * Returns the stored list itself rather than a copy.
     */
    public List<Object> getChildCat() {
        return childCat;
    }

    public void setChildCat(List<Object> childCat) {
        this.childCat = childCat;
    }

}
