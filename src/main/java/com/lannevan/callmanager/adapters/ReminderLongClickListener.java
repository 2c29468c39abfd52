package com.lannevan.callmanager.adapters;

import android.view.View;

/**
 * Handles a long click by delegating to the holder.
 */
class ReminderLongClickListener implements View.OnLongClickListener {
    final ScheduleItemHolder owner;

    ReminderLongClickListener(ScheduleItemHolder owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        owner.onItemLongClick(v);
        // Returning false leaves the long click unconsumed.
        return false;
    }
}
