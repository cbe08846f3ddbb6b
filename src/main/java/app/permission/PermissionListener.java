/*
 * Callback contract through which PermissionFragment reports granted or denied permissions.
 */
package app.permission;

import sjj.permission.model.Permission;

public interface PermissionListener {

    void onGranted(Permission permission);

    void onDenied(Permission permission);
}
