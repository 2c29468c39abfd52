/*
 * Applies the time choice picked in the popup menu to the schedule screen, using the fixed ids set
 * in ReminderTimeMenuClickListener.
 */
package com.lannevan.callmanager.ui.activities;

import android.view.MenuItem;

class ReminderTimeMenuItemListener implements android.widget.PopupMenu.OnMenuItemClickListener
{
    final ReminderTimeMenuClickListener owner;

    ReminderTimeMenuItemListener(ReminderTimeMenuClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        switch (item.getItemId())
        {
            case 0:
                owner.activity.setReminderType(ScheduleReminderActivity.REMINDER_TYPE_NONE);
                break;
            case 1:
                // The auto choice goes through applyReminderType with true rather than
                // setReminderType.
                owner.activity.applyReminderType(ScheduleReminderActivity.REMINDER_TYPE_AUTO, true);
                break;
            case 2:
                owner.activity.setReminderType(ScheduleReminderActivity.TIME_OF_DAY_TYPE_SPECIFIC_TIME);
                break;
        }

        // Any other id falls through the switch and changes nothing.
        return false;
    }
}
