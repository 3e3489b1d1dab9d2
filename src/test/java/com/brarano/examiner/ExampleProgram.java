/*
 * A scriptable Robolectric driver that plays Android and the Dart side around the app and prints
 * what happens instead of asserting. It grants the manifest's normal permissions, starts the
 * launch intent, then interprets the steps from the steps system property or DEFAULT_STEPS,
 * dispatching each to call, fire, press or dialog. After the launch and after every step, settle
 * builds the activities the app asked to start and destroys the ones finishing, keeping the live
 * controllers in running. call needs a MainActivity in running, so channel steps work only once
 * the launch has settled.
 */
package com.brarano.examiner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugins.googlemobileads.GoogleMobileAdsPlugin;

/**
 * The start: plays Android and the Dart side around the app. It launches MainActivity as the
 * launcher would, then runs the steps of -Dsteps (or a default tour), separated by ';':
 *   call METHOD {json args}   a channel call; a nested JSON object is sent as its JSON text
 *   fire ID                   AlarmManager fires the alarm scheduled with that id
 *   press START|DISMISS ID    a person presses that action of notification ID
 *   dialog BUTTON             a person presses Settings, Dismiss or Never in the open dialog
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleProgram {
    /**
     * Must match the channel MainActivity handles; MainActivityTest sends to the same name.
     */
    private static final String CHANNEL = "com.brarano.examiner/examiner_android";
    /**
     * Schedules alarm 3, answers the overlay dialog, schedules alarm 4, fires and dismisses 3,
     * fires and starts 4, removes 3, then opens the forum. No step may contain ';' since that is
     * the step separator.
     */
    private static final String DEFAULT_STEPS =
            "call androidAlaram {\"androidIntentData\":{\"id\":3,\"time\":\"07:30\",\"day\":\"THURSDAY\",\"title\":\"Maths\",\"description\":\"Paper 2\"}};"
            + "dialog Dismiss;"
            + "call androidAlaram {\"androidIntentData\":{\"id\":4,\"time\":\"18:05\",\"day\":\"MONDAY\",\"title\":\"Physics\",\"description\":\"Paper 1\"}};"
            + "fire 3; press DISMISS 3; fire 4; press START 4;"
            + "call removeAlarm {\"id\":3};"
            + "call open_forum {\"url\":\"https://forum.example.com/\"}";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers of live activities in start order; call takes the last MainActivity found here.
     */
    private final List<ActivityController<? extends Activity>> running = new ArrayList<>();

    @Test
    public void run() throws Exception {
        PackageManager pm = app.getPackageManager();
        // The manifest's requested permissions; only those listed in NORMAL are granted, the rest
        // stay denied as on a fresh install.
        String[] requested = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        for (String permission : requested) {
            if (NORMAL.contains(permission)) {
                shadowOf(app).grantPermissions(permission);
                System.out.println("install grants " + permission);
            }
        }
        System.out.println("launcher starts the app");
        // Robolectric only records this start; settle below turns it into a running MainActivity.
        app.startActivity(pm.getLaunchIntentForPackage(app.getPackageName()));
        settle();

        String steps = System.getProperty("steps", "");
        // An unset or blank property falls back to the default tour.
        for (String step : (steps.trim().isEmpty() ? DEFAULT_STEPS : steps).split(";")) {
            step = step.trim();
            // A trailing ';' or an empty piece yields an empty step, which is skipped.
            if (step.isEmpty()) continue;
            System.out.println("\n> " + step);
            // A limit of 3 keeps a JSON argument with spaces whole. "press DISMISS 3" gives three
            // words, "fire 3" two, and "call removeAlarm {...}" puts all the JSON in words[2].
            String[] words = step.split("\\s+", 3);
            switch (words[0]) {
                // A call with no JSON sends null arguments.
                case "call": call(words[1], words.length > 2 ? words[2] : null); break;
                case "fire": fire(Integer.parseInt(words[1])); break;
                case "press": press(words[1], Integer.parseInt(words[2])); break;
                case "dialog": dialog(words[1]); break;
                default: System.out.println("  unknown step");
            }
            // Runs after unknown steps too, so starts and finishes from any step are handled
            // before the next one.
            settle();
        }
    }

    /** The platform's normal permissions, granted at install (Robolectric knows no protection levels). */
    private static final List<String> NORMAL = java.util.Arrays.asList("android.permission.INTERNET",
            "android.permission.WAKE_LOCK", "com.android.alarm.permission.SET_ALARM");

    private void call(String method, String json) throws Exception {
        Map<String, Object> args = null;
        if (json != null) {
            args = new LinkedHashMap<>();
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = object.get(key);
                // The handler reads androidIntentData as a JSON string, so a nested object becomes
                // its text. {"androidIntentData":{"id":3,...}} sends the key with the string
                // {"id":3,...}, while a scalar such as {"id":3} stays the number 3. LinkedHashMap
                // keeps the key order.
                args.put(key, value instanceof JSONObject || value instanceof JSONArray ? value.toString() : value);
            }
        }
        MainActivity main = null;
        for (ActivityController<? extends Activity> c : running) {
            if (c.get() instanceof MainActivity) main = (MainActivity) c.get();
        }
        if (main == null) {
            System.out.println("  no MainActivity is running");
            return;
        }
        // Remembered so only a dialog opened by this call is printed, not one left from an earlier
        // step.
        android.app.Dialog before = ShadowAlertDialog.getLatestDialog();
        // A one-element array so the reply lambda can set it.
        boolean[] replied = {false};
        // Delivers the call through the engine's messenger as if it came from Dart, reaching
        // MainActivity's channel handler.
        main.getFlutterEngine().getDartExecutor().getBinaryMessenger().send(CHANNEL, new MethodCall(method, args), value -> {
            replied[0] = true;
            System.out.println("  reply: " + value);
        });
        // Runs whatever the handler posted, including a later reply, before deciding that no reply
        // came.
        shadowOf(Looper.getMainLooper()).idle();
        if (!replied[0]) System.out.println("  no reply");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog != before && dialog.isShowing()) {
            System.out.println("  dialog: " + shadowOf(dialog).getTitle() + " - " + shadowOf(dialog).getMessage()
                    + " [" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + " | "
                    + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + " | "
                    + dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText() + "]");
        }
        // Lists every alarm still scheduled after the call. A weekly interval of 604,800,000 ms
        // prints as 604800000 / 86400000 = 7 days.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            System.out.println("  alarm #" + shadowOf(alarm.operation).getRequestCode() + " for "
                    + shadowOf(alarm.operation).getSavedIntent().getComponent().getShortClassName()
                    + " from " + new Date(alarm.triggerAtTime) + " every " + alarm.interval / 86_400_000L + " days, data "
                    + shadowOf(alarm.operation).getSavedIntent().getStringExtra("data"));
        }
    }

    /**
     * Fires the first scheduled alarm whose request code equals id, as AlarmManager would, then
     * drains the looper so the receiver's notification is posted before printing.
     */
    private void fire(int id) {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getRequestCode() == id) {
                alarms.fireAlarm(alarm);
                shadowOf(Looper.getMainLooper()).idle();
                printNotifications();
                return;
            }
        }
        System.out.println("  no alarm #" + id + " is scheduled");
    }

    private void press(String title, int id) throws Exception {
        // Notifications are posted under the alarm id, so id names both.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(id);
        if (notification == null) {
            System.out.println("  no notification #" + id);
            return;
        }
        for (Notification.Action action : notification.actions) {
            // The title must match exactly, e.g. DISMISS, not Dismiss.
            if (action.title.toString().equals(title)) {
                action.actionIntent.send();
                shadowOf(Looper.getMainLooper()).idle();
                printNotifications();
                return;
            }
        }
        System.out.println("  notification #" + id + " has no action " + title);
    }

    private void dialog(String button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Settings maps to the positive button and Dismiss to the negative; any other word, such
        // as Never, presses the neutral button.
        int which = button.equals("Settings") ? AlertDialog.BUTTON_POSITIVE
                : button.equals("Dismiss") ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_NEUTRAL;
        if (dialog == null || !dialog.isShowing()) {
            System.out.println("  no dialog is open");
            return;
        }
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the flag from the preferences file named by the app_name string. Per
        // MainActivityTest it turns true only after Never.
        System.out.println("  permission dialog flag now " + app.getSharedPreferences(app.getString(R.string.app_name), 0)
                .getBoolean("com.brarano.examiner.permissionDialogShow", false));
    }

    /**
     * Prints each active notification with its channel's sound, title, text and action titles.
     */
    private void printNotifications() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        if (shadowOf(manager).getActiveNotifications().length == 0) System.out.println("  notifications: none");
        for (android.service.notification.StatusBarNotification posted : shadowOf(manager).getActiveNotifications()) {
            Notification n = posted.getNotification();
            StringBuilder actions = new StringBuilder();
            for (Notification.Action action : n.actions) actions.append(' ').append(action.title);
            System.out.println("  notification #" + posted.getId() + " on " + n.getChannelId() + " (sound "
                    + manager.getNotificationChannel(n.getChannelId()).getSound() + "): "
                    + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
                    + n.extras.getCharSequence(Notification.EXTRA_TEXT) + ", actions" + actions);
        }
    }

    /** Starts what the app asked to start, as Android would, and closes what finished. */
    private void settle() {
        Intent intent;
        // Drains the queue of started activities, including ones started while an activity is
        // being set up in this loop.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            // Implicit intents and other packages' components, such as the overlay settings
            // screen, are only reported, not built.
            if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
                System.out.println("  Android opens " + intent.getAction() + " " + intent.getData());
                continue;
            }
            String name = intent.getComponent().getClassName();
            // Picked by class-name suffix; any other component of this package is built as
            // MainActivity.
            ActivityController<? extends Activity> controller = name.endsWith(".MyActivity")
                    ? Robolectric.buildActivity(MyActivity.class, intent)
                    : name.endsWith(".WebViewActivity") ? Robolectric.buildActivity(WebViewActivity.class, intent)
                    : Robolectric.buildActivity(MainActivity.class, intent);
            controller.setup();
            running.add(controller);
            // Lets the new activity's posted work run before its contents are described.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("  opens " + controller.get().getClass().getSimpleName() + ": " + shows(controller.get()));
        }
        // Removing through the iterator avoids a ConcurrentModificationException while walking
        // running.
        for (Iterator<ActivityController<? extends Activity>> it = running.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> controller = it.next();
            if (controller.get().isFinishing()) {
                // Taken through its full lifecycle so teardown, such as unregistering receivers,
                // runs as on a device.
                controller.pause().stop().destroy();
                it.remove();
                System.out.println("  " + controller.get().getClass().getSimpleName() + " closed");
            }
        }
    }

    /**
     * Describes what the activity shows. Only the three activity types settle builds reach here,
     * so the last case casts to MainActivity.
     */
    private String shows(Activity activity) {
        if (activity instanceof MyActivity) {
            return "title \"" + ((TextView) activity.findViewById(R.id.title_lbl)).getText() + "\", description \""
                    + ((TextView) activity.findViewById(R.id.sub_lbl)).getText() + "\"";
        }
        if (activity instanceof WebViewActivity) {
            WebView webView = activity.findViewById(R.id.web_view);
            return "loads " + shadowOf(webView).getLastLoadedUrl() + ", progress bar "
                    + (activity.findViewById(R.id.web_view_progress).getVisibility() == View.VISIBLE ? "shown" : "hidden");
        }
        MainActivity main = (MainActivity) activity;
        // Builds an ad through the registered factory id. A null view means the factory is not
        // registered, which MainActivityTest shows happens after the activity is destroyed.
        View ad = main.getFlutterEngine().getPlugins().get(GoogleMobileAdsPlugin.class).createNativeAd("adFactoryExaminer", new GoogleMobileAdsPlugin.NativeAd("Past papers", "Practise online"));
        return "Flutter engine with channel " + CHANNEL + ", ad factory adFactoryExaminer "
                + (ad != null ? "builds ads" : "missing") + ", saved routine payload "
                + main.getSharedPreferences("FlutterSharedPreferences", 0).getString("flutter.com.brarano.examinerv2.routine_id.", null);
    }
}
