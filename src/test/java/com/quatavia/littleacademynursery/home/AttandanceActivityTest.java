/*
 * Drives the attendance calendar for the first seeded parent. Each test signs in, opens
 * AttandanceActivity and waits until the grid holds a new adapter, which marks a finished month
 * load. For the shown month, the days drawn in colorAccent are compared with the seed's absence
 * days. The cells must start with blanks up to the month's first weekday, counted from Sunday.
 * Paging and switching child both go through the same wait for the next adapter.
 */
package com.quatavia.littleacademynursery.home;

import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.quatavia.littleacademynursery.R;
import com.quatavia.littleacademynursery.Parent;
import com.quatavia.littleacademynursery.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.YearMonth;

import static com.quatavia.littleacademynursery.Parent.assertMonthCells;
import static com.quatavia.littleacademynursery.Parent.daysInMonth;
import static com.quatavia.littleacademynursery.Parent.markedDays;
import static com.quatavia.littleacademynursery.Parent.monthLabel;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AttandanceActivityTest {

    private static final LocalDate TODAY = LocalDate.now();
    /**
     * The seed places absences relative to today, so the expected days move with the run date.
     * TODAY.minusDays(2) or minusDays(9) can fall in last month, and daysInMonth keeps only those
     * of the month being checked.
     */
    private static final YearMonth NOW = YearMonth.from(TODAY);
    /** The seed's absences of Sara and of Omar. */
    private static final LocalDate[] SARA = {TODAY.minusDays(2), TODAY.minusDays(9), NOW.minusMonths(1).atDay(8),
            NOW.minusMonths(1).atDay(21), NOW.atDay(15), NOW.plusMonths(1).atDay(5)};
    /**
     * The second child's absences; TODAY.minusDays(2) is one the first child shares.
     */
    private static final LocalDate[] OMAR = {TODAY.minusDays(2), NOW.minusMonths(1).atDay(14), NOW.atDay(20), NOW.plusMonths(1).atDay(12)};

    private AttandanceActivity activity;
    /**
     * Adapter seen at the last load. A new load is recognised only by the grid holding a different
     * adapter object, so a reload that reused the same adapter would time out here.
     */
    private ListAdapter shown;

    @Before
    public void signIn() throws Exception {
        Parent.signIn(Parent.EMAIL, Parent.PASSWORD);
        activity = Robolectric.buildActivity(AttandanceActivity.class).setup().get();
        waitForNewCalendar();
    }

    private void waitForNewCalendar() throws Exception {
        GridView grid = activity.findViewById(R.id.calendar);
        // StubServer.waitFor keeps running the main looper, which is where the app's network
        // replies are delivered, until the grid gets a fresh adapter.
        StubServer.waitFor(() -> grid.getAdapter() != null && grid.getAdapter() != shown);
        shown = grid.getAdapter();
    }

    private void tap(int id) throws Exception {
        activity.findViewById(id).performClick();
        waitForNewCalendar();
    }

    private void assertMonth(YearMonth month, LocalDate... absences) {
        GridView grid = activity.findViewById(R.id.calendar);
        assertMonthCells(month, grid);
        assertEquals(daysInMonth(month, absences), markedDays(grid, R.color.colorAccent));
    }

    private String label() {
        return Parent.text(activity, R.id.txt_month);
    }

    @Test
    public void currentMonthMarksTheFirstChildsAbsences() {
        assertEquals(monthLabel(NOW), label());
        assertMonth(NOW, SARA);
        // The child strip has one entry per child of this parent, two in the seed.
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.childrenImageLayout)).getChildCount());
    }

    @Test
    public void monthsBackAndForwardAcrossTheYearEnd() throws Exception {
        tap(R.id.img_back);
        assertMonth(NOW.minusMonths(1), SARA);
        tap(R.id.img_forward);
        tap(R.id.img_forward);
        assertMonth(NOW.plusMonths(1), SARA);
        YearMonth month = NOW.plusMonths(1);
        // Steps forward until January so that at least one tap crosses from December into a new
        // year. Worked: in March the loop starts at April and taps nine times; in December it
        // starts at January and taps none.
        for (; month.getMonthValue() != 1; month = month.plusMonths(1)) {
            tap(R.id.img_forward);
        }
        assertEquals(monthLabel(month), label());
        assertMonthCells(month, activity.findViewById(R.id.calendar));
        tap(R.id.img_back);
        assertEquals(monthLabel(month.minusMonths(1)), label());
        assertMonthCells(month.minusMonths(1), activity.findViewById(R.id.calendar));
    }

    @Test
    public void anotherChildShowsItsAbsencesOfThisMonth() throws Exception {
        tap(R.id.img_back);
        // Each strip entry is a group whose first view takes the tap; entry 1 is the second child.
        ViewGroup strip = activity.findViewById(R.id.childrenImageLayout);
        ((ViewGroup) strip.getChildAt(1)).getChildAt(0).performClick();
        waitForNewCalendar();
        // Switching child returns to the current month even though last month was showing.
        assertEquals(monthLabel(NOW), label());
        assertMonth(NOW, OMAR);
        tap(R.id.img_forward);
        assertMonth(NOW.plusMonths(1), OMAR);
    }
}
