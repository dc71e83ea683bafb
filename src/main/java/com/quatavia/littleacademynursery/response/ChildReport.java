/*
 * Outer envelope of the daily child report. The top-level "response" key maps into a
 * ChildReportResponse, which is null when the key is missing.
 */
package com.quatavia.littleacademynursery.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChildReport {

    @SerializedName("response")
    @Expose
    private ChildReportResponse response;

    /**
     * @return The response
     */
    public ChildReportResponse getResponse() {
        return response;
    }

    /**
     * @param response
     * The response
     */
    public void setResponse(ChildReportResponse response) {
        this.response = response;
    }

}
