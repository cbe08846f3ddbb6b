/*
 * Writes debug messages to the Android log, under a caller-given tag or the fixed tag "mi".
 */
package android;

import android.util.Log;

/**
 * Debug log.
 */
public final class mi {

    private static final String TAG = "mi";

    private mi() {
    }

    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void a(String msg) {
        Log.d(TAG, msg);
    }
}
