package android;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Installed apps.
 */
public final class pi {

    private pi() {
    }

    /** Whether the app with that package name is installed. */
    public static boolean a(String packageName, Context context) {
        try {
            // Flags 0 because only existence matters; a missing package throws and counts as not
            // installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
