/*
 * Outer envelope of the attendance reply. The top-level "response" key fills an
 * AttandanceResponse, which stays null when the key is missing.
 */
package com.quatavia.littleacademynursery.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Attandance {

    @SerializedName("response")
    @Expose
    private AttandanceResponse response;

    /**
     * @return The response
     */
    public AttandanceResponse getResponse() {
        return response;
    }

    /**
     * @param response
     * The response
     */
    public void setResponse(AttandanceResponse response) {
        this.response = response;
    }

}
