/*
 * Hosts the Flutter UI and connects a method channel to Android alarm scheduling, alarm
 * cancellation and a web view activity. In onCreate it saves any "data" extra from the launching
 * intent into FlutterSharedPreferences, marks the window secure and registers the channel handler.
 * An "androidAlaram" call first checks the overlay permission, which may show a one-time dialog,
 * and then requests alarm permissions. Once they are granted, it parses the JSON argument into
 * AndroidIntentData and registers a weekly broadcast alarm whose request code is the model's id.
 * "removeAlarm" cancels by rebuilding a PendingIntent with the same receiver class and id. The
 * native ad factory is registered when the engine is configured and unregistered with the same id
 * on cleanup.
 */
package com.brarano.examiner

import android.Manifest
import android.app.AlarmManager
import android.app.AlertDialog
import android.app.PendingIntent
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.WindowManager

import app.notification.AndroidIntentData
import app.notification.ExaminerNativeAdFactory

import com.google.gson.Gson
import com.nabinbhandari.android.permissions.PermissionHandler
import com.nabinbhandari.android.permissions.Permissions

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.googlemobileads.GoogleMobileAdsPlugin

import java.text.SimpleDateFormat
import java.util.Calendar

class MainActivity : FlutterActivity() {

    /**
     * The Dart side must use exactly this channel name to reach the handler registered in
     * onCreate.
     */
    private val CHANNEL = "com.brarano.examiner/examiner_android"
    /**
     * The same id is used to register and to unregister, so the factory is removed from the engine
     * it was added to.
     */
    private val factoryId = "adFactoryExaminer"
    private var logTag = "MainActivity"

    /**
     * The shared_preferences plugin stores keys with a "flutter." prefix, so Dart reads this value
     * without that prefix.
     */
    private val stringKey = "flutter.com.brarano.examinerv2.routine_id."

    /**
     * factoryId must be the same id that cleanUpFlutterEngine() passes when the engine is detached.
     */
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        flutterEngine.plugins.add(GoogleMobileAdsPlugin())

