package com.quatavia.littleacademynursery.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EventsCalender {

    @SerializedName("UpcomingEvents")
    @Expose
    private List<String> upcomingEvents;
    @SerializedName("PastEvents")
    @Expose
    private List<String> pastEvents;

    /**
     * @return The upcomingEvents
     */
    public List<String> getUpcomingEvents() {
        return upcomingEvents;
    }

    /**
     * @param upcomingEvents
     * The UpcomingEvents
     */
    public void setUpcomingEvents(List<String> upcomingEvents) {
        this.upcomingEvents = upcomingEvents;
    }

    /**
     * @return The pastEvents
     */
    public List<String> getPastEvents() {
        return pastEvents;
    }

    /**
     * @param pastEvents
     * The PastEvents
     */
    public void setPastEvents(List<String> pastEvents) {
        this.pastEvents = pastEvents;
    }

}
