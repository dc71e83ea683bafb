/*
 * Groups the messages of one day: a "Date" string heading a list of message entries.
 */
package com.quatavia.littleacademynursery.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationDatum {

    /**
     * Kept as the raw string from the server. No date parsing or ordering happens here.
     */
    @SerializedName("Date")
    @Expose
    private String date;
    /**
     * Null when the key is absent, so a day with no "messageList" key yields null rather than an
     * empty list.
     */
    @SerializedName("messageList")
    @Expose
    private List<NotificationMessageList> messageList = null;

    /**
     * @return The date
     */
    public String getDate() {
        return date;
    }

    /**
     * @param date
     * The Date
     */
    public void setDate(String date) {
        this.date = date;
    }

    /**
     * @return The messageList
     */
    public List<NotificationMessageList> getMessageList() {
        return messageList;
    }

    /**
     * @param messageList
     * The messageList
     */
    public void setMessageList(List<NotificationMessageList> messageList) {
        this.messageList = messageList;
    }

}
