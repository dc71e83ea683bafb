package com.quatavia.littleacademynursery.login;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quatavia.littleacademynursery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScrollingActivityTest {

    @Test
    public void threePagesWithIndicatorThenGetStartedOpensSignIn() {
        ScrollingActivity intro = Robolectric.buildActivity(ScrollingActivity.class).setup().get();
        ViewPager pager = intro.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        String[] titles = {"Welcome to Little Academy Nursery", "Events and Photos", "Stay in Touch"};
        int[] buttons = {R.id.btn1, R.id.btn2, R.id.btn3};
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page);
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = (Fragment) pager.getAdapter()
                    .instantiateItem(pager, page);
            assertEquals(titles[page], ((TextView) ((ViewGroup) shown.getView()).getChildAt(1)).getText().toString());
            for (int b = 0; b < 3; b++) {
                int bg = shadowOf(((Button) intro.findViewById(buttons[b])).getBackground()).getCreatedFromResId();
                assertEquals("page " + page + " button " + b, b == page ? R.drawable.rounded_cell2 : R.drawable.rounded_celll, bg);
            }
        }
        intro.findViewById(R.id.getStarted).performClick();
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(LogInActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }
}
