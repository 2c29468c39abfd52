/*
 * Handles the reminder row's popup menu. Item 0 reopens the reminder through the holder, and item
 * 1 asks the call list adapter to confirm deleting it. Each choice then logs an analytics event.
 */
package com.lannevan.callmanager.adapters;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.callist.ScheduledReminder;

class ContextMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final ScheduleItemHolder owner;

    ContextMenuItemListener(ScheduleItemHolder owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                owner.openScheduleReminder();
                AnalyticsTracker.sendEvent(owner.callListAdapter.activity, "main screen", "contextual menu - edit reminder pressed");
                break;
            case 1:
                // The cast requires the holder's current item to be a ScheduledReminder.
                owner.callListAdapter.confirmDelete((ScheduledReminder) owner.callItem);
                AnalyticsTracker.sendEvent(owner.callListAdapter.activity, "main screen", "contextual menu - remove from callist pressed");
                break;
        }
        // Returns false for every choice, leaving the click unconsumed. Other IDs do nothing.
        return false;
    }
}
