/*
 * Forwards a finished drag on the call list to CallListAdapter.moveItem with the old and new
 * positions, and logs the reorder.
 */
package com.lannevan.callmanager.ui.activities;

import com.mobeta.android.dslv.DragSortListView;
import com.lannevan.callmanager.adapters.CallListAdapter;
import com.lannevan.callmanager.analytics.AnalyticsTracker;

class ReorderDropListener implements DragSortListView.DropListener
{
    final CallistListComponent component;

    ReorderDropListener(CallistListComponent component)
    {
        this.component = component;
    }

    @Override
    public void drop(int oldPosition, int newPosition)
    {
        // If the component has no adapter, nothing happens, not even the analytics event.
        if (component.adapter != null)
        {
            AnalyticsTracker.sendEvent(component.mainActivity, "main screen", "reorder callist");
            ((CallListAdapter) component.adapter).moveItem(oldPosition, newPosition);
        }
    }
}
