package com.brarano.examiner;

import android.content.Context;
import android.util.Log;

import d.i.a.a.a_2;

import java.util.ArrayList;

import kotlin.jvm.internal.Ref;

public final class PermissionCallback extends a_2 {
    public final Ref.BooleanRef holder;

    public PermissionCallback(final Ref.BooleanRef holder) {
        super();
        this.holder = holder;
    }


    @Override
    public void c(){
        // Permission(s) have been granted.
        Log.d(WebViewActivity.getTAG(), "inside onGranted");
        holder.element = true;
    }

    @Override
    public void b(final Context context, final ArrayList<String> deniedPermissions) {
        // Permission(s) have been denied. --> deniedPermissions
        if(deniedPermissions != null && deniedPermissions.size() > 0) {
            Log.d(WebViewActivity.getTAG(), "Permission denied");
        }
        holder.element = false;
    }

    @Override
    public boolean a(Context context, ArrayList<String>blockedList) {
        // Permission(s) have been blocked. --> blockedList
        Log.e(WebViewActivity.getTAG(), "On Block called.....");
        holder.element = false;
        return super.a(context, blockedList);
    }
}
