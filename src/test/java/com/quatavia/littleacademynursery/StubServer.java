package com.quatavia.littleacademynursery;

import android.os.Looper;

import com.quatavia.littleacademynursery.network.NetworkAdaper;

import java.util.concurrent.Callable;

import stubserver.NurseryServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Brings up the stand-in for the nursery's server once for the whole run, points the app at it
 * through the setting that NetworkConstant reads, and waits for the app's replies on the main
 * looper.
 */
public final class StubServer {
    private static NurseryServer sServer;

    private StubServer() {
    }

    public static synchronized NurseryServer start() throws Exception {
        if (sServer == null) {
            sServer = NurseryServer.start(0);
            System.setProperty("nursery.baseUrl", sServer.baseUrl());
        }
        NetworkAdaper.initInstance();
        return sServer;
    }

    /** Runs the main looper until the condition holds; Retrofit calls back on it. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
