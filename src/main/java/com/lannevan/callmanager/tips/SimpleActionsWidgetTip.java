/*
 * Suggests adding the simple actions widget until the app has a record of one being added. The
 * shared Tip gates apply first. markShown shows an information-only dialog, logs the view, then
 * records the show through Tip.
 */
package com.lannevan.callmanager.tips;

import android.app.Activity;

import com.lannevan.callist.R;
import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.dialogs.DialogConfig;
import com.lannevan.callmanager.dialogs.Dialogs;
import com.lannevan.callmanager.database.PreferenceStore;
import com.lannevan.callmanager.utilities.Logger;

public class SimpleActionsWidgetTip extends Tip
{
    @Override
    protected TipConfig createConfig()
    {
        // Keeps the TipConfig defaults: no SDK floor, one show, three-day delay. usageDays is 2
        // from SUGGEST_ADDING_SIMPLE_ACTIONS_WIDGET.
        return new TipConfig(this, "suggestSimpleActionsWidget", "simple actions widget"
                , TipType.SUGGEST_ADDING_SIMPLE_ACTIONS_WIDGET.getValue());
    }

    @Override
    public boolean isAvailable()
    {
        boolean isAvailable = false;
        if (Logger.isLoggable(512)) {
            Logger.logCalled();
        }
        if (!this.isBlocked()) {
            // A missing key reads as false, so the tip stays available until the preference is set
            // to true.
            if (PreferenceStore.getInstance().getBoolean("userPrefs"
                    , "prefSimpleActionsWidgetEverAdded", false)) {
                if (Logger.isLoggable(512)) {
                    Logger.logDebug("User already added the widget");
                }
            }
            else {
                isAvailable = true;
            }
        }
        return isAvailable;
    }

    @Override
    public void markShown(Activity activity)
    {
        DialogConfig config = new DialogConfig();
        config.tag = "dialog - suggest simple actions widget";
        config.iconResId = R.drawable.widget_preview_simple_actions;
        // Only a dismiss button and no listener, so closing the dialog changes no setting.
        config.negativeText = activity.getString(R.string.common_gotIt);
        Dialogs.show(activity
                , activity.getString(R.string.tips_suggestSimpleActionsWidget_title)
                , activity.getString(R.string.tips_suggestSimpleActionsWidget_message)
                , config);
        AnalyticsTracker.sendEvent(activity, "tips", "suggest simple actions widget dialog viewed");
        // Sets the show count to 1, which equals the default maxTimes, so the tip is not offered
        // again.
        super.markShown(activity);
    }

}
