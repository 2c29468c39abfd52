/*
 * Handles the call button on the after-call popup: logs an analytics event, dials the popup's
 * phone number through IntentUtils, and then closes the popup with a fade.
 */
package com.lannevan.callmanager.ui.activities;

import android.view.View;

import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.utilities.IntentUtils;

class AfterCallCallClickListener implements View.OnClickListener
{
    final AfterCallActivity activity;

    AfterCallCallClickListener(AfterCallActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        AnalyticsTracker.sendEvent(activity, "after call popup", "call pressed");
        IntentUtils.callNumber(activity, activity.phoneNumber, false);
        activity.finishWithFade();
    }
}
