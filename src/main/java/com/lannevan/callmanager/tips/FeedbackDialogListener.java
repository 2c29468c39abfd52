/*
 * Handles the accept button of the feedback suggestion dialog: logs an analytics event, then opens
 * FeedbackActivity from the activity that hosted the dialog.
 */
package com.lannevan.callmanager.tips;

import android.app.Activity;
import android.content.Intent;

import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.dialogs.DialogListener;
import com.lannevan.callmanager.ui.activities.FeedbackActivity;

class FeedbackDialogListener implements DialogListener
{
    final FeedbackTip tip;
    private final Activity activity;

    FeedbackDialogListener(final FeedbackTip tip, Activity activity)
    {
        super();
        this.tip = tip;
        this.activity = activity;
    }

    @Override
    public void onAccept()
    {
        AnalyticsTracker.sendEvent(activity, "tips", "suggest feedback dialog accepted");

        // An explicit intent for FeedbackActivity, started from the same activity the dialog was
        // shown in.
        Intent intent = new Intent(activity, FeedbackActivity.class);
        activity.startActivity(intent);
    }

}
