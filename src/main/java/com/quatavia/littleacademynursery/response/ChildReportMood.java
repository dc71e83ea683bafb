/*
 * Holds one mood entry of a child report, with an image reference and a status string.
 */
package com.quatavia.littleacademynursery.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChildReportMood {

    /**
     * The JSON key is a capitalized Image, while status is lowercase, and Gson requires each to
     * match exactly.
     */
    @SerializedName("Image")
    @Expose
    private String image;
    @SerializedName("status")
    @Expose
    private String status;

    /**
     * @return The image
     */
    public String getImage() {
        return image;
    }

    /**
     * @return The status
     */
    public String getStatus() {
        return status;
    }

}
