package com.quatavia.littleacademynursery.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChildReportReport {

    @SerializedName("Teachername")
    @Expose
    private String teachername;
    @SerializedName("class")
    @Expose
    private String _class;
    @SerializedName("branch")
    @Expose
    private String branch;
    @SerializedName("mood")
    @Expose
    private ChildReportMood mood;
    @SerializedName("food")
    @Expose
    private List<ChildReportFood> food = null;
    @SerializedName("drink")
    @Expose
    private List<ChildReportDrink> drink = null;
    @SerializedName("pee&bowel")
    @Expose
    private List<ChildReportPeeBowel> peeBowel = null;
    @SerializedName("sleep")
    @Expose
    private List<ChildReportSleep> sleep = null;
    @SerializedName("remarks")
    @Expose
    private String remarks;
    @SerializedName("supply")
    @Expose
    private List<ChildReportSupply> supply = null;
    @SerializedName("staroftheday")
    @Expose
    private String staroftheday;
    @SerializedName("attachments")
    @Expose
    private List<ChildReportAttachment> attachments = null;

    /**
     * @return The teachername
     */
    public String getTeachername() {
        return teachername;
    }

    /**
     * @param teachername
     * The Teachername
     */
    public void setTeachername(String teachername) {
        this.teachername = teachername;
    }

    /**
     * @return The class
     */
    public String getClass_() {
        return _class;
    }

    /**
     * @param _class
     * The class
     */
    public void setClass_(String _class) {
        this._class = _class;
    }

    /**
     * @return The branch
     */
    public String getBranch() {
        return branch;
    }

    /**
     * @param branch
     * The branch
     */
    public void setBranch(String branch) {
        this.branch = branch;
    }

    /**
     * @return The mood
     */
    public ChildReportMood getMood() {
        return mood;
    }

    /**
     * @param mood
     * The mood
     */
    public void setMood(ChildReportMood mood) {
        this.mood = mood;
    }

    /**
     * @return The food
     */
    public List<ChildReportFood> getFood() {
        return food;
    }

    /**
     * @param food
     * The food
     */
    public void setFood(List<ChildReportFood> food) {
        this.food = food;
    }

    /**
     * @return The drink
     */
    public List<ChildReportDrink> getDrink() {
        return drink;
    }

    /**
     * @param drink
     * The drink
     */
    public void setDrink(List<ChildReportDrink> drink) {
        this.drink = drink;
    }

    /**
     * @return The peeBowel
     */
    public List<ChildReportPeeBowel> getPeeBowel() {
        return peeBowel;
    }

    /**
     * @param peeBowel
     * The pee&bowel
     */
    public void setPeeBowel(List<ChildReportPeeBowel> peeBowel) {
        this.peeBowel = peeBowel;
    }

    /**
     * @return The sleep
     */
    public List<ChildReportSleep> getSleep() {
        return sleep;
    }

    /**
     * @param sleep
     * The sleep
     */
    public void setSleep(List<ChildReportSleep> sleep) {
        this.sleep = sleep;
    }

    /**
     * @return The remarks
     */
    public String getRemarks() {
        return remarks;
    }

    /**
     * @param remarks
     * The remarks
     */
    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * @return The supply
     */
    public List<ChildReportSupply> getSupply() {
        return supply;
    }

    /**
     * @param supply
     * The supply
     */
    public void setSupply(List<ChildReportSupply> supply) {
        this.supply = supply;
    }

    /**
     * @return The staroftheday
     */
    public String getStaroftheday() {
        return staroftheday;
    }

    /**
     * @param staroftheday
     * The staroftheday
     */
    public void setStaroftheday(String staroftheday) {
        this.staroftheday = staroftheday;
    }

    /**
     * @return The attachments
     */
    public List<ChildReportAttachment> getAttachments() {
        return attachments;
    }

    /**
     * @param attachments
     * The attachments
     */
    public void setAttachments(List<ChildReportAttachment> attachments) {
        this.attachments = attachments;
    }

}
