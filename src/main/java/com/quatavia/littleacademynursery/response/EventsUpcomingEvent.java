package com.quatavia.littleacademynursery.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EventsUpcomingEvent {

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
    @SerializedName("originalImages")
    @Expose
    private List<String> originalImages;
    private Boolean expanded = false;

    /**
     * @return The id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id
     * The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return The title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title
     * The title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return The description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description
     * The description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return The date
     */
    public String getDate() {
        return date;
    }

    /**
     * @param date
     * The date
     */
    public void setDate(String date) {
        this.date = date;
    }

    /**
     * @return The time
     */
    public String getTime() {
        return time;
    }

    /**
     * @param time
     * The time
     */
    public void setTime(String time) {
        this.time = time;
    }

    /**
     * @return The venue
     */
    public String getVenue() {
        return venue;
    }

    /**
     * @param venue
     * The venue
     */
    public void setVenue(String venue) {
        this.venue = venue;
    }

    /**
     * @return The parentReply
     */
    public String getParentReply() {
        return parentReply;
    }

    /**
     * @param parentReply
     * The parentReply
     */
    public void setParentReply(String parentReply) {
        this.parentReply = parentReply;
    }

    /**
     * @return The originalImages
     */
    public List<String> getOriginalImages() {
        return originalImages;
    }

    /**
     * @param originalImages
     * The originalImages
     */
    public void setOriginalImages(List<String> originalImages) {
        this.originalImages = originalImages;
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
        this.expanded = expanded;
    }

}
