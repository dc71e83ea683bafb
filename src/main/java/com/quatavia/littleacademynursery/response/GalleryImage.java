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
     * @param imageId
     * The imageId
     */
    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    /**
     * @return The imageUrl
     */
    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * @param imageUrl
     * The imageUrl
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * @return The imageDate
     */
    public String getImageDate() {
        return imageDate;
    }

    /**
     * @param imageDate
     * The imageDate
     */
    public void setImageDate(String imageDate) {
        this.imageDate = imageDate;
    }

    /**
     * @return The imageName
     */
    public String getImageName() {
        return imageName;
    }

    /**
     * @param imageName
     * The imageName
     */
    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    /**
     * @return The originalImage
     */
    public String getOriginalImage() {
        return originalImage;
    }

    /**
     * @param originalImage
     * The originalImage
     */
    public void setOriginalImage(String originalImage) {
        this.originalImage = originalImage;
    }

}
