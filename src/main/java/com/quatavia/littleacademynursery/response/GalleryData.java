/*
 * Carries the gallery payload for one child: child details plus a list of images under the key
 * "gallary".
 */
package com.quatavia.littleacademynursery.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GalleryData {

    @SerializedName("Childetails")
    @Expose
    private List<GalleryChildetail> childetails = null;
    /**
     * The key is spelled "gallary", matching the server. Both lists default to null, so check them
     * before use.
     */
    @SerializedName("gallary")
    @Expose
    private List<GalleryGallary> gallary = null;

    /**
     * @return The childetails
     */
    public List<GalleryChildetail> getChildetails() {
        return childetails;
    }

    /**
     * @param childetails
     * The Childetails
     */
    public void setChildetails(List<GalleryChildetail> childetails) {
        this.childetails = childetails;
    }

    /**
     * @return The gallary
     */
    public List<GalleryGallary> getGallary() {
        return gallary;
    }

    /**
     * @param gallary
     * The gallary
     */
    public void setGallary(List<GalleryGallary> gallary) {
        this.gallary = gallary;
    }

}
