/*
 * Carries out the recent list's popup choice for one contact. ID 0 adds a ScheduledReminder for
 * its id and number, notifies other components, shows a toast and logs an event.
 */
package com.lannevan.callmanager.adapters;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.lannevan.callist.R;
import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.callist.ContactInfo;
import com.lannevan.callmanager.callist.ScheduledReminder;
import com.lannevan.callmanager.utilities.ComponentsRefresherUtil;
import com.lannevan.callmanager.utilities.ToastUtils;

class RecentMenuListener implements PopupMenu.OnMenuItemClickListener {
    final RecentContactActionsHolder holder;
    private final ContactInfo item;

    RecentMenuListener(RecentContactActionsHolder holder, ContactInfo item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Only ID 0 is handled because RecentContactActionsHolder adds no other entry. Any other
        // ID does nothing.
        switch (menuItem.getItemId()) {
            case 0:
                new ScheduledReminder(this.item.getContactId(), this.item.getPhoneNumber()).add();
                AnalyticsTracker.sendEvent(this.holder.recentAdapter.activity, "main screen", "contextual menu - add to callist pressed");
                ComponentsRefresherUtil.notifyDataUpdated(ComponentsRefresherUtil.EDataUpdateTypes.CALLIST_ITEM_ADDED_FROM_LIST_VIEW);
                ToastUtils.showToast(this.holder.recentAdapter.activity, this.holder.recentAdapter.activity.getString(R.string.main_contextualMenu_addToCallist_toast));
        }
        // Returns false, leaving the click unconsumed.
        return false;
    }
}
