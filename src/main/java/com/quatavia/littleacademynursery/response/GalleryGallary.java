/*
 * Groups gallery images under one date string.
 */
package com.quatavia.littleacademynursery.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GalleryGallary {

    @SerializedName("date")
    @Expose
    private String date;
    /**
     * Gson turns each element of the images array into a GalleryImage. The getter returns that
     * list as built, or null if the key is missing.
     */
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
     * @return The images
     */
    public List<GalleryImage> getImages() {
        return images;
    }

}
