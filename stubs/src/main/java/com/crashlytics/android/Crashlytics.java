// Stand-in for Crashlytics (com.crashlytics.android): no-op reporting; logs and exceptions go to logcat only.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";

    private static final Crashlytics INSTANCE = new Crashlytics();

    public static class Builder {

        public Crashlytics build() {
            return INSTANCE;
        }
    }

    public static Crashlytics getInstance() {
        return INSTANCE;
    }

    public void setDebugMode(boolean debug) {
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, "non-fatal", throwable);
    }

    /**
     * Ignored here; Crashlytics attaches the identifier to later crash reports.
     */
    public static void setUserIdentifier(String identifier) {
    }

    public static void setString(String key, String value) {
    }
}
