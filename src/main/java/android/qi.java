/*
 * Reads the app's version name through the package manager and the device's ANDROID_ID setting,
 * turning a failed package lookup or a missing id into an empty string.
 */
package android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

/**
 * The app's and the device's identity.
 */
public final class qi {

    private qi() {
    }

    /** The app's version name. */
    public static String b(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The device id. */
    public static String c(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings.Secure.getString can return null, so c never hands back null.
        return id == null ? "" : id;
    }
}
