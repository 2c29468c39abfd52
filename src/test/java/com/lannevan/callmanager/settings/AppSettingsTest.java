package com.lannevan.callmanager.settings;

import static com.lannevan.callmanager.settings.FirstRunTest.follow;
import static com.lannevan.callmanager.settings.FirstRunTest.launchApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ListAdapter;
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

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    /** Taps the preference row with the given key, as the user does in the settings list. */
    static void tap(PreferenceActivity settings, String key) {
        ListView list = settings.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                list.performItemClick(null, i, adapter.getItemId(i));
                return;
            }
        }
        throw new AssertionError("no row " + key);
    }

    static void chooseAutoReminder(PreferenceActivity settings, int nameId) {
        tap(settings, "appSettings_reminders_autoReminder");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = dialog.getListView();
        String name = settings.getString(nameId);
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            if (name.equals(choices.getAdapter().getItem(i).toString())) {
                choices.performItemClick(null, i, i);
                dialog.dismiss(); // ListPreference posts this on the decor view, which Robolectric does not run
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no choice " + name);
    }

    static List<ScheduledAlarm> alarms() {
        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        return shadowOf(am).getScheduledAlarms();
    }

    static String title(PreferenceActivity settings) {
        return settings.findPreference("appSettings_reminders_autoReminder").getTitle().toString();
    }

    @Test
    public void switchesWriteTheirSettingsAndOngoingNotificationFollows() throws Exception {
        Activity main = launchApp();
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_settings));
        PreferenceActivity settings = (PreferenceActivity) follow(main, AppSettingsActivity.class);
        assertEquals("Auto reminder: Never", title(settings));

        for (BooleanSetting setting : BooleanSetting.values()) {
            boolean before = AppSettingsActivity.getBooleanSetting(setting);
            tap(settings, setting.getKey());
            assertEquals(setting.name(), !before, AppSettingsActivity.getBooleanSetting(setting));
        }

        // the ongoing notification went from off to on: the quick-actions notification is shown
        Intent show = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(QuickActionsForegroundService.class.getName(), show.getComponent().getClassName());
        Service service = Robolectric.buildService(QuickActionsForegroundService.class, show).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertFalse(shadowOf(service).isForegroundStopped());

        tap(settings, BooleanSetting.SETTING_ONGOING_NOTIFICATION.getKey());
        Intent stop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        service.onStartCommand(stop, 0, 2);
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void autoReminderChoiceArmsExactlyThatDailyAlarmAndNeverNone() throws Exception {
        PreferenceActivity settings = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();

        chooseAutoReminder(settings, R.string.autoReminders_name_noon);
        assertEquals("Auto reminder: Noon (13:00)", title(settings));
        assertEquals(1, alarms().size());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarms().get(0).getTriggerAtMs());
        assertEquals(13, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(AlarmManager.INTERVAL_DAY, alarms().get(0).getIntervalMs());

        chooseAutoReminder(settings, R.string.autoReminders_name_night);
        assertEquals(1, alarms().size());
        at.setTimeInMillis(alarms().get(0).getTriggerAtMs());
        assertEquals(19, at.get(Calendar.HOUR_OF_DAY));

        chooseAutoReminder(settings, R.string.autoReminders_name_never);
        assertEquals("Auto reminder: Never", title(settings));
        assertEquals(0, alarms().size());
        assertFalse(AppSettingsActivity.isAutoReminderEnabled());
    }
}
