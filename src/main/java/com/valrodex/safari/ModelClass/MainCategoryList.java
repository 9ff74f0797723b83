/*
 * Holds one category record as Gson binds it from JSON: each field is filled from the key named in
 * its @SerializedName, and the getters and setters only read and write those fields. Nested lists
 * carry the category's banner image strings, its child categories as SubCategoryList and its
 * brands as CategoryBrand. A key absent from the JSON leaves its field null, so any getter here
 * can return null.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MainCategoryList {
    @Expose
    @SerializedName("qes_category_id")
    private Integer qesCategoryId;

    @Expose
    @SerializedName("qes_category")
    private String qesCategory;

    @Expose
    @SerializedName("qes_category_image")
    private String qesCategoryImage;

    /**
     * The list fields start null and stay null when their key is missing; Gson does not swap in an
     * empty list, so check before iterating.
     */
    @Expose
    @SerializedName("banner_image")
    private List<String> bannerImage = null;

    @Expose
    @SerializedName("child_cat")
    private List<SubCategoryList> childCat = null;

    @Expose
    @SerializedName("brand_ids")
    private List<CategoryBrand> brandIds = null;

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

    public List<String> getBannerImage() {
        return bannerImage;
    }

    public void setBannerImage(List<String> bannerImage) {
        this.bannerImage = bannerImage;
    }

    public String getQesCategoryImage() {
        return qesCategoryImage;
    }

    public void setQesCategoryImage(String qesCategoryImage) {
        this.qesCategoryImage = qesCategoryImage;
    }

    public List<SubCategoryList> getChildCat() {
        return childCat;
    }

    public void setChildCat(List<SubCategoryList> childCat) {
        this.childCat = childCat;
    }

    public List<CategoryBrand> getBrandIds() {
        return brandIds;
    }

    public void setBrandIds(List<CategoryBrand> brandIds) {
        this.brandIds = brandIds;
    }
}
