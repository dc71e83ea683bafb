/*
 * Outer envelope of the change-password reply. The "response" key maps into a
 * ChangePasswordResponse, which is null when the key is absent.
 */
package com.quatavia.littleacademynursery.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangePassword
{

    @SerializedName("response")
    @Expose
    private ChangePasswordResponse response;

    /**
     * @return The response
     */
    public ChangePasswordResponse getResponse() {
        return response;
    }

    /**
     * @param response
     * The response
     */
    public void setResponse(ChangePasswordResponse response) {
        this.response = response;
    }

}
