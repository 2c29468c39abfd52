/*
 * Edit-button handler for a reminder row. It calls the holder's openScheduleReminder, then logs an
 * edit contact action through ReminderAnalytics.
 */
package com.lannevan.callmanager.adapters;

import android.view.View;

import com.lannevan.callmanager.analytics.ReminderAnalytics;

class EditReminderClickListener implements View.OnClickListener {
    final ScheduleItemHolder owner;

    EditReminderClickListener(ScheduleItemHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.openScheduleReminder();
        ReminderAnalytics.logContactAction(owner.callListAdapter.activity, "edit reminder pressed");
    }
}
