/*
 * Row holder for contacts in the recent list. A long press builds a popup offering only
 * add-to-callist (ID 0), and only when findNextReminder with 100 finds no reminder for the
 * contact. RecentMenuListener handles the choice, and showing the menu logs an analytics event.
 */
package com.lannevan.callmanager.adapters;

import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.View;

import com.lannevan.callist.R;
import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.callist.ContactInfo;
import com.lannevan.callmanager.callist.ScheduledReminder;

class RecentContactActionsHolder extends ContactListItemHolder {
    final RecentListAdapter recentAdapter;

    RecentContactActionsHolder(RecentListAdapter adapter) {
        super(adapter);
        this.recentAdapter = adapter;
    }

    @Override
    protected boolean isDragHandleVisible() {
        // Recent rows show no drag handle.
        return false;
    }

    @Override
    protected void onItemLongClick(View v) {
        PopupMenu contextMenu = new PopupMenu(this.recentAdapter.activity, v);
        Menu menu = contextMenu.getMenu();
        ContactInfo contactInfo = this.callItem.getContactInfo();
        if (ScheduledReminder.findNextReminder(contactInfo.getContactId(), contactInfo.getPhoneNumber(), 100) == null) {
            menu.add(0, 0, 0, this.recentAdapter.activity.getString(R.string.main_contextualMenu_addToCallist));
        }

        // The listener gets the ContactInfo read now, so the action targets this contact even if
        // the holder is rebound.
        contextMenu.setOnMenuItemClickListener(new RecentMenuListener(this, contactInfo));
        contextMenu.show();
        AnalyticsTracker.sendEvent(this.recentAdapter.activity, "main screen", "contextual menu - viewed");
    }
}
