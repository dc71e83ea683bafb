/*
 * Gson wrapper for a reply whose whole body is one object under the key response, read back as a
 * ParentReplyResponse.
 */
package com.quatavia.littleacademynursery.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ParentReply {

    @SerializedName("response")
    @Expose
    private ParentReplyResponse response;

    /**
     * @return The response
     */
    public ParentReplyResponse getResponse() {
        return response;
    }

}
