package com.lannevan.callmanager.ui.activities;

import android.view.MenuItem;

class ReminderRepeatMenuItemListener implements android.support.v7.widget.c
{
    final ReminderRepeatClickListener owner;

    ReminderRepeatMenuItemListener(ReminderRepeatClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean a(MenuItem item)
    {
        // Only ordinal ids are valid; any other id falls outside values() and throws.
        RepeatOption repeatOption = RepeatOption.values()[item.getItemId()];
        owner.activity.showRepeatOption(repeatOption);
        return false;
    }
}
