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
        // Ids 0, 1 and 2 map to reminder types -3, -1 and -2. Any other id changes nothing.
        switch (item.getItemId())
        {
            case 0:
                owner.activity.setReminderType(-3);
                break;
            case 1:
                owner.activity.applyReminderType(-1, true);
                break;
            case 2:
                owner.activity.setReminderType(-2);
                break;
        }

        return false;
    }
}
