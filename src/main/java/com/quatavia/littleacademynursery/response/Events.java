/*
 * Outer envelope of the events reply. The top-level "response" key maps into an EventsResponse,
 * which stays null when the key is absent.
 */
package com.quatavia.littleacademynursery.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Events {

    @SerializedName("response")
    @Expose
    private EventsResponse response;

    /**
     * @return The response
     */
    public EventsResponse getResponse() {
        return response;
    }

    /**
     * @param response
     * The response
     */
    public void setResponse(EventsResponse response) {
        this.response = response;
    }

}
