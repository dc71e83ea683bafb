/*
 * Outer envelope of the lesson-plan detail reply. The top-level "response" key maps into a
 * LessonPlanDetailResponse, which stays null when the key is absent.
 */
package com.quatavia.littleacademynursery.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LessonPlanDetail {

    @SerializedName("response")
    @Expose
    private LessonPlanDetailResponse response;

    /**
     * @return The response
     */
    public LessonPlanDetailResponse getResponse() {
        return response;
    }

    /**
     * @param response
     * The response
     */
    public void setResponse(LessonPlanDetailResponse response) {
        this.response = response;
    }

}
