/*
 * Carries one day's lesson plan as child details plus a list of time slots.
 */
package com.quatavia.littleacademynursery.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LessonPlanData
{

    /**
     * Unlike most payload classes here, both lists start empty, so a missing key gives an empty
     * list. An explicit JSON null still sets the field to null.
     */
    @SerializedName("Childetails")
    @Expose
    private List<LessonPlanChildetail> childetails = new ArrayList<LessonPlanChildetail>();
    /**
     * Entries stay in the order of the JSON array. Nothing here sorts them by time.
     */
    @SerializedName("timeSlot")
    @Expose
    private List<LessonPlanTimeSlot> timeSlot = new ArrayList<LessonPlanTimeSlot>();

    /**
     * @return The childetails
     */
    public List<LessonPlanChildetail> getChildetails() {
        return childetails;
    }

    /**
     * @param childetails
     * The Childetails
     */
    public void setChildetails(List<LessonPlanChildetail> childetails) {
        this.childetails = childetails;
    }

    /**
     * @return The timeSlot
     */
    public List<LessonPlanTimeSlot> getTimeSlot() {
        return timeSlot;
    }

    /**
     * @param timeSlot
     * The timeSlot
     */
    public void setTimeSlot(List<LessonPlanTimeSlot> timeSlot) {
        this.timeSlot = timeSlot;
    }

}
