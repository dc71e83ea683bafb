/*
 * Carries the reply to an image deletion: a numeric responsecode and a message, mapped by Gson
 * from keys of the same names and exposed read-only.
 */
package com.quatavia.littleacademynursery.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeleteImageResponse {

    @SerializedName("responsecode")
    @Expose
    private Integer responsecode;
    @SerializedName("message")
    @Expose
    private String message;

    /**
     * @return The responsecode
     */
    public Integer getResponsecode() {
        return responsecode;
    }

    /**
     * @return The message
     */
    public String getMessage() {
        return message;
    }

}
