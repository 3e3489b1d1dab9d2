// Stand-in for the permissions library's handler (see Permissions).
package com.nabinbhandari.android.permissions;

import android.content.Context;

import java.util.ArrayList;

public abstract class PermissionHandler {
    /** All the permissions are granted. */
    public abstract void onGranted();

    /** Some permissions are denied. */
    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
    }

    /** Some permissions are blocked; true if handled here. */
    public boolean onBlocked(Context context, ArrayList<String> blockedList) {
        return false;
    }
}
