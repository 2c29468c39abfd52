/*
 * Each constant pairs a string key for an on/off setting with the resource id of its default
 * value. The constants are grouped by comments into notifications, popups, auto-add and general.
 */
package com.lannevan.callmanager.ui.activities;

import com.lannevan.callist.R;

public enum BooleanSetting
{
    // notifications
    SETTING_ONGOING_NOTIFICATION(
            "appSettings_notifications_foregroundNotification",
            R.bool.default_appSettings_notifications_foregroundNotification),
    SETTING_VIBRATE_ON_NOTIFICATIONS(
            "appSettings_notifications_vibrateOnNotifications",
            R.bool.default_appSettings_notifications_vibrateOnNotifications),


    // popups
    SETTING_POPUP_MISSED_CALL(
            "appSettings_popups_missedCall",
            R.bool.default_appSettings_popups_missedCall),
    SETTING_POPUP_CANT_REACH(
            "appSettings_popups_cantReach",
            R.bool.default_appSettings_popups_cantReach),
    SETTING_POPUP_SHORT_CALL(
            "appSettings_popups_shortCall",
            R.bool.default_appSettings_popups_shortCall),
    SETTING_POPUP_ASK_TO_MAKE_ANOTHER_CALL(
            "appSettings_popups_askToMakeAnotherCall",
            R.bool.default_appSettings_popups_askToMakeAnotherCall),
    SETTING_POPUP_ASK_TO_ADD_CONTACT(
            "appSettings_popups_askToAddContact",
            R.bool.default_appSettings_popups_askToAddContact),


    // autoAddToCallist
    SETTING_AUTO_ADD_AFTER_MISSED_CALL(
            "appSettings_autoAddToCallist_afterMissedCall",
            R.bool.default_appSettings_autoAddToCallist_afterMissedCall),
    SETTING_AUTO_ADD_AFTER_FAILING_TO_REACH(
            "appSettings_autoAddToCallist_afterFailingToReach",
            R.bool.default_appSettings_autoAddToCallist_afterFailingToReach),


    // general
    SETTING_GENERAL_REMOVE_FROM_CALLIST_TOAST(
            "appSettings_removeFromCallistToast",
            R.bool.default_appSettings_removeFromCallistToast);

    /**
     * Identifies the setting; each constant supplies a distinct string.
     */
    private String key;
    private int defaultValue;

    BooleanSetting(String key, int defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }
    public String getKey() {
        return key;
    }

    /**
     * Returns the R.bool resource id, not the boolean itself. Callers must resolve it, for example
     * with getResources().getBoolean(id), to get true or false.
     */
    public int getDefaultValue() {
        return defaultValue;
    }
}
