/*
 * Handles a broadcast that carries AndroidIntentData JSON under "data". It cancels the
 * notification whose id equals the model's id and starts MainActivity with the same JSON, which
 * MainActivity.onCreate stores in FlutterSharedPreferences for Dart. If the JSON parses to null,
 * nothing is cancelled or launched.
 */
package com.brarano.examiner

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import app.notification.AndroidIntentData

import com.google.gson.Gson

class PositiveActionReceiver : BroadcastReceiver() {
    private val tag = "PositiveActionReceiver"
    override fun onReceive(context: Context, intent: Intent) {
        Log.d(tag, "PositiveActionReceiver called")
        val launch_intent = Intent()

        launch_intent.setClassName(
            "com.brarano.examiner", "com.brarano.examiner.MainActivity"
        )

        // A receiver's context is not an activity, so starting one from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        launch_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val json = intent.getStringExtra("data")
        launch_intent.putExtra("data", json)


        val model: AndroidIntentData? = Gson().fromJson(json, AndroidIntentData::class.java)

        model?.let {
            Log.d(tag, "data found from pending intent $json id is ${it.id}")
            /// cancel the notification
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(it.id)
            context.startActivity(launch_intent)
        }

    }
}
