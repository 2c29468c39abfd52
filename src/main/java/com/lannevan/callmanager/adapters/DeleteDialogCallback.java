/*
 * Receives the repeating-reminder dialog's outcome for one reminder. Rescheduling reloads the
 * whole list, while removal takes the item off the list without deleting it and notifies the
 * listener.
 */
package com.lannevan.callmanager.adapters;

import com.lannevan.callmanager.callist.ScheduledReminder;
import com.lannevan.callmanager.dialogs.ReminderCallback;

class DeleteDialogCallback implements ReminderCallback {
    final CallListAdapter adapter;
    private final ScheduledReminder item;

    DeleteDialogCallback(CallListAdapter adapter, ScheduledReminder item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void reschedule() {
        adapter.reload();
    }

    @Override
    public void onRemove() {
        adapter.removeItem(item, false);
    }
}
