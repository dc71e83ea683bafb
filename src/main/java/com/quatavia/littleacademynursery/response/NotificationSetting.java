/*
 * Outer envelope of the notification-settings reply. The top-level "response" key maps into a
 * NotificationSettingResponse, which stays null when the key is absent.
 */
package com.quatavia.littleacademynursery.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationSetting {

    @SerializedName("response")
    @Expose
    private NotificationSettingResponse response;

    /**
     * @return The response
     */
    public NotificationSettingResponse getResponse() {
        return response;
    }

    /**
     * @param response
     * The response
     */
    public void setResponse(NotificationSettingResponse response) {
        this.response = response;
    }

}
