/*
 * Carries the attendance payload: a list of child details and a list of plain attendance strings.
 * Each string is passed through just as the server sends it.
 */
package com.quatavia.littleacademynursery.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AttandanceData {

    /**
     * Starts as an empty list, so a reply without this key leaves it empty. An explicit JSON null
     * still replaces it with null.
     */
    @SerializedName("Childetails")
    @Expose
    private List<AttandanceChildetail> childetails = new ArrayList<AttandanceChildetail>();
    /**
     * Each entry is kept as a raw string and is not parsed here.
     */
    @SerializedName("Attendance")
    @Expose
    private List<String> attendance = new ArrayList<String>();

    /**
     * @return The childetails
     */
    public List<AttandanceChildetail> getChildetails() {
        return childetails;
    }

    /**
     * @param childetails
     * The Childetails
     */
    public void setChildetails(List<AttandanceChildetail> childetails) {
        this.childetails = childetails;
    }

    /**
     * @return The attendance
     */
    public List<String> getAttendance() {
        return attendance;
    }

    /**
     * @param attendance
     * The Attendance
     */
    public void setAttendance(List<String> attendance) {
        this.attendance = attendance;
    }

}
