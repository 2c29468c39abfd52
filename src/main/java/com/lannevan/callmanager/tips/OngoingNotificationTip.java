/*
 * Suggests turning on the ongoing notification while that setting is off. It needs API level
 * HONEYCOMB or higher and passes through the shared Tip gates first. markShown shows a try/not-now
 * dialog whose listener enables the setting and shows the notification, logs the view, then
 * records the show through Tip.
 */
package com.lannevan.callmanager.tips;

import android.app.Activity;
import android.os.Build;

import com.lannevan.callist.R;
import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.dialogs.DialogConfig;
import com.lannevan.callmanager.dialogs.Dialogs;
import com.lannevan.callmanager.ui.activities.AppSettingsActivity;
import com.lannevan.callmanager.ui.activities.BooleanSetting;
import com.lannevan.callmanager.utilities.Logger;

public class OngoingNotificationTip extends Tip
{
    @Override
    protected TipConfig createConfig()
    {
        // usageDays is 3 from SUGGEST_ONGOING_NOTIFICATION.
        final TipConfig config = new TipConfig(this, "suggestOngoingNotificationTip", "ongoing notification"
                , TipType.SUGGEST_ONGOING_NOTIFICATION.getValue());
        // Replaces the -1 default, so isSdkSupported checks the device API level against
        // HONEYCOMB.
        config.sdkVersion = Build.VERSION_CODES.HONEYCOMB;
        // Up to three shows, at least four days apart (4 × 86,400,000 = 345,600,000 ms).
        config.maxTimes = 3;
        config.delayDays = 4;
        return config;
    }

    @Override
    public boolean isAvailable()
    {
        boolean isAvailable = false;
        if (Logger.isLoggable(512)) {
            Logger.logCalled();
        }
        if (!this.isBlocked()) {
            // Once the setting is on, the tip stays unavailable.
            if (AppSettingsActivity.getBooleanSetting(BooleanSetting.SETTING_ONGOING_NOTIFICATION)) {
                if (Logger.isLoggable(512)) {
                    Logger.logDebug("user already has ongoing notification on. do nothing");
                }
            }
            else {
                if (Logger.isLoggable(512)) {
                    Logger.logDebug("ongoing notification tip available");
                }
                isAvailable = true;
            }
        }

        return isAvailable;
    }

    @Override
    public void markShown(Activity activity)
    {
        DialogConfig config = new DialogConfig();
        config.tag = "dialog - suggest ongoing notification";
        // Uses iconResId, not imageResId, for the illustration.
        config.iconResId = R.drawable.tutorial_ongoing_notification;
        config.positiveText = activity.getString(R.string.common_try);
        config.negativeText = activity.getString(R.string.common_notNow);
        config.listener = new OngoingNotificationDialogListener(this, activity);
        Dialogs.show(activity
                , activity.getString(R.string.tips_suggestOngoingNotification_title)
                , activity.getString(R.string.tips_suggestOngoingNotification_message)
                , config);
        AnalyticsTracker.sendEvent(activity, "tips", "suggest ongoing notification dialog viewed");
        // Records the show after the dialog and analytics call, whatever the user answers.
        super.markShown(activity);
    }
}
