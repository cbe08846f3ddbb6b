package android;

import android.app.Activity;

/**
 * Marks the start of a web session.
 */
public final class r9 {

    private r9() {
    }

    public static void a(Activity activity, String url) {
        // Logs under the activity's class name, relative to its package.
        mi.a(activity.getLocalClassName(), "web session started: " + url);
    }
}
