package android;

import android.content.Context;

import com.web.bean.AppRemoteConfig;

/**
 * What the web session shows and starts with.
 */
public final class hi {

    private hi() {
    }

    /** The package name shown to the page. */
    public static String a(Context context, AppRemoteConfig config) {
        // The config is not read: the name is always this app's own package.
        return context.getPackageName();
    }

    /** The page URL that a web session starts with, or "" without config. */
    public static String b(Context context, AppRemoteConfig config) {
        // A missing config or a missing name both give an empty URL.
        return config == null || config.name == null ? "" : config.name;
    }
}
