package com.lannevan.callmanager.ui.activities;

import android.view.View;

import com.lannevan.callmanager.analytics.AnalyticsTracker;

class AfterCallSnoozeListener implements View.OnClickListener {
    final AfterCallActivity activity;

    AfterCallSnoozeListener(AfterCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.sendEvent(
                activity, "after call popup", "snooze - 5 minutes pressed");
        // 5 * 60 * 1000 = 300000 ms, the five minutes named in the event. The L suffix keeps the
        // product a long.
        activity.scheduleReminder(
                activity.contact.getContactId(), activity.phoneNumber, 5 * 60 * 1000L);
    }
}
