/*
 * Wraps the events reply. Gson fills a numeric responsecode, a message and a nested EventsData
 * object from keys of the same names, and each is read through its getter.
 */
package com.quatavia.littleacademynursery.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventsResponse {

    @SerializedName("responsecode")
    @Expose
    private Integer responsecode;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private EventsData data;

    /**
     * @return The responsecode
     */
    public Integer getResponsecode() {
        return responsecode;
    }

    /**
     * @return The message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @return The data
     */
    public EventsData getData() {
        return data;
    }

}
