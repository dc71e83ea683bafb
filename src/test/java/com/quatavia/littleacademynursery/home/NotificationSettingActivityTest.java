/*
 * Checks the notification settings screen, whose four switches mirror flags held by the stub
 * server. open() builds the screen and waits for either an alert or a checked report switch, and
 * shown() reads the switches in report, event, photo, message order. One test flips two switches,
 * saves, and reopens to see the server kept them, then posts the defaults back. The other uses a
 * token the server rejects and expects the session message both on load and on save.
 */
package com.quatavia.littleacademynursery.home;

import android.support.v7.widget.SwitchCompat;

import com.quatavia.littleacademynursery.Parent;
import com.quatavia.littleacademynursery.R;
import com.quatavia.littleacademynursery.StubServer;
import com.quatavia.littleacademynursery.utility.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationSettingActivityTest {
    private static final int[] SWITCHES = {R.id.switch_report, R.id.switch_event, R.id.switch_photo, R.id.switch_message};

    private NotificationSettingActivity open() throws Exception {
        NotificationSettingActivity screen = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
        // Report is on in the stored defaults, so a checked report switch signals that the
        // settings arrived; an alert covers a failed load.
        StubServer.waitFor(() -> Parent.alert() != null || ((SwitchCompat) screen.findViewById(R.id.switch_report)).isChecked());
        return screen;
    }

    private static boolean[] shown(NotificationSettingActivity screen) {
        boolean[] on = new boolean[4];
        for (int i = 0; i < 4; i++) {
            on[i] = ((SwitchCompat) screen.findViewById(SWITCHES[i])).isChecked();
        }
        return on;
    }

    @Test
    public void showsStoredSettingsAndSavesAChange() throws Exception {
        String token = Parent.signIn(Parent.EMAIL, Parent.PASSWORD);
        try {
            NotificationSettingActivity screen = open();
            // Stored defaults: report, event and message on, photo off.
            assertArrayEquals(new boolean[]{true, true, false, true}, shown(screen));
            screen.findViewById(R.id.switch_event).performClick();
            screen.findViewById(R.id.switch_photo).performClick();
            screen.findViewById(R.id.btn_save).performClick();
            StubServer.waitFor(() -> Parent.alert() != null);
            assertEquals("Your notification settings have been saved", Parent.alert());
            Parent.ok();
            // Event and photo are flipped, and they are read from a newly opened screen so the
            // values come back from the server.
            assertArrayEquals(new boolean[]{true, false, true, true}, shown(open()));
            // The menu's settings item leaves this screen as it is.
            Parent.menu(screen, 0);
            assertNull(shadowOf(screen).getNextStartedActivity());
        } finally {
            // Runs even when an assert fails, so later tests again find report, event and message
            // on and photo off.
            Parent.post("action=updateNotificationSetting&api_token=" + token
                    + "&report_notification=1&event_notification=1&photo_notification=0&message_notification=1");
        }
    }

    @Test
    public void endedSessionShowsServersMessageOnLoadAndSave() throws Exception {
        StubServer.start();
        // Stores a token the stub server rejects, without signing in.
        new PreferenceManager(RuntimeEnvironment.getApplication()).setToken("ended-token");
        NotificationSettingActivity screen = open();
        assertEquals("Your session has expired, please sign in again", Parent.alert());
        Parent.ok();
        screen.findViewById(R.id.btn_save).performClick();
        StubServer.waitFor(() -> Parent.alert() != null);
        assertEquals("Your session has expired, please sign in again", Parent.alert());
    }
}
