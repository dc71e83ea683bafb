/*
 * Models one past event read by Gson. It has string fields for id, title, description, date, time,
 * venue and the parent's reply, plus a list of original images. A separate expanded flag that
 * callers can change sits alongside these parsed values.
 */
package com.quatavia.littleacademynursery.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EventsPastEvent {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("time")
    @Expose
    private String time;
    @SerializedName("venue")
    @Expose
    private String venue;
    @SerializedName("parentReply")
    @Expose
    private String parentReply;
    /**
     * Typed as List<Object>, so Gson fills it with whatever each JSON element is: a String for
     * strings, a Double for numbers, or a map for objects.
     */
    @SerializedName("originalImages")
    @Expose
    private List<Object> originalImages;
    /**
     * Carries no annotations, so Gson leaves it unmapped when it excludes unexposed fields. It
     * starts as false because the field initializer runs when Gson builds the object through the
     * implicit no-argument constructor.
     */
    private Boolean expanded = false;

    /**
     * @return The title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return The description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @return The date
     */
    public String getDate() {
        return date;
    }

    /**
     * @return The time
     */
    public String getTime() {
        return time;
    }

    /**
     * @return The venue
     */
    public String getVenue() {
        return venue;
    }

    /**
     * @return The parentReply
     */
    public String getParentReply() {
        return parentReply;
    }

    /**
     * @return The originalImages
     */
    public List<Object> getOriginalImages() {
        return originalImages;
    }

    /**
     * @return The expanded
     */
    public Boolean getExpanded() {
        return expanded;
    }

    /**
     * @param expanded
     * The expanded
     */
    public void setExpanded(Boolean expanded) {
        // Accepts null, in which case getExpanded returns null and unboxing it would throw.
        this.expanded = expanded;
    }

}
