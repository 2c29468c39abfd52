/*
 * Opens the schedule screen's date dialog through the managed dialog id DIALOG_SELECT_DATE, then
 * logs the press. showDialog builds the dialog on first use through the activity's onCreateDialog.
 */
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
        activity.showDialog(ScheduleReminderActivity.DIALOG_SELECT_DATE);
        AnalyticsTracker.sendEvent(activity, "schedule reminder screen", "date button pressed");
    }
}
