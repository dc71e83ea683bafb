/*
 * Holds the userId and token strings from a login reply's data object. Nothing here stores, checks
 * or refreshes the token.
 */
package com.quatavia.littleacademynursery.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginData {

    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("token")
    @Expose
    private String token;

    /**
     * @return The userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * @return The token
     */
    public String getToken() {
        return token;
    }

}
