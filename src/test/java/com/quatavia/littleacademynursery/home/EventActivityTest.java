/*
 * Robolectric tests of EventActivity: a month calendar plus lists of upcoming and past events,
 * loaded from the stub server. All expected dates are computed from the day the tests run. For any
 * month, assertEvents derives which calendar days carry each colour and which titles each list
 * holds, so the checks hold wherever today falls in its month. Each test starts from a freshly
 * opened activity. tap() waits for the calendar adapter to be replaced, which marks the arrival of
 * a month's reply. List rows are read by creating and binding holders directly through each
 * adapter, without laying the list out.
 */
package com.quatavia.littleacademynursery.home;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quatavia.littleacademynursery.R;
import com.quatavia.littleacademynursery.Parent;
import com.quatavia.littleacademynursery.StubServer;
import com.quatavia.littleacademynursery.adapter.RvPastEventsListAdapter;
import com.quatavia.littleacademynursery.adapter.RvUpComingEventsListAdapter;
import com.quatavia.littleacademynursery.response.EventsPastEvent;
import com.quatavia.littleacademynursery.response.EventsUpcomingEvent;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.quatavia.littleacademynursery.Parent.assertMonthCells;
import static com.quatavia.littleacademynursery.Parent.daysInMonth;
import static com.quatavia.littleacademynursery.Parent.markedDays;
import static com.quatavia.littleacademynursery.Parent.monthLabel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EventActivityTest {

    /**
     * Fixed once when the class loads, so every test compares against the same day and month.
     */
    private static final LocalDate TODAY = LocalDate.now();
    private static final YearMonth NOW = YearMonth.from(TODAY);
    /** Sara's seeded events: Sports day, Story morning, Garden planting, Family picnic, Graduation party. */
    private static final LocalDate SPORTS = TODAY.minusDays(5), GARDEN = TODAY.plusDays(4),
            PICNIC = NOW.minusMonths(1).atDay(20), GRADUATION = NOW.plusMonths(1).atDay(10);

    private EventActivity activity;
    private GridView calendar;

    @Before
    public void signIn() throws Exception {
        Parent.signIn(Parent.EMAIL, Parent.PASSWORD);
        open();
    }

    private void open() throws Exception {
        activity = Robolectric.buildActivity(EventActivity.class).setup().get();
        calendar = activity.findViewById(R.id.calendar);
        // The adapter is only set once the month reply has been drawn, so this is the end of
        // loading.
        StubServer.waitFor(() -> calendar.getAdapter() != null);
    }

    private void tap(int id) throws Exception {
        // Keeps the old adapter object so the wait can tell a fresh month apart. This relies on
        // the activity installing a new adapter for each month it shows.
        Object before = calendar.getAdapter();
        activity.findViewById(id).performClick();
        StubServer.waitFor(() -> calendar.getAdapter() != before);
    }

    /** Row i of an events list, built and bound by its adapter. */
    private static View row(RecyclerView list, int i) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // View type 0 is passed because these tests read a single row layout per list.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    /** The titles of a list, or nothing when its section is hidden. */
    private List<String> titles(int list, int section) {
        List<String> titles = new ArrayList<>();
        RecyclerView rv = activity.findViewById(list);
        // Visibility is tested in the loop condition, so a hidden section yields an empty list
        // even when its adapter still has items.
        for (int i = 0; activity.findViewById(section).getVisibility() == View.VISIBLE && i < rv.getAdapter().getItemCount(); i++) {
            titles.add(Parent.text(row(rv, i), R.id.txt_title));
        }
        return titles;
    }

    /**
     * Takes alternating (LocalDate, title) pairs and keeps the titles whose date lies in the
     * month, in argument order. For example, if today is the 28th of a 30-day month, GARDEN falls
     * on the 2nd of next month and is expected there, next to Graduation party.
     */
    private static List<String> inMonth(YearMonth month, Object... datesAndTitles) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < datesAndTitles.length; i += 2) {
            if (YearMonth.from((LocalDate) datesAndTitles[i]).equals(month)) {
                titles.add((String) datesAndTitles[i + 1]);
            }
        }
        return titles;
    }

    private void assertEvents(YearMonth month) {
        assertEquals(monthLabel(month), Parent.text(activity, R.id.txt_month));
        assertMonthCells(month, calendar);
        // skyBlue marks today and upcoming event days; colorPrimaryDark marks past event days.
        // TODAY counts as upcoming because Story morning is listed there.
        assertEquals(daysInMonth(month, TODAY, GARDEN, GRADUATION), markedDays(calendar, R.color.skyBlue));
        assertEquals(daysInMonth(month, SPORTS, PICNIC), markedDays(calendar, R.color.colorPrimaryDark));
        // The expected order is the date order of the events, which is the order each adapter must
        // list them in.
        assertEquals(inMonth(month, TODAY, "Story morning", GARDEN, "Garden planting", GRADUATION, "Graduation party"),
                titles(R.id.rv_upcoming_events_list, R.id.upcoming_event_layout));
        assertEquals(inMonth(month, PICNIC, "Family picnic", SPORTS, "Sports day"),
                titles(R.id.rv_past_events_list, R.id.past_event_layout));
    }

    @Test
    public void monthMarksUpcomingAndPastEventsAndListsThem() {
        assertEvents(NOW);
        // In the current month, row 0 of the upcoming list is Story morning. Its hide_layout is
        // visible and it shows a time of 10:00 AM.
        View first = row(activity.findViewById(R.id.rv_upcoming_events_list), 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.hide_layout).getVisibility());
        assertEquals("10:00 AM", Parent.text(first, R.id.txt_time));
    }

    @Test
    public void monthsBackAndForward() throws Exception {
        // Back goes to last month. The two forward taps then pass the current month and land on
        // next month, each waiting for its own reply.
        tap(R.id.img_back);
        assertEvents(NOW.minusMonths(1));
        tap(R.id.img_forward);
        tap(R.id.img_forward);
        assertEvents(NOW.plusMonths(1));
    }

    @Test
    public void replyIsStoredAndImageOpensInDialog() throws Exception {
        // Story morning (today) is read by no other test.
        View story = row(activity.findViewById(R.id.rv_upcoming_events_list), 0);
        assertFalse(((RadioButton) story.findViewById(R.id.rbtn_not_sure)).isChecked());
        // Picking "not sure" sends the reply immediately; the toast confirms the server stored it.
        story.findViewById(R.id.rbtn_not_sure).performClick();
        StubServer.waitFor(() -> "Successfully Updated".equals(ShadowToast.getTextOfLatestToast()));
        // Reopening replaces the activity and calendar fields. The checked state below therefore
        // comes from a fresh server reply, not from the old view.
        open();
        story = row(activity.findViewById(R.id.rv_upcoming_events_list), 0);
        assertTrue(((RadioButton) story.findViewById(R.id.rbtn_not_sure)).isChecked());

        ((ViewGroup) story.findViewById(R.id.image_layout)).getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.imageView));
        dialog.findViewById(R.id.img_cross).performClick();
        assertFalse(dialog.isShowing());
    }

    /** One holder rebound from event to event, as the lists recycle rows after a redraw. */
    @Test
    public void recycledRowShowsItsOwnEventsReplyAndActsOnItsOwnEvent() {
        Gson gson = new Gson();
        // Gson's fromJson parses leniently, so single quotes and unquoted names are accepted. The
        // three events carry reply "1", an empty reply and no reply at all.
        String answered = "{id:'7',title:'Answered',date:'2026-05-04',parentReply:'1',originalImages:[]}";
        String open = "{id:'8',title:'Open',date:'2026-05-05',parentReply:'',originalImages:[]}";
        String unset = "{id:'9',title:'Unset',date:'2026-05-06',originalImages:[]}";
        List<EventsUpcomingEvent> upcoming = new ArrayList<>();
        for (String json : Arrays.asList(answered, open, unset)) {
            upcoming.add(gson.fromJson(json, EventsUpcomingEvent.class));
        }
        List<String> sent = new ArrayList<>();
        RecyclerView list = activity.findViewById(R.id.rv_upcoming_events_list);
        RvUpComingEventsListAdapter adapter = new RvUpComingEventsListAdapter(activity, upcoming,
                (id, reply) -> sent.add(id + "=" + reply), url -> { });
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        RadioGroup group = holder.itemView.findViewById(R.id.rgroup_parent_presence);
        // Binding "Open" and then "Answered" shows that reply "1" checks rbtn_attending. The empty
        // sent list shows that setting the check while binding sends nothing.
        adapter.bindViewHolder(holder, 1);
        adapter.bindViewHolder(holder, 0);
        assertEquals(R.id.rbtn_attending, group.getCheckedRadioButtonId());
        assertEquals(new ArrayList<String>(), sent);
        adapter.bindViewHolder(holder, 1);
        // Rebinding to an event with an empty or missing reply clears the group. -1 is
        // RadioGroup's id for no selection.
        assertEquals(-1, group.getCheckedRadioButtonId());
        adapter.bindViewHolder(holder, 2);
        assertEquals(-1, group.getCheckedRadioButtonId());
        // The holder is now bound to event 9, so the click must report for event 9. "Not sure" is
        // sent as reply 2.
        holder.itemView.findViewById(R.id.rbtn_not_sure).performClick();
        assertEquals(Arrays.asList("9=2"), sent);
        // The click changes neither of the earlier events' replies in the list.
        assertEquals(Arrays.asList("1", ""), Arrays.asList(upcoming.get(0).getParentReply(), upcoming.get(1).getParentReply()));

        List<EventsPastEvent> past = new ArrayList<>();
        for (String json : Arrays.asList(answered, open)) {
            past.add(gson.fromJson(json, EventsPastEvent.class));
        }
        RvPastEventsListAdapter pastAdapter = new RvPastEventsListAdapter(activity, past, url -> { });
        holder = pastAdapter.createViewHolder(activity.findViewById(R.id.rv_past_events_list), 0);
        pastAdapter.bindViewHolder(holder, 0);
        pastAdapter.bindViewHolder(holder, 1);
        // The past adapter must also clear the check left by the previous event when a holder is
        // rebound.
        assertEquals(-1, ((RadioGroup) holder.itemView.findViewById(R.id.rgroup_parent_presence)).getCheckedRadioButtonId());
    }
}
