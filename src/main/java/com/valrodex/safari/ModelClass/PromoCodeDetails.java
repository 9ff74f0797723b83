/*
 * Holds the terms of one promo code as parsed by Gson from JSON, with each field bound to the key
 * in its @SerializedName annotation. The class only stores values; no method here checks a
 * purchase against the minimum amount or quantity, or applies the discount.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PromoCodeDetails {
    @SerializedName("promo_code")
    @Expose
    private String promoCode;
    /**
     * The JSON key starts with a capital M, and Gson matches keys by exact case, so a response
     * that sends minimum_purchase_amount would leave this field null.
     */
    @SerializedName("Minimum_Purchase_amount")
    @Expose
    private Double minimumPurchaseAmount;
    @SerializedName("reward_type")
    @Expose
    private String rewardType;
    @SerializedName("discount_type")
    @Expose
    private String discountType;
    @SerializedName("discount_max_amount")
    @Expose
    private Double discountMaxAmount;
    @SerializedName("discount_value")
    @Expose
    private Double discountValue;
    /**
     * Integer rather than Double, so a fractional JSON value such as 1.5 makes Gson throw a
     * JsonSyntaxException instead of rounding it.
     */
    @SerializedName("min_quantity")
    @Expose
    private Integer minQuantity;

    public Integer getMinQuantity() {
        return minQuantity;
    }

    public void setMinQuantity(Integer minQuantity) {
        this.minQuantity = minQuantity;
    }

    public Double getMinimumPurchaseAmount() {
        return minimumPurchaseAmount;
    }

    public void setMinimumPurchaseAmount(Double minimumPurchaseAmount) {
        this.minimumPurchaseAmount = minimumPurchaseAmount;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public String getRewardType() {
        return rewardType;
    }

    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public Double getDiscountMaxAmount() {
        return discountMaxAmount;
    }

    public void setDiscountMaxAmount(Double discountMaxAmount) {
        this.discountMaxAmount = discountMaxAmount;
    }

    public Double getDiscountValue() {
        return discountValue;
    }

    public void setDiscountValue(Double discountValue) {
        this.discountValue = discountValue;
    }

}
