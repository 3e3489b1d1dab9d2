/*
 * Shows a full-screen alarm view built from the JSON "data" extra and closes itself when the
 * alarm-view action is broadcast. onCreate parses the extra into AndroidIntentData, fills the
 * title and subtitle labels, then registers a receiver whose only job is to call finish. onDestroy
 * unregisters that same receiver, so it relies on onCreate having assigned it first.
 */
package com.brarano.examiner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import app.notification.AndroidIntentData;

import com.google.gson.Gson;

import kotlin.jvm.internal.Intrinsics;

public final class MyActivity extends f.a.c.a_2 {
    public BroadcastReceiver receiver;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.alarm_view);

        // If the extra is missing, Gson returns null here and the getTitle call below throws.
        final String data = getIntent().getStringExtra("data");
        final Gson gson = new Gson();
        final AndroidIntentData androidNotificationData = gson.fromJson(data, AndroidIntentData.class);

        final TextView titleTextView = findViewById(R.id.title_lbl);
        titleTextView.setText(androidNotificationData.getTitle());

        final TextView subTitleTextView = findViewById(R.id.sub_lbl);
        subTitleTextView.setText(androidNotificationData.getDescription());

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        // Registered on this activity's Context; the matching unregisterReceiver call is in
        // onDestroy, which ends the registration with the activity.
        registerReceiver(receiver, new IntentFilter("com.brarano.examiner.alarm_view.action"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        d.k.a.a_2.a(this);
        BroadcastReceiver currentReceiver = this.receiver;
        // receiver stays null only if onCreate stopped before assigning it; Intrinsics then throws
        // instead of passing null to unregisterReceiver.
        if (currentReceiver == null) {
            Intrinsics.throwUninitializedPropertyAccessException("receiver");
            throw null;
        }
        unregisterReceiver(currentReceiver);
    }
}
