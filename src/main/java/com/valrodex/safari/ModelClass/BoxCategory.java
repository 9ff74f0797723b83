/*
 * A Gson model for one category of a mobile home box, listed in MobBoxInfo.boxCategory. It holds
 * an id and a name read from the box_categ_id and box_categ_name keys.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BoxCategory {

    /**
     * Boxed Integer, so callers must handle null when the key is absent.
     */
    @SerializedName("box_categ_id")
    @Expose
    private Integer boxCategId;
    @SerializedName("box_categ_name")
    @Expose
    private String boxCategName;

    /**
     * No args constructor for use in serialization
     *
     */
    public BoxCategory() {
    }

    public Integer getBoxCategId() {
        return boxCategId;
    }

    public void setBoxCategId(Integer boxCategId) {
        this.boxCategId = boxCategId;
    }

    public String getBoxCategName() {
        return boxCategName;
    }

    public void setBoxCategName(String boxCategName) {
        this.boxCategName = boxCategName;
    }

}
