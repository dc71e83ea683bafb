package com.quatavia.littleacademynursery;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quatavia.littleacademynursery.home.GalleryActivity;
import com.quatavia.littleacademynursery.utility.PreferenceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A seeded parent's session with the stand-in server, and what the screens show of it. */
public final class Parent {
    public static final String EMAIL = "parent1@nursery.test", PASSWORD = "secret1";
    /** The second seeded parent, whose data the tests that change it use. */
    public static final String SECOND_EMAIL = "parent2@nursery.test", SECOND_PASSWORD = "secret2";

    private Parent() {
    }

    /** The server's "response" object for a form sent straight to parents.json. */
    public static JsonObject post(String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StubServer.start().baseUrl() + "parents.json").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("response");
        }
    }

    /** Signs in on the server and stores the session as LogInActivity does; returns the token. */
    public static String signIn(String email, String password) throws Exception {
        JsonObject data = post("action=signin&email=" + email + "&password=" + password).getAsJsonObject("data");
        PreferenceManager pref = new PreferenceManager(RuntimeEnvironment.getApplication());
        pref.setLogin(true);
        pref.setUserId(data.get("userId").getAsString());
        pref.setToken(data.get("token").getAsString());
        return data.get("token").getAsString();
    }

    /** The message of the latest alert (Utility.showAlert and the screens' own), or null when none is showing. */
    public static String alert() {
        Dialog d = ShadowDialog.getLatestDialog();
        return !(d instanceof AlertDialog) || !d.isShowing() ? null : ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps the latest alert's Ok. */
    public static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen's popup menu (R.id.img_menu) and picks its item at the position. */
    public static void menu(Activity screen, int position) {
        screen.findViewById(R.id.img_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView list = (ListView) (content instanceof ListView ? content : ((ViewGroup) content).getChildAt(0));
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the looper until no request is open: each shows a ProgressDialog until its reply. */
    public static void waitForReplies() throws Exception {
        StubServer.waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    /** The address the stand-in server serves a file of stubs/files at. */
    public static String fileUrl(String name) throws Exception {
        return StubServer.start().baseUrl().replace("app/services/", "files/") + name;
    }

    /** A day counted from today as the server and the screens write it, e.g. "05 Mar 2026". */
    public static String day(int offset) {
        return LocalDate.now().plusDays(offset).format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH));
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The class name of the next screen this screen started. */
    public static String nextScreen(Activity screen) {
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    // ---- the month calendars of AttandanceActivity and EventActivity ----

    /** A month as the calendars head it, e.g. "March 2026". */
    public static String monthLabel(YearMonth month) {
        return month.format(DateTimeFormatter.ofPattern("MMMM yyyy"));
    }

    /** The day numbers of those days that fall in the month. */
    public static Set<Integer> daysInMonth(YearMonth month, LocalDate... days) {
        Set<Integer> set = new TreeSet<>();
        for (LocalDate d : days) {
            if (YearMonth.from(d).equals(month)) {
                set.add(d.getDayOfMonth());
            }
        }
        return set;
    }

    /** The day numbers of the shown calendar's cells drawn in this colour. */
    public static Set<Integer> markedDays(GridView grid, int color) {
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
    public static void assertMonthCells(YearMonth month, GridView grid) {
        int blanks = month.atDay(1).getDayOfWeek().getValue() % 7;
        assertEquals(blanks + month.lengthOfMonth(), grid.getAdapter().getCount());
        assertEquals("1", grid.getAdapter().getItem(blanks));
    }

    // ---- GalleryActivity ----

    /** Opens the gallery as started by this intent and waits for its photos or its empty text. */
    public static GalleryActivity openGallery(Intent intent) throws Exception {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        StubServer.waitFor(() -> gallery.findViewById(R.id.txt_no_image).getVisibility() == View.VISIBLE
                || ((ListView) gallery.findViewById(R.id.listView_gallery)).getAdapter() != null);
        return gallery;
    }

    /** The gallery's grid as drawn: a header's date, or a row's count of shown photos ("3"). */
    public static List<String> drawn(GalleryActivity gallery) {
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

    /** The photo cell at column col of the gallery grid's position pos, as drawn. */
    public static View cell(GalleryActivity gallery, int pos, int col) {
        ListView list = gallery.findViewById(R.id.listView_gallery);
        return ((ViewGroup) list.getAdapter().getView(pos, null, list)).getChildAt(col);
    }
}
