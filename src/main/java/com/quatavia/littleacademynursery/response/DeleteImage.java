/*
 * Outer envelope of the delete-image reply. The top-level "response" key maps into a
 * DeleteImageResponse, which stays null when the key is missing.
 */
package com.quatavia.littleacademynursery.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeleteImage {

    @SerializedName("response")
    @Expose
    private DeleteImageResponse response;

    /**
     * @return The response
     */
    public DeleteImageResponse getResponse() {
        return response;
    }

    /**
     * @param response
     * The response
     */
    public void setResponse(DeleteImageResponse response) {
        this.response = response;
    }

}
