/*
 * Robolectric tests for MainActivity's start-up and its channel methods: window flags and ad
 * factory, saving the launch payload, androidAlaram scheduling and its overlay dialog, removeAlarm
 * and open_forum. The static MATHS, call and alarms are shared with AlarmFlowTest and
 * WebViewActivityTest. Each test builds its own activity. Setup grants SET_ALARM and WAKE_LOCK
 * because scheduling refuses to run without WAKE_LOCK.
 */
package com.brarano.examiner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugins.googlemobileads.GoogleMobileAdsPlugin;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * An alarm as the Dart side sends it: id 3 on Thursday at 07:30. It travels as the string
     * value of androidIntentData.
     */
    static final String MATHS = "{\"id\":3,\"time\":\"07:30\",\"day\":\"THURSDAY\",\"title\":\"Maths\",\"description\":\"Paper 2\"}";
    /**
     * The routine key as stored in the shared_preferences plugin's FlutterSharedPreferences file,
     * with its flutter. prefix.
     */
    private static final String ROUTINE_KEY = "flutter.com.brarano.examinerv2.routine_id.";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grantNormalPermissions() {
        shadowOf(app).grantPermissions("com.android.alarm.permission.SET_ALARM", "android.permission.WAKE_LOCK");
    }

    /** Sends a method call as the Dart side does; returns the reply, or null if none came. */
    static Object call(MainActivity activity, String method, String key, Object value) {
        Map<String, Object> args = new HashMap<>();
        args.put(key, value);
        Object[] reply = {null};
        // The reply is read right after send without idling the looper, so a reply posted for
        // later is returned as null.
        activity.getFlutterEngine().getDartExecutor().getBinaryMessenger().send("com.brarano.examiner/examiner_android", new MethodCall(method, args), v -> reply[0] = v);
        return reply[0];
    }

    /**
     * Reads the shadow AlarmManager of the shared application, so it sees alarms from any activity
     * in the test.
     */
    static List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    private SharedPreferences flutterPrefs() {
        return app.getSharedPreferences("FlutterSharedPreferences", 0);
    }

    /**
     * False while the key is absent, i.e. before any dialog button has set it.
     */
    private boolean dialogFlag() {
        return app.getSharedPreferences("Examiner", 0).getBoolean("com.brarano.examiner.permissionDialogShow", false);
    }

    /**
     * Drains the looper so the button's click handler, and any activity it starts, has run before
     * the caller checks.
     */
    private void pressDialogButton(int which) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startConfiguresEngineWindowAndAdFactory() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // FLAG_SECURE must be set on the window, and the status bar colour is ARGB 0xffd94d79.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertEquals(0xffd94d79, activity.getWindow().getStatusBarColor());

        GoogleMobileAdsPlugin ads = activity.getFlutterEngine().getPlugins().get(GoogleMobileAdsPlugin.class);
        View ad = ads.createNativeAd("adFactoryExaminer", new GoogleMobileAdsPlugin.NativeAd("Past papers", "Practise online"));
        assertEquals("Past papers", ((TextView) ad.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals("Practise online", ((TextView) ad.findViewById(R.id.ad_body)).getText().toString());

        // After destroy the factory is no longer registered, so the same request yields null.
        controller.pause().stop().destroy();
        assertNull(ads.createNativeAd("adFactoryExaminer", new GoogleMobileAdsPlugin.NativeAd("Past papers", "Practise online")));
    }

    @Test
    public void payloadIsSavedAndAnEmptyOneSkipped() {
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("data", MATHS)).setup();
        assertEquals(MATHS, flutterPrefs().getString(ROUTINE_KEY, null));

        // An empty data extra must not overwrite the saved payload, which stays MATHS.
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("data", "")).setup();
        assertEquals(MATHS, flutterPrefs().getString(ROUTINE_KEY, null));
    }

    @Test
    public void androidAlaramSchedulesWeeklyAlarmAndAsksForOverlayOnce() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Object reply = call(activity, "androidAlaram", "androidIntentData", MATHS);

        ShadowAlarmManager.ScheduledAlarm alarm = alarms().get(0);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(Calendar.THURSDAY, at.get(Calendar.DAY_OF_WEEK));
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // Repeats weekly: INTERVAL_DAY * 7 = 604,800,000 ms.
        assertEquals(AlarmManager.INTERVAL_DAY * 7, alarm.interval);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(MyAlaramReceiver.class.getName(), fired.getComponent().getClassName());
        assertEquals(MATHS, fired.getStringExtra("data"));
        // The reply repeats the trigger time formatted by MainActivity's own formatTime with the
        // pattern shown.
        assertEquals("alarm scheduled success for " + activity.formatTime(alarm.triggerAtTime, "yyy-MM-dd hh:mm:ss a"), reply);

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // A second call while the dialog is showing must not open another one.
        call(activity, "androidAlaram", "androidIntentData", MATHS);
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aTimeAlreadyPastThisWeekIsSetForNextWeek() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Today's day in uppercase English, e.g. TUESDAY. At 14:00 on a Tuesday, 00:00 Tuesday has
        // passed, so the alarm must land next Tuesday at 00:00, 6 days 10 hours ahead, within the
        // 7-day bound.
        String today = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(new Date()).toUpperCase(Locale.ROOT);
        call(activity, "androidAlaram", "androidIntentData", MATHS.replace("07:30", "00:00").replace("THURSDAY", today));
        long trigger = alarms().get(0).triggerAtTime;
        assertTrue(trigger > System.currentTimeMillis());
        assertTrue(trigger <= System.currentTimeMillis() + AlarmManager.INTERVAL_DAY * 7);
    }

    @Test
    public void overlayDialogButtonsSetTheFlag() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With overlay permission granted, no dialog is shown at all.
        ShadowSettings.setCanDrawOverlays(true);
        call(activity, "androidAlaram", "androidIntentData", MATHS);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        ShadowSettings.setCanDrawOverlays(false);
        call(activity, "androidAlaram", "androidIntentData", MATHS);
        // Settings opens the overlay permission screen but leaves the flag false, so the dialog
        // will be asked again.
        pressDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertFalse(dialogFlag());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());

        call(activity, "androidAlaram", "androidIntentData", MATHS);
        pressDialogButton(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialogFlag());

        call(activity, "androidAlaram", "androidIntentData", MATHS);
        // Never sets the flag to true.
        pressDialogButton(AlertDialog.BUTTON_NEUTRAL);
        assertTrue(dialogFlag());
    }

    @Test
    public void androidAlaramWithABadTimeOrWithoutPermissionSchedulesNothing() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // An unparsable time still replies, with an empty time after "for", and schedules nothing.
        assertEquals("alarm scheduled success for  ",
                call(activity, "androidAlaram", "androidIntentData", MATHS.replace("07:30", "7h30")));
        assertTrue(alarms().isEmpty());

        // Without WAKE_LOCK there is no reply at all and still no alarm.
        shadowOf(app).denyPermissions("android.permission.WAKE_LOCK");
        assertNull(call(activity, "androidAlaram", "androidIntentData", MATHS));
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void removeAlarmCancelsThatAlarmOnly() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        call(activity, "androidAlaram", "androidIntentData", MATHS);
        call(activity, "androidAlaram", "androidIntentData", MATHS.replace("\"id\":3", "\"id\":4"));

        // Removal matches the PendingIntent request code, so alarm 4 at the same time and day
        // survives.
        assertEquals("alarm removed id is 3", call(activity, "removeAlarm", "id", 3));
        assertEquals(1, alarms().size());
        assertEquals(4, shadowOf(alarms().get(0).operation).getRequestCode());
    }

    @Test
    public void openForumStartsTheWebViewWithTheUrl() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The reply comes back and WebViewActivity is started with the url as an extra.
        assertEquals("web view opened!", call(activity, "open_forum", "url", "https://forum.example.com/"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://forum.example.com/", started.getStringExtra("url"));
    }
}
