/*
 * Holds one lesson plan activity with an id, image, status and date, each parsed by Gson as a
 * string from a key of the same name.
 */
package com.quatavia.littleacademynursery.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LessonPlanActivity {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * The date stays as the string sent in the reply, so any ordering or comparison of activities
     * must parse it first.
     */
    @SerializedName("date")
    @Expose
    private String date;

    /**
     * @return The id
     */
    public String getId() {
        return id;
    }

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

    /**
     * @return The date
     */
    public String getDate() {
        return date;
    }

}
