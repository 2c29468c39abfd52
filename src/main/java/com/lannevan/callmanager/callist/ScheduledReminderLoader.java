/*
 * Holds the filter arguments given to loadRemindersAsync and, in load, passes them unchanged to
 * ScheduledReminder.getReminders. The listener goes to the AsyncLoader constructor.
 */
package com.lannevan.callmanager.callist;

import com.lannevan.callmanager.adapters.SortableItem;

import java.util.ArrayList;

class ScheduledReminderLoader
extends AsyncLoader<SortableItem> {
    private final int maxRelativeTimeType;
    private final boolean excludeSpecialTypes;
    private final int itemPriority;

    ScheduledReminderLoader(LoadListener listener, int maxRelativeTimeType, boolean excludeSpecialTypes, int itemPriority) {
        super(listener);
        this.maxRelativeTimeType = maxRelativeTimeType;
        this.excludeSpecialTypes = excludeSpecialTypes;
        this.itemPriority = itemPriority;
    }

    @Override
    public ArrayList<SortableItem> load() {
        return ScheduledReminder.getReminders(this.maxRelativeTimeType, this.excludeSpecialTypes, this.itemPriority);
    }
}
