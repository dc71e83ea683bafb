/*
 * Outer envelope of the logout reply. The top-level "response" key maps into a LogOutResponse,
 * which stays null when the key is missing.
 */
package com.quatavia.littleacademynursery.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LogOut {

    @SerializedName("response")
    @Expose
    private LogOutResponse response;

    /**
     * @return The response
     */
    public LogOutResponse getResponse() {
        return response;
    }

    /**
     * @param response
     * The response
     */
    public void setResponse(LogOutResponse response) {
        this.response = response;
    }

}
