/*
 * Holds two lists of strings for the event calendar, one for upcoming events and one for past
 * events.
 */
package com.quatavia.littleacademynursery.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EventsCalender {

    /**
     * The keys UpcomingEvents and PastEvents are capitalized. Each getter returns the list
     * instance Gson built, or null if its key is missing.
     */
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
     * @return The pastEvents
     */
    public List<String> getPastEvents() {
        return pastEvents;
    }

}
