/*
 * Logs the press and switches the after-call popup into its SNOOZE_ACTIONS state without
 * scheduling anything. The snooze choices are handled by their own listeners.
 */
package com.lannevan.callmanager.ui.activities;

import android.view.View;

import com.lannevan.callmanager.analytics.AnalyticsTracker;

class SnoozeMenuClickListener implements View.OnClickListener
{
    final AfterCallActivity activity;

    SnoozeMenuClickListener(AfterCallActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        AnalyticsTracker.sendEvent(activity, "after call popup", "snooze pressed");
        activity.setState(AfterCallActionType.SNOOZE_ACTIONS);
    }
}
