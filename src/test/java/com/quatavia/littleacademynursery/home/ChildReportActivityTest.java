/*
 * Robolectric tests of ChildReportActivity running against the stub server. Before each test the
 * parent account is signed in. Each test then builds and resumes the activity through open(),
 * which stores it in the shared field that every view helper reads. A tap only starts a request,
 * so the tests poll with StubServer.waitFor until the reply is drawn before they assert.
 * Navigation tests move day by day with the arrows or switch to another child through the strip.
 * Attachment tests inspect the intents, permission requests, toasts and stored files that the
 * activity produces.
 */
package com.quatavia.littleacademynursery.home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.quatavia.littleacademynursery.R;
import com.quatavia.littleacademynursery.Parent;
import com.quatavia.littleacademynursery.StubServer;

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
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChildReportActivityTest {

    /**
     * Assigned by open(). The text and visibility helpers dereference it, so every test must call
     * open() before using them.
     */
    private ChildReportActivity activity;

    /**
     * Runs before each test, so the stub server accepts the parent's session before the activity
     * asks for any report.
     */
    @Before
    public void signIn() throws Exception {
        Parent.signIn(Parent.EMAIL, Parent.PASSWORD);
    }

    private String text(int id) {
        // Delegates to Parent.text with the current activity, so it reads whatever that activity
        // shows at the moment of the call.
        return Parent.text(activity, id);
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    /** Taps an arrow or a child and waits until the mood shows the expected value. */
    private void tapAndWaitForMood(View v, String mood) throws Exception {
        v.performClick();
        // The report_layout check matters. After a day with no report the mood keeps its old
        // value, so going forward from day -2 to day -1 shows "Calm" before and after. Waiting on
        // the mood alone would pass before the new report is drawn.
        StubServer.waitFor(() -> text(R.id.txt_mood).equals(mood) && visibility(R.id.report_layout) == View.VISIBLE);
    }

    private ChildReportActivity open() throws Exception {
        // setup() runs the activity through create, start and resume. The first report request is
        // still outstanding when it returns.
        activity = Robolectric.buildActivity(ChildReportActivity.class).setup().get();
        // "Happy" is the mood of the first child's report for today, so this returns once that
        // first reply has been drawn.
        StubServer.waitFor(() -> text(R.id.txt_mood).equals("Happy"));
        return activity;
    }

    private void tapAttachment(int position) {
        GridView grid = activity.findViewById(R.id.attachmentGridview);
        // Builds the item view through the grid's own adapter and passes the position as both
        // position and id. The activity's item-click handler then sees the same index a real tap
        // would give.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void showsTodaysReportOfFirstChild() throws Exception {
        open();
        // day(n) yields the date string the activity shows for n days from today.
        assertEquals(day(0), text(R.id.txt_today_date));
        // Expected values are listed in the same order as the view ids in the second array, field
        // by field.
        assertArrayEquals(new String[]{"Miss Amal", "Butterflies", "Al Barsha", "Porridge", "All", "Rice and chicken", "Half",
                        "Apple slices", "Milk", "Water", "Half", "Juice", "3 times", "Once", "Slept well", "01:00 PM",
                        "Sara shared her toys and sang in circle time."},
                new String[]{text(R.id.txt_teacher_name), text(R.id.txt_class_name), text(R.id.txt_branch_name),
                        text(R.id.txt_break_fast), text(R.id.txt_breakfast_status), text(R.id.txt_lunch), text(R.id.txt_lunch_status),
                        text(R.id.txt_snack), text(R.id.txt_drink_breakfast), text(R.id.txt_drink_lunch), text(R.id.txt_drink_lunch_status),
                        text(R.id.txt_drink_snack), text(R.id.txt_pee_status), text(R.id.txt_bowel_status), text(R.id.txt_sleep_status),
                        text(R.id.txt_sleep_time), text(R.id.txt_remark)});
        // Today's report has two supply entries and three attachments: an image at position 0 and
        // a doc at position 2, both used by attachmentsOpenOrDownload.
        assertEquals(2, ((GridView) activity.findViewById(R.id.supllyGridview)).getAdapter().getCount());
        assertEquals(3, ((GridView) activity.findViewById(R.id.attachmentGridview)).getAdapter().getCount());
        assertEquals(View.VISIBLE, visibility(R.id.layout_star_of_day));
        // Forward is INVISIBLE rather than GONE on today, since no later day can be shown.
        assertEquals(View.INVISIBLE, visibility(R.id.img_forward));
        assertEquals(View.GONE, visibility(R.id.txt_reportisnotavailbel));
        // The strip holds one entry per child, two for this parent.
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.childrenImageLayout)).getChildCount());
    }

    @Test
    public void daysBackAndForwardWithMissingReport() throws Exception {
        open();
        // Day -1 has the mood "Calm", no star of the day, one attachment and a sleep time of 12:30
        // PM.
        tapAndWaitForMood(activity.findViewById(R.id.img_back), "Calm");
        assertEquals(day(-1), text(R.id.txt_today_date));
        assertEquals(View.VISIBLE, visibility(R.id.img_forward));
        assertEquals(View.INVISIBLE, visibility(R.id.layout_star_of_day));
        assertEquals(1, ((GridView) activity.findViewById(R.id.attachmentGridview)).getAdapter().getCount());
        assertEquals("12:30 PM", text(R.id.txt_sleep_time));

        // Day -2 has no report (205): the report is hidden behind "not available", the
        // other views keep the previous day's values and forward stays.
        activity.findViewById(R.id.img_back).performClick();
        // This waits on the "not available" text, not the mood, because the mood stays "Calm".
        StubServer.waitFor(() -> visibility(R.id.txt_reportisnotavailbel) == View.VISIBLE);
        assertEquals(day(-2), text(R.id.txt_today_date));
        assertEquals(View.GONE, visibility(R.id.report_layout));
        assertEquals("Calm", text(R.id.txt_mood));
        assertEquals(View.VISIBLE, visibility(R.id.img_forward));

        // Moving forward from day -2 back to day -1 keeps the mood "Calm". The wait therefore ends
        // only when report_layout is visible again.
        tapAndWaitForMood(activity.findViewById(R.id.img_forward), "Calm");
        assertEquals(View.GONE, visibility(R.id.txt_reportisnotavailbel));
        tapAndWaitForMood(activity.findViewById(R.id.img_forward), "Happy");
        assertEquals(day(0), text(R.id.txt_today_date));
        // Back on today, so forward is hidden again.
        assertEquals(View.INVISIBLE, visibility(R.id.img_forward));
    }

    @Test
    public void anotherChildShowsItsReportOfToday() throws Exception {
        open();
        // Moves to yesterday first, so the child switch below can show that the date resets to
        // today.
        tapAndWaitForMood(activity.findViewById(R.id.img_back), "Calm");
        ViewGroup strip = activity.findViewById(R.id.childrenImageLayout);
        // Child 0 of each strip entry is the tappable image. Index 1 is the second child, whose
        // report for today has the mood "Playful".
        tapAndWaitForMood(((ViewGroup) strip.getChildAt(1)).getChildAt(0), "Playful");
        assertEquals("Miss Noor", text(R.id.txt_teacher_name));
        assertEquals("Omar built a tall tower.", text(R.id.txt_remark));
        assertEquals(day(0), text(R.id.txt_today_date));
        assertEquals(View.INVISIBLE, visibility(R.id.img_forward));
        // Switching child leaves the strip at two entries rather than adding more.
        assertEquals(2, strip.getChildCount());
    }

    @Test
    public void attachmentsOpenOrDownload() throws Exception {
        open();
        tapAttachment(0);
        // Position 0 is an image attachment. Instead of a download, it starts
        // OpenAttachmentActivity with the URL and the "image" type.
        Intent image = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpenAttachmentActivity.class.getName(), image.getComponent().getClassName());
        assertTrue(image.getStringExtra("URL").endsWith("/files/drawing.png"));
        assertEquals("image", image.getStringExtra("URL_TYPE"));

        // A doc without storage permission only asks for it.
        tapAttachment(2);
        // 101 is the request code the activity uses for its storage permission request.
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Robolectric records a permission request as a started activity with this action. Taking
        // it here also clears it from the queue before the later intent checks.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());

        // With permission it is downloaded into storage and then opened by a document viewer.
        File saved = new File(Environment.getExternalStorageDirectory(), "note.doc");
        // Registers a resolvable viewer for ACTION_VIEW on the saved file with type
        // application/msword, so that intent has a target.
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "viewer";
        viewer.activityInfo.name = "Viewer";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(saved), "application/msword"), viewer);
        // Grants the permission on the shadow application, so the next tap takes the download
        // branch.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapAttachment(2);
        StubServer.waitFor(() -> "Download Completed".equals(ShadowToast.getTextOfLatestToast()));
        // The saved file must match the stub server's copy byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/files/note.doc")), Files.readAllBytes(saved.toPath()));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(saved.getAbsolutePath(), opened.getData().getPath());

        // A doc already in storage opens at once.
        tapAttachment(2);
        // This tap happens while the file already exists. It starts the viewer at once, with no
        // download and no wait.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void failedDocDownloadIsNeitherAnnouncedNorOpened() throws Exception {
        // Omar's report of yesterday has a doc that the server doesn't have.
        open();
        ViewGroup strip = activity.findViewById(R.id.childrenImageLayout);
        // Switches to the second child, whose report for today has the mood "Playful".
        tapAndWaitForMood(((ViewGroup) strip.getChildAt(1)).getChildAt(0), "Playful");
        // Going back one day shows that child's report for yesterday, with the mood "Happy";
        // attachment 0 there is the doc the server lacks.
        tapAndWaitForMood(activity.findViewById(R.id.img_back), "Happy");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapAttachment(0);
        // Parent.waitForReplies is used because no success toast or new view state marks the end
        // of a failed download.
        Parent.waitForReplies();
        // The error toast begins with "Error : IOException" followed by the exception detail, so
        // only the prefix is compared.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error : IOException"));
        // No viewer intent is started after the failure.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // No empty file is left for the next tap to open as the document.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "homework.doc").exists());
    }
}
