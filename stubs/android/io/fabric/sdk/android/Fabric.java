package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for the Fabric SDK, which no registry serves. It keeps the kits it was started with
 * and sends nothing anywhere.
 */
public class Fabric {
    private static Fabric sInstance;
    private final Object[] mKits;

    private Fabric(Object[] kits) {
        mKits = kits;
    }

    public static synchronized Fabric with(Context context, Object... kits) {
        if (sInstance == null) {
            sInstance = new Fabric(kits);
        }
        return sInstance;
    }
}
