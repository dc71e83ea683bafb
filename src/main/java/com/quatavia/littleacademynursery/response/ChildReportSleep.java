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
     * @param image
     * The Image
     */
    public void setImage(String image) {
        this.image = image;
    }

    /**
     * @return The name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name
     * The Name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return The time
     */
    public String getTime() {
        return time;
    }

    /**
     * @param time
     * The Time
     */
    public void setTime(String time) {
        this.time = time;
    }

}
