/*
 * Keeps one tagged fragment per activity and passes each permission request and its listener to
 * it.
 */
package android;

import android.app.Activity;
import android.app.FragmentManager;

import app.permission.PermissionFragment;
import app.permission.PermissionListener;

/**
 * Asks for permissions through the activity's PermissionFragment, adding it on first use.
 */
public final class um {

    private static final String TAG = PermissionFragment.class.getName();

    private um() {
    }

    public static void a(Activity activity, String[] permissions, PermissionListener listener) {
        FragmentManager manager = activity.getFragmentManager();
        PermissionFragment fragment = (PermissionFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            // commitNow attaches the fragment before request runs, and later calls find it by tag
            // instead of adding another one.
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        fragment.request(permissions, listener);
    }
}
