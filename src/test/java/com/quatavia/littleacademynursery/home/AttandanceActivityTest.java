package com.quatavia.littleacademynursery.home;

import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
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
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AttandanceActivityTest {

    private static final LocalDate TODAY = LocalDate.now();
    private static final YearMonth NOW = YearMonth.from(TODAY);
    /** The seed's absences of Sara and of Omar. */
    private static final LocalDate[] SARA = {TODAY.minusDays(2), TODAY.minusDays(9), NOW.minusMonths(1).atDay(8),
            NOW.minusMonths(1).atDay(21), NOW.atDay(15), NOW.plusMonths(1).atDay(5)};
    private static final LocalDate[] OMAR = {TODAY.minusDays(2), NOW.minusMonths(1).atDay(14), NOW.atDay(20), NOW.plusMonths(1).atDay(12)};

    private AttandanceActivity activity;
    private ListAdapter shown;

    @Before
    public void signIn() throws Exception {
        Parent.signIn(Parent.EMAIL, Parent.PASSWORD);
        activity = Robolectric.buildActivity(AttandanceActivity.class).setup().get();
        waitForNewCalendar();
    }

    private void waitForNewCalendar() throws Exception {
        GridView grid = activity.findViewById(R.id.calendar);
        StubServer.waitFor(() -> grid.getAdapter() != null && grid.getAdapter() != shown);
        shown = grid.getAdapter();
    }

    private void tap(int id) throws Exception {
        activity.findViewById(id).performClick();
        waitForNewCalendar();
    }

    static Set<Integer> expected(YearMonth month, LocalDate... days) {
        Set<Integer> set = new TreeSet<>();
        for (LocalDate d : days) {
            if (YearMonth.from(d).equals(month)) {
                set.add(d.getDayOfMonth());
            }
        }
        return set;
    }

    /** The day numbers of the shown calendar's cells drawn in this colour. */
    static Set<Integer> marked(GridView grid, int color) {
        Set<Integer> set = new TreeSet<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            TextView cell = (TextView) grid.getAdapter().getView(i, null, grid);
            if (((ColorDrawable) cell.getBackground()).getColor() == grid.getResources().getColor(color)) {
                set.add(Integer.parseInt(cell.getText().toString()));
            }
        }
        return set;
    }

    /** Blank cells up to the month's first weekday (from Sunday), then its days. */
    static void assertMonthCells(YearMonth month, GridView grid) {
        int blanks = month.atDay(1).getDayOfWeek().getValue() % 7;
        assertEquals(blanks + month.lengthOfMonth(), grid.getAdapter().getCount());
        assertEquals("1", grid.getAdapter().getItem(blanks));
    }

    private void assertMonth(YearMonth month, LocalDate... absences) {
        GridView grid = activity.findViewById(R.id.calendar);
        assertMonthCells(month, grid);
        assertEquals(expected(month, absences), marked(grid, R.color.colorAccent));
    }

    private String label() {
        return ((TextView) activity.findViewById(R.id.txt_month)).getText().toString();
    }

    static String label(YearMonth month) {
        return month.format(DateTimeFormatter.ofPattern("MMMM yyyy"));
    }

    @Test
    public void currentMonthMarksTheFirstChildsAbsences() {
        assertEquals(label(NOW), label());
        assertMonth(NOW, SARA);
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
        for (; month.getMonthValue() != 1; month = month.plusMonths(1)) {
            tap(R.id.img_forward);
        }
        assertEquals(label(month), label());
        assertMonthCells(month, activity.findViewById(R.id.calendar));
        tap(R.id.img_back);
        assertEquals(label(month.minusMonths(1)), label());
        assertMonthCells(month.minusMonths(1), activity.findViewById(R.id.calendar));
    }

    @Test
    public void anotherChildShowsItsAbsencesOfThisMonth() throws Exception {
        tap(R.id.img_back);
        ViewGroup strip = activity.findViewById(R.id.childrenImageLayout);
        ((ViewGroup) strip.getChildAt(1)).getChildAt(0).performClick();
        waitForNewCalendar();
        assertEquals(label(NOW), label());
        assertMonth(NOW, OMAR);
        tap(R.id.img_forward);
        assertMonth(NOW.plusMonths(1), OMAR);
    }
}
