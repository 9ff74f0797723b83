/*
 * Holds one address as Gson decodes it, every field bound by SerializedName to its JSON key; the
 * getters and setters only read and write the fields, with no country-specific checks.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one stored address. Qatar addresses use zip (building number), city (street) and
 * zone; UAE addresses use address, city and zone.
 */
public class ViewAddressDetails {

    /**
     * Boxed, so an entry without address_id gives null.
     */
    @SerializedName("address_id")
    @Expose
    private Integer addressId;
    /**
     * address_type is passed through as text; no fixed set of values is enforced here.
     */
    @SerializedName("address_type")
    @Expose
    private String addressType;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * zip is a String, so a building number keeps leading zeros and any letters exactly as sent.
     */
    @SerializedName("zip")
    @Expose
    private String zip;
    /**
     * zone is also a String, not a number, so it is shown as sent.
     */
    @SerializedName("zone")
    @Expose
    private String zone;
    @SerializedName("city")
    @Expose
    private String city;
    /**
     * phone is kept as text, so a leading plus sign or zeros survive.
     */
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("address")
    @Expose
    private String address;

    public Integer getAddressId() {
        return addressId;
    }

    public void setAddressId(Integer addressId) {
        this.addressId = addressId;
    }

    public String getAddressType() {
        return addressType;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

}
