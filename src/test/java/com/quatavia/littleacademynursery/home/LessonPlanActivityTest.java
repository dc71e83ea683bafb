/*
 * Checks the weekly lesson plan screen against the stub server's fixed data, where weeks are
 * counted relative to the current one and each week runs Sunday to Thursday. Helpers rebuild the
 * expected date labels from SUNDAY, turn each list row into a short text pattern, and drive the
 * back and forward arrows. After each tap they wait until the screen shows the target week, or its
 * empty-week message, before asserting. The last test opens the detail popup from a grid cell and
 * follows its attachment to the viewer screen.
 */
package com.quatavia.littleacademynursery.home;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quatavia.littleacademynursery.R;
import com.quatavia.littleacademynursery.Parent;
import com.quatavia.littleacademynursery.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LessonPlanActivityTest {

    /**
     * Start of the current week: getDayOfWeek runs from Monday as 1 to Sunday as 7, so value % 7
     * is the number of days back to the last Sunday. A Wednesday (3) steps back three days, and a
     * Sunday (7 % 7 = 0) stays put.
     */
    private static final LocalDate SUNDAY = LocalDate.now().minusDays(LocalDate.now().getDayOfWeek().getValue() % 7);
    /**
     * Cells for Sunday to Thursday, in the order row() prints them.
     */
    private static final int[] CELLS = {R.id.img_cell_one, R.id.img_cell_two, R.id.img_cell_three, R.id.img_cell_four, R.id.img_cell_five};

    private LessonPlanActivity activity;
    private ListView list;

    @Before
    public void signInAndOpen() throws Exception {
        Parent.signIn(Parent.EMAIL, Parent.PASSWORD);
        activity = Robolectric.buildActivity(LessonPlanActivity.class).setup().get();
        list = activity.findViewById(R.id.lessonPlanList);
        // Tests read rows right after setUp, so it waits until the list has an adapter.
        StubServer.waitFor(() -> list.getAdapter() != null);
    }

    private String text(int id) {
        return Parent.text(activity, id);
    }

    private static String day(LocalDate d, String pattern) {
        return d.format(DateTimeFormatter.ofPattern(pattern));
    }

    /**
     * Each day label is wrapped in parentheses, and the range label joins Sunday and Thursday as
     * 'dd MMM-dd MMM, yyyy', so only the end date carries the year.
     */
    private void assertWeekLabels(int week) {
        LocalDate sunday = SUNDAY.plusWeeks(week);
        int[] labels = {R.id.txt_date_one, R.id.txt_date_two, R.id.txt_date_three, R.id.txt_date_four, R.id.txt_date_five};
        for (int d = 0; d < 5; d++) {
            assertEquals("(" + day(sunday.plusDays(d), "dd MMM") + ")", text(labels[d]));
        }
        assertEquals(day(sunday, "dd MMM") + "-" + day(sunday.plusDays(4), "dd MMM, yyyy"), text(R.id.txt_week_data_range));
    }

    /** A row of the week: its time slot and, per day Sunday to Thursday, 'x' for an activity, '.' for none. */
    private String row(int position) {
        // Asks the adapter for a fresh view with no convertView, so the row reflects the data at
        // that position and not a recycled view.
        View row = list.getAdapter().getView(position, null, list);
        StringBuilder s = new StringBuilder(((TextView) row.findViewById(R.id.txt_shift_time)).getText()).append(' ');
        for (int cell : CELLS) {
            // Only VISIBLE counts as an activity; INVISIBLE and GONE both print '.'.
            s.append(row.findViewById(cell).getVisibility() == View.VISIBLE ? 'x' : '.');
        }
        return s.toString();
    }

    private void tapAndWaitForWeek(int arrow, int week) throws Exception {
        activity.findViewById(arrow).performClick();
        // An empty week leaves the list GONE (see tapAndWaitForEmptyWeek), so checking the label
        // alone could pass before the list is shown again.
        StubServer.waitFor(() -> text(R.id.txt_date_one).equals("(" + day(SUNDAY.plusWeeks(week), "dd MMM") + ")")
                && list.getVisibility() == View.VISIBLE);
    }

    @Test
    public void showsThisWeeksTimeSlotsAndActivities() {
        assertWeekLabels(0);
        assertEquals(2, list.getAdapter().getCount());
        // '09:00-10:00 x.x..' reads as the 09:00 slot having activities on Sunday and Tuesday
        // only.
        assertEquals("09:00-10:00 x.x..", row(0));
        assertEquals("10:30-11:30 .x..x", row(1));
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.childrenImageLayout)).getChildCount());
    }

    private void tapAndWaitForEmptyWeek(int arrow, int week) throws Exception {
        activity.findViewById(arrow).performClick();
        // An empty week is recognised by its not-available message, and its labels are still
        // checked so the arrow is known to have moved one week.
        StubServer.waitFor(() -> activity.findViewById(R.id.txt_reportisnotavailbel).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        assertWeekLabels(week);
    }

    @Test
    public void weeksBackAndForwardThroughAWeekWithoutLessons() throws Exception {
        tapAndWaitForWeek(R.id.img_back, -1);
        assertEquals("09:00-10:00 .x...", row(0));
        assertEquals("10:30-11:30 ...x.", row(1));

        // Week -2 has no lessons: the list is hidden, the labels show week -2's own dates, and the
        // arrows step on from it.
        tapAndWaitForEmptyWeek(R.id.img_back, -2);
        // Stepping from -2 to -3 shows the back arrow still moves one week from an empty week
        // instead of sticking there.
        tapAndWaitForWeek(R.id.img_back, -3);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("09:00-10:00 ..x..", row(0));

        tapAndWaitForEmptyWeek(R.id.img_forward, -2);
        tapAndWaitForWeek(R.id.img_forward, -1);
        // Leaving the empty week must hide its message again.
        assertEquals(View.GONE, activity.findViewById(R.id.txt_reportisnotavailbel).getVisibility());
        assertWeekLabels(-1);
        assertEquals("09:00-10:00 .x...", row(0));
    }

    private void openDetail(int cell, String name) throws Exception {
        // Clicks a cell in the first row, the 09:00 slot; the wait also needs the popup title to
        // match, so a popup still showing an earlier lesson cannot end it.
        list.getAdapter().getView(0, null, list).findViewById(cell).performClick();
        StubServer.waitFor(() -> activity.findViewById(R.id.lessonDetailPopup).getVisibility() == View.VISIBLE
                && text(R.id.txt_lesson_title).equals(name));
    }

    private Intent tapAttachment() {
        activity.findViewById(R.id.img_lesson_plan_image).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpenAttachmentActivity.class.getName(), intent.getComponent().getClassName());
        // Attachments opened from a lesson plan carry the LESSON PLAN flag, which
        // OpenAttachmentActivityTest shows switches the viewer's heading to Lesson Plan.
        assertTrue(intent.getBooleanExtra("LESSON PLAN", false));
        return intent;
    }

    @Test
    public void activityDetailPopupAndItsAttachments() throws Exception {
        openDetail(R.id.img_cell_one, "Numbers");
        assertEquals("Counting to ten", text(R.id.txt_theme));
        assertEquals("Counting with blocks and songs.", text(R.id.txt_description));
        // Cell one is Sunday, so the popup shows this week's SUNDAY in its longer format with the
        // year.
        assertEquals(day(SUNDAY, "dd MMM yyyy"), text(R.id.txt_lesson_plan_date));
        assertEquals("09:00 - 10:00", text(R.id.txt_lesson_plan_time));
        Intent image = tapAttachment();
        assertTrue(image.getStringExtra("URL").endsWith("/files/drawing.png"));
        assertEquals("image", image.getStringExtra("URL_TYPE"));

        activity.findViewById(R.id.img_cross).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.lessonDetailPopup).getVisibility());
        // Closing the popup clears its fields as well as hiding it.
        assertEquals("", text(R.id.txt_description));

        openDetail(R.id.img_cell_three, "Colours");
        Intent pdf = tapAttachment();
        assertTrue(pdf.getStringExtra("URL").endsWith("/files/newsletter.pdf"));
        assertEquals("pdf", pdf.getStringExtra("URL_TYPE"));
    }
}
