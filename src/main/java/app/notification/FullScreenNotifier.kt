/*
 * Builds and posts a high-priority alarm notification for a routine. The notification has DISMISS
 * and START buttons that hand the caller's data to broadcast receivers. The show function
 * serializes the data to JSON and attaches it to one broadcast intent per button. It then builds
 * the notification, makes sure the alarm channel exists, and posts it.
 */
package app.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import com.google.gson.Gson
import com.brarano.examiner.NegativeActionReceiver
import com.brarano.examiner.PositiveActionReceiver
import com.brarano.examiner.R
import f.a.f.d.c.n

fun createRoutineChannel(notificationManager: NotificationManager) {
    val soundPath: Uri = Uri.parse("android.resource://" + n.a().packageName + "/" + R.raw.alarm_sound)
    val audioAttributes: AudioAttributes = AudioAttributes.Builder()
        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
        .setUsage(AudioAttributes.USAGE_ALARM)
        .build()

    // Notification channels exist only from API 26, so older devices rely on the sound and
    // priority set on the builder.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val channelId = "com.brarano.examiner.notification.routine"
        val channelName = "Examiner Notification Channel"
        val notificationChannel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)

        notificationChannel.description = "This is used to demonstrate the Full Screen Intent"

        notificationChannel.setSound(soundPath, audioAttributes)
        // Creating a channel whose id already exists does not change its sound or importance; only
        // its name and description are updated.
        notificationManager.createNotificationChannel(notificationChannel)
    }
}

fun Context.showNotificationWithFullScreenIntent(
    androidIntentData: AndroidIntentData,
    notificationId: Int = 0,
    launchActivity: Boolean = false,
    channelId: String = "com.brarano.examiner.notification.routine",
    title: String = "Examiner App",
    description: String = "Its Time to start your routine paper"
) {
    // Both buttons carry the same JSON under the "data" extra.
    val jsonString = Gson().toJson(androidIntentData)

    val positiveActionBroadcastIntent = Intent(this, PositiveActionReceiver::class.java)
    val negativeActionBroadcastIntent = Intent(this, NegativeActionReceiver::class.java)
    positiveActionBroadcastIntent.putExtra("data", jsonString)
    negativeActionBroadcastIntent.putExtra("data", jsonString)

    // Both intents use androidIntentData.id as the request code, yet they target different
    // receiver classes, so they stay distinct. FLAG_UPDATE_CURRENT means a later call with the
    // same id replaces the extras held by earlier buttons.
    val positivePendingIntent = PendingIntent.getBroadcast(
        this, androidIntentData.id, positiveActionBroadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT)

    val negativePendingIntent = PendingIntent.getBroadcast(
        this, androidIntentData.id, negativeActionBroadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT)

    val notificationBuilder = NotificationCompat.Builder(this, channelId).also {
        it.setSmallIcon(R.mipmap.launcher_icon)
        it.setContentTitle(title)
        it.setContentText(description)
        it.setPriority(NotificationCompat.PRIORITY_MAX)
        // On API 26 and later, the channel's sound takes effect instead of this one.
        it.setSound(
            Uri.parse("android.resource://${packageName}/raw/alarm_sound"),
            AudioManager.STREAM_ALARM
        )
        // The values alternate delay and on-time: wait 1 s, vibrate 1 s, pause 1 s, vibrate 1 s,
        // pause 1 s.
        it.setVibrate(longArrayOf(1000, 1000, 1000, 1000, 1000))
        it.addAction(R.drawable.app_icon, "DISMISS", negativePendingIntent)
        it.addAction(R.drawable.app_icon, "START", positivePendingIntent)
    }

    val notificationManager = getSystemService(
        Context.NOTIFICATION_SERVICE) as NotificationManager
    createRoutineChannel(notificationManager)
    // With the default notificationId of 0, each call replaces the previously shown notification.
    notificationManager.notify(notificationId, notificationBuilder.build())
}
