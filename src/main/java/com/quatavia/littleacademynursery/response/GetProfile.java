/*
 * Outer envelope of the profile reply. The top-level "response" key maps into a
 * GetProfileResponse, which is null when the key is absent.
 */
package com.quatavia.littleacademynursery.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetProfile
{

    @SerializedName("response")
    @Expose
    private GetProfileResponse response;

    /**
     * @return The response
     */
    public GetProfileResponse getResponse() {
        return response;
    }

    /**
     * @param response
     * The response
     */
    public void setResponse(GetProfileResponse response) {
        this.response = response;
    }

}
