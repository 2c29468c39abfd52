/*
 * Finishes the schedule reminder screen when a delete-reminder flow ends, on cancel and on done
 * alike.
 */
package com.lannevan.callmanager.ui.activities;

import com.lannevan.callmanager.reminders.DeleteReminderCallback;

class ReminderCloseCallback implements DeleteReminderCallback
{
    final ScheduleReminderActivity activity;

    ReminderCloseCallback(ScheduleReminderActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCancel()
    {
        activity.finish();
    }

    @Override
    public void onDone()
    {
        activity.finish();
    }

}
