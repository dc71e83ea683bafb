/*
 * Robolectric tests of GalleryActivitytwo, the viewer that shows one photo per page. The viewer is
 * reached either through a real tap in the gallery or built from a hand-written intent carrying
 * ChildId, IMAGEPOSITION and IMAGELIST. setUp starts the stub server and grants storage
 * permission, so saves write into Robolectric's external storage. Pages are the pager's view
 * holders, fetched only after the pager has laid them out. Deletes go through a confirmation
 * dialog, and askDelete checks that this dialog is new.
 */
package com.quatavia.littleacademynursery.home;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quatavia.littleacademynursery.Parent;
import com.quatavia.littleacademynursery.R;
import com.quatavia.littleacademynursery.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.quatavia.littleacademynursery.Parent.cell;
import static com.quatavia.littleacademynursery.Parent.day;
import static com.quatavia.littleacademynursery.Parent.drawn;
import static com.quatavia.littleacademynursery.Parent.openGallery;
import static com.quatavia.littleacademynursery.Parent.signIn;
import static com.quatavia.littleacademynursery.Parent.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivitytwoTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Parent 1's gallery of Sara; a tap on the photo at grid position pos, column col opens the viewer. */
    private GalleryActivitytwo fromGallery(int pos, int col) throws Exception {
        // Signs in as the first parent on every call, so tests built this way see Sara's photos.
        signIn(Parent.EMAIL, Parent.PASSWORD);
        GalleryActivity gallery = openGallery(new Intent());
        cell(gallery, pos, col).findViewById(R.id.imageView).performClick();
        // Builds the viewer from exactly the intent the gallery started, extras included.
        return Robolectric.buildActivity(GalleryActivitytwo.class, shadowOf(gallery).getNextStartedActivity()).setup().get();
    }

    private static View page(GalleryActivitytwo viewer, int position) throws Exception {
        RecyclerView pager = viewer.findViewById(R.id.srolling_imageviewer);
        // A holder exists only once its position has been laid out, so this waits for the pager to
        // reach it.
        StubServer.waitFor(() -> pager.findViewHolderForAdapterPosition(position) != null);
        return pager.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps delete on the page and returns the confirmation it opened (not an earlier one). */
    private static AlertDialog askDelete(View page) {
        // Compares against the dialog that was latest before the tap, so a still-remembered
        // earlier dialog, such as the cancelled one, cannot pass as the new one.
        Dialog before = ShadowDialog.getLatestDialog();
        page.findViewById(R.id.img_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotSame(before, dialog);
        assertTrue(dialog.isShowing());
        // The confirmation text is read from the dialog's standard android.R.id.message view.
        assertEquals("Do you really want to delete picture.", text(dialog.getWindow().getDecorView(), android.R.id.message));
        return (AlertDialog) dialog;
    }

    @Test
    public void showsTappedPhotoWithDateAndNameOneAtATimeAndBackReturnsToSameChild() throws Exception {
        GalleryActivitytwo viewer = fromGallery(3, 0);
        // The photo at position 3, column 0 is the third of Sara's four photos, so it is page 2.
        View page = page(viewer, 2);
        assertEquals(day(-1), text(page, R.id.txt_date));
        assertEquals("photo_3.png", text(page, R.id.txt_image_name));
        RecyclerView pager = viewer.findViewById(R.id.srolling_imageviewer);
        LinearLayoutManager layout = (LinearLayoutManager) pager.getLayoutManager();
        // First and last visible positions are both 2, so exactly one page fills the pager.
        assertEquals(2, layout.findFirstVisibleItemPosition());
        assertEquals(2, layout.findLastVisibleItemPosition());
        assertEquals(4, pager.getAdapter().getItemCount());

        viewer.onBackPressed();
        Intent back = shadowOf(viewer).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), back.getComponent().getClassName());
        // Back reopens the gallery for the same child, 11, and finishes the viewer.
        assertEquals("11", back.getStringExtra("ChildId"));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void deleteAsksFirstThenDeletesOnServerAndTheLastReturnsToGallery() throws Exception {
        signIn(Parent.SECOND_EMAIL, Parent.SECOND_PASSWORD);
        // IMAGEPOSITION "13" matches the first imageId, so page 0 shows photo 13.
        Intent intent = new Intent().putExtra("ChildId", "21").putExtra("IMAGEPOSITION", "13").putExtra("IMAGELIST",
                "[{\"imageId\":\"13\",\"imageName\":\"photo_6.png\"},{\"imageId\":\"14\",\"imageName\":\"photo_7.png\"}]");
        GalleryActivitytwo viewer = Robolectric.buildActivity(GalleryActivitytwo.class, intent).setup().get();
        RecyclerView pager = viewer.findViewById(R.id.srolling_imageviewer);

        // Cancel sends nothing: the delete below would find photo 13 gone otherwise.
        AlertDialog cancelled = askDelete(page(viewer, 0));
        cancelled.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper lets the dismissal from the negative button take effect before
        // isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cancelled.isShowing());
        assertEquals(2, pager.getAdapter().getItemCount());

        askDelete(page(viewer, 0)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The page count dropping to one shows the server reply has been handled.
        StubServer.waitFor(() -> pager.getAdapter().getItemCount() == 1);
        assertEquals("The photo has been deleted", ShadowToast.getTextOfLatestToast());
        assertEquals("photo_7.png", text(page(viewer, 0), R.id.txt_image_name));
        // The viewer stays open while photos remain.
        assertFalse(viewer.isFinishing());

        askDelete(page(viewer, 0)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting the last photo finishes the viewer and starts the gallery for the same child.
        StubServer.waitFor(viewer::isFinishing);
        Intent back = shadowOf(viewer).getNextStartedActivity();
        assertEquals("21", back.getStringExtra("ChildId"));
        // With both photos gone, the gallery no longer draws a header for their date, day -20.
        assertFalse(drawn(openGallery(back)).contains(day(-20)));
    }

    @Test
    public void saveWritesThePhotoOnceThenSaysItExists() throws Exception {
        // Position 1, column 0 is the first of today's photos, photo_1.png, so it is page 0.
        GalleryActivitytwo viewer = fromGallery(1, 0);
        View page = page(viewer, 0);
        File folder = new File(Environment.getExternalStorageDirectory(), "LittleAcademyNursery");
        assertFalse(new File(folder, "LA1photo_1.png").exists());

        page.findViewById(R.id.img_save).performClick();
        StubServer.waitFor(() -> "Image Saved Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // A non-empty file shows the download completed, not just that a file was created.
        assertTrue(new File(folder, "LA1photo_1.png").length() > 0);

        // The second tap says so at once.
        page.findViewById(R.id.img_save).performClick();
        // The second tap reports the existing file at once, with no wait.
        assertEquals("Image Already exist.", ShadowToast.getTextOfLatestToast());
        // The folder must still hold only the first saved file.
        assertEquals(1, folder.list().length);
    }

    @Test
    public void saveOfAPhotoTheServerCannotSendSaysItFailed() throws Exception {
        signIn(Parent.EMAIL, Parent.PASSWORD);
        Intent intent = new Intent().putExtra("ChildId", "11").putExtra("IMAGEPOSITION", "1").putExtra("IMAGELIST",
                "[{\"imageId\":\"1\",\"imageName\":\"gone.png\",\"originalImage\":\"" + Parent.fileUrl("gone.png") + "\"}]");
        GalleryActivitytwo viewer = Robolectric.buildActivity(GalleryActivitytwo.class, intent).setup().get();
        page(viewer, 0).findViewById(R.id.img_save).performClick();
        // The expected toast is compared exactly, including its double space.
        StubServer.waitFor(() -> "Image Download  failed".equals(ShadowToast.getTextOfLatestToast()));
        // No file is left behind for the failed download.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "LittleAcademyNursery/LA1gone.png").exists());
    }
}
