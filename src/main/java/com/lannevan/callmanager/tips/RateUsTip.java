/*
 * Asks the user to rate the app until they accept once. Availability needs the shared Tip gates to
 * pass and the rate-us click flag to be unset. markShown shows a yes/not-now dialog, logs the
 * view, then records the show through Tip.
 */
package com.lannevan.callmanager.tips;

import android.app.Activity;

import com.lannevan.callist.R;
import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.dialogs.DialogConfig;
import com.lannevan.callmanager.dialogs.Dialogs;
import com.lannevan.callmanager.database.PreferenceStore;
import com.lannevan.callmanager.utilities.Logger;

public class RateUsTip extends Tip
{
    @Override
    protected TipConfig createConfig()
    {
        // Needs eight days of usage (SUGGEST_RATE_US), at most three shows, at least seven days
        // apart (604,800,000 ms).
        final TipConfig config = new TipConfig(this, "rateUs", "rate us", TipType.SUGGEST_RATE_US.getValue());
        config.maxTimes = 3;
        config.delayDays = 7;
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
            // Only the accept button sets this flag. Choosing not now leaves it false, so the tip
            // can return until maxTimes is reached.
            final boolean userAlreadyClickedOnRateUs = PreferenceStore.getInstance().getBoolean(
                    "userPrefs", "prefUserClickedOnRateUs", false);
            if (Logger.isLoggable(512)) {
                Logger.logDebug("userAlreadyClickedOnRateUs:" + userAlreadyClickedOnRateUs);
            }
            // Defaults to false when the key is missing, so a new user passes this check.
            if (!userAlreadyClickedOnRateUs) {
                if (Logger.isLoggable(512)) {
                    Logger.logDebug("tip available");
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
        config.tag = "dialog - rate us";
        config.iconResId = R.drawable.tip_rate_us;
        config.positiveText = activity.getString(R.string.common_yes);
        config.negativeText = activity.getString(R.string.common_notNow);
        // The listener keeps the activity so that accepting can open the store from it.
        config.listener = new RateUsDialogListener(this, activity);

        Dialogs.show(activity
                , activity.getString(R.string.tips_rateUs_title)
                , activity.getString(R.string.tips_rateUs_message)
                , config);
        AnalyticsTracker.sendEvent(activity, "tips", "rate us dialog viewed");
        super.markShown(activity);
    }

}
