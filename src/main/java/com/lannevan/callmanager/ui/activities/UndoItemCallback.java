/*
 * Undo action for the toast shown when a list item is selected. It inserts the kept reminder
 * again, reloads the owning component's adapter so the list shows it, and logs the undo.
 */
package com.lannevan.callmanager.ui.activities;

import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.callist.ScheduledReminder;
import com.lannevan.callmanager.ui.components.ToastActionCallback;

class UndoItemCallback implements ToastActionCallback
{
    private final ScheduledReminder contactItem;
    final AbstractListComponent component;

    UndoItemCallback(AbstractListComponent abstractListComponent, ScheduledReminder contactItem)
    {
        this.component = abstractListComponent;
        this.contactItem = contactItem;
    }

    @Override
    public void onAction()
    {
        this.contactItem.insert(false);
        // Reload comes after insert so the adapter reads the restored item.
        component.adapter.reload();

        AnalyticsTracker.sendEvent(component.activity, "main screen", "undo callist item remove clicked");
    }
}
