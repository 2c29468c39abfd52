package com.lannevan.callmanager.dialogs;

/**
 * Outcomes of the remove-repeating-reminder dialog. The dialog has already changed the stored
 * reminder when either is called.
 */
public interface ReminderCallback
{
    void reschedule();

    void onRemove();
}
