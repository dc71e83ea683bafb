/*
 * Holds the details of a single lesson, parsed by Gson with every value kept as a string.
 */
package com.quatavia.littleacademynursery.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LessonPlanDetailData {

    /**
     * The lesson name and details come from the keys lessonName and lessonDetails, and neither is
     * checked for length or content.
     */
    @SerializedName("lessonName")
    @Expose
    private String lessonName;
    @SerializedName("lessonDetails")
    @Expose
    private String lessonDetails;
    /**
     * The date and time arrive as separate strings under lessonDate and lessonTime. Nothing here
     * combines or parses them.
     */
    @SerializedName("lessonDate")
    @Expose
    private String lessonDate;
    @SerializedName("lessonTime")
    @Expose
    private String lessonTime;
    @SerializedName("lessonIcon")
    @Expose
    private String lessonIcon;
    /**
     * The theme is the raw string sent under the theme key.
     */
    @SerializedName("theme")
    @Expose
    private String theme;
    /**
     * The imageType and imageName strings describe the attached file and are returned exactly as
     * received.
     */
    @SerializedName("imageType")
    @Expose
    private String imageType;
    @SerializedName("imageName")
    @Expose
    private String imageName;
    /**
     * Two separate file URLs are kept. fileUrl and originalfileUrl are distinct keys, and Gson
     * fills the second only when its lowercase f spelling matches exactly.
     */
    @SerializedName("fileUrl")
    @Expose
    private String fileUrl;
    @SerializedName("originalfileUrl")
    @Expose
    private String originalfileUrl;

    /**
     * @return The lessonName
     */
    public String getLessonName() {
        return lessonName;
    }

    /**
     * @return The lessonDetails
     */
    public String getLessonDetails() {
        return lessonDetails;
    }

    /**
     * @return The lessonDate
     */
    public String getLessonDate() {
        return lessonDate;
    }

    /**
     * @return The lessonTime
     */
    public String getLessonTime() {
        return lessonTime;
    }

    /**
     * @return The lessonIcon
     */
    public String getLessonIcon() {
        return lessonIcon;
    }

    /**
     * @return The theme
     */
    public String getTheme() {
        return theme;
    }

    /**
     * @return The imageType
     */
    public String getImageType() {
        return imageType;
    }

    /**
     * @return The imageName
     */
    public String getImageName() {
        return imageName;
    }

    /**
     * @return The fileUrl
     */
    public String getFileUrl() {
        return fileUrl;
    }

    /**
     * @return The originalfileUrl
     */
    public String getOriginalfileUrl() {
        return originalfileUrl;
    }

}
