/*
 * Outer envelope of the lesson-plan reply. The top-level "response" key maps into a
 * LessonPlanResponse, which is null when the key is missing.
 */
package com.quatavia.littleacademynursery.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LessonPlan
{

    @SerializedName("response")
    @Expose
    private LessonPlanResponse response;

    /**
     * @return The response
     */
    public LessonPlanResponse getResponse() {
        return response;
    }

    /**
     * @param response
     * The response
     */
    public void setResponse(LessonPlanResponse response) {
        this.response = response;
    }

}
