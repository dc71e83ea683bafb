/*
 * Checks the push path from broadcast to screen. A RECEIVE broadcast carrying a JSON payload in
 * the extra default must lead to a start of GcmIntentService. Handling that start must post a
 * notification, set the stored available flag, raise the stored count and update the count on an
 * open HomeActivity. The four push tags run in turn against one HomeActivity and one
 * NotificationManager, so the stored count climbs from 1 to 4 and each iteration's checks build on
 * the earlier ones.
 */
package com.quatavia.littleacademynursery.gcm;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.quatavia.littleacademynursery.R;
import com.quatavia.littleacademynursery.StubServer;
import com.quatavia.littleacademynursery.home.ChildReportActivity;
import com.quatavia.littleacademynursery.home.EventActivity;
import com.quatavia.littleacademynursery.home.GalleryActivity;
import com.quatavia.littleacademynursery.home.HomeActivity;
import com.quatavia.littleacademynursery.home.NotificationActivity;
import com.quatavia.littleacademynursery.utility.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GcmIntentServiceTest {

    /** Each push waits about 4 s in the service by design, so the four tags share this one test. */
    @Test
    public void pushOfEachTagPostsNotificationForItsScreenRaisesCountAndLightsOpenBell() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // HomeActivity is built before any push so its count view is on screen while the service
        // runs; after each push that view must show the new count.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView count = home.findViewById(R.id.txt_notification_count);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Indexed by tag minus one: pushtag 1 must open GalleryActivity, 2 NotificationActivity, 3
        // EventActivity and 4 ChildReportActivity.
        Class<?>[] screens = {GalleryActivity.class, NotificationActivity.class, EventActivity.class, ChildReportActivity.class};
        for (int tag = 1; tag <= 4; tag++) {
            app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("default",
                    "{\"title\":\"Little Academy\",\"alert\":\"News " + tag + "\",\"pushtag\":\"" + tag + "\"}"));
            shadowOf(Looper.getMainLooper()).idle();
            // The broadcast does not run the service. The receiver must have queued a start of
            // GcmIntentService, which is taken here from Robolectric's started-service queue.
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
            // onHandleIntent is called directly on the test thread, so the service's wait blocks
            // this test instead of a worker thread.
            Robolectric.buildService(GcmIntentService.class, started).create().get().onHandleIntent(started);
            shadowOf(Looper.getMainLooper()).idle();

            // The same notification id is looked up after every push, so each push must replace
            // the previous notification for its title, text and target checks to pass.
            Notification posted = shadowOf(notifications).getNotification(GcmIntentService.NOTIFICATION_ID);
            assertEquals("Little Academy", posted.extras.getString(Notification.EXTRA_TITLE));
            assertEquals("News " + tag, posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            assertEquals(screens[tag - 1].getName(),
                    shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
            assertTrue(new PreferenceManager(app).isNotificationAvailable());
            // Worked: after the third push the stored count is 3 and the badge reads "3". Nothing
            // resets the count between iterations, so one push that fails to increment breaks this
            // check and every later one.
            assertEquals(tag, new PreferenceManager(app).getNotificationCount());
            assertEquals("" + tag, count.getText().toString());
        }
    }
}
