package com.brarano.examiner;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.widget.TextView;

import app.notification.b_2;

import h.j.c.f_2;
import h.j.c.i_2;

public final class MyActivity extends f.a.c.a_2 {
    public BroadcastReceiver receiver;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.alarm_view);

        final String data = getIntent().getStringExtra("data");
        final d.f.e.f_2 gson = new d.f.e.f_2();
        final i_2<b_2> androidNotificationData = new i_2<>();

        androidNotificationData.b = gson.i(data, b_2.class);

        final TextView titleTextView = (TextView) findViewById(R.id.title_lbl);
        titleTextView.setText(androidNotificationData.b.f());

        final TextView subTitleTextView = (TextView) findViewById(R.id.sub_lbl);
        androidNotificationData.b.d().a();
        throw null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        d.k.a.a_2.a(this);
        BroadcastReceiver currentReceiver = this.receiver;
        if (currentReceiver == null) {
            f_2.m("receiver");
            throw null;
        }
        unregisterReceiver(currentReceiver);
    }
}
