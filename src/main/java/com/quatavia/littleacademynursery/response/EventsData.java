/*
 * Combines three parts of one events reply: child details, a calendar object under the key
 * "calender", and the upcoming and past listing under "allevents". Gson fills each part
 * independently, so any one of them can be missing while the others are present.
 */
package com.quatavia.littleacademynursery.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EventsData
{

    /**
     * Defaults to null, so an absent key leaves null here.
     */
    @SerializedName("Childetails")
    @Expose
    private List<EventsChildetail> childetails = null;
    /**
     * The key is spelled "calender" and must match the server exactly. Correcting the spelling
     * would silently leave this field null.
     */
    @SerializedName("calender")
    @Expose
    private EventsCalender calender;
    @SerializedName("allevents")
    @Expose
    private EventsAllevents allevents;

    /**
     * @return The childetails
     */
    public List<EventsChildetail> getChildetails() {
        return childetails;
    }

    /**
     * @param childetails
     * The Childetails
     */
    public void setChildetails(List<EventsChildetail> childetails) {
        this.childetails = childetails;
    }

    /**
     * @return The calender
     */
    public EventsCalender getCalender() {
        return calender;
    }

    /**
     * @param calender
     * The calender
     */
    public void setCalender(EventsCalender calender) {
        this.calender = calender;
    }

    /**
     * @return The allevents
     */
    public EventsAllevents getAllevents() {
        return allevents;
    }

    /**
     * @param allevents
     * The allevents
     */
    public void setAllevents(EventsAllevents allevents) {
        this.allevents = allevents;
    }

}
