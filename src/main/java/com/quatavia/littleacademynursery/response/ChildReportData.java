/*
 * Pairs one report object under "Report" with a list of child details under "Childetails".
 */
package com.quatavia.littleacademynursery.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChildReportData
{

    /**
     * A single object, not a list, so one reply carries at most one report.
     */
    @SerializedName("Report")
    @Expose
    private ChildReportReport report;
    /**
     * Defaults to null rather than an empty list, so callers must check for null when the server
     * leaves this key out.
     */
    @SerializedName("Childetails")
    @Expose
    private List<ChildReportChildetail> childetails = null;

    /**
     * @return The childetails
     */
    public List<ChildReportChildetail> getChildetails() {
        return childetails;
    }

    /**
     * @param childetails
     * The Childetails
     */
    public void setChildetails(List<ChildReportChildetail> childetails) {
        this.childetails = childetails;
    }

    /**
     * @return The report
     */
    public ChildReportReport getReport() {
        return report;
    }

    /**
     * @param report
     * The Report
     */
    public void setReport(ChildReportReport report) {
        this.report = report;
    }

}
