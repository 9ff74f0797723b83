package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the add-to and remove-from wishlist replies. Screens of different versions
 * read different members: status or success as the outcome, updateid (1 when the change was
 * made), message, and result with the product id, the new wishlist count and a message.
 */
public class WishListResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("updateid")
    @Expose
    private Integer updateid;
    @SerializedName("result")
    @Expose
    private Result result;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getUpdateid() {
        return updateid;
    }

    public void setUpdateid(Integer updateid) {
        this.updateid = updateid;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Details of a wishlist change.
     */
    public static class Result {

        @SerializedName("message")
        @Expose
        private String message;
        @SerializedName("product_id")
        @Expose
        private Integer productId;
        @SerializedName("wish_list_count")
        @Expose
        private Integer wishListCount;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public Integer getProductId() {
            return productId;
        }

        public void setProductId(Integer productId) {
            this.productId = productId;
        }

        public Integer getWishListCount() {
            return wishListCount;
        }

        public void setWishListCount(Integer wishListCount) {
            this.wishListCount = wishListCount;
        }
    }

}
