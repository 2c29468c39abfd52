/*
 * Suggests adding the tabs widget on devices at API level ICE_CREAM_SANDWICH or higher, until the
 * app has a record of one being added. The shared Tip gates apply first. markShown shows an
 * information-only dialog, logs the view, then records the show through Tip.
 */
package com.lannevan.callmanager.tips;

import android.app.Activity;
import android.os.Build;

import com.lannevan.callist.R;
import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.dialogs.DialogConfig;
import com.lannevan.callmanager.dialogs.Dialogs;
import com.lannevan.callmanager.database.PreferenceStore;
import com.lannevan.callmanager.utilities.Logger;

public class TabsWidgetTip extends Tip
{
    @Override
    protected TipConfig createConfig()
    {
        // usageDays is 2 from SUGGEST_ADDING_TABS_WIDGET. maxTimes (1) and delayDays (3) keep
        // their defaults.
        final TipConfig config =
                new TipConfig(this, "suggestTabsWidget", "suggest tabs widget"
                        , TipType.SUGGEST_ADDING_TABS_WIDGET.getValue());
        // Replaces the -1 default, so older API levels fail isSdkSupported and the tip is blocked.
        config.sdkVersion = Build.VERSION_CODES.ICE_CREAM_SANDWICH;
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
            // Checks its own key, separate from the one the simple actions widget tip uses.
            if (PreferenceStore.getInstance().getBoolean("userPrefs"
                    , "prefTabsWidgetEverAdded", false)) {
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
        config.tag = "dialog - suggest tabs widget";
        config.iconResId = R.drawable.widget_preview_tabs_widget;
        // Only a dismiss button and no listener, so the dialog performs no action.
        config.negativeText = activity.getString(R.string.common_gotIt);
        Dialogs.show(activity
                , activity.getString(R.string.tips_suggestTabsWidget_title)
                , activity.getString(R.string.tips_suggestTabsWidget_message)
                , config);
        AnalyticsTracker.sendEvent(activity, "tips", "suggest tabs widget dialog viewed");
        super.markShown(activity);
    }
}
