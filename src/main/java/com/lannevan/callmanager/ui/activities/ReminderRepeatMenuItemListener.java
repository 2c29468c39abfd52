/*
 * Maps a picked repeat menu item back to its RepeatOption, using the item id as an ordinal, and
 * shows it on the schedule screen.
 */
package com.lannevan.callmanager.ui.activities;

import android.view.MenuItem;

class ReminderRepeatMenuItemListener implements android.widget.PopupMenu.OnMenuItemClickListener
{
    final ReminderRepeatClickListener owner;

    ReminderRepeatMenuItemListener(ReminderRepeatClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        RepeatOption repeatOption = RepeatOption.values()[item.getItemId()];
        owner.activity.showRepeatOption(repeatOption);
        return false;
    }
}
