/*
 * Gson model of one image in a notification, filled from the JSON keys imagepath, imageType and
 * originalImage. Each field is read back through its getter, and it stays null when its key is
 * missing from the reply.
 */
package com.quatavia.littleacademynursery.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationMessageimage {

    @SerializedName("imagepath")
    @Expose
    private String imagepath;
    @SerializedName("imageType")
    @Expose
    private String imageType;
    @SerializedName("originalImage")
    @Expose
    private String originalImage;

    /**
     * @return The imagepath
     */
    public String getImagepath() {
        return imagepath;
    }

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

}
