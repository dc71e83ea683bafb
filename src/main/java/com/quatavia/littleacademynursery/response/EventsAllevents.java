/*
 * Holds the event listing split into two lists, one under "UpcomingEvents" and one under
 * "PastEvents". The two lists use separate element types, EventsUpcomingEvent and EventsPastEvent.
 */
package com.quatavia.littleacademynursery.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EventsAllevents {

    /**
     * Null when the key is absent, not empty, so iterating without a check can throw.
     */
    @SerializedName("UpcomingEvents")
    @Expose
    private List<EventsUpcomingEvent> upcomingEvents = null;
    /**
     * Same null default as the upcoming list. An empty JSON array gives an empty list rather than
     * null.
     */
    @SerializedName("PastEvents")
    @Expose
    private List<EventsPastEvent> pastEvents = null;

    /**
     * @return The upcomingEvents
     */
    public List<EventsUpcomingEvent> getUpcomingEvents() {
        return upcomingEvents;
    }

    /**
     * @param upcomingEvents
     * The UpcomingEvents
     */
    public void setUpcomingEvents(List<EventsUpcomingEvent> upcomingEvents) {
        this.upcomingEvents = upcomingEvents;
    }

    /**
     * @return The pastEvents
     */
    public List<EventsPastEvent> getPastEvents() {
        return pastEvents;
    }

    /**
     * @param pastEvents
     * The PastEvents
     */
    public void setPastEvents(List<EventsPastEvent> pastEvents) {
        this.pastEvents = pastEvents;
    }

}
