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
        // Returning true consumes the long click, so releasing does not also open the edit screen.
        return true;
    }
}
