package com.lannevan.callmanager.reminders;

import com.lannevan.callmanager.database.PreferenceStore;

import java.util.Calendar;

public enum ReminderType {
    /**
     * Each alarm time keeps its time of day; getAlarmTime gives its next occurrence.
     */
    MORNING("prefRemindUserMorningAlarmId", ReminderAlarms.calendarAt(9, 0, 0)),
    NOON("prefRemindUserNoonAlarmId", ReminderAlarms.calendarAt(13, 0, 0)),
    NIGHT("prefRemindUserNightAlarmId", ReminderAlarms.calendarAt(19, 0, 0));

    //store the mapping between an alarm and time of the day
    private String prefKey;
    private Calendar alarmTime;

    ReminderType(String prefKey, final Calendar alarmTime) {
        this.prefKey = prefKey;
        this.alarmTime = alarmTime;
    }

    final void saveAlarmId(int alarmId) {
        PreferenceStore.getPreferenceManager().setInt("globalPrefs", prefKey, alarmId);
    }

    final int loadAlarmId() {
        return PreferenceStore.getPreferenceManager().getInt("globalPrefs", prefKey, -1);
    }

    /**
     * Returns a new calendar at the next occurrence, so callers cannot change the stored time.
     */
    public Calendar getAlarmTime() {
        return ReminderAlarms.calendarAt(alarmTime.get(Calendar.HOUR_OF_DAY), alarmTime.get(Calendar.MINUTE),
                alarmTime.get(Calendar.SECOND));
    }
}
