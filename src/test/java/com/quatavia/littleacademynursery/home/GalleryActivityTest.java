/*
 * Robolectric tests of GalleryActivity: the child strip, the photo grid grouped under date
 * headers, opening the viewer, and long-press deletion. setUp only starts the stub server; each
 * test signs in itself because one uses the second parent. Grid contents are compared through
 * Parent.drawn, where each date header is followed by the photo counts of the rows beneath it, and
 * Parent.cell picks a photo by list position and column. Deletes change state on the server, so a
 * reopened gallery is compared with the same expectations.
 */
package com.quatavia.littleacademynursery.home;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quatavia.littleacademynursery.R;
import com.quatavia.littleacademynursery.Parent;
import com.quatavia.littleacademynursery.StubServer;
import com.quatavia.littleacademynursery.response.GalleryImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.quatavia.littleacademynursery.Parent.cell;
import static com.quatavia.littleacademynursery.Parent.day;
import static com.quatavia.littleacademynursery.Parent.drawn;
import static com.quatavia.littleacademynursery.Parent.openGallery;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    /**
     * Child 0 of a strip entry is the tappable image and child 1 is the child's name, as the first
     * test reads.
     */
    private static View child(GalleryActivity gallery, int index) {
        ViewGroup strip = gallery.findViewById(R.id.childrenImageLayout);
        return ((ViewGroup) strip.getChildAt(index)).getChildAt(0);
    }

    @Test
    public void showsFirstChildsPhotosByDateAndTapOpensViewerAtThatPhoto() throws Exception {
        Parent.signIn(Parent.EMAIL, Parent.PASSWORD);
        GalleryActivity gallery = openGallery(new Intent());
        ViewGroup strip = gallery.findViewById(R.id.childrenImageLayout);
        assertEquals("Sara", ((TextView) ((ViewGroup) strip.getChildAt(0)).getChildAt(1)).getText().toString());
        assertEquals(2, strip.getChildCount());
        // The first child, Sara, has two photos today, one yesterday and one eight days ago.
        assertEquals(Arrays.asList(day(0), "2", day(-1), "1", day(-8), "1"), drawn(gallery));

        // List position 3 is the single row under yesterday's header.
        cell(gallery, 3, 0).findViewById(R.id.imageView).performClick();
        Intent viewer = shadowOf(gallery).getNextStartedActivity();
        assertEquals(GalleryActivitytwo.class.getName(), viewer.getComponent().getClassName());
        // IMAGEPOSITION carries the tapped photo's image id, here "3", not its index in the grid.
        assertEquals("3", viewer.getStringExtra("IMAGEPOSITION"));
        assertEquals("11", viewer.getStringExtra("ChildId"));
        assertTrue(viewer.getStringExtra("IMAGELIST").contains("photo_4.png"));
        // Opening the viewer also finishes the gallery.
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void childStripLoadsThatChildAndEmptyShowsNoImageText() throws Exception {
        Parent.signIn(Parent.EMAIL, Parent.PASSWORD);
        // Child 12 has no photos, so the list is hidden and the no-image text shown.
        GalleryActivity gallery = openGallery(new Intent().putExtra("ChildId", "12"));
        View list = gallery.findViewById(R.id.listView_gallery);
        View noImage = gallery.findViewById(R.id.txt_no_image);
        assertEquals(View.VISIBLE, noImage.getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        // Entry 0 of the strip is Sara, so the wait ends when her photos load.
        child(gallery, 0).performClick();
        StubServer.waitFor(() -> noImage.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(day(0), drawn(gallery).get(0));
    }

    @Test
    public void longPressThenDeleteRemovesPhotoOnServerAndRedrawsLaterSections() throws Exception {
        Parent.signIn(Parent.SECOND_EMAIL, Parent.SECOND_PASSWORD);
        GalleryActivity gallery = openGallery(new Intent().putExtra("ChildId", "21"));
        // The header is found by its date text, so the checks below do not depend on how many
        // sections come before it.
        int header = drawn(gallery).indexOf(day(-10));
        // Four photos under day -10 are drawn as a row of three and a row of one.
        assertEquals(Arrays.asList(day(-10), "3", "1", day(-12), "1"), drawn(gallery).subList(header, header + 5));

        // The first photo under day -10 is photo 8, the one deleted below.
        View photo = cell(gallery, header + 1, 0);
        View mark = photo.findViewById(R.id.imageViewdelete);
        assertEquals(View.GONE, mark.getVisibility());
        // A long press only reveals the delete mark on that photo.
        photo.findViewById(R.id.imageView).performLongClick();
        assertEquals(View.VISIBLE, mark.getVisibility());
        ListAdapter adapter = ((ListView) gallery.findViewById(R.id.listView_gallery)).getAdapter();
        int count = adapter.getCount();
        mark.performClick();
        StubServer.waitFor(() -> "The photo has been deleted".equals(ShadowToast.getTextOfLatestToast()));
        // After the delete the three remaining photos fit one row, so the adapter loses exactly
        // one row.
        assertEquals(count - 1, adapter.getCount());
        List<String> expected = Arrays.asList(day(-10), "3", day(-12), "1");
        assertEquals(expected, drawn(gallery).subList(header, header + 4));

        // The viewer opened from the same grid pages through the photos left, without photo 8.
        cell(gallery, header + 1, 0).findViewById(R.id.imageView).performClick();
        String json = shadowOf(gallery).getNextStartedActivity().getStringExtra("IMAGELIST");
        List<String> ids = new ArrayList<>();
        for (GalleryImage image : new Gson().fromJson(json, GalleryImage[].class)) {
            ids.add(image.getImageId());
        }
        // Photo 7 is the photo just before the deleted one, so the four ids after it must skip 8.
        assertEquals(Arrays.asList("9", "10", "11", "12"), ids.subList(ids.indexOf("7") + 1, ids.indexOf("7") + 5));

        // A newly opened gallery reflects the server's state, not the old views.
        GalleryActivity again = openGallery(new Intent().putExtra("ChildId", "21"));
        assertEquals(expected, drawn(again).subList(header, header + 4));

        // Photos 9 and 10 deleted before the server answers: each delete takes its own photo.
        View first = cell(again, header + 1, 0), second = cell(again, header + 1, 1);
        first.findViewById(R.id.imageView).performLongClick();
        second.findViewById(R.id.imageView).performLongClick();
        first.findViewById(R.id.imageViewdelete).performClick();
        second.findViewById(R.id.imageViewdelete).performClick();
        Parent.waitForReplies();
        // With two of the three photos gone, day -10 keeps a single row of one.
        assertEquals(Arrays.asList(day(-10), "1", day(-12), "1"), drawn(again).subList(header, header + 4));
        cell(again, header + 1, 0).findViewById(R.id.imageView).performClick();
        // The remaining photo under day -10 is photo 11.
        assertEquals("11", shadowOf(again).getNextStartedActivity().getStringExtra("IMAGEPOSITION"));
    }
}
