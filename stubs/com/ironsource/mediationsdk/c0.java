package com.ironsource.mediationsdk;

import android.app.Activity;

/**
 * Stand-in for the ad mediation SDK's lifecycle calls; it serves no ads.
 */
public final class c0 {

    private c0() {
    }

    /** The activity paused. */
    public static void a(Activity activity) {
    }

    /** The activity resumed. */
    public static void b(Activity activity) {
    }
}
