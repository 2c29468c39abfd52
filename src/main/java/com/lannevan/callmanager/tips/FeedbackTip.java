/*
 * Suggests sending feedback. The tip is available whenever the shared Tip gates pass, and
 * markShown shows a dialog whose accept button opens the feedback screen, logs the view, then
 * records the show through Tip.
 */
package com.lannevan.callmanager.tips;

import android.app.Activity;

import com.lannevan.callist.R;
import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.dialogs.DialogConfig;
import com.lannevan.callmanager.dialogs.Dialogs;
import com.lannevan.callmanager.utilities.Logger;

public class FeedbackTip extends Tip
{
    @Override
    protected TipConfig createConfig()
    {
        // Keeps the TipConfig defaults (no SDK floor, at most one show, three-day delay).
        // usageDays is 5 from SUGGEST_FEEDBACK, so the tip needs five days of usage first.
        return new TipConfig(this, "suggestFeedback", "suggest feedback"
                , TipType.SUGGEST_FEEDBACK.getValue());
    }

    @Override
    public boolean isAvailable()
    {
        if (Logger.isLoggable(512)) {
            Logger.logCalled();
        }
        // No checks of its own, so SDK, usage and cooldown decide availability alone.
        return !this.isBlocked();
    }

    @Override
    public void markShown(Activity activity)
    {
        DialogConfig config = new DialogConfig();
        config.tag = "dialog - suggest feedback";
        config.imageResId = R.drawable.icon_suggest_a_feaure;
        config.positiveText = activity.getString(R.string.tips_suggestFeedback_sendFeedback);
        config.negativeText = activity.getString(R.string.common_notNow);
        config.listener = new FeedbackDialogListener(this, activity);
        Dialogs.show(activity
                , activity.getString(R.string.tips_suggestFeedback_title)
                , activity.getString(R.string.tips_suggestFeedback_message)
                , config);
        AnalyticsTracker.sendEvent(activity, "tips", "suggest feedback dialog viewed");
        // Increments this tip's count to 1, which reaches maxTimes 1 and blocks any further show.
        super.markShown(activity);
    }
}
