package com.quatavia.littleacademynursery.login;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.quatavia.littleacademynursery.StubServer;
import com.quatavia.littleacademynursery.home.HomeActivity;
import com.quatavia.littleacademynursery.utility.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** The app's network adapter is set up once per run: point it at the stand-in server first. */
    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    private String launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull("waits 3 s", shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void opensIntroFirstThenSignInThenHomeWhenSignedIn() {
        assertEquals(ScrollingActivity.class.getName(), launch());
        assertEquals(LogInActivity.class.getName(), launch());
        new PreferenceManager(RuntimeEnvironment.getApplication()).setLogin(true);
        assertEquals(HomeActivity.class.getName(), launch());
    }

    @Test
    public void withoutConnectivityOnlyShowsToast() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertNull(launch());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("No Internet"));
    }
}
