/*
 * Logs the press to analytics and switches the after-call popup into the CALL_SOMEONE_ELSE action
 * state. It does not dial or close the popup itself.
 */
package com.lannevan.callmanager.ui.activities;

import android.view.View;

import com.lannevan.callmanager.analytics.AnalyticsTracker;

class CallSomeoneElseClickListener implements View.OnClickListener
{
    final AfterCallActivity activity;

    CallSomeoneElseClickListener(AfterCallActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        AnalyticsTracker.sendEvent(activity, "after call popup", "call someone else pressed");
        activity.setState(AfterCallActionType.CALL_SOMEONE_ELSE);
    }
}
