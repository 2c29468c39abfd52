/*
 * Logs the press and asks the after-call activity to schedule a reminder for this contact and
 * number. It passes DateUtils.HOUR_IN_MILLIS, 3,600,000 ms, as the time offset.
 */
package com.lannevan.callmanager.ui.activities;

import android.text.format.DateUtils;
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
        activity.scheduleReminder(activity.contact.getContactId(), activity.phoneNumber, DateUtils.HOUR_IN_MILLIS);
    }
}
