/*
 * Checks under Robolectric how permission requests reach listeners. Each listener writes every
 * callback into results as a line of text, so the assertions compare whole sequences of calls. One
 * test runs two overlapping requests on a real activity and then answers the system dialog twice.
 * The other forces the branch for systems before API 23 on a bare fragment.
 */
package app.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.um;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import sjj.permission.model.Permission;

@RunWith(RobolectricTestRunner.class)
public class PermissionFragmentTest {

    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private final List<String> results = new ArrayList<>();

    private PermissionListener listener(final String name) {
        return new PermissionListener() {
            @Override
            public void onGranted(Permission permission) {
                results.add(name + " granted " + permission.name);
            }

            @Override
            public void onDenied(Permission permission) {
                results.add(name + " denied " + permission.name);
            }
        };
    }

    @Test
    public void grantedAnswersAtOnceAndTheRestGoToOneRequestAnsweredOnce() {
        // Only CAMERA is granted beforehand, so the first request has one permission already
        // settled and one that must still be asked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        um.a(activity, new String[]{CAMERA, STORAGE}, listener("first"));
        um.a(activity, new String[]{STORAGE}, listener("second"));
        // The granted permission is expected to be answered at once, before any dialog result,
        // with nothing yet for the second listener.
        assertEquals(List.of("first granted " + CAMERA), results);
        String[] asked = shadowOf(activity).getNextStartedActivityForResult().intent
                .getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // CAMERA is already granted, so it is left out of the system request and only STORAGE is
        // asked.
        assertArrayEquals(new String[]{STORAGE}, asked);

        PermissionFragment fragment = (PermissionFragment) activity.getFragmentManager()
                .findFragmentByTag(PermissionFragment.class.getName());
        // The same denial is delivered twice; the count of three below is one grant plus one
        // denial per listener, so the second delivery must add nothing.
        for (int i = 0; i < 2; i++) {
            fragment.onRequestPermissionsResult(R.id.requestCode, new String[]{STORAGE},
                    new int[]{PackageManager.PERMISSION_DENIED});
        }
        assertEquals(3, results.size());
        assertEquals(true, results.containsAll(List.of("first denied " + STORAGE, "second denied " + STORAGE)));
    }

    @Test
    public void beforeApi23EverythingIsGranted() {
        new PermissionFragment() {
            @Override
            boolean isMarshmallowOrLater() {
                return false;
            }
        }.request(new String[]{STORAGE}, listener("old"));
        assertEquals(List.of("old granted " + STORAGE), results);
    }
}
