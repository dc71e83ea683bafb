package com.quatavia.littleacademynursery.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChildReportAttachment {

    @SerializedName("imagepath")
    @Expose
    private String imagepath;
    @SerializedName("imageType")
    @Expose
    private String imageType;
    @SerializedName("originalImage")
    @Expose
    private String originalImage;
    @SerializedName("imageName")
    @Expose
    private String imageName;

    /**
     * @return The imagepath
     */
    public String getImagepath() {
        return imagepath;
    }

    /**
     * @param imagepath
     * The imagepath
     */
    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    /**
     * @return The imageType
     */
    public String getImageType() {
        return imageType;
    }

    /**
     * @param imageType
     * The imageType
     */
    public void setImageType(String imageType) {
        this.imageType = imageType;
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

}
