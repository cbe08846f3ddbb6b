package com;

import android.content.Context;

/**
 * Sets up the app-wide services once per process.
 */
public final class AppInitializer {

    private AppInitializer() {
    }

    public static void init(Context context) {
        // Calling this again replaces the context and drops any loaded remote config.
        AppManager.getInstance().init(context);
    }
}
