/*
 * Describes one attachment of a child report, with its path, type, original image and name strings
 * parsed by Gson from JSON keys of the same spelling.
 */
package com.quatavia.littleacademynursery.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChildReportAttachment {

    @SerializedName("imagepath")
    @Expose
    private String imagepath;
    /**
     * Gson matches key names case-sensitively, so this field is filled only from imageType spelled
     * with a capital T. A key written imagetype would leave it null.
     */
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
     * @return The imageType
     */
    public String getImageType() {
        return imageType;
    }

    /**
     * @return The originalImage
     */
    public String getOriginalImage() {
        return originalImage;
    }

    /**
     * @return The imageName
     */
    public String getImageName() {
        return imageName;
    }

}
