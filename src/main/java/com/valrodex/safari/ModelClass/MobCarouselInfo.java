/*
 * A Gson model for one mobile carousel entry, listed in CarouselData. It holds an id, a name, a
 * single image string and a nested list of CarouselCategory objects. With no declared constructor,
 * Java supplies the default no-args constructor that Gson uses.
 */
package com.valrodex.safari.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MobCarouselInfo {

    @SerializedName("carousel_id")
    @Expose
    private Integer carouselId;
    @SerializedName("carousel_name")
    @Expose
    private String carouselName;
    /**
     * The image is stored as one plain string, not as a list of image objects like MobBoxInfo
     * uses.
     */
    @SerializedName("carousel_image")
    @Expose
    private String carouselImage;
    /**
     * Null if the key is missing; Gson fills the list with CarouselCategory objects when it is
     * present.
     */
    @SerializedName("carousel_category")
    @Expose
    private List<CarouselCategory> carouselCategory = null;


    public Integer getCarouselId() {
        return carouselId;
    }

    public void setCarouselId(Integer carouselId) {
        this.carouselId = carouselId;
    }

    public String getCarouselName() {
        return carouselName;
    }

    public void setCarouselName(String carouselName) {
        this.carouselName = carouselName;
    }

    public List<CarouselCategory> getCarouselCategory() {
        return carouselCategory;
    }

    public void setCarouselCategory(List<CarouselCategory> carouselCategory) {
        this.carouselCategory = carouselCategory;
    }

    public String getCarouselImage() {
        return carouselImage;
    }

    public void setCarouselImage(String carouselImage) {
        this.carouselImage = carouselImage;
    }

}
