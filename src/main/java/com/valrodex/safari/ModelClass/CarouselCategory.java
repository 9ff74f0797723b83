/*
 * A Gson model for one category tag of a carousel entry, listed in
 * MobCarouselInfo.carouselCategory. It carries an id and name from the carousel_categ_* keys, and
 * its explicit no-args constructor lets Gson instantiate it directly.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CarouselCategory {

    @SerializedName("carousel_categ_id")
    @Expose
    private Integer carouselCategId;
    @SerializedName("carousel_categ_name")
    @Expose
    private String carouselCategName;

    /**
     * No args constructor for use in serialization
     *
     */
    public CarouselCategory() {
    }

    public Integer getCarouselCategId() {
        return carouselCategId;
    }

    public void setCarouselCategId(Integer carouselCategId) {
        this.carouselCategId = carouselCategId;
    }

    public String getCarouselCategName() {
        return carouselCategName;
    }

    public void setCarouselCategName(String carouselCategName) {
        this.carouselCategName = carouselCategName;
    }

}
