/*
 * On click, reports the snooze press and asks the after-call activity to schedule a reminder for
 * its current contact and phone number, five minutes ahead.
 */
package com.lannevan.callmanager.ui.activities;

import android.text.format.DateUtils;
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
        // 5 * MINUTE_IN_MILLIS gives 300,000 ms. contact and phoneNumber are read from the
        // activity when the click happens, not when the listener is built.
        activity.scheduleReminder(
                activity.contact.getContactId(), activity.phoneNumber, 5 * DateUtils.MINUTE_IN_MILLIS);
    }
}
