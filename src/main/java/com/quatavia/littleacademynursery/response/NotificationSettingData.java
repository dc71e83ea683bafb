package com.quatavia.littleacademynursery.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationSettingData {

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
     * @param reportNotification
     * The report_notification
     */
    public void setReportNotification(String reportNotification) {
        this.reportNotification = reportNotification;
    }

    /**
     * @return The eventNotification
     */
    public String getEventNotification() {
        return eventNotification;
    }

    /**
     * @param eventNotification
     * The event_notification
     */
    public void setEventNotification(String eventNotification) {
        this.eventNotification = eventNotification;
    }

    /**
     * @return The photoNotification
     */
    public String getPhotoNotification() {
        return photoNotification;
    }

    /**
     * @param photoNotification
     * The photo_notification
     */
    public void setPhotoNotification(String photoNotification) {
        this.photoNotification = photoNotification;
    }

    /**
     * @return The messageNotification
     */
    public String getMessageNotification() {
        return messageNotification;
    }

    /**
     * @param messageNotification
     * The message_notification
     */
    public void setMessageNotification(String messageNotification) {
        this.messageNotification = messageNotification;
    }

}
