/*
 * Serves both buttons of the dialog that Dialogs.createDeleteReminderDialog builds, telling them
 * apart by the button code.
 */
package com.lannevan.callmanager.dialogs;

import android.content.DialogInterface;

import com.lannevan.callmanager.callist.ScheduledReminder;
import com.lannevan.callmanager.reminders.DeleteReminderCallback;

/**
 * Yes deletes the reminder and reports onDone. No reports onCancel.
 */
class DeleteReminderDialogListener implements DialogInterface.OnClickListener
{
    private final ScheduledReminder reminder;
    private final DeleteReminderCallback callback;

    DeleteReminderDialogListener(ScheduledReminder reminder, DeleteReminderCallback callback)
    {
        this.reminder = reminder;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Any code other than positive, the negative button included, counts as cancel.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Deleting before onDone lets the callback see the reminder already gone.
            reminder.delete();
            callback.onDone();
        }
        else {
            callback.onCancel();
        }
    }
}
