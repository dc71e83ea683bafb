/*
 * Callback that passes a single lesson id string to its listener.
 */
package com.quatavia.littleacademynursery.interfaces;

public interface GetLessonIdListener {
    void getLessonId(String lessonId);
}
