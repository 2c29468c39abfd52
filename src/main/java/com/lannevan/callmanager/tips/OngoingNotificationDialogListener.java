/*
 * Handles the accept button of the ongoing-notification suggestion: logs an analytics event, turns
 * on the ongoing-notification setting, and shows the first-item notification at once.
 */
package com.lannevan.callmanager.tips;

import android.app.Activity;

import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.dialogs.DialogListener;
import com.lannevan.callmanager.services.QuickActionsForegroundService;
import com.lannevan.callmanager.ui.activities.AppSettingsActivity;
import com.lannevan.callmanager.ui.activities.BooleanSetting;

class OngoingNotificationDialogListener implements DialogListener
{
    final OngoingNotificationTip tip;
    private final Activity activity;

    OngoingNotificationDialogListener(OngoingNotificationTip tip, Activity activity)
    {
        super();
        this.tip = tip;
        this.activity = activity;
    }

    @Override
    public void onAccept()
    {
        AnalyticsTracker.sendEvent(activity, "tips", "suggest ongoing notification dialog accepted");
        AppSettingsActivity.setBooleanSetting(BooleanSetting.SETTING_ONGOING_NOTIFICATION, true);
        // Runs after the setting is saved and uses the dialog's activity as context. With the
        // setting on, OngoingNotificationTip stops being available.
        QuickActionsForegroundService.showFirstItemNotification(activity);
    }

}
