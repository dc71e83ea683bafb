/*
 * Outer envelope of the gallery reply. The top-level "response" key maps into a GalleryResponse,
 * which stays null when the key is missing.
 */
package com.quatavia.littleacademynursery.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Gallery {

    @SerializedName("response")
    @Expose
    private GalleryResponse response;

    /**
     * @return The response
     */
    public GalleryResponse getResponse() {
        return response;
    }

    /**
     * @param response
     * The response
     */
    public void setResponse(GalleryResponse response) {
        this.response = response;
    }

}
