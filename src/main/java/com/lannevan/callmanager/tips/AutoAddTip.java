/*
 * Suggests turning on auto-add once the user has added calls from the popup at least three times
 * and both auto-add settings are still off. isAvailable first applies the shared Tip gates and
 * only then these checks. markShown shows a yes/not-now dialog whose listener enables auto-add,
 * logs the view, and then lets Tip record the show count and time.
 */
package com.lannevan.callmanager.tips;

import android.app.Activity;

import com.lannevan.callist.R;
import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.dialogs.DialogConfig;
import com.lannevan.callmanager.dialogs.Dialogs;
import com.lannevan.callmanager.database.PreferenceStore;
import com.lannevan.callmanager.ui.activities.AppSettingsActivity;
import com.lannevan.callmanager.ui.activities.BooleanSetting;
import com.lannevan.callmanager.utilities.Logger;

public class AutoAddTip extends Tip
{
    @Override
    protected TipConfig createConfig()
    {
        // usageDays comes from SUGGEST_AUTO_ADD, which is 0, so the usage gate passes from the
        // first day.
        final TipConfig config = new TipConfig(this, "suggestAutoAdd", "suggest auto-add"
                , TipType.SUGGEST_AUTO_ADD.getValue());
        // At most two shows, at least five days apart (5 × 86,400,000 = 432,000,000 ms).
        config.maxTimes = 2;
        config.delayDays = 5;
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
            // If either auto-add setting is already on, the else branch below runs and the tip
            // stays unavailable.
            if (!AppSettingsActivity.getBooleanSetting(BooleanSetting.SETTING_AUTO_ADD_AFTER_MISSED_CALL)
                    && !AppSettingsActivity.getBooleanSetting(BooleanSetting.SETTING_AUTO_ADD_AFTER_FAILING_TO_REACH)) {
                // A missing key reads as 0, which keeps the tip withheld.
                final int prevNumTimesAddedFromPopup = PreferenceStore.getInstance().getInt(
                        "userPrefs", "prefNumTimesAddedToCallistFromPopup", 0);
                // A stored count of 2 withholds the tip; a count of 3 or more makes it available.
                if (prevNumTimesAddedFromPopup < 3) {
                    if (Logger.isLoggable(512)) {
                        Logger.logDebug("user did not add to callist enough times ("
                                + prevNumTimesAddedFromPopup + "/3). do nothing");
                    }
                }
                else {
                    if (Logger.isLoggable(512)) {
                        Logger.logDebug("auto-add tip available");
                    }
                    isAvailable = true;
                }
            }
            else if (Logger.isLoggable(512)) {
                Logger.logDebug("user already has auto-add on. do nothing");
            }
        }
        return isAvailable;
    }

    @Override
    public void markShown(Activity activity)
    {
        DialogConfig config = new DialogConfig();
        config.tag = "dialog - suggest auto-add";
        config.imageResId = R.drawable.auto_add_demo;
        config.positiveText = activity.getString(R.string.common_yes);
        config.negativeText = activity.getString(R.string.common_notNow);
        config.listener = new AutoAddDialogListener(this, activity);
        Dialogs.show(activity
                , activity.getString(R.string.tips_suggestAutoAdd_title)
                , activity.getString(R.string.tips_suggestAutoAdd_message)
                , config);
        AnalyticsTracker.sendEvent(activity, "tips", "suggest auto-add dialog viewed");
        // Runs after the dialog is shown, so the count and time are stored for this show whatever
        // the user answers.
        super.markShown(activity);
    }
}
