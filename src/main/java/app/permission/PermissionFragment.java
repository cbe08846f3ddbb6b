/*
 * Requests Android runtime permissions for the host activity and reports each permission's outcome
 * to a PermissionListener. request() reports a permission as granted at once below API 23 or when
 * it is already held. Otherwise it stores the listener in pendingCallbacks and asks the system.
 * onRequestPermissionsResult() then removes those listeners for each permission and calls
 * onGranted or onDenied. On API 23 and later the fragment must be attached before request() runs,
 * because it calls getActivity().
 */
package app.permission;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sjj.permission.model.Permission;

public class PermissionFragment extends Fragment {

    /**
     * Only results carrying this resource-id-based code are handled here; any other code is passed
     * to the superclass.
     */
    private final static int requestCode = R.id.requestCode;

    // Listeners waiting for the result of a requested permission, keyed by permission name.
    private final Map<String, Set<PermissionListener>> pendingCallbacks = new HashMap<>();

    public PermissionFragment() {
        // A retained instance keeps pendingCallbacks across configuration changes, so listeners
        // registered before a rotation still receive the result.
        setRetainInstance(true);
    }

    public void request(String[] permissions, PermissionListener listener) {
        // Below API 23 permissions are granted at install time, so each one is reported as granted
        // with the last Permission flag false.
        if (!isMarshmallowOrLater()) {
            for (String permission : permissions) {
                listener.onGranted(new Permission(permission, true, false));
            }
        } else {
            List<String> permissionsToRequest = new ArrayList<>(permissions.length);
            for (String permission : permissions) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivity().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                    listener.onGranted(new Permission(permission, true, true));
                } else {
                    permissionsToRequest.add(permission);
                    // A set per permission means a listener registered twice for one permission is
                    // called once, while different listeners for the same permission all share one
                    // result.
                    Set<PermissionListener> listenerSet = pendingCallbacks.get(permission);
                    if (listenerSet == null) {
                        listenerSet = new HashSet<>();
                        pendingCallbacks.put(permission, listenerSet);
                    }
                    listenerSet.add(listener);
                }
            }
            // Only permissions not yet held go to the system; if all were already granted, no
            // request is made.
            if (permissionsToRequest.size() > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]), requestCode);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PermissionFragment.requestCode) {
            for (int index = 0; index < permissions.length; index++) {
                String permission = permissions[index];
                boolean granted = grantResults[index] == PackageManager.PERMISSION_GRANTED;
                // Removing the entry makes each pending set fire only once; a permission with no
                // waiting listeners is skipped.
                Set<PermissionListener> pendingListeners = pendingCallbacks.remove(permission);
                if (pendingListeners == null) continue;
                // The rationale flag is read after the user answers, so it reflects the state
                // following this request.
                Permission resultModel = new Permission(permission, granted, shouldShowRequestPermissionRationale(permission));
                for (PermissionListener listener : pendingListeners) {
                    if (granted) {
                        listener.onGranted(resultModel);
                    } else {
                        listener.onDenied(resultModel);
                    }
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
