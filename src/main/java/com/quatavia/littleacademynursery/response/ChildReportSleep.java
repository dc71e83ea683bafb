/*
 * Holds one sleep entry with an image, a name and a time, read from the capitalized keys Image,
 * Name and Time.
 */
package com.quatavia.littleacademynursery.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChildReportSleep {

    @SerializedName("Image")
    @Expose
    private String image;
    @SerializedName("Name")
    @Expose
    private String name;
    /**
     * The time is kept as the raw string from the reply, and nothing here parses or checks its
     * format.
     */
    @SerializedName("Time")
    @Expose
    private String time;

    /**
     * @return The image
     */
    public String getImage() {
        return image;
    }

    /**
     * @return The name
     */
    public String getName() {
        return name;
    }

    /**
     * @return The time
     */
    public String getTime() {
        return time;
    }

}
