/*
 * Robolectric tests of reminder alarms and notifications. Saving a ScheduledReminder arms an alarm
 * in the shadow AlarmManager. Each test fires alarms by sending their PendingIntent and idling the
 * main looper so the work they trigger runs, then reads posted notifications and started
 * activities or services. The auto-reminder setting arms a separate repeating alarm aimed at
 * BulkReminderNotificationReceiver, which posts one notification for every due reminder, and a
 * boot broadcast re-arms both kinds. target unwraps the intent saved in a PendingIntent, which
 * tells the daily alarm apart from reminder alarms; reminder alarms carry a reminderId extra.
 */
package com.lannevan.callmanager.reminders;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.lannevan.callist.R;
import com.lannevan.callmanager.callist.ScheduledReminder;
import com.lannevan.callmanager.services.QuickActionsForegroundService;
import com.lannevan.callmanager.testing.DeviceData;
import com.lannevan.callmanager.ui.activities.AfterCallActivity;
import com.lannevan.callmanager.ui.activities.AppSettingsActivity;
import com.lannevan.callmanager.ui.activities.BooleanSetting;
import com.lannevan.callmanager.ui.activities.MainActivity;
import com.lannevan.callmanager.ui.activities.SendMessageOptionsDialogActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ReminderNotificationsTest {

    private Application app;
    /**
     * Its shadow holds the scheduled alarms that alarms() and getNextScheduledAlarm read.
     */
    private AlarmManager alarmManager;
    private NotificationManager notificationManager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        DeviceData contacts = DeviceData.register("com.android.contacts")
                .table("phone_lookup", "number", "display_name", "type")
                .table("data_emails", "data1", "contact_id")
                .table("raw_contacts", "sync1", "account_type", "contact_id")
                .table("contacts_photo", "data15");
        // Dana is the only contact, so notifications for 5551234 use her name and other numbers
        // show as themselves.
        contacts.add("phone_lookup", "number", "5551234", "display_name", "Dana", "type", 2);
    }

    /**
     * Runs all tasks posted to the main looper, so intents sent and broadcasts delivered before it
     * are handled.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A reminder saved as the schedule screen saves one: type -2 is "at a set time". */
    private static ScheduledReminder save(String number, long date, int type, String note) {
        ScheduledReminder reminder = new ScheduledReminder(-1, number, date, type);
        reminder.setNote(note);
        // add saves the reminder and, as the tests check, arms its alarm at the given date.
        reminder.add();
        return reminder;
    }

    private List<ScheduledAlarm> alarms() {
        return shadowOf(alarmManager).getScheduledAlarms();
    }

    private static Intent target(PendingIntent pendingIntent) {
        return shadowOf(pendingIntent).getSavedIntent();
    }

    private List<Notification> posted() {
        return shadowOf(notificationManager).getAllNotifications();
    }

    @Test
    public void reminderAlarmPostsNotificationWhoseActionsCallMessageAndSnooze() throws Exception {
        // Saved with a dash; the notification's intents carry it as 5551234, and the name lookup
        // still finds Dana.
        ScheduledReminder reminder = save("555-1234", System.currentTimeMillis() + 2000, -2, "bring the keys");
        ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        assertEquals(reminder.getScheduledDate(), alarm.triggerAtTime);

        // Sending the alarm's PendingIntent fires it as the system would at triggerAtTime.
        alarm.operation.send();
        idle();

        assertEquals(1, posted().size());
        Notification notification = posted().get(0);
        assertEquals("Time to call Dana", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Note: bring the keys", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The ticker joins the title and the note with " > ".
        assertEquals("Time to call Dana > bring the keys", notification.tickerText.toString());
        assertNotNull(notification.getLargeIcon());
        assertEquals(Uri.parse("android.resource://com.lannevan.callist/" + R.raw.callmanager_noti), notification.sound);
        assertArrayEquals(new long[] { 2100, 350, 100, 700 }, notification.vibrate);
        // Tapping the notification opens the popup for this reminder, flagged as opened from the
        // notification.
        Intent open = target(notification.contentIntent);
        assertEquals(AfterCallActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(reminder.getId(), open.getLongExtra("extraReminderId", -1));
        assertEquals(3, open.getIntExtra("extraType", -1));
        assertEquals("5551234", open.getStringExtra("extraPhoneNumber"));
        assertTrue(open.getBooleanExtra("extraOpenedFromNotification", false));

        assertEquals(3, notification.actions.length);
        assertEquals("Call", notification.actions[0].title.toString());
        assertEquals("Message", notification.actions[1].title.toString());
        assertEquals("Snooze", notification.actions[2].title.toString());

        // Snooze opens the popup in its snooze state, which takes the notification away.
        notification.actions[2].actionIntent.send();
        idle();
        // The action starts its activity from the application context, so the intent is read from
        // the application's queue.
        Intent snooze = shadowOf(app).getNextStartedActivity();
        assertEquals(AfterCallActivity.class.getName(), snooze.getComponent().getClassName());
        assertTrue(snooze.getBooleanExtra("extraShowSnoozeImmediately", false));
        assertEquals(reminder.getId(), snooze.getLongExtra("extraReminderId", -1));
        // Building the popup from the snooze intent is what removes the notification, checked
        // next.
        Robolectric.buildActivity(AfterCallActivity.class, snooze).setup();
        idle();
        assertTrue(posted().isEmpty());

        // The action intents still work after the notification is gone.
        notification.actions[1].actionIntent.send();
        idle();
        Intent message = shadowOf(app).getNextStartedActivity();
        assertEquals(SendMessageOptionsDialogActivity.class.getName(), message.getComponent().getClassName());

        notification.actions[0].actionIntent.send();
        idle();
        Intent call = shadowOf(app).getNextStartedActivity();
        // The call action dials the reminder's number directly.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:5551234"), call.getData());
    }

    @Test
    public void callActionCancelsTheNotification() throws Exception {
        save("5551234", System.currentTimeMillis() + 2000, -2, null);
        shadowOf(alarmManager).getNextScheduledAlarm().operation.send();
        idle();

        posted().get(0).actions[0].actionIntent.send();
        idle();

        // Pressing Call removes the notification.
        assertTrue(posted().isEmpty());
    }

    @Test
    public void dailyAlarmPostsOneNotificationNamingTheContactsDueToday() throws Exception {
        AppSettingsActivity.setAutoReminder(app.getString(R.string.value_autoReminders_noon));
        // Choosing noon arms exactly one alarm, aimed at the bulk receiver.
        assertEquals(1, alarms().size());
        ScheduledAlarm alarm = alarms().get(0);
        assertEquals(BulkReminderNotificationReceiver.class.getName(), target(alarm.operation).getComponent().getClassName());
        // Added to the top one after the other; the one for the day after tomorrow is not due.
        new ScheduledReminder(-1, "5551234").add();
        new ScheduledReminder(-1, "5552222").add();
        new ScheduledReminder(-1, "5553333").add();
        // Two days ahead, this reminder is not due when the daily alarm fires.
        save("5554444", System.currentTimeMillis() + 2 * AlarmManager.INTERVAL_DAY, -2, null);

        alarm.operation.send();
        idle();

        assertEquals(1, posted().size());
        Notification notification = shadowOf(notificationManager).getNotification(200);
        assertEquals("Time to make your calls", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Newest first: 5553333, then 5552222, then 5551234 shown as Dana; the last two are joined
        // with "and", the earlier ones with commas.
        assertEquals("Call 5553333, 5552222 and Dana", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = target(notification.contentIntent);
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // Tapping opens the main screen on tab 0, the callist tab.
        assertEquals(0, open.getIntExtra("MainActivity.EXTRA_TAB_TO_SHOW", -1));
    }

    @Test
    public void bootRearmsDailyAlarmReminderAlarmsAndOngoingNotification() throws Exception {
        Calendar now = Calendar.getInstance();
        // Example: at 23:56 the sleep is (60 - 56) * 60000 + 1000 = 241000 ms, which ends just
        // past midnight.
        if (now.get(Calendar.HOUR_OF_DAY) == 23 && now.get(Calendar.MINUTE) >= 54) {
            // "Five minutes from now" must stay within today: wait for the new day.
            Thread.sleep((60 - now.get(Calendar.MINUTE)) * 60000L + 1000);
            now = Calendar.getInstance();
        }
        // Night arms the daily alarm at 19:00, checked below; the ongoing-notification setting
        // makes boot start the foreground service.
        AppSettingsActivity.setAutoReminder(app.getString(R.string.value_autoReminders_night));
        AppSettingsActivity.setBooleanSetting(BooleanSetting.SETTING_ONGOING_NOTIFICATION, true);
        // Two days out, this one is still ahead after the boot and keeps its date.
        ScheduledReminder future = save("5551234", now.getTimeInMillis() + 2 * AlarmManager.INTERVAL_DAY, -2, null);
        // Set yesterday for five minutes from now, so its alarm time passed while the phone was off.
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.MINUTE, 5);
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        ScheduledReminder missed = save("5552222", yesterday.getTimeInMillis(), -2, null);
        // An undated reminder, which gets no alarm of its own.
        new ScheduledReminder(-1, "5553333").add();
        // Rebooting wipes every alarm.
        for (ScheduledAlarm alarm : alarms()) {
            alarmManager.cancel(alarm.operation);
        }
        // Drains the services started during setup, so the one read after boot comes from the boot
        // itself.
        while (shadowOf(app).getNextStartedService() != null) { }

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();

        Calendar today = (Calendar) yesterday.clone();
        today.add(Calendar.DAY_OF_MONTH, 1);
        // The missed reminder moves forward one day: yesterday at now plus five minutes becomes
        // today at now plus five minutes, still ahead of now.
        assertEquals(today.getTimeInMillis(), new ScheduledReminder(missed.getId()).getScheduledDate());
        Map<Long, Long> reminderAlarms = new HashMap<Long, Long>();
        Calendar daily = null;
        for (ScheduledAlarm alarm : alarms()) {
            Intent intent = target(alarm.operation);
            if (intent.getComponent().getClassName().equals(BulkReminderNotificationReceiver.class.getName())) {
                // Only one daily alarm may exist.
                assertNull(daily);
                assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
                daily = Calendar.getInstance();
                daily.setTimeInMillis(alarm.triggerAtTime);
            } else {
                // Reminder alarms are keyed by their reminderId extra so that each can be matched
                // below.
                reminderAlarms.put(intent.getLongExtra("reminderId", -1), alarm.triggerAtTime);
            }
        }
        assertEquals(19, daily.get(Calendar.HOUR_OF_DAY));
        // Only the future and missed reminders get alarms; the undated one has none.
        assertEquals(2, reminderAlarms.size());
        assertEquals(Long.valueOf(future.getScheduledDate()), reminderAlarms.get(future.getId()));
        assertEquals(Long.valueOf(today.getTimeInMillis()), reminderAlarms.get(missed.getId()));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(QuickActionsForegroundService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void bootWithNothingSetArmsNothing() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();

        assertTrue(alarms().isEmpty());
        // With nothing saved or set, boot arms no alarm and starts no service.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void reminderAlarmPostsNothingWhenTheReminderIsNotDueOrGone() throws Exception {
        // Firing this alarm two days early posts nothing, because the reminder is not due yet.
        save("5551234", System.currentTimeMillis() + 2 * AlarmManager.INTERVAL_DAY, -2, "later");
        shadowOf(alarmManager).getNextScheduledAlarm().operation.send();
        idle();
        assertTrue(posted().isEmpty());

        ScheduledReminder gone = save("5551234", System.currentTimeMillis() + 2000, -2, null);
        PendingIntent alarm = shadowOf(alarmManager).getNextScheduledAlarm().operation;
        // Deleting the reminder cancels its armed alarm, as the empty list shows; the
        // PendingIntent taken earlier is then fired anyway and still posts nothing.
        gone.delete();
        assertTrue(alarms().isEmpty());
        alarm.send();
        idle();
        assertTrue(posted().isEmpty());
    }

    @Test
    public void reminderWithoutNoteAndVibrationOff() throws Exception {
        AppSettingsActivity.setBooleanSetting(BooleanSetting.SETTING_VIBRATE_ON_NOTIFICATIONS, false);
        save("5557777", System.currentTimeMillis() + 2000, -2, null);
        shadowOf(alarmManager).getNextScheduledAlarm().operation.send();
        idle();

        Notification notification = posted().get(0);
        // There is no contact for 5557777, so the ticker uses the number; without a note, the text
        // asks the user to tap for options.
        assertEquals("Time to call 5557777", notification.tickerText.toString());
        assertEquals("Tap for call options", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // With the vibration setting off, the notification has no vibrate pattern.
        assertNull(notification.vibrate);
    }

    @Test
    public void completingADueReminderRearmsARepeatingOneAndDeletesAOneOff() {
        ScheduledReminder repeating = new ScheduledReminder(-1, "5551234", System.currentTimeMillis() + 2000, -2);
        repeating.setRepeatInDays(2);
        repeating.add();
        ScheduledReminder oneOff = save("5552222", System.currentTimeMillis() + 2000, -2, null);

        // Completes the due reminder for each number, with the same arguments the reminders were
        // saved under.
        ScheduledReminder.completeReminder(-1, "5551234");
        ScheduledReminder.completeReminder(-1, "5552222");

        // Only the repeating reminder stays armed; the one-off is deleted.
        assertEquals(1, alarms().size());
        ScheduledAlarm alarm = alarms().get(0);
        assertEquals(repeating.getId(), target(alarm.operation).getLongExtra("reminderId", -1));
        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.DAY_OF_MONTH, 2);
        Calendar armed = Calendar.getInstance();
        armed.setTimeInMillis(alarm.triggerAtTime);
        // The repeating reminder is re-armed two days from today, on the hour, and its stored date
        // matches the alarm.
        assertEquals(expected.get(Calendar.DAY_OF_YEAR), armed.get(Calendar.DAY_OF_YEAR));
        assertEquals(0, armed.get(Calendar.MINUTE));
        assertEquals(alarm.triggerAtTime, new ScheduledReminder(repeating.getId()).getScheduledDate());
        // Loading the deleted one-off by its id gives a reminder without a phone number.
        assertTrue(!new ScheduledReminder(oneOff.getId()).hasPhoneNumber());
    }

    @Test
    public void autoReminderSettingArmsOneDailyAlarmAtItsHour() {
        int[] ids = { R.string.value_autoReminders_morning, R.string.value_autoReminders_noon, R.string.value_autoReminders_night };
        // Hours at which the morning, noon and night values must arm, in the same order as ids.
        int[] hours = { 9, 13, 19 };
        for (int i = 0; i < 3; i++) {
            AppSettingsActivity.setAutoReminder(app.getString(ids[i]));
            // Each new setting replaces the previous alarm, so only one is ever armed.
            assertEquals(1, alarms().size());
            Calendar armed = Calendar.getInstance();
            armed.setTimeInMillis(alarms().get(0).triggerAtTime);
            assertEquals(hours[i], armed.get(Calendar.HOUR_OF_DAY));
            assertEquals(0, armed.get(Calendar.MINUTE));
            // The alarm is the next occurrence of that hour, less than a day away.
            assertTrue(armed.getTimeInMillis() - System.currentTimeMillis() < AlarmManager.INTERVAL_DAY);
        }
        AppSettingsActivity.setAutoReminder(app.getString(R.string.value_autoReminders_never));
        // Choosing never removes the daily alarm.
        assertTrue(alarms().isEmpty());
    }
}
