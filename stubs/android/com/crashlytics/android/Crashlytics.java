package com.crashlytics.android;

/**
 * Stand-in for the Crashlytics crash-report kit, which no registry serves. Crash reporting is
 * not rebuilt: the kit is only handed to Fabric.with.
 */
public class Crashlytics {
}
