/*
 * Groups lesson plan activities under one time slot, marked by from and to strings.
 */
package com.quatavia.littleacademynursery.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LessonPlanTimeSlot {

    /**
     * The bounds are plain strings, and nothing here orders them or checks that from comes before
     * to.
     */
    @SerializedName("from")
    @Expose
    private String from;
    @SerializedName("to")
    @Expose
    private String to;
    /**
     * Each element of the activity array becomes a LessonPlanActivity.
     */
    @SerializedName("activity")
    @Expose
    private List<LessonPlanActivity> activity;

    /**
     * @return The from
     */
    public String getFrom() {
        return from;
    }

    /**
     * @return The to
     */
    public String getTo() {
        return to;
    }

    /**
     * @return The activity
     */
    public List<LessonPlanActivity> getActivity() {
        return activity;
    }

}
