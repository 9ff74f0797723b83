package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for one deal: its id, name, banner URL and the categories it covers. categInfo is
 * null when its key is absent.
 */
public class DealList {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("categ_info")
    @Expose
    private List<DealsCategInfo> categInfo = null;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<DealsCategInfo> getCategInfo() {
        return categInfo;
    }

    public void setCategInfo(List<DealsCategInfo> categInfo) {
        this.categInfo = categInfo;
    }

}
