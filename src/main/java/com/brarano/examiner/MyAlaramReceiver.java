package com.brarano.examiner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.notification.b_2;
import app.notification.e_2;

import h.j.c.f_2;

public final class MyAlaramReceiver extends BroadcastReceiver {
    public final String logTag = "MyAlaramReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent dataIntent;
        String str;
        f_2.e(context, "context");
        f_2.e(intent, "intent");
        Log.d(logTag, "MyAlaramReceiver called");
        dataIntent = new Intent();
        dataIntent.setClassName("com.brarano.examiner", "com.brarano.examiner.MyActivity");
        dataIntent.addFlags(268435456);
        str = intent.getStringExtra("data");
        dataIntent.putExtra("data", str);
        Log.d(logTag, "json str from receiver  : " + str);
        final b_2 androidIntentData = new d.f.e.f_2().i(str, b_2.class);
        if (androidIntentData == null) {
            return;
        }
        Log.d(logTag, "data found from pending intent " + str + " id is " + androidIntentData.b());

        e_2.c(context, androidIntentData, androidIntentData.b(), true, null, androidIntentData.f(), androidIntentData.c(), 8, null);
        context.startActivity(dataIntent);
    }

}
