/*
 * Holds one user record that Gson fills from JSON keys, with plain getters and setters on each
 * field. Every field is a boxed type or a String, so a key missing from the JSON, or sent as null,
 * leaves that field null. Nothing here validates or formats the values; setters store exactly what
 * they are given.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserDetails {

    /**
     * Unboxing a null id into an int throws NullPointerException, so check it before use.
     */
    @SerializedName("qes_user_id")
    @Expose
    private Integer qesUserId;
    /**
     * The contact fields are kept as sent. Phone numbers are Strings, so leading zeros and plus
     * signs survive, whereas an Integer field would drop a leading zero and reject a plus sign.
     */
    @SerializedName("qes_first_name")
    @Expose
    private String qesFirstName;
    @SerializedName("qes_email_id")
    @Expose
    private String qesEmailId;
    @SerializedName("qes_mobile")
    @Expose
    private String qesMobile;
    /**
     * Stored as received, whether a full address or a relative path. Nothing here resolves it.
     */
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("city")
    @Expose
    private Boolean city;
    @SerializedName("zip_code")
    @Expose
    private Boolean zipCode;
    /**
     * Country and state are free text strings with no lookup or check here.
     */
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("qes_alternate_mobile")
    @Expose
    private String qesAlternateMobile;
    @SerializedName("qes_username")
    @Expose
    private String qesUsername;
    @SerializedName("qes_password")
    @Expose
    private String qesPassword;
    /**
     * Both timestamps are raw strings and are not parsed or compared here.
     */
    @SerializedName("created_at_date")
    @Expose
    private String createdAtDate;
    @SerializedName("qes_updated_at")
    @Expose
    private String qesUpdatedAt;

    public Integer getQesUserId() {
        return qesUserId;
    }

    public void setQesUserId(Integer qesUserId) {
        this.qesUserId = qesUserId;
    }

    public String getQesFirstName() {
        return qesFirstName;
    }

    public void setQesFirstName(String qesFirstName) {
        this.qesFirstName = qesFirstName;
    }

    public String getQesEmailId() {
        return qesEmailId;
    }

    public void setQesEmailId(String qesEmailId) {
        this.qesEmailId = qesEmailId;
    }

    public String getQesMobile() {
        return qesMobile;
    }

    public void setQesMobile(String qesMobile) {
        this.qesMobile = qesMobile;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Boolean getCity() {
        return city;
    }

    public void setCity(Boolean city) {
        this.city = city;
    }

    public Boolean getZipCode() {
        return zipCode;
    }

    public void setZipCode(Boolean zipCode) {
        this.zipCode = zipCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getQesAlternateMobile() {
        return qesAlternateMobile;
    }

    public void setQesAlternateMobile(String qesAlternateMobile) {
        this.qesAlternateMobile = qesAlternateMobile;
    }

    public String getQesUsername() {
        return qesUsername;
    }

    public void setQesUsername(String qesUsername) {
        this.qesUsername = qesUsername;
    }

    public String getQesPassword() {
        return qesPassword;
    }

    public void setQesPassword(String qesPassword) {
        this.qesPassword = qesPassword;
    }

    public String getCreatedAtDate() {
        return createdAtDate;
    }

    public void setCreatedAtDate(String createdAtDate) {
        this.createdAtDate = createdAtDate;
    }

    public String getQesUpdatedAt() {
        return qesUpdatedAt;
    }

    public void setQesUpdatedAt(String qesUpdatedAt) {
        this.qesUpdatedAt = qesUpdatedAt;
    }

}
