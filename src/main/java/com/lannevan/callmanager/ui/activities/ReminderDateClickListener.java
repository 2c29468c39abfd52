package com.lannevan.callmanager.ui.activities;

import android.view.View;

import com.lannevan.callmanager.analytics.AnalyticsTracker;

class ReminderDateClickListener implements View.OnClickListener
{
    final ScheduleReminderActivity activity;

    ReminderDateClickListener(ScheduleReminderActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // Id 1 must match the id the activity handles when creating its dialogs.
        activity.showDialog(1);
        AnalyticsTracker.sendEvent(activity, "schedule reminder screen", "date button pressed");
    }
}
