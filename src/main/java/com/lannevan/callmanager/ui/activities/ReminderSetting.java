/*
 * Maps the automatic-reminder setting to the string key that identifies it.
 */
package com.lannevan.callmanager.ui.activities;

public enum ReminderSetting
{
    SETTING_AUTO_REMINDER(
            "appSettings_reminders_autoReminder");

    private String key;

    ReminderSetting(String key) {
        this.key = key;
    }
    public String getKey() {
        return key;
    }
}
