/*
 * Handles the accept button of the auto-add suggestion dialog by logging an analytics event and
 * switching on both auto-add settings.
 */
package com.lannevan.callmanager.tips;

import android.app.Activity;

import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.dialogs.DialogListener;
import com.lannevan.callmanager.ui.activities.AppSettingsActivity;
import com.lannevan.callmanager.ui.activities.BooleanSetting;

class AutoAddDialogListener implements DialogListener
{
    final AutoAddTip tip;
    private final Activity activity;

    AutoAddDialogListener(AutoAddTip tip, Activity activity)
    {
        super();
        this.tip = tip;
        this.activity = activity;
    }

    @Override
    public void onAccept()
    {
        AnalyticsTracker.sendEvent(activity, "tips", "suggest auto-add dialog accepted");
        // Both settings are turned on together, so AutoAddTip.isAvailable returns false from then
        // on, since it needs both to be off.
        AppSettingsActivity.setBooleanSetting(BooleanSetting.SETTING_AUTO_ADD_AFTER_MISSED_CALL, true);
        AppSettingsActivity.setBooleanSetting(BooleanSetting.SETTING_AUTO_ADD_AFTER_FAILING_TO_REACH, true);
    }
}
