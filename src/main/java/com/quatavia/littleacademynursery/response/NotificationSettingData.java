/*
 * Gson model of a parent's notification settings as one reply's data object. It holds one string
 * for each kind (report, event, photo and message), mapped from the snake_case JSON keys to
 * camelCase fields.
 */
package com.quatavia.littleacademynursery.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationSettingData {

    /**
     * Each setting stays the raw JSON string. Nothing here turns it into a boolean, so callers see
     * whatever text the server sent, or null when the key is missing.
     */
    @SerializedName("report_notification")
    @Expose
    private String reportNotification;
    @SerializedName("event_notification")
    @Expose
    private String eventNotification;
    @SerializedName("photo_notification")
    @Expose
    private String photoNotification;
    @SerializedName("message_notification")
    @Expose
    private String messageNotification;

    /**
     * @return The reportNotification
     */
    public String getReportNotification() {
        return reportNotification;
    }

    /**
     * @return The eventNotification
     */
    public String getEventNotification() {
        return eventNotification;
    }

    /**
     * @return The photoNotification
     */
    public String getPhotoNotification() {
        return photoNotification;
    }

    /**
     * @return The messageNotification
     */
    public String getMessageNotification() {
        return messageNotification;
    }

}
