/*
 * Robolectric tests that follow one weekly alarm from the channel call to its notification and
 * alarm screen. Setup schedules alarms 3 and 4 through MainActivity's channel with
 * MainActivityTest.call. It fires just the alarm whose PendingIntent request code is 3, drains the
 * main looper, and builds MyActivity from the intent the receiver started. The tests then read
 * notification 3, send one of its actions through press, or call the receiver directly with no
 * payload. The notifications and alarmScreen fields are filled by setup, so each test depends on
 * it having run first.
 */
package com.brarano.examiner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AlarmFlowTest {
    /**
     * Gives {"id":4,"time":"07:30","day":"THURSDAY","title":"Physics","description":"Paper 1"}:
     * the same time and day as MATHS under another id, so the two alarms differ only by request
     * code and text.
     */
    private static final String PHYSICS = MainActivityTest.MATHS.replace("\"id\":3", "\"id\":4")
            .replace("Maths", "Physics").replace("Paper 2", "Paper 1");

    private final Application app = RuntimeEnvironment.getApplication();
    private NotificationManager notifications;
    /**
     * Kept so the dismiss test can finish the screen's lifecycle and check what its teardown
     * leaves behind.
     */
    private ActivityController<MyActivity> alarmScreen;

    /** Schedules alarms 3 and 4 through the channel, fires 3 as AlarmManager would and opens what it starts. */
    @Before
    public void fireAlarm3() {
        // Without WAKE_LOCK the channel call schedules nothing (see MainActivityTest), so both
        // permissions are granted before any call.
        shadowOf(app).grantPermissions("com.android.alarm.permission.SET_ALARM", "android.permission.WAKE_LOCK");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivityTest.call(main, "androidAlaram", "androidIntentData", MainActivityTest.MATHS);
        MainActivityTest.call(main, "androidAlaram", "androidIntentData", PHYSICS);
        // The request code of the alarm's PendingIntent carries the alarm id, so only alarm 3
        // fires. Alarm 4 stays unfired, which is why exactly one notification is expected.
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : MainActivityTest.alarms()) {
            if (shadowOf(alarm.operation).getRequestCode() == 3) {
                shadowOf(app.getSystemService(AlarmManager.class)).fireAlarm(alarm);
            }
        }
        // Runs the work the receiver posted to the main looper before the notification and started
        // activity are read.
        shadowOf(Looper.getMainLooper()).idle();
        notifications = app.getSystemService(NotificationManager.class);
        // The fired alarm must start the alarm screen. The assertion stops setup if it started
        // another activity or, through a null intent, nothing.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MyActivity.class.getName(), started.getComponent().getClassName());
        // Built from the started intent so the screen sees the same extras the receiver put there.
        alarmScreen = Robolectric.buildActivity(MyActivity.class, started).setup();
    }

    /**
     * Sends the PendingIntent of any action on notification 3 whose title matches exactly, then
     * drains the looper so the receiver's work runs. A title with no match sends nothing.
     */
    private void press(String title) throws Exception {
        for (Notification.Action action : shadowOf(notifications).getNotification(3).actions) {
            if (action.title.toString().equals(title)) action.actionIntent.send();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firedAlarmPostsItsNotificationAndOpensTheAlarmScreen() {
        // Only alarm 3 was fired, so alarm 4 has posted nothing yet.
        assertEquals(1, shadowOf(notifications).size());
        Notification notification = shadowOf(notifications).getNotification(3);
        // The notification id equals the alarm id, and the sound is set on the channel, not on the
        // notification.
        assertEquals("com.brarano.examiner.notification.routine", notification.getChannelId());
        assertEquals("Maths", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Paper 2", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("DISMISS", notification.actions[0].title.toString());
        assertEquals("START", notification.actions[1].title.toString());
        assertEquals(Uri.parse("android.resource://com.brarano.examiner/" + R.raw.alarm_sound),
                notifications.getNotificationChannel(notification.getChannelId()).getSound());

        MyActivity screen = alarmScreen.get();
        assertEquals("Maths", ((TextView) screen.findViewById(R.id.title_lbl)).getText().toString());
        assertEquals("Paper 2", ((TextView) screen.findViewById(R.id.sub_lbl)).getText().toString());
    }

    @Test
    public void dismissCancelsTheNotificationAndClosesTheAlarmScreen() throws Exception {
        // DISMISS has to both cancel notification 3 and make the open alarm screen finish.
        press("DISMISS");
        assertNull(shadowOf(notifications).getNotification(3));
        assertTrue(alarmScreen.get().isFinishing());
        // Destroying the screen must leave no receiver for the alarm_view action, so the screen's
        // own teardown unregisters it.
        alarmScreen.pause().stop().destroy();
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent("com.brarano.examiner.alarm_view.action")).isEmpty());
    }

    @Test
    public void startCancelsTheNotificationAndReopensTheAppWithTheAlarm() throws Exception {
        press("START");
        assertNull(shadowOf(notifications).getNotification(3));
        // START opens MainActivity. Setting it up from that intent stores the alarm's data extra,
        // which must equal MATHS unchanged, as the routine payload the Dart side reads.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, started).setup();
        assertEquals(MainActivityTest.MATHS, app.getSharedPreferences("FlutterSharedPreferences", 0)
                .getString("flutter.com.brarano.examinerv2.routine_id.", null));
    }

    @Test
    public void alarmWithoutDataPostsAndOpensNothing() {
        // Clears the notification posted by the setup's fire, so the count below sees only this
        // direct call.
        notifications.cancelAll();
        // An intent with no data extra: the receiver must post nothing and start nothing. The
        // setup already consumed the earlier started intent, so null here means no new start.
        new MyAlaramReceiver().onReceive(app, new Intent(app, MyAlaramReceiver.class));
        assertEquals(0, shadowOf(notifications).size());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
