/*
 * Holds one gallery image's id, URL, date, name and original image as strings parsed by Gson. Two
 * of its getters serve the GenericModel interface, so adapter code typed against that interface
 * can read the id and URL.
 */
package com.quatavia.littleacademynursery.response;

import com.quatavia.littleacademynursery.adapter.GenericModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GalleryImage implements GenericModel {

    @SerializedName("imageId")
    @Expose
    private String imageId;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;
    @SerializedName("imageDate")
    @Expose
    private String imageDate;
    @SerializedName("imageName")
    @Expose
    private String imageName;
    @SerializedName("originalImage")
    @Expose
    private String originalImage;

    /**
     * @return The imageId
     */
    @Override
    public String getImageId() {
        return imageId;
    }

    /**
     * @return The imageUrl
     */
    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * @return The imageDate
     */
    public String getImageDate() {
        return imageDate;
    }

    /**
     * @return The imageName
     */
    public String getImageName() {
        return imageName;
    }

    /**
     * @return The originalImage
     */
    public String getOriginalImage() {
        return originalImage;
    }

}
