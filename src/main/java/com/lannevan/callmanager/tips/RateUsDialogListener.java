/*
 * Handles the accept button of the rate-us dialog: logs an analytics event, stores a flag that the
 * user clicked rate us, then opens the Play Store.
 */
package com.lannevan.callmanager.tips;

import android.app.Activity;

import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.dialogs.DialogListener;
import com.lannevan.callmanager.database.PreferenceStore;
import com.lannevan.callmanager.utilities.AppUtils;

class RateUsDialogListener implements DialogListener
{
    final RateUsTip tip;
    private final Activity activity;

    RateUsDialogListener(RateUsTip tip, Activity activity)
    {
        super();
        this.tip = tip;
        this.activity = activity;
    }

    @Override
    public void onAccept()
    {
        AnalyticsTracker.sendEvent(activity, "tips", "rate us dialog accepted");
        // RateUsTip.isAvailable reads this flag, so once it is set the tip never shows again. The
        // flag is written before the store is opened.
        PreferenceStore.getInstance().setBoolean("userPrefs"
                , "prefUserClickedOnRateUs", true);
        AppUtils.openPlayStore(activity);
    }
}
