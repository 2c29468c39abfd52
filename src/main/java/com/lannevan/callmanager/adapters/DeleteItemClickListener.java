/*
 * Delete-button handler for a reminder row. It passes the row's item, cast to ScheduledReminder,
 * to the adapter's confirmDelete, then logs an analytics event.
 */
package com.lannevan.callmanager.adapters;

import android.view.View;

import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.callist.ScheduledReminder;

class DeleteItemClickListener implements View.OnClickListener {
    final ScheduleItemHolder owner;

    DeleteItemClickListener(ScheduleItemHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.callListAdapter.confirmDelete((ScheduledReminder) owner.callItem);
        AnalyticsTracker.sendEvent(owner.callListAdapter.activity, "main screen", "callist item deleted using button");
    }
}
