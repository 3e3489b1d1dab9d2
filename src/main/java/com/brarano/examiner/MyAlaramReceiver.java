/*
 * Handles an alarm broadcast by passing its JSON "data" extra on in two ways: it posts a
 * full-screen notification and starts MyActivity in a new task with the same extra. The JSON is
 * parsed here only to read the id, title and description for the notification; MyActivity parses
 * the raw string again.
 */
package com.brarano.examiner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.notification.AndroidIntentData;
import app.notification.FullScreenNotifierKt;

import com.google.gson.Gson;

import kotlin.jvm.internal.Intrinsics;

public final class MyAlaramReceiver extends BroadcastReceiver {
    public final String logTag = "MyAlaramReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent dataIntent;
        String json;
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        Log.d(logTag, "MyAlaramReceiver called");
        dataIntent = new Intent();
        dataIntent.setClassName("com.brarano.examiner", "com.brarano.examiner.MyActivity");
        // A receiver's Context is not an activity, so startActivity from here needs the new-task
        // flag.
        dataIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        json = intent.getStringExtra("data");
        dataIntent.putExtra("data", json);
        Log.d(logTag, "json str from receiver  : " + json);
        final AndroidIntentData androidIntentData = new Gson().fromJson(json, AndroidIntentData.class);
        // A missing or JSON-null extra parses to null, and then neither the notification nor the
        // activity is started.
        if (androidIntentData == null) {
            return;
        }
        Log.d(logTag, "data found from pending intent " + json + " id is " + androidIntentData.getId());

        FullScreenNotifierKt.showNotificationWithFullScreenIntent(context, androidIntentData, androidIntentData.getId(), true, "com.brarano.examiner.notification.routine", androidIntentData.getTitle(), androidIntentData.getDescription());
        context.startActivity(dataIntent);
    }

}
