package com.lannevan.callmanager.reminders;

/**
 * Outcome of the delete-reminder dialog: onDone after the reminder was deleted, onCancel when the
 * user declined.
 */
public interface DeleteReminderCallback
{
    void onCancel();

    void onDone();
}