        super.configureFlutterEngine(flutterEngine)
        Log.e(logTag, "inside configureFlutterEngine")
        // Native ads requested from Dart under factoryId are built by the factory object passed
        // here, bound to this activity.
        GoogleMobileAdsPlugin.registerNativeAdFactory(
            flutterEngine,
            factoryId,
            ExaminerNativeAdFactory(this)
        )
    }

    override fun cleanUpFlutterEngine(flutterEngine: FlutterEngine) {
        super.cleanUpFlutterEngine(flutterEngine)
        // Unregistration runs after the superclass cleanup and uses the same factoryId as
        // configureFlutterEngine.
        GoogleMobileAdsPlugin.unregisterNativeAdFactory(flutterEngine, factoryId)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ///to change status bar colour in android


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The literal is a Long because 0xffd94d79 is larger than Int.MAX_VALUE, so
                // toInt() keeps the same ARGB bits as a negative Int; the leading ff makes the
                // colour fully opaque.
                window.statusBarColor = 0xffd94d79.toInt()
            }


        // Any exception while reading or storing the payload is caught and only logged, so
        // onCreate carries on.
        try {
            val payload: String? = intent.getStringExtra("data")

            Log.d(logTag, "payload native $payload")
            // An empty string is treated like a missing payload and leaves any earlier stored
            // value in place.
            if (payload != null && payload != "") {
                var sharedViewPreferences: SharedPreferences =
                    getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
                var editor: SharedPreferences.Editor = sharedViewPreferences.edit()
                // Each non-empty payload overwrites the previous one, so only the latest launch
                // payload is kept; apply() writes asynchronously.
                editor.putString( stringKey, payload)
                editor.apply()
                Log.d(logTag, "pay load save from kotlin main $payload ")
            }
        } catch (e: Exception) {
            Log.d(logTag, "no payload data found")
        }

        // FLAG_SECURE stops screenshots and screen recording of this window.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        // This relies on super.onCreate having run first, because getBinaryMessenger dereferences
        // flutterEngine with !!. Method names are checked by separate ifs: androidAlaram replies
        // through setupAlarm, while removeAlarm and open_forum reply directly.
        MethodChannel(getBinaryMessenger(), CHANNEL).setMethodCallHandler { call, result ->
            Log.d(logTag,"call setMethodCallHandler .....")

            ///----------------Alaram screen plugins----------------
            if(call.method == "androidAlaram"){
                ///step 1 we ahve to check whether screen overlay permission is there or not
                /// if there is no screen overlay permission then want to promt
                val msg = if (hasOverlayPermission(
                        call,
                        result
                    )
                ) "Display popup Windows permission granted" else "Display popup Windows permission denied"

                // The overlay result is only logged; setupAlarm runs whether or not the permission
                // is granted.
                Log.d(logTag, msg)

                ///step 2 make sure you have set alaram permision
                setupAlarm(call, result)
            }


            ///remove alarm
            if(call.method == "removeAlarm"){
                removeAlarm(call,result)
            }


            if(call.method == "open_forum"){
                Log.d("Web view","open_forum invoked")
               openWebView(call,result)
            }
        }

    }


    /**
     * The flag is stored in a preferences file named after the app_name string, separate from
     * FlutterSharedPreferences. When it is true, the overlay dialog is suppressed.
     */
    var permissionDialogKey = "com.brarano.examiner.permissionDialogShow"
    /**
     * Below API 23 the overlay permission is granted at install time, so the method returns true
     * without checking.
     */
    private fun hasOverlayPermission(call: MethodCall, result: MethodChannel.Result): Boolean {
        ///check wether its api 23+

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val hasPermission = Settings.canDrawOverlays(this)
            if (hasPermission) {
                Log.d(logTag, "permission granted")
                true
            } else {
                Log.d(logTag, "need permission")
                // The dialog appears only while the flag is false. The flag is true while a dialog
                // is open or after the user picked Never.
                if (!isPermissionDialogShown()) {
                    showOverlayPermissionDialog()
                }
                false
            }
        } else {
            true
        }
    }


    fun setPermissionDialogShown(v: Boolean) {
        val sharedViewPreferences =
            getSharedPreferences(resources.getString(R.string.app_name), Context.MODE_PRIVATE)
        val editor = sharedViewPreferences.edit()
        editor.putBoolean(permissionDialogKey, v)
        editor.apply()
    }

    private fun isPermissionDialogShown(): Boolean {
        val sharedViewPreferences =
            getSharedPreferences(resources.getString(R.string.app_name), Context.MODE_PRIVATE)
        return sharedViewPreferences.getBoolean(permissionDialogKey, false)
    }

    private fun showOverlayPermissionDialog() {

        /// asks the user to turn on the screen overlay permission in settings
        val mDialog: AlertDialog.Builder =
            AlertDialog.Builder(this, R.style.MyDialogTheme)
        // Setting the flag before showing the dialog prevents a second androidAlaram call from
        // stacking another dialog on top of this one.
        setPermissionDialogShown(true)
        mDialog.setTitle("Requesting Permission")
        mDialog.setMessage("To change this permission setting,you first have to turn on the screen overlay from Settings > Apps")
        // The dialog cannot be cancelled, so the flag changes only through one of the three
        // buttons.
        mDialog.setCancelable(false)

        // Settings clears the flag, so the dialog can appear again on a later call if the
        // permission is still missing. It then opens the overlay settings page for this package.
        mDialog.setPositiveButton("Settings",
            DialogInterface.OnClickListener { _, _ ->
                setPermissionDialogShown(false)
                val intent = Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:${packageName}")
                )
                startActivity(intent)
            })

        // Dismiss also clears the flag, so the next call that finds no permission asks again.
        mDialog.setNegativeButton("Dismiss", object : DialogInterface.OnClickListener {
            override fun onClick(dialogInterface: DialogInterface, i: Int) {
                setPermissionDialogShown(false)
            }
        })


        // Never leaves the flag true, so later checks skip the dialog until something calls
        // setPermissionDialogShown(false).
        mDialog.setNeutralButton("Never", DialogInterface.OnClickListener { _, _ ->
            setPermissionDialogShown(true)
        })
        val d: AlertDialog = mDialog.create()
        d.show()

    }

    /**
     * result is answered only from onGranted(). onDenied() only logs.
     */
    private fun setupAlarm(call: MethodCall, result: MethodChannel.Result) {
        Log.d(logTag,"call setupAlaram .....")
        Permissions.check(
            this,
            arrayOf(
                "com.android.alarm.permission.SET_ALARM",
                Manifest.permission.WAKE_LOCK
            ),
            null,
            null,
            object : PermissionHandler() {
                override fun onBlocked(
                    context: Context?,
                    arrayList: java.util.ArrayList<String>
                ): Boolean {
                    return super.onBlocked(context, arrayList)
                }

                override fun onDenied(
                    context: Context?,
                    arrayList: java.util.ArrayList<String>?
                ) {
                    if (arrayList != null && arrayList.size > 0) {
                        Log.d(logTag, "Permission denied")

                    }

                }

                override fun onGranted() {

                    Log.d(logTag,"call args ..... " + call.arguments<Any?>().toString())
                    // permissions granted
                    if (call.method == "androidAlaram") {
                        // The androidIntentData argument is converted to a string and parsed by
                        // Gson, so it must hold JSON that matches AndroidIntentData.
                        val androidIntentDataJson: String = call.argument<Any?>("androidIntentData").toString()
                        Log.d(logTag,"json str is  : $androidIntentDataJson")

                        val androidIntentDataObj: AndroidIntentData =
                            Gson().fromJson(androidIntentDataJson, AndroidIntentData::class.java)

                        // scheduleAlarm returns the formatted first fire time, or its initial " "
                        // if it caught an exception; either value is sent back through success.
                        val response: String = scheduleAlarm(androidIntentDataObj)
                        result.success("alarm scheduled success for $response")
                    }
                }
            })

    }
    /**
     * Every PendingIntent targets MyAlaramReceiver with the whole model as JSON under "data" and
     * uses the model's id as request code. Scheduling the same id again therefore replaces the
     * earlier alarm, and removeAlarm can match it by id.
     */
    fun scheduleAlarm(androidIntentDataObj: AndroidIntentData): String {
        var time = " "
        Log.d(logTag,"inside sheduleIntent ${androidIntentDataObj.id}")
        val json = Gson().toJson(androidIntentDataObj)

        try {
            // time must be "H:mm" on a 24-hour clock, e.g. "07:30" gives hour 7 and minute 30.
            // Input with no colon or non-numeric parts throws, which the catch below handles.
            val hour = Integer.parseInt(androidIntentDataObj.time.split(":")[0])
            val minute = Integer.parseInt(androidIntentDataObj.time.split(":")[1])
            val dayOfWeek = dayNameToCalendarDay(androidIntentDataObj.day)
            val alarmManager: AlarmManager =
                getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val intent = Intent(this, MyAlaramReceiver::class.java)
            intent.putExtra("data", json)
            // FLAG_UPDATE_CURRENT keeps an existing matching PendingIntent but replaces its extras
            // with this JSON.
            val pendingIntent: PendingIntent = PendingIntent.getBroadcast(
                this, androidIntentDataObj.id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )

            // The calendar starts from now in the default time zone; hour, minute and second are
            // then overwritten, while milliseconds keep their current value.
            val calendar: Calendar = Calendar.getInstance()
            calendar.timeInMillis = System.currentTimeMillis()
            calendar.set(Calendar.HOUR_OF_DAY, hour)
            calendar.set(Calendar.MINUTE, minute)
            // Example: on Wednesday at 10:00, THURSDAY with 09:00 gives Thursday 09:00 of this
            // week, which is still ahead. MONDAY with 09:00 gives a Monday in the current week,
            // which depends on the locale's first day of the week; if that time has passed, a week
            // is added below.
            calendar.set(Calendar.SECOND, 0)
            /// In the Gregorian calender, Thursday has the numerical value 5.
            calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek)
            // A day and time already past in this week are set for next week, so it doesn't fire at once.
            if (calendar.timeInMillis <= System.currentTimeMillis()) calendar.add(Calendar.WEEK_OF_YEAR, 1)

            // The "hh" and "a" parts give a 12-hour clock with an AM/PM marker. The string is used
            // only in the log and the reply.
            time = formatTime(calendar.timeInMillis, "yyy-MM-dd hh:mm:ss a")

            Log.d(logTag,"scheduled time now : $time")
            // RTC_WAKEUP wakes the device at wall-clock time, and the interval is seven days.
            // Because the alarm is inexact, the system may shift delivery to batch it with other
            // alarms.
            alarmManager.setInexactRepeating(
                AlarmManager.RTC_WAKEUP, calendar.timeInMillis,
                AlarmManager.INTERVAL_DAY * 7, pendingIntent
            )
        } catch (e: Exception) {
            // A failure before setInexactRepeating leaves no alarm registered, and the caller
            // still receives the returned time string.
            Log.e(logTag,e.message.toString())

        }

        return time
    }

    /**
     * SimpleDateFormat formats in the device's default locale and time zone.
     */
    fun formatTime(timeInMillis: Long, format: String): String {
        val calendar: Calendar = Calendar.getInstance()
        calendar.timeInMillis = timeInMillis
        return SimpleDateFormat(format).format(calendar.time)
    }

    /// maps a day name to its Calendar.DAY_OF_WEEK value, 0 if unknown
    fun dayNameToCalendarDay(date: String): Int {
        // The match is exact and case-sensitive; any other spelling falls through to 0.
        return when (date) {
            "MONDAY" -> Calendar.MONDAY
            "TUESDAY" -> Calendar.TUESDAY
            "WEDNESDAY" -> Calendar.WEDNESDAY
            "THURSDAY" -> Calendar.THURSDAY
            "FRIDAY" -> Calendar.FRIDAY
            "SATURDAY" -> Calendar.SATURDAY
            "SUNDAY" -> Calendar.SUNDAY
            else -> 0
        }
    }


    /// alaram removal
    private fun removeAlarm(call: MethodCall, result: MethodChannel.Result) {

        Log.d(logTag, "call args remove ..... " + call.arguments<Any?>().toString())
        // PendingIntents match on the intent's component and the request code, not its extras. An
        // intent without "data" therefore still finds the alarm created in scheduleAlarm.
        val intent = Intent(this, MyAlaramReceiver::class.java)

        // id must equal the AndroidIntentData id that was used as the request code when
        // scheduling.
        val alarmId: Int? = call.argument("id")
        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager

        alarmManager.cancel(

                PendingIntent.getBroadcast(this, alarmId!!, intent, 0)

            )
            Log.d(logTag,"alarm removed id : $alarmId")
            result.success("alarm removed id is $alarmId")

    }


    /**
     * flutterEngine is set up by FlutterActivity during onCreate, so this must be called after
     * super.onCreate.
     */
    private fun getBinaryMessenger(): BinaryMessenger {
        /// binary messenger of the flutter engine's dart executor
        return this.flutterEngine!!.dartExecutor.binaryMessenger
    }

    /**
     * This starts WebViewActivity with the url argument as a string extra and replies at once,
     * without waiting for the activity.
     */
    private fun openWebView(call: MethodCall, result: MethodChannel.Result){
        var url: Any? = call.argument("url")
        val intent = Intent(
            this, WebViewActivity::class.java
        )
        intent.putExtra("url", url.toString())
        startActivity(intent)

        result.success("web view opened!")
    }

}
