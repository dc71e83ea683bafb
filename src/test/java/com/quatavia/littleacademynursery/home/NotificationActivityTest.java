/*
 * Covers the notifications list and the bell shown on the other screens. The first test reads the
 * stub server's messages grouped by day, then taps attachments: an image goes to
 * OpenAttachmentActivity, while a Word file is downloaded and handed to a viewer registered with
 * the shadow package manager. The second signs in as a second parent whose doc the server cannot
 * send. The third stores a count through PreferenceManager before building each screen and checks
 * that tapping its bell clears the count and opens the list.
 */
package com.quatavia.littleacademynursery.home;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.quatavia.littleacademynursery.Parent;
import com.quatavia.littleacademynursery.R;
import com.quatavia.littleacademynursery.StubServer;
import com.quatavia.littleacademynursery.utility.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import static com.quatavia.littleacademynursery.Parent.day;
import static com.quatavia.littleacademynursery.Parent.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {
    /**
     * Built on the application context so the bell test can set and read the stored counts that
     * the screens show.
     */
    private PreferenceManager pref;

    @Before
    public void setUp() throws Exception {
        Parent.signIn(Parent.EMAIL, Parent.PASSWORD);
        pref = new PreferenceManager(RuntimeEnvironment.getApplication());
    }

    /** A message row as the list draws it, laid out so that its attachment grid is bound. */
    private static View message(ExpandableListView list, int group, int child) {
        // Calls getChildView directly with no convertView, so each call returns a fresh row for
        // the given day group and message index.
        View row = list.getExpandableListAdapter().getChildView(group, child, false, null, list);
        // A new row has no size, so its RecyclerView lays out no item views. Measuring at a fixed
        // 1080-pixel width with unbounded height, then laying out, creates the attachment tiles
        // that grid.getChildCount() counts.
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        row.layout(0, 0, 1080, row.getMeasuredHeight());
        return row;
    }

    @Test
    public void listsMessagesByDateWithAttachmentsThatOpenAsTheirTypeAsks() throws Exception {
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        ExpandableListView list = screen.findViewById(R.id.expandable_notification_list);
        StubServer.waitFor(() -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Parallel arrays, one entry per group: the groups are today, yesterday and three days ago
        // (offsets 0, -1 and -3 passed to Parent.day), holding 2, 1 and 1 messages.
        int[] days = {0, -1, -3}, messages = {2, 1, 1};
        assertEquals(3, adapter.getGroupCount());
        for (int g = 0; g < 3; g++) {
            // Every group must already be expanded without any tap.
            assertTrue(list.isGroupExpanded(g));
            assertEquals(day(days[g]), text(adapter.getGroupView(g, true, null, list), R.id.txt_date));
            assertEquals(messages[g], adapter.getChildrenCount(g));
        }
        View first = message(list, 0, 0);
        assertEquals("Miss Amal", text(first, R.id.txt_teacher_name));
        assertEquals("09:30 AM", text(first, R.id.txt_time));
        assertEquals("Sara", text(first, R.id.txt_childname));
        assertEquals("Sara painted a rainbow today. The newsletter and the permission slip are attached.", text(first, R.id.txt_message));
        RecyclerView grid = first.findViewById(R.id.gridRecyler);
        // The first message shows three attachment tiles; index 0 is the image and index 2 the doc
        // used below.
        assertEquals(3, grid.getChildCount());
        // The second message has no attachments, so it is checked through the adapter's item count
        // and not through laid-out children.
        assertEquals(0, ((RecyclerView) message(list, 0, 1).findViewById(R.id.gridRecyler)).getAdapter().getItemCount());

        grid.getChildAt(0).findViewById(R.id.img_attachments).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(OpenAttachmentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(Parent.fileUrl("drawing.png"), open.getStringExtra("URL"));
        assertEquals("image", open.getStringExtra("URL_TYPE"));
        // A doc is downloaded to storage, then handed to a document viewer.
        IntentFilter viewer = new IntentFilter(Intent.ACTION_VIEW);
        viewer.addDataType("application/msword");
        viewer.addCategory(Intent.CATEGORY_DEFAULT);
        // A viewer activity registered with Robolectric's package manager, so an ACTION_VIEW
        // intent for application/msword has something to resolve to.
        ComponentName docs = new ComponentName("org.example.docs", "org.example.docs.Viewer");
        shadowOf(screen.getPackageManager()).addActivityIfNotPresent(docs);
        shadowOf(screen.getPackageManager()).addIntentFilterForActivity(docs, viewer);
        grid.getChildAt(2).findViewById(R.id.img_attachments).performClick();
        // The download comes before the intent is started, so the test peeks until an intent
        // appears and only then takes it.
        StubServer.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent doc = shadowOf(screen).getNextStartedActivity();
        assertEquals("application/msword", doc.getType());
        // The file the intent points at must hold the same bytes as the stub's note.doc, so the
        // whole download was written out.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/files/note.doc")),
                Files.readAllBytes(new File(doc.getData().getPath()).toPath()));
    }

    @Test
    public void aDocTheServerCannotSendSaysSoAndOpensNothing() throws Exception {
        // Signing in again as the second parent replaces the session from setUp; that parent's doc
        // that cannot be sent is tile 1 of the first message in group 1.
        Parent.signIn(Parent.SECOND_EMAIL, Parent.SECOND_PASSWORD);
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        ExpandableListView list = screen.findViewById(R.id.expandable_notification_list);
        StubServer.waitFor(() -> list.getExpandableListAdapter() != null);
        RecyclerView grid = message(list, 1, 0).findViewById(R.id.gridRecyler);
        grid.getChildAt(1).findViewById(R.id.img_attachments).performClick();
        // The failure shows only as this toast text, and no activity may follow it.
        StubServer.waitFor(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void everyBellShowsStoredCountAndTapClearsItAndOpensNotifications() throws Exception {
        Class<?>[] screens = {HomeActivity.class, ProfileActivity.class, ChangePasswordActivity.class,
                NotificationSettingActivity.class, ChildReportActivity.class, AttandanceActivity.class,
                EventActivity.class, GalleryActivity.class, LessonPlanActivity.class};
        for (Class<?> type : screens) {
            // Flag and count are set again on each pass because the previous screen's bell tap
            // cleared them.
            pref.setIsNotificationAvailable(true);
            pref.setNotificationCount(2);
            Activity screen = Robolectric.buildActivity(type.asSubclass(Activity.class)).setup().get();
            // The screen's simple name is the assert message, so a failure names the screen that
            // broke.
            assertEquals(type.getSimpleName(), "2", text(screen, R.id.txt_notification_count));
            screen.findViewById(R.id.img_notification_bell).performClick();
            assertFalse(type.getSimpleName(), pref.isNotificationAvailable());
            assertEquals(0, pref.getNotificationCount());
            assertEquals(type.getSimpleName(), NotificationActivity.class.getName(),
                    shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
        // Opened from a system notification, the list itself marks everything as seen.
        pref.setIsNotificationAvailable(true);
        pref.setNotificationCount(2);
        NotificationActivity list = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        // Built with the flag set, the list screen shows an empty count and zeroes the stored one
        // without any tap.
        assertEquals("", text(list, R.id.txt_notification_count));
        assertEquals(0, pref.getNotificationCount());
        // The screens' loads end here, not in a later test.
        Parent.waitForReplies();
    }
}
