/*
 * Outer envelope of the notification list. The top-level "response" key maps into a
 * NotificationResponse, which is null when the key is missing.
 */
package com.quatavia.littleacademynursery.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Notification {

    @SerializedName("response")
    @Expose
    private NotificationResponse response;

    /**
     * @return The response
     */
    public NotificationResponse getResponse() {
        return response;
    }

    /**
     * @param response
     * The response
     */
    public void setResponse(NotificationResponse response) {
        this.response = response;
    }

}
