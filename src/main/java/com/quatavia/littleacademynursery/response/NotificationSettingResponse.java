package com.quatavia.littleacademynursery.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationSettingResponse {

    @SerializedName("responsecode")
    @Expose
    private Integer responsecode;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private NotificationSettingData data;

    /**
     * @return The responsecode
     */
    public Integer getResponsecode() {
        return responsecode;
    }

    /**
     * @param responsecode
     * The responsecode
     */
    public void setResponsecode(Integer responsecode) {
        this.responsecode = responsecode;
    }

    /**
     * @return The message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @param message
     * The message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * @return The data
     */
    public NotificationSettingData getData() {
        return data;
    }

    /**
     * @param data
     * The data
     */
    public void setData(NotificationSettingData data) {
        this.data = data;
    }

}
