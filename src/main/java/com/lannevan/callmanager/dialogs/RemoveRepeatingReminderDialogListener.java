package com.lannevan.callmanager.dialogs;

import android.content.DialogInterface;

import com.lannevan.callmanager.callist.ScheduledReminder;

/**
 * Remove deletes the reminder and reports onRemove. Reschedule moves the reminder to its next
 * repetition and reports reschedule. Cancel only closes the dialog.
 */
class RemoveRepeatingReminderDialogListener implements DialogInterface.OnClickListener
{
    private final ScheduledReminder reminder;
    private final ReminderCallback callback;

    RemoveRepeatingReminderDialogListener(ScheduledReminder reminder, ReminderCallback callback)
    {
        this.reminder = reminder;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            reminder.delete();
            callback.onRemove();
        }
        else if (which == DialogInterface.BUTTON_NEUTRAL) {
            reminder.rescheduleOrDelete();
            callback.reschedule();
        }
    }
}
