/*
 * Gson model for one product image, tied to its product through qesProductId. Each field is read
 * from the key named in its @SerializedName; boxed ids stay null when a key is absent, and all
 * timestamps stay as raw text.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DetailsImage {

    /**
     * Id of the image record itself, separate from the product id below.
     */
    @SerializedName("qes_product_image_id")
    @Expose
    private Integer qesProductImageId;
    /**
     * The flag is kept as the raw string sent.
     */
    @SerializedName("qes_product_flag")
    @Expose
    private String qesProductFlag;
    /**
     * Matches the product's own id, so images can be grouped by product.
     */
    @SerializedName("qes_product_id")
    @Expose
    private Integer qesProductId;
    @SerializedName("qes_product_image")
    @Expose
    private String qesProductImage;
    /**
     * Three timestamp fields are kept, none of them parsed.
     */
    @SerializedName("qes_created_at")
    @Expose
    private String qesCreatedAt;
    @SerializedName("qes_updated_at")
    @Expose
    private String qesUpdatedAt;
    @SerializedName("created_at_date")
    @Expose
    private String createdAtDate;

    public Integer getQesProductImageId() {
        return qesProductImageId;
    }

    public void setQesProductImageId(Integer qesProductImageId) {
        this.qesProductImageId = qesProductImageId;
    }

    public String getQesProductFlag() {
        return qesProductFlag;
    }

    public void setQesProductFlag(String qesProductFlag) {
        this.qesProductFlag = qesProductFlag;
    }

    public Integer getQesProductId() {
        return qesProductId;
    }

    public void setQesProductId(Integer qesProductId) {
        this.qesProductId = qesProductId;
    }

    public String getQesProductImage() {
        return qesProductImage;
    }

    public void setQesProductImage(String qesProductImage) {
        this.qesProductImage = qesProductImage;
    }

    public String getQesCreatedAt() {
        return qesCreatedAt;
    }

    public void setQesCreatedAt(String qesCreatedAt) {
        this.qesCreatedAt = qesCreatedAt;
    }

    public String getQesUpdatedAt() {
        return qesUpdatedAt;
    }

    public void setQesUpdatedAt(String qesUpdatedAt) {
        this.qesUpdatedAt = qesUpdatedAt;
    }

    public String getCreatedAtDate() {
        return createdAtDate;
    }

    public void setCreatedAtDate(String createdAtDate) {
        this.createdAtDate = createdAtDate;
    }

}
