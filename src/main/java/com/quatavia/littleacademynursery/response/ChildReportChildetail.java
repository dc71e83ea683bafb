/*
 * Holds one child's id, name and image reference for the child report, read by Gson from the keys
 * childId, childName and childImage. A missing key leaves its getter returning null.
 */
package com.quatavia.littleacademynursery.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChildReportChildetail {

    @SerializedName("childId")
    @Expose
    private String childId;
    @SerializedName("childName")
    @Expose
    private String childName;
    @SerializedName("childImage")
    @Expose
    private String childImage;

    /**
     * @return The childId
     */
    public String getChildId() {
        return childId;
    }

    /**
     * @return The childName
     */
    public String getChildName() {
        return childName;
    }

    /**
     * @return The childImage
     */
    public String getChildImage() {
        return childImage;
    }

}
