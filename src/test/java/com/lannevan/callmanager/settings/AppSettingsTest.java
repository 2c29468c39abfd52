/*
 * Drives the settings screen under Robolectric and checks three things: each on/off switch flips
 * its stored value, the ongoing-notification switch starts and then stops the quick-actions
 * foreground service, and each auto-reminder choice arms one matching daily alarm or clears them
 * all. The static helpers tap a row by its preference key, pick an entry from the dialog a row
 * opens, and read what the alarm manager has scheduled. App launch and following a started
 * activity come from FirstRunTest. Each helper expects a settings activity that is already set up.
 */
package com.lannevan.callmanager.settings;

import static com.lannevan.callmanager.settings.FirstRunTest.follow;
import static com.lannevan.callmanager.settings.FirstRunTest.launchApp;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.widget.ListView;

import com.lannevan.callist.R;
import com.lannevan.callmanager.services.QuickActionsForegroundService;
import com.lannevan.callmanager.ui.activities.AppSettingsActivity;
import com.lannevan.callmanager.ui.activities.BooleanSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    /** Taps the settings row with the given key. */
    static void tap(PreferenceActivity settings, String key) {
        // Rows are matched by identity between adapter items and the preference found for the key,
        // because list positions don't map to keys directly.
        ListView list = settings.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == settings.findPreference(key)) {
                // The view is null and both position and id are the index; that is enough for the
                // list's item-click listener to run the preference's click handling.
                list.performItemClick(null, i, i);
                return;
            }
        }
        // A key with no row fails the test instead of silently tapping nothing.
        throw new AssertionError("no row " + key);
    }

    static void chooseAutoReminder(PreferenceActivity settings, int nameId) {
        tap(settings, "appSettings_reminders_autoReminder");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The position is found by looking up the display name in the names array, so the clicked
        // dialog row follows the array's order and not the resource id.
        int i = Arrays.asList(settings.getResources().getStringArray(R.array.autoReminderNames)).indexOf(settings.getString(nameId));
        dialog.getListView().performItemClick(null, i, i);
        dialog.dismiss(); // ListPreference posts this to the decor view, which Robolectric never runs
        // Runs the work posted to the main looper, so the effects of the choice are in place
        // before the caller checks the title or the alarms.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<ScheduledAlarm> alarms() {
        // Robolectric's shadow keeps the alarms set through the application's AlarmManager, so
        // this list is what is currently armed.
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /** The hour of the one daily alarm armed. */
    static int alarmHour() {
        // Fails unless exactly one alarm exists and it repeats daily; a leftover alarm from an
        // earlier choice makes the count 2 and fails here.
        assertEquals(1, alarms().size());
        assertEquals(AlarmManager.INTERVAL_DAY, alarms().get(0).getIntervalMs());
        Calendar at = Calendar.getInstance();
        // The hour is read in the default time zone from the trigger time; for example, a trigger
        // at 13:00 local time returns 13.
        at.setTimeInMillis(alarms().get(0).getTriggerAtMs());
        return at.get(Calendar.HOUR_OF_DAY);
    }

    static String title(PreferenceActivity settings) {
        return settings.findPreference("appSettings_reminders_autoReminder").getTitle().toString();
    }

    @Test
    public void switchesWriteTheirSettingsAndOngoingNotificationFollows() throws Exception {
        Activity main = launchApp();
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_settings));
        PreferenceActivity settings = (PreferenceActivity) follow(main, AppSettingsActivity.class);
        // A fresh install starts with the auto reminder at Never, and the row's title shows that.
        assertEquals("Auto reminder: Never", title(settings));

        // Each boolean setting is tapped once and must read the opposite value afterwards, with
        // the enum name as the failure message. This loop also turns the ongoing notification on,
        // and the block below relies on that.
        for (BooleanSetting setting : BooleanSetting.values()) {
            boolean before = AppSettingsActivity.getBooleanSetting(setting);
            tap(settings, setting.getKey());
            assertEquals(setting.name(), !before, AppSettingsActivity.getBooleanSetting(setting));
        }

        // the ongoing notification went from off to on: the quick-actions notification is shown
        Intent show = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(QuickActionsForegroundService.class.getName(), show.getComponent().getClassName());
        // Robolectric only records the start request, so the service is built from the recorded
        // intent and run through create and onStartCommand with start id 1.
        Service service = Robolectric.buildService(QuickActionsForegroundService.class, show).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertFalse(shadowOf(service).isForegroundStopped());

        // Tapping the switch again records a second start intent; delivering it to the same
        // instance with start id 2 must drop the foreground state and stop the service.
        tap(settings, BooleanSetting.SETTING_ONGOING_NOTIFICATION.getKey());
        Intent stop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        service.onStartCommand(stop, 0, 2);
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void autoReminderChoiceArmsExactlyThatDailyAlarmAndNeverNone() throws Exception {
        PreferenceActivity settings = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();

        // Choices run noon, then night, then never, so each one must replace the previous alarm
        // instead of adding to it.
        chooseAutoReminder(settings, R.string.autoReminders_name_noon);
        assertEquals("Auto reminder: Noon (13:00)", title(settings));
        assertEquals(13, alarmHour());
        chooseAutoReminder(settings, R.string.autoReminders_name_night);
        assertEquals(19, alarmHour());
        chooseAutoReminder(settings, R.string.autoReminders_name_never);
        assertEquals("Auto reminder: Never", title(settings));
        // Never must leave no alarm at all and report auto reminders as disabled.
        assertEquals(0, alarms().size());
        assertFalse(AppSettingsActivity.isAutoReminderEnabled());
    }
}
