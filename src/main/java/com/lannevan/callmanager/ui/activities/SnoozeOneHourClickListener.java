package com.lannevan.callmanager.ui.activities;

import android.view.View;

import com.lannevan.callmanager.analytics.AnalyticsTracker;

class SnoozeOneHourClickListener implements View.OnClickListener
{
    final AfterCallActivity activity;

    SnoozeOneHourClickListener(AfterCallActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        AnalyticsTracker.sendEvent(activity, "after call popup", "snooze - 1 hour pressed");
        // 3600000 ms is 60 × 60 × 1000, one hour.
        activity.scheduleReminder(activity.contact.getContactId(), activity.phoneNumber, 3600000L);
    }
}
