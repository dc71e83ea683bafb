/*
 * Acts as the outer wrapper whose only field holds the LoginResponse found under the response key,
 * so the login reply is read one level down.
 */
package com.quatavia.littleacademynursery.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Login {

    @SerializedName("response")
    @Expose
    private LoginResponse response;

    /**
     * @return The response
     */
    public LoginResponse getResponse() {
        return response;
    }

}
