package com.quatavia.littleacademynursery.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GalleryGallary {

    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("images")
    @Expose
    private List<GalleryImage> images;

    /**
     * @return The date
     */
    public String getDate() {
        return date;
    }

    /**
     * @param date
     * The date
     */
    public void setDate(String date) {
        this.date = date;
    }

    /**
     * @return The images
     */
    public List<GalleryImage> getImages() {
        return images;
    }

    /**
     * @param images
     * The images
     */
    public void setImages(List<GalleryImage> images) {
        this.images = images;
    }

}
