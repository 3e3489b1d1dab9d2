/*
 * Handles a broadcast that carries AndroidIntentData JSON under "data". It cancels the
 * notification whose id equals the model's id, then sends a broadcast with the alarm_view action.
 * If the extra is missing, Gson returns null and nothing happens.
 */
package com.brarano.examiner

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import app.notification.AndroidIntentData

import com.google.gson.Gson

class NegativeActionReceiver : BroadcastReceiver() {
    private val tag = "NegativeActionReceiver"
    override fun onReceive(context: Context, intent: Intent) {
        Log.d(tag, "NegativeActionReceiver called")
        val json = intent.getStringExtra("data")
        /// convert json string to model again
        val model = Gson().fromJson(json, AndroidIntentData::class.java)
        model?.let {
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(it.id)

            val intentAlaram = Intent()
            // The broadcast carries only an action and no extras, so any receiver for this action
            // gets no model data.
            intentAlaram.action = "com.brarano.examiner.alarm_view.action"
            context.sendBroadcast(intentAlaram)
        }

    }
}
