/*
 * Drives the home screen under Robolectric. setUp signs in through Parent and builds HomeActivity,
 * then each test clicks a view or menu item and checks which activity the shadow records as
 * started next. The token saved at sign-in lets the log-out test ask the stub back end whether
 * that token still works.
 */
package com.quatavia.littleacademynursery.home;

import android.content.Intent;

import com.quatavia.littleacademynursery.Parent;
import com.quatavia.littleacademynursery.R;
import com.quatavia.littleacademynursery.StubServer;
import com.quatavia.littleacademynursery.login.LogInActivity;
import com.quatavia.littleacademynursery.utility.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private String token;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        token = Parent.signIn(Parent.EMAIL, Parent.PASSWORD);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private Intent next() {
        // Robolectric hands back the oldest recorded start and removes it, so each call consumes
        // one intent.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void tilesOpenTheirScreensAndLinkOpensWebsite() {
        // tiles and screens are parallel arrays: tile i must open screen i, so reordering one
        // array without the other breaks the loop.
        int[] tiles = {R.id.layout_childreport, R.id.layout_event, R.id.layout_gallery, R.id.layout_lessonplan,
                R.id.layout_attandance, R.id.layout_profile};
        Class<?>[] screens = {ChildReportActivity.class, EventActivity.class, GalleryActivity.class, LessonPlanActivity.class,
                AttandanceActivity.class, ProfileActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), Parent.nextScreen(home));
        }
        home.findViewById(R.id.txt_redirect).performClick();
        Intent web = next();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://academy-web.example", web.getDataString());
        assertFalse(home.isFinishing());
    }

    @Test
    public void menuSettingsItemOpensNotificationSettings() {
        // Menu items are chosen by position, where 0 is the settings item and 1 is log out.
        Parent.menu(home, 0);
        assertEquals(NotificationSettingActivity.class.getName(), Parent.nextScreen(home));
    }

    @Test
    public void menuLogOutEndsTokenClearsSessionAndOpensSignIn() throws Exception {
        Parent.menu(home, 1);
        // The sign-in screen is started as the home screen finishes, so the test waits for that
        // before it reads the intent.
        StubServer.waitFor(() -> home.isFinishing());
        Intent signIn = next();
        assertEquals(LogInActivity.class.getName(), signIn.getComponent().getClassName());
        assertTrue((signIn.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        PreferenceManager pref = new PreferenceManager(home);
        assertFalse(pref.isLogin());
        assertEquals("", pref.getToken());
        // The old token gets 203 here, against the 201 that LogInActivityTest gets for a live
        // token, which shows log-out ended it on the server.
        assertEquals(203, Parent.post("action=getprofile&api_token=" + token).get("responsecode").getAsInt());
    }
}
