package com.quatavia.littleacademynursery.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LessonPlanDetailData {

    @SerializedName("lessonName")
    @Expose
    private String lessonName;
    @SerializedName("lessonDetails")
    @Expose
    private String lessonDetails;
    @SerializedName("lessonDate")
    @Expose
    private String lessonDate;
    @SerializedName("lessonTime")
    @Expose
    private String lessonTime;
    @SerializedName("lessonIcon")
    @Expose
    private String lessonIcon;
    @SerializedName("theme")
    @Expose
    private String theme;
    @SerializedName("imageType")
    @Expose
    private String imageType;
    @SerializedName("imageName")
    @Expose
    private String imageName;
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
     * @param lessonName
     * The lessonName
     */
    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    /**
     * @return The lessonDetails
     */
    public String getLessonDetails() {
        return lessonDetails;
    }

    /**
     * @param lessonDetails
     * The lessonDetails
     */
    public void setLessonDetails(String lessonDetails) {
        this.lessonDetails = lessonDetails;
    }

    /**
     * @return The lessonDate
     */
    public String getLessonDate() {
        return lessonDate;
    }

    /**
     * @param lessonDate
     * The lessonDate
     */
    public void setLessonDate(String lessonDate) {
        this.lessonDate = lessonDate;
    }

    /**
     * @return The lessonTime
     */
    public String getLessonTime() {
        return lessonTime;
    }

    /**
     * @param lessonTime
     * The lessonTime
     */
    public void setLessonTime(String lessonTime) {
        this.lessonTime = lessonTime;
    }

    /**
     * @return The lessonIcon
     */
    public String getLessonIcon() {
        return lessonIcon;
    }

    /**
     * @param lessonIcon
     * The lessonIcon
     */
    public void setLessonIcon(String lessonIcon) {
        this.lessonIcon = lessonIcon;
    }

    /**
     * @return The theme
     */
    public String getTheme() {
        return theme;
    }

    /**
     * @param theme
     * The theme
     */
    public void setTheme(String theme) {
        this.theme = theme;
    }

    /**
     * @return The imageType
     */
    public String getImageType() {
        return imageType;
    }

    /**
     * @param imageType
     * The imageType
     */
    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    /**
     * @return The imageName
     */
    public String getImageName() {
        return imageName;
    }

    /**
     * @param imageName
     * The imageName
     */
    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    /**
     * @return The fileUrl
     */
    public String getFileUrl() {
        return fileUrl;
    }

    /**
     * @param fileUrl
     * The fileUrl
     */
    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    /**
     * @return The originalfileUrl
     */
    public String getOriginalfileUrl() {
        return originalfileUrl;
    }

    /**
     * @param originalfileUrl
     * The originalfileUrl
     */
    public void setOriginalfileUrl(String originalfileUrl) {
        this.originalfileUrl = originalfileUrl;
    }

}
