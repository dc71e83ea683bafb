/*
 * Gson wrapper around the reply to a settings update, which nests its result in one object under
 * the key response.
 */
package com.quatavia.littleacademynursery.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateNotificationSetting {

    @SerializedName("response")
    @Expose
    private UpdateNotificationSettingResponse response;

    /**
     * @return The response
     */
    public UpdateNotificationSettingResponse getResponse() {
        return response;
    }

}
