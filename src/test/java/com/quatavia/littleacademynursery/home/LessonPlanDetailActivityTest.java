/*
 * Builds LessonPlanDetailActivity with no extras or sign-in and checks only that its layout
 * inflates with the title first.
 */
package com.quatavia.littleacademynursery.home;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LessonPlanDetailActivityTest {

    @Test
    public void showsItsLayout() {
        LessonPlanDetailActivity detail = Robolectric.buildActivity(LessonPlanDetailActivity.class).setup().get();
        // android.R.id.content holds the inflated layout as child 0, and the title is the first
        // view inside it.
        ViewGroup root = (ViewGroup) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Lesson Plan Detail", ((TextView) root.getChildAt(0)).getText().toString());
    }
}
