/*
 * Gson model pairing a name and a URL with a subcategory id.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HomeSubCategId {

    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Boxed, so it is null when the key is absent; a fractional number under that key makes Gson
     * fail.
     */
    @SerializedName("sub_categ_id")
    @Expose
    private Integer subCategId;
    @SerializedName("url")
    @Expose
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getSubCategId() {
        return subCategId;
    }

    public void setSubCategId(Integer subCategId) {
        this.subCategId = subCategId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
