/*
 * Records the outcome of a permission request in a shared Ref.BooleanRef that the caller reads
 * afterwards: granted sets it true, while denied or blocked set it false. The caller owns the
 * holder and sees only the value that was written by the time it reads.
 */
package com.brarano.examiner;

import android.content.Context;
import android.util.Log;

import com.nabinbhandari.android.permissions.PermissionHandler;

import java.util.ArrayList;

import kotlin.jvm.internal.Ref;

public final class PermissionCallback extends PermissionHandler {
    public final Ref.BooleanRef holder;

    public PermissionCallback(final Ref.BooleanRef holder) {
        super();
        this.holder = holder;
    }


    @Override
    public void onGranted(){
        // Permission(s) have been granted.
        Log.d(WebViewActivity.getTAG(), "inside onGranted");
        holder.element = true;
    }

    @Override
    public void onDenied(final Context context, final ArrayList<String> deniedPermissions) {
        // Permission(s) have been denied. --> deniedPermissions
        if(deniedPermissions != null && deniedPermissions.size() > 0) {
            Log.d(WebViewActivity.getTAG(), "Permission denied");
        }
        holder.element = false;
    }

    @Override
    public boolean onBlocked(Context context, ArrayList<String>blockedList) {
        // Permission(s) have been blocked. --> blockedList
        Log.e(WebViewActivity.getTAG(), "On Block called.....");
        holder.element = false;
        // Records false first, then leaves the return value to the base handler.
        return super.onBlocked(context, blockedList);
    }
}
