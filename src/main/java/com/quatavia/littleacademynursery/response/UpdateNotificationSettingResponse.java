/*
 * Gson model of the nested result of a notification-settings update: the server's responsecode and
 * the message text it returns.
 */
package com.quatavia.littleacademynursery.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateNotificationSettingResponse {

    @SerializedName("responsecode")
    @Expose
    private Integer responsecode;
    @SerializedName("message")
    @Expose
    private String message;

    /**
     * @return The message
     */
    public String getMessage() {
        return message;
    }

}
