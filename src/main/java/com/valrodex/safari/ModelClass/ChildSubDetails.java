/*
 * Gson model for one category entry with an English and an Arabic name, a parent id, an image and
 * status. It has no child list, so it describes one level only. Fields come from the keys in
 * @SerializedName, and boxed ones stay null when a key is absent.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChildSubDetails {

    @SerializedName("qes_category_id")
    @Expose
    private Integer qesCategoryId;
    @SerializedName("qes_category")
    @Expose
    private String qesCategory;
    /**
     * Separate field for the Arabic name; callers choose between it and qesCategory, and either
     * may be null.
     */
    @SerializedName("qes_category_arabic")
    @Expose
    private String qesCategoryArabic;
    /**
     * Links to the parent's qesCategoryId; null if the key is absent.
     */
    @SerializedName("qes_parent_category")
    @Expose
    private Integer qesParentCategory;
    /**
     * Status is kept as the raw string sent.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("qes_category_image")
    @Expose
    private String qesCategoryImage;
    /**
     * Timestamps stay as unparsed text.
     */
    @SerializedName("created_at_date")
    @Expose
    private String createdAtDate;
    @SerializedName("created_at")
    @Expose
    private String createdAt;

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

    public String getQesCategoryArabic() {
        return qesCategoryArabic;
    }

    public void setQesCategoryArabic(String qesCategoryArabic) {
        this.qesCategoryArabic = qesCategoryArabic;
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

}
