/*
 * Manages the three daily bulk reminder alarms, one per ReminderType. Each scheduled alarm gets a
 * unique request code, which is stored in preferences as that type's alarm id. Cancelling rebuilds
 * the same broadcast PendingIntent from the stored id, so the alarm manager can match and remove
 * it. A stored -1 means the type is off, and rescheduleAll relies on this to restore only the
 * enabled alarms.
 */
package com.lannevan.callmanager.reminders;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.main.MainApplication;
import com.lannevan.callmanager.utilities.AlarmScheduler;
import com.lannevan.callmanager.utilities.Logger;
import com.lannevan.callmanager.utilities.RequestCodeGenerator;

import java.util.Calendar;
import java.util.Date;

public class ReminderAlarms {

    /**
     * Returns the new request code so the caller can store it. When shouldRepeat is true the
     * interval is one day; otherwise -1 is passed as the interval.
     */
    private static int scheduleAlarm(long alarmTime, boolean shouldRepeat) {
        final int newAlarmId = RequestCodeGenerator.nextUniqueRequestCode();
        if (Logger.isLoggable(1024))
            Logger.logDebug("newAlarmId:" + newAlarmId + " , shouldRepeat:" + shouldRepeat);
        PendingIntent addAlarmPendingIntent = createAlarmIntent(MainApplication.getAppContext(), newAlarmId);
        long interval;
        if (shouldRepeat) {
            interval = AlarmManager.INTERVAL_DAY;
        } else {
            interval = -1;
        }
        if (Logger.isLoggable(1024))
            Logger.logDebug("adding alarm. alarmTime" + new Date(alarmTime));
        AlarmScheduler.setAlarmWithInterval(alarmTime, addAlarmPendingIntent, interval);
        return newAlarmId;
    }

    private static PendingIntent createAlarmIntent(Context context, int alarmId) {
        Intent remindUserIntent = new Intent(context, BulkReminderNotificationReceiver.class);
        // Uses the alarm id as the request code, with flags 0. Rebuilding with the same id yields
        // a PendingIntent equal to the scheduled one, which is what cancelAlarm needs in order to
        // match it.
        return PendingIntent.getBroadcast(context, alarmId, remindUserIntent, 0);
    }

    public static void rescheduleAll() {
        if (Logger.isLoggable(1024)) Logger.logCalled();
        //re-schedule all previously registered alarms
        for (ReminderType reminder : ReminderType.values()) {
            // Each enabled type gets a new id and a new alarm, without analytics, and its stored
            // id is replaced.
            if (reminder.loadAlarmId() != -1) {
                scheduleReminder(reminder, false);
            }
        }
    }

    private static void scheduleReminder(ReminderType reminder, boolean shouldLog) {
        reminder.saveAlarmId(scheduleAlarm(reminder.getAlarmTime().getTimeInMillis(), true));

        if (shouldLog) {
            long hourOfTheDay = reminder.getAlarmTime().get(Calendar.HOUR_OF_DAY);
            AnalyticsTracker.sendEventWithValue(MainApplication.getAppContext(), "auto reminder", "reminder added at hour", reminder.toString(), hourOfTheDay);
        }
    }

    public static void setReminderEnabled(boolean isEnabled, ReminderType reminder) {
        //always remove the alarm first
        cancelReminder(reminder, false);

        if (isEnabled) {
            scheduleReminder(reminder, true);
        }
    }

    /**
     * Example at 14:30: calendarAt(13, 0, 0) gives 13:00 tomorrow, and calendarAt(19, 0, 0) gives
     * 19:00 today.
     */
    static Calendar calendarAt(int hour, int minute, int second) {
        final Date now = new Date();
        final Calendar current = Calendar.getInstance();
        final Calendar date = Calendar.getInstance();
        current.setTime(now);
        date.setTime(now);
        date.set(Calendar.HOUR_OF_DAY, hour);
        date.set(Calendar.MINUTE, minute);
        date.set(Calendar.SECOND, second);

        // If the new time is before the current time, we choose the time for the next day
        if (date.before(current)) {
            date.add(Calendar.DAY_OF_MONTH, 1);
        }

        return date;
    }

    private static void cancelReminder(ReminderType reminder, boolean shouldLog) {
        final int typeAlarmId = reminder.loadAlarmId();
        if (Logger.isLoggable(1024))
            Logger.logDebug("removing alram. type:" + reminder.toString() + " , typeAlarmId:" + typeAlarmId);
        if (typeAlarmId != -1) {
            //cancel the alarm registered by android
            reminder.saveAlarmId(-1);
            AlarmScheduler.cancelAlarm(createAlarmIntent(MainApplication.getAppContext(), typeAlarmId));
            if (shouldLog) {
                AnalyticsTracker.sendEventWithLabel(MainApplication.getAppContext(), "auto reminder", "reminder removed", reminder.toString());
            }
        }
    }
}
