package com.quatavia.littleacademynursery.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetProfileAssociatedTo {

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
     * @param childId
     * The childId
     */
    public void setChildId(String childId) {
        this.childId = childId;
    }

    /**
     * @return The childName
     */
    public String getChildName() {
        return childName;
    }

    /**
     * @param childName
     * The childName
     */
    public void setChildName(String childName) {
        this.childName = childName;
    }

    /**
     * @return The childImage
     */
    public String getChildImage() {
        return childImage;
    }

    /**
     * @param childImage
     * The childImage
     */
    public void setChildImage(String childImage) {
        this.childImage = childImage;
    }

}
