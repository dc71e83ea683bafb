/*
 * Runs the app under Robolectric for console output rather than for a check. StubServer.start
 * comes first because it publishes the base url the app reads and reinitialises the network
 * adapter before any screen is built. The splash is then built and the main looper is advanced so
 * its delayed start runs. The started screen is built from that same intent, and its window's
 * visible text is printed.
 */
package com.quatavia.littleacademynursery;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatavia.littleacademynursery.login.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test: under Robolectric, with the stand-in server on this machine, it launches
 * SplashActivity, lets its 3-second delay pass and prints the screen it opened.
 * Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("Server: " + StubServer.start().baseUrl());
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Robolectric's main looper runs posted work only when advanced; idling three seconds of
        // simulated time lets the splash's delayed start fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The intent names the next screen only as a class name, so it is loaded by name and
        // narrowed to Activity, then built with the same intent so its extras reach it.
        Class<? extends Activity> opened = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(opened, next).setup().get();
        System.out.println("Splash opened: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView(), "  ");
    }

    /**
     * Depth-first walk that prints every non-empty TextView, including subclasses such as Button
     * and EditText, at one fixed indent. A view that is not VISIBLE is skipped together with its
     * whole subtree.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
