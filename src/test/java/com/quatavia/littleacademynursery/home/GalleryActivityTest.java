package com.quatavia.littleacademynursery.home;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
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
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    /** Opens the gallery as started by this intent and waits for its photos or its empty text. */
    static GalleryActivity open(Intent intent) throws Exception {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        waitLoaded(gallery);
        return gallery;
    }

    static void waitLoaded(GalleryActivity gallery) throws Exception {
        StubServer.waitFor(() -> gallery.findViewById(R.id.txt_no_image).getVisibility() == View.VISIBLE
                || ((ListView) gallery.findViewById(R.id.listView_gallery)).getAdapter() != null);
    }

    static String day(int offset) {
        return LocalDate.now().plusDays(offset).format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH));
    }

    /** The grid as drawn: a header's date, or a row's count of shown photos ("3"). */
    static List<String> drawn(GalleryActivity gallery) {
        ListView list = gallery.findViewById(R.id.listView_gallery);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            TextView header = v.findViewById(R.id.headerText);
            if (header != null) {
                out.add(header.getText().toString());
            } else {
                int shown = 0;
                for (int c = 0; c < ((ViewGroup) v).getChildCount(); c++) {
                    shown += ((ViewGroup) v).getChildAt(c).getVisibility() == View.VISIBLE ? 1 : 0;
                }
                out.add("" + shown);
            }
        }
        return out;
    }

    /** The photo cell at column col of the grid's position pos, as drawn. */
    static View cell(GalleryActivity gallery, int pos, int col) {
        ListView list = gallery.findViewById(R.id.listView_gallery);
        return ((ViewGroup) list.getAdapter().getView(pos, null, list)).getChildAt(col);
    }

    static View child(GalleryActivity gallery, int index) {
        ViewGroup strip = gallery.findViewById(R.id.childrenImageLayout);
        return ((ViewGroup) strip.getChildAt(index)).getChildAt(0);
    }

    @Test
    public void showsFirstChildsPhotosByDateAndTapOpensViewerAtThatPhoto() throws Exception {
        Parent.signIn(Parent.EMAIL, Parent.PASSWORD);
        GalleryActivity gallery = open(new Intent());
        ViewGroup strip = gallery.findViewById(R.id.childrenImageLayout);
        assertEquals("Sara", ((TextView) ((ViewGroup) strip.getChildAt(0)).getChildAt(1)).getText().toString());
        assertEquals(2, strip.getChildCount());
        assertEquals(Arrays.asList(day(0), "2", day(-1), "1", day(-8), "1"), drawn(gallery));

        cell(gallery, 3, 0).findViewById(R.id.imageView).performClick();
        Intent viewer = shadowOf(gallery).getNextStartedActivity();
        assertEquals(GalleryActivitytwo.class.getName(), viewer.getComponent().getClassName());
        assertEquals("3", viewer.getStringExtra("IMAGEPOSITION"));
        assertEquals("11", viewer.getStringExtra("ChildId"));
        assertTrue(viewer.getStringExtra("IMAGELIST").contains("photo_4.png"));
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void childStripLoadsThatChildAndEmptyShowsNoImageText() throws Exception {
        Parent.signIn(Parent.EMAIL, Parent.PASSWORD);
        GalleryActivity gallery = open(new Intent().putExtra("ChildId", "12"));
        View list = gallery.findViewById(R.id.listView_gallery);
        View noImage = gallery.findViewById(R.id.txt_no_image);
        assertEquals(View.VISIBLE, noImage.getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        child(gallery, 0).performClick();
        StubServer.waitFor(() -> noImage.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(day(0), drawn(gallery).get(0));

        child(gallery, 1).performClick();
        StubServer.waitFor(() -> noImage.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void longPressThenDeleteRemovesPhotoOnServerAndRedrawsLaterSections() throws Exception {
        Parent.signIn("parent2@nursery.test", "secret2");
        GalleryActivity gallery = open(new Intent().putExtra("ChildId", "21"));
        int header = drawn(gallery).indexOf(day(-10));
        assertEquals(Arrays.asList(day(-10), "3", "1", day(-12), "1"), drawn(gallery).subList(header, header + 5));

        View photo = cell(gallery, header + 1, 0);
        View mark = photo.findViewById(R.id.imageViewdelete);
        assertEquals(View.GONE, mark.getVisibility());
        photo.findViewById(R.id.imageView).performLongClick();
        assertEquals(View.VISIBLE, mark.getVisibility());
        ListAdapter adapter = ((ListView) gallery.findViewById(R.id.listView_gallery)).getAdapter();
        int count = adapter.getCount();
        mark.performClick();
        StubServer.waitFor(() -> "The photo has been deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(count - 1, adapter.getCount());
        List<String> expected = Arrays.asList(day(-10), "3", day(-12), "1");
        assertEquals(expected, drawn(gallery).subList(header, header + 4));

        GalleryActivity again = open(new Intent().putExtra("ChildId", "21"));
        assertEquals(expected, drawn(again).subList(header, header + 4));
    }
}
